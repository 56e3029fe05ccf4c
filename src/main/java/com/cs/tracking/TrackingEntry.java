/*
 * Collects game events and posts each one. start records the game, channel and company ids, starts
 * Resend's loop and reports sdk_open. init starts a heartbeat that reports sdk_online every minute
 * while isRun is set. Each track method puts its own fields in a TreeMap and may cache the user,
 * role and server ids; netLogic then adds device and session fields, saves the JSON in DBManager,
 * posts it, and deletes the saved row on code 0. Transport errors queue the map in Resend. onStop,
 * onResume and onDestroy flip isRun and the static isStop that ends Resend's loop.
 */
package com.cs.tracking;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点入口类
 */

public class TrackingEntry {


    private static final String TAG = "TrackingEntry";
    /**
     * Endpoint for single events; Resend's batch retries use datahost below.
     */
    public static final String host = "http://metrics.example/metrics-httpserver/v1/pointBase";
    public static final String datahost = "http://metrics.example/metrics-httpserver/v1/pointBaseBatch";

    private Thread heartThread;
    //渠道id
    private String channelId;
    //公司id
    private String companyId;
    private static String mac;
    //游戏id
    private String gameId;
    private String oaid = "";
    /**
     * Static and volatile because Resend's thread reads it on every pass.
     */
    public static volatile boolean isStop = false;

    private String server_id = "";
    private String user_id = "";
    private String role_id = "";
    private String role_name = "";
    /**
     * Decides whether netLogic fills field[android_id] or sends it empty.
     */
    private boolean isInit = false;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile TrackingEntry instance = null;
    private TrackingEntry() {}
    public static TrackingEntry getInstance() {
        // 先检查实例是否存在，如果不存在才进入下面的同步块
        if (instance == null) {
            // 同步块，线程安全的创建实例
            synchronized (TrackingEntry.class) {
                // 再次检查实例是否存在，如果不存在才真正的创建实例
                if (instance == null) {
                    instance = new TrackingEntry();
                    Log.e(TAG, ">>>>>>>>>>>>>>>>>>> new TrackingEntry");
                }
            }
        }
        return instance;
    }

    /**
     * Read by the heartbeat thread each minute; while false the heartbeat only sleeps.
     */
    private volatile boolean isRun;

    /**
     * Sent as field[device_oaid] with every later event; events built before this call send an
     * empty string.
     */
    public void setOaid(String oaid) {
        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>setOaid");

        this.oaid = oaid;
    }

    /**
     *  开始
     */
    public void start(Context context, String gameId, String channelId, String companyId) {


        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>start");
        this.channelId = channelId;
        this.companyId = companyId;
        this.gameId = gameId;
        isRun = true;
        // Resend reads the saved rows before sdk_open is stored, so that event is not in the
        // start-up batch. If its post fails it reaches Resend through the error callback instead.
        Resend.getInstance().initResend(context);
        netLogic(context, "sdk_open", null);

    }

