/*
 * Wraps the platform BiometricPrompt for one activity. checkBiometric builds a prompt and starts
 * authentication with a fresh CancellationSignal stored in a field. Each outcome clears the field
 * and reports through CallBack: success, the negative button, or the system's error code.
 * cancelAuthentication uses that same field, so it closes the prompt that is currently open.
 */
package com.taltalia.qvlib.util;

import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.fragment.app.FragmentActivity;

/**
 * Asks the user to confirm with fingerprint or face through the system's biometric prompt
 * (Android 9 and later). Results carry BiometricPrompt's error codes; the negative button is
 * reported as BIOMETRIC_ERROR_NEGATIVE_BUTTON (13).
 */
public class QvBiometricUtil {
    private final FragmentActivity activity;
    /**
     * Non-null only while a prompt is open; every result path and cancelAuthentication set it back
     * to null.
     */
    private CancellationSignal cancellationSignal;

    public interface CallBack {
        void onResult(boolean success, int errorCode);
    }

    public QvBiometricUtil(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    /**
     * Shows the prompt, cancelling one still open. Before Android 9 it answers at once with
     * BIOMETRIC_ERROR_HW_NOT_PRESENT (12).
     */
    public void checkBiometric(String title, String description, String negativeText, CallBack callBack) {
        // BiometricPrompt exists only from API 28, so older devices get an answer at once without
        // any UI.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            callBack.onResult(false, 12);
            return;
        }
        // A prompt still open from an earlier call is closed before its signal field is replaced.
        cancelAuthentication();
        cancellationSignal = new CancellationSignal();
        BiometricPrompt.Builder builder = new BiometricPrompt.Builder(activity)
                .setTitle(title)
                .setNegativeButton(negativeText, activity.getMainExecutor(), (dialog, which) -> {
                    cancellationSignal = null;
                    callBack.onResult(false, BiometricPrompt.BIOMETRIC_ERROR_NEGATIVE_BUTTON);
                });
        // description must not be null, because isEmpty would throw; an empty description leaves
        // the prompt without that line.
        if (!description.isEmpty()) {
            builder.setDescription(description);
        }
        // onAuthenticationFailed is not overridden, so a single unrecognised attempt keeps the
        // prompt open and the callback hears only the final outcome.
        builder.build().authenticate(cancellationSignal, activity.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                cancellationSignal = null;
                // Success always reports error code 0.
                callBack.onResult(true, 0);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                cancellationSignal = null;
                callBack.onResult(false, errorCode);
            }
        });
    }

    /**
     * Closes an open prompt; its callback then gets BIOMETRIC_ERROR_CANCELED (5).
     */
    public void cancelAuthentication() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
