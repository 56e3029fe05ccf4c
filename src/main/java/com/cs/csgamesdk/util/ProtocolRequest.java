/*
 * Loads the SDK start-up configuration and passes the popup flag and the user-agreement and
 * privacy URLs to an IPrivacyCallback. If PrivacyBean already holds data with a user protocol,
 * that cached data answers at once. Otherwise a GET with api_code SdkInitDataConfig and the
 * manifest game id is sent. On success the response data becomes the PrivacyBean singleton, bad
 * URLs are swapped for the built-in defaults, and several hosts and flags go to SharedPreferences.
 * On a parse error, a code other than "1", missing data or cancel, initCache installs default
 * data. Because both outcomes set a non-empty user protocol, later calls take the cached path.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.PrivacyBean;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;

import java.util.HashMap;
import java.util.Map;

public class ProtocolRequest {

    private static final String KEY_PRIVATE_URL = "https://m.sdk-portal.example/privacyAgreement/";
    private static final String KEY_USER_URL = "https://m.sdk-portal.example/companyImformation?hideheader=true";

    public static void getPrivacy(final Context context, final IPrivacyCallback callback){
        // After any finished request, successful or not, this condition holds, so normally only
        // the first call reaches the network.
        if(PrivacyBean.getInstance().getData() != null
                && !TextUtils.isEmpty(PrivacyBean.getInstance().getData().getUserProtocol())){// 判断是否初始化过
            boolean isOpen = "1".equals(PrivacyBean.getInstance().getData().getProtocolPop());
            String user = PrivacyBean.getInstance().getData().getUserProtocol();
            String privacy = PrivacyBean.getInstance().getData().getPrivateProtocol();
            Log.d("ProtocolRequest", "from cache "+user+"\n"+privacy+"\n"+isOpen);
            // On the cached path the callback runs synchronously in the caller; otherwise it runs
            // from the HTTP callback.
            callback.protocol(isOpen, user, privacy);
            return;
        }
        Log.d("ProtocolRequest", "request...");
        Map<String, Object> params = new HashMap<>();
        params.put("api_code", "SdkInitDataConfig");
        params.put("game_id", getGameId(context));
        CS93GameSDKMasterAsyTask.newInstance().doGet(context, Constant.GET_ITEM_BY_ID, params, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String result) {
                // These values start as the defaults and are overwritten only on the success
                // branch below.
                boolean isOpen = false;
                String user = KEY_USER_URL;
                String privacy = KEY_PRIVATE_URL;
                PrivacyBean bean;
                try{
                    // A parse failure builds a bean with code "-1" so it takes the initCache
                    // branch. A null parse result is covered by the bean != null check.
                    bean = JSON.parseObject(result, PrivacyBean.class);
                }catch (Exception e){
                    e.printStackTrace();
                    bean = new PrivacyBean();
                    bean.setCode("-1");
                    bean.setMsg(result);
                }
                if(bean != null && "1".equals(bean.getCode()) && bean.getData() != null){
                    String certSerialNumber = bean.getData().getCertificate_serial_number();
                    // oaidCert is updated only for a non-empty serial, so an absent one keeps the
                    // stored value.
                    if (null != certSerialNumber && !certSerialNumber.equals("")) {
                        SharedPreferenceUtil.savePreference(context, "oaidCert", certSerialNumber);
                    }

                    if(isUsefulUrl(bean.getData().getUserProtocol())){
                        user = bean.getData().getUserProtocol();
                    }else{
                        bean.getData().setUserProtocol(KEY_USER_URL);
                    }
                    if(isUsefulUrl(bean.getData().getPrivateProtocol())){
                        privacy = bean.getData().getPrivateProtocol();
                    }else{
                        bean.getData().setPrivateProtocol(KEY_PRIVATE_URL);
                    }
                    isOpen = "1".equals(bean.getData().getProtocolPop());

                    // 本地存储协议默认勾选状态
                    boolean isCheck = "1".equals(bean.getData().getProtocolSelect());
                    // Any value other than "1", null included, stores false. Each request
                    // therefore resets the checkbox state that onCheck in the one-key flow may
                    // have saved.
                    if(isCheck)
                        SpConfig.storeProtocolState(context, true);
                    else
                        SpConfig.storeProtocolState(context, false);

                    // From here on, getPrivacy calls are served from this cached data.
                    PrivacyBean.getInstance().setData(bean.getData());

                    // 获取域名信息
                    if (!TextUtils.isEmpty(bean.getData().getBase_host()) && bean.getData().getBase_host().startsWith("http")) {
                        SharedPreferenceUtil.savePreference(context, "baseHost",
                                bean.getData().getBase_host());
                    }
                    if (!TextUtils.isEmpty(bean.getData().getPay_referer()) && bean.getData().getPay_referer().startsWith("http")) {
                        SharedPreferenceUtil.savePreference(context, "payReferer",
                                bean.getData().getPay_referer());
                    }

                    if (!TextUtils.isEmpty(bean.getData().getRecord_host()) && bean.getData().getRecord_host().startsWith("http")) {
                        SharedPreferenceUtil.savePreference(context, "recordHost",
                                bean.getData().getRecord_host());
                    }

                    // Unlike the hosts, these two flags are saved for any non-empty value, with no
                    // prefix check.
                    if(!TextUtils.isEmpty(bean.getData().getLogin_verify())){
                        SharedPreferenceUtil.savePreference(context, "login_verify",
                                bean.getData().getLogin_verify());
                    }
                    if(!TextUtils.isEmpty(bean.getData().getAvatar_round())){
                        SharedPreferenceUtil.savePreference(context, "avatar_round",
                                bean.getData().getAvatar_round());
                    }
                    Log.d("ProtocolRequest", "------> "+bean.getData().toString());
                }else{
                    initCache();
                }
                callback.protocol(isOpen, user, privacy);
            }

            @Override
            public void onCancel() {
                // Cancel gets the same defaults as a failed response, with the popup flag false.
                initCache();
                callback.protocol(false, KEY_USER_URL, KEY_PRIVATE_URL);
            }
        });
    }

    /**
     * Installs default data: both URLs are the built-in ones and every flag is "0", which also
     * satisfies the cached-path check in getPrivacy.
     */
    private static void initCache(){
        PrivacyBean.PrivacyData data = new PrivacyBean.PrivacyData();
        data.setUserProtocol(KEY_USER_URL);
        data.setPrivateProtocol(KEY_PRIVATE_URL);
        data.setProtocolSelect("0");
        data.setBuoy_red_point("0");
        data.setBindMobilePop("0");
        data.setClz_sign_up("0");
        data.setPay_report_type("0");
        data.setFake_report_pay("0");
        data.setFake_report_pay_grade("0");
        data.setNoadultBangamePop("0");
        data.setLogin_verify("0");
        data.setAvatar_round("0");
        PrivacyBean.getInstance().setData(data);
    }

    /**
     * Returns "-1" when the package's application info cannot be read; otherwise returns the
     * integer meta-data value as text, e.g. 1234 gives "1234".
     */
    private static String getGameId(Context context){
        // gameId 配置在 AndroidManifest.xml 的 meta-data 中
        ApplicationInfo info = null;
        try {
            info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if(info == null){
            // 请配置开发者的gameId
            return "-1";
        }
        // getInt defaults to 0, so no meta-data, a missing key, or a value stored as a string, yields "0".
        int id = info.metaData == null ? 0 : info.metaData.getInt("JS_APPGAME_APPID", 0);
        Log.e("tag1","获取Manifest中的gameId=="+id);
        return String.valueOf(id);
    }

    private static boolean isUsefulUrl(String url){
        if(TextUtils.isEmpty(url))
            return false;
        if(url.startsWith("http://")||url.startsWith("https://"))
            return true;
        return false;
    }

    /**
     * Receives whether the agreement popup should be shown and the user and privacy URLs, which
     * are never null because defaults fill any gap.
     */
    public interface IPrivacyCallback{
        void protocol(boolean isOpen, String userProtocol, String privacyProtocol);
    }
}
