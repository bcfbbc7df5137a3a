/*
 * Runs Android runtime permission requests and reports each outcome to a RequestPermission
 * callback as success, plain failure, or failure with never-ask-again. Most requests go through
 * AndPermission, and the recordAudio path goes through RxPermissions. Five string resource ids
 * stored by init drive every dialog: the rationale shown before a repeated request, and the dialog
 * that sends the user to the app's settings page. While any of those ids is still zero, no dialog
 * is built. The CheckCallBack overloads wrap the caller in SimpleRequestPermission, so only
 * success reaches the caller and a failure opens the settings dialog instead. Dialog state lives
 * in static fields and in the singleton rationale, and all callers share it.
 */
package com.taltalia.qvlib.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QvPermissionUtils {
    /**
     * Lowercased once at class load, so setPermission can match the vendor name with a plain
     * contains check.
     */
    private static final String MANUFACTURER = Build.MANUFACTURER.toLowerCase();

    /**
     * The last dialog built by showSettingDialog. It is kept so that a second call while it is
     * still on screen does nothing instead of showing another copy.
     */
    private static AlertDialog alertDialogSetting;
    /**
     * Zero means init has not set this id yet. checkId refuses to build a settings dialog until
     * all five ids are nonzero.
     */
    private static int idPermissionTitle = 0;
    private static int idPermissionMessage = 0;
    private static int idPermissionResume = 0;
    private static int idPermissionCancel = 0;
    private static int idPermissionSetting = 0;

    private QvPermissionUtils() {
        throw new IllegalStateException("you can't instantiate AndPermissionUtils!");
    }

    /**
     * True only after init has stored a nonzero value for all five ids. A single zero disables
     * both settings dialogs and makes the rationale step continue the request with no dialog.
     */
    private static boolean checkId() {
        return idPermissionTitle != 0
                && idPermissionMessage != 0
                && idPermissionResume != 0
                && idPermissionCancel != 0
                && idPermissionSetting != 0;
    }

    /**
     * When QvSystemUtil.IsAndroidQ() returns true, success is reported at once with no prompt.
     * Otherwise the storage group is requested through the String[]... overload of
     * requestPermission.
     */
    public static void externalStorage(Context context, RequestPermission requestPermission) {
        if (QvSystemUtil.IsAndroidQ()) {
            requestPermission.onRequestPermissionSuccess();
        } else {
            requestPermission(context, requestPermission, Group.STORAGE);
        }
    }

    /**
     * 初始化界面显示文字
     *
     * @param idPermissionTitle   提示标题
     * @param idPermissionMessage 提示内容
     * @param idPermissionResume  重试
     * @param idPermissionCancel  取消
     * @param idPermissionSetting 去设置
     */
    public static void init(int idPermissionTitle,
                            int idPermissionMessage,
                            int idPermissionResume,
                            int idPermissionCancel,
                            int idPermissionSetting) {
        // This must run before any dialog can appear, because passing 0 for any id keeps checkId
        // false.
        QvPermissionUtils.idPermissionTitle = idPermissionTitle;
        QvPermissionUtils.idPermissionMessage = idPermissionMessage;
        QvPermissionUtils.idPermissionResume = idPermissionResume;
        QvPermissionUtils.idPermissionCancel = idPermissionCancel;
        QvPermissionUtils.idPermissionSetting = idPermissionSetting;
    }

    /**
     * Group.CAMERA is an array, so this call resolves to the permission-group overload rather than
     * the String... one.
     */
    public static void launchCamera(Context context, RequestPermission requestPermission) {
        requestPermission(context, requestPermission, Group.CAMERA);
    }

    public static void location(Context context, RequestPermission requestPermission) {
        // Coarse and fine location are asked for in one AndPermission request.
        requestPermission(context, requestPermission, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Opens this app's own details page in the system settings. A null context returns without
     * doing anything.
     */
    private static void openSystemSettingPermission(Context context) {
        if (context == null) return;

        Intent intent = new Intent();
        //下面这种方案是直接跳转到当前应用的设置界面。
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        // FLAG_ACTIVITY_NEW_TASK, added above, lets this start from a context that is not an
        // Activity, such as the application context.
        context.startActivity(intent);
    }

    /**
     * Takes the RxPermissions path, which checks current grants first and prompts only for the
     * missing ones. Unlike the AndPermission path, it shows no rationale dialog.
     */
    public static void recordAudio(Activity activity, RequestPermission requestPermission) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        requestPermission(requestPermission, rxPermissions, Manifest.permission.RECORD_AUDIO);
    }

    public static void recordAudioCompatible(Activity activity, RequestPermission requestPermission) {
        // Requests the same permission through the AndPermission path instead, with the rationale
        // dialog and the always-denied check.
        requestPermission(activity, requestPermission, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Returns without invoking any callback when the context is null or no permission is named.
     */
    public static void requestPermission(Context context, RequestPermission requestPermission, String... permissions) {
        if (context == null || permissions == null || permissions.length == 0) {
            return;
        }

        LogUtil.i("start requestPermission");
        // AndPermission shows the shared rationale when it decides an explanation is due, and the
        // rationale's buttons continue or cancel this same request.
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .rationale(RuntimeRationale.getInstance())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        LogUtil.i("onRequestPermissionSuccess");
                        requestPermission.onRequestPermissionSuccess();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Tells the two kinds of denial apart. If any denied permission can no
                        // longer be prompted for, the never-ask-again callback gets the list;
                        // otherwise the plain failure callback does.
                        if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                            LogUtil.i("onRequestPermissionFailureWithNeverAskAgain");
                            requestPermission.onRequestPermissionFailureWithNeverAskAgain(permissions);
                        } else {
                            LogUtil.i("onRequestPermissionFailure");
                            requestPermission.onRequestPermissionFailure(permissions);
                        }
                    }
                })
                .start();
    }


    public static void sendSms(Context context, RequestPermission requestPermission) {
        // Sending and receiving SMS are requested together in one AndPermission request.
        requestPermission(context, requestPermission, Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS);
    }

    /**
     * Sends the user to a permission settings page. When the manufacturer string contains
     * "xiaomi", it opens the app details page directly and never runs the listener. Otherwise it
     * opens AndPermission's settings page, and the listener runs on return only if one is given
     * and the context is a LifecycleOwner.
     */
    private static void setPermission(Context context, Runnable listener) {
        if (MANUFACTURER.contains("xiaomi")) {
            openSystemSettingPermission(context);
        } else {
            AndPermission.with(context).runtime().setting().start(0);
            // The settings page has no result of its own: the listener runs when the page that
            // opened it comes back after having been paused.
            if (listener != null && context instanceof LifecycleOwner) {
                ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
                    // Set on the first ON_PAUSE, that is, once the settings page covers this
                    // screen. An observer added to an owner that is already resumed is first
                    // replayed ON_CREATE, ON_START and ON_RESUME. Without this flag the listener
                    // would fire at once, before the user ever left the screen.
                    private boolean paused;

                    @Override
                    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_PAUSE) paused = true;
                        // ON_DESTROY removes the observer without running the listener. The first
                        // ON_RESUME after a pause removes it and runs the listener, so the
                        // listener fires at most once.
                        if (event == Lifecycle.Event.ON_DESTROY || paused && event == Lifecycle.Event.ON_RESUME) {
                            owner.getLifecycle().removeObserver(this);
                            if (event == Lifecycle.Event.ON_RESUME) listener.run();
                        }
                    }
                });
            }
        }

    }

    /**
     * Shows the go-to-settings dialog unless the ids are unset or a dialog from an earlier call is
     * still on screen. The positive button hands the listener to setPermission, and the negative
     * button only closes the dialog.
     */
    public static void showSettingDialog(final Context context, final Runnable listener) {
        if (!checkId() || (alertDialogSetting != null && alertDialogSetting.isShowing())) return;

        alertDialogSetting = new AlertDialog.Builder(context)
                .setTitle(idPermissionTitle)
                .setMessage(idPermissionMessage)
                .setPositiveButton(idPermissionSetting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPermission(context, listener);
                    }
                })
                .setNegativeButton(idPermissionCancel, new DialogInterface.OnClickListener() {
                    // Left empty because AlertDialog dismisses itself after any button click, so
                    // this button only closes the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        alertDialogSetting.show();
    }
    /**
     * Variant with only the settings button that back presses and outside touches cannot dismiss.
     * It returns the shown dialog, or null when the ids are unset. It is not stored in
     * alertDialogSetting, so each call shows a new dialog.
     */
    public static AlertDialog showSettingDialog2(final Context context, final Runnable listener) {
        if (!checkId()) return null;

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(idPermissionTitle)
                .setMessage(idPermissionMessage)
                .setPositiveButton(idPermissionSetting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPermission(context, listener);
                    }
                });
        final AlertDialog alertDialog = builder.show();
        return alertDialog;
    }

    /**
     * Only success reaches callBack. The failure handlers inherited from SimpleRequestPermission
     * show the settings dialog on the same context, with no listener.
     */
    public static void launchCamera(Context context, final CheckCallBack callBack) {
        launchCamera(context, new SimpleRequestPermission(context) {
            @Override
            public void onRequestPermissionSuccess() {
                callBack.onRequestSuccess();
            }
        });
    }

    /**
     * Same success-only wrapping as the CheckCallBack launchCamera overload.
     */
    public static void location(Context context, final CheckCallBack callBack) {
        location(context, new SimpleRequestPermission(context) {
            @Override
            public void onRequestPermissionSuccess() {
                callBack.onRequestSuccess();
            }
        });
    }

    public static void recordAudio(Activity activity, final CheckCallBack callBack) {
        recordAudio(activity, new SimpleRequestPermission(activity) {
            @Override
            public void onRequestPermissionSuccess() {
                callBack.onRequestSuccess();
            }
        });
    }

    public static void recordAudioCompatible(Activity activity, final CheckCallBack callBack) {
        recordAudioCompatible(activity, new SimpleRequestPermission(activity) {
            @Override
            public void onRequestPermissionSuccess() {
                callBack.onRequestSuccess();
            }
        });
    }

    public static void sendSms(Context context, final CheckCallBack callBack) {
        sendSms(context, new SimpleRequestPermission(context) {
            @Override
            public void onRequestPermissionSuccess() {
                callBack.onRequestSuccess();
            }
        });
    }

    /**
     * Same success-only wrapping as the other CheckCallBack overloads. On devices where
     * IsAndroidQ() is true, callBack runs at once.
     */
    public static void externalStorage(Context context, final CheckCallBack callBack) {
        externalStorage(context, new SimpleRequestPermission(context) {
            @Override
            public void onRequestPermissionSuccess() {
                callBack.onRequestSuccess();
            }
        });
    }

    /**
     * Same flow as the String... overload, but for whole permission groups and without log lines.
     * A null context or an empty group list returns with no callback.
     */
    public static void requestPermission(Context context, RequestPermission requestPermission, String[]... permissionGroups) {
        if (context == null || permissionGroups == null || permissionGroups.length == 0) return;
        AndPermission.with(context)
                .runtime()
                .permission(permissionGroups)
                .rationale(RuntimeRationale.getInstance())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        requestPermission.onRequestPermissionSuccess();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissionNames) {
                        if (AndPermission.hasAlwaysDeniedPermission(context, permissionNames)) {
                            requestPermission.onRequestPermissionFailureWithNeverAskAgain(permissionNames);
                        } else {
                            requestPermission.onRequestPermissionFailure(permissionNames);
                        }
                    }
                }).start();
    }

    /**
     * Checks each permission against current grants and prompts only for the missing ones. For
     * example, if RECORD_AUDIO is already granted, onRequestPermissionSuccess runs immediately and
     * no request is made.
     */
    public static void requestPermission(RequestPermission requestPermission, RxPermissions rxPermissions, String... permissions) {
        if (permissions == null || permissions.length == 0) return;

        List<String> permissionList = new ArrayList<>();

        for (String permission : permissions) {
            if (!(rxPermissions.isGranted(permission))) permissionList.add(permission);
        }

        if (permissionList.isEmpty()) {
            requestPermission.onRequestPermissionSuccess();
            return;
        }

        String[] requestPermissions = permissionList.toArray(new String[permissionList.size()]);

        // requestEach emits one Permission result per requested name, and buffer groups those
        // results into lists handed to onNext.
        rxPermissions.requestEach(requestPermissions).buffer(permissions.length)
                .subscribe(new Observer<List<Permission>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<Permission> value) {
                        // Only the first entry that is not granted counts. If
                        // shouldShowRequestPermissionRationale is true, the user can still be
                        // asked again, so it is a plain failure; if false, it is never-ask-again.
                        // Either way the method returns after a single callback that names just
                        // that permission.
                        for (Permission permission : value) {
                            if (permission.granted) {
                                continue;
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                LogUtil.i("Request permissions failure");
                                requestPermission.onRequestPermissionFailure(Arrays.asList(new String[]{permission.name}));
                            } else {
                                LogUtil.i("Request permissions failure with ask never again");
                                requestPermission.onRequestPermissionFailureWithNeverAskAgain(Arrays.asList(new String[]{permission.name}));
                            }

                            return;
                        }
                        //如果没有没授权的，说明所有权限都同意了
                        LogUtil.i("Request permissions success");
                        // Reached only when every entry in the list was granted.
                        requestPermission.onRequestPermissionSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, and requestPermission gets no callback for them.
                        LogUtil.printStackTrace(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Success-only callback for callers that leave failure handling to SimpleRequestPermission.
     */
    public interface CheckCallBack {
        void onRequestSuccess();
    }

    /**
     * Fills in both failure callbacks with showSettingDialog on the given context and no listener,
     * so subclasses only implement onRequestPermissionSuccess. The dialog appears only if init has
     * set every id.
     */
    public abstract static class SimpleRequestPermission implements RequestPermission {
        private Context mContext;
        public SimpleRequestPermission(Context context) {
            mContext = context;
        }

        @Override
        public void onRequestPermissionFailure(List<String> permissions) {
            showSettingDialog(mContext, null);
        }

        @Override
        public void onRequestPermissionFailureWithNeverAskAgain(List<String> permissions) {
            showSettingDialog(mContext, null);
        }
    }
    /**
     * One rationale shared by every AndPermission request in this class, kept as a lazily created
     * singleton.
     */
    public final static class RuntimeRationale implements Rationale<List<String>> {
        /**
         * The last rationale dialog shown. It is checked so that a second rationale arriving while
         * this one is open cancels its request instead of opening another dialog.
         */
        private AlertDialog dialog;

        public static RuntimeRationale getInstance() {
            return SingletonHolder.instance;
        }

        private RuntimeRationale() {
        }

        @Override
        public void showRationale(final Context context, List<String> permissions, final RequestExecutor executor) {
            // With ids unset no dialog can be built, so the request goes on as it would without a
            // rationale; with a rationale dialog already showing, it is cancelled and ends as denied.
            if (!checkId()) {
                executor.execute();
                return;
            }

            if (dialog!=null && dialog.isShowing()) {
                executor.cancel();
                return;
            }

            // Not cancelable, so the request stays pending until one of the two buttons is
            // pressed. The resume button continues the request through execute, and the cancel
            // button ends it through cancel.
            dialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(idPermissionTitle)
                    .setMessage(idPermissionMessage)
                    .setPositiveButton(idPermissionResume, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            executor.execute();
                        }
                    })
                    .setNegativeButton(idPermissionCancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            executor.cancel();
                        }
                    })
                    .show();
        }

        /**
         * Holder idiom: the JVM creates instance the first time getInstance touches this class,
         * and class initialization guarantees that happens once.
         */
        private static class SingletonHolder {
            private static final RuntimeRationale instance = new RuntimeRationale();
        }
    }

    /**
     * The three outcomes of a request. Each failure callback receives the names of the denied
     * permissions.
     */
    public interface RequestPermission {
        void onRequestPermissionSuccess();

        void onRequestPermissionFailure(List<String> permissions);

        void onRequestPermissionFailureWithNeverAskAgain(List<String> permissions);
    }
}
