package com.cs.csgamesdk.application;

import android.app.Application;

/**
 * The SDK's application base; games' applications extend it (through JSMasterApplication).
 */
public class CSApplication extends Application {
}
