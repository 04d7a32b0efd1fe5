/*
 * Shows the list of companies handed over by the launching Intent, lets the user pick one that is
 * not in status "2", and saves that pick to the server before moving on to step three. start packs
 * the list, a web URL and a biz type into extras, and onCreate reads them back. The item click
 * listener keeps one isChosen flag set on the list items and records the index in mPos. The
 * confirm button then passes mPos to requestSave. The adapter holds the same list object, so flag
 * changes appear once notifyDataSetChanged runs.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.FaDaDaCompanyInfoRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 法大大公司列表选择
 */

public class FddCompanyChooseActivity extends BaseHttpActivity {
    private ListView lvCus;

    private CustomListAdapter adapter;
    private List<FaDaDaCompanyInfoRespEntity.ListBean> list;
    /**
     * -1 means nothing is chosen yet. It is set only by clicks on rows whose status is not "2",
     * and requestSave uses it to index list, so it must stay within the list size.
     */
    private int mPos = -1;//选择谁

    /**
     * The cast needs the list's runtime class to be Serializable, or putExtra fails with a
     * ClassCastException. webUrl may be null or empty, and that decides whether an in-progress row
     * shows a crouton or the copy-URL dialog.
     */
    public static void start(Activity ctx, List<FaDaDaCompanyInfoRespEntity.ListBean> list, String webUrl, String bizType) {
        Intent intent = new Intent(ctx, FddCompanyChooseActivity.class);
        intent.putExtra("list", (Serializable) list);
        intent.putExtra("webUrl", webUrl);
        intent.putExtra("bizType", bizType);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fdd_customer_choose);
        // The title is chosen by matching bizType against the enum constant names. Any other
        // value, null included, leaves the title unchanged.
        if (TextUtils.equals(FddBizType.BIZ_TYPE_OPERATOR_RECG.name(), getIntent().getStringExtra("bizType"))
                || TextUtils.equals(FddBizType.BIZ_TYPE_PERSONAL_RECG.name(), getIntent().getStringExtra("bizType"))) {
            setActionBarTitle("开户流程");
        } else if (TextUtils.equals(FddBizType.BIZ_TYPE_BIND.name(), getIntent().getStringExtra("bizType"))) {
            setActionBarTitle("绑定银行卡");
        }

        // This is the same list instance that the adapter and the click listener mutate, so the
        // isChosen flags and mPos always refer to one list.
        list = (List<FaDaDaCompanyInfoRespEntity.ListBean>) getIntent().getSerializableExtra("list");
        lvCus = (ListView) findViewById(R.id.lv_choose);
        adapter = new CustomListAdapter(this, list);
        lvCus.setAdapter(adapter);

