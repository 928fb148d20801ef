// Stand-in for the tutoshowcase library: after the delay shows the given layout on a dark
// full-screen overlay over the activity, once per key (remembered), closed by the dismiss view.
package com.github.florent37.tutoshowcase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TutoShowcase {

    private static final String PREFS_NAME = "tuto_showcase";

    private final Activity mActivity;
    private int mLayoutRes;
    private long mDelayMs;
    private int mDismissViewId;

    private TutoShowcase(Activity activity) {
        mActivity = activity;
    }

    public static TutoShowcase from(Activity activity) {
        return new TutoShowcase(activity);
    }

    public TutoShowcase setContentView(int layoutRes) {
        mLayoutRes = layoutRes;
        return this;
    }

    /** The swipe hint on the view is not drawn: the layout carries the hint. */
    public TutoShowcase on(View view) {
        return this;
    }

    public TutoShowcase displaySwipableLeft() {
        return this;
    }

    public TutoShowcase delayed(long delayMs) {
        mDelayMs = delayMs;
        return this;
    }

    /** Schedules the showing; the dismiss view set later in the chain is known by then. */
    public TutoShowcase showOnce(final String key) {
        final SharedPreferences prefs = mActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (!prefs.getBoolean(key, false)) {
            mActivity.getWindow().getDecorView().postDelayed(() -> {
                // Checked again: several resumes may have scheduled it before the first showing.
                if (mActivity.isFinishing() || prefs.getBoolean(key, false)) {
                    return;
                }
                prefs.edit().putBoolean(key, true).apply();
                show();
            }, mDelayMs);
        }
        return this;
    }

    public TutoShowcase withDismissView(int viewId) {
        mDismissViewId = viewId;
        return this;
    }

    private void show() {
        final ViewGroup content = mActivity.findViewById(android.R.id.content);
        final FrameLayout overlay = new FrameLayout(mActivity);
        overlay.setBackgroundColor(0xCC000000);
        overlay.setClickable(true);
        LayoutInflater.from(mActivity).inflate(mLayoutRes, overlay, true);
        View dismissView = overlay.findViewById(mDismissViewId);
        if (dismissView != null) {
            dismissView.setOnClickListener(v -> content.removeView(overlay));
        }
        content.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
