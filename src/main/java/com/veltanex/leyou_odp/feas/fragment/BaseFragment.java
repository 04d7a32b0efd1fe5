/*
 * Provides a base fragment that reports page start and end to MobclickAgent on resume and pause,
 * calls a subclass click-binding hook once the view exists, and draws an order-list title bar made
 * of tab-like buttons. Private boolean flags record which tab is selected. The show methods set
 * those flags from a type string, style the buttons from them, and attach click listeners that
 * switch the flags and call protected hooks that are empty by default. The show methods find views
 * through getView(), so they must run after onCreateView has returned a view. It also handles
 * denied camera, location and storage permission results by showing a message and calling
 * UiUtils.toSelfSetting.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {
    private boolean yChoose = true;
    private boolean nChoose = false;
    /**
     * These selection flags are shared by every show method and every click listener. They persist
     * across calls, so a show method given a type it does not match keeps the previous selection.
     * The defaults select the business tab.
     */
    private boolean businessChoose = true;
    private boolean odpChoose = false;
    private boolean sjhsChose = false;
    private boolean ptddChose = false;
    private boolean dtcChose = false;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // bindClickEvent runs after the superclass call and inside onViewCreated, so a subclass
        // override can look up views in the hierarchy that was just created.
        super.onViewCreated(view, savedInstanceState);
        bindClickEvent();
    }


    /**
     * 绑定控件的点击事件，该方法已被BaseFragment内部调用
     */
    protected void bindClickEvent() {

    }

    /**
     * Returns the resource string only while the fragment is added and has an activity. Otherwise
     * it returns an empty string rather than dereferencing a null activity.
     */
    protected String fragmentGetString(int resId) {
        return getActivity() != null && isAdded() ? getActivity().getString(resId) : "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the runtime subclass's simple name, so each concrete fragment is
        // tracked as its own page. onPause must end the same name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume. Both derive the name the same way, so start and end
        // always match.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    //显示订单列表标题栏的业务按钮
    public void showOrderDoubleBtn(boolean isBusiness) {
        // Only the business/odp pair is set here. The sjhs, ptdd and dtc flags keep whatever
        // earlier calls left in them.
        if (isBusiness){
            businessChoose = true;
            odpChoose = false;
        }else {
            businessChoose = false;
            odpChoose = true;
        }
        // Hides the plain title and shows the order-list title container. Each view is
        // null-checked because a subclass layout may not contain it.
        TextView action_bar_title = getView().findViewById(R.id.action_bar_title);
        if (action_bar_title != null) {
            action_bar_title.setVisibility(View.GONE);
        }
        LinearLayout order_list_title = getView().findViewById(R.id.action_bar_order_list_title);
        if (order_list_title != null) {
            order_list_title.setVisibility(View.VISIBLE);
        }
        final TextView yBtn = getView().findViewById(R.id.action_bar_order_list_bussiness);
        if (yBtn != null) {
            // A selected tab gets white text on the choose drawable. An unselected tab gets
            // common_text_red text on the unchoose drawable.
            if (businessChoose) {
                yBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                yBtn.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_choose);
            } else {
                yBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));
                yBtn.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_unchoose);
            }
            // setOnClickListener replaces any earlier listener, so calling this method again
            // leaves one active handler on the button.
            yBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on the tab that is already selected are ignored, so
                    // actionBarBusinessPressed fires only when the selection actually changes.
                    if (!businessChoose) {
                        businessChoose = true;
                        yBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                        yBtn.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_choose);
                        odpChoose = false;
                        actionBarBusinessPressed();
                    }
                }
            });
        }
    }

    //显示订单列表标题栏的业务、ptdd、dtc按钮
    public void showOrderDoubleAndPtddBtn(String type) {
        // For "shorder" or any unmatched type, the flags stay as they are. For example, on a new
        // fragment businessChoose is still true, so the business tab renders as selected. Each
        // matched type sets its own flag and clears the other three.
        if (!TextUtils.equals(type, "shorder")) {
            if (TextUtils.equals(type, "odporder")) {
                businessChoose = false;
                odpChoose = true;
                ptddChose = false;
                dtcChose = false;
            } else if (TextUtils.equals(type, "ptdd")) {
                businessChoose = false;
                odpChoose = false;
                ptddChose = true;
                dtcChose = false;
            }else if (TextUtils.equals(type, "dtc")) {
                businessChoose = false;
                odpChoose = false;
                ptddChose = false;
                dtcChose = true;
            }
        }
        // Swaps the plain title for the order-list container, as in showOrderDoubleBtn.
        TextView action_bar_title = getView().findViewById(R.id.action_bar_title);
        if (action_bar_title != null) {
            action_bar_title.setVisibility(View.GONE);
        }
        LinearLayout order_list_title = getView().findViewById(R.id.action_bar_order_list_title);
        if (order_list_title != null) {
            order_list_title.setVisibility(View.VISIBLE);
        }
        final TextView yBtn = getView().findViewById(R.id.action_bar_order_list_bussiness);
        final TextView ptdd = getView().findViewById(R.id.action_bar_order_list_ptdd);
        final TextView dtc = getView().findViewById(R.id.action_bar_order_list_dtc);
        // Styling and listeners are applied only when the business and ptdd views exist. This
        // layout uses tabbar_main_choose for the selected tab, while an unselected tab gets
        // comment_text_color and no background.
        if (yBtn != null && ptdd != null) {
            ptdd.setVisibility(View.VISIBLE);
            if (businessChoose) {
                yBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                yBtn.setBackgroundResource(R.drawable.tabbar_main_choose);
            } else {
                yBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                yBtn.setBackground(null);
            }
            if (ptddChose) {
                ptdd.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                ptdd.setBackgroundResource(R.drawable.tabbar_main_choose);
            } else {
                ptdd.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                ptdd.setBackground(null);
            }
            // dtc is styled from dtcChose in the same way as the other two tabs.
            if (dtcChose) {
                dtc.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                dtc.setBackgroundResource(R.drawable.tabbar_main_choose);
            } else {
                dtc.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                dtc.setBackground(null);
            }
            // Each listener makes its own tab the single selected one. It sets its flag, clears
            // the others, restyles the other two tabs as unselected, and calls its hook last, so
            // an override already sees the updated flags.
            yBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!businessChoose) {
                        businessChoose = true;
                        yBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                        yBtn.setBackgroundResource(R.drawable.tabbar_main_choose);
                        odpChoose = false;
                        ptddChose = false;
                        dtcChose = false;
                        ptdd.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                        ptdd.setBackground(null);
                        dtc.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                        dtc.setBackground(null);
                        actionBarBusinessPressed();
                    }
                }
            });
            // The ptdd click follows the same pattern and ends with actionBarPtddPressed.
            ptdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ptddChose) {
                        ptddChose = true;
                        ptdd.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                        ptdd.setBackgroundResource(R.drawable.tabbar_main_choose);
                        businessChoose = false;
                        odpChoose = false;
                        dtcChose = false;
                        yBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                        yBtn.setBackground(null);
                        dtc.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                        dtc.setBackground(null);
                        actionBarPtddPressed();
                    }
                }
            });

            // The dtc click follows the same pattern and ends with actionBarDtcPressed.
            dtc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!dtcChose) {
                        dtcChose = true;
                        dtc.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                        dtc.setBackgroundResource(R.drawable.tabbar_main_choose);
                        businessChoose = false;
                        odpChoose = false;
                        ptddChose = false;
                        yBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                        yBtn.setBackground(null);
                        ptdd.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                        ptdd.setBackground(null);
                        actionBarDtcPressed();
                    }
                }
            });
        }
    }

    //显示订单列表标题栏的业务、sjhs双按钮
    public void showOrderlistBtn(String type) {
        // Unlike the ptdd variants, "shorder" explicitly selects business here. Any other
        // unmatched type keeps the previous flags.
        if (TextUtils.equals(type, "shorder")) {
            businessChoose = true;
            odpChoose = false;
            sjhsChose = false;
        } else if (TextUtils.equals(type, "odporder")) {
            businessChoose = false;
            odpChoose = true;
            sjhsChose = false;
        } else if (TextUtils.equals(type, "sjhsorder")) {
            businessChoose = false;
            odpChoose = false;
            sjhsChose = true;
        }
        TextView action_bar_title = getView().findViewById(R.id.action_bar_title);
        if (action_bar_title != null) {
            action_bar_title.setVisibility(View.GONE);
        }
        LinearLayout order_list_title = getView().findViewById(R.id.action_bar_order_list_title);
        if (order_list_title != null) {
            order_list_title.setVisibility(View.VISIBLE);
        }
        final TextView yBtn = getView().findViewById(R.id.action_bar_order_list_bussiness);
        final TextView nBtn = getView().findViewById(R.id.action_bar_order_list_sjhs);
        // The hongdian container is only toggled by the click listeners below. The initial styling
        // in this method leaves its visibility unchanged.
        final LinearLayout hongdian = getView().findViewById(R.id.xiaohongdian);

        // Both tabs are styled and made clickable only when both views exist, and the sjhs tab is
        // made visible. The business and sjhs tabs use separate y and n drawables.
        if (yBtn != null && nBtn != null) {
            nBtn.setVisibility(View.VISIBLE);
            if (businessChoose) {
                yBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                yBtn.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_choose);
            } else {
                yBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));
                yBtn.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_unchoose);
            }
            if (sjhsChose) {
                nBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                nBtn.setBackgroundResource(R.drawable.gsb_stats_tabbar_n_choose);
            } else {
                nBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));
                nBtn.setBackgroundResource(R.drawable.gsb_stats_tabbar_n_unchoose);
            }
            yBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Besides switching to business, this also clears ptddChose, so a later
                    // four-tab render does not show ptdd as selected.
                    if (!businessChoose) {
                        businessChoose = true;
                        yBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                        yBtn.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_choose);
                        odpChoose = false;
                        sjhsChose = false;
                        ptddChose = false;
                        nBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));
                        nBtn.setBackgroundResource(R.drawable.gsb_stats_tabbar_n_unchoose);
                        // The hook runs before hongdian is hidden, so an override still sees the
                        // dot's earlier visibility.
                        actionBarBusinessPressed();
                        hongdian.setVisibility(View.GONE);
                    }
                }
            });
            nBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting sjhs clears the business, odp and ptdd flags, calls
                    // actionBarSjhsPressed, and then shows hongdian.
                    if (!sjhsChose) {
                        sjhsChose = true;
                        nBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                        nBtn.setBackgroundResource(R.drawable.gsb_stats_tabbar_n_choose);
                        businessChoose = false;
                        odpChoose = false;
                        ptddChose = false;
                        yBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));
                        yBtn.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_unchoose);
                        actionBarSjhsPressed();
                        hongdian.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    //显示订单列表标题栏的业务、sjhs、ptdd、dtc按钮
    public void showOrderlistAndPtddBtn(String type) {
        // Same rule as the three-tab variant, with sjhs added. For example, type "ptdd" sets
        // ptddChose true and the other four flags false, so only the ptdd tab is drawn selected.
        // "shorder" keeps the existing flags.
        if (!TextUtils.equals(type, "shorder")) {
            if (TextUtils.equals(type, "odporder")) {
                businessChoose = false;
                odpChoose = true;
                sjhsChose = false;
                ptddChose = false;
                dtcChose = false;
            } else if (TextUtils.equals(type, "sjhsorder")) {
                businessChoose = false;
                odpChoose = false;
                sjhsChose = true;
                ptddChose = false;
                dtcChose = false;
            } else if (TextUtils.equals(type, "ptdd")) {
                businessChoose = false;
                odpChoose = false;
                sjhsChose = false;
                ptddChose = true;
                dtcChose = false;
            }else if (TextUtils.equals(type, "dtc")) {
                businessChoose = false;
                odpChoose = false;
                sjhsChose = false;
                ptddChose = false;
                dtcChose = true;
            }
        }
        TextView action_bar_title = getView().findViewById(R.id.action_bar_title);
        if (action_bar_title != null) {
            action_bar_title.setVisibility(View.GONE);
        }
        LinearLayout order_list_title = getView().findViewById(R.id.action_bar_order_list_title);
        if (order_list_title != null) {
            order_list_title.setVisibility(View.VISIBLE);
        }
        // This method looks up all four tab views and the hongdian container.
        final TextView yBtn = getView().findViewById(R.id.action_bar_order_list_bussiness);
        final TextView nBtn = getView().findViewById(R.id.action_bar_order_list_sjhs);
        final TextView ptdd = getView().findViewById(R.id.action_bar_order_list_ptdd);
        final TextView dtc = getView().findViewById(R.id.action_bar_order_list_dtc);
        final LinearLayout hongdian = getView().findViewById(R.id.xiaohongdian);

        // Requires the business, sjhs and ptdd views to exist, and makes the sjhs and ptdd tabs
        // visible. All four tabs share the tabbar_main_choose style for selection.
        if (yBtn != null && nBtn != null && ptdd != null) {
            nBtn.setVisibility(View.VISIBLE);
            ptdd.setVisibility(View.VISIBLE);
            if (businessChoose) {
                yBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                yBtn.setBackgroundResource(R.drawable.tabbar_main_choose);
            } else {
                yBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                yBtn.setBackground(null);
            }
            if (sjhsChose) {
                nBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                nBtn.setBackgroundResource(R.drawable.tabbar_main_choose);
            } else {
                nBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                nBtn.setBackground(null);
            }
            if (ptddChose) {
                ptdd.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                ptdd.setBackgroundResource(R.drawable.tabbar_main_choose);
            } else {
                ptdd.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                ptdd.setBackground(null);
            }
            if (dtcChose) {
                dtc.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                dtc.setBackgroundResource(R.drawable.tabbar_main_choose);
            } else {
                dtc.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                dtc.setBackground(null);
            }
            // Each of the four listeners sets its flag, clears the other four flags including
            // odpChoose, restyles the other three tabs as unselected, calls its hook, and then
            // sets hongdian. The dot ends up visible only after an sjhs click.
            yBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!businessChoose) {
                        businessChoose = true;
                        yBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                        yBtn.setBackgroundResource(R.drawable.tabbar_main_choose);
                        odpChoose = false;
                        sjhsChose = false;
                        ptddChose = false;
                        dtcChose = false;
                        nBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                        nBtn.setBackground(null);
                        ptdd.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                        ptdd.setBackground(null);
                        dtc.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                        dtc.setBackground(null);
                        actionBarBusinessPressed();
                        hongdian.setVisibility(View.GONE);
                    }
                }
            });
            // In this listener the dot is shown after actionBarSjhsPressed returns.
            nBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!sjhsChose) {
                        sjhsChose = true;
                        nBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                        nBtn.setBackgroundResource(R.drawable.tabbar_main_choose);
                        businessChoose = false;
                        odpChoose = false;
                        ptddChose = false;
                        dtcChose = false;
                        yBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                        yBtn.setBackground(null);
                        ptdd.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                        ptdd.setBackground(null);
                        dtc.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                        dtc.setBackground(null);
                        actionBarSjhsPressed();
                        hongdian.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The ptdd click hides the dot after calling actionBarPtddPressed.
            ptdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ptddChose) {
                        ptddChose = true;
                        ptdd.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                        ptdd.setBackgroundResource(R.drawable.tabbar_main_choose);
                        businessChoose = false;
                        sjhsChose = false;
                        odpChoose = false;
                        dtcChose = false;
                        yBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                        yBtn.setBackground(null);
                        nBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                        nBtn.setBackground(null);
                        dtc.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                        dtc.setBackground(null);
                        actionBarPtddPressed();
                        hongdian.setVisibility(View.GONE);
                    }
                }
            });

            // The dtc click hides the dot after calling actionBarDtcPressed.
            dtc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!dtcChose) {
                        dtcChose = true;
                        dtc.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                        dtc.setBackgroundResource(R.drawable.tabbar_main_choose);
                        businessChoose = false;
                        sjhsChose = false;
                        odpChoose = false;
                        ptddChose = false;
                        yBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                        yBtn.setBackground(null);
                        nBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                        nBtn.setBackground(null);
                        ptdd.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                        ptdd.setBackground(null);
                        actionBarDtcPressed();
                        hongdian.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * This is one of the empty hooks the tab listeners call after they update the flags and
     * styles. Subclasses override them to reload data for the selected tab.
     */
    protected void actionBarBusinessPressed() {

    }

    protected void actionBarOdpPressed() {

    }

    protected void actionBarSjhsPressed() {

    }

    protected void actionBarPtddPressed() {

    }

    protected void actionBarDtcPressed() {

    }

    /**
     * Empty by default. Subclasses override it.
     */
    public void onFragmentSelected() {
    }

    protected void actionBarGoPressed() {

    }

    /**
     * 接受动态权限申请的结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Each block checks one request code against one permission: 100 with CAMERA, 101 with
        // ACCESS_FINE_LOCATION, and 104 with WRITE_EXTERNAL_STORAGE. A block acts only when
        // exactly one result came back and it was not granted, so an empty result array is
        // ignored.
        if (requestCode == 100 && grantResults.length == 1
                && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // Right after a denial, shouldShowRequestPermissionRationale returns false when the
            // system will not ask again. In that case the user is pointed to the settings instead
            // of being prompted. The SDK check gates this call to Android M and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                // Asks the user to enable the app's camera permission, then calls
                // UiUtils.toSelfSetting with the fragment's context.
                UiUtils.showCrouton(getActivity(), "请打开App的相机权限");
                UiUtils.toSelfSetting(getContext());
            }
        }

        if (requestCode == 101 && grantResults.length == 1
                && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // Same rule as the camera case, applied to fine location. The message asks the user to
            // enable the location permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                UiUtils.showCrouton(getActivity(), "请打开App的定位权限");
                UiUtils.toSelfSetting(getContext());
            }
        }
        if (requestCode == 104 && grantResults.length == 1
                && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // Same rule, applied to external storage writes. The message asks the user to enable
            // the storage permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                UiUtils.showCrouton(getActivity(), "请打开App的存储权限");
                UiUtils.toSelfSetting(getContext());
            }
        }

    }


}
