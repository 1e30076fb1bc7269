/*
 * Stand-in for the Kuaishou attribution library's settings and their builder, which KuaishouSDK
 * builds by reflection: app id, name, channel and debug flag.
 */
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {
    final String packageName;
    final String appId;
    final String appName;
    final String appChannel;
    final boolean enableDebug;

    TurboConfig(TurboConfigBuilder builder) {
        packageName = builder.context.getPackageName();
        appId = builder.appId;
        appName = builder.appName;
        appChannel = builder.appChannel;
        enableDebug = builder.enableDebug;
    }

    @Override
    public String toString() {
        return packageName + " appId=" + appId + " appName=" + appName + " channel=" + appChannel + " debug=" + enableDebug;
    }

    public static class TurboConfigBuilder {
        private final Context context;
        private String appId;
        private String appName;
        private String appChannel;
        private boolean enableDebug;

        private TurboConfigBuilder(Context context) {
            this.context = context;
        }

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder(context);
        }

        public TurboConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            this.enableDebug = enableDebug;
            return this;
        }

        public TurboConfig build() {
            return new TurboConfig(this);
        }
    }
}
