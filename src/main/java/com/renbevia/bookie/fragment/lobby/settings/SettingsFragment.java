/*
 * Builds the lobby's settings screen, where the user picks an odds format and a language, opens
 * the privacy and terms pages, or logs out. Odds picks go through oddsDialog into DataController's
 * current odd type and are saved with SaveAppSettings. Language picks come back to this fragment's
 * onCountryClick, which notifies the server, stores the new locale and has LobbyActivity reload.
 * Language names are read from DataController, or fetched when DataController has none. A
 * GoogleApiClient lives from onCreate to onDestroy so that logout can clear the Google account
 * along with the Facebook session and the local user data.
 */
package com.renbevia.bookie.fragment.lobby.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renbevia.bookie.Interfaces.OnCountryItemClickListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.LobbyActivity;
import com.renbevia.bookie.activities.MainActivity;
import com.renbevia.bookie.controllers.DataController;
import com.renbevia.bookie.controllers.NetworkController;
import com.renbevia.bookie.enums.OddTypes;
import com.renbevia.bookie.fragment.TermsAndConditionsFragment;
import com.renbevia.bookie.models.app_config.Language;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.utils.JsonParser;
import com.renbevia.bookie.utils.SaveAppSettings;
import com.renbevia.bookie.views.SingleChooseDialog;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * this Fragment will contain basic options like
 * odds type language logout etc
 */
