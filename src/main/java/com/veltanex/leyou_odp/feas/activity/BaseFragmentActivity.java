/*
 * Base activity that screens extend to drive a shared top action bar: it looks up bar views by id
 * in whatever layout the subclass has set, shows or hides them, and routes their clicks to empty
 * protected hook methods that subclasses override. The order-list and stats tab controls keep
 * their selection in private boolean flags; each setup method seeds the flags, and each click
 * listener flips them and restyles the chosen and unchosen tabs before calling its hook. Every
 * setter uses findViewById, so a subclass must set its content view before calling any of them.
 * Lifecycle overrides pin resources to the default configuration, rebind the back button on each
 * resume, and turn denied camera, location and storage requests into a hint plus a jump to
 * settings.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

public class BaseFragmentActivity extends FragmentActivity {
    /**
     * Static and overwritten in every onCreate, so it refers to whichever instance of any subclass
     * was created most recently, not necessarily the activity running the current method.
     * setActionBarRightTextWithLeftImg and the permission handler read it.
     */
    protected static Context mContext;

    /**
     * Selection pair for the two-tab stats control, starting with the Y tab chosen. Only the
     * listeners installed by setActionBarGsbStatsTitle change them, always setting one true and
     * the other false.
     */
    private boolean yChoose = true;
    private boolean nChoose = false;

    /**
     * Selection flags for the order-list tabs. Each show* method seeds them from its argument
     * before styling, and the tab click listeners flip them so that the clicked tab's flag becomes
     * true and the others shown by that method become false.
     */
    private boolean businessChoose = true;
    private boolean odpChoose = false;
    private boolean sjhsChose = false;
    private boolean ptddChose = false;

    /**
     * Cached by the right-text setters and hideActionBarRightText. rightActionBarEvent and
     * twoRightActionBarEvent hide it only through this cache, so they hide the text only if one of
     * those methods ran earlier on this instance.
     */
    private TextView actionBarText;

    /**
     * Assigned only in hideRightActionBar. rightActionBarEvent and twoRightActionBarEvent make it
     * visible again only when that lookup has already happened; otherwise the layout keeps its
     * inflated visibility.
     */
    private LinearLayout rightBarLayout; // 顶部右工具栏布局

    private ImageView leftBackImage; // 顶部左工具栏图片
    private ImageView leftGoImg; // 顶部右工具栏左侧图片
    private ImageView rightGoImage; // 顶部右工具栏图片

    private TextView classifyText;// 品种
    private TextView myOrder;// 我的订单

    /**
     * Protected so subclasses can update the rebate entry later; both stay null until
     * setActionBarRightTextRebate assigns them.
     */
    protected LinearLayout rebateLayout;
    protected TextView rebateTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so any helper that reads the static context during this
        // activity's later callbacks sees this instance, until another activity is created.
        mContext = this;
    }

    @Override
    public Resources getResources() {
        // 重置为默认配置，使字体大小不随系统设置变化
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The back listener is attached here rather than in onCreate so that it also reaches
        // layouts set after onCreate; setOnClickListener replaces the previous listener, so
        // repeated resumes do not stack handlers.
        bindActionBarEvent();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Silently does nothing when the current layout has no title view; setActionBarTitle(int) is
     * the resource-id variant of the same lookup.
     */
    protected void setActionBarTitle(String name) {
        TextView title = (TextView) findViewById(R.id.action_bar_title);
        if (title != null) {
            title.setText(name);
        }
    }
    /**
     * Shows the right-hand text with the drawable placed before it (the first argument of
     * setCompoundDrawablesWithIntrinsicBounds is the left side) and routes taps to
     * actionBarGoPressed. The drawable is loaded through the static mContext, so it is resolved
     * with the resources of the most recently created activity.
     */
    protected void setActionBarRightTextWithLeftImg(String name, int resId) {
        actionBarText = (TextView) findViewById(R.id.action_bar_rigth_text);
        actionBarText.setVisibility(View.VISIBLE);
        Drawable topDrawable = mContext.getResources().getDrawable(resId);
        actionBarText.setCompoundDrawablesWithIntrinsicBounds(topDrawable, null, null, null);
        // This value is in raw pixels, not dp, so the gap between icon and text looks narrower on
        // denser screens.
        actionBarText.setCompoundDrawablePadding(16);
        if (actionBarText != null) {
            actionBarText.setText(name);
        }
        actionBarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBarGoPressed();
            }
        });

    }

    /**
     * Opaque bar with a visible divider line; setActionBarBgT below is its counterpart, making the
     * bar transparent and removing the line from layout with GONE.
     */
    public void setActionBarBg() {
        View actionbarLayout = (View) findViewById(R.id.actionbar_layout);
        TextView lineText = (TextView) findViewById(R.id.line_text);
        if (lineText != null) {
            lineText.setVisibility(View.VISIBLE);
        }
        if (actionbarLayout != null) {
            actionbarLayout.setBackgroundResource(R.color.actionbar_color);
        }
    }

    protected void setActionBarBgT() {
        View actionbarLayout = (View) findViewById(R.id.actionbar_layout);
        TextView lineText = (TextView) findViewById(R.id.line_text);
        if (lineText != null) {
            lineText.setVisibility(View.GONE);
        }
        if (actionbarLayout != null) {
            actionbarLayout.setBackgroundResource(R.color.transparent);
        }
    }

    public void setActionBarTitle (int resId) {
        TextView title = (TextView) findViewById(R.id.action_bar_title);
        if (title != null) {
            title.setText(resId);
        }
    }

    /**
     * Same as setActionBarRightTextWithLeftImg without the icon; it re-fetches the view on each
     * call and overwrites the cached field.
     */
    protected void setActionBarRightText(String name){
        actionBarText = (TextView) findViewById(R.id.action_bar_rigth_text);
        actionBarText.setVisibility(View.VISIBLE);
        if (actionBarText != null) {
            actionBarText.setText(name);
        }
        actionBarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBarGoPressed();
            }
        });
    }

    /**
     * Uses a separate container from the plain right text: the whole rebate layout is the tap
     * target and routes to the same actionBarGoPressed hook. The two views are kept in protected
     * fields so a subclass can change the label later without another lookup.
     */
    protected void setActionBarRightTextRebate(String name){
        rebateLayout = (LinearLayout) findViewById(R.id.rebate_right_action_bar_layout);
        rebateLayout.setVisibility(View.VISIBLE);
        rebateLayout.setOnClickListener((v)->{
            actionBarGoPressed();
        });
        rebateTv = (TextView) findViewById(R.id.rebate_action_bar_rigth_text);
        rebateTv.setText(name);
    }

    /**
     * Also refreshes the cached field, so later rightActionBarEvent calls operate on the same
     * view.
     */
    protected void hideActionBarRightText(){
        actionBarText = (TextView) findViewById(R.id.action_bar_rigth_text);
        if (actionBarText != null) {
            actionBarText.setVisibility(View.GONE);
        }
    }

    //返回图标隐藏
    protected void hideBackActionBar() {
        // This is the same view that bindActionBarEvent attaches the back listener to, so hiding
        // it removes the only back tap target that this class binds in the bar.
        View backLayout = (View) findViewById(R.id.action_bar_back);
        if (backLayout != null) {
            backLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the plain title for the two-tab stats control and installs one listener per tab. It
     * does not restyle the tabs up front, so their first look comes from the layout, while the
     * flags start with Y chosen.
     */
    protected void setActionBarGsbStatsTitle() {
        TextView title = (TextView) findViewById(R.id.action_bar_title);
        if (title != null) {
            title.setVisibility(View.GONE);
        }
        LinearLayout gsb = (LinearLayout) findViewById(R.id.action_bar_gsb_stats_title);
        if (gsb != null) {
            gsb.setVisibility(View.VISIBLE);
        }
        final TextView gsbStatsYTv = (TextView) findViewById(R.id.gsb_stats_y);
        final TextView gsbStatsNTv = (TextView) findViewById(R.id.gsb_stats_n);

        // Listeners are installed only when both tabs exist, because each listener restyles the
        // other tab as well.
        if (gsbStatsYTv != null && gsbStatsNTv != null) {
            gsbStatsYTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with Y chosen, tapping N finds nChoose false, so N turns white on
                    // its chosen drawable, Y turns red on its unchosen drawable, yChoose becomes
                    // false and actionBarGsbStatsNPressed runs. Tapping N again fails this guard,
                    // so the hook does not fire twice for the same tab.
                    if (!yChoose) {
                        yChoose = true;
                        gsbStatsYTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                        gsbStatsYTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_choose);
                        nChoose = false;
                        gsbStatsNTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));
                        gsbStatsNTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_n_unchoose);
                        actionBarGsbStatsYPressed();
                    }
                }
            });

            gsbStatsNTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!nChoose) {
                        nChoose = true;
                        gsbStatsNTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                        gsbStatsNTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_n_choose);
                        yChoose = false;
                        gsbStatsYTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));
                        gsbStatsYTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_unchoose);
                        actionBarGsbStatsNPressed();
                    }
                }
            });
        }

    }

    /**
     * Routes taps to this class's onBackPressed override, so a bar tap and the hardware back key
     * play the same closing animation.
     */
    private void bindActionBarEvent() {
        View backBtn = (View) findViewById(R.id.action_bar_back);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        overridePendingTransition(R.anim.back_from_left, R.anim.back_to_right);
    }

    // 设置左侧返回按钮
    protected void leftBackActionBarEvent(Drawable left) {
        leftBackImage = (ImageView) findViewById(R.id.action_bar_iv_back);
        if (leftBackImage != null) {
            leftBackImage.setImageDrawable(left);
            leftBackImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    actionBarBackPressed();
                }
            });
        }
    }

    /**
     * Besides hiding the views, this caches all three, which is what lets rightActionBarEvent and
     * twoRightActionBarEvent show rightBarLayout again later.
     */
    public void hideRightActionBar() {
        rightBarLayout = (LinearLayout) findViewById(R.id.right_action_bar_layout);
        leftGoImg = (ImageView) findViewById(R.id.right_left_action_bar);
        rightGoImage = (ImageView) findViewById(R.id.right_action_bar);

        if (rightBarLayout != null) {
            rightBarLayout.setVisibility(View.GONE);
        }
        if (leftGoImg != null) {
            leftGoImg.setVisibility(View.GONE);
        }
        if (rightGoImage != null) {
            rightGoImage.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any right-hand text with a single image button that shares actionBarGoPressed with
     * the text variants, so a subclass handles either form with one override.
     */
    protected void rightActionBarEvent(Drawable right) {
        if (actionBarText != null){
            actionBarText.setVisibility(View.GONE);
        }
        if(rightBarLayout != null){
            rightBarLayout.setVisibility(View.VISIBLE);
        }
        rightGoImage = (ImageView) findViewById(R.id.right_action_bar);
        if (rightGoImage != null) {
            rightGoImage.setImageDrawable(right);
            rightGoImage.setVisibility(View.VISIBLE);
            rightGoImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    actionBarGoPressed();
                }
            });
        }
    }

    // 显示订单列表标题栏中的业务订单按钮
    protected void showOrderDoubleBtn(boolean needCheckODP) {
        // shorder odporder
        if (needCheckODP) {
            businessChoose = true;
            odpChoose = false;
        }else {
            businessChoose = false;
            odpChoose = true;
        }
        TextView title = (TextView) findViewById(R.id.action_bar_title);
        if (title != null) {
            title.setVisibility(View.GONE);
        }
        LinearLayout orderlist = (LinearLayout) findViewById(R.id.action_bar_order_list_title);
        if (orderlist != null) {
            orderlist.setVisibility(View.VISIBLE);
        }
        // Styles from the seeded flag first, so the tab looks right before any tap; the listener
        // then repeats the chosen styling when it changes the flag.
        final TextView orderListbussinessTv = (TextView) findViewById(R.id.action_bar_order_list_bussiness);
        if (orderListbussinessTv != null) {
            if (businessChoose) {
                orderListbussinessTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                orderListbussinessTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_choose);
            } else {
                orderListbussinessTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));
                orderListbussinessTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_unchoose);
            }
            orderListbussinessTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!businessChoose) {
                        businessChoose = true;
                        orderListbussinessTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                        orderListbussinessTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_choose);
                        odpChoose = false;
                        actionBarBusinessPressed();
                    }

                }
            });
        }

    }

    /**
     * 显示业务订单与拼团订单按钮
     */
    protected void showOrderDoubleAndPtddBtn(String orderType) {
        // shorder  ,odporder  ,ptdd
        if (TextUtils.equals(orderType, "shorder")) {
            businessChoose = true;
            odpChoose = false;
            ptddChose = false;
        } else if (TextUtils.equals(orderType, "odporder")) {
            businessChoose = false;
            odpChoose = true;
            ptddChose = false;
        } else if (TextUtils.equals(orderType, "ptdd")) {
            businessChoose = false;
            odpChoose = false;
            ptddChose = true;
        }

        TextView title = (TextView) findViewById(R.id.action_bar_title);
        if (title != null) {
            title.setVisibility(View.GONE);
        }
        LinearLayout orderlist = (LinearLayout) findViewById(R.id.action_bar_order_list_title);
        if (orderlist != null) {
            orderlist.setVisibility(View.VISIBLE);
        }
        final TextView orderListbussinessTv = (TextView) findViewById(R.id.action_bar_order_list_bussiness);
        final TextView ptddTv = (TextView) findViewById(R.id.action_bar_order_list_ptdd);
        // Both tabs must exist because each listener restyles the other; if either is missing,
        // nothing is styled or bound and the ptdd tab keeps its layout visibility.
        if (orderListbussinessTv != null && ptddTv != null) {
            ptddTv.setVisibility(View.VISIBLE);

            if (businessChoose) {
                orderListbussinessTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                orderListbussinessTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_choose);
            } else {
                orderListbussinessTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));
                orderListbussinessTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_unchoose);
            }

            // In this two-tab mode the business tab uses the y_ drawables and the ptdd tab the n_
            // drawables, marking them as the left and right ends of the pair.
            if (ptddChose) {
                ptddTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                ptddTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_n_choose);
            } else {
                ptddTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));
                ptddTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_n_unchoose);
            }

            // Example: with ptdd seeded, a business tap sets businessChoose, clears odpChoose and
            // ptddChose, restyles both tabs and calls actionBarBusinessPressed; a second business
            // tap is ignored by the guard.
            orderListbussinessTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!businessChoose) {
                        businessChoose = true;

                        orderListbussinessTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                        orderListbussinessTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_choose);
                        odpChoose = false;

                        ptddChose = false;
                        ptddTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));
                        ptddTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_n_unchoose);

                        actionBarBusinessPressed();
                    }
                }
            });

            ptddTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ptddChose) {
                        ptddChose = true;

                        ptddTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                        ptddTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_n_choose);
                        businessChoose = false;
                        odpChoose = false;

                        orderListbussinessTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));
                        orderListbussinessTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_unchoose);


                        actionBarPtddPressed();

                    }
                }
            });
        }

    }

    // 显示业务订单与消费者订单按钮  shorder  sjhsorder  odporder
    protected void showOrderlistBtn(String orderType) {
        // shorder  ,odporder  ,sjhsorder
        if (TextUtils.equals(orderType, "shorder")) {
            businessChoose = true;
            odpChoose = false;
            sjhsChose = false;
        } else if (TextUtils.equals(orderType, "odporder")) {
            businessChoose = false;
            odpChoose = true;
            sjhsChose = false;
        } else if (TextUtils.equals(orderType, "sjhsorder")) {
            businessChoose = false;
            odpChoose = false;
            sjhsChose = true;
        }

        TextView title = (TextView) findViewById(R.id.action_bar_title);
        if (title != null) {
            title.setVisibility(View.GONE);
        }
        LinearLayout orderlist = (LinearLayout) findViewById(R.id.action_bar_order_list_title);
        if (orderlist != null) {
            orderlist.setVisibility(View.VISIBLE);
        }
        final TextView orderListbussinessTv = (TextView) findViewById(R.id.action_bar_order_list_bussiness);
        final TextView sjhsTv = (TextView) findViewById(R.id.action_bar_order_list_sjhs);
        final LinearLayout xiaohongdian = (LinearLayout)findViewById(R.id.xiaohongdian);

        // The red-dot container is not part of this check; the listeners use it directly, so the
        // layout must contain it whenever both tabs exist.
        if (orderListbussinessTv != null && sjhsTv != null) {
            sjhsTv.setVisibility(View.VISIBLE);

            if (businessChoose) {
                orderListbussinessTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                orderListbussinessTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_choose);
            } else {
                orderListbussinessTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));
                orderListbussinessTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_unchoose);
            }

            // sjhs takes the n_ drawables here because it is the right end of a two-tab control;
            // the three-tab method gives it the z_ drawables instead.
            if (sjhsChose) {
                sjhsTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                sjhsTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_n_choose);
            } else {
                sjhsTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));
                sjhsTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_n_unchoose);
            }

            orderListbussinessTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!businessChoose) {
                        businessChoose = true;

                        orderListbussinessTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                        orderListbussinessTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_choose);
                        odpChoose = false;

                        sjhsChose = false;
                        sjhsTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));
                        sjhsTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_n_unchoose);

                        // ptddChose is cleared even though this control has no ptdd tab, which
                        // keeps the flag false if the screen later switches to a control that
                        // shows one.
                        ptddChose = false;
                        actionBarBusinessPressed();
                        // The red dot is hidden when the business tab is chosen and shown in the
                        // sjhs listener, so after any tap it tracks the sjhs selection.
                        xiaohongdian.setVisibility(View.GONE);

                    }
                }
            });

            sjhsTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!sjhsChose) {
                        sjhsChose = true;

                        sjhsTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                        sjhsTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_n_choose);
                        businessChoose = false;
                        odpChoose = false;

                        ptddChose = false;

                        orderListbussinessTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));
                        orderListbussinessTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_unchoose);


                        // The hook runs before the red dot is shown, so an override that changes
                        // the dot's visibility is overridden by this line.
                        actionBarSjhsPressed();
                        xiaohongdian.setVisibility(View.VISIBLE);

                    }
                }
            });

        }

    }

    /**
     * 显示业务订单、消费者订单与拼团订单按钮
     */
    protected void showOrderlistAndPtddBtn(String orderType) {
        // shorder  ,odporder  ,sjhsorder  ,ptdd
        if (TextUtils.equals(orderType, "shorder")) {
            businessChoose = true;
            odpChoose = false;
            sjhsChose = false;
            ptddChose = false;
        } else if (TextUtils.equals(orderType, "odporder")) {
            businessChoose = false;
            odpChoose = true;
            sjhsChose = false;
            ptddChose = false;
        } else if (TextUtils.equals(orderType, "sjhsorder")) {
            businessChoose = false;
            odpChoose = false;
            sjhsChose = true;
            ptddChose = false;
        } else if (TextUtils.equals(orderType, "ptdd")) {
            businessChoose = false;
            odpChoose = false;
            sjhsChose = false;
            ptddChose = true;
        }

        TextView title = (TextView) findViewById(R.id.action_bar_title);
        if (title != null) {
            title.setVisibility(View.GONE);
        }
        LinearLayout orderlist = (LinearLayout) findViewById(R.id.action_bar_order_list_title);
        if (orderlist != null) {
            orderlist.setVisibility(View.VISIBLE);
        }

        final TextView orderListbussinessTv = (TextView) findViewById(R.id.action_bar_order_list_bussiness);
        final TextView sjhsTv = (TextView) findViewById(R.id.action_bar_order_list_sjhs);
        final TextView ptddTv = (TextView) findViewById(R.id.action_bar_order_list_ptdd);
        final LinearLayout xiaohongdian = (LinearLayout)findViewById(R.id.xiaohongdian);

        // All three tabs are required because every listener touches the other two; if any is
        // missing, the method only swaps the title for the tab container.
        if (orderListbussinessTv != null && sjhsTv != null && ptddTv != null) {
            sjhsTv.setVisibility(View.VISIBLE);
            ptddTv.setVisibility(View.VISIBLE);

            if (businessChoose) {
                orderListbussinessTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                orderListbussinessTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_choose);
            } else {
                orderListbussinessTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));
                orderListbussinessTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_unchoose);
            }

            if (sjhsChose) {
                sjhsTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                sjhsTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_z_choose);
            } else {
                sjhsTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));
                sjhsTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_z_unchoose);
            }

            if (ptddChose) {
                ptddTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                ptddTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_n_choose);
            } else {
                ptddTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));
                ptddTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_n_unchoose);
            }

            orderListbussinessTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!businessChoose) {
                        businessChoose = true;

                        orderListbussinessTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                        orderListbussinessTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_choose);
                        odpChoose = false;

                        sjhsChose = false;
                        sjhsTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));
                        sjhsTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_z_unchoose);

                        ptddChose = false;
                        ptddTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));
                        ptddTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_n_unchoose);

                        actionBarBusinessPressed();
                        // The red dot is hidden for business and ptdd and shown only for sjhs, so
                        // it follows the sjhs selection as in the two-tab variant.
                        xiaohongdian.setVisibility(View.GONE);
                    }
                }
            });

            sjhsTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!sjhsChose) {
                        sjhsChose = true;

                        sjhsTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                        sjhsTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_z_choose);
                        businessChoose = false;
                        odpChoose = false;

                        ptddChose = false;

                        orderListbussinessTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));
                        orderListbussinessTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_unchoose);

                        ptddTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));
                        ptddTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_n_unchoose);

                        actionBarSjhsPressed();
                        xiaohongdian.setVisibility(View.VISIBLE);
                    }
                }
            });

            ptddTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ptddChose) {
                        ptddChose = true;

                        ptddTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                        ptddTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_n_choose);
                        businessChoose = false;
                        sjhsChose = false;

                        odpChoose = false;

                        orderListbussinessTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));
                        orderListbussinessTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_unchoose);

                        sjhsTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));
                        sjhsTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_z_unchoose);

                        actionBarPtddPressed();
                        xiaohongdian.setVisibility(View.GONE);
                    }
                }
            });

        }

    }

    // 显示消费者订单数量及各角标数量，超过99显示99+
    protected void showsjhstv(String sjhscount, String ptddcount, String outcount, String klcount, String ykscount,String mqcount) {

        final TextView sjhsTv = (TextView) findViewById(R.id.action_bar_order_list_sjhs);
        final TextView newsNum1Tv = (TextView) findViewById(R.id.news_num1);
        final TextView newsNum2Tv = (TextView) findViewById(R.id.news_num2);
        final TextView newsNum3Tv = (TextView) findViewById(R.id.news_num3);
        final TextView newsNum4Tv = (TextView) findViewById(R.id.news_num4);
        final TextView newsNum5Tv = (TextView) findViewById(R.id.news_num5);
        if(sjhsTv != null ){
            // The label check is only for emptiness, not for zero, so "0" still produces a label
            // with "(0)"; "150" produces "(99+)". The 10 by 5 dp padding is added only when a
            // count is present.
            if (!TextUtils.isEmpty(sjhscount)) {
                if (Integer.parseInt(sjhscount) > 99) {
                    sjhsTv.setText("消费者订单(" + "99+" + ")");
                } else {
                    sjhsTv.setText("消费者订单(" + sjhscount + ")");
                }
                sjhsTv.setPadding(UiUtils.dip2px(getActivity(), 10), UiUtils.dip2px(getActivity(), 5),
                        UiUtils.dip2px(getActivity(), 10), UiUtils.dip2px(getActivity(), 5));
            } else {
                sjhsTv.setText("消费者订单");
            }
        }
        if(newsNum1Tv != null) {
            // The empty check comes first because && short-circuits, so parseInt never sees an
            // empty or null string; the same pattern is repeated for the other four badges.
            if (!TextUtils.isEmpty(ptddcount) && Integer.parseInt(ptddcount) > 0) {
                if (Integer.parseInt(ptddcount) > 99) {
                    newsNum1Tv.setVisibility(View.VISIBLE);
                    newsNum1Tv.setText("99+");
                } else {
                    newsNum1Tv.setVisibility(View.VISIBLE);
                    newsNum1Tv.setText(ptddcount + "");
                }
            } else {
                newsNum1Tv.setVisibility(View.GONE);
            }
        }
        if(newsNum2Tv != null) {
            if (!TextUtils.isEmpty(outcount) && Integer.parseInt(outcount) > 0) {
                if (Integer.parseInt(outcount) > 99) {
                    newsNum2Tv.setVisibility(View.VISIBLE);
                    newsNum2Tv.setText("99+");
                } else {
                    newsNum2Tv.setVisibility(View.VISIBLE);
                    newsNum2Tv.setText(outcount + "");
                }
            } else {
                newsNum2Tv.setVisibility(View.GONE);
            }
        }
        if(newsNum3Tv != null) {
            if (!TextUtils.isEmpty(klcount) && Integer.parseInt(klcount) > 0) {
                if (Integer.parseInt(klcount) > 99) {
                    newsNum3Tv.setVisibility(View.VISIBLE);
                    newsNum3Tv.setText("99+");
                } else {
                    newsNum3Tv.setVisibility(View.VISIBLE);
                    newsNum3Tv.setText(klcount + "");
                }
            } else {
                newsNum3Tv.setVisibility(View.GONE);
            }
        }
        if(newsNum4Tv != null) {
            if (!TextUtils.isEmpty(ykscount) && Integer.parseInt(ykscount) > 0) {
                if (Integer.parseInt(ykscount) > 99) {
                    newsNum4Tv.setVisibility(View.VISIBLE);
                    newsNum4Tv.setText("99+");
                } else {
                    newsNum4Tv.setVisibility(View.VISIBLE);
                    newsNum4Tv.setText(ykscount + "");
                }
            } else {
                newsNum4Tv.setVisibility(View.GONE);
            }
        }
        if(newsNum5Tv != null){
            if (!TextUtils.isEmpty(mqcount) && Integer.parseInt(mqcount) > 0) {
                if (Integer.parseInt(mqcount) > 99) {
                    newsNum5Tv.setVisibility(View.VISIBLE);
                    newsNum5Tv.setText("99+");
                } else {
                    newsNum5Tv.setVisibility(View.VISIBLE);
                    newsNum5Tv.setText(mqcount + "");
                }
            } else {
                newsNum5Tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike showsjhstv, the count in the label is not capped, so "150" appears in full. Badges 1,
     * 3 and 4 are hidden while badges 2 and 5 keep their current state.
     */
    protected void hidesjhstv(String sjhscount) {
        final TextView sjhsTv = (TextView) findViewById(R.id.action_bar_order_list_sjhs);
        final TextView newsNum1Tv = (TextView) findViewById(R.id.news_num1);
        final TextView newsNum3Tv = (TextView) findViewById(R.id.news_num3);
        final TextView newsNum4Tv = (TextView) findViewById(R.id.news_num4);

        if(sjhsTv != null ) {
            if (!TextUtils.isEmpty(sjhscount)) {
                sjhsTv.setText("消费者订单(" + sjhscount + ")");
                sjhsTv.setPadding(UiUtils.dip2px(getActivity(), 10), UiUtils.dip2px(getActivity(), 5),
                        UiUtils.dip2px(getActivity(), 10), UiUtils.dip2px(getActivity(), 5));
            } else {
                sjhsTv.setText("消费者订单");
            }
        }
        // The text is written before the view is hidden, so nothing from it appears until other
        // code makes the badge visible again.
        if(newsNum1Tv != null) {
            newsNum1Tv.setText("7");
            newsNum1Tv.setVisibility(View.GONE);
        }
        if(newsNum3Tv != null) {
            newsNum3Tv.setText("87");
            newsNum3Tv.setVisibility(View.GONE);
        }
        if(newsNum4Tv != null) {
            newsNum4Tv.setText("99+");
            newsNum4Tv.setVisibility(View.GONE);
        }
    }

    // 隐藏订单列表按钮，显示标题
    public void hideOrderDoubleBtn() {
        LinearLayout orderlist = (LinearLayout) findViewById(R.id.action_bar_order_list_title);
        if (orderlist != null) {
            orderlist.setVisibility(View.GONE);
        }
        TextView title = (TextView) findViewById(R.id.action_bar_title);
        if (title != null) {
            title.setVisibility(View.VISIBLE);
        }
    }

    // 显示订单列表按钮，隐藏标题
    public void showOrderDoubleBtn() {
        LinearLayout orderlist = (LinearLayout) findViewById(R.id.action_bar_order_list_title);
        if (orderlist != null) {
            orderlist.setVisibility(View.VISIBLE);
        }
        TextView title = (TextView) findViewById(R.id.action_bar_title);
        if (title != null) {
            title.setVisibility(View.GONE);
        }
    }

    /**
     * The right image shares actionBarGoPressed with the single-button and text variants, while
     * the extra image next to it reports taps through actionBarLeftGoPressed.
     */
    protected void twoRightActionBarEvent(Drawable left, Drawable right) {
        if (actionBarText != null) {
            actionBarText.setVisibility(View.GONE);
        }
        if (rightBarLayout != null) {
            rightBarLayout.setVisibility(View.VISIBLE);
        }
        leftGoImg = (ImageView) findViewById(R.id.right_left_action_bar);
        rightGoImage = (ImageView) findViewById(R.id.right_action_bar);
        if (rightGoImage != null) {
            rightGoImage.setImageDrawable(right);
            rightGoImage.setVisibility(View.VISIBLE);
            rightGoImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    actionBarGoPressed();
                }
            });
        }
        if (leftGoImg != null) {
            leftGoImg.setImageDrawable(left);
            leftGoImg.setVisibility(View.VISIBLE);
            leftGoImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionBarLeftGoPressed();
                }
            });
        }
    }

    /**
     * 二维码扫描入口
     */
    protected void shopqrcode() {

    }

    //QRcode
    public void hideQRcode() {
        // Only hides the icon; a click listener set by an earlier showQRcode stays attached and
        // works again once the icon is shown.
        ImageView qRcode = (ImageView) findViewById(R.id.tabbar_shopcart_saoma);
        if (qRcode != null) {
            qRcode.setVisibility(View.GONE);
        }
    }

    protected void showQRcode() {
        ImageView qRcode = (ImageView) findViewById(R.id.tabbar_shopcart_saoma);
        if (qRcode != null) {
            qRcode.setVisibility(View.VISIBLE);
            qRcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopqrcode();
                }
            });
        }
    }

    /**
     * The empty methods from here on are default hooks: the bar setters and tab listeners above
     * call them, so a subclass overrides only the ones for controls it shows, and any other tap
     * has no effect.
     */
    protected void goldLeftClick() {

    }

    protected void goldRightClick() {

    }

    protected void myOrderClick() {

    }

    protected void classifyClick() {

    }

    /**
     * Called by the right text, the rebate layout and the right image, so one override serves all
     * three right-hand forms.
     */
    protected void actionBarGoPressed() {

    }

    protected void actionBarLeftGoPressed() {

    }

    protected void actionBarGsbStatsYPressed() {

    }

    protected void actionBarGsbStatsNPressed() {

    }

    /**
     * Called by the business tab listener of every order-list control, only when the tab was not
     * already chosen.
     */
    protected void actionBarBusinessPressed() {

    }

    protected void editTextClick() {

    }

    protected void actionBarOdpPressed() {

    }

    /**
     * Runs only on a change to the sjhs tab, before the red dot is made visible.
     */
    protected void actionBarSjhsPressed() {

    }

    /**
     * 拼团订单点击事件
     */
    protected void actionBarPtddPressed() {

    }

    /**
     * Returns this activity so the helpers that need an Activity, such as color lookup, dp
     * conversion and the permission hint, can be called the same way as in fragment code.
     */
    protected Activity getActivity() {
        return this;
    }

    protected void actionBarBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Example: request 100 with grantResults holding one denied entry and no rationale shows
        // the camera hint and calls toSelfSetting. If the rationale is still allowed, nothing
        // happens here, leaving the subclass free to ask again.
        if (requestCode == 100) {
            // The SDK check comes before shouldShowRequestPermissionRationale because that method
            // exists only from API 23; the && short-circuit keeps it from being called on older
            // systems.
            if (grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                UiUtils.showCrouton(getActivity(), "请打开App的相机权限");
                UiUtils.toSelfSetting(mContext);
            }
        }

        // Same rule for the fine location permission under request code 101.
        if (requestCode == 101) {
            if (grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                UiUtils.showCrouton(getActivity(), "请打开App的定位权限");
                UiUtils.toSelfSetting(mContext);
            }
        }

        // Request code 104 applies the same rule to external storage writes. The three checks are
        // independent ifs, so any other request code gets no hint here.
        if (requestCode == 104) {
            if (grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                UiUtils.showCrouton(getActivity(), "请打开App的存储权限");
                UiUtils.toSelfSetting(mContext);
            }
        }
    }


}
