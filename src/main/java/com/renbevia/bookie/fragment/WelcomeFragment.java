/*
 * Drives a welcome screen with a tutorial pager filled from a web service, a sign-in button and a
 * language picker. onCreateView builds the flag map and binds views before loading languages,
 * because addLanguagesToList writes to those views and reads that map. Languages come from the
 * list cached in DataController, or from a web request whose result is cached there first. The
 * fragment registers itself with SingleChooseDialog as its OnCountryItemClickListener, and
 * onCountryClick turns the chosen row into a locale and asks MainActivity to reload.
 */
package com.renbevia.bookie.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.bookie.Interfaces.OnCountryItemClickListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.MainActivity;
import com.renbevia.bookie.adapters.WelcomePagerAdapter;
import com.renbevia.bookie.controllers.DataController;
import com.renbevia.bookie.fragment.autotentication.SocialSignInFragment;
import com.renbevia.bookie.models.app_config.Language;
import com.renbevia.bookie.network.BookieHttpClient;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.utils.JsonParser;
import com.renbevia.bookie.views.SingleChooseDialog;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WelcomeFragment extends Fragment implements View.OnClickListener, OnCountryItemClickListener {
    private ViewPager tutorialPager;
    private WelcomePagerAdapter pagerAdapter;
    private SingleChooseDialog languageDialog;
    private TextView txtLanguageInfo;
    private ImageView languageIcon;
    /**
     * Index-aligned with languageList: row i shown in the dialog is entry i here, which
     * onCountryClick relies on to map a tapped position back to a Language.
     */
    private List<Language> availableLanguageList;
    private List<String> languageList;
    /**
     * Keys are language key strings, the same form as a Language's swarm key, so
     * addLanguagesToList can look up a flag for each entry.
     */
    private Map<String, Integer> languageIconsMap;
    /**
     * Stays -1 until addLanguagesToList finds the entry matching the current language; it is
     * passed to the dialog as the preselected row.
     */
    private int selectedLanguagePosition = -1;


    public static WelcomeFragment newInstance() {
        Bundle args = new Bundle();
        WelcomeFragment fragment = new WelcomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initLanguageIconsMap() {
        languageIconsMap = new HashMap<>();
        languageIconsMap.put(Language.LanguageKeys.ENG.toString(), R.drawable.usa);
        languageIconsMap.put(Language.LanguageKeys.RUS.toString(), R.drawable.russia);
        languageIconsMap.put(Language.LanguageKeys.ARM.toString(), R.drawable.armenia);
        languageIconsMap.put(Language.LanguageKeys.TUR.toString(), R.drawable.turkey);
        languageIconsMap.put(Language.LanguageKeys.ZHO.toString(), R.drawable.china);
        languageIconsMap.put(Language.LanguageKeys.JPN.toString(), R.drawable.japan);
        languageIconsMap.put(Language.LanguageKeys.FRA.toString(), R.drawable.france);
        languageIconsMap.put(Language.LanguageKeys.GEO.toString(), R.drawable.georgia);
        languageIconsMap.put(Language.LanguageKeys.ARB.toString(), R.drawable.saudi_arabia);
        languageIconsMap.put(Language.LanguageKeys.GER.toString(), R.drawable.germany);
        languageIconsMap.put(Language.LanguageKeys.ESP.toString(), R.drawable.spaine);
        languageIconsMap.put(Language.LanguageKeys.FAR.toString(), R.drawable.iran);
        languageIconsMap.put(Language.LanguageKeys.POR.toString(), R.drawable.portugal);
        languageIconsMap.put(Language.LanguageKeys.KOR.toString(), R.drawable.korea);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        // Must run before initLanguageMap, since a cached language list is applied at once and
        // needs this map and the views bound below.
        initLanguageIconsMap();
        initViews(view);
        initLanguageMap();
        getTutorialSliderInfo();
        return view;
    }

    private void initViews(View view) {
        tutorialPager = view.findViewById(R.id.tutorial_pager);
        languageDialog = SingleChooseDialog.newInstance(R.layout.dialog_gender_layout);
        languageDialog.onCountryItemClickListener(this);
        txtLanguageInfo = view.findViewById(R.id.txtLanguageInfo);
        languageIcon = view.findViewById(R.id.languageIcon);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        // The tab strip is tied to the pager before any adapter exists; its tabs follow the
        // adapter set later in getTutorialSliderInfo.
        tabLayout.setupWithViewPager(tutorialPager, true);
        view.findViewById(R.id.changeLanguageLay).setOnClickListener(this);
        view.findViewById(R.id.sign_in).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_in:
                ((MainActivity) getActivity()).pushFragment(SocialSignInFragment.newInstance(), true);
                break;
            case R.id.changeLanguageLay:
                openLanguageDialog();
                break;
            default:
                break;
        }
    }

    private void openLanguageDialog() {
        // Hands the dialog the names list, the current selection (possibly -1) and the title on
        // every open, so it shows languages loaded after the dialog was created.
        languageDialog.setSelectedItemPositionAndList(languageList, selectedLanguagePosition,
                getString(R.string.select_language));
        languageDialog.show(getFragmentManager(), "fm");
    }

    private void getTutorialSliderInfo() {
        showLoader();
        WebServiceManager.getTutorialSliderInfo(getActivity(), CallModels.getBeforeLoginObject(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("Before Login Response " + response);
                endLoader();
                // The response can arrive after the view is destroyed; without this check the
                // pager would receive an adapter for a screen that no longer exists.
                if (getView() != null) {
                    pagerAdapter = new WelcomePagerAdapter(getChildFragmentManager(), JsonParser.parseBeforeLoginList(response));
                    tutorialPager.setAdapter(pagerAdapter);
                }
            }
        });
    }

    private void showLoader() {
        ((MainActivity) getActivity()).showLoader();
    }

    private void endLoader() {
        // getActivity is null once detached, as in a late response or onStop; showLoader has no
        // such check.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).endLoader();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        endLoader();
        // Stopping the screen also cancels outstanding HTTP requests, so the loader is cleared
        // here rather than left waiting for a callback.
        BookieHttpClient.cancelAllRequest();
    }

    @Override
    public void onCountryClick(int position) {
        // Example: tapping row 2 takes availableLanguageList.get(2), converts its swarm key to a
        // locale string, stores it as the current language and reloads MainActivity with it.
        String changedLanguage = Language.getLocaleByLanguageType(availableLanguageList.get(position).getSwarmKey());
        DataController.getInstance().setCurrentLanguage(changedLanguage);
        ((MainActivity) getActivity()).reloadActivity(changedLanguage);

    }

    private void initLanguageMap() {
        // A fresh list on each view creation keeps names from being appended twice when the view
        // is rebuilt.
        languageList = new ArrayList<>();
        // A null list means languages were never fetched; once fetched they are cached, so later
        // views skip the request.
        if (DataController.getInstance().getLanguages() == null) {
            WebServiceManager.getLanguagesData(getContext(), CallModels.getLanguagesObject(), new JsonHttpResponseHandler() {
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
            // Compares the stored locale with the locale derived from each entry's key; if several
            // match the last one wins, and if none match the position stays -1 and the label and
            // icon keep their layout defaults.
            if (DataController.getInstance().getCurrentLanguage().equals
                    (Language.getLocaleByLanguageType(availableLanguageList.get(i).getSwarmKey()))) {
                selectedLanguagePosition = i;
                txtLanguageInfo.setText(availableLanguageList.get(i).getName());
                languageIcon.setImageResource(languageIconsMap.get(availableLanguageList.get(i).getSwarmKey()));
            }
        }

    }
}
