/*
 * Builds the server endpoint addresses as string constants, each made by appending a path to
 * URLHOST.HOST. The grouped paths cover login and personal data, messages, maintenance orders and
 * their workflow steps, and devices. Because HOST and every path are literals, each constant is a
 * compile-time constant that Java inlines into the classes using it, so changing HOST needs those
 * classes recompiled too.
 */
package com.alvivia.opera.url;

/**
 * Has only static fields and no methods, so callers read the constants directly and never need an
 * instance.
 */
public class URLS {
    public static final String LOGIN = URLHOST.HOST + "personLogin";
    //运维人员个人数据
    public static final String HOME = URLHOST.HOST + "personindex/data";
    //运维人员个人数据 new
    public static final String HOME2 = URLHOST.HOST + "personindex/data2";
    //运维人员个人信息
    public static final String ME = URLHOST.HOST + "current";

    //消息列表
    public static final String MSG_LIST = URLHOST.HOST + "message/page";

    //检修单列表
    public static final String ORDER_LIST = URLHOST.HOST + "order/page";
    //已完成检修单列表
    public static final String ORDER_LIST_END = URLHOST.HOST + "order/queryPersonEnd";
    //进行中检修单列表
    public static final String ORDER_LIST_ING = URLHOST.HOST + "order/queryPersonIng";
    //待执行检修单列表
    public static final String ORDER_LIST_TODO = URLHOST.HOST + "order/queryPersonTodo";
    //检修单详情
    public static final String ORDER_DETAIL = URLHOST.HOST + "order/query";
    //检修单添加设备
    public static final String ORDER_ADD_DEVICE = URLHOST.HOST + "order/addDevice";
    //检修单删除设备
    public static final String ORDER_DEL_DEVICE = URLHOST.HOST + "order/removeDevice";


    //检修单-单位到达
    public static final String ORDER_ARRIVE = URLHOST.HOST + "workflow/arrive";
    //检修单-接收
    public static final String ORDER_RECEIVE = URLHOST.HOST + "workflow/receiving";
    //检修单-拒绝
    public static final String ORDER_REFUSE = URLHOST.HOST + "workflow/refuse";
    //检修单-暂停
    public static final String ORDER_STOP = URLHOST.HOST + "workflow/stop";
    //检修单-完成
    public static final String ORDER_COMPLETE = URLHOST.HOST + "workflow/complete";

    //设备列表
    public static final String DEVICE_LIST = URLHOST.HOST + "device/page";
    //设备详情
    public static final String DEVICE_DETAIL = URLHOST.HOST + "device/detailAndRecords";
    //工单保存调试报告
    public static final String DEVICE_ADD_LOG = URLHOST.HOST + "device/addLog";


}
