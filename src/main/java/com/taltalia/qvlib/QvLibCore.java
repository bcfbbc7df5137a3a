/*
 * Keeps one process-wide instance, built lazily through a holder class on the first getInstance
 * call, that stores the id passed to init; LogUtil reads that id to prefix its tags.
 */
package com.taltalia.qvlib;

/**
 * Start of the library for one app: it records the app's application id, which LogUtil puts in
 * front of every tag so the library's lines can be told apart per app.
 */
public class QvLibCore {
    private String applicationId;

    public static QvLibCore getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The class loader builds the instance only on first access to the holder, once and without
     * explicit locking.
     */
    private static class SingletonHolder {
        private static final QvLibCore instance = new QvLibCore();
    }

    private QvLibCore() {
    }

    public void init(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Null until init has run.
     */
    public String getApplicationId() {
        return applicationId;
    }
}
