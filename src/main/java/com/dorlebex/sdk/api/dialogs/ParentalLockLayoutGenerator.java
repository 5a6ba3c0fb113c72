/*
 * Builds the complete view tree of a parental lock dialog in code. A dimmed full-screen backdrop
 * holds a card with a close button, a two-line title, a divider and a message. Below them, an
 * inner area shows an equation row above four circular answer choices, overlaid by a feedback
 * panel that starts invisible. generateParentalLockView creates the views, stores most of their
 * generated IDs in the class's static fields and returns the root without setting any text. Each
 * call overwrites those fields, so they only match the most recently built tree, and callers must
 * build the view before looking up children by these IDs.
 */
package com.dorlebex.sdk.api.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlebex.sdk.api.general.custom_views.CustomCardView.DorlebexCardView;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.ui_views.CloseButtonView;

class ParentalLockLayoutGenerator {

    /**
     * Static holders for generated view IDs, written as generateParentalLockView builds each view;
     * before the first call they are 0, and after a second call the earlier tree's IDs are lost.
     */
    static int PARENTAL_CARDVIEW_ID;
    /**
     * ID of the FrameLayout that wraps the card, letting callers find the card together with its
     * margins as a single view.
     */
    static int ANIMATABLE_VIEW;
    static int EXIT_BUTTON_ID;
    static int PARENTAL_DIALOG_TITLE_ID;
    static int PARENTAL_LOCK_DIALOG_MESSAGE_TEXTVIEW_ID;
    static int INNER_VIEW_CONTAINER_ID;
    static int EQUATION_VIEW_CONTAINER_ID;
    static int EQUATION_TEXT_VIEW_ID;
    static int ANSWER_1_TEXT_VIEW_ID;
    static int ANSWER_2_TEXT_VIEW_ID;
    static int ANSWER_3_TEXT_VIEW_ID;
    static int ANSWER_4_TEXT_VIEW_ID;
    static int FEEDBACK_MESSAGE_CONTAINER_ID;
    static int FEEDBACK_ACTION_TEXT_VIEW_ID;
    static int FEEDBACK_MESSAGE_TEXT_VIEW_ID;

