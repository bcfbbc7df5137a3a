/*
 * Stand-in for the file-logging library's date file name generator (shrunk name, as
 * QvAppReportHelper names it): one file per local day, named yyyy-MM-dd.
 */
package b.b.a.j.d.d;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class b_2 {
    public String generateFileName(int logLevel, long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timestamp));
    }
}
