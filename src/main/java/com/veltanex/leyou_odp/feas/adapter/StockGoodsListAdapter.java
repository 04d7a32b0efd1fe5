/*
 * Fills a RecyclerView of stock products through BaseQuickAdapter, binding one ProductsBean per
 * row in convert. The title given at construction picks one of three display modes. "我的库存" shows
 * the original and current stock lines, the bottom in/out block and the other-channel action;
 * "实时库存" shows only a highlighted current-stock line. Any other title shows the same lines as the
 * first mode but hides the action. Tapping the action passes the product's name, skuId and row
 * position to an optional DialogShowListener.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OdpStockSummaryInitalDataRespEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StockGoodsListAdapter extends BaseQuickAdapter<OdpStockSummaryInitalDataRespEntity.ResultBean.ProductsBean, BaseViewHolder> {
    private DialogShowListener listener;
    /**
     * Fixed for the adapter's life and compared with TextUtils.equals on every bind, so null falls
     * into the default mode.
     */
    private String title;

    public StockGoodsListAdapter(int layoutResId, List<OdpStockSummaryInitalDataRespEntity.ResultBean.ProductsBean> data, String title) {
        super(layoutResId, data);
        this.title = title;
    }

    /**
     * Only one listener is kept; a later call replaces it, and passing null turns the action's
     * callback off.
     */
    public void setOtherChannelAmountDialogShowListener(DialogShowListener listener){
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, OdpStockSummaryInitalDataRespEntity.ResultBean.ProductsBean item) {
        // A new ViewHolder wraps the row's itemView on each bind, repeating all its findViewById
        // lookups; it serves only as a bag of view references.
        ViewHolder viewHolder = new ViewHolder(helper.itemView);
        // Each branch sets all five views explicitly, so what shows never depends on the layout's
        // default visibility.
        if (TextUtils.equals(title, "我的库存")) {
            viewHolder.tvOtherChannelStockAddAction.setVisibility(View.VISIBLE);
            viewHolder.llItemBtm.setVisibility(View.VISIBLE);
            viewHolder.tvOriStockNum.setVisibility(View.VISIBLE);
            viewHolder.tvPresentStockNum.setVisibility(View.VISIBLE);
            viewHolder.tvPresentStockNumInTime.setVisibility(View.GONE);
        } else if (TextUtils.equals(title, "实时库存")) {
            viewHolder.tvOtherChannelStockAddAction.setVisibility(View.GONE);
            viewHolder.llItemBtm.setVisibility(View.GONE);
            viewHolder.tvOriStockNum.setVisibility(View.GONE);
            viewHolder.tvPresentStockNum.setVisibility(View.GONE);
            viewHolder.tvPresentStockNumInTime.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvOtherChannelStockAddAction.setVisibility(View.GONE);
            viewHolder.llItemBtm.setVisibility(View.VISIBLE);
            viewHolder.tvOriStockNum.setVisibility(View.VISIBLE);
            viewHolder.tvPresentStockNum.setVisibility(View.VISIBLE);
            viewHolder.tvPresentStockNumInTime.setVisibility(View.GONE);
        }
        //商品图片显示
        if (TextUtils.isEmpty(item.picture)) {
            // A null or empty picture cancels any pending Picasso load and sets the default image directly.
            Picasso.get().cancelRequest(viewHolder.ivStockGoodPic);
            viewHolder.ivStockGoodPic.setImageResource(R.drawable.moren);
        } else {
            // Non-empty URLs load through Picasso with moren as placeholder and error image and a
            // PicassoTransformation built around the target view; this path uses the mipmap
            // resource while the empty path uses the drawable one.
            Picasso.get()
                    .load(item.picture)
                    .placeholder(R.mipmap.moren)
                    .error(R.mipmap.moren)
                    .transform(new PicassoTransformation(viewHolder.ivStockGoodPic))
                    .into(viewHolder.ivStockGoodPic);
        }
        //商品标题显示
        viewHolder.tvStockGoodsName.setText(item.name);
        //原始库存数量显示
        viewHolder.tvOriStockNum.setText(item.amountDefaultTitle + "：" + item.amountDefault);
        //当前库存展示
        String amountTitleShow = item.amountTitle + "："+"<font color='#FF0000'>" + item.amount + "</font>";
        // The HTML string colors only the amount red: amountTitle A and amount 5 give "A：5" with 5
        // in red; this view shows only in the real-time mode, while the next plain line is used by
        // the other modes.
        viewHolder.tvPresentStockNumInTime.setText(Html.fromHtml(amountTitleShow));
        viewHolder.tvPresentStockNum.setText(item.amountTitle + "：" + item.amount);
        //文案、数量赋值
        viewHolder.tvTextCaiGouJinHuo.setText(item.amountInTitle);
        viewHolder.tvTextZengPinJinHuo.setText(item.freeAmountInTitle);
        viewHolder.tvTextXiaoShouChuHuo.setText(item.amountOutTitle);
        viewHolder.tvTextZengPinChuHuo.setText(item.freeAmountOutTitle);
        viewHolder.tvTextTextQiTaQuDao.setText(item.otherAmountOutTitle);
        // amountIn, freeAmountIn, amountOut, freeAmountOut and otherAmountOut fill the count views
        // in the same order as their title fields fill the label views, with no formatting or
        // default.
        viewHolder.tvCaiGouJinHuoNum.setText(item.amountIn);
        viewHolder.tvZengPinJinHuoNum.setText(item.freeAmountIn);
        viewHolder.tvXiaoShouChuHuoNum.setText(item.amountOut);
        viewHolder.tvZengPinChuHuoNum.setText(item.freeAmountOut);
        viewHolder.tvQiTaQuDaoNum.setText(item.otherAmountOut);

        //设置其他操作按钮
        viewHolder.tvOtherChannelStockAddAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹出自定义对话框传递对应的数据过去
                if (listener != null) {
                    // getAdapterPosition is read at tap time, not bind time, so it reflects moves
                    // since binding; it returns RecyclerView.NO_POSITION (-1) if the row has left
                    // the adapter, and with no listener set the tap does nothing.
                    listener.onDialogShow(item.name, item.skuId,helper.getAdapterPosition());
                }
            }
        });


    }

    /**
     * Lookup holder over the item view; it extends RecyclerView.ViewHolder but here is only
     * created inside convert and never returned to RecyclerView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivStockGoodPic;
        TextView tvStockGoodsName;
        TextView tvOriStockNum;
        TextView tvPresentStockNum;
        TextView tvPresentStockNumInTime;
        TextView tvCaiGouJinHuoNum;
        TextView tvZengPinJinHuoNum;
        TextView tvXiaoShouChuHuoNum;
        TextView tvZengPinChuHuoNum;
        TextView tvQiTaQuDaoNum;
        TextView tvTextCaiGouJinHuo;
        TextView tvTextZengPinJinHuo;
        TextView tvTextXiaoShouChuHuo;
        TextView tvTextZengPinChuHuo;
        TextView tvTextTextQiTaQuDao;
        TextView tvOtherChannelStockAddAction;
        LinearLayout llItemBtm;
        public ViewHolder(View itemView) {
            super(itemView);
            ivStockGoodPic = itemView.findViewById(R.id.iv_goods_pic);
            tvStockGoodsName = itemView.findViewById(R.id.tv_stock_goods_name);
            tvOriStockNum = itemView.findViewById(R.id.tv_origin_stock_num);
            tvPresentStockNum = itemView.findViewById(R.id.tv_present_stock_num);
            tvPresentStockNumInTime = itemView.findViewById(R.id.tv_present_stock_num_in_time);

            tvCaiGouJinHuoNum = itemView.findViewById(R.id.tv_cai_gou_jin_huo_num);
            tvZengPinJinHuoNum = itemView.findViewById(R.id.tv_zeng_pin_jin_huo_num);
            tvXiaoShouChuHuoNum = itemView.findViewById(R.id.tv_xiao_shou_chu_huo_num);
            tvZengPinChuHuoNum = itemView.findViewById(R.id.tv_zeng_pin_chu_huo_num);
            tvQiTaQuDaoNum = itemView.findViewById(R.id.tv_qi_ta_qu_dao_num);

            tvTextCaiGouJinHuo = itemView.findViewById(R.id.tv_text_cai_gou_jin_huo);
            tvTextZengPinJinHuo = itemView.findViewById(R.id.tv_text_zeng_pin_jin_huo);
            tvTextXiaoShouChuHuo = itemView.findViewById(R.id.tv_text_xiao_shou_chu_huo);
            tvTextZengPinChuHuo = itemView.findViewById(R.id.tv_text_zeng_pin_chu_huo);
            tvTextTextQiTaQuDao = itemView.findViewById(R.id.tv_text_qi_ta_qu_dao);

            tvOtherChannelStockAddAction = itemView.findViewById(R.id.tv_other_channel_add_action);
            llItemBtm = itemView.findViewById(R.id.ll_item_bottom);

        }
    }

    /**
     * Callback for the other-channel action; position is the adapter position read when the action
     * was tapped.
     */
    public interface DialogShowListener{
        void onDialogShow(String name, String skuId, int position);
    }
}
