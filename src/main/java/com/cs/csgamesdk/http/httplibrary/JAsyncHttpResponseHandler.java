/*
 * Bridges AsyncHttpResponseHandler to the SDK's BaseParser and DataCallback. A successful body is
 * decoded as UTF-8 and parsed, and the result goes to onSuccess. Both a parse that throws a
 * RuntimeException and an HTTP failure reach onFailure with the body text.
 */
package com.cs.csgamesdk.http.httplibrary;

import com.cs.csgamesdk.http.parserinterface.BaseParser;
import com.cs.csgamesdk.http.work.DataCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.nio.charset.StandardCharsets;

/**
 * Parses a response body with the parser and hands the result, or the failure, to the callback.
 */
public class JAsyncHttpResponseHandler<T> extends AsyncHttpResponseHandler {

    private final BaseParser<T> parser;
    private final DataCallback<T> callback;

    public JAsyncHttpResponseHandler(BaseParser<T> parser, DataCallback<T> callback) {
        this.parser = parser;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A null body becomes "", so the parser always gets a string.
        String content = responseBody == null ? "" : new String(responseBody, StandardCharsets.UTF_8);
        T data;
        try {
            data = parser.parse(content);
        } catch (RuntimeException e) {
            callback.onFailure(e, content);
            return;
        }
        // This call sits outside the try, so an exception from the caller's own onSuccess is not
        // reported as a parse failure.
        callback.onSuccess(data);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Unlike the success path, a missing body arrives here as null content, not "".
        callback.onFailure(error, responseBody == null ? null : new String(responseBody, StandardCharsets.UTF_8));
    }
}
