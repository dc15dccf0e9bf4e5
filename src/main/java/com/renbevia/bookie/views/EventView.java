/*
 * Renders one selectable betting outcome row with a title, a formatted odd and an optional
 * win/lose icon. Its behaviour depends on a static mode that every instance shares, so setMode
 * must be called before setOnEventClickListener, which wires the row click only in BET_MODE or
 * RESULT_MODE. A click toggles the highlighted look and reports the new state, the event and its
 * lobby position to the listener. In BET_MODE the highlight then reverts half a second later.
 */
package com.renbevia.bookie.views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.bookie.R;
import com.renbevia.bookie.controllers.BetSlipController;
import com.renbevia.bookie.models.Event;

public class EventView extends RelativeLayout {

    public static final int BET_MODE = 1;
    public static final int VIEW_MODE = 2;
    public static final int RESULT_MODE = 3;
    public static final int VIEW_RESULT_MODE = 4;

    /**
     * Static, so one setMode call changes every EventView, including rows already on screen; it is
     * read on each click and when the listener is attached.
     */
    private static int mode;
    private onEventClickListener onEventClickListener;
    private Context context;
    private RelativeLayout rvRow;
    private Event event;
    private TextView tvEventTitle;
    private ImageView ivWinOrLose;
    private TextView tvOdd;
    private int lobbyGameItemPosition;

    /**
     * Toggled by onRowClick; in BET_MODE the delayed reset in unCheck returns it to false.
     */
    private boolean isClicked = false;

    private View.OnClickListener onRowClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isClicked) {
                onUnchecked();
                isClicked = false;
            } else {
                onChecked();
                isClicked = true;
            }
            // Called after the flag flips, so the first click reports isChecked as true; this
            // handler is attached only by setOnEventClickListener, so the listener is the one
            // passed there.
            onEventClickListener.onEventClick(v, event, lobbyGameItemPosition, isClicked);
            // Runs last so the listener sees the checked state before any reset is scheduled.
            unCheck();
        }
    };

    public EventView(Context context) {
        super(context);
        init(context);
    }

    public EventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(getContext(), R.layout.layout_row_view, this);
        rvRow = findViewById(R.id.rl_row_view);
        tvEventTitle = findViewById(R.id.tv_event_title);
        tvOdd = findViewById(R.id.tv_odd);
        ivWinOrLose = findViewById(R.id.iv_win_or_lose);
    }

    private void onChecked() {

        int colorResId;
        // RESULT_MODE highlights in orange; every other mode uses the bet slip green.
        if (mode == RESULT_MODE) {
            colorResId = context.getResources().getColor(R.color.orange);
        } else {
            colorResId = context.getResources().getColor(R.color.bet_slip_green);
        }

        rvRow.setBackgroundColor(colorResId);

        tvEventTitle.setTextColor(context.getResources().getColor(R.color.white));
        tvOdd.setTextColor(context.getResources().getColor(R.color.white));
        tvEventTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvOdd.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

    }

    private void onUnchecked() {

        rvRow.setBackgroundColor(context.getResources().getColor(R.color.white));
        tvEventTitle.setTextColor(context.getResources().getColor(R.color.tab_disable_text_color));
        tvOdd.setTextColor(context.getResources().getColor(R.color.bet_slip_green));
        tvEventTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvOdd.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Shows the icon and recolours both texts; nothing in this class hides the icon again.
     */
    public void setWinOrLose(boolean isWin) {

        ivWinOrLose.setVisibility(VISIBLE);

        if (isWin) {
            ivWinOrLose.setImageResource(R.drawable.ic_won);
            tvEventTitle.setTextColor(context.getResources().getColor(R.color.default_text_color));
            tvOdd.setTextColor(context.getResources().getColor(R.color.default_text_color));

        } else {
            ivWinOrLose.setImageResource(R.drawable.ic_lose);
            tvEventTitle.setTextColor(context.getResources().getColor(R.color.lose_text_color));
            tvOdd.setTextColor(context.getResources().getColor(R.color.lose_text_color));
        }

    }

    /**
     * The row click is attached only in the two interactive modes, so rows in VIEW_MODE and
     * VIEW_RESULT_MODE ignore taps. Because mode is read here, a later setMode call doesn't add or
     * remove the handler on this row.
     */
    public void setOnEventClickListener(onEventClickListener onEventClickListener) {
        this.onEventClickListener = onEventClickListener;
        if (mode == BET_MODE || mode == RESULT_MODE)
            rvRow.setOnClickListener(onRowClick);
    }

    public static void setMode(int mMode) {
        EventView.mode = mMode;
    }

    private void unCheck() {
        if (mode == BET_MODE) {
            // In BET_MODE the highlight is only a flash: after 500 ms the row gets its unchecked
            // look back and isClicked is cleared, so the next tap checks it again. The Handler
            // binds to the calling thread's looper, which for a click is the UI thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onUnchecked();
                    isClicked = false;
                }
            }, 500);
        }
    }

    public void setEvent(Event event) {
        this.event = event;

        String eventName = event.getTitle();
        // A non-zero value is appended in parentheses, e.g. title Over with value 2.5 becomes Over
        // (2.5); a value of exactly zero leaves the title bare.
        if (event.getValue() != 0.0) {
            eventName += " (" + String.valueOf(event.getValue()) + ")";
        }
        setEventTitle(eventName);
        // Which overload runs depends on the type getOdd returns; the float overload formats
        // through the bet slip's coefficient formatter.
        setOdd(event.getOdd());
    }

    public void setLobbyGameItemPosition(int lobbyGameItemPosition) {
        this.lobbyGameItemPosition = lobbyGameItemPosition;
    }

    private void setEventTitle(String eventTitle) {
        tvEventTitle.setText(eventTitle);
    }

    private void setOdd(String odd) {
        tvOdd.setText(odd);
    }

    private void setOdd(float odd) {
        tvOdd.setText(BetSlipController.getBetSlip().getFormattedCoefficient(odd));
    }

    public interface onEventClickListener {
        void onEventClick(View v, Event event, int lobbyGameItemPosition, boolean isChecked);
    }
}
