/*
 * Static helpers that keep account, location, shop and feature-flag values in the key-value store
 * behind PreferUtils, so no state lives in this class. Each setter writes one value under a fixed
 * key and the matching getter reads it back, falling back to a default when nothing has been
 * written yet. Two-argument getters supply that default here; one-argument getters leave the
 * missing-key result to PreferUtils. Values written through one caller are seen by every other
 * caller of the same getter. logout() resets the login fields kept under NAccountManager keys plus
 * the stored address id.
 */
package com.alvivia.opera.tools;

import android.text.TextUtils;

import com.soldaren.NAccountManager;
import com.soldaren.commons.utils.PreferUtils;

import java.util.HashSet;
import java.util.Set;

public class DDAccountManager {



    /**
     * These strings are the storage keys themselves, so changing a value makes data saved under
     * the old key unreachable through these getters.
     */
    public static String KEY_SPREAD = "spread";
    public static String KEY_DINGDANGBI = "dingdangbi";
    public static String KEY_DUIHUAN = "duihuan";
    public static String KEY_PHARMACIST_TEL_LIST = "key_pharmacist_tel_list";
    public static String KEY_TEL_LIST = "key_tel_list";
    public static String KEY_MULTIPLE_SHOP_SUPPORT = "key_multiple_shop_support";
    public static String KEY_MULTIPLE_SUPPORTBYUSER = "supportByUser";
    public static String HX_WELCOME = "hx_welcome";
    public static String DOCTOR_AVATAR_URL = "doctorAvatar";
    public static String DOCTOR_DESC = "doctorDesc";
    public static String CLASSIFICATION = "Classification";
    public static String SEARCH_WRODS_CAN_SEARCH = "canSearch";
    public static String SEARCH_TIPS = "searchTips";
    public static String YAOSHI_AVATAR = "yaoshiAvatar";
    public static String HEALTH_RECORD = "healthrecords";
    public static String SEARCH_TO_URL = "searchToUrl";
    public static String YAOSHI_ID = "yaoshiId";
    public static String OFF_LINE = "offLine";
    public static String KEFU_TYPE = "kefuType"; //0客服电话，1环信
    public static String KEY_TYPE = "type";
    public static String BTN_TXT_ORDER_LIST = "listPagePayButtonText";
    public static String BTN_TXT_ORDER_DETAIL = "detailPagePayButtonText";
    public static String BTN_TXT_PAYMENT = "paymentPagePayButtonText";
    public static String BTN_TXT_COUDAN = "coudanToCartButtonText";
    public static String AUTHORIZATION_FLAG = "authorizationFlag";

    /**
     * Stores under KEY_SPREAD, the key that getDDBMall reads, even though the method name differs
     * from the key.
     */
    public static void setDDBMall(boolean spread) {
        PreferUtils.putBoolean(KEY_SPREAD, spread);
    }
    
    public static void setDuihuan(boolean duihuan) {
    	PreferUtils.putBoolean(KEY_DUIHUAN, duihuan);
    }

    public static void setDingdangBi(boolean dingdangBi) {
    	PreferUtils.putBoolean(KEY_DINGDANGBI, dingdangBi);
    }
    
    /**
     * This getter and the two that follow default to true, so each flag reads as enabled until
     * false has been written.
     */
    public static boolean getDDBMall() {
        return PreferUtils.getBoolean(KEY_SPREAD, true);
    }
    
    public static boolean getDingdangBi() {
        return PreferUtils.getBoolean(KEY_DINGDANGBI, true);
    }

    public static boolean getDuihuan() {
        return PreferUtils.getBoolean(KEY_DUIHUAN, true);
    }

    public static String KEY_CITY = "city";
    /**
     * A null city is stored as "", the same value getCity returns when nothing was ever saved, so
     * a cleared city and an unset city cannot be told apart. The district, street, shop id, city
     * id, address id and address detail setters follow the same rule.
     */
    public static void setCity(String key_city) {
        if(key_city != null) {
        	PreferUtils.putString(KEY_CITY, key_city);
        }else {
        	PreferUtils.putString(KEY_CITY, "");
        }     
    }

    public static String getCity() {
        return PreferUtils.getString(KEY_CITY, "");
    }
    
    public static String KEY_DISTRICT = "district";
    public static void setDistrict(String key_district) {
        if(key_district != null) {
        	PreferUtils.putString(KEY_DISTRICT, key_district);
        }else {
        	PreferUtils.putString(KEY_DISTRICT, "");
        }      
    }

