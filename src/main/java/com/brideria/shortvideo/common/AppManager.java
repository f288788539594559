/*
 * Process-wide registry of live activities. BaseActivity adds each page on create and removes it
 * on destroy, which lets any code close every page at once or end the process.
 */
package com.brideria.shortvideo.common;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Activity 栈管理
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    /**
     * Created lazily under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // The contains check keeps an activity from being listed twice if it is added again.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        // Pages that are already finishing are skipped. The stack is cleared right after, because
        // finish is asynchronous and the later onDestroy removals will find nothing left to
        // remove.
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 退出应用：关闭全部页面并结束进程。
     */
    public void AppExit(Context context) {
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
