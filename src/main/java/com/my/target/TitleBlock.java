/*
 * A horizontal row of two single-line texts centred vertically. The title takes whatever width the
 * bordered badge leaves, and the badge keeps its natural size.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A banner title with its age-restriction badge on the right.
 */
public class TitleBlock extends LinearLayout {
    @NonNull
    private final TextView leftText;
    @NonNull
    private final StrokedTextView rightBorderedView;

    public TitleBlock(@NonNull Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftText = new TextView(context);
        leftText.setSingleLine();
        leftText.setEllipsize(TextUtils.TruncateAt.END);
        rightBorderedView = new StrokedTextView(context);
        rightBorderedView.setSingleLine();
        // Width 0 with weight 1 gives the title the leftover space, so a long title is cut with an
        // ellipsis at its end instead of pushing the badge out of the row.
        addView(leftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightBorderedView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @NonNull
    public TextView getLeftText() {
        return leftText;
    }

    @NonNull
    public StrokedTextView getRightBorderedView() {
        return rightBorderedView;
    }
}
