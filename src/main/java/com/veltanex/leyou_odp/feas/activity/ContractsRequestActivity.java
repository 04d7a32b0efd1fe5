/*
 * Runs the agreement-application screen: it fetches an agreement's sections from the server and
 * shows each section as a block of rows (read-only values, single-choice and multi-choice options,
 * photo slots), then lets the user toggle options, photograph slots, sign and submit. The
 * CONTACTDETAIL branch of onHttpSuccess fills zkContact, the group indices and the index-aligned
 * applyUpPhotoEntityList, then builds the views through createZkContactView and createContactView;
 * option taps and captured photos rebuild the section views from zkContact. Submitting starts a
 * chain of requestNetworkUpPic calls, where the click handler and the upload callback share the
 * upPhotoNum cursor and the isUpQmFile flag so that pending photos go first and the signature goes
 * last. Once the signature URL is known, upAgreementUp checks the selections, serialises them and
 * the photo list to JSON strings and calls requestNetworkSubmit. In preview mode the submit button
 * opens the signing screen instead.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.AggrementApplyEntity;
import com.veltanex.leyou_odp.feas.response.AggrementApplyUpConOptEntity;
import com.veltanex.leyou_odp.feas.response.AggrementApplyUpPhotoEntity;
import com.veltanex.leyou_odp.feas.response.AgreementDetailEntity;
import com.veltanex.leyou_odp.feas.response.UploadEntity;
import com.veltanex.leyou_odp.feas.response.UploadPLatEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.ImageUtil;
import com.veltanex.leyou_odp.feas.tools.ObserveScrollView;
import com.veltanex.leyou_odp.feas.tools.QmEvent;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

//协议申请
public class ContractsRequestActivity extends BaseHttpActivity {

    /**
     * Temporary file the camera writes into. onActivityResult reads the capture from it and then
     * deletes it, so it only has to live from the camera launch to the result.
     */
    private String cameraPhtotPath;//图片资源地址
    private String phtotPath;//图片资源地址

    //传入终端协议Id的键
    public static final String TYPE = "type";
    public static final String ISQM = "is_qm";

    private ObserveScrollView scrollView;
    private LinearLayout allLayout;//整体添加的布局
    private View allView;
    /**
     * Sections returned by the detail request. Each entry carries a type code ("3", "4", "5", "8"
     * and so on) and a contactList of rows. The row objects hold the UI state too (isChoose, file,
     * bitmap, isChangePhoto), so rebuilding the views from this list keeps selections and
     * captures.
     */
    private List<AggrementApplyEntity.ZkContact> zkContact;//中控通讯录列表集合
    /**
     * Rebuilt from scratch on each upAgreementUp call from the chosen rows of the type "4" group,
     * then serialised as conOptList.
     */
    private List<AggrementApplyUpConOptEntity> applyUpConOptEntityList = new ArrayList<>();//平台协议选择项集合，非必选项
    /**
     * Rebuilt on each upAgreementUp call from the chosen rows of both the type "3" and type "8"
     * groups, then serialised together as conReqChoiceList.
     */
    private List<AggrementApplyUpConOptEntity> applyUpConOptEntityList2 = new ArrayList<>();//平台协议选择项集合，必选项
    /**
     * One entry per photo slot of the type "5" group, kept in the same order as that group's
     * contactList so index j refers to slot j everywhere. An empty path means the slot has no
     * uploaded picture yet. It is sent as pictureList.
     */
    private List<AggrementApplyUpPhotoEntity> applyUpPhotoEntityList = new ArrayList<>();//上传店主照片集合
    /**
     * Index of the type "5" group in zkContact. It stays 0 if no such group arrives, so the upload
     * code then reads group 0.
     */
    private int photoPosition;//上传照片的整体集合下标
    private int conOptPosition = -1;//协议选项集合下标
    private int conOptPosition2 = -1;//协议二选一项集合下标
    private int conOptPosition3 = -1;//协议多选一项集合下标-追加营销方案
    /**
     * Cursor shared by the submit click and the upload callback. The click leaves it on the slot
     * whose file is being uploaded, and the callback writes the returned URL into
     * applyUpPhotoEntityList at this index before it looks for the next slot.
     */
    private int upPhotoNum;//上传第几张照片
    /**
     * Group index and row index of the photo slot the user last tapped. getWhichPic attaches the
     * captured file to zkContact at these two indices, so they must be set before the camera
     * opens.
     */
    private int upPhotoPosition1;//上传照片的整体集合下标1
    private int upPhotoPosition2;//上传照片的整体集合下标2
    /**
     * Set to true just before the signature file is uploaded, so the upload callback treats the
     * returned URL as the signature and goes on to submit. It is cleared again once that URL is
     * used.
     */
    private boolean isUpQmFile;//是否上传签名照片
    private ImageView bigPhoto;//查看大图
    private LinearLayout bigPhotoLayout;//查看大图点击
    private String contractId;//终端协议Id
    /**
     * Last scroll offsets reported by the scroll listener, restored after each full rebuild of the
     * section views so the list does not jump back to the top.
     */
    private int x, y;

    private DisplayImageOptions optionsThumbNail;
    /**
     * Signature image delivered through QmEvent. Submitting is refused while this is null.
     */
    private File qmFile;//签名照片文件
    private String cuscontractKey = "";
    /**
     * Signature URL that upAgreementUp stores here and requestNetworkSubmit sends as personSign.
     */
    private String qmStr;

    private TextView tvSubmit;
    private LinearLayout qmLayout;
    private TextView tvQm;
    private ImageView qmImg;

    /**
     * Turns true once any photo slot is shown with a picture from an earlier agreement. It is only
     * ever set to true, and it picks which of the two upload strategies the submit click and the
     * upload callback follow.
     */
    private boolean isHaveLastPhoto;//是否有上次签订的协议照片
    /**
     * Tapped row indices kept as strings. Empty means nothing tapped yet and is parsed as -1 when
     * passed to createZkContactView, so no row matches.
     */
    private String chooseXyPosition;//平台协议二选一选择项下标
    private String chooseXyNoPosition;//平台协议二选一非选择项下标
    private String chooseXyPosition3;//平台协议多选一选择项下标3
    /**
     * URL of the uploaded signature. One callback path reuses it to submit without sending the
     * signature again.
     */
    private String qmPhotoPath;//签名照片地址
    /**
     * Maximum number of type "4" options, replaced by the server value. upAgreementUp runs it
     * through Integer.parseInt, so it must be a plain decimal integer string.
     */
    private String conOptSelect = "0";//非必选项最多可选数量
    private boolean isChange1;
    /**
     * Read-only preview: the submit button opens the signing screen, the signature area stays
     * hidden and choice icons are not shown.
     */
    private boolean isPreView;//是否预览签署协议
    private String strFileName;

    /**
     * Scratch results of the latest capture in getWhichPic: the saved watermarked file and the
     * bitmap decoded back from it.
     */
    private File getFile;
    private Bitmap getBitmap;

    //终端详情配置条件
    private AgreementDetailEntity.Btn btnConParcel;

    /**
     * The intent is read in order: the button parcel picks the title, the preview flag is read
     * before initView so the right submit handler is installed, and the views exist before
     * requestNetwork so its response can fill them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aggrement_apply);
        EventBus.getDefault().register(this);
        setActionBarTitle("协议申请");
        // The parcel's btnName picks one of the fixed titles. A non-empty "titlename" extra,
        // applied in initView, replaces whichever title is set here.
        if (getIntent().getParcelableExtra("btncon") != null) {
            btnConParcel = getIntent().getParcelableExtra("btncon");
            switch (btnConParcel.btnName) {
                case "一键续签":
                    setActionBarTitle("原协议-续签");
                    break;
                case "变更协议":
                    setActionBarTitle("变更协议");
                    break;
                case "变更续签":
                    setActionBarTitle("变更原协议-续签");
                    break;
                default:
                    setActionBarTitle(getString(R.string.tab_user_xysq));
                    break;
            }
        }
        isPreView = getIntent().getBooleanExtra("singAgreementOnlyPreview", false);
        initView();
        requestNetwork();
    }

    /**
     * Receives the signature produced by QmActivity through EventBus, which this activity
     * registers for in onCreate and leaves in onDestroy. A null file keeps the previous preview
     * image but still clears qmFile.
     */
    @Subscribe
    public void onEventMainThread(QmEvent event) {
        qmFile = null;
        qmFile = event.getFile();
        if (qmFile != null) {
            qmImg.setImageBitmap(BitmapFactory.decodeFile(qmFile.getPath()));
        }
    }

    /**
     * Looks up the views and installs the click handlers. The submit button gets one of two
     * handlers, depending on whether the screen is a preview.
     */
    private void initView() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("titlename"))) {
            setActionBarTitle(getIntent().getStringExtra("titlename"));
        }
        scrollView = (ObserveScrollView) findViewById(R.id.activity_aggrement_apply_sv);
        // Stores the scroll offsets on every scroll so the rebuild code can call scrollTo with
        // them.
        scrollView.setScrollListener(new ObserveScrollView.ScrollListener() {
            @Override
            public void scrollOritention(int i, int i1, int i2, int i3) {
                x = i;
                y = i1;
            }
        });
        allLayout = (LinearLayout) findViewById(R.id.activity_aggrement_apply_layout);
        // Closes the large-photo overlay. Putting back a touch listener that returns false lets
        // the ScrollView handle touches again; opening a sample installs one that returns true,
        // which consumes touches and freezes scrolling.
        allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });

                bigPhoto.setVisibility(View.GONE);
                bigPhotoLayout.setVisibility(View.GONE);
            }
        });

        // Thumbnail options: the same placeholder while loading, for an empty URI and on failure;
        // images are sampled down by a power of two and decoded as RGB_565 (2 bytes per pixel
        // instead of 4); results are cached in memory and on disk.
        optionsThumbNail = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.moren)
                .showImageForEmptyUri(R.drawable.moren).showImageOnFail(R.drawable.moren)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();

        bigPhotoLayout = (LinearLayout) findViewById(R.id.activity_aggrement_apply_sample_layout);
        bigPhoto = (ImageView) findViewById(R.id.activity_aggrement_apply_sample);
        // Tapping the enlarged image closes the overlay and unfreezes scrolling, the same way a
        // tap on the section layout does.
        bigPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });

                bigPhoto.setVisibility(View.GONE);
                bigPhotoLayout.setVisibility(View.GONE);
            }
        });
        //申请点击
        qmLayout = (LinearLayout) findViewById(R.id.activity_aggrement_apply_qm_layout);
        tvQm = (TextView) findViewById(R.id.activity_aggrement_apply_qm);
        // On API 23 and later, opening the signature pad needs WRITE_EXTERNAL_STORAGE. If it is
        // missing, only the request (code 104) is made and the pad does not open on that tap. The
        // signed file comes back through QmEvent, not through onActivityResult.
        tvQm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
                    } else {
                        Intent intent = new Intent(mContext, QmActivity.class);
                        UiUtils.startActivity(getActivity(), intent);
                    }
                } else {
                    Intent intent = new Intent(mContext, QmActivity.class);
                    UiUtils.startActivity(getActivity(), intent);
                }
            }
        });
        qmImg = (ImageView) findViewById(R.id.activity_aggrement_apply_qm_img);
        tvSubmit = (TextView) findViewById(R.id.activity_aggrement_apply_submit);
        // Preview mode: the button forwards the list type, file path and title extras to
        // TimeCountPdfActivity with preview turned off and finishes this screen. The contract id
        // prefers the field, which holds the server id once details load, and falls back to the
        // "contract_id" extra.
        if (isPreView) {
            tvSubmit.setText("去签署");
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, TimeCountPdfActivity.class);
                    intent.putExtra("signAgreementListType", getIntent().getStringExtra("signAgreementListType"));
                    intent.putExtra("singAgreementOnlyPreview", false);
                    intent.putExtra("filepath", getIntent().getStringExtra("filepath"));
                    intent.putExtra("titlename", getIntent().getStringExtra("titlename"));
                    if (!TextUtils.isEmpty(contractId)) {
                        intent.putExtra("contract_id", contractId);
                    } else if (!TextUtils.isEmpty(getIntent().getStringExtra("contract_id"))) {
                        intent.putExtra("contract_id", getIntent().getStringExtra("contract_id"));
                    }
                    UiUtils.startActivity((Activity) mContext, intent);
                    finish();
                }
            });
        } else {
            // Submit handler. It does nothing until details with at least one section have loaded,
            // and it needs a signature. It never submits directly: it starts the upload chain that
            // requestNetworkUpPic's callback continues.
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //提交 签名 店主照片 协议项
                    if (zkContact != null && zkContact.size() > 0) {

                        // Without a signature file only the empty-signature message is shown and
                        // nothing is uploaded.
                        if (qmFile == null) {
                            UiUtils.showCrouton(getActivity(), getString(R.string.tab_user_xysq_dzqm_empty));

                        } else {
                            // 访问后台，存在没有返回成功的图片时，取出来上传
                            if (isHaveLastPhoto) {
                                // 判断是否有需要换新的图片保存到本地

                                boolean changePhoto = false;
                                // With earlier photos the list was filled at load time, one entry
                                // per slot, so an entry with an empty type or path marks a slot
                                // that still needs an upload.
                                for (int i = 0; i < applyUpPhotoEntityList.size(); i++) {
                                    if (TextUtils.isEmpty(applyUpPhotoEntityList.get(i).type) || TextUtils.isEmpty(applyUpPhotoEntityList.get(i).path)) {
                                        changePhoto = true;
                                    }
                                }
                                if (changePhoto) {
                                    // Finds the first slot that was replaced (isChangePhoto with a
                                    // new file) or is still empty with a captured file, uploads
                                    // that file and returns, leaving upPhotoNum on it. Example:
                                    // three slots where slot 1 has an empty path and a file; file
                                    // 1 is uploaded, and the callback stores its URL at index 1
                                    // and resumes the scan at slot 2.
                                    for (upPhotoNum = 0; upPhotoNum < zkContact.get(photoPosition).contactList.size(); upPhotoNum++) {
                                        if (zkContact.get(photoPosition).contactList.get(upPhotoNum).isChangePhoto && zkContact.get(photoPosition)
                                                .contactList.get(upPhotoNum).file != null) {
                                            requestNetworkUpPic(zkContact.get(photoPosition)
                                                    .contactList.get(upPhotoNum).file);
                                            return;
                                        } else if (TextUtils.isEmpty(applyUpPhotoEntityList.get(upPhotoNum).path) && zkContact.get(photoPosition)
                                                .contactList.get(upPhotoNum).file != null) {
                                            requestNetworkUpPic(zkContact.get(photoPosition)
                                                    .contactList.get(upPhotoNum).file);
                                            return;
                                        } else {
                                            // Reaching the last slot without finding anything to
                                            // upload means all photos are in place, so the
                                            // signature goes up next and its callback submits.
                                            if (upPhotoNum == zkContact.get(photoPosition).contactList.size() - 1) {
                                                isUpQmFile = true;
                                                requestNetworkUpPic(qmFile);
                                            }

                                        }
                                    }
                                } else {
                                    // Every slot already has an address, so only the signature is
                                    // uploaded.
                                    isUpQmFile = true;
                                    requestNetworkUpPic(qmFile);
                                }

                            } else {
                                // 所有图片没有返回成功，重新拍照上传
                                if (zkContact.get(photoPosition).contactList != null && zkContact.get(photoPosition).contactList.size() > 0) {

                                    // Equal sizes mean the list is aligned with the slots, so a
                                    // slot's entry can be read directly. The first slot with an
                                    // empty path and a captured file is uploaded, and the loop
                                    // stops with upPhotoNum on it.
                                    if (applyUpPhotoEntityList.size() == zkContact.get(photoPosition).contactList.size()) {
                                        for (upPhotoNum = 0; upPhotoNum < zkContact.get(photoPosition).contactList.size(); upPhotoNum++) {
                                            if (TextUtils.isEmpty(applyUpPhotoEntityList.get(upPhotoNum).path) && zkContact.get(photoPosition)
                                                    .contactList.get(upPhotoNum).file != null) {
                                                requestNetworkUpPic(zkContact.get(photoPosition)
                                                        .contactList.get(upPhotoNum).file);
                                                break;

                                            } else if (zkContact.get(photoPosition).contactList.get(upPhotoNum).isChangePhoto && TextUtils.isEmpty
                                                    (applyUpPhotoEntityList.get(upPhotoNum).path) && zkContact.get(photoPosition).contactList.get(upPhotoNum).file != null) {
                                                requestNetworkUpPic(zkContact.get(photoPosition)
                                                        .contactList.get(upPhotoNum).file);
                                                break;
                                            }
                                        }
                                        // The loop ran to the end without a break, so no photo is
                                        // pending: the signature is uploaded, and its callback
                                        // submits the agreement with the signature URL.
                                        if (upPhotoNum == zkContact.get(photoPosition).contactList.size()) {
                                            isUpQmFile = true;
                                            requestNetworkUpPic(qmFile);
                                        }
                                    } else {
                                        // The list is shorter than the slot count, so entries are
                                        // appended while walking the slots. Each slot adds an
                                        // empty-path entry named by its title, and the first slot
                                        // with a file is uploaded. The callback appends the rest.
                                        // If no slot has a file, the signature is uploaded after
                                        // the last entry.
                                        for (upPhotoNum = 0; upPhotoNum < zkContact.get(photoPosition).contactList.size(); upPhotoNum++) {
                                            if (zkContact.get(photoPosition).contactList.get(upPhotoNum).file != null) {

                                                AggrementApplyUpPhotoEntity photoEntity = new AggrementApplyUpPhotoEntity();
                                                photoEntity.path = "";//未签名的图片
                                                photoEntity.type = zkContact.get(photoPosition).contactList.get(upPhotoNum).title;
                                                applyUpPhotoEntityList.add(photoEntity);

                                                requestNetworkUpPic(zkContact.get(photoPosition)
                                                        .contactList.get(upPhotoNum).file);
                                                break;
                                            } else {

                                                AggrementApplyUpPhotoEntity photoEntity = new AggrementApplyUpPhotoEntity();
                                                photoEntity.path = "";//未签名的图片
                                                photoEntity.type = zkContact.get(photoPosition).contactList.get(upPhotoNum).title;
                                                applyUpPhotoEntityList.add(photoEntity);
                                                //存入空的数据，防止数据不全
                                                if (upPhotoNum == zkContact.get(photoPosition).contactList.size() - 1) {
                                                    isUpQmFile = true;
                                                    requestNetworkUpPic(qmFile);
                                                }
                                            }
                                        }

                                    }
                                } else {
                                    // The photo group has no slots, so only the signature is sent.
                                    // isUpQmFile stays false here; the callback's branch for an
                                    // empty slot list treats the URL as the signature.
                                    requestNetworkUpPic(qmFile);
                                }
                            }
                        }
                    }


                }
            });
        }

    }

    /**
     * Adds nothing beyond the superclass call. The built rows and the upload fields are left as
     * they are.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds the detail query. A later put replaces an earlier one for the same key, so
     * "contract_id" wins over the TYPE extra and, when a button parcel is present, is always what
     * gets sent. The signAgreement extras win over the parcel for conType and applyType.
     */
    private void requestNetwork() {
        Map<String, String> params = new HashMap<>();
        // type(终端协议Id)
        contractId = getIntent().getStringExtra(TYPE);
        String cotractId = getIntent().getStringExtra("contract_id");
        if (!TextUtils.isEmpty(contractId)) {
            params.put("contractId", getIntent().getStringExtra(TYPE));
        }
        if (!TextUtils.isEmpty(cotractId)) {
            params.put("contractId", cotractId);
        }
        if (btnConParcel != null) {
            //终端协议Id
            params.put("contractId", cotractId);
            //申请类型
            params.put("applyType", btnConParcel.applyType);
            //终端协议类型
            params.put("conType", btnConParcel.conType);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("signAgreementConType"))) {
            //签名进来的协议类型
            params.put("conType", getIntent().getStringExtra("signAgreementConType"));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("signAgreementListType"))) {
            //签名进来的申请类型
            params.put("applyType", getIntent().getStringExtra("signAgreementListType"));
        }

        // The response comes back to onHttpSuccess under CONTACTDETAIL, or to onHttpFailure, which
        // hides the signature area.
        RSAUploadTask rsaUploadTaskLogin = new RSAUploadTask(Protocol.ProtocolType.CONTACTDETAIL, params, AggrementApplyEntity.class);
        setProgressShown(true);
        rsaUploadTaskLogin.execute();
    }

    /**
     * Uploads one image as multipart form data. Putting the filename into the map key makes
     * Retrofit's part header read name="file"; filename="<name>", which is how the file part is
     * named. The callback continues the chain and reads the shared fields upPhotoNum, isUpQmFile
     * and isHaveLastPhoto.
     */
    private void requestNetworkUpPic(File file) {
        final Map<String, RequestBody> params = new HashMap<>();
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        params.put("file\"; filename=\"" + file.getName(), requestBody);
        Call<UploadPLatEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class).myUpload(params);
        call.enqueue(new MyRetrfitCallback<UploadPLatEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final UploadPLatEntity response) {
                // An empty fullUrl stops the chain with an upload-failed message, and no further
                // uploads or submits follow.
                if (!TextUtils.isEmpty(response.data.fullUrl)) {

                    if (UiUtils.toast != null) {
                        UiUtils.toast.cancel();
                    }
                    // The branches mirror the submit click: with earlier photos, slots are picked
                    // by change or empty path; without them, the list may still be growing and is
                    // extended here.
                    if (isHaveLastPhoto) {
                        // 有本地图片上传返回成功才走一遍接口提交

                        if (isUpQmFile) {
                            // Cleared before submitting, so a later upload in a new pass counts as
                            // a photo unless the flag is set again.
                            isUpQmFile = false;

                            qmPhotoPath = response.data.fullUrl;
                            // 上传签名图片
                            upAgreementUp(response.data.fullUrl);
                        } else {
                            // Stores the URL in the entry of the slot that was just uploaded,
                            // which is the one upPhotoNum points at.
                            applyUpPhotoEntityList.get(upPhotoNum).path = response.data.fullUrl;
                            // If slots remain, the scan continues from the next one with the same
                            // rules as the click. Example: three slots, slot 0 just done, slot 1
                            // unchanged with an address, slot 2 replaced with a new file: slot 1
                            // is skipped and file 2 is uploaded. If slot 2 needs nothing, reaching
                            // it as the last index sends the signature.
                            if (upPhotoNum < zkContact.get(photoPosition).contactList.size() - 1) {
                                upPhotoNum++;
                                //继续上传
                                for (; upPhotoNum < zkContact.get(photoPosition).contactList.size(); upPhotoNum++) {
                                    if (zkContact.get(photoPosition).contactList.get(upPhotoNum).isChangePhoto && zkContact.get(photoPosition)
                                            .contactList.get(upPhotoNum).file != null) {
                                        requestNetworkUpPic(zkContact.get(photoPosition)
                                                .contactList.get(upPhotoNum).file);
                                        break;
                                    } else if (TextUtils.isEmpty(applyUpPhotoEntityList.get(upPhotoNum).path) && zkContact.get(photoPosition)
                                            .contactList.get(upPhotoNum).file != null) {
                                        requestNetworkUpPic(zkContact.get(photoPosition)
                                                .contactList.get(upPhotoNum).file);
                                        break;// 有图片返回成功不调用后面提交
                                    } else {
                                        if (upPhotoNum == zkContact.get(photoPosition).contactList.size() - 1) {
                                            isUpQmFile = true;
                                            requestNetworkUpPic(qmFile);
                                        }
                                    }
                                }


                            } else {


                                // 所有图片都上传一遍之后，最后上传签名
                                if (qmFile != null) {
                                    isUpQmFile = true;
                                    requestNetworkUpPic(qmFile);
                                } else {
                                    //没签名
                                    UiUtils.showCrouton(getActivity(), getString(R.string.tab_user_xysq_dzqm_empty));
                                }
                            }
                        }

                    } else {
                        // 上传失败，重面再拍照上传
                        if (zkContact.get(photoPosition).contactList != null && zkContact.get(photoPosition).contactList.size() > 0) {
                            // The finished upload was the signature: its URL is kept in
                            // qmPhotoPath for reuse and passed to upAgreementUp, which submits.
                            if (isUpQmFile) {
                                qmPhotoPath = response.data.fullUrl;
                                isUpQmFile = false;
                                // 重新换签名的图片上传
                                upAgreementUp(response.data.fullUrl);
                            } else {
                                // Stores the URL at the slot just uploaded. With an aligned list
                                // the scan then restarts at slot 0, and since this slot now has a
                                // path it is skipped.
                                applyUpPhotoEntityList.get(upPhotoNum).path = response.data.fullUrl;
                                if (applyUpPhotoEntityList.size() == zkContact.get(photoPosition).contactList.size()) {

                                    for (upPhotoNum = 0; upPhotoNum < zkContact.get(photoPosition).contactList.size(); upPhotoNum++) {
                                        if (TextUtils.isEmpty(applyUpPhotoEntityList.get(upPhotoNum).path) && zkContact.get(photoPosition)
                                                .contactList.get(upPhotoNum).file != null) {
                                            requestNetworkUpPic(zkContact.get(photoPosition)
                                                    .contactList.get(upPhotoNum).file);
                                            break;
                                        } else if (zkContact.get(photoPosition).contactList.get(upPhotoNum).isChangePhoto && TextUtils.isEmpty
                                                (applyUpPhotoEntityList.get(upPhotoNum).path) && zkContact.get(photoPosition).contactList.get(upPhotoNum).file != null) {
                                            requestNetworkUpPic(zkContact.get(photoPosition)
                                                    .contactList.get(upPhotoNum).file);
                                            break;
                                        }
                                    }
                                    //没有重新拍照
                                    if (upPhotoNum == zkContact.get(photoPosition).contactList.size()) {

                                        // No photo is left. If the signature has not been uploaded
                                        // in this session it goes up now; otherwise the stored URL
                                        // is submitted without another upload.
                                        if (TextUtils.isEmpty(qmPhotoPath)) {
                                            if (qmFile != null) {
                                                isUpQmFile = true;
                                                requestNetworkUpPic(qmFile);
                                            } else {
                                                UiUtils.showCrouton(getActivity(), getString(R.string.tab_user_xysq_dzqm_empty));
                                            }

                                        } else {
                                            upAgreementUp(qmPhotoPath);
                                        }


                                    }


                                } else if (upPhotoNum < zkContact.get(photoPosition).contactList.size() - 1) {
                                    // The list is still shorter than the slot count: the following
                                    // slots are appended, the next file found is uploaded, and the
                                    // signature goes up when the last slot is reached without a
                                    // file.
                                    upPhotoNum++;
                                    //继续上传
                                    for (; upPhotoNum < zkContact.get(photoPosition).contactList.size(); upPhotoNum++) {
                                        if (zkContact.get(photoPosition).contactList.get(upPhotoNum).file != null) {

                                            AggrementApplyUpPhotoEntity photoEntity = new AggrementApplyUpPhotoEntity();
                                            photoEntity.path = "";//未签名的图片
                                            photoEntity.type = zkContact.get(photoPosition).contactList.get(upPhotoNum).title;
                                            applyUpPhotoEntityList.add(photoEntity);

                                            requestNetworkUpPic(zkContact.get(photoPosition)
                                                    .contactList.get(upPhotoNum).file);
                                            break;// 直到没有可上传的照片后不调用后面提交
                                        } else {

                                            AggrementApplyUpPhotoEntity photoEntity = new AggrementApplyUpPhotoEntity();
                                            photoEntity.path = "";//未签名的图片
                                            photoEntity.type = zkContact.get(photoPosition).contactList.get(upPhotoNum).title;
                                            applyUpPhotoEntityList.add(photoEntity);
                                            if (upPhotoNum == zkContact.get(photoPosition).contactList.size() - 1) {
                                                isUpQmFile = true;
                                                requestNetworkUpPic(qmFile);
                                            }

                                        }
                                    }

                                } else {
                                    // The last slot was just uploaded, so only the signature
                                    // remains.
                                    if (qmFile != null) {
                                        isUpQmFile = true;
                                        requestNetworkUpPic(qmFile);
                                    } else {
                                        //没签名
                                        UiUtils.showCrouton(getActivity(), getString(R.string.tab_user_xysq_dzqm_empty));
                                    }
                                }
                            }

                        } else {
                            // There are no photo slots, so this upload can only have been the
                            // signature.
                            qmPhotoPath = response.data.fullUrl;
                            upAgreementUp(response.data.fullUrl);
                        }
                    }


                } else {
                    UiUtils.showCrouton(getActivity(), getString(R.string.shop_picture_shophead_false));
                }
            }

            // Nothing is reset here. The chain stops with upPhotoNum and isUpQmFile as they were,
            // and a later submit tap starts a new pass from those values.
            @Override
            public void onApiOrHttpFailure(String errorMsg) {

            }
        });
    }

    /**
     * 保存协议接口提交
     */
    private void requestNetworkSubmit(String conOptList, String conReqChoiceList, String pictureList) {
        // Sends the final form. personSign comes from qmStr, which upAgreementUp sets just before
        // calling this, and contractId is the server id from the detail response. applyType
        // prefers the signAgreementListType extra over the parcel. The result arrives under
        // CONTACTSUBMIT.
        Map<String, String> params = new HashMap<>();
        // 终端协议Id
        params.put("contractId", contractId);
        // 个人签名地址 personSign
        params.put("personSign", qmStr);
        params.put("conOptList", conOptList);
        params.put("conReqChoiceList", conReqChoiceList);
        params.put("pictureList", pictureList);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("signAgreementListType"))) {
            params.put("applyType", getIntent().getStringExtra("signAgreementListType"));
        } else if (btnConParcel != null) {
            params.put("applyType", btnConParcel.applyType);
        }
        RSAUploadTask rsaUploadTaskLogin = new RSAUploadTask(Protocol.ProtocolType.CONTACTSUBMIT, params, UploadEntity.class);
        setProgressShown(true);
        rsaUploadTaskLogin.execute();
    }

    /**
     * Handles the two RSA requests by type. CONTACTDETAIL prepares the model and builds the views;
     * CONTACTSUBMIT reports success and moves to the contract list.
     */
    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object response) {
        super.onHttpSuccess(type, response);
        if (type == Protocol.ProtocolType.CONTACTDETAIL) {
            AggrementApplyEntity entity = (AggrementApplyEntity) response;
            // A success value other than "1" goes to UiUtils.updateAndLogin together with the
            // server message.
            if (TextUtils.equals(entity.success, "1")) {
                if (!isPreView) {
                    // The signature area appears only after details load and outside preview.
                    // onHttpFailure hides it again.
                    qmLayout.setVisibility(View.VISIBLE);
                }

                zkContact = entity.result.contactTypeList;
                // The server id replaces the intent value and is the one used by the submit
                // request and the preview hand-off.
                contractId = entity.result.id;
                //终端固定显示字段
                conOptSelect = entity.result.conOptSelect;

                // Rows of the multi-choice group "4" and the either-or group "3" start chosen when
                // checked is "1". Rows of other groups, including "8", keep the isChoose value
                // they arrived with.
                if (zkContact != null && zkContact.size() > 0) {
                    for (int i = 0; i < zkContact.size(); i++) {
                        if (TextUtils.equals(zkContact.get(i).type, "4")) {
                            if (zkContact.get(i).contactList != null && zkContact.get(i).contactList.size() > 0) {
                                for (int j = 0; j < zkContact.get(i).contactList.size(); j++) {
                                    if (TextUtils.equals("1", zkContact.get(i).contactList.get(j).checked)) {
                                        zkContact.get(i).contactList.get(j).isChoose = true;
                                    } else {
                                        zkContact.get(i).contactList.get(j).isChoose = false;
                                    }
                                }
                            }
                        } else if (TextUtils.equals(zkContact.get(i).type, "3")) {
                            if (zkContact.get(i).contactList != null && zkContact.get(i).contactList.size() > 0) {
                                for (int j = 0; j < zkContact.get(i).contactList.size(); j++) {
                                    if (TextUtils.equals("1", zkContact.get(i).contactList.get(j).checked)) {
                                        zkContact.get(i).contactList.get(j).isChoose = true;
                                    } else {
                                        zkContact.get(i).contactList.get(j).isChoose = false;
                                    }
                                }
                            }
                        }
                    }

                    D.loge("zkContact", "zkContact===>" + new Gson().toJson(zkContact));
                    for (int i = 0; i < zkContact.size(); i++) {
                        // Type "5" is the photo group. Its index is kept in photoPosition, and one
                        // entry per photo is placed in
                        // applyUpPhotoEntityList in contactList order.
                        if (TextUtils.equals(zkContact.get(i).type, "5")) {
                            photoPosition = i;
                            if (btnConParcel != null) {
                                // For apply types other than S, B and C, photos that already have
                                // a previous picture keep its address, and the others get an entry
                                // with an empty path, so the list stays aligned with contactList.
                                if (!TextUtils.equals("S", btnConParcel.applyType) && !TextUtils.equals("B",
                                        btnConParcel.applyType) && !TextUtils.equals("C", btnConParcel.applyType)) {
                                    //申请类型不是S、B、C时保存已有照片的地址，其余存空
                                    for (int j = 0; j < zkContact.get(i).contactList.size(); j++) {
                                        if (!TextUtils.isEmpty(zkContact.get(i).contactList.get(j).saleTitle)) {
                                            AggrementApplyUpPhotoEntity photoEntity = new AggrementApplyUpPhotoEntity();
                                            photoEntity.type = zkContact.get(i).contactList.get(j).title;
                                            // The stored address is the text after the first "="
                                            // in saleTitle; with no "=", indexOf gives -1 and the
                                            // whole string is kept. Example: "abc=def" gives
                                            // "def".
                                            photoEntity.path = zkContact.get(i).contactList.get(j).saleTitle.substring(zkContact.get(i).contactList.get(j).saleTitle.indexOf("=") + 1);
                                            applyUpPhotoEntityList.add(photoEntity);
                                        } else {
                                            AggrementApplyUpPhotoEntity photoEntity2 = new AggrementApplyUpPhotoEntity();
                                            photoEntity2.type = zkContact.get(i).contactList.get(j).title;
                                            photoEntity2.path = "";
                                            applyUpPhotoEntityList.add(photoEntity2);
                                        }

                                    }
                                } else {

                                    // For apply types S, B and C, each slot likewise gets one
                                    // entry, holding the earlier address or an empty path, so
                                    // indices stay aligned with contactList.
                                    for (int j = 0; j < zkContact.get(i).contactList.size(); j++) {
                                        if (!TextUtils.isEmpty(zkContact.get(i).contactList.get(j).saleTitle)) {
                                            // 直接取出地址保存集合，以便上传带过去
                                            AggrementApplyUpPhotoEntity photoEntity = new AggrementApplyUpPhotoEntity();
                                            photoEntity.type = zkContact.get(i).contactList.get(j).title;
                                            photoEntity.path = zkContact.get(i).contactList.get(j).saleTitle.substring(zkContact.get(i).contactList.get(j).saleTitle.indexOf("=") + 1);
                                            applyUpPhotoEntityList.add(photoEntity);
                                        }else {
                                            AggrementApplyUpPhotoEntity photoEntity2 = new AggrementApplyUpPhotoEntity();
                                            photoEntity2.type = zkContact.get(i).contactList.get(j).title;
                                            photoEntity2.path = "";
                                            applyUpPhotoEntityList.add(photoEntity2);
                                        }

                                    }
                                }
                            } else if (!TextUtils.equals("S", getIntent().getStringExtra("signAgreementListType")) && !TextUtils.equals("B", getIntent().getStringExtra("signAgreementListType"))
                                    && !TextUtils.equals("C", getIntent().getStringExtra("signAgreementListType"))) {
                                // Without a button parcel, the apply type comes from the
                                // signAgreementListType extra. Each slot still gets exactly one
                                // entry, so the list length equals the slot count.
                                for (int j = 0; j < zkContact.get(i).contactList.size(); j++) {
                                    // 直接取出地址保存集合，以便上传带过去
                                    AggrementApplyUpPhotoEntity photoEntity = new AggrementApplyUpPhotoEntity();
                                    photoEntity.type = zkContact.get(i).contactList.get(j).title;
                                    if (!TextUtils.isEmpty(zkContact.get(i).contactList.get(j).saleTitle)) {
                                        photoEntity.path = zkContact.get(i).contactList.get(j).saleTitle.substring(zkContact.get(i).contactList.get(j).saleTitle.indexOf("=") + 1);
                                    } else {
                                        photoEntity.path = "";
                                    }
                                    applyUpPhotoEntityList.add(photoEntity);
                                }
                            }
                            else{
                                // Apply types S, B and C from the extra: the same
                                // one-entry-per-slot filling as the other branches.
                                for (int j = 0; j < zkContact.get(i).contactList.size(); j++) {
                                    if (!TextUtils.isEmpty(zkContact.get(i).contactList.get(j).saleTitle)) {
                                        // 直接取出地址保存集合，以便上传带过去
                                        AggrementApplyUpPhotoEntity photoEntity = new AggrementApplyUpPhotoEntity();
                                        photoEntity.type = zkContact.get(i).contactList.get(j).title;
                                        photoEntity.path = zkContact.get(i).contactList.get(j).saleTitle.substring(zkContact.get(i).contactList.get(j).saleTitle.indexOf("=") + 1);
                                        applyUpPhotoEntityList.add(photoEntity);
                                    } else {
                                        AggrementApplyUpPhotoEntity photoEntity2 = new AggrementApplyUpPhotoEntity();
                                        photoEntity2.type = zkContact.get(i).contactList.get(j).title;
                                        photoEntity2.path = "";
                                        applyUpPhotoEntityList.add(photoEntity2);
                                    }
                                }

                            }
                        } else if (TextUtils.equals(zkContact.get(i).type, "4")) {
                            // Indices of the option groups read by upAgreementUp. They stay -1
                            // if the server sends no group of that type.
                            conOptPosition = i;
                        } else if (TextUtils.equals(zkContact.get(i).type, "3")) {
                            conOptPosition2 = i;
                        } else if (TextUtils.equals(zkContact.get(i).type, "8")) {
                            conOptPosition3 = i;
                        }
                        // The initial build passes an empty type, so createZkContactView toggles
                        // no row and the counts passed as indices do not affect selection.
                        if (zkContact.get(i).contactList != null && zkContact.get(i).contactList.size() > 0) {
                            allView = createZkContactView(zkContact.get(i), "", zkContact.get(i).contactList.size(), zkContact.get(i).contactList.size(), i, false);
                        } else {
                            allView = createZkContactView(zkContact.get(i), "", 0, 0, i, false);
                        }
                        // The photo group is left out in preview. Every other group is always
                        // shown.
                        if (!TextUtils.equals(zkContact.get(i).type, "5")) {
                            allLayout.addView(allView);
                        } else {
                            if (!isPreView) {
                                allLayout.addView(allView);
                            }
                        }
                    }


                }
            } else {
                //请求失败的情况，可能是登录信息失效或者其他
                if (getActivity() != null) {
                    UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
                }
            }
        }
        if (type == Protocol.ProtocolType.CONTACTSUBMIT) {
            UploadEntity entity = (UploadEntity) response;
            if (TextUtils.equals(entity.success, "1")) {
                UiUtils.showCrouton(getActivity(), entity.message);
                // Posts the string "refresh" on EventBus for any subscriber, opens the contract
                // list with submitsuccess set and closes this screen once the message has shown.
                EventBus.getDefault().post("refresh");

                Intent agrementListIntent = new Intent(this, MyContractActivity.class);
                agrementListIntent.putExtra("submitsuccess", true);
                startActivity(agrementListIntent);
                finishAfterCrouton();
            } else {
                //请求失败的情况，可能是登录信息失效或者其他
                if (getActivity() != null) {
                    UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
                }
            }
        }

    }

    /**
     * 组装提交参数
     */
    private void upAgreementUp(String qmStr) {
        // Runs once the signature URL is known. It can stop before submitting if the type "4"
        // limit is exceeded or a required either-or choice is missing; the user then changes the
        // selection and taps submit again.
        D.loge("com.veltanex", "已上传店主照片");
        this.qmStr = qmStr;
        // Both lists are cleared so a repeated call after a refused attempt does not carry earlier
        // entries.
        applyUpConOptEntityList.clear();
        applyUpConOptEntityList2.clear();
        String conOptList = "";//协议项(可单选，可不选)
        String conReqChoiceList = "";//协议项(必选项 二选一)
        String pictureList = "";//要上传的照片
        // The index check in the loop condition skips the group when the server sent no type "4"
        // section, so -1 is never used as a list index.
        for (int j = 0; conOptPosition != -1 && j < zkContact.get(conOptPosition).contactList.size(); j++) {
            if (zkContact.get(conOptPosition).contactList.get(j).isChoose) {
                // 解析协议选择项
                AggrementApplyUpConOptEntity entity = new AggrementApplyUpConOptEntity();
                entity.type = zkContact.get(conOptPosition).contactList.get(j).title;
                entity.standard = zkContact.get(conOptPosition).contactList.get(j).value;
                entity.amt = zkContact.get(conOptPosition).contactList.get(j).sale;
                applyUpConOptEntityList.add(entity);
            }
        }

        // Example: conOptSelect "2" with three chosen rows shows the limit message and returns
        // before any submit. An empty selection leaves conOptList as the empty string.
        if (applyUpConOptEntityList.size() > Integer.parseInt(conOptSelect)) {
            //做选择数量限制
            UiUtils.showCrouton(this, "非必选协议项最多可选择" + conOptSelect + "个");
            return;
        } else if (applyUpConOptEntityList.size() > 0) {
            // Each chosen row becomes {"type": title, "standard": value, "amt": sale}, and the
            // array text becomes conOptList.
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < applyUpConOptEntityList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", applyUpConOptEntityList.get(i).type);
                    jsonObject.put("standard", applyUpConOptEntityList.get(i).standard);
                    jsonObject.put("amt", applyUpConOptEntityList.get(i).amt);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsonObject);
            }
            conOptList = jsonArray.toString();

        }

        //选不同的协议项2======必选项
        for (int j = 0; conOptPosition2 != -1 && j < zkContact.get(conOptPosition2).contactList.size(); j++) {
            if (zkContact.get(conOptPosition2).contactList.get(j).isChoose) {
                // 解析协议选择项
                AggrementApplyUpConOptEntity entity = new AggrementApplyUpConOptEntity();
                entity.type = zkContact.get(conOptPosition2).contactList.get(j).title;
                entity.standard = zkContact.get(conOptPosition2).contactList.get(j).value;
                entity.amt = zkContact.get(conOptPosition2).contactList.get(j).sale;
                applyUpConOptEntityList2.add(entity);
            }
        }

        //选不同的协议项3======必选项
        for (int j = 0; conOptPosition3 != -1 && j < zkContact.get(conOptPosition3).contactList.size(); j++) {
            if (zkContact.get(conOptPosition3).contactList.get(j).isChoose) {
                // 解析协议选择项
                AggrementApplyUpConOptEntity entity = new AggrementApplyUpConOptEntity();
                entity.type = zkContact.get(conOptPosition3).contactList.get(j).title;
                entity.standard = zkContact.get(conOptPosition3).contactList.get(j).value;
                entity.amt = zkContact.get(conOptPosition3).contactList.get(j).sale;
                applyUpConOptEntityList2.add(entity);
            }
        }
        // Same object shape as the optional options; left empty when nothing is chosen in groups
        // "3" or "8".
        if (applyUpConOptEntityList2.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < applyUpConOptEntityList2.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", applyUpConOptEntityList2.get(i).type);
                    jsonObject.put("standard", applyUpConOptEntityList2.get(i).standard);
                    jsonObject.put("amt", applyUpConOptEntityList2.get(i).amt);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsonObject);
            }
            conReqChoiceList = jsonArray.toString();

        }

        //有二选一协议项时必须选择
        boolean hasEitherOrItem = false;
        // The choice is required only when a type "3" group exists. A choice in a type "8" group
        // also makes conReqChoiceList non-empty and so passes this check.
        for (int i = 0; i < zkContact.size(); i++) {
            if (TextUtils.equals("3", zkContact.get(i).type)) {
                hasEitherOrItem = true;
            }
        }
        if (hasEitherOrItem) {
            if (TextUtils.isEmpty(conReqChoiceList)) {
                // The prompt names the group at conOptPosition2, which is the last type "3" group
                // found during loading.
                UiUtils.showCrouton(getActivity(), "请选择" + zkContact.get(conOptPosition2).name);
                return;
            }
        }

        // Every slot entry is sent, including ones with an empty path, as {"path", "type"} objects
        // in slot order.
        if (applyUpPhotoEntityList.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < applyUpPhotoEntityList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("path", applyUpPhotoEntityList.get(i).path);
                    jsonObject.put("type", applyUpPhotoEntityList.get(i).type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsonObject);
            }
            pictureList = jsonArray.toString();

        }


        D.loge("com.veltanex", "协议项(可单选，可不选)：" + conOptList + "，协议项(必选项 二选一)：" + conReqChoiceList + ",要上传的照片：" + pictureList.replace("\\", ""));

        requestNetworkSubmit(conOptList, conReqChoiceList, pictureList.replace("\\", ""));

    }

    /**
     * Any failed request, detail or submit, hides the signature area.
     */
    @Override
    protected void onHttpFailure(String errorMsg, String responseBody) {
        super.onHttpFailure(errorMsg, responseBody);
        qmLayout.setVisibility(View.GONE);
    }

    /**
     * Builds one section block. type is the group type of the tapped row ("" when rebuilding
     * without a tap); i is the tapped index for type "3" groups and iNo for "8" and "4" groups;
     * positiontype is the section's index in zkContact; isPhoto skips all toggling. Toggling
     * changes isChoose in the shared model, so the new state survives later rebuilds.
     */
    private View createZkContactView(final AggrementApplyEntity.ZkContact contact, final String type, final int i, final int iNo, final int positiontype, final boolean isPhoto) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_aggrement_apply_zkcontact, null);
        final LinearLayout layout = (LinearLayout) view.findViewById(R.id.list_item_aggrement_apply_zkcontact_layout);//子集合布局
        View line = (View) view.findViewById(R.id.list_item_aggrement_apply_zkcontact_line);
        //从此下控件
        if (positiontype == 0) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        TextView tv = (TextView) view.findViewById(R.id.list_item_aggrement_apply_zkcontact_tv);
        tv.setText(contact.name);
        if (contact.contactList != null && contact.contactList.size() > 0) {
            for (int j = 0; j < contact.contactList.size(); j++) {

                if (!isPhoto) {
                    //选不同的协议项2,二选一
                    if (TextUtils.equals("3", type)) {
                        if (TextUtils.equals("3", contact.type)) {
                            if (j == i) {
                                contact.contactList.get(j).isChoose = !contact.contactList.get(j).isChoose;
                            } else {
                                contact.contactList.get(j).isChoose = false;
                            }
                        }
                        //选不同的协议项3
                    } else if (TextUtils.equals("8", type)) {
                        // Type "8" follows the same single-choice rule, using iNo as the tapped
                        // index.
                        if (TextUtils.equals("8", contact.type)) {
                            if (j == iNo) {
                                contact.contactList.get(j).isChoose = !contact.contactList.get(j).isChoose;
                            } else {
                                contact.contactList.get(j).isChoose = false;
                            }
                        }
                    } else if (TextUtils.equals("4", type)) {
                        //选不同的协议项4,多选
                        if (TextUtils.equals("4", contact.type)) {
                            // Multi-choice group: only the tapped row flips, and the others keep
                            // their state. Example: rows chosen [true, false], tap row 1, result
                            // [true, true].
                            if (j == iNo) {
                                contact.contactList.get(j).isChoose = !contact.contactList.get(j).isChoose;
                            }
                        }
                    }
                }
                // Rows are built after toggling, so their icons show the updated state. The
                // section's own type decides each row's layout.
                layout.addView(createContactView(contact.contactList.get(j), contact.type, j, positiontype));
            }
        }

        return view;
    }

    /**
     * Builds one row, with a layout chosen by its section type: "2", "3", "4" and "8" show the
     * value with the saleTitle/sale pair; "5" is a photo slot with a sample, the capture area and
     * a delete button; any other type shows only the title and value.
     */
    private View createContactView(final AggrementApplyEntity.Contact contact, final String type, final int i, final int positiontype) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_aggrement_apply_contact, null);
        //从此下控件
        final LinearLayout layout = (LinearLayout) view.findViewById(R.id.list_item_aggrement_apply_contact_layout);//子集合布局
        ImageView img = (ImageView) view.findViewById(R.id.list_item_aggrement_apply_contact_img);//图标
        TextView name = (TextView) view.findViewById(R.id.list_item_aggrement_apply_contact_title);//名称
        TextView date = (TextView) view.findViewById(R.id.list_item_aggrement_apply_contact_value);//时间
        View name_date_line = (View) view.findViewById(R.id.list_item_aggrement_apply_contact_line);//名称与时间下划线
        //从此下控件
        LinearLayout icebox_layout = (LinearLayout) view.findViewById(R.id.list_item_aggrement_apply_contact_icebox_layout);//冰柜布局
        TextView icebox_title = (TextView) view.findViewById(R.id.list_item_aggrement_apply_contact_icebox_title);//冰柜品牌型号
        TextView icebox = (TextView) view.findViewById(R.id.list_item_aggrement_apply_contact_icebox);//冰柜品牌型号名称
        View icebox_line = (View) view.findViewById(R.id.list_item_aggrement_apply_contact_icebox_line);//品牌型号名称与照片标题的下划线

        //从此下控件
        LinearLayout photoLayout = (LinearLayout) view.findViewById(R.id.list_item_aggrement_apply_contact_photo_layout);//上传照片布局
        TextView upPhotoTitle = (TextView) view.findViewById(R.id.list_item_aggrement_apply_contact_photo_name);//上传照片标题
        ImageView upPhotoStandImg = (ImageView) view.findViewById(R.id.list_item_aggrement_apply_contact_photo_img);//上传照片样式
        ImageView upPhotoImg = (ImageView) view.findViewById(R.id.list_item_aggrement_apply_contact_up_photo_img);//上传图片
        ImageView upPhotoDelImg = (ImageView) view.findViewById(R.id.list_item_aggrement_apply_contact_up_photo_img_del);//照片删除
        View photo_line = (View) view.findViewById(R.id.list_item_aggrement_apply_contact_photo_line);//照片标题
        name.setText(contact.title);
        date.setText(contact.value);
        if (TextUtils.equals("2", type) || TextUtils.equals("3", type) || TextUtils.equals("4", type) || TextUtils.equals("8", type)) {
            layout.setVisibility(View.VISIBLE);
            name_date_line.setVisibility(View.VISIBLE);
            //从此下控件
            icebox_layout.setVisibility(View.VISIBLE);//冰柜布局
            icebox_line.setVisibility(View.VISIBLE);//品牌型号名称与照片标题的下划线

            //从此下控件
            photoLayout.setVisibility(View.GONE);//上传照片布局
            photo_line.setVisibility(View.GONE);//照片标题

            icebox_title.setText(contact.saleTitle);//冰柜品牌型号
            icebox.setText(contact.sale);//冰柜总费用：

            // Type "2" rows have no icon and no click handler, so they are read-only.
            if (TextUtils.equals("2", type)) {
                img.setVisibility(View.GONE);
            } else if (TextUtils.equals("3", type) || TextUtils.equals("4", type) || TextUtils.equals("8", type)) {
                //选不同的协议项2,二选一
                if (isPreView) {
                    img.setVisibility(View.GONE);
                } else {
                    img.setVisibility(View.VISIBLE);
                }
                if (contact.isChoose) {
                    img.setImageResource(R.drawable.choose);
                } else {
                    img.setImageResource(R.drawable.unchooose);
                }

                // A tap rebuilds every section from zkContact with the tapped index and then
                // restores the scroll offset. The row index i is copied into a field before each
                // loop, whose own i hides the parameter from there on.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.equals("3", type)) {
                            // Either-or choices are locked when the apply type is C, whether it
                            // comes from the button parcel or from the signAgreementListType
                            // extra.
                            if (btnConParcel != null && TextUtils.equals("C", btnConParcel.applyType)) {
                                //取消签署时不可更改选项
                                return;
                            }
                            if (TextUtils.equals(getIntent().getStringExtra("signAgreementListType"), "C")) {
                                return;

                            }
                            allLayout.removeAllViews();
                            chooseXyPosition = i + "";
                            for (int i = 0; i < zkContact.size(); i++) {
                                // chooseXyNoPosition is passed only as iNo; with type "3" only the
                                // i argument is read, so the multi-choice group is not toggled
                                // again.
                                allView = createZkContactView(zkContact.get(i), "3", Integer.parseInt(TextUtils.isEmpty(chooseXyPosition) ? "-1" : chooseXyPosition), Integer.parseInt(TextUtils.isEmpty(chooseXyNoPosition) ? "-1" : chooseXyNoPosition), i, false);
                                allLayout.addView(allView);
                            }

                        } else if (TextUtils.equals("8", type)) {
                            if (btnConParcel != null && TextUtils.equals("C", btnConParcel.applyType)) {
                                //取消签署时不可更改选项
                                return;
                            }
                            if (TextUtils.equals(getIntent().getStringExtra("signAgreementListType"), "C")) {
                                return;

                            }
                            allLayout.removeAllViews();
                            chooseXyPosition3 = i + "";
                            for (int i = 0; i < zkContact.size(); i++) {
                                // Type "8" reads only iNo, so the same stored index is passed for
                                // both arguments.
                                allView = createZkContactView(zkContact.get(i), "8", Integer.parseInt(TextUtils.isEmpty(chooseXyPosition3) ? "-1" : chooseXyPosition3), Integer.parseInt(TextUtils.isEmpty(chooseXyPosition3) ? "-1" : chooseXyPosition3), i, false);
                                allLayout.addView(allView);
                            }

                        } else {
                            // Any other selectable type here is "4", which is not locked for apply
                            // type C. The stored either-or index is passed along but is not read
                            // for type "4".
                            allLayout.removeAllViews();
                            //选不同的协议项4,多选
                            chooseXyNoPosition = i + "";
                            for (int i = 0; i < zkContact.size(); i++) {
                                allView = createZkContactView(zkContact.get(i), "4", Integer.parseInt(TextUtils.isEmpty(chooseXyPosition) ? "-1" : chooseXyPosition), Integer.parseInt(TextUtils.isEmpty(chooseXyNoPosition) ? "-1" : chooseXyNoPosition), i, false);
                                allLayout.addView(allView);
                            }
                        }

                        scrollView.scrollTo(x, y);
                    }
                });


            }
        } else if (TextUtils.equals("5", type)) {

            layout.setVisibility(View.GONE);
            name_date_line.setVisibility(View.GONE);

            icebox_layout.setVisibility(View.GONE);//冰柜布局
            icebox_line.setVisibility(View.GONE);//品牌型号名称与照片标题的下划线

            //从此下控件
            photoLayout.setVisibility(View.VISIBLE);//上传照片布局
            photo_line.setVisibility(View.VISIBLE);//照片标题
            upPhotoTitle.setText(contact.title);//店主照片标题
            // The sample picture shown beside each slot is loaded from the row's value URL.
            ImageLoader.getInstance().displayImage(contact.value, upPhotoStandImg, optionsThumbNail);//店主照片样式
            // Opening the sample shows it full-size in the overlay and installs a touch listener
            // that consumes every touch, so the list cannot scroll until a tap on the overlay or
            // the layout closes it.
            upPhotoStandImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    scrollView.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });


                    ImageLoader.getInstance().displayImage(contact.value, bigPhoto, optionsThumbNail);
                    bigPhoto.setVisibility(View.VISIBLE);
                    bigPhotoLayout.setVisibility(View.VISIBLE);
                }
            });
            //判断上传照片不为空
            if (contact.file != null && contact.bitmap != null) {
                upPhotoImg.setImageBitmap(contact.bitmap);
                upPhotoDelImg.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(contact.saleTitle) && !contact.isChangePhoto) {
                isHaveLastPhoto = true;
                ImageLoader.getInstance().displayImage(contact.saleTitle, upPhotoImg, optionsThumbNail);
                upPhotoDelImg.setVisibility(View.VISIBLE);

            } else {
                upPhotoImg.setImageResource(R.drawable.up_pic);
                upPhotoDelImg.setVisibility(View.GONE);
            }

            // Opens the camera only when the slot has no capture yet and, if it had an earlier
            // photo, only after that photo was deleted. The slot is recorded first so the result
            // lands in the right row. Without CAMERA permission only the request (code 100) is
            // made.
            upPhotoImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(contact.saleTitle)) {
                        //有上次照片的时候
                        if (contact.isChangePhoto) {
                            //换了照片，重新取面签照
                            if (contact.file == null || contact.bitmap == null) {
                                //未拍照
                                upPhotoPosition1 = positiontype;
                                upPhotoPosition2 = i;
                                //动态权限

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (ContextCompat.checkSelfPermission(ContractsRequestActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(ContractsRequestActivity.this, new String[]{Manifest.permission.CAMERA}, 100);
                                    } else {
                                        cameraPhtotPath = UiUtils.getTempCamPath(ContractsRequestActivity.this);
                                        UiUtils.startCamera(ContractsRequestActivity.this, 1, cameraPhtotPath);
                                    }
                                } else {
                                    cameraPhtotPath = UiUtils.getTempCamPath(ContractsRequestActivity.this);
                                    UiUtils.startCamera(ContractsRequestActivity.this, 1, cameraPhtotPath);
                                }

                            }
                        }

                    } else {
                        //没有上次的照片

                        if (contact.file == null || contact.bitmap == null) {
                            //未拍照
                            upPhotoPosition1 = positiontype;
                            upPhotoPosition2 = i;
                            //动态权限
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (ContextCompat.checkSelfPermission(ContractsRequestActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(ContractsRequestActivity.this, new String[]{Manifest.permission.CAMERA}, 100);
                                } else {
                                    cameraPhtotPath = UiUtils.getTempCamPath(ContractsRequestActivity.this);
                                    UiUtils.startCamera(ContractsRequestActivity.this, 1, cameraPhtotPath);
                                }
                            } else {
                                cameraPhtotPath = UiUtils.getTempCamPath(ContractsRequestActivity.this);
                                UiUtils.startCamera(ContractsRequestActivity.this, 1, cameraPhtotPath);
                            }
                        }
                    }
                }
            });
            // Delete clears the earlier address in the slot's entry at the same index i, which
            // works because the list is aligned with the slots, and marks the slot changed so the
            // upload loops pick up the next capture. The list is left alone while it is still
            // empty.
            upPhotoDelImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    contact.isChangePhoto = true;
                    if (applyUpPhotoEntityList != null && applyUpPhotoEntityList.size() > 0) {
                        applyUpPhotoEntityList.get(i).path = "";
                    }
                    contact.file = null;
                    contact.bitmap = null;
                    upPhotoImg.setImageResource(R.drawable.up_pic);
                    upPhotoDelImg.setVisibility(View.GONE);
                }
            });
        } else {
            layout.setVisibility(View.VISIBLE);
            name_date_line.setVisibility(View.VISIBLE);
            //从此下控件
            icebox_layout.setVisibility(View.GONE);//冰柜布局
            icebox_line.setVisibility(View.GONE);//品牌型号名称与照片标题的下划线

            //从此下控件
            photoLayout.setVisibility(View.GONE);//上传照片布局
            photo_line.setVisibility(View.GONE);//照片标题
        }
        return view;
    }

    //拍照获取图片
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 1, the code the camera was started with, is
        // handled. The temporary file is deleted after the bitmap has been processed and saved
        // elsewhere.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            if (!TextUtils.isEmpty(cameraPhtotPath)) {
                getWhichPic(UiUtils.getBitmapFromCamer(cameraPhtotPath), 60);
                UiUtils.deleteSingleFile(cameraPhtotPath);
            }
        }
    }

    /**
     * Stamps the capture time at the bottom-right, saves the result through UiUtils.saveMyBitmap,
     * passing type through unchanged, and decodes the saved file again so the bitmap shown matches
     * what will be uploaded. It then attaches both to the recorded slot and rebuilds every
     * section.
     */
    private void getWhichPic(Bitmap bitmap, int type) {
        getBitmap = null;
        //得到压缩过的文件和位图
        getFile = null;

        getBitmap = bitmap;
        if (getBitmap == null) {
            UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_isempty));
            return;
        }

        if (getBitmap != null) {

            String str = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(System.currentTimeMillis()));
            // 加时间水印
            getBitmap = ImageUtil.drawTextToRightBottom(this, getBitmap, str,
                    8, Color.WHITE, 10, 10);

            //保存
            getFile = UiUtils.saveMyBitmap("协议签署照片", ".jpg", getBitmap, type,
                    this);
            // If saving fails the method returns quietly; the slot keeps its previous state and
            // nothing is rebuilt.
            if (getFile == null) {
                return;
            }

            D.loge("com.veltanex", "保存照片路径===>" + getFile.getAbsolutePath());

            getBitmap = BitmapFactory.decodeFile(getFile.getAbsolutePath());

            // The slot comes from the indices stored when its upload image was tapped, so a result
            // arriving without such a tap goes to the defaults of 0.
            zkContact.get(upPhotoPosition1).contactList.get(upPhotoPosition2).file = getFile;
            zkContact.get(upPhotoPosition1).contactList.get(upPhotoPosition2).bitmap = getBitmap;
            allLayout.removeAllViews();
            // Rebuilds with isPhoto true so no option is toggled while photos are redrawn.
            for (int i = 0; i < zkContact.size(); i++) {

                if (TextUtils.isEmpty(chooseXyPosition)) {
                    if (zkContact.get(i).contactList != null && zkContact.get(i).contactList.size() > 0) {
                        allView = createZkContactView(zkContact.get(i), "", 0, 0, i, true);
                    } else {
                        allView = createZkContactView(zkContact.get(i), "", 0, 0, i, true);
                    }
                } else {

                    allView = createZkContactView(zkContact.get(i), "", 0, 0, i, true);
                }

                allLayout.addView(allView);

            }
            // Puts the list back where the user was before the rebuild.
            scrollView.scrollTo(x, y);
        } else {
            UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_isempty));
        }
    }

    /**
     * Ends the EventBus registration made in onCreate, so signature events no longer reach this
     * screen after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
