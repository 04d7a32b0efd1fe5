/*
 * Runs the app's four-tab main screen: bottom navigation items are created with ids 0–3, and each
 * id is both the ViewPager page index and the index into the Lottie icon list. Selecting an item
 * switches the page, calls onFragmentSelected on the fragment only when the tab actually changes
 * (tracked in mPos), and sets the action-bar buttons from stored preference flags. At creation the
 * activity also fetches a full-screen queue and shows it one fragment at a time in an overlay:
 * list ads, then agreements, then coupon gifts, then a sign page, then small ads. Each fragment's
 * close callback picks the next non-empty stage, and the chain always ends with a red-pocket count
 * request. EventBus messages and a receiver registered only for in-app broadcasts drive tab
 * switches, cart-badge refreshes and order reminder dialogs.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieResult;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.SpuuPriApplication;
import com.veltanex.leyou_odp.feas.activity.biz.SignStatusRefreshHelper;
import com.veltanex.leyou_odp.feas.dsd_new.GoodsListHomeFragmentDSD;
import com.veltanex.leyou_odp.feas.dsd_new.ShopCartFragmentDSD;
import com.veltanex.leyou_odp.feas.dsd_new.entity.DsdCartListRespEntity;
import com.veltanex.leyou_odp.feas.enumm.LottieAnimation;
import com.veltanex.leyou_odp.feas.event.TabControlEvent;
import com.veltanex.leyou_odp.feas.fragment.CouponViewFragment;
import com.veltanex.leyou_odp.feas.fragment.tabs.GoodsListHomeFragment;
import com.veltanex.leyou_odp.feas.fragment.tabs.ShopCartFragment;
import com.veltanex.leyou_odp.feas.fragment.tabs.TabMineFragment;
import com.veltanex.leyou_odp.feas.fragment.tabs.TabOrderListFragment;
import com.veltanex.leyou_odp.feas.full_screen.AdFragment;
import com.veltanex.leyou_odp.feas.full_screen.CarouselFragment;
import com.veltanex.leyou_odp.feas.full_screen.ContractAdFragment;
import com.veltanex.leyou_odp.feas.full_screen.WebViewFragment;
import com.veltanex.leyou_odp.feas.jpush.JpushExtraBean;
import com.veltanex.leyou_odp.feas.live.activity.LiveOrderSuccessActivity;
import com.veltanex.leyou_odp.feas.live.activity.LiveOrderTabActivity;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BaPingEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeYunRedPocketWindowRespEntity;
import com.veltanex.leyou_odp.feas.pop.RedPocketInfoPopwindow;
import com.veltanex.leyou_odp.feas.tools.ClipboardUtil;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.JsonUtil;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.StatusBarUtil;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;
import com.veltanex.leyou_odp.feas.youda_module.MyRedPocketActivityFromDss;
import com.rc.RcHelper;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 主界面
 * 
 */
public class MainActivity extends BaseHttpFragmentActivity {
	/**
	 * Intent extra keys read in onCreate; when AFTER_PAYMENT is true, a result of "fail" opens the
	 * unpaid-order tab and any other result may open the success page.
	 */
	public static final String AFTER_PAYMENT="MainActivity_AFTER_PAYMENT";//支付后跳转进来
	public static final String AFTER_PAYMENT_RESULT="MainActivity_AFTER_PAYMENT_RESULT";//支付后跳转进来的结果
	public static final String  IS_JPUSH_NOTIFICATION_CLICK="IS_MainActivity_JPUSH_NOTIFICATION_CLICK";
	public static final String  JPUSH_MESSAGE_EXTRA="MainActivity_JPUSH_MESSAGE_EXTRA";//推送的消息extra内容
	/**
	 * Used as the broadcast action MyReceiver filters on, not as an extra key.
	 */
	public static final String  APP_PACKAGE_NAME="MainActivity_APP_PACKAGE_NAME";
	/**
	 * String keys handled by onEvent(String) and posted through EventBus.
	 */
	public static final String  EVENT_REFRESH_CORT_COUNT_DSD="MainActivity_EVENT_REFRESH_CORT_COUNT_DSD";
	public static final String  SHOPPING="MainActivity_SHOPPING";
    public static final String SHOPPING_CART = "MainActivity_SHOPPING_CART";
	/**
	 * Copied from this activity's launch intent into the intent for WxMinPromoteActivity in
	 * goToH5Activity.
	 */
	public static final String H5_IMG_URL = "H5_IMG_URL";
	public static final String H5_TARGET_URL = "H5_TARGET_URL";

	/**
	 * Posted delayed by onBackPressed; when it arrives it clears mToExitYcard, which closes the
	 * 1500 ms double-back window.
	 */
	private static final int MSG_EXIT = 1;
	private static final int REQUEST_PHONE_STATE = 1001;
	/**
	 * True only between a first back press and the MSG_EXIT message; a back press while it is true
	 * exits the process.
	 */
	private boolean mToExitYcard = false;
	private Toast mExitToast;
	/**
	 * Index of the tab currently shown; compared before each switch so a fragment is told it was
	 * selected only when it was not already the current tab.
	 */
	private int mPos;

