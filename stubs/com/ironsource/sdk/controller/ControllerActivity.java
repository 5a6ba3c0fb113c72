// Stand-in for the ironSource SDK's ad activity: a plain full-screen colour with a Close button that finishes it.
package com.ironsource.sdk.controller;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import plain.ads.AdDialog;

public class ControllerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows a plain coloured screen in this stub, where ironSource's activity displays the ad
        // itself.
        setContentView(AdDialog.content(this, Color.rgb(120, 40, 140), null, new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        }));
    }
}
