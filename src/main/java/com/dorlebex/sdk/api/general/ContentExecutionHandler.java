/*
 * Routes a click on a content item to an action chosen by its content type. The action is one of:
 * opening an in-app web or full-screen player dialog, launching the Play Store or a browser
 * through an intent, or first asking for the parental lock password. All state is static and
 * shared by every caller. The timestamp of the last handled click drops clicks that come too soon
 * after it. A single main-looper handler posts a delayed callback that lets the calling widget
 * restore its click state. Click analytics go through EventManager, and intents start through
 * wrapper methods that log, skip null intents and hand the start to a bridge class.
 */
package com.dorlebex.sdk.api.general;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.dialogs.ParentalLockDialog;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.general.enums.ContentType;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.players.FullScreenViewDialog;
import com.dorlebex.sdk.api.players.web_player.WebPlayerDialog;
import com.dorlebex.sdk.api.players.web_player.WebPlayerType;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.structure.IsEventRecord;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.KIDOZCameraBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

/**
 * All members are static, so the class is used without instances and its state is shared by every
 * widget in the process.
 */
public class ContentExecutionHandler {

	public static final String TAG = ContentExecutionHandler.class
			.getSimpleName();
	/**
	 * Milliseconds. A click is dropped when no more than this has passed since the last handled
	 * click, so the bound itself counts as too soon.
	 */
	public static final int CLICK_REGULATION_TIME_FRAME = 1700;
	/**
	 * Delay in milliseconds before the caller's onRestoreClick runs.
	 */
	public static final int PROMOTED_CONTENT_CLICK_RESTORE_TIMEOUT = 3000;

	/**
	 * Wall-clock time of the last click that got past the throttle. It starts at 0, so the first
	 * click passes.
	 */
	public static long mLastClickActionTimeStamp;
	/**
	 * Created lazily by getUiHandlerInstance and then reused, so clearing it cancels any restore
	 * callback still pending from an earlier click.
	 */
	protected static Utils.StaticHandler mStaticHandler;

	static {
		Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/ContentExecutionHandler;-><clinit>()V");
		// Start-time measurement runs only when the "com.dorlebex" SDK is enabled. The wrapped
		// initializer body is empty.
		if (DexBridge.isSDKEnabled("com.dorlebex")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/general/ContentExecutionHandler;-><clinit>()V");
			safedk_ContentExecutionHandler_clinit();
			instance.stopMeasure("Lcom/dorlebex/sdk/api/general/ContentExecutionHandler;-><clinit>()V");
		}
	}

