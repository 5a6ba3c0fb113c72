// Stand-in shared by the ad-network stand-ins: their plain full-screen ad, a Dialog of one colour with a word and a "Close" button.
package plain.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdDialog {

    public interface OnClose {
        void onClose(boolean completed);
    }

    private AdDialog() {
    }

    /** The ad's content: its colour, its word (none if null) and a Close button that runs close. */
    public static View content(Context context, int color, String word, View.OnClickListener close) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(color);
        if (word != null) {
            TextView text = new TextView(context);
            text.setId(android.R.id.text1);
            text.setText(word);
            text.setTextColor(Color.WHITE);
            text.setTextSize(32);
            layout.addView(text);
        }
        Button button = new Button(context);
        button.setId(android.R.id.closeButton);
        button.setText("Close");
        button.setOnClickListener(close);
        layout.addView(button);
        return layout;
    }

    /**
     * Shows the ad now, then runs opened (if any). Close ends it completed; the back button, where
     * cancelable, ends it early.
     */
    public static void show(Context context, int color, String word, boolean cancelable, Runnable opened, final OnClose closed) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final boolean[] completed = {false};
        dialog.setContentView(content(context, color, word, new View.OnClickListener() {
            public void onClick(View view) {
                completed[0] = true;
                dialog.dismiss();
            }
        }));
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                closed.onClose(completed[0]);
            }
        });
        dialog.show();
        if (opened != null) {
            opened.run();
        }
    }

    /** Shows the ad as show does, later on the main looper. */
    public static void showLater(final Context context, final int color, final String word, final Runnable opened, final OnClose closed) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                show(context, color, word, true, opened, closed);
            }
        });
    }
}
