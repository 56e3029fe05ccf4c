/*
 * Forwards activation, registration, payment, role and page lifecycle events to Kuaishou's
 * TurboAgent. The two init overloads differ only in where the app id and name come from: the
 * caller, or the encrypted sdk.properties asset via getProperties. Either one sets the shared OPEN
 * flag only when id, name and channel are all non-empty, and then builds a TurboConfig with debug
 * off. Every log method is a no-op until OPEN is true.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class KuaishouSDKUtil {
	
	public static boolean OPEN = false;
	
	/**
	 * A later init call overwrites OPEN, so a failed re-init turns off all logging that an earlier
	 * call enabled.
	 */
	public static void init(Context mContext,String APPID,String APPNAME,String APPCHANNEL){
		if (!TextUtils.isEmpty(APPID) && !TextUtils.isEmpty(APPNAME) && !TextUtils.isEmpty(APPCHANNEL)) {
			Log.e("stat", "kuaishou init not null");
			OPEN = true;
			TurboAgent.init(TurboConfig.TurboConfigBuilder.create(mContext)
					.setAppId(APPID)
				    .setAppName(APPNAME)
				    .setAppChannel(APPCHANNEL)
				    .setEnableDebug(false)//debug模式，发布时须关闭
				    .build()
				);
			
			System.out.println("KUAISHOU SDK init success");
		}else{
			Log.e("stat", "kuaishou init  null");
			OPEN = false;
		}
	}
	
	/**
	 * Reads kuaishou_appid and kuaishou_appName from the asset. A missing asset, key or blank
	 * value gives null, and OPEN is then set false.
	 */
	public static void init(Context mContext,String APPCHANNEL){
		String APPID = getProperties(mContext,"kuaishou_appid");
		String APPNAME = getProperties(mContext,"kuaishou_appName");
		if (!TextUtils.isEmpty(APPID) && !TextUtils.isEmpty(APPNAME) && !TextUtils.isEmpty(APPCHANNEL)) {
			Log.e("stat", "kuaishou init not null");
			OPEN = true;
			TurboAgent.init(TurboConfig.TurboConfigBuilder.create(mContext)
					.setAppId(APPID)
				    .setAppName(APPNAME)
				    .setAppChannel(APPCHANNEL)
				    .setEnableDebug(false)//debug模式，发布时须关闭
				    .build()
				);
			
			System.out.println("KUAISHOU SDK init success");
		}else{
			Log.e("stat", "kuaishou init  null");
			OPEN = false;
		}
	}
	
	public static void logAppActive(){
		if (OPEN) {
			Log.e("stat", "kuaishou logAppActive");
			TurboAgent.onAppActive();	
		}
	}
	
	public static void logRegister(){
		if (OPEN) {
			Log.e("stat", "kuaishou logRegister");
			TurboAgent.onRegister();	
		}
	}
	
	public static void logPay(String order_price){
		if (OPEN) {
			Log.e("stat", "kuaishou pay");
			// The price string is parsed as a double, e.g. "6.00" becomes 6.0. A non-numeric
			// string throws NumberFormatException and null throws NullPointerException, because
			// neither is caught here.
			TurboAgent.onPay(Double.parseDouble(order_price));
		}
	}
	
	public static void logCreateRole(String roleName){
		if (OPEN) {
			Log.e("stat", "kuaishou createRole");
			TurboAgent.onGameCreateRole(roleName);
		}
	}
	
	public static void logLevelUp(int roleLevel){
		if (OPEN) {
			Log.e("stat", "kuaishou logLevelUp");
			TurboAgent.onGameUpgradeRole(roleLevel);
		}
	}
	
	public static void kuaishouOnResume(Activity activity){
		if (OPEN) {
			Log.e("stat", "kuaishou kuaishouOnResume");
			TurboAgent.onPageResume(activity);
		}
	}
	
	public static void kuaishouOnPause(Activity activity){
		if (OPEN) {
			Log.e("stat", "kuaishou kuaishouOnPause");
			TurboAgent.onPagePause(activity);
		}
	}
	
	/**
	 * Reloads the asset on every call. It returns null for a missing asset, a missing key or a
	 * blank value, and otherwise returns the trimmed value after DecryptUtil.decrypt.
	 */
	public static String getProperties(Context mContext,String key){
		Properties pro = new Properties();
		try {
			InputStream is = mContext.getAssets().open("sdk.properties");
			pro.load(is);
			is.close();
		} catch (IOException e) {
			return null;
		}
        if (TextUtils.isEmpty(pro.getProperty(key, "").trim())) {
			return null;
		}
        
        return DecryptUtil.decrypt(pro.getProperty(key, "").trim());
	}

}
