/*
 * Stand-in for RxPermissions (the library is not served by a registry here): asks Android for
 * runtime permissions through a headless fragment and emits one Permission per name.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Always asks the system, unlike RxPermissions, which reports true without asking below
     * Android 6.0.
     */
    public boolean isGranted(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests every name, unlike RxPermissions, which emits already granted ones at once without
     * a system dialog.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            RequestFragment fragment = getFragment();
            fragment.subject = PublishSubject.create();
            Observable<Permission> answers = fragment.subject.take(permissions.length);
            fragment.requestPermissions(permissions, REQUEST_CODE);
            return answers;
        });
    }

    private RequestFragment getFragment() {
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    public static class RequestFragment extends Fragment {

        PublishSubject<Permission> subject;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || subject == null) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new Permission(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
        }
    }
}
