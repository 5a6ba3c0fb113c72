/*
 * Shows banners as a RecyclerView carousel of image cards, with a PagerSnapHelper settling one
 * card in the center. setBanners stores the list, sizes the CardScaleLayoutManager from the first
 * banner's image for the current screen shape, installs a fresh CardAdapter and reports card 0 as
 * selected. onConfigurationChanged repeats that sizing for the new orientation, rebinds the cards
 * and re-centers the selected one after a short delay. Scroll state changes maintain the shared
 * scrolling flag and selectedPosition, which SnapClickListener reads to decide whether a tap opens
 * the centered card or scrolls a side card into the center. Each entry point first checks
 * DexBridge and, when it reports the SDK as off, returns early or falls back to plain RecyclerView
 * behavior.
 */
package com.my.target;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.my.target.common.models.ImageData;
import com.my.target.core.models.banners.Banner;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

/**
 * A special view to show a carousel created of given {@link Banner}s
 * User see a card in the middle of the carousel view
 */
public final class SliderCardView extends RecyclerView {

    /**
     * A listener to react to carousel's events
     */
    @SuppressWarnings("WeakerAccess")
    public interface SliderCardListener {

        /**
         * Callback method which is populated when any card in the carousel was clicked.
         *
         * @param banner clicked banner
         */
        void onCardClick(@NonNull Banner banner);

        /**
         * Callback method which is populated when any card in the carousel received focus
         * that is card was displayed in the middle of the carousel
         *
         * @param position position of newly focused item in a list of items
         * @param banner   {@link Banner} which is now focused
         */
        void onCardSelected(int position, @NonNull Banner banner);
    }

    /**
     * Created once in the private constructor and reused by every setBanners call, which pushes a
     * new content size into it from the first banner's bitmap.
     */
    private final CardScaleLayoutManager layoutManager;

    /**
     * Assigned only inside the constructor branch taken when startMeasureIfSDKEnabled returns
     * true; SnapClickListener uses it to compute how far a tapped side card must travel to the
     * center.
     */
    @NonNull
    private PagerSnapHelper snapHelper;
    /**
     * One shared instance is handed to every adapter setBanners creates, so taps on any card pass
     * through SnapClickListener.
     */
    @NonNull
    private View.OnClickListener clickListener = new SnapClickListener();
    @Nullable
    private SliderCardListener listener;

    /**
     * True while the scroll state is anything but idle; SnapClickListener ignores taps while it is
     * set.
     */
    private boolean scrolling;
    /**
     * -1 until a scroll first settles on a card; changed only in onScrollStateChanged and read by
     * the delayed re-centering after a configuration change.
     */
    private int selectedPosition = -1;
    /**
     * Null until setBanners runs; every callback checks it for null before indexing into it.
     */
    @Nullable
    private List<Banner> banners;


    @SuppressWarnings("unused")
    public SliderCardView(Context context) {
        // Delegates to the private constructor with the shared StartTimeStats instance so the
        // construction work is timed.
        this(context, StartTimeStats.getInstance());
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fb;-><init>(Landroid/content/Context;)V");
    }


    private SliderCardView(Context context, StartTimeStats timeCounter) {
        super(context);
        layoutManager = new CardScaleLayoutManager(getContext());
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fb;-><init>(Landroid/content/Context;)V");
        // Fixed size and snapping are set up only when this gate returns true; the measurement it
        // starts is stopped at the end of the constructor.
        if (DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/fb;-><init>(Landroid/content/Context;)V")) {
            setHasFixedSize(true);
            snapHelper = new PagerSnapHelper();
            // With the snap helper attached, a settled scroll leaves one card fully visible in the
            // center, which is what findFirstCompletelyVisibleItemPosition later returns as the
            // selected card.
            snapHelper.attachToRecyclerView(this);
        }
        timeCounter.stopMeasure("Lcom/my/target/fb;-><init>(Landroid/content/Context;)V");
    }

