/*
 * Gathers profile details after sign-up (name, birth date, gender and country), sends them to the
 * registration endpoint and then signs the user in. onCreateView starts the country list request
 * before building the views, so countryList is filled only once that response arrives. The date,
 * gender and country fields open pickers whose callbacks store the date in seconds and the
 * selected list positions. confirmClick checks these and posts them; on success sendSignInData
 * logs in with credentials saved in preferences, then pushes the success screen. Skip goes to that
 * screen without sending anything.
 */
package com.renbevia.bookie.fragment.autotentication;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.renbevia.bookie.Interfaces.OnCountryItemClickListener;
import com.renbevia.bookie.Interfaces.OnGenderItemClickListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.MainActivity;
import com.renbevia.bookie.controllers.DataController;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.models.Country;
import com.renbevia.bookie.network.BookieResponseHandler;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.network.validators.ResponseCodeValidator;
import com.renbevia.bookie.utils.Constants;
import com.renbevia.bookie.utils.DialogUtils;
import com.renbevia.bookie.utils.ImageUtils;
import com.renbevia.bookie.utils.JsonParser;
import com.renbevia.bookie.utils.PreferencesUtils;
import com.renbevia.bookie.views.CountryDialog;
import com.renbevia.bookie.views.GenderDialog;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class CreateAccountDetailsFragment extends Fragment implements View.OnClickListener, OnGenderItemClickListener, OnCountryItemClickListener {

    private EditText dateEditText;
    private EditText countryEditText;
    private EditText genderEditText;
    private EditText nameEditText;
    private TextInputLayout dateInputLayout;
    private TextInputLayout nameInputLayout;

    /**
     * Labels from R.array.gender; a position in this array is both what the field shows and the
     * gender value sent to the server.
     */
    private String[] genderList;
    private List<Country> countryList;

    private Calendar calendar;

    private GenderDialog genderDialog;
    private CountryDialog countryDialog;

    /**
     * -1 means nothing picked yet; confirmClick treats -1 as a missing country, and the dialogs
     * receive it as the current selection.
     */
    private int selectedCountryPosition = -1;
    private int selectedGenderPosition = -1;
    /**
     * Birth date in seconds since the epoch; it stays 0 until a date is picked, which confirmClick
     * reads as missing.
     */
    private long dateInMillis;
    /**
     * Rebuilt by getCurrentDate each time the picker opens; it writes into calendar.
     */
    private DatePickerDialog.OnDateSetListener date;

    public CreateAccountDetailsFragment() {
    }

    public static CreateAccountDetailsFragment newInstance() {
        Bundle args = new Bundle();
        CreateAccountDetailsFragment fragment = new CreateAccountDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_account_details, container, false);
        // Fired before the views exist; the response arrives later, so countryList is null until
        // then.
        getCountries();
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        Button confirmButton = view.findViewById(R.id.confirm_button);
        dateEditText = view.findViewById(R.id.when_edit_text);
        genderEditText = view.findViewById(R.id.gender_edit_text);
        countryEditText = view.findViewById(R.id.country_edit_text);
        dateInputLayout = view.findViewById(R.id.when_input_layout);
        nameInputLayout = view.findViewById(R.id.username_input_layout);
        nameEditText = view.findViewById(R.id.username_edit_text);
        genderList = getActivity().getResources().getStringArray(R.array.gender);
        TextView skipButton = view.findViewById(R.id.skip);

        genderDialog = GenderDialog.newInstance();
        genderDialog.onGenderItemClickListener(this);

        countryDialog = CountryDialog.newInstance();
        countryDialog.onCountryItemClickListener(this);


        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (nameInputLayout.isErrorEnabled()) {
                    nameInputLayout.setError(null);
                }
            }
        });
        dateEditText.setOnClickListener(this);
        genderEditText.setOnClickListener(this);
        countryEditText.setOnClickListener(this);

        confirmButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.skip:
                ((MainActivity) getActivity()).pushFragment(CreateAccountSuccessFragment.newInstance(), false);
                break;
            case R.id.when_edit_text:
                createDatePicker();
                break;
            case R.id.gender_edit_text:
                genderDialog.setSelectedItemPosition(selectedGenderPosition);
                genderDialog.show(getFragmentManager(), "fm");
                break;
            case R.id.country_edit_text:
                countryDialog.setSelectedItemPositionAndList(countryList, selectedCountryPosition);
                countryDialog.show(getFragmentManager(), "fm");
                break;
            case R.id.confirm_button:
                confirmClick();
                break;
        }
    }

    private void createDatePicker() {
        // Must run first: it creates the calendar and the listener that the dialog constructor
        // below receives.
        getCurrentDate();
        Calendar c = Calendar.getInstance();
        // latest selectable birth date is 16 years ago
        c.set(Calendar.YEAR, c.get(Calendar.YEAR) - 16);
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), date, c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        // The initial selection and the maximum are the same instant, so the picker opens on its
        // latest allowed day and only earlier days can be chosen.
        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        dialog.show();
    }

    private void getCurrentDate() {
        calendar = Calendar.getInstance();
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Time of day is zeroed so the stored value is local midnight of the chosen day.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                updateLabel();
            }
        };
    }

    private void updateLabel() {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dateEditText.setText(sdf.format(calendar.getTime()));
        // Milliseconds divided by 1000 give seconds; for midnight on 1 January 2000 in UTC this is
        // 946684800, and the field shows 01/01/2000 through the dd/MM/yyyy pattern.
        dateInMillis = calendar.getTimeInMillis() / 1000;
        if (dateInputLayout.isErrorEnabled()) {
            dateInputLayout.setError(null);
        }
    }

    private void confirmClick() {
        String userName = nameEditText.getText().toString().trim();
        String gender = genderEditText.getText().toString().trim();
        String countryName = "";
        String countryId ="";
        // Country name and id are looked up only when a position was chosen; otherwise both stay
        // empty strings.
        if (selectedCountryPosition >= 0){
            countryName = countryList.get(selectedCountryPosition).getName();
            countryId = countryList.get(selectedCountryPosition).getId();
        }
        // All four fields must be set to send; otherwise the else-if chain reports only the first
        // missing one, in the order name, date, gender, country.
        if (dateInMillis > 0 && selectedCountryPosition != -1 && userName.trim().length() != 0
                && gender.trim().length() != 0) {
            showLoader();
            // Gender is sent as its position in genderList, and the same position picks a random
            // avatar name.
            StringEntity detailsObject = CallModels.getDetailsObject(userName, selectedGenderPosition,
                    dateInMillis, countryName, countryId,
                    ImageUtils.getRandomAvatarNameByGender(selectedGenderPosition));
            WebServiceManager.sendRegistrationData(getActivity(), detailsObject, new BookieResponseHandler(this) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    System.out.println("UpdateUserInfo response " + response);
                    endLoader();
                    int responseStatusCode = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                    // A successful registration doesn't log in by itself; sendSignInData follows
                    // with the stored credentials.
                    if (responseStatusCode == StatusCodeType.OK.getStatusCode()) {
                        sendSignInData();
                    } else if (responseStatusCode == StatusCodeType.DEFAULT.getStatusCode()) {
                        DialogUtils.showErrorDialog(getActivity(),
                                ResponseCodeValidator.getStatusMessage(),
                                ResponseCodeValidator.getTitleMessage());
                    }
                }
            });
        } else if (userName.length() == 0) {
            nameInputLayout.setError(getString(R.string.username_error));
        } else if (dateInMillis <= 0) {
            dateInputLayout.setError(getString(R.string.date_error));
        } else if (gender.length() == 0) {
            genderEditText.setError(getString(R.string.gender));
        } else {
            countryEditText.setError(getString(R.string.country));
        }
    }


    private void getCountries() {
        showLoader();
        WebServiceManager.getCountryList(getActivity(), CallModels.getCountryObject(), new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("getCountryListResponse  " + response);
                endLoader();
                int responseStatusCode = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                if (responseStatusCode == StatusCodeType.OK.getStatusCode()) {
                    countryList = JsonParser.parseCountryList(response);
                }
            }
        });
    }

    @Override
    public void onGenderClick(int position) {
        selectedGenderPosition = position;
        // position indexes genderList, so the dialog's rows must follow the order of
        // R.array.gender.
        genderEditText.setText(genderList[position]);
        genderEditText.setError(null);
        if (genderDialog != null) genderDialog.dismiss();
    }

    @Override
    public void onCountryClick(int position) {
        selectedCountryPosition = position;
        // position indexes countryList, the same list handed to the dialog in onClick.
        countryEditText.setText(countryList.get(position).getName());
        countryEditText.setError(null);
        if (countryDialog != null) countryDialog.dismiss();
    }


    private void sendSignInData() {
        showLoader();
        // Credentials come from preferences, not from this form; each is null when never stored.
        String userName = PreferencesUtils.getString(getActivity(), Constants.USERNAME_TAG, null);
        String password = PreferencesUtils.getString(getActivity(), Constants.PASSWORD_TAG, null);

        // Without both stored values no login is tried: the loader is ended and the host returns
        // to its home screen.
        if (userName == null || password == null) {
            endLoader();
            ((MainActivity) getActivity()).backToHomeScreen();
            return;
        }

        StringEntity logInObject = CallModels.getLogInObject(userName, password);
        WebServiceManager.sendSignInData(getActivity(), logInObject, new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("Sign In response " + response);
                endLoader();
                int responseStatusCode = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                if (responseStatusCode == StatusCodeType.OK.getStatusCode()) {
                    // On OK the parsed user becomes the session user and the success screen is
                    // pushed; a DEFAULT status shows the validator's message instead.
                    DataController.getInstance().setUser(JsonParser.parseUser(response));
                    ((MainActivity)getActivity()).pushFragment(CreateAccountSuccessFragment.newInstance(),false);
                } else if (responseStatusCode == StatusCodeType.DEFAULT.getStatusCode()) {
                    DialogUtils.showErrorDialog(getActivity(),
                            ResponseCodeValidator.getStatusMessage(),
                            ResponseCodeValidator.getTitleMessage());
                }
            }
        });
    }

    private void showLoader() {
        ((MainActivity) getActivity()).showLoader();
    }

    private void endLoader() {
        ((MainActivity) getActivity()).endLoader();
    }
}
