/*
 * Provides Android helpers used across screens. It scans a folder for image and video files into
 * GridItem entries, with the date and device fields parsed from each file name. It loads pictures
 * into ImageViews through Glide with a fallback image, optional blur and a cache signature taken
 * from the file's modification time. It wraps biometric prompts so the prompt's error codes become
 * BiometricVerifyCallBack calls. It also places end icons on TextViews according to layout
 * direction, and builds an MD5 disk-cache key.
 */
package com.taltalia.qvfun.publico.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.taltalia.publico.utils.RtlUtils;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.me.bean.GridItem;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvBiometricUtil;
import com.taltalia.qvlib.util.QvSystemUtil;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 系统相关的
 */
public class SystemUtil {

    /**
     * Returns quietly when listFiles gives null, as for a missing path or a non-directory. Files
     * that are neither image (type 0) nor video (type 1) are skipped. Matching items are appended
     * to the caller's list.
     */
    public static void SearchImageAndVideo(String folder, List<GridItem> imageAndVideo) {
        File file = new File(folder);
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        // The English locale keeps the digits ASCII whatever the device locale is. The formatter
        // is created per call, since SimpleDateFormat must not be shared across threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Walks listFiles from its last index to its first. The platform does not guarantee the
        // order listFiles returns.
        for (int i = files.length - 1; i >= 0; i--) {
            File file2 = files[i];
            if (file2.isFile()) {
                GridItem gridItem = new GridItem();
                String fileAbsolutePath = file2.getAbsolutePath();
                if (QvSystemUtil.isImageFileUri(fileAbsolutePath)) {
                    gridItem.setType(0);
                    imageAndVideo.add(gridItem);
                } else if (QvSystemUtil.isVideoFileUri(fileAbsolutePath)) {
                    gridItem.setType(1);
                    imageAndVideo.add(gridItem);
                } else {
                    continue;
                }
                gridItem.setPath(fileAbsolutePath);
                Date date = new Date(file2.lastModified());
                try {
                    gridItem.setTime(sdf.format(date));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String mFileName = file2.getName();
                // Drops the extension. For example, "cid42_stream1_x.jpg" becomes
                // "cid42_stream1_x", which splits into ["cid42","stream1","x"] and gives device
                // uid "42" and stream 1.
                String fileName = mFileName.substring(0, mFileName.lastIndexOf("."));
                String frs[] = fileName.split("_");
                // Fewer than two parts means the name has no underscore, so the uid and stream
                // stay unset. A non-numeric stream value is only logged.
                if (frs.length >= 2) {
                    gridItem.setDeviceUid(findInfoFromList(frs, "cid"));
                    String tempStream = findInfoFromList(frs, "stream");
                    if (!TextUtils.isEmpty(tempStream)) {
                        try {
                            int stream = Integer.parseInt(tempStream);
                            gridItem.setSteam(stream);
                        } catch (Exception e) {
                            LogUtil.e(e.toString());
                        }
                    }
                }
            }
        }
    }

    public static void SetImage(ImageView view, String url) {
        SetImage(view.getContext(), view, url, false);
    }

    /**
     * Masks each byte to 0..255 and left-pads single digits. A byte of 10 becomes "0a" and a byte
     * of -1 becomes "ff", so a 16-byte MD5 digest yields 32 lowercase hex characters.
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Returns what follows the prefix in the first element that starts with begin, or "" when none
     * does. For example, ["cid42","stream2"] with "stream" gives "2".
     */
    public static String findInfoFromList(String[] list, String begin) {
        for (String str : list) {
            int index = str.indexOf(begin);
            if (index == 0) {
                return str.substring(begin.length());
            }
        }
        return "";
    }

    /**
     * 生成日志tag
     * @param caller StackTraceElement
     * */
    private static String generateTag(StackTraceElement caller) {
        String tag = "%s.%s(L:%d)";
        String callerClazzName = caller.getClassName();
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        tag = String.format(tag, callerClazzName, caller.getMethodName(), caller.getLineNumber());
        return tag;
    }

    /**
     * 获取上一个调用栈
     * @return StackTraceElement
     * */
    public static StackTraceElement getCallerStackTraceElement() {
        // Takes a fixed depth into the current stack. Adding or removing a wrapper between the
        // logging caller and this method changes which frame is returned.
        return Thread.currentThread().getStackTrace()[4];
    }

    public static Bitmap getVideoThumbnail(String filePath) {
        // ThumbnailUtils returns null when no thumbnail can be made, for example for an unreadable
        // file.
        return ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
    }

    /**
     * MD5 runs over the key's bytes in the platform default charset. If MD5 is unavailable, the
     * key falls back to the decimal String.hashCode, so "a" gives "97".
     */
    public static String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     *生物认证（指纹、Android认证）
     */
    public static void requestBiologicalVerify(QvBiometricUtil qvBiometricUtil, boolean status_portrait,
                                               BiometricVerifyCallBack callBack) {
        // In portrait the negative button offers password entry; otherwise it is a plain cancel.
        int string_res_id = status_portrait ? R.string.key_unlock_input_password : R.string.key_cancel;
        requestBiologicalVerify(qvBiometricUtil, string_res_id, callBack);
    }

    /**
     *生物认证（指纹、Android认证）
     */
    public static void requestBiologicalVerify(QvBiometricUtil qvBiometricUtil, int string_res_id,
                                               BiometricVerifyCallBack callBack) {
        // The prompt gets the hint as title, an empty second text, and the chosen negative button
        // label. The lambda receives the outcome.
        qvBiometricUtil.checkBiometric(
                qvBiometricUtil.getActivity().getString(R.string.key_biological_verify_hint),
                "",
                qvBiometricUtil.getActivity().getString(string_res_id), (success, errorCode) -> {
                    if (success) {
                        callBack.onSuccess();
                    } else {
                        // Codes 5 and 10 are cancellations and trigger no callback. Code 11 shows
                        // an info dialog on the activity instead of calling back. Any other code,
                        // such as 9, reaches onFail as the localized failure text followed by ":
                        // 9".
                        switch (errorCode) {
                            case 7: //BiometricPrompt.ERROR_LOCKOUT
                                callBack.onLockout(R.string.key_request_too_frequent);
                                break;
                            case 5: //BiometricPrompt.ERROR_CANCELED
                                break;
                            case 11: //BiometricPrompt.ERROR_NO_BIOMETRICS
                                MyDialog2.Builder.GenerateInfoDialog(qvBiometricUtil.getActivity(),
                                        R.string.key_biological_verify_none_enrolled).show();
                                break;
                            case 10: //BiometricPrompt.ERROR_USER_CANCELED
                                break;
                            case 13: //BiometricPrompt.ERROR_NEGATIVE_BUTTON
                                callBack.onTextClick();
                                break;
                            default:
                                callBack.onFail(qvBiometricUtil.getActivity().getString(R.string.key_verify_fail) +
                                        ": " + errorCode);
                                break;
                        }
                    }
                });
    }

    /**
     * 设置TextView控件右边图片
     * @param view  TextView控件
     * @param resID  图片的id
     */
    public static void setTextViewEndIcon(TextView view, int resID) {
        // A null view is ignored. setBounds is required because setCompoundDrawables draws using
        // the drawable's own bounds, unlike the WithIntrinsicBounds variant.
        if (view == null) {
            return;
        }
        Resources res = QvBaseApp.getInstance().getResources();
        Drawable endIcon = res.getDrawable(resID);
        endIcon.setBounds(0, 0, endIcon.getMinimumWidth(), endIcon.getMinimumHeight());
        // The icon goes in the left slot under right-to-left layout and in the right slot
        // otherwise, so it always sits at the end of the text.
        if (RtlUtils.isRTL()) {
            view.setCompoundDrawables(endIcon, null, null, null);
        } else {
            view.setCompoundDrawables(null, null, endIcon, null);
        }
    }

    /**
     * 设置TextView控件右边图片
     * @param view  TextView控件
     * @param open  是否是打开状态
     */
    public static void setTextViewSwitchState(TextView view, boolean open) {
        if (view == null) {
            return;
        }
        Resources res = QvBaseApp.getInstance().getResources();
        // Picks the on or off switch drawable and then positions it the same way
        // setTextViewEndIcon does.
        Drawable endIcon = open ? res.getDrawable(R.drawable.btn_switch_on) : res.getDrawable(R.drawable.btn_switch_off);
        endIcon.setBounds(0, 0, endIcon.getMinimumWidth(), endIcon.getMinimumHeight());
        if (RtlUtils.isRTL()) {
            view.setCompoundDrawables(endIcon, null, null, null);
        } else {
            view.setCompoundDrawables(null, null, endIcon, null);
        }
    }

    /**
     * Logs the view's position, translation and size under a tag naming the code that called this
     * method.
     */
    public static void showViewInfo(View view) {
        LogUtil.i(generateTag(SystemUtil.getCallerStackTraceElement()), "View Info: "
                + " left = " + view.getLeft()
                + " right = " + view.getRight()
                + " top = " + view.getTop()
                + " bottom = " + view.getBottom()
                + " x = " + view.getX()
                + " y = " + view.getY()
                + " translation x = " + view.getTranslationX()
                + " translation y = " + view.getTranslationY()
                + " width = " + view.getWidth()
                + " height = " + view.getHeight());
    }

    public static void SetImage(ImageView view, int defaultResId, String url) {
        SetImage(view.getContext(), view, url, defaultResId, false);
    }

    public static void SetImage(Context context, ImageView view, String url) {
        SetImage(context, view, url, false);
    }

    /**
     * All the shorter overloads end here with device_cover_default as the fallback image.
     */
    public static void SetImage(Context context, ImageView view, String url, boolean isBlur) {
        SetImage(context, view, url, R.drawable.device_cover_default, isBlur);
    }

    /**
     * @param context 上下文
     * @param view ImageView控件
     * @param isBlur 是否模糊
     * @param url 文件路径
     * @param defaultResId 默认资源id
     */
    public static void SetImage(Context context, ImageView view, String url, int defaultResId, boolean isBlur) {
        // The same resource is both the placeholder and the error image. SIZE_ORIGINAL loads the
        // full pixel size instead of scaling it to the view.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defaultResId)
                .error(defaultResId)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        if (isBlur) {
            // Blur is added to the options shared by both branches below, so the fallback image is
            // loaded through the same options.
            requestOptions.transform(new GaussianBlurTransformation());
        }
        // A null url throws NullPointerException from the File constructor.
        File file = new File(url);
        if (!file.exists()) {
            LogUtil.i("file not exist: " + url);
            Glide.with(context).load(defaultResId).apply(requestOptions).into(view);
        } else {
            // Keying the cache on lastModified makes Glide reload a file that was rewritten at the
            // same path instead of showing its cached picture.
            Key signature = new ObjectKey(file.lastModified());
            Glide.with(context).load(file).apply(requestOptions.signature(signature)).into(view);
        }
    }

    /**
     * requestBiologicalVerify calls at most one of these per prompt result. Success, lockout, the
     * negative button and unhandled errors each map to one method.
     */
    public interface BiometricVerifyCallBack {
        void onSuccess();

        void onFail(String errorCode);

        void onTextClick();

        void onLockout(int message);
    }
}
