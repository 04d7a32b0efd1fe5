/*
 * Lists the current customer's unusable DTC coupons (isUsing "2") in a pull-to-refresh list. Each
 * resume and each page selection resets to page 1 and requests with a page size of 9999, so one
 * response normally carries the whole list. Results collect in result, which is cleared when
 * currentPage is 1. After each response a new adapter is built over result, the activity's second
 * tab label shows the count, and the no-data hint appears when result is empty. Load-more is
 * switched off after any response that has data.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.DtcCouponListActivity;
import com.veltanex.leyou_odp.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.QueryCouponBagEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description DTC 优惠券不可用列表fragment
 */
public class DtcCouponIsUsingFalseListFragment extends BaseRefreshListFragment {
    /**
     * Shared by the response handler, refreshListView and showNoDataHint, and handed to the
     * adapter by reference.
     */
    private List<QueryCouponBagEntity.QueryCouponBag> result=new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() == null) {
            return;
        }

        // mView is replaced by a freshly inflated footer on each resume.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_view, null);
        listView.setDividerHeight(1);
        listView.removeFooterView(mView);

        // A size of 9999 with page 1 asks for effectively everything in one request.
        pageSize = 9999;
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        // Skips the request when the fragment is detached or its list does not exist yet.
        if (getActivity() == null || !isAdded() || listView == null) {
            return;
        }
        listView.removeFooterView(mView);
        currentPage = 1;
        requestNetwork(true);
    }



    @Override
    protected void requestRefresh() {
        listView.removeFooterView(mView);
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        // Advances the page and keeps the already loaded items, because only page 1 clears result.
        currentPage++ ;
        requestNetwork(true);
    }

    private void requestNetwork(final boolean isFirst){
        HashMap<String, String> params=new HashMap<>();
        // The customer id is the saved USER_NAME setting, with an empty string when it is not set.
        params.put("customerId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_NAME, ""));
        params.put("isUsing","2");
        params.put("page",""+currentPage);
        params.put("size",""+pageSize);
        setProgressShown(isFirst);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiGetQueryCouponList.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<QueryCouponBagEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(QueryCouponBagEntity entity) {
                        // Both callbacks hide the progress and end the pull-to-refresh animation,
                        // so the list never stays in its refreshing state.
                        setProgressShown(false);
                        pullRefreshListView.onRefreshComplete();
                        // Used to scroll to the first new item. For example, if page 2 arrives
                        // while result holds 10 items, startIndex is 10 and the list jumps to item
                        // 10 after the rebuild. On page 1, result is cleared first, so startIndex
                        // is 0 and no scroll happens.
                        int startIndex = 0;
                        // Null data leaves result unchanged, but the list and label are still
                        // rebuilt from it.
                        if(null != entity.data){
                            if(currentPage == 1){
                                result.clear();
                            }
                            startIndex = result.size();
                            result.addAll(entity.data);
                            pullFromEndEnable(false);
                        }
                        refreshListView(result);
                        if (startIndex > 0) {
                            //放在listview的refresh方法之后
                            setListSelection(startIndex);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String retMsg) {
                        setProgressShown(false);
                        pullRefreshListView.onRefreshComplete();
                        // On failure the hint follows whatever result already holds, and the
                        // message is shown as a crouton.
                        showNoDataHint();
                        UiUtils.showCrouton(getActivity(), retMsg);
                    }
                });
    }

    /*
      刷新listview
     */
    private void refreshListView(List<QueryCouponBagEntity.QueryCouponBag> fl) {
       // The label carries the count, for example "不可用（3）" for three coupons, and plain "不可用" when
       // the list is empty or null.
       if(null != fl && fl.size()>0){
           DtcCouponListActivity.setFirstSecondBtn("","不可用（"+fl.size()+"）");

       }else{
           DtcCouponListActivity.setFirstSecondBtn("","不可用");

       }
        showNoDataHint();
        // A new adapter is made on every refresh. It holds the same list object, so it shows
        // exactly what result contains.
        DtcCouponIsUsingListAdapter adapter =
                new DtcCouponIsUsingListAdapter<QueryCouponBagEntity.QueryCouponBag>(getActivity(), R.layout.list_item_dtc_coupon_is_using_list, fl);
        listView.setAdapter(adapter);

    }

    /**
     * 在列表底部添加foot view
     */
    private void addFooterView() {
        listView.removeFooterView(mView);
        if (listView.getFooterViewsCount() <= 1) {
            listView.addFooterView(mView, null, false);
        }
    }

    /**
     * Shows the no-data view when result is empty and hides it otherwise.
     */
    private void showNoDataHint(){
        if(null != result && result.size()>0){
            hideNoDatas();
        }else{
            showNoDatas();
        }
    }

    @Override
    protected void getDataListFromServer() {

    }


    private View mView;




    /**
     * createViewHolder finds the row's views once, and bindView fills them from the item at the
     * given position.
     */
    public class DtcCouponIsUsingListAdapter<T> extends BaseCommonAdapter<T> {

        private List<T> result;
        private Context mContext;
        public DtcCouponIsUsingListAdapter(Context context, int loadingLayoutId, List<T> result) {
            super(context, loadingLayoutId, result);
            this.result = result;
            this.mContext = context;
        }

        @Override
        protected Object createViewHolder(View retView, Object err) {
            ViewHolder viewUrl = new ViewHolder();
            viewUrl.tvTitle = (TextView) retView.findViewById(R.id.list_item_fl_title);
            viewUrl.tvContent = (TextView) retView.findViewById(R.id.list_item_fl_content);
            viewUrl.tvTime = (TextView) retView.findViewById(R.id.list_item_fl_time);
            viewUrl.use_status_img = (ImageView) retView.findViewById(R.id.use_status_img);
            viewUrl.cartMoneyLayout = (LinearLayout) retView.findViewById(R.id.cart_money_layout);
            viewUrl.djqPrice = (TextView) retView.findViewById(R.id.djq_price);
            return viewUrl;
        }

        @Override
        protected void bindView(Object viewUrl, int position, View retView) {
            ViewHolder viewHolder = (ViewHolder) viewUrl;
            QueryCouponBagEntity.QueryCouponBag data = (QueryCouponBagEntity.QueryCouponBag) result.get(position);
            viewHolder.tvTitle.setText(data.couponName);
            // couponType "2" shows amounts in 箱; every other type shows 元. For example, a
            // threshold of 10 and a discount of 2 read "满10箱减2箱" for type "2".
            if(TextUtils.equals("2",data.couponType)){
                viewHolder.tvContent.setText("满" + data.thresholdValue + "箱减" + data.discountValue + "箱");
                viewHolder.djqPrice.setText( data.discountValue +"箱");
            }else{
                viewHolder.tvContent.setText("满" + data.thresholdValue + "元减" + data.discountValue + "元");
                viewHolder.djqPrice.setText( data.discountValue +"元");
            }
            // Status "1" gives a red background with no stamp. "2" and "3" get a gray background
            // with the expired stamp, "4" and "5" the used stamp, and "6" the freeze stamp. Any
            // other value sets neither background nor stamp, and a null status throws
            // NullPointerException from the string switch.
            switch (data.status){
                case "1":
                    viewHolder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_red);
                    viewHolder.use_status_img.setVisibility(View.GONE);
                    break;
                case "2":
                case "3":
                    viewHolder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_gray);
                    viewHolder.use_status_img.setVisibility(View.VISIBLE);
                    viewHolder.use_status_img.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.expired_img));
                    break;
                case "4":
                case "5":
                    viewHolder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_gray);
                    viewHolder.use_status_img.setVisibility(View.VISIBLE);
                    viewHolder.use_status_img.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.used_img));
                    break;
                case "6":
                    viewHolder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_gray);
                    viewHolder.use_status_img.setVisibility(View.VISIBLE);
                    viewHolder.use_status_img.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.freeze));

                    break;
            }
            // The validity range is shown as given, joined by " ~ ".
            viewHolder.tvTime.setText("有效期: " +data.effectiveDate + " ~ " + data.expirationDate);
        }

        /**
         * Holds the looked-up row views so bindView does not search for them again.
         */
        private class ViewHolder {
            public TextView tvTitle;
            public TextView tvContent;
            public TextView tvTime;
            public ImageView use_status_img;
            public LinearLayout cartMoneyLayout;
            public TextView djqPrice;
        }
    }
    
}
