/*
 * Base fragment for screens that load data over HTTP, shared by subclasses that supply
 * getDataFromServer and override the onHttpSuccess hooks. Requests go out through AsyncHttpWraper,
 * either as callback-based POST/GET or as AsyncTask subclasses that post on a background thread.
 * Every reply string ends in onHttpSuccess(ProtocolType, String). That method hides the progress
 * view, parses the JSON with Gson into the class held in the shared field classT, and passes the
 * object to the typed hooks; failures end in onHttpFailure(String, String). Loading is lazy:
 * getDataFromServer runs only once both the view exists and the page is visible.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.UserLoginActivity;
import com.veltanex.leyou_odp.feas.network.AsyncHttpWraper;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.apache.http.Header;

public abstract class BaseHttpFragment extends BaseFragment {

	/**
	 * Request code moveToLogin passes when it opens the login screen.
	 */
	public static final int REQ_CODE = 100;
	private static final String TAG = "BaseHttpFragment";
	/**
	 * Only this what value is handled; every message is still passed on to the superclass handler.
	 */
	private static final int MSG_FINISH_FRAGMENT = 1;
	protected Context mContext;
	protected View mProgressContainer;
	protected TextView tvProgressContent;
	/**
	 * Holds the handler of the latest POST only; each requestHttpPost or requestHttpPostZKT call
	 * replaces it, while GETs never store theirs here.
	 */
	TextHttpResponseHandler responseHandler = null;
	/**
	 * The class the next reply string is parsed into; null makes the String onHttpSuccess
	 * overloads skip parsing and call no typed hook.
	 */
	Class<?> classT;
	/**
	 * Created in onCreate, so finishAfterCrouton must not run before onCreate.
	 */
	Handler mHandler;
	protected View mView;
	/**
	 * When true, the progress container fades in or out; when false, any running animation on it
	 * is cleared instead.
	 */
	protected boolean animate = true;
	protected boolean isVisibleToUser;// 是否可见状态
	protected boolean isDataRequested;// 是否已加载数据
	protected boolean isViewInitiated;// 标志位，标志已经初始化完成

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs on the main thread, so the no-argument Handler created here is tied to the
		// main looper and its messages are handled on the UI thread.
		bindHandler();
	}

	/**
	 * fragment 加载后会被调用（相当于 oncreated）
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Set before prepareGetData so that a fragment whose visible hint is already true loads
		// right now; whichever of the two events comes second starts the load.
		isViewInitiated = true;
		mContext = getActivity();

		// 判断是否可以加载
		prepareGetData();
	}

	/*
	 * 配置延时finish
	 */
	public void finishAfterCrouton() {
		// After 3000 ms the host activity is given RESULT_OK and finished.
		mHandler.sendEmptyMessageDelayed(MSG_FINISH_FRAGMENT, 3000);
	}

	/*
	 * 定义Message的处理
	 */
	private void bindHandler() {
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_FINISH_FRAGMENT:
					// The delayed message can arrive after the fragment is detached; then
					// getActivity() is null and nothing happens.
					Activity activity = getActivity();
					if (null != activity) {
						activity.setResult(Activity.RESULT_OK);
						activity.finish();
					}
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public void onDestroyView() {
		// Dropping the reference makes ensureContent look both views up again in the next view the
		// fragment creates.
		mProgressContainer = null;
		super.onDestroyView();
	}

	/**
	 * Looks up the progress views lazily and caches them; with no root view both stay unset, and
	 * every caller then returns without doing anything.
	 */
	private void ensureContent() {
		if (mProgressContainer != null) {
			return;
		}

		View root = getView();
		if (root == null) {
			return;
		}

		mProgressContainer = root.findViewById(R.id.progress_container);
		tvProgressContent = (TextView) root.findViewById(R.id.tv_progress_content);
		if (mProgressContainer != null && tvProgressContent == null) {

		} else {

		}
	}

	/**
	 * A new Gson is built per call; any parse exception yields null, which callers turn into the
	 * common_protocol_error message.
	 */
	protected Object parseObjFromJson(String jsonStr, Class<?> cls) {
		Object objT = null;
		Gson gson = new Gson();
		try {
			objT = gson.fromJson(jsonStr, cls);
		} catch (Exception ex) {
			objT = null;
			ex.printStackTrace();
		}

		return objT;
	}

	/**
	 * Both title setters return silently when there is no view yet or the layout has no
	 * action_bar_title.
	 */
	protected void setActionBarTitle(int title) {
		View root = getView();
		if (root == null) {
			return;
		}
		TextView tvTitle = (TextView) root.findViewById(R.id.action_bar_title);
		if (tvTitle != null) {
			tvTitle.setText(title);
		}
	}

	protected void setActionBarTitle(String title) {
		View root = getView();
		if (root == null) {
			return;
		}
		TextView tvTitle = (TextView) root.findViewById(R.id.action_bar_title);
		if (tvTitle != null) {
			tvTitle.setText(title);
		}
	}

	protected void hideBackActionBar() {
		View root = getView();
		if (root == null) {
			return;
		}
		View bacrView = root.findViewById(R.id.action_bar_back);
		if (bacrView != null) {
			bacrView.setVisibility(View.GONE);
		}
	}

	/**
	 * Each call shows the right-hand text and installs a new click listener that forwards to
	 * actionBarTextGoPressed.
	 */
	public void setRightActionText(String title) {
		View root = getView();
		if (root == null) {
			return;
		}
		TextView tvTitle = (TextView) root.findViewById(R.id.action_bar_rigth_text);
		if (tvTitle != null) {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
			tvTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					actionBarTextGoPressed();
				}
			});
		}
	}

	public void setRightActionTextHide() {
		View root = getView();
		if (root == null) {
			return;
		}
		TextView tvTitle = (TextView) root.findViewById(R.id.action_bar_rigth_text);
		if (tvTitle != null) {
			tvTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * Hook for the right-hand action text; subclasses override it, and by default it does nothing.
	 */
	public void actionBarTextGoPressed() {
	}

	/**
	 * 网络通信，post
	 *
	 * @param urlType
	 * @param params
	 * @param cls
	 *            服务器返回字符串和response直接转化成cls
	 */
	protected void requestHttpPost(final Protocol.ProtocolType urlType, final Map<String, String> params, final Class<?> cls) {
		// classT is one shared field; each response sets it to its own request's class just
		// before it is parsed.
		classT = cls;
		// The params text is captured now for failure reports, so params must be non-null.
		responseHandler = newResponseHandler(urlType, cls, params.toString());

		try {
			AsyncHttpWraper.requestHttpPost(urlType, params, responseHandler);
		} catch (TimeoutException e) {
			e.printStackTrace();
			UiUtils.showCrouton(getActivity(), R.string.common_protocol_error_timeout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as requestHttpPost, through the same wrapper call.
	 */
	protected void requestHttpPostZKT(final Protocol.ProtocolType urlType, final Map<String, String> params, final Class<?> cls) {
		classT = cls;
		responseHandler = newResponseHandler(urlType, cls, params.toString());

		try {
			AsyncHttpWraper.requestHttpPost(urlType, params, responseHandler);
		} catch (TimeoutException e) {
			e.printStackTrace();
			UiUtils.showCrouton(getActivity(), R.string.common_protocol_error_timeout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs requestHttpPostRSA off the main thread; an empty string marks failure, so an exception
	 * and a genuinely empty reply both end in onHttpFailure.
	 */
	public class RSAUploadTask extends AsyncTask<Void, Integer, String> {
		Map<String, String> reqParams;
		Protocol.ProtocolType urlType;
		Class<?> respClass;

		public RSAUploadTask(final Protocol.ProtocolType urlType, final Map<String, String> params, Class<?> cls) {
			respClass = cls;
			this.reqParams = params;
			this.urlType = urlType;
			// Set at construction and set again from respClass in onPostExecute, because another
			// request may change classT while this one runs.
			classT = cls;
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = "";
			try {
				result = AsyncHttpWraper.requestHttpPostRSA(urlType, reqParams);
			} catch (Exception ex) {
				ex.printStackTrace();
				result = "";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Progress is hidden here as well, since onHttpFailure hides it only while a view and
			// an activity exist.
			if (TextUtils.isEmpty(result)) {
				setProgressShown(false);
				D.loge(TAG, "onPostExecute error.....");
				onHttpFailure(Protocol.generateUrl(urlType), reqParams.toString());
			} else {
				classT = respClass;
				onHttpSuccess(urlType, result);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the main thread before doInBackground, so the progress view
			// appears before the request starts.
			setProgressShown(true);
		}
	}

	/**
	 * Same flow as RSAUploadTask, but the background call is requestHttpPostRSAZKT.
	 */
	protected class RSAUploadTaskZKT extends AsyncTask<Void, Integer, String> {
		Map<String, String> reqParams;
		Protocol.ProtocolType urlType;
		Class<?> respClass;

		public RSAUploadTaskZKT(final Protocol.ProtocolType urlType, final Map<String, String> params, Class<?> cls) {
			respClass = cls;
			this.reqParams = params;
			this.urlType = urlType;
			classT = cls;
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = "";
			try {
				result = AsyncHttpWraper.requestHttpPostRSAZKT(urlType, reqParams);
			} catch (Exception ex) {
				ex.printStackTrace();
				result = "";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (TextUtils.isEmpty(result)) {
				setProgressShown(false);
				D.loge(TAG, "onPostExecute error.....");
				onHttpFailure(Protocol.generateUrl(urlType), reqParams.toString());
			} else {
				classT = respClass;
				onHttpSuccess(urlType, result);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setProgressShown(true);
		}
	}

	/**
	 * 文件上传
	 * 
	 */
	protected class UploadTask extends AsyncTask<Void, Integer, String> {

		/**
		 * Multipart upload to a full URL; urlType is used only to pass a successful reply on, and
		 * a failure reports uploadUrl instead of a generated URL.
		 */
		String uploadUrl;
		String fileType;
		String fileName;
		Protocol.ProtocolType urlType;
		Map<String, String> reqParams;
		Map<String, File> fileMap;// 上传的fileName和file
		Class<?> respClass;

		/**
		 * 文件上传
		 * 
		 * @param url
		 *            上传接口完整URL
		 * @param params
		 *            非文件参数
		 * @param filesMap
		 *            要上传的文件Map集合，其中key为服务端定义的字段名称
		 * @param contentType
		 *            Content-Type
		 * @param fileName
		 *            服务端文件保存的名称，如“1.jpg”
		 * @param cls
		 *            类
		 */
		public UploadTask(String url, Map<String, String> params, Map<String, File> filesMap, String contentType, String fileName, Protocol.ProtocolType urlType, Class<?> cls) {

			this.reqParams = params;
			this.fileMap = filesMap;
			this.uploadUrl = url;
			this.fileType = contentType;
			this.fileName = fileName;
			this.urlType = urlType;
			respClass = cls;

			// Set now and set again from respClass on success, so the reply is parsed as cls even
			// if another request has changed classT meanwhile.
			classT = cls;
			D.loge(TAG, "url:" + uploadUrl + ",type:" + fileType);

		}

		@Override
		protected String doInBackground(Void... params) {
			String result = "";

			try {
				// Only IOException is turned into the empty failure marker.
				result = AsyncHttpWraper.requestHttpPostMultipart(uploadUrl, reqParams, fileMap, fileType, fileName);
			} catch (IOException e) {
				e.printStackTrace();
				result = "";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (TextUtils.isEmpty(result)) {
				setProgressShown(false);
				D.loge(TAG, "onPostExecute error.....");
				onHttpFailure(uploadUrl, reqParams.toString());
			} else {
				classT = respClass;
				onHttpSuccess(urlType, result);
				D.loge(TAG, "result===" + result);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setProgressShown(true);
		}
	}

	/**
	 * Unlike the POST methods, the GET handler is not kept in responseHandler.
	 */
	protected void requestHttpGet(final Protocol.ProtocolType urlType, final Class<?> cls) {
		classT = cls;
		// Each GET gets its own handler so the result is dispatched with this request's urlType.
		AsyncHttpWraper.requestHttpGet(urlType, newResponseHandler(urlType, cls, ""));
	}

	/**
	 * The handler of one request: its answer is parsed with that request's class, and a failure
	 * reports the generated URL and the request's params text.
	 */
	private TextHttpResponseHandler newResponseHandler(final Protocol.ProtocolType urlType, final Class<?> cls, final String paramsText) {
		// onStart forwards to the onHttpStart hook; onProgress only calls the library default.
		return new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// Failures from the library, including error statuses, reach the same
				// onHttpFailure path as the task failures.
				onHttpFailure(Protocol.generateUrl(urlType), paramsText);
			}

			@Override
			public void onProgress(int position, int totalSize) {
				super.onProgress(position, totalSize);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				// Example: request A for class X is sent, then request B for class Y, so classT is
				// Y; when A's reply arrives, this line sets X again before parsing.
				classT = cls;
				onHttpSuccess(urlType, responseString);
			}

			@Override
			public void onStart() {
				super.onStart();
				onHttpStart();
			}
		};
	}

	// 显示进度
	protected void setProgressShown(boolean shown, int messageResId) {
		ensureContent();
		if (mProgressContainer == null) {
			return;
		}
		// Shows with fade_in and hides with fade_out when animate is set; the visibility change
		// happens either way.
		if (shown) {
			if (animate)
				mProgressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
			else
				mProgressContainer.clearAnimation();
			mProgressContainer.setVisibility(View.VISIBLE);
		} else {
			if (animate)
				mProgressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			else
				mProgressContainer.clearAnimation();
			mProgressContainer.setVisibility(View.GONE);
		}
	}

	// 显示进度
	protected void setProgressShown(boolean shown, String messageStr) {
		// Unlike the other overloads, a null messageStr returns without changing the visibility,
		// even when the call asks to hide.
		ensureContent();
		if (mProgressContainer == null) {
			return;
		}
		if (messageStr == null) {
			return;
		}
		if (shown) {
			if (animate) {
				mProgressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
				tvProgressContent.setText(messageStr);
			} else
				mProgressContainer.clearAnimation();
			mProgressContainer.setVisibility(View.VISIBLE);
			tvProgressContent.setText(messageStr);
		} else {
			if (animate)
				mProgressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			else
				mProgressContainer.clearAnimation();
			mProgressContainer.setVisibility(View.GONE);
		}

	}

	// 显示进度
	protected void setProgressShown(boolean shown) {
		ensureContent();
		if (mProgressContainer == null) {
			return;
		}
		if (shown) {
			if (animate)
				mProgressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
			else
				mProgressContainer.clearAnimation();
			mProgressContainer.setVisibility(View.VISIBLE);
		} else {
			if (animate)
				mProgressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			else
				mProgressContainer.clearAnimation();
			mProgressContainer.setVisibility(View.GONE);
		}
	}

	protected void onHttpStart() {
	}

	// 普通返回
	protected void onHttpSuccess(String responseString) {
		D.logv(TAG, "onHttpSuccess:" + responseString);
		setProgressShown(false);
		// responseString must be non-null; an empty reply shows the empty-response message and
		// parses nothing.
		if (responseString.isEmpty()) {
			UiUtils.showCrouton(getActivity(), R.string.common_protocol_error_empty);
			return;
		}
		// The reply is parsed only while classT is set and the fragment is attached; otherwise it
		// is dropped silently.
		if (classT != null && getActivity() != null) {
			try {
				Object objT = parseObjFromJson(responseString, classT);
				if (objT != null)
					onHttpSuccess(objT);
				else
					UiUtils.showCrouton(getActivity(), R.string.common_protocol_error);
			} catch (Exception ex) {
				UiUtils.showCrouton(getActivity(), R.string.common_protocol_error);
				D.loge(TAG, "Exception == " + ex.toString() + "，className：" + UiUtils.getClassName(ex) + "，Current line：" + UiUtils.getLineNumber(ex));
			}
		}
	}

	// 返回时，有url区别的
	protected void onHttpSuccess(String url, Object responseString) {

	}

	// 普通返回
	protected void onHttpSuccess(Object responseString) {

	}

	// 普通返回
	protected void onHttpSuccess(String url, String responseString) {
		D.logv(TAG, "onHttpSuccess:" + responseString);
		setProgressShown(false);

		if (responseString.isEmpty()) {
			UiUtils.showCrouton(getActivity(), R.string.common_protocol_error_empty);
			return;
		}
		// This overload does not check getActivity() before parsing.
		if (classT != null) {
			try {
				Object objT = parseObjFromJson(responseString, classT);
				if (objT != null)
					onHttpSuccess(url, objT);
				else
					UiUtils.showCrouton(getActivity(), R.string.common_protocol_error);
			} catch (Exception ex) {
				UiUtils.showCrouton(getActivity(), R.string.common_protocol_error);
				D.loge(TAG, "Exception == " + ex.toString() + "，className：" + UiUtils.getClassName(ex) + "，Current line：" + UiUtils.getLineNumber(ex));
			}
		}
	}

	// 返回时，有type区别的
	protected void onHttpSuccess(Protocol.ProtocolType type, Object objT) {

	}

	protected void onHttpSuccess(Protocol.ProtocolType type, Object objT, String responseString) {
	}

	// 普通返回
	protected void onHttpSuccess(Protocol.ProtocolType type, String responseString) {

		D.loge(TAG, "---接口---" + type.toString() + "---返回---" + responseString);
		setProgressShown(false);

		// Example: a reply of "" shows common_protocol_error_empty and returns; a reply Gson
		// cannot map to classT gives null and shows common_protocol_error.
		if (responseString.isEmpty()) {
			UiUtils.showCrouton(getActivity(), R.string.common_protocol_error_empty);
			return;
		}
		if (classT != null) {
			try {
				Object objT = parseObjFromJson(responseString, classT);
				if (objT != null) {
					// Both typed hooks run in this order, so a subclass may override either the
					// object-only hook or the one that also receives the raw string.
					onHttpSuccess(type, objT);
					onHttpSuccess(type, objT, responseString);
				} else {

					D.loge(TAG, "---接口---" + type.toString() + "---返回时" + fragmentGetString(R.string.common_protocol_error));
					UiUtils.showCrouton(getActivity(), R.string.common_protocol_error);
				}
			} catch (Exception ex) {
				UiUtils.showCrouton(getActivity(), R.string.common_protocol_error);
				D.loge(TAG, "---接口---" + type.toString() + "---返回时" + fragmentGetString(R.string.common_protocol_error) + "Exception == " + ex.toString() + "，className：" + UiUtils.getClassName(ex) + "，Current line：" + UiUtils.getLineNumber(ex));
			}
		}
	}

	protected void onHttpFailure(int statusCode, Throwable throwable) {
		D.loge(TAG, "onHttpFailure:" + throwable.getMessage());
	}

	protected void onHttpFailure(String url, String responseString) {
		D.loge(TAG, "onHttpFailure2:" + responseString);
		// When the fragment has no view or is detached, the method returns early: no progress
		// change, no hook and no message.
		if (getView() == null) {
			return;
		}
		if (getActivity() == null) {
			return;
		}
		setProgressShown(false);
		// The no-argument hook runs before the message; subclasses override it, and its default
		// hides the progress view again.
		onHttpFailure();
		// This no-network message appears for every failure routed here, whatever the HTTP status
		// or cause.
		UiUtils.showCrouton(getActivity(), getString(R.string.common_no_network));
	}

	protected void onHttpFailure() {
		D.logv(TAG, "onHttpFailure");
		setProgressShown(false);
	}

	protected void moveToLogin() {
		Intent intent = new Intent(getActivity(), UserLoginActivity.class);
		UiUtils.startActivityForResult(getActivity(), intent, REQ_CODE);
	}

	/**
	 * Subclasses issue their requests here; prepareGetData calls it at most once per
	 * visible-and-created cycle.
	 */
	protected abstract void getDataFromServer();

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			// The page name is the package of the runtime subclass, so fragments in one package
			// report the same name.
			MobclickAgent.onPageEnd(getClass().getPackage().getName());
		} else {
			MobclickAgent.onPageStart(getClass().getPackage().getName());
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// After super, getUserVisibleHint() returns the value just set, so only a true hint
		// reaches this branch; becoming invisible leaves isVisibleToUser unchanged.
		if (getUserVisibleHint()) {
			this.isVisibleToUser = isVisibleToUser;
			prepareGetData();
		}
	}

	private boolean prepareGetData() {
		return prepareGetData(false);
	}

	/**
	 * 可见且视图已初始化时加载数据，forceUpdate 为 true 时即使已加载过也重新加载
	 */
	protected boolean prepareGetData(boolean forceUpdate) {
		// Example: setUserVisibleHint(true) before the view exists leaves isViewInitiated false,
		// so nothing loads; onViewCreated then sets it, and with isDataRequested false the load
		// runs and true is returned.
		if (isVisibleToUser && isViewInitiated && (!isDataRequested || forceUpdate)) {
			getDataFromServer();
			isDataRequested = true;
			// Both flags are cleared, so a later load needs a new visible hint and a new
			// onViewCreated even when forceUpdate is true.
			isVisibleToUser = false;
			isViewInitiated = false;
			return true;
		}
		return false;
	}
}
