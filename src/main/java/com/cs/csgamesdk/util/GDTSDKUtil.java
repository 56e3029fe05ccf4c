/*
 * Reports ad-attribution events (SDK start, registration, purchase, app start, add-to-cart) to
 * GDTAction and mirrors all but add-to-cart as custom events through TrackingEntry. init reads two
 * encrypted values from the sdk.properties asset and decrypts them. Only when both are non-empty
 * does it initialize GDTAction and set the shared OPEN flag. Each logging method checks OPEN
 * first, so a call made before init, or after an init that found no credentials, does nothing.
 * init must therefore run before any log method.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cs.tracking.TrackingEntry;
import com.qq.gdt.action.ChannelType;
import com.qq.gdt.action.GDTAction;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class GDTSDKUtil {
	
	/**
	 * Written only by init: true after a successful GDTAction.init, false when either credential
	 * is missing.
	 */
	public static boolean OPEN = false;
	
	
	public static void init(Context mContext,String CHANNELID){
		Log.e("stat", "GDT channel  ========="+CHANNELID);
		String dmpAppID  = getDmpAppid(mContext);
        String dmpAppkey = getDmpAppkey(mContext);
		if (!TextUtils.isEmpty(dmpAppID) && !TextUtils.isEmpty(dmpAppkey)) {
			Log.e("stat", "GDT init not null");
			OPEN = true;
			GDTAction.init(mContext,dmpAppID,dmpAppkey, ChannelType.CHANNEL_TENCENT,CHANNELID);
			System.out.println("GDT init success");
			// The start event is recorded only on the success branch, so TrackingEntry never gets
			// ad_init when the credentials are absent.
			TrackingEntry.getInstance().trackCustomEvent(mContext, "ad_init", "1", "广点通&"+"ts="+ System.currentTimeMillis());
		}else{
			Log.e("stat", "GDT init  null");
			OPEN = false;
		}
	}
	
	public static void logRegister(Context mContext,String username){
		if (OPEN) {
			Log.e("stat", "register");
			GDTAction.logAction("REGISTER");
			TrackingEntry.getInstance().trackCustomEvent(mContext, "ad_register", "password", "广点通&"+"username="+username);
		}
	}
	
	public static void pay(Context mContext,String order_price,String product_name,int product_number,String order_id,String pay_way){
		if (OPEN) {
			Log.e("stat", "pay");
			JSONObject jso = new JSONObject();
		    try {
		    	// The GDT purchase value is in hundredths and truncated by the int cast, e.g.
		    	// "12.5" gives 1250 and "9.999" gives 999. A non-numeric price throws
		    	// NumberFormatException, which the JSONException handler does not catch.
		    	jso.put("value", (int)(Double.parseDouble(order_price)*100));
		    	jso.put("name", product_name);
				GDTAction.logAction("PURCHASE",jso);
				// The tracking copy keeps only whole units, e.g. "12.5" gives currency_amount=12,
				// unlike the hundredths sent to GDT above.
				int order_p= (int)Double.parseDouble(order_price);
				TrackingEntry.getInstance().trackCustomEvent(mContext, "ad_pay", order_id, "广点通&"+"product_name="+product_name+"&product_number="+product_number
						+"&order_id="+order_id+"&pay_way="+pay_way
						+"&currency=¥&is_success=true"+"&currency_amount="+order_p);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void logStartApp(Context mContext){
		if (OPEN) {
			Log.e("stat", "onResume");
			GDTAction.logAction("START_APP");
			TrackingEntry.getInstance().trackCustomEvent(mContext, "ad_onresume", "1", "广点通&"+"ts="+ System.currentTimeMillis());
		}
	}
	
	public static void logAddToCart(){
		if (OPEN) {
			Log.e("stat", "logAddToCart");
			GDTAction.logAction("ADD_TO_CART");
		}
	}
	
	
	private static String getDmpAppid(Context mContext) {
        Properties pro = new Properties();
        try {
			// Any IOException, such as a missing asset, yields null, which makes init leave OPEN
			// false.
			InputStream is = mContext.getAssets().open("sdk.properties");
			pro.load(is);
			is.close();
		} catch (IOException e) {
			return null;
		}
        // A missing key and a whitespace-only value are treated alike and return null.
        if (TextUtils.isEmpty(pro.getProperty("dmpAppID","").trim())) {
			return null;
		}
        
        // The value is trimmed before DecryptUtil.decrypt, and the decrypted result is returned
        // unchanged.
        return DecryptUtil.decrypt(pro.getProperty("dmpAppID","").trim());
	}
	
	private static String getDmpAppkey(Context mContext){
		Properties pro = new Properties();
		try {
			InputStream is = mContext.getAssets().open("sdk.properties");
			pro.load(is);
			is.close();
		} catch (IOException e) {
			return null;
		}
        if (TextUtils.isEmpty(pro.getProperty("dmpAppkey","").trim())) {
			return null;
		}
        
        return DecryptUtil.decrypt(pro.getProperty("dmpAppkey","").trim());
	}

}
