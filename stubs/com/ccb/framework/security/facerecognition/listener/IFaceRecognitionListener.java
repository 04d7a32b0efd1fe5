/*
 * Stand-in for the CCB bank SDK (com.ccb; a bank's private SDK, not served), used by the bank web SDK part
 * com.ralmetra.contact.VerifyAction. The settings of a face capture (how many
 * liveness actions) and its result (the face image).
 */
package com.ccb.framework.security.facerecognition.listener;

public interface IFaceRecognitionListener {
    class FaceActionParamBean {
        public int actionCount;
        public int[] selectAction;
    }

    class SuccessResult {
        private final byte[] faceInfoImgByte;

        public SuccessResult(byte[] faceInfoImgByte) {
            this.faceInfoImgByte = faceInfoImgByte;
        }

        public byte[] getFaceInfoImgByte() {
            return faceInfoImgByte;
        }
    }
}
