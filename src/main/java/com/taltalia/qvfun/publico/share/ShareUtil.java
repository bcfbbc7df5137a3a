/*
 * Builds a share chooser: shareFile asks the package manager which activities can handle an
 * intent, orders them into App entries with a fixed set of preferred packages first, and shows
 * them in a horizontal list inside a bottom sheet. Tapping an entry targets the intent at that
 * activity, starts it and closes the sheet. The single instance keeps the last intent and app list
 * in fields that the click handler reads later, so each shareFile call replaces what an open
 * dialog would use.
 */
package com.taltalia.qvfun.publico.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.taltalia.qvfun.R;
import com.taltalia.qvlib.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareUtil {
    /**
     * Replaced on each shareFile call; the dialog's adapter and its click handler both read it.
     */
    private List<App> Apps = new ArrayList<>();
    /**
     * Activities from these packages that are among the query results are listed first, in this
     * array's order.
     */
    private String[] packageNames = {"com.android.mms", "com.facebook.katana", "com.twitter.android", "com.skype.raider", "org.telegram.messenger"};
    private Intent intent;

    /**
     * Builds App entries in two passes: first the preferred matches, then whatever getCustom left
     * in resolveInfos. Because getCustom removes the matches from that list, each activity appears
     * once. For example, results [A, org.telegram.messenger, com.android.mms] give mms, telegram,
     * A.
     */
    private List<App> getApps(List<ResolveInfo> resolveInfos, Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<App> apps = new ArrayList<>();
        // Preferred packages come first, in the order of packageNames
        List<ResolveInfo> originalInfos = getCustom(resolveInfos, packageNames);
        for (ResolveInfo resolveInfo : originalInfos) {
            App App = new App(
                resolveInfo.loadLabel(packageManager).toString(),
                resolveInfo.activityInfo.packageName,
                resolveInfo.activityInfo.name,
                resolveInfo.loadIcon(packageManager));
            apps.add(App);
            LogUtil.i("名称：" + resolveInfo.loadLabel(packageManager), "包名：" + resolveInfo.activityInfo.packageName);
        }
        for (ResolveInfo resolveInfo : resolveInfos) {
            App App = new App(
                resolveInfo.loadLabel(packageManager).toString(),
                resolveInfo.activityInfo.packageName,
                resolveInfo.activityInfo.name,
                resolveInfo.loadIcon(packageManager));
            apps.add(App);
            LogUtil.i("名称：" + resolveInfo.loadLabel(packageManager), "包名：" + resolveInfo.activityInfo.packageName);
        }
        return apps;
    }

    /**
     * Walks packageNames in the outer loop so the output follows the array's order, and keeps
     * every activity of a matching package in query order. Removing the matches from the caller's
     * list is a side effect that getApps relies on.
     */
    private List<ResolveInfo> getCustom(List<ResolveInfo> resolveInfos, String[] packageNames) {
        List<ResolveInfo> customResolveInfo = new ArrayList<>();
        for (String packageName : packageNames) {
            for (ResolveInfo resolveInfo : resolveInfos) {
                if (resolveInfo.activityInfo.packageName.equals(packageName)) {
                    customResolveInfo.add(resolveInfo);
                }
            }
        }
        resolveInfos.removeAll(customResolveInfo);
        return customResolveInfo;
    }

    public static ShareUtil getInstance() {
        return SingletonHolder.instance;
    }

    private ShareUtil() {
    }

    private static class SingletonHolder {
        private static final ShareUtil instance = new ShareUtil();
    }

    /**
     * Two thirds of the screen height; for example, 1920 px gives 1920 - 640 = 1280.
     */
    private int getPeekHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int peekHeight = dm.heightPixels;
        return peekHeight - peekHeight / 3;
    }

    private List<ResolveInfo> getShareResolveInfos(Intent intent, Context context) {
        return context.getPackageManager().queryIntentActivities(intent, 1024);
    }

    private void showShareSheetDialog(Context context) {
        View view = View.inflate(context, R.layout.share_dialog, null);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_share);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        ShareAdapter shareAdapter = new ShareAdapter(Apps, context);
        recyclerView.setAdapter(shareAdapter);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(view);
        // Making the sheet's container transparent lets the inflated layout's own background show.
        View bottomSheet = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        // The content view has a parent only after setContentView, so this lookup must come after
        // that call.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setPeekHeight(getPeekHeight(context));
        behavior.setHideable(false);
        bottomSheetDialog.show();
        cancel.setOnClickListener(v -> bottomSheetDialog.dismiss());
        shareAdapter.setOnClickListener(position -> {
            intent.setComponent(new ComponentName(Apps.get(position).getPackageName(), Apps.get(position).getAppName()));
            context.startActivity(intent);
            bottomSheetDialog.dismiss();
        });
    }

    /**
     * The intent is stored before the dialog is built because the click handler reads it from the
     * field, not from this parameter.
     */
    public void shareFile(Intent intent, Context context) {
        this.intent = intent;
        List<ResolveInfo> resolveInfos = getShareResolveInfos(intent, context);
        Apps = getApps(resolveInfos, context);
        showShareSheetDialog(context);
    }
}
