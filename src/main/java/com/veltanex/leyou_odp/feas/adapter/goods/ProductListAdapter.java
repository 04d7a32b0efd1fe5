/*
 * Binds goods-management product rows whose layout depends on isCater, read once from preferences
 * in the constructor, and on isGoodsStockManage and type, passed to the constructor. Per-item
 * goodsType, type and status also shape each row. In stock-manage mode, each row's EditText
 * carries a text watcher that writes typed stock back into the bound bean's inventory and sets
 * isEdited, leaving edited beans marked in the list data. Taps on the image, the name and the
 * whole row all go to MyItemClickListener with the position at click time. The image field loaded
 * follows the same branch choice as the layout.
 */
package com.veltanex.leyou_odp.feas.adapter.goods;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsManageProductRespEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PriceTool;

import java.util.List;

public class ProductListAdapter extends BaseQuickAdapter<GoodsManageProductRespEntity.DataBean.GoodsListBean, BaseViewHolder> {

    Activity activity;
    /**
     * This is fixed when the adapter is built, so a later change to the IS_CATER setting does not
     * affect an existing adapter.
     */
    private boolean isCater;
    private boolean isGoodsStockManage;
    /**
     * It is only compared with "groupCola", which switches every non-cater row to the group
     * summary layout.
     */
    private String type;

