/*
 * Shows a bet slip for one event of a lobby game and places a bet on it. The stake is typed in or
 * picked from four preset amounts, and the possible return is shown as the stake times the event's
 * odd. onCreateView reads the event and item from the arguments, finds the views, wires the clicks
 * and the text watcher, hides the host's bottom bar and fab, and then fills in the values. The odd
 * and the number format set in initValues are used by every return calculation. Placing a bet
 * checks the stake, shows the activity's loader, and sends the request. Its handler ends the
 * loader, then opens a success dialog on an OK code or an error dialog on the DEFAULT code.
 */
package com.renbevia.bookie.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.bookie.Interfaces.OnPositiveButtonClick;
import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.LobbyActivity;
import com.renbevia.bookie.controllers.BetSlipController;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.models.Event;
import com.renbevia.bookie.models.LobbyGameItem;
import com.renbevia.bookie.network.BookieResponseHandler;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.network.validators.ResponseCodeValidator;
import com.renbevia.bookie.utils.DateUtils;
import com.renbevia.bookie.utils.DialogUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import org.json.JSONObject;

public class BetSlipFragment_ extends Fragment implements View.OnClickListener, TextWatcher {

    /**
     * The event's odd, copied in initValues. Every possible return is this value times the stake.
     */
    private float coefficient;
    private ImageView ivClose;
    private TextView tvDef10;
    private TextView tvDef20;
    private TextView tvDef50;
    private TextView tvDef100;
    private TextView tvPossibleReturn;
    private EditText etValue;
    private LobbyGameItem lobbyGameItem;
    private DecimalFormat decimalFormat;
    private TextView tvPlaceBet;
    private TextView tvTeamNames;
    private TextView tvEventOdd;
    private TextView tvDate;
    private TextView tvEventName;
    private TextView tvGameName;
    private Event event;

