/*
 * Shows the order lists in five panels (business, ODP, consumer, platform and DTC orders). Each
 * panel has a RadioGroup of status tabs, a ViewPager of list fragments and a red underline that
 * slides under the checked tab. Action-bar handlers post String events on the default EventBus.
 * This fragment registers itself in onCreate, so its own onEvent receives them, changes which
 * panel layout is visible and stores the panel key in strsjhs. That key is shared state:
 * onCheckedChanged, onPageSelected and the print button read it to pick their pager, underline and
 * print extras. Tab checks and page selections call into each other, and order counts from two
 * Retrofit requests rewrite tab labels and badges.
 */
package com.veltanex.leyou_odp.feas.fragment.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseFragmentActivity;
import com.veltanex.leyou_odp.feas.activity.OrderPrintActivity;
import com.veltanex.leyou_odp.feas.dtc.DtcWaitingListFragment;
import com.veltanex.leyou_odp.feas.fragment.BaseFragment;
import com.veltanex.leyou_odp.feas.fragment.BaseHttpFragment;
import com.veltanex.leyou_odp.feas.fragment.CompletedFragment;
import com.veltanex.leyou_odp.feas.fragment.InDeliveryFragment;
import com.veltanex.leyou_odp.feas.fragment.KlhOrderListFragment;
import com.veltanex.leyou_odp.feas.fragment.OdpDqrListFragment;
import com.veltanex.leyou_odp.feas.fragment.OdpLsddListFragment;
import com.veltanex.leyou_odp.feas.fragment.PtddDfhListFragment;
import com.veltanex.leyou_odp.feas.fragment.PtddPszListFragment;
import com.veltanex.leyou_odp.feas.fragment.PtddWaitingListFragment;
import com.veltanex.leyou_odp.feas.fragment.PtddYwcListFragment;
import com.veltanex.leyou_odp.feas.fragment.WaitFhFragment;
import com.veltanex.leyou_odp.feas.fragment.WaitingListFragment;
import com.veltanex.leyou_odp.feas.live.activity.LiveListActivity;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ConsumerOrderReddotRespEntity;
import com.veltanex.leyou_odp.feas.response.PtddOrderNumEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单列表界面
 *
 */