    public ProductListAdapter(Activity activity, List<GoodsManageProductRespEntity.DataBean.GoodsListBean> list,boolean isGoodsStockManage,String type) {
        super(R.layout.goods_right_list_item, list);
        this.activity=activity;
        this.isGoodsStockManage=isGoodsStockManage;
        this.type = type;
        // Only the stored value "1" turns cater mode on. A missing setting defaults to "" and
        // gives false.
        isCater = TextUtils.equals("1", PreferenceSettings.getSettingString(activity,
                PreferenceSettings.SettingsField.IS_CATER,""));
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GoodsManageProductRespEntity.DataBean.GoodsListBean item) {
        final ViewHolder viewHolder = new ViewHolder(helper.itemView);

        viewHolder.tvGoodsName.setText(item.name);
        viewHolder.tvSpec.setText("规格："+item.spec);
        Log.i("item.goodsType","===>"+item.goodsType);
        // goodsType "1" shows the tag icon. Any other value hides it with INVISIBLE, which keeps
        // its space in the row.
        if(TextUtils.equals("1", item.goodsType)) {
            viewHolder.ivPlatPlat.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ivPlatPlat.setVisibility(View.INVISIBLE);
        }
        // There are four layouts. Cater rows come first; otherwise type "groupCola" applies to
        // every row, then item.type "COLA" per item, then the plain product row.
        if (isCater) {
            // controlIsStockManage runs before the visibility lines below, which override it. In
            // cater mode, stock and start text end up GONE whatever it set.
            controlIsStockManage(viewHolder,item);
            viewHolder.tvStockNum.setVisibility(View.GONE);
            viewHolder.tvStartNum.setVisibility(View.GONE);
            viewHolder.tvPrice.setVisibility(View.VISIBLE);
            PriceTool.scaleFormat(item.price, viewHolder.tvPrice);
            // Cater and plain rows use "DOWN"/"UP", while COLA rows use "D"/"U". Any other value,
            // including null, shows grey "已下架" (off shelf). For example, status "U" on a cater row
            // reads as off shelf.
            if (TextUtils.equals("DOWN",item.status)) {
                viewHolder.tvShelfStatus.setTextColor(activity.getResources().getColor(R.color.common_text_gray));
                viewHolder.tvShelfStatus.setText("已下架");
            } else if(TextUtils.equals("UP",item.status)) {
                viewHolder.tvShelfStatus.setTextColor(activity.getResources().getColor(R.color.comment_text_color_red));
                viewHolder.tvShelfStatus.setText("已上架");
            }else {
                viewHolder.tvShelfStatus.setTextColor(activity.getResources().getColor(R.color.common_text_gray));
                viewHolder.tvShelfStatus.setText("已下架");
            }

            String picture = item.imgPath;

        }else{
            controlIsStockManage(viewHolder,item);
            viewHolder.tvStockNum.setVisibility(View.VISIBLE);
            viewHolder.tvStartNum.setVisibility(View.VISIBLE);
            // Group rows reuse the stock and start text views for "上架商品数量：" (upCount) and "商品总数量："
            // (detailCount). Price, stock editor, shelf status and spec are hidden.
            if(TextUtils.equals(type,"groupCola")) {
                String picture = item.picture;
                viewHolder.tvPrice.setVisibility(View.GONE);
                viewHolder.llStockEdit.setVisibility(View.GONE);
                viewHolder.tvShelfStatus.setVisibility(View.GONE);
                viewHolder.tvSpec.setVisibility(View.GONE);
                viewHolder.tvStockNum.setText("上架商品数量："+item.upCount);
                viewHolder.tvStartNum.setVisibility(View.VISIBLE);
                viewHolder.tvStockNum.setVisibility(View.VISIBLE);
                viewHolder.tvStartNum.setText("商品总数量："+item.detailCount);
            }else if(TextUtils.equals("COLA", item.type)){
                String picture = item.picture;
                // COLA rows hide price, stock and start text and the stock editor. Spec and shelf
                // status are set VISIBLE again.
                viewHolder.tvStockNum.setVisibility(View.GONE);
                viewHolder.tvPrice.setVisibility(View.GONE);
                viewHolder.tvStartNum.setVisibility(View.GONE);
                viewHolder.llStockEdit.setVisibility(View.GONE);
                viewHolder.tvShelfStatus.setVisibility(View.VISIBLE);
                viewHolder.tvSpec.setVisibility(View.VISIBLE);
                if (TextUtils.equals("D",item.status)) {
                    viewHolder.tvShelfStatus.setTextColor(activity.getResources().getColor(R.color.common_text_gray));
                    viewHolder.tvShelfStatus.setText("已下架");
                } else if(TextUtils.equals("U",item.status)) {
                    viewHolder.tvShelfStatus.setTextColor(activity.getResources().getColor(R.color.comment_text_color_red));
                    viewHolder.tvShelfStatus.setText("已上架");
                }else {
                    viewHolder.tvShelfStatus.setTextColor(activity.getResources().getColor(R.color.common_text_gray));
                    viewHolder.tvShelfStatus.setText("已下架");
                }
            }else{
                // A recycled row last bound to a COLA item has its price, stock and start text
                // hidden, so this branch shows them again. It also sets spec and shelf status
                // visible.
                viewHolder.tvShelfStatus.setVisibility(View.VISIBLE);
                viewHolder.tvSpec.setVisibility(View.VISIBLE);
                String picture = item.imgPath;
                // When stock is not managed, controlIsStockManage has already hidden the editor,
                // so only the managed case needs setting here.
                if (isGoodsStockManage) {
                    viewHolder.llStockEdit.setVisibility(View.VISIBLE);
                }
                viewHolder.tvPrice.setVisibility(View.VISIBLE);
                // Stock-managed rows hide the read-only stock and minimum-order text because the
                // editor holds the stock. Otherwise they show "库存：" (stock) with inventory and
                // "起订量：" (minimum order) with minNum.
                if (!isGoodsStockManage) {
                    viewHolder.tvStockNum.setVisibility(View.VISIBLE);
                    viewHolder.tvStockNum.setText("库存：" + item.inventory);
                    viewHolder.tvStartNum.setVisibility(View.VISIBLE);
                    viewHolder.tvStartNum.setText("起订量：" + item.minNum);
                }else{
                    viewHolder.tvStartNum.setVisibility(View.GONE);
                    viewHolder.tvStockNum.setVisibility(View.GONE);
                }
                PriceTool.scaleFormat(item.price, viewHolder.tvPrice);
                if (TextUtils.equals("DOWN",item.status)) {
                    viewHolder.tvShelfStatus.setTextColor(activity.getResources().getColor(R.color.common_text_gray));
                    viewHolder.tvShelfStatus.setText("已下架");
                } else if(TextUtils.equals("UP",item.status)) {
                    viewHolder.tvShelfStatus.setTextColor(activity.getResources().getColor(R.color.comment_text_color_red));
                    viewHolder.tvShelfStatus.setText("已上架");
                }else {
                    viewHolder.tvShelfStatus.setTextColor(activity.getResources().getColor(R.color.common_text_gray));
                    viewHolder.tvShelfStatus.setText("已下架");
                }
            }
        }
        // Cater and plain rows load item.imgPath; group and COLA rows load item.picture.
        PicassoUtils.loadImg(isCater || !(TextUtils.equals(type,"groupCola") || TextUtils.equals("COLA", item.type)) ? item.imgPath : item.picture,viewHolder.ivGoodsPic );
        // The image, name and row layout all report the same position. The listener is called
        // without a check, so it must be set through setOnMyClickListener before rows can be
        // tapped.
        viewHolder.ivGoodsPic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onItemClick(helper.getAdapterPosition());
            }
        });

        viewHolder.tvGoodsName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onItemClick(helper.getAdapterPosition());
            }
        });
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(helper.getAdapterPosition());
            }
        });

    }

    /**
     * In stock-manage mode, this shows the stock editor, tags the EditText with the current item
     * and swaps in a new text watcher, then fills in the item's inventory. Otherwise it shows the
     * start text and hides the editor. The caller may then change those visibilities again for its
     * branch.
     */
    private void controlIsStockManage(final ViewHolder viewHolder, final GoodsManageProductRespEntity.DataBean.GoodsListBean item) {
        if (isGoodsStockManage) {
            viewHolder.llStockEdit.setVisibility(View.VISIBLE);
            viewHolder.tvStartNum.setVisibility(View.GONE);
            // The tag must hold the current item before setText below runs, because that setText
            // fires the new watcher, which reads this tag. Since the text then equals inventory, a
            // bind alone never sets isEdited. For example, inventory null gives text "", which
            // compares equal to "" and changes nothing.
            viewHolder.etStockEdit.setTag(item);
            viewHolder.etStockEdit.clearFocus();
            // The watcher of an earlier bind is removed before a new one is added, so one
            // keystroke runs one watcher.
            Object oldWatcher = viewHolder.etStockEdit.getTag(R.id.list_item_product_sp_stock_et);
            if (oldWatcher instanceof TextWatcher) {
                viewHolder.etStockEdit.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            TextWatcher stockWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The watcher reads the EditText's full current text, so the stored inventory
                    // is always the whole field, not just the changed part.
                    String inputStock = viewHolder.etStockEdit.getText().toString();
                    if (TextUtils.isEmpty(inputStock)) {
                    }
                    // Reading the tag inside the callback makes the watcher update the current
                    // item.
                    GoodsManageProductRespEntity.DataBean.GoodsListBean bean = (GoodsManageProductRespEntity.DataBean.GoodsListBean)viewHolder.etStockEdit.getTag();
                    // A null inventory compares as "". For example, inventory "5" followed by
                    // typing "50" stores "50" and sets isEdited. isEdited is only ever set to true
                    // here, so typing back "5" leaves it true.
                    if (!TextUtils.equals(bean.inventory == null ? "" : bean.inventory,inputStock)) {
                        bean.inventory=inputStock;
                        bean.isEdited = true;
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            viewHolder.etStockEdit.addTextChangedListener(stockWatcher);
            // The watcher is stored under the EditText's own id as the key, separate from the
            // plain tag that holds the item, so the next bind of this view can find and remove it.
            viewHolder.etStockEdit.setTag(R.id.list_item_product_sp_stock_et, stockWatcher);
            // A null or empty inventory writes "", so a recycled EditText does not keep the
            // previous item's number.
            if (!TextUtils.isEmpty(item.inventory)) {
                viewHolder.etStockEdit.setText(item.inventory);
            } else {
                viewHolder.etStockEdit.setText("");
            }
        }else{
            viewHolder.tvStartNum.setVisibility(View.VISIBLE);
            viewHolder.llStockEdit.setVisibility(View.GONE);
        }
    }

    /**
     * A new holder is built on every bind, so state that must outlast a bind, such as the current
     * watcher, is kept in tags on the EditText rather than in holder fields.
     */
    private class ViewHolder extends BaseViewHolder {
        ImageView ivGoodsPic;
        TextView tvGoodsName;
        TextView tvSpec;
        TextView tvStockNum;
        TextView tvStartNum;
        TextView tvPrice;
        TextView tvShelfStatus;
        LinearLayout llStockEdit;
        EditText etStockEdit;
        ImageView ivPlatPlat;
        LinearLayout llClickToDetail;
        LinearLayout itemLayout;

        public ViewHolder(View view) {
            super(view);
            ivGoodsPic = (ImageView) view.findViewById(R.id.list_item_product_img);
            tvGoodsName = (TextView) view.findViewById(R.id.list_item_product_sp_name);
            tvSpec = (TextView) view.findViewById(R.id.list_item_product_sp_spec);
            tvStockNum = (TextView) view.findViewById(R.id.list_item_product_sp_stock_num);
            tvStartNum = (TextView) view.findViewById(R.id.list_item_product_sp_start_num);
            tvPrice = (TextView) view.findViewById(R.id.list_item_product_sp_price);
            tvShelfStatus = (TextView) view.findViewById(R.id.list_item_product_shelf_status);
            llStockEdit = (LinearLayout) view.findViewById(R.id.ll_stock_edit);
            etStockEdit =(EditText) view.findViewById(R.id.list_item_product_sp_stock_et);
            ivPlatPlat=(ImageView)view.findViewById(R.id.iv_tag_plat_plat);
            llClickToDetail = (LinearLayout)view.findViewById(R.id.ll_click_to_detail);
            itemLayout=(LinearLayout)view.findViewById(R.id.item_layout);
        }
    }

    private MyItemClickListener listener;

    public void setOnMyClickListener(MyItemClickListener listener){
        this.listener = listener;
    }

    public interface MyItemClickListener {
        /**
         * It receives the adapter position read at click time.
         */
        void onItemClick(int postion);
    }
}
