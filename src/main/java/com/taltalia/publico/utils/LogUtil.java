/*
 * Static logging facade that sends each level either to a pluggable CustomLogger or, when none is
 * set, to android.util.Log. Each level has a boolean gate, and LogSwitch sets all six gates
 * together. The single-argument methods build their tag from the caller's stack frame. The methods
 * that take a tag prefix it with "QvSDK:", and jniLog passes its tag through as given. trace dumps
 * the current stack, and printStackTrace writes an exception's message and frames at error level.
 */
package com.taltalia.publico.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

import retrofit2.HttpException;

public class LogUtil {
    /**
     * All gates start enabled, and each call checks its gate before doing any other work.
     */
    private static boolean allowD = true;
    private static boolean allowE = true;
    private static boolean allowI = true;
    private static boolean allowV = true;
    private static boolean allowW = true;
    private static boolean allowWtf = true;

    private LogUtil() {
        /* cannot be instantiated */
    }

    private static final String TAG = "QvSDK";
    /**
     * Index 4 skips the frames of the stack query itself, this method and the LogUtil logging
     * method, so it lands on the code that called d(), e() and the rest. Calling it from any other
     * depth returns a different frame.
     */
    public static StackTraceElement getCallerStackTraceElement() {
        return Thread.currentThread().getStackTrace()[4];
    }

    public static void LogSwitch(boolean bool) {
        allowD = bool;
        allowE = bool;
        allowI = bool;
        allowV = bool;
        allowW = bool;
        allowWtf = bool;
    }

    /**
     * When customLogger is set, every LogUtil call is redirected here instead of android.util.Log.
     * The methods mirror Log's overloads, and tags arrive already built.
     */
    public interface CustomLogger {
        void d(String tag, String content);

        void d(String tag, String content, Throwable tr);

        void e(String tag, String content);

        void e(String tag, String content, Throwable tr);

        void i(String tag, String content);

        void i(String tag, String content, Throwable tr);

        void v(String tag, String content);

        void v(String tag, String content, Throwable tr);

        void w(String tag, Throwable tr);

        void w(String tag, String content);

        void w(String tag, String content, Throwable tr);

        void wtf(String tag, Throwable tr);

        void wtf(String tag, String content);

        void wtf(String tag, String content, Throwable tr);
    }

    /**
     * Read on every call, so setting it back to null restores android.util.Log output.
     */
    public static CustomLogger customLogger;

