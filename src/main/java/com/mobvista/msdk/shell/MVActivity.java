/*
 * Hosts the app wall fragment in a full-screen container and builds the fragment's arguments from
 * the launching intent's extras. The lifecycle entry points first check DexBridge.isSDKEnabled for
 * the mobvista package. When it is off, onCreate and onNewIntent finish the activity and onDestroy
 * only calls super. Otherwise each entry point runs its Internal counterpart between
 * StartTimeStats start and stop measures. onCreateInternal calls initWall, which adds the
 * fragment. onNewIntentInternal only records an intent that carries a different unit id, and
 * onResumeFragments later rebuilds and replaces the fragment from it. The unitId field links these
 * steps and also names the close broadcast sent on destroy.
 */
package com.mobvista.msdk.shell;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.mobvista.msdk.MobVistaConstans;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.appwall.g.SystemBarTintManager;
import com.mobvista.msdk.appwall.service.WallService;
import com.mobvista.msdk.base.common.cache.ImageCache;
import com.mobvista.msdk.base.controller.MVSDKContext;
import com.mobvista.msdk.base.fragment.BaseFragment;
import com.mobvista.msdk.base.utils.ApplicationHolder;
import com.mobvista.msdk.base.utils.LogUtil;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.system.MobVistaSDKImpl;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity that hosts the app wall fragment.
 */
public class MVActivity extends FragmentActivity {

    /**
     * Intent accepted by onNewIntentInternal because it carries a different unit id. It is kept
     * until onResumeFragments rebuilds the wall from it.
     */
    private Intent pendingIntent;

    /**
     * Full-size FrameLayout with the id android.R.id.primary. It is the fragment container, and
     * setupSystemBarTint sets its system-window fitting and padding clipping.
     */
    private FrameLayout container;

    /**
     * Fetched again from MobVistaSDKFactory on each build. When its plugin status is not
     * COMPLETED, a plugin load is started and finish is called.
     */
    private MobVistaSDKImpl mobVistaSdk;

    /**
     * Created by setupSystemBarTint only on API 19 and up, and only when SystemBarTintManager can
     * be loaded. Otherwise it stays null.
     */
    SystemBarTintManager statusBarTint;

    /**
     * Map with the keys "type", "msg" and "unit_id" that is handed to WallService.getFragment. A
     * new map replaces it on each build.
     */
    Map<String, Object> extraParams;

    /**
     * Fragment returned by WallService.getFragment, which may be null. For a null fragment,
     * safeAdd and safeReplace leave the transaction unchanged.
     */
    BaseFragment wallFragment;

    public static Object extra;

    /**
     * Current wall unit id. It is read from the launching intent in onCreateInternal and replaced
     * by onNewIntentInternal when a different non-empty id arrives. It also forms part of the
     * close broadcast action.
     */
    private String unitId;

    /**
     * Reset to false whenever onNewIntentInternal accepts a new unit id.
     */
    public boolean mIsReport = false;

    /**
     * Set by onNewIntentInternal and cleared at the end of onResumeFragments, so each accepted
     * intent leads to one rebuild attempt.
     */
    private boolean hasPendingIntent = false;

