/*
 * Stand-in for the file-logging library's file-size backup strategy (shrunk name, as
 * QvAppReportHelper names it): a log file is moved aside once it reaches 1 MB.
 */
package b.b.a.j.d.b;

import java.io.File;

public class c_2 {
    private static final long MAX_SIZE = 1024 * 1024;

    public boolean shouldBackup(File file) {
        return file.length() >= MAX_SIZE;
    }
}
