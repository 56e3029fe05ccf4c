/*
 * Turns a finished HTTP result (body, status code, error text) into exactly one call to
 * callbackSuccess or callbackError. When an Activity was given, response runs this on that
 * Activity's UI thread; otherwise it runs on the calling thread. The no-argument constructor
 * leaves the Activity null, so it gets no thread switch and no toast.
 */
package com.cs.tracking;

import android.app.Activity;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http网络请求回调，用于SDK调用
 * 
 */
//子类需要实现 网络请求成功 和 网络请求失败 两个回调方法
public abstract class HttpCallbackListener {

	private Activity ac;
	private boolean mNeedShow;

	public HttpCallbackListener(Activity activity) {
		init(activity, false);
	}

	public HttpCallbackListener() {

	}

	public HttpCallbackListener(Activity activity, boolean needShow) {
		init(activity, needShow);
	}

	protected void init(Activity activity, boolean needShow) {
		ac = activity;
		mNeedShow = needShow;
	}

	// 响应函数。 网络请求回来之后 根据返回码 判断错误类型，返回200 的时候 进行json数据的处理
	private void SdkCallBack(String jsonStr, int code, String errMsg) {
		//code 小于0 为请求异常，200 为成功标志，其余为http错误码
		if (code < 0) {
			callbackError(errMsg);
		} else if (code == 200) {
			handleJson(jsonStr); // 处理服务器返回的json数据
			return;
		} else {
			// Codes not listed here, such as 404, fall to the default message.
			switch (code) {
			case 408:
				callbackError("client timeout 408");
				break;
			case 500:
				callbackError("server error 500");
				break;
			case 502:
				callbackError("bad gateway 502");
				break;
			case 503:
				callbackError("unavailable 503");
				break;
			case 504:
				callbackError("gateway timeout 504");
				break;
			default:
				callbackError(" **unknown response code**.");
				break;
			}

		}
		// Only the error paths reach this line, since code 200 returns early. The toast needs both
		// an Activity and needShow set to true.
		if (ac != null && mNeedShow) {
			Toast.makeText(ac, "网络状态不佳，请检查网络！", Toast.LENGTH_LONG).show();
		}
	}

	public void response(final String jsonStr, final int code,
			final String errMsg) {
		if (ac != null) {
			ac.runOnUiThread(new Runnable() {
				public void run() {
					HttpCallbackListener.this.SdkCallBack(jsonStr, code, errMsg); // 运行在调用的UI线程中
				}
			});
		} else {
			this.SdkCallBack(jsonStr, code, errMsg); // 在调用线程中直接执行
		}
	}

	private void handleJson(String jsonStr) {
		JSONObject jo;
		try {
			jo = new JSONObject(jsonStr);
			callbackSuccess(jo);

		} catch (JSONException e) {
			// A 200 response whose body is not a JSON object is reported as an error instead.
			callbackError("JSONException");
			e.printStackTrace();
		}
	}

	// 返回json数据正确时 执行
	public abstract void callbackSuccess(JSONObject jsonObject);

	// 返回json数据错误时 执行
	public abstract void callbackError(String ed);
}
