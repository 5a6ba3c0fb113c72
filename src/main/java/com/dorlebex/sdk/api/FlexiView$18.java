package com.dorlebex.sdk.api;

import android.os.Looper;
import android.os.Message;

import com.dorlebex.sdk.api.general.utils.Utils;

/**
 * This handler discards every message it receives, so only posted runnables have any effect.
 */
class FlexiView$18 extends Utils.StaticHandler
{

    FlexiView$18(FlexiView flexiview, Looper looper)
    {
        super(looper);
        flexiView = flexiview;
    }

    public void handleMessage(Message message)
    {
    }

    final FlexiView flexiView;
}
