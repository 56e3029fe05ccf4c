/*
 * Extends CSApplication so that, after the base setup in super.onCreate, the BDDataUtils SDK is
 * initialised and a "START_APP" action is logged.
 */
package com.lib.jsmaster.sdk;

import com.cs.csgamesdk.application.CSApplication;
import com.cs.csgamesdk.util.BDDataUtils;

public class JSMasterApplication extends CSApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		BDDataUtils.initBDSDK(this);
		BDDataUtils.bdLogAction("START_APP");
	}

}
