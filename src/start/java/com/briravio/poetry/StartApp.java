/*
 * Runs the app under Robolectric to print what its home screen shows. It starts the launcher
 * activity from the manifest, then polls the main looper until the poets list has items. After
 * that it prints the app and screen, the toolbar title, the tab titles, and one line per poet read
 * from freshly bound row holders.
 */
package com.briravio.poetry;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.briravio.poetry.rus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host: Robolectric builds the manifest's Application, launches the
 * launcher activity and lets it load; then the home screen is printed. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Resolved from the launcher entry in the manifest, so the class to start is not fixed in
        // this code.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create and resume, so the ad and binding work of the
        // base activities has happened.
        AppCompatActivity home = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        RecyclerView poets = home.findViewById(R.id.poets_grid);
        // Polls up to 50 times, 100 ms apart, which is about 5 seconds. Each idle runs results
        // posted to the main thread. If the poets never load, printing goes ahead with whatever
        // count there is.
        for (int i = 0; i < 50 && (poets.getAdapter() == null || poets.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(100);
            // The paused main looper only delivers posted work, such as io results moved to the
            // main thread, when it is idled.
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Screen:      " + home.getClass().getSimpleName());
        // trim removes surrounding whitespace from the title before printing it.
        System.out.println("Title:       " + home.getSupportActionBar().getTitle().toString().trim());
        TabLayout tabs = home.findViewById(R.id.tabs);
        StringBuilder tabTitles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tabs are joined with " | ", for example "Poets | Favorites", with no separator
            // before the first one.
            tabTitles.append(i == 0 ? "" : " | ").append(tabs.getTabAt(i).getText());
        }
        System.out.println("Tabs:        " + tabTitles);
        System.out.println("Poets:");
        for (int i = 0; i < poets.getAdapter().getItemCount(); i++) {
            // Each row gets a new holder of view type 0 bound by hand, so the output does not
            // depend on which rows the RecyclerView laid out.
            RecyclerView.ViewHolder holder = poets.getAdapter().createViewHolder(poets, 0);
            poets.getAdapter().bindViewHolder(holder, i);
            // Each line has the form "  name (years): N poems, M with audio", built from the row's
            // text views.
            System.out.println("  " + text(holder, R.id.poet_name) + " (" + text(holder, R.id.poet_years) + "): "
                    + text(holder, R.id.poet_poems_num) + " poems, " + text(holder, R.id.poet_audio_poems_num) + " with audio");
        }
    }

    /**
     * Assumes the view under this id is a TextView, otherwise the cast throws.
     */
    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
