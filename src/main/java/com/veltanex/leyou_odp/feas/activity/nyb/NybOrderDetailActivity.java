/*
 * Shows one order's details, fetched by its order code, lists the order's goods, and lets the user
 * either reject the order with a reason or confirm receipt by photographing signed forms. onCreate
 * binds the views and calls requestDetail. requestDetail's success callback fills the text fields,
 * sets button visibility from the status and wires the two buttons to showJsDialog and
 * showQsDialog. The reject dialog keeps the chosen reason in reasonStr and submits it through
 * orderCancelReq. The sign dialog keeps takePicList, which holds uploaded paths plus one empty
 * camera slot; each photo passes through the camera, onActivityResult, getWhichPic and uploadFile
 * before its returned path fills the slot. Both submit requests dismiss the shared builder dialog,
 * post a refresh string on EventBus and reload the details.
 */
package com.veltanex.leyou_odp.feas.activity.nyb;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.adapter.QsTakePicAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.NybOrderDetailRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.UploadPLatEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.MyListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class NybOrderDetailActivity extends BaseHttpActivity {
    @BindView(R.id.nyb_order_detail_lv)
    MyListView lvOrderGoodsDetails;
    @BindView(R.id.nyb_order_detail_no)
    TextView tvOrderNo;
    @BindView(R.id.nyb_order_detail_time)
    TextView tvTime;
    @BindView(R.id.nyb_order_detail_shf)
    TextView tvShf;
    @BindView(R.id.nyb_order_detail_address)
    TextView tvAddress;
    @BindView(R.id.nyb_order_detail_link_name)
    TextView tvLinkName;
    @BindView(R.id.nyb_order_detail_link_mobile)
    TextView tvMobile;
    @BindView(R.id.nyb_order_detail_status)
    TextView tvStatus;
    @BindView(R.id.nyb_order_detail_remark)
    TextView tvRemark;
    @BindView(R.id.nyb_order_detail_left_btn)
    TextView orderDetailLeftBtn;
    @BindView(R.id.nyb_order_detail_right_btn)
    TextView orderDetailRightBtn;
    /**
     * Built over the same goodsList instance, so clearing and refilling goodsList and then
     * notifying updates the list without creating a new adapter.
     */
    private NybOrderDetailGoodsListAdapter adapter;
    private List<NybOrderDetailRespEntity.GoodsListBean> goodsList = new ArrayList<>();
    private String orderId;
    /**
     * Holds whichever dialog, reject or sign, was shown last. The success callbacks of both submit
     * requests dismiss it through this field.
     */
    private AlertDialog builder;
    /**
     * A field that showJsDialog does not reset, so a reason picked in an earlier opening of the
     * dialog still passes the submit check in a later one.
     */
    private String reasonStr;
    private QsTakePicAdapter qsTakePicAdapter;

    /**
     * Server paths of uploaded sign-off photos. An empty string marks the grid slot that starts
     * the camera. The list is created once in onCreate and kept across openings of the sign
     * dialog.
     */
    private List<String> takePicList;
    /**
     * Temp file path the camera writes to. It is set just before launching the camera, read in
     * onActivityResult, then deleted.
     */
    private String cameraPhtotPath;
    private String phtotPath;
    private String filePath;
    private File file;
    /**
     * Grid index tapped when the camera was launched. The upload success callback writes the
     * returned path at this index, because the photo arrives asynchronously, after the tap handler
     * has returned.
     */
    private int optiohGvPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nyb_order_list_detail);
        this.setActionBarTitle("订单详情");
        takePicList = new ArrayList<>();
        ButterKnife.bind(this);
        // The order code arrives under the "orderId" extra and is sent as "orderCode" in every
        // request this screen makes.
        orderId = getIntent().getStringExtra("orderId");
        adapter = new NybOrderDetailGoodsListAdapter(this, goodsList);
        lvOrderGoodsDetails.setAdapter(adapter);
        // Called only after the adapter is attached, so the callback's notifyDataSetChanged has a
        // list view to refresh.
        requestDetail();
    }

    private void requestDetail() {
        // The spinner is shown here and hidden at the start of both the success and the failure
        // callback.
        this.setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("orderCode", orderId);
        Call call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiNybOrderDetail.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<NybOrderDetailRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(NybOrderDetailRespEntity detailRespEntity) {
                setProgressShown(false);
                // With no data, the callback returns after hiding the spinner and leaves every
                // field and button as it was.
                if(detailRespEntity.data == null){
                    return;
                }

                goodsList.clear();
                goodsList.addAll(detailRespEntity.data.goodsList);
                adapter.notifyDataSetChanged();

                tvOrderNo.setText(detailRespEntity.data.orderCode);
                tvTime.setText(detailRespEntity.data.createTime);
                tvShf.setText(detailRespEntity.data.cdpName);
                tvAddress.setText(detailRespEntity.data.cdpAddress);
                tvLinkName.setText(detailRespEntity.data.cdpUserName);
                tvMobile.setText(detailRespEntity.data.cdpUserTel);

                // Status "1" shows both action buttons. "2" and any other non-empty value hide
                // them and only change the label. An empty status hides the buttons and leaves the
                // status text untouched.
                if (!TextUtils.isEmpty(detailRespEntity.data.status)) {
                    switch (detailRespEntity.data.status) {
                        case "1":
                            tvStatus.setText("待收货");
                            orderDetailLeftBtn.setVisibility(View.VISIBLE);
                            orderDetailRightBtn.setVisibility(View.VISIBLE);
                            break;
                        case "2":
                            tvStatus.setText("已完成");
                            orderDetailLeftBtn.setVisibility(View.GONE);
                            orderDetailRightBtn.setVisibility(View.GONE);
                            break;
                        default:
                            tvStatus.setText("已拒收");
                            orderDetailLeftBtn.setVisibility(View.GONE);
                            orderDetailRightBtn.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    orderDetailLeftBtn.setVisibility(View.GONE);
                    orderDetailRightBtn.setVisibility(View.GONE);
                }
                // An empty remark is shown as a fixed placeholder instead of a blank line.
                tvRemark.setText(TextUtils.isEmpty(detailRespEntity.data.cdpRemark)?"无":detailRespEntity.data.cdpRemark);
                // The listeners are set again on every successful load; each new listener replaces
                // the earlier one.
                orderDetailLeftBtn.setOnClickListener(v -> {
                    showJsDialog(getActivity());
                });
                orderDetailRightBtn.setOnClickListener(v -> {
                    showQsDialog(getActivity());
                });
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errMsg);
            }
        });
    }

    /**
     * Marks the order received by sending status "2" and the comma-joined photo paths to the same
     * endpoint orderCancelReq uses. The reload that follows returns status "2", which hides both
     * buttons.
     */
    private void confirmDelivery(String phoneList) {
        this.setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("orderCode", orderId);
        map.put("status", "2");
        map.put("signatureForm", phoneList);
        Call call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiNybOrderDetailPuchase.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity baseEntity) {
                setProgressShown(false);
                // Shows the server's own message, unlike orderCancelReq, which shows fixed text.
                UiUtils.showCrouton(getActivity(), baseEntity.message);
                if (builder != null) {
                    builder.dismiss();
                }
                //刷新订单列表
                EventBus.getDefault().post("NybOrderListFragment_REFRESH");
                //重新进入刷新详情
                requestDetail();
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errMsg);
            }
        });
    }

    /**
     * Rejects the order by sending status "3" and the reason text. On reload, "3" falls into the
     * default branch of the status switch, which hides both buttons.
     */
    private void orderCancelReq(String rejectReason) {
        this.setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("orderCode", orderId);
        map.put("status", "3");
        map.put("rejectReason", rejectReason);
        Call call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiNybOrderDetailPuchase.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity baseEntity) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "取消成功");
                if (builder != null) {
                    builder.dismiss();
                }
                //刷新订单列表
                EventBus.getDefault().post("NybOrderListFragment_REFRESH");
                //重新进入刷新详情
                requestDetail();
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errMsg);
            }
        });
    }

    /**
     * 拒收弹框
     */
    private void showJsDialog(final Context context) {
        // Each call builds a new dialog and overwrites builder. show() comes before setContentView
        // because AlertDialog installs its own content on first show; setting the custom layout
        // afterwards replaces it.
        builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        builder.show();
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        Window window = builder.getWindow();
        window.setContentView(R.layout.layout_nyb_order_js);
        window.setGravity(Gravity.BOTTOM);
        //清除FLAG
        builder.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // 设置宽度为屏宽、靠近屏幕底部。
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // These lookups work only after the custom layout is set on the window above; done
        // earlier, they would find nothing.
        LinearLayout llReason1 = (LinearLayout) builder.findViewById(R.id.nyb_order_detail_js_reason1);
        ImageView llReason1Img = (ImageView) builder.findViewById(R.id.nyb_order_detail_js_reason1_img);
        LinearLayout llReason2 = (LinearLayout) builder.findViewById(R.id.nyb_order_detail_js_reason2);
        ImageView llReason2Img = (ImageView) builder.findViewById(R.id.nyb_order_detail_js_reason2_img);
        LinearLayout llReason3 = (LinearLayout) builder.findViewById(R.id.nyb_order_detail_js_reason3);
        ImageView llReason3Img = (ImageView) builder.findViewById(R.id.nyb_order_detail_js_reason3_img);
        LinearLayout llReason4 = (LinearLayout) builder.findViewById(R.id.nyb_order_detail_js_reason4);
        ImageView llReason4Img = (ImageView) builder.findViewById(R.id.nyb_order_detail_js_reason4_img);
        EditText etRemark = (EditText) builder.findViewById(R.id.nyb_order_detail_js_reason_remark);
        TextView tvSubmit = (TextView) builder.findViewById(R.id.nyb_order_detail_js_reason_sumbit);

        // Each option marks its own icon as selected and the other three as unselected, so only
        // one appears chosen. Only the fourth option shows the free-text remark box.
        llReason1.setOnClickListener(v -> {
            llReason1Img.setImageResource(R.mipmap.select_true);
            llReason2Img.setImageResource(R.mipmap.select_un);
            llReason3Img.setImageResource(R.mipmap.select_un);
            llReason4Img.setImageResource(R.mipmap.select_un);
            etRemark.setVisibility(View.GONE);
            reasonStr = "货物质量问题";
        });
        llReason2.setOnClickListener(v -> {
            llReason1Img.setImageResource(R.mipmap.select_un);
            llReason2Img.setImageResource(R.mipmap.select_true);
            llReason3Img.setImageResource(R.mipmap.select_un);
            llReason4Img.setImageResource(R.mipmap.select_un);
            etRemark.setVisibility(View.GONE);
            reasonStr = "超出保质期1/3";
        });
        llReason3.setOnClickListener(v -> {
            llReason1Img.setImageResource(R.mipmap.select_un);
            llReason2Img.setImageResource(R.mipmap.select_un);
            llReason3Img.setImageResource(R.mipmap.select_true);
            llReason4Img.setImageResource(R.mipmap.select_un);
            etRemark.setVisibility(View.GONE);
            reasonStr = "货物数量不符";
        });
        llReason4.setOnClickListener(v -> {
            llReason1Img.setImageResource(R.mipmap.select_un);
            llReason2Img.setImageResource(R.mipmap.select_un);
            llReason3Img.setImageResource(R.mipmap.select_un);
            llReason4Img.setImageResource(R.mipmap.select_true);
            etRemark.setVisibility(View.VISIBLE);
            reasonStr = "其他";
        });
        // Example: picking the fourth option and typing "box crushed" passes both checks, replaces
        // reasonStr with "box crushed" and sends that text as rejectReason. Without a selection,
        // or with the fourth option and an empty box, the handler shows a message and sends
        // nothing.
        tvSubmit.setOnClickListener(v -> {
            if (TextUtils.isEmpty(reasonStr)) {
                UiUtils.showCrouton(getActivity(), "请选择拒收原因");
                return;
            }
            if (TextUtils.equals(reasonStr, "其他") && TextUtils.isEmpty(etRemark.getText().toString())) {
                UiUtils.showCrouton(getActivity(), "请填写具体原因");
                return;
            }
            if (TextUtils.equals(reasonStr, "其他") && !TextUtils.isEmpty(etRemark.getText().toString())) {
                reasonStr = etRemark.getText().toString();
            }
            orderCancelReq(reasonStr);
        });

    }


    /**
     * 签收弹框
     */
    private void showQsDialog(final Context context) {
        // Same window setup as the reject dialog: show first, then swap in the custom layout, pin
        // it to the bottom at full width and allow keyboard focus.
        builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        builder.show();
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        Window window = builder.getWindow();
        window.setContentView(R.layout.layout_nyb_order_qs);
        window.setGravity(Gravity.BOTTOM);
        //清除FLAG
        builder.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // 设置宽度为屏宽、靠近屏幕底部。
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        GridView gridView = (GridView) builder.findViewById(R.id.nyb_order_detail_qs_reason_gv);
        TextView tvSubmit = (TextView) builder.findViewById(R.id.nyb_order_detail_qs_reason_sumbit);
        // Runs before the adapter is built so the grid has at least one camera slot when no photo
        // has been taken yet.
        addEmptyData();
        qsTakePicAdapter = new QsTakePicAdapter(context, takePicList);
        gridView.setAdapter(qsTakePicAdapter);

        QsTakePicAdapter.ItemClickListener itemClickListener = new QsTakePicAdapter.ItemClickListener() {
            @Override
            public void delPhoto(int position) {
                // Removing an entry can leave no blank slot, so addEmptyData runs again. Example:
                // five uploaded paths, delete one, four remain, a blank is appended and the grid
                // shows five slots again.
                takePicList.remove(position);
                addEmptyData();
                qsTakePicAdapter.notifyDataSetChanged();
            }

            @Override
            public void takePic(int position) {
                optiohGvPosition = position;
                // From API 23 the camera permission is checked at runtime. If it is missing, this
                // tap only asks for it and does not open the camera; a later tap opens it once
                // permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int checkCallPhonePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                    if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 0x00000064);
                    } else {
                        cameraPhtotPath = UiUtils.getTempCamPath(getActivity());
                        // Request code 1 is the only case onActivityResult handles.
                        startActivityForResult(UiUtils.launchSystemCamera(getActivity(), UiUtils.getTempCamFile(getActivity(), cameraPhtotPath)), 1);
                    }
                } else {
                    cameraPhtotPath = UiUtils.getTempCamPath(getActivity());
                    startActivityForResult(UiUtils.launchSystemCamera(getActivity(), UiUtils.getTempCamFile(getActivity(), cameraPhtotPath)), 1);
                }
            }

            // Tapping a photo for a larger view does nothing here.
            @Override
            public void showBigPhoto(int position) {
            }
        };
        qsTakePicAdapter.setItemClickListener(itemClickListener);

        // Joins the non-empty entries with commas and drops the trailing comma. Example: ["a.jpg",
        // "b.jpg", ""] builds "a.jpg,b.jpg," and sends "a.jpg,b.jpg". A list holding only the
        // blank slot gets the take-a-photo message instead.
        tvSubmit.setOnClickListener(v -> {
            if (takePicList != null && takePicList.size() > 0) {
                String picSb = "";
                for (int i = 0; i < takePicList.size(); i++) {
                    if (!TextUtils.isEmpty(takePicList.get(i))) {
                        picSb += takePicList.get(i) + ",";
                    }
                }
                if (!TextUtils.isEmpty(picSb)) {
                    confirmDelivery(picSb.substring(0, picSb.length() - 1));
                } else {
                    UiUtils.showCrouton(getActivity(), "请拍摄签收单");
                }
            } else {
                UiUtils.showCrouton(getActivity(), "请拍摄签收单");
            }
        });
    }

    /**
     * Keeps at most one blank camera slot and never grows the list past five. An empty list gets
     * one blank. A list of one to four entries with no blank gets one appended. At five, nothing
     * is added. Example: four paths become five slots with the camera last; five paths leave no
     * camera slot.
     */
    private void addEmptyData() {
        if (takePicList == null || takePicList.size() <= 0) {
            takePicList.add("");
        } else {
            if (takePicList.size() < 5) {
                boolean isEmptyData = false;
                for (int i = 0; i < takePicList.size(); i++) {
                    if (TextUtils.isEmpty(takePicList.get(i))) {
                        isEmptyData = true;
                    }
                }
                if (!isEmptyData) {
                    takePicList.add("");
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera returns a non-OK result, which leaves the list and the temp file
        // untouched.
        if (getActivity() == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // The temp file is decoded into memory first, then a new copy is saved and
                // uploaded, so deleting the temp file afterwards loses nothing.
                Bitmap bitMap = UiUtils.getBitmapFromCamer(cameraPhtotPath);
                getWhichPic(bitMap, 60);
                UiUtils.deleteSingleFile(cameraPhtotPath);
                break;
        }
    }

    /**
     * 获取上传的图片信息
     */
    private void getWhichPic(Bitmap bitMap, int number) {
        // Files go under the app's internal files directory. The millisecond timestamp gives
        // photos taken at different moments distinct names.
        phtotPath = getActivity().getFilesDir() + "/";
        if (bitMap == null) {
            // A photo that could not be decoded is reported and not uploaded.
            UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_isempty));
        } else {
            filePath = phtotPath + "agreement" + System.currentTimeMillis() + ".jpg";
            file = UiUtils.saveMyBitmap(filePath, bitMap, number);
            D.loge("保存照片路径===>" + filePath);
            uploadFile(file);
        }
    }

    /**
     * Uploads one saved photo as an image/jpg multipart part, with a spinner shown for the whole
     * call.
     */
    private void uploadFile(File file) {
        this.setProgressShown(true);
        Map<String, RequestBody> params = new HashMap<>();
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The quote characters in the key close the part name and add a filename attribute when
        // the key is placed into the part's form-data header, so the server receives the part as a
        // named file.
        params.put("file\"; filename=\"" + file.getName(), requestBody);

        Call call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class).myUpload(params);
        call.enqueue(new MyRetrfitCallback<UploadPLatEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadPLatEntity upLoadEntity) {
                setProgressShown(false);
                // Only a non-empty returned path fills a slot; an empty path shows a failure
                // message and leaves the list unchanged.
                if (!TextUtils.isEmpty(upLoadEntity.data.path)) {
                    if (UiUtils.toast != null) {
                        UiUtils.toast.cancel();
                    }
                    // Overwrites the entry at the tapped index, normally the blank camera slot.
                    // The local copy is then deleted and addEmptyData adds a new blank if fewer
                    // than five slots exist.
                    takePicList.set(optiohGvPosition, upLoadEntity.data.path);
                    UiUtils.delectpath(filePath);
                    addEmptyData();
                    qsTakePicAdapter.notifyDataSetChanged();
                } else {
                    UiUtils.showCrouton(getActivity(), getString(R.string.shop_picture_shophead_false));
                }
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                // On failure, the grid and the saved local copy are left as they are.
                UiUtils.showCrouton(getActivity(), "error==>" + errMsg + "图片上传中断");
            }
        });
    }


    /**
     * 详情商品列表
     */
    private class NybOrderDetailGoodsListAdapter extends BaseAdapter {
        /**
         * The same list object the activity refills, so the row count follows each reload after
         * notifyDataSetChanged.
         */
        private final List<NybOrderDetailRespEntity.GoodsListBean> goodsList;
        private final LayoutInflater mInflater;
        private Activity activity;

        public NybOrderDetailGoodsListAdapter(Activity context, List<NybOrderDetailRespEntity.GoodsListBean> goodsList) {
            this.activity = context;
            this.goodsList = goodsList;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return goodsList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the goods entry; getView reads the list directly
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is offered, and caches its four views in
            // the tag so reused rows skip the lookups.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_nyb_order_list_detail, parent, false);
                holder = new ViewHolder();
                holder.ivGoods = (ImageView) convertView.findViewById(R.id.iv_goods_pic);
                holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
                holder.tvGoodsSpec = (TextView) convertView.findViewById(R.id.tv_goods_spec);
                holder.tvGoodsAmount = (TextView) convertView.findViewById(R.id.tv_goods_amount);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every field is set on each call, so a recycled row never keeps values from its
            // previous position.
            NybOrderDetailRespEntity.GoodsListBean goodsBean = goodsList.get(position);
            PicassoUtils.loadImg(goodsBean.imgPath, holder.ivGoods);
            holder.tvGoodsName.setText(goodsBean.goodsTitle);
            holder.tvGoodsSpec.setText(goodsBean.spec);
            holder.tvGoodsAmount.setText(goodsBean.amount);
            return convertView;
        }

        class ViewHolder {
            ImageView ivGoods;
            TextView tvGoodsName;
            TextView tvGoodsSpec;
            TextView tvGoodsAmount;
        }
    }

}
