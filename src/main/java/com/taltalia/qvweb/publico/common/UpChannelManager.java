/*
 * Tracks pending request tasks by id and enforces a timeout for each. addTask stores a task and
 * posts a delayed main-looper message whose what is the task id, and removeTask drops both. If the
 * message fires while the task is still stored and has an orderListener, the task is removed and
 * that listener receives error -10012. The login command waits 15 s and all others 25 s; both
 * values can be changed. Tasks come from the createTask overloads, which take their ids from
 * QvAuthManager.
 */
package com.taltalia.qvweb.publico.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taltalia.openapi.impl.QvAuthManager;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.userauth.bean.QvRequestBody;
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class UpChannelManager {
    /**
     * Used only by getRequestID; createTask takes its ids from QvAuthManager instead.
     */
    private int currentID = 0;
    /**
     * 保存需要操作的任务
     */
    private Map<Integer, Task> taskMap = new HashMap<>();
    /**
     * 超时handler
     */
    private MyHandler myHandler;
    /**
     * 超时设置
     */
    private long timeout = 25 * 1000;
    /**
     * 登录超时设置
     */
    private long loginTimeout = 15 * 1000;

    protected interface RetryCallBack {
        void onCallBack();
    }

    /**
     * Creates the handler on first use, then schedules the timeout message. The request body's
     * inner header must be present, since the command is read from it, and only the exact command
     * login gets loginTimeout. A task whose id is already stored replaces that entry and posts a
     * second timeout message.
     */
    protected  <T extends UserAuthComResp, V> void addTask(Task<T, V> task) {
        if (myHandler == null){
            myHandler = new MyHandler(this);
        }
        taskMap.put(task.id, task);
        String command = task.getRequestBody().getRequestBody().getHeader().getCommand();
        boolean isLogin = "login".equals(command);
        myHandler.sendEmptyMessageDelayed(task.id, isLogin ? loginTimeout : timeout);
    }


    /**
     * Holds one request: its id, body, response type and listener, the separate orderListener used
     * for timeout reporting, and flags for login, main-thread delivery and use of the current
     * group. retryCount starts at 1 and is only stored here.
     */
    public static class Task<T extends UserAuthComResp, V> {

        private int id;
        private QvRequestBody requestBody;
        private LoadListener<T> loadListener;
        private boolean needLogin;
        private Class<T> type;
        private boolean isRunInMainThread;
        private LoadListener<V> orderListener;
        private boolean needUseCurrentGroup;
        private int retryCount = 1;

        /**
         * Private, so tasks are built only through createTask.
         */
        private Task(int id, QvRequestBody requestBody, boolean needLogin, Class<T> type, boolean isRunInMainThread, boolean needUseCurrentGroup, LoadListener<V> orderListener, LoadListener<T> loadListener) {
            this.id = id;
            this.loadListener = loadListener;
            this.requestBody = requestBody;
            this.needLogin = needLogin;
            this.type = type;
            this.isRunInMainThread = isRunInMainThread;
            this.orderListener = orderListener;
            this.needUseCurrentGroup = needUseCurrentGroup;
        }

        public int getId() {
            return id;
        }

        public LoadListener<T> getLoadListener() {
            return loadListener;
        }

        public LoadListener<V> getOrderListener() {
            return orderListener;
        }

        public QvRequestBody getRequestBody() {
            return requestBody;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public Class<T> getType() {
            return type;
        }

        public boolean isNeedLogin() {
            return needLogin;
        }

        public boolean isNeedUseCurrentGroup() {
            return needUseCurrentGroup;
        }

        public boolean isRunInMainThread() {
            return isRunInMainThread;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLoadListener(LoadListener<T> loadListener) {
            this.loadListener = loadListener;
        }

        public void setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
        }

        public void setNeedUseCurrentGroup(boolean needUseCurrentGroup) {
            this.needUseCurrentGroup = needUseCurrentGroup;
        }

        public void setOrderListener(LoadListener<V> orderListener) {
            this.orderListener = orderListener;
        }

        public void setRequestBody(QvRequestBody requestBody) {
            this.requestBody = requestBody;
        }

        public void setRetryCount(int retryCount) {
            this.retryCount = retryCount;
        }

        public void setRunInMainThread(boolean runInMainThread) {
            isRunInMainThread = runInMainThread;
        }

        public void setType(Class<T> type) {
            this.type = type;
        }
    }

    public <T extends UserAuthComResp, V> Task<T, V> createTask(QvRequestBody body, Class<T> type, LoadListener<V> orderListener, LoadListener<T> listener) {
        // Defaults to main-thread delivery, which the next overload extends with needLogin true
        // and needUseCurrentGroup false.
        return createTask(body, type, true, orderListener, listener);
    }

    public <T extends UserAuthComResp, V> Task<T, V> createTask(QvRequestBody body, Class<T> type, boolean runInMainThread, LoadListener<V> orderListener, LoadListener<T> listener) {
        return createTask(body, true, runInMainThread, false, type, orderListener, listener);
    }

    public <T extends UserAuthComResp, V> Task<T, V> createTask(QvRequestBody body, boolean needLogin, boolean runInMainThread, boolean needUseCurrentGroup, Class<T> type, LoadListener<V> orderListener, LoadListener<T> listener) {
        // Each call draws a new id; the task is not tracked or timed until addTask.
        return new Task<>(QvAuthManager.getInstance().getRequestID(), body, needLogin, type, runInMainThread, needUseCurrentGroup, orderListener, listener);
    }

    protected <T extends UserAuthComResp, V> Task<T, V> getTask(int id) {
        // Also creates the handler lazily. It returns null for unknown or already removed ids, and
        // the cast to the caller's type parameters is unchecked.
        if (myHandler == null) {
            myHandler = new MyHandler(this);
        }
        return taskMap.get(id);
    }

    protected void removeTask(Task<?, ?> task) {
        // Cancelling the pending message stops a timeout from firing after the task is done. This
        // relies on the handler already existing, which addTask or getTask ensures.
        taskMap.remove(task.id);
        myHandler.removeMessages(task.id);
    }

    /**
     * 设置超时时间
     */
    protected void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setLoginTimeout(long loginTimeout) {
        this.loginTimeout = loginTimeout;
    }

    public synchronized int getRequestID() {
        // Wraps around: from 1000000 the next call reaches 1000001, which exceeds the limit and is
        // reset, so 0 is returned. Results stay between 0 and 1000000.
        currentID++;
        if (currentID > 1000000) {
            currentID = 0;
        }
        return currentID;
    }

    /**
     * 做一个静态的handler，避免内存泄漏
     */
    private static class MyHandler extends Handler {

        private final WeakReference<UpChannelManager> weakReference;

        private MyHandler(UpChannelManager manager) {
            // Bound to the main looper, so timeout callbacks run on the main thread wherever
            // addTask was called.
            super(Looper.getMainLooper());
            weakReference = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UpChannelManager presetManager = this.weakReference.get();
            // Once the manager has been collected, pending timeouts do nothing.
            if (presetManager == null) {
                return;
            }

            // A missing entry means the task was removed before the timer fired, so nothing
            // happens.
            Task task = presetManager.taskMap.get(msg.what);
            if (task != null) {
                // Only tasks with an orderListener are removed and notified here; others stay
                // stored.
                if (task.orderListener != null) {
                    presetManager.removeTask(task);
                    // Listener exceptions are caught and logged so they do not escape the handler.
                    try {
                        task.orderListener.onResult(new QvResult<>(-10012));
                    } catch (Exception ex) {
                        LogUtil.e(ex.toString());
                    }
                }
            }
        }
    }
}
