/*
 * Parses a response body into the given class with fastjson, for use as a BaseParser.
 */
package com.cs.csgamesdk.http.work;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.parserinterface.BaseParser;

public class FastJsonParser<T> implements BaseParser<T> {

    private final Class<T> clazz;

    public FastJsonParser(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T parse(String content) {
        // Malformed JSON raises fastjson's runtime exception, which JAsyncHttpResponseHandler
        // turns into onFailure.
        return JSON.parseObject(content, clazz);
    }
}
