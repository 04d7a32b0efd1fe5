/*
 * Static facade that forwards every call unchanged to ContractHelper. H5 screens use it to load a
 * contract page and to reach the init listener and the file chooser callback without touching
 * ContractHelper. The file callback has a life cycle: getFileCallback hands it out, and
 * clearFileCallback drops it after its answer.
 */
package com.ralmetra.contact;

import android.app.Activity;
import android.webkit.ValueCallback;

import com.ralmetra.api.SDKInitListener;
import com.ralmetra.ui.views.CloudWebView;

/**
 * Entry of the H5 pages to the contract state kept by {@link ContractHelper}: loadPage is its
 * loadContractUrl; the init listener and the file chooser callback are ContractHelper's (whose
 * accessors run in the packed code).
 */
public class ContactManager {

    /**
     * Loads the page of product pdId and scene scnId into webView; its URL, or null when none matches.
     */
    public static String loadPage(Activity activity, String pdId, String scnId, CloudWebView webView) {
        return ContractHelper.loadContractUrl(activity, pdId, scnId, webView);
    }

    public static SDKInitListener getInitListener() {
        return ContractHelper.getInitListener();
    }

    /**
     * The WebView file chooser callback that is waiting for picked files. Once it has been given
     * its answer, call clearFileCallback, because the callback must not be answered twice.
     */
    public static ValueCallback<android.net.Uri[]> getFileCallback() {
        return ContractHelper.getUploadCallback();
    }

    /**
     * Drops the file chooser callback once it has had its answer.
     */
    public static void clearFileCallback() {
        ContractHelper.setUploadCallback(null);
    }
}
