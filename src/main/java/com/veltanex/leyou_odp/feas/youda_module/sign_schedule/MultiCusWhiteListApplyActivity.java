/*
 * Collects the customer's own ID card photos, a relative's name, 18-character ID number and ID
 * card photos, the relationship type and up to three proof images, then submits them in one
 * request. Each image tap sets picType and opens a camera/album chooser. The returned photo passes
 * through onActivityResult and getWhichPic into requestPicUpload, whose callback stores the server
 * URL in the field that picType selects. picType is the shared state linking a tap to its later
 * upload result, so the chooser, the capture and the upload for one image are expected to run in
 * that order. After a successful submit, requestDeleteSign runs, and the screen closes only when
 * that second request succeeds.
 */
package com.veltanex.leyou_odp.feas.youda_module.sign_schedule;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.pop.CommonChoicePopwindow;
import com.veltanex.leyou_odp.feas.pop.ProveChoicePopwindow;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.UploadPLatEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 提交客户申请信息界面 (本人及亲属身份证、证明材料)
 */
public class MultiCusWhiteListApplyActivity extends BaseHttpActivity {
    /**
     * Each ID card slot pairs a preview ImageView with a delete icon; the icon is shown after a
     * successful upload and hidden again when the slot is cleared.
     */
    private ImageView ivIdCardFrontMyself;
    private ImageView ivIdCardFontDeleteMyself;
    private ImageView ivIdCardBackMyself;
    private ImageView ivIdCardBackDeleteMyself;
    private EditText etNameRelatives;
    private EditText etIdNoRelatives;
    private ImageView ivIdCardFrontRelatives;
    private ImageView ivIdCardFontDeleteRelatives;
    private ImageView ivIdCardBackRelatives;
    private ImageView ivIdCardBackDeleteRelatives;
    private TextView tvRelationship;
    private LinearLayout layoutChildren;//子女身份证信息及其证明
    private LinearLayout layoutSpouse;//配偶身份证信息及其证明
    private LinearLayout layoutOther;//其他亲属身份证信息及其证明
    /**
     * Three-column grid of proof images backed by proveImgList, whose last entry is the add tile
     * while fewer than three images are present.
     */
    private RecyclerView gvProveImg;
    private ProveGvAdapter proveGvAdapter;

    private TextView tvExamples;
    /**
     * Server URLs of the four ID card sides; null before any upload and empty after a delete, and
     * submit treats both as missing.
     */
    private String myIdUrlFront;
    private String myIdUrlBack;
    private String relativesIdUrlFront;
    private String relativesIdUrlBack;

    /**
     * Request codes passed to the camera and album launches and matched again in onActivityResult.
     */
    private static final int CAMERA = 1;
    private static final int ALBUM = 2;
    /**
     * Holds a PicType name or the literal "prove_img"; it is set on each tap and read later by
     * getWhichPic and by the upload callback to decide where the result goes.
     */
    private String picType;
    /**
     * Temp file path the camera writes to; set just before each camera launch and deleted once the
     * photo has been read.
     */
    private String cameraPhtotPath;//拍照路径
    /**
     * Only proof images whose upload succeeded, each with its local file and server URL; submit
     * joins these URLs, so a grid entry with no matching record here is not sent.
     */
    private List<PicUploadBean> proveResultList = new ArrayList<>();//证明图片集合
    /**
     * Grid entries, including the add tile; an entry is added before its upload starts, so this
     * list can hold pictures that proveResultList lacks.
     */
    private List<PicBean> proveImgList = new ArrayList<>();//证明图片集合

    /**
     * The names of these constants are stored in picType and compared as strings in the upload
     * callback.
     */
    enum PicType {
        MY_FRONT, MY_BACK, RELATIVES_FRONT, RELATIVES_BACK
    }