    public static String getDistrict() {
       return PreferUtils.getString(KEY_DISTRICT, "");
    }
    
    public static String KEY_STREET = "street";
    public static void setStreet(String key_street) {
    	 if(key_street != null) {
         	PreferUtils.putString(KEY_STREET, key_street);
         }else {
         	PreferUtils.putString(KEY_STREET, "");
         }    
    }

    public static String getStreet() {
    	return PreferUtils.getString(KEY_STREET, "");
    }
    
    public static String KEY_SHOPID = "shopId";
    public static void setShopId(String key_shopId) {
        if(key_shopId != null) {
        	PreferUtils.putString(KEY_SHOPID, key_shopId);
        }else {
        	PreferUtils.putString(KEY_SHOPID, "");
        }
    }
    public static String getShopId() {
    	return PreferUtils.getString(KEY_SHOPID,"");
    }

    public static String KEY_CUR_SHOPCAR_SHOPID = "curShopCarShopId";
    /**
     * Unlike setShopId, the value goes to PreferUtils unchecked, so a null is not turned into ""
     * here.
     */
    public static void setCurShopCarShopId(String key_shopId) {
        PreferUtils.putString(KEY_CUR_SHOPCAR_SHOPID, key_shopId);
    }
    public static String getCurShopCarShopId() {
    	return PreferUtils.getString(KEY_CUR_SHOPCAR_SHOPID,"");
    }

    public static String KEY_STREET_ID = "streetId";
    /**
     * A null id is skipped and the earlier value stays, so passing null cannot clear it; pass ""
     * to clear instead.
     */
    public static void setStreetId(String key_streetId) {
        if(key_streetId != null) {
        	PreferUtils.putString(KEY_STREET_ID, key_streetId);
        }
    }
    public static String getStreetId() {
    	return PreferUtils.getString(KEY_STREET_ID, "");
    }

    public static String KEY_CITY_ID = "cityId";
    public static void setCityId(String cityId) {
        if(cityId != null) {
        	PreferUtils.putString(KEY_CITY_ID, cityId);
        }else {
        	PreferUtils.putString(KEY_CITY_ID, "");
        }
    }
    public static String getCityId() {
    	return PreferUtils.getString(KEY_CITY_ID, "");
    }

    public static String KEY_ADDRESS_ID = "addressId";
    public static void setAddressId(String key_addressId) {
    	if(key_addressId != null) {
    		PreferUtils.putString(KEY_ADDRESS_ID, key_addressId);
    	}else {
			PreferUtils.putString(KEY_ADDRESS_ID, "");
		}
    }
    public static String getAddressId() {
    	return PreferUtils.getString(KEY_ADDRESS_ID, "");
    }

    public static String KEY_ADDRESS_DETAIL = "addressDetail";
    public static void setAddressDetail(String addressDetail) {
    	if(addressDetail != null) {
    		PreferUtils.putString(KEY_ADDRESS_DETAIL, addressDetail);
    	}else {
    		PreferUtils.putString(KEY_ADDRESS_DETAIL, "");
    	}
    }
    public static String getAddressDetail() {
    	return PreferUtils.getString(KEY_ADDRESS_DETAIL, "");
    }
    
    /**
     * Clears the nickname, user id, user name, KEY_UDATE, login token, user info and avatar, and
     * sets the login state to VALUE_LOGOFF. City, shop, coordinates and feature flags are not
     * touched, so they survive the logout.
     */
    public static void logout() {

    	//清除登陆认证
        NAccountManager.setNickName("");
    	PreferUtils.putString(NAccountManager.KEY_USER_ID,"");
    	PreferUtils.putString(NAccountManager.KEY_USER_NAME,"");
    	PreferUtils.putString(NAccountManager.KEY_UDATE, "");
    	PreferUtils.putString(NAccountManager.KEY_LOGINTOKEN, "");
    	NAccountManager.setLogin(NAccountManager.VALUE_LOGOFF);
    	NAccountManager.setUserInfo("");
    	// Goes through the same setter as other callers, so the address id ends up as "".
    	setAddressId("");
    	PreferUtils.putString(NAccountManager.KEY_USER_AVATAR, "");
    }
    
    public static String KEY_LNG = "LNG";
    /**
     * Like setStreetId, null is ignored and the previous longitude is kept; setLat below behaves
     * the same way.
     */
    public static void setLng(String lng) {
        if(lng != null) {
        	PreferUtils.putString(KEY_LNG, lng);
        }
    }
    public static String getLng() {
    	return PreferUtils.getString(KEY_LNG, "");
    }
    
