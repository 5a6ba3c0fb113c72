/*
 * Floating thumbnail over its parent. If the SDK is not initialised, construction waits on
 * EventBus; style parsing then starts with FlexiViewStyleListener. The helper classes call the
 * static steps below, such as applyConfig, which builds the MovableView and registers
 * FlexiViewLayoutListener. showFlexiView grows the thumbnail; onShowFinished then starts the
 * notice loop on mNoticeHandler and content rotation on mHandler. Hiding cancels rotation, and
 * detaching cancels both. State lives in FlexiView's fields, which the helpers read and write
 * through the static accessors on the main looper.
 */
package com.dorlebex.sdk.api;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.general.ContentExecutionHandler;
import com.dorlebex.sdk.api.general.ContentLogicLoader;
import com.dorlebex.sdk.api.general.EventMessage;
import com.dorlebex.sdk.api.general.animations.GenAnimator;
import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;
import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.interfaces.DorlebexPlayerEventHelper;
import com.dorlebex.sdk.api.interfaces.DorlebexPlayerListener;
import com.dorlebex.sdk.api.interfaces.FlexiViewListener;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.flexi_view.FLEXI_POSITION;
import com.dorlebex.sdk.api.ui_views.flexi_view.MovableView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * A floating, draggable thumbnail of sponsored content over the activity. It fills its parent and
 * takes touches only on the thumbnail. Once the SDK is initialised it loads its style (under TAG)
 * and its content, reports ready, shows when asked (or at once with auto show), swaps the content
 * every refresh period while shown, plays a notice animation now and then, opens the content on a
 * click, and hides on its close button or on a fling off the screen.
 * Its listeners and tasks are the FlexiView* classes beside it (FlexiViewPlayerListener to
 * FlexiViewSwitchMaps); they reach its state through the static accessors below.
 */
public class FlexiView extends RelativeLayout implements View.OnTouchListener {

    public static final String TAG = "FlexiView";

    /**
     * Length of both the grow and the shrink animation.
     */
    private static final long SHOW_HIDE_MILLIS = 300;
    private static final long FLING_MILLIS = 300;
    /**
     * Turns a fling's velocity, in pixels per second, into a throw distance. For example, 2000
     * px/s moves the thumbnail 600 px.
     */
    private static final float FLING_DISTANCE_SECONDS = 0.3f;

    public enum NoticeAnimType {
        /**
         * Names are matched exactly against the style's "flexiNoticeMeAnimType".
         */
        PULSE, SWING, BOUNCE, FLASH, TADA
    }

    /**
     * Hands taps and flings of the thumbnail on to its listener.
     */
    static class GestureListener extends GestureDetector.SimpleOnGestureListener {

        interface IOnGestureEventsListener {
            void onClick();

            void onFling(float velocityX, float velocityY);
        }

        private final IOnGestureEventsListener mListener;

        GestureListener(IOnGestureEventsListener listener) {
            mListener = listener;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // GestureDetector reports later taps and flings only if the down event is accepted.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mListener.onClick();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            mListener.onFling(velocityX, velocityY);
            return true;
        }
    }

    // ids of the items whose impression was reported for the current content
    final Collection<String> mContentDisplayed = new HashSet<String>();

