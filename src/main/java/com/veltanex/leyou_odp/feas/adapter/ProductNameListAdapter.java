/*
 * Shows a list of product-name rows, each of which can expand into a vertical list of brand
 * entries built inside the row. The caller stores the highlighted row with setSelectedPosition and
 * the highlighted brand index with setChoosePosition. Neither setter refreshes the list, so the
 * caller must notify the adapter afterwards. onBindViewHolder styles the row from
 * selectedPosition, then prosView rebuilds that row's brand views and createProsView styles each
 * brand. Taps are passed to CallBack: row taps go to nameOnClick and brand taps go to
 * prosLayoutOnClick.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.ProductNameEntity;

import java.util.List;

public class ProductNameListAdapter extends RecyclerView.Adapter {

    private List<ProductNameEntity.ProductName> product_name;
    private LayoutInflater inflater;
    /**
     * Row index to highlight; it starts at 0, so the first row is highlighted until the setter is
     * called.
     */
    private int selectedPosition;
    /**
     * Brand index highlighted inside every row's brand list, not only the selected row's; it also
     * starts at 0.
     */
    private int choosePosition;
    private CallBack callBack;
    private Context mContext;
    /**
     * Whether the highlighted row shows its brand list (true) or collapses it (false).
     */
    private boolean isSelect;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
    public ProductNameListAdapter(Context context, List<ProductNameEntity.ProductName> product_name) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.product_name = product_name;
    }

    /**
     * Stores both values only; for example, setSelectedPosition(2, true) followed by a refresh
     * highlights row 2 and expands its brands.
     */
    public void setSelectedPosition(int position,boolean select) {
        isSelect = select;
        selectedPosition = position;
    }
    public void setChoosePosition(int position) {
        choosePosition=position;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_name_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder hd=((ViewHolder) holder);
        //先判断哪个代理商
        if(selectedPosition==position){
            hd.name.setSelected(true);
            hd.name.setPressed(true);
            hd.nameLayout.setBackgroundResource(R.mipmap.itemselect);
            hd.name.setTextColor(mContext.getResources().getColor(R.color.common_orange));//设置字体颜色
            // id 为 "0" 或 "1" 的项不改变品牌列表的显示状态
            if (!TextUtils.equals("0",product_name.get(position).id)&&!TextUtils.equals("1",product_name.get(position).id)
            ){
                if (isSelect){
                    hd.prosLayout.setVisibility(View.VISIBLE);
                }else {
                    hd.prosLayout.setVisibility(View.GONE);
                }
            }
        }else{
           hd.name.setSelected(false);
           hd.name.setPressed(false);
           hd.nameLayout.setBackgroundColor(mContext.getResources().getColor(R.color.page_list_bg));
           hd.name.setTextColor(mContext.getResources().getColor(R.color.common_black));//设置字体颜色
            // Rows that are not highlighted always collapse their brands, whatever isSelect holds.
            hd.prosLayout.setVisibility(View.GONE);

        }
        hd.name.setText(product_name.get(position).name);

        ((ViewHolder) holder).nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.nameOnClick(position);
            }
        });
        // The brand views are rebuilt for every row, collapsed ones included, using the same
        // choosePosition.
        prosView(hd.prosLayout,product_name.get(position).brandDtoList,choosePosition);

    }

    @Override
    public int getItemCount() {
        if (product_name!= null && product_name.size() > 0) {
            return product_name.size();
        }else {
            return 0;
        }
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout nameLayout;
        public TextView name;
        public LinearLayout prosLayout;

        public ViewHolder(View v) {
            super(v);
            nameLayout=(LinearLayout)v.findViewById(R.id.product_name_list_item_name);
            name = (TextView) v.findViewById(R.id.name_text);
            prosLayout=(LinearLayout) v.findViewById(R.id.product_name_list_item_pros_layout);

        }
    }
    //define interface
    public interface CallBack {
        void nameOnClick(int position);
        void prosLayoutOnClick(int position, String conPdId);
    }

    /**
     * 加载封装的布局
     * @param linearLayout 主布局
     * @param list 标签栏目名称集合
     * @param position 点击位置
     */
    private void prosView(LinearLayout linearLayout, List<ProductNameEntity.BrandDtoList> list, int position){
        // Clearing first is required because the layout comes from a recycled holder; without it,
        // brand views from earlier binds would pile up.
        linearLayout.removeAllViews();
        for (int i=0;i<list.size();i++){
            ProductNameEntity.BrandDtoList data=list.get(i);
            if(data!=null) {
                // Null entries are skipped but still use up an index, so the highlight and the
                // callback position match the brand's index in the list. For example, with
                // choosePosition 2 and entry 1 null, the third entry is still the one highlighted.
                if (i == position) {
                    linearLayout.addView(createProsView(data, true,i));
                } else {
                    linearLayout.addView(createProsView(data, false,i));
                }
            }
            }
    }
    /**
     * 加载封装的布局
     * @param data 每一个标签栏目名称
     * @param b 是否选中
     * @param position 位置
     * @return view
     */
    private View createProsView(ProductNameEntity.BrandDtoList data, boolean b,int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.product_name_list_item_layout_item, null);
        LinearLayout proLayout=(LinearLayout)v.findViewById(R.id.product_name_list_item_layout_item_layout) ;//品牌父类布局
        proLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures this brand's index and id when the view is built.
                callBack.prosLayoutOnClick(position, data.id);
            }
        });
        TextView proName=(TextView)v.findViewById(R.id.product_name_list_item_layout_item_name) ;//品牌名称
        proName.setText(data.name);
        // The highlighted brand gets orange text on white; the others get black text on the main
        // background colour.
        if (b){
            proName.setSelected(true);
            proName.setPressed(true);
            proName.setTextColor(mContext.getResources().getColor(R.color.common_orange));//设置字体颜色
            proLayout.setBackgroundColor(mContext.getResources().getColor(R.color.common_white));
        }else {
            proName.setSelected(false);
            proName.setPressed(false);
            proName.setTextColor(mContext.getResources().getColor(R.color.common_black));//设置字体颜色
            proLayout.setBackgroundColor(mContext.getResources().getColor(R.color.main_bg_color));
        }
        return v;
    }
}
