/*
 * Base Android activity that sends HTTP requests and file or encrypted uploads, parses each JSON
 * answer with Gson into a caller-given class, and hands the result to overridable hooks while it
 * shows and hides a progress view. GET and POST go through AsyncHttpWraper with a callback
 * handler; the four AsyncTask classes run their post on a background thread and report back on the
 * UI thread. Every success path ends in onHttpSuccess(ProtocolType, String), which parses with the
 * shared classT field, then calls the two typed hooks; every failure path ends in onHttpFailure.
 * classT is set when a request starts and again just before its answer is parsed. onCreate must
 * run before finishAfterCrouton, because it creates the Handler that one uses.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.AsyncHttpWraper;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.Protocol.ProtocolType;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.apache.http.Header;

public class BaseHttpActivity extends BaseActivity {

	private static final String TAG = "BaseHttpActivity";

	/**
	 * Looked up lazily by ensureContent; it stays null until the first progress call, and
	 * iSProgressShown reports false while it is null.
	 */
	protected View mProgressContainer;

	// 主要用于处理回调数据
	TextHttpResponseHandler responseHandler = null;

	// 返回JSON串对应的类类型，用于解析
	Class<?> classT;

	/**
	 * When true, showing and hiding play a fade; when false, any running animation is cleared and
	 * visibility switches at once.
	 */
	protected boolean animate = true;

	/**
	 * Created in onCreate by bindHandler; finishAfterCrouton posts its delayed message here.
	 */
	Handler mHandler;

	private static final int MSG_FINISH_FRAGMENT = 101;

	// 回登录界面的requestCode
	private static final int REQ_CODE = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so the handler exists before any subclass code can call
		// finishAfterCrouton.
		bindHandler();
	}

	/**
	 * 确保进度条容器已加载
	 */
	private void ensureContent() {
		// Only the first successful lookup is done; if the layout has no progress_container the
		// field stays null and the lookup is tried again next call, so setProgressShown needs that
		// view in the layout.
		if (mProgressContainer != null) {
			return;
		}

		mProgressContainer = findViewById(R.id.progress_container);
		if (mProgressContainer == null) {
		}
	}

	/**
	 * 根据JSON串 、java类 转换为对象
	 * @param jsonString
	 * @param clazz
	 * @return 对象，解析失败时为null
	 */
	protected Object parseObjFromJson(String jsonString,Class<?> clazz) {
		Object obj = null;
		try {
			// Any Gson exception, such as malformed JSON or a type mismatch, is printed and null
			// is returned; callers treat null as a protocol error.
			Gson gson = new Gson();
			obj = gson.fromJson(jsonString, clazz);
		} catch (Exception e) {
			//解析失败后会有此错误
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Post请求
	 * 
	 * @param urlType
	 * @param params
	 * @param clazz
	 */
	protected void requestHttpPost(final ProtocolType urlType, final Map<String, String> params, final Class<?> clazz) {
		// classT is one field shared by every request and upload task; each response sets it to
		// its own request's class just before it is parsed.
		classT = clazz;									//返回JSON串对应的类，用于解析此JSON串
		// This local shadows the responseHandler field; requestHttpGet builds its own handler.
		TextHttpResponseHandler responseHandler = newResponseHandler(urlType, clazz, params.toString());
		try {
			// UiUtils.isPtddNetWork on the urlType picks which of the two wrapper post methods
			// sends the request; both use the same handler.
			if (UiUtils.isPtddNetWork(urlType)) {
				AsyncHttpWraper.requestHttpPostForPtdd(urlType, params, responseHandler);
			} else {
				AsyncHttpWraper.requestHttpPost(urlType, params, responseHandler);
			}
		} catch (TimeoutException e) {
			e.printStackTrace();
			UiUtils.showCrouton(getActivity(), R.string.common_protocol_error_timeout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get请求
	 * 
	 * @param type
	 * @param clazz
	 */
	protected void requestHttpGet(final ProtocolType type, final Class<?> clazz) {
		classT = clazz;									//返回JSON串对应的类，用于解析此JSON串
		// A GET has no params, so its failure report carries an empty params text.
		AsyncHttpWraper.requestHttpGet(type, newResponseHandler(type, clazz, ""));
	}

	/**
	 * The handler of one request: its answer is parsed with that request's class, and a failure
	 * reports the generated URL and the request's params text.
	 */
	private TextHttpResponseHandler newResponseHandler(final ProtocolType urlType, final Class<?> clazz, final String paramsText) {
		return new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String content, Throwable throwable) {
				super.onFailure(statusCode, headers, content, throwable);
				// The reported URL is rebuilt from urlType; status code and response body are not
				// passed on.
				onHttpFailure(Protocol.generateUrl(urlType), paramsText);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				super.onSuccess(statusCode, headers, response);
				// Restores this request's own class before parsing. Example: request A with class
				// X starts, then request B sets classT to Y; when A answers, classT goes back to
				// X, so A is parsed as X.
				classT = clazz;
				onHttpSuccess(urlType, response);
			}
		};
	}
	
	protected void setProgressShown(boolean shown, int resId) {
		ensureContent();
		D.loge(TAG, "setProgressShown:" + shown);
		if (shown) {
			if (animate) {
				mProgressContainer.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
			} else {
				mProgressContainer.clearAnimation();
			}
			mProgressContainer.setVisibility(View.VISIBLE);
		} else {
			if (animate) {
				mProgressContainer.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
			} else {
				mProgressContainer.clearAnimation();
			}
			mProgressContainer.setVisibility(View.GONE);
		}
	}

    /**
     * ensureContent runs first; showing plays fade_in then sets VISIBLE, hiding plays fade_out
     * then sets GONE, which also removes the view from layout.
     */
    public void setProgressShown(boolean shown) {
        ensureContent();
        D.loge(TAG, "setProgressShown:" + shown);
        if (shown) {
            if (animate) {
                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            } else {
                mProgressContainer.clearAnimation();
            }
            mProgressContainer.setVisibility(View.VISIBLE);
        } else {
            if (animate) {
                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            } else {
                mProgressContainer.clearAnimation();
            }
            mProgressContainer.setVisibility(View.GONE);
        }
    }

	/**
	 * False while the container has never been looked up, whatever the layout shows.
	 */
	protected boolean iSProgressShown() {
		return mProgressContainer != null && mProgressContainer.getVisibility() == View.VISIBLE;
	}

	/**
	 * Multipart upload of fileMap with reqParams: onPreExecute shows progress, doInBackground
	 * posts off the UI thread, and onPostExecute takes the empty-or-not branch.
	 */
	protected class UploadTask extends AsyncTask<Void, Integer, String> {
		Map<String, String> reqParams;
		Map<String, File> fileMap;
		String uploadUrl;
		String fileType;
		String fileName;
		ProtocolType urlType;

		Class<?> respClass;

		public UploadTask(String url ,Map<String, String> map, Map<String, File> fileMap,String fileType,String fileName,ProtocolType urlType,Class<?> clazz) {
			respClass = clazz;
			this.reqParams = map;
			this.fileMap = fileMap;
			this.uploadUrl = url;
			this.fileType = fileType;
			this.fileName = fileName;
			this.urlType = urlType;
			// classT is set here as well as kept in respClass, which onPostExecute uses to restore
			// it before parsing.
			classT = clazz;
			D.loge(TAG, "url:" + uploadUrl + ",type:" + fileType);
		}

		@Override
		protected String doInBackground(Void... params) {
			String json = "";
			try {
				// An IOException leaves json as "", which onPostExecute treats as failure.
				json = AsyncHttpWraper.requestHttpPostMultipart(uploadUrl, reqParams,fileMap,fileType,fileName);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			// TextUtils.isEmpty covers null as well as ""; the failure report uses the raw
			// uploadUrl, not a generated one.
			if (TextUtils.isEmpty(result)) {
				setProgressShown(false);
				D.loge(TAG, "onPostExecute error.....");
				onHttpFailure(uploadUrl, reqParams.toString());
			} else {
				classT = respClass;
				onHttpSuccess(urlType,result);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setProgressShown(true);
		}
	}

	/**
	 * Same flow as UploadTask, but the upload goes through requestHttpPostMultipartZKT.
	 */
	public class UploadTaskZKT extends AsyncTask<Void, Integer, String> {
		Map<String, String> reqParams;
		Map<String, File> fileMap;
		String uploadUrl;
		String fileType;
		String fileName;
		ProtocolType urlType;

		Class<?> respClass;

		/**
		 * Sets the shared classT at construction and again just before its own result is parsed.
		 */
		public UploadTaskZKT(String url ,Map<String, String> map, Map<String, File> fileMap,String fileType,String fileName,ProtocolType urlType,Class<?> clazz) {
			respClass = clazz;
			this.reqParams = map;
			this.fileMap = fileMap;
			this.uploadUrl = url;
			this.fileType = fileType;
			this.fileName = fileName;
			this.urlType = urlType;
			classT = clazz;
			D.loge(TAG, "url:" + uploadUrl + ",type:" + fileType);
		}

		@Override
		protected String doInBackground(Void... params) {
			String json = "";
			try {
				json = AsyncHttpWraper.requestHttpPostMultipartZKT(uploadUrl, reqParams,fileMap,fileType,fileName);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			if (TextUtils.isEmpty(result)) {
				setProgressShown(false);
				D.loge(TAG, "onPostExecute error.....");
				onHttpFailure(uploadUrl, reqParams.toString());
			} else {
				classT = respClass;
				onHttpSuccess(urlType,result);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setProgressShown(true);
		}
	}

	// --------------------------------------------------------经过rsa加密的请求---------------------------------------------------------------
	public class RSAUploadTaskZKT extends AsyncTask<Void, Integer, String> {
		Map<String, String> reqParams;
		ProtocolType urlType;

		Class<?> respClass;

		public RSAUploadTaskZKT(ProtocolType urlType, Map<String, String> map, Class<?> clazz) {
			respClass = clazz;
			this.reqParams = map;
			this.urlType = urlType;
			classT = clazz;
		}

		@Override
		protected String doInBackground(Void... params) {
			String json = "";
			try {
				json = AsyncHttpWraper.requestHttpPostRSAZKT(urlType, reqParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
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
	 * Same flow as RSAUploadTaskZKT, but through requestHttpPostRSA.
	 */
	public class RSAUploadTask extends AsyncTask<Void, Integer, String> {
		Map<String, String> reqParams;
		ProtocolType urlType;

		Class<?> respClass;

		public RSAUploadTask(ProtocolType urlType, Map<String, String> map, Class<?> clazz) {
			respClass = clazz;
			this.reqParams = map;
			this.urlType = urlType;
			classT = clazz;
		}

		@Override
		protected String doInBackground(Void... params) {
			String json = "";
			try {
				json = AsyncHttpWraper.requestHttpPostRSA(urlType, reqParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			if (TextUtils.isEmpty(result)) {
				setProgressShown(false);
				D.loge(TAG, "onPostExecute error.....");
				onHttpFailure(Protocol.generateUrl(urlType), reqParams.toString());
			} else {
				classT = respClass;
				onHttpSuccess(urlType,result);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setProgressShown(true);
		}
	}

	/**
	 * 网络请求成功后，对数据进行解析，并更新UI
	 * 
	 * @param content
	 */
	protected void onHttpSuccess(String content) {

		// Progress is hidden before anything else, so it is gone on every outcome, including the
		// silent one when classT is null.
		setProgressShown(false);
		// 接口返回不为空
		if (content.isEmpty()) {
			UiUtils.showCrouton(BaseHttpActivity.this, R.string.common_protocol_error_empty);
			return;
		}
		// With no class set, a non-empty answer is dropped without a message.
		if (classT != null) {
			Object obj = null;
			try {
				D.logv(TAG,content);
				// 转换为相应的类
				obj = BaseHttpActivity.this.parseObjFromJson(content, classT);
				if (obj != null) {
					// 更新UI或者对此内容进行可显示的转换
					onHttpSuccess(obj);
				} else {
					UiUtils.showCrouton(BaseHttpActivity.this.getActivity(), R.string.common_protocol_error);
				}

			} catch (Exception e) {
			    // parseObjFromJson returns null instead of throwing, so this catch mostly receives
			    // exceptions from the subclass's onHttpSuccess(Object) hook.
			    UiUtils.showCrouton(this, R.string.common_protocol_error);
				D.loge(TAG, "Exception == "+e.toString() + "，className："+ UiUtils.getClassName(e) + "，Current line："+ UiUtils.getLineNumber(e));
				return;
			}
		}
	}



	/**
	 * Default hook does nothing; subclasses override it to use the parsed object.
	 */
	protected void onHttpSuccess(Object obj) {
	}

	protected void onHttpSuccess(ProtocolType urlType,String content) {
		// Every answer is logged in full together with its protocol type.
		D.loge(TAG, "---接口---" + urlType.toString() + ("---返回---") + content);
		setProgressShown(false);
		// 接口返回不为空
		if (content.isEmpty()) {
			UiUtils.showCrouton(BaseHttpActivity.this, R.string.common_protocol_error_empty);
			return;
		}
		if (classT != null) {
			Object obj = null;
			try {
				// 转换为相应的类
				obj = BaseHttpActivity.this.parseObjFromJson(content, classT);
				if (obj != null) {
					// 更新UI或者对此内容进行可显示的转换
					onHttpSuccess(urlType,obj);					// classT是某一具体类型，由子类实现此方法并处理
					onHttpSuccess(urlType,obj,content);			// 同时传入原始content，供子类直接解析
				} else {
					D.loge(TAG, "---接口---" + urlType.toString() + ("---返回时") + getString(R.string.common_protocol_error));
					UiUtils.showCrouton(getActivity(), R.string.common_protocol_error);
				}

			} catch (Exception e) {
			    // Exceptions thrown by either typed hook land here and show the generic protocol
			    // error.
			    UiUtils.showCrouton(this, R.string.common_protocol_error);
				D.loge(TAG, "---接口---" + urlType.toString() + ("---返回时") + getString(R.string.common_protocol_error) + "Exception == "+e.toString() + "，className："+ UiUtils.getClassName(e) + "，Current line："+ UiUtils.getLineNumber(e));
				return;
			}
		}
	}

	/**
	 * 子类没有处理的逻辑，在此方法中统一实现。 通过if判断不同的ProtocolType，再做不同的处理。
	 * 
	 * @param urlType
	 * @param obj
	 */
	protected void onHttpSuccess(ProtocolType urlType,Object obj) {
	}

	/**
	 * Default hook does nothing; it also receives the raw JSON for subclasses that parse it
	 * themselves.
	 */
	protected void onHttpSuccess(ProtocolType urlType,Object obj,String content) {
	}

	/**
	 * WebView页面加载完成时的回调，由子类实现
	 */
    public void onPageFinished(WebView view, String url) {}


	/**
	 * 网络请求失败时提示
	 * 
	 * @param url
	 * @param params
	 */
	protected void onHttpFailure(String url, String params) {
		// Whatever the cause, the user sees the no-network message; for example an HTTP 500 also
		// ends here. Only the URL is logged; params are not.
		setProgressShown(false);
		D.loge("-----------", url);
		UiUtils.showCrouton(getActivity(), getString(R.string.common_no_network));
	}

	/**
	 * 显示Crouton后延时1秒结束当前Activity
	 */
	public void finishAfterCrouton() {
		// Waits 1000 ms so the message stays visible; each call queues one more finish message.
		mHandler.sendEmptyMessageDelayed(MSG_FINISH_FRAGMENT, 1000);
	}

	private void bindHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Other message codes are ignored and passed to the base Handler.
				switch (msg.what) {
				case MSG_FINISH_FRAGMENT:
					finish();
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	protected void moveToLogin() {
		// Opens the login screen through UiUtils with REQ_CODE (100) as the request code.
		Intent intent = new Intent(this,UserLoginActivity.class);
		UiUtils.startActivityForResult(this, intent, REQ_CODE);
	}
}
