/*
 * Robolectric tests of ParentalLockDialog in its two modes. As a gate it reports whether the right
 * product was picked; as a lock switch it turns the stored parental lock off or on. A
 * RecordingListener logs each callback as text, start opens a dialog and returns it once it shows,
 * and answer reads the shown equation to find a right or wrong answer view to click. The tests
 * then compare the listener's calls, whether the dialog is showing, and its texts.
 */
package com.dorlebex.sdk.api.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ParentalLockDialogTest {

    /** What the dialog told its listener, in order. */
    static class RecordingListener implements ParentalLockDialog.IOnParentalDialogListener {
        /**
         * Entries read "pass true", "pass false" or "close", in call order.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onCloseDialog() {
            calls.add("close");
        }

        @Override
        public void onInputPass(boolean isPasswordCorrect) {
            calls.add("pass " + isPasswordCorrect);
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The answer view holding the product of the shown "a x b = ?" (or, if not, any other one). */
    public static View answer(Dialog dialog, boolean right) {
        // Splitting on spaces puts the factors at index 0 and 2: "3 x 4 = ?" gives 3 and 4, so the
        // product is "12".
        String[] equation = text(dialog, ParentalLockLayoutGenerator.EQUATION_TEXT_VIEW_ID).split(" ");
        String product = String.valueOf(Integer.parseInt(equation[0]) * Integer.parseInt(equation[2]));
        for (int id : new int[]{ParentalLockLayoutGenerator.ANSWER_1_TEXT_VIEW_ID, ParentalLockLayoutGenerator.ANSWER_2_TEXT_VIEW_ID,
                ParentalLockLayoutGenerator.ANSWER_3_TEXT_VIEW_ID, ParentalLockLayoutGenerator.ANSWER_4_TEXT_VIEW_ID}) {
            // With right true this returns the first view whose text equals the product; with
            // right false, the first view whose text differs from it.
            if (text(dialog, id).equals(product) == right) {
                return dialog.findViewById(id);
            }
        }
        // Reached only when no answer view fits, for example when a wrong answer is asked for and
        // all four show the product.
        throw new AssertionError("no such answer");
    }

    private Dialog start(boolean isGateMode, RecordingListener listener) {
        ParentalLockDialog.startParentalDialog(activity, isGateMode, 0.5f, 0.5f, listener);
        // Runs what startParentalDialog posted, so the dialog is showing before the latest one is
        // fetched.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ParentalLockDialog && dialog.isShowing());
        return dialog;
    }

    @Test
    public void gateWithTheRightAnswerPassesAndCloses() {
        RecordingListener listener = new RecordingListener();
        Dialog dialog = start(true, listener);
        assertEquals("Solve the equation to access content",
                text(dialog, ParentalLockLayoutGenerator.PARENTAL_LOCK_DIALOG_MESSAGE_TEXTVIEW_ID));

        answer(dialog, true).performClick();
        // The close callback comes only after the looper runs; the wrong-answer test never idles
        // after its right answer and records no close.
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        assertEquals(List.of("pass true", "close"), listener.calls);
        // Passing the gate leaves the stored lock as it was.
        assertTrue(ParentalLockDialog.isParentalLockActive(activity));
    }

    @Test
    public void gateWithAWrongAnswerFailsAndOffersAnotherEquation() {
        RecordingListener listener = new RecordingListener();
        Dialog dialog = start(true, listener);

        answer(dialog, false).performClick();

        assertEquals(List.of("pass false"), listener.calls);
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(ParentalLockLayoutGenerator.FEEDBACK_MESSAGE_CONTAINER_ID).getVisibility());
        assertEquals("Wrong selection...", text(dialog, ParentalLockLayoutGenerator.FEEDBACK_MESSAGE_TEXT_VIEW_ID));

        // The feedback action hides the feedback, and a fresh answer lookup then finds the right
        // view for whatever equation is shown.
        dialog.findViewById(ParentalLockLayoutGenerator.FEEDBACK_ACTION_TEXT_VIEW_ID).performClick();
        assertNotEquals(View.VISIBLE, dialog.findViewById(ParentalLockLayoutGenerator.FEEDBACK_MESSAGE_CONTAINER_ID).getVisibility());
        answer(dialog, true).performClick();
        assertEquals(List.of("pass false", "pass true"), listener.calls);
    }

    @Test
    public void lockModeTogglesTheStoredLockOnlyOnTheRightAnswer() {
        // The lock is active in a fresh test, before any dialog has toggled it, which is why the
        // title asks to deactivate.
        assertTrue(ParentalLockDialog.isParentalLockActive(activity));
        RecordingListener listener = new RecordingListener();
        Dialog dialog = start(false, listener);
        assertEquals("Deactivate\nParental Lock?", text(dialog, ParentalLockLayoutGenerator.PARENTAL_DIALOG_TITLE_ID));

        answer(dialog, false).performClick();
        // A wrong answer in lock mode leaves the stored lock unchanged.
        assertTrue(ParentalLockDialog.isParentalLockActive(activity));

        dialog.findViewById(ParentalLockLayoutGenerator.FEEDBACK_ACTION_TEXT_VIEW_ID).performClick();
        answer(dialog, true).performClick();
        assertFalse(ParentalLockDialog.isParentalLockActive(activity));
        // The dialog stays up with this message until 1 s of looper time passes, then closes and
        // reports close.
        assertEquals("LOCK DEACTIVATED", text(dialog, ParentalLockLayoutGenerator.FEEDBACK_MESSAGE_TEXT_VIEW_ID));
        assertTrue(dialog.isShowing());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        assertEquals(List.of("pass false", "pass true", "close"), listener.calls);

        // Turned back on by the next right answer; the dialog asks to activate now.
        dialog = start(false, new RecordingListener());
        // The title follows the stored lock: it is now off, so the dialog offers to activate it.
        assertEquals("Activate\nParental Lock?", text(dialog, ParentalLockLayoutGenerator.PARENTAL_DIALOG_TITLE_ID));
        answer(dialog, true).performClick();
        assertTrue(ParentalLockDialog.isParentalLockActive(activity));
    }
}
