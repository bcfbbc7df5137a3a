/*
 * Both public methods route to showWebPage, which starts WebCommonActivity with a local asset URL
 * and a title.
 */
package com.taltalia.qvfun.publico.common;

import android.content.Context;
import android.content.Intent;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.me.view.WebCommonActivity;

/**
 * Opens the app's terms and privacy policy, pages kept in the app's assets.
 */
public class AppHelper {
    public static void showTerms(Context context) {
        showWebPage(context, "file:///android_asset/web/terms.html", R.string.key_terms);
    }

    public static void showPrivacyPolicy(Context context) {
        showWebPage(context, "file:///android_asset/web/privacy_policy.html", R.string.key_privacy_policy);
    }

    private static void showWebPage(Context context, String url, int titleRes) {
        Intent intent = new Intent(context, WebCommonActivity.class);
        intent.putExtra(WebCommonActivity.INTENT_TARGET_URL, url);
        // The title travels as a string resource id in an int extra, not as text.
        intent.putExtra(WebCommonActivity.INTENT_TITLE, titleRes);
        // No new-task flag is added, so the context must be an activity for startActivity to
        // succeed.
        context.startActivity(intent);
    }
}
