/*
 * Registered as the app's activity lifecycle callbacks, it keeps two pieces of state. One is the
 * last BaseActivity seen being created, started or resumed. The other is a count of started
 * activities, which tells whether the app is visible. Non-BaseActivity activities change the count
 * but are never tracked.
 */
package ru.taltavia.faktura.multibank.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import ru.taltavia.faktura.multibank.ui.activity.BaseActivity;

/**
 * Tracks the app's current BaseActivity and whether any activity of the app is started
 * (the app is in the foreground).
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    /**
     * Weak, so the handler never keeps a destroyed activity in memory; get() may return null at
     * any time.
     */
    private WeakReference<BaseActivity> baseActivity = new WeakReference<>(null);
    /**
     * Started minus stopped activities; when one activity replaces another, the new start comes
     * before the old stop, so the count does not drop to zero.
     */
    private int startedCount;

    @Nullable
    public BaseActivity getBaseActivity() {
        return baseActivity.get();
    }

    public boolean isApplicationInForeground() {
        return startedCount > 0;
    }

    private void track(Activity activity) {
        if (activity instanceof BaseActivity) {
            baseActivity = new WeakReference<>((BaseActivity) activity);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        track(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedCount++;
        track(activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        track(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Keeps the count from going below zero if a stop arrives without a matching start.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Clears only if the destroyed activity is the tracked one. A newer BaseActivity tracked
        // before the old one is destroyed stays.
        if (baseActivity.get() == activity) {
            baseActivity.clear();
        }
    }
}
