/*
 * Base fragment that sends HTTP requests through AsyncHttpWraper or AsyncTasks and turns each
 * answer into a typed object for subclass hooks. A request method or task constructor stores the
 * target class in the shared field classT. Before parsing, the response handler or task writes its
 * own class back into that field; the String-body onHttpSuccess variant then hides the progress
 * view, parses the JSON with Gson and calls the Object-taking hooks that subclasses override.
 * Failures go to onHttpFailure(String, String), which hides progress, calls the no-argument hook
 * and shows a no-network crouton. The progress view is looked up lazily and dropped in
 * onDestroyView.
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
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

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

/**
 * 基类fragment 封装了网络请求
 */
public class BaseHttpRefreshFragment extends BaseFragment {
    private static final String TAG = "BaseHttpFragment";

    /**
     * The only message code the handler acts on; any other code goes straight to the default
     * handling.
     */
    private final static int MSG_FINISH_FRAGMENT = 1;

    /**
     * Found lazily by ensureContent under R.id.progress_container and cleared in onDestroyView, so
     * a recreated view is searched again.
     */
    protected View mProgressContainer; // 加载进度View

    public static final int REQ_CODE = 100;
    /**
     * Holds the handler of the most recent POST only; GET requests and the tasks do not store
     * theirs here.
     */
    TextHttpResponseHandler responseHandler = null;
    Handler mHandler;

    /**
     * When true, showing or hiding the progress view plays the platform fade animation; when false
     * any running animation is cleared and the visibility changes at once.
     */
    protected boolean animate = true; // 是否显示影藏的动画
    protected Context mContext;

    public BaseHttpRefreshFragment() {
    }

    /**
     * The handler is built here, so finishAfterCrouton must not be called before onCreate, while
     * mHandler is still null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindHandler();
    }

    /**
     * 延时结束所在的activity
     */
    public void finishAfterCrouton() {
        // Leaves a crouton about 3000 ms on screen before the handler finishes the host activity
        // with RESULT_OK.
        mHandler.sendEmptyMessageDelayed(MSG_FINISH_FRAGMENT, 3000);
    }

