/*
 * Routes every log line through one println that picks logcat or XLog, depending on a flag that
 * another helper sets. Tags come either from the caller, prefixed with the application id, or are
 * built from the calling frame of the current stack.
 */
package com.taltalia.qvlib.util;

import android.text.TextUtils;
import android.util.Log;

import com.elvishew.xlog.XLog;
import com.taltalia.qvlib.QvLibCore;

import java.util.Locale;

/**
 * The library's logger, with the calls of the SDK's LogUtil. Until QvAppReportHelper has set up
 * the file logger, lines go to logcat; afterwards they go to the file logger, whose printers
 * write them to the log files (and to logcat when it was set up so).
 */
public class LogUtil {
    /**
     * Volatile, so a switch made on one thread is seen by logging calls on every other thread.
     */
    private static volatile boolean isXLogInit = false;

    private LogUtil() {
        /* cannot be instantiated */
    }

    public static void setIsXLogInit(boolean isInit) {
        isXLogInit = isInit;
    }

    public static void d(String content) {
        println(Log.DEBUG, generateTag(), content);
    }

    public static void d(String tag, String content) {
        println(Log.DEBUG, prefix(tag), content);
    }

    public static void e(String content) {
        println(Log.ERROR, generateTag(), content);
    }

    public static void e(String tag, String content) {
        println(Log.ERROR, prefix(tag), content);
    }

    public static void i(String content) {
        println(Log.INFO, generateTag(), content);
    }

    public static void i(String tag, String content) {
        println(Log.INFO, prefix(tag), content);
    }

    public static void v(String tag, String content) {
        println(Log.VERBOSE, prefix(tag), content);
    }

    public static void w(String tag, String content) {
        println(Log.WARN, prefix(tag), content);
    }

    /**
     * Null is ignored. The message goes out first, then one line per stack frame.
     */
    public static void printStackTrace(Throwable t) {
        if (t == null) {
            return;
        }
        // The tag is built once, so the message line and every frame line carry the caller of
        // printStackTrace.
        String tag = generateTag();
        println(Log.ERROR, tag, String.valueOf(t));
        for (StackTraceElement element : t.getStackTrace()) {
            println(Log.ERROR, tag, "    at " + element);
        }
    }

    private static void println(int level, String tag, String content) {
        if (isXLogInit) {
            // The XLog call used here takes only a level and a message, so the tag is joined in
            // front of the content with a space.
            XLog.log(level, tag + " " + content);
        } else {
            // String.valueOf turns a null content into the text "null" before it is passed to
            // logcat.
            Log.println(level, tag, String.valueOf(content));
        }
    }

    /**
     * The application id given to QvLibCore, or "QvLib" before it is known.
     */
    private static String prefix(String tag) {
        String appId = QvLibCore.getInstance().getApplicationId();
        // An empty id is treated like a missing one, so "QvLib" is also used when init was given
        // "".
        return (TextUtils.isEmpty(appId) ? "QvLib" : appId) + ":" + tag;
    }

    /**
     * Tag example: a call from class a.b.Foo, method bar, line 12 gives "QvLib:Foo.bar(L:12)". The
     * caller is the first frame after this class's own frames.
     */
    private static String generateTag() {
        // The array starts with frames from inside getStackTrace, then this class's frames, then
        // the caller.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        String self = LogUtil.class.getName();
        int i = 0;
        while (i < stackTrace.length && !self.equals(stackTrace[i].getClassName())) i++;
        while (i < stackTrace.length && self.equals(stackTrace[i].getClassName())) i++;
        if (i >= stackTrace.length) {
            // This is reached when no frame follows this class's frames, and it gives "QvLib:?"
            // before init.
            return prefix("?");
        }
        StackTraceElement caller = stackTrace[i];
        String className = caller.getClassName();
        // lastIndexOf returns -1 when there is no package, so the +1 keeps the whole name; nested
        // classes keep their "Outer$Inner" form.
        className = className.substring(className.lastIndexOf('.') + 1);
        // Locale.ENGLISH keeps the line number in ASCII digits whatever the device locale is.
        return prefix(String.format(Locale.ENGLISH, "%s.%s(L:%d)", className, caller.getMethodName(), caller.getLineNumber()));
    }
}
