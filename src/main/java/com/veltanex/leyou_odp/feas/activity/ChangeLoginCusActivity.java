/*
 * Lets the user pick one merchant from a list passed in the Intent and switch to it on the server.
 * Row taps keep a single selection by setting isCheck flags on the shared list and remembering the
 * chosen userId. The confirm button will not continue until a row is chosen. After the server
 * accepts the choice, the TYPE extra decides what happens. In the login flow the new merchant is
 * posted as a LoginEntity on EventBus; otherwise its platform user id is saved, two string events
 * are posted, and the app restarts from SplashActivity.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CaptchaLoginRespEntity;
import com.veltanex.leyou_odp.feas.response.LoginEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择商户页面，切换商户
 *
 */
public class ChangeLoginCusActivity extends BaseHttpActivity {
    private ListView lvCus;
    private ChangeLoginCusListAdapter adapter;
    /**
     * The adapter holds this same list object, so flag changes made in the click listener show
     * after notifyDataSetChanged.
     */
    private List<CaptchaLoginRespEntity.DataBean.MorebosslistBean> listPass;
    public static final String TYPE="ChangeLoginCusActivity_TYPE";
    public static final String TYPE_MINE_CHOOSE="ChangeLoginCusActivity_TYPE_MINE_CHOOSE";
    public static final String TYPE_LOGIN_CHOOSE="ChangeLoginCusActivity_TYPE_LOGIN_CHOOSE";
    /**
     * Null until a row is tapped; the confirm button checks it before any request is made.
     */
    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_cus);
        setActionBarTitle("切换商户");

        // Unchecked cast of the list extra; the caller must pass a list of MorebosslistBean under
        // the key list.
        listPass = (List<CaptchaLoginRespEntity.DataBean.MorebosslistBean>) getIntent().getSerializableExtra("list");

        lvCus = ((ListView) findViewById(R.id.lv_cus_list));

        adapter = new ChangeLoginCusListAdapter(this,R.layout.item_phone_login_cus_choose_list_layout,listPass);
        lvCus.setAdapter(adapter);

        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(mUserId)){
                    UiUtils.showCrouton(getActivity(),"请选择一个客资");
                    return;
                }
                requestChooseCus();
            }
        });

        lvCus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag before setting the tapped one keeps at most one row checked.
                // For example, tapping row 2 after row 0 leaves only row 2 true.
                for(int i=0;i<listPass.size();i++){
                    listPass.get(i).isCheck = false;
                }
                listPass.get(position).isCheck = true;
                mUserId = listPass.get(position).userId;
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class ChangeLoginCusListAdapter extends BaseCommonAdapter<CaptchaLoginRespEntity.DataBean.MorebosslistBean> {
        private final List<CaptchaLoginRespEntity.DataBean.MorebosslistBean> result;

        public ChangeLoginCusListAdapter(Context context, int resLayout, List<CaptchaLoginRespEntity.DataBean.MorebosslistBean> result) {
            super(context, resLayout, result);
            this.result = result;
        }

        @Override
        protected Object createViewHolder(View convertView, Object holder) {
            // Collects the row's three child views so bindView can fill them through the cast
            // holder.
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvCusNo = (TextView) convertView.findViewById(R.id.tv_cus_no);
            viewHolder.tvCusName = (TextView) convertView.findViewById(R.id.tv_cus_name);
            viewHolder.cbChosen = (CheckBox) convertView.findViewById(R.id.cb_chosen);
            return viewHolder;
        }

        @Override
        protected void bindView(Object holder, int position, View convertView) {
            ViewHolder viewHolder = (ViewHolder) holder;
            CaptchaLoginRespEntity.DataBean.MorebosslistBean entity = result.get(position);
            // Both branches are needed because row views are reused; without the explicit false, a
            // reused row could still show an earlier check.
            if(entity.isCheck){
                viewHolder.cbChosen.setChecked(true);
            }else{
                viewHolder.cbChosen.setChecked(false);
            }
            viewHolder.tvCusNo.setText("编号："+entity.colaNum);
            viewHolder.tvCusName.setText(entity.name);
        }

        private class ViewHolder {
            TextView tvCusNo;
            TextView tvCusName;
            CheckBox cbChosen;
        }
    }


    private void requestChooseCus() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // Only the selected userId is sent, under the key checkedUserId.
        params.put("checkedUserId", mUserId);
        RetrfitUtil.getRetrfitInstance(ChangeLoginCusActivity.this).create(API.ApiLoginChooseCus.class).getCall(params)
                .enqueue(new MyRetrfitCallback<CaptchaLoginRespEntity>(ChangeLoginCusActivity.this) {
                    @Override
                    public void onApiSuccess(CaptchaLoginRespEntity entity) {
                        // Progress is hidden in both callbacks, so it is cleared whichever way the
                        // request ends.
                        ChangeLoginCusActivity.this.setProgressShown(false);

                        // Only TYPE_LOGIN_CHOOSE takes the login path; any other or missing TYPE
                        // value, TYPE_MINE_CHOOSE included, falls through to the merchant-switch
                        // path.
                        if(TextUtils.equals(ChangeLoginCusActivity.this.getIntent().getStringExtra(TYPE),
                                TYPE_LOGIN_CHOOSE)){
                            LoginEntity loginEntity = new LoginEntity();
                            loginEntity.data = entity.data.nowboss;
                            // The chosen merchant goes back to the login flow as an EventBus post
                            // rather than an activity result, and then this screen closes.
                            EventBus.getDefault().post(loginEntity);
                            ChangeLoginCusActivity.this.finish();
                        }else{
                            //存储登录的商户的userId
                            PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID,
                                    entity.data.nowboss.platuserId);
                            // Both string events are posted after the new user id is stored, so
                            // any subscriber already sees the new value when it reacts.
                            EventBus.getDefault().post("event_exit");
                            EventBus.getDefault().post("MineDataActivity_FINISH");
                            //回到闪屏页面
                            Intent intent = new Intent(getActivity(), SplashActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        ChangeLoginCusActivity.this.setProgressShown(false);
                        // The failure text from the callback is shown unchanged, and the selection
                        // stays so the user can confirm again.
                        UiUtils.showCrouton(getActivity(), msg);
                    }
                });
    }

}