	/**
	 * The method handles the click of the item. This is a common method to be
	 * used by all the widgets
	 * 
	 * @param context
	 *            The Context can be either An Activity or Application context
	 * @param contentItem
	 *            The Content Item to execute the click on
	 * @param widgetType
	 *            The type of the widget that the click is executed from
	 * @param styleId
	 *            The Id of the style that the click is executed from
	 * @param pos
	 *            The position of the item in the widget
	 * @param allowModifyOrientation
	 *            Defines if the player dialog is allowed to modify the
	 *            screen orientation
	 */
	public static void handleContentItemClick(final Context context,
			final ContentItem contentItem, String widgetType, String styleId,
			int pos, final boolean allowModifyOrientation,
			final IOnHandleClickListener handleClickListener) {

		// Ignore clicks that come within 1.7 sec of the previous click
		if ((System.currentTimeMillis() - mLastClickActionTimeStamp) <= CLICK_REGULATION_TIME_FRAME) {
			// With the last click at t=10000, a click at 11700 (difference 1700) is dropped and
			// one at 11701 goes through. A dropped click neither updates the timestamp nor
			// schedules a restore callback.
			return;
		}

		// Any content type without a case here does nothing, yet still refreshes the timestamp and
		// schedules the restore callback below.
		switch (contentItem.getContentType()) {

		case ROVIO_ITEM:
			// Logs a sponsored click whether or not the item is promoted, then opens the in-app
			// web player in this type's own mode.
			EventManager.getInstance(context)
					.logSponsoredContentClickEvent(context, widgetType,
							styleId, contentItem.getName(),
							contentItem.getAdvertiserID(), contentItem.getId(), pos);
			new WebPlayerDialog(context, contentItem, widgetType, styleId, WebPlayerType.ROVIO,
					allowModifyOrientation).openDialog();
			break;
		case WEB_GAME_URL:
			onlineGameItemClick(context, contentItem, widgetType, styleId, pos, allowModifyOrientation);
			break;
		case GOOGLE_PLAY_APPLICATION:
			// The Play Store opens only when no lock is set or the password was right, and a wrong
			// password logs an event instead. Closing the lock dialog without input opens and logs
			// nothing.
			checkForParentalLock(context, new IOnParentalLockStatusListener() {
				
				@Override
				public void onLockNotActive() {
					onGooglePlayApp(context, contentItem, widgetType, styleId, pos);
				}
				
				@Override
				public void onLockActive(boolean isPasswordCorrect) {
					if (isPasswordCorrect) {
						onGooglePlayApp(context, contentItem, widgetType, styleId, pos);
					} else {
						EventManager.getInstance(context).logEvent(context,widgetType, styleId,
			            		  EventManager.LOG_NORMAL_LEVEL, null, "SDK",	"Incorrect Password", contentItem.getId());
					}
				}
			});
			break;
		case PROMOTED_PLAY_APPLICATION:
            // Null context or item skips the action, leaving only the timestamp update and restore
            // scheduling below.
            if( (context != null) && (contentItem != null) ) {
                checkForParentalLock(context, new IOnParentalLockStatusListener() {

                    @Override
                    public void onLockNotActive() {
                        onPromotedAppItemClick(context, contentItem, widgetType, styleId, pos, allowModifyOrientation);
                        // After the launch, a record of the click is stored in the local IsEvent
                        // table, with the current time as a decimal string.
                        IsEventRecord record = new IsEventRecord();
                        record.setPackageName(contentItem.getId());
                        record.setContentType(contentItem.getContentType().toString());
                        record.setName(contentItem.getName());
                        record.setPositionIndex(pos);
                        record.setAdvertiserId(contentItem.getAdvertiserID());
                        record.setTimeStamp(System.currentTimeMillis()+"");
                        record.setWidgetType(widgetType);
                        record.setStyleId(styleId);
                        DatabaseManager.getInstance(context).getIsEventTable().insertRecord(record);
                    }

                    @Override
                    public void onLockActive(boolean isPasswordCorrect) {
                        // Same record as the unlocked path, written only when the password is
                        // correct.
                        if (isPasswordCorrect) {
                            onPromotedAppItemClick(context, contentItem, widgetType, styleId, pos,allowModifyOrientation);
                            IsEventRecord record = new IsEventRecord();
                            record.setPackageName(contentItem.getId());
                            record.setContentType(contentItem.getContentType().toString());
                            record.setName(contentItem.getName());
                            record.setPositionIndex(pos);
                            record.setAdvertiserId(contentItem.getAdvertiserID());
                            record.setTimeStamp(System.currentTimeMillis()+"");
                            record.setWidgetType(widgetType);
                            record.setStyleId(styleId);
                            DatabaseManager.getInstance(context).getIsEventTable().insertRecord(record);
                        }
                        else
                        {
                            EventManager.getInstance(context).logEvent(context,widgetType, styleId,
                                    EventManager.LOG_NORMAL_LEVEL, null, "Sponsored Content",	"Incorrect Password", contentItem.getId());
                        }
                    }
                });
            }
			break;
		case WEBSITE_URL:
			// Promoted URLs log a sponsored click and others a feed click, and both open the
			// in-app web browser player.
			if (contentItem.isPromoted()) {
				EventManager.getInstance(context).logSponsoredContentClickEvent(
						context, widgetType, styleId, contentItem.getName(),
						contentItem.getAdvertiserID(), contentItem.getId(), pos);
			} else {
				EventManager.getInstance(context).logClickEvent(context,
						widgetType, styleId, "Feed Click", "URL",
						contentItem.getId(), pos);
			}

			onUrlItemClick(context, contentItem, widgetType, styleId, pos,
					allowModifyOrientation);
			break;
		case HTML:
			onHtmlItemClick(context, contentItem, widgetType, styleId,pos, allowModifyOrientation);
			break;
		case YOUTUBE_VIDEO:
			onYouTubeVideolItemClick(context, contentItem,widgetType, styleId,pos,allowModifyOrientation);
			break;
		// Streaming video shares the YouTube handler, which shows the item in the full-screen
		// dialog.
		case STREAMING_VIDEO:
			onYouTubeVideolItemClick(context, contentItem,widgetType, styleId,pos,allowModifyOrientation);
			break;
		case EXTERNAL_BROWSER_URL:
			// Only promoted external links go through the parental lock; other external links open
			// directly.
			if (contentItem.isPromoted()) {
				checkForParentalLock(context, new IOnParentalLockStatusListener() {
					
					@Override
					public void onLockNotActive() {
						onExternalLinkItemClick(context, contentItem, widgetType, styleId, pos);
					}
					
					@Override
					public void onLockActive(boolean res) {
						if (res) {
							onExternalLinkItemClick(context, contentItem, widgetType, styleId, pos);
						}
						else
						{
							EventManager.getInstance(context).logEvent(context,widgetType, styleId,
				            		  EventManager.LOG_NORMAL_LEVEL, null, "Sponsored Content",	"Incorrect Password", contentItem.getId());
						}
					}
				});
			} else {
				onExternalLinkItemClick(context, contentItem, widgetType, styleId, pos);
			}
			break;
		}

		// reset the last click action time stamp
		mLastClickActionTimeStamp = System.currentTimeMillis();

		// The timestamp above is set even when the action still waits on the parental dialog, so
		// the throttle counts from when the click arrived. Clearing here means only the latest
		// click's restore callback fires, 3 seconds after it.
		getUiHandlerInstance().removeCallbacksAndMessages(null);
		
		// Let the caller restore its click state after a timeout
		getUiHandlerInstance().postDelayed(new Runnable() {
	        @Override
	        public void run() {
	        	// Exceptions thrown by the listener are caught and ignored, so they don't escape
	        	// on the main thread.
	        	try {
	        		if (handleClickListener != null) {
	        			handleClickListener.onRestoreClick();
					}
				} catch (Exception e) {
				}
	        }
		}, PROMOTED_CONTENT_CLICK_RESTORE_TIMEOUT);
	}

