/*
 * Stand-in for the file-logging library's default flattener (shrunk name, as QvAppReportHelper
 * names it): one line as "time|level|tag|message".
 */
package b.b.a.f;

public class a_2 {
    private static final String LEVELS = "??VDIWEA";

    public CharSequence flatten(long timeMillis, int logLevel, String tag, String message) {
        char level = logLevel >= 0 && logLevel < LEVELS.length() ? LEVELS.charAt(logLevel) : '?';
        return timeMillis + "|" + level + "|" + tag + "|" + message;
    }
}