    /**
     * Returns the root RelativeLayout. The width argument sets the close button size (width / 17)
     * and the answer circle side (width / 5), both by integer division, so width 1080 gives 63 and
     * 216 pixels; very small widths round down to 0.
     */
    public static View generateParentalLockView(Context context, int width) {
        RelativeLayout mainRelativeLayout = new RelativeLayout(context);
        // Translucent black backdrop: alpha 0x50 is 80 of 255, about 31 percent opacity, so the
        // screen behind stays visible but dimmed.
        mainRelativeLayout.setBackgroundColor(Color.parseColor("#50000000"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Centering in the parent with full width and wrapped height places the dialog in the
        // vertical middle of the backdrop.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        FrameLayout animatableLayout = new FrameLayout(context);
        ANIMATABLE_VIEW = Utils.generateViewId();
        animatableLayout.setId(ANIMATABLE_VIEW);
        // The FrameLayout is the backdrop's only child, so the centering rule above applies to it
        // rather than to the card directly.
        mainRelativeLayout.addView(animatableLayout, layoutParams);

        DorlebexCardView dorlebexCardView = new DorlebexCardView(context);
        PARENTAL_CARDVIEW_ID = Utils.generateViewId();
        dorlebexCardView.setId(PARENTAL_CARDVIEW_ID);
        int paddingInPX = Utils.dpTOpx(context, 10);
        FrameLayout.LayoutParams cardViewLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The same 10 passed to Utils.dpTOpx is used for all four margins, keeping the card inset
        // evenly inside its FrameLayout.
        cardViewLayoutParams.setMargins(paddingInPX, paddingInPX, paddingInPX, paddingInPX);
        animatableLayout.addView(dorlebexCardView, cardViewLayoutParams);

        RelativeLayout parentalLockDialogView = new RelativeLayout(context);
        FrameLayout.LayoutParams parentalLockDialogLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A RelativeLayout is used here so the close button can be layered over the content column
        // in the top-right corner instead of taking a row of its own.
        dorlebexCardView.addView(parentalLockDialogView, parentalLockDialogLayoutParams);

        LinearLayout parentalLockDialogViewVerticalLinearLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams parentalLockDialogVerticalLinearLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        parentalLockDialogView.addView(parentalLockDialogViewVerticalLinearLayout, parentalLockDialogVerticalLinearLayoutParams);
        parentalLockDialogViewVerticalLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // Centered gravity makes every wrapped-width row below (title, message) sit horizontally
        // centered in the column.
        parentalLockDialogViewVerticalLinearLayout.setGravity(Gravity.CENTER);

        // region Exit Button
        int closeButtonSize = width / 17;
        // The close button is square and white, and its side follows the width argument; for
        // example width 680 gives 40 pixels.
        CloseButtonView exitButton = new CloseButtonView(context, closeButtonSize, closeButtonSize, Color.parseColor("#ffffff"));
        EXIT_BUTTON_ID = Utils.generateViewId();
        exitButton.setId(EXIT_BUTTON_ID);
        RelativeLayout.LayoutParams exitButtonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        exitButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        exitButtonLayoutParams.setMargins(0, Utils.dpTOpx(context, 5), Utils.dpTOpx(context, 5), 0);
        // Added after the content column, so it is drawn above it; ALIGN_PARENT_RIGHT plus the top
        // and right margins of 5 keep it in the corner.
        parentalLockDialogView.addView(exitButton, exitButtonLayoutParams);
        // endregion

        // region Dialog Title

        LinearLayout dialogTitleHorizontalContainer = new LinearLayout(context);
        dialogTitleHorizontalContainer.setOrientation(LinearLayout.HORIZONTAL);
        dialogTitleHorizontalContainer.setGravity(Gravity.CENTER);

        // No drawable is set on this ImageView here, so with WRAP_CONTENT it measures as empty
        // until an image is given to it.
        ImageView exclamationImageView = new ImageView(context);
        LinearLayout.LayoutParams exclamationImageViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogTitleHorizontalContainer.addView(exclamationImageView, exclamationImageViewLayoutParams);

        TextView dialogTitleTextView = new TextView(context);
        PARENTAL_DIALOG_TITLE_ID = Utils.generateViewId();
        dialogTitleTextView.setId(PARENTAL_DIALOG_TITLE_ID);
        dialogTitleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        dialogTitleTextView.setMaxLines(2);
        // Setting both min and max lines to 2 fixes the title's height, so short and long titles
        // take the same space and the layout does not jump.
        dialogTitleTextView.setMinLines(2);
        dialogTitleTextView.setTextColor(Color.WHITE);
        dialogTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        LinearLayout.LayoutParams dialogTitleTextViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The left margin only separates the title from the icon beside it.
        dialogTitleTextViewLayoutParams.setMargins(Utils.dpTOpx(context, 10), 0, 0, 0);
        dialogTitleHorizontalContainer.addView(dialogTitleTextView, dialogTitleTextViewLayoutParams);

        LinearLayout.LayoutParams dialogTitleHorizontalContainerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parentalLockDialogViewVerticalLinearLayout.addView(dialogTitleHorizontalContainer, dialogTitleHorizontalContainerLayoutParams);

        // endregion

        // region divider
        View dividerView = new View(context);
        dividerView.setBackgroundColor(Color.parseColor("#86e6fc"));
        // A full-width line one unit tall, inset by 5 on each side by the margins below.
        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.dpTOpx(context, 1));
        dividerLayoutParams.setMargins(Utils.dpTOpx(context, 5),
                0,
                Utils.dpTOpx(context, 5),
                0);
        parentalLockDialogViewVerticalLinearLayout.addView(dividerView, dividerLayoutParams);
        //endregion

        // region Parental Lock Dialog Message
        TextView parentalLockDialogTextView = new TextView(context);
        PARENTAL_LOCK_DIALOG_MESSAGE_TEXTVIEW_ID = Utils.generateViewId();
        parentalLockDialogTextView.setId(PARENTAL_LOCK_DIALOG_MESSAGE_TEXTVIEW_ID);
        parentalLockDialogTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding of 20 on the sides and 10 on top, with none at the bottom, so the message sits
        // close to the answer area that follows.
        parentalLockDialogTextView.setPadding(Utils.dpTOpx(context, 20),
                Utils.dpTOpx(context, 10),
                Utils.dpTOpx(context, 20),
                Utils.dpTOpx(context, 0));
        parentalLockDialogTextView.setTextColor(Color.WHITE);
        parentalLockDialogTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);

        // Layout Params
        LinearLayout.LayoutParams parentalLockDialogTextViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parentalLockDialogViewVerticalLinearLayout.addView(parentalLockDialogTextView, parentalLockDialogTextViewLayoutParams);

        // endregion

        // region inner view container
        RelativeLayout innerViewContainer = new RelativeLayout(context);
        INNER_VIEW_CONTAINER_ID = Utils.generateViewId();
        innerViewContainer.setId(INNER_VIEW_CONTAINER_ID);

        // layout params
        LinearLayout.LayoutParams innerViewContainerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        innerViewContainerLayoutParams.setMargins(Utils.dpTOpx(context, 15),
                0,
                Utils.dpTOpx(context, 15),
                Utils.dpTOpx(context, 15));

        parentalLockDialogViewVerticalLinearLayout.addView(innerViewContainer, innerViewContainerLayoutParams);

        // endregion


        // region equation view container
        LinearLayout equationContainer = new LinearLayout(context);
        equationContainer.setOrientation(LinearLayout.VERTICAL);
        equationContainer.setId(EQUATION_VIEW_CONTAINER_ID);

        // Equation row
        LinearLayout equationBox = new LinearLayout(context);
        equationBox.setGravity(Gravity.CENTER);
        equationBox.setOrientation(LinearLayout.HORIZONTAL);

        // answers row
        LinearLayout verticalAnswerBox = new LinearLayout(context);
        verticalAnswerBox.setOrientation(LinearLayout.HORIZONTAL);

        // The equation row and the answers row share the container height equally
        LinearLayout.LayoutParams equationBoxLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        equationBoxLayoutParams.weight = 1;

        equationContainer.addView(equationBox, equationBoxLayoutParams);

        LinearLayout.LayoutParams verticalAnswerBoxLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        verticalAnswerBoxLayoutParams.weight = 1;
        // The side margins of 20 narrow only the answer row, not the equation row above it.
        verticalAnswerBoxLayoutParams.setMargins(Utils.dpTOpx(context, 20),
                0,
                Utils.dpTOpx(context, 20),
                0);
        equationContainer.addView(verticalAnswerBox, verticalAnswerBoxLayoutParams);

        RelativeLayout.LayoutParams verticalAnswerContainerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The equation container fills the inner container. The feedback panel is added to the
        // same parent later with the same full-size params, so the two occupy the same area.
        innerViewContainer.addView(equationContainer, verticalAnswerContainerLayoutParams);

        // answer containers

        LinearLayout answer1Container = new LinearLayout(context);
        answer1Container.setGravity(Gravity.CENTER);

        LinearLayout answer2Container = new LinearLayout(context);
        answer2Container.setGravity(Gravity.CENTER);

        LinearLayout answer3Container = new LinearLayout(context);
        answer3Container.setGravity(Gravity.CENTER);

        LinearLayout answer4Container = new LinearLayout(context);
        answer4Container.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams answerContainerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // With weight 1 each, the four answer columns split the row width into equal quarters. One
        // params object is passed to all four addView calls.
        answerContainerLayoutParams.weight = 1;

        if (answer1Container != null) {
            verticalAnswerBox.addView(answer1Container, answerContainerLayoutParams);
        }

        if (answer2Container != null) {
            verticalAnswerBox.addView(answer2Container, answerContainerLayoutParams);
        }

        if (answer3Container != null) {
            verticalAnswerBox.addView(answer3Container, answerContainerLayoutParams);
        }

        if (answer4Container != null) {
            verticalAnswerBox.addView(answer4Container, answerContainerLayoutParams);
        }

        // Equation Text View

        TextView equationTextView = new TextView(context);
        EQUATION_TEXT_VIEW_ID = Utils.generateViewId();
        equationTextView.setId(EQUATION_TEXT_VIEW_ID);
        equationTextView.setGravity(Gravity.CENTER);
        // Single-line mode keeps a long equation from wrapping, so the equation row keeps its
        // height.
        equationTextView.setSingleLine(true);
        equationTextView.setTextColor(Color.WHITE);
        // Text sizes in SP scale with the user's font size setting, unlike the pixel sizes derived
        // from width.
        equationTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 44);