    /**
     * The event and item travel in the arguments, so a fragment that the system builds again has
     * them too.
     */
    public static BetSlipFragment_ newInstance(LobbyGameItem item, Event event) {
        Bundle args = new Bundle();
        args.putSerializable("event", event);
        args.putSerializable("item", item);
        // The key is transient, so it travels on its own.
        args.putString("secretKey", item.getSecretKey());
        BetSlipFragment_ fragment = new BetSlipFragment_();
        // The fields are also set here, but onCreateView replaces both with the copies from the
        // arguments.
        fragment.event = event;
        fragment.lobbyGameItem = item;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_betslip, container, false);
        // Reads both objects back from the arguments that newInstance stored, so the fields match
        // whatever the bundle holds.
        event = (Event) getArguments().getSerializable("event");
        lobbyGameItem = (LobbyGameItem) getArguments().getSerializable("item");
        // Puts back the key that newInstance stored under "secretKey", so the item restored from
        // the bundle has it again.
        lobbyGameItem.setSecretKey(getArguments().getString("secretKey"));
        initView(view);
        initListeners();
        // Hides the activity's bottom bar and fab. They are shown again when the slip closes.
        hideViews();
        initValues();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        showViews();
    }

    private void initView(View view) {
        tvDef10 = view.findViewById(R.id.tv_def_10);
        tvDef20 = view.findViewById(R.id.tv_def_20);
        tvDef50 = view.findViewById(R.id.tv_def_50);
        tvDef100 = view.findViewById(R.id.tv_def_100);
        tvPossibleReturn = view.findViewById(R.id.tv_possible_return);
        etValue = view.findViewById(R.id.et_value);
        ivClose = view.findViewById(R.id.iv_close);
        tvPlaceBet = view.findViewById(R.id.tv_place_bet);
        tvTeamNames = view.findViewById(R.id.tv_team_names);
        tvEventOdd = view.findViewById(R.id.tv_event_od);
        tvDate = view.findViewById(R.id.tv_date);
        tvEventName = view.findViewById(R.id.tv_event_name);
        tvGameName = view.findViewById(R.id.tv_game_name);
    }

    /**
     * One click handler serves all six views. The watcher recalculates the return on each edit of
     * the stake field.
     */
    private void initListeners() {
        tvDef10.setOnClickListener(this);
        tvDef20.setOnClickListener(this);
        tvDef50.setOnClickListener(this);
        tvDef100.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvPlaceBet.setOnClickListener(this);
        etValue.addTextChangedListener(this);
    }

    private void initValues() {
        if (lobbyGameItem.getParticipants() != null) {
            // If the participants print as "[A, B]", removing the brackets and turning each comma
            // into " -" gives "A - B".
            String teamNames = lobbyGameItem.getParticipants().toString().replace("[", "").replace("]", "").replace(",", " -");
            tvTeamNames.setText(teamNames);
        }
        // Keeps at most two fraction digits and drops trailing zeros, so a coefficient of 1.85
        // with a stake of 10 shows "18.5".
        decimalFormat = new DecimalFormat("##.##");
        // The label uses BetSlipController's formatted odd, while the raw odd is kept in
        // coefficient for the arithmetic.
        tvEventOdd.setText(BetSlipController.getBetSlip().getFormattedCoefficient(event.getOdd()));
        coefficient = event.getOdd();
        tvDate.setText(DateUtils.getDateFromMilliseconds(lobbyGameItem.getWhen()));
        tvEventName.setText(event.getTitle());
        tvGameName.setText(lobbyGameItem.getGameName());
    }

    @Override
    public void onClick(View view) {
        // For a preset, setText on the stake field first triggers onTextChanged, which computes a
        // return from the field's text. The explicit call after it then sets the shown value from
        // the integer.
        switch (view.getId()) {

            case R.id.tv_def_10:
                etValue.setText(R.string.num_ten);
                tvPossibleReturn.setText(calculatePossibleReturn(10));
                break;

            case R.id.tv_def_20:
                etValue.setText(R.string.num_twenty);
                tvPossibleReturn.setText(calculatePossibleReturn(20));
                break;

            case R.id.tv_def_50:
                etValue.setText(R.string.num_fifty);
                tvPossibleReturn.setText(calculatePossibleReturn(50));
                break;

            case R.id.tv_def_100:
                etValue.setText(R.string.num_hundred);
                tvPossibleReturn.setText(calculatePossibleReturn(100));
                break;

            case R.id.iv_close:
                goBack();
                break;
            case R.id.tv_place_bet:
                sendDoBetRequest();
                break;
            default:
                break;
        }
    }

    private void sendDoBetRequest() {
        // With an event id of 0 or empty input, nothing is sent and no message is shown.
        if (event.getEventId() == 0 || etValue.getText().toString().isEmpty()) {
            return;
        }
        long stake;
        // Text such as "12.5" makes parseLong throw, so the stake becomes 0 and the low-amount
        // dialog follows.
        try {
            stake = Long.parseLong(etValue.getText().toString());
        } catch (NumberFormatException e) {
            stake = 0;
        }
        // The accepted stake is 1 to 100,000,000 inclusive. Outside that range, or past a long,
        // the low-amount dialog appears.
        if (stake < 1 || stake > 100000000) {
            DialogUtils.showErrorDialog(getActivity(), getResources().getString(R.string.low_amount_text), "");
            return;
        }
        // The keyboard is hidden and the loader stays up until onSuccess calls endLoader, which it
        // does for every response code.
        UIUtil.hideKeyboard(getActivity());
        showLoader();
        JsonHttpResponseHandler asyncHttpResponse = new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("sendDoBetRequest " + response);
                int code = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                endLoader();
                // Codes other than OK and DEFAULT end the loader and show nothing from this
                // handler.
                if (code == StatusCodeType.OK.getStatusCode()) {
                    showSuccessDialog();
                } else if (code == StatusCodeType.DEFAULT.getStatusCode()) {
                    DialogUtils.showErrorDialog(getActivity(), ResponseCodeValidator.getStatusMessage(),
                            ResponseCodeValidator.getTitleMessage());
                }
            }
        };
        // The request carries the event id, the parsed stake and the item's getSecretKey value.
        WebServiceManager.placeBet(getActivity(), CallModels.doBet(event.getEventId(), stake, lobbyGameItem.getSecretKey()),
                asyncHttpResponse);
    }

    /**
     * Formats coefficient times value with the two-decimal pattern. With a coefficient of 2.5, a
     * value of 20 gives "50".
     */
    private String calculatePossibleReturn(int value) {
        return String.valueOf(decimalFormat.format(coefficient * value));
    }

    /**
     * Hides the keyboard first, then closes the slip through the activity's back handling.
     */
    private void goBack() {
        UIUtil.hideKeyboard(getActivity());
        getActivity().onBackPressed();
    }

    /**
     * These helpers cast the host to LobbyActivity, so any other host activity throws
     * ClassCastException here.
     */
    private void hideViews() {
        ((LobbyActivity) getActivity()).hideBnv();
        ((LobbyActivity) getActivity()).hideFab();
    }

    private void showViews() {
        ((LobbyActivity) getActivity()).showBnv();
        ((LobbyActivity) getActivity()).showFab();
    }

    private void showSuccessDialog() {
        String text = getActivity().getString(R.string.betslip_dialog_text);
        String title = getActivity().getString(R.string.betslip_dialog_success);
        // The positive button dismisses the dialog, sends the activity back to its home screen,
        // and shows the bar and fab at once, without waiting for onDestroyView.
        DialogUtils.showSuccessDialog(getActivity(), text, title, new OnPositiveButtonClick() {
            @Override
            public void onClick(Dialog alertDialog) {
                alertDialog.dismiss();
                ((LobbyActivity) getActivity()).backToHomeScreen();
                showViews();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence value, int i, int i1, int i2) {
        // Runs on every change, including the ones setText makes in onClick, and always uses the
        // field's full current text.
        calculateFromET(value.toString());
    }

    @Override
    public void afterTextChanged(Editable value) {

    }

    /**
     * Empty text shows the zero string. Other text is read as a float, so "12.5" shows a return
     * here even though sendDoBetRequest turns that input into a stake of 0.
     */
    private void calculateFromET(String value) {
        if (!value.isEmpty()) {
            float a = Float.valueOf(value);
            float result = coefficient * a;
            tvPossibleReturn.setText(String.valueOf(decimalFormat.format(result)));
        } else tvPossibleReturn.setText(R.string.num_zero);
    }

    /**
     * showLoader and endLoader rely on the same LobbyActivity cast as hideViews.
     */
    private void showLoader() {
        ((LobbyActivity) getActivity()).showLoader();
    }

    private void endLoader() {
        ((LobbyActivity) getActivity()).endLoader();
    }
}