        lvCus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Rows in status "2" can never become the selection. For example, a click on such
                // a row with an empty webUrl only shows the crouton and leaves mPos at its
                // previous value.
                if (TextUtils.equals(list.get(pos).verifiedStatus, "2")) {
                    if (TextUtils.isEmpty(getIntent().getStringExtra("webUrl"))) {
                        UiUtils.showCrouton(getActivity(), "认证中，请重新选择");
                    } else {
                        //认证中，弹窗提示认证网址
                        UiUtils.showDialogFaDaDaCompanyRecgIngCallBack(getActivity(), "复制网址", "重新选择", getIntent().getStringExtra("webUrl"), new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                            @Override
                            public void leftClickListener() {}

                            @Override
                            public void rightClickListener() {
                                //复制到剪切板
                                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                // Copies the web URL as plain text with no label, so the user can
                                // open it elsewhere.
                                clipboard.setPrimaryClip(ClipData.newPlainText(null,getIntent().getStringExtra("webUrl")));
                            }
                        });
                    }
                } else {
                    // Enforces single choice by clearing every flag except the clicked one. With 4
                    // rows and pos 2, only item 2 ends up true.
                    for (int i = 0, size = FddCompanyChooseActivity.this.list.size(); i < size; i++) {
                        if (pos == i) {
                            FddCompanyChooseActivity.this.list.get(i).isChosen = true;
                        } else {
                            FddCompanyChooseActivity.this.list.get(i).isChosen = false;
                        }
                    }
                    // The adapter redraws every visible row from the flags, so the old row's check
                    // icon turns off and the new one's turns on.
                    adapter.notifyDataSetChanged();
                    mPos = pos;
                }
            }
        });


        findViewById(R.id.tv_choose_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard stops requestSave from indexing the list with -1.
                if (mPos == -1) {
                    UiUtils.showCrouton(getActivity(), "请选择一个客资信息");
                    return;
                } else {
                    setProgressShown(true);
                    requestSave();
                }
            }
        });
    }

    /**
     * 确认后保存所选公司
     */
    private void requestSave() {
        // The request combines the app's customer number, the chosen row's customerId and
        // creditNo, and a personal auth id taken from preferences. That id is written by
        // FddCustomerChooseActivity after code verification, and it defaults to "" if it was never
        // stored.
        setProgressShown(true);
        Map<String, String> param = new HashMap<String, String>();
        param.put("customerNo", AppContext.getInstance().getColaNum());
        param.put("customerId", list.get(mPos).customerId);//法大大customerId
        param.put("creditNo", list.get(mPos).creditNo);//用户证件
        param.put("adminPersonalAuthId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.FA_DA_DA_PERSON_REC_ID, ""));//用户id

        // The call is enqueued asynchronously, and the result arrives in one of the two callbacks
        // below.
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiFaDaDaCompanyAuthSave.class)
                .getCall(param).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                // On success the screen moves to step three and finishes, so Back does not return
                // to this list.
                UiUtils.showCrouton(getActivity(), "保存成功");
                Intent intent = new Intent(getActivity(), FaDaDaStepThreeActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // On failure the progress is hidden and mPos is kept, so the user can press
                // confirm again with the same selection.
                setProgressShown(false);
                UiUtils.showDialogSingleCallBack(getActivity(), message, "知道了", new UiUtils.UiUtilsSingleBtnCallback() {
                    @Override
                    public void confirmClickListener() {
                    }
                });
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Binds each ListBean to a row, with a check icon driven by isChosen and status text driven by
     * verifiedStatus.
     */
    private class CustomListAdapter extends BaseAdapter {
        public Activity activity;
        private final LayoutInflater mInflater;
        private List<FaDaDaCompanyInfoRespEntity.ListBean> personAccountDTOList;

        public CustomListAdapter(Activity activity, List<FaDaDaCompanyInfoRespEntity.ListBean> personAccountDTOList) {
            this.activity = activity;
            this.personAccountDTOList = personAccountDTOList;
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            // A null list shows as zero rows instead of throwing.
            return this.personAccountDTOList == null ? 0 : personAccountDTOList.size();
        }

        @Override
        public Object getItem(int position) {
            // Both getItem and getItemId return the row index, and the click listener reads beans
            // straight from list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each inflated row keeps its looked-up views in a ViewHolder tag, so recycled rows
            // skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_cus_list_choose_layout, parent, false);
                holder = new ViewHolder();
                holder.ivSel = (ImageView) convertView.findViewById(R.id.iv_choose_tag);
                holder.tvCusName = (TextView) convertView.findViewById(R.id.tv_cus_name);
                holder.tvCusIdNum = (TextView) convertView.findViewById(R.id.tv_id_num);
                holder.tvCusId = (TextView) convertView.findViewById(R.id.tv_cus_id);
                holder.tvCusStatus = (TextView) convertView.findViewById(R.id.tv_cus_status);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FaDaDaCompanyInfoRespEntity.ListBean entity = personAccountDTOList.get(position);
            if (entity.isChosen) {
                holder.ivSel.setImageResource(R.drawable.icon_choose_ok);
            } else {
                holder.ivSel.setImageResource(R.drawable.icon_choose_no);
            }
            holder.tvCusName.setText(entity.companyName);
            holder.tvCusIdNum.setText(entity.creditNo);
            holder.tvCusId.setText(entity.mobile);
            //1    认证成功     2    认证中

            if (TextUtils.equals(entity.verifiedStatus, "1")) {
                holder.tvCusStatus.setText("认证成功");//此客户已认证过法大大注册
            } else if (TextUtils.equals(entity.verifiedStatus, "2")) {
                holder.tvCusStatus.setText("认证中");//此客户正在认证
            } else {
                // Any status other than "1" or "2", null included, shows blank text.
                holder.tvCusStatus.setText("");
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView ivSel;
            TextView tvCusName, tvCusId, tvCusIdNum, tvCusStatus;
        }
    }


}
