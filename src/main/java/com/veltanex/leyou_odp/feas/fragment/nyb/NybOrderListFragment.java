/*
 * Shows a paged list of orders filtered by the status passed in the fragment arguments, and lets
 * the user reject or sign for an order from dialogs pinned to the bottom of the screen. Each page
 * is fetched with Retrofit and added to resultList, which is then given to a newly built adapter
 * while the saved scroll position is restored. Rejecting sends status "3" with a chosen or typed
 * reason. Signing needs photos: each camera shot is saved, uploaded, and the returned server path
 * fills a slot in takePicList, and the joined paths are sent with status "2". On success either
 * action posts REFRESH on the default EventBus, which makes each registered instance of this
 * fragment reload from page 1.
 */
package com.veltanex.leyou_odp.feas.fragment.nyb;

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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.nyb.NybOrderDetailActivity;
import com.veltanex.leyou_odp.feas.adapter.NybOrderListAdapter;
import com.veltanex.leyou_odp.feas.adapter.QsTakePicAdapter;
import com.veltanex.leyou_odp.feas.fragment.BaseRefreshListFragment;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.NybOrderListRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.UploadPLatEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NybOrderListFragment extends BaseRefreshListFragment {

    /**
     * Holds every page loaded so far; it is cleared only when a page-1 response arrives, so a
     * failed refresh keeps the old rows on screen.
     */
    private List<NybOrderListRespEntity.DataBean> resultList = new ArrayList<>();// 返回结果集合
    /**
     * Together with indexY, stores the first visible row and its pixel offset, recorded when
     * scrolling stops, so that rebuilding the adapter can put the list back where it was.
     */
    private int position;
    private int indexY;
    private NybOrderListAdapter<NybOrderListRespEntity.DataBean> adapter;
    /**
     * Posting this exact string on the default EventBus makes onEvent in each registered instance
     * reload from page 1.
     */
    public static final String REFRESH = "NybOrderListFragment_REFRESH";//刷新
    /**
     * Rejection reason chosen in the reject dialog; it stays null until a reason row is tapped.
     */
    private String reasonStr;
    /**
     * Holds whichever dialog was opened last, reject or sign; the success callbacks of both
     * requests dismiss it.
     */
    private AlertDialog builder;
    /**
     * Temporary file path handed to the camera; onActivityResult reads the photo back from it and
     * then deletes it.
     */
    private String cameraPhtotPath;//去拍照照片的路径
    /**
     * Grid slot tapped before the camera starts; uploadFile writes the returned server path into
     * this index of takePicList.
     */
    private int optiohGvPosition;
    /**
     * Uploaded photo paths for the sign dialog, where an empty string marks the slot used to add a
     * new photo; addEmptyData keeps the list at no more than five entries.
     */
    private List<String> takePicList=new ArrayList<>();
    private QsTakePicAdapter qsTakePicAdapter;
    /**
     * filePath and file point to the saved copy in the app's files directory; filePath is deleted
     * once its upload succeeds.
     */
    private String filePath;
    private File file;
    private String phtotPath;
    /**
     * The status stored here is read back by requestNetwork with requireArguments and sent as the
     * filter on every page request.
     */
    public static NybOrderListFragment newInstance(String status) {
        NybOrderListFragment nybOrderListFragment = new NybOrderListFragment();
        Bundle bundle=new Bundle();
        bundle.putString("status",status);
        nybOrderListFragment.setArguments(bundle);
        return nybOrderListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events arrive for the
        // fragment's whole lifetime, not only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe //订阅事件
    public void onEvent(String msg) {
        // Every String event reaches this method, but only the exact REFRESH value triggers a
        // reload; other strings are ignored.
        if (TextUtils.equals(msg, REFRESH)) {
            requestRefresh();
        }
    }

    @Override
    protected void requestRefresh() {
        // Resetting to page 1 makes the success callback clear resultList before adding the new
        // rows.
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        // The page number is advanced before the request; the failure callback moves it back, so
        // page 2 becomes 3 and returns to 2 if the request fails.
        currentPage++;
        requestNetwork(true);
    }

    @Override
    protected void getDataListFromServer() {
        requestNetwork(true);
    }

    private void requestNetwork(boolean isRefresh) {
        setProgressShown(isRefresh);
        Map<String,String> params=new HashMap<>();
        // currentPage and pageSize are kept by the base class; both are sent as strings.
        params.put("pageNo",String.valueOf(currentPage));
        params.put("pageSize",String.valueOf(pageSize));
        params.put("status",requireArguments().getString("status"));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiNybOrdersList.class).getCall(params).enqueue(new MyRetrfitCallback<NybOrderListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(NybOrderListRespEntity data) {
                pullRefreshListView.onRefreshComplete();
                setProgressShown(false);
                int oldSize = 0;
                // A response with null data leaves the list untouched and oldSize at 0, but the
                // list is still redrawn below.
                if (data.data != null) {
                    if (currentPage == 1) {
                        resultList.clear();
                    }
                    // Taken after any clear, so on page 1 it is 0 and no selection is set; with 20
                    // rows already loaded and 20 more added, the selection goes to row 20, the
                    // first new row.
                    oldSize = resultList.size();
                    resultList.addAll(data.data);
                    // A page shorter than pageSize is taken as the last one: with pageSize 10 and
                    // 7 rows returned, pull-from-end loading is turned off.
                    if (data.data.size() < pageSize) {
                        pullFromEndEnable(false);
                    } else {
                        pullFromEndEnable(true);
                    }
                }
                refreshListView(resultList);
                if (oldSize > 0) {
                    setListSelection(oldSize);//保持当前刷新前界面位置
                }
            }

            @Override
            public void onApiOrHttpFailure(String error) {
                setProgressShown(false);
                // Only pages above 1 are rolled back, undoing the increment from requestLoadMore;
                // page 1 stays 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                UiUtils.showCrouton(getActivity(), error);
                pullRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * A new adapter is built on every response, so the scroll and click listeners are attached
     * again each time; result is the resultList object itself.
     */
    private void refreshListView(List<NybOrderListRespEntity.DataBean> result) {
        showNoDataHint();
        adapter = new NybOrderListAdapter<NybOrderListRespEntity.DataBean>(getActivity(), result);
        listView.setAdapter(adapter);
        // Restores the position saved by the scroll listener below; both values are 0 until the
        // list has been scrolled once.
        listView.setSelectionFromTop(position, indexY);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Saved only when scrolling stops: the index of the first visible row and the
                    // top of its view, which is negative when that row is partly scrolled off.
                    position = listView.getFirstVisiblePosition();
                    View v = listView.getChildAt(0);
                    indexY = (v == null) ? 0 : v.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        adapter.setOnItemClick(new NybOrderListAdapter.OnItemClick() {
            /**
             * 查看详情
             */
            @Override
            public void onClickDetail(int position) {
                Intent intent=new Intent(getActivity(), NybOrderDetailActivity.class);
                // Each click callback looks up the row in result by its position; orderCode is
                // passed to the detail screen under the key orderId.
                intent.putExtra("orderId",result.get(position).orderCode);
                UiUtils.startActivity(getActivity(),intent);
            }

            /**
             * 拒收
             */
            @Override
            public void onClickJs(int position) {
                showJsDialog(getActivity(),result.get(position).orderCode);
            }

            /**
             * 签收
             */
            @Override
            public void onClickQs(int position) {
                showQsDialog(getActivity(),result.get(position).orderCode);
            }
        });
    }

    /**
     * 完成收货
     */
    private void confirmDelivery(String orderId, String singaturePic) {
        // Status "2" marks the order as signed, and signatureForm carries the comma-joined
        // uploaded paths. On failure the dialog stays open, so the user can submit again.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("orderCode", orderId);
        params.put("status", "2");
        params.put("signatureForm", singaturePic);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiNybOrderDetailPuchase.class).getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), data.message);
                if (builder!=null){
                    builder.dismiss();
                }
                EventBus.getDefault().post(REFRESH);
            }

            @Override
            public void onApiOrHttpFailure(String error) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), error);
            }
        });
    }
    /**
     * 拒收
     */
    private void orderCancelReq(String orderId, String orderCancelReason) {
        // Uses the same endpoint as confirmDelivery, but with status "3" and the rejection reason;
        // success also dismisses the dialog and reloads the list.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("orderCode", orderId);
        params.put("status", "3");
        params.put("rejectReason", orderCancelReason);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiNybOrderDetailPuchase.class).getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "取消成功");
                if (builder!=null){
                    builder.dismiss();
                }
                EventBus.getDefault().post(REFRESH);
            }

            @Override
            public void onApiOrHttpFailure(String error) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), error);
            }
        });
    }

    private void showNoDataHint() {
        // An empty list shows the no-data placeholder; otherwise the base class call for the
        // no-data layout is made instead.
        if (resultList != null && resultList.size() <= 0) {
            showNoDatasHint();
        } else {
            setNoDatasLayoutVisibility();
        }
    }

    /**
     * 拒收原因
     */
    private void showJsDialog(final Context context, String orderId) {
        // Cleared first so that a reason picked in an earlier dialog cannot be submitted from this
        // one.
        reasonStr = null;
        // The dialog is shown before its window content is replaced, and the views are looked up
        // from the dialog after that, so the lookups find the views of the custom layout.
        builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        builder.show();
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        final Window window = builder.getWindow();
        window.setContentView(R.layout.layout_nyb_order_js);
        window.setGravity(Gravity.BOTTOM);
        // Clearing these two window flags lets the EditText in the layout take focus and open the
        // soft keyboard.
        builder.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        LinearLayout reason1Layout = (LinearLayout) builder.findViewById(R.id.nyb_order_detail_js_reason1);
        final ImageView reason1Img = (ImageView) builder.findViewById(R.id.nyb_order_detail_js_reason1_img);
        LinearLayout reason2Layout = (LinearLayout) builder.findViewById(R.id.nyb_order_detail_js_reason2);
        final ImageView reason2Img = (ImageView) builder.findViewById(R.id.nyb_order_detail_js_reason2_img);
        LinearLayout reason3Layout = (LinearLayout) builder.findViewById(R.id.nyb_order_detail_js_reason3);
        final ImageView reason3Img = (ImageView) builder.findViewById(R.id.nyb_order_detail_js_reason3_img);
        LinearLayout reason4Layout = (LinearLayout) builder.findViewById(R.id.nyb_order_detail_js_reason4);
        final ImageView reason4Img = (ImageView) builder.findViewById(R.id.nyb_order_detail_js_reason4_img);
        final EditText reasonRemark = (EditText) builder.findViewById(R.id.nyb_order_detail_js_reason_remark);
        TextView reasonSumbit = (TextView) builder.findViewById(R.id.nyb_order_detail_js_reason_sumbit);
        // The four rows act as a single choice: each tap marks its own image, unmarks the other
        // three and sets reasonStr, and only the fourth row shows the remark box.
        reason1Layout.setOnClickListener(v -> {
            reason1Img.setImageResource(R.mipmap.select_true);
            reason2Img.setImageResource(R.mipmap.select_un);
            reason3Img.setImageResource(R.mipmap.select_un);
            reason4Img.setImageResource(R.mipmap.select_un);
            reasonRemark.setVisibility(View.GONE);
            reasonStr = "货物质量问题";
        });
        reason2Layout.setOnClickListener(v -> {
            reason1Img.setImageResource(R.mipmap.select_un);
            reason2Img.setImageResource(R.mipmap.select_true);
            reason3Img.setImageResource(R.mipmap.select_un);
            reason4Img.setImageResource(R.mipmap.select_un);
            reasonRemark.setVisibility(View.GONE);
            reasonStr = "超出保质期1/3";
        });
        reason3Layout.setOnClickListener(v -> {
            reason1Img.setImageResource(R.mipmap.select_un);
            reason2Img.setImageResource(R.mipmap.select_un);
            reason3Img.setImageResource(R.mipmap.select_true);
            reason4Img.setImageResource(R.mipmap.select_un);
            reasonRemark.setVisibility(View.GONE);
            reasonStr = "货物数量不符";
        });
        reason4Layout.setOnClickListener(v -> {
            reason1Img.setImageResource(R.mipmap.select_un);
            reason2Img.setImageResource(R.mipmap.select_un);
            reason3Img.setImageResource(R.mipmap.select_un);
            reason4Img.setImageResource(R.mipmap.select_true);
            reasonRemark.setVisibility(View.VISIBLE);
            reasonStr = "其他";
        });
        /**
         * 提交原因
         */
        reasonSumbit.setOnClickListener(v -> {
            // reasonStr is a field that is reset when the dialog opens, so only a choice made in
            // this dialog counts here.
            if (TextUtils.isEmpty(reasonStr)) {
                UiUtils.showCrouton(getActivity(), "请选择拒收原因");
                return;
            }
            // The fourth choice needs a non-empty remark, and the typed text then replaces the
            // label as the reason that is sent.
            if (TextUtils.equals(reasonStr, "其他") && TextUtils.isEmpty(reasonRemark.getText().toString())) {
                UiUtils.showCrouton(getActivity(), "请填写具体原因");
                return;
            }
            if (TextUtils.equals(reasonStr, "其他") && !TextUtils.isEmpty(reasonRemark.getText().toString()))
                reasonStr = reasonRemark.getText().toString();
            //请求取消订单
            orderCancelReq(orderId, reasonStr);
        });
    }
    /**
     * 签收
     */
    private void showQsDialog(final Context context, String orderId) {
        // Uses the same window setup as the reject dialog, with the photo grid layout.
        builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        builder.show();
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        final Window window = builder.getWindow();
        window.setContentView(R.layout.layout_nyb_order_qs);
        window.setGravity(Gravity.BOTTOM);
        builder.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        GridView qsReasonGv = (GridView) builder.findViewById(R.id.nyb_order_detail_qs_reason_gv);
        TextView qsSubmitView = (TextView) builder.findViewById(R.id.nyb_order_detail_qs_reason_sumbit);
        // The list is cleared and given one empty slot, so every sign dialog starts with only the
        // add-photo cell.
        if (takePicList!=null)
            takePicList.clear();
        addEmptyData();
        qsTakePicAdapter=new QsTakePicAdapter(context,takePicList);
        qsReasonGv.setAdapter(qsTakePicAdapter);
        qsTakePicAdapter.setItemClickListener(new QsTakePicAdapter.ItemClickListener() {
            @Override
            public void takePic(int position) {
                // The slot is recorded before the camera starts, because the upload that fills it
                // finishes later, in another callback.
                optiohGvPosition=position;
                // 获得拍照的照片路径
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // Without camera permission only the request is made; the camera starts on
                        // a later tap, once the permission has been granted.
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 100);
                    } else {
                        cameraPhtotPath = UiUtils.getTempCamPath(getActivity());
                        // Request code 1 is the case that onActivityResult handles.
                        startActivityForResult(UiUtils.launchSystemCamera(getActivity(), UiUtils.getTempCamFile(getActivity(), cameraPhtotPath)), 1);
                    }
                } else {
                    cameraPhtotPath = UiUtils.getTempCamPath(getActivity());
                    startActivityForResult(UiUtils.launchSystemCamera(getActivity(), UiUtils.getTempCamFile(getActivity(), cameraPhtotPath)), 1);
                }
            }

            @Override
            public void delPhoto(int position) {
                // After the removal, addEmptyData restores an empty slot if none is left: five
                // filled paths minus one leaves four, and an empty slot is appended.
                takePicList.remove(position);
                addEmptyData();
                qsTakePicAdapter.notifyDataSetChanged();
            }

            @Override
            public void showBigPhoto(int position) {

            }
        });
        qsSubmitView.setOnClickListener(v -> {
            // Joins the non-empty paths and skips the empty slot: ["a","b",""] gives "a,b," and
            // the trailing comma is cut to give "a,b". A list holding only the empty slot gives
            // "", and the prompt is shown instead.
            if (takePicList!=null&&takePicList.size()>0){
                //qsdata是拍照上传的照片path,处理为字符串发给服务器端
                String qsdata = "";
                for (int i = 0; i < takePicList.size(); i++) {
                    if (!TextUtils.isEmpty(takePicList.get(i)))
                        qsdata += takePicList.get(i) + ",";
                }
                if (!TextUtils.isEmpty(qsdata)) {
                    qsdata = qsdata.substring(0, qsdata.length() - 1);
                    //请求签收
                    confirmDelivery(orderId, qsdata);
                }else {
                    UiUtils.showCrouton(getActivity(), "请拍摄签收单");
                }
            }else {
                UiUtils.showCrouton(getActivity(), "请拍摄签收单");
            }
        });
    }

    /**
     * An empty list gets one empty slot. A list with fewer than five entries gets one only if it
     * has no empty entry yet; the flag is set when an empty entry is found. A list with five
     * entries gets none.
     */
    private void addEmptyData() {
        if (takePicList!=null&&takePicList.size()>0) {
            if (takePicList.size() < 5) {
                boolean notHasEmptyData=false;
                for (int i=0;i<takePicList.size();i++){
                    if (TextUtils.isEmpty(takePicList.get(i))){
                        notHasEmptyData=true;
                    }
                }
                if (!notHasEmptyData)
                    takePicList.add("");
            }
        }else {
            takePicList.add("");
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Only RESULT_OK goes on; a cancelled or any other result returns before the photo is
        // read.
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            case Activity.RESULT_CANCELED:
                return;
            default:
                return;
        }

        switch (requestCode) {
            case 1: {
                // Decodes the camera's temporary file, hands it to getWhichPic with opt 60 for
                // saving and upload, then deletes the temporary file.
                Bitmap bitmap = UiUtils.getBitmapFromCamer(cameraPhtotPath);
                getWhichPic(bitmap, 60);
                UiUtils.deleteSingleFile(cameraPhtotPath);
            }
            break;
            default:
                break;
        }
    }

    private void getWhichPic(Bitmap bitmap, int opt) {
        // Saved under the app's internal files directory, with the current time in milliseconds in
        // the name, so later photos get new file names.
        phtotPath = getActivity().getFilesDir() + "/";
        if (bitmap == null) {
            UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_isempty));
            return;
        }
        filePath = phtotPath + "agreement" + System.currentTimeMillis() + ".jpg";
        file = UiUtils.saveMyBitmap(filePath, bitmap, opt);
        D.loge("保存照片路径===>" + filePath);
        uploadFile(file);
    }

    private void uploadFile(File file) {
        setProgressShown(true);
        Map<String, RequestBody> map = new HashMap<>();
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        // When the map's keys are used as multipart part names, this key gives the part the name
        // file and a filename attribute set to the saved file's name.
        map.put("file\"; filename=\"" + file.getName(), requestBody);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class).myUpload(map).enqueue(new MyRetrfitCallback<UploadPLatEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadPLatEntity data) {
                setProgressShown(false);
                if (!TextUtils.isEmpty(data.data.path)) {
                    if (UiUtils.toast != null) {
                        UiUtils.toast.cancel();
                    }
                    // The server path replaces the slot recorded in takePic, which is either the
                    // empty slot or an existing photo. The local copy is then deleted, and
                    // addEmptyData adds a new empty slot if there is room.
                    takePicList.set(optiohGvPosition, data.data.path);
                    UiUtils.delectpath(filePath);
                    addEmptyData();
                    qsTakePicAdapter.notifyDataSetChanged();
                }else {
                    UiUtils.showCrouton(getActivity(),getString(R.string.shop_picture_shophead_false));
                }
            }

            @Override
            public void onApiOrHttpFailure(String error) {
                setProgressShown(false);
                // On failure takePicList is left unchanged, so the tapped slot keeps its previous
                // value.
                UiUtils.showCrouton(getActivity(), "error==>" + error + "图片上传中断");
            }
        });
    }
}