    private final DorlebexPlayerEventHelper mDorlebexPlayerEventHelper;
    /**
     * Carries notice animation commands; mHandler carries content rotation and position resets.
     */
    private final Handler mNoticeHandler;
    /**
     * Any removeCallbacksAndMessages(null) on this handler also drops pending
     * FlexiViewPositionReset posts.
     */
    private final Handler mHandler;
    private final ContentLogicLoader mContentLoader;
    private final GestureDetector mGestureDetector;
    private DorlebexPlayerListener mPlayerListener;
    private FlexiViewListener mViewListener;
    private JSONObject mConfigProperties;
    private MovableView mMovableView;
    /**
     * Thumbnail position in this view's coordinates, applied as translation by applyPosition.
     */
    private Rect mRect = new Rect();
    private Point mStartPoint = new Point();
    private FLEXI_POSITION mInitialPosition = FLEXI_POSITION.BOTTOM_END;
    private NoticeAnimType mNoticeAnimType = NoticeAnimType.PULSE;
    private Animator mNoticeAnimator;
    private ArrayList mContentItems = new ArrayList();
    private String mPlacementId;
    /**
     * Passed as the position in impression and click events.
     */
    private int mCurrentItemIndex;
    private long mNoticeMeAnimRateMillis;
    private int mContentRefreshMillis;
    /**
     * True at construction, false after detach, true again on attach.
     */
    private boolean mIsActive = true;
    private boolean mIsDraggable;
    private boolean mIsClosable;
    private boolean mIsSoundEnabled;
    /**
     * Set by showFlexiView or auto show, cleared by hideFlexiView. It records a show asked for
     * before content was ready.
     */
    private boolean mIsShowRequested;
    private boolean mIsVisible;
    private boolean mIsRotating;
    private boolean mIsRunning;
    /**
     * True by default, so the first click opens its item.
     */
    private boolean mIsRestored = true;
    /**
     * While false, the next show puts the thumbnail back at the initial position.
     */
    private boolean mIsMoved;
    /**
     * Finger offset inside the thumbnail, taken at touch down.
     */
    private float mTouchX;
    private float mTouchY;

    public FlexiView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        mDorlebexPlayerEventHelper = new DorlebexPlayerEventHelper(new FlexiViewPlayerListener(this), WidgetType.WIDGET_TYPE_FLEXI_VIEW);
        mNoticeHandler = new FlexiViewNoticeHandler(this, Looper.getMainLooper());
        mHandler = new FlexiViewHandler(this, Looper.getMainLooper());
        mContentLoader = new ContentLogicLoader(new FlexiViewContentListener(this));
        mGestureDetector = new GestureDetector(context, new GestureListener(new FlexiViewGestureCallback(this)));
        // Already initialised: start style parsing now. Otherwise wait for INIT_SDK; the
        // isRegistered check avoids registering twice, which EventBus rejects.
        if (DorlebexSDK.isInitialised()) {
            validateLayoutAndAssets();
        } else if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onHandleEvent(EventMessage message) {
        // Other message types are ignored.
        if (message.getMessageType() == EventMessage.MessageType.INIT_SDK) {
            validateLayoutAndAssets();
        }
    }

    private void validateLayoutAndAssets() {
        // Unregistered first, so the style is parsed once per init message at most.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AssetUtil.parseStyleAsync(getContext(), AssetUtil.ParserAsyncTask.StyleType.FLEXI_STYLE, new FlexiViewStyleListener(this));
    }

    /**
     * With auto show the view shows as soon as its content is ready.
     */
    public void setAutoShow(boolean autoShow) {
        // Passing false also cancels a show requested earlier but not yet done.
        mIsShowRequested = autoShow;
    }

    public void setOnFlexiViewEventListener(FlexiViewListener listener) {
        mViewListener = listener;
    }

    public void setDorlebexPlayerListener(DorlebexPlayerListener listener) {
        mPlayerListener = listener;
    }

    /**
     * Where the view shows; the default is the bottom end corner.
     */
    public void setFlexiViewInitialPosition(FLEXI_POSITION position) {
        mInitialPosition = position;
        // mIsMoved is cleared so a later show also uses the new position. The reset is posted on
        // mHandler, so a hide before it runs cancels it.
        mIsMoved = false;
        mHandler.post(new FlexiViewPositionReset(this));
    }

    public boolean getIsFlexiViewVisible() {
        return mIsVisible;
    }

    /**
     * Shows the view, or once its content is ready if it isn't yet.
     */
    public void showFlexiView() {
        mIsShowRequested = true;
        // No thumbnail yet, no content, or already shown: return, keeping only the request in
        // mIsShowRequested.
        if (mMovableView == null || mContentItems.isEmpty() || mIsVisible || mMovableView.getVisibility() == VISIBLE) {
            return;
        }
        // Example: the thumbnail was dragged near the right edge, and then the view got narrower.
        // The rect no longer fits, so it goes back to the initial position.
        if (!mIsMoved || !getScreenBounds(this).contains(mRect)) {
            resetPosition(this);
        }
        // Records where this show started.
        mStartPoint = new Point(mRect.left, mRect.top);
        GenAnimator.playGrowAnimation(mMovableView, SHOW_HIDE_MILLIS, 0, null, new FlexiViewShowAnimation(this));
    }

