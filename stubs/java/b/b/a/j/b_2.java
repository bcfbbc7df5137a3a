/*
 * Stand-in for the file-logging library's printer interface (shrunk name, as QvAppReportHelper
 * names it).
 */
package b.b.a.j;

public interface b_2 {
    void println(int logLevel, String tag, String msg);
}
