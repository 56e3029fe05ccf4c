package com.cs.csgamesdk.http.utils;

/**
 * The answer of a CSMasterAsyTask request on the main thread: the body, or onCancel when every
 * attempt failed or the task was cancelled.
 */
public interface CSMasterHttpCallBack {

    void onResponse(String response);

    void onCancel();
}
