/*
 * Keeps app settings in one private SharedPreferences file named by PREFERNAME, behind static
 * typed getters and setters. A single instance is created when the class loads, and its
 * constructor opens the file through the application object from DataServer. That application must
 * therefore be available before any static member here is first touched. The named accessors fix a
 * key and a default for each setting and delegate to the generic put/get methods. Writes go
 * through edit().apply(), so a new value is visible to readers at once while the disk write
 * finishes in the background.
 */
package com.soldaren.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.log.NLog;

import java.util.HashSet;
import java.util.Set;

/**
 * 本地轻量级存储工具类
 *
 */
public class PreferUtils {
	/**
	 * Created during static initialization. The constructor reads only PREFERNAME and PREFER_MODE,
	 * which are compile-time constants, so it works even though the key fields below are
	 * initialized after this line.
	 */
	private static PreferUtils pu = new PreferUtils();
	/**
	 * The one handle that all static accessors read through as pu.sp. It is set only in the
	 * constructor.
	 */
	private SharedPreferences sp = null;

	private static String PREFER_RECEIVE_ADDR = "receive_address";

	private static String NAVIGATION_INFO = "navigation_info";
	private static String NAVIGATION_INFO_FIRST = "navigation_info_first";

	private static String SINA_WEIBO_TOKEN = "sina_token";
	private static String SINA_WEIBO_EXPIRES_IN = "expires_in";

	private static final String THIRD_PUSH_DEVICE = "thirdDevice";
	private static final String PREFER_ISFIRSTUSE = "isfirstuse";
	private static final String PREFER_ADIMGURL = "adimgurl";
	private static final String PREFER_ADIMGID = "adimgid";
	private static final String PREFER_ADIMGVALIDATETIME = "adimgvalidatetime";
	private static final String GUIDE_VERSION = "guideversion";
	private static final String LOADPAGEVERSION = "loadpageversion";
	private static final String PREFER_SHIPPINGMETHOD = "shippingMethod";
	private static final String PREFER_SHIPPINGINFOID = "shippingInfoId";

	private static final String B2C_DIALOG_ID = "b2cDialogId";
	private static final String O2O_DIALOG_ID = "o2oDialogId";

	private static final String SHOW_USER_YINSI = "userYinSi";

	private static final String LOCAL_IP = "localIP";

	private static final String LOAD_IP_COUNT = "loadIpCount";

	private static final String KEFU_TEL = "kefutel";
	private static final String PREFER_SHOPCARNUM = "shopcarnum";
	private static final String PAY_SHOPCAR_ITEMS = "payshopcaritems";

	private static final String DOCTOR_RECOMMEND = "DOCTOR_RECOMMEND";
	//是否第一次使用
	public static boolean isFirstUse() {
		// Defaults to true when the key was never written, so a fresh install reports first use
		// until notFirstUse stores false.
		return pu.sp.getBoolean(PREFER_ISFIRSTUSE, true);
	}
	//标记为非第一次使用
	public static void notFirstUse() {
		// apply() updates the in-memory map immediately, so a following isFirstUse() returns false
		// even before the file is flushed.
		pu.sp.edit().putBoolean(PREFER_ISFIRSTUSE, false).apply();
	}
	
	private static final String PREFERNAME = "noodle_prefer";
	private static final int PREFER_MODE = Context.MODE_PRIVATE;

	/**
	 * 获取文件名
	 * 
	 * @return
	 */
	public static String getFileName() {
		return PREFERNAME;
	}

	/**
	 * Any extra instance opens the same named file, and Android returns the same SharedPreferences
	 * object for the same name, so such instances share state with pu.
	 */
	public PreferUtils() {

		sp = DataServer.getLFApplication().getSharedPreferences(PREFERNAME, PREFER_MODE);
	}

	/**
	 * 获取首选项存储对象
	 * 
	 * @return
	 */
	public static SharedPreferences getSharedPreferences() {

		// Exposes the raw handle so callers can use their own keys. Those keys share this file
		// with the constants above, so a colliding name overwrites a named setting.
		return pu.sp;
	}

