/*
 * Plain data holder with getters only: the host Application, plus two settings for the face SDK, a
 * secret and a console address. None of the fields is assigned within this class.
 */
package com.ralmetra.entity;

import android.app.Application;

/**
 * Extension settings of the SDK: the host application and the keys of the optional face SDK.
 */
public class ExtensionConfig {

    private Application application;
    private String faceSDK_appSecretS;
    private String faceSDK_safeConsoleAddr;

    public Application getApplication() {
        return application;
    }

    /**
     * App secret of the face SDK.
     */
    public String getFaceSDK_appSecretS() {
        return faceSDK_appSecretS;
    }

    /**
     * Address of the face SDK's security console; used only when it starts with "http".
     */
    public String getFaceSDK_safeConsoleAddr() {
        return faceSDK_safeConsoleAddr;
    }
}
