/*
 * Shared helpers for the Robolectric tests: opening screens the way the app does, typing into
 * inputs, reading text and drawable names, and collecting views of a type. BUTTONS and CALCULATORS
 * are parallel, index i in one matching index i in the other, and open relies on that to find a
 * screen's button. ORDERS lists the four order radio buttons from first to fourth.
 */
package ru.rallenex.crossovers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens the app's screens the way the app does and reads what they show. */
final class Screens {
    static final int[] BUTTONS = {R.id.lopassButton, R.id.hipassButton, R.id.bandpassButton,
            R.id.rejectButton, R.id.locorrectButton, R.id.hicorrectButton, R.id.attenuatorButton,
            R.id.zobbelButton};
    /**
     * List.of gives an unmodifiable list, so callers copy it before adding screens.
     */
    static final List<Class<? extends Activity>> CALCULATORS = List.of(LopassActivity.class,
            HipassActivity.class, BandpassActivity.class, RejectActivity.class,
            LocorrectActivity.class, HicorrectActivity.class, AttenuatorActivity.class,
            ZobbelActivity.class);
    static final int[] ORDERS = {R.id.inputO1RadioButton, R.id.inputO2RadioButton,
            R.id.inputO3RadioButton, R.id.inputO4RadioButton};

    /** Taps the main screen's button and starts the screen that its intent names. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A class not in CALCULATORS gives indexOf -1 and an out-of-bounds error; the click only
        // records the started intent.
        main.findViewById(BUTTONS[CALCULATORS.indexOf(screen)]).performClick();
        // The target is built from the recorded intent, so anything the main screen put in it
        // reaches the screen, and setup runs it to resumed.
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Main and the eight calculators: the screens with the options menu. */
    static List<Activity> withMenu() {
        List<Activity> screens = new ArrayList<>();
        screens.add(Robolectric.buildActivity(MainActivity.class).setup().get());
        for (Class<? extends Activity> calculator : CALCULATORS) screens.add(open(calculator).get());
        return screens;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The name of the drawable that an image view was given, or null. */
    static String picture(Activity screen, int id) {
        ImageView image = screen.findViewById(id);
        if (image == null) return null;
        // Robolectric records the resource id a drawable was made from; its entry name is the file
        // name without type, such as "lo1".
        int res = shadowOf(image.getDrawable()).getCreatedFromResId();
        return screen.getResources().getResourceEntryName(res);
    }

    static <T extends View> List<T> views(Activity screen, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Walking from android.R.id.content covers the layout's views and not the window decor.
        collect(screen.findViewById(android.R.id.content), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // Depth-first, each parent added before its children and children in index order, which
        // fixes the order that positional checks rely on.
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
