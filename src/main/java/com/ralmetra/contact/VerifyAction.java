/*
 * Wraps a face-recognition SDK for sign-contract flows. initFaceKey must first create the shared
 * IdentityVerifyController and keep it in a static field. startFaceVerify then parses the caller's
 * data and shows the face capture. On cancel or failure it builds an error response. On success,
 * and only after native permission checks pass, it sends the captured image to the controller and
 * turns the comparison result into a response string. Every response, whether success or error,
 * carries the same four keys and is handed to the caller's callback as one string.
 */
package com.ralmetra.contact;

import android.content.Context;
import android.text.TextUtils;

import b.a.a.cobp_nseilw;

import com.ccb.framework.config.CcbAddress;
import com.ccb.framework.security.facerecognition.FaceModelForSignContractUtils;
import com.ccb.framework.security.facerecognition.listener.IFaceRecognitionListener;
import com.ccb.framework.signcontract.CcbUploadIDcardHelper;
import com.ccb.framework.signcontract.model.SignContractSJPX03Model;
import com.ccb.identityverify.controller.IdentityVerifyController;
import com.ralmetra.entity.ExtensionConfig;
import com.ralmetra.entity.ReGroupMsg;
import com.ralmetra.f.b.cobp_ftvfxor;
import com.ralmetra.ui.h5.js.CloudJsHelper;
import com.ralmetra.util.ToastUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class VerifyAction {

    /**
     * Only initFaceKey sets this field. If it has not returned a controller, the success branches
     * of startFaceVerify dereference null.
     */
    private static IdentityVerifyController mIdentityVerifyController;

    /**
     * Returns null when config is null, or when the SDK class is not on the classpath; in that
     * case a toast is also shown. Otherwise it returns the controller, which it also stores in the
     * static field.
     */
    public static IdentityVerifyController initFaceKey(ExtensionConfig config) {
        if (config == null) {
            return null;
        }
        try {
            // Probing by name means a missing SDK is reported with a toast and a null return
            // before the controller class is ever used.
            Class.forName("com.ccb.identityverify.controller.IdentityVerifyController");
        } catch (ClassNotFoundException e) {
            ToastUtil.show(config.getApplication(), "\u82e5\u60f3\u4f7f\u7528\u4eba\u8138\u8bc6\u522b\u529f\u80fd,\u8bf7\u5728\u5de5\u7a0b\u6dfb\u52a0\u4eba\u8138\u8bc6\u522bSDK\u5305");
            return null;
        }

        mIdentityVerifyController = IdentityVerifyController.getInstance(config.getApplication(), config.getFaceSDK_appSecretS());
        String faceSDKAddress = config.getFaceSDK_safeConsoleAddr();
        // Only addresses that start with "http" override the security host, and that includes
        // "https". An empty or other value leaves CcbAddress as it was.
        if(!TextUtils.isEmpty(faceSDKAddress) && faceSDKAddress.startsWith("http")){
            CcbAddress.setHostSecurity(faceSDKAddress);
        }
        return mIdentityVerifyController;
    }

    /**
     * Builds the error response with Smlr_Dgr_Cmnt, Enc_Rslt_Info, Cmp_Rslt_Ind and image all set
     * to empty strings. The caller therefore gets the same keys as on success, with only retCode
     * and retMsg carrying the outcome.
     */
    private static String reGroupRespData(String retCode, String retMsg) {
        Map account = new HashMap();
        account.put("Smlr_Dgr_Cmnt", "");
        account.put("Enc_Rslt_Info", "");
        account.put("Cmp_Rslt_Ind", "");
        account.put("image", "");
        cobp_nseilw serviceInfo = (cobp_nseilw) b.a.a.cobp_d32of.cobp_isfxdf(account);

        ReGroupMsg rMessage = new ReGroupMsg("", "", "", retCode, retMsg, "");
        b.a.a.cobp_d32of ptl = rMessage.getBodyInfo(serviceInfo, (cobp_nseilw) b.a.a.cobp_d32of.cobp_isfxdf(rMessage));
        return ptl.cobp_d32of();
    }

    /**
     * Fields are read from data up front and captured by the listener. bizName matters only on
     * success. A value other than "faceIdentify" or "faceIdentifyWithCstId" means the callback is
     * never called, and a null bizName throws when success runs.
     */
    public static void startFaceVerify(final Context context, String bizName, String data, final cobp_ftvfxor callback) {

        final String action = bizName;
        final cobp_nseilw params = b.a.a.cobp_d32of.cobp_ftvfxor(data);
        final String commAuthFields = params.cobp_whifwale("commAuthFields");
        final String cst_nm = params.cobp_whifwale("Cst_Nm");
        final String Crdt_No = params.cobp_whifwale("Crdt_No");
        final String phone = params.cobp_whifwale("phone");

        FaceModelForSignContractUtils.verify(context, new FaceModelForSignContractUtils.ISignContractResultListener() {

            @Override
            public void cancel() {
                // A cancel always reports the fixed code "111111111113", with no call to the SDK.
                callback.cobp_d32of(reGroupRespData("111111111113", "\u4eba\u8138\u8bc6\u522b\u64cd\u4f5c\u53d6\u6d88"));
            }

            @Override
            public void failed(Context context, String retCode, String retMsg) {
                callback.cobp_d32of(reGroupRespData(retCode, retMsg));
            }

            @Override
            public IFaceRecognitionListener.FaceActionParamBean getInitFaceActionParamBean() {
                IFaceRecognitionListener.FaceActionParamBean faceActionParamBean = new IFaceRecognitionListener.FaceActionParamBean();
                // Asks the capture for three liveness actions and leaves their choice unset
                // (selectAction null).
                faceActionParamBean.actionCount = 3;
                faceActionParamBean.selectAction = null;
                return faceActionParamBean;
            }

            @Override
            public void success(final IFaceRecognitionListener.SuccessResult result) {
                // The image bytes are read once here and sent to recognition. The response later
                // reads them from result again to build its encoded image.
                final byte[] faceInfoImage = result.getFaceInfoImgByte();

                if (action.equals("faceIdentify")) {
                    // Both checks must pass, and nativeIsAllowed is skipped if the first fails. If
                    // either is false, nothing is started and the callback is never invoked.
                    if (CloudJsHelper.nativeCheckAccess(context, cst_nm) && CloudJsHelper.nativeIsAllowed(context, Crdt_No)) {
                        // An empty commAuthFields or phone is replaced by a fixed placeholder
                        // string, while cst_nm and Crdt_No are passed as read, even if null.
                        mIdentityVerifyController.startFaceRecognition(context, TextUtils.isEmpty(commAuthFields) ? "\u901a\u7528\u900f\u4f20\u5b57\u6bb5" : commAuthFields, cst_nm, Crdt_No, TextUtils.isEmpty(phone) ? "\u624b\u673a\u53f7\u7801" : phone, faceInfoImage, new CcbUploadIDcardHelper.ISignContractResultListener() {
                            @Override
                            public void openFinish(boolean isSucc, SignContractSJPX03Model resultSignSJPX03Model) {
                                // A null result only shows a toast. The callback is not called, so
                                // the caller gets no response for this attempt.
                                if (resultSignSJPX03Model == null) {
                                    ToastUtil.show(context, "\u4eba\u8138\u6821\u9a8c\u7ed3\u679c\u4fe1\u606f\u8fd4\u56de\u4e3a\u7a7a");
                                    return;
                                }
                                String Cmp_Rslt_Ind = resultSignSJPX03Model.getCmp_Rslt_Ind();
                                String Smlr_Dgr_Cmnt = resultSignSJPX03Model.getSmlr_Dgr_Cmnt();
                                String Enc_Rslt_Info = resultSignSJPX03Model.getEnc_Rslt_Info();
                                String consult = resultSignSJPX03Model.getConsult();
                                String content = resultSignSJPX03Model.getContent();

                                // Turning null or empty fields into "" means the map never holds
                                // null and equalsIgnoreCase below cannot throw.
                                if (TextUtils.isEmpty(Cmp_Rslt_Ind)) {
                                    Cmp_Rslt_Ind = "";
                                }
                                if (TextUtils.isEmpty(Smlr_Dgr_Cmnt)) {
                                    Smlr_Dgr_Cmnt = "";
                                }
                                if (TextUtils.isEmpty(Enc_Rslt_Info)) {
                                    Enc_Rslt_Info = "";
                                }
                                if (TextUtils.isEmpty(consult)) {
                                    consult = "";
                                }
                                if (TextUtils.isEmpty(content)) {
                                    content = "";
                                }
                                String image = a.a.a.cobp_isfxdf.cobp_d32of(result.getFaceInfoImgByte());

                                Map account = new HashMap();
                                account.put("Smlr_Dgr_Cmnt", Smlr_Dgr_Cmnt);
                                account.put("Enc_Rslt_Info", Enc_Rslt_Info);
                                account.put("Cmp_Rslt_Ind", Cmp_Rslt_Ind);
                                // The image string is URL-encoded before it goes into the map, so
                                // the response carries it in escaped form.
                                account.put("image", URLEncoder.encode(image));
                                cobp_nseilw serviceInfo = (cobp_nseilw) b.a.a.cobp_d32of.cobp_isfxdf(account);

                                ReGroupMsg rMessage = null;
                                // Any case of "success" counts: "SUCCESS" gives the fixed code
                                // "000000000000" with a fixed message. Anything else, including
                                // "", passes the SDK's consult and content on as the code and
                                // message.
                                if (Cmp_Rslt_Ind.equalsIgnoreCase("success")) {
                                    rMessage = new ReGroupMsg("", "", "", "000000000000", "\u4eba\u8138\u4fe1\u606f\u6821\u9a8c\u6210\u529f", "");
                                } else {
                                    rMessage = new ReGroupMsg("", "", "", consult, content, "");
                                }
                                // The response is put together the same way as in reGroupRespData,
                                // but with the real comparison fields in place of empty ones.
                                b.a.a.cobp_d32of ptl = rMessage.getBodyInfo(serviceInfo, (cobp_nseilw) b.a.a.cobp_d32of.cobp_isfxdf(rMessage));
                                callback.cobp_d32of(ptl.cobp_d32of());
                            }
                        });
                    }
                } else if (action.equals("faceIdentifyWithCstId")) {
                    // CstId is read only for this branch and may be null or empty.
                    String CstId = params.cobp_whifwale("CstId");
                    // All three native checks must be true, in this order, or recognition is not
                    // started and no callback follows.
                    if (CloudJsHelper.nativeVerify(context, CstId) && CloudJsHelper.nativeCheckAccess(context, cst_nm) && CloudJsHelper.nativeIsAllowed(context, Crdt_No)) {
                        // An empty or null CstId is sent as the literal "CstId". The other
                        // placeholders match the first branch.
                        mIdentityVerifyController.startFaceRecognitionForCCB(
                                context,
                                TextUtils.isEmpty(CstId) ? "CstId" : CstId,
                                TextUtils.isEmpty(commAuthFields) ? "\u901a\u7528\u900f\u4f20\u5b57\u6bb5" : commAuthFields,
                                cst_nm,
                                Crdt_No,
                                TextUtils.isEmpty(phone) ? "\u624b\u673a\u53f7\u7801" : phone,
                                faceInfoImage,
                                new CcbUploadIDcardHelper.ISignContractResultListener() {
                                    @Override
                                    public void openFinish(boolean isSucc, SignContractSJPX03Model resultSignSJPX03Model) {
                                        // As in the first branch, a null result toasts and leaves
                                        // the callback uncalled.
                                        if (resultSignSJPX03Model == null) {
                                            ToastUtil.show(context, "\u4eba\u8138\u6821\u9a8c\u7ed3\u679c\u4fe1\u606f\u8fd4\u56de\u4e3a\u7a7a");
                                            return;
                                        }
                                        String Cmp_Rslt_Ind = resultSignSJPX03Model.getCmp_Rslt_Ind();
                                        String Smlr_Dgr_Cmnt = resultSignSJPX03Model.getSmlr_Dgr_Cmnt();
                                        String Enc_Rslt_Info = resultSignSJPX03Model.getEnc_Rslt_Info();
                                        String consult = resultSignSJPX03Model.getConsult();
                                        String content = resultSignSJPX03Model.getContent();

                                        // These are the same normalisations as in the first
                                        // branch, so both branches build identical response
                                        // shapes.
                                        if (TextUtils.isEmpty(Cmp_Rslt_Ind)) {
                                            Cmp_Rslt_Ind = "";
                                        }
                                        if (TextUtils.isEmpty(Smlr_Dgr_Cmnt)) {
                                            Smlr_Dgr_Cmnt = "";
                                        }
                                        if (TextUtils.isEmpty(Enc_Rslt_Info)) {
                                            Enc_Rslt_Info = "";
                                        }
                                        if (TextUtils.isEmpty(consult)) {
                                            consult = "";
                                        }
                                        if (TextUtils.isEmpty(content)) {
                                            content = "";
                                        }

                                        String image = a.a.a.cobp_isfxdf.cobp_d32of(result.getFaceInfoImgByte());

                                        Map account = new HashMap();
                                        account.put("Smlr_Dgr_Cmnt", Smlr_Dgr_Cmnt);
                                        account.put("Enc_Rslt_Info", Enc_Rslt_Info);
                                        account.put("Cmp_Rslt_Ind", Cmp_Rslt_Ind);
                                        account.put("image", URLEncoder.encode(image));
                                        cobp_nseilw serviceInfo = (cobp_nseilw) b.a.a.cobp_d32of.cobp_isfxdf(account);

                                        ReGroupMsg rMessage = null;
                                        // This applies the same success test as the first branch:
                                        // a case-insensitive "success" maps to "000000000000", and
                                        // otherwise consult and content become the code and
                                        // message.
                                        if (Cmp_Rslt_Ind.equalsIgnoreCase("success")) {
                                            rMessage = new ReGroupMsg("", "", "", "000000000000", "\u4eba\u8138\u4fe1\u606f\u6821\u9a8c\u6210\u529f", "");
                                        } else {
                                            rMessage = new ReGroupMsg("", "", "", consult, content, "");
                                        }
                                        b.a.a.cobp_d32of ptl = rMessage.getBodyInfo(serviceInfo, (cobp_nseilw) b.a.a.cobp_d32of.cobp_isfxdf(rMessage));
                                        callback.cobp_d32of(ptl.cobp_d32of());
                                    }
                                });
                    }
                }
            }
        });
    }
}
