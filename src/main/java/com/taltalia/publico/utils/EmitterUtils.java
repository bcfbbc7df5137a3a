/*
 * Delivers errors to an RxJava ObservableEmitter and defines ExtError, an exception that carries a
 * command, an extended code and message, and an integer result. Each onError overload forwards the
 * error only while the emitter is not disposed. Any exception thrown during delivery is logged
 * through LogUtil.printStackTrace and is not rethrown.
 */
package com.taltalia.publico.utils;

import io.reactivex.ObservableEmitter;

public class EmitterUtils {
    /**
     * super() gets no message, so getMessage() returns null. Callers must read the details from
     * the getters.
     */
    public static class ExtError extends Exception {
        private String cmd;     //命令字

        private String extCode;
        private String extMsg;
        private int result;

        /**
         * This constructor leaves cmd null until setCmd is called.
         */
        public ExtError(String extCode, String extMsg, int result) {
            super();
            this.extCode = extCode;
            this.extMsg = extMsg;
            this.result = result;
        }

        public ExtError(String cmd, String extCode, String extMsg, int result) {
            super();
            this.cmd = cmd;
            this.extCode = extCode;
            this.extMsg = extMsg;
            this.result = result;
        }

        public String getCmd() {
            return cmd;
        }

        public String getExtCode() {
            return extCode;
        }

        public String getExtMsg() {
            return extMsg;
        }

        public int getResult() {
            return result;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setExtCode(String extCode) {
            this.extCode = extCode;
        }

        public void setExtMsg(String extMsg) {
            this.extMsg = extMsg;
        }

        public void setResult(int result) {
            this.result = result;
        }
    }

    /**
     * The string becomes the message of a plain Exception, so receivers can read it with
     * getMessage().
     */
    public static void onError(ObservableEmitter emitter, String error) {
        // The isDisposed check keeps the error from reaching a disposed emitter. RxJava would
        // otherwise pass it to its global error handler as undeliverable.
        if (!emitter.isDisposed()) {
            try {
                emitter.onError(new Exception(error));
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * The code is turned into decimal text. For example, -1 becomes an Exception whose message is
     * "-1".
     */
    public static void onError(ObservableEmitter emitter, int error) {
        if (!emitter.isDisposed()) {
            try {
                emitter.onError(new Exception(String.valueOf(error)));
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    public static void onError(ObservableEmitter emitter, Throwable throwable) {
        if (!emitter.isDisposed()) {
            try {
                emitter.onError(throwable);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Java picks this overload over the Throwable one when the argument's static type is ExtError.
     * The behaviour is identical, and the ExtError reaches subscribers unchanged.
     */
    public static void onError(ObservableEmitter emitter, ExtError error) {
        if (!emitter.isDisposed()) {
            try {
                emitter.onError(error);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }
}