    public static String KEY_LAT = "LAT";
    public static void setLat(String lat) {
        if(lat != null) {
        	PreferUtils.putString(KEY_LAT, lat);
        }
    }
    public static String getLat() {
    	return PreferUtils.getString(KEY_LAT, "");
    }
    public static String KEY_BD_PROVINCE = "bd_province";
    /**
     * This setter and the other bd_/bi_ setters below write without a null check. Their getters
     * use the one-argument getString, so an unset key returns whatever PreferUtils gives by
     * default, not necessarily "".
     */
    public static void setBDProvince(String province) {
        PreferUtils.putString(KEY_BD_PROVINCE, province);
    }
    public static String getBDProvince() {
    	return PreferUtils.getString(KEY_BD_PROVINCE);
    }

    public static String KEY_BD_CITY = "bd_city";
    public static void setBDCity(String city) {
        PreferUtils.putString(KEY_BD_CITY, city);
    }
    public static String getBDCity() {
    	return PreferUtils.getString(KEY_BD_CITY);
    }

    public static String KEY_BD_COUNTRY = "bd_country";
    public static void setBDCountry(String country) {
        PreferUtils.putString(KEY_BD_COUNTRY, country);
    }
    public static String getBDCountry() {
    	return PreferUtils.getString(KEY_BD_COUNTRY);
    }

    public static String KEY_BD_ADDRESS = "bd_address";
    public static void setBDAddress(String address) {
        PreferUtils.putString(KEY_BD_ADDRESS, address);
    }
    public static String getBDAddress() {
    	return PreferUtils.getString(KEY_BD_ADDRESS);
    }

    /**
     * The bi_ keys are separate entries from the bd_ keys above, so writing one does not change
     * the other.
     */
    public static String KEY_BD_PROVINCE_BI = "bi_bd_province";
    public static void setBIBDProvince(String bi_province) {
        PreferUtils.putString(KEY_BD_PROVINCE_BI, bi_province);
    }
    public static String getBIBDProvince() {
    	return PreferUtils.getString(KEY_BD_PROVINCE_BI);
    }

    public static String KEY_BD_CITY_BI = "bi_bd_city";
    public static void setBIBDCity(String bi_city) {
        PreferUtils.putString(KEY_BD_CITY_BI, bi_city);
    }
    public static String getBIBDCity() {
    	return PreferUtils.getString(KEY_BD_CITY_BI);
    }

    public static String KEY_BD_COUNTRY_BI = "bi_bd_country";
    public static void setBIBDCountry(String bi_country) {
        PreferUtils.putString(KEY_BD_COUNTRY_BI, bi_country);
    }
    public static String getBIBDCountry() {
    	return PreferUtils.getString(KEY_BD_COUNTRY_BI);
    }

    public static String KEY_BD_ADDRESS_BI = "bi_bd_address";
    public static void setBIBDAddress(String bi_address) {
        PreferUtils.putString(KEY_BD_ADDRESS_BI, bi_address);
    }
    public static String getBIBDAddress() {
    	return PreferUtils.getString(KEY_BD_ADDRESS_BI);
    }

    /**
     * Kept apart from KEY_LNG/KEY_LAT and from the city coordinates further down, so each pair
     * must be written on its own.
     */
    public static String KEY_BD_LNG = "bd_lng";
    public static void setBDLng(String lng) {
        PreferUtils.putString(KEY_BD_LNG, lng);
    }
    public static String getBDLng() {
    	return PreferUtils.getString(KEY_BD_LNG);
    }

    public static String KEY_BD_LAT = "bd_lat";
    public static void setBDLat(String lat) {
        PreferUtils.putString(KEY_BD_LAT, lat);
    }
    public static String getBDLat() {
    	return PreferUtils.getString(KEY_BD_LAT);
    }

    /**
     * City coordinates have their own keys and are not derived from the bd_ or LNG/LAT values.
     */
    public static String KEY_CITY_LAT = "key_city_lat";
    public static void setCityLat(String cityLat) {
        PreferUtils.putString(KEY_CITY_LAT, cityLat);
    }
    public static String getCityLat() {
    	return PreferUtils.getString(KEY_CITY_LAT);
    }

    public static String KEY_CITY_LNG = "key_city_lng";
    public static void setCityLng(String cityLng) {
        PreferUtils.putString(KEY_CITY_LNG, cityLng);
    }
    public static String getCityLng() {
    	return PreferUtils.getString(KEY_CITY_LNG);
    }

