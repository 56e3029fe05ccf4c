/*
 * Wraps the ByteDance AppLog SDK for ad attribution. initToutiao configures and starts it, and the
 * other methods forward lifecycle, login, registration, payment and role events, mirroring most of
 * them as custom events through TrackingEntry. Every method that calls into AppLog or
 * GameReportHelper, except getHumeChannel, first checks AppLog.b and skips the SDK work when it is
 * false. mContext is static state set by initToutiao or reportAdOaid. It is passed by the tracking
 * calls that take no Context, so it is null there if neither of those methods has run.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.convert.hume.readapk.HumeSDK;
import com.bytedance.applog.game.GameReportHelper;
import com.cs.tracking.TrackingEntry;

import java.util.HashMap;

public class ToutiaoSDKUtil {
    private static Context mContext;
    public static boolean switch_sdk = false;

    public static void startGame(Context context){
        TrackingEntry.getInstance().trackCustomEvent(context, "ad_install","1","头条");
    }

    /**
     * An adid of 0 turns the integration off and returns before any SDK setup. Any other value
     * becomes the AppLog app id string, so 1234 gives "1234".
     */
    public static void  initToutiao(final Context context , String channel,final int adid){
        mContext =context;
        if (adid==0){
            Log.e("stat", "toutiao init  null");
            switch_sdk = false;
            return;
        }else {
            switch_sdk=true;
        }
        Log.e("stat", "初始化头条");
        InitConfig config = new InitConfig(adid+"",channel);
        config.setUriConfig(0);
        //是否开启自动采集
        config.setAutoTrackEnabled(true);
        //测试数据是否打印在日志中
        config.setLogEnable(true);
        config.setLogger(new ILogger() {
            @Override
            public void log(String msg, Throwable t) {
                Log.d("ILogger", msg);
            }
        });
        AppLog.setEncryptAndCompress(true);
        config.setEnablePlay(true);
        config.setAutoStart(true);
        // The mw_data header is adid and channel joined with no separator, so adid 1234 and
        // channel "abc" give "1234abc".
        String mw_data = adid+channel ;
        HashMap<String, Object> header = new HashMap<>();
        header.put("mw_data", mw_data);
        AppLog.setHeaderInfo(header);
        // AppLog.init runs only after the header and encryption settings are applied, and
        // switch_sdk is set again afterwards. The ad_init event carries the current time in
        // milliseconds in its extra field.
        AppLog.init(context, config);
        switch_sdk=true;
        TrackingEntry.getInstance().trackCustomEvent(context, "ad_init","1","头条&ts="+System.currentTimeMillis());
    }

    public static  void toutiaoOnResume(Context context){
        if (AppLog.b) {
            Log.e("stat", "toutiao onResume");
            AppLog.onResume(context);
            TrackingEntry.getInstance().trackCustomEvent(context, "ad_onresume","1","头条&ts="+System.currentTimeMillis());
        }

    }
    public static  void toutiaoOnPause(Context context){
        if (AppLog.b) {
            Log.e("stat", "toutiao onPause");
            AppLog.onPause(context);
            TrackingEntry.getInstance().trackCustomEvent(context, "ad_onpause","1","头条&ts="+System.currentTimeMillis());
        }

    }

    public static void openTTSwitch(boolean open){
        switch_sdk=open;
    }

    public static void collectToutiaoLogin(String method,String username){
        if (AppLog.b) {
            String iid = AppLog.getIid();
            String openUdid = AppLog.getOpenUdid();
            String ssid = AppLog.getSsid();
            Log.e("stat", "统计头条登录iid:+"+iid+",openUdid:"+openUdid+",ssid:"+ssid);
            GameReportHelper.onEventLogin(method, true);
            TrackingEntry.getInstance().trackCustomEvent(mContext, "ad_login",method,"头条&username="+username + "&iid="+AppLog.getIid()+"&openUdid="+AppLog.getOpenUdid()+"&ssid="+AppLog.getSsid());
        }
    }

    public static void setUserUniqueID(String username){
        if (AppLog.b) {
            Log.e("stat", "统计头条setUserUniqueID");
            AppLog.setUserUniqueID(username);
            TrackingEntry.getInstance().trackCustomEvent(mContext, "ad_uniqueId",username,"头条&username="+username);
        }
    }

    /**
     * mContext is filled from this argument only when no earlier call set it. With a null argument
     * and nothing set before, only the error is logged.
     */
    public static void reportAdOaid(Context context,String oaid){
        if (mContext == null){
            mContext = context;
        }
        if (AppLog.b && mContext!=null) {
            TrackingEntry.getInstance().trackCustomEvent(mContext, "ad_oaid",oaid,"头条&oaid="+oaid);
        }else {
            Log.e("stat", "mContext is Null!!!");
        }
    }

    public static void collectToutiaoRegister(String method,String username){
        if (AppLog.b) {
            Log.e("stat", "统计头条注册");
            GameReportHelper.onEventRegister(method, true);
            TrackingEntry.getInstance().trackCustomEvent(mContext, "ad_register",method,"头条&username="+username);
        }
    }

    /**
     * Reports a purchase only when AppLog.b is true and use_toutiao is negative, and then returns
     * 1; otherwise use_toutiao is returned unchanged. So -1 gives a report and returns 1, while 0
     * or 1 gives no report. currency_amount is parsed as a double and truncated toward zero, so
     * "12.9" is reported as 12, and a non-numeric value throws NumberFormatException.
     */
    public static int collectToutiaoPay(String product_name, String order_id, int product_number, String pay_way, String currency_amount, int use_toutiao) {
        if (AppLog.b && use_toutiao < 0) {

            use_toutiao = 1;
            Log.e("stat", "头条支付统计order_id：" + order_id);
            GameReportHelper.onEventPurchase(product_name, product_name, order_id, product_number, pay_way, "¥", true, (int) Double.parseDouble(currency_amount));
            int amount = (int) Double.parseDouble(currency_amount);
            TrackingEntry.getInstance().trackCustomEvent(mContext, "ad_pay",order_id,
                    "头条&product_name="+product_name+"&product_number="+product_number+"&order_id="+order_id+"&pay_way="+pay_way+"&currency=¥&is_success=true&currency_amount="+amount);
        }
        return use_toutiao;
    }

    public static void roleUpdate(int rolelv){
        if (AppLog.b) {
            GameReportHelper.onEventUpdateLevel(rolelv);
        }
    }
    public static void createRole(String roleid){
        if (AppLog.b) {
            GameReportHelper.onEventCreateGameRole(roleid);
        }
    }

    public static String getHumeChannel(Context context){
        return HumeSDK.getChannel(context);
    }

}
