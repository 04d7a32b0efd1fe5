/*
 * Builds the mine tab from its arguments: name, oneMsg, headPic and the user_key menu list. If any
 * menu has sub-menus, the whole menu is shown grouped in a RecyclerView. Otherwise it is shown as
 * a flat ListView. Both layouts send a click to openMenu with the menu's name, type and value.
 * openMenu tries, in order, an H5 web page, a phone dial, the wallet lookup, a fragment hosted in
 * GeneralSubActivity, a mapped activity, and finally a not-open message. iconOf picks the icon by
 * the same trimmed names, matched exactly against string resources or literals, so a server name
 * that differs in any character gets the default icon and no page.
 */
package com.veltanex.leyou_odp.feas.fragment.tabs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.CommonWebActivity;
import com.veltanex.leyou_odp.feas.activity.DtcCouponListActivity;
import com.veltanex.leyou_odp.feas.activity.GeneralSubActivity;
import com.veltanex.leyou_odp.feas.activity.GrossProfitActivity;
import com.veltanex.leyou_odp.feas.activity.MessageNotificationActivity;
import com.veltanex.leyou_odp.feas.activity.MinDeliveryAmountActivity;
import com.veltanex.leyou_odp.feas.activity.MineDKActivity;
import com.veltanex.leyou_odp.feas.activity.RebateCouponActivity;
import com.veltanex.leyou_odp.feas.activity.RebateListActivity;
import com.veltanex.leyou_odp.feas.activity.ReconciliationActivity;
import com.veltanex.leyou_odp.feas.activity.SetUpActivity;
import com.veltanex.leyou_odp.feas.activity.TabYhqActivity;
import com.veltanex.leyou_odp.feas.activity.TaskListlActivity;
import com.veltanex.leyou_odp.feas.activity.TrayBackListActivity;
import com.veltanex.leyou_odp.feas.activity.TrayCheckActivity;
import com.veltanex.leyou_odp.feas.activity.custom_group_manage.CustomerManageActivity;
import com.veltanex.leyou_odp.feas.activity.goods.CyGoodsManageActivity;
import com.veltanex.leyou_odp.feas.activity.goods.GoodsManageActivity;
import com.veltanex.leyou_odp.feas.activity.klh_order.ConsumerOrderBillCheckActivity;
import com.veltanex.leyou_odp.feas.activity.one_obj_one_code.MyOoocRewardActivity;
import com.veltanex.leyou_odp.feas.activity.qianbao.MyWalletActivity;
import com.veltanex.leyou_odp.feas.activity.qianbao.MyWallet_TL_PAYActivity;
import com.veltanex.leyou_odp.feas.activity.rebate.PayForCouponsActivity;
import com.veltanex.leyou_odp.feas.activity.rebate.RebaseCouponSummaryActivity;
import com.veltanex.leyou_odp.feas.activity.send_fee.DeliveryServeFeeActivity;
import com.veltanex.leyou_odp.feas.activity.stock.StockMonthReportActivity;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.WalletTypeChecker;
import com.veltanex.leyou_odp.feas.activity.xieyi.ProtocolListActivity;
import com.veltanex.leyou_odp.feas.adapter.MineItemAdapter;
import com.veltanex.leyou_odp.feas.adapter.MineMenuAdapter;
import com.veltanex.leyou_odp.feas.dsd_new.OrderTabActivityDSD;
import com.veltanex.leyou_odp.feas.dtc.bill_check.DtcBillsCheckActivity;
import com.veltanex.leyou_odp.feas.dtc.restock.GoodsRestockManageActivity;
import com.veltanex.leyou_odp.feas.dtc.stock_back.StockBackManageActivity;
import com.veltanex.leyou_odp.feas.fragment.BaseHttpFragment;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MineMenuEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.WalletPayTypeRespEntity;
import com.veltanex.leyou_odp.feas.open_register.clerk.MyClerkActivity;
import com.veltanex.leyou_odp.feas.response.LoginEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.MyRedPocketActivityFromDss;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的：头像、名称、设置入口，以及登录时服务器下发的“我的”菜单（user_key），点击菜单按名称打开对应页面
 */