    /**
     * 初始化handler
     */
    private void bindHandler() {
        // Created with the no-argument constructor on the thread running onCreate, so the delayed
        // finish message is handled on that thread's looper.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_FINISH_FRAGMENT:
                        // The fragment may have been detached during the delay; with no activity
                        // the message changes nothing.
                        Activity activity = getActivity();
                        if (activity != null) {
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
        // Dropping the reference makes ensureContent look the container up in the next view
        // hierarchy instead of keeping the destroyed one.
        mProgressContainer = null;

        super.onDestroyView();
    }

    /**
     * Caches the progress container on first use; it stays null while there is no view or the
     * layout has no progress_container, and callers then skip the progress change.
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
        if (mProgressContainer == null) {
            return;
        }
    }

    /**
     * json字符串转成自定义的对象，解析失败时返回null
     */
    protected Object parseObjFromJson(String json, Class<?> classT) {
        // Any Gson failure, such as malformed JSON or a type mismatch, is printed and turned into
        // null, so callers treat null as a parse error.
        Gson gson = new Gson();

        try {
            return gson.fromJson(json, classT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Target type for parsing the next response. Every request method and task constructor
     * sets it, and each response sets it again to its own request's class just before it is
     * parsed.
     */
    Class<?> classT;

    /**
     * POST请求网络
     *
     * @param urlType url类型
     * @param params MAP
     */
    protected void requestHttpPost(final Protocol.ProtocolType urlType,
                                   final Map<String, String> params, final Class<?> classT) {
        // Set before sending so the field already names this request's class; the handler also
        // keeps its own copy. params must be non-null, because its text is taken before the try.
        this.classT = classT;
        // A new handler is created for each POST and kept in the field; requestHttpGet builds its
        // own.
        responseHandler = newResponseHandler(urlType, classT, params.toString());

        try {
            // The ptdd check picks between the two wrapper POST calls; both get the same handler.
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
     * GET请求网络
     *
     * @param urlType url类型
     */
    protected void requestHttpGet(final Protocol.ProtocolType urlType, final Class<?> classT) {
        this.classT = classT;
        // Unlike POST there is no try block, so an exception from the wrapper reaches the caller;
        // failure reports for GET carry an empty params text.
        AsyncHttpWraper.requestHttpGet(urlType, newResponseHandler(urlType, classT, ""));
    }

    /**
     * The handler of one request: its answer is parsed with that request's class, and a failure
     * reports the generated URL and the request's params text.
     */
    private TextHttpResponseHandler newResponseHandler(final Protocol.ProtocolType urlType, final Class<?> classT,
                                                       final String paramsText) {
        // Captures urlType, classT and paramsText per request, so overlapping requests each parse
        // and report with their own values.
        return new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Sends every HTTP failure, whatever the status code or error, to the String-based
                // onHttpFailure with the URL built from urlType.
                onHttpFailure(Protocol.generateUrl(urlType), paramsText);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                // Another request or task may have changed the shared field since this one was
                // sent; e.g. POST with class A, then GET with class B before A answers: the field
                // holds B, and this line puts A back before parsing.
                BaseHttpRefreshFragment.this.classT = classT;
                // Goes to the ProtocolType variant, which parses the body and calls both
                // ProtocolType hooks.
                onHttpSuccess(urlType, responseBody);
            }

            @Override
            public void onStart() {
                super.onStart();
                // Lets subclasses react when the library starts the request; the base hook does
                // nothing.
                onHttpStart();
            }
        };
    }

    /*-----------------------分割线--------------------------*/

    /**
     * 设置加载进度条是否显示
     *
     * @param shown 是否显示
     */
    protected void setProgressShown(boolean shown, int num) {
        // Returns without effect when the container cannot be found, e.g. before onCreateView or
        // after onDestroyView.
        ensureContent();
        if (mProgressContainer == null) {
            return;
        }

        if (shown) {
            if (animate) {
                mProgressContainer.startAnimation(AnimationUtils
                        .loadAnimation(getActivity(), android.R.anim.fade_in));
            } else {
                mProgressContainer.clearAnimation();
            }
            mProgressContainer.setVisibility(View.VISIBLE);
        } else {
            if (animate) {
                mProgressContainer.startAnimation(AnimationUtils
                        .loadAnimation(getActivity(), android.R.anim.fade_out));
            } else {
                mProgressContainer.clearAnimation();
            }
            mProgressContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Every response and failure path in this class calls this to hide the indicator, and both
     * tasks call it from onPreExecute to show it.
     */
    protected void setProgressShown(boolean shown) {
        ensureContent();
        if (mProgressContainer == null) {
            return;
        }

        if (shown) {
            if (animate) {
                mProgressContainer.startAnimation(AnimationUtils
                        .loadAnimation(getActivity(), android.R.anim.fade_in));
            } else {
                mProgressContainer.clearAnimation();
            }
            mProgressContainer.setVisibility(View.VISIBLE);
        } else {
            if (animate) {
                mProgressContainer.startAnimation(AnimationUtils
                        .loadAnimation(getActivity(), android.R.anim.fade_out));
            } else {
                mProgressContainer.clearAnimation();
            }
            mProgressContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 请求网络成功，解析返回的JSON
     */
    protected void onHttpSuccess(String responseBody) {
        // Parses with the current classT and hands the object to onHttpSuccess(Object); unlike the
        // other variants it also needs an attached activity, so a detached fragment gets neither a
        // callback nor an error crouton.
        D.logv(TAG, "onHttpSuccess:" + responseBody);
        setProgressShown(false);
        // An empty body ends here with the empty-response crouton; the progress view is already
        // hidden by then.
        if (responseBody.isEmpty()) {
            UiUtils.showCrouton(getActivity(), R.string.common_protocol_error_empty);
            return;
        }
        // With classT null nothing is parsed and no hook runs.
        if (classT != null && getActivity() != null) {
            try {
                Object obj = parseObjFromJson(responseBody, classT);
                if (obj != null) {
                    onHttpSuccess(obj);
                } else {
                    UiUtils.showCrouton(getActivity(), R.string.common_protocol_error);
                }
            } catch (Exception e) {
                UiUtils.showCrouton(getActivity(), R.string.common_protocol_error);
                D.loge(TAG, "Exception == " + e.toString() + "\uff0cclassName\uff1a" + UiUtils.getClassName(e)
                        + "\uff0cCurrent line\uff1a" + UiUtils.getLineNumber(e));
            }
        }
    }

    /**
     * Same steps as the variant above, but it passes a String url to its hook and does not check
     * for an attached activity.
     */
    protected void onHttpSuccess(String url, String responseBody) {
        D.logv(TAG, "onHttpSuccess:" + responseBody);
        setProgressShown(false);
        if (responseBody.isEmpty()) {
            UiUtils.showCrouton(getActivity(), R.string.common_protocol_error_empty);
            return;
        }
        if (classT != null) {
            try {
                Object obj = parseObjFromJson(responseBody, classT);
                if (obj != null) {
                    onHttpSuccess(url, obj);
                } else {
                    UiUtils.showCrouton(getActivity(), R.string.common_protocol_error);
                }
            } catch (Exception e) {
                UiUtils.showCrouton(getActivity(), R.string.common_protocol_error);
                D.loge(TAG, "Exception == " + e.toString() + "\uff0cclassName\uff1a" + UiUtils.getClassName(e)
                        + "\uff0cCurrent line\uff1a" + UiUtils.getLineNumber(e));
            }
        }
    }

    /**
     * Target of the response handler and both tasks; it logs the body at error level and parses
     * with the classT they restored just before.
     */
    protected void onHttpSuccess(Protocol.ProtocolType url, String responseBody) {
        D.loge(TAG, "onHttpSuccess:" + responseBody);
        setProgressShown(false);
        if (responseBody.isEmpty()) {
            UiUtils.showCrouton(getActivity(), R.string.common_protocol_error_empty);
            return;
        }
        if (classT != null) {
            try {
                Object obj = parseObjFromJson(responseBody, classT);
                if (obj != null) {
                    // Both hooks get the same parsed object, the two-argument one first; a
                    // subclass may override either or both.
                    onHttpSuccess(url, obj);
                    onHttpSuccess(url, obj, responseBody);
                } else {
                    UiUtils.showCrouton(getActivity(), R.string.common_protocol_error);
                }
            } catch (Exception e) {
                UiUtils.showCrouton(getActivity(), R.string.common_protocol_error);
                D.loge(TAG, "Exception == " + e.toString() + "\uff0cclassName\uff1a" + UiUtils.getClassName(e)
                        + "\uff0cCurrent line\uff1a" + UiUtils.getLineNumber(e));
            }
        }
    }

    /**
     * 网络请求开始
     */
    protected void onHttpStart() {

    }

    /**
     * 请求网络成功
     *
     * @param obj 解析JSON后的对象
     */
    protected void onHttpSuccess(Object obj) {

    }

    protected void onHttpSuccess(String url, Object obj) {

    }

    /**
     * Subclasses that only need the parsed object override this one; the three-argument hook runs
     * right after it with the raw body as well.
     */
    protected void onHttpSuccess(Protocol.ProtocolType url, Object obj) {

    }

    protected void onHttpSuccess(Protocol.ProtocolType url, Object obj, String responseBody) {

    }

    /**
     * 网络请求失败
     */
    protected void onHttpFailure(int statusCode, Throwable error) {
        // Only logs; the response handler and the tasks report failures through the String
        // overload instead.
        D.loge(TAG, "onHttpFailure:" + error.getMessage());
    }


    /**
     * 网络请求失败
     */
    protected void onHttpFailure(String url, String reqParams) {
        D.loge(TAG, "onHttpFailure2:" + reqParams);
        // Once the view or activity is gone the failure is only logged, so no view or crouton is
        // touched.
        if (getView() == null || getActivity() == null) {
            return;
        }

        setProgressShown(false);
        // Subclass hook, run after the indicator is hidden and before the no-network crouton
        // appears.
        onHttpFailure();
        UiUtils.showCrouton(getActivity(), getString(R.string.common_no_network));
    }

    protected void onHttpFailure() {
        D.logv(TAG, "onHttpFailure");
        setProgressShown(false);
    }

    /**
     * Posts a multipart upload off the main thread and feeds the text answer into the same success
     * and failure paths as the other requests; an empty result, including one left by an
     * IOException, counts as failure.
     */
    protected class UploadTask extends AsyncTask<Void, Integer, String> {
        Map<String, String> reqParams;
        Map<String, File> fileMap;
        String uploadUrl;
        String fileType;
        String fileName;
        Protocol.ProtocolType urlType;
        Class<?> respClass;

        public UploadTask(String uploadUrl, Map<String, String> reqParams,
                          Map<String, File> fileMap, String fileType, String fileName, Protocol.ProtocolType urlType, Class<?> classT) {
            this.reqParams = reqParams;
            this.fileMap = fileMap;
            this.uploadUrl = uploadUrl;
            this.fileType = fileType;
            this.fileName = fileName;
            this.urlType = urlType;
            // Stores the class in the shared field at construction and keeps a copy in respClass,
            // which onPostExecute writes back before parsing.
            BaseHttpRefreshFragment.this.classT = classT;
            respClass = classT;

            D.loge(TAG, "url:" + uploadUrl + ",type:" + fileType);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays empty when an IOException is caught; other exception types are not caught
            // here.
            String result = "";
            try {
                result = AsyncHttpWraper.requestHttpPostMultipart(uploadUrl, reqParams, fileMap, fileType, fileName);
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
                // Failure is reported with the raw upload URL rather than one generated from
                // urlType.
                onHttpFailure(uploadUrl, reqParams.toString());
            } else {
                // Other requests may have replaced classT while the upload ran, so this task's
                // class is put back first.
                BaseHttpRefreshFragment.this.classT = respClass;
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
     * Same flow as UploadTask, but it sends the params through requestHttpPostRSA, catches every
     * exception, and reports failure with the URL generated from urlType.
     */
    public class RSAUploadTask extends AsyncTask<Void, Integer, String> {

        Map<String, String> reqParams;
        Protocol.ProtocolType urlType;
        Class<?> respClass;

        public RSAUploadTask(Protocol.ProtocolType type, Map<String, String> params, Class<?> classT) {
            this.reqParams = params;
            this.urlType = type;
            BaseHttpRefreshFragment.this.classT = classT;
            respClass = classT;
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = "";
            try {
                result = AsyncHttpWraper.requestHttpPostRSA(urlType, reqParams);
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
                // Restored for the same reason as in UploadTask: classT may have changed while
                // this task ran in the background.
                BaseHttpRefreshFragment.this.classT = respClass;
                BaseHttpRefreshFragment.this.onHttpSuccess(urlType, result);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setProgressShown(true);
        }

    }

    /**
     * The login screen is started for a result with REQ_CODE, so the host can recognise its
     * return.
     */
    protected void moveToLogin() {
        Intent intent = new Intent(getActivity(),
                UserLoginActivity.class);

        UiUtils.startActivityForResult(getActivity(), intent, REQ_CODE);
    }

    /**
     * Hiding or showing this fragment ends or starts a MobclickAgent page; the page name is the
     * package of the runtime class, so every fragment in one package reports under the same name.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            MobclickAgent.onPageEnd(this.getClass().getPackage().getName());
            Log.i("onHiddenChanged", "onPageEnd");
        } else {
            MobclickAgent.onPageStart(this.getClass().getPackage().getName());
            Log.i("onHiddenChanged", "onPageStart");
        }
    }

}