	/**
	 * 根据key写入字符串
	 * 
	 * @param key
	 *            key
	 * @param value
	 *            写入的字符串
	 */
	public static void putString(String key, String value) {
		pu.sp.edit().putString(key, value).apply();
	}

	/**
	 * 根据key读取对应的字符串，默认返回空字符串
	 * 
	 * @param key
	 *            key
	 * @return 返回空字符串。如果不存在该key对应值
	 */
	public static String getString(String key) {
		// An absent key reads as "", so callers cannot tell a missing value from a stored empty
		// string.
		return pu.sp.getString(key, "");
	}

	/**
	 * 根据Key读取对应的字符串，如果对应的key不存在则返回默认值
	 * 
	 * @param key
	 *            key
	 * @param defValue
	 *            默认返回的字符串
	 * @return 默认返回指定的字符串
	 */
	public static String getString(String key, String defValue) {
		return pu.sp.getString(key, defValue);
	}

	public static int getInt(String key, int defValue) {

		// Android throws ClassCastException if the key holds a value of another type. Each key
		// must keep one type across the put and get methods.
		return pu.sp.getInt(key, defValue);
	}

	public static void putInt(String key, int value) {
		pu.sp.edit().putInt(key, value).apply();

	}

	public static long getLong(String key, long defValue) {
		return pu.sp.getLong(key, defValue);
	}

	public static void putLong(String key, long value) {
		pu.sp.edit().putLong(key, value).apply();
	}

	/**
	 * 根据key 读取对应的布尔值
	 * 
	 * @param key
	 *            key
	 * @param defValue
	 *            如果不存在key对应的值给予默认值
	 * @return 返回值key对应的布尔值，如果不存则返回默认值
	 */
	public static boolean getBoolean(String key, boolean defValue) {
		return pu.sp.getBoolean(key, defValue);
	}

	/**
	 * 根据key 存入布尔值到存储容器
	 * 
	 * @param key
	 * @param value
	 */
	public static void putBoolean(String key, boolean value) {
		pu.sp.edit().putBoolean(key, value).apply();
	}
	public static void putSet(String key, Set<String> values) {
		// The set is handed straight to the editor, with no copy made in this method.
		pu.sp.edit().putStringSet(key, values).apply();
	}
	public static Set<String> getSet(String key, HashSet<String> defValues) {
		// When the key is absent, the caller's defValues object is returned as is, including null.
		return pu.sp.getStringSet(key, defValues);
	}
	public static int getLoadPageVersion(){
		// Until setLoadPageVersion is called, this falls back to the manifest's version code, so
		// the stored and current versions read as equal.
		return getInt(LOADPAGEVERSION,AppUtils.getVersionCodeInManifest());
	}

	public static int getGuideVersion() {
		// Returns -1 when setGuideVersion has never run.
		return getInt(GUIDE_VERSION, -1);
	}

	public static void setGuideVersion(int version) {
		putInt(GUIDE_VERSION, version);
	}

	public static int getAdImageID() {
		// The three ad getters fall back to 0, "" and 0L when the keys are absent. Nothing shown
		// writes these keys, so they are set elsewhere through the generic putters.
		return getInt(PREFER_ADIMGID, 0);
	}

	public static String getAdimgUrl() {
		return getString(PREFER_ADIMGURL);
	}

	public static long getAdAvalidateTime() {
		return getLong(PREFER_ADIMGVALIDATETIME, 0L);
	}

	public static void setShopCarNUm(int num) {
		putInt(PREFER_SHOPCARNUM, num);
	}

	public static int getShopCarNUm() {
		// Reads 0 when no cart count has been stored.
		return getInt(PREFER_SHOPCARNUM, 0);
	}

	public static void setLoadPageVersion(int loadversion) {
		putInt(LOADPAGEVERSION, loadversion);
	}

