package com.cs.csgamesdk.http.work;

/**
 * The parsed answer of a JHttpClient request, or its failure.
 */
public interface DataCallback<T> {

    void onSuccess(T data);

    void onFailure(Throwable error, String content);
}
