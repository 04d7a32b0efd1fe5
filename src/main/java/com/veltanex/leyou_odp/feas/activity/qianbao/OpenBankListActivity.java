/*
 * Lets the user search bank branches by keyword and return one to the caller. A tap on the search
 * label sends the keyword and the stored user name to the open-bank query. On success, initData
 * builds a fresh list adapter over the returned names. A tap on a row posts a
 * ColaOpenBankSelectEvent with that name on the default EventBus and closes the screen. Province
 * names read from a raw resource in onStart feed an options picker, whose chosen entry is shown in
 * the province label.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.event.ColaOpenBankSelectEvent;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.bean.LocationSelectBean;
import com.veltanex.leyou_odp.feas.response.OpenBankEntity;
import com.veltanex.leyou_odp.feas.tools.BizUtil;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.EditTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OpenBankListActivity extends BaseHttpActivity {

    private ListView lvCard;
    private SmartRefreshLayout smtRefresh;
    private EditTextView searchEdit;
    private LinearLayout llProvince;
    private TextView tvProvince;
    private TextView tvNoData;
    private String provinceName;
    private String type;
    /**
     * Province data filled by BizUtil on every onStart; the picker shows firstClassLocStr and maps
     * a chosen index back into it.
     */
    List<LocationSelectBean> firstClassLoc=new ArrayList<>();
    List<String> firstClassLocStr = new ArrayList<>();
    /**
     * Names from the latest successful search; row clicks read it at click time, so it must match
     * the list the adapter shows.
     */
    List<String> data;
    OpenBackListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_bank_list);
        setActionBarTitle("选择开户行");
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        BizUtil.readAndParseProvinceDataFromRaw(this,R.raw.city_data,firstClassLoc,firstClassLocStr);
    }

    private void initView() {
        lvCard = (ListView) findViewById(R.id.lv_delivery_card);
        smtRefresh = (SmartRefreshLayout) findViewById(R.id.smt_refresh_container);
        searchEdit = (EditTextView) findViewById(R.id.bank_search_edit);
        TextView tvSearch = (TextView) findViewById(R.id.tv_search);
        llProvince = (LinearLayout) findViewById(R.id.ll_province);
        tvProvince = (TextView) findViewById(R.id.tv_province);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        // Both pull gestures are off, so the layout only hosts the list and new results come
        // solely from the search tap.
        smtRefresh.setEnableLoadMore(false);
        smtRefresh.setEnableRefresh(false);
        //点击搜索
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so a keyword of only spaces still counts as non-empty
                // and is sent.
                if (!TextUtils.isEmpty(searchEdit.getText().toString())){
                    requestOpenBankList();
                }else {
                    UiUtils.showCrouton(getActivity(), "请输入开户行关键字进行搜索");
                }
            }
        });
    }

    /**
     * Index of the last picked province; -1 means none picked yet, and the picker then opens at
     * the first entry (index 0).
     */
    private int mOption1 = -1;
    private OptionsPickerView<String> pvOptions;

    private void showPop(){
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Keeps the choice so reopening the picker starts on it; picking index 5 makes the
                // next showPop preselect 5.
                mOption1 = options1;
                String province = firstClassLocStr.get(options1);
                provinceName = province;
                tvProvince.setText(province);
            }
        }).build();
        if (mOption1 == -1)
        {
            mOption1 = 0;
        }
        pvOptions.setSelectOptions(mOption1);
        pvOptions.setTitleText("选择省份");
        pvOptions.setPicker(firstClassLocStr);
        pvOptions.show();
    }

    private void requestOpenBankList() {
        setProgressShown(true);
        Map<String, String> param = new HashMap<>();
        // The account name saved in preferences identifies the customer; an empty string is sent
        // when none is stored.
        param.put("customerId", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));
        param.put("openBank", searchEdit.getText().toString());
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiQueryOpenBank.class).getCall(param).enqueue(new MyRetrfitCallback<OpenBankEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OpenBankEntity response) {
                setProgressShown(false);
                // initData runs before data is assigned, which works because the row listener only
                // reads data later, when a row is tapped and data already holds the same list.
                initData(response);
                data = response.data;
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    private void initData(OpenBankEntity responseEntity) {
        // tvNoData appears automatically when the adapter reports zero rows, including when the
        // response carries a null list.
        lvCard.setEmptyView(tvNoData);
        adapter = new OpenBackListAdapter((Activity) mContext, responseEntity.data);
        lvCard.setAdapter(adapter);
        final OpenBackListAdapter.OnCardManageSelectListener listener = new OpenBackListAdapter.OnCardManageSelectListener() {
            @Override
            public void onItemClick(int position) {
                // Receivers registered for ColaOpenBankSelectEvent get the chosen name; the screen
                // then finishes, so one selection leaves per visit.
                EventBus.getDefault().post(new ColaOpenBankSelectEvent(data.get(position)));
                OpenBankListActivity.this.finish();
            }
        };
        adapter.setItemClickListener(listener);
    }

    /**
     * List adapter mapping each string to a one-text row and forwarding taps by position to a
     * single listener.
     */
    public static class OpenBackListAdapter extends BaseAdapter {
        private List<String> openBankData;
        private final LayoutInflater inflater;
        private OnCardManageSelectListener listener;
        private Context context;

        public OpenBackListAdapter(Activity context, List<String> openBankData) {
            this.context = context;
            this.openBankData = openBankData;
            inflater = LayoutInflater.from(context);
        }
        public void setItemClickListener(OnCardManageSelectListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return openBankData == null ? 0 : openBankData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the bank name; the click handler reads the
            // name from the activity's list instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View recycling: a new row is inflated and its TextView cached in a ViewHolder tag
            // only when no recycled view is offered.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_open_bank_list_layout, parent, false);
                holder = new ViewHolder();
                holder.tvBankName = (TextView) convertView.findViewById(R.id.tv_open_bank_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvBankName.setText(openBankData.get(position));
            // Re-attached on every bind so a recycled row reports its current position, not the
            // one it was first built for. The listener is called directly, so setItemClickListener
            // must run before any tap, as initData does right after construction.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });

            return convertView;
        }

        private class ViewHolder {
            public TextView tvBankName;

        }
        public interface OnCardManageSelectListener {
            void onItemClick(int position);
        }
    }
}
