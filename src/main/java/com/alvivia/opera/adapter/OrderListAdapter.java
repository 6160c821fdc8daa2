/*
 * Binds a list of work orders to list rows. Each row shows the order's code, status, content,
 * customer, address, contact and date, plus actions that depend on the order's status. getView
 * recycles rows through a ViewHolder kept in the view's tag, then picks one of four action layouts
 * from the status that OrderConstants resolves from item.status. Tapping a row opens
 * OrderDetailActivity. Tapping an action opens a CustomDialog, and only its positive button sends
 * the matching request through DataServer, with the result going to the hosting activity's
 * basicHandler. The constructor keeps the caller's list reference.
 */
package com.alvivia.opera.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldaren.commons.data.DataServer;
import com.alvivia.opera.R;
import com.alvivia.opera.activity.BaseActivity;
import com.alvivia.opera.activity.OrderDetailActivity;
import com.alvivia.opera.dialog.CustomDialog;
import com.alvivia.opera.dialog.CustomDialogInterface;
import com.alvivia.opera.order.OrderConstants;
import com.alvivia.opera.request.OrderArriveRequest;
import com.alvivia.opera.request.OrderReceiveRequest;
import com.alvivia.opera.request.OrderRefuseRequest;
import com.alvivia.opera.request.OrderResumeRequest;
import com.alvivia.opera.response.OrderArriveResponse;
import com.alvivia.opera.response.OrderDetailResponse;
import com.alvivia.opera.response.OrderReceiveResponse;
import com.alvivia.opera.response.OrderRefuseResponse;
import com.alvivia.opera.response.OrderResumeResponse;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {

    /**
     * Serves as inflater context, the Activity that starts the detail screen, the dialogs' owner
     * and the source of basicHandler.
     */
    private BaseActivity activity;
    /**
     * May be null, in which case getCount reports zero rows; changes the caller makes to this list
     * appear the next time rows are bound.
     */
    private ArrayList<OrderDetailResponse.Order> orders;

    public OrderListAdapter(BaseActivity activity, ArrayList<OrderDetailResponse.Order> orders) {
        this.activity = activity;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public OrderDetailResponse.Order getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list; the list only asks for
        // positions below getCount.
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * position is final because the anonymous listeners below capture it and look the order up
     * again when clicked.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // On a row's first use, inflate the layout without a parent and cache every child lookup
        // in a ViewHolder stored as the view's tag; recycled rows just read the holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.order_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.orderId = (TextView) convertView.findViewById(R.id.orderId);
            viewHolder.orderStatus = (TextView) convertView.findViewById(R.id.orderStatus);
            viewHolder.orderContent = (TextView) convertView.findViewById(R.id.orderContent);
            viewHolder.customName = (TextView) convertView.findViewById(R.id.customName);
            viewHolder.location = (TextView) convertView.findViewById(R.id.location);
            viewHolder.contact = (TextView) convertView.findViewById(R.id.contact);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
            viewHolder.action1 = (TextView) convertView.findViewById(R.id.action1);
            viewHolder.action2 = (TextView) convertView.findViewById(R.id.action2);
            viewHolder.actionLay = convertView.findViewById(R.id.actionLay);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OrderDetailResponse.Order item = getItem(position);

        viewHolder.orderId.setText("工单号：" + item.code);
        OrderConstants.OrderStatus orderStatus = OrderConstants.OrderStatus.getOrderStatus(item.status);
        viewHolder.orderStatus.setText(orderStatus.getOrderStatusName());
        // Appending "" turns the field into a String for setText whatever its type, and a null
        // value into the text null.
        viewHolder.orderContent.setText(item.orderContent + "");
        viewHolder.customName.setText("所属客户：" + item.customerName);
        viewHolder.location.setText("地址：" + item.location);
        viewHolder.contact.setText("联系人: " + item.contactName + "  " + item.tel);
        viewHolder.desc.setText(item.inspectionDate + "");

        // A new listener is set on every bind because a recycled row may have shown another
        // position. It re-reads the order at click time and passes its orderId to the detail
        // screen under the extra key orderId.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailResponse.Order item = getItem(position);
                if (item != null) {
                    Intent intent = new Intent(activity, OrderDetailActivity.class);
                    intent.putExtra("orderId", item.orderId);
                    activity.startActivity(intent);
                }
            }
        });

        // Each branch sets the visibility of the action bar and both buttons explicitly, because a
        // recycled row may still carry the labels, listeners and visibility of another status.
        // Here both actions show, labelled 接单 and 拒接.
        if (orderStatus == OrderConstants.OrderStatus.已分派待接单) {
            viewHolder.actionLay.setVisibility(View.VISIBLE);
            viewHolder.action1.setVisibility(View.VISIBLE);
            viewHolder.action2.setVisibility(View.VISIBLE);
            viewHolder.action1.setText("接单");
            viewHolder.action2.setText("拒接");

            // On the positive button, CustomDialog dismisses itself and calls onOkClick. That
            // looks the order up again by position and sends an OrderReceiveRequest
            // asynchronously, and basicHandler receives the OrderReceiveResponse. The adapter
            // never changes the order's status itself.
            viewHolder.action1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CustomDialog(activity).setMessage("接收此工单？").setPositiveButton("接单")
                            .setNegativeButton("取消").setOnClickInterface(new CustomDialogInterface() {
                        @Override
                        public void onOkClick() {
                            OrderReceiveRequest request = new OrderReceiveRequest();
                            request.orderId = getItem(position).orderId;
                            DataServer.asyncGetData(request, OrderReceiveResponse.class, activity.basicHandler);
                        }
                        // Nothing to do on cancel, because CustomDialog has already dismissed
                        // itself before calling back.
                        @Override
                        public void onCancelClick() {
                        }
                    }).show();
                }
            });

            // Same confirm-then-send pattern as the accept action, but sends an OrderRefuseRequest
            // for this order.
            viewHolder.action2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CustomDialog(activity).setMessage("拒绝此接单？").setPositiveButton("拒绝")
                            .setNegativeButton("取消").setOnClickInterface(new CustomDialogInterface() {
                        @Override
                        public void onOkClick() {
                            OrderRefuseRequest request = new OrderRefuseRequest();
                            request.orderId = getItem(position).orderId;
                            DataServer.asyncGetData(request, OrderRefuseResponse.class, activity.basicHandler);
                        }
                        @Override
                        public void onCancelClick() {
                        }
                    }).show();
                }
            });

        } else if (orderStatus == OrderConstants.OrderStatus.已接单) {
            // 已接单 orders get a single action; action2 is set GONE so a recycled row's second
            // button cannot stay visible.
            viewHolder.actionLay.setVisibility(View.VISIBLE);
            viewHolder.action1.setVisibility(View.VISIBLE);
            viewHolder.action2.setVisibility(View.GONE);
            viewHolder.action1.setText("到场");

            // Confirming sends an OrderArriveRequest carrying this order's orderId.
            viewHolder.action1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CustomDialog(activity).setMessage("已经到达现场？").setPositiveButton("确定")
                            .setNegativeButton("取消").setOnClickInterface(new CustomDialogInterface() {
                        @Override
                        public void onOkClick() {
                            OrderArriveRequest request = new OrderArriveRequest();
                            request.orderId = getItem(position).orderId;
                            DataServer.asyncGetData(request, OrderArriveResponse.class, activity.basicHandler);
                        }
                        @Override
                        public void onCancelClick() {
                        }
                    }).show();
                }
            });

        } else if (orderStatus == OrderConstants.OrderStatus.工单终止) {
            // A 工单终止 order offers one 恢复工单 action, which sends an OrderResumeRequest.
            viewHolder.actionLay.setVisibility(View.VISIBLE);
            viewHolder.action1.setVisibility(View.VISIBLE);
            viewHolder.action2.setVisibility(View.GONE);
            viewHolder.action1.setText("恢复工单");

            viewHolder.action1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CustomDialog(activity).setMessage("恢复工单？").setPositiveButton("恢复")
                            .setNegativeButton("取消").setOnClickInterface(new CustomDialogInterface() {
                        @Override
                        public void onOkClick() {
                            OrderResumeRequest request = new OrderResumeRequest();
                            request.orderId = getItem(position).orderId;
                            DataServer.asyncGetData(request, OrderResumeResponse.class, activity.basicHandler);
                        }
                        @Override
                        public void onCancelClick() {
                        }
                    }).show();
                }
            });

        } else {
            // Any other status hides the whole action bar, so the buttons' leftover listeners
            // cannot be reached.
            viewHolder.actionLay.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches a row's child views; as a non-static inner class, each holder also keeps a reference
     * to its adapter.
     */
    class ViewHolder {
        public TextView orderId;
        public TextView orderStatus;
        public TextView orderContent;
        public TextView customName;
        public TextView location;
        public TextView contact;
        public TextView desc;
        public TextView action1;
        public TextView action2;
        public View actionLay;
    }

}
