/*
 * Turns a response body string into a typed result for JAsyncHttpResponseHandler.
 */
package com.cs.csgamesdk.http.parserinterface;

public interface BaseParser<T> {

    T parse(String content);
}
