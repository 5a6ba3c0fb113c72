/*
 * Times the H5 end-card behavior for playable ads under SafeDK without changing it. getClickUrl,
 * init and preLoadData log and check whether "com.mobvista" is enabled. If it is, each times a
 * call to getPlayableClickUrl, initPlayable or preLoadPlayable, and each of these only forwards to
 * the superclass. If it is disabled, init and preLoadData still run the superclass version
 * untimed, getClickUrl returns DexBridge's generated empty string, and onMeasure reports 0x0.
 * Constructors log and start a measure before the superclass constructor, and stop it once that
 * returns.
 */
package com.mobvista.msdk.video.module;

import android.content.Context;
import android.util.AttributeSet;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MobvistaPlayableView extends MobvistaH5EndCardView {
	public MobvistaPlayableView(Context context) {
		// logExecution runs before the private constructor, whose beforeSuper call runs before the
		// superclass constructor; the stopMeasure on the next line closes the measure that
		// beforeSuper may have started.
		this(context, logExecution("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaPlayableView;-><init>(Landroid/content/Context;)V"));
		StartTimeStats.getInstance().stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaPlayableView;-><init>(Landroid/content/Context;)V");
	}

	public MobvistaPlayableView(Context context, AttributeSet attrs) {
		this(context, attrs, logExecution("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaPlayableView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
		StartTimeStats.getInstance().stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaPlayableView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
	}

	/**
	 * The unused-looking StartTimeStats argument only separates this signature from the public
	 * (Context, AttributeSet) constructor, so delegation can run logExecution first.
	 */
	private MobvistaPlayableView(Context context, AttributeSet attrs, StartTimeStats stats) {
		super(beforeSuper(context,
				"Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaPlayableView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V",
				"com.mobvista|Lcom/mobvista/msdk/video/module/MobvistaPlayableView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"), attrs);
	}

	private MobvistaPlayableView(Context context, StartTimeStats stats) {
		super(beforeSuper(context,
				"Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaPlayableView;-><init>(Landroid/content/Context;)V",
				"com.mobvista|Lcom/mobvista/msdk/video/module/MobvistaPlayableView;-><init>(Landroid/content/Context;)V"));
	}

	// Logs the SafeDK execution trace and hands the shared stats instance to the private constructor.
	private static StartTimeStats logExecution(String message) {
		Logger.d(message);
		return StartTimeStats.getInstance();
	}

	// Runs the SafeDK steps that must happen before the superclass constructor.
	private static Context beforeSuper(Context context, String message, String measureKey) {
		Logger.d(message);
		DexBridge.startMeasureIfSDKEnabled(measureKey);
		return context;
	}

    /* (non-Javadoc)
     * @see com.mobvista.msdk.video.module.MobvistaH5EndCardView#getClickUrl()
     */
    @Override
    protected final String getClickUrl() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaPlayableView;->d()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            // The superclass click URL is still computed on the disabled path, but it is replaced
            // by DexBridge's generated String before returning.
            super.getClickUrl();
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/video/module/MobvistaPlayableView;->d()Ljava/lang/String;");
        // The value returned here is exactly the superclass click URL, taken through
        // getPlayableClickUrl, so timing is the only difference from the disabled path.
        String s = getPlayableClickUrl();
        instance.stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaPlayableView;->d()Ljava/lang/String;");
        return s;
    }

    @Override
    public void init(Context context) {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaPlayableView;->init(Landroid/content/Context;)V");
        // A disabled SDK still initializes the view through the superclass, just without a measure
        // around it.
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            super.init(context);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/video/module/MobvistaPlayableView;->init(Landroid/content/Context;)V");
        initPlayable(context);
        instance.stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaPlayableView;->init(Landroid/content/Context;)V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring happens without a log line; when disabled, the view claims no space.
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /* (non-Javadoc)
     * @see com.mobvista.msdk.video.module.MobvistaH5EndCardView#preLoadData()
     */
    @Override
    public void preLoadData() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaPlayableView;->preLoadData()V");
        // Disabled preload still runs the superclass preload untimed.
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            super.preLoadData();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/video/module/MobvistaPlayableView;->preLoadData()V");
        preLoadPlayable();
        instance.stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaPlayableView;->preLoadData()V");
    }

    protected String getPlayableClickUrl() {
        String result;
        // This must call super.getClickUrl, because getClickUrl in this class is the timed final
        // override; calling it would recurse endlessly.
        result = super.getClickUrl();
        return result;
    }

    public void initPlayable(Context context) {
        // super.init is used for the same reason: init here is the timed wrapper that calls
        // initPlayable.
        super.init(context);
    }

    public void preLoadPlayable() {

        // Forwards to the superclass preload directly, avoiding the timed preLoadData override
        // that calls this method.
        super.preLoadData();

    }
}
