/*
 * Contract for a reward-video ad module: set up with an attribute map, load ads, request one ad
 * with a callback that hears of a reward or a failure, and tear down.
 */
package com.cs.master.libcoreads;

import android.content.Context;

import java.util.Map;

/**
 * Base of a reward-video ad module.
 */
public abstract class CSMasterBaseAds {

    public interface IRewardVideoAdCallback {
        void onReward();

        /**
         * msg carries the failure reason as text.
         */
        void onFail(String msg);
    }

    public abstract void init(Context context, Map<String, Object> attr);

    public abstract void loadAds();

    public abstract void requestAd(Context context, Map<String, Object> data, IRewardVideoAdCallback callback);

    public abstract void destroyAds();
}
