// Stand-in for Umeng analytics 5.x com.umeng.analytics.AnalyticsConfig (the served 6.x lacks
// enableEncrypt). Nothing is recorded, so there is nothing to encrypt: the setting does nothing.
package com.umeng.analytics;

public class AnalyticsConfig {

    private AnalyticsConfig() {
    }

    public static void enableEncrypt(boolean encrypt) {
    }
}
