/*
 * Sizes each card of a horizontal list so that it fits the list's aspect ratio. setContentSize
 * records the content size, and measureChildWithMargins then uses it with the list's own width and
 * height to pick a card width and side margins before it measures the child. No child is measured
 * here until both sizes are non-zero.
 */
package com.my.target;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

final class CardScaleLayoutManager extends LinearLayoutManager
{

    /**
     * 16dp in pixels, counted on both sides when the aspect ratios are compared.
     */
    private final int sideMargin;
    private int contentWidth;
    private int contentHeight;

	CardScaleLayoutManager(Context context)
    {
        super(context, HORIZONTAL, false);
        sideMargin = ViewHelper.from(context).dpToPx(16);
    }

	@Override
	public final void measureChildWithMargins(View view, int widthUsed, int heightUsed)
    {
        android.support.v7.widget.RecyclerView.LayoutParams lp = (android.support.v7.widget.RecyclerView.LayoutParams)view.getLayoutParams();
        int layoutswidth = getWidth();
        int layoutsheight = getHeight();
        if(layoutsheight == 0 || layoutswidth == 0 || contentHeight == 0 || contentWidth == 0)
            return;
        // A wide or square list insets cards by 5% of its width; a tall list insets them by 12.5%.
        float percent = layoutswidth >= layoutsheight ? 0.05F : 0.125F;
        int paddingRight = getPaddingRight();
        int paddingLeft = getPaddingLeft();
        int rightLeftShift = 0;
        int width;
        float layoutScale = (float)layoutswidth / (float)layoutsheight;
        float contentScale = (float)(contentWidth + sideMargin * 2) / (float)contentHeight;
        // Example: list 1000x500, content 300x300, margin 16px. layoutScale 2 beats (300+32)/300,
        // so width = 500-32 = 468. Center = (1000+468)/2 = 734 in int math, shift = 50, and the
        // free margin = (int)(1000-784)/2 = 108.
        if(layoutScale > contentScale)
        {
            width = (int)((float)(layoutsheight * contentWidth) / (float)contentHeight) - sideMargin * 2;
            float firstCardCenter = (layoutswidth + width) / 2;
            float centerShift = percent * (float)layoutswidth;
            rightLeftShift = (int)((float)layoutswidth - (firstCardCenter + centerShift)) / 2;
        }else
        {
            // Example: a 400px-wide tall list with no padding gives 0.75*400 = 300.
            width = (int)((1.0F - percent * 2.0F) * (float)layoutswidth) - paddingRight - paddingLeft;
        }
        // Type 1 takes the centering gap on the left and type 2 on the right; with 400 and 300
        // that gap is 50.
        if(getItemViewType(view) == 1)
        {
            lp.leftMargin = (int)((float)(layoutswidth - paddingLeft - paddingRight - width) / 2.0F);
            lp.rightMargin = rightLeftShift;
        } else
        if(getItemViewType(view) == 2)
        {
            lp.rightMargin = (int)((float)(layoutswidth - paddingLeft - paddingRight - width) / 2.0F);
            lp.leftMargin = rightLeftShift;
        } else
        {
            lp.leftMargin = rightLeftShift;
            lp.rightMargin = rightLeftShift;
        }
        // Margins are set first so they count as space already used; the computed width is passed
        // as the child's own size.
        int widthSpec = getChildMeasureSpec(getWidth(), getWidthMode(), getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, width, canScrollHorizontally());
        int heightSpec = getChildMeasureSpec(getHeight(), getHeightMode(), getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed, lp.height, canScrollVertically());
        view.measure(widthSpec, heightSpec);
    }

	final void setContentSize(int contentWidth, int contentHeight)
    {
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
    }
}
