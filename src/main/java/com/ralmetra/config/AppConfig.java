/*
 * Lazily created singleton holding the page's close and back flags as strings. Getters only: this
 * class has no methods that assign the flags.
 */
package com.ralmetra.config;

/**
 * Page settings of the SDK, one instance per process. closeFlag "1": closing reports the result and
 * finishes without asking; backFlag "1": the back key goes back in the page's history first.
 */
public class AppConfig {

    private static AppConfig instance;

    private String closeFlag;
    private String backFlag;

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public String getCloseFlag() {
        return closeFlag;
    }

    public String getBackFlag() {
        return backFlag;
    }
}