    //地址列表，缓存一下
    public static String KEY_LOCATION_CONSIGNEES = "key_location_consignees";
    /**
     * The content is stored as one opaque string, so callers must serialize the list before
     * writing and parse it after reading.
     */
    public static void setLocationConsignees(String content) {
        PreferUtils.putString(KEY_LOCATION_CONSIGNEES, content);
    }
    public static String getLocationConsignees() {
    	return PreferUtils.getString(KEY_LOCATION_CONSIGNEES);
    }

    /*************获取分类接口保存的电话列表 start***************/
    public static void setTelList(String telList){
        // Stored as a single string. getTelList returns "" when nothing has been saved.
        PreferUtils.putString(KEY_TEL_LIST,telList);
    }
    public static String getTelList() {
        return PreferUtils.getString(KEY_TEL_LIST,"");
    }
    /*************获取分类接口保存的电话列表 end******************/

    /*************获取接口保存的药师电话列表 start***************/
    public static void setPharmacistList(HashSet<String> pharmacistList){
        // Only a HashSet is accepted. The getter passes a new empty HashSet as its default, so it
        // returns an empty set when nothing was stored.
        PreferUtils.putSet(KEY_PHARMACIST_TEL_LIST,pharmacistList);
    }

    public static Set<String> getPharmacistList() {
        return PreferUtils.getSet(KEY_PHARMACIST_TEL_LIST,new HashSet<String>());
    }
    /*************获取接口保存的药师电话列表 end******************/

    /**
     * -1 不支持；1支持
     */
    public static int getMultipleShopSupport(){
        // Defaults to 1, so the feature counts as supported until a value is saved. Any int is
        // accepted on write and passed back unchanged.
        return PreferUtils.getInt(KEY_MULTIPLE_SHOP_SUPPORT,1);
    }

    public static void setMultipleShopSupport(int type){
        PreferUtils.putInt(KEY_MULTIPLE_SHOP_SUPPORT,type);
    }



    /**
     * Kept under its own key, separate from the server-side int above. It defaults to false until
     * the user's choice is written.
     */
    public static void setKeyMultipleShopSupportByUser(boolean supportByUser){
        PreferUtils.putBoolean(KEY_MULTIPLE_SUPPORTBYUSER,supportByUser);
    }

    public static boolean getKeyMultipleShopSupportByUser(){
        return PreferUtils.getBoolean(KEY_MULTIPLE_SUPPORTBYUSER,false);
    }

    /**
     * staff info中欢迎语
     */
    public static void setHXWelcomeString(String hx){
        PreferUtils.putString(HX_WELCOME,hx);
    }

    public static String getHxWelcome(){
        return PreferUtils.getString(HX_WELCOME);
    }

    public static void setDoctorAvatarUrl(String avatarur){
        PreferUtils.putString(DOCTOR_AVATAR_URL,avatarur);
    }

    public static String getDoctorAvatarUrl(){
        return PreferUtils.getString(DOCTOR_AVATAR_URL);
    }

    public static void setDoctorDesc(String desc){
        PreferUtils.putString(DOCTOR_DESC,desc);
    }

    public static String getDoctorDesc(){
        return PreferUtils.getString(DOCTOR_DESC);
    }


    /**
     * 商品分类显示时，false：第一级，true：一二级
     */
    public static void setClassification(boolean classification){
        PreferUtils.putBoolean(CLASSIFICATION,classification);
    }

    public static boolean getClassification(){
        return PreferUtils.getBoolean(CLASSIFICATION,true);
    }

	
	public static void setSearchWrodsCanSearch(boolean canSearch){
        PreferUtils.putBoolean(SEARCH_WRODS_CAN_SEARCH,canSearch);
    }

    public static boolean getSearchWrodsCanSearch(){
        // Defaults to false, so search stays off until true is stored.
        return PreferUtils.getBoolean(SEARCH_WRODS_CAN_SEARCH,false);
    }

    public static String getSearchTips(){
        return PreferUtils.getString(SEARCH_TIPS);
    }

    public static void setSearchTips(String searchTips){
        PreferUtils.putString(SEARCH_TIPS,searchTips);
    }

    public static void setYaoshiAvatar(String yaoshiId,String ava){
        // Each avatar gets its own key made by appending the id: id "42" gives key
        // "yaoshiAvatar42". A null id gives "yaoshiAvatarnull", which the getter will match.
        PreferUtils.putString(YAOSHI_AVATAR+yaoshiId,ava);
    }

    public static String getYaoshiAvatar(String yaoshiId){
        return PreferUtils.getString(YAOSHI_AVATAR+yaoshiId);
    }

