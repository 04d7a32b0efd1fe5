/*
 * Shows the signed-in customer's coupons fetched with isUsing set to 1 in a pull-to-refresh list,
 * and writes their count into the hosting coupon activity's first button label. onResume,
 * onFragmentSelected and requestRefresh reset to page 1 and call requestNetwork. Its callback
 * clears or appends to the shared result list and then rebuilds the adapter through
 * refreshListView. The inner adapter turns each coupon's type into box or yuan wording, and its
 * status code into a red or gray card with an overlay image.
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
 * 可用
 */

public class DtcCouponIsUsingTrueListFragment extends BaseRefreshListFragment {

    /**
     * Footer view, inflated again on every onResume, so the removeFooterView calls only detach a
     * footer added with the current instance.
     */
    private View mView;

    /**
     * Coupons accumulated across responses; cleared only when a successful response for page 1
     * arrives, and the same list instance is handed to every new adapter.
     */
    private List<QueryCouponBagEntity.QueryCouponBag> result = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            mView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_view, null);
            listView.setDividerHeight(1);
            listView.removeFooterView(mView);
            // A page size of 9999 asks for everything in one request; pulling from the end is
            // switched off after each successful load.
            pageSize = 9999;
            currentPage = 1;
            requestNetwork(true);
        }
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        // requestNetwork needs getActivity() for Retrofit and the callback, and listView may still
        // be null if the fragment is selected before its view exists.
        if(getActivity() != null && isAdded()) {
            if(listView != null) {
                listView.removeFooterView(mView);
                currentPage = 1;
                requestNetwork(true);
            }
        }
    }

    @Override
    protected void requestRefresh() {
        listView.removeFooterView(mView);
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        // The page is advanced before the request so that a successful response appends instead of
        // clearing; a failed request leaves currentPage advanced.
        currentPage ++;
        requestNetwork(true);
    }

    @Override
    protected void getDataListFromServer() {

    }

    private void requestNetwork(boolean showProgress) {
        HashMap<String, String> map = new HashMap<>();
        // The customer id is the stored USER_NAME setting, or an empty string if none is saved;
        // page and size are sent as decimal strings.
        map.put("customerId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_NAME, ""));
        map.put("isUsing", "1");
        map.put("page", currentPage + "");
        map.put("size", pageSize + "");
        setProgressShown(showProgress);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetQueryCouponList.class).getCall(map).enqueue(new MyRetrfitCallback<QueryCouponBagEntity>(getActivity()) {
            @Override
            public void onApiSuccess(QueryCouponBagEntity response) {
                setProgressShown(false);
                pullRefreshListView.onRefreshComplete();
                // selection is the index of the first newly appended row, e.g. 9 rows held and 5
                // returned gives 9, so the list jumps to the tenth row; page 1 clears first, so
                // selection stays 0 and no jump happens.
                int selection = 0;
                if(response.data != null) {
                    if(currentPage == 1) {
                        result.clear();
                    }
                    selection = result.size();
                    result.addAll(response.data);
                    pullFromEndEnable(false);
                }
                // Also runs when data is null, so the label and the empty hint reflect whatever
                // result still holds.
                refreshListView(result);
                if(selection > 0) {
                    setListSelection(selection);
                }
            }

            @Override
            public void onApiOrHttpFailure(String desc) {
                setProgressShown(false);
                pullRefreshListView.onRefreshComplete();
                // On failure the previous result is kept, and the empty hint appears only if it
                // holds nothing.
                showNoDataHint();
                UiUtils.showCrouton(getActivity(), desc);
            }
        });
    }

    /**
     * The count goes in full-width parentheses, e.g. three coupons give "可用（3）", and an empty or
     * null list gives plain "可用"; the second label is always empty.
     */
    private void refreshListView(List<QueryCouponBagEntity.QueryCouponBag> data) {
        if (data != null && data.size() > 0) {
            DtcCouponListActivity.setFirstSecondBtn("可用（" + data.size() + "）", "");
        } else {
            DtcCouponListActivity.setFirstSecondBtn("可用", "");
        }
        showNoDataHint();
        // A new adapter is built on every refresh around the same list reference, which resets the
        // scroll position, so the caller reselects the appended row afterwards.
        DtcCouponIsUsingListAdapter adapter = new DtcCouponIsUsingListAdapter(getActivity(), R.layout.list_item_dtc_coupon_is_using_list, data);
        listView.setAdapter(adapter);
    }

    private void addFooterView() {
        listView.removeFooterView(mView);
        // The current footer is removed first and re-added only if at most one footer remains, so
        // repeated calls do not stack copies.
        if (listView.getFooterViewsCount() <= 1) {
            listView.addFooterView(mView, null, false);
        }
    }

    private void showNoDataHint() {
        // The hint depends on the fragment's result field rather than the adapter's data; both
        // refer to the same list.
        if (result != null && result.size() > 0) {
            hideNoDatas();
        } else {
            showNoDatas();
        }
    }

    /**
     * Declared generic, but bindView casts each item to QueryCouponBag, so it can only be given a
     * list of that type.
     */
    public class DtcCouponIsUsingListAdapter<T> extends BaseCommonAdapter<T> {
        private Context mContext;
        private List<T> result;

        public DtcCouponIsUsingListAdapter(Context context, int layoutResId, List<T> datas) {
            super(context, layoutResId, datas);
            this.result = datas;
            this.mContext = context;
        }

        @Override
        protected Object createViewHolder(View view, Object holder) {
            // The incoming holder argument is ignored; every call builds a fresh ViewHolder from
            // the row view's children.
            holder = new ViewHolder();
            ((ViewHolder) holder).tvTitle = (TextView) view.findViewById(R.id.list_item_fl_title);
            ((ViewHolder) holder).tvContent = (TextView) view.findViewById(R.id.list_item_fl_content);
            ((ViewHolder) holder).tvTime = (TextView) view.findViewById(R.id.list_item_fl_time);
            ((ViewHolder) holder).use_status_img = (ImageView) view.findViewById(R.id.use_status_img);
            ((ViewHolder) holder).cartMoneyLayout = (LinearLayout) view.findViewById(R.id.cart_money_layout);
            ((ViewHolder) holder).djqPrice = (TextView) view.findViewById(R.id.djq_price);
            return holder;
        }

        @Override
        protected void bindView(Object holder, int position, View rootView) {
            ViewHolder bindView = (ViewHolder) holder;
            QueryCouponBagEntity.QueryCouponBag couponBag = (QueryCouponBagEntity.QueryCouponBag) result.get(position);
            bindView.tvTitle.setText(couponBag.couponName);
            // couponType "2" words amounts in boxes (箱), e.g. threshold 10 and discount 2 give
            // "满10箱减2箱"; any other value, including null, words them in yuan.
            if (TextUtils.equals("2", couponBag.couponType)) {
                bindView.tvContent.setText("满" + couponBag.thresholdValue + "箱减" + couponBag.discountValue + "箱");
                bindView.djqPrice.setText(couponBag.discountValue + "箱");
            } else {
                bindView.tvContent.setText("满" + couponBag.thresholdValue + "元减" + couponBag.discountValue + "元");
                bindView.djqPrice.setText(couponBag.discountValue + "元");
            }
            // Status 1 gives a red card with no overlay; 2 and 3 give gray with the expired image;
            // 4 and 5 give gray with the used image; 6 gives gray with the freeze image. Other
            // values leave the background and overlay as the reused row last had them.
            switch (couponBag.status) {
                case "1":
                    bindView.cartMoneyLayout.setBackgroundResource(R.drawable.quan_red);
                    bindView.use_status_img.setVisibility(View.GONE);
                    break;
                case "2":
                case "3":
                    bindView.cartMoneyLayout.setBackgroundResource(R.drawable.quan_gray);
                    bindView.use_status_img.setVisibility(View.VISIBLE);
                    bindView.use_status_img.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.expired_img));
                    break;
                case "4":
                case "5":
                    bindView.cartMoneyLayout.setBackgroundResource(R.drawable.quan_gray);
                    bindView.use_status_img.setVisibility(View.VISIBLE);
                    bindView.use_status_img.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.used_img));
                    break;
                case "6":
                    bindView.cartMoneyLayout.setBackgroundResource(R.drawable.quan_gray);
                    bindView.use_status_img.setVisibility(View.VISIBLE);
                    bindView.use_status_img.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.freeze));
                    break;
            }
            // The effective and expiration dates are shown as received, joined by " ~ ".
            bindView.tvTime.setText("有效期: " + couponBag.effectiveDate + " ~ " + couponBag.expirationDate);
        }

        private class ViewHolder {
            private TextView tvTitle, tvContent, tvTime, djqPrice;
            private ImageView use_status_img;
            private LinearLayout cartMoneyLayout;
        }
    }
}
