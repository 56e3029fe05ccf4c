/*
 * Builds every endpoint by appending a path to HOST, so each URL here starts with HOST. That
 * shared prefix is what resolveUrl in CS93GameSDKMasterAsyTask looks for. A URL added here without
 * it would never be moved to a stored baseHost.
 */
package com.cs.csgamesdk.util;

/**
 * The account server's URLs. CS93GameSDKMasterAsyTask sends them to the "baseHost" preference
 * instead of HOST when one is stored.
 */
public class Constant {

    /**
     * No trailing slash, because each path below starts with "/": LOGIN is HOST +
     * "/api/user/login".
     */
    public static final String HOST = "https://www.sdk-host.example";

    public static final String REGISTER = HOST + "/api/user/register";
    public static final String REGISTER_LIMIT = HOST + "/api/user/register_limit";
    public static final String CAPTCHA = HOST + "/api/captcha/get";
    public static final String LOGIN = HOST + "/api/user/login";
    public static final String MOBILE_LOGIN = HOST + "/api/user/mobile_login";
    public static final String ONEKEY_LOGIN = HOST + "/api/user/onekey_login";
    public static final String WECHAT_LOGIN = HOST + "/api/user/wechat_login";
    public static final String BIND_WECHAT = HOST + "/api/user/bind_wechat";
    public static final String SEND_PHONE_MESSAGE = HOST + "/api/sms/login_code";
    public static final String SEND_CAPTCHA = HOST + "/api/sms/captcha";
    public static final String BIND_MOBILE = HOST + "/api/user/bind_mobile";
    public static final String CHECK_BIND_MOBILE = HOST + "/api/user/check_bind_mobile";
    public static final String GET_USER_INFO = HOST + "/api/user/get_user_info";
    /**
     * A .php page path, separate from GET_USER_INFO's API path.
     */
    public static final String USER_INFO = HOST + "/users/user_info.php";
    public static final String SEND_FIND_PASSWORD_SMS = HOST + "/api/sms/find_password";
    public static final String FindPassword = HOST + "/api/user/find_password";
    public static final String MIBAO_QUESTION = HOST + "/api/user/security_questions";
    public static final String CERTIFICATION = HOST + "/api/user/real_name";
    public static final String INVITE_CODE = HOST + "/api/user/invite_code";
    public static final String GAME_ONLINE = HOST + "/api/user/game_online";
    public static final String GAME_NOTICE = HOST + "/api/game/notice";
    public static final String GET_ITEM_BY_ID = HOST + "/api/config/get_item_by_id";
    public static final String URL_DEVICEID = HOST + "/api/device/unique_id";
    /**
     * The h5 pages are loaded straight into WebViews: CSServerActivity passes CUSTOMER_SERVICE to
     * loadUrl, so resolveUrl's baseHost swap does not apply there.
     */
    public static final String USER_CENTER = HOST + "/h5/user_center";
    public static final String CUSTOMER_SERVICE = HOST + "/h5/service";
    public static final String QQ_LOGIN = HOST + "/h5/qq_login";
}
