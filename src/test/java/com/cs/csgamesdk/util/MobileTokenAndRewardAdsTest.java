/*
 * Holds two checks. First, a one-key mobile log-in through LoginDialog leaves its access token
 * findable by user name in MobileLoginUtils. Second, RewardVideoAdUtils runs its init, load,
 * request and destroy cycle without calling its callback. The first test waits on the LoginResult
 * response; the second runs settle before checking, so pending work has a chance to call back.
 */
package com.cs.csgamesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cs.csgamesdk.SdkTestBase;
import com.cs.csgamesdk.dialog.LoginDialog;
import com.cs.master.libcoreads.CSMasterBaseAds;
import com.lib.mast.ads.RewardVideoAdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MobileTokenAndRewardAdsTest extends SdkTestBase {

    @Test
    public void tokenOfAMobileLogInIsFoundByUserName() throws Exception {
        server.addOneKeyToken("onekey25", "13825250025");
        LoginDialog dialog = new LoginDialog(activity);
        LoginResult result = new LoginResult();
        dialog.setLoginCallback(result);
        dialog.setIsLocalMobileLogin(true);
        // An empty user name with onekey25, the token registered on the server above, makes this a
        // one-key log-in.
        dialog.login(activity, "", "onekey25");
        waitFor(() -> result.response != null);
        String user = result.response.getData().getUsername();
        String token = result.response.getData().getAccess_token();
        assertTrue(token.length() > 8);
        assertEquals(token, MobileLoginUtils.getMobileLoginToken(user));
        // A name with no stored token gives the empty string, not null.
        assertEquals("", MobileLoginUtils.getMobileLoginToken(user + "x"));
    }

    @Test
    public void rewardVideoAdsCallBackNothing() throws Exception {
        List<String> heard = new ArrayList<>();
        RewardVideoAdUtils ads = RewardVideoAdUtils.getInstance();
        ads.init(activity, new HashMap<String, Object>());
        ads.loadAds();
        ads.requestAd(activity, new HashMap<String, Object>(), new CSMasterBaseAds.IRewardVideoAdCallback() {
            public void onReward() { heard.add("reward"); }
            public void onFail(String msg) { heard.add(msg); }
        });
        ads.destroyAds();
        RewardVideoAdUtils.destroyVideo();
        settle();
        assertTrue(heard.isEmpty());
    }
}