    static {
        // Static setup runs only when the mobvista SDK is enabled. Its time is measured between
        // startMeasure and stopMeasure, which use the same signature string.
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/shell/MVActivity;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.mobvista")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/shell/MVActivity;-><clinit>()V");
            staticInitInternal();
            instance.stopMeasure("Lcom/mobvista/msdk/shell/MVActivity;-><clinit>()V");
        }
    }

    /**
     * Takes the StartTimeStats instance and stops the constructor measurement that
     * DexBridge.startMeasureIfSDKEnabled begins.
     */
    public MVActivity() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/shell/MVActivity;-><init>()V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/shell/MVActivity;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.mobvista|Lcom/mobvista/msdk/shell/MVActivity;-><init>()V");
        instance.stopMeasure("Lcom/mobvista/msdk/shell/MVActivity;-><init>()V");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // When the SDK is disabled, super.onCreate is still called before finish, because an
        // Activity must reach super.onCreate. No wall is built in that case.
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/shell/MVActivity;->onCreate(Landroid/os/Bundle;)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            super.onCreate(bundle);
            finish();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/shell/MVActivity;->onCreate(Landroid/os/Bundle;)V");
        onCreateInternal(bundle);
        instance.stopMeasure("Lcom/mobvista/msdk/shell/MVActivity;->onCreate(Landroid/os/Bundle;)V");
    }

    /**
     * Builds the wall once for the launching intent. unitId is stored here so that later intents
     * in onNewIntentInternal are compared against it.
     */
    protected void onCreateInternal(Bundle bundle) {
        // 设置显示在锁屏之上并解除锁屏
        if (MobVistaConstans.APPWALL_IS_SHOW_WHEN_SCREEN_LOCK) {
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | 
        			WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        // requestWindowFeature must run before setContentView in initWall, or the framework
        // throws. The window flags above are also set before any content exists.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // super.onCreate may restore saved fragments from the bundle. If one cannot be
        // instantiated, Fragment.InstantiationException is caught and the activity closes instead
        // of crashing; initWall catches its own errors.
        try {
            super.onCreate(bundle);
            this.unitId = safeGetStringExtra(getIntent(), "unit_id");
            this.initWall(bundle,unitId);
        } catch (android.support.v4.app.Fragment.InstantiationException e) {
            finish();
        }
    }


    /**
     * Reads type, msg and unit_id from the current intent, shows an empty container, looks up the
     * wall fragment and adds it with arguments copied from the intent extras. Any Throwable from
     * these steps is logged and the remaining setup is skipped. The unit id is read again from
     * getIntent() rather than taken from the parameter.
     */
    public void initWall(Bundle bundle,String unit_id) {
        // Registers the Application with ApplicationHolder before any other SDK call in this
        // method.
        ApplicationHolder.init(getApplication());
        String unitId = safeGetStringExtra(getIntent(), "unit_id");
        // type defaults to "wall" and msg to null when the extra is absent. Both values go into
        // extraParams for WallService.
        String type = safeHasExtra(getIntent(), "type") ? safeGetStringExtra(getIntent(), "type") : "wall";
        String msg = safeHasExtra(getIntent(), "msg") ? safeGetStringExtra(getIntent(), "msg") : null;

        extraParams = new HashMap<String, Object>();
        extraParams.put("type", type);
        extraParams.put("msg", msg);
        extraParams.put("unit_id", unitId);
        try {
            this.container = new FrameLayout(this);
            this.container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // android.R.id.primary is the id that safeAdd and safeReplace target, so the container
            // and the transactions must use the same id.
            this.container.setId(android.R.id.primary);
            setContentView(this.container);
            // Runs after this.container is assigned, because setupSystemBarTint configures that
            // view.
            setupSystemBarTint(getIntent());
            mobVistaSdk = MobVistaSDKFactory.getMobVistaSDK();
            if (mobVistaSdk.getStatus() != MobVistaSDK.PLUGIN_LOAD_STATUS.COMPLETED) {
                MobVistaSDKFactory.getMobVistaSDK().loadPlugin(getApplication());
                finish();
            }

            // WallService chooses the fragment from the type, msg and unit_id values in
            // extraParams.
            wallFragment = WallService.getFragment(extraParams);
            if (wallFragment == null) {
                finish();
            }
            // Fragment arguments, filled only from extras that are present in the intent and pass
            // the checks below.
            Bundle fragmentExtras = new Bundle();

            // Bitmaps are read as Parcelable and cast to Bitmap before they are stored under the
            // same key.
            if (safeHasExtra(getIntent(), "wall_title_background")) {
                fragmentExtras.putParcelable("wall_title_background",
                        (Bitmap) safeGetParcelableExtra(getIntent(), "wall_title_background"));
            }
            if (safeHasExtra(getIntent(), "wall_title_logo")) {
                fragmentExtras.putParcelable("wall_title_logo", (Bitmap) safeGetParcelableExtra(getIntent(), "wall_title_logo"));
            }

            // Resource ids are copied only when greater than 0. A present value of 5 is copied,
            // while 0 or -3 is dropped and the fragment sees no key.
            if (safeHasExtra(getIntent(), "wall_title_logo_id")) {
                int wallTitleLogoId = safeGetIntExtra(this.getIntent(), "wall_title_logo_id", 0);
                if (wallTitleLogoId > 0) {
                    fragmentExtras.putInt("wall_title_logo_id", wallTitleLogoId);
                }
            }

            if (safeHasExtra(getIntent(), "wall_title_background_id")) {
                int wallTitleBackgroundId = safeGetIntExtra(this.getIntent(), "wall_title_background_id", 0);
                if (wallTitleBackgroundId > 0) {
                    fragmentExtras.putInt("wall_title_background_id", wallTitleBackgroundId);
                }
            }
            if (safeHasExtra(getIntent(), "wall_main_background_id")) {
                int wallMainbackgroundId = safeGetIntExtra(this.getIntent(), "wall_main_background_id", 0);
                if (wallMainbackgroundId > 0) {
                    fragmentExtras.putInt("wall_main_background_id", wallMainbackgroundId);
                }
            }
            if (safeHasExtra(getIntent(), "wall_tab_background_id")) {
                int wallTabBackgroundId = safeGetIntExtra(this.getIntent(), "wall_tab_background_id", 0);
                if (wallTabBackgroundId > 0) {
                    fragmentExtras.putInt("wall_tab_background_id", wallTabBackgroundId);
                }
            }
            if (safeHasExtra(getIntent(), "wall_tab_line_background_id")) {
                int wallTablinebackgroundId = safeGetIntExtra(this.getIntent(), "wall_tab_line_background_id", 0);
                if (wallTablinebackgroundId > 0) {
                    fragmentExtras.putInt("wall_tab_line_background_id", wallTablinebackgroundId);
                }
            }
            if (safeHasExtra(getIntent(), "wall_button_background_id")) {
                int wallButtonbackgroundId = safeGetIntExtra(this.getIntent(), "wall_button_background_id", 0);
                if (wallButtonbackgroundId > 0) {
                    fragmentExtras.putInt("wall_button_background_id", wallButtonbackgroundId);
                }
            }

            if (safeHasExtra(getIntent(), "wall_load_id")) {
                int wallloadId = safeGetIntExtra(this.getIntent(), "wall_load_id", 0);
                if (wallloadId > 0) {
                    fragmentExtras.putInt("wall_load_id", wallloadId);
                }
            }

            // Uses the same > 0 rule as the ids above, so this color is copied only when its int
            // value is positive.
            if (safeHasExtra(getIntent(), "wall_title_background_color")) {
                int wallTitleBackCol = safeGetIntExtra(this.getIntent(), "wall_title_background_color", 0);
                if (wallTitleBackCol > 0) {
                    fragmentExtras.putInt("wall_title_background_color", wallTitleBackCol);
                }
            }

            // Strings are copied only when non-empty: null and "" both fail TextUtils.isEmpty and
            // are skipped.
            if (safeHasExtra(getIntent(), "wall_facebook_placement_id")) {
                String wallFacebookPlacementId = safeGetStringExtra(this.getIntent(), "wall_facebook_placement_id");
                if (!TextUtils.isEmpty(wallFacebookPlacementId)) {
                    fragmentExtras.putString("wall_facebook_placement_id", wallFacebookPlacementId);
                }
            }

            if (safeHasExtra(getIntent(), "wall_tab_selected_text_color")) {
                String wallTabSelectedTextColor = safeGetStringExtra(this.getIntent(), "wall_tab_selected_text_color");
                if (!TextUtils.isEmpty(wallTabSelectedTextColor)) {
                    fragmentExtras.putString("wall_tab_selected_text_color", wallTabSelectedTextColor);
                }
            }

            if (safeHasExtra(getIntent(), "wall_tab_unselected_text_color")) {
                String wallTabUnSelectedTextColor = safeGetStringExtra(this.getIntent(), "wall_tab_unselected_text_color");
                if (!TextUtils.isEmpty(wallTabUnSelectedTextColor)) {
                    fragmentExtras.putString("wall_tab_unselected_text_color", wallTabUnSelectedTextColor);
                }
            }

            // The logo text is stored with putCharSequence, not putString.
            if (safeHasExtra(getIntent(), "wall_title_logo_text")) {
                final String wallLogoTitle = safeGetStringExtra(this.getIntent(), "wall_title_logo_text");
                if (!TextUtils.isEmpty(wallLogoTitle))
                    fragmentExtras.putCharSequence("wall_title_logo_text", wallLogoTitle);
            }
            if (safeHasExtra(getIntent(), "wall_title_logo_text_color")) {
                final int wallTitleLogoTextColor = safeGetIntExtra(this.getIntent(), "wall_title_logo_text_color", 0);
                if (wallTitleLogoTextColor > 0)
                    fragmentExtras.putInt("wall_title_logo_text_color", wallTitleLogoTextColor);
            }
            if (safeHasExtra(getIntent(), "wall_title_logo_text_size")) {
                final int wallTitleLogoTextSize = safeGetIntExtra(this.getIntent(), "wall_title_logo_text_size", 0);
                if (wallTitleLogoTextSize > 0)
                    fragmentExtras.putInt("wall_title_logo_text_size", wallTitleLogoTextSize);
            }
            if (safeHasExtra(getIntent(), "wall_title_logo_text_typeface")) {
                final int wallTitleLogoTextTypeface = safeGetIntExtra(this.getIntent(), "wall_title_logo_text_typeface", 0);
                if(wallTitleLogoTextTypeface > 0)
                    fragmentExtras.putInt("wall_title_logo_text_typeface", wallTitleLogoTextTypeface);
            }


            // This boolean is copied whenever the key is present, including a false value.
            if (safeHasExtra(getIntent(), "cancel_admob_audo_download_image")) {
                fragmentExtras.putBoolean("cancel_admob_audo_download_image", safeGetBooleanExtra(getIntent(), "cancel_admob_audo_download_image", false));
            }

            if (safeHasExtra(getIntent(), "wall_current_tab_id")) {
                final int wallCurrentTabId = safeGetIntExtra(this.getIntent(), "wall_current_tab_id", 0);
                if (wallCurrentTabId > 0)
                    fragmentExtras.putInt("wall_current_tab_id", wallCurrentTabId);
            }

            // Uses >= 0 rather than > 0, so 0 is copied here while -1 is dropped. The height below
            // follows the same rule.
            if (safeHasExtra(getIntent(), "wall_tab_shape_color")) {
                final int wallTabShapeColor = safeGetIntExtra(this.getIntent(), "wall_tab_shape_color", 0);
                if (wallTabShapeColor >= 0)
                    fragmentExtras.putInt("wall_tab_shape_color", wallTabShapeColor);
            }
            
            if (safeHasExtra(getIntent(), "wall_tab_shape_height")) {
                final int wallTabShapeHeight = safeGetIntExtra(this.getIntent(), "wall_tab_shape_height", 0);
                if (wallTabShapeHeight >= 0)
                    fragmentExtras.putInt("wall_tab_shape_height", wallTabShapeHeight);
            }

            // Arguments are set only on a non-null fragment.
            if (wallFragment != null) {
                wallFragment.setArguments(fragmentExtras);
            }

            // The fragment is added, not replaced, because the container was just created. With a
            // null fragment, safeAdd returns the transaction untouched and an empty transaction is
            // committed.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            safeAdd(ft, android.R.id.primary, wallFragment);

            ft.commit();

        } catch (Throwable e) {
            // Catches Throwable, so errors are logged and do not crash the activity.
            LogUtil.error("MVActivity", "", e);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Performs the rebuild that onNewIntentInternal deferred. It runs only when hasPendingIntent
     * is set, after the support fragment manager has resumed its fragments.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (hasPendingIntent) {
            Intent intent = this.pendingIntent;
            if (intent != null) {
                // Unlike initWall, unit_id here comes from the unitId field, which
                // onNewIntentInternal has already set to the new id.
                String type = safeHasExtra(intent, "type") ? safeGetStringExtra(intent, "type") : "wall";
                String msg = safeHasExtra(intent, "msg") ? safeGetStringExtra(intent, "msg") : null;

                extraParams = new HashMap<String, Object>();
                extraParams.put("type", type);
                extraParams.put("msg", msg);
                extraParams.put("unit_id", unitId);
                try {
                    // Replaces the container field with a new FrameLayout that has the same id.
                    // setupSystemBarTint below configures this new view.
                    container = new FrameLayout(this);
                    container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    container.setId(android.R.id.primary);
                    setupSystemBarTint(intent);
                    mobVistaSdk = MobVistaSDKFactory.getMobVistaSDK();
                    if (mobVistaSdk.getStatus() != MobVistaSDK.PLUGIN_LOAD_STATUS.COMPLETED) {
                        MobVistaSDKFactory.getMobVistaSDK().loadPlugin(getApplication());
                        finish();
                    }

                    wallFragment = WallService.getFragment(extraParams);
                    // Arguments are built and the transaction is run only when a fragment is
                    // found. Otherwise the fragment already shown stays in place.
                    if (wallFragment != null) {
                        Bundle fragmentExtras = new Bundle();

                        // Copies the same extras with the same > 0, >= 0 and non-empty rules as
                        // initWall, except wall_facebook_placement_id, both tab text colors and
                        // cancel_admob_audo_download_image.
                        if (safeHasExtra(intent, "wall_title_background")) {
                            fragmentExtras.putParcelable("wall_title_background",
                                    (Bitmap) safeGetParcelableExtra(intent, "wall_title_background"));
                        }
                        if (safeHasExtra(intent, "wall_title_logo")) {
                            fragmentExtras.putParcelable("wall_title_logo", (Bitmap) safeGetParcelableExtra(intent, "wall_title_logo"));
                        }

                        if (safeHasExtra(intent, "wall_title_logo_id")) {
                            int wallTitleLogoId = safeGetIntExtra(intent, "wall_title_logo_id", 0);
                            if (wallTitleLogoId > 0) {
                                fragmentExtras.putInt("wall_title_logo_id", wallTitleLogoId);
                            }
                        }

                        if (safeHasExtra(intent, "wall_title_background_id")) {
                            int wallTitleBackgroundId = safeGetIntExtra(intent, "wall_title_background_id", 0);
                            if (wallTitleBackgroundId > 0) {
                                fragmentExtras.putInt("wall_title_background_id", wallTitleBackgroundId);
                            }
                        }
                        if (safeHasExtra(intent, "wall_main_background_id")) {
                            int wallMainbackgroundId = safeGetIntExtra(intent, "wall_main_background_id", 0);
                            if (wallMainbackgroundId > 0) {
                                fragmentExtras.putInt("wall_main_background_id", wallMainbackgroundId);
                            }
                        }
                        if (safeHasExtra(intent, "wall_tab_background_id")) {
                            int wallTabBackgroundId = safeGetIntExtra(intent, "wall_tab_background_id", 0);
                            if (wallTabBackgroundId > 0) {
                                fragmentExtras.putInt("wall_tab_background_id", wallTabBackgroundId);
                            }
                        }
                        if (safeHasExtra(intent, "wall_tab_line_background_id")) {
                            int wallTablinebackgroundId = safeGetIntExtra(intent, "wall_tab_line_background_id", 0);
                            if (wallTablinebackgroundId > 0) {
                                fragmentExtras.putInt("wall_tab_line_background_id", wallTablinebackgroundId);
                            }
                        }
                        if (safeHasExtra(intent, "wall_button_background_id")) {
                            int wallButtonbackgroundId = safeGetIntExtra(intent, "wall_button_background_id", 0);
                            if (wallButtonbackgroundId > 0) {
                                fragmentExtras.putInt("wall_button_background_id", wallButtonbackgroundId);
                            }
                        }

                        if (safeHasExtra(intent, "wall_load_id")) {
                            int wallloadId = safeGetIntExtra(intent, "wall_load_id", 0);
                            if (wallloadId > 0) {
                                fragmentExtras.putInt("wall_load_id", wallloadId);
                            }
                        }

                        if (safeHasExtra(intent, "wall_title_background_color")) {
                            int wallTitleBackCol = safeGetIntExtra(intent, "wall_title_background_color", 0);
                            if (wallTitleBackCol > 0) {
                                fragmentExtras.putInt("wall_title_background_color", wallTitleBackCol);
                            }
                        }

                        if (safeHasExtra(intent, "wall_title_logo_text")) {
                            final String wallLogoTitle = safeGetStringExtra(intent, "wall_title_logo_text");
                            if (!TextUtils.isEmpty(wallLogoTitle))
                                fragmentExtras.putCharSequence("wall_title_logo_text", wallLogoTitle);
                        }

                        if (safeHasExtra(intent, "wall_title_logo_text_color")) {
                            final int wallTitleLogoTextColor = safeGetIntExtra(intent, "wall_title_logo_text_color", 0);
                            if (wallTitleLogoTextColor > 0)
                                fragmentExtras.putInt("wall_title_logo_text_color", wallTitleLogoTextColor);
                        }
                        
                        if (safeHasExtra(intent, "wall_title_logo_text_size")) {
                            final int wallTitleLogoTextSize = safeGetIntExtra(intent, "wall_title_logo_text_size", 0);
                            if (wallTitleLogoTextSize > 0)
                                fragmentExtras.putInt("wall_title_logo_text_size", wallTitleLogoTextSize);
                        }
                        
                        if (safeHasExtra(intent, "wall_title_logo_text_typeface")) {
                            final int wallTitleLogoTextTypeface = safeGetIntExtra(intent, "wall_title_logo_text_typeface", 0);
                            if(wallTitleLogoTextTypeface > 0)
                                fragmentExtras.putInt("wall_title_logo_text_typeface", wallTitleLogoTextTypeface);
                        }

                        if (safeHasExtra(intent, "wall_current_tab_id")) {
                            final int wallCurrentTabId = safeGetIntExtra(intent, "wall_current_tab_id", 0);
                            if (wallCurrentTabId > 0)
                                fragmentExtras.putInt("wall_current_tab_id", wallCurrentTabId);
                        }

                        if (safeHasExtra(intent, "wall_tab_shape_color")) {
                            final int wallTabShapeColor = safeGetIntExtra(intent, "wall_tab_shape_color", 0);
                            if (wallTabShapeColor >= 0)
                                fragmentExtras.putInt("wall_tab_shape_color", wallTabShapeColor);
                        }
                        
                        if (safeHasExtra(intent, "wall_tab_shape_height")) {
                            final int wallTabShapeHeight = safeGetIntExtra(intent, "wall_tab_shape_height", 0);
                            if (wallTabShapeHeight >= 0)
                                fragmentExtras.putInt("wall_tab_shape_height", wallTabShapeHeight);
                        }

                        if (wallFragment != null) {
                            wallFragment.setArguments(fragmentExtras);
                        }

                        // Uses replace rather than add, so the fragment already in
                        // android.R.id.primary is swapped for the new one instead of stacked on
                        // it.
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        safeReplace(ft, android.R.id.primary, wallFragment);
                        ft.commit();
                    }

                } catch (Exception e) {
                    // Catches Exception only, unlike initWall, which catches Throwable.
                    LogUtil.error("MVActivity", "", e);
                }

            }
            // Cleared even when pendingIntent was null or the rebuild threw, so one accepted
            // intent causes at most one attempt.
            hasPendingIntent = false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When the SDK is disabled, super.onNewIntent runs and the activity finishes. No pending
        // rebuild is recorded.
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/shell/MVActivity;->onNewIntent(Landroid/content/Intent;)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            super.onNewIntent(intent);
            finish();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/shell/MVActivity;->onNewIntent(Landroid/content/Intent;)V");
        onNewIntentInternal(intent);
        instance.stopMeasure("Lcom/mobvista/msdk/shell/MVActivity;->onNewIntent(Landroid/content/Intent;)V");
    }

    /**
     * Only records the intent; the rebuild happens in onResumeFragments. With current id "A", a
     * new intent carrying "B" sets the pending state, while "A", null or "" is ignored. setIntent
     * is not called, so getIntent() keeps returning the launching intent and the new one is
     * reachable only through pendingIntent.
     */
    protected void onNewIntentInternal(Intent newIntent) {
        if(null == newIntent) {
            return;
        }
        String unitId = this.unitId;
        String intentUnitId = safeGetStringExtra(newIntent, "unit_id");
        // a different unit id means the wall is rebuilt in onResumeFragments
        if (!TextUtils.isEmpty(intentUnitId) && !intentUnitId.equals(unitId)) {
            hasPendingIntent = true;
            this.mIsReport = false;
            this.pendingIntent = newIntent;
            this.unitId = intentUnitId;
        }
    }


    /**
     * On API 19 and up, makes this.container fit system windows. When SystemBarTintManager is
     * loadable, it also tints the status and navigation bars from extras. A null intent falls back
     * to getIntent().
     */
    private void setupSystemBarTint(Intent intent) {
        if (Build.VERSION.SDK_INT >= 19 /*KITKAT*/) {
            this.container.setFitsSystemWindows(true);
            this.container.setClipToPadding(true);
            if (intent == null) {
                intent = getIntent();
            }
            if (intent != null) {
            	try {
					// Class.forName checks that SystemBarTintManager exists at runtime. On
					// ClassNotFoundException the bars are left untinted, although the container's
					// window fitting has already been set.
					Class.forName("com.mobvista.msdk.appwall.g.SystemBarTintManager");
				} catch (ClassNotFoundException e) {
					LogUtil.debug("", "SystemBarTintManager  can't find");
					return;
				}
                this.statusBarTint = new SystemBarTintManager(this);
                if (safeHasExtra(intent, "wall_status_color")) {
                    // The extra holds a color resource id, resolved through
                    // getResources().getColor, not a raw ARGB value. The navigation color below is
                    // read the same way.
                    int color = getResources().getColor(safeGetIntExtra(intent, "wall_status_color", 0));
                    this.statusBarTint.setStatusBarColor(color);
                    this.statusBarTint.applyStatusBarColor();
                }
                if (safeHasExtra(intent, "wall_navigation_color")) {
                    int color = getResources().getColor(safeGetIntExtra(intent, "wall_navigation_color", 0));
                    this.statusBarTint.setNavigationBarColor(color);
                    this.statusBarTint.applyNavigationBarColor();
                }
            }

        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            // When BaseFragment asks to intercept, the event is consumed by returning true. It
            // never reaches the fragments or the default back-key handling.
            if (Boolean.valueOf(BaseFragment.shouldInterceptKeyEvent()).booleanValue()) {
                return true;
            }
            return super.dispatchKeyEvent(event);
        } catch (Exception e) {
            // On an exception, the stack trace is printed and false reports the event as not
            // handled.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/shell/MVActivity;->onDestroy()V");
        // When the SDK is disabled, only super.onDestroy runs. There is no cache clear and no
        // close broadcast.
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            super.onDestroy();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/shell/MVActivity;->onDestroy()V");
        onDestroyInternal();
        instance.stopMeasure("Lcom/mobvista/msdk/shell/MVActivity;->onDestroy()V");
    }

    /**
     * Clears the shared image cache and broadcasts that this wall closed. Both steps are inside
     * one try block, so a failure in the cache clear also skips the broadcast.
     */
    protected void onDestroyInternal() {
    	try {
            ImageCache.getInstance(this)
                    .clear();
            String broadCastAction = this.unitId;
            Intent it = new Intent();
            // The action is prefix + "_" + unitId + "_close". For example, prefix "p" and unitId
            // "123" give "p_123_close", and a null unitId gives "p_null_close" by string
            // concatenation.
            safeSetAction(it, MVSDKContext.getInstance().getActionPrefix() + "_" + broadCastAction + "_close");
            safeSendBroadcast(this, it);
        } catch (Exception e) {
            LogUtil.debug("M_SDK", "AppWall imageCache clear fail");
        }
        // Placed after the try block, so it is reached even when clearing or broadcasting fails.
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        DexBridge.isSDKEnabled("com.mobvista");
        DetectTouchUtils.activityOnTouch(me);
        return super.dispatchTouchEvent(me);
    }

    /**
     * Logs the call, then adds the fragment to containerId. A null fragment skips the add and
     * returns the same transaction, so the caller can still commit.
     */
    public static FragmentTransaction safeAdd(FragmentTransaction transaction, int containerId, Fragment fragment) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/support/v4/app/FragmentTransaction;->add(ILandroid/support/v4/app/Fragment;)Landroid/support/v4/app/FragmentTransaction;");
        if (fragment == null) {
            return transaction;
        }
        return transaction.add(containerId, fragment);
    }

    /**
     * Same null rule as safeAdd, but replaces whatever fragment currently occupies containerId.
     */
    public static FragmentTransaction safeReplace(FragmentTransaction transaction, int containerId, Fragment fragment) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/support/v4/app/FragmentTransaction;->replace(ILandroid/support/v4/app/Fragment;)Landroid/support/v4/app/FragmentTransaction;");
        if (fragment == null) {
            return transaction;
        }
        return transaction.replace(containerId, fragment);
    }

    /**
     * A null intent yields false whatever defaultValue is. Otherwise it defers to
     * Intent.getBooleanExtra, which returns defaultValue for a missing key.
     */
    public static boolean safeGetBooleanExtra(Intent intent, String name, boolean defaultValue) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getBooleanExtra(Ljava/lang/String;Z)Z");
        if (intent == null) {
            return false;
        }
        return intent.getBooleanExtra(name, defaultValue);
    }

    /**
     * A null intent yields 0 regardless of defaultValue. Every caller here passes 0, so a null
     * intent and an absent key read the same.
     */
    public static int safeGetIntExtra(Intent intent, String name, int defaultValue) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getIntExtra(Ljava/lang/String;I)I");
        if (intent == null) {
            return 0;
        }
        return intent.getIntExtra(name, defaultValue);
    }

    /**
     * For a null intent the result comes from DexBridge.generateEmptyObject. Otherwise it is the
     * stored extra, or null when the key is absent.
     */
    public static Parcelable safeGetParcelableExtra(Intent intent, String name) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getParcelableExtra(Ljava/lang/String;)Landroid/os/Parcelable;");
        if (intent == null) {
            return (Parcelable) DexBridge.generateEmptyObject("Landroid/os/Parcelable;");
        }
        return intent.getParcelableExtra(name);
    }

    /**
     * Same null-intent rule as safeGetParcelableExtra. Callers guard the result with
     * TextUtils.isEmpty or compare it with equals on the other operand.
     */
    public static String safeGetStringExtra(Intent intent, String name) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getStringExtra(Ljava/lang/String;)Ljava/lang/String;");
        if (intent == null) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        return intent.getStringExtra(name);
    }

    /**
     * A null intent yields false, so every extra-guarded block in this class is skipped for a null
     * intent.
     */
    public static boolean safeHasExtra(Intent intent, String name) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->hasExtra(Ljava/lang/String;)Z");
        if (intent == null) {
            return false;
        }
        return intent.hasExtra(name);
    }

    /**
     * Returns the intent for chaining. onDestroyInternal ignores the return value and relies on
     * the action being set in place.
     */
    public static Intent safeSetAction(Intent intent, String action) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setAction(Ljava/lang/String;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.setAction(action);
    }

    /**
     * Empty body. The static block calls it only when the SDK is enabled.
     */
    static void staticInitInternal() {}

    /**
     * A null intent sends nothing. activity must be non-null because sendBroadcast is called on it
     * directly.
     */
    public static void safeSendBroadcast(MVActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/mobvista/msdk/shell/MVActivity;->sendBroadcast(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.sendBroadcast(intent);
    }
}
