// Stand-in for the ad SDK's full-screen ad view: a plain Dialog of one colour with a word and a "Close" button.
package com.mobvista.msdk.out;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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

    /** Shows the ad. Close ends it watched to the end, the back button ends it early. */
    public static void show(Context context, String word, final OnClose onClose) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final boolean[] completed = {false};
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.rgb(0x70, 0x30, 0x90));
        TextView text = new TextView(context);
        text.setText(word);
        text.setTextColor(Color.WHITE);
        text.setTextSize(32);
        layout.addView(text);
        Button close = new Button(context);
        close.setId(android.R.id.closeButton);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                completed[0] = true;
                dialog.dismiss();
            }
        });
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                onClose.onClose(completed[0]);
            }
        });
        dialog.show();
    }
}
