/*
 * Stand-in for the file-logging library's logcat printer (shrunk name, as QvAppReportHelper
 * names it).
 */
package b.b.a.j;

import android.util.Log;

public class a_2 implements b_2 {
    @Override
    public void println(int logLevel, String tag, String msg) {
        Log.println(logLevel, tag, msg);
    }
}
