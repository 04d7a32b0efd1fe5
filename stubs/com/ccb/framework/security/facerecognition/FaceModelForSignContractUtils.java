/*
 * Stand-in for the CCB bank SDK (com.ccb; a bank's private SDK, not served), used by the bank web SDK part
 * com.ralmetra.contact.VerifyAction. Face capture. A plain service stand-in: there
 * is no face-capture module, so every capture fails (listener.failed) and no face ever passes.
 */
package com.ccb.framework.security.facerecognition;

import android.content.Context;

import com.ccb.framework.security.facerecognition.listener.IFaceRecognitionListener;

public class FaceModelForSignContractUtils {
    public static final String CODE_UNAVAILABLE = "999999999999";

    public interface ISignContractResultListener {
        IFaceRecognitionListener.FaceActionParamBean getInitFaceActionParamBean();

        void success(IFaceRecognitionListener.SuccessResult result);

        void failed(Context context, String retCode, String retMsg);

        void cancel();
    }

    public static void verify(Context context, ISignContractResultListener listener) {
        listener.getInitFaceActionParamBean();
        listener.failed(context, CODE_UNAVAILABLE, "face recognition is not available");
    }
}
