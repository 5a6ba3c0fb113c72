/*
 * Creates a handler on the looper passed in and holds the view it was created for.
 */
package com.dorlebex.sdk.api;

import android.os.Looper;
import android.os.Message;

import com.dorlebex.sdk.api.general.utils.Utils;

/**
 * This handler discards every message it receives, so only posted runnables have any effect.
 */
class FlexiViewHandler extends Utils.StaticHandler
{

    FlexiViewHandler(FlexiView flexiview, Looper looper)
    {
        super(looper);
        flexiView = flexiview;
    }

    public void handleMessage(Message message)
    {
    }

    final FlexiView flexiView;
}
