/*
 * Lets a user pick one of several customer records and bind to it, with a way into the whitelist
 * application. The caller passes the records as a serializable list under "data". The activity and
 * its adapter share that list, and the isSelect flags on its entries hold the selection. The
 * chosen entry's customerCardId is kept in id. Confirming sends id together with the logged-in
 * user's stored profile fields to the bind endpoint. Success broadcasts refresh and close events
 * over EventBus and finishes. A fail code of -1 offers a jump to the whitelist application screen.
 */
package com.veltanex.leyou_odp.feas.youda_module.sign_schedule;

import android.app.Activity;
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
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.UserSignStatusRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MultiCusChooseActivity extends BaseHttpActivity implements View.OnClickListener {
    private ListView lvCustomers;
    private CusListAdapter adapter;
    /**
     * This list object is handed to CusListAdapter by reference. Changing isSelect here and then
     * calling notifyDataSetChanged is how row icons update.
     */
    private List<UserSignStatusRespEntity.DataBean.UserBean> cusList = new ArrayList<>();
    /**
     * customerCardId of the selected entry. It stays null while the list is empty, which the
     * confirm handler checks before any request.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_cus_choose);
        setActionBarTitle("签约信息提示");

        cusList.clear();
        // The cast is unchecked. Callers must supply a list of UserBean under "data", because
        // addAll needs a non-null collection.
        List<UserSignStatusRespEntity.DataBean.UserBean> dataList = (List<UserSignStatusRespEntity.DataBean.UserBean>) getIntent().getSerializableExtra("data");
        cusList.addAll(dataList);

        lvCustomers= (ListView) findViewById(R.id.lv_customers);
        adapter = new CusListAdapter(this, cusList);
        lvCustomers.setAdapter(adapter);
        findViewById(R.id.tv_apply).setOnClickListener(this);
        findViewById(R.id.tv_confirm_bind).setOnClickListener(this);
        // Preselects row 0 so confirm works without a tap. An empty list leaves nothing selected
        // and id null.
        if (cusList.size() > 0) {
            //默认第一个
            id = cusList.get(0).customerCardId;
            cusList.get(0).isSelect = true;
            adapter.notifyDataSetChanged();
        }
        lvCustomers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //设置选中的
                for (int index=0;index<cusList.size();index++) {
                    cusList.get(index).isSelect = false;
                }
                cusList.get(i).isSelect = true;

                id = cusList.get(i).customerCardId;

                adapter.notifyDataSetChanged();
            }
        });

        //0/1签约状态 1是可被他人签约 0是仅限白名单签约 所以显示不同界面
        if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.YOU_YUN_IS_CAN_SIGN_BY_OTHER, "0"))) {
            findViewById(R.id.tv_1).setVisibility(View.GONE);
            findViewById(R.id.tv_2).setVisibility(View.GONE);
            findViewById(R.id.tv_apply).setVisibility(View.GONE);
        }
    }

    /**
     * Renders the shared list. getItem returns the position index rather than the UserBean, so any
     * caller of getItem receives an Integer.
     */
    public class CusListAdapter extends BaseAdapter {
        private final List<UserSignStatusRespEntity.DataBean.UserBean> cusList;
        private final LayoutInflater mInflater;
        private final Activity activity;


        public CusListAdapter(Activity activity, List<UserSignStatusRespEntity.DataBean.UserBean> dataList) {
            this.cusList = dataList;
            this.activity = activity;
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            // Guards against a null list so the ListView treats it as empty.
            if (cusList == null) {
                return 0;
            }
            return cusList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CusListAdapter.ViewHolder holder;
            // Inflates a row only when no recycled view is offered. It caches the three child
            // views in a tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_cus_bind_list_layout, parent, false);
                holder = new CusListAdapter.ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvIdNo = (TextView) convertView.findViewById(R.id.tv_id_no);
                holder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(holder);
            } else {
                holder = (CusListAdapter.ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(cusList.get(position).name + "(客户编号：" + cusList.get(position).customerId + ")");
            holder.tvIdNo.setText(UiUtils.replaceString2Star(cusList.get(position).idCard,4,3));
            // The icon is chosen from isSelect on every bind. Without the else branch, a recycled
            // row could keep a stale checked icon.
            if (cusList.get(position).isSelect) {
                holder.ivSelect.setImageResource(R.drawable.icon_select_ok);
            } else {
                holder.ivSelect.setImageResource(R.drawable.icon_select_no);
            }
            return convertView;
        }

        public class ViewHolder {
            public TextView tvName;
            public TextView tvIdNo;
            public ImageView ivSelect;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the whitelist application and closes this chooser, so going back does not
            // return here.
            case R.id.tv_apply:
                startActivity(new Intent(getActivity(), MultiCusWhiteListApplyActivity.class));
                finish();
                break;
            case R.id.tv_confirm_bind:
                // Covers the empty-list case, where nothing was preselected.
                if (TextUtils.isEmpty(id)) {
                    UiUtils.showCrouton(getActivity(), "未选择");
                    return;
                }
                requestBind();
                break;
        }
    }

    /**
     * Builds the bind request from the platform user id in AppContext, the selected customerCardId
     * and four stored profile settings. Each setting falls back to an empty string when unset.
     */
    private void requestBind() {
        setProgressShown(true);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", AppContext.getInstance().getPlatUserId());
        paramsMap.put("customerCardId", id);
        paramsMap.put("customerColanum", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        paramsMap.put("customerColaname", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.LOGIN_NAME, ""));
        paramsMap.put("customerColalinkman", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.LINKMAN, ""));
        paramsMap.put("customerColamobile", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.MOBILE, ""));

        RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.ApiMultiCusBindOne.class)
                .getCall(paramsMap)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity response) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "绑定成功");
                        // Plain string events: subscribers must match these exact strings, so
                        // renaming one silently stops its receiver. They close the two sign-step
                        // screens and refresh the wallet amount.
                        EventBus.getDefault().post("YouyunSignStepTwoActivity_FINISH_TAG");
                        EventBus.getDefault().post("YouyunSignStepOneActivity_FINISH_TAG");
                        EventBus.getDefault().post("MyWalletActivity_REFRESH_AMOUNT");
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String info) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), info);
                    }

                    // super runs first and progress is hidden in this path as well. Only status -1
                    // offers the dialog, and confirming it opens the application screen without
                    // finishing this one.
                    @Override
                    public void onFailCodeIfNeeded(int status, String msg) {
                        super.onFailCodeIfNeeded(status, msg);
                        setProgressShown(false);
                        //弹框 然后跳转到白名单申请
                        if (status == -1) {
                            UiUtils.showSignDialog(getActivity(), "系统提示", msg, new OnDialogButtonClickListener() {
                                @Override
                                public void butSureClick(String content) {
                                    Intent intent = new Intent(getActivity(), MultiCusWhiteListApplyActivity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void butCancelClick() {
                                }
                            });
                        }
                    }
                });
    }
}
