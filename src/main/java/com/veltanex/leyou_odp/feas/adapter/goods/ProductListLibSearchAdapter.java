/*
 * Shows product search results as selectable rows with an image, name and editable price, in the
 * same layout as the goods library list. Each call to `convert` fills a recycled row from one
 * result. It replaces the previous price `TextWatcher` with a new one that normalises the typed
 * price and copies it into the result's `odpPrice`. The select button and the image both flip
 * `boolSelect` and redraw the list. Selection and price are therefore kept in the list items
 * themselves.
 */
package com.veltanex.leyou_odp.feas.adapter.goods;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.goods.SearchGoodsActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsLibrayProdSearchRespEntity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * @ClassName: ProductListLibSearchAdapter
 * @Description: 商品库管理商品搜索列表adapter
 */
public class ProductListLibSearchAdapter extends BaseQuickAdapter<GoodsLibrayProdSearchRespEntity.ListBean, BaseViewHolder> {
    Activity activity;

    /**
     * The constructor takes the search activity itself; the list is the adapter's data, and its
     * items are updated in place as prices are typed and rows toggled.
     */
    public ProductListLibSearchAdapter(SearchGoodsActivity activity, List<GoodsLibrayProdSearchRespEntity.ListBean> datas) {
        super(R.layout.goods_right_list_item_goods_libray, datas);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsLibrayProdSearchRespEntity.ListBean item) {
        // Each bind wraps the row view in a new holder, which re-runs the view lookups; the
        // watcher defined below keeps a reference to it.
        ViewHolder viewHolder = new ViewHolder(helper.itemView);
        // With no image path the placeholder is set directly; otherwise Picasso loads the image
        // and shows the placeholder meanwhile.
        if (!TextUtils.isEmpty(item.imgPath)) {
            Picasso
                    .get()
                    .load(item.imgPath)
                    .placeholder(R.mipmap.no_img2)
                    .into(viewHolder.ivImg);
        } else {
            viewHolder.ivImg.setImageResource(R.mipmap.no_img2);
        }
        if (item.boolSelect) {
            //选中
            viewHolder.ivSelect.setImageResource(R.mipmap.add_s);
        } else {
            //未选中
            viewHolder.ivSelect.setImageResource(R.mipmap.add_no_s);
        }
        viewHolder.tvGoodName.setText(item.name);
        // The bound result is kept in the field's plain tag, and the watcher casts it back to
        // decide where the price goes.
        viewHolder.etPrice.setTag(item);
        viewHolder.etPrice.clearFocus();
        // The watcher from the row's last bind is kept under this id key. Removing it stops a
        // recycled field from writing into the result it showed before and from gathering several
        // watchers.
        Object oldWatcher = viewHolder.etPrice.getTag(R.id.list_item_product_sp_price_et);
        if (oldWatcher instanceof TextWatcher) {
            viewHolder.etPrice.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher priceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Each `setText` below re-enters this method because the watcher is still attached;
            // the innermost call stores the final value.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入为00时、自动改为0
                String numStr = viewHolder.etPrice.getText().toString();
                if (!TextUtils.isEmpty(numStr) && numStr == "00") {
                    viewHolder.etPrice.setText("0");
                    viewHolder.etPrice.setSelection(viewHolder.etPrice.getText().length());
                    // The nested call has already stored the cleaned text, so returning avoids a
                    // second store from stale state.
                    return;
                } else if (!TextUtils.isEmpty(numStr) && numStr.length() >= 2 && numStr.indexOf("0") == 0 && numStr.indexOf(".") != 1) {
                    //首位不能为0
                    numStr = numStr.substring(1, numStr.length());
                    viewHolder.etPrice.setText(numStr);
                    viewHolder.etPrice.setSelection(viewHolder.etPrice.getText().toString().length());
                    return;
                }
                //首位不能为 .
                int dotStartPoint2 = viewHolder.etPrice.getText().toString().indexOf(".");
                // This keeps only two decimals. For "12.345" the dot is at 2, which is less than 6
                // - 3 = 3, so the text becomes "12.34". Execution then falls through to the
                // leading-dot check.
                if (dotStartPoint2 > 0 && dotStartPoint2 < viewHolder.etPrice.getText().toString().length() - 3) {
                    numStr = viewHolder.etPrice.getText().toString().substring(0, viewHolder.etPrice.getText().toString().trim().indexOf(".") + 3);
                    viewHolder.etPrice.setText(numStr);
                    viewHolder.etPrice.setSelection(viewHolder.etPrice.getText().toString().length());
                }
                // This test compares the dot index read before the trimming above. A value
                // starting with a dot gets a zero in front: ".7" becomes "0.7".
                if (dotStartPoint2 == 0) {
                    viewHolder.etPrice.setText("0" + viewHolder.etPrice.getText().toString());
                    viewHolder.etPrice.setSelection(viewHolder.etPrice.getText().toString().length());
                }
                // The trimmed text is written to the tagged result; a cleared field leaves
                // `odpPrice` as "".
                String num = viewHolder.etPrice.getText().toString().trim();
                (( GoodsLibrayProdSearchRespEntity.ListBean) viewHolder.etPrice.getTag()).odpPrice = "" + num;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Attaching before restoring means the restored `odpPrice` is run through the same
        // normalisation and saved again.
        viewHolder.etPrice.addTextChangedListener(priceWatcher);
        viewHolder.etPrice.setTag(R.id.list_item_product_sp_price_et, priceWatcher);
        if (!TextUtils.isEmpty(item.odpPrice)) {
            viewHolder.etPrice.setText(item.odpPrice);
        } else {
            viewHolder.etPrice.setText("");
        }
        viewHolder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the captured result's selection flag.
                if (!item.boolSelect) {
                    //选中
                    item.boolSelect = true;
                } else {
                    //未选中
                    item.boolSelect = false;
                }
                // Every row is rebound, which updates the icon and re-applies each stored price.
                notifyDataSetChanged();
            }
        });
        viewHolder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the image toggles selection just like the select button.
                if (!item.boolSelect) {
                    //选中
                    item.boolSelect = true;
                } else {
                    //未选中
                    item.boolSelect = false;
                }
                notifyDataSetChanged();
            }
        });
    }


    /**
     * Holds the row's select button, image, name and price field, looked up by id.
     */
    private class ViewHolder extends BaseViewHolder {
        ImageButton ivSelect;
        ImageView ivImg;
        TextView tvGoodName;
        EditText etPrice;
        public ViewHolder(View view) {
            super(view);
            ivSelect = (ImageButton) view.findViewById(R.id.ib_is_selected);
            ivImg = (ImageView) view.findViewById(R.id.list_item_product_img);
            tvGoodName = (TextView) view.findViewById(R.id.list_item_product_sp_name);
            etPrice = (EditText) view.findViewById(R.id.list_item_product_sp_price_et);
        }
    }
}
