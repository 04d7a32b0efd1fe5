/*
 * Lists products by name, each with an on/off toggle image drawn from its status. A tap does not
 * flip the image or change item.status. It reports the opposite status and the row's current
 * position to ToggleButtonClickListener. The image changes only after the data is updated and the
 * row is bound again.
 */
package com.veltanex.leyou_odp.feas.adapter.goods;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.ProductGroupDetailsEntity;

public class GroupDetailProListAdapter extends BaseQuickAdapter<ProductGroupDetailsEntity.Products, BaseViewHolder> {

    private Context activity;

    public GroupDetailProListAdapter(Context activity) {
        super(R.layout.group_detail_pro_list_item);
        this.activity = activity;
    }

    /**
     * The click handler calls this listener without a check, so it must be set through
     * setToggleButtonClickListener before rows can be tapped.
     */
    private ToggleButtonClickListener toggleButtonClickListener;

    public void setToggleButtonClickListener(ToggleButtonClickListener toggleButtonClickListener){
        this.toggleButtonClickListener = toggleButtonClickListener;
    }


    public interface ToggleButtonClickListener {
        void onToggleButtonClick(int position, String status);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ProductGroupDetailsEntity.Products item) {
        final ViewHolder viewHolder = new ViewHolder(helper.itemView);

        viewHolder.tvName.setText(item.name);
        // Only status "U" shows the checked image. Null, "D" or any other value shows unchecked.
        if (TextUtils.equals(item.status,"U")){
            viewHolder.toggleButton.setImageResource(R.mipmap.toggle_btn_checked);
        }else{
            viewHolder.toggleButton.setImageResource(R.mipmap.toggle_btn_unchecked);
        }
        viewHolder.toggleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               // The requested status is the opposite of the bound one: "U" asks for "D", and
               // anything else, including null, asks for "U".
               if (TextUtils.equals(item.status,"U")){
                   toggleButtonClickListener.onToggleButtonClick(helper.getAdapterPosition(),"D");
               }else{
                   toggleButtonClickListener.onToggleButtonClick(helper.getAdapterPosition(),"U");
               }
            }
        });

    }

    private class ViewHolder extends BaseViewHolder {
        private TextView tvName;
        private ImageView toggleButton;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_pro_name);
            toggleButton =(ImageView) view.findViewById(R.id.toggle_button);
        }
    }

}