	public static void setShippingMethod(String shippingMetod) {
		putString(PREFER_SHIPPINGMETHOD, shippingMetod);
	}

	public static String getShippingMethod() {
		// Passing "" explicitly gives the same result as the one-argument getString.
		return getString(PREFER_SHIPPINGMETHOD, "");
	}

	public static void setshippingInfoId(long shippingInfoId) {
		putLong(PREFER_SHIPPINGINFOID, shippingInfoId);
	}

	public static long getshippingInfoId() {
		// Reads 0L when no shipping info id has been saved. savesshippingInfo writes the same key.
		return getLong(PREFER_SHIPPINGINFOID, 0L);
	}

	public static void setReceiveAddr(String location) {
		putString(PREFER_RECEIVE_ADDR, location);
	}

	public static String getReceiveAddr() {
		// Shares the key with savesshippingInfo, so both setters overwrite one stored address.
		return getString(PREFER_RECEIVE_ADDR, "");
	}

	public static void savesshippingInfo(long shippingInfoId, String shippingInfo) {

		// Both keys go into one editor and one apply(), so readers never see a new id paired with
		// an old address. Calling setshippingInfoId and setReceiveAddr separately would not give
		// this.
		pu.sp.edit().putLong(PREFER_SHIPPINGINFOID, shippingInfoId).putString(PREFER_RECEIVE_ADDR, shippingInfo).apply();
	}
	public static void saveNavigationInfo(String navigationinfo) {
		putString(NAVIGATION_INFO, navigationinfo);
	}
	public static String getNavigationInfo() {
		return getString(NAVIGATION_INFO);
	}
	public static void setNavigationInfoFirst(String navigationinfo) {
		putString(NAVIGATION_INFO_FIRST, navigationinfo);
	}
	public static String getNavigationInfoFirst() {
		return getString(NAVIGATION_INFO_FIRST);
	}
	public static void saveSinaAccessToken(String access_token, String expires_in) {
		// Two separate apply() calls, so the token and its expiry are committed one after the
		// other rather than together.
		putString(SINA_WEIBO_TOKEN, access_token);
		putString(SINA_WEIBO_EXPIRES_IN, expires_in);
		// Logs only the expiry value, at error level, and not the token.
		NLog.error("access_token saved : expires_in=" + expires_in);
	}
	public static String getSinaAccessToken() {
		return getString(SINA_WEIBO_TOKEN);
	}

	public static String getSinaExpiresIn() {
		return getString(SINA_WEIBO_EXPIRES_IN);
	}
	
	/**
	 * 设置省市区数据库版本好，每一次更新都需要更新对应的版本号
	 * @param cityVersionID 城市版本 ID
     */
	public static void setAddressManagerDBVersion(int cityVersionID) {

		// The key is a string literal rather than a constant, so getAddressManagerDBVersion must
		// keep the identical "cityversion" spelling.
		putInt("cityversion", cityVersionID);

	}
	
