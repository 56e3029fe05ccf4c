/*
 * Shares one AsyncHttpClient across static helpers, so every request made here uses the same
 * cookie store and default headers. The get and post overloads that take a Context all go through
 * getServerData. getServerData rejects a null parser, shows a short toast and sends nothing when
 * NetWorkUtil reports no connection, and otherwise sends the request with a new
 * JAsyncHttpResponseHandler built from the parser and callback. The overloads that take a Class
 * first wrap it in a FastJsonParser. setCookieStore and addHeader change the shared client, so
 * they affect every later request.
 */
package com.cs.csgamesdk.http.work;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cs.csgamesdk.http.httplibrary.JAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cs.csgamesdk.http.parserinterface.BaseParser;
import com.cs.csgamesdk.http.utils.NetWorkUtil;

import org.apache.http.client.CookieStore;

public class JHttpClient {
	/**
	 * Created once in the static initializer and shared by all callers; no client is made per
	 * request.
	 */
	private static AsyncHttpClient mAsyncHttpClient;
	
	/** 永不过期 */
	public static final Long NOT_EXPIRED = Long.MAX_VALUE;
	
	/**
	 * Method tokens for getServerData, compared with equals, so any other string sends nothing.
	 */
	public final static String GET = "get";
	
	public final static String POST = "post";

	static {
		mAsyncHttpClient = new AsyncHttpClient();
	}
	
	public static void post(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
		mAsyncHttpClient.post(urlString, params, res);
	}

	public static void get(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
		mAsyncHttpClient.get(urlString, params, res);
	}

	/**
	 * 设置cookie
	 * @param cookieStore
	 */
	public static void setCookieStore(CookieStore cookieStore) {
		mAsyncHttpClient.setCookieStore(cookieStore);
	}
	
	public static void addHeader(String key, String value) {
		mAsyncHttpClient.addHeader(key, value);
	}
	
	public static String getUrlWithQueryString(String url, RequestParams params) {
		// The true flag tells the library to encode the url before params are appended as a query
		// string.
		return AsyncHttpClient.getUrlWithQueryString(true, url, params);
	}
	
	private static <T> void getServerData(Context context, String url,
										  RequestParams params, BaseParser<T> parser, String token, DataCallback<T> callback) {
		// A null parser fails fast with a RuntimeException before the network check, so no
		// callback is made.
		if (parser == null) {
			throw new RuntimeException("BaseParse equals to null ,Please send a data parser");
		}

		// With no connection the request is dropped after the toast; neither parser nor callback
		// runs.
		if (!NetWorkUtil.isConnected(context)) {
			Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the exact GET and POST strings send a request; a null or other token returns
		// silently. Each request gets its own new handler.
		if (null != token && token.equals(GET)) {
			get(url, params, new JAsyncHttpResponseHandler<T>(parser, callback));
		} else if (null != token && token.equals(POST)) {
			post(url, params, new JAsyncHttpResponseHandler<T>(parser, callback));
		}
	}

	public static <T> void post(Context context, String url,
								RequestParams params, BaseParser<T> parser, DataCallback<T> callback) {
		getServerData(context, url, params, parser, POST, callback);
	}

	public static <T> void get(Context context, String url, RequestParams params, BaseParser<T> parser, DataCallback<T> callback) {
		getServerData(context, url, params, parser, GET, callback);
	}

	public static <T> void post(Context context, String url,
								RequestParams params, Class<T> clazz, DataCallback<T> callback) {
		// Example: post(ctx, url, params, LoginResponse.class, cb) builds a
		// FastJsonParser<LoginResponse> and then behaves like the BaseParser overload.
		BaseParser<T> parser = new FastJsonParser<T>(clazz);
		getServerData(context, url, params, parser, POST, callback);
	}

	public static <T> void get(Context context, String url,
							   RequestParams params, Class<T> clazz, DataCallback<T> callback) {
		BaseParser<T> parser = new FastJsonParser<T>(clazz);
		getServerData(context, url, params, parser, GET, callback);
	}

}