public class TabMineFragment extends BaseHttpFragment {

    /**
     * Prefix joined to the relative class names from fragmentOf to form the full class name that
     * GeneralSubActivity receives.
     */
    private static final String PKG = "com.veltanex.leyou_odp.feas.";

    private View view;
    /**
     * Copy of the user_key list. Both layouts, the flat click handler and findChild all read from
     * it.
     */
    private List<LoginEntity.MyMenus> menus = new ArrayList<>();
    /**
     * Flat rows for the grouped adapter. A click position is an index into this list.
     */
    private final List<MineMenuEntity> menuEntities = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_mine, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the name and message stay empty and no menu rows are built.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        TextView tvName = (TextView) view.findViewById(R.id.tv_mine_name);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_mine_msg);
        ImageView ivHead = (ImageView) view.findViewById(R.id.iv_mine_head);
        tvName.setText(args.getString("name"));
        tvMsg.setText(args.getString("oneMsg"));
        // The head image is loaded only for a non-empty address. Otherwise the layout's own image
        // stays.
        if (!TextUtils.isEmpty(args.getString("headPic"))) {
            PicassoUtils.loadImg(args.getString("headPic"), ivHead);
        }
        view.findViewById(R.id.tv_mine_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.startActivity(getActivity(), new Intent(getActivity(), SetUpActivity.class));
            }
        });

        // Both lists are fields and outlive the view, so they are cleared here. Without this, a
        // recreated view would append every row a second time.
        menus.clear();
        menuEntities.clear();
        // A missing user_key leaves the menu empty.
        List<LoginEntity.MyMenus> list = (List<LoginEntity.MyMenus>) args.getSerializable("user_key");
        if (list != null) {
            menus.addAll(list);
        }
        // A single menu with children is enough to switch the whole tab to the grouped layout.
        boolean grouped = false;
        for (LoginEntity.MyMenus m : menus) {
            if (m.subMenus != null && m.subMenus.size() > 0) {
                grouped = true;
            }
        }
        RecyclerView rvMenu = (RecyclerView) view.findViewById(R.id.rv_mine_menu);
        ListView lvItems = (ListView) view.findViewById(R.id.lv_mine_items);
        if (grouped) {
            //分组菜单：组名 + 子菜单
            lvItems.setVisibility(View.GONE);
            for (LoginEntity.MyMenus group : menus) {
                // In grouped mode a top-level menu without children gets no row at all, so it
                // cannot be opened.
                if (group.subMenus == null || group.subMenus.size() == 0) {
                    continue;
                }
                // Each group adds one header row and then one row per child. For example, groups
                // with 3 and 2 children give 7 rows.
                MineMenuEntity header = new MineMenuEntity(MineMenuEntity.TYPE_GROUP);
                header.setGroupName(group.key);
                menuEntities.add(header);
                for (LoginEntity.MyMenus.ChildMenu child : group.subMenus) {
                    MineMenuEntity entry = new MineMenuEntity(MineMenuEntity.TYPE_CHILD);
                    // The group name is stored on each child row so findChild can look the child
                    // up again later.
                    entry.setGroupName(group.key);
                    entry.setName(child.key);
                    entry.setImge(iconOf(child.key, child.type));
                    menuEntities.add(entry);
                }
            }
            MineMenuAdapter menuAdapter = new MineMenuAdapter(menuEntities);
            rvMenu.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvMenu.setAdapter(menuAdapter);
            menuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                    MineMenuEntity entity = menuEntities.get(position);
                    // Header rows are ignored.
                    if (entity.getItemType() == MineMenuEntity.TYPE_CHILD) {
                        LoginEntity.MyMenus.ChildMenu child = findChild(entity.getGroupName(), entity.getName());
                        // If the lookup finds nothing, type and value are null, and the menu is
                        // resolved by its name alone.
                        openMenu(entity.getName(), child == null ? null : child.type, child == null ? null : child.value);
                    }
                }
            });
        } else {
            //不分组的菜单列表
            rvMenu.setVisibility(View.GONE);
            MineItemAdapter<LoginEntity.MyMenus> itemAdapter = new MineItemAdapter<>(getActivity(), menus, "");
            lvItems.setAdapter(itemAdapter);
            itemAdapter.setOnItemClickListener(new MineItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // In the flat list the position indexes menus directly.
                    LoginEntity.MyMenus m = menus.get(position);
                    openMenu(m.key, m.type, m.value);
                }
            });
        }
    }

    /**
     * Returns the first child whose group key and child key both match, so duplicate names always
     * resolve to the earliest entry. Returns null when nothing matches.
     */
    private LoginEntity.MyMenus.ChildMenu findChild(String groupKey, String key) {
        for (LoginEntity.MyMenus group : menus) {
            if (TextUtils.equals(group.key, groupKey) && group.subMenus != null) {
                for (LoginEntity.MyMenus.ChildMenu child : group.subMenus) {
                    if (TextUtils.equals(child.key, key)) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive comparison between the text of a string resource and the menu name.
     */
    private boolean is(int resId, String key) {
        return TextUtils.equals(getString(resId), key);
    }

    /**
     * 菜单图标，与MineItemAdapter按名称取图标一致
     */
    private int iconOf(String menuKey, String type) {
        // A null name becomes "" and surrounding spaces are trimmed, so " 对账单 " still matches.
        String key = menuKey == null ? "" : menuKey.trim();
        // The H5 type is checked before any name and wins over it.
        if (TextUtils.equals("H5", type)) return R.mipmap.h5;
        if (is(R.string.my_sk_code, key)) return R.mipmap.shoukuanma;
        if (is(R.string.my_income, key)) return R.mipmap.shouru;
        if (is(R.string.my_sales, key)) return R.mipmap.xiaoliang;
        if (is(R.string.my_staff, key)) return R.mipmap.yuangong;
        if (is(R.string.my_task_list, key) || is(R.string.task_statistics, key)) return R.mipmap.rwlb;
        if (is(R.string.my_rebate, key)) return R.mipmap.fanli;
        if (is(R.string.tab_user_xyqs, key)) return R.mipmap.xyqs;
        if (is(R.string.activity_xyfl, key)) return R.mipmap.rwjl;
        if (is(R.string.message_notification, key)) return R.mipmap.xiaoxi;
        if (is(R.string.feedback, key)) return R.mipmap.yijian;
        if (is(R.string.my_dpgl, key)) return R.mipmap.dpgl;
        // A literal spelling is accepted here alongside the resource text.
        if (is(R.string.my_zkzf, key) || "中可支付".equals(key)) return R.mipmap.zkzf;
        if (is(R.string.my_spgl, key)) return R.mipmap.spgl;
        if (is(R.string.exchange_record, key)) return R.mipmap.dhjl;
        if (is(R.string.my_yhq, key)) return R.mipmap.tab_yhq;
        if (is(R.string.odp_gsb_stats, key)) return R.mipmap.tongji;
        if (is(R.string.contact_service, key)) return R.mipmap.kefu;
        // Names with no string resource are matched as literals. Any name not matched at all falls
        // back to the H5 icon.
        switch (key) {
            case "我的库存": return R.mipmap.icon_stock_sums;
            case "库存月报表": return R.mipmap.icon_month_stock;
            case "对账单": return R.mipmap.icon_duizhangdan;
            case "毛利汇总":
            case "客户管理":
            case "价格管理": return R.mipmap.icon_maolihuizong;
            case "我的贷款": return R.drawable.daikuan;
            case "返利查看":
            case "返利查询": return R.mipmap.icon_rebate;
            case "托盘退库": return R.mipmap.tuopantuiku;
            case "协议签署": return R.drawable.xieyiguanlix;
            case "我的钱包": return R.drawable.wodeqianbao;
            case "我的红包": return R.drawable.icon_hongbao;
            case "垫付汇总": return R.drawable.dianfuhuizong;
            case "托盘查看": return R.drawable.icon_tuopanchakan;
            case "起送价设置": return R.drawable.qisongliang;
            default: return R.mipmap.h5;
        }
    }

    /**
     * 按菜单名称打开对应页面；H5菜单用通用网页打开value里的地址
     */
    void openMenu(String menuKey, String type, String value) {
        // Trimmed the same way as in iconOf, so a name that gets its own icon also resolves to the
        // same entry here.
        String key = menuKey == null ? "" : menuKey.trim();
        // H5 menus open in CommonWebActivity, with the menu name as the title and value as the
        // address. Value is passed without any check.
        if (TextUtils.equals("H5", type)) {
            Intent intent = new Intent(getActivity(), CommonWebActivity.class);
            intent.putExtra("title_name", key);
            intent.putExtra("webview_url", value);
            UiUtils.startActivity(getActivity(), intent);
            return;
        }
        // The value holds the phone number. ACTION_DIAL only opens the dialer with the number
        // filled in. An empty value does nothing.
        if (is(R.string.contact_service, key)) {
            //联系客服：拨打value里的电话
            if (!TextUtils.isEmpty(value)) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value)));
            }
            return;
        }
        // The wallet screen depends on a server lookup, so it is handled apart from the name
        // tables.
        if ("我的钱包".equals(key)) {
            openWallet();
            return;
        }
        // Opening the task list first resets two preference settings. It then continues to the
        // normal lookup and ends in TaskListlActivity.
        if (is(R.string.my_task_list, key)) {
            PreferenceSettings.setSettingBoolean(getActivity(), PreferenceSettings.SettingsField.IS_SHOW_NOW, false);
            PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.FROM_STORE_LIST, "");
        }
        // Fragment-hosted pages are checked before activities, so a name in both tables opens the
        // fragment.
        String fragmentClass = fragmentOf(key);
        if (fragmentClass != null) {
            Intent intent = new Intent(getActivity(), GeneralSubActivity.class);
            intent.putExtra(GeneralSubActivity.KEY_ACTIVITY_TITLE, key);
            intent.putExtra(GeneralSubActivity.KEY_CLASS_NAME, PKG + fragmentClass);
            UiUtils.startActivity(getActivity(), intent);
            return;
        }
        Class<?> activityClass = activityOf(key);
        // A name found in neither table shows the not-open message with that name.
        if (activityClass == null) {
            UiUtils.showCrouton(getActivity(), getString(R.string.start_menu_not_open, key));
            return;
        }
        Intent intent = new Intent(getActivity(), activityClass);
        // Both names open the same activity. This extra carries the name so the activity can tell
        // which page was asked for.
        if ("库存月报表".equals(key) || "我的库存".equals(key)) {
            intent.putExtra("TYPE_KEY_WITCH_PAGE_TITLE", key);
        }
        UiUtils.startActivity(getActivity(), intent);
    }

    /**
     * 在通用容器页面中打开的菜单
     */
    private String fragmentOf(String key) {
        // Returns a class name relative to PKG. For example, the my_sales name gives
        // "com.veltanex.leyou_odp.feas.fragment.MySalesFragment". Null means the name is not a
        // fragment page.
        if (is(R.string.my_sales, key)) return "fragment.MySalesFragment";
        if (is(R.string.other_sales, key)) return "fragment.MyOtherSalesFragment";
        if (is(R.string.odp_gsb_stats, key)) return "fragment.OdpGsbStatsYFragment";
        if (is(R.string.exchange_record, key)) return "fragment.ExchangeRecordFragment";
        if ("设备管理".equals(key)) return "device_manage.fragment.BossDeviceManageCustomerListFragment";
        return null;
    }

    /**
     * 菜单名称对应的页面
     */
    private Class<?> activityOf(String key) {
        if (is(R.string.my_task_list, key)) return TaskListlActivity.class;
        if (is(R.string.my_rebate, key)) return RebateListActivity.class;
        if (is(R.string.my_staff, key)) return MyClerkActivity.class;
        if (is(R.string.tab_user_xyqs, key)) return ProtocolListActivity.class;
        if (is(R.string.activity_xyfl, key)) return RebateCouponActivity.class;
        if (is(R.string.message_notification, key)) return MessageNotificationActivity.class;
        if (is(R.string.my_yhq, key)) return TabYhqActivity.class;
        // The catering goods screen is used only when IS_CATER is exactly "1". A missing setting
        // reads as "" and gives GoodsManageActivity.
        if (is(R.string.my_spgl, key)) {
            //餐饮渠道用餐饮商品管理
            return TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""))
                    ? CyGoodsManageActivity.class : GoodsManageActivity.class;
        }
        // Names without a string resource are matched as literals. Null means the name has no
        // page.
        switch (key) {
            case "毛利汇总": return GrossProfitActivity.class;
            case "对账单": return ReconciliationActivity.class;
            case "DTC补货对账单": return DtcBillsCheckActivity.class;
            case "我的库存": return StockMonthReportActivity.class;
            case "库存月报表": return StockMonthReportActivity.class;
            case "客户管理": return CustomerManageActivity.class;
            case "价格管理": return CyGoodsManageActivity.class;
            case "我的贷款": return MineDKActivity.class;
            case "返利查看": return RebaseCouponSummaryActivity.class;
            case "返利查询": return RebateListActivity.class;
            case "托盘退库": return TrayBackListActivity.class;
            case "托盘查看": return TrayCheckActivity.class;
            case "协议签署": return ProtocolListActivity.class;
            case "我的奖品": return MyOoocRewardActivity.class;
            case "我的红包": return MyRedPocketActivityFromDss.class;
            case "垫付汇总": return PayForCouponsActivity.class;
            case "起送价设置": return MinDeliveryAmountActivity.class;
            case "我的订单": return OrderTabActivityDSD.class;
            case "补货管理": return GoodsRestockManageActivity.class;
            case "回库管理": return StockBackManageActivity.class;
            case "配送服务费": return DeliveryServeFeeActivity.class;
            case "消费者订单对账": return ConsumerOrderBillCheckActivity.class;
            case "优惠券": return DtcCouponListActivity.class;
            default: return null;
        }
    }

    /**
     * 我的钱包：先查钱包类型，再打开对应钱包
     */
    private void openWallet() {
        // The progress indicator stays on until one of the two callbacks below turns it off.
        setProgressShown(true);
        new WalletTypeChecker().check(getActivity(), new WalletTypeChecker.OnWalletTypeResultCallback() {
            @Override
            public void onSuccess(WalletPayTypeRespEntity model) {
                setProgressShown(false);
                // payChannel "3" opens MyWallet_TL_PAYActivity and "2" opens MyWalletActivity. Any
                // other value only shows that value in a message.
                if (TextUtils.equals("3", model.data.payChannel)) {
                    UiUtils.startActivity(getActivity(), new Intent(getActivity(), MyWallet_TL_PAYActivity.class));
                } else if (TextUtils.equals("2", model.data.payChannel)) {
                    UiUtils.startActivity(getActivity(), new Intent(getActivity(), MyWalletActivity.class));
                } else {
                    UiUtils.showCrouton(getActivity(), "payChanne==>" + model.data.payChannel);
                }
            }

            @Override
            public void onFail(String msg) {
                setProgressShown(false);
                // On failure nothing opens, and the message is shown.
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }

    @Override
    protected void getDataFromServer() {
    }
}