    /**
     * Sets the list of {@link Banner}s to show.
     * Previous content of cards is replaced by the new one.
     * <p>
     * Size of items in the carousel depends on defined bitmap size
     * of the first in the list banner.
     *
     * @param banners         list of {@link Banner}s to show
     * @param backgroundColor background color of each banner's view
     */
    @SuppressWarnings({"WeakerAccess", "SuspiciousNameCombination"})
    public void setBanners(@NonNull List<Banner> banners, int backgroundColor) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fb;->a(Ljava/util/List;I)V");
        // When the SDK is off nothing is stored and no adapter is installed, so the carousel stays
        // empty.
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats timeCounter = StartTimeStats.getInstance();
        timeCounter.startMeasure("com.my.target", "Lcom/my/target/fb;->a(Ljava/util/List;I)V");

        this.banners = banners;

        // If there is no window manager or display, screenSize stays at 0 by 0, so the
        // width-greater-than-height test fails and the portrait image is used.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager != null ? windowManager.getDefaultDisplay() : null;

        Point screenSize = new Point();
        if (display != null) {
            display.getSize(screenSize);
        }

        int deviceWidth = screenSize.x;
        int deviceHeight = screenSize.y;

        if (!banners.isEmpty()) {
            Banner firstBanner = banners.get(0);

            // Screen shape picks the image: 1920 by 1080 uses the landscape bitmap, while 1080 by
            // 1920 or a square screen uses the portrait one; if the chosen bitmap is null the
            // layout manager keeps its earlier content size.
            if (deviceWidth > deviceHeight) {
                @Nullable ImageData landscapeImage = firstBanner.getOptimalLandscapeImage();
                Bitmap landscapeBitmap = landscapeImage != null ? landscapeImage.getBitmap() : null;
                if (landscapeBitmap != null) {
                    layoutManager.setContentSize(landscapeBitmap.getWidth(), landscapeBitmap.getHeight());
                }
            } else {
                @Nullable ImageData portraitImage = firstBanner.getOptimalPortraitImage();
                Bitmap portraitBitmap = portraitImage != null ? portraitImage.getBitmap() : null;
                if (portraitBitmap != null) {
                    layoutManager.setContentSize(portraitBitmap.getWidth(), portraitBitmap.getHeight());
                }
            }
        }

        // A new adapter on each call replaces all previous cards; the click listener is set before
        // the adapter is attached so the first binds already carry it.
        CardAdapter adapter = new CardAdapter(banners, backgroundColor, getResources());
        adapter.setClickListener(clickListener);
        // The layout manager is installed before the adapter, after its content size has been
        // updated above.
        setLayoutManager(layoutManager);
        super.setAdapter(adapter);

        // No scroll event fires for the first card, so its selection is reported here directly; a
        // listener registered after setBanners misses this call.
        if (listener != null && !banners.isEmpty()) {
            listener.onCardSelected(0, banners.get(0));
        }

