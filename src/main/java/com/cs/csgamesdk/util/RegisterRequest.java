/*
 * Masks listed substrings in a username and sends an account registration to the server.
 * checkUserName is a standalone filter made of a fixed sequence of literal, case-sensitive
 * replacements, and its output can differ in length from its input. register gathers device,
 * network and attribution details and checks the credentials with CommonUtil.checkFormat. It then
 * builds a parameter map, logs it without the password, and RSA-encrypts the serialized form.
 * Finally it posts that with a timestamp through CS93GameSDKMasterAsyTask, which reports to the
 * caller's callback.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.HttpUtil;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.utils.NetWorkUtil;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.StatisticsManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RegisterRequest {

    /**
     * Returns a copy of username in which every occurrence of each listed pattern is replaced by
     * asterisks. A null username throws NullPointerException at the first replace. The
     * replacements run in order, so each pattern sees the output of the earlier ones: "nature"
     * becomes "nat**e" at the "ur" step. The number of stars is fixed per pattern and is not
     * matched to the pattern's length, so the five-letter "penis" becomes four stars.
     */
    public static String  checkUserName(String username){
        username = username.replace("fuck", "****");
        username = username.replace("AIDS", "****");
        username = username.replace("aids", "****");
        username = username.replace("Aids", "****");
        username = username.replace("DICK", "****");
        username = username.replace("dick", "****");
        username = username.replace("Dick", "****");
        username = username.replace("penis", "****");
        // Matching uses exact case, so "sexy" becomes "***y" here while "Sexy" is not changed by
        // this line. Each spelling that should be masked needs its own entry.
        username = username.replace("sex", "***");
        username = username.replace("SM", "**");
        username = username.replace("urban", "*****");
        username = username.replace("cao", "***");
        username = username.replace("TMD", "***");
        username = username.replace("urban-rivals", "****");
        username = username.replace("rivals", "****");
        username = username.replace("UR", "**");
        username = username.replace("ur", "**");
        username = username.replace("bt", "**");
        username = username.replace("butthead", "****");
        username = username.replace("butthole", "****");
        username = username.replace("cctv", "****");
        username = username.replace("CCTV", "****");
        username = username.replace("@sshole", "****");
        username = username.replace("a$$hole", "****");
        username = username.replace("a$shole", "****");
        username = username.replace("Admin", "****");
        username = username.replace("as$hole", "****");
        username = username.replace("ASS", "**");
        username = username.replace("asshole", "****");
        username = username.replace("bastard", "****");
        username = username.replace("bbscity", "****");
        username = username.replace("beijingspring", "****");
        username = username.replace("bignews", "****");
        username = username.replace("bitch", "****");
        username = username.replace("Bitch", "****");
        username = username.replace("bjzc", "****");
        username = username.replace("boxun", "****");
        username = username.replace("chengmingmag", "****");
        username = username.replace("chinesenewsweek", "****");
        username = username.replace("cunt", "****");
        username = username.replace("dajiyuan", "****");
        username = username.replace("damm", "****");
        username = username.replace("damn", "****");
        username = username.replace("dick", "****");
        username = username.replace("Dick", "****");
        username = username.replace("DICK", "****");
        username = username.replace("epochtimes", "****");
        username = username.replace("F.L.G", "***");
        username = username.replace("falun", "****");
        username = username.replace("fawanghuihui", "****");
        username = username.replace("fgmtv", "****");
        username = username.replace("flg", "***");
        username = username.replace("FLG", "***");
        username = username.replace("fofg", "****");
        username = username.replace("fosaon", "****");
        username = username.replace("fu(", "***");
        username = username.replace("fuc", "***");
        username = username.replace("Fuck", "****");
        username = username.replace("FUCK", "****");
        username = username.replace("FUCKYOU", "****");
        username = username.replace("fuckyou", "****");
        username = username.replace("fuk", "***");
        username = username.replace( ",fv(", "**");
        username = username.replace("fvc", "***");
        username = username.replace("gamemaster", "****");
        username = username.replace("GAMEMASTER", "****");
        username = username.replace("gameMASTER", "****");
        username = username.replace("GAMEmaster", "****");
        username = username.replace("\uff27\uff21\uff2d\uff25\u3000\uff4d\uff41\uff53\uff54\uff45\uff52", "****");
        username = username.replace("\uff47\uff41\uff4d\uff45\u3000\uff2d\uff21\uff33\uff34\uff25\uff32", "****");
        username = username.replace("\uff27\uff21\uff2d\uff25\u3000\uff2d\uff21\uff33\uff34\uff25\uff32", "****");
        username = username.replace("\uff47\uff41\uff4d\uff45\u3000\uff4d\uff41\uff53\uff54\uff45\uff52", "****");
        username = username.replace("GameMaste", "****");
        username = username.replace("GameMaster", "****");
        username = username.replace("GAMEMASTER", "****");
        username = username.replace("gc365", "****");
        username = username.replace("globalrescue", "****");
        username = username.replace("Gm", "**");
        username = username.replace("gM", "**");
        username = username.replace("gm", "**");
        username = username.replace("minghui", "****");
        username = username.replace("mingpaonews", "****");
        username = username.replace("minhui", "****");
        username = username.replace("NMD", "**");
        username = username.replace("NND", "***");
        username = username.replace("nnd", "***");
        username = username.replace("on9", "***");
        username = username.replace("ON9", "***");
        username = username.replace("orgasmus", "****");
        username = username.replace("T.M.D", "****");
        username = username.replace("JB", "**");
        username = username.replace("jb", "**");
        username = username.replace("peacehall", "****");
        username = username.replace("penis", "****");
        username = username.replace("phuc", "****");
        username = username.replace("piss", "****");
        username = username.replace("PUSSY", "****");
        username = username.replace("pussy", "****");
        username = username.replace("renminbao", "****");
        // Short patterns such as "ri" also match inside ordinary words, so "Maria" becomes
        // "Ma**a".
        username = username.replace("ri", "**");
        username = username.replace("SB", "**");
        username = username.replace("sb", "**");
        username = username.replace("screw", "****");
        username = username.replace("secretchina", "****");
        username = username.replace("sega", "****");
        username = username.replace("sex", "****");
        username = username.replace("sf", "****");
        username = username.replace("sh!t", "****");
        username = username.replace("shengda", "****");
        username = username.replace("SHIT", "****");
        username = username.replace("shit", "****");
        username = username.replace("shyt", "****");
        username = username.replace("SM", "**");
        username = username.replace("snatch", "****");
        username = username.replace("soundofhope", "****");
        username = username.replace("SUCK", "****");
        username = username.replace("suck", "****");
        username = username.replace("Suck", "****");
        username = username.replace("TMD", "****");
        username = username.replace("tmd", "***");
        username = username.replace("TNND", "****");
        username = username.replace("tnnd", "****");
        username = username.replace("WG", "**");
        username = username.replace("wg", "**");
        username = username.replace("WG", "**");
        username = username.replace("Wg", "**");
        username = username.replace("wG", "**");
        username = username.replace("wg", "**");
        username = username.replace("xinguangming", "****");
        username = username.replace("xinsheng", "****");
        username = username.replace("yuanming", "****");
        username = username.replace("zhengjian", "****");
        username = username.replace("zhengqing", "****");
        username = username.replace("zhengwunet", "****");
        username = username.replace("zhongguohun", "****");
        username = username.replace("j8", "**");
        username = username.replace("NPC", "***");
        return username;


    }


    /**
     * 注册
     *
     * @param context
     * @param username
     * @param password
     * @param isAutoReg
     * @param captcha_type
     * @param captcha_data
     * @param callBack
     */
    public static  void register(Context context, String username, String password, boolean isAutoReg,int captcha_type,String captcha_data,
                                 CSMasterHttpCallBack callBack){
        // The device identifier prefers the IMEI from DeviceManager. When that is empty, the
        // locally stored unique ID is used instead. That ID can itself be an empty string if none
        // has been saved yet, because the synchronous lookup makes no network request.
        String imei = DeviceManager.getInstance().getImei(context);

        if(TextUtils.isEmpty(imei)){
            imei = UniqueIDUtil.getUniqueId(context);
        }
        // The model, the OS string ("Android " followed by the release), the network type and the
        // two attribution values are all read before validation. They are therefore computed even
        // when validation then rejects the input.
        String szModel = android.os.Build.MODEL;
        String version = "Android "+android.os.Build.VERSION.RELEASE;
        String network_type = NetWorkUtil.getNetworkType(context);
        String referer_param = StatisticsManager.getReferer(context);
        String ad_param = StatisticsManager.getAdParam(context);
        // When checkFormat rejects the username or password, the method returns without posting
        // and without calling callBack here. The caller then gets no response for that attempt.
        if (!CommonUtil.checkFormat(context,username, password)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        // reg_type and sdk_version are fixed strings sent on every registration. captcha_type and
        // reg_client_mode go in as Integer values, so HttpUtil.prepareParam receives a map that
        // mixes String and Integer values.
        params.put("reg_type",  "2");
        params.put("device_imei", imei);  // 设备的IMEI码

        params.put("device_oaid", OaIdUtils.getOAID());  // 设备的OAID码
        params.put("platform","android");  //类型
        params.put("device_os", version);  //系统版本
        params.put("device_brand", DevicesUtil.getBrand());  //手机品牌信息
        params.put("device_model", szModel);   //设备型号
        params.put("device_network", network_type);  //设备网络类型
        params.put("referer_param", referer_param);
        params.put("ad_param", ad_param);
        params.put("sdk_version", "5");
        params.put("captcha_type",captcha_type);
        // captcha_data is URL-encoded as UTF-8 before it enters the map, so "a b&c" is stored as
        // "a+b%26c". When captcha_data is null the key is left out entirely.
        if (captcha_data!=null){
            try {
                params.put("captcha_data", URLEncoder.encode(captcha_data,"UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // A true isAutoReg is sent as reg_client_mode 1, and false is sent as 0.
        if (isAutoReg) {
            params.put("reg_client_mode", 1);

        } else {
            params.put("reg_client_mode", 0);
        }

        // referer and game_id are sent only when the SDK's game parameters have been set. In that
        // case a null getter value is sent as an empty string rather than null.
        if(CSGameSDK.mGameParams != null){
            params.put("referer", CSGameSDK.mGameParams.getReferer() == null ? "":CSGameSDK.mGameParams.getReferer());
            params.put("game_id", CSGameSDK.mGameParams.getGameId() == null ? "":CSGameSDK.mGameParams.getGameId());

        }

        // 日志中不输出密码
        Map<String, Object> logParams = new HashMap<>(params);
        // The log copy is a separate HashMap, so removing the password from it leaves params
        // intact for the request.
        logParams.remove("password");
        LogUtil.e("register params:" + logParams);

        // The whole parameter set is serialized into one string and encrypted with
        // RsaTool.encrypt. The request body then carries only two fields: data, holding the
        // ciphertext, and timestamp, holding the current epoch time in milliseconds as a decimal
        // string.
        String param = HttpUtil.prepareParam(params);
        Map paramnew = new HashMap<>();
        paramnew.put("data", RsaTool.encrypt(param));
        paramnew.put("timestamp", System.currentTimeMillis() + "");
        // The post goes to Constant.REGISTER along with a progress text, and the server's reply is
        // delivered to callBack.
        CS93GameSDKMasterAsyTask.newInstance().doPost(context,  Constant.REGISTER,paramnew, "正在注册...", callBack);
    }
}
