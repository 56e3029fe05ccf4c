/*
 * Reward video ad class with no real ads. It is used as a single shared instance. The load and
 * destroy methods only write a debug log, while init and requestAd do nothing, so the callback
 * passed to requestAd is never called.
 */
package com.lib.mast.ads;

import android.content.Context;

import com.cs.master.libcoreads.CSMasterBaseAds;
import com.jsgame.master.utils.LogUtil;

import java.util.Map;

public class RewardVideoAdUtils extends CSMasterBaseAds {
    private volatile static RewardVideoAdUtils adUtils = null;

    public static RewardVideoAdUtils getInstance() {
        // The instance is created on the first call and the same one is returned on later calls.
        if (adUtils == null) {
            synchronized (RewardVideoAdUtils.class) {
                adUtils = new RewardVideoAdUtils();
            }
        }
        return adUtils;
    }

    public static void destroyVideo() {
        LogUtil.d("no reward ads destroyVideo");
    }

    @Override
    public void init(Context context, Map<String, Object> attr) {
    }

    @Override
    public void loadAds() {
        LogUtil.d("no reward ads loadAds");
    }

    @Override
    public void requestAd(Context context, Map<String, Object> data, IRewardVideoAdCallback callback) {
    }

    @Override
    public void destroyAds() {
        LogUtil.d("no reward ads destroyAds");
    }
}