	/**
	 * Serves two roles: extra key carrying "DFK" to LiveOrderTabActivity, and an EventBus key that
	 * switches to tab 3.
	 */
	public static final String SELECT_TAB = "select_tab";
	/**
	 * The no-argument Handler binds to the looper of the thread creating the activity, so MSG_EXIT
	 * is handled on the main thread.
	 */
	private Handler mCancelExitHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg != null && msg.what == MSG_EXIT) {
				mToExitYcard = false;
			}
		}
	};

	private MyReceiver myReceiver;
	/**
	 * Tab fragment fields are set both when the adapter creates a fragment and when
	 * instantiateItem returns one the FragmentManager already held, so they point to the attached
	 * instances.
	 */
	private TabOrderListFragment tab2Fragment;// 我的订单
	private ShopCartFragment tab3Fragment;// 购物车
	private ShopCartFragmentDSD tab3FragmentDsd;// 购物车(新DSD)
	private TabMineFragment tab4Fragment;// 我的
	private RedPocketInfoPopwindow popwindow;//待领取的红包个数，红包点击弹框
	private FrameLayout containerLayout;
	private CouponViewFragment couponF;
	private Badge bageView;//底部购物车右上角标记view
	/**
	 * Id of the last navigated item; starts at 0 to match the initial selection and lets
	 * handlePlayLottieAnimation reset the previous icon.
	 */
	private int mPreClickPosition;
	private BottomNavigationView navView;
	/**
	 * Not reassigned in this class; passed to showOrderDoubleBtn when neither SJHS_ORDER nor PTDD
	 * is "1".
	 */
	private boolean isShowBusinessOrder = true;
	private ViewPager mViewPager;

	private GoodsListHomeFragment tab1Fragment;// 商品列表
	private GoodsListHomeFragmentDSD tab1FragmentDsd;// 商品列表（DSD）
	private String strShowOrder="shorder";
	/**
	 * Animation list and title list are parallel: entry i becomes menu item id i, which is also
	 * pager page i.
	 */
	private List<LottieAnimation> mNavigationAnimationList = new ArrayList<>();
	private List<String>          mNavigationTitleList     = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setStausBar();      //设置状态栏
		// Registered before anything in this activity posts events; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		// Order must match MainFragmentAdapter positions: 0 order list, 1 goods list, 2 shopping
		// cart, 3 mine.
		mNavigationAnimationList.add(LottieAnimation.REVIEVE_ORDERS);
		mNavigationAnimationList.add(LottieAnimation.HOME_PAGE);
		mNavigationAnimationList.add(LottieAnimation.SHOPCART);
		mNavigationAnimationList.add(LottieAnimation.MINE_PAGE);
		mNavigationTitleList.add("收单");
		mNavigationTitleList.add("订货");
		mNavigationTitleList.add("购物车");
		mNavigationTitleList.add("我的");

		navView = (BottomNavigationView) findViewById(R.id.nav_view);
		// A null tint list keeps the Lottie drawables' own colors instead of the bar's tint.
		navView.setItemIconTintList(null);
		for (int i = 0; i < mNavigationTitleList.size(); i++) {
			// Item id is set to the loop index so the listener switch, findItem(mPreClickPosition)
			// and getLottieAnimationList().get(id) all map straight to positions.
			navView.getMenu().add(0,i,0,mNavigationTitleList.get(i));
			navView.getMenu().getItem(i).setIcon(getLottieDrawable(getLottieAnimationList().get(i),navView));
		}

		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		final MainFragmentAdapter adapter = new MainFragmentAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		// A limit of 3 keeps all four pages alive beside the current one, so tab fragments and
		// their cached fields survive tab switches.
		mViewPager.setOffscreenPageLimit(3);
		// Must be assigned before requestFullScreen, whose callbacks add fragments into this
		// container.
		frBapingContainer = (FrameLayout) findViewById(R.id.fr_baping_layout);

		// The selection listener is not set yet, so this selects tab 0 without running the switch
		// logic; the next line starts its icon animation by hand.
		navView.setSelectedItemId(0);
		((LottieDrawable)(navView.getMenu().getItem(0).getIcon())).playAnimation();
		// 底部导航栏点击监听
		navView.setOnNavigationItemSelectedListener(item -> {
			// Runs before the switch for every selection, so the tapped icon animates and
			// mPreClickPosition is updated whichever tab is chosen.
			handleNavigationItem(item);
			switch (item.getItemId()) {
				case 0:
					mViewPager.setCurrentItem(0,false);
					if (tab2Fragment != null && mPos != 0) {
						tab2Fragment.onFragmentSelected();
					}
					hideRightActionBar();
					//修改ActionBar的背景
					setActionBarBg();
					// 标题修改
					if(TextUtils.equals("DSD",PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.APP_ROLE, ""))) {
						// The DSD role gets a plain title; other roles choose one of four button
						// layouts from the SJHS_ORDER and PTDD flags, e.g. SJHS_ORDER "1" with
						// PTDD "0" calls showOrderlistBtn.
						hideOrderDoubleBtn();
						setActionBarTitle(R.string.title_tab2);
					}else{
						showOrderDoubleBtn();
						if(TextUtils.equals("1",PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SJHS_ORDER, ""))){
							if(TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PTDD, ""))){
								if (tab2Fragment!= null){
									tab2Fragment.showOrderlistAndPtddBtn(strShowOrder);
								}
							}else {
								if (tab2Fragment!= null){
									tab2Fragment.showOrderlistBtn(strShowOrder);
								}
							}
						}else {
							if(TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PTDD, ""))){
								if (tab2Fragment!= null){
									tab2Fragment.showOrderDoubleAndPtddBtn(strShowOrder);
								}
							}else {
								if (tab2Fragment!= null){
									tab2Fragment.showOrderDoubleBtn(isShowBusinessOrder);
								}
							}

						}
					}

					hideQRcode();

					// mPos is updated after the check above so that check compares against the
					// previously shown tab.
					mPos = 0;
					return true;
				case 1:
					mViewPager.setCurrentItem(1,false);
					// The same getIsNewDsd flag decides which fragment variant the adapter created
					// at this position, so only that variant's field is non-null.
					if (AppContext.getInstance().getIsNewDsd()) {
						if (tab1FragmentDsd != null && mPos != 1) {
							tab1FragmentDsd.onFragmentSelected();
						}
					} else {
						if (tab1Fragment != null && mPos != 1) {
							tab1Fragment.onFragmentSelected();
						}
					}
					mPos = 1;
					hideOrderDoubleBtn();
					return true;
				case 2:
					mViewPager.setCurrentItem(2,false);
					if (AppContext.getInstance().getIsNewDsd()) {
						if (tab3FragmentDsd != null && mPos != 2) {
							tab3FragmentDsd.onFragmentSelected();
						}
					} else {
						if (tab3Fragment != null && mPos != 2) {
							tab3Fragment.onFragmentSelected();
						}
					}
					mPos = 2;
					hideOrderDoubleBtn();
					return true;
				case 3:
					mViewPager.setCurrentItem(3,false);
					if (tab4Fragment != null && mPos != 3) {
						tab4Fragment.onFragmentSelected();
					}
					mPos = 3;
					hideOrderDoubleBtn();
					return true;
				default:
					// Ids outside 0–3 are not accepted as a selection.
					return false;
			}
		});

		// 图标显示原色
		navView.setItemIconTintList(null);

		// 底部导航栏重复点击监听
		navView.setOnNavigationItemReselectedListener(item -> handleNavigationItem(item));

		// The refreshed sign status is stored in the IS_SIGN preference for later reads.
		new SignStatusRefreshHelper(this, new SignStatusRefreshHelper.RefreshCallback() {
			@Override
			public void callback(String status) {
				PreferenceSettings.setSettingString(MainActivity.this, PreferenceSettings.SettingsField.IS_SIGN, status);
			}
		}).refreshStatus();

		// Starts the full-screen overlay chain; the red-pocket request is made only when that
		// chain finishes or the request fails.
		requestFullScreen();//全屏请求

		if (getIntent().getBooleanExtra(AFTER_PAYMENT,false)){
			if (TextUtils.equals("fail",getIntent().getStringExtra(AFTER_PAYMENT_RESULT))){
				Intent toOrderIntent = new Intent(getActivity(), LiveOrderTabActivity.class);
				toOrderIntent.putExtra(SELECT_TAB, "DFK");
				startActivity(toOrderIntent);
			}else {
				// On success, the live-order success page opens only when the cached ORDER_TYPE is
				// "DSD直播", and it receives the cached order id.
				if (TextUtils.equals(PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.ORDER_TYPE, ""),"DSD直播")) {
					Intent toSuccessIntent = new Intent(getActivity(), LiveOrderSuccessActivity.class);
					toSuccessIntent.putExtra("orderId",PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.ORDER_ID_CACHE, ""));
					startActivity(toSuccessIntent);
				}
			}
		}

		// Fetches the cart contents at startup so the cart tab badge shows the current item count.
		refreshShopcartNum();

		//腾讯地图隐私声明位置
		TencentMapInitializer.setAgreePrivacy(true);
		// Location and map privacy consent are both set to agreed here, after the rest of the
		// screen is set up.
		TencentLocationManager.setUserAgreePrivacy(true);
	}

	/**
	 * Checks for mock location first and for dangerous apps only when that check does not fire; on
	 * a hit it shows a dialog and closes all activities on confirm or after 3000 ms, whichever
	 * comes first.
	 */
	private void mockCheck() {
		if (Boolean.valueOf(RcHelper.checkMock())) {
			UiUtils.showDialogSingleCallBack(getActivity(), "警告：使用虚拟定位！程序即将关闭", "好的", new UiUtils.UiUtilsSingleBtnCallback() {
				@Override
				public void confirmClickListener() {
					((SpuuPriApplication) getActivity().getApplication()).clearAllAct();
				}
			});
			// The delayed close is scheduled whether or not the dialog is confirmed.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					((SpuuPriApplication) getActivity().getApplication()).clearAllAct();
				}
			}, 3000);
		} else if (Boolean.valueOf(RcHelper.checkDangerApp())) {
			UiUtils.showDialogSingleCallBack(getActivity(), "警告：使用危险软件！程序即将关闭", "好的", new UiUtils.UiUtilsSingleBtnCallback() {
				@Override
				public void confirmClickListener() {
					((SpuuPriApplication) getActivity().getApplication()).clearAllAct();
				}
			});
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					((SpuuPriApplication) getActivity().getApplication()).clearAllAct();
				}
			}, 3000);
		}
	}

	private String activityId;
	private FrameLayout frBapingContainer;
	/**
	 * True when the response carries a non-empty gift list; controls whether the coupon stage
	 * runs.
	 */
	boolean isShowRegCoupon = true;
	/**
	 * 全屏请求
	 */
	private void requestFullScreen() {
		HashMap<String, String> map = new HashMap<>();

		RetrfitUtil.getRetrfitInstance(this).create(API.ApiBaPing.class).getCall(map)
				.enqueue(new MyRetrfitCallback<BaPingEntity>(this) {
			@Override
			public void onApiSuccess(BaPingEntity entity) {
				BaPingEntity.DataBean data = entity.data;

				activityId = entity.data.activityId;
				// Each list is cleared before refilling so a repeated response does not accumulate
				// entries.
				giftList.clear();
				if (entity.data.gitList != null) {
					giftList.addAll(entity.data.gitList);
				}
				if (entity.data.gitList == null || entity.data.gitList.size() == 0) {
					isShowRegCoupon = false;
				} else {
					isShowRegCoupon = true;
				}
				otherList.clear();
				if (data.otherList != null) {
					otherList.addAll(data.otherList);
				}
				agreementList.clear();
				if (data.agreementList != null) {
					agreementList.addAll(data.agreementList);
				}
				ggList.clear();
				if (data.advList != null) {
					ggList.addAll(data.advList);
				}
				//签字协议
				signUrl = data.signUrl;
				if (TextUtils.isEmpty(data.signUrl)) {
					isShowSignPage = false;
				} else {
					isShowSignPage = true;
				}
				// Both indexes start at -1 and are reset to 0 here because the show methods read
				// their list at the current index directly.
				otherListCurrentPos = 0;
				agrmtListCurrentPos = 0;

				//错开显示逻辑
				if (otherList.size() != 0) {
					// Stages run in a fixed order and each stage's close callback only moves to
					// later stages; the first non-empty stage starts here, and with none at all
					// the overlay is hidden and the red-pocket request runs.
					showListAdInTurn();
				} else if (agreementList.size() != 0) {
					showAgrmtListAdInTurn();
				} else if (isShowRegCoupon) {
					// The gift list is copied into an ArrayList because registCoupon passes it as
					// a parcelable array list.
					ArrayList<BaPingEntity.DataBean.Gift> tempList = new ArrayList<>(entity.data.gitList);
					registCoupon(tempList);
				} else if (isShowSignPage) {
					showSignPage();
				} else if (ggList != null && ggList.size() != 0) {
					showSmallAds(ggList);
				} else {
					frBapingContainer.setVisibility(View.GONE);
					requestRedPocket();
				}
			}

			@Override
			public void onApiOrHttpFailure(String message) {
				UiUtils.showCrouton(getActivity(), message);
				// Failure also continues to the red-pocket request, so that request runs whether
				// or not this call succeeds.
				requestRedPocket();
			}
		});
	}



	/**
	 * Plays the selected icon's animation, then records its id as the previous position for the
	 * next selection.
	 */
	private void handleNavigationItem(MenuItem item) {
		handlePlayLottieAnimation(item);
		mPreClickPosition = item.getItemId();
	}

	/**
	 * When a different tab is chosen, the previous item gets a new drawable, which resets it to
	 * its first frame; e.g. tapping tab 2 after tab 0 rebuilds item 0 from animation list entry 0.
	 */
	private void handlePlayLottieAnimation(MenuItem item) {
		((LottieDrawable)(item.getIcon())).playAnimation();
		if (item.getItemId() != mPreClickPosition) {
			navView.getMenu().findItem(mPreClickPosition).setIcon(getLottieDrawable(getLottieAnimationList().get(mPreClickPosition), navView));
		}
	}


	/**
	 * Builds each tab fragment lazily and caches it in the activity's fields; positions 1 and 2
	 * choose the DSD or standard variant by getIsNewDsd.
	 */
	class MainFragmentAdapter extends FragmentPagerAdapter {
		public MainFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				if (tab2Fragment == null) tab2Fragment = new TabOrderListFragment();
				return tab2Fragment;
			}else if (position == 1) {
				if (AppContext.getInstance().getIsNewDsd()) {
					if (tab1FragmentDsd == null) tab1FragmentDsd = new GoodsListHomeFragmentDSD();
					return tab1FragmentDsd;
				} else {
					if (tab1Fragment == null) tab1Fragment = new GoodsListHomeFragment();
					return tab1Fragment;
				}
			} else if (position == 2) {
				if (AppContext.getInstance().getIsNewDsd()) {
					if (tab3FragmentDsd == null) tab3FragmentDsd = new ShopCartFragmentDSD();
					return tab3FragmentDsd;
				} else {
					if (tab3Fragment == null) tab3Fragment = new ShopCartFragment();
					return tab3Fragment;
				}

			} else {
				if (tab4Fragment == null) {
					tab4Fragment = new TabMineFragment();
					// The mine tab receives this activity's launch extras as its arguments.
					tab4Fragment.setArguments(getIntent().getExtras());
				}
				return tab4Fragment;
			}
		}

		@Override
		public int getCount() {
			// Four pages, one per bottom navigation item.
			return 4;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentPagerAdapter returns a fragment already held by the FragmentManager instead
			// of calling getItem, so the fields are refreshed here to point at that instance.
			Object item = super.instantiateItem(container, position);
			if (position == 0 && item instanceof TabOrderListFragment) {
				tab2Fragment = (TabOrderListFragment) item;
			} else if (position == 1 && item instanceof GoodsListHomeFragmentDSD) {
				tab1FragmentDsd = (GoodsListHomeFragmentDSD) item;
			} else if (position == 1 && item instanceof GoodsListHomeFragment) {
				tab1Fragment = (GoodsListHomeFragment) item;
			} else if (position == 2 && item instanceof ShopCartFragmentDSD) {
				tab3FragmentDsd = (ShopCartFragmentDSD) item;
			} else if (position == 2 && item instanceof ShopCartFragment) {
				tab3Fragment = (ShopCartFragment) item;
			} else if (position == 3 && item instanceof TabMineFragment) {
				tab4Fragment = (TabMineFragment) item;
			}
			return item;
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		//注册广播（只注册一次，在onDestroy中注销）
		if (myReceiver == null) {
			// The null check keeps a single registration even though onStart runs on every return
			// to the foreground; RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this
			// app.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(MainActivity.APP_PACKAGE_NAME);
			intentFilter.setPriority(1000);
			myReceiver = new MyReceiver();
			ContextCompat.registerReceiver(this, myReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Forwards the two H5 extras from this activity's launch intent to the promotion screen.
	 */
	private void goToH5Activity() {
		Intent intent = new Intent(this, WxMinPromoteActivity.class);
		intent.putExtra(H5_IMG_URL, getIntent().getStringExtra(H5_IMG_URL));
		intent.putExtra(H5_TARGET_URL, getIntent().getStringExtra(H5_TARGET_URL));
		UiUtils.startActivity(this, intent);
	}

	public void showBadgeView(int position, int num) {
		BottomNavigationMenuView menuView = (BottomNavigationMenuView) navView.getChildAt(0);
		// menuView has one child per menu item, so positions outside 0..3 are ignored. The badge
		// is bound to the first target only; later calls update the count and the offset (the
		// first call may come before the bar is laid out).
		if (position < menuView.getChildCount()) {
			View itemView = menuView.getChildAt(position); //获取图标
			int itemIconSize = itemView.findViewById(R.id.icon).getWidth();
			// Horizontal badge offset is half the item width minus the icon width minus 10; e.g.
			// item width 200 and icon 48 give 100 - 48 - 10 = 42. Both widths read 0 before
			// layout.
			int gravityOffsetX = itemView.getWidth() / 2 - itemIconSize - 10;
			if (bageView == null) {
				bageView = new QBadgeView(this).bindTarget(itemView);
			}
			bageView.setGravityOffset(gravityOffsetX, 10, false);
			bageView.setBadgeNumber(num);  //设置角标个数
		}
	}


	/**
	 * 查询我的红包，红包领取提示框
	 */
	private void requestRedPocket() {
		// Shows the progress indicator, which both callbacks turn off.
		setProgressShown(true);

		HashMap<String, String> map = new HashMap<>();

		RetrfitUtil.getRetrfitInstance(this).create(API.ApiYeyunGetRedPocketWindow.class).getCall(map)
				.enqueue(new MyRetrfitCallback<YeYunRedPocketWindowRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(YeYunRedPocketWindowRespEntity entity) {
				setProgressShown(false);

				// data holds the number of red pockets waiting to be claimed; the popup appears
				// only when it is above zero, and any earlier popup is dismissed first so at most
				// one is open.
				int size = entity.data;
				if (size > 0) {
					if (popwindow != null) {
						popwindow.dismiss();
					}
					popwindow = new RedPocketInfoPopwindow(getActivity(), new RedPocketInfoPopwindow.RedPocketClickListener() {
						@Override
						public void onClickPop() {
							popwindow.dismiss();
							Intent intent = new Intent(getActivity(), MyRedPocketActivityFromDss.class);
							startActivity(intent);
						}
					});
					// Anchored to the container view at offset 0,0 with no gravity.
					popwindow.showAtLocation((View) findViewById(R.id.container), Gravity.NO_GRAVITY, 0, 0);
				}
			}

			@Override
			public void onApiOrHttpFailure(String message) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), message);
			}
		});
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Any new intent delivered to this activity switches to item 1, the goods tab, through the
		// normal selection listener.
		navView.setSelectedItemId(navView.getMenu().getItem(1).getItemId());
	}

	private void setStausBar() {
		StatusBarUtil.setRootViewFitsSystemWindows(this, false);
		StatusBarUtil.setTranslucentStatus(this);
		// Dark status-bar icons are tried first; when that call returns false, the status bar
		// color 0x55000000 is used instead.
		if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
			StatusBarUtil.setStatusBarColor(this, 0x55000000);
		}
	}

	@Subscribe
	public void onEvent(String eventBusKey) {
		// Keys are checked with separate ifs, not else-if, but each compares against a different
		// string, so at most one branch runs.
		if (eventBusKey.equals("event_exit")) {
			finish();
		}
		if (eventBusKey.equals(SELECT_TAB)) {
			// The pager and mPos are set before setSelectedItemId(3); when the listener then runs,
			// mPos is already 3, so onFragmentSelected is not called a second time.
			mViewPager.setCurrentItem(3,false);
			if (tab4Fragment != null && mPos != 3) {
				tab4Fragment.onFragmentSelected();
			}
			mPos = 3;
			navView.setSelectedItemId(3);
			hideOrderDoubleBtn();
		}
		if (eventBusKey.equals(EVENT_REFRESH_CORT_COUNT_DSD)) {// 刷新购物车数量
			refreshShopcartNum();
		}
		if (eventBusKey.equals(SHOPPING)) {// 切到订货
			mViewPager.setCurrentItem(1,false);
			navView.setSelectedItemId(1);
			hideOrderDoubleBtn();
		}
		if (eventBusKey.equals(SHOPPING_CART)) {   // 切到购物车
			mViewPager.setCurrentItem(2,false);
			navView.setSelectedItemId(2);
		}
	}


	/**
	 * Sums the amount of every cart entry for this customer and shows the total on the cart tab
	 * badge; e.g. amounts "2" and "3" give a badge of 5.
	 */
	private void refreshShopcartNum() {
		Map<String, String> map = new HashMap<>();
		map.put("customerId", AppContext.getInstance().getColaNum());

		RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdShopcartGoodsList.class)
				.getCall(map).enqueue(new MyCleanRetrfitCallback<DsdCartListRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(DsdCartListRespEntity entity) {
				setProgressShown(false);
				// Any code other than "0" shows the server message and leaves the badge unchanged.
				if (!TextUtils.equals(entity.code, "0")) {
					UiUtils.showCrouton(getActivity(), entity.message);
					return;
				}

				int totalNum = 0;
				for (int i = 0; i < entity.data.size(); i++) {
					// Each amount is parsed as a decimal integer string.
					totalNum = totalNum + Integer.parseInt(entity.data.get(i).amount);
				}
				showBadgeView(2, totalNum);
			}

			@Override
			public void onApiOrHttpFailure(String message) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, message);
			}
		});
	}


	@Subscribe
	public void onEvent(final TabControlEvent event) {
		// 延时切换底部导航
		new Handler().postDelayed(new Runnable() {
			public void run() {
				navView.setSelectedItemId(navView.getMenu().getItem(event.whitchTab).getItemId());
			}
		}, 500);
	}


	@Override
	public void onBackPressed() {
		// Pending resets are removed first, so an exiting second press leaves no stray message,
		// and a first press starts a fresh 1500 ms window.
		mCancelExitHandler.removeMessages(MSG_EXIT);
		if (mToExitYcard) {
			super.onBackPressed();
			// On exit the photo directory is deleted, then the process is ended with System.exit.
			UiUtils.deletePhotoDirectory(this);
			System.exit(0);
		} else {
			mToExitYcard = true;
			mCancelExitHandler.sendEmptyMessageDelayed(MSG_EXIT, 1500);

			if (mExitToast == null) {
				// The toast is created once and reused, so repeated first presses show the same
				// toast.
				mExitToast = Toast.makeText(this, R.string.press_back_to_exit, Toast.LENGTH_SHORT);
			}
			mExitToast.show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registrations in onCreate and onStart.
		EventBus.getDefault().unregister(this);
		unregisterReceiver(myReceiver);

	}

	/**
	 * Loads the animation synchronously from the asset path in the enum value and returns a new
	 * drawable on each call, which is how handlePlayLottieAnimation resets icons.
	 */
	public LottieDrawable getLottieDrawable(LottieAnimation lottieAnimation, BottomNavigationView bottomNavigationView) {
		LottieDrawable lottieDrawable = new LottieDrawable();
		LottieResult<LottieComposition> result = LottieCompositionFactory.fromAssetSync(this, lottieAnimation.value);
		// The navigation view is the drawable's callback, so the view redraws while the animation
		// plays.
		lottieDrawable.setCallback(bottomNavigationView);
		lottieDrawable.setComposition(result.getValue());
		return lottieDrawable;
	}

	public List<LottieAnimation> getLottieAnimationList() {
		return mNavigationAnimationList;
	}

	/*  开屏轮播逻辑  */
	List<BaPingEntity.DataBean.AdEntity> otherList = new ArrayList<>();
	/**
	 * Filled by requestFullScreen; giftList is copied again for the coupon stage whenever a later
	 * stage's callback reaches it.
	 */
	List<BaPingEntity.DataBean.Other> agreementList = new ArrayList<>();
	List<BaPingEntity.DataBean.Gift> giftList = new ArrayList<>();
	List<BaPingEntity.DataBean.SmallAd> ggList = new ArrayList<>();

	/**
	 * otherList的轮播索引 : 从0到length-1
	 */
	int otherListCurrentPos = -1;
	/**
	 * 签署的协议的轮播索引 : 从0到length-1
	 */
	int agrmtListCurrentPos = -1;
	/**
	 * 是否显示协议签署页标识
	 */
	boolean isShowSignPage = true;
	/**
	 * Sign page URL; isShowSignPage is true exactly when this is non-empty.
	 */
	private String signUrl;


	/**
	 * Adds an AdFragment for otherList at otherListCurrentPos; its close callback removes it and
	 * either shows the next ad or moves on to the following stage.
	 */
	private void showListAdInTurn() {
		frBapingContainer.setVisibility(View.VISIBLE);
		AdFragment targetFrg = new AdFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("entity", otherList.get(otherListCurrentPos));
		targetFrg.setArguments(bundle);
		FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
		beginTransaction.add(R.id.fr_baping_layout, targetFrg);
		// commitAllowingStateLoss lets the commit go through when the network callback arrives
		// after the activity state has been saved.
		beginTransaction.commitAllowingStateLoss();
		targetFrg.setCallBack(new AdFragment.CallBack() {
			@Override
			public void hindFragment() {
				// The isAdded check ignores a close callback that arrives after the fragment is no
				// longer added.
				if (targetFrg.isAdded()) {
					frBapingContainer.setClickable(false);
					frBapingContainer.setFocusable(false);
					FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
					beginTransaction.remove(targetFrg);
					beginTransaction.commitAllowingStateLoss();
					//当前显示的是最后一张广告
					if (otherList.size() - otherListCurrentPos <= 1) {
						if (agreementList.size() != 0) {
							showAgrmtListAdInTurn();
						} else if (isShowRegCoupon) {
							ArrayList<BaPingEntity.DataBean.Gift> tempList = new ArrayList<>(giftList);
							registCoupon(tempList);
						} else if (isShowSignPage) {
							showSignPage();
						} else if (ggList != null && ggList.size() != 0) {
							showSmallAds(ggList);
						} else {
							frBapingContainer.setVisibility(View.GONE);
							requestRedPocket();
						}
					} else {
						otherListCurrentPos++;
						showListAdInTurn();
					}
				}
			}
		});
	}

	/**
	 * Shows agreement entries one at a time in ContractAdFragment, in the same way as the ad list;
	 * after the last entry it continues with coupons, the sign page or small ads.
	 */
	private void showAgrmtListAdInTurn() {
		frBapingContainer.setVisibility(View.VISIBLE);
		ContractAdFragment targetFrg = new ContractAdFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("entity", agreementList.get(agrmtListCurrentPos));
		targetFrg.setArguments(bundle);
		FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
		beginTransaction.add(R.id.fr_baping_layout, targetFrg);
		beginTransaction.commitAllowingStateLoss();
		targetFrg.setCallBack(new ContractAdFragment.CallBack() {
			@Override
			public void hindFragment() {
				if (targetFrg.isAdded()) {
					frBapingContainer.setClickable(false);
					frBapingContainer.setFocusable(false);
					FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
					beginTransaction.remove(targetFrg);
					beginTransaction.commitAllowingStateLoss();
					//当前显示的是最后一张广告
					if (agreementList.size() - agrmtListCurrentPos <= 1) {
						if (isShowRegCoupon) {
							ArrayList<BaPingEntity.DataBean.Gift> tempList = new ArrayList<>(giftList);
							registCoupon(tempList);
						} else if (isShowSignPage) {
							showSignPage();
						} else if (ggList != null && ggList.size() != 0) {
							showSmallAds(ggList);
						} else {
							frBapingContainer.setVisibility(View.GONE);
							requestRedPocket();
						}
					} else {
						agrmtListCurrentPos++;
						showAgrmtListAdInTurn();
					}
				}
			}
		});
	}

	/**
	 * The parameter and local couponF shadow the fields of the same names, so this shows the list
	 * it is passed; after closing it continues with the sign page, small ads or the chain's end.
	 */
	private void registCoupon(ArrayList<BaPingEntity.DataBean.Gift> giftList) {
		frBapingContainer.setVisibility(View.VISIBLE);
		CouponViewFragment couponF = new CouponViewFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("coupon_url", giftList);
		couponF.setArguments(bundle);
		FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
		beginTransaction.add(R.id.fr_baping_layout, couponF);
		beginTransaction.commitAllowingStateLoss();
		couponF.setCallBack(new CouponViewFragment.CallBack() {
			@Override
			public void hindFragment() {
				if (couponF.isAdded()) {

					frBapingContainer.setClickable(false);
					frBapingContainer.setFocusable(false);
					FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
					beginTransaction.remove(couponF);
					beginTransaction.commitAllowingStateLoss();
					if (isShowSignPage) {
						showSignPage();
					} else if (ggList != null && ggList.size() != 0) {
						showSmallAds(ggList);
					} else {
						frBapingContainer.setVisibility(View.GONE);
						requestRedPocket();
					}

				}
			}
		});
	}

	private void showSignPage() {
		frBapingContainer.setVisibility(View.VISIBLE);
		WebViewFragment webF = new WebViewFragment();
		Bundle bundle = new Bundle();
		bundle.putString("WebViewFragment_WEB_URL", signUrl);
		webF.setArguments(bundle);
		FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
		// Uses replace rather than add, so any fragment still in the overlay container is removed
		// as well.
		beginTransaction.replace(R.id.fr_baping_layout, webF);
		beginTransaction.commitAllowingStateLoss();
		webF.setCallBack(new WebViewFragment.CallBack() {
			@Override
			public void hindFragment() {

				if (webF.isAdded()) {

					frBapingContainer.setClickable(false);
					frBapingContainer.setFocusable(false);
					FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
					beginTransaction.remove(webF);
					beginTransaction.commitAllowingStateLoss();

					if (ggList != null && ggList.size() != 0) {
						showSmallAds(ggList);
					} else {
						frBapingContainer.setVisibility(View.GONE);
						requestRedPocket();
					}

				}
			}
		});
	}

	/**
	 * Passes the whole small-ad list to one CarouselFragment; it is the last stage, so closing
	 * always hides the overlay and requests red pockets.
	 */
	private void showSmallAds(List<BaPingEntity.DataBean.SmallAd> ggList) {
		frBapingContainer.setVisibility(View.VISIBLE);
		CarouselFragment targetFrg = new CarouselFragment();
		Bundle bundle = new Bundle();
		// The cast works because the callers pass ggList, which is an ArrayList.
		bundle.putSerializable("entity", (Serializable) ggList);
		targetFrg.setArguments(bundle);
		FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
		beginTransaction.add(R.id.fr_baping_layout, targetFrg);
		beginTransaction.commitAllowingStateLoss();
		targetFrg.setCallBack(new CarouselFragment.CallBack() {
			@Override
			public void hindFragment() {
				if (targetFrg.isAdded()) {
					frBapingContainer.setClickable(false);
					frBapingContainer.setFocusable(false);
					FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
					beginTransaction.remove(targetFrg);
					beginTransaction.commitAllowingStateLoss();
				}

				// These steps sit outside the isAdded check, so the chain ends even if the
				// fragment was already removed.
				frBapingContainer.setVisibility(View.GONE);
				requestRedPocket();
			}
		});


	}

	/**
	 * Prevents stacking consumer-order reminders; set before the dialog opens and cleared in its
	 * dismiss callback.
	 */
	public boolean tipKlhOrderIsShowing =false; //提示框正在显示

	/**
	 * Handles in-app broadcasts by their "msg_A" extra: "AAA" refreshes the order list and may
	 * show a reminder, and "BBB" shows an order popup.
	 */
	private class MyReceiver extends BroadcastReceiver {
		List<String> idList = new ArrayList<>();

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			String msg = bundle.getString("msg_A");
			//新单刷新操作
			if(TextUtils.equals(msg,"AAA")) {
				// Asks order list subscribers to reload before deciding whether to show a
				// reminder.
				EventBus.getDefault().post("list_refresh");
				// The reminder is skipped when today's date equals the stored
				// CURRENT_DATE_KLH_CONSUMER value or a reminder is already open.
				if(!TextUtils.equals(DateUtils.getDateTime2(System.currentTimeMillis()), PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.CURRENT_DATE_KLH_CONSUMER, "")) && !tipKlhOrderIsShowing) {
					tipKlhOrderIsShowing = true;
					// 当天未选择暂不提醒时，弹框提醒有新的消费者订单
					UiUtils.showDialogTwoBtnCallBackWithDismissCallback(getActivity(), "提醒", "您有新的消费者订单，快来抢单吧！", "去抢单", "暂不提醒", new UiUtils.UiUtilsTwoBtnCallbackWithDismiss() {
						@Override
						public void leftClickListener() {
							//存本地当天日期，当天不再提醒
							PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.CURRENT_DATE_KLH_CONSUMER, DateUtils.getDateTime2(System.currentTimeMillis()));
						}

						@Override
						public void rightClickListener() {
							// Switches to tab 0 through onEvent(TabControlEvent), which applies a
							// 500 ms delay.
							EventBus.getDefault().post(new TabControlEvent(0, ""));
						}

						@Override
						public void onDismiss() {
							tipKlhOrderIsShowing=false;
						}
					});
				}
				return;
			}

			if(TextUtils.equals(msg,"BBB")) {
				String popup = bundle.getString("popup");
				// Popup data arrives as JSON; when it cannot be parsed into a bean, the broadcast
				// is ignored.
				JpushExtraBean.PopupBean popupBean = JsonUtil.fromJson(popup, JpushExtraBean.PopupBean.class);
				if(popupBean == null){
					return;
				}
				Log.i("isExsitMianActivity", "show");
				final String id = bundle.getString("id");
				boolean flag = false;//不显示
				// idList holds the ids whose popup is open; an id already present is skipped, so
				// the same order never shows two popups at once.
				if (idList.size() == 0) {//第一次直接添加 并且显示
					idList.add(id);
					flag = true;
				} else {//队列不存在则添加进来 并且显示
					if (!idList.contains(id)) {
						idList.add(id);
						flag = true;
					}
				}

				if (!flag)
					return;

				// Uses a transparent themed context, and show() runs before setContentView on its
				// window so the custom layout replaces the default AlertDialog content.
				final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
				dialog.show();
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);

				Window window = dialog.getWindow();
				//设置弹出的布局
				window.setContentView(R.layout.alert_order_hasten_dialog); //为弹出框定义一个布局

				Button btn_sure = (Button) dialog.findViewById(R.id.btn_sure);
				TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
				final TextView tv_order_no = (TextView) dialog.findViewById(R.id.tv_order_no);
				TextView tv_reciever_name = (TextView) dialog.findViewById(R.id.tv_reciever_name);
				TextView tv_reciever_addr = (TextView) dialog.findViewById(R.id.tv_reciever_addr);

				tv_content.setText(popupBean.message);
				tv_order_no.setText(popupBean.orderCode);
				tv_reciever_name.setText("收件人：" + popupBean.postName);
				tv_reciever_addr.setText("收货地址：" + popupBean.postAddress);
				tv_order_no.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Tapping the order number copies it to the clipboard.
						ClipboardUtil.copy(getActivity(), tv_order_no.getText().toString());
					}
				});
				btn_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});


				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						// Removing the id on dismiss lets the same id show a popup again in a
						// later broadcast.
						idList.remove(id);
					}
				});
			}
		}
	}
}
