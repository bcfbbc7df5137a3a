/*
 * Shows toasts through the ToastUtils library, which is set up once when this class is first used.
 * It is tied to the application instance and places toasts at the bottom, raised by 100 dp
 * converted to pixels. Every overload, L or S, ends in the same ToastUtils.show call with only the
 * text or resource id.
 */
package com.taltalia.qvlib.util;

import android.content.Context;
import android.view.Gravity;

import com.hjq.toast.ToastUtils;
import com.taltalia.qvlib.base.QvBaseApp;

public class QvToastUtil {

    static {
        // The static initializer runs before any show call, so QvBaseApp.getInstance() must
        // already be available at that point.
        ToastUtils.init(QvBaseApp.getInstance());
        ToastUtils.setGravity(Gravity.BOTTOM, 0,ScreenUtil.dip2px(100.0F));
    }

    public static void showL(CharSequence msg) {
        showL(QvBaseApp.getInstance(), msg);
    }

    public static void showS(CharSequence msg) {
        showS(QvBaseApp.getInstance(), msg);
    }

    public static void showL(int rid) {
        showL(QvBaseApp.getInstance(), rid);
    }

    public static void showS(int rid) {
        showS(QvBaseApp.getInstance(), rid);
    }

    public static void showL(Context context, CharSequence msg) {
        ToastUtils.show(msg);
    }

    public static void showS(Context context, CharSequence msg) {
        ToastUtils.show(msg);
    }

    public static void showL(Context context, int rid) {
        ToastUtils.show(rid);
    }

    public static void showS(Context context, int rid) {
        ToastUtils.show(rid);
    }

}
