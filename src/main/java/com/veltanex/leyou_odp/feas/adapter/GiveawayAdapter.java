/*
 * Binds giveaway rows to the giveaway_items layout and treats every list element as a
 * FreeProsList, whatever T is. createViewHolder looks up the row's four views once. bindView then
 * fills them for a position: an icon chosen by type or loaded from a URL, a name line with a
 * colored quantity, and a detail line whose content depends on the isCash flag fixed at
 * construction. The list is kept by reference, so bindView reads whatever it holds when the row is
 * bound.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.FreeProsList;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class GiveawayAdapter<T> extends BaseCommonAdapter<T> {
    /**
     * Same list handed to the superclass; bindView indexes into it by position and casts each
     * element to FreeProsList.
     */
    private List<T> result;
    private Context mContext;
    /**
     * Shared by all rows: one placeholder covers loading, an empty URI and failure, and images are
     * cached on disk but not in memory. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4.
     */
    private DisplayImageOptions optionsThumbNail;
    /**
     * True shows the title plus an HTML list of extra items; false shows a brand/spec summary and
     * hides the extra-items view.
     */
    private boolean isCash;

    public GiveawayAdapter(Context context, List<T> result, boolean iscash) {
        super(context, R.layout.giveaway_items, result);
        this.result = result;
        this.mContext = context;
        // 创建缩略图的显示信息
        optionsThumbNail = new DisplayImageOptions.Builder()
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.mipmap.commodity_ic)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.mipmap.commodity_ic)
                // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.mipmap.commodity_ic)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).displayer(new SimpleBitmapDisplayer()).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false).cacheOnDisk(true).build();
        this.isCash = iscash;
    }

    @Override
    protected Object createViewHolder(View converView, Object type) {
        ViewHolder holder = new ViewHolder();
        holder.productIcon = converView.findViewById(R.id.product_icon);
        holder.proName = converView.findViewById(R.id.pro_name);
        holder.proPrice = converView.findViewById(R.id.pro_price);
        holder.gsbProsListDto = converView.findViewById(R.id.list_item_fill_order_zp_gsbproslistdto);
        return holder;
    }

    @Override
    protected void bindView(Object holder, int position, View converView) {
        ViewHolder viewHolder = (ViewHolder) holder;
        FreeProsList freeProsList = (FreeProsList) result.get(position);
        // Types f and g (case-insensitive) use bundled drawables; any other type, null included,
        // loads picture through ImageLoader with optionsThumbNail.
        if ("f".equalsIgnoreCase(freeProsList.type)) {
            viewHolder.productIcon.setImageResource(R.mipmap.order_dj);
        }
        else if ("g".equalsIgnoreCase(freeProsList.type)) {
            viewHolder.productIcon.setImageResource(R.mipmap.order_cp);
        } else {
            ImageLoader.getInstance().displayImage(freeProsList.picture, viewHolder.productIcon, optionsThumbNail);
        }
        // Example: title "Cup" and amt 2 give "Cup  x2". indexOf finds the first x, at index 5
        // here, and that index is passed as the start of the red span.
        String textString = freeProsList.title + "  x" + freeProsList.amt;
        UiUtils.textSpanColor(viewHolder.proName, textString, ContextCompat.getColor(mContext, R.color.common_red), textString.indexOf("x"));
        // Provisional text: the cash branch replaces it with the title, and the other branch
        // writes itemInfo to this view.
        viewHolder.proPrice.setText("×" + freeProsList.amt + freeProsList.unit + " " + freeProsList.title);

        if (isCash) {
            viewHolder.proPrice.setText(freeProsList.title);
            viewHolder.proPrice.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_gray));
            String itemInfo = "";
            // Each entry adds its title in #333333 and its amt in #ff0000, followed by a space.
            // With a null or empty list the view gets empty text and its visibility is not changed
            // here.
            if (freeProsList.gsbProsListDto != null && freeProsList.gsbProsListDto.size() > 0) {
                viewHolder.gsbProsListDto.setVisibility(View.VISIBLE);
                for (int i = 0; i < freeProsList.gsbProsListDto.size(); i++) {
                    String proExtraInfo = String.format("<font color=\"#333333\">%s</font>", freeProsList.gsbProsListDto.get(i).title) + String.format("<font color=\"#ff0000\">%s</font>", freeProsList.gsbProsListDto.get(i).amt) + " ";
                    itemInfo += proExtraInfo;
                }
            }
            viewHolder.gsbProsListDto.setText(Html.fromHtml(itemInfo));
        } else {
            String itemInfo = "";
            // Type a skips the fixed prefix and suffix; every other type wraps the brand and spec
            // text in them.
            itemInfo += "a".equalsIgnoreCase(freeProsList.type) ? "" : "仅限购买";
            itemInfo += "【" + freeProsList.brand + "】";
            itemInfo += freeProsList.taste + freeProsList.packing + " " + freeProsList.spec;
            itemInfo += "a".equalsIgnoreCase(freeProsList.type) ? "" : "使用";
            itemInfo += !TextUtils.isEmpty(freeProsList.totalAmt) ? ("  (" + freeProsList.totalAmt + ")") : "";
            // Example with type a, brand B, taste T, packing P, spec S and totalAmt 10: "【B】TP S
            // (10)". lastIndexOf picks the parenthesis just appended, so a "(" earlier in brand or
            // spec does not move the start of the red span.
            if (!TextUtils.isEmpty(freeProsList.totalAmt)) {
                UiUtils.textSpanColor(viewHolder.proPrice, itemInfo, ContextCompat.getColor(mContext, R.color.common_red), itemInfo.lastIndexOf("("));
            } else {
                viewHolder.proPrice.setText(itemInfo);
            }
            viewHolder.gsbProsListDto.setVisibility(View.GONE);
        }

    }

    /**
     * Caches the row's views so bindView does not search the layout again.
     */
    public class ViewHolder {
        public ImageView productIcon;
        public TextView proName;
        public TextView proPrice;
        public TextView gsbProsListDto;
    }

}
