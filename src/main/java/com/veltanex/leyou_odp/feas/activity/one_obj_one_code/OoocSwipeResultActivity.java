/*
 * Shows the result of scanning a gift-box code. It reads a list of prize entries from the
 * launching intent, joins them into one summary line such as "2个A,1个B", and decides which
 * follow-up buttons to show. All the sorting happens once in onCreate, where three loops over the
 * same list set four boolean flags. Two of those flags then decide whether the red-packet button
 * is visible. The red-packet button asks WalletTypeChecker for the pay channel and opens the
 * matching wallet screen, and the reward button opens the reward list; both close this screen
 * after starting the next one.
 */
package com.veltanex.leyou_odp.feas.activity.one_obj_one_code;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.qianbao.MyWalletActivity;
import com.veltanex.leyou_odp.feas.activity.qianbao.MyWallet_TL_PAYActivity;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.WalletTypeChecker;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BoxInQrcodeScanRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.WalletPayTypeRespEntity;
import com.veltanex.leyou_odp.feas.pop.OoocRulesTextPop;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.List;

public class OoocSwipeResultActivity extends BaseHttpActivity {

    /**
     * Intent extra key under which the caller must put the prize list as a Serializable, since
     * onCreate casts the extra straight to a list of DataBean.
     */
    public static final String ENTITY_PASS_KEY = "OoocSwipeResultActivity_ENTITY_PASS_KEY";
    /**
     * Prize entries from the scan response; when the extra is absent this is null, which leaves
     * the summary empty, every flag false and the red-packet button gone.
     */
    private List<BoxInQrcodeScanRespEntity.DataBean> entity;

    private TextView tvResultText;
    private TextView tvDesc;
    private ImageButton ibCheckRedPocket;
    private ImageButton ibCheckReward;
    private ImageButton ibCheckCoupon;
    /**
     * A new popup is built on each tap of the rules text, and its close listener dismisses
     * whatever instance this field holds at that moment.
     */
    private OoocRulesTextPop mPop;

    // 礼包中含有红包
    private boolean isChakanHongbao = false;
    // 礼包中含有优惠券
    private boolean isChakanYouhuiquan = false;
    // 存在释放状态为1的红包
    private boolean isChakanHongbaoOnRelease = false;
    // 存在释放状态为1的优惠券
    private boolean isChakanYouhuiquanOnRelease = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oooc_swipe_result);
        entity = (List<BoxInQrcodeScanRespEntity.DataBean>) getIntent().getSerializableExtra(ENTITY_PASS_KEY);
        tvResultText = (TextView) findViewById(R.id.tv_result_text);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        ibCheckReward = (ImageButton) findViewById(R.id.ib_check_reward);
        ibCheckRedPocket = (ImageButton) findViewById(R.id.ib_check_red_pocket);
        ibCheckCoupon = (ImageButton) findViewById(R.id.ib_check_coupon);

        findViewById(R.id.tv_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPop = new OoocRulesTextPop(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPop.dismiss();
                    }
                });
                // Placed at the top-left corner of the root layout with zero offsets.
                mPop.showAtLocation((View) getActivity().findViewById(R.id.rl_parent), Gravity.NO_GRAVITY, 0, 0);
            }
        });

        StringBuilder resultDesc = new StringBuilder();
        if (entity == null || entity.size() <= 0) {

        } else {
            for (int i = 0; i < entity.size(); i++) {
                // Entries whose count is empty or "0" add no text and set neither content flag,
                // though the release scans below still look at them.
                if (TextUtils.isEmpty(entity.get(i).count) || TextUtils.equals(entity.get(i).count, "0")) {
                    // 数量为空或为0的不显示
                } else {
                    if (TextUtils.equals(entity.get(i).couponType, "0")) {
                        // 红包
                        if (i == entity.size() - 1) {
                            resultDesc.append(entity.get(i).count + "个" + entity.get(i).name);
                        } else {
                            resultDesc.append(entity.get(i).count + "个" + entity.get(i).name + ",");
                        }
                        isChakanHongbao = true;
                    } else if (TextUtils.equals(entity.get(i).couponType, "1")) {
                        // 优惠券
                        if (i == entity.size() - 1) {
                            resultDesc.append(entity.get(i).count + "个" + entity.get(i).name);
                        } else {
                            resultDesc.append(entity.get(i).count + "个" + entity.get(i).name + ",");
                        }
                        isChakanYouhuiquan = true;
                    } else {
                        // 其他类型
                        if (i == entity.size() - 1) {
                            resultDesc.append(entity.get(i).count + "个" + entity.get(i).name);
                        } else {
                            resultDesc.append(entity.get(i).count + "个" + entity.get(i).name + ",");
                        }
                        isChakanYouhuiquan = true;
                    }
                }

            }
            // Stops at the first red packet with releaseStatus "1", whatever its count. For a
            // single entry with count "0", couponType "0" and releaseStatus "1", this flag is set
            // but isChakanHongbao is not, so the button stays hidden.
            for (int i = 0; i < entity.size(); i++) {
                if (TextUtils.equals(entity.get(i).releaseStatus, "1")
                        && TextUtils.equals(entity.get(i).couponType, "0")) {
                    // 存在释放状态为1的红包
                    isChakanHongbaoOnRelease = true;
                    break;
                }
            }
            // Same scan for entries whose couponType is anything but "0", stopping at the first
            // released one.
            for (int i = 0; i < entity.size(); i++) {
                if (TextUtils.equals(entity.get(i).releaseStatus, "1")
                        && !TextUtils.equals(entity.get(i).couponType, "0")) {
                    // 存在释放状态为1的非红包奖品
                    isChakanYouhuiquanOnRelease = true;
                    break;
                }
            }
        }


        tvResultText.setText(resultDesc.toString());

        // 礼包中含有红包且存在释放状态为1的红包时才显示查看红包按钮
        if (isChakanHongbao && isChakanHongbaoOnRelease) {
            ibCheckRedPocket.setVisibility(View.VISIBLE);
        } else {
            ibCheckRedPocket.setVisibility(View.GONE);
        }
        // The coupon button is hidden no matter how the coupon flags turned out.
        ibCheckCoupon.setVisibility(View.GONE);

        ibCheckReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyOoocRewardActivity.class);
                startActivity(intent);
                // Finishing here takes the result screen off the back stack, so returning from the
                // reward list skips it.
                finish();
            }
        });


        ibCheckRedPocket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner stays up until one of the checker's callbacks hides it.
                setProgressShown(true);
                WalletTypeChecker checker = new WalletTypeChecker();
                checker.check(getActivity(), new WalletTypeChecker.OnWalletTypeResultCallback() {
                    @Override
                    public void onSuccess(WalletPayTypeRespEntity entity) {
                        setProgressShown(false);
                        // Channel "3" opens MyWallet_TL_PAYActivity and channel "2" opens
                        // MyWalletActivity; any other value, including null, only shows the raw
                        // channel in a crouton and keeps this screen open.
                        if (TextUtils.equals("3", entity.data.payChannel)) {
                            Intent t = new Intent(mContext, MyWallet_TL_PAYActivity.class);
                            startActivity(t);
                            finish();
                        } else if (TextUtils.equals("2", entity.data.payChannel)) {
                            Intent t = new Intent(mContext, MyWalletActivity.class);
                            startActivity(t);
                            finish();
                        } else {
                            UiUtils.showCrouton(getActivity(), "payChanne==>" + entity.data.payChannel);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        // On failure the checker's message is shown as is, and the user stays here
                        // and may tap again.
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });

            }
        });
        ibCheckCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
