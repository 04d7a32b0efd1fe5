/*
 * Lists customer records taken from an operator entity, lets the user pick any one of them, sends
 * a verification code to that record's mobile through a popup, and checks the code with the
 * server. start puts only the record list and biz type into the Intent. The item clicks keep a
 * single isChosen flag and the index in mPos, and the confirm button opens the code popup for the
 * row at mPos. On success varifyCodeAndSave stores the returned ids in preferences and moves to
 * step two. Unlike the company screen, every row can be selected whatever its status.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.veltanex.leyou_odp.feas.network.retrofit.response.FaDaDaOperatorChooseCaptchaRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.FaDaDaOperatorInfoSubRespEntity;
import com.veltanex.leyou_odp.feas.pop.FaDaDaAccountOpenCapthaPop;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 法大大选择客资信息页面
 */

public class FddCustomerChooseActivity extends BaseHttpActivity {
    private ListView lvCus;

    private CustomListAdapter adapter;
    private List<FaDaDaOperatorInfoSubRespEntity.DataBean.ListBean> list;
    private int mPos = -1;//选择谁
    /**
     * A new popup is created on each confirm click. The field lets its submit callback dismiss it.
     */
    private FaDaDaAccountOpenCapthaPop popVarifyCode;

    /**
     * Only personAccountDTOList and bizType travel in the Intent. The cast needs the list to be
     * Serializable at runtime.
     */
    public static void start(Context ctx, FaDaDaOperatorInfoSubRespEntity.DataBean fddEntity, String bizType) {
        Intent intent = new Intent(ctx, FddCustomerChooseActivity.class);
        intent.putExtra("list", (Serializable) fddEntity.personAccountDTOList);
        intent.putExtra("bizType", bizType);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fdd_customer_choose);

        Log.i("bizzzzzzzz","FddCustomerChooseActivity===>" + getIntent().getStringExtra("bizType"));

        if (TextUtils.equals(FddBizType.BIZ_TYPE_OPERATOR_RECG.name(), getIntent().getStringExtra("bizType"))
                || TextUtils.equals(FddBizType.BIZ_TYPE_PERSONAL_RECG.name(), getIntent().getStringExtra("bizType"))) {
            setActionBarTitle("开户流程");
        } else if (TextUtils.equals(FddBizType.BIZ_TYPE_BIND.name(), getIntent().getStringExtra("bizType"))) {
            setActionBarTitle("绑定银行卡");
        }

        // This list instance is shared with the adapter, so flag changes show after
        // notifyDataSetChanged.
        list = (List<FaDaDaOperatorInfoSubRespEntity.DataBean.ListBean>) getIntent().getSerializableExtra("list");
        lvCus = (ListView) findViewById(R.id.lv_choose);
        adapter = new CustomListAdapter(this, list);
        lvCus.setAdapter(adapter);

        lvCus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Single choice: clicking pos 1 of 3 sets item 1 true and items 0 and 2 false.
                for (int i = 0, size = list.size(); i < size; i++) {
                    if (pos == i) {
                        list.get(i).isChosen = true;
                    } else {
                        list.get(i).isChosen = false;
                    }
                }
                adapter.notifyDataSetChanged();
                mPos = pos;
            }
        });


        findViewById(R.id.tv_choose_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard keeps list.get(mPos) below from being reached with -1.
                if (mPos == -1) {
                    UiUtils.showCrouton(getActivity(), "请选择一个客资信息");
                    return;
                } else {
                    // The popup receives the chosen record's mobile as the code's destination. Its
                    // submit callback closes it and verifies the entered code against the record
                    // at mPos.
                    popVarifyCode = new FaDaDaAccountOpenCapthaPop((BaseHttpActivity) getActivity(), new FaDaDaAccountOpenCapthaPop.PopSubmitClickListener() {
                        @Override
                        public void onSubmit(final String capthaString) {
                            popVarifyCode.dismiss();
                            varifyCodeAndSave(list.get(mPos), capthaString);
                        }
                    }, list.get(mPos).mobile);//发送验证码给客资的信息
                    // Shows the popup over the layout's main container with gravity 0 and no
                    // offset.
                    popVarifyCode.showAtLocation((View) findViewById(R.id.main_container_login), 0, 0, 0);
                }
            }
        });
    }


    /**
     * Sends the customer number, the record's customerId and mobile, and the entered code for
     * verification.
     */
    private void varifyCodeAndSave(final FaDaDaOperatorInfoSubRespEntity.DataBean.ListBean entity, String capthaString) {

        setProgressShown(true);
        Map<String, String> param = new HashMap<String, String>();
        param.put("customerNo", AppContext.getInstance().getColaNum());
        param.put("customerId", entity.customerId);//法大大customerId
        param.put("verificationCode", capthaString);//验证码
        param.put("mobile", entity.mobile);//手机号

        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiFaDaDaOperatorChooseCaptcha.class)
                .getCall(param).enqueue(new MyRetrfitCallback<FaDaDaOperatorChooseCaptchaRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FaDaDaOperatorChooseCaptchaRespEntity entity) {
                setProgressShown(false);
                // Both ids come from the response rather than the chosen record.
                // FddCompanyChooseActivity later sends the stored auth id as adminPersonalAuthId,
                // so this step must run first.
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.FA_DA_DA_CUS_ID, entity.data.customerId);
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.FA_DA_DA_PERSON_REC_ID, entity.data.fddPersonAuthId);
                // Finishing after starting step two keeps Back from returning to this list.
                Intent intent = new Intent(getActivity(), FaDaDaStepTwoActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // On failure the selection is kept, so confirm can be pressed again to request a
                // new code.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }


    private class CustomListAdapter extends BaseAdapter {
        public Activity activity;
        private final LayoutInflater mInflater;
        private List<FaDaDaOperatorInfoSubRespEntity.DataBean.ListBean> personAccountDTOList;

        public CustomListAdapter(Activity activity, List<FaDaDaOperatorInfoSubRespEntity.DataBean.ListBean> personAccountDTOList) {
            this.activity = activity;
            this.personAccountDTOList = personAccountDTOList;
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            // A null list shows as zero rows.
            return this.personAccountDTOList == null ? 0 : personAccountDTOList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each row's views are looked up once and kept in a ViewHolder tag for reuse.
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
            FaDaDaOperatorInfoSubRespEntity.DataBean.ListBean entity = personAccountDTOList.get(position);
            if (entity.isChosen) {
                holder.ivSel.setImageResource(R.drawable.icon_choose_ok);
            } else {
                holder.ivSel.setImageResource(R.drawable.icon_choose_no);
            }
            holder.tvCusName.setText(entity.name);
            holder.tvCusIdNum.setText(entity.identNo);
            holder.tvCusId.setText(entity.mobile);
            //1    已认证     2    认证中

            if (TextUtils.equals(entity.verifiedStatus, "1")) {
                holder.tvCusStatus.setText("已认证");//此客户已认证过法大大注册
            } else if (TextUtils.equals(entity.verifiedStatus, "2")) {
                holder.tvCusStatus.setText("认证中");//此客户正在认证
            } else {
                // Any other status is shown as its raw value, unlike the company screen, which
                // shows blank text.
                holder.tvCusStatus.setText(entity.verifiedStatus);
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView ivSel;
            TextView tvCusName, tvCusId, tvCusIdNum, tvCusStatus;
        }
    }


}
