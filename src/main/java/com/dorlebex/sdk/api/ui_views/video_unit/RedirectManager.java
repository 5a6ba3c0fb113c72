/*
 * Resolves an ad click URL by following its redirects in a web view it creates, until it reaches
 * an app-store link, and then opens that link with an ACTION_VIEW intent. loadURL is the entry
 * point: it skips URLs containing mYoutubePrefix, reports the start to the listener, and either
 * launches an app-store link at once or loads the URL with a five-second timer running. Each
 * redirect the WebViewClient sees records mLastLoadedURL and either launches or restarts the
 * timer; when the timer fires, the last URL seen is launched. The record built by setItemDetails
 * decides what counts as an app-store link and which URLs may launch, and it is saved to the
 * database before each launch.
 */
package com.dorlebex.sdk.api.ui_views.video_unit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlebex.sdk.api.fullscreen_video_layer.FullScreenVideoEnabledWebView;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.structure.IsEventRecord;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.KIDOZCameraBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

import org.json.JSONObject;

public class RedirectManager
{
    private final String TAG = RedirectManager.class.getSimpleName();
    /**
     * Milliseconds of silence allowed between redirects; once this passes with no new redirect,
     * the timer treats mLastLoadedURL as the final destination.
     */
    private final long MAX_REDIRECT_TIME = 5000;

    private FullScreenVideoEnabledWebView   mWebView;
    private Handler                         mHandler;
    private Runnable                        mHandlerRunnable;
    /**
     * Written by loadURL and by every intercepted redirect, so the timeout runnable always
     * launches the most recent URL seen.
     */
    private String                          mLastLoadedURL;
    /**
     * Built once in init from the two prefixes below, so later changes to those fields do not
     * change what getIsAppStoreLink matches.
     */
    private String[]                        mAppStoreArray;

    private String                          mGooglePlayAppPrefix      = "market://details?id=";
    private String                          mGooglePlayWebsitePrefix  = "https://start.google.com/store/apps/details?id=";
    private String                          mYoutubePrefix            = "youtube.com";
    /**
     * Stays null until setItemDetails parses valid JSON; while it is null, getIsAppStoreLink
     * always returns false and launchURLIntent launches any URL it is given.
     */
    private IsEventRecord                   mIsEventRecord;
    private RedirectManagerListener         mRedirectManagerListener;

    public RedirectManager(final Context context)
    {
        init(context);
    }

    public void setItemDetails(String itemDetails)
    {
        // Cleared first, so null or malformed input leaves no stale record from an earlier item.
        mIsEventRecord = null;

        if(itemDetails != null)
        {
            try
            {
                // Malformed text throws here, before the record is created, so the catch leaves
                // mIsEventRecord null; missing keys give optString's empty string or optInt's 0.
                JSONObject jsonObject = new JSONObject(itemDetails);
                mIsEventRecord = new IsEventRecord();
                mIsEventRecord.setPackageName(jsonObject.optString("packageName"));
                mIsEventRecord.setContentType(jsonObject.optString("contentType"));
                mIsEventRecord.setName(jsonObject.optString("name"));
                mIsEventRecord.setPositionIndex(jsonObject.optInt("position"));
                mIsEventRecord.setAdvertiserId(jsonObject.optString("advertiserId"));
                // The timestamp records when the details were set, in epoch milliseconds as text,
                // not when the link is finally opened.
                mIsEventRecord.setTimeStamp(System.currentTimeMillis() + "");
                mIsEventRecord.setWidgetType(jsonObject.optString("widgetType"));
                mIsEventRecord.setStyleId(jsonObject.optString("styleId"));

            }
            catch (Exception e){}
        }
    }