        if (equationTextView != null) {
            equationBox.addView(equationTextView);
        }

        // Set up answer background
        ShapeDrawable s = new ShapeDrawable();
        s.setShape(new OvalShape());
        Paint p = s.getPaint();
        p.setColor(Color.WHITE);

        // Setup answer layout params;
        LinearLayout.LayoutParams answerTextViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        int answerPadding = Utils.dpTOpx(context, 10);
        answerTextViewLayoutParams.setMargins(answerPadding,
                answerPadding,
                answerPadding,
                answerPadding);

        answerTextViewLayoutParams.gravity = Gravity.CENTER;
        // The answer view becomes a fixed square of width / 5 pixels per side, replacing the
        // WRAP_CONTENT and MATCH_PARENT given at construction. For example, width 1080 gives a 216
        // by 216 circle with 10 margin on every side.
        int maxPaddingWidth = width / 5;
        answerTextViewLayoutParams.height = maxPaddingWidth;
        answerTextViewLayoutParams.width = maxPaddingWidth;

        TextView answer1TextView = new TextView(context);
        ANSWER_1_TEXT_VIEW_ID = Utils.generateViewId();
        answer1TextView.setId(ANSWER_1_TEXT_VIEW_ID);
        answer1TextView.setSingleLine(true);
        answer1TextView.setTextColor(Color.BLACK);
        answer1TextView.setGravity(Gravity.CENTER);
        // Black text on the white circle; single-line mode and centered gravity keep an answer
        // inside its round background.
        answer1TextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);

        // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
        // deprecated setBackgroundDrawable. Both branches add the view to its container.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            answer1TextView.setBackground(s);
            answer1Container.addView(answer1TextView, answerTextViewLayoutParams);
        } else {
            answer1TextView.setBackgroundDrawable(s);
            if (answer1TextView != null) {
                answer1Container.addView(answer1TextView, answerTextViewLayoutParams);
            }
        }

        // The second to fourth answers repeat the first answer's setup, differing only in the
        // static field that receives the ID and the container they go into.
        TextView answer2TextView = new TextView(context);
        ANSWER_2_TEXT_VIEW_ID = Utils.generateViewId();
        answer2TextView.setId(ANSWER_2_TEXT_VIEW_ID);
        answer2TextView.setSingleLine(true);
        answer2TextView.setGravity(Gravity.CENTER);
        answer2TextView.setTextColor(Color.BLACK);
        answer2TextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            answer2TextView.setBackground(s);
            answer2Container.addView(answer2TextView, answerTextViewLayoutParams);
        } else {
            answer2TextView.setBackgroundDrawable(s);
            if (answer2TextView != null) {
                answer2Container.addView(answer2TextView, answerTextViewLayoutParams);
            }
        }

        // Third answer, stored under ANSWER_3_TEXT_VIEW_ID and placed in the third column.
        TextView answer3TextView = new TextView(context);
        ANSWER_3_TEXT_VIEW_ID = Utils.generateViewId();
        answer3TextView.setId(ANSWER_3_TEXT_VIEW_ID);
        answer3TextView.setGravity(Gravity.CENTER);
        answer3TextView.setSingleLine(true);
        answer3TextView.setTextColor(Color.BLACK);
        answer3TextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            answer3TextView.setBackground(s);
            answer3Container.addView(answer3TextView, answerTextViewLayoutParams);
        } else {
            answer3TextView.setBackgroundDrawable(s);
            if (answer3TextView != null) {
                answer3Container.addView(answer3TextView, answerTextViewLayoutParams);
            }
        }

        // Fourth answer, stored under ANSWER_4_TEXT_VIEW_ID and placed in the rightmost column.
        TextView answer4TextView = new TextView(context);
        ANSWER_4_TEXT_VIEW_ID = Utils.generateViewId();
        answer4TextView.setId(ANSWER_4_TEXT_VIEW_ID);
        answer4TextView.setGravity(Gravity.CENTER);
        answer4TextView.setSingleLine(true);
        answer4TextView.setTextColor(Color.BLACK);
        answer4TextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            answer4TextView.setBackground(s);
            answer4Container.addView(answer4TextView, answerTextViewLayoutParams);
        } else {
            answer4TextView.setBackgroundDrawable(s);
            if (answer4TextView != null) {
                answer4Container.addView(answer4TextView, answerTextViewLayoutParams);
            }
        }

        // End equation View Container
        // endregion

        // region feedback container
        RelativeLayout feedbackContainer = new RelativeLayout(context);
        FEEDBACK_MESSAGE_CONTAINER_ID = Utils.generateViewId();
        feedbackContainer.setId(FEEDBACK_MESSAGE_CONTAINER_ID);
        // A top padding of 20 pushes the message down from the top of the shared area; the smaller
        // bottom padding of 5 keeps the action text near the lower edge.
        feedbackContainer.setPadding(Utils.dpTOpx(context, 10), Utils.dpTOpx(context, 20), Utils.dpTOpx(context, 10), Utils.dpTOpx(context, 5));

        // feedback message
        TextView feedbackMessageTextView = new TextView(context);
        FEEDBACK_MESSAGE_TEXT_VIEW_ID = Utils.generateViewId();
        feedbackMessageTextView.setId(FEEDBACK_MESSAGE_TEXT_VIEW_ID);
        feedbackMessageTextView.setGravity(Gravity.CENTER);
        // The feedback message is single-line and centered; the action text below has no
        // single-line setting, so it may wrap.
        feedbackMessageTextView.setSingleLine(true);
        feedbackMessageTextView.setTextColor(Color.WHITE);
        feedbackMessageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);

        // Layout Params
        RelativeLayout.LayoutParams feedbackMessageTextViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only a horizontal rule is given, so the message sits at the top of the panel, inside the
        // padding.
        feedbackMessageTextViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        feedbackMessageTextViewLayoutParams.setMargins(Utils.dpTOpx(context, 10), 0, Utils.dpTOpx(context, 10), 0);
        feedbackContainer.addView(feedbackMessageTextView, feedbackMessageTextViewLayoutParams);

        // feedback action
        TextView feedbackActionTextView = new TextView(context);
        FEEDBACK_ACTION_TEXT_VIEW_ID = Utils.generateViewId();
        feedbackActionTextView.setId(FEEDBACK_ACTION_TEXT_VIEW_ID);
        feedbackActionTextView.setGravity(Gravity.CENTER);
        feedbackActionTextView.setTextColor(Color.WHITE);
        feedbackActionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);

        // Layout Params
        RelativeLayout.LayoutParams messageFeedbackTextViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Bottom and right rules pin the action text to the lower-right corner, 10 in from the
        // right edge.
        messageFeedbackTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        messageFeedbackTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        messageFeedbackTextViewLayoutParams.setMargins(0, 0, Utils.dpTOpx(context, 10), 0);
        feedbackContainer.addView(feedbackActionTextView, messageFeedbackTextViewLayoutParams);

        RelativeLayout.LayoutParams feedbackContainerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added last to the inner container, so when shown it draws on top of the equation and
        // answers that share the same area.
        innerViewContainer.addView(feedbackContainer, feedbackContainerLayoutParams);
        // INVISIBLE rather than GONE keeps the panel measured, so the inner container keeps the
        // same size when the panel is later shown through FEEDBACK_MESSAGE_CONTAINER_ID.
        feedbackContainer.setVisibility(View.INVISIBLE);

        // endregion

        return mainRelativeLayout;
    }
}
