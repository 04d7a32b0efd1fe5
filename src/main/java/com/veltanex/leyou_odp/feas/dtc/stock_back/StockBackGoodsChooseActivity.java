/*
 * Works directly on the item objects from the intent. onCreate sets their selected flag and edit
 * amount, and each list row writes its checkbox and typed amount straight back into them. The
 * confirm button then reads those fields to build the result. The posted list holds new objects
 * made by backItem, so it never shares the items being edited. Earlier choices are matched to
 * items by skuId.
 */
package com.veltanex.leyou_odp.feas.dtc.stock_back;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity.DataBean.OrderItemListBean;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.tools.AfterTextWatcher;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择回库商品：列出订单的商品，勾选要回库的并填回库数量（不超过订单数量），确定后把所选商品（数量、金额按所填）
 * 作为 List 发到 EventBus（DtcStockBackActionActivity 接收），然后关闭。
 */
public class StockBackGoodsChooseActivity extends BaseActivity {

    public static final String GOODS_LIST = "StockBackGoodsChooseActivity_GOODS_LIST";
    public static final String GOODS_CHOSEN = "StockBackGoodsChooseActivity_GOODS_CHOSEN";

    private final List<OrderItemListBean> goods = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_back_goods_choose);
        setActionBarTitle("选择回库商品");

        List<OrderItemListBean> all = (List<OrderItemListBean>) getIntent().getSerializableExtra(GOODS_LIST);
        List<OrderItemListBean> chosen = (List<OrderItemListBean>) getIntent().getSerializableExtra(GOODS_CHOSEN);
        if (all != null) {
            for (OrderItemListBean item : all) {
                // Every item starts unselected with its full order amount. The loop below then
                // restores earlier choices, so reopening the page keeps what was picked before.
                item.selected = false;
                item.amountEdit = item.amount;
                if (chosen != null) {
                    for (OrderItemListBean c : chosen) {
                        // Matching uses skuId only. If chosen holds the same skuId twice, the
                        // amount of the last match wins.
                        if (TextUtils.equals(c.skuId, item.skuId)) {
                            item.selected = true;
                            item.amountEdit = c.amount;
                        }
                    }
                }
                goods.add(item);
            }
        }
        ((ListView) findViewById(R.id.lv_goods)).setAdapter(new GoodsAdapter());
        // The empty hint shows when the intent had no goods list or an empty one.
        findViewById(R.id.tv_no_data).setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);

        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<OrderItemListBean> result = new ArrayList<>();
                for (OrderItemListBean item : goods) {
                    if (!item.selected) {
                        continue;
                    }
                    int max = toInt(item.amount);
                    int amount = toInt(item.amountEdit);
                    // Checking stops at the first bad item and nothing is posted. With an order
                    // amount of 5, an entry of 7, 0 or non-numeric text is refused with the "1到5"
                    // message.
                    if (amount <= 0 || amount > max) {
                        UiUtils.showCrouton(getActivity(), item.skuName + "：回库数量应在1到" + max + "之间");
                        return;
                    }
                    result.add(backItem(item, amount));
                }
                // Confirming with nothing ticked is refused, so an empty list is never posted.
                if (result.isEmpty()) {
                    UiUtils.showCrouton(getActivity(), "请选择回库商品");
                    return;
                }
                // A new list is posted on every confirm, then the page closes; nothing is returned
                // as an activity result.
                EventBus.getDefault().post(result);
                finish();
            }
        });
    }

    /** 回库的一行：订单商品的拷贝，数量为回库数量，金额为单价乘数量。 */
    static OrderItemListBean backItem(OrderItemListBean item, int amount) {
        OrderItemListBean back = new OrderItemListBean();
        back.skuId = item.skuId;
        back.skuName = item.skuName;
        back.skuImage = item.skuImage;
        back.type = item.type;
        back.unit = item.unit;
        back.backGoodsType = item.backGoodsType;
        back.invoicePrice = item.invoicePrice;
        back.amount = String.valueOf(amount);
        // The total is price times the back amount, rounded half up to two places; for example,
        // 2.5 at 3 gives 7.50. With no price the item's own total is kept, which belongs to the
        // full order amount.
        back.invoiceTotalPrice = TextUtils.isEmpty(item.invoicePrice) ? item.invoiceTotalPrice
                : new BigDecimal(item.invoicePrice).multiply(new BigDecimal(amount)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        return back;
    }

    private static int toInt(String s) {
        try {
            // Null, empty or non-integer text such as 2.0 becomes 0, which the range check then
            // refuses. Surrounding spaces are trimmed first.
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private class GoodsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return goods.size();
        }

        @Override
        public Object getItem(int position) {
            return goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated every time, so the listeners below never stay on a view that
            // now shows another item.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_back_goods_choose, parent, false);
            final OrderItemListBean item = goods.get(position);
            CheckBox cb = (CheckBox) view.findViewById(R.id.cb_choose);
            EditText etAmount = (EditText) view.findViewById(R.id.et_amount);
            ((TextView) view.findViewById(R.id.tv_name)).setText(item.skuName);
            ((TextView) view.findViewById(R.id.tv_price)).setText(item.invoicePrice + " x" + item.amount);
            cb.setChecked(item.selected);
            // The listener is added after setChecked, so filling the row does not write back into
            // the item.
            cb.setOnCheckedChangeListener((b, checked) -> item.selected = checked);
            // The text is set before the watcher is added for the same reason. Each later
            // keystroke stores the raw text, which is checked only on confirm.
            etAmount.setText(item.amountEdit);
            etAmount.addTextChangedListener(new AfterTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    item.amountEdit = s.toString();
                }
            });
            return view;
        }
    }
}