    private void init(Context context)
    {
        mAppStoreArray = new String[]{mGooglePlayAppPrefix, mGooglePlayWebsitePrefix};
        // A Handler built with no Looper argument binds to the calling thread's Looper, so the
        // constructor must run on a thread that has one.
        mHandler = new Handler();

        mHandlerRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // Runs only after MAX_REDIRECT_TIME with no intervening redirect or stop.
                launchURLIntent(mLastLoadedURL);
            }
        };

        initWebView(context);
    }

    private boolean getIsAppStoreLink(String url)
    {
        boolean isAppStoreLink = false;

        if(mIsEventRecord != null && mIsEventRecord.getPackageName() != null)
        {
            for(String str : mAppStoreArray)
            {
                if (url.contains(str))
                {
                    isAppStoreLink = true;
                    break;
                }
            }
        }

        return isAppStoreLink;
    }

    private void initWebView(Context context)
    {
        mWebView = new FullScreenVideoEnabledWebView(context);
        mWebView.initWebViewSettings();

        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Recorded before any decision so the timer, if restarted below, launches this
                // latest hop.
                mLastLoadedURL = url;
                stopRedirectHandler();
                boolean isRedirecting = false;

                // handle Google Play Logic
                if (getIsAppStoreLink(url))
                {
                    isRedirecting = true;
                    // Returning true below stops the web view from loading the store link itself;
                    // on false the web view follows the hop and the five-second countdown begins
                    // again.
                    launchURLIntent(url);
                }
                else
                {
                    restartRedirectHandler();
                }

                return isRedirecting;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                // The timer is cancelled so a failed load cannot still launch a URL after the
                // failure has been reported.
                stopRedirectHandler();
                notifyRedirectFinished(true);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                CreativeInfoManager.onResourceLoaded("com.dorlebex", url);
            }
        });
    }

    /**
     * Removing before posting keeps at most one pending timeout, so every call restarts the full
     * five seconds.
     */
    private void restartRedirectHandler()
    {
        stopRedirectHandler();
        mHandler.postDelayed(mHandlerRunnable, MAX_REDIRECT_TIME);
    }

    private void notifyRedirectFinished(boolean isFailed)
    {
        if(mRedirectManagerListener != null)
        {
            mRedirectManagerListener.onRedirectEnd(isFailed);
        }
    }

    private void launchURLIntent(String url)
    {
        boolean isLegalToLaunch = true;
        String finalUrl         = url;

        if(mIsEventRecord != null && mIsEventRecord.getPackageName() != null)
        {
            if (url.contains(mIsEventRecord.getPackageName()))
            {
                // update marketing url redirection to Google Play app
                // in case one was given
                if (url.contains(mGooglePlayWebsitePrefix))
                {
                    finalUrl = url.replace(mGooglePlayWebsitePrefix, mGooglePlayAppPrefix);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    safeSetData(intent, Uri.parse(finalUrl));
                    List<ResolveInfo> resolveInfoList = mWebView.getContext().getPackageManager().queryIntentActivities(intent, 0);

                    // no app handles the market link, fall back to the original url
                    if(resolveInfoList == null || resolveInfoList.isEmpty())
                    {
                        finalUrl = url;
                    }
                }
            } else
            {
                isLegalToLaunch = false;
            }
        }

        // Without a record, isLegalToLaunch keeps its initial true, so any URL is opened.
        if(isLegalToLaunch)
        {
            saveItemDetailsToDataBase();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            safeSetData(intent, Uri.parse(finalUrl));
            safeStartActivity(mWebView.getContext(), intent);
            // Success is reported once the start is requested; nothing here checks whether an
            // activity actually opened.
            notifyRedirectFinished(false);
        }
        else
        {
            notifyRedirectFinished(true);
        }
    }

    /**
     * Exceptions are swallowed so a database failure never blocks the launch that follows.
     */
    private void saveItemDetailsToDataBase()
    {
        try
        {
            if(mIsEventRecord != null)
            {
                DatabaseManager.getInstance(mWebView.getContext()).getIsEventTable().insertRecord(mIsEventRecord);
            }
        }
        catch (Exception e){}
    }

    /**
     * A URL containing mYoutubePrefix only cancels the timer: no listener callback, no load and no
     * launch follow.
     */
    public void loadURL(String url)
    {
        mLastLoadedURL = url;
        stopRedirectHandler();

        // handle Youtube logic
        if (!url.contains(mYoutubePrefix))
        {
            if(mRedirectManagerListener != null)
            {
                // onRedirectStarted fires before the app-store check, so even an immediate launch
                // is preceded by it.
                mRedirectManagerListener.onRedirectStarted();
            }

            // handle Google Play Logic
            if(getIsAppStoreLink(url))
            {
                launchURLIntent(url);
            }
            else
            {
                // The timer starts before the load, so a page that never redirects is still
                // launched after five seconds.
                restartRedirectHandler();
                mWebView.loadUrl(url);
            }
        }
    }

    // Logs the call and reports the ad click before starting the activity
    public static void safeStartActivity(Context context, Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns silently: nothing is reported and nothing is started.
        if (intent == null)
        {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.dorlebex");
        KIDOZCameraBridge.activityStartActivity(context, intent);
    }

    // Logs the call; a null intent yields an empty placeholder intent
    public static Intent safeSetData(Intent intent, Uri uri)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setData(Landroid/net/Uri;)Landroid/content/Intent;");
        if (intent == null)
        {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.setData(uri);
    }

    public void setRedirectManagerListener(RedirectManagerListener redirectManagerListener)
    {
        mRedirectManagerListener = redirectManagerListener;
    }

    /**
     * Removes any pending timeout; when none is pending this has no effect.
     */
    public void stopRedirectHandler()
    {
        mHandler.removeCallbacks(mHandlerRunnable);
    }

    /**
     * onRedirectEnd(true) follows a load error or a refused URL; onRedirectEnd(false) follows a
     * launch, whether direct, from a redirect or from the timer.
     */
    public interface RedirectManagerListener
    {
        public void onRedirectStarted();
        public void onRedirectEnd(boolean isFailed);
    }
}