	public static int getAddressManagerDBVersion() {
		// Returns 0 until a version is stored, so any stored version above 0 compares as newer.
		return getInt("cityversion", 0);
	}
	public static int getLastUpdateTime() {
		// Returns 32 when the key was never written. getLastHuanxinTime and getLastShouHouTime use
		// the same default for their own keys.
		return getInt("lastUpdateTime", 32);
	}
	public static int getLastHuanxinTime() {
		return getInt("lastHuanxinTime", 32);
	}
	public static void setLastUpdateTime(int time) {
		
		putInt("lastUpdateTime", time);
	}
	public static void setLastHuanxinTime(int time) {
		
		putInt("lastHuanxinTime", time);
	}
	//获取上次	取得售后服务数据更新的时间
	public static int getLastShouHouTime() {
		return getInt("lastShouHouTime", 32);
	}
	public static void setLastShouHouTime(int time) {
		
		putInt("lastShouHouTime", time);
	}
	public static void setKeFuTel(String tel) {
		
		putString(KEFU_TEL, tel);
	}
	public static String getKefuTel() {
		return getString(KEFU_TEL);
	}
	public static void setTabCartText(String s) {
		
		// The cart and detail text keys from here on are inline literals. Each setter and getter
		// pair must use the same literal.
		putString("tab_cart", s);
	}
	public static String getTabCartText() {
		return getString("tab_cart");
	}
	public static void setCartTitle(String s) {
		
		putString("cart_title", s);
	}
	public static String getCartTitle() {
		return getString("cart_title");
	}
	public static void setDetailCartText(String s) {
		
		putString("detail_cart", s);
	}
	public static String getDetailCartText() {
		return getString("detail_cart");
	}
	public static void setThirdPushDevice(String token) {
		
		// Stored under THIRD_PUSH_DEVICE, and read back as "" when no token has been set.
		putString(THIRD_PUSH_DEVICE, token);
	}
	public static String getThirdPushDevice() {
		return getString(THIRD_PUSH_DEVICE);
	}
	public static void setO2oDialogId(String dialogId){
		putString(O2O_DIALOG_ID,dialogId);
	}
	public static String getO2oDialogId(){
		return getString(O2O_DIALOG_ID);
	}
	
	public static void setB2cDialogId(String dialogId){
		putString(B2C_DIALOG_ID,dialogId);
	}
	public static String getB2cDialogId(){
		return getString(B2C_DIALOG_ID);
	}
	public static void setDetailCartListText(String content){
		putString("detail_cart_list_text",content);
	}
	public static String getDetailCartListText(){
		return getString("detail_cart_list_text");
	}
	public static void setDetailCartIcon(String url){
		putString("detail_cart_icon",url);
	}
	public static String getDetailCartIcon(){
		return getString("detail_cart_icon");
	}
	public static void setDetailDoctorText(String text){
		putString("detail_doctor_text",text);
	}
	public static String getDetailDoctorText(){
		return getString("detail_doctor_text");
	}
	public static void setDetailDoctorIcon(String url){
		putString("detail_doctor_icon",url);
	}
	public static String getDetailDoctorIcon(){
		return getString("detail_doctor_icon");
	}
	public static void setDetailShareText(String text){
		putString("detail_share_text",text);
	}
	public static String getDetailShareText(){
		return getString("detail_share_text");
	}
	public static void setDetailShareIcon(String url){
		putString("detail_share_icon",url);
	}
	public static String getDetailShareIcon(){
		return getString("detail_share_icon");
	}
	public static void setBackShopCarText(String content){
		putString("backShopCar",content);
	}
	public static String getBackShopCarText(){
		return getString("backShopCar");
	}
	public static void setShowUserYinsi(boolean isshow){
		// Stored as a boolean, so reading SHOW_USER_YINSI through getString would throw.
		putBoolean(SHOW_USER_YINSI,isshow);
	}
	public static boolean getShowUserYinsi(){
		// Defaults to false when setShowUserYinsi was never called.
		return getBoolean(SHOW_USER_YINSI,false);
	}
	public static String getLocalIp(){
		return getString(LOCAL_IP);
	}
	public static void setLocalIP(String ip){
		putString(LOCAL_IP,ip);
	}
	public static int getLoadIpCount(){
		// Starts at 0. A caller that counts attempts reads this value, adds to it and writes it
		// back through setLoadIpCount. That read and write are two steps, not one atomic
		// operation.
		return getInt(LOAD_IP_COUNT,0);
	}
	public static void setLoadIpCount(int count){
		putInt(LOAD_IP_COUNT,count);
	}
	
	//推荐上回诊的医生
	public static String getDoctorRecommend() {
		// Reads "" when no recommendation has been stored.
		return getString(DOCTOR_RECOMMEND);
	}
	public static void setDoctorRecommend(String doctorRecommend) {
		putString(DOCTOR_RECOMMEND,doctorRecommend);
	}

	
}
