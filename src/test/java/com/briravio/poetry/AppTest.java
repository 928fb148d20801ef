package com.briravio.poetry;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.briravio.poetry.db.PoetryDataSource;
import com.briravio.poetry.player.manager.PlaylistManager;
import com.bumptech.glide.Glide;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each test gets a new PoetryApp, and the app's singletons (database,
 * playlist, event bus, cache proxy, billing) and Glide's are dropped after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected PoetryApp app;

    @Before
    public void setUpApp() {
        app = (PoetryApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void resetSingletons() throws Exception {
        // Runs what is left on the main looper, e.g. ButterKnife's re-enabling of clicks.
        shadowOf(Looper.getMainLooper()).idle();
        PlaylistManager.getInstance().invokeStop();
        PoetryApp.disableCacheProxy();
        BillingProcessor.setPurchasedForTest(PurchaseActivity.PRODUCT_DISABLE_ADS, false);
        clearStatic(PlaylistManager.class, "sInstance");
        clearStatic(PoetryDataSource.class, "sInstance");
        clearStatic(EventBus.class, "defaultInstance");
        // A Glide load left running would never end once the looper is reset, and later loads of
        // the same image would wait on it.
        clearStatic(Glide.class, "glide");
    }

    private static void clearStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Runs the paused main looper until the condition holds, giving io-thread work time to end.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("Condition not met in time");
    }

    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Clicks, then runs the main looper, which lets ButterKnife take the next click.
     */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /**
     * The intent the app itself started last, which must open the given activity.
     */
    protected Intent nextStarted(Class<? extends Activity> activityClass) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