	/**
	 * Handle the click of a promoted APP specifically can be any type.
	 */
	protected static void onPromotedAppItemClick(Context context,
			ContentItem item, String widgetType, String styleId, int pos, boolean allowModifyOrientation) {

		Log.e("LEV", "DORLEBEX_LOG  - onPromotedAppItemClick " + item.getData());
       
		if (item != null && item.getData() != null && (item.getData().contains("market://")
				|| item.getData().contains("start.google.com") || item.getData().contains("play.google.com"))) {
			Intent intent;
			try {
				String googleStartURL = "market://details?id=" + item.getId();
				
				String[] splitted = item.getData().split(item.getId());
				
				if (splitted != null && splitted.length > 1) {
					googleStartURL += splitted[1];
				}
				
				intent = new Intent(Intent.ACTION_VIEW);
				safedk_Intent_setData(intent, Uri.parse(googleStartURL));

	            // Asks the package manager whether any activity can handle the market URI. If none
	            // can, the click is logged and falls back to the in-app web player with the
	            // original data.
	            List<ResolveInfo> resolveInfos =
	                    context.getPackageManager().queryIntentActivities(intent, 0);
	            
	            if (resolveInfos == null || resolveInfos.isEmpty()) {
					EventManager.getInstance(context).logSponsoredContentClickEvent(
							context, widgetType, styleId, item.getName(),
							item.getAdvertiserID(), item.getId(), pos);

					onUrlItemClick(context, item, widgetType,
	                        styleId, pos, allowModifyOrientation);
					return;
	            }

	            // The fallback above logs its own event and returns, so this path also logs the
	            // click exactly once before launching.
	            EventManager.getInstance(context).logSponsoredContentClickEvent(
						context, widgetType, styleId, item.getName(),
						item.getAdvertiserID(), item.getId(), pos);
	            	
	            // NEW_TASK lets the start work from a non-Activity context such as the Application
	            // context.
	            safedk_Intent_addFlags(intent, Intent.FLAG_ACTIVITY_NEW_TASK);
				
			} catch (Exception e) {
				// A failure while building or resolving the intent is logged and nothing is
				// launched.
				SDKLogger
				.printErrorLog(
						TAG,
						"Error when trying to open google start for promoted app: \n"
								+ e.getMessage());
				return;
			}

			// A failure in the launch itself is swallowed, after the click was already logged.
			try {
				safedk_Context_startActivity(context, intent);
			}
			catch (Exception e)
			{
			}
		} else {
			EventManager.getInstance(context).logSponsoredContentClickEvent(
					context, widgetType, styleId, item.getName(),
					item.getAdvertiserID(), item.getId(), pos);
			
			onUrlItemClick(context, item, widgetType, styleId, pos, allowModifyOrientation);
		}
	}
	
