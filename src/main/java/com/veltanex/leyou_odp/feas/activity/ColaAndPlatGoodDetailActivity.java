/*
 * Shows one product passed in through the intent and lets the user change how many of it sit in
 * the locally cached shopping cart. onCreate reads the serialized entity, binds views through
 * initView, fills name, price and tag, then wires a minus button, a plus button and a
 * typed-quantity dialog that each change the count held by ShopCartCacheManager. After every
 * change the same steps run: asyncCount rereads this product's count into the number field, two
 * string events ask other screens to refresh, and setRedDot sums both cached cart lists into a
 * badge on the action bar cart icon. EventBus registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.biz.ShopCartCacheManager;
import com.veltanex.leyou_odp.feas.event.TabControlEvent;
import com.veltanex.leyou_odp.feas.listener.ChangeNumListener;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CDPProductListRespEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class ColaAndPlatGoodDetailActivity extends BaseHttpActivity {

    private CDPProductListRespEntity.DataBean entity;
    private ImageView ivGoodDetail;

    private TextView tvProductName;
    private TextView tvProductPrice;
    private TextView tvProductTag;
    private ImageView ivNumJian;
    private ImageView ivNumJia;
    private TextView etProdDetail;

    /**
     * Intent extra key under which the caller must put a Serializable DataBean; onCreate casts it
     * and reads its fields with no null check, so the extra is required.
     */
    public static final String GOOD_ENTITY = "ColaAndPlatGoodDetailActivity" + "_good_entity";
    private ImageView ivGoto;
    /**
     * Created lazily by showBadgeView on its first call and then reused, so later updates only
     * change the number on the same badge instead of binding new badge views.
     */
    private Badge bageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cola_and_plat_good_detail);
        setActionBarTitle("商品详情");
        // The guard keeps the same subscriber from being registered twice; EventBus accepts the
        // registration because the class has a @Subscribe method, even though that method does
        // nothing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        findViewById(R.id.rebate_right_action_bar_layout).setVisibility(View.VISIBLE);
        TextView msg_right = (TextView) findViewById(R.id.rebate_action_bar_rigth_text);
        msg_right.setText("");
        ivGoto = (ImageView) findViewById(R.id.rebate_right_action_bar_img);
        ivGoto.setImageResource(R.drawable.title_shopping_cart_icon);
        // Tapping the cart icon posts a TabControlEvent carrying 2 and an empty string and then
        // closes this screen, leaving the tab change to whatever receives the event.
        findViewById(R.id.rebate_right_action_bar_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new TabControlEvent(2, ""));
                finish();
            }
        });

        entity = (CDPProductListRespEntity.DataBean) getIntent().getSerializableExtra(GOOD_ENTITY);
        // Must run before the setText calls below, since the view fields stay null until initView
        // looks them up.
        initView();
        PicassoUtils.loadImg(entity.picture, ivGoodDetail);
        tvProductName.setText(entity.name);
        // A null or empty price hides the price view with INVISIBLE, which keeps its space in the
        // layout, instead of formatting an empty amount.
        if (TextUtils.isEmpty(entity.price)) {
            tvProductPrice.setVisibility(View.INVISIBLE);
        } else {
            PriceTool.scaleFormat(entity.price, tvProductPrice);
        }
        tvProductTag.setText(entity.name + entity.spec);

        // Fills the number field with the count already cached for this product when the screen
        // opens.
        asyncCount();

        ivNumJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every count change is followed by the same steps: reread the count into the
                // number field, post the goods-list and cart refresh strings, and recompute the
                // badge total.
                ShopCartCacheManager.getInstance(getActivity()).deleteGood(entity);
                asyncCount();
                EventBus.getDefault().post("GoodsListHomeFragment_REFRESH_GOODS_COUNT");
                EventBus.getDefault().post("ShopCartFragment_REFRESH");
                setRedDot();
            }
        });
        ivNumJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopCartCacheManager.getInstance(getActivity()).addGood(entity);
                asyncCount();
                EventBus.getDefault().post("GoodsListHomeFragment_REFRESH_GOODS_COUNT");
                EventBus.getDefault().post("ShopCartFragment_REFRESH");
                setRedDot();
            }
        });
        etProdDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number field doubles as a button that opens an input dialog starting at "0";
                // only the confirm callback acts, cancel leaves the cart as it was.
                UiUtils.showChangeProductNumDialog(getActivity(), "0", new ChangeNumListener() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick(String num) {
                        // Empty input, text that parseInt rejects and zero each show a message and
                        // return before the cart is touched; for example "abc" fails parsing,
                        // while "05" parses to 5 and goes on.
                        if (TextUtils.isEmpty(num)) {
                            UiUtils.showCrouton(getActivity(), "请输入数量");
                            return;
                        }
                        int num_int;
                        try {
                            num_int = Integer.parseInt(num);
                        } catch (NumberFormatException e) {
                            UiUtils.showCrouton(getActivity(), "请输入数量");
                            return;
                        }
                        if(num_int == 0){
                            UiUtils.showCrouton(getActivity(), "请输入大于0的数量");
                            return;
                        }
                        // Hands the parsed number to editGoodCount, then runs the same refresh
                        // steps as the plus and minus buttons.
                        ShopCartCacheManager.getInstance(getActivity()).editGoodCount(entity, num_int);
                        asyncCount();
                        EventBus.getDefault().post("GoodsListHomeFragment_REFRESH_GOODS_COUNT");
                        EventBus.getDefault().post("ShopCartFragment_REFRESH");
                        setRedDot();
                    }
                });
            }
        });

        // Sets the badge once at start-up so it reflects the cart before any button is pressed.
        setRedDot();

    }

    /**
     * Adds the num field of every item in the plat and cola cached lists; a null or empty list
     * adds nothing. For example plat items with 2 and 3 and one cola item with 1 give a badge of
     * 6.
     */
    private void setRedDot() {
        List<CDPProductListRespEntity.DataBean> plat = ShopCartCacheManager.getInstance(this).getPlatGoodListFromCache();
        List<CDPProductListRespEntity.DataBean> cola = ShopCartCacheManager.getInstance(this).getColaGoodListFromCache();
        int num = 0;
        if (plat != null && plat.size() != 0) {
            for (int i = 0; i < plat.size(); i++) {
                num += plat.get(i).num;
            }
        }
        if (cola != null && cola.size() != 0) {
            for (int i = 0; i < cola.size(); i++) {
                num += cola.get(i).num;
            }
        }
        showBadgeView(ivGoto, num);

    }

    @Subscribe
    public void onEvent(String msg) {

    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void showBadgeView(ImageView target, int num) {
        if (bageView == null) {
            bageView = new QBadgeView(this)
                    .bindTarget(target)
                    .setGravityOffset(0, 0, false);
        }
        bageView.setBadgeNumber(num);
    }

    /**
     * Reads this product's count from the cache by entity.id right away on the calling thread and
     * writes it as text into the number field.
     */
    private void asyncCount() {
        int num = ShopCartCacheManager.getInstance(getActivity()).getGoodCount(entity.id);
        String sNum = String.valueOf(num);
        etProdDetail.setText(sNum);
    }

    private void initView() {
        ivGoodDetail = (ImageView) findViewById(R.id.activity_product_detail_img);

        tvProductName = (TextView) findViewById(R.id.activity_product_detail_product_name);
        tvProductPrice = (TextView) findViewById(R.id.activity_product_detail_product_price);
        tvProductTag = (TextView) findViewById(R.id.activity_product_detail_gridview_tv);
        ivNumJian = (ImageView) findViewById(R.id.activity_product_detail_num_jian);
        ivNumJia = (ImageView) findViewById(R.id.activity_product_detail_num_jia);
        etProdDetail = (TextView) findViewById(R.id.activity_product_detail_num);
    }

}
