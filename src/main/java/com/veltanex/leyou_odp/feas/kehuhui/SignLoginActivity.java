/*
 * Shows a login screen that starts location updates and keeps the latest coordinates once the
 * storage, location and phone-state permissions are held. Each resume re-checks the permissions.
 * The permission screen is opened at most once per instance, and a later resume starts location if
 * they have been granted. Tapping submit forwards the page data, meeting id and coordinates to
 * HuanYingXinActivity and closes this screen.
 */
package com.veltanex.leyou_odp.feas.kehuhui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.location.LocationManager;
import com.veltanex.leyou_odp.feas.network.retrofit.response.KhhMainPageEntity;
import com.veltanex.leyou_odp.feas.permissions.PermissionActivity;
import com.veltanex.leyou_odp.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

public class SignLoginActivity extends BaseHttpActivity implements View.OnClickListener {

	/**
	 * Both stay -1 until a fix arrives, so an early submit sends the strings -1.0.
	 */
	private double latitude = -1, longitude = -1;
	private PermissionsChecker mPermissionsChecker;
	private boolean mPermissionsRequested; // 权限页面已打开过
	public static final String MAIN_PAGE_DATA = "page_data";
	private static final int REQUEST_CODE = 0x00001000;
	static final String[] PERMISSIONS = new String[] {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.READ_PHONE_STATE };

	/**
	 * Page data taken from the starting intent in onCreate and passed on unchanged at submit.
	 */
	KhhMainPageEntity.KhhMainData data;


	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_login);
        setActionBarTitle("登录");
		TextView mTvSubmit = (TextView) findViewById(R.id.tv_login_submit);
		mTvSubmit.setOnClickListener(this);
		data = (KhhMainPageEntity.KhhMainData) getIntent().getSerializableExtra(MAIN_PAGE_DATA);
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Running the check here, not only in onCreate, means returning from the permission screen
		// triggers it again.
		requestPermissions();
	}

	/**
	 * 手机定位
	 */
	private void initLocationData() {
		// Callbacks overwrite the stored coordinates, so submit uses the most recent fix; errors
		// are shown as a crouton message.
		LocationManager.getInstance(this).setOnLocationListener(new LocationManager.LocationListener() {
			@Override
			public void onLocationRecieved(double latitude, double longitude) {
				SignLoginActivity.this.latitude = latitude;
				SignLoginActivity.this.longitude = longitude;
				Log.i("location","latitude==>"+ SignLoginActivity.this.latitude + "longitude===>" + SignLoginActivity.this.longitude);
			}

			@Override
			public void onLocationError(String result) {
				UiUtils.showCrouton(getActivity(),result);
			}
		});
		LocationManager.getInstance(this).initLocation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_login_submit:
				Intent intent = new Intent(getActivity(),HuanYingXinActivity.class);
				intent.putExtra(MAIN_PAGE_DATA,data);
				intent.putExtra("meetingId",getIntent().getStringExtra("meetingId"));
				intent.putExtra("latitude", String.valueOf(latitude));
				intent.putExtra("longitude", String.valueOf(longitude));
				UiUtils.startActivity(getActivity(),intent);
				// finish closes the login screen so going back does not return to it.
				finish();
				break;
		}
	}

	/**
	 * 请求权限
	 */
	private void requestPermissions() {
		mPermissionsChecker = new PermissionsChecker(this);
		// Below API level 23 (M) permissions are granted at install, so location starts at once.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
			initLocationData();
		} else if (!mPermissionsRequested) {
			mPermissionsRequested = true;
			// 跳转到权限请求页面
			PermissionActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
		}
	}
}
