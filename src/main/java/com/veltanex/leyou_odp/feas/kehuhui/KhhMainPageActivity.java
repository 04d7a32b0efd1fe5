/*
 * Main customer-meeting page. The page data comes from the "page_data" extra, or from the index
 * API when that extra is missing. initData then shows each image section only when its status is
 * "1" and fills the agenda list. It also wires buttons to the flash sale, agenda comment, prize
 * and on-site emergency screens. Every section decision in initData reads the shared data field,
 * so it must be set before initData runs.
 */
package com.veltanex.leyou_odp.feas.kehuhui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.live.activity.LiveOrderTabActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallbackKhh;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilCustomerMeeting;
import com.veltanex.leyou_odp.feas.network.retrofit.response.KhhMainPageEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 客户会-主要页面
 */
public class KhhMainPageActivity extends BaseHttpActivity {

    private ImageView toubutupian;
    private ImageView ruzhuxuzhi;
    private ImageView changdidaolan;
    private ImageView huiyizhuowei;
    private ImageView huiyizuowei;
    private TextView tvPinglun;
    private TextView miaosha;
    private TextView jiangpin;
    private TextView tvJiudianName;
    private ImageView xianchangjinji;
    private RecyclerView huiyiliuchengrv;
    private KhhLiuChengAdapter khhLiuChengAdapter;
    private LinearLayout huiyiliuchenglayout;
    /**
     * Null until it is taken from the intent or assigned in the fetch callback; initData
     * dereferences it unguarded.
     */
    private KhhMainPageEntity.KhhMainData data;
    /**
     * Extra key shared with HuanYingXinActivity, which forwards the meeting id under this name.
     */
    public static final String MEETING_ID = "meetingId";
    /**
     * Sent only when the page data has to be fetched.
     */
    private String meetingId;
    private RelativeLayout changdidaolanLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khh_mian);

       initView();
    }

    private void initView() {
        toubutupian = (ImageView) findViewById(R.id.toubutupian);
        ruzhuxuzhi = (ImageView) findViewById(R.id.ruzhuxuzhi);
        changdidaolan = (ImageView) findViewById(R.id.changdidaolan);
        huiyizhuowei = (ImageView) findViewById(R.id.huiyizhuowei);
        huiyizuowei = (ImageView) findViewById(R.id.huiyizuowei);
        tvPinglun = (TextView) findViewById(R.id.tv_pinglun);
        miaosha = (TextView) findViewById(R.id.miaosha);
        jiangpin = (TextView) findViewById(R.id.jiangpin);
        tvJiudianName = findViewById(R.id.tv_jiudian_name);
        changdidaolanLayout = findViewById(R.id.changdidaolan_layout);
        xianchangjinji = (ImageView) findViewById(R.id.xianchangjinji);
        huiyiliuchengrv = (RecyclerView) findViewById(R.id.huiyiliuchengrv);
        huiyiliuchenglayout = (LinearLayout) findViewById(R.id.huiyiliuchenglayout);

        // The agenda list never scrolls itself; its rows lay out in full inside the page.
        huiyiliuchengrv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        khhLiuChengAdapter = new KhhLiuChengAdapter();
        huiyiliuchengrv.setAdapter(khhLiuChengAdapter);

        data = (KhhMainPageEntity.KhhMainData) getIntent().getSerializableExtra("page_data");
        meetingId = getIntent().getStringExtra(MEETING_ID);

        // A passed-in data object skips the network call; without one, the sections are filled
        // later in the response callback.
        if (data == null) {
            requestIndexData();
        } else {
            initData();

        }

        // Evaluated once, here; when data is being fetched it is still null, so the fallback title
        // "客户会" is shown and the callback does not change it.
        String title = data == null || TextUtils.isEmpty(data.meetingName)? "客户会" : data.meetingName;
        setActionBarTitle(title);
    }

    private void requestIndexData() {
        setProgressShown(true);
        Map<String,String> param = new HashMap<>();
        // customerId is the saved user name, empty if unset; meetingId is the extra read above.
        param.put("customerId",PreferenceSettings.getSettingString(mContext,PreferenceSettings.SettingsField.USER_NAME, ""));
        param.put("meetingId",meetingId);
        Call<KhhMainPageEntity> call = RetrfitUtilCustomerMeeting.getRetrfitInstance(getActivity()).create(API.ApiKhhIndexData.class).getCall(param);
        call.enqueue(new MyRetrfitCallbackKhh<KhhMainPageEntity>(getActivity()) {
            @Override
            public void onApiSuccess(KhhMainPageEntity response) {
                setProgressShown(false);
                // With no data in the response, initData is not called and every view keeps its
                // layout default.
                if (response.data == null) {
                    return;
                }
                // Stored before initData because initData and the click listeners read the field
                // rather than a parameter.
                KhhMainPageActivity.this.data = response.data;
                initData();
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton((Activity) mContext,errMsg);
            }
        });
    }

    private void initData() {
        // Each image section follows the same rule: visible only when its object exists and its
        // status equals "1". A null object, a null status or any other value such as "0" hides it
        // with GONE.
        if (data.toubutupian != null && TextUtils.equals(data.toubutupian.status,"1")) {
            toubutupian.setVisibility(View.VISIBLE);
            PicassoUtils.loadImg(data.toubutupian.imageUrl,toubutupian);
        } else {
            toubutupian.setVisibility(View.GONE);
        }

        if (data.ruzhuxuzhi != null && TextUtils.equals(data.ruzhuxuzhi.status,"1")) {
            ruzhuxuzhi.setVisibility(View.VISIBLE);
            PicassoUtils.loadImg(data.ruzhuxuzhi.imageUrl,ruzhuxuzhi);
        } else {
            ruzhuxuzhi.setVisibility(View.GONE);
        }
        // The venue guide image is also gated on its status; the hotel tip inside it depends on
        // stayInfo as well.
        if (data.changdidaolan != null && TextUtils.equals(data.changdidaolan.status,"1")) {
            //场地导览需要展示时，有酒店名称才显示入住提示
            changdidaolan.setVisibility(View.VISIBLE);
            // With an empty stayInfo, the tip view keeps whatever text the layout gives it.
            if (!TextUtils.isEmpty(data.stayInfo)) {
                String jiudianTip = "根据会议安排，请您前往"+data.stayInfo+"办理入住手续";
                // Only the hotel name is colored: the prefix "根据会议安排，请您前往" is 11 characters and
                // the suffix "办理入住手续" is 6. For a 4-character stayInfo the tip is 21 long, so the
                // span runs from 11 to 15.
                UiUtils.textSpanColor(tvJiudianName,jiudianTip, ContextCompat.getColor(mContext,R.color.common_red),11,jiudianTip.length() - 6);
            }
            PicassoUtils.loadImg(data.changdidaolan.imageUrl,changdidaolan);

        } else {
            changdidaolan.setVisibility(View.GONE);
        }
        if (data.huiyizhuowei != null && TextUtils.equals(data.huiyizhuowei.status,"1")) {
            huiyizhuowei.setVisibility(View.VISIBLE);
            PicassoUtils.loadImg(data.huiyizhuowei.imageUrl,huiyizhuowei);

        } else {
            huiyizhuowei.setVisibility(View.GONE);
        }
        if (data.huiyizuowei != null && TextUtils.equals(data.huiyizuowei.status,"1")) {
            huiyizuowei.setVisibility(View.VISIBLE);
            PicassoUtils.loadImg(data.huiyizuowei.imageUrl,huiyizuowei);

        } else {
            huiyizuowei.setVisibility(View.GONE);
        }
        if (data.xianchangjinji != null && TextUtils.equals(data.xianchangjinji.status,"1")) {
            xianchangjinji.setVisibility(View.VISIBLE);
            PicassoUtils.loadImg(data.xianchangjinji.imageUrl,xianchangjinji);
            // Tapping opens the in-app web page with the section's imageHref and type "jinji".
            xianchangjinji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The href is read when tapped, so an empty or null link makes the tap do
                    // nothing.
                    if (TextUtils.isEmpty(data.xianchangjinji.imageHref)) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), HuDongWebActivity.class);
                    intent.putExtra("webview_url", data.xianchangjinji.imageHref);
                    intent.putExtra("type","jinji");
                    UiUtils.startActivity(getActivity(), intent);
                }
            });
        } else {
            xianchangjinji.setVisibility(View.GONE);
        }

        // A null or empty agenda hides the whole agenda block, title included, not just the list.
        if (data.huiyiricheng != null && data.huiyiricheng.size() > 0) {
            initAdapter();
        } else {
            huiyiliuchenglayout.setVisibility(View.GONE);
        }

        // Feature flags are strings; only the exact value "1" shows the button.
        if (TextUtils.equals(data.miaosha,"1")) {
            miaosha.setVisibility(View.VISIBLE);
            miaosha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(KhhMainPageActivity.this.getActivity(), LiveOrderTabActivity.class);
                    UiUtils.startActivity(getActivity(), intent);
                }
            });
        } else {
            miaosha.setVisibility(View.GONE);
        }

        if (TextUtils.equals(data.huiyirichengpinglun,"1")) {
            tvPinglun.setVisibility(View.VISIBLE);
            tvPinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(KhhMainPageActivity.this, KhhYiChengActivity.class);
                    // Passing the full data lets KhhYiChengActivity skip its own index request.
                    mIntent.putExtra("page_data", data);
                    UiUtils.startActivity(getActivity(), mIntent);
                }
            });
        } else {
            tvPinglun.setVisibility(View.GONE);
        }

        if (TextUtils.equals(data.jiangpin,"1")) {
            jiangpin.setVisibility(View.VISIBLE);
            jiangpin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(KhhMainPageActivity.this, PrizeLogActivity.class);
                    UiUtils.startActivity(getActivity(), mIntent);
                }
            });
        } else {
            jiangpin.setVisibility(View.GONE);
        }
    }
    private void initAdapter() {
        // Only called after initData has confirmed the agenda list is non-empty.
        khhLiuChengAdapter.replaceData(data.huiyiricheng);
    }
}
