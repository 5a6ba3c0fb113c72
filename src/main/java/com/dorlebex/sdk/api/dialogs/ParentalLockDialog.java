/*
 * Builds a full-screen dialog from ParentalLockLayoutGenerator that asks a random multiplication
 * with four answer buttons and pops in from a screen point. Each tap goes through onAnswer, which
 * dismisses, flips the lock value kept in shared preferences, or swaps the equation for a
 * wrong-answer message whose action text asks for a fresh equation. The listener hears every
 * answer through onInputPass and every close through onCloseDialog, which the dismiss listener
 * sends whether the dialog closed by the exit button, a back press or a timed close.
 */
package com.dorlebex.sdk.api.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.sdk.api.general.BaseDialog;
import com.dorlebex.sdk.api.general.animations.GenAnimator;
import com.dorlebex.sdk.api.general.assets_handling.StringAssetsUtils;
import com.dorlebex.sdk.api.general.custom_views.CustomCardView.DorlebexCardView;
import com.dorlebex.sdk.api.general.utils.SharedPreferencesUtils;
import com.dorlebex.sdk.api.general.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * The parental gate: a multiplication with four answers. In gate mode it only reports whether the
 * answer was right; otherwise a right answer turns the stored parental lock on or off. The lock is
 * on until a parent turns it off.
 */
public class ParentalLockDialog extends BaseDialog {

    /**
     * Stored as the text of a boolean, "true" or "false".
     */
    private static final String PARENTAL_LOCK_ACTIVE_KEY = "PARENTAL_LOCK_ACTIVE_KEY";
    /**
     * Milliseconds the "lock activated / deactivated" message stays before the dialog closes.
     */
    private static final int CLOSE_AFTER_TOGGLE_DELAY = 1000;

    private final boolean mIsGateMode;
    private final int[] mPopLocation;
    private final IOnParentalDialogListener mListener;
    private final Random mRandom = new Random();
    private View mRootView;
    /**
     * Product of the equation on screen; each showEquation replaces it, and the answer listener
     * compares the tapped text with it.
     */
    private int mCorrectAnswer;

    public interface IOnParentalDialogListener {
        void onCloseDialog();

        void onInputPass(boolean isPasswordCorrect);
    }

    public static boolean isParentalLockActive(Context context) {
        // Only the exact string "false" reads as off; any other value, including a null result for
        // a key never saved, reads as on.
        return !"false".equals(SharedPreferencesUtils.loadSharedPreferencesData(context, PARENTAL_LOCK_ACTIVE_KEY));
    }

    /**
     * @param isGateMode true to only check the answer, false to toggle the lock
     * @param popX       where the dialog pops from, as a fraction of the screen width
     * @param popY       where the dialog pops from, as a fraction of the screen height
     */
    public static void startParentalDialog(Context context, boolean isGateMode, float popX, float popY,
                                           IOnParentalDialogListener listener) {
        new ParentalLockDialog(context, isGateMode, popX, popY, listener).openDialog();
    }