public class TabOrderListFragment extends BaseHttpFragment implements RadioGroup.OnCheckedChangeListener,
		ViewPager.OnPageChangeListener {
	/**
	 * Inflated once and kept for the fragment's lifetime, so a recreated view returns the same
	 * widgets with their checked tabs and pages. The count callbacks also look their badge views
	 * up through it.
	 */
	private View viewRoot;
	/**
	 * oa的RadioGroup控件
	 */
	private RadioGroup rg;
	/**
	 * 待接单的RadioButton控件
	 */
	private RadioButton waitingList;
	/**
	 * 待发货的RadioButton控件
	 */
	private RadioButton waitFh;
	/**
	 * 配送中RadioButton控件
	 */
	private RadioButton inDelivery;
	/**
	 * 已完成RadioButton控件
	 */
	private RadioButton completed;
	/**
	 * 商来商往订单的ViewPager适配器
	 */
	private MyPagerAdapter mPagerAdapter;
	/**
	 * Adapters for the other four panels. Each is created once in initView on the child fragment
	 * manager, and onPageSelected asks the matching one for the fragment at the selected position.
	 */
	private OdpPagerAdapter odpPagerAdapter;
	private SjhsPagerAdapter sjhsPagerAdapter;
	private PtddPagerAdapter ptddPagerAdapter;
	private DtcPagerAdapter dtcPagerAdapter;
	/**
	 * odp的RadioGroup控件
	 */
	private RadioGroup odpRg;
	/**
	 * 当前下单的RadioButton控件
	 */
	private RadioButton odpDqr;
	/**
	 * 历史订单RadioButton控件
	 */
	private RadioButton odpLsdd;
	/**
	 * Two pages, current orders at 0 and history at 1, driven by odpDqr and odpLsdd.
	 */
	private ViewPager odpViewPager;


	/**
	 * Six pages in the order DQD, DPS, PSZ, YWC, YQX, YJS from SjhsPagerAdapter. That order
	 * matches the six klh radio buttons, the page indices used by onEvent and the status mapping
	 * in the print button.
	 */
	private ViewPager sjhsViewPager;

	/**
	 * Four pages; PTDD_TAB_SWITCH_TO_DFH moves it to page 1, the PtddDfhListFragment.
	 */
	private ViewPager ptddViewPager;

	/**
	 * Four pages, each a DtcWaitingListFragment built with a different status number.
	 */
	private ViewPager dtcViewPager;
	/**
	 * ViewPager控件
	 */
	private ViewPager mViewPager;
	/**
	 * Made visible by actionBarBusinessPressed and INVISIBLE by the other four action-bar
	 * handlers, so it appears together with the business panel.
	 */
	private ImageView ivOrderPrint;
	/**
	 * 标识是商来商往订单还是可乐拉拉订单
	 */
	private boolean isShowBusinessOrder = true;
	/**
	 * 标识是商来商往订单还是可乐拉拉订单的字符串
	 */
	private String strShowOrder = "shorder";
	/**
	 * 商来商往或者新增可乐拉拉订单布局
	 */
	private LinearLayout businessOrderLayout;
	/**
	 * odp订单布局
	 */
	private LinearLayout odpOrderLayout;
	/**
	 * 可乐拉拉订单布局
	 */
	private RelativeLayout sjhsOrderLayout;
	/**
	 * 可乐拉拉订单类型RadioGroup
	 */
	private RadioGroup sjhsrg;
	/**
	 * 可乐拉拉抢单
	 */
	private RadioButton klhGrabing;
	/**
	 * Platform and DTC panels; onEvent toggles their visibility together with the other three
	 * layouts.
	 */
	private LinearLayout ptddLayout;
	private LinearLayout dtcLayout;
	private RadioGroup ptddRg;
	private RadioGroup dtcRg;
	/**
	 * 可乐拉拉待配送
	 */
	private RadioButton klhWaitDelivery;
	/**
	 * 可乐拉拉配送中
	 */
	private RadioButton klhInDelivery;
	/**
	 * 可乐拉拉历史订单
	 */
	private RadioButton klhCompleted;
	/**
	 * 可乐拉拉已取消
	 */
	private RadioButton klhCanceled;
	/**
	 * 可乐拉拉再次分配
	 */
	private RadioButton klhReject;

	/**
	 * Platform status tabs in page order. showPtddtv rewrites the labels of the waiting, wait-fh
	 * and delivery tabs with counts, e.g. "待接单(5)".
	 */
	private RadioButton ptddwaitingList;
	private RadioButton ptddDelivery;
	private RadioButton ptddWaitFh;
	private RadioButton ptddcompleted;
	/**
	 * DTC status tabs; onCheckedChanged maps their ids to dtcViewPager pages 0 to 3.
	 */
	private RadioButton dtcwaitingList;
	private RadioButton dtcDelivery;
	private RadioButton dtcWaitFh;
	private RadioButton dtccompleted;
	/**
	 * 消息按钮右上角小红点
	 */
	private TextView newsnum1;
	private TextView newsnum2;
	private TextView newsnum3;
	private TextView newsnum4;
	/**
	 * 小红线ImageView控件
	 */
	private ImageView mRedlineIV;
	/**
	 * Underlines for the other panels. initView sets each width to SCREEN_WIDTH divided by that
	 * panel's tab count: 2 for ODP, 6 for consumer, 4 for platform and DTC.
	 */
	private ImageView odpRedlineIV;
	private ImageView sjhsRedlineIV;
	private ImageView ptddRedlineIV;
	private ImageView dtcRedlineIV;
	/**
	 * Pixel width read in onCreate, before onCreateView, so initView can size the underlines and
	 * onCheckedChanged can compute offsets from it.
	 */
	private int SCREEN_WIDTH;
	/**
	 * Posting this string makes onEvent reload the consumer counts through requestNetWork.
	 */
	public static final String SHOW_ORDER_NUM_REFRESH = "num_refresh";
	/**
	 * RadioButton选中时小红线移动前的位置
	 */
	private float preX;
	/**
	 * RadioButton选中时小红线移动后的位置
	 */
	private float currentX;
	/**
	 * From/to x offsets for the ODP underline animation; the consumer, platform and DTC panels
	 * have the same pair below. The "to" value of one move becomes the "from" value of the next.
	 */
	private float odpPreX;
	private float odpCurrentX;
	private float sjhspreX;
	private float sjhscurrentX;
	private float ptddpreX;
	private float ptddcurrentX;
	private float dtcpreX;
	private float dtccurrentX;
	/**
	 * Event strings compared with equals in onEvent. onEvent receives every String posted on the
	 * default bus, so each value has to stay distinct from other strings the app posts, such as
	 * "sjhs_order".
	 */
	public static final String SHOW_BUSINESS_ORDER = "TabOrderFragment_showBusinessOrder";
	public static final String SHOW_ODP_ORDER = "TabOrderFragment_showOdpOrder";
	public static final String SHOW_SJHS_ORDER = "TabOrderFragment_showSjhsOrder";
	public static final String SHOW_PTDD = "TabOrderFragment_showPtdd";
	public static final String SHOW_DTC_ORDER = "TabOrderFragment_showDtcOrder";
	/**
	 * Shows the ODP panel with the current-orders tab checked.
	 */
	public static final String SHOW_ODP_DQR = "TabOrderFragmentShowOdpDqr";
	/**
	 * These three open the consumer panel on a given page: PSZ on page 1, DJD on page 0;
	 * SHOW_SJHS_YWC below opens page 3.
	 */
	public static final String SHOW_SJHS_PSZ = "SjhsTabOrderFragmentShowPsz";
	public static final String SHOW_SJHS_DJD = "SjhsTabOrderFragmentShowDjd";
	public static final String SHOW_SJHS_DFH = "SjhsTabOrderFragmentShowDfh";

	/**
	 * Reloads platform counts via requesPtddRedDot without changing the visible panel.
	 */
	public static final String REFRESH_PTDD_REDDOT = "SjhsTabOrderFragmentRefresh_red_dot";
	public static final String SHOW_SJHS_YWC = "SjhsTabOrderFragmentShowYwc";
	/**
	 * Moves the platform pager to its second page without touching panel visibility or strsjhs.
	 */
	public static final String PTDD_TAB_SWITCH_TO_DFH = "PTDD_TAB_SWITCH_TO_DFH";
	/**
	 * Reloads the consumer badge counts via requestNetWork.
	 */
	public static final String REFRESH_SJHS_RODDOT = "TabOrderListFragment_REFRESH_SJHS_RODDOT";

	/**
	 * Key of the panel on screen: "sh", "odp", "sjhs", "ptdd" or "dtc". It starts as "sh" to match
	 * the business panel. Tab, page and print handlers act only on the branch with this key, so it
	 * must be set whenever a different layout is made visible.
	 */
	private String strsjhs = "sh";
    /**
     * Index of the consumer page last recorded as shown, -1 until initView sets it to 0. onEvent
     * reads it in the SHOW_SJHS_DJD branch.
     */
    private int sjhspro = -1;
    /**
     * Written by onCheckedChanged and onPageSelected for the platform panel. The getItem methods
     * of PtddPagerAdapter and DtcPagerAdapter also write it when they are called.
     */
    private int ptddpro = -1;
    /**
     * DTC counterpart, written in onCheckedChanged and onPageSelected. As a field without an
     * initializer it starts at 0.
     */
    private int dtcpro;
	/**
	 * 屏幕高度
	 */
	private int screenHeight;
	/**
	 * 屏幕宽度
	 */
	private int screenWidth;
	private int downX;
	private int downY;
	/**
	 * Checked by the live icon's click listener before it opens LiveListActivity.
	 */
	private boolean clickormove = true;
	/**
	 * Lets the pre-draw listener in initView copy the content height only on the first frame.
	 */
	private boolean hasMeasured = false;

	/**
	 * 根布局content
	 */
	private View content;

	/**
	 * Registers once per fragment instance rather than per view, and onDestroy unregisters. The
	 * isRegistered check matters because EventBus throws when the same subscriber registers twice.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = new DisplayMetrics();
		// SCREEN_WIDTH comes from the window's display; initView separately reads resource metrics
		// into screenWidth.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);// 获得屏幕宽度
		SCREEN_WIDTH = metrics.widthPixels;
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView runs only on the first call. Later calls return the same tree, so listeners and
		// adapters are not attached twice.
		if (viewRoot == null) {
			viewRoot = inflater.inflate(R.layout.fragment_tab_order_list, null);

			initView(viewRoot);
		}
		// The role check runs on every call, so a DSD role stored after the first inflation still
		// hides the title bar.
		if (TextUtils.equals("DSD", PreferenceSettings.getSettingString(getActivity(),
				PreferenceSettings.SettingsField.APP_ROLE, ""))) {
			viewRoot.findViewById(R.id.title_bar_order_list).setVisibility(View.GONE);
		}
		// The DTC entry in the action bar is shown only when AppContext reports the new DSD mode,
		// and hidden otherwise.
		if (AppContext.getInstance().getIsNewDsd()) {
			viewRoot.findViewById(R.id.action_bar_order_list_dtc).setVisibility(View.VISIBLE);
		} else {
			viewRoot.findViewById(R.id.action_bar_order_list_dtc).setVisibility(View.GONE);
		}
		return viewRoot;
	}

	@Override
	public void onResume() {
		super.onResume();

		List<String> strList = new ArrayList<>();
		strList.add("可乐GO订单");
		strList.add("消费者订单");
		strList.add("平台订单");
		boolean isKlg = strList.contains("可乐GO订单");
		boolean isxfz = strList.contains("消费者订单");
		boolean ispt = strList.contains("平台订单");
		// In the DSD role each resume forces the platform panel and sets strsjhs to "ptdd", so
		// tab, page and print handling follow the platform pager.
		if (TextUtils.equals("DSD", PreferenceSettings.getSettingString(getActivity(),
				PreferenceSettings.SettingsField.APP_ROLE, ""))) {
			viewRoot.findViewById(R.id.title_bar_order_list).setVisibility(View.GONE);
			businessOrderLayout.setVisibility(View.GONE);
			odpOrderLayout.setVisibility(View.GONE);
			sjhsOrderLayout.setVisibility(View.GONE);
			ptddLayout.setVisibility(View.VISIBLE);
			strsjhs = "ptdd";

		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		((BaseFragmentActivity) getActivity()).hideRightActionBar();
		((BaseFragmentActivity) getActivity()).setActionBarBg();
		// The DSD role hides the order toggle and uses a plain title. Otherwise the SJHS_ORDER and
		// PTDD settings, each compared with "1", pick one of four button sets. For example,
		// SJHS_ORDER "1" with PTDD "" leads to showOrderlistBtn(strShowOrder).
		if (TextUtils.equals("DSD", PreferenceSettings.getSettingString(getActivity(),
				PreferenceSettings.SettingsField.APP_ROLE, ""))) {
			((BaseFragmentActivity) getActivity()).hideOrderDoubleBtn();
			((BaseFragmentActivity) getActivity()).setActionBarTitle(R.string.title_tab2);

		} else {
			((BaseFragmentActivity) getActivity()).showOrderDoubleBtn();
			if (TextUtils.equals("1",
					PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SJHS_ORDER, ""))) {
				if (TextUtils.equals("1",
						PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PTDD, ""))) {
					showOrderlistAndPtddBtn(strShowOrder);
				} else {
					showOrderlistBtn(strShowOrder);
				}
			} else {
				if (TextUtils.equals("1",
						PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PTDD, ""))) {
					showOrderDoubleAndPtddBtn(strShowOrder);
				} else {
					showOrderDoubleBtn(isShowBusinessOrder);
				}
			}
		}
		// When this setting is "1", the consumer panel is opened after the action bar is set up,
		// by tapping its button in code.
		if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(),
				PreferenceSettings.SettingsField.KLH_DQD_ORDER_IS_HAVE, ""))) {
			switchToConsumerOrders();
		}
		((BaseFragmentActivity) getActivity()).hideQRcode();
	}

	/**
	 * 切换到消费者订单
	 */
	private void switchToConsumerOrders() {
		// Goes through the action-bar view's click listener instead of switching panels here.
		// getView() is non-null because the only caller is onViewCreated, which runs after
		// onCreateView has returned the view.
		TextView sjhs = (TextView) getView().findViewById(R.id.action_bar_order_list_sjhs);
		sjhs.performClick();
	}

	/**
	 * Every String on the default bus arrives here, on the posting thread, since no thread mode is
	 * given. The checks are independent ifs, so a message matching none does nothing. The fragment
	 * stays registered until onDestroy, and the isAdded and getActivity checks keep late events
	 * from touching views once it is detached.
	 */
	@Subscribe
	public void onEvent(String message) {

		if (message.equals(SHOW_ORDER_NUM_REFRESH))
			requestNetWork(false);
		// Each panel branch shows one layout, hides the others, then sets strsjhs so later tab and
		// page callbacks drive that panel's pager and underline.
		if (message.equals(SHOW_BUSINESS_ORDER) && isAdded() && getActivity() != null) {
			businessOrderLayout.setVisibility(View.VISIBLE);
			odpOrderLayout.setVisibility(View.GONE);
			sjhsOrderLayout.setVisibility(View.GONE);
			ptddLayout.setVisibility(View.GONE);
			dtcLayout.setVisibility(View.GONE);
			strsjhs = "sh";
		}
		if (message.equals(SHOW_ODP_ORDER) && isAdded() && getActivity() != null) {
			businessOrderLayout.setVisibility(View.GONE);
			odpOrderLayout.setVisibility(View.VISIBLE);
			sjhsOrderLayout.setVisibility(View.GONE);
			ptddLayout.setVisibility(View.GONE);
			dtcLayout.setVisibility(View.GONE);
			strsjhs = "odp";
		}
		if (message.equals(SHOW_SJHS_ORDER) && isAdded() && getActivity() != null) {
			businessOrderLayout.setVisibility(View.GONE);
			odpOrderLayout.setVisibility(View.GONE);
			sjhsOrderLayout.setVisibility(View.VISIBLE);
			ptddLayout.setVisibility(View.GONE);
			dtcLayout.setVisibility(View.GONE);
			strsjhs = "sjhs";
		}
		if (message.equals(SHOW_PTDD) && isAdded() && getActivity() != null) {
			businessOrderLayout.setVisibility(View.GONE);
			odpOrderLayout.setVisibility(View.GONE);
			sjhsOrderLayout.setVisibility(View.GONE);
			ptddLayout.setVisibility(View.VISIBLE);
			dtcLayout.setVisibility(View.GONE);
			strsjhs = "ptdd";
		}
		// This is the only branch that makes dtcLayout visible; the branches that show another
		// panel hide it again.
		if (message.equals(SHOW_DTC_ORDER) && isAdded() && getActivity() != null) {
			businessOrderLayout.setVisibility(View.GONE);
			odpOrderLayout.setVisibility(View.GONE);
			sjhsOrderLayout.setVisibility(View.GONE);
			ptddLayout.setVisibility(View.GONE);
			dtcLayout.setVisibility(View.VISIBLE);
			strsjhs = "dtc";
		}
		if (message.equals(REFRESH_PTDD_REDDOT) && isAdded() && getActivity() != null) {
			requesPtddRedDot(false);

		}

		// Checking odpDqr runs onCheckedChanged, which moves odpViewPager to page 0.
		if (message.equals(SHOW_ODP_DQR) && isAdded() && getActivity() != null) {
			businessOrderLayout.setVisibility(View.GONE);
			sjhsOrderLayout.setVisibility(View.GONE);
			odpOrderLayout.setVisibility(View.VISIBLE);
			odpDqr.setChecked(true);
			strsjhs = "odp";
		}
		// If klhGrabing was not already checked, checking it runs onCheckedChanged, which selects
		// page 0; the pager then jumps to page 3. strsjhs is assigned last, so both callbacks
		// still see the previous panel key.
		if (message.equals(SHOW_SJHS_YWC) && isAdded() && getActivity() != null) {
			businessOrderLayout.setVisibility(View.GONE);
			odpOrderLayout.setVisibility(View.GONE);
			sjhsOrderLayout.setVisibility(View.VISIBLE);
			ptddLayout.setVisibility(View.GONE);
			dtcLayout.setVisibility(View.GONE);
			klhGrabing.setChecked(true);
			// Page 3 of the consumer pager is the "YWC" list in SjhsPagerAdapter.
			sjhsViewPager.setCurrentItem(3);
			strsjhs = "sjhs";

		}
		if (message.equals(SHOW_SJHS_PSZ) && isAdded() && getActivity() != null) {
			businessOrderLayout.setVisibility(View.GONE);
			odpOrderLayout.setVisibility(View.GONE);
			sjhsOrderLayout.setVisibility(View.VISIBLE);
			ptddLayout.setVisibility(View.GONE);
			dtcLayout.setVisibility(View.GONE);
			klhGrabing.setChecked(true);
			// Page 1 is the DPS list in SjhsPagerAdapter.
			sjhsViewPager.setCurrentItem(1);
			strsjhs = "sjhs";

		}
		if (message.equals(SHOW_SJHS_DJD) && isAdded() && getActivity() != null) {
			businessOrderLayout.setVisibility(View.GONE);
			odpOrderLayout.setVisibility(View.GONE);
			sjhsOrderLayout.setVisibility(View.VISIBLE);
			ptddLayout.setVisibility(View.GONE);
			dtcLayout.setVisibility(View.GONE);
			klhGrabing.setChecked(true);
			// Page 0 is the DQD list.
			sjhsViewPager.setCurrentItem(0);
			strsjhs = "sjhs";
			// sjhspro is 0 only when the first consumer-order page is shown. The extra
			// "sjhs_order" post covers the case where setCurrentItem(0) does not change page, so
			// onPageSelected never fires to refresh it.
			if (sjhspro == 0) {
				EventBus.getDefault().post("sjhs_order");
			}

		}
		if (message.equals(REFRESH_SJHS_RODDOT) && isAdded() && getActivity() != null) {
			requestNetWork(true);
		}
		if (message.equals(PTDD_TAB_SWITCH_TO_DFH) && isAdded() && getActivity() != null) {
			// Page 1 of the platform pager holds PtddDfhListFragment; if that page is already
			// current, nothing changes.
			ptddViewPager.setCurrentItem(1);
		}
	}

	/**
	 * Looks up every widget, sizes the underlines and wires listeners and adapters for the five
	 * panels in turn. For each panel the RadioGroup listener is attached before the first button
	 * is checked and before the pager gets its adapter, so onCheckedChanged can run while the
	 * pager is still empty. Called only from onCreateView, once per fragment instance.
	 */
	private void initView(View view) {

		if (view != null) {
			// content is the window's content view. On the first draw the pre-draw listener
			// replaces the DisplayMetrics height with the view's measured height, and it returns
			// true so drawing goes on.
			content = getActivity().getWindow().findViewById(android.R.id.content);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;

			content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					if (!hasMeasured) {
						screenHeight = content.getMeasuredHeight();
						hasMeasured = true;
					}
					return true;
				}
			});

			ImageView live_icon = view.findViewById(R.id.iv_live_icon);
			live_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickormove) {
						Intent intent = new Intent(getActivity(), LiveListActivity.class);
						getActivity().startActivity(intent);
					}

				}
			});
			// Print icon; its click handler below builds the request extras from the current panel
			// and page.
			ivOrderPrint = (ImageView) view.findViewById(R.id.iv_order_print);

			businessOrderLayout = (LinearLayout) view.findViewById(R.id.bussiness_order_list);
			rg = (RadioGroup) view.findViewById(R.id.tab_rg_menu);
			waitingList = (RadioButton) view.findViewById(R.id.tab_waiting_list);
			waitFh = (RadioButton) view.findViewById(R.id.tab_wait_fh);
			inDelivery = (RadioButton) view.findViewById(R.id.tab_in_delivery);

			completed = (RadioButton) view.findViewById(R.id.tab_completed);
			mViewPager = (ViewPager) view.findViewById(R.id.pager);
			mRedlineIV = (ImageView) view.findViewById(R.id.tab_menu_red_line);
			// 初始化小红线的宽度为屏幕的1/4
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SCREEN_WIDTH / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
			mRedlineIV.setLayoutParams(params);
			mRedlineIV.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));

			rg.setOnCheckedChangeListener(this);
			waitingList.setChecked(true);
			// Pages are child fragments of this fragment, so they are kept and restored with it.
			mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
			mViewPager.setAdapter(mPagerAdapter);
			// Keeping three offscreen pages on each side of four pages keeps all four list
			// fragments alive, so instantiateItem in onPageSelected finds an existing fragment.
			mViewPager.setOffscreenPageLimit(3);
			mViewPager.setCurrentItem(0);
			// 当页面滚动时候,小红线也要水平滚动
			mViewPager.addOnPageChangeListener(this);
			view.findViewById(R.id.action_bar_back).setVisibility(View.GONE);


			// 初始化控件
			odpOrderLayout = (LinearLayout) view.findViewById(R.id.odp_order_list);
			odpRg = (RadioGroup) view.findViewById(R.id.odp_tab_rg_menu);
			odpDqr = (RadioButton) view.findViewById(R.id.order_list_odp_dqr);
			odpLsdd = (RadioButton) view.findViewById(R.id.order_list_odp_lsdd);
			odpViewPager = (ViewPager) view.findViewById(R.id.odp_pager);
			odpRedlineIV = (ImageView) view.findViewById(R.id.odp_tab_menu_red_line);
			// 初始化小红线的宽度为屏幕的1/2
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(SCREEN_WIDTH / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
			odpRedlineIV.setLayoutParams(params1);
			odpRedlineIV.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));

			odpRg.setOnCheckedChangeListener(this);
			odpDqr.setChecked(true);
			odpPagerAdapter = new OdpPagerAdapter(getChildFragmentManager());
			odpViewPager.setAdapter(odpPagerAdapter);
			odpViewPager.setOffscreenPageLimit(2);
			odpViewPager.setCurrentItem(0);
			// 当页面滚动时候,小红线也要水平滚动
			odpViewPager.addOnPageChangeListener(this);

			// 初始化可乐拉拉控件
			sjhsOrderLayout = (RelativeLayout) view.findViewById(R.id.sjhs_order_list);

			sjhsrg = (RadioGroup) view.findViewById(R.id.tab_rg_sjhs);
			// 可乐拉拉类型
			klhGrabing = (RadioButton) view.findViewById(R.id.klh_grabing);
			klhWaitDelivery = (RadioButton) view.findViewById(R.id.klh_wait_delivery);
			klhInDelivery = (RadioButton) view.findViewById(R.id.klh_in_delivery);
			klhCompleted = (RadioButton) view.findViewById(R.id.klh_completed);
			klhCanceled = (RadioButton) view.findViewById(R.id.klh_canceled);
			klhReject = (RadioButton) view.findViewById(R.id.klh_reject);
			newsnum1 = (TextView) view.findViewById(R.id.news_num1);
			newsnum3 = (TextView) view.findViewById(R.id.news_num3);
			newsnum4 = (TextView) view.findViewById(R.id.news_num4);
			sjhsViewPager = (ViewPager) view.findViewById(R.id.sjhs_pager);
			sjhsRedlineIV = (ImageView) view.findViewById(R.id.sjhs_menu_red_line);



			// 初始化小红线的宽度为屏幕的1/6
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(SCREEN_WIDTH / 6, LinearLayout.LayoutParams.WRAP_CONTENT);
			sjhsRedlineIV.setLayoutParams(params2);
			sjhsRedlineIV.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));

			sjhsrg.setOnCheckedChangeListener(this);
			// klhGrabing is the tab for consumer page 0, the DQD list.
			klhGrabing.setChecked(true);

			sjhsPagerAdapter = new SjhsPagerAdapter(getChildFragmentManager());
			sjhsViewPager.setAdapter(sjhsPagerAdapter);
			// A limit of 6 with 6 pages means every consumer page is built at once.
			sjhsViewPager.setOffscreenPageLimit(6);
			sjhsViewPager.setCurrentItem(0);
			// The first consumer page is recorded as shown without waiting for a selection callback.
			sjhspro = 0;
			// 当页面滚动时候,小红线也要水平滚动
			sjhsViewPager.addOnPageChangeListener(this);

			// 初始化网批平台控件
			ptddLayout = (LinearLayout) view.findViewById(R.id.ptdd_list);
			ptddRg = (RadioGroup) view.findViewById(R.id.tab_rg_ptdd);
			ptddwaitingList = (RadioButton) view.findViewById(R.id.ptdd_waiting_list);
			ptddDelivery = (RadioButton) view.findViewById(R.id.ptdd_in_delivery);
			ptddWaitFh = (RadioButton) view.findViewById(R.id.ptdd_wait_fh);
			ptddcompleted = (RadioButton) view.findViewById(R.id.ptdd_completed);
			ptddViewPager = (ViewPager) view.findViewById(R.id.ptdd_pager);
			ptddRedlineIV = (ImageView) view.findViewById(R.id.ptdd_menu_red_line);
			// 初始化小红线的宽度为屏幕的1/4
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(SCREEN_WIDTH / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
			ptddRedlineIV.setLayoutParams(params3);
			ptddRedlineIV.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));

			ptddRg.setOnCheckedChangeListener(this);
			ptddwaitingList.setChecked(true);
			ptddPagerAdapter = new PtddPagerAdapter(getChildFragmentManager());
			ptddViewPager.setAdapter(ptddPagerAdapter);
			ptddViewPager.setOffscreenPageLimit(3);
			ptddViewPager.setCurrentItem(0);
			// Like sjhspro above, the first page is recorded at once rather than through a page
			// callback.
			ptddpro = 0;
			// 当页面滚动时候,小红线也要水平滚动
			ptddViewPager.addOnPageChangeListener(this);

			// 初始化电商到客控件
			dtcLayout = (LinearLayout) view.findViewById(R.id.dtc_list);
			dtcRg = (RadioGroup) view.findViewById(R.id.tab_rg_dtc);
			dtcwaitingList = (RadioButton) view.findViewById(R.id.dtc_waiting_list);
			dtcDelivery = (RadioButton) view.findViewById(R.id.dtc_in_delivery);
			dtcWaitFh = (RadioButton) view.findViewById(R.id.dtc_wait_fh);
			dtccompleted = (RadioButton) view.findViewById(R.id.dtc_completed);
			dtcViewPager = (ViewPager) view.findViewById(R.id.dtc_pager);
			dtcRedlineIV = (ImageView) view.findViewById(R.id.dtc_menu_red_line);
			// 初始化小红线的宽度为屏幕的1/4
			LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(SCREEN_WIDTH / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
			dtcRedlineIV.setLayoutParams(params4);
			dtcRedlineIV.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));

			dtcRg.setOnCheckedChangeListener(this);
			dtcwaitingList.setChecked(true);
			dtcPagerAdapter = new DtcPagerAdapter(getChildFragmentManager());
			dtcViewPager.setAdapter(dtcPagerAdapter);
			dtcViewPager.setOffscreenPageLimit(3);
			dtcViewPager.setCurrentItem(0);
			// 当页面滚动时候,小红线也要水平滚动
			dtcViewPager.addOnPageChangeListener(this);

			view.findViewById(R.id.action_bar_back).setVisibility(View.GONE);
			// Builds the print request from strsjhs and the visible page. ORDER_TYPE depends on
			// the panel: COLA for "sh", PLAT for "ptdd", HAO_SHUI for "sjhs". ORDER_STATUS depends
			// on the page index, with 0 to 3 giving DJD, DFH, PSZ and YWC. For example, the
			// consumer panel on page 3 sends HAO_SHUI with YWC. Any other key shows a crouton and
			// still starts the activity without extras.
			ivOrderPrint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), OrderPrintActivity.class);
					if (!TextUtils.isEmpty(strsjhs)) {
						switch (strsjhs) {
							case "sh":
								// Both role branches put the same order type.
								if ("DSD".equals(PreferenceSettings.getSettingString(getActivity(),
										PreferenceSettings.SettingsField.APP_ROLE, ""))) {
									intent.putExtra("OrderPrintActivity_ORDER_TYPE",
											"OrderPrintActivity_ORDER_TYPE_COLA");
								} else {
									intent.putExtra("OrderPrintActivity_ORDER_TYPE",
											"OrderPrintActivity_ORDER_TYPE_COLA");
								}

								// The business pager has exactly four pages, so every index
								// matches a case.
								switch (mViewPager.getCurrentItem()) {
									case 0:
										intent.putExtra("OrderPrintActivity_ORDER_STATUS", "DJD");
										break;
									case 1:
										intent.putExtra("OrderPrintActivity_ORDER_STATUS", "DFH");
										break;
									case 2:
										intent.putExtra("OrderPrintActivity_ORDER_STATUS", "PSZ");
										break;
									case 3:
										intent.putExtra("OrderPrintActivity_ORDER_STATUS", "YWC");
										break;
								}
								break;
							case "ptdd":
								intent.putExtra("OrderPrintActivity_ORDER_TYPE",
										"OrderPrintActivity_ORDER_PLAT");
								switch (ptddViewPager.getCurrentItem()) {
									case 0:
										intent.putExtra("OrderPrintActivity_ORDER_STATUS", "DJD");
										break;
									case 1:
										intent.putExtra("OrderPrintActivity_ORDER_STATUS", "DFH");
										break;
									case 2:
										intent.putExtra("OrderPrintActivity_ORDER_STATUS", "PSZ");
										break;
									case 3:
										intent.putExtra("OrderPrintActivity_ORDER_STATUS", "YWC");
										break;
									default:
										break;
								}
								break;
							case "sjhs":
								intent.putExtra("OrderPrintActivity_ORDER_TYPE",
										"OrderPrintActivity_ORDER_HAO_SHUI");
								// Consumer pages 4 and 5 match no case, so no status extra is
								// added for them.
								switch (sjhsViewPager.getCurrentItem()) {
									case 0:
										intent.putExtra("OrderPrintActivity_ORDER_STATUS", "DJD");
										break;
									case 1:
										intent.putExtra("OrderPrintActivity_ORDER_STATUS", "DFH");
										break;
									case 2:
										intent.putExtra("OrderPrintActivity_ORDER_STATUS", "PSZ");
										break;
									case 3:
										intent.putExtra("OrderPrintActivity_ORDER_STATUS", "YWC");
										break;
									default:
										break;
								}
								break;
							default:
								UiUtils.showCrouton(getActivity(), "default");
								break;
						}
					}
					startActivity(intent);

				}
			});

		}
	}

	/**
	 * 小红线的移动监听
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// One listener serves all five RadioGroups. It dispatches on the checked id alone, which
		// works because each button id is unique, and ignores unknown ids such as -1 when a group
		// is cleared. For each tab it saves the old x as the start, moves the pager and stores the
		// new x as SCREEN_WIDTH * index / tabs. The arithmetic is done in int before widening to
		// float: 1080 * 2 / 6 gives 360, while 1000 * 1 / 6 truncates to 166.
		switch (checkedId) {
			case R.id.tab_waiting_list:
				preX = currentX;
				mViewPager.setCurrentItem(0);
				currentX = 0f;
				break;
			case R.id.tab_wait_fh:
				preX = currentX;
				mViewPager.setCurrentItem(1);
				currentX = SCREEN_WIDTH * 1 / 4;
				break;
			case R.id.tab_in_delivery:
				preX = currentX;
				mViewPager.setCurrentItem(2);
				currentX = SCREEN_WIDTH * 2 / 4;
				break;
			case R.id.tab_completed:
				preX = currentX;
				mViewPager.setCurrentItem(3);
				currentX = SCREEN_WIDTH * 3 / 4;
				break;
			case R.id.order_list_odp_dqr:
				odpPreX = odpCurrentX;
				odpViewPager.setCurrentItem(0);
				odpCurrentX = 0f;
				break;
			case R.id.order_list_odp_lsdd:
				odpPreX = odpCurrentX;
				odpViewPager.setCurrentItem(1);
				odpCurrentX = SCREEN_WIDTH * 1 / 2;
				break;
			case R.id.klh_grabing:
				sjhspreX = sjhscurrentX;
                sjhsViewPager.setCurrentItem(0);
                sjhscurrentX = 0f;
                // sjhspro follows the tab, so onEvent's SHOW_SJHS_DJD branch can tell whether page
                // 0 is already shown.
                sjhspro = 0;
				break;
			case R.id.klh_wait_delivery:
				sjhspreX = sjhscurrentX;
                sjhsViewPager.setCurrentItem(1);
                sjhscurrentX = SCREEN_WIDTH * 1 / 6;
                sjhspro = 1;
				break;
			case R.id.klh_in_delivery:
				sjhspreX = sjhscurrentX;
                sjhsViewPager.setCurrentItem(2);
                sjhscurrentX = SCREEN_WIDTH * 2 / 6;
                sjhspro = 2;
				break;
			case R.id.klh_completed:
				sjhspreX = sjhscurrentX;
                sjhsViewPager.setCurrentItem(3);
                sjhscurrentX = SCREEN_WIDTH * 3 / 6;
                sjhspro = 3;
				break;
			case R.id.klh_canceled:
				sjhspreX = sjhscurrentX;
                sjhsViewPager.setCurrentItem(4);
                sjhscurrentX = SCREEN_WIDTH * 4 / 6;
                sjhspro = 4;
				break;
			case R.id.klh_reject:
				sjhspreX = sjhscurrentX;
                sjhsViewPager.setCurrentItem(5);
                sjhscurrentX = SCREEN_WIDTH * 5 / 6;
                sjhspro = 5;
				break;
			case R.id.ptdd_waiting_list:
				ptddpreX = ptddcurrentX;
				ptddViewPager.setCurrentItem(0);
				ptddcurrentX = 0f;
				ptddpro = 0;
				break;
			case R.id.ptdd_wait_fh:
				ptddpreX = ptddcurrentX;
				ptddViewPager.setCurrentItem(1);
				ptddcurrentX = SCREEN_WIDTH * 1 / 4;
                ptddpro = 1;
				break;
			case R.id.ptdd_in_delivery:
				ptddpreX = ptddcurrentX;
				ptddViewPager.setCurrentItem(2);
				ptddcurrentX = SCREEN_WIDTH * 2 / 4;
                ptddpro = 2;
				break;
			case R.id.ptdd_completed:
				ptddpreX = ptddcurrentX;
				ptddViewPager.setCurrentItem(3);
				ptddcurrentX = SCREEN_WIDTH * 3 / 4;
                ptddpro = 3;
				break;
			case R.id.dtc_waiting_list:
				dtcpreX = dtccurrentX;
				dtcViewPager.setCurrentItem(0);
				dtccurrentX = 0f;
                dtcpro = 0;
				break;
			case R.id.dtc_wait_fh:
				dtcpreX = dtccurrentX;
				dtcViewPager.setCurrentItem(1);
				dtccurrentX = SCREEN_WIDTH * 1 / 4;
				dtcpro = 1;
				break;
			case R.id.dtc_in_delivery:
				dtcpreX = dtccurrentX;
				dtcViewPager.setCurrentItem(2);
				dtccurrentX = SCREEN_WIDTH * 2 / 4;
                dtcpro = 2;
				break;
			case R.id.dtc_completed:
				dtcpreX = dtccurrentX;
				dtcViewPager.setCurrentItem(3);
				dtccurrentX = SCREEN_WIDTH * 3 / 4;
                dtcpro = 3;
				break;
			default:
				break;
		}
		// Only the underline of the panel named by strsjhs is animated. The x pair of whichever
		// panel's tab changed is updated in any case.
		if (TextUtils.equals(strsjhs, "sh")) {
			Animation anim = new TranslateAnimation(preX, currentX, 0, 0);
			// setFillAfter keeps the line at currentX after the 300 ms slide. The view itself
			// stays laid out at x 0, and the offset comes from the animation alone.
			anim.setFillAfter(true);
			anim.setDuration(300);
			mRedlineIV.setAnimation(anim);
		}

		if (TextUtils.equals(strsjhs, "odp")) {
			Animation anim1 = new TranslateAnimation(odpPreX, odpCurrentX, 0, 0);
			anim1.setFillAfter(true);
			anim1.setDuration(300);
			odpRedlineIV.setAnimation(anim1);
		}
		if (TextUtils.equals(strsjhs, "sjhs")) {
			Animation anim2 = new TranslateAnimation(sjhspreX, sjhscurrentX, 0, 0);
			anim2.setFillAfter(true);
			anim2.setDuration(300);
			sjhsRedlineIV.setAnimation(anim2);
		}
		if (TextUtils.equals(strsjhs, "ptdd")) {
			Animation anim3 = new TranslateAnimation(ptddpreX, ptddcurrentX, 0, 0);
			anim3.setFillAfter(true);
			anim3.setDuration(300);
			ptddRedlineIV.setAnimation(anim3);
		}
		if (TextUtils.equals(strsjhs, "ptdd")) {
			Animation anim4 = new TranslateAnimation(ptddpreX, ptddcurrentX, 0, 0);
			anim4.setFillAfter(true);
			anim4.setDuration(300);
			ptddRedlineIV.setAnimation(anim4);
		}
		if (TextUtils.equals(strsjhs, "dtc")) {
			Animation anim5 = new TranslateAnimation(dtcpreX, dtccurrentX, 0, 0);
			anim5.setFillAfter(true);
			anim5.setDuration(300);
			dtcRedlineIV.setAnimation(anim5);
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * 页面切换时小红线也水平移动
	 */
	@Override
	public void onPageSelected(int position) {
		// Called when a swipe settles or setCurrentItem changes the page. For the panel named by
		// strsjhs it tells the page fragment it was selected, checks the matching tab and animates
		// the line. Checking the tab re-enters onCheckedChanged, whose setCurrentItem asks for the
		// page that is already current, so control does not come back here. Trace for a business
		// swipe from 0 to 1 at 1080 px: preX becomes 0, onCheckedChanged sets currentX to 270,
		// currentX is set to 270 again, and the line slides from 0 to 270.
		if (TextUtils.equals(strsjhs, "sh")) {
			((BaseFragment) mPagerAdapter.instantiateItem(mViewPager, position)).onFragmentSelected();
			if (position == 0) {
				preX = currentX;
				waitingList.setChecked(true);
				currentX = 0f;
			} else if (position == 1) {
				preX = currentX;
				waitFh.setChecked(true);
				currentX = SCREEN_WIDTH * 1 / 4;
			} else if (position == 2) {
				preX = currentX;
				inDelivery.setChecked(true);
				currentX = SCREEN_WIDTH * 2 / 4;
			} else if (position == 3) {
				preX = currentX;
				completed.setChecked(true);
				currentX = SCREEN_WIDTH * 3 / 4;
			} else if (position == 4) {
				preX = currentX;
				completed.setChecked(true);
				currentX = SCREEN_WIDTH * 4 / 6;
			} else if (position == 5) {
				preX = currentX;
				completed.setChecked(true);
				currentX = SCREEN_WIDTH * 5 / 6;
			}
			Animation anim = new TranslateAnimation(preX, currentX, 0, 0);
			anim.setFillAfter(true);
			anim.setDuration(300);
			mRedlineIV.setAnimation(anim);
		}

		if (TextUtils.equals(strsjhs, "odp")) {
			((BaseFragment) odpPagerAdapter.instantiateItem(odpViewPager, position)).onFragmentSelected();
			if (position == 0) {
				odpPreX = odpCurrentX;
				odpDqr.setChecked(true);
				odpCurrentX = 0f;
			}
			if (position == 1) {
				odpPreX = odpCurrentX;
				odpLsdd.setChecked(true);
				odpCurrentX = SCREEN_WIDTH * 1 / 2;
			}
			Animation anim = new TranslateAnimation(odpPreX, odpCurrentX, 0, 0);
			anim.setFillAfter(true);
			anim.setDuration(300);
			odpRedlineIV.setAnimation(anim);
		}
		if (TextUtils.equals(strsjhs, "sjhs")) {
			// instantiateItem builds the fragment through getItem when the pager holds none, so
			// onFragmentSelected always gets a non-null fragment.
			((BaseFragment) sjhsPagerAdapter.instantiateItem(sjhsViewPager, position)).onFragmentSelected();
			if (position == 0) {
				sjhspreX = sjhscurrentX;
				klhGrabing.setChecked(true);
				sjhscurrentX = 0f;
				sjhspro = 0;
			}
			if (position == 1) {
				sjhspreX = sjhscurrentX;
				klhWaitDelivery.setChecked(true);
				sjhscurrentX = SCREEN_WIDTH * 1 / 6;
				sjhspro = 1;
			}
			if (position == 2) {
				sjhspreX = sjhscurrentX;
				klhInDelivery.setChecked(true);
				sjhscurrentX = SCREEN_WIDTH * 2 / 6;
				sjhspro = 2;
			}
			if (position == 3) {
				sjhspreX = sjhscurrentX;
				klhCompleted.setChecked(true);
				sjhscurrentX = SCREEN_WIDTH * 3 / 6;
				sjhspro = 3;
			}
			if (position == 4) {
				sjhspreX = sjhscurrentX;
				klhCanceled.setChecked(true);
				sjhscurrentX = SCREEN_WIDTH * 4 / 6;
				sjhspro = 3;
			}
			if (position == 5) {
				sjhspreX = sjhscurrentX;
				klhReject.setChecked(true);
				sjhscurrentX = SCREEN_WIDTH * 5 / 6;
				sjhspro = 3;
			}
			Animation anim = new TranslateAnimation(sjhspreX, sjhscurrentX, 0, 0);
			anim.setFillAfter(true);
			anim.setDuration(300);
			sjhsRedlineIV.setAnimation(anim);
		}
		// Same pattern for the platform pager; this branch records pages 0 to 3 in ptddpro as 0,
		// 2, 3 and 4.
		if (TextUtils.equals(strsjhs, "ptdd")) {
			((BaseFragment) ptddPagerAdapter.instantiateItem(ptddViewPager, position)).onFragmentSelected();
			if (position == 0) {
				ptddpreX = ptddcurrentX;
				ptddwaitingList.setChecked(true);
				ptddcurrentX = 0f;
				ptddpro = 0;
			}
			if (position == 1) {
				ptddpreX = ptddcurrentX;
				ptddWaitFh.setChecked(true);
				ptddcurrentX = SCREEN_WIDTH * 1 / 4;
				ptddpro = 2;
			}
			if (position == 2) {
				ptddpreX = ptddcurrentX;
				ptddDelivery.setChecked(true);
				ptddcurrentX = SCREEN_WIDTH * 2 / 4;
				ptddpro = 3;
			}
			if (position == 3) {
				ptddpreX = ptddcurrentX;
				ptddcompleted.setChecked(true);
				ptddcurrentX = SCREEN_WIDTH * 3 / 4;
                ptddpro = 4;
			}
			Animation anim = new TranslateAnimation(ptddpreX, ptddcurrentX, 0, 0);
			anim.setFillAfter(true);
			anim.setDuration(300);
			ptddRedlineIV.setAnimation(anim);
		}
		// Same pattern for the DTC pager, with dtcpro set to 0, 2, 3 or 4 for pages 0 to 3.
		if (TextUtils.equals(strsjhs, "dtc")) {
			((BaseFragment) dtcPagerAdapter.instantiateItem(dtcViewPager, position)).onFragmentSelected();
			if (position == 0) {
				dtcpreX = dtccurrentX;
				dtcwaitingList.setChecked(true);
				dtccurrentX = 0f;
				dtcpro = 0;
			}
			if (position == 1) {
				dtcpreX = dtccurrentX;
				dtcWaitFh.setChecked(true);
				dtccurrentX = SCREEN_WIDTH * 1 / 4;
				dtcpro = 2;
			}
			if (position == 2) {
				dtcpreX = dtccurrentX;
				dtcDelivery.setChecked(true);
				dtccurrentX = SCREEN_WIDTH * 2 / 4;
				dtcpro = 3;
			}
			if (position == 3) {
				dtcpreX = dtccurrentX;
				dtccompleted.setChecked(true);
				dtccurrentX = SCREEN_WIDTH * 3 / 4;
				dtcpro = 4;
			}
			Animation anim = new TranslateAnimation(dtcpreX, dtccurrentX, 0, 0);
			anim.setFillAfter(true);
			anim.setDuration(300);
			dtcRedlineIV.setAnimation(anim);
		}
	}

	@Override
	public void actionBarBusinessPressed() {
		super.actionBarBusinessPressed();
		// With SJHS_ORDER "1" the selection is kept in strShowOrder and the consumer counts are
		// reloaded; otherwise it is kept in isShowBusinessOrder. The posted event reaches this
		// fragment's onEvent synchronously on this thread, so the panel has already switched when
		// the print icon is shown.
		if (TextUtils.equals("1",
				PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SJHS_ORDER, ""))) {
			strShowOrder = "shorder";
			requestNetWork(false);
			EventBus.getDefault().post(SHOW_BUSINESS_ORDER);
		} else {
			isShowBusinessOrder = true;
			EventBus.getDefault().post(SHOW_BUSINESS_ORDER);
		}
		ivOrderPrint.setVisibility(View.VISIBLE);
	}

	@Override
	protected void actionBarOdpPressed() {// 点击actionbar中odp
		super.actionBarOdpPressed();
		// The red-dot view is hidden for ODP, platform and DTC and shown for the consumer panel.
		viewRoot.findViewById(R.id.xiaohongdian).setVisibility(View.GONE);
		if (TextUtils.equals("1",
				PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SJHS_ORDER, ""))) {
			strShowOrder = "odporder";
			requestNetWork(false);
			EventBus.getDefault().post(SHOW_ODP_ORDER);
		} else {
			isShowBusinessOrder = false;
			EventBus.getDefault().post(SHOW_ODP_ORDER);
		}

		// INVISIBLE hides the icon but keeps its space in the layout.
		ivOrderPrint.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void actionBarSjhsPressed() {// 点击actionbar中可乐拉拉
		super.actionBarSjhsPressed();
		strShowOrder = "sjhsorder";
		viewRoot.findViewById(R.id.xiaohongdian).setVisibility(View.VISIBLE);
		// Consumer counts are reloaded every time this panel is picked.
		requestNetWork(false);
		EventBus.getDefault().post(SHOW_SJHS_ORDER);
		ivOrderPrint.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void actionBarPtddPressed() {// 点击actionbar中平台
		super.actionBarPtddPressed();
		strShowOrder = "ptdd";
		// Platform counts are requested before the panel switch is posted.
		requesPtddRedDot(false);
		EventBus.getDefault().post(SHOW_PTDD);
		viewRoot.findViewById(R.id.xiaohongdian).setVisibility(View.GONE);
		ivOrderPrint.setVisibility(View.INVISIBLE);
	}

	@Override
	public void actionBarDtcPressed() {// 点击actionbar中电商到客
		super.actionBarDtcPressed();
		strShowOrder = "dtc";
		// The DTC handler also reloads the platform counts, through requesPtddRedDot.
		requesPtddRedDot(false);
		EventBus.getDefault().post(SHOW_DTC_ORDER);
		viewRoot.findViewById(R.id.xiaohongdian).setVisibility(View.GONE);
		ivOrderPrint.setVisibility(View.INVISIBLE);
	}

	/**
	 * 请求网络，请求成功之后填充订单数量
	 */
	private void requestNetWork(boolean showProgress) {
		// Shows progress, then identifies the distributor by small id under distrPerCode when
		// AppContext has one, or else by cola number under customerId. Both callbacks hide
		// progress.
		setProgressShown(true);
		Map<String, String> stringSs = new HashMap<>();
		if (TextUtils.isEmpty(AppContext.getInstance().getSmallId_IfExsist())) {
			stringSs.put("customerId", AppContext.getInstance().getColaNum());
		} else {
			stringSs.put("distrPerCode", AppContext.getInstance().getSmallId_IfExsist());
		}
		MyRetrfitCallback<ConsumerOrderReddotRespEntity> mMyRetrfitCallback = new MyRetrfitCallback<ConsumerOrderReddotRespEntity>(
				getActivity()) {
			@Override
			public void onApiSuccess(ConsumerOrderReddotRespEntity entity) {
				setProgressShown(false);
				// The six counts go to badges news_num1 to news_num6, in this order.
				showsjhstv(entity.data.dqd, entity.data.dps, entity.data.psz, entity.data.ywc, entity.data.yqx,
						entity.data.yjs);

			}

			@Override
			public void onApiOrHttpFailure(String message) {
				setProgressShown(false);
				// On failure only a crouton is shown; the badges keep their previous values.
				UiUtils.showCrouton(getActivity(), message);

			}
		};

		RetrfitUtil.getRetrfitInstance(getActivity())
				.create(API.ApiConsumerOrderReddot.class).getCall(stringSs).enqueue(mMyRetrfitCallback);
	}

	/**
	 * Asks for platform order counts for the user stored under PLT_USER_ID. A response with code
	 * "0" fills the tab labels; any other code is handed to UiUtils.updateAndLogin with the
	 * response's success flag and message.
	 */
	private void requesPtddRedDot(boolean showProgress) {
		Map<String, String> stringSs1 = new HashMap<>();
		stringSs1.put("userId", PreferenceSettings.getSettingString(getActivity(),
				PreferenceSettings.SettingsField.PLT_USER_ID, ""));
		MyRetrfitCallback<PtddOrderNumEntity> mMyRetrfitCallback1 = new MyRetrfitCallback<PtddOrderNumEntity>(
				getActivity()) {
			@Override
			public void onApiSuccess(PtddOrderNumEntity entity) {
				setProgressShown(false);
				if (TextUtils.equals(entity.code, "0")) {
					// An empty total is passed, so the platform action-bar label is reset to its
					// plain text.
					showPtddtv(entity.data.DJD, entity.data.DFH, entity.data.PSZ, "");
				} else {
					UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
				}
			}

			@Override
			public void onApiOrHttpFailure(String message) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), message);
			}
		};
		RetrfitUtil.getRetrfitInstance(getContext()).create(API.ApiOrderNumEntity.class)
				.getCall(stringSs1).enqueue(mMyRetrfitCallback1);
		// The request is asynchronous, so this normally runs before either callback hides the
		// progress.
		setProgressShown(showProgress);
	}


	/**
	 * Nothing is loaded here. Counts come from requestNetWork and requesPtddRedDot, called from
	 * the action-bar handlers and onEvent.
	 */
	@Override
	protected void getDataFromServer() {

	}

	@Override
	protected void onHttpSuccess(Protocol.ProtocolType type, Object data) {
		super.onHttpSuccess(type, data);

	}


	/**
	 * 订单数量展示-平台
	 */

	protected void showPtddtv(String wfh, String dfh, String dpsz, String cout) {
		// The view is looked up on viewRoot, which is kept after the view is destroyed, so a late
		// callback still reaches the null check on tabNum.
		TextView tabNum = (TextView) viewRoot.findViewById(R.id.action_bar_order_list_ptdd);
		// Each label follows the same rule. A null or empty count gives the plain text, a count
		// over 99 gives "(99+)", 0 gives the plain text, and any other value is appended in
		// brackets: "7" gives "待发货(7)" and "150" gives "待发货(99+)". Padding of 10 dp sideways and 5
		// dp vertically is set only when a count string was given. Integer.parseInt throws
		// NumberFormatException for text that is not a plain integer, and nothing here catches it.
		if (tabNum != null) {
			if (!TextUtils.isEmpty(cout)) {
				if (Integer.parseInt(cout) > 99) {
					tabNum.setText("平台订单(99+)");
				} else if (Integer.parseInt(cout) == 0) {
					tabNum.setText("平台订单");
				} else {
					tabNum.setText("平台订单" + "(" + cout + ")");
				}
				tabNum.setPadding(UiUtils.dip2px(getActivity(), 10), UiUtils.dip2px(getActivity(), 5), UiUtils.dip2px(getActivity(), 10), UiUtils.dip2px(getActivity(), 5));
			} else {
				tabNum.setText("平台订单");
			}
		}
		if (ptddwaitingList != null) {
			if (!TextUtils.isEmpty(wfh)) {
				if (Integer.parseInt(wfh) > 99) {
					ptddwaitingList.setText("待接单(99+)");
				} else if (Integer.parseInt(wfh) == 0) {
					ptddwaitingList.setText("待接单");
				} else {
					ptddwaitingList.setText("待接单" + "(" + wfh + ")");
				}
				ptddwaitingList.setPadding(UiUtils.dip2px(getActivity(), 10), UiUtils.dip2px(getActivity(), 5), UiUtils.dip2px(getActivity(), 10), UiUtils.dip2px(getActivity(), 5));
			} else {
				ptddwaitingList.setText("待接单");
			}
		}
		if (ptddWaitFh != null) {
			if (!TextUtils.isEmpty(dfh)) {
				if (Integer.parseInt(dfh) > 99) {
					ptddWaitFh.setText("待发货(99+)");
				} else if (Integer.parseInt(dfh) == 0) {
					ptddWaitFh.setText("待发货");
				} else {
					ptddWaitFh.setText("待发货" + "(" + dfh + ")");
				}
				ptddWaitFh.setPadding(UiUtils.dip2px(getActivity(), 10), UiUtils.dip2px(getActivity(), 5), UiUtils.dip2px(getActivity(), 10), UiUtils.dip2px(getActivity(), 5));
			} else {
				ptddWaitFh.setText("待发货");
			}
		}
		if (ptddDelivery != null) {
			if (!TextUtils.isEmpty(dpsz)) {
				if (Integer.parseInt(dpsz) > 99) {
					ptddDelivery.setText("配送中(99+)");
				} else if (Integer.parseInt(dpsz) == 0) {
					ptddDelivery.setText("配送中");
				} else {
					ptddDelivery.setText("配送中" + "(" + dpsz + ")");
				}
				ptddDelivery.setPadding(UiUtils.dip2px(getActivity(), 10), UiUtils.dip2px(getActivity(), 5), UiUtils.dip2px(getActivity(), 10), UiUtils.dip2px(getActivity(), 5));
			} else {
				ptddDelivery.setText("配送中");
			}
		}
	}

	/**
	 * 订单数量展示-可乐拉拉
	 */
	protected void showsjhstv(String dqd, String dps, String psz, String ywc,
							  String yqx,
							  String yjs) {

		// Badges are found through viewRoot on each call, which also reaches news_num2, news_num5
		// and news_num6, which have no fields.
		TextView tabNum = (TextView) viewRoot.findViewById(R.id.action_bar_order_list_sjhs);
		TextView dqdnum = (TextView) viewRoot.findViewById(R.id.news_num1);
		TextView dpsnum = (TextView) viewRoot.findViewById(R.id.news_num2);
		TextView pszum = (TextView) viewRoot.findViewById(R.id.news_num3);
		TextView ywcnum = (TextView) viewRoot.findViewById(R.id.news_num4);
		TextView yqxnum = (TextView) viewRoot.findViewById(R.id.news_num5);
		TextView yjsnum = (TextView) viewRoot.findViewById(R.id.news_num6);
		// A badge is shown only for a count above 0: "42" shows 42, "150" shows "99+", and "0", ""
		// or null hide it. isEmpty is tested first, so null and "" never reach parseInt.
		if (dqdnum != null) {
			if (!TextUtils.isEmpty(dqd) && Integer.parseInt(dqd) > 0) {
				if (Integer.parseInt(dqd) > 99) {
					dqdnum.setVisibility(View.VISIBLE);
					dqdnum.setText("99+");
				} else {
					dqdnum.setVisibility(View.VISIBLE);
					dqdnum.setText(dqd);
				}
			} else {
				dqdnum.setVisibility(View.GONE);
			}
		}
		if (dpsnum != null) {
			if (!TextUtils.isEmpty(dps) && Integer.parseInt(dps) > 0) {
				if (Integer.parseInt(dps) > 99) {
					dpsnum.setVisibility(View.VISIBLE);
					dpsnum.setText("99+");
				} else {
					dpsnum.setVisibility(View.VISIBLE);
					dpsnum.setText(dps);
				}
			} else {
				dpsnum.setVisibility(View.GONE);
			}
		}
		if (pszum != null) {
			if (!TextUtils.isEmpty(psz) && Integer.parseInt(psz) > 0) {
				if (Integer.parseInt(psz) > 99) {
					pszum.setVisibility(View.VISIBLE);
					pszum.setText("99+");
				} else {
					pszum.setVisibility(View.VISIBLE);
					pszum.setText(psz);
				}
			} else {
				pszum.setVisibility(View.GONE);
			}
		}
		if (ywcnum != null) {
			if (!TextUtils.isEmpty(ywc) && Integer.parseInt(ywc) > 0) {
				if (Integer.parseInt(ywc) > 99) {
					ywcnum.setVisibility(View.VISIBLE);
					ywcnum.setText("99+");
				} else {
					ywcnum.setVisibility(View.VISIBLE);
					ywcnum.setText(ywc);
				}
			} else {
				ywcnum.setVisibility(View.GONE);
			}
		}
		if (yqxnum != null) {
			if (!TextUtils.isEmpty(yqx) && Integer.parseInt(yqx) > 0) {
				if (Integer.parseInt(yqx) > 99) {
					yqxnum.setVisibility(View.VISIBLE);
					yqxnum.setText("99+");
				} else {
					yqxnum.setVisibility(View.VISIBLE);
					yqxnum.setText(yqx);
				}
			} else {
				yqxnum.setVisibility(View.GONE);
			}
		}
		if (yjsnum != null) {
			if (!TextUtils.isEmpty(yjs) && Integer.parseInt(yjs) > 0) {
				if (Integer.parseInt(yjs) > 99) {
					yjsnum.setVisibility(View.VISIBLE);
					yjsnum.setText("99+");
				} else {
					yjsnum.setVisibility(View.VISIBLE);
					yjsnum.setText(yjs);
				}
			} else {
				yjsnum.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate. Until this runs, events can reach the instance
		// while it has no view; most onEvent branches check isAdded for that case.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 商来商往订单的ViewPager适配器，四个Tab各对应一个界面
	 */
	private class MyPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Each field caches the fragment built for one position, so getItem returns the same
		 * instance if the pager asks again.
		 */
		WaitingListFragment tab1Fragement;
		WaitFhFragment tab2Fragement;
		InDeliveryFragment tab3Fragement;
		CompletedFragment tab4Fragement;

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Position 0 gets a WaitingListFragment with no arguments. Positions 1 and 2 get a
		 * "status" argument of DFH and PSZ, and any other position falls through to the
		 * CompletedFragment with YWC. Arguments are set only when a fragment is first created.
		 */
		@Override
		public BaseFragment getItem(int position) {
			BaseFragment frag = null;
			if (position == 0) {
				if (tab1Fragement == null) {
					tab1Fragement = new WaitingListFragment();
				}
				frag = tab1Fragement;
			} else if (position == 1) {
				if (tab2Fragement == null) {
					tab2Fragement = new WaitFhFragment();
					Bundle bundle = new Bundle();
					bundle.putString("status", "DFH");
					tab2Fragement.setArguments(bundle);
				}
				frag = tab2Fragement;
			} else if (position == 2) {
				if (tab3Fragement == null) {
					tab3Fragement = new InDeliveryFragment();
					Bundle bundle = new Bundle();
					bundle.putString("status", "PSZ");
					tab3Fragement.setArguments(bundle);
				}
				frag = tab3Fragement;
			} else {
				if (tab4Fragement == null) {
					tab4Fragement = new CompletedFragment();
					Bundle bundle = new Bundle();
					bundle.putString("status", "YWC");
					tab4Fragement.setArguments(bundle);
				}
				frag = tab4Fragement;
			}
			return frag;
		}

		@Override
		public int getCount() {
			return 4;
		}
	}

	/**
	 * Position 0 gives the current-orders list and every other position the history list, each
	 * built once and then reused.
	 */
	private class OdpPagerAdapter extends FragmentStatePagerAdapter {
		OdpDqrListFragment tab1Fragement;
		OdpLsddListFragment tab2Fragement;

		public OdpPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public BaseFragment getItem(int position) {
			BaseFragment frag = null;
			if (position == 0) {
				if (tab1Fragement == null) {
					tab1Fragement = new OdpDqrListFragment();
				}
				frag = tab1Fragement;
			} else {
				if (tab2Fragement == null) {
					tab2Fragement = new OdpLsddListFragment();
				}
				frag = tab2Fragement;
			}
			return frag;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}


	/**
	 * 可乐拉拉订单的ViewPager适配器，每个Tab都是KlhOrderListFragment，按类型区分
	 */
	private class SjhsPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Every page is a KlhOrderListFragment given its type with setType when first built: DQD,
		 * DPS, PSZ, YWC and YQX for positions 0 to 4, and YJS for position 5 and above.
		 */
		KlhOrderListFragment tab1Fragement;
		KlhOrderListFragment tab2Fragement;
		KlhOrderListFragment tab3Fragement;
		KlhOrderListFragment tab4Fragement;
		KlhOrderListFragment tab5Fragement;
		KlhOrderListFragment tab6Fragment;

		public SjhsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public BaseFragment getItem(int position) {
			BaseFragment frag = null;
			if (position == 0) {
				if (tab1Fragement == null) {
					tab1Fragement = new KlhOrderListFragment();
					tab1Fragement.setType("DQD");
				}
				frag = tab1Fragement;
			} else if (position == 1) {
				if (tab2Fragement == null) {
					tab2Fragement = new KlhOrderListFragment();
					tab2Fragement.setType("DPS");
				}
				frag = tab2Fragement;
			} else if (position == 2) {
				if (tab3Fragement == null) {
					tab3Fragement = new KlhOrderListFragment();
					tab3Fragement.setType("PSZ");
				}
				frag = tab3Fragement;
			} else if (position == 3) {
				if (tab4Fragement == null) {
					tab4Fragement = new KlhOrderListFragment();
					tab4Fragement.setType("YWC");
				}
				frag = tab4Fragement;
			} else if (position == 4) {
				if (tab5Fragement == null) {
					tab5Fragement = new KlhOrderListFragment();
					tab5Fragement.setType("YQX");
				}
				frag = tab5Fragement;
			} else {
				if (tab6Fragment == null) {
					tab6Fragment = new KlhOrderListFragment();
					tab6Fragment.setType("YJS");
				}
				frag = tab6Fragment;
			}
			return frag;
		}

		@Override
		public int getCount() {
			return 6;
		}
	}

	/**
	 * Platform pages in order: waiting list, DFH, PSZ and YWC; any position from 3 up gives the
	 * YWC page. Besides returning the fragment, getItem writes 0, 2, 3 or 4 to the outer ptddpro
	 * each time it is called.
	 */
	private class PtddPagerAdapter extends FragmentStatePagerAdapter {
		PtddDfhListFragment dfhFragment;
		PtddWaitingListFragment tab1Fragement;
		PtddPszListFragment tab3Fragement;
		PtddYwcListFragment tab4Fragement;

		public PtddPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public BaseFragment getItem(int position) {
			BaseFragment frag = null;
			if (position == 0) {
				if (tab1Fragement == null) {
					tab1Fragement = new PtddWaitingListFragment();
				}
				frag = tab1Fragement;
                ptddpro = 0;
			} else if (position == 1) {
				if (dfhFragment == null) {
					dfhFragment = new PtddDfhListFragment();
				}
				frag = dfhFragment;
                ptddpro = 2;
			} else if (position == 2) {
				if (tab3Fragement == null) {
					tab3Fragement = new PtddPszListFragment();
				}
				frag = tab3Fragement;
                ptddpro = 3;
			} else {
				if (tab4Fragement == null) {
					tab4Fragement = new PtddYwcListFragment();
				}
				frag = tab4Fragement;
                ptddpro = 4;
			}
			return frag;
		}

		@Override
		public int getCount() {
			return 4;
		}
	}

	/**
	 * All four pages are DtcWaitingListFragment instances built through newInstance; position n
	 * takes statusArr[n], and positions from 3 up take the last entry. getItem also writes 0 to 3
	 * into the outer ptddpro.
	 */
	private class DtcPagerAdapter extends FragmentStatePagerAdapter {
		DtcWaitingListFragment tab1Fragement;
		DtcWaitingListFragment tab2Fragement;
		DtcWaitingListFragment tab3Fragement;
		DtcWaitingListFragment tab4Fragement;
		/**
		 * Status numbers handed to DtcWaitingListFragment.newInstance, one per page in page order.
		 */
		int[] statusArr = new int[]{12, 13, 14, 15};

		public DtcPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public BaseFragment getItem(int position) {
			BaseFragment frag = null;
			if (position == 0) {
				if (tab1Fragement == null) {
					tab1Fragement = DtcWaitingListFragment.newInstance(statusArr[0]);
				}
				frag = tab1Fragement;
                ptddpro = 0;
			} else if (position == 1) {
				if (tab2Fragement == null) {
					tab2Fragement = DtcWaitingListFragment.newInstance(statusArr[1]);
				}
				frag = tab2Fragement;
                ptddpro = 1;
			} else if (position == 2) {
				if (tab3Fragement == null) {
					tab3Fragement = DtcWaitingListFragment.newInstance(statusArr[2]);
				}
				frag = tab3Fragement;
                ptddpro = 2;
			} else {
				if (tab4Fragement == null) {
					tab4Fragement = DtcWaitingListFragment.newInstance(statusArr[3]);
				}
				frag = tab4Fragement;
                ptddpro = 3;
			}
			return frag;
		}

		@Override
		public int getCount() {
			return 4;
		}
	}

}