        timeCounter.stopMeasure("Lcom/my/target/fb;->a(Ljava/util/List;I)V");
    }

    /**
     * Sets the listener to react to carousel's events
     *
     * @param listener to react to carousel's events
     */
    @SuppressWarnings("unused")
    public void setSliderCardListener(@Nullable SliderCardListener listener) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fb;->setSliderCardListener(Lcom/my/target/fb$c;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats timeCounter = StartTimeStats.getInstance();
        timeCounter.startMeasure("com.my.target", "Lcom/my/target/fb;->setSliderCardListener(Lcom/my/target/fb$c;)V");
        this.listener = listener;
        timeCounter.stopMeasure("Lcom/my/target/fb;->setSliderCardListener(Lcom/my/target/fb$c;)V");
    }

    @Override
    public void onScrollStateChanged(int state) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fb;->onScrollStateChanged(I)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.onScrollStateChanged(state);
            return;
        }
        StartTimeStats timeCounter = StartTimeStats.getInstance();
        timeCounter.startMeasure("com.my.target", "Lcom/my/target/fb;->onScrollStateChanged(I)V");
        super.onScrollStateChanged(state);
        // Selection is reported only once scrolling settles. Example: a fling from card 0 to card
        // 2 ends idle, position 2 differs from selectedPosition 0, so onCardSelected(2,
        // banners.get(2)) fires; settling back on the same card, or a position of -1, reports
        // nothing.
        scrolling = state != SCROLL_STATE_IDLE;
        if (!scrolling) {
            int position = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (position >= 0 && selectedPosition != position) {
                selectedPosition = position;
                if (listener != null && banners != null) {
                    listener.onCardSelected(selectedPosition, banners.get(selectedPosition));
                }
            }
        }
        timeCounter.stopMeasure("Lcom/my/target/fb;->onScrollStateChanged(I)V");
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // With the SDK off the view measures to 0 by 0 and takes no space; setMeasuredDimension is
        // still called as onMeasure requires.
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fb;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.onConfigurationChanged(newConfig);
            return;
        }
        StartTimeStats timeCounter = StartTimeStats.getInstance();
        timeCounter.startMeasure("com.my.target",
                "Lcom/my/target/fb;->onConfigurationChanged(Landroid/content/res/Configuration;)V");

        // Unlike setBanners, orientation here comes from the new Configuration rather than from
        // comparing display width and height.
        if (banners != null && !banners.isEmpty()) {
            Banner banner = banners.get(0);

            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                @Nullable ImageData landscapeImage = banner.getOptimalLandscapeImage();
                Bitmap landscapeBitmap = landscapeImage != null ? landscapeImage.getBitmap() : null;
                if (landscapeBitmap != null) {
                    layoutManager.setContentSize(landscapeBitmap.getWidth(), landscapeBitmap.getHeight());
                }
            } else {
                @Nullable ImageData portraitImage = banner.getOptimalPortraitImage();
                Bitmap portraitBitmap = portraitImage != null ? portraitImage.getBitmap() : null;
                if (portraitBitmap != null) {
                    layoutManager.setContentSize(portraitBitmap.getWidth(), portraitBitmap.getHeight());
                }
            }
        }

        // notifyDataSetChanged after the base call rebinds every card, so onBindViewHolder picks
        // each banner's bitmap for the new orientation.
        super.onConfigurationChanged(newConfig);
        Adapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The 100 ms delay lets the post-rotation layout pass finish, so the visible card's width
        // is current when the offset is computed.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                CardScaleLayoutManager manager = layoutManager;
                int position = selectedPosition;
                View v = manager.findViewByPosition(manager.findFirstVisibleItemPosition());
                if (v == null) {
                    return;
                }
                // Offset that centers a card: width 1000, paddings 20 each and card width 800 give
                // (1000 + 40 - 800) / 2 = 120 pixels from the start edge.
                int distance = (manager.getWidth()
                        + manager.getPaddingRight()
                        + manager.getPaddingLeft()
                        - v.getWidth()) / 2;
                manager.scrollToPositionWithOffset(position, distance);
            }
        }, 100);

        timeCounter.stopMeasure("Lcom/my/target/fb;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
    }

    /**
     * Card which is rendered by {@link CardAdapter}
     */
    static final class BannerViewHolder extends RecyclerView.ViewHolder {

        /**
         * Keeps a typed reference to the card so binding and recycling need no cast of itemView.
         */
        BannerViewHolder(@NonNull ImageBannerLayout itemView) {
            super(itemView);
            card = itemView;
        }

        @NonNull
        private final ImageBannerLayout card;

        ImageBannerLayout getCard() {
            return card;
        }
    }

    /**
     * Main part of the slider card view, provides views to show carousel and its content
     */
    public static final class CardAdapter extends RecyclerView.Adapter {

        /**
         * The same list instance given to setBanners, so the adapter and the view index identical
         * data.
         */
        @NonNull
        private final List<Banner> banners;
        private final int backgroundColor;
        @Nullable
        private View.OnClickListener clickListener;
        @NonNull
        private final Resources resources;

        CardAdapter(@NonNull List<Banner> banners, int backgroundColor, @NonNull Resources resources) {
            this.banners = banners;
            this.backgroundColor = backgroundColor;
            this.resources = resources;
        }

        void setClickListener(@Nullable View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * Clearing the listener detaches recycled cards from taps; onBindViewHolder sets it again
         * when the card is reused.
         */
        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            ((BannerViewHolder) holder).getCard().setOnClickListener(null);
            super.onViewRecycled(holder);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BannerViewHolder h = (BannerViewHolder) holder;

            Banner banner = banners.get(position);
            ImageBannerLayout card = h.getCard();

            @Nullable ImageData landscapeImage = banner.getOptimalLandscapeImage();
            @Nullable ImageData portraitImage = banner.getOptimalPortraitImage();

            Bitmap landscapeBitmap = landscapeImage != null ? landscapeImage.getBitmap() : null;
            Bitmap portraitBitmap = portraitImage != null ? portraitImage.getBitmap() : null;

            @Nullable Bitmap bitmap;

            // Prefers the bitmap that matches the current orientation, then falls back to
            // landscape, then portrait; if both are null, setImage receives null.
            if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bitmap = landscapeBitmap;
            } else {
                bitmap = portraitBitmap;
            }

            if (bitmap == null) {
                bitmap = landscapeBitmap == null ? portraitBitmap : landscapeBitmap;
            }

            card.setImage(bitmap);

            String ageRestrictions = banner.getAgeRestrictions();
            // Age restrictions are applied only when the text is non-null and non-empty.
            if (!TextUtils.isEmpty(ageRestrictions)) {
                card.setAgeRestrictions(ageRestrictions);
            }

            h.getCard().setOnClickListener(clickListener);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageBannerLayout card;
            // Every card gets MATCH_PARENT for both width and height and the adapter's background
            // color, whatever the view type.
            card = new ImageBannerLayout(parent.getContext(), backgroundColor);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            card.setLayoutParams(params);
            return new BannerViewHolder(card);
        }

        @Override
        public int getItemCount() {
            return banners.size();
        }

        @Override
        public int getItemViewType(int position) {
            // First item gets type 1, last gets type 2, the rest 0; with a single banner position
            // 0 is both first and last and gets 1 because the first test wins.
            int viewType = 0;
            if (position == 0) {
                viewType = 1;
            } else if (position == banners.size() - 1) {
                viewType = 2;
            }
            return viewType;
        }
    }

    private final class SnapClickListener implements OnClickListener {

        @SuppressWarnings("ConstantConditions")
        @Override
        public void onClick(View v) {
            // Taps during a drag or fling are dropped so a moving card is neither opened nor
            // re-snapped.
            if (scrolling) {
                return;
            }
            // Maps the tapped view to the item view that holds it; null means it is not a child of
            // this carousel.
            View snapView = layoutManager.findContainingItemView(v);
            if (snapView == null) {
                return;
            }
            // The centered card is the first completely visible one; only a tap on it reports
            // onCardClick, using its adapter position to find the banner.
            View centerView = layoutManager.findViewByPosition(layoutManager.findFirstCompletelyVisibleItemPosition());
            if (centerView == snapView) {
                if (listener != null && banners != null) {
                    listener.onCardClick(banners.get(layoutManager.getPosition(snapView)));
                }
            } else {
                // Scroll the tapped side card into the center
                int[] snapDistance = snapHelper.calculateDistanceToFinalSnap(layoutManager, snapView);
                // calculateDistanceToFinalSnap returns an x and y distance, or null; only x is
                // used, so the tapped card slides horizontally into the center.
                if (snapDistance != null) {
                    smoothScrollBy(snapDistance[0], 0);
                }
            }
        }
    }
}
