/*
 * Stand-in for the file-logging library's log configuration and its builder (shrunk names, as
 * QvAppReportHelper calls them): the lowest level printed, the tag, and whether lines carry the
 * thread name.
 */
package b.b.a;

public class a_2 {
    final int logLevel;
    final String tag;
    final boolean withThreadInfo;

    private a_2(a_3 builder) {
        logLevel = builder.logLevel;
        tag = builder.tag;
        withThreadInfo = builder.withThreadInfo;
    }

    public static class a_3 {
        private int logLevel = Integer.MIN_VALUE;
        private String tag = "X-LOG";
        private boolean withThreadInfo;

        /**
         * Lowest level printed, as android.util.Log levels; Integer.MIN_VALUE prints all.
         */
        public a_3 a(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public a_3 a(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Puts the name of the logging thread in front of each line.
         */
        public a_3 b() {
            withThreadInfo = true;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
