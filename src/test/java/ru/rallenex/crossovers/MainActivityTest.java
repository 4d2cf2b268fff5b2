/*
 * Checks the main screen and the menu shared by the app's screens. It covers starting from the
 * launcher intent, that each main-screen button starts the matching calculator, that every menu
 * leads to settings, help and about, and what help and about show. Started activities are read
 * from Robolectric's shadow of the activity that started them.
 */
package ru.rallenex.crossovers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The start command: Android's launcher intent for the package, as the manifest declares it. */
    @Test
    public void launcherStartsMainScreenWhoseButtonsOpenTheCalculators() {
        // Building with the package manager's launch intent starts the screen as the launcher
        // would, not with an empty intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ru.rallenex.crossovers");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // Exactly eight buttons anywhere in the content view, one per calculator.
        assertEquals(8, Screens.views(main, Button.class).size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        assertTrue(main.findViewById(R.id.adView) instanceof AdView);
        // BUTTONS and CALCULATORS are parallel, so button i must start class i;
        // getNextStartedActivity takes the intent off the queue, so each click is checked on its
        // own.
        for (int i = 0; i < Screens.BUTTONS.length; i++) {
            main.findViewById(Screens.BUTTONS[i]).performClick();
            assertEquals(Screens.CALCULATORS.get(i).getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void everyMenuOpensSettingsHelpAndAbout() {
        int[] items = {R.id.menuPreferences, R.id.menuHelp, R.id.menuAbout};
        Class<?>[] opened = {CrossPreferenceActivity.class, HelpActivity.class, AboutActivity.class};
        // Each screen must build exactly three items, and each selection must return true and
        // start its matching screen.
        for (Activity screen : Screens.withMenu()) {
            Menu menu = new RoboMenu(screen);
            assertTrue(screen.onCreateOptionsMenu(menu));
            assertEquals(3, menu.size());
            for (int i = 0; i < items.length; i++) {
                assertTrue(screen.onOptionsItemSelected(menu.findItem(items[i])));
                assertEquals(opened[i].getName(),
                        shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void helpScreenShowsTheHelpText() {
        Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals(help.getString(R.string.helpString), shownText(help));
    }

    @Test
    public void aboutScreenShowsNameAndVersion() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(shownText(about).startsWith("Crossovers " + BuildConfig.VERSION_NAME));
    }

    private static String shownText(Activity screen) {
        // The first TextView in tree order is the one compared, so the help and about layouts must
        // put their text view first.
        return Screens.views(screen, TextView.class).get(0).getText().toString();
    }
}
