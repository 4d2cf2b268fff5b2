/*
 * Drives each of the eight calculator screens through Robolectric as a user would, then compares
 * shown text and drawable names with fixed expected strings. Every screen is opened through the
 * main screen's button with Screens.open, and inputs are typed with Screens.type. Filter orders
 * are checked by the shared assertOrders loop, which clicks each order radio button and then
 * compares every listed output view. Other tests cover rejected inputs, text that does not parse,
 * and inputs and order surviving a destroy and a fresh open. Those tests compare results, the
 * visible non-input text in view-tree order.
 */
package ru.rallenex.crossovers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.rallenex.crossovers.Screens.open;
import static ru.rallenex.crossovers.Screens.picture;
import static ru.rallenex.crossovers.Screens.text;
import static ru.rallenex.crossovers.Screens.type;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The Robolectric runner gives real Android views and resources in a JVM test, so findViewById,
 * performClick and drawable lookups work without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    /** Taps each order in turn: its scheme, then each view's text, null where the row is hidden. */
    private static void assertOrders(Activity screen, String scheme, int[] views, String[][] expected) {
        // Order indexes 0 to 3 pick both the radio button in Screens.ORDERS and the row of
        // expected, so expected must have four rows with one cell per id in views; each click
        // recalculates from the inputs typed before the call.
        for (int order = 0; order < 4; order++) {
            screen.findViewById(Screens.ORDERS[order]).performClick();
            // The scheme drawable name is the prefix plus the one-based order: prefix "lo" at
            // order index 2 must show "lo3".
            assertEquals(scheme + (order + 1), picture(screen, R.id.schemeImageView));
            for (int i = 0; i < views.length; i++) {
                String shown = expected[order][i];
                // A null cell requires the view not to be VISIBLE (gone and invisible both pass);
                // any other cell requires VISIBLE and then the exact text, three decimals and unit
                // included.
                assertEquals(shown != null, screen.findViewById(views[i]).getVisibility() == View.VISIBLE);
                if (shown != null) assertEquals(shown, text(screen, views[i]));
            }
        }
    }

    @Test
    public void lowPassGivesItsPartsForEachOrder() {
        // Opening through the main screen makes the activity start from the intent the main button
        // sends.
        Activity lo = open(LopassActivity.class).get();
        type(lo, R.id.inputREditText, "8");
        type(lo, R.id.inputFEditText, "1000");
        // With 8 and 1000 typed, order 1 fills only the first part row and each higher order adds
        // one more, up to L1, C1, L2 and C2 at order 4.
        assertOrders(lo, "lo",
                new int[] {R.id.outputSpad, R.id.outputPhaze, R.id.outputL1, R.id.outputC1, R.id.outputL2, R.id.outputC2},
                new String[][] {
                        {"6 dB/oct", "-45 °", "1.273 mH", null, null, null},
                        {"12 dB/oct", "-90 °", "2.546 mH", "9.947 µF", null, null},
                        {"18 dB/oct", "-135 °", "1.910 mH", "26.526 µF", "0.637 mH", null},
                        {"24 dB/oct", "-180 °", "2.401 mH", "31.652 µF", "1.200 mH", "7.034 µF"}});
        // Checked once after the loop, so the graph is only asserted with order 4 selected.
        assertEquals("lograf", picture(lo, R.id.grafImageView));
    }

    @Test
    public void highPassGivesItsPartsForEachOrder() {
        Activity hi = open(HipassActivity.class).get();
        type(hi, R.id.inputREditText, "8");
        type(hi, R.id.inputFEditText, "800");
        // The ids start with C1 because high-pass results are expected capacitor first, and the
        // phase carries a plus sign where low-pass expects minus.
        assertOrders(hi, "hi",
                new int[] {R.id.outputSpad, R.id.outputPhaze, R.id.outputC1, R.id.outputL1, R.id.outputC2, R.id.outputL2},
                new String[][] {
                        {"6 dB/oct", "+45 °", "24.868 µF", null, null, null},
                        {"12 dB/oct", "+90 °", "12.434 µF", "3.183 mH", null, null},
                        {"18 dB/oct", "+135 °", "16.579 µF", "1.194 mH", "49.736 µF", null},
                        {"24 dB/oct", "+180 °", "13.188 µF", "1.000 mH", "26.376 µF", "4.502 mH"}});
        assertEquals("higraf", picture(hi, R.id.grafImageView));
    }

    @Test
    public void bandPassGivesItsPartsForEachOrder() {
        Activity band = open(BandpassActivity.class).get();
        type(band, R.id.inputREditText, "8");
        type(band, R.id.inputF1EditText, "400");
        type(band, R.id.inputF2EditText, "4000");
        // Band-pass takes two frequencies, 400 and 4000, and order n shows n capacitor and
        // inductor pairs, hiding the rest.
        assertOrders(band, "band",
                new int[] {R.id.outputC1, R.id.outputL1, R.id.outputC2, R.id.outputL2,
                        R.id.outputC3, R.id.outputL3, R.id.outputC4, R.id.outputL4},
                new String[][] {
                        {"44.763 µF", "0.354 mH", null, null, null, null, null, null},
                        {"22.381 µF", "0.707 mH", "2.763 µF", "5.730 mH", null, null, null, null},
                        {"29.842 µF", "0.531 mH", "7.368 µF", "2.149 mH", "89.524 µF", "0.177 mH", null, null},
                        {"23.738 µF", "0.667 mH", "8.792 µF", "1.801 mH", "47.478 µF", "0.333 mH", "1.954 µF", "8.103 mH"}});
        assertEquals("bandgraf", picture(band, R.id.grafImageView));
    }

    @Test
    public void rejectFilterGivesR1C1L1() {
        Activity reject = open(RejectActivity.class).get();
        type(reject, R.id.inputREditText, "8");
        type(reject, R.id.inputFEditText, "1000");
        type(reject, R.id.inputdFEditText, "400");
        type(reject, R.id.inputNEditText, "10");
        assertEquals("17.298 Ohm", text(reject, R.id.outputR1));
        assertEquals("23.002 µF", text(reject, R.id.outputC1));
        assertEquals("1.101 mH", text(reject, R.id.outputL1));
        // This screen has no order buttons, so its scheme name carries no order number.
        assertEquals("reject", picture(reject, R.id.schemeImageView));
        assertEquals("rejectgraf", picture(reject, R.id.grafImageView));
    }

    @Test
    public void lowCorrectionGivesR1C1() {
        Activity lo = open(LocorrectActivity.class).get();
        type(lo, R.id.inputREditText, "8");
        type(lo, R.id.inputFEditText, "500");
        type(lo, R.id.inputNEditText, "10");
        // Same R of 8 and N of 10 as the reject test, and the same R1 of 17.298 Ohm is expected.
        assertEquals("17.298 Ohm", text(lo, R.id.outputR1));
        assertEquals("6.506 µF", text(lo, R.id.outputC1));
        assertEquals("locorrect", picture(lo, R.id.schemeImageView));
        assertEquals("locorrectgraf", picture(lo, R.id.grafImageView));
    }

    @Test
    public void highCorrectionGivesR1L1() {
        Activity hi = open(HicorrectActivity.class).get();
        type(hi, R.id.inputREditText, "8");
        type(hi, R.id.inputFEditText, "5000");
        type(hi, R.id.inputNEditText, "10");
        assertEquals("17.298 Ohm", text(hi, R.id.outputR1));
        assertEquals("0.195 mH", text(hi, R.id.outputL1));
        assertEquals("hicorrect", picture(hi, R.id.schemeImageView));
        assertEquals("hicorrectgraf", picture(hi, R.id.grafImageView));
    }

    @Test
    public void attenuatorGivesR1R2() {
        Activity attenuator = open(AttenuatorActivity.class).get();
        type(attenuator, R.id.inputREditText, "8");
        type(attenuator, R.id.inputNEditText, "10");
        assertEquals("5.470 Ohm", text(attenuator, R.id.outputR1));
        assertEquals("3.700 Ohm", text(attenuator, R.id.outputR2));
        assertEquals("attenuator", picture(attenuator, R.id.schemeImageView));
    }

    @Test
    public void zobelGivesR1C1() {
        Activity zobel = open(ZobbelActivity.class).get();
        type(zobel, R.id.inputREditText, "8");
        type(zobel, R.id.inputLEditText, "0.8");
        // The expected R1 equals the typed R of 8.
        assertEquals("8.000 Ohm", text(zobel, R.id.outputR1));
        assertEquals("12.500 µF", text(zobel, R.id.outputC1));
        assertEquals("zobel", picture(zobel, R.id.schemeImageView));
    }

    /** Each screen's own range check: one input it rejects, and the first result it then blanks. */
    @Test
    public void inputOutOfRangeShowsDash() {
        // Each row holds the screen class, the input to change, the text it must reject, and an
        // output that must then show a dash; other inputs keep what the freshly opened screen
        // holds.
        Object[][] cases = {
                {LopassActivity.class, R.id.inputREditText, "0", R.id.outputL1},
                {HipassActivity.class, R.id.inputFEditText, "0", R.id.outputC1},
                {BandpassActivity.class, R.id.inputF2EditText, "500", R.id.outputC1},
                {RejectActivity.class, R.id.inputNEditText, "2.9", R.id.outputR1},
                {LocorrectActivity.class, R.id.inputNEditText, "3", R.id.outputR1},
                {HicorrectActivity.class, R.id.inputNEditText, "3", R.id.outputL1},
                {AttenuatorActivity.class, R.id.inputNEditText, "0", R.id.outputR1},
                {ZobbelActivity.class, R.id.inputREditText, "0", R.id.outputC1}};
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<? extends Activity>) c[0]).get();
            // The output must first look like a number, a space and a unit, such as "1.273 mH", so
            // the later dash proves a change and not a starting value.
            assertTrue(text(screen, (Integer) c[3]).matches("[0-9.]+ .+"));
            type(screen, (Integer) c[1], (String) c[2]);
            // The class name is the failure message, naming the screen whose check failed.
            assertEquals(c[0].toString(), "-", text(screen, (Integer) c[3]));
        }
    }

    @Test
    public void textThatDoesNotParseKeepsTheLastValue() {
        for (Class<? extends Activity> calculator : Screens.CALCULATORS) {
            Activity screen = open(calculator).get();
            List<String> before = results(screen);
            for (EditText input : Screens.views(screen, EditText.class)) {
                // A lone dot, empty text, two dots and a letter must each leave every result
                // unchanged, neither blanked nor dashed; each input keeps "x" when the next one is
                // tried, so later inputs are tested with earlier ones unparseable.
                for (String text : new String[] {".", "", "1.5.0", "x"}) {
                    input.setText(text);
                    assertEquals(calculator.getName(), before, results(screen));
                }
            }
        }
    }

    @Test
    public void inputsAndOrderAreKeptForTheNextVisit() {
        for (Class<? extends Activity> calculator : Screens.CALCULATORS) {
            ActivityController<? extends Activity> visit = open(calculator);
            List<EditText> inputs = Screens.views(visit.get(), EditText.class);
            // Inputs get 7, 8, 9 and so on in view-tree order, so each restored value can be
            // checked by position.
            for (int i = 0; i < inputs.size(); i++) inputs.get(i).setText(String.valueOf(7 + i));
            View third = visit.get().findViewById(R.id.inputO3RadioButton);
            // Only screens with a third order button click it; a null from findViewById marks a
            // screen without orders.
            if (third != null) third.performClick();
            List<String> shown = results(visit.get());
            // Full teardown, so the next open is a new instance that can only get these values
            // from what the screen stored.
            visit.pause().stop().destroy();

            Activity next = open(calculator).get();
            inputs = Screens.views(next, EditText.class);
            for (int i = 0; i < inputs.size(); i++) {
                // Compared as numbers with zero tolerance, so "7" and "7.0" both pass.
                assertEquals(calculator.getName(), 7 + i, Double.parseDouble(inputs.get(i).getText().toString()), 0);
            }
            if (third != null) assertTrue(((RadioButton) next.findViewById(R.id.inputO3RadioButton)).isChecked());
            // The restored inputs and order must also reproduce exactly the results shown before
            // teardown.
            assertEquals(shown, results(next));
        }
    }

    /** What the screen shows besides its inputs. */
    private static List<String> results(Activity screen) {
        List<String> texts = new ArrayList<>();
        for (TextView view : Screens.views(screen, TextView.class)) {
            // EditText is a TextView, so inputs are excluded here; hidden rows are skipped, so the
            // list's length follows the selected order.
            if (!(view instanceof EditText) && view.getVisibility() == View.VISIBLE) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }
}
