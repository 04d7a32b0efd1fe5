/*
 * Gives fragment-hosting activities one way to run HTTP requests and turn the JSON replies into
 * typed objects. A request method or upload task stores the target class in the shared classT
 * field and sends the call through AsyncHttpWraper. A reply's raw text goes to
 * onHttpSuccess(ProtocolType, String), which hides the progress view, parses the text with Gson
 * and passes the object to the onHttpSuccess(ProtocolType, Object) hook that subclasses override.
 * Failures go to onHttpFailure, which hides the progress view and shows a no-network message. The
 * handler is bound in onCreate, so finishAfterCrouton needs onCreate to have run first.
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

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.AsyncHttpWraper;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.Protocol.ProtocolType;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.apache.http.Header;

public class BaseHttpFragmentActivity extends BaseFragmentActivity {

	/**
	 * Message code that the handler built in bindHandler answers by calling finish().
	 */
	private static final int MSG_FINISH_FRAGMENT = 1;
	private static final String TAG = "BaseHttpFragmentActivity";
	/**
	 * Created in onCreate and null before that.
	 */
	Handler mHandler;
	/**
	 * Replaced by each requestHttpPost or requestHttpGet call, so it points only at the latest
	 * request's handler.
	 */
	TextHttpResponseHandler responseHandler = null;
	/**
	 * Shared by every request path. Each request writes it before it starts, and each response
	 * sets it again to its own request's class just before it is parsed.
	 */
	Class<?> classT;
	/**
	 * Looked up lazily by ensureContent from R.id.progress_container and set back to null in
	 * onDestroy.
	 */
	protected View mProgressContainer;
	/**
	 * When true, showing or hiding the progress view plays the platform fade_in or fade_out
	 * animation; when false, any running animation is cleared and the change is instant.
	 */
	protected boolean animate = true;
	/**
	 * Request code that moveToLogin uses when it starts the login screen for a result.
	 */
	public static final int REQ_CODE =100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindHandler();
	}

	@Override
	public void onDestroy() {
		mProgressContainer = null;
		super.onDestroy();
	}

	/**
	 * Caches the progress view after the first successful lookup, so later calls skip
	 * findViewById; if the layout has no such view, the field stays null and the lookup is tried
	 * again on the next call.
	 */
	private void ensureContent() {
		if (mProgressContainer != null) {
			return;
		}

		mProgressContainer = findViewById(R.id.progress_container);

		if (mProgressContainer == null) {
		}
	}

	/**
	 * 启动定时器，关闭当前页面
	 */
	public void finishAfterCrouton() {
		// The activity finishes 3000 ms after this call, through the handler from bindHandler;
		// calling it twice queues two finish messages.
		mHandler.sendEmptyMessageDelayed(MSG_FINISH_FRAGMENT, 3000);
	}

	private void bindHandler() {
		// The no-argument Handler binds to the looper of the thread running onCreate, which is the
		// main thread, so finish() runs there.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == MSG_FINISH_FRAGMENT) {
					finish();
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Returns null instead of throwing when Gson cannot read the text, so callers treat null as a
	 * parse failure. Lenient mode lets Gson accept some input that strict JSON would reject.
	 */
	protected Object parseObjFromJson(String jsonResult, Class<?> classT) {

		Gson gson=new Gson();
		JsonReader reader = new JsonReader(new StringReader(jsonResult));
		reader.setLenient(true);
		try {
			return gson.fromJson(reader, classT);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Posts params to the URL for urlType and routes the reply by that urlType. classT is stored
	 * now and stored again on success, because another request may have changed the shared field
	 * in between.
	 */
	protected void requestHttpPost(final ProtocolType urlType,
								   final Map<String, String> params, Class<?> classT) {
		this.classT=classT;
		responseHandler = new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				onHttpFailure(statusCode, Protocol.generateUrl(urlType), params.toString());
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				BaseHttpFragmentActivity.this.classT = classT;
				onHttpSuccess(urlType, content);
			}

			@Override
			public void onStart() {
				super.onStart();
				onHttpStart();
			}

		};
		// A TimeoutException from sending shows the timeout crouton; any other exception is only
		// printed and no message is shown.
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
	 * Same flow as requestHttpPost, but with no parameters and no try block, so an exception from
	 * the wrapper reaches the caller.
	 */
	protected void requestHttpGet(final ProtocolType urlType,Class<?> classT){
		this.classT=classT;
		// Each GET gets its own handler so the result is dispatched with this request's urlType.
		responseHandler = new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// On failure this passes the server's response text and the request URL, along
				// with the status code.
				onHttpFailure(statusCode, responseString, Protocol.generateUrl(urlType));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				BaseHttpFragmentActivity.this.classT = classT;
				onHttpSuccess(urlType, content);
			}

			@Override
			public void onStart() {
				super.onStart();
				onHttpStart();
			}

		};
		AsyncHttpWraper.requestHttpGet(urlType,responseHandler);
	}

	/**
	 * Behaves exactly as setProgressShown(boolean).
	 */
	protected void setProgressShown(boolean shown, int durationMills) {

		// Needs R.id.progress_container in the current layout, because ensureContent leaves the
		// field null otherwise.
		ensureContent();

		D.loge(TAG, "setProgressShown:" + shown);
		if (shown) {
			if (animate) {
				mProgressContainer.startAnimation(AnimationUtils
						.loadAnimation(this, android.R.anim.fade_in));
			} else {
				mProgressContainer.clearAnimation();
			}
			mProgressContainer.setVisibility(View.VISIBLE);

		} else {
			if (animate) {
				mProgressContainer.startAnimation(AnimationUtils
						.loadAnimation(this, android.R.anim.fade_out));
			} else {
				mProgressContainer.clearAnimation();
			}
			mProgressContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows or hides the progress container, fading it in or out when
	 * animate is set.
	 * 
	 * @param shown
	 *            Specify true to show the progress container, or false to
	 *            hide it.
	 */
	public void setProgressShown(boolean shown) {

		ensureContent();

		D.loge(TAG, "setProgressShown:" + shown);
		if (shown) {
			if (animate) {
				mProgressContainer.startAnimation(AnimationUtils
						.loadAnimation(this, android.R.anim.fade_in));
			} else {
				mProgressContainer.clearAnimation();
			}
			mProgressContainer.setVisibility(View.VISIBLE);

		} else {
			if (animate) {
				mProgressContainer.startAnimation(AnimationUtils
						.loadAnimation(this, android.R.anim.fade_out));
			} else {
				mProgressContainer.clearAnimation();
			}
			mProgressContainer.setVisibility(View.GONE);
		}
	}

	protected void onHttpStart() {
		D.logv(TAG, "onHttpStart");
	}

	protected void onHttpSuccess(Object obj) {
		
	}

	/**
	 * Same parse path as onHttpSuccess(ProtocolType, String), but without a request type, and it
	 * passes the object to onHttpSuccess(Object).
	 */
	protected void onHttpSuccess(String jsonresult) {
		setProgressShown(false);
		// An empty body shows an error crouton and stops before parsing; the progress view is
		// already hidden at this point.
		if (jsonresult.isEmpty()) {
			UiUtils.showCrouton(this,R.string.common_protocol_error_empty);
			return;
		}
		
		// With no target class, the reply is dropped after the progress view is hidden.
		if (classT != null) {
			try {
				D.logv(TAG, jsonresult);
				Object obj = parseObjFromJson(jsonresult, classT);
				if (obj!=null) {
					onHttpSuccess(obj);
				}else{
					UiUtils.showCrouton(getActivity(),R.string.common_protocol_error);
				}
			} catch (Exception e) {
				UiUtils.showCrouton(this,R.string.common_protocol_error);
				D.loge(TAG, "Exception == " + e.toString() + "，className："
						+ UiUtils.getClassName(e) + "，Current line："
						+ UiUtils.getLineNumber(e));
			}
		}

	}

	/**
	 * Every successful reply from requestHttpPost, requestHttpGet and both upload tasks lands
	 * here. For example, a request made with BaseEntity.class and a non-empty body parses into a
	 * BaseEntity and reaches onHttpSuccess(urlType, obj); if Gson fails, parseObjFromJson returns
	 * null and a protocol-error crouton is shown instead.
	 */
	protected void onHttpSuccess(ProtocolType urlType, String jsonresult) {
		D.logv(TAG, "onHttpSuccess:" + jsonresult);
		setProgressShown(false);
		if(jsonresult.isEmpty()){
			UiUtils.showCrouton(this, R.string.common_protocol_error_empty);
			return;
		}
		if (classT != null) {
			try {
				Object obj = parseObjFromJson(jsonresult, classT);
				if (obj!=null) {
					onHttpSuccess(urlType, obj);
				}else{
					UiUtils.showCrouton(getActivity(),R.string.common_protocol_error);
				}
				
			} catch (Exception e) {
				UiUtils.showCrouton(this,R.string.common_protocol_error);
				D.loge(TAG, "Exception == " + e.toString() + "，className："
						+ UiUtils.getClassName(e) + "，Current line："
						+ UiUtils.getLineNumber(e));
			}
		}
	}

	/**
	 * Hook for subclasses. It receives the parsed object, an instance of the class that was stored
	 * in classT for the reply.
	 */
	protected void onHttpSuccess(ProtocolType urlType, Object obj) {

	}

	protected void onHttpSuccess(ProtocolType urlType, Object obj,
			String jsonresult) {

	}

	/**
	 * The request handlers call this on HTTP failure. It hides the progress view and shows the
	 * no-network message whatever the status code.
	 */
	protected void onHttpFailure(int statusCode, String jsonresult, String url) {
		setProgressShown(false);
		UiUtils.showCrouton(getActivity(),
				getString(R.string.common_no_network));
	}

	/**
	 * The upload tasks call this when their background call returns an empty result.
	 */
	protected void onHttpFailure(String jsonresult, String url) {
		setProgressShown(false);
		UiUtils.showCrouton(getActivity(),
				getString(R.string.common_no_network));
	}

	/**
	 * Uploads files as a multipart POST to a given URL on a background thread. The reply is parsed
	 * as BaseEntity.
	 */
	protected class UploadTask extends AsyncTask<Void, Integer, String> {
		ProtocolType urlType;
		Map<String, String> reqParams;
		String uploadUrl;
		String fileType;
		String fileName;
		Map<String, File> fileMap;

		public UploadTask(String url, Map<String, String> reqParams,
				Map<String, File> fileMap, String fileType, String fileName,
				ProtocolType urlType) {
			this.reqParams = reqParams;
			this.fileMap = fileMap;
			this.uploadUrl = url;
			this.fileType = fileType;
			this.fileName = fileName;
			this.urlType = urlType;
			// Set here and again in onPostExecute, because other requests can overwrite the shared
			// field while the upload runs.
			classT = BaseEntity.class;
			D.loge(TAG, "url:" + this.uploadUrl + ",type:"
					+ this.fileType);
		}

		@Override
		protected String doInBackground(Void... params) {
			// An IOException leaves the result empty, and onPostExecute treats an empty result as
			// failure.
			String result = "";
			try {
				result = AsyncHttpWraper.requestHttpPostMultipart(uploadUrl,
						reqParams, fileMap, fileType, fileName);
			} catch (IOException e) {
				e.printStackTrace();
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
				classT = BaseEntity.class;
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
	 * Sends reqParams through the wrapper's RSA POST for urlType on a background thread and parses
	 * the reply as the class passed in.
	 */
	public class RSAUploadTask extends AsyncTask<Void, Integer, String> {
		Map<String, String> reqParams;
		ProtocolType urlType;
		Class<?> respClass;

		public RSAUploadTask(ProtocolType urlType, Map<String, String> reqParams,
				Class<?> classT) {

			this.reqParams = reqParams;
			// Kept in the task so that onPostExecute can restore the right class after other
			// requests have changed the shared field.
			respClass = classT;

			this.urlType = urlType;
			BaseHttpFragmentActivity.this.classT = classT;
		}

		@Override
		protected String doInBackground(Void... params) {
			// Any exception leaves the result empty, and onPostExecute routes an empty result to
			// onHttpFailure.
			String result = "";
			try {
				result = AsyncHttpWraper
						.requestHttpPostRSA(urlType, reqParams);
			} catch (Exception e) {
				e.printStackTrace();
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
	 * Opens UserLoginActivity for a result under REQ_CODE, so the caller's onActivityResult can
	 * match the login's return.
	 */
	protected void moveToLogin() {
		Intent loginIntent = new Intent(getActivity(), UserLoginActivity.class);
		UiUtils.startActivityForResult(getActivity(), loginIntent, REQ_CODE);
	}
}
