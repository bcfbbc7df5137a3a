/*
 * Stand-in for the entry point of a file-logging library (named by its shrunk name, as
 * QvAppReportHelper calls it; no registry serves it): holds one configuration and its printers,
 * and hands each line at or above the configured level to every printer.
 */
package b.b.a;

import b.b.a.j.b_2;

public class e_2 {
    private static a_2 config;
    private static b_2[] printers = new b_2[0];

    /**
     * Initialises the logger; a later call replaces the configuration and the printers.
     */
    public static void a(a_2 logConfig, b_2... logPrinters) {
        config = logConfig;
        printers = logPrinters;
    }

    /**
     * Prints one line under the configured tag; nothing happens before a(...) has run.
     */
    public static void println(int logLevel, String msg) {
        a_2 logConfig = config;
        if (logConfig == null || logLevel < logConfig.logLevel) {
            return;
        }
        String line = logConfig.withThreadInfo ? "Thread: " + Thread.currentThread().getName() + " " + msg : msg;
        for (b_2 printer : printers) {
            printer.println(logLevel, logConfig.tag, line);
        }
    }
}