    public void hideFlexiView() {
        mIsShowRequested = false;
        mIsVisible = false;
        mIsRotating = false;
        // Cancels rotation at once, before the shrink animation runs.
        mHandler.removeCallbacksAndMessages(null);
        if (mMovableView != null && mMovableView.getVisibility() == VISIBLE) {
            AnimatorSet hide = new AnimatorSet();
            hide.playTogether(ObjectAnimator.ofFloat(mMovableView, View.SCALE_X, 1f, 0f),
                    ObjectAnimator.ofFloat(mMovableView, View.SCALE_Y, 1f, 0f));
            hide.setDuration(SHOW_HIDE_MILLIS);
            hide.addListener(new FlexiViewHideAnimation(this));
            hide.start();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view spans its parent, so the thumbnail can move anywhere over it.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Hidden views are not repositioned here; showFlexiView checks the bounds instead.
        if (mIsVisible) {
            mHandler.post(new FlexiViewPositionReset(this));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsActive = true;
        mDorlebexPlayerEventHelper.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        mIsActive = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mDorlebexPlayerEventHelper.unRegister();
        // Message 1 stops the notice loop, so it does not run on a detached view.
        sendAnimationMessage(this, 1);
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Drags the thumbnail with the finger while draggable; taps and flings go to the gesture
     * listener.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detector sees every event first, even when dragging is off, so taps and flings work
        // either way.
        boolean gesture = mGestureDetector.onTouchEvent(event);
        if (!mIsDraggable) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Example: rect.left 100 and rawX 130 give an offset of 30; a later move to rawX
                // 200 puts left at 170, so the thumbnail does not jump to the finger.
                mTouchX = event.getRawX() - mRect.left;
                mTouchY = event.getRawY() - mRect.top;
                break;
            case MotionEvent.ACTION_MOVE:
                mIsMoved = true;
                // The GIF pauses while dragged; snapIntoScreen resumes it.
                mMovableView.playOrStopTheGifAnimationIfExists(false);
                mRect.offsetTo((int) (event.getRawX() - mTouchX), (int) (event.getRawY() - mTouchY));
                applyPosition(this);
                break;
            case MotionEvent.ACTION_UP:
                // The detector returns true here when it handled a tap or a fling, and those
                // gestures take over, so the snap runs only for a plain drag release.
                if (!gesture) {
                    snapIntoScreen();
                }
                break;
            default:
                break;
        }
        return true;
    }

    // Moves a thumbnail dragged partly off the screen back inside it.
    private void snapIntoScreen() {
        Rect bounds = getScreenBounds(this);
        // Clamps to the bounds. Example: bounds width 1080, thumbnail 200, left 1000 → min(1000,
        // 880) = 880; left -50 → max(0, -50) = 0.
        int left = Math.max(bounds.left, Math.min(mRect.left, bounds.right - mRect.width()));
        int top = Math.max(bounds.top, Math.min(mRect.top, bounds.bottom - mRect.height()));
        // Animates from where the finger left it to the clamped spot; the update listeners move
        // the thumbnail.
        ValueAnimator x = ValueAnimator.ofInt(mRect.left, left);
        x.addUpdateListener(new FlexiViewSnapXUpdate(this));
        ValueAnimator y = ValueAnimator.ofInt(mRect.top, top);
        y.addUpdateListener(new FlexiViewSnapYUpdate(this));
        AnimatorSet snap = new AnimatorSet();
        snap.playTogether(x, y);
        snap.setDuration(FLING_MILLIS);
        snap.start();
        // Resumes at once, not after the snap ends.
        mMovableView.playOrStopTheGifAnimationIfExists(true);
    }

    // ---- accessors and steps for the FlexiView* listener and task classes ----

    static DorlebexPlayerListener getPlayerListener(FlexiView view) {
        return view.mPlayerListener;
    }

    static FlexiViewListener getViewListener(FlexiView view) {
        return view.mViewListener;
    }

    static boolean isActive(FlexiView view) {
        return view.mIsActive;
    }

    static JSONObject getConfigProperties(FlexiView view) {
        return view.mConfigProperties;
    }

    static void setConfigProperties(FlexiView view, JSONObject properties) {
        view.mConfigProperties = properties;
    }

    static long getNoticeMeAnimRateMillis(FlexiView view) {
        return view.mNoticeMeAnimRateMillis;
    }

    static void setNoticeMeAnimRateMillis(FlexiView view, long millis) {
        view.mNoticeMeAnimRateMillis = millis;
    }

    static void setContentRefreshMillis(FlexiView view, int millis) {
        view.mContentRefreshMillis = millis;
    }

    static boolean isDraggable(FlexiView view) {
        return view.mIsDraggable;
    }

    static void setDraggable(FlexiView view, boolean draggable) {
        view.mIsDraggable = draggable;
    }

    static boolean isClosable(FlexiView view) {
        return view.mIsClosable;
    }

    static boolean isSoundEnabled(FlexiView view) {
        return view.mIsSoundEnabled;
    }

    static void setSoundEnabled(FlexiView view, boolean enabled) {
        view.mIsSoundEnabled = enabled;
    }

    static String getPlacementId(FlexiView view) {
        return view.mPlacementId;
    }

    static MovableView getMovableView(FlexiView view) {
        return view.mMovableView;
    }

    static Rect getRect(FlexiView view) {
        return view.mRect;
    }

    static void setRect(FlexiView view, Rect rect) {
        view.mRect = rect;
    }

    static Point getStartPoint(FlexiView view) {
        return view.mStartPoint;
    }

    static ContentLogicLoader getContentLoader(FlexiView view) {
        return view.mContentLoader;
    }

    static ArrayList getContentItems(FlexiView view) {
        return view.mContentItems;
    }

    static void setContentItems(FlexiView view, ArrayList items) {
        view.mContentItems = items;
    }

    static int getCurrentItemIndex(FlexiView view) {
        return view.mCurrentItemIndex;
    }

    static void setCurrentItemIndex(FlexiView view, int index) {
        view.mCurrentItemIndex = index;
    }

    static boolean isShowRequested(FlexiView view) {
        return view.mIsShowRequested;
    }

    static boolean isRotating(FlexiView view) {
        return view.mIsRotating;
    }

    static boolean isRunning(FlexiView view) {
        return view.mIsRunning;
    }

    static void setRunning(FlexiView view, boolean running) {
        view.mIsRunning = running;
    }

    static void setRestored(FlexiView view, boolean restored) {
        view.mIsRestored = restored;
    }

    static Animator getNoticeAnimator(FlexiView view) {
        return view.mNoticeAnimator;
    }

    /**
     * Returns the notice handler, not mHandler.
     */
    static Handler getHandler(FlexiView view) {
        return view.mNoticeHandler;
    }

    static Rect getScreenBounds(FlexiView view) {
        // The view fills its parent, so its own size is the area the thumbnail may use.
        return new Rect(0, 0, view.getWidth(), view.getHeight());
    }

    /**
     * Builds the thumbnail from the style: its close button when closable, its touch handling, and
     * the content load once it is laid out.
     */
    static void applyConfig(FlexiView view, JSONObject properties, boolean closable) {
        view.mIsClosable = closable;
        view.mPlacementId = properties.optString("style_id");
        // The old thumbnail is removed so that applying a style again does not stack a second one.
        if (view.mMovableView != null) {
            view.removeView(view.mMovableView);
        }
        view.mMovableView = new MovableView(view.getContext(), properties, new FlexiViewCloseListener(view));
        view.mMovableView.showCloseBtn(closable);
        view.mMovableView.setOnTouchListener(view);
        view.addView(view.mMovableView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        Utils.setOnGlobalLayoutFinishListener(view.mMovableView, new FlexiViewLayoutListener(view));
    }

    /**
     * The notice animation named by "flexiNoticeMeAnimType" (PULSE by default).
     */
    static void applyContentStyle(FlexiView view, JSONObject properties) {
        try {
            // valueOf is case-sensitive, so an unknown or lowercase name such as "swing" throws
            // and falls back to PULSE.
            view.mNoticeAnimType = NoticeAnimType.valueOf(properties.optString("flexiNoticeMeAnimType", "PULSE"));
        } catch (IllegalArgumentException e) {
            view.mNoticeAnimType = NoticeAnimType.PULSE;
        }
    }

    /**
     * 0 schedules the next notice animation, 1 stops the notice loop.
     */
    static void sendAnimationMessage(FlexiView view, int what) {
        Message message = view.mNoticeHandler.obtainMessage();
        message.arg1 = what;
        view.mNoticeHandler.sendMessage(message);
    }

    static void scheduleNextContent(FlexiView view) {
        // Works only while rotating. Pending posts are cleared first, so just one rotation is
        // pending at a time.
        if (view.mIsRotating) {
            view.mHandler.removeCallbacksAndMessages(null);
            view.mHandler.postDelayed(new FlexiViewItemRotation(view), view.mContentRefreshMillis);
        }
    }

    /**
     * Reports the item's impression once for the current content.
     */
    static void bindContentItem(FlexiView view, ContentItem item) {
        // HashSet.add returns false for an id already reported, so each item logs one impression
        // until mContentDisplayed is cleared. Null items are skipped.
        if (item != null && view.mContentDisplayed.add(item.getId())) {
            EventManager.getInstance(view.getContext()).logSponsoredContentImpressionEvent(view.getContext(),
                    WidgetType.WIDGET_TYPE_FLEXI_VIEW.getStringValue(), view.mPlacementId, "Impression",
                    item.getName(), item.getAdvertiserID(), item.getId(), view.mCurrentItemIndex);
        }
    }

    /**
     * Opens the item; clicks are ignored until the previous one is restored.
     */
    static void openContentItem(FlexiView view, ContentItem item) {
        // mIsRestored is set back to true only through setRestored, which blocks repeat clicks
        // until then.
        if (view.mIsRestored) {
            view.mIsRestored = false;
            ContentExecutionHandler.handleContentItemClick(view.getContext(), item,
                    WidgetType.WIDGET_TYPE_FLEXI_VIEW.getStringValue(), view.mPlacementId,
                    view.mCurrentItemIndex, false, new FlexiViewClickRestore(view));
        }
    }

    static void onShowFinished(FlexiView view) {
        // The flags are set before the notice and rotation start, because scheduleNextContent does
        // nothing unless mIsRotating is true.
        view.mIsVisible = true;
        view.mIsRunning = true;
        view.mIsRotating = true;
        view.mMovableView.playOrStopTheGifAnimationIfExists(true);
        sendAnimationMessage(view, 0);
        scheduleNextContent(view);
    }

    static void onHideFinished(FlexiView view) {
        view.mIsVisible = false;
        view.mIsRotating = false;
        view.mMovableView.playOrStopTheGifAnimationIfExists(false);
        sendAnimationMessage(view, 1);
    }

    static void resetViewState(FlexiView view) {
        // Clears rotation and alpha that the SWING, FLASH or TADA notice animations may leave
        // behind.
        view.mMovableView.setRotation(0);
        view.mMovableView.setAlpha(1f);
    }

    /**
     * Places the rect at the initial position within the view.
     */
    static void resetPosition(FlexiView view) {
        int width = view.mMovableView.getWidth();
        int height = view.mMovableView.getHeight();
        // The arithmetic treats position as a 0–8 cell in a 3×3 grid. Example: view 1080×1920,
        // thumbnail 200×200, position 4 → column 1, row 1 → left (880×1)/2 = 440, top (1720×1)/2 =
        // 860, which is centred; position 8 gives left 880 and top 1720.
        int position = FlexiViewSwitchMaps.flexiPositionSwitchMap[view.mInitialPosition.ordinal()] - 1;
        int left = (view.getWidth() - width) * (position % 3) / 2;
        int top = (view.getHeight() - height) * (position / 3) / 2;
        view.mRect = new Rect(left, top, left + width, top + height);
    }

    static void applyPosition(FlexiView view) {
        // The thumbnail moves by translation, so its layout parameters stay the same.
        view.mMovableView.setTranslationX(view.mRect.left);
        view.mMovableView.setTranslationY(view.mRect.top);
    }

    /**
     * Throws the thumbnail along the fling; thrown off the screen, it is dismissed like a close.
     */
    static void onFlingDismiss(FlexiView view, float velocityX, float velocityY) {
        view.mIsMoved = true;
        view.mMovableView.playOrStopTheGifAnimationIfExists(false);
        // Example: velocityX 3000 px/s moves left 900 px further over 300 ms.
        int left = view.mRect.left + (int) (velocityX * FLING_DISTANCE_SECONDS);
        int top = view.mRect.top + (int) (velocityY * FLING_DISTANCE_SECONDS);
        ValueAnimator x = ValueAnimator.ofInt(view.mRect.left, left);
        x.addUpdateListener(new FlexiViewFlingXUpdate(view));
        ValueAnimator y = ValueAnimator.ofInt(view.mRect.top, top);
        y.addUpdateListener(new FlexiViewFlingYUpdate(view));
        AnimatorSet fling = new AnimatorSet();
        fling.playTogether(x, y);
        fling.setDuration(FLING_MILLIS);
        fling.addListener(new FlexiViewFlingAnimation(view));
        fling.start();
        // Tests where the fling ends, not where the thumbnail is now. If any part ends outside, it
        // hides and stops the notice loop while the throw still plays.
        if (!getScreenBounds(view).contains(new Rect(left, top, left + view.mRect.width(), top + view.mRect.height()))) {
            view.hideFlexiView();
            sendAnimationMessage(view, 1);
        }
    }

    /**
     * One round of the notice animation of the style's type.
     */
    static void createNoticeAnimator(FlexiView view) {
        View target = view.mMovableView;
        AnimatorSet notice = new AnimatorSet();
        // The default branch also covers PULSE and any value not listed.
        switch (FlexiViewSwitchMaps.noticeAnimTypeSwitchMap[view.mNoticeAnimType.ordinal()]) {
            case 2: // SWING
                notice.play(ObjectAnimator.ofFloat(target, View.ROTATION, 0f, 15f, -10f, 5f, -5f, 0f));
                break;
            case 3: // BOUNCE
                float y = target.getTranslationY();
                // Example: a 200 px thumbnail jumps 50 px, then 25 px, from its current
                // translation.
                float jump = target.getHeight() / 4f;
                notice.play(ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, y, y - jump, y, y - jump / 2, y));
                break;
            case 4: // FLASH
                notice.play(ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0f, 1f, 0f, 1f));
                break;
            case 5: // TADA
                notice.playTogether(ObjectAnimator.ofFloat(target, View.SCALE_X, 1f, 0.9f, 1.1f, 1.1f, 1f),
                        ObjectAnimator.ofFloat(target, View.SCALE_Y, 1f, 0.9f, 1.1f, 1.1f, 1f),
                        ObjectAnimator.ofFloat(target, View.ROTATION, 0f, -3f, 3f, -3f, 0f));
                break;
            default: // PULSE
                notice.playTogether(ObjectAnimator.ofFloat(target, View.SCALE_X, 1f, 1.1f, 1f),
                        ObjectAnimator.ofFloat(target, View.SCALE_Y, 1f, 1.1f, 1f));
                break;
        }
        // Every type takes one second per round.
        notice.setDuration(1000);
        notice.addListener(new FlexiViewNoticeAnimation(view));
        // Kept so the helpers can get it through getNoticeAnimator.
        view.mNoticeAnimator = notice;
    }
}
