/*
 * Checks the two settings, dark theme under key "btheme" and keep-screen-on under "screenon",
 * against the default shared preferences. Each test writes a key and then builds screens, which
 * read it while being built, so writing must come before building. The tests expect to begin with
 * the defaults: light theme, screen kept on. The screens helper adds Help and About to the main
 * screen and calculators from Screens.withMenu.
 */
package ru.rallenex.crossovers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Main, the eight calculators, Help and About: the screens that read the settings. */
    private static List<Activity> screens() {
        List<Activity> screens = Screens.withMenu();
        screens.add(Robolectric.buildActivity(HelpActivity.class).setup().get());
        screens.add(Robolectric.buildActivity(AboutActivity.class).setup().get());
        return screens;
    }

    @Test
    public void settingsCheckBoxesWriteTheKeysTheScreensRead() {
        CrossPreferenceActivity screen = Robolectric.buildActivity(CrossPreferenceActivity.class).setup().get();
        // Found by key string, so these checkboxes must use the same keys the screens read.
        CheckBoxPreference dark = (CheckBoxPreference) screen.findPreference("btheme");
        CheckBoxPreference keepOn = (CheckBoxPreference) screen.findPreference("screenon");
        assertFalse(dark.isChecked());
        assertTrue(keepOn.isChecked());

        // setChecked writes both keys, so a MainActivity built afterwards must pick up the dark
        // theme and drop keep-on.
        dark.setChecked(true);
        keepOn.setChecked(false);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.style.AppThemeBlack, main.getThemeResId());
        // Masking with the flag tests only that bit of the window flags.
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void darkThemeBuildsEveryScreenDarkWithDarkPictures() {
        // Two names per screen in screens() order, null where a screen has no such image view; the
        // dark pass matches them by position.
        List<String> light = new ArrayList<>();
        for (Activity screen : screens()) {
            assertEquals(R.style.AppTheme, screen.getThemeResId());
            light.add(Screens.picture(screen, R.id.schemeImageView));
            light.add(Screens.picture(screen, R.id.grafImageView));
        }
        // commit writes synchronously, so the screens built next read the new value.
        settings().edit().putBoolean("btheme", true).commit();
        int i = 0;
        for (Activity screen : screens()) {
            assertEquals(R.style.AppThemeBlack, screen.getThemeResId());
            for (int image : new int[] {R.id.schemeImageView, R.id.grafImageView}) {
                String picture = light.get(i++);
                // A dark picture is the light name with "b" in front, so "lograf" becomes
                // "blograf"; a null stays null.
                assertEquals(picture == null ? null : "b" + picture, Screens.picture(screen, image));
            }
        }
    }

    @Test
    public void screenResumedAfterThemeChangeRestartsItself() {
        List<Class<? extends Activity>> screens = new ArrayList<>(Screens.CALCULATORS);
        screens.add(MainActivity.class);
        for (Class<? extends Activity> type : screens) {
            // Reset each round because the previous round left the dark theme on.
            settings().edit().putBoolean("btheme", false).commit();
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
            // A pause and resume with no setting change must not finish the screen.
            screen.pause().resume();
            assertFalse(screen.get().isFinishing());

            screen.pause();
            settings().edit().putBoolean("btheme", true).commit();
            // Resuming after the change must finish the screen and start the same class again, so
            // the new theme is applied by a fresh build.
            screen.resume();
            assertTrue(screen.get().isFinishing());
            assertEquals(type.getName(),
                    shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void keepScreenOnFollowsTheSetting() {
        for (Activity screen : screens()) {
            assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        }
        // After this write, every screen built next must leave the keep-screen-on flag cleared.
        settings().edit().putBoolean("screenon", false).commit();
        for (Activity screen : screens()) {
            assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