public class SettingsFragment extends Fragment implements View.OnClickListener,
        OnCountryItemClickListener {

    /**
     * Parallel arrays built by initOddsInView: index i holds the radio button and label for odds
     * label i, and the button's view id is also set to i.
     */
    private RadioButton[] radioButtons;
    private TextView privacyPolicy;
    private TextView termsConditions;
    private TextView logOut;
    private TextView currentOdds;
    /**
     * languageDialog reports picks to this fragment's onCountryClick, and oddsDialog reports to
     * the anonymous listener set in initialization; both use the same dialog layout.
     */
    private SingleChooseDialog languageDialog, oddsDialog;
    /**
     * Positions are shared across oddTypes, oddsInTypeArray and the dialog lists. The string array
     * resource must therefore list its labels in the same order as DataController's odd types and
     * cover each of them.
     */
    private OddTypes[] oddTypes;
    private String[] oddsInTypeArray;
    private Context context;
    private LinearLayout oddsIntTypeLayout;
    private RadioGroup radioGroup;
    private LayoutInflater layoutInflater;
    private TextView[] oddsInTexts;
    /**
     * Resolved colors: textLight marks the checked odds row and textDark the unchecked ones.
     */
    private int textLight, textDark;
    private DataController dataController = DataController.getInstance();
    /**
     * Index of the saved odd type, found by setSavedSettingsOptions; it remains 0 when no type
     * matches.
     */
    private int oddsCheckedIndex = 0;
    private Resources resources;
    /**
     * Display names in the same order as availableLanguageList, so a dialog position picks the
     * matching Language back out.
     */
    private List<String> languageList;
    private GoogleApiClient mGoogleApiClient;
    private String currentLanguage;
    private List<Language> availableLanguageList;
    /**
     * Stays -1 when no language matches the current locale, and is passed to the language dialog
     * as it is.
     */
    private int selectedLanguagePosition = -1;

    public SettingsFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment with an empty argument bundle; nothing here reads arguments.
     */
    public static SettingsFragment newInstance() {
        Bundle args = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGoogle();
    }

    private void initGoogle() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestServerAuthCode(getString(R.string.server_client_id))
                .build();
        // The client is built once per fragment instance and connects on every onCreate, until
        // onDestroy; logout only clears the Google account while it is connected.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
        mGoogleApiClient.connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the connect call made in initGoogle from onCreate.
        mGoogleApiClient.disconnect();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Runs before initView so that, when the languages are already cached, currentLanguage is
        // filled in before the language label is set from it.
        initLanguageMap();
        initView(view);
        setSavedSettingsOptions();
        initialization();
        return view;
    }

    /**
     * Fills languageList straight from DataController's cache, or, when the cache is null, from
     * the server response. The response is first stored in DataController, so later screens skip
     * the request. Only onSuccess is overridden, so a failed request leaves languageList empty.
     */
    private void initLanguageMap() {
        languageList = new ArrayList<>();
        if (DataController.getInstance().getLanguages() == null) {
            WebServiceManager.getLanguagesData(context, CallModels.getLanguagesObject(),
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            System.out.println("Get Languages " + response);
                            DataController.getInstance().setLanguages(JsonParser.getLanguageList(response));
                            addLanguagesToList();
                        }
                    });
        } else {
            addLanguagesToList();
        }
    }

    private void addLanguagesToList() {
        availableLanguageList = DataController.getInstance().getLanguages();
        for (int i = 0; i < availableLanguageList.size(); i++) {
            languageList.add(availableLanguageList.get(i).getName());
            // Marks the language whose swarm key maps to the current locale; if several match, the
            // last one wins.
            if (DataController.getInstance().getCurrentLanguage().
                    equals(Language.getLocaleByLanguageType(availableLanguageList.get(i).getSwarmKey()))) {
                selectedLanguagePosition = i;
                currentLanguage = availableLanguageList.get(i).getName();
            }
        }
    }

    /**
     * Inflates one row per odds label into radioGroup. The radio buttons are made non-clickable so
     * that a tap on the whole row drives selection. A tap unchecks every row, checks and
     * highlights the tapped one, and saves its odd type to DataController and the app settings.
     * After the loop, the row at oddsCheckedIndex is selected the same way, so the current type is
     * stored again.
     */
    public void initOddsInView() {
        radioButtons = new RadioButton[oddsInTypeArray.length];
        oddsInTexts = new TextView[oddsInTypeArray.length];
        for (int i = 0; i < oddsInTypeArray.length; i++) {
            LinearLayout radioLayout = (LinearLayout) layoutInflater.inflate(R.layout.odds_in_radio_batton, null);
            radioButtons[i] = radioLayout.findViewById(R.id.odds_type_radio);
            radioButtons[i].setClickable(false);
            oddsInTexts[i] = radioLayout.findViewById(R.id.type_name_text);
            radioButtons[i].setId(i);
            oddsInTexts[i].setText(oddsInTypeArray[i]);
            final int finalI = i;
            radioLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAllChildUnchecked();
                    radioButtons[finalI].setChecked(true);
                    oddsInTexts[finalI].setTextColor(textLight);
                    dataController.setCurrentOddType(oddTypes[finalI]);
                    SaveAppSettings.saveAppSettingsInfo(oddTypes[finalI], getContext());
                }
            });
            radioGroup.addView(radioLayout);
        }
        radioButtons[oddsCheckedIndex].setChecked(true);
        oddsInTexts[oddsCheckedIndex].setTextColor(textLight);
        dataController.setCurrentOddType(oddTypes[oddsCheckedIndex]);
        SaveAppSettings.saveAppSettingsInfo(oddTypes[oddsCheckedIndex], getContext());
    }

    /**
     * Scans DataController's odd types with equals and records the position of the current one in
     * oddsCheckedIndex; this must run before initOddsInView reads it. With no match, the previous
     * value is kept.
     */
    public void setSavedSettingsOptions() {
        for (int i = 0; i < dataController.getOddTypes().length; i++) {
            if (dataController.getCurrentOddType().equals(dataController.getOddTypes()[i])) {
                oddsCheckedIndex = i;
            }
        }

    }

    /**
     * Walks radioGroup's children by index, relying on each child being a row added by
     * initOddsInView in array order.
     */
    public void setAllChildUnchecked() {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioButtons[i].setChecked(false);
            oddsInTexts[i].setTextColor(textDark);
        }
    }

    private void initView(View view) {
        context = getContext();
        languageDialog = SingleChooseDialog.newInstance(R.layout.dialog_gender_layout);
        oddsDialog = SingleChooseDialog.newInstance(R.layout.dialog_gender_layout);
        languageDialog.onCountryItemClickListener(this);
        this.oddTypes = dataController.getOddTypes();
        resources = getActivity().getResources();
        oddsInTypeArray = resources.getStringArray(R.array.odds_in_type_array);

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        textLight = ContextCompat.getColor(context, R.color.colorAccent);
        textDark = ContextCompat.getColor(context, R.color.default_text_color);

        privacyPolicy = view.findViewById(R.id.privacy_policy_in_title);
        termsConditions = view.findViewById(R.id.terms_and_condition_in_title);
        logOut = view.findViewById(R.id.log_out_in_title);
        currentOdds = view.findViewById(R.id.current_odds);
        TextView currentLanguageTextView = view.findViewById(R.id.current_language);

        // The current odd type must be one of DataController's odd types, because its position
        // selects the label; for example, position 2 shows the third entry of odds_in_type_array.
        this.currentOdds.setText(oddsInTypeArray[indexOfOddsPosition(DataController.getInstance().getCurrentOddType())]);
        currentLanguageTextView.setText(currentLanguage);
        view.findViewById(R.id.odds_type_layout).setOnClickListener(this);
        view.findViewById(R.id.language_layout).setOnClickListener(this);

    }

    /**
     * Wires the text links to onClick and handles odds picks. The picked position selects the
     * OddTypes value to store and save and the label to show, so the change appears without
     * reloading the screen.
     */
    private void initialization() {
        this.privacyPolicy.setOnClickListener(this);
        this.termsConditions.setOnClickListener(this);
        this.logOut.setOnClickListener(this);
        oddsDialog.onCountryItemClickListener(new OnCountryItemClickListener() {
            @Override
            public void onCountryClick(int position) {
                dataController.setCurrentOddType(oddTypes[position]);
                SaveAppSettings.saveAppSettingsInfo(oddTypes[position], getContext());
                currentOdds.setText(oddsInTypeArray[position]);
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view; both dialog rows open with the current choice
        // preselected.
        switch (view.getId()) {
            case R.id.odds_type_layout: {
                oddsDialog.setSelectedItemPositionAndList(Arrays.asList(oddsInTypeArray),
                        indexOfOddsPosition(DataController.getInstance().getCurrentOddType()), getString(R.string.odds_type_more_view));
                oddsDialog.show(getFragmentManager(), "odds");

            }
            break;
            case R.id.language_layout: {
                languageDialog.setSelectedItemPositionAndList(languageList, selectedLanguagePosition
                        , getString(R.string.select_language_title));
                languageDialog.show(getFragmentManager(), "fm");
            }
            break;
            case R.id.privacy_policy_in_title: {
                ((LobbyActivity) getActivity()).pushFragment(PrivacyPolicyFragment.newInstance(), true);
            }
            break;
            case R.id.terms_and_condition_in_title: {
                ((LobbyActivity) getActivity()).pushFragment(TermsAndConditionsFragment.newInstance(true), true);
            }
            break;
            // Logout first clears the local user data and the socket connection, then the
            // third-party sessions. clearDefaultAccountAndReconnect is called only on a connected
            // client, so a Google client that is still connecting is left alone.
            case R.id.log_out_in_title: {
                DataController.getInstance().clearUserData(context);
                NetworkController.getNetworkController().disconnectToSocket();
                if (mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.clearDefaultAccountAndReconnect();
                }
                signOutFb();
                // CLEAR_TOP together with NEW_TASK starts MainActivity afresh, and the hosting
                // activity (getContext cast to AppCompatActivity) is then finished.
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ((AppCompatActivity) context).finish();

            }
            break;
        }
    }

    private void signOutFb() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Handles a language pick, with position indexing availableLanguageList. The server is told of
     * the new locale only when the languages are cached in DataController, and its response is
     * only logged. The new locale is stored and LobbyActivity reloads right away, without waiting
     * for that response.
     */
    @Override
    public void onCountryClick(int position) {
        System.out.println("language pos " + position);
        if (DataController.getInstance().getLanguages() != null) {
            String locale = availableLanguageList.get(position).getLocale();
            WebServiceManager.changeLanguage(context, CallModels.changeLanguage(locale),
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            System.out.println("Change Language " + response);
                        }
                    });
        }
        String changedLanguage = Language.getLocaleByLanguageType(availableLanguageList.get(position).getSwarmKey());
        DataController.getInstance().setCurrentLanguage(changedLanguage);
        ((LobbyActivity) getActivity()).reloadActivity(changedLanguage);
    }

    /**
     * Looks up the position of an odd type by identity in DataController's array, returning -1
     * when it is absent or null.
     */
    private int indexOfOddsPosition(OddTypes oddTypes) {
        OddTypes[] odds = DataController.getInstance().getOddTypes();
        for (int i = 0; i < odds.length; i++) {
            if (odds[i] == oddTypes) {
                return i;
            }
        }
        return -1;
    }
}
