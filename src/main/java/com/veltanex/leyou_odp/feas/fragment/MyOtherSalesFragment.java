/*
 * Lists other sales for the month passed in the "position" argument in an expandable list, and
 * lets the user add a sales amount to an item. Requests go out as RSAUploadTask instances, and
 * results come back to onHttpSuccess, which branches on the protocol type. A successful add
 * triggers a silent reload of the list. The scroll position is saved in fields and restored after
 * each rebuild, so a reload keeps the user's place.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.OtherSalesAdapter;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.MyOtherSalesEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOtherSalesFragment extends BaseHttpFragment {
    // 记录listView的位置
    private int mPosition;
    // Y轴的位置
    private int indexY;
    private ExpandableListView expandableListView;
    /**
     * Month key taken from the arguments, sent as "month" and passed to the adapter.
     */
    private String position;
    private List<MyOtherSalesEntity.MyOtherSales> myOtherSales;
    private LinearLayout no_data_hint;

    @Override
    protected void getDataFromServer() {
        requestNetWork(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other_sales, null);
        initView(view);
        return view;
    }

    /**
     * 初始化View
     */
    private void initView(View view) {
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandable_list_view);
        // The group indicator is removed because groups are always expanded and group clicks are
        // consumed.
        expandableListView.setGroupIndicator(null);
        no_data_hint = (LinearLayout) view.findViewById(R.id.no_data_hint_layout);
    }

    private void requestNetWork(boolean isShowProgress) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("month", position);
        RSAUploadTask task = new RSAUploadTask(
                Protocol.ProtocolType.OTHER_SALE, param,
                MyOtherSalesEntity.class);
        task.execute();
        // The progress is shown after the task has been started.
        setProgressShown(isShowProgress);
    }

    private void requestAddSale(boolean isShowProgress, String proId, String numText) {
        // Empty, zero, negative or unparsable text shows the same message and sends nothing. For
        // example, "0" and "-3" are both rejected, while "05" passes as 5 and the text "05" itself
        // is sent.
        if (TextUtils.isEmpty(numText)) {
            UiUtils.showCrouton(getActivity(), "数量不能为空或零");
        } else {
            // Integer.valueOf throws NumberFormatException for non-digit or overflowing input such
            // as "abc" or "99999999999"; such input is treated as 0.
            int num;
            try {
                num = Integer.valueOf(numText);
            } catch (NumberFormatException e) {
                num = 0;
            }
            if (num <= 0) {
                UiUtils.showCrouton(getActivity(), "数量不能为空或零");
            } else {
                Map<String, String> param = new HashMap<String, String>();
                param.put("month", position);
                param.put("proId", proId);
                // The amount is sent as the original text, not as the parsed number.
                param.put("amount", numText);
                RSAUploadTask task = new RSAUploadTask(
                        Protocol.ProtocolType.ADD_SALE_AMOUNT, param,
                        BaseEntity.class);
                task.execute();
                setProgressShown(isShowProgress);
            }
        }
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType protocolType, Object data) {
        super.onHttpSuccess(protocolType, data);
        // A successful add reloads the list without a progress indicator. Both branches pass the
        // result to updateAndLogin.
        if (protocolType == Protocol.ProtocolType.ADD_SALE_AMOUNT) {
            BaseEntity entity = (BaseEntity) data;
            if (TextUtils.equals(entity.success, "1")) {
                requestNetWork(false);
                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            } else {
                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            }
        }
        // A successful list result is stored and the adapter is rebuilt; otherwise the result goes
        // to updateAndLogin.
        if (protocolType == Protocol.ProtocolType.OTHER_SALE) {
            MyOtherSalesEntity entity = (MyOtherSalesEntity) data;
            if (TextUtils.equals(entity.success, "1")) {
                myOtherSales = entity.result;
                refreshListAdapter(myOtherSales);
            } else {
                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            }
        }
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType protocolType, String result) {
        super.onHttpSuccess(protocolType, result);
    }
    private void refreshListAdapter(List<MyOtherSalesEntity.MyOtherSales> myOtherSales) {
        // Each load builds a new adapter with the current month.
        final OtherSalesAdapter adapter = new OtherSalesAdapter(getActivity(), myOtherSales,position);
        expandableListView.setAdapter(adapter);
        // Right after setAdapter every group is collapsed, so getCount equals the group count and
        // the loop expands each one.
        int count = expandableListView.getCount();
        // 默认展开组
        for (int i = 0; i < count; i++) {
            expandableListView.expandGroup(i);
        }
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes the click, so groups can never collapse.
                return true;
            }
        });
        // 设置数据为空时的视图
        expandableListView.setEmptyView(no_data_hint);
        // 设置滚动条的位置
        expandableListView.setSelectionFromTop(mPosition, indexY);
        // 设置滚动条的监听
        expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // 判断滚动状态
                if (i == SCROLL_STATE_IDLE) {
                    // 获取当前第一个位置的 view 的位置
                    mPosition = expandableListView.getFirstVisiblePosition();
                    View v = expandableListView.getChildAt(0);
                    indexY = (v == null) ? 0 : v.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        adapter.setAddSalesListener(new OtherSalesAdapter.AddSalesListener() {
            @Override
            public void addSalesClick(final MyOtherSalesEntity.OtherSalesData salesData) {
                // The dialog title joins brand, taste, packing and spec. Save passes the entered
                // text and the item id to requestAddSale.
                UiUtils.showTwoDialog(getActivity(), getString(R.string.btn_save), getString(R.string.btn_cancel), salesData.brand + salesData.taste + salesData.packing + " " + salesData.spec,
                        new OnDialogButtonClickListener() {
                            @Override
                            public void butSureClick(String numText) {
                                requestAddSale(true, salesData.id, numText);
                            }

                            @Override
                            public void butCancelClick() {

                            }
                        });
            }
        });
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // The month is read on every setArguments call, which expects a non-null bundle.
        position = bundle.getString("position");
    }

}
