/*
 * Stand-in for the CCB bank SDK (com.ccb; a bank's private SDK, not served), used by the bank web SDK part
 * com.ralmetra.contact.VerifyAction. Holds the listener told when a face comparison
 * with the bank finished.
 */
package com.ccb.framework.signcontract;

import com.ccb.framework.signcontract.model.SignContractSJPX03Model;

public class CcbUploadIDcardHelper {
    public interface ISignContractResultListener {
        void openFinish(boolean isSucc, SignContractSJPX03Model model);
    }
}
