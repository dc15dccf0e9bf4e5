/*
 * Feeds country names into the gender list's single-choice rows and turns its row clicks into
 * country clicks, with the same position.
 */
package com.renbevia.bookie.adapters;

import android.content.Context;
import android.view.View;

import com.renbevia.bookie.models.Country;

import java.util.List;

/**
 * The gender list's single-choice rows, for countries by name. A null list shows no rows.
 */
public class CountryDialogAdapter extends GenderDialogAdapter {

    public CountryDialogAdapter(Context context) {
        super(context);
    }

    public void setCountries(List<Country> countries) {
        // Names are copied in list order, so a clicked position i refers to countries.get(i).
        String[] names = null;
        if (countries != null) {
            names = new String[countries.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = countries.get(i).getName();
            }
        }
        setGenders(names);
    }

    public void setOnSelectCategoryClickListener(final SelectCountryItemClickListener listener) {
        // Wraps the country listener in a gender listener, so the parent class's click handling
        // passes the same view and position through unchanged.
        setOnSelectCategoryClickListener(new SelectGenderItemClickListener() {
            @Override
            public void onGenderItemClick(View v, int position) {
                listener.onCountryClick(v, position);
            }
        });
    }

    public interface SelectCountryItemClickListener {
        void onCountryClick(View view, int itemPosition);
    }
}
