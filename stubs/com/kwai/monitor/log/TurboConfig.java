/*
 * Each setter writes a public field of one TurboConfig, which build returns as is; create ignores
 * its context argument.
 */
package com.kwai.monitor.log;

import android.content.Context;

/**
 * Stand-in for the Kuaishou monitor SDK's TurboConfig: it only keeps what the builder was given.
 */
public class TurboConfig {
    public String appId;
    public String appName;
    public String appChannel;
    public boolean enableDebug;

    public static class TurboConfigBuilder {
        private final TurboConfig config = new TurboConfig();

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            config.enableDebug = enableDebug;
            return this;
        }

        public TurboConfig build() {
            return config;
        }
    }
}