    /**
     * Binds all views and builds the proof grid, then wires every tap: photo slots and the add
     * tile go to changePicPop, delete icons reset a slot, and the relationship text opens
     * changeProvePop.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_cus_white_list_apply);
        setActionBarTitle("提交客户申请信息");
        ivIdCardFrontMyself = (ImageView) findViewById(R.id.iv_id_card_front_myself);
        ivIdCardFontDeleteMyself = (ImageView) findViewById(R.id.iv_id_card_font_delete_myself);
        ivIdCardBackMyself = (ImageView) findViewById(R.id.iv_id_card_back_myself);
        ivIdCardBackDeleteMyself = (ImageView) findViewById(R.id.iv_id_card_back_delete_myself);
        etNameRelatives = (EditText) findViewById(R.id.et_name_relatives);
        etIdNoRelatives = (EditText) findViewById(R.id.et_id_no_relatives);
        ivIdCardFrontRelatives = (ImageView) findViewById(R.id.iv_id_card_front_relatives);
        ivIdCardFontDeleteRelatives = (ImageView) findViewById(R.id.iv_id_card_font_delete_relatives);
        ivIdCardBackRelatives = (ImageView) findViewById(R.id.iv_id_card_back_relatives);
        ivIdCardBackDeleteRelatives = (ImageView) findViewById(R.id.iv_id_card_back_delete_relatives);
        tvRelationship = (TextView) findViewById(R.id.tv_relationship);
        gvProveImg = (RecyclerView) findViewById(R.id.rev_imgs);
        layoutChildren = (LinearLayout) findViewById(R.id.layout_children);
        layoutSpouse = (LinearLayout) findViewById(R.id.layout_spouse);
        layoutOther = (LinearLayout) findViewById(R.id.layout_other);
        tvExamples = (TextView) findViewById(R.id.tv_examples);

        // The grid shows three images per row, the same number as the cap enforced in getWhichPic.
        gvProveImg.setLayoutManager(new GridLayoutManager(MultiCusWhiteListApplyActivity.this, 3));
        initAdapter();

        ivIdCardFrontMyself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // picType must be set before the chooser opens because the later upload callback
                // reads it to know which slot receives the URL.
                picType = PicType.MY_FRONT.name();
                changePicPop();
            }
        });
        ivIdCardBackMyself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picType = PicType.MY_BACK.name();
                changePicPop();
            }
        });
        ivIdCardFrontRelatives.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picType = PicType.RELATIVES_FRONT.name();
                changePicPop();
            }
        });
        ivIdCardBackRelatives.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picType = PicType.RELATIVES_BACK.name();
                changePicPop();
            }
        });
        //删除我的身份证正面照
        ivIdCardFontDeleteMyself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the URL is what makes submit reject the form again; the placeholder
                // drawable restores the empty look.
                myIdUrlFront = "";
                ivIdCardFrontMyself.setImageResource(R.drawable.id_front_icon);
                ivIdCardFontDeleteMyself.setVisibility(View.GONE);
            }
        });
        //删除我的身份证反面照
        ivIdCardBackDeleteMyself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIdUrlBack = "";
                ivIdCardBackMyself.setImageResource(R.drawable.id_back_icon);
                ivIdCardBackDeleteMyself.setVisibility(View.GONE);
            }
        });
        //删除亲属的身份证正面照
        ivIdCardFontDeleteRelatives.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativesIdUrlFront = "";
                ivIdCardFrontRelatives.setImageResource(R.drawable.id_front_icon);
                ivIdCardFontDeleteRelatives.setVisibility(View.GONE);
            }
        });
        //删除亲属的身份证反面照
        ivIdCardBackDeleteRelatives.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativesIdUrlBack = "";
                ivIdCardBackRelatives.setImageResource(R.drawable.id_back_icon);
                ivIdCardBackDeleteRelatives.setVisibility(View.GONE);
            }
        });
        tvRelationship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeProvePop();
            }
        });
        //查看拍照示例
        tvExamples.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.showExamplesDialog(MultiCusWhiteListApplyActivity.this);
            }
        });

        // Checks run in screen order and stop at the first failure with a single message; the ID
        // number must be exactly 18 characters, so a 17-character entry is rejected before any
        // request.
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(myIdUrlFront)) {
                    UiUtils.showCrouton(getActivity(), "请上传本人身份证照片正面照");
                    return;
                }
                if (TextUtils.isEmpty(myIdUrlBack)) {
                    UiUtils.showCrouton(getActivity(), "请上传本人身份证照片反面照");
                    return;
                }
                if (TextUtils.isEmpty(etNameRelatives.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写姓名");
                    return;
                }
                if (TextUtils.isEmpty(etIdNoRelatives.getText().toString()) || etIdNoRelatives.getText().toString().length() != 18) {
                    UiUtils.showCrouton(getActivity(), "请正确填写身份证号");
                    return;
                }
                if (TextUtils.isEmpty(relativesIdUrlFront)) {
                    UiUtils.showCrouton(getActivity(), "请上传亲属身份证照片正面照");
                    return;
                }
                if (TextUtils.isEmpty(relativesIdUrlBack)) {
                    UiUtils.showCrouton(getActivity(), "请上传亲属身份证照片反面照");
                    return;
                }
                // Counts only uploaded proofs; a picture still uploading, or one whose upload
                // failed, shows in the grid but does not satisfy this check.
                if (proveResultList.size() == 0) {
                    UiUtils.showCrouton(getActivity(), "请上传证明材料");
                    return;
                }

                // Progress stays visible until one of the callbacks hides it.
                setProgressShown(true);
                Map<String, String> map = new HashMap<>();
                // colaNum, colaName and colaLinkman come from saved settings and fall back to
                // empty strings when unset.
                map.put("userId", AppContext.getInstance().getPlatUserId());
                map.put("name", etNameRelatives.getText().toString());
                map.put("idCard", etIdNoRelatives.getText().toString());
                map.put("colaNum", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
                map.put("colaName", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.LOGIN_NAME, ""));
                map.put("colaLinkman", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.LINKMAN, ""));

                // Front and back URLs are joined with a comma, front first: "u1" and "u2" give
                // "u1,u2".
                map.put("idcardImg", myIdUrlFront + "," + myIdUrlBack);
                map.put("kinshipImga", relativesIdUrlFront + "," + relativesIdUrlBack);
                // Sends the displayed relationship label as it stands; before any choice this is
                // whatever text the layout gives the view.
                map.put("kinshipType", tvRelationship.getText().toString());
                // Joins proof URLs with commas and no trailing separator: for netUrls a, b, c the
                // loop builds "a", then "a,b", then "a,b,c".
                StringBuilder imgs = new StringBuilder();
                for (int i = 0; i < proveResultList.size(); i++) {
                    if (imgs.length() != 0) {
                        imgs.append(",");
                    }
                    imgs.append(proveResultList.get(i).netUrl);
                }
                map.put("kinshipImgb", imgs.toString());
                RetrfitUtil.getRetrfitInstance(mContext).
                        create(API.ApiWhiteNameListAplly.class).
                        getCall(map
                        ).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {

                    @Override
                    public void onApiSuccess(BaseEntity data) {
                        // After the success message the delete-sign request runs; the screen does
                        // not close here but only when that request succeeds.
                        setProgressShown(false);
                        // Posts plain string events, so screens subscribed to these strings can
                        // close or refresh their amount.
                        EventBus.getDefault().post("YouyunSignStepTwoActivity_FINISH_TAG");
                        EventBus.getDefault().post("YouyunSignStepOneActivity_FINISH_TAG");
                        EventBus.getDefault().post("MyWalletActivity_REFRESH_AMOUNT");
                        UiUtils.showCrouton(getActivity(), "提交成功，请等待审核结果");
                        //调用解约接口
                        requestDeleteSign();
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        // On failure the form keeps its entries, so the user can submit again.
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                });
            }
        });

    }

    /**
     * 删除签约，成功后关闭界面
     */
    private void requestDeleteSign() {
        // Sends only colaNum, read from the same USER_NAME setting used in the submit map.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("colaNum", PreferenceSettings.getSettingString(MultiCusWhiteListApplyActivity.this, PreferenceSettings.SettingsField.USER_NAME, ""));
        RetrfitUtil.getRetrfitInstance(mContext).
                create(API.YouyunContractDelete.class).
                getCall(map
                ).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {

            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                // Posts the wallet refresh again after the second request, then closes through
                // finishAfterCrouton.
                EventBus.getDefault().post("MyWalletActivity_REFRESH_AMOUNT");
                finishAfterCrouton();
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                // On failure the activity stays open even though the apply request already
                // succeeded.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });
    }

    //已上传的证明图片
    public class PicUploadBean {
        /**
         * Local file used to match this record to its grid entry when an image is deleted or
         * replaced; netUrl is the server URL sent on submit.
         */
        public File file;
        public String netUrl;

        public PicUploadBean(File file, String netUrl) {
            this.file = file;
            this.netUrl = netUrl;
        }
    }

    /**
     * Rebuilds the proof grid with only the add tile. It clears both proveImgList and
     * proveResultList.
     */
    private void initAdapter() {
        // Both lists are reset together, so a relationship change drops all earlier proofs, both
        // those shown and those uploaded.
        proveImgList.clear();
        proveResultList.clear();
        proveImgList.add(new PicBean());
        // A new adapter is built on each call, so the listeners below are registered again each
        // time.
        proveGvAdapter = new ProveGvAdapter(proveImgList);
        gvProveImg.setAdapter(proveGvAdapter);
        proveGvAdapter.setOnPicChooseListener(new ProveGvAdapter.onPicChooseListener() {
            @Override
            public void onPicChoose() {
                // This tag sends the chosen photo to the proof grid rather than to an ID slot.
                picType = "prove_img";
                changePicPop();
            }
        });
        proveGvAdapter.setOnPicDelListener(new ProveGvAdapter.onPicDelListener() {
            @Override
            public void onPicDel(int position) {
                // If the list no longer ends with the add tile, it is restored so the user can
                // still pick a picture.
                removeProveResult(proveImgList.get(position).file);
                proveImgList.remove(position);
                // Deleting p2 from [p1, p2, p3] leaves [p1, p3]; its last entry has a file, so a
                // tile is appended, giving [p1, p3, add]. Deleting p1 from [p1, add] leaves [add],
                // and nothing is added.
                if (proveImgList.size() == 0 || proveImgList.get(proveImgList.size() - 1).file != null) {
                    proveImgList.add(new PicBean());
                }
                proveGvAdapter.notifyDataSetChanged();
            }
        });

    }

    private void removeProveResult(File file) {
        // Walks backwards so that removing an index does not shift items not yet visited; every
        // record whose file equals the given one is removed, and a null argument matches none
        // because equals is called on the stored file.
        for (int i = proveResultList.size() - 1; i >= 0; i--) {
            if (proveResultList.get(i).file.equals(file)) {
                proveResultList.remove(i);
            }
        }
    }

    //选择照片来源(相机/相册)pop
    private void changePicPop() {
        // The chosen index selects the source: 0 starts the camera and 1 opens the gallery.
        List<String> list = new ArrayList<>();
        list.add("相机");
        list.add("选择相册照片");
        final CommonChoicePopwindow popupWindow_manage_offline = new CommonChoicePopwindow(getActivity(), "", list, new CommonChoicePopwindow.PopChoiceClickListener() {
            @Override
            public void onItemClick(int positon) {
                switch (positon) {
                    case 0: {//相机
                        // From Android 6.0 the camera permission is checked at runtime; when it is
                        // missing, this call only requests it with code 100 and launches nothing.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            //先判断是否已经有相机权限
                            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                                //申请相机权限
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 100);
                            } else {
                                // A fresh temp path is generated for each launch and kept in
                                // cameraPhtotPath so onActivityResult can read the capture.
                                cameraPhtotPath = UiUtils.getTempCamPath(getActivity());
                                UiUtils.startCamera(getActivity(), CAMERA, cameraPhtotPath);
                            }
                        } else {
                            cameraPhtotPath = UiUtils.getTempCamPath(getActivity());
                            UiUtils.startCamera(getActivity(), CAMERA, cameraPhtotPath);
                        }
                    }
                    break;
                    case 1: {//相册
                        // The storage permission is checked only on API 23 through 29; below that
                        // it is granted at install, and from API 30 the pick intent is launched
                        // without checking it.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
                            //先判断是否已经有写存储卡的权限
                            int checkCallPhonePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            // When the permission is missing, it is requested with code 104 and
                            // nothing is opened in this call.
                            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                                //申请存储卡权限
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
                            } else {
                                // ACTION_PICK on the media store images URI, with an image type,
                                // lets the user choose a gallery picture, which is delivered under
                                // request code ALBUM.
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                intent.setType("image/*");
                                startActivityForResult(intent, ALBUM);
                            }
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startActivityForResult(intent, ALBUM);
                        }

                    }
                    break;

                }
            }
        });
        // The show is posted to the root view so it runs from the main queue once the view is
        // attached and has a window token.
        findViewById(R.id.fragment).post(new Runnable() {
            @Override
            public void run() {
                popupWindow_manage_offline.showAtLocation((View) findViewById(R.id.fragment), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    //选择与亲属的关系(類型)pop
    private void changeProvePop() {
        List<String> list = new ArrayList<>();
        list.add("子女");
        list.add("配偶");
        list.add("其他亲属");
        final ProveChoicePopwindow popupWindow_manage_offline = new ProveChoicePopwindow(getActivity(), "请选择与您的关系", list, new ProveChoicePopwindow.PopChoiceClickListener() {
            @Override
            public void onItemClick(int positon) {
                // Each choice calls initAdapter first, so changing the relationship, even to the
                // same one, clears all proof images; it then shows only the matching hint layout.
                switch (positon) {
                    case 0://子女
                        initAdapter();
                        tvRelationship.setText("子女");
                        layoutChildren.setVisibility(View.VISIBLE);
                        layoutSpouse.setVisibility(View.GONE);
                        layoutOther.setVisibility(View.GONE);
                        break;
                    case 1://配偶
                        initAdapter();
                        tvRelationship.setText("配偶");
                        layoutChildren.setVisibility(View.GONE);
                        layoutSpouse.setVisibility(View.VISIBLE);
                        layoutOther.setVisibility(View.GONE);
                        break;
                    case 2://其他亲属
                        initAdapter();
                        tvRelationship.setText("其他亲属");
                        layoutChildren.setVisibility(View.GONE);
                        layoutSpouse.setVisibility(View.GONE);
                        layoutOther.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        findViewById(R.id.fragment).post(new Runnable() {
            @Override
            public void run() {
                popupWindow_manage_offline.showAtLocation((View) findViewById(R.id.fragment), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored, leaving picType and the URL fields unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        Bitmap photo = null;
        switch (requestCode) {
            case CAMERA:
                // Without a stored path there is no capture file to read.
                if (TextUtils.isEmpty(cameraPhtotPath)) {
                    return;
                }
                photo = UiUtils.getBitmapFromCamer(cameraPhtotPath);
                // 60 is passed as the save quality; the temp capture is deleted only after
                // getWhichPic has written its own copy.
                getWhichPic(photo, 60);
                UiUtils.deleteSingleFile(cameraPhtotPath);
                break;
            case ALBUM:
                // A null intent carries no picked image, so nothing is decoded.
                if (intent == null) {
                    return;
                }
                photo = UiUtils.getBitmapFromAlbum(getActivity(), intent);
                getWhichPic(photo, 60);
                break;
        }
    }

    /**
     * 根据类型将照片上传回显
     *
     * @param bm 照片bitmap
     * @param i  质量
     */
    private void getWhichPic(Bitmap bm, int i) {
        // A null bitmap means reading the photo failed; nothing is saved or uploaded.
        if (bm == null) {
            UiUtils.showCrouton(getActivity(), "照片获取失败");
            return;
        }
        Bitmap bitmap = UiUtils.compressImage(bm);
        // The compressed bitmap is saved under a name made unique by the current time in
        // milliseconds; a null file stops the flow without a message.
        final File file = UiUtils.saveMyBitmap("oneStoreOneCodeSetup" + System.currentTimeMillis(), ".jpg", bitmap, i, getActivity());
        if (file == null) {
            return;
        }
        // Proof images go into the grid before their upload; ID photos appear only once the upload
        // returns.
        if (TextUtils.equals(picType, "prove_img")) {
            PicBean picBean = new PicBean();
            // The grid keeps the original bitmap, not the compressed one that was saved.
            picBean.bm = bm;
            picBean.file = file;
            // With fewer than three entries the picture is inserted just before the last one:
            // [add] becomes [p1, add], then [p1, p2, add]. At three entries index 2 is
            // overwritten, so [p1, p2, add] becomes [p1, p2, p3], and a further photo replaces p3
            // and drops p3's upload record.
            if (proveImgList.size() < 3) {
                proveImgList.add(proveImgList.size() - 1, picBean);
            } else {
                removeProveResult(proveImgList.get(2).file);
                proveImgList.set(2, picBean);
            }
            proveGvAdapter.notifyDataSetChanged();
        }
        // Every picType is uploaded; the callback decides where the URL goes.
        requestPicUpload(file);
        D.loge("com.veltanex", "保存照片路径===>" + file.getAbsolutePath());
    }

    private void requestPicUpload(final File file) {
        setProgressShown(true);
        Map<String, RequestBody> params = new HashMap<>();
        // The part carries the saved file's bytes with media type image/jpg.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The key embeds the filename in the part header, a common Retrofit idiom that sends the
        // part with name "file" and the saved file's name as its filename.
        params.put("file\"; filename=\"" + file.getName(), fileBody);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class).myUpload(params).enqueue(new MyRetrfitCallback<UploadPLatEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadPLatEntity data) {
                setProgressShown(false);
                // Routing uses picType as it stands when the response arrives; each matching
                // branch stores fullUrl, loads the image into its slot and reveals the delete
                // icon.
                if (TextUtils.equals(picType, PicType.MY_FRONT.name())) {
                    myIdUrlFront = data.data.fullUrl;
                    ivIdCardFontDeleteMyself.setVisibility(View.VISIBLE);
                    PicassoUtils.loadImg(data.data.fullUrl, ivIdCardFrontMyself);
                }
                if (TextUtils.equals(picType, PicType.MY_BACK.name())) {
                    myIdUrlBack = data.data.fullUrl;
                    PicassoUtils.loadImg(data.data.fullUrl, ivIdCardBackMyself);
                    ivIdCardBackDeleteMyself.setVisibility(View.VISIBLE);
                }
                if (TextUtils.equals(picType, PicType.RELATIVES_FRONT.name())) {
                    relativesIdUrlFront = data.data.fullUrl;
                    PicassoUtils.loadImg(data.data.fullUrl, ivIdCardFrontRelatives);
                    ivIdCardFontDeleteRelatives.setVisibility(View.VISIBLE);
                }
                if (TextUtils.equals(picType, PicType.RELATIVES_BACK.name())) {
                    relativesIdUrlBack = data.data.fullUrl;
                    PicassoUtils.loadImg(data.data.fullUrl, ivIdCardBackRelatives);
                    ivIdCardBackDeleteRelatives.setVisibility(View.VISIBLE);
                }
                if (TextUtils.equals(picType, "prove_img")) {
                    // Only here does a proof count for submit; the record keeps the file so a
                    // later delete or replacement can find it.
                    proveResultList.add(new PicUploadBean(file, data.data.fullUrl));
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                // Failure leaves the URL fields unchanged, and a proof already added to the grid
                // stays shown with no upload record.
                String error = "error==>" + errorMsg;
                UiUtils.showCrouton(getActivity(), error);
            }
        });
    }

    /**
     * Grid entry for a proof image; the no-argument constructor makes the add tile, whose null
     * file is how the delete handler recognizes it.
     */
    public class PicBean {
        public Bitmap bm;
        public File file;

        public PicBean() {

        }

        public PicBean(Bitmap bm, File file) {
            this.bm = bm;
            this.file = file;
        }
    }
}
