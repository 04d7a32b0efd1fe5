/*
 * Shows one of four rebate-summary lists in a single container, switched through a popup type
 * filter. onCreate builds the fixed label/value list for the codes M, P, T and I. It wires the
 * filter text to a MenuPopwindow, and the row the user picks sets mType and calls selectTab. After
 * a restore, onCreate first re-links the fragments the FragmentManager already holds, then calls
 * selectTab. selectTab hides every fragment created so far and either adds the one for the code
 * (creating it once) or shows it, so each fragment keeps its view between switches. mType is saved
 * in onSaveInstanceState so the same list comes back after recreation.
 */
package com.veltanex.leyou_odp.feas.activity.rebate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.pop.MenuPopwindow;
import com.veltanex.leyou_odp.feas.response.RebateCouponSummaryRespEntity;

import java.util.ArrayList;
import java.util.List;

public class PayForCouponsActivity extends BaseHttpFragmentActivity {
    /**
     * Current type code. It starts at "M" and is overwritten from the saved state on recreation;
     * selectTab and the popup's checked row both follow it.
     */
    private String mType = "M";

    /**
     * One fragment per type code, created lazily by selectTab and kept afterwards; null means that
     * type has not been shown yet on this instance.
     */
    private PayForCashCouponFragment cashCouponFragment;
    private PayForProductCouponFragment productCouponFragment;
    private MaterialObjectFragment materialObjectFragment;
    private PayForDiscountCouponFragment discountCouponFragment;

