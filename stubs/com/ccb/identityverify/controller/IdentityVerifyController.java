/*
 * Stand-in for the CCB bank SDK (com.ccb; a bank's private SDK, not served), used by the bank web SDK part
 * com.ralmetra.contact.VerifyAction. Compares a captured face with the bank's
 * records. A plain service stand-in: no bank is reached, so every comparison answers "not matched"
 * (indicator "fail", code 999999999999).
 */
package com.ccb.identityverify.controller;

import android.content.Context;

import com.ccb.framework.signcontract.CcbUploadIDcardHelper;
import com.ccb.framework.signcontract.model.SignContractSJPX03Model;

public class IdentityVerifyController {
    private static IdentityVerifyController instance;

    public static synchronized IdentityVerifyController getInstance(Context context, String appSecret) {
        if (instance == null) {
            instance = new IdentityVerifyController();
        }
        return instance;
    }

    public void startFaceRecognition(Context context, String commAuthFields, String name, String idNo, String phone,
                                     byte[] faceImage, CcbUploadIDcardHelper.ISignContractResultListener listener) {
        listener.openFinish(false, notMatched());
    }

    public void startFaceRecognitionForCCB(Context context, String cstId, String commAuthFields, String name, String idNo,
                                           String phone, byte[] faceImage, CcbUploadIDcardHelper.ISignContractResultListener listener) {
        listener.openFinish(false, notMatched());
    }

    private static SignContractSJPX03Model notMatched() {
        return new SignContractSJPX03Model("fail", "", "", "999999999999", "face comparison is not available");
    }
}
