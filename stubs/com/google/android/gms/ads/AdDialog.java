// Stand-in for the full-screen ad of Google Mobile Ads: a plain Dialog of one colour with a word and a "Close" button.
package com.google.android.gms.ads;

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

final class AdDialog {

    /** Shows the ad later on the main looper, then runs opened; closing the dialog runs closed. */
    static void show(final Context context, final String word, final Runnable opened, final Runnable closed) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                layout.setBackgroundColor(Color.rgb(0, 90, 160));
                TextView text = new TextView(context);
                text.setId(android.R.id.text1);
                text.setText(word);
                text.setTextColor(Color.WHITE);
                text.setTextSize(32);
                layout.addView(text);
                Button close = new Button(context);
                close.setId(android.R.id.closeButton);
                close.setText("Close");
                close.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                layout.addView(close);
                dialog.setContentView(layout);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface d) {
                        closed.run();
                    }
                });
                dialog.show();
                opened.run();
            }
        });
    }
}
