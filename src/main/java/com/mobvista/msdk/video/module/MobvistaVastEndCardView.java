/*
 * Builds the end card shown for VAST ads on top of MobvistaBaseView. It inflates a layout, finds a
 * content area plus close and OK buttons, and reports button clicks and showing to notifyListener
 * as numeric events. Each override logs and checks whether "com.mobvista" is enabled. Unlike the
 * other end cards, init, preLoadData and notifyShowListener do nothing at all when it is disabled,
 * so no layout is inflated and no show event is sent. When enabled, init inflates the layout, sets
 * viewsReady only if all three views were found, then calls setupClickListeners, which attaches
 * button listeners only when viewsReady is true.
 */
package com.mobvista.msdk.video.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobvista.msdk.widget.BaseClickListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MobvistaVastEndCardView extends MobvistaBaseView {
	/**
	 * These three views are assigned by initVastEndCard and stay null until then, or when the
	 * inflated layout lacks the matching id.
	 */
	private ViewGroup contentLayout;
	private View closeButton;
	private View okButton;

    public MobvistaVastEndCardView(Context context, AttributeSet attrs) {
        // Construction order is logExecution, then beforeSuper, then the superclass constructor,
        // then this stopMeasure.
        this(context, attrs, logExecution("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaVastEndCardView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaVastEndCardView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    public MobvistaVastEndCardView(Context context) {
        this(context, logExecution("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaVastEndCardView;-><init>(Landroid/content/Context;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaVastEndCardView;-><init>(Landroid/content/Context;)V");
    }

    /**
     * The trailing StartTimeStats argument exists only so the public constructor can delegate here
     * after logging.
     */
    private MobvistaVastEndCardView(Context context, AttributeSet attrs, StartTimeStats stats) {
        super(beforeSuper(context,
                "Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaVastEndCardView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V",
                "com.mobvista|Lcom/mobvista/msdk/video/module/MobvistaVastEndCardView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"), attrs);
    }

    private MobvistaVastEndCardView(Context context, StartTimeStats stats) {
        super(beforeSuper(context,
                "Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaVastEndCardView;-><init>(Landroid/content/Context;)V",
                "com.mobvista|Lcom/mobvista/msdk/video/module/MobvistaVastEndCardView;-><init>(Landroid/content/Context;)V"));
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
	 * @see com.mobvista.msdk.video.module.MobvistaBaseView#setupClickListeners()
	 */
	@Override
	protected final void setupClickListeners() {
		Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaVastEndCardView;->a()V");
		// On the disabled path, the base listeners are still set up, without timing.
		if (!DexBridge.isSDKEnabled("com.mobvista")) {
			super.setupClickListeners();
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/video/module/MobvistaVastEndCardView;->a()V");
		setupVastClickListeners();
		instance.stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaVastEndCardView;->a()V");
	}

	protected void setupVastClickListeners() {
		// Base listeners are attached first; the two buttons are wired only when viewsReady is
		// true, since otherwise either may be null.
		super.setupClickListeners();
		if (viewsReady) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A close click sends event 109 and an OK click sends event 108, both with an
                    // empty payload; the OK button goes through BaseClickListener, which calls
                    // onClicked.
                    notifyListener.onEvent(109, "");
                }
            });
			okButton.setOnClickListener(new BaseClickListener() {
				@Override
				protected final void onClicked() {
					notifyListener.onEvent(108, "");
				}
			});
		}
	}

    /* (non-Javadoc)
     * @see com.mobvista.msdk.video.module.MobvistaBaseView#init(Context)
     */
    @Override
    public void init(Context context) {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaVastEndCardView;->init(Landroid/content/Context;)V");
        // When disabled, this returns without calling super.init, so nothing is inflated and the
        // view stays empty.
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/video/module/MobvistaVastEndCardView;->init(Landroid/content/Context;)V");
        initVastEndCard(context);
        instance.stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaVastEndCardView;->init(Landroid/content/Context;)V");
    }

    public void initVastEndCard(Context context) {
        // findLayout resolves the resource by name; any negative id skips inflation, view lookup
        // and styling entirely.
        int id = findLayout("mobvista_reward_endcard_vast");
        if (id >= 0) {
            inflater.inflate(id, this);
            contentLayout = (ViewGroup) findViewById(findID("mobvista_rl_content"));
            closeButton = findViewById(findID("mobvista_iv_vastclose"));
            okButton = findViewById(findID("mobvista_iv_vastok"));
            // viewsReady becomes true only if none of the three lookups returned null; both
            // setupVastClickListeners and the styling below depend on it.
            viewsReady = isNotNULL(contentLayout, closeButton, okButton);
            // This call goes through the final timed override after viewsReady is set, so the
            // listener guard sees the result of this lookup.
            setupClickListeners();
            if (viewsReady) {
                // Full-size layout, the background color, clickability and a layout rule on
                // contentLayout are applied only when every view was found.
                setMatchParent();

                setBackgroundResource(findColor("mobvista_reward_endcard_vast_bg"));
                setClickable(true);
                ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).addRule(13, RelativeLayout.TRUE);
            }
        }
    }

    public void notifyShowListener() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaVastEndCardView;->notifyShowListener()V");
        // A disabled SDK sends no show event.
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/video/module/MobvistaVastEndCardView;->notifyShowListener()V");
        notifyVastShowListener();
        instance.stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaVastEndCardView;->notifyShowListener()V");
    }

    public void notifyVastShowListener() {
        // Reports that the end card was shown as event 111 with an empty payload; notifyListener
        // is inherited from MobvistaBaseView.
        notifyListener.onEvent(111, "");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            // Without the SDK enabled, the view measures as 0x0 and takes no space.
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void preLoadData() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaVastEndCardView;->preLoadData()V");
        // When disabled, this returns early without calling any superclass preload.
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/video/module/MobvistaVastEndCardView;->preLoadData()V");
        preLoadVastData();
        instance.stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaVastEndCardView;->preLoadData()V");
    }

    /**
     * Has an empty body, so an enabled preload only records the timing measure around it.
     */
    public void preLoadVastData() {}

}
