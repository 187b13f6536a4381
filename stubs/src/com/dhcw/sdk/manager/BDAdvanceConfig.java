// Stand-in for the BXM (dhcw) ad SDK (not available here): its settings, kept and unused.
package com.dhcw.sdk.manager;

public class BDAdvanceConfig {
    private static final BDAdvanceConfig INSTANCE = new BDAdvanceConfig();

    public static BDAdvanceConfig getInstance() {
        return INSTANCE;
    }

    public BDAdvanceConfig setAppName(String appName) {
        return this;
    }

    public BDAdvanceConfig setDebug(boolean debug) {
        return this;
    }

    public BDAdvanceConfig enableAudit(boolean audit) {
        return this;
    }
}
