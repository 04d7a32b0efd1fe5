/*
 * Lists the messages of a single type on a details screen. The caller supplies the row layout and
 * the type code. bindView sets the date and title on every row and prefixes the content with the
 * order_type string only when the type is WL.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.MessageEntity;

import java.util.List;

public class MessageDetailsAdapter<T> extends BaseCommonAdapter<T> {

    private Context mContext;
    private List<T> result;
    private String type;

    /**
     * The type is fixed per adapter instance, so every row is formatted the same way. The list
     * reference is kept so bindView can read items by position.
     */
    public MessageDetailsAdapter(Context context, int resId, List<T> list, String messageType) {
        super(context, resId, list);
        this.result = list;
        this.mContext = context;
        this.type = messageType;
    }

    @Override
    protected Object createViewHolder(View rowView, Object tag) {
        ViewHolder holder = new ViewHolder();
        holder.messageTitle = (TextView) rowView.findViewById(R.id.message_title);
        holder.messageContent = (TextView) rowView.findViewById(R.id.message_content);
        holder.itemsLayout = (LinearLayout) rowView.findViewById(R.id.items_layout);
        holder.messageDate = (TextView) rowView.findViewById(R.id.message_date);
        return holder;
    }

    @Override
    protected void bindView(Object tag, int position, View view) {
        ViewHolder viewHolder = (ViewHolder) tag;
        MessageEntity.MessageData messageData = (MessageEntity.MessageData) result.get(position);
        viewHolder.messageDate.setText(messageData.date);
        // For WL the content is shown after the order_type string. For any other type it is shown
        // as is. The title is set the same way in both branches.
        if (type.equals("WL")) {
            viewHolder.messageTitle.setText(messageData.title);
            viewHolder.messageContent.setText(mContext.getString(R.string.order_type) + messageData.content);
        } else {
            viewHolder.messageTitle.setText(messageData.title);
            viewHolder.messageContent.setText(messageData.content);
        }

    }

    /**
     * Row views found once in createViewHolder and handed back to bindView as the tag.
     */
    private class ViewHolder {
        public TextView messageTitle;
        public TextView messageDate;
        public TextView messageContent;
        public LinearLayout itemsLayout;
    }
}