    private TextView tvTypeFilter;
    private ImageView backImage;
    /**
     * Fixed filter entries: label is the type code passed to selectTab and value is the text
     * shown. Their order defines the popup row positions.
     */
    private final List<RebateCouponSummaryRespEntity.ResultBean.RebateTypesBean> typeList = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_for_coupon);
        setActionBarTitle("垫付汇总");

        tvTypeFilter = (TextView) findViewById(R.id.tv_type_filter);
        backImage = (ImageView) findViewById(R.id.action_bar_iv_back);

        // Clearing first keeps the list at exactly the four entries added below.
        if (typeList.size() > 0){
            typeList.clear();
        }
        RebateCouponSummaryRespEntity.ResultBean.RebateTypesBean typesBean1 = new RebateCouponSummaryRespEntity.ResultBean.RebateTypesBean();
        typesBean1.label = "M";
        typesBean1.value = "代金券";
        RebateCouponSummaryRespEntity.ResultBean.RebateTypesBean typesBean2 = new RebateCouponSummaryRespEntity.ResultBean.RebateTypesBean();
        typesBean2.label = "P";
        typesBean2.value = "产品券";
        RebateCouponSummaryRespEntity.ResultBean.RebateTypesBean typesBean3 = new RebateCouponSummaryRespEntity.ResultBean.RebateTypesBean();
        typesBean3.label = "T";
        typesBean3.value = "实体赠品";
        RebateCouponSummaryRespEntity.ResultBean.RebateTypesBean typesBean4 = new RebateCouponSummaryRespEntity.ResultBean.RebateTypesBean();
        typesBean4.label = "I";
        typesBean4.value = "折扣套餐";
        typeList.add(typesBean1);
        typeList.add(typesBean2);
        typeList.add(typesBean3);
        typeList.add(typesBean4);
        tvTypeFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeList.size() > 0){
                    // Rows are built in typeList order, so a popup position maps straight back to
                    // typeList; only the row whose label equals mType is flagged true as the
                    // current choice.
                    List<MenuPopwindow.MenuPopwindowBean> beanList = new ArrayList<>();
                    for (int i = 0; i < typeList.size(); i++) {
                        if (TextUtils.equals(typeList.get(i).label,mType)){
                            beanList.add(new MenuPopwindow.MenuPopwindowBean(typeList.get(i).value,true));
                        }else {
                            beanList.add(new MenuPopwindow.MenuPopwindowBean(typeList.get(i).value,false));
                        }

                    }

                    MenuPopwindow pw = new MenuPopwindow(getActivity(),beanList);
                    pw.setOnItemClick(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            pw.dismiss();
                            // The position indexes typeList directly; for example, tapping the
                            // third row selects label "T" and the MaterialObjectFragment.
                            mType = typeList.get(position).label;
                            tvTypeFilter.setText(typeList.get(position).value);
                            selectTab(mType);
                        }
                    });
                    pw.showPopupWindow(findViewById(R.id.tv_type_filter));
                }
            }
        });
        // After recreation the FragmentManager has already restored the old fragments. Linking
        // them to the fields here stops selectTab from adding a second copy on top, and lets
        // hideFragments hide the ones not selected.
        if (savedInstanceState != null) {
            mType = savedInstanceState.getString("mType", mType);
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof PayForCashCouponFragment) {
                    cashCouponFragment = (PayForCashCouponFragment) f;
                } else if (f instanceof PayForProductCouponFragment) {
                    productCouponFragment = (PayForProductCouponFragment) f;
                } else if (f instanceof MaterialObjectFragment) {
                    materialObjectFragment = (MaterialObjectFragment) f;
                } else if (f instanceof PayForDiscountCouponFragment) {
                    discountCouponFragment = (PayForDiscountCouponFragment) f;
                }
            }
        }
        // Adds the "M" fragment on first display. The filter text is then set to the matching
        // entry's value so both agree with mType.
        selectTab(mType);
        for (RebateCouponSummaryRespEntity.ResultBean.RebateTypesBean bean : typeList) {
            if (TextUtils.equals(bean.label, mType)) {
                tvTypeFilter.setText(bean.value);
            }
        }
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreate before selectTab runs.
        outState.putString("mType", mType);
    }

    /**
     * 切换tab
     *
     * @param tabType tab类型
     */
    private void selectTab(String tabType) {
        // Each call commits one transaction: hide every known fragment, then add or show the
        // target. An unknown code falls to default, so the transaction only hides and the
        // container shows nothing.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);
        switch (tabType) {
            case "M":
                if (null == cashCouponFragment) {
                    cashCouponFragment = new PayForCashCouponFragment(tabType);
                    transaction.add(R.id.data_content, cashCouponFragment);
                } else {
                    transaction.show(cashCouponFragment);
                }
                break;
            case "P":
                if (null == productCouponFragment) {
                    productCouponFragment = new PayForProductCouponFragment(tabType);
                    transaction.add(R.id.data_content, productCouponFragment);
                } else {
                    transaction.show(productCouponFragment);
                }
                break;
            case "T":
                if (null == materialObjectFragment) {
                    materialObjectFragment = new MaterialObjectFragment(tabType);
                    transaction.add(R.id.data_content, materialObjectFragment);
                } else {
                    transaction.show(materialObjectFragment);
                }
                break;

            case "I":
                if (null == discountCouponFragment) {
                    // The code passed here is also saved by the fragment under "df_type", because
                    // after recreation it is rebuilt through its no-argument constructor.
                    discountCouponFragment = new PayForDiscountCouponFragment(tabType);
                    transaction.add(R.id.data_content, discountCouponFragment);
                } else {
                    transaction.show(discountCouponFragment);
                }
                break;
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * 隐藏Fragment
     *
     */
    private void hideFragments(FragmentTransaction transaction) {
        // The target is hidden here too and re-shown by selectTab in the same transaction, so only
        // the target ends up visible.
        if (null != cashCouponFragment) {
            transaction.hide(cashCouponFragment);
        }
        if (null != productCouponFragment) {
            transaction.hide(productCouponFragment);
        }
        if (null != materialObjectFragment) {
            transaction.hide(materialObjectFragment);
        }
        if (null != discountCouponFragment) {
            transaction.hide(discountCouponFragment);
        }
    }

}
