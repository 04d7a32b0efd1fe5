/*
 * Shows a full-screen popup with a title and a list of text choices. The constructor inflates the
 * layout, sets the title, fills the ListView through the private adapter and wires two exits.
 * Tapping the close area only dismisses the popup. Tapping a row dismisses it and then passes that
 * row's index to the caller's listener. The adapter keeps a reference to the caller's list rather
 * than a copy, so index i in the callback is index i in that list.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;

import java.util.List;

public class ProveChoicePopwindow extends PopupWindow {
	private View mMenuView;
	private ListView lvChoices;
	private TextView tvTitleTip;



	/**
	 * Receives the zero-based position of the tapped row.
	 */
	public interface PopChoiceClickListener {
		void onItemClick(int position);
	}

	public ProveChoicePopwindow(Context context, String titleTip, List<String> choices, PopChoiceClickListener listener) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.layout_prove_choice_popwindow, null);
		lvChoices = mMenuView.findViewById(R.id.lv_choices);
		tvTitleTip = mMenuView.findViewById(R.id.tv_title_tip);

		tvTitleTip.setText(titleTip);
		lvChoices.setAdapter(new PopwindowChoicesListAdapter(context, choices));

		mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// The listener must be non-null. It is called after dismiss(), so it runs with the popup
		// already closed.
		lvChoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				dismiss();
				listener.onItemClick(i);
			}
		});


		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Making the popup focusable lets it take input focus, so key events such as back reach it
		// instead of the activity beneath.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setBackgroundDrawable(new ColorDrawable(0x4d000000));
	}

	private class PopwindowChoicesListAdapter extends BaseAdapter {
		private Context mContext;
		private List<String> choicesList;

		public PopwindowChoicesListAdapter(Context context, List<String> data) {
			mContext = context;
			choicesList = data;
		}

		@Override
		public int getCount() {
			// A null list counts as empty and gives zero rows.
			return choicesList == null ? 0 : choicesList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index itself, boxed, not the choice string.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows already carry a ViewHolder in their tag. Only new rows inflate the
			// item layout and look up the text view.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_choices_list, parent, false);
				holder = new ViewHolder();
				holder.text = convertView.findViewById(R.id.tv_choice_item);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text.setText(choicesList.get(position));

			return convertView;
		}

		private class ViewHolder {
			public TextView text;
		}
	}
}