    /**
     * The tag is derived from the caller, e.g. "QvSDK:Foo.bar(L:42)".
     */
    public static void d(String content) {
        if (!allowD) return;
        String tag = generateTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.d(tag, content);
        } else {
            Log.d(tag, content);
        }
    }

    /**
     * Explicit tags are prefixed. For example, tag "Net" is logged as "QvSDK:Net".
     */
    public static void d(String tag, String content) {
        if (!allowD) return;
        if (customLogger != null) {
            customLogger.d(TAG + ":" + tag, content);
        } else {
            Log.d(TAG + ":" + tag, content);
        }
    }

    public static void d(String content, Throwable tr) {
        if (!allowD) return;
        String tag = generateTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.d(tag, content, tr);
        } else {
            Log.d(tag, content, tr);
        }
    }

    public static void e(String content) {
        if (!allowE) return;
        String tag = generateTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.e(tag, content);
        } else {
            Log.e(tag, content);
        }
    }

    public static void e(String content, Throwable tr) {
        if (!allowE) return;
        String tag = generateTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.e(tag, content, tr);
        } else {
            Log.e(tag, content, tr);
        }
    }

    public static void i(String content, Throwable tr) {
        if (!allowI) return;
        String tag = generateTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.i(tag, content, tr);
        } else {
            Log.i(tag, content, tr);
        }
    }

    public static void i(String content) {
        if (!allowI) return;
        String tag = generateTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.i(tag, content);
        } else {
            Log.i(tag, content);
        }
    }

    /**
     * With two String arguments, this overload treats the first as a tag and not as content.
     */
    public static void i(String tag, String content) {
        if (!allowI) return;
        if (customLogger != null) {
            customLogger.i(TAG + ":" + tag, content);
        } else {
            Log.i(TAG + ":" + tag, content);
        }
    }

    /**
     * Only the throwable is passed, so Log.wtf builds the text from it.
     */
    public static void wtf(Throwable tr) {
        if (!allowWtf) return;
        String tag = generateTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.wtf(tag, tr);
        } else {
            Log.wtf(tag, tr);
        }
    }

    public static void wtf(String content) {
        if (!allowWtf) return;
        String tag = generateTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.wtf(tag, content);
        } else {
            Log.wtf(tag, content);
        }
    }

    public static void wtf(String content, Throwable tr) {
        if (!allowWtf) return;
        String tag = generateTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.wtf(tag, content, tr);
        } else {
            Log.wtf(tag, content, tr);
        }
    }

    public static void v(String content) {
        if (!allowV) return;
        String tag = generateTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.v(tag, content);
        } else {
            Log.v(tag, content);
        }
    }

    public static void v(String content, Throwable tr) {
        if (!allowV) return;
        String tag = generateTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.v(tag, content, tr);
        } else {
            Log.v(tag, content, tr);
        }
    }

    public static void w(String content) {
        if (!allowW) return;
        String tag = generateTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.w(tag, content);
        } else {
            Log.w(tag, content);
        }
    }

    public static void w(Throwable tr) {
        if (!allowW) return;
        String tag = generateTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.w(tag, tr);
        } else {
            Log.w(tag, tr);
        }
    }

    public static void w(String content, Throwable tr) {
        if (!allowW) return;
        String tag = generateTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.w(tag, content, tr);
        } else {
            Log.w(tag, content, tr);
        }
    }

    /**
     * Gated by the info flag. It uses the fixed tag "QvCore" with no "QvSDK:" prefix.
     */
    public static void jniLog(String string) {
        if (!allowI) return;
        if (customLogger != null) {
            customLogger.i("QvCore", string);
        } else {
            Log.i("QvCore", string);
        }
    }

    /**
     * The tag is used exactly as given, without the "QvSDK:" prefix.
     */
    public static void jniLog(String tag, String string) {
        if (!allowI) return;
        if (customLogger != null) {
            customLogger.i(tag, string);
        } else {
            Log.i(tag, string);
        }
    }

    /**
     * Logs one info line per stack frame from index 4 to the end, which skips the frames of the
     * stack query and of the trace calls.
     */
    public static void trace(String str) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int j = 0; j < stackTrace.length; j++) {
            if (j >= 4) {
                String caller = stackTrace[j].getClassName();
                String finalR = caller.substring(caller.lastIndexOf(".") + 1);
                i("Qv_trace " + str,
                        caller + ":" + stackTrace[j].getMethodName() + "(" + finalR + ".java:" + stackTrace[j]
                                .getLineNumber() + ")");
            }
        }
    }

    /**
     * An empty label gives the tag "QvSDK:Qv_trace ".
     */
    public static void trace() {
        trace("");
    }

    /**
     * Null is ignored, and output is gated by the error flag. The message is written first, and ""
     * + message turns a null message into the text "null". A CustomLogger gets an empty tag for
     * the message line but "Error" for each frame. Retrofit HttpException frames are skipped, so
     * only their message is logged.
     */
    public static void printStackTrace(Throwable t) {
        if (t == null) {
            return;
        }
        if (!allowE) return;
        if (customLogger != null) {
            customLogger.e("", "" + t.getMessage());
        } else {
            Log.e("Error", "" + t.getMessage());
        }
        if (!(t instanceof HttpException)) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (customLogger != null) {
                    customLogger.e("Error", e.toString());
                } else {
                    Log.e("Error", e.toString());
                }
            }
        }
    }

    private static String generateTag(StackTraceElement caller) {
        String callerClazzName = caller.getClassName();
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        String tag = String
                .format(Locale.ENGLISH, "%s.%s(L:%d)", callerClazzName, caller.getMethodName(), caller.getLineNumber());
        tag = TextUtils.isEmpty(TAG) ? tag : (TAG + ':' + tag);
        return tag;
    }
}
