/*
 * Posted to the UI thread by FlexiViewStyleListener once the style config is loaded. It carries
 * the closable flag that listener parsed, and it reads the properties back from the view rather
 * than holding a copy.
 */
package com.dorlebex.sdk.api;

class FlexiViewStyleApply
    implements Runnable
{

    FlexiViewStyleApply(FlexiViewStyleListener listener, boolean flag)
    {
        parseListener = listener;
        closable = flag;
    }

    /**
     * Runs on the UI thread. Config is applied before content style, and both use the same loaded
     * properties.
     */
    public void run()
    {
        FlexiView.applyConfig(parseListener.flexiView, FlexiView.getConfigProperties(parseListener.flexiView), closable);
        FlexiView.applyContentStyle(parseListener.flexiView, FlexiView.getConfigProperties(parseListener.flexiView));
    }

    final FlexiViewStyleListener parseListener;
    final boolean closable;
}