    private ParentalLockDialog(Context context, boolean isGateMode, float popX, float popY,
                               IOnParentalDialogListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mIsGateMode = isGateMode;
        mListener = listener;
        Point screenSize = Utils.getScreenSize(context);
        // Fractions become pixels by truncation, e.g. popX 0.9 on a 1080 px wide screen gives x
        // 972.
        mPopLocation = new int[]{(int) (screenSize.x * popX), (int) (screenSize.y * popY)};
        setCancelable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onCloseDialog();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Point screenSize = Utils.getScreenSize(getContext());
        // Sized from the shorter screen side, so the card keeps one size in portrait and
        // landscape.
        mRootView = ParentalLockLayoutGenerator.generateParentalLockView(getContext(),
                Math.min(screenSize.x, screenSize.y));
        ((DorlebexCardView) mRootView.findViewById(ParentalLockLayoutGenerator.PARENTAL_CARDVIEW_ID))
                .setCardBackgroundColor(Color.parseColor("#04a0e1"));

        String title;
        String message;
        // Outside gate mode the text offers the opposite of the current state: deactivation while
        // the lock is on, activation while it is off.
        if (mIsGateMode) {
            title = StringAssetsUtils.PLD_TITLE_FOR_GOOGLE_PLAY;
            message = StringAssetsUtils.PLD_TITLE_GOOGLE_PLAY_GATE_NEW;
        } else if (isParentalLockActive(getContext())) {
            title = StringAssetsUtils.PLD_TITLE_DEACTIVATE;
            message = StringAssetsUtils.PLD_TITLE_LOCK_DEACTIVATION_NEW;
        } else {
            title = StringAssetsUtils.PLD_TITLE_ACTIVATE;
            message = StringAssetsUtils.PLD_TITLE_LOCK_ACTIVATION_NEW;
        }
        setText(ParentalLockLayoutGenerator.PARENTAL_DIALOG_TITLE_ID, StringAssetsUtils.getLangString(getContext(), title));
        setText(ParentalLockLayoutGenerator.PARENTAL_LOCK_DIALOG_MESSAGE_TEXTVIEW_ID,
                StringAssetsUtils.getLangString(getContext(), message));

        mRootView.findViewById(ParentalLockLayoutGenerator.EXIT_BUTTON_ID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The feedback action text doubles as the retry button: a tap draws a new equation and
        // hides the feedback.
        mRootView.findViewById(ParentalLockLayoutGenerator.FEEDBACK_ACTION_TEXT_VIEW_ID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEquation();
            }
        });
        View.OnClickListener answerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares strings, e.g. an mCorrectAnswer of 42 matches a button showing "42".
                onAnswer(String.valueOf(mCorrectAnswer).equals(((TextView) v).getText().toString()));
            }
        };
        for (int id : getAnswerIds()) {
            mRootView.findViewById(id).setOnClickListener(answerClickListener);
        }
        // The first equation is written before setContentView, so the dialog never shows empty
        // answer buttons.
        showEquation();
        setContentView(mRootView);
    }

    @Override
    public void show() {
        super.show();
        final View animatableView = mRootView.findViewById(ParentalLockLayoutGenerator.ANIMATABLE_VIEW);
        // Hidden until layout is done, because the pop animation computes its pivot from the
        // view's screen location, which needs a laid-out view.
        animatableView.setVisibility(View.INVISIBLE);
        Utils.setOnGlobalLayoutFinishListener(animatableView, new Utils.OnGlobalLayoutFinishedListener() {
            @Override
            public void onLayoutFinished() {
                animatableView.setVisibility(View.VISIBLE);
                GenAnimator.playPopInFromRightTop(animatableView, mPopLocation, null);
            }
        });
    }

    /**
     * A new multiplication of two numbers from 2 to 9, its product among three other products.
     */
    private void showEquation() {
        // nextInt(8) returns 0 to 7, so each factor is 2 to 9 and the product is 4 to 81.
        int first = 2 + mRandom.nextInt(8);
        int second = 2 + mRandom.nextInt(8);
        mCorrectAnswer = first * second;
        ArrayList<Integer> answers = new ArrayList<>();
        answers.add(mCorrectAnswer);
        // The loop ends because far more than four distinct products exist, and it leaves exactly
        // four unique values, one per answer button.
        while (answers.size() < 4) {
            // Distractors are products too, so they look plausible; one that equals the answer
            // through another pair, such as 2 x 6 for 3 x 4, is caught by contains.
            int wrongAnswer = (2 + mRandom.nextInt(8)) * (2 + mRandom.nextInt(8));
            if (!answers.contains(wrongAnswer)) {
                answers.add(wrongAnswer);
            }
        }
        // Shuffling moves the correct answer away from the first button.
        Collections.shuffle(answers, mRandom);

        setText(ParentalLockLayoutGenerator.EQUATION_TEXT_VIEW_ID, first + " x " + second + " = ?");
        int[] answerIds = getAnswerIds();
        for (int i = 0; i < answerIds.length; i++) {
            setText(answerIds[i], String.valueOf(answers.get(i)));
        }
        // The reverse of the wrong-answer view that onAnswer sets.
        mRootView.findViewById(ParentalLockLayoutGenerator.EQUATION_VIEW_CONTAINER_ID).setVisibility(View.VISIBLE);
        mRootView.findViewById(ParentalLockLayoutGenerator.FEEDBACK_MESSAGE_CONTAINER_ID).setVisibility(View.INVISIBLE);
    }

    private void onAnswer(boolean isCorrect) {
        // A right answer in gate mode closes at once; the listener still gets onInputPass(true)
        // below.
        if (isCorrect && mIsGateMode) {
            dismiss();
        } else {
            // These defaults stand for a wrong answer, in either mode.
            String feedbackMessage = StringAssetsUtils.PLD_TITLE_WRONG_SELECTION;
            String feedbackAction = StringAssetsUtils.getLangString(getContext(), StringAssetsUtils.PLD_TITLE_WRONG_SELECTION_TRY_AGAIN);
            if (isCorrect) {
                // Despite its name, isLockActive is the new state, the inverse of the stored one:
                // stored "false" gives true, saved as "true", with the activated message.
                boolean isLockActive = !isParentalLockActive(getContext());
                SharedPreferencesUtils.saveSharedPreferencesData(getContext(), PARENTAL_LOCK_ACTIVE_KEY, String.valueOf(isLockActive));
                feedbackMessage = isLockActive ? StringAssetsUtils.PLD_TITLE_LOCK_ACTIVATED : StringAssetsUtils.PLD_TITLE_LOCK_DEACTIVATED;
                // No retry text in the toggle case, since the dialog closes by itself after
                // CLOSE_AFTER_TOGGLE_DELAY.
                feedbackAction = "";
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, CLOSE_AFTER_TOGGLE_DELAY);
            }
            // feedbackMessage is still a key and is translated here; feedbackAction is already
            // translated text or empty.
            setText(ParentalLockLayoutGenerator.FEEDBACK_MESSAGE_TEXT_VIEW_ID, StringAssetsUtils.getLangString(getContext(), feedbackMessage));
            setText(ParentalLockLayoutGenerator.FEEDBACK_ACTION_TEXT_VIEW_ID, feedbackAction);
            mRootView.findViewById(ParentalLockLayoutGenerator.EQUATION_VIEW_CONTAINER_ID).setVisibility(View.INVISIBLE);
            mRootView.findViewById(ParentalLockLayoutGenerator.FEEDBACK_MESSAGE_CONTAINER_ID).setVisibility(View.VISIBLE);
        }

        // Reported for every answer, right or wrong, in both modes.
        if (mListener != null) {
            mListener.onInputPass(isCorrect);
        }
    }

    /**
     * Order matters: showEquation puts answers.get(i) in the i-th id, and a fresh array is built
     * on each call.
     */
    private static int[] getAnswerIds() {
        return new int[]{ParentalLockLayoutGenerator.ANSWER_1_TEXT_VIEW_ID, ParentalLockLayoutGenerator.ANSWER_2_TEXT_VIEW_ID,
                ParentalLockLayoutGenerator.ANSWER_3_TEXT_VIEW_ID, ParentalLockLayoutGenerator.ANSWER_4_TEXT_VIEW_ID};
    }

    /**
     * Needs mRootView, so it works only after onCreate has built the layout, and each id must name
     * a TextView.
     */
    private void setText(int viewId, String text) {
        ((TextView) mRootView.findViewById(viewId)).setText(text);
    }
}
