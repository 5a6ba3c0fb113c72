package com.dorlebex.sdk.api;

class FlexiView$2$1
    implements Runnable
{

    FlexiView$2$1(FlexiView$2 listener, boolean flag)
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

    final FlexiView$2 parseListener;
    final boolean closable;
}
