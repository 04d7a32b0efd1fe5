/*
 * Supports an in-app web page by picking, capturing and compressing photos, turning content and
 * document URIs into file paths, and showing confirm dialogs that report a result to the SDK init
 * listener and close the activity. Many steps are handed to JniLib1585729454 calls, each tagged
 * with its own integer. openCamera stores the output URI in the static cameraImageUri before it
 * starts the camera, so the code that handles the result can read that URI. compressImage reads
 * the image bounds, then decodes a downsampled bitmap, then passes it to compressBitmap.
 */
package com.ralmetra.ui.h5.js;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bangcle.andJni.JniLib1585729454;
import com.ralmetra.R;
import com.ralmetra.api.SDKInitListener;
import com.ralmetra.contact.ContractHelper;
import com.ralmetra.f.a.a.cobp_nseilw;
import com.ralmetra.f.b.cobp_ftvfxor;
import com.ralmetra.log.LogUtil;
import com.ralmetra.ui.activity.BaseWebViewActivity;
import com.ralmetra.ui.views.CloudWebView;
import com.ralmetra.ui.views.CommonDialog;
import com.ralmetra.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CloudJsHelper {

    private final String logTag = "JsCloud";
    public Context context;

    /**
     * No-argument callback that nativeCallWithCallback receives and ResultClickListener holds.
     */
    public interface ResultCallback {
        void onResult();
    }

     /**
      * Request codes for camera capture and photo picking; openCamera passes 16 to
      * startActivityForResult so its result can be matched.
      */
     public static final int REQUEST_CAPTURE_PHOTO = 16;
    public static final int REQUEST_PICK_PHOTO = 17;
    public static cobp_nseilw pendingResult;
    private static Toast toast;
    /**
     * Set by openCamera just before the camera intent starts; it points to the file the camera
     * writes the photo into.
     */
    public static Uri cameraImageUri;

    /**
     * Replaced on each showPhotoChooser call, so it holds only the most recent chooser.
     */
    public static AlertDialog photoDialog;




    /**
     * Halves width and height (inSampleSize 2) and uses RGB_565 at 2 bytes per pixel, so the pixel
     * count drops to a quarter; BitmapFactory returns null if the bytes can't be decoded.
     */
    private static Bitmap decodeSampled(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Reads only the header, so no pixels are allocated; outWidth and outHeight stay -1 and
     * outMimeType stays null when decoding fails. The stream is closed here, so callers must open
     * a new one to decode the pixels.
     */
    public static BitmapFactory.Options readImageBounds(InputStream inputStream) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeStream(inputStream, null, options);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return options;
    }

    /**
     * Media documents are looked up in MediaStore by _id, downloads documents are rewritten to a
     * content URI and queried, and primary external storage documents are joined to the storage
     * root. Other document providers give null, file URIs give their path, other non-content
     * schemes give null, and plain content URIs are queried.
     */
    private static String getFilePath(final Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            final String docId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // For example, the document id "image:42" gives type "image" and row id "42".
                final String type = docId.split(":")[0];
                final String pathId = docId.split(":")[1];
                final String [] selectionArgs={pathId};
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // The same _id column name serves the video and audio tables; for any other type
                // contentUri stays null and is passed on as null.
                final String selection = MediaStore.Images.Media._ID + "=?";
                return queryFilePath(context, contentUri, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // Replaces the URI and falls through to the generic content query at the end of
                // the method. A "raw:" id already holds the path; any other non-numeric id gives null.
                if (id.startsWith("raw:")) {
                    return id.substring(4);
                }
                try {
                    uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } catch (NumberFormatException e) {
                    return null;
                }
            } else {
                if (isExternalStorageDocument(uri)) {
                    // For example, "primary:DCIM/a.jpg" maps to the storage root plus
                    // "/DCIM/a.jpg"; any non-primary volume returns null.
                    final String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    final String type = split[0];
                    if ("primary".equalsIgnoreCase(type)) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                }
                return null;
            }
        } else if (!"content".equalsIgnoreCase(uri.getScheme())) {
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            return null;
        }
        // Reached for plain content URIs and for rewritten downloads URIs, with no selection.
        return queryFilePath(context, uri, null, null);
    }


    /**
     * Serves getFilePath for MediaStore lookups with an _id selection and for plain content URIs
     * with null selection and arguments.
     */
    private static String queryFilePath(Context context, Uri uri, String selection, String[] args) {
        return (String) JniLib1585729454.cL(context,uri,selection,args,150);
    }

    /**
     * showConfirmDialog uses this to build the string passed to onReceiveH5Result from a code, a
     * message and the error details.
     */
    public static String nativeString(String p1, String p2, String p3, String p4) {
         return (String) JniLib1585729454.cL(p1, p2, p3, p4, 151);
    }

    public static void nativeCallWithCallback(Activity context, String message, ResultCallback callback) {
        JniLib1585729454.cV(context,message,callback,152);
    }

    // Invoked by name from native code.
    static void access$7600(Context context) {
        openCamera(context);
    }

    public static void nativeCallWithCode(Context context, int errorCode) {
        JniLib1585729454.cV(context,errorCode,153);
    }

    public static void nativeCallWithResult(Context context, cobp_nseilw result) {
          JniLib1585729454.cV(context,result,154);
    }

    public static void nativeCallWithListener(Context context, String path, String func, cobp_ftvfxor listener) {
        JniLib1585729454.cV(context,path,func,listener,155);
    }

    /**
     * Cancelling only dismisses the dialog. Confirming reports to the init listener, removes the
     * "invoke" and "send" handlers, drops the last methodCache entry, decrements the counter and
     * finishes the activity.
     */
    public static void showConfirmDialog(BaseWebViewActivity activity, final CloudWebView webView, final String msg, final String errorCode, final String errorMessage) {
        new CommonDialog(activity, R.style._cobp_dialog, msg, new CommonDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    SDKInitListener initListener = ContractHelper.getInitListener();
                    if (initListener != null) {
                        // An empty errorMessage means the page was closed by the user; otherwise
                        // the network-error code is sent along with errorCode and errorMessage.
                        initListener.onReceiveH5Result(TextUtils.isEmpty(errorMessage)
                                ? nativeString("SDK0000013", "用户主动关闭了页面", "", "")
                                : nativeString("SDK0000009", "网络连接异常", errorCode, errorMessage));
                    }
                    webView.removeHandler("invoke");
                    webView.removeHandler("send");
                    // With three cached entries the index is 2; an empty cache gives -1, and then
                    // neither the removal nor the counter decrement runs.
                    int index = BaseWebViewActivity.methodCache.size() - 1;
                    if (index > -1) {
                        BaseWebViewActivity.methodCache.remove(Integer.valueOf(index));
                        BaseWebViewActivity.counter -= 1;
                    }
                    activity.finish();
                    activity.hideLoading();
                }
                dialog.dismiss();
            }
        }).setTitleText("提示").show();
    }

    /**
     * Both buttons are passed, with the dialog and the confirm flag, to JniLib1585729454.cV with
     * tag 149.
     */
    public static void showDialog(BaseWebViewActivity activity, String msg) {
        new CommonDialog(activity, R.style._cobp_dialog, msg, new CommonDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, boolean confirm) {

                JniLib1585729454.cV(this,dialog,confirm,149);
            }
        }).setTitleText("提示").show();
    }



    public static void nativeSubmit(String r) {
        JniLib1585729454.cV(r, 156);
    }

    public static boolean nativeVerify(Context context, String str) {
        return JniLib1585729454.cZ(context, str, 157);
    }

    private static boolean isDownloadsDocument(Uri uri){
        return JniLib1585729454.cZ(uri,158);
    }

    /**
     * Returns null after a toast when the MIME type has no "image", and null when the size is
     * unknown (-1). The URI is opened twice because readImageBounds closes the first stream.
     */
    public static byte[] compressImage(Context context, Uri uri, int compressSize) throws IOException {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        BitmapFactory.Options options = CloudJsHelper.readImageBounds(inputStream);
        int imgWidth = options.outWidth;
        int imgHeight = options.outHeight;
        String mineType = options.outMimeType == null ? "" : options.outMimeType.toLowerCase();
        if (!mineType.contains("image")) {
            ToastUtil.show(context, "请选择图片文件压缩");
            return null;
        }
        if (imgWidth == -1 || imgHeight == -1) {
            return null;
        }

        // Landscape 3000x2000 gives 3000/720 = 4.16, so the sample size is 4. Portrait 1500x4000
        // gives 4000/1080 = 3.7, so it is 3. Square images, landscape images up to 720 and
        // portrait images up to 1080 keep 1. The decoder rounds the sample size down to a power of
        // two, so 3 acts as 2.
        int minLong = 720;
        int maxLong = 1080;
        int sampleSize = 1;
        if (imgWidth > imgHeight && imgWidth > minLong) {
            sampleSize = (int) (imgWidth / (float) minLong);
        } else if (imgWidth < imgHeight && imgHeight > maxLong) {
            sampleSize = (int) (imgHeight / (float) maxLong);
        }
        if (sampleSize <= 0) {
            sampleSize = 1;
        }


        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = sampleSize;
        options2.inDither = true;
        options2.inPreferredConfig = Bitmap.Config.RGB_565;
        inputStream = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options2);
        inputStream.close();
        return compressBitmap(bitmap, mineType, compressSize);
    }

    /**
     * compressSize is in KB. PNG ignores the quality value, so for PNG only the downsampling step
     * shrinks the output.
     */
    public static byte[] compressBitmap(Bitmap temBitmap, String mineType, int compressSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        LogUtil.d("JsCloud", "H5图片要求大小：" + compressSize);
        temBitmap.compress(mineType.contains("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, baos);
        LogUtil.d("JsCloud", "开始清晰度压缩的图片大小" + baos.toByteArray().length / 1024);

        int options = 100;
        // Sizes are whole KB by integer division, so 1500 bytes counts as 1.
        while (baos.toByteArray().length / 1024 > compressSize) {
            baos.reset();
            temBitmap.compress(mineType.contains("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, options, baos);
            // Quality goes 100, 90, ... 10 within the loop; after the pass at 10 it reaches 0 and
            // the downsample check applies.
            options = options - 10;
            int baosLength = baos.toByteArray().length;
            if (options <= 0 && baosLength > compressSize) {
                // Quality exhausted: downsample the bitmap and start again at full quality.
                temBitmap = decodeSampled(baos.toByteArray());
                options = 100;
                continue;
            }

            if (baosLength < compressSize) {
                break;
            }
        }
        LogUtil.d("JsCloud", "被压缩图片最终大小" + baos.toByteArray().length / 1024);

        return baos.toByteArray();
    }


    public static void nativeNotify(Context context) {
        JniLib1585729454.cV(context,159);
    }

    public static boolean nativeCheckAccess(Context context, String s) {
          return JniLib1585729454.cZ(context,s,160);
    }


    private static boolean isMediaDocument(Uri uri){
        return JniLib1585729454.cZ(uri,161);
    }

    /**
     * Clicks on the photograph and album rows are passed to JniLib1585729454.cV with tags 146 and
     * 148.
     */
    private static void showPhotoChooser(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View dialogView = LayoutInflater.from(context).inflate(R.layout.cobp_kfpt_alert_checkphoto, null);

        LinearLayout photographLayout = dialogView.findViewById(R.id.checkPhoto_photograph);
        LinearLayout albumLayout = dialogView.findViewById(R.id.checkPhoto_album);



        photographLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                JniLib1585729454.cV(this,view,146);
            }
        });
        albumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                JniLib1585729454.cV(this,view,148);
            }
        });
        photoDialog = builder.create();
        photoDialog.setView(dialogView);
        photoDialog.show();
        // The window settings run after show(), and there they set a full-width, bottom-aligned
        // dialog with a transparent background around the inflated layout.
        Window window = photoDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public static boolean nativeIsAllowed(Context context, String s) {
        return JniLib1585729454.cZ(context,s,162);
    }

    public static final String nativeGetValue(Context context) {
        return (String) JniLib1585729454.cL(context,163);
    }

    /**
     * Returns true for any context and URL.
     */
    public static boolean isSupported(Context context, String url) {
        return true;
    }


    private static boolean isExternalStorageDocument(Uri uri){
        return JniLib1585729454.cZ(uri, 164);
    }

    /**
     * The photo is saved under the "img_external_storage_path" folder on external storage, named
     * JPEG_ plus a yyyyMMdd_HHmmss timestamp, so two captures in the same second share one name.
     * The context must be a BaseWebViewActivity, or the cast throws.
     */
    private static void openCamera(Context context) {
        File outImage = new File(Environment.getExternalStorageDirectory() + File.separator + "img_external_storage_path" + File.separator);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + ".jpg";

        File file = new File(outImage, imageFileName);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraImageUri = FileProvider.getUriForFile(context, CloudJsHelper.nativeGetValue(context), file);
        } else {
            cameraImageUri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        ((BaseWebViewActivity) context).startActivityForResult(intent, REQUEST_CAPTURE_PHOTO);
    }

}