    /**
     * 初始化并启动心跳上报
     *
     * @param context 上下文
     */
    public void init(final Context context){

        // Set before the thread starts, so even the first heartbeat carries the android id.
        isInit = true;

        // The thread runs for the life of the process, because its loop has no exit. After the
        // first start, isAlive stays true, so later init calls skip starting it again.
        if(heartThread == null){
            heartThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The first heartbeat goes out at once when isRun is already true; after that,
                    // one goes out every 60 seconds.
                    while (true) {
                        if(isRun) {
                                Log.e("heartbeat", "------------------------------------heartbeat------------");
                                Map<String,Object> pMap = new TreeMap<String, Object>();
                                // Holds the server id cached by the latest enter-game, create-role
                                // or level event, or an empty string before any of them.
                                pMap.put("field[server_id]",server_id);
                                netLogic(context, "sdk_online",pMap);
                        }
                        try {
                            Thread.sleep(60 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        }

        if (!heartThread.isAlive()){
            heartThread.start();
        }

    }

    /**
     * 记录激活用户
     *
     * @param context     上下文
     */
    public void trackActiveEvent(Context context) {

        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>trackActiveEvent");
         Map<String,Object> pMap = new TreeMap<String, Object>();
        // netLogic sets field[android_id] again as its last step, so this value is only kept when
        // init has run; otherwise it becomes an empty string.
        pMap.put("field[android_id]",TrackingUtil.getAndroidId(context));
         netLogic(context, "sdk_active", pMap);
    }

    /**
     * 记录登录用户
     *
     * @param  user_id 用户 id
     */
    public void trackLoginEvent(Context context,String user_id) {


        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>trackLoginEvent");
        // Cached and sent as field[user_id] with every later event, heartbeats included.
        this.user_id = user_id;
        Map<String,Object> pMap = new TreeMap<String, Object>();
        pMap.put("field[android_id]",TrackingUtil.getAndroidId(context));
        netLogic(context, "sdk_login", pMap);

    }
    /**
     * 记录注册用户
     *
     * @param user_id 用户 id
     */
    public void trackRegistEvent(Context context,String user_id) {


        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>trackRegistEvent");
        this.user_id = user_id;
        Map<String,Object> pMap = new TreeMap<String, Object>();
        pMap.put("field[android_id]",TrackingUtil.getAndroidId(context));
        netLogic(context, "sdk_reg", pMap);

    }

    /**
     * 记录登出事件
     *
     * @param user_id 用户 id
     */
    public void trackLogoutEvent(Context context,String user_id) {


        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>trackLogoutEvent");
        this.user_id = user_id;

        Map<String,Object> pMap = new TreeMap<String, Object>();
        pMap.put("field[android_id]",TrackingUtil.getAndroidId(context));
        netLogic(context, "sdk_logout",pMap);

    }

    /**
     * 记录进入游戏
     *
     * @param roleId 角色id
     * @param roleName 角色名称
     * @param server_id 服务器id
     */
    public void trackEnterGameEvent(Context context,String roleId,String roleName,String server_id){
        // Cached for later events, which put role_id and role_name in every payload.
        this.server_id = server_id;
        this.role_id = roleId;
        this.role_name = roleName;

        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>trackEnterGameEvent");
        Map<String, Object> pMap =  new TreeMap<String, Object>();
        pMap.put("field[server_id]", server_id);
        pMap.put("field[android_id]",TrackingUtil.getAndroidId(context));
        netLogic(context, "sdk_enter_game", pMap);

    }

    /**
     * 记录进入游戏
     *
     * @param username 用户名
     * @param server_id 服务器id
     */
    public void trackEnterGameEvent(Context context,String username,String server_id){
        this.server_id = server_id;

        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>trackEnterGameEvent");
        Map<String, Object> pMap =  new TreeMap<String, Object>();
        // Leaves the cached role id and name unchanged, so later events still carry the last role
        // set elsewhere.
        pMap.put("field[username]", username);
        pMap.put("field[server_id]", server_id);
        pMap.put("field[android_id]",TrackingUtil.getAndroidId(context));
        netLogic(context, "sdk_enter_game", pMap);

    }

    /**
     * 记录创建角色
     *
     * @param roleId 角色id
     * @param roleName 角色名称
     * @param serverId 服务器id
     */
    public void trackCreateRoleEvent(Context context,String roleId,
                                   String roleName,String serverId) {

        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>trackCreateRoleEvent");
        this.server_id = serverId;
        this.role_id = roleId;
        this.role_name = roleName;

        Map<String, Object> pMap =  new TreeMap<String, Object>();
        pMap.put("field[server_id]", serverId);
        pMap.put("field[android_id]",TrackingUtil.getAndroidId(context));
        netLogic(context, "sdk_role", pMap);

    }

    /**
     * 记录创建角色
     *
     * @param username 用户名
     * @param roleId 角色id
     * @param roleName 角色名称
     * @param serverId 服务器id
     */
    public void trackCreateRoleEvent(Context context,String username, String roleId,
                                   String roleName,String serverId) {
        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>trackCreateRoleEvent");
        this.server_id = serverId;
        this.role_id = roleId;
        this.role_name = roleName;

        Map<String, Object> pMap =  new TreeMap<String, Object>();
        pMap.put("field[username]", username);
        // netLogic writes these two keys again from the cached fields set just above, so the
        // values sent are the same.
        pMap.put("field[role_id]", roleId);
        pMap.put("field[role_name]", roleName);
        pMap.put("field[server_id]", serverId);
        pMap.put("field[android_id]",TrackingUtil.getAndroidId(context));
        netLogic(context, "sdk_role", pMap);

    }

    /**
     * 记录角色升级
     *
     * @param roleId 角色id
     * @param roleName 角色名称
     * @param serverId 服务器id
     * @param roleLevel 角色等级
     * @param roleVip 角色vip
     */
    public void trackRoleLevelUpEvent(Context context,String roleId,
                                    String roleName,String serverId,String roleLevel,String roleVip) {

        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>trackRoleLevelUpEvent");
        this.server_id = serverId;
        this.role_id = roleId;
        this.role_name = roleName;

        Map<String, Object> pMap =  new TreeMap<String, Object>();
        pMap.put("field[server_id]", serverId);
        // Level and VIP are sent only with this event and are not cached.
        pMap.put("field[role_level]", roleLevel);
        pMap.put("field[role_vip]", roleVip);
        pMap.put("field[android_id]",TrackingUtil.getAndroidId(context));
        netLogic(context, "sdk_level", pMap);

    }
    /**
     * 记录角色升级
     *
     * @param username 用户名
     * @param roleId 角色id
     * @param roleName 角色名称
     * @param serverId 服务器id
     * @param roleLevel 角色等级
     * @param roleVip 角色vip
     */
    public void trackRoleLevelUpEvent(Context context,String username, String roleId,
                                    String roleName,String serverId,String roleLevel,String roleVip) {
        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>trackRoleLevelUpEvent");
        this.server_id = serverId;
        this.role_id = roleId;
        this.role_name = roleName;

        Map<String, Object> pMap =  new TreeMap<String, Object>();
        pMap.put("field[username]", username);
        pMap.put("field[role_id]", roleId);
        pMap.put("field[role_name]", roleName);
        pMap.put("field[server_id]", serverId);
        pMap.put("field[role_level]", roleLevel);
        pMap.put("field[role_vip]", roleVip);
        pMap.put("field[android_id]",TrackingUtil.getAndroidId(context));
        netLogic(context, "sdk_level", pMap);

    }

    /**
     *	记录创建订单
     * @param userName 用户名
     * @param orderId 订单id
     */
    public void trackMakeOrderEvent(Context context,String userName, String orderId) {


        // Neither user_id nor the role fields are updated here; the cached values from earlier
        // events go out with the order.
        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>trackMakeOrderEvent");

        Map<String, Object> pMap =  new TreeMap<String, Object>();
        pMap.put("field[username]", userName);
        pMap.put("field[order_id]", orderId);
        netLogic(context, "sdk_order", pMap);

    }
    /**
     * Adds the shared fields and sends the event. Each put replaces any key the caller set, so a
     * caller's value survives only for keys not written here. A null map, as from start, gets a
     * fresh one.
     */
    private void netLogic(final Context context,String type,Map<String, Object> pMap){

        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>请求网络  type="+type);
        if(pMap == null){
            pMap = new TreeMap<String, Object>();
        }
        pMap.put("table", "sdk_dot");
        pMap.put("tag[type]", type);
        pMap.put("tag[department_id]", companyId);
        pMap.put("tag[channel]",channelId);
        pMap.put("field[cpu]", TrackingUtil.getCpuName());
        pMap.put("tag[sdk_version]", "1.0.2");
        pMap.put("tag[game_id]",gameId);
        pMap.put("tag[platform]", "1");
        pMap.put("tag[os_version]",TrackingUtil.getOsVersion());
        pMap.put("field[network_type]",TrackingUtil.getNetworkType(context));
        pMap.put("field[device_brand]",TrackingUtil.getDeviceBrand());
        pMap.put("field[ram]",TrackingUtil.getDeviceMemory(context));
        pMap.put("tag[app_id]", TrackingUtil.getPackgeName(context));
        pMap.put("field[device_resolution]",TrackingUtil.getDeviceResolution(context));
        pMap.put("field[device_carrier]",TrackingUtil.getDeviceCarrier(context));
        pMap.put("field[device_model]",TrackingUtil.getDeviceModel());
        pMap.put("field[device_code]",TrackingUtil.getUuid(context));
        pMap.put("field[device_oaid]",oaid);
        pMap.put("field[screen_width]",TrackingUtil.getScreenWidth(context));
        pMap.put("field[screen_height]",TrackingUtil.getScreenHeight(context));
        pMap.put("field[ad_param]","");
        pMap.put("field[role_id]",role_id);
        pMap.put("field[role_name]",role_name);
        pMap.put("field[user_id]",user_id);
        pMap.put("field[mac]","");
        pMap.put("field[sdk_time]", "" + System.currentTimeMillis());
        // Written last, so it decides the android id for every event, whatever the caller put.
        pMap.put("field[android_id]", isInit ? TrackingUtil.getAndroidId(context) : "");

        // Saved before the request is sent. A row whose post does not end with code 0 stays in the
        // database.
        final String insertData = new JSONObject(pMap).toString();
        DBManager.getInstance().insert(context,insertData);
        // Safe as a cast because every caller passes a TreeMap or null, and null is replaced by a
        // TreeMap above.
        final TreeMap<String, Object> finalPMap = (TreeMap<String, Object>) pMap;
        HttpUtil.sendPostRequest(host, pMap, new HttpCallbackListener() {

            @Override
            public void callbackSuccess(JSONObject paramObject) {

                Log.e("SDK_DOT", paramObject.toString());
                try {
                    int code = paramObject.getInt("code");
                    // A reply with another code, or one with no code, keeps the row but does not
                    // queue the map for Resend.
                    if (code == 0) {
                        DBManager.getInstance().delete(context,insertData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callbackError(String error) {


                //放入实时重发列表
                Resend.getInstance().add(finalPMap);
            }
        });
    }

    /**
     * 记录自定义事件
     *
     * @param context
     * @param eventType     事件类型
     * @param eventValue      事件代码
     * @param eventContent    事件描述
     */
    public void trackCustomEvent(Context context,String eventType, String eventValue, String eventContent) {

        // The event type and value go in as tag keys and the description as a field; netLogic
        // sends them as sdk_event.
        Map<String,Object> mMap = new TreeMap<String, Object>();
        mMap.put("field[event_content]", eventContent);
        mMap.put("tag[event_type]", eventType);
        mMap.put("tag[event_value]",eventValue);
        netLogic(context, "sdk_event", mMap);

    }


    private boolean isCurrentRunningForeground = true;

    /**
     * app切到后台
     *
     * @param context 上下文
     */
    public void onStop(final Context context) {

        // isStop is set whatever the foreground check returns, so Resend's loop ends at its next
        // pass. The heartbeat is paused only when no foreground process of this app is found.
        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>onStop");
        isStop = true;
        isCurrentRunningForeground = isRunningForeground(context);
        if (!isCurrentRunningForeground) {
            isRun = false;
            Log.e(TAG, ">>>>>>>>>>>>>>>>>>>切到后台 activity process");
        }
    }

    /**
     * app切到前台
     *
     * @param context 上下文
     */
    public void onResume(Context context) {


        // Clearing isStop does not start a new Resend thread; only initResend starts one.
        isRun = true;
        isStop = false;

        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>onResume");

        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>切到前台 activity process");
    }

    /**
     * app被杀掉
     *
     * @param context 上下文
     */
    public void onDestroy(Context context) {
        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>onDestroy");
        // Stops heartbeat sends, but the heartbeat thread itself keeps running and sleeping.
        isRun = false;
    }

    /**
     * 判断当前应用程序处于前台还是后台
     */
    public boolean isRunningForeground(Context context) {
        // Returns true only if a running process has foreground importance and the same name as
        // this app's process.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
            if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcessInfo.processName.equals(context.getApplicationInfo().processName)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Returns true when READ_PHONE_STATE is granted.
     */
    private static boolean lacksPermission(Context mContexts) {
        boolean result;
        if (ContextCompat.checkSelfPermission(mContexts, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED) {
            result = true;

        } else {
            result =  false;
        }
        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>权限result=" + result);
        return result;
    }

    private boolean hasReadPhonePermission(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean permission = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName()));
        if (permission) {
            Log.e(TAG, ">>>>>>>>>>>>>>>>>>>有权限");
            return true;
        } else {
            Log.e(TAG, ">>>>>>>>>>>>>>>>>>>没有权限");
            return false;
        }
    }

    private boolean checkPermission(Context context, String permission) {
        boolean result = false;
        // Android 6.0 and later check at runtime by calling checkSelfPermission through
        // reflection; any exception there leaves result false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer) method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
            }
        } else {
            // Older versions check the grant through PackageManager for this package.
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>权限" + "result=" + result);
        return result;
    }


}
