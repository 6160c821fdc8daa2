/*
 * Static getters and setters for the account fields, each under a fixed preference key through
 * PreferUtils; this class keeps no copy, so each getter asks PreferUtils again.
 */
package com.soldaren;

import android.text.TextUtils;

import com.soldaren.commons.utils.PreferUtils;

/**
 * The signed-in engineer's state, kept through PreferUtils. Signed in means a login token is stored.
 */
public class NAccountManager {
    /**
     * These strings are the stored preference names, so renaming one leaves values already saved
     * under the old name unread.
     */
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_USER_NAME = "userName";
    public static final String KEY_UDATE = "uDate";
    public static final String KEY_LOGINTOKEN = "loginToken";
    public static final String KEY_USER_AVATAR = "userAvatar";
    public static final String KEY_NICK_NAME = "nickName";
    public static final String KEY_LOGIN = "login";
    public static final String KEY_USER_INFO = "userInfo";
    /**
     * The value setLogin takes to mark the engineer as signed out.
     */
    public static final int VALUE_LOGOFF = 0;

    /**
     * Any non-empty token counts as signed in; a null or empty token counts as signed out, so
     * storing an empty string signs out too.
     */
    public static boolean hasLogin() {
        return !TextUtils.isEmpty(getLoginToken());
    }

    public static void setLoginToken(String token) {
        PreferUtils.putString(KEY_LOGINTOKEN, token);
    }

    public static String getLoginToken() {
        return PreferUtils.getString(KEY_LOGINTOKEN);
    }

    public static String getUDate() {
        return PreferUtils.getString(KEY_UDATE);
    }

    public static String getUserId() {
        return PreferUtils.getString(KEY_USER_ID);
    }

    public static void setNickName(String nickName) {
        PreferUtils.putString(KEY_NICK_NAME, nickName);
    }

    public static void setLogin(int state) {
        PreferUtils.putInt(KEY_LOGIN, state);
    }

    public static void setUserInfo(String userInfo) {
        PreferUtils.putString(KEY_USER_INFO, userInfo);
    }
}
