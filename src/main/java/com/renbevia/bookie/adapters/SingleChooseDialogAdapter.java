/*
 * Adapts the gender list's single-choice rows to a plain string list and a generic item-click
 * listener.
 */
package com.renbevia.bookie.adapters;

import android.content.Context;
import android.view.View;

import com.renbevia.bookie.Interfaces.OnItemClickListener;

import java.util.List;

/**
 * The gender list's single-choice rows, for any list of texts.
 */
public class SingleChooseDialogAdapter extends GenderDialogAdapter {

    public SingleChooseDialogAdapter(Context context) {
        super(context);
    }

    public void setList(List<String> list) {
        // Array order follows the list, so a clicked position is that item's index in the list.
        setGenders(list.toArray(new String[0]));
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        setOnSelectCategoryClickListener(new SelectGenderItemClickListener() {
            @Override
            public void onGenderItemClick(View v, int position) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }
}
