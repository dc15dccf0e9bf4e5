package com.renbevia.bookie.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.renbevia.bookie.Interfaces.OnBackPressedListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.controllers.DataController;
import com.renbevia.bookie.utils.Constants;
import com.renbevia.bookie.utils.PreferencesUtils;
import com.renbevia.bookie.views.Loader;

import java.util.Locale;

/**
 * Base of every screen: one fragment container (R.id.fragment_container) in each activity layout,
 * one loader, the stored language applied to the resources, and back presses handed to a listener
 * when one is set.
 */
public class BookieBaseActivity extends AppCompatActivity {
    private Loader loader;
    private OnBackPressedListener onBackPressedListener;

    /**
     * A language tag as Language.getLocaleByLanguageType gives it: "" (English), "RU", "zh-rCN".
     */
    private static Locale toLocale(String languageTag) {
        if (languageTag == null || languageTag.isEmpty()) {
            return Locale.ENGLISH;
        }
        String[] parts = languageTag.split("-r");
        return parts.length > 1 ? new Locale(parts[0].toLowerCase(), parts[1]) : new Locale(languageTag.toLowerCase());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Locale locale = toLocale(PreferencesUtils.getString(newBase, Constants.LANGUAGE_TAG, ""));
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.setLocale(locale);
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }

    public void addLoader(Loader loader) {
        this.loader = loader;
    }

    public void showLoader() {
        if (loader != null) {
            loader.start();
        }
    }

    public void endLoader() {
        if (loader != null) {
            loader.end();
        }
    }

    public void pushFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Pushes with a shared-element transition from the given view, under its transition name.
     */
    public void pushFragment(Fragment fragment, View sharedElement) {
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .addSharedElement(sharedElement, ViewCompat.getTransitionName(sharedElement))
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Stores the language, applies it and builds the screen again in it.
     */
    public void reloadActivity(String languageTag) {
        PreferencesUtils.putString(this, Constants.LANGUAGE_TAG, languageTag);
        DataController.getInstance().setCurrentLanguage(languageTag);
        recreate();
    }

    public void backToHomeScreen() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Only the lobby has a create-bet button.
     */
    public void hideFab() {
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    @Override
    public void onBackPressed() {
        if (onBackPressedListener != null) {
            onBackPressedListener.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
