package com.bytedance.applog;

/**
 * Stand-in for the ByteDance AppLog SDK's InitConfig: it only keeps what it was set to, for
 * AppLog.init and for a test to read back.
 */
public class InitConfig {
    public final String appId;
    public final String channel;
    public int uriConfig;
    public boolean autoTrackEnabled;
    public boolean logEnable;
    public ILogger logger;
    public boolean enablePlay;
    public boolean autoStart;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }
}
