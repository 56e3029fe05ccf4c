package com.cs.csgamesdk.http;

import com.cs.csgamesdk.http.utils.CSMasterAsyTask;

import java.util.Map;

public class HttpUtil {

    /**
     * The k=v&k=v string CSMasterAsyTask sends as a POST body, values URL-encoded.
     */
    public static String prepareParam(Map<String, Object> paramMap) {
        return CSMasterAsyTask.prepareParam(paramMap);
    }
}
