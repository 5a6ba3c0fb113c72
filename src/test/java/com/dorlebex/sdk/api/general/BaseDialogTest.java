/*
 * Checks that BaseDialog.openDialog shows the dialog at once even when a subclass's show() itself
 * calls openDialog, without the two calling each other forever. It also checks that closeDialog
 * hides the dialog again.
 */
package com.dorlebex.sdk.api.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogTest {

    /**
     * Like the about dialog: its own show() opens the dialog through openDialog.
     */
    static class ShowingDialog extends BaseDialog {
        /**
         * Counts show() calls. One openDialog must leave it at 1, so the openDialog reached from
         * inside show() must not call show() a second time.
         */
        int shows;

        ShowingDialog(Activity activity) {
            super(activity, android.R.style.Theme_Translucent);
        }

        @Override
        public void show() {
            shows++;
            super.openDialog();
        }
    }

    @Test
    public void openDialogShowsAtOnceThroughAnOverriddenShowWithoutLooping() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShowingDialog dialog = new ShowingDialog(activity);

        dialog.openDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, dialog.shows);

        dialog.closeDialog();
        assertFalse(dialog.isShowing());
    }
}
