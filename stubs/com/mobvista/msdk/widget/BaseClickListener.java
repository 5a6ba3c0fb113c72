// Stand-in for the ad SDK's click listener base: a click runs onClicked.
package com.mobvista.msdk.widget;

import android.view.View;

public abstract class BaseClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        onClicked();
    }

    protected abstract void onClicked();
}