	/**
	 * Handle the click of a Google Play Application
	 */
	protected static void onGooglePlayApp(Context context,
			ContentItem item, String widgetType, String styleId, int pos) {

		if (item.isPromoted()) {
			EventManager.getInstance(context).logSponsoredContentClickEvent(
					context, widgetType, styleId, item.getName(),
					item.getAdvertiserID(), item.getId(), pos);
		} else {
			EventManager.getInstance(context).logClickEvent(
					context, widgetType, styleId,"Feed Click",
					"Google Play App", item.getId(), pos);
		}

		try {
			Intent gPlayIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + item.getId()));
			safedk_Intent_addFlags(gPlayIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
			safedk_Context_startActivity(context, gPlayIntent);
		} catch (Exception e) {
		}
	}

	/**
	 * Handle the click of an Online Game
	 */
	protected static void onlineGameItemClick(Context context,
			ContentItem item, String widgetType, String styleId,
			int pos, boolean allowModifyOrientation) {
		if (item.isPromoted()) {
			EventManager.getInstance(context).logSponsoredContentClickEvent(
					context, widgetType, styleId, item.getName(),
					item.getAdvertiserID(), item.getId(), pos);
		} else {
			EventManager.getInstance(context).logClickEvent(context,
					widgetType, styleId, "Feed Click", "Online Game",
					item.getId(), pos);
		}
		new WebPlayerDialog(context, item, widgetType, styleId,
				WebPlayerType.ONLINE_GAME, allowModifyOrientation).openDialog();
	}

	/**
	 * Handle the click of a URL item
	 */
	protected static void onUrlItemClick(Context context, ContentItem item,
			String widgetType, String styleId, int pos,
			boolean allowModifyOrientation) {
		// Defines the type of web player (Inside SDK or Outside SDK)
		WebPlayerType webPlayerType = WebPlayerType.WEB_BROWSER;

		// Defines if to allow orientation modification; never for promoted
		// play applications
		boolean isToAllowOrientation = allowModifyOrientation;

		// Promoted Play apps reach here as the fallback from onPromotedAppItemClick. They use the
		// EXTERNAL_LINK player type and never change orientation.
		if (item != null
				&& item.getContentType() == ContentType.PROMOTED_PLAY_APPLICATION) {
			webPlayerType = WebPlayerType.EXTERNAL_LINK;
			isToAllowOrientation = false;
		}

		WebPlayerDialog dialog = new WebPlayerDialog(context, item, widgetType,
				styleId, webPlayerType, isToAllowOrientation);

		if (item != null
				&& item.getContentType() == ContentType.PROMOTED_PLAY_APPLICATION) {
			// Only promoted Play apps get an auto-close timer, set before the dialog opens.
			dialog.setAutoCloseTimer();
		}

		dialog.openDialog();
	}

	/**
	 * Handle the click of an HTML content item
	 */
	protected static void onHtmlItemClick(Context context, ContentItem item,
			String widgetType, String styleId, int pos,
			boolean allowModifyOrientation) {
		new WebPlayerDialog(context, item, widgetType, styleId,
				WebPlayerType.HTML_PLAYBACK, allowModifyOrientation)
				.openDialog();
	}

	/**
	 * Handle the click of a YouTube video
	 */
	protected static void onYouTubeVideolItemClick(Context context,
			ContentItem item, String widgetType, String styleId,
			int pos, boolean allowModifyOrientation) {
		// Returns before logging when context, item or data is null, so such clicks are not
		// counted.
		if(context == null || item == null || item.getData()== null){
			return;
		}
		// The dialog opens before the click is logged, and the log uses the same promoted or feed
		// split as the other handlers.
		new FullScreenViewDialog(context, widgetType, styleId,
				allowModifyOrientation).openDialog(item);

		if (item.isPromoted()) {
			EventManager.getInstance(context).logSponsoredContentClickEvent(
					context, widgetType, styleId, item.getName(),
					item.getAdvertiserID(), item.getId(), pos);
		} else {
			EventManager.getInstance(context).logClickEvent(context,
					widgetType, styleId, "Feed Click", "Youtube",
					item.getId(), pos);
		}
	}

	/**
	 * Handle the click of an External 3-d party link
	 */
	private static void onExternalLinkItemClick(Context context,
			ContentItem item, String widgetType, String styleId, int pos) {
		if (item.isPromoted()) {
			EventManager.getInstance(context).logSponsoredContentClickEvent(
					context, widgetType, styleId, item.getName(),
					item.getAdvertiserID(), item.getId(), pos);
		} else {
			EventManager.getInstance(context).logClickEvent(context,
					widgetType, styleId, "Feed Click", "External Url",
					item.getId(), pos);
		}

		try {
			// The item's data is used as the URI as it is. A parse or start failure is swallowed
			// after the click was logged.
			Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item
					.getData()));
			safedk_Intent_addFlags(urlIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
			safedk_Context_startActivity(context, urlIntent);
		} catch (Exception e) {

		}
	}

	/**
	 * Check for If parental lock is active before the click of any Promoted App
	 * or External link.
	 */
	public static void checkForParentalLock(Context context, final IOnParentalLockStatusListener lockStatusListener) {
		// When the lock is on, a dialog asks for the password and reports the result to
		// onLockActive. Closing the dialog calls neither listener method, so the pending action is
		// dropped. With no lock, onLockNotActive runs at once on the calling thread.
		if (ParentalLockDialog.isParentalLockActive(context)) {
			ParentalLockDialog.startParentalDialog(context, true, 0.5f, 0.5f,
					new ParentalLockDialog.IOnParentalDialogListener() {
						@Override
						public void onInputPass(boolean isPasswordCorrect) {
							lockStatusListener.onLockActive(isPasswordCorrect);
						}

						@Override
						public void onCloseDialog() {
							// Do nothing
						}
					});
		} else {
			lockStatusListener.onLockNotActive();
		}
	}

	/**
	 * Binding to the main looper makes the delayed restore callbacks run on the UI thread whatever
	 * thread handled the click.
	 */
	private static Utils.StaticHandler getUiHandlerInstance() {
		if (mStaticHandler == null) {
			// handleMessage is empty because only posted Runnables are used.
			mStaticHandler = new Utils.StaticHandler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {

				}
			};
		}

		return mStaticHandler;
	}

	/**
	 * Empty body that the static initializer runs between start and stop of the time measurement.
	 */
	static void safedk_ContentExecutionHandler_clinit() {
	}

	/**
	 * Ignores a null intent. Otherwise it runs a brand-safety ad-click check tagged with the SDK
	 * package name, then hands the start to a bridge class.
	 */
	public static void safedk_Context_startActivity(Context context, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		BrandSafetyUtils.detectAdClick(intent, "com.dorlebex");
		KIDOZCameraBridge.activityStartActivity(context, intent);
	}

	/**
	 * On a null intent this returns an empty placeholder Intent instead of throwing. The callers
	 * in this class ignore the returned value.
	 */
	public static Intent safedk_Intent_addFlags(Intent intent, int flags) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
		if (intent == null) {
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return intent.addFlags(flags);
	}

	/**
	 * Same null handling as safedk_Intent_addFlags, but it sets the intent's data URI.
	 */
	public static Intent safedk_Intent_setData(Intent intent, Uri data) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setData(Landroid/net/Uri;)Landroid/content/Intent;");
		if (intent == null) {
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return intent.setData(data);
	}

	/**
	 * Lets a widget re-enable its clicks. It is called on the main thread once the restore timeout
	 * has passed after the latest handled click.
	 */
	public static interface IOnHandleClickListener {
		public void onRestoreClick();
	}
	
	/**
	 * onLockActive receives whether the entered password was correct; onLockNotActive means no
	 * password was asked for.
	 */
	public static interface IOnParentalLockStatusListener {
		public void onLockNotActive();
		
		public void onLockActive(boolean res);
	}
}
