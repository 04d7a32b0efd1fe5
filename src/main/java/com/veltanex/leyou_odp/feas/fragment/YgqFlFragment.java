/*
 * Displays a list of agreement entries supplied through its arguments, without pull-to-refresh and
 * without any network request. initView binds the list set by setArguments to an FlAdapter
 * together with a label string. A tap on a row or on its detail area opens UiUtils.flDetail for
 * the tapped entry.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.FlAdapter;
import com.veltanex.leyou_odp.feas.response.AggrementFlEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class YgqFlFragment extends BaseRefreshListFragment {

	/**
	 * This field is public, and setArguments replaces it; it becomes null when the "key" entry is
	 * absent. initView hands whatever list it holds to the adapter.
	 */
	public List<AggrementFlEntity.Fl> flList = new ArrayList<>();
	private View mView;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	private void initView() {
		if (!isAdded() || getActivity() == null) return;
		// 设置模式
		setRefreshListMode(PullToRefreshBase.Mode.DISABLED);
		if (UiUtils.isPad(getActivity())) {
			listView.setDividerHeight(-10);
		} else {
			listView.setDividerHeight(-20);
		}
		mView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_view, null);
		TextView textView = (TextView) mView.findViewById(R.id.foot_text);
		textView.setText("没有更多了！");
		showNoDataHint();
		// 设置适配器
		FlAdapter flAdapter = new FlAdapter(getActivity(), R.layout.list_item_fl, flList, fragmentGetString(R.string
				.activity_yhq_ygq));
		listView.setAdapter(flAdapter);
		flAdapter.setCallBack(new FlAdapter.CallBack() {
			@Override
			public void layoutOnclick(AggrementFlEntity.Fl fl) {
				UiUtils.flDetail(getActivity(),fl);
			}

			@Override
			public void detailLayoutOnclick(AggrementFlEntity.Fl fl) {
					UiUtils.flDetail(getActivity(), fl);
			}
		});

	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		if (args != null) {
			flList = args.getParcelableArrayList("key");
		}
	}


	/**
	 * A null or empty list shows the no-data hint, but only while the fragment is attached. A list
	 * with at least one entry hides the hint.
	 */
	private void showNoDataHint() {
		if (flList == null) {
			if (!isAdded()) return;
			showNoFlHint();
		} else if (flList != null && flList.size() <= 0) {
			if (!isAdded()) return;
			showNoFlHint();
		} else {
			HideNoYhqHint();
		}
	}

	/**
	 * Nothing to fetch here, because the entries arrive only through the arguments.
	 */
	@Override
	protected void getDataListFromServer() {
	}


}
