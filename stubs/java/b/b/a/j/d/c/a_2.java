/*
 * Stand-in for the file-logging library's clean strategy interface (shrunk name, as
 * QvAppReportHelper names it): says which log files to delete.
 */
package b.b.a.j.d.c;

import java.io.File;

public interface a_2 {
    boolean shouldClean(File file);
}
