/*
 * Shows the clerk's home page from the starting intent. Name, message and head picture come from
 * extras. The "user_menu" list is flattened into one menu list, where a menu with sub menus is
 * replaced by its children. Tapping a row matches the row's key to a clerk page and opens it, or
 * shows a notice when the key is unknown. The activity stays registered with EventBus for its
 * whole life, so an "event_exit" string closes it.
 */
package com.veltanex.leyou_odp.feas.open_register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.SetUpActivity;
import com.veltanex.leyou_odp.feas.activity.intergral.IntergralMallActivity;
import com.veltanex.leyou_odp.feas.activity.order.consumer_order.ConsumerOrdersTabsActivity;
import com.veltanex.leyou_odp.feas.adapter.MineItemAdapter;
import com.veltanex.leyou_odp.feas.device_manage.activity.ClerkDeviceManageActivity;
import com.veltanex.leyou_odp.feas.open_register.clerk.MyClerkActivity;
import com.veltanex.leyou_odp.feas.open_register.order.OrderListActivity;
import com.veltanex.leyou_odp.feas.open_register.task.OdpMiniClerkTaskCheckShopListActivity;
import com.veltanex.leyou_odp.feas.open_register.task.OdpMiniClerkTaskResultActivity;
import com.veltanex.leyou_odp.feas.response.LoginEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.tencent.map.geolocation.TencentLocationManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 理货员主页：理货员信息和登录下发的功能菜单(user_menu)，点击菜单按名称打开理货员的页面
 */
public class ClerkMainActivity extends BaseHttpActivity {

    /**
     * Flattened rows backing the adapter; adapter positions index straight into this list, so it
     * must keep the order handed to the adapter.
     */
    private final List<LoginEntity.MyMenus> menus = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clerk_main);
        setActionBarTitle(getString(R.string.start_clerk_title));
        // Registered here and unregistered in onDestroy; every String posted on the default bus
        // reaches onEvent in between.
        EventBus.getDefault().register(this);
        //腾讯地图隐私声明位置（理货员不进MainActivity，陈列检查要定位）
        TencentLocationManager.setUserAgreePrivacy(true);

        ((TextView) findViewById(R.id.tv_clerk_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.tv_clerk_msg)).setText(getIntent().getStringExtra("oneMsg"));
        String headPic = getIntent().getStringExtra("headPic");
        // The picture loads only when the extra is present and non-empty; otherwise the layout's
        // own image stays.
        if (!TextUtils.isEmpty(headPic)) {
            PicassoUtils.loadImg(headPic, (ImageView) findViewById(R.id.iv_clerk_head));
        }
        findViewById(R.id.tv_clerk_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.startActivity(getActivity(), new Intent(getActivity(), SetUpActivity.class));
            }
        });

        //菜单：有子菜单的展开子菜单
        List<LoginEntity.MyMenus> list = (List<LoginEntity.MyMenus>) getIntent().getSerializableExtra("user_menu");
        // Without the extra, the menu list stays empty and the page shows only the clerk info.
        if (list != null) {
            for (LoginEntity.MyMenus m : list) {
                // A parent with sub menus gets no row of its own. For example, a menu with two
                // children adds two rows and none for the parent.
                if (m.subMenus == null || m.subMenus.size() == 0) {
                    menus.add(m);
                    continue;
                }
                for (LoginEntity.MyMenus.ChildMenu child : m.subMenus) {
                    // Each child is copied into a new MyMenus so the list holds one element type;
                    // only key, value, type and num are carried over.
                    LoginEntity.MyMenus item = new LoginEntity.MyMenus();
                    item.key = child.key;
                    item.value = child.value;
                    item.type = child.type;
                    item.num = child.num;
                    menus.add(item);
                }
            }
        }
        ListView lvMenu = (ListView) findViewById(R.id.lv_clerk_menu);
        MineItemAdapter<LoginEntity.MyMenus> adapter = new MineItemAdapter<>(this, menus, "");
        lvMenu.setAdapter(adapter);
        adapter.setOnItemClickListener(new MineItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The key, not the displayed text, picks the page, so it must equal one of the
                // names handled in openMenu.
                openMenu(menus.get(position).key);
            }
        });
    }

    /**
     * 菜单名称对应的理货员页面
     */
    private void openMenu(String menuKey) {
        // Trimming lets keys with stray spaces still match; a null key becomes an empty string and
        // falls to the default branch.
        String key = menuKey == null ? "" : menuKey.trim();
        Intent intent;
        switch (key) {
            case "收银订单": intent = new Intent(this, MiniClerkCashInOrderActivity.class); break;
            case "陈列检查": intent = new Intent(this, OdpMiniClerkTaskCheckShopListActivity.class); break;
            case "陈列检查结果": intent = new Intent(this, OdpMiniClerkTaskResultActivity.class); break;
            case "收款明细": intent = new Intent(this, CashCheckDetailListActivity.class); break;
            case "新增客户": intent = new Intent(this, AddCustomerActivity.class); break;
            case "订单管理": intent = new Intent(this, OrderListActivity.class); break;
            case "积分商城": intent = new Intent(this, IntergralMallActivity.class); break;
            case "设备管理": intent = new Intent(this, ClerkDeviceManageActivity.class); break;
            case "我的员工": intent = new Intent(this, MyClerkActivity.class); break;
            case "消费者订单": intent = new Intent(this, ConsumerOrdersTabsActivity.class); break;
            default:
                // An unknown key only shows a crouton naming the key, and nothing is opened.
                UiUtils.showCrouton(this, getString(R.string.start_menu_not_open, key));
                return;
        }
        UiUtils.startActivity(this, intent);
    }

    @Subscribe
    public void onEvent(String action) {
        //退出登录时关闭
        if (TextUtils.equals(action, "event_exit")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the bus from delivering to, or holding on to, a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
