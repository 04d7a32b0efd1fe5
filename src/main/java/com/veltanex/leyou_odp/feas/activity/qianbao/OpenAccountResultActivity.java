/*
 * Result page shown after an account-opening submission. Leaving it through the finish button or
 * the back key closes the page and posts "finish" on EventBus, which makes a registered
 * MyWalletActivity close as well.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;

import org.greenrobot.eventbus.EventBus;

public class OpenAccountResultActivity extends BaseHttpActivity
{

	public static void startSelf(Activity activity, int result, String message)
	{
		Intent intent = new Intent(activity, OpenAccountResultActivity.class);
		intent.putExtra("result",result);
		intent.putExtra("message",message);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_account_result);

		setActionBarTitle("提交结果");

		findViewById(R.id.tv_finish_page).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				// Posting after finish still reaches subscribers, since delivery does not depend
				// on this page being alive.
				EventBus.getDefault().post("finish");
			}
		});
	}
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Back closes the page just like the button and also tells the wallet screen to close.
		finish();
		EventBus.getDefault().post("finish");
	}
}
