package com.cs.csgamesdk.sdk;

/**
 * What the game hears from a log-in: onSuccess with code 200 and the result, or onFailure.
 */
public interface CSCallback<T> {

    void onSuccess(int code, T result);

    void onFailure();
}