    public static void setHealthRecord(boolean health){
        PreferUtils.putBoolean(HEALTH_RECORD,health);
    }

    public static boolean getHealthRecord(){
        // Health-record display defaults to true; offline mode below defaults to false.
        return PreferUtils.getBoolean(HEALTH_RECORD,true);
    }

    public static void setOffLine(boolean bool){
        PreferUtils.putBoolean(OFF_LINE,bool);
    }

    public static boolean getOffLine(){
        return PreferUtils.getBoolean(OFF_LINE,false);
    }

    public static void setType(int type){
        // Saved under the plain key "type", with a default of 0 on read.
        PreferUtils.putInt(KEY_TYPE,type);
    }

    public static int getType(){
        return PreferUtils.getInt(KEY_TYPE,0);
    }

    public static void setYaoshiId(String yaoshiId){
        // Separate from setYaoshiAvatar, which takes the id as a parameter and does not read this
        // stored value.
        PreferUtils.putString(YAOSHI_ID,yaoshiId);
    }

    public static String getYaoshiId(){
       return PreferUtils.getString(YAOSHI_ID);
    }

    public static void setKefuType(int type) {
        // Callers decide what each value means; the getter falls back to 2 when nothing has been
        // saved.
        PreferUtils.putInt(KEFU_TYPE,type);
    }

    //默认2不显示
    public static int getKefuType() {
        return PreferUtils.getInt(KEFU_TYPE,2);
    }

    public static void setBtnTxtOrderList(String text) {
        // Null and empty text are both stored as "". The getter treats "" as missing and returns
        // its fixed default label, so saving empty text restores the default. The other three
        // button-text setters work the same way.
        if(!TextUtils.isEmpty(text)) {
            PreferUtils.putString(BTN_TXT_ORDER_LIST,text);
        }else{
            PreferUtils.putString(BTN_TXT_ORDER_LIST,"");
        }
    }

    public static String getBtnTxtOrderList() {
        // Reads the key twice: once to test for emptiness and once to return it. Example: after
        // setBtnTxtOrderList("") the first read gives "", so the default label is returned; after
        // setBtnTxtOrderList("Pay") both reads give "Pay".
        return TextUtils.isEmpty(PreferUtils.getString(BTN_TXT_ORDER_LIST)) ? "支付备货定金" : PreferUtils.getString(BTN_TXT_ORDER_LIST);
    }

    public static void setBtnTxtOrderDetail(String text) {
        if(!TextUtils.isEmpty(text)) {
            PreferUtils.putString(BTN_TXT_ORDER_DETAIL,text);
        }else{
            PreferUtils.putString(BTN_TXT_ORDER_DETAIL,"");
        }
    }

    public static String getBtnTxtOrderDetail() {
        return TextUtils.isEmpty(PreferUtils.getString(BTN_TXT_ORDER_DETAIL)) ? "支付备货定金" : PreferUtils.getString(BTN_TXT_ORDER_DETAIL);
    }

    public static void setBtnTxtPayment(String text) {
        if(!TextUtils.isEmpty(text)) {
            PreferUtils.putString(BTN_TXT_PAYMENT,text);
        }else{
            PreferUtils.putString(BTN_TXT_PAYMENT,"");
        }
    }

    public static String getBtnTxtPayment() {
        return TextUtils.isEmpty(PreferUtils.getString(BTN_TXT_PAYMENT)) ? "支付备货定金" : PreferUtils.getString(BTN_TXT_PAYMENT);
    }

    public static void setBtnTxtCoudan(String text) {
        if(!TextUtils.isEmpty(text)) {
            PreferUtils.putString(BTN_TXT_COUDAN,text);
        }else{
            PreferUtils.putString(BTN_TXT_COUDAN,"");
        }
    }

    public static String getBtnTxtCoudan() {
        // Same empty check as the other button getters, but this one has its own default label,
        // distinct from the one the three payment buttons share.
        return TextUtils.isEmpty(PreferUtils.getString(BTN_TXT_COUDAN)) ? "回购物车" : PreferUtils.getString(BTN_TXT_COUDAN);
    }

    public static void setAuthorizationFlag(int flag) {
        PreferUtils.putInt(AUTHORIZATION_FLAG,flag);
    }

    public static int getAuthorizationFlag() {
        // Reads 0 until a flag has been written. The value is stored and returned exactly as
        // given.
        return PreferUtils.getInt(AUTHORIZATION_FLAG,0);
    }
}
