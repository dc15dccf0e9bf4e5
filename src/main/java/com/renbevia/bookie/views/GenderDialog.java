/*
 * Shows the gender choices from a string-array resource in a fixed-width dialog list and forwards
 * the tapped position to a caller-supplied listener. Views and the adapter are built in
 * onCreateView, but the adapter is attached and filled only in onStart, together with the selected
 * position. For that reason setSelectedItemPosition must be called before the dialog starts.
 * Picking an item doesn't dismiss the dialog; only the cancel action does.
 */
package com.renbevia.bookie.views;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbevia.bookie.Interfaces.OnGenderItemClickListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.adapters.GenderDialogAdapter;

public class GenderDialog extends DialogFragment implements GenderDialogAdapter.SelectGenderItemClickListener {
    private RecyclerView mRecyclerView;
    private String[] genders;
    private GenderDialogAdapter genderAdapter;
    private TextView cancel;
    private OnGenderItemClickListener genderItemClick;
    /**
     * Copied into the adapter only in onStart, so a change made after the dialog has started
     * doesn't reach the adapter until the next onStart.
     */
    private int selectItemPosition;

    /**
     * The arguments bundle is empty; all configuration goes through the setters.
     */
    public static GenderDialog newInstance() {
        Bundle args = new Bundle();

        GenderDialog fragment = new GenderDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_gender_layout, container, false);
        mRecyclerView = rootView.findViewById(R.id.recycle_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        genders = getActivity().getResources().getStringArray(R.array.gender);
        genderAdapter = new GenderDialogAdapter(getActivity());
        genderAdapter.setOnSelectCategoryClickListener(this);
        cancel = rootView.findViewById(R.id.cancel_action);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses without notifying genderItemClick.
                getDialog().dismiss();
            }
        });
        return rootView;
    }

    /**
     * Set selected item position.
     */
    public void setSelectedItemPosition(int selectItemPosition) {
        this.selectItemPosition = selectItemPosition;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Width comes from a dimension resource while height wraps the list; the step is
            // skipped when the dialog or its window is absent.
            int width = (int) getResources().getDimension(R.dimen.action_dialog_width);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mRecyclerView.setAdapter(genderAdapter);
        genderAdapter.setSelectedItemPosition(selectItemPosition);
        genderAdapter.setGenders(genders);
    }

    @Override
    public void onGenderItemClick(View view, int position) {
        // genderItemClick must be set through onGenderItemClickListener before any item is tapped,
        // because it is used here without a null check.
        genderItemClick.onGenderClick(position);
    }


    public void onGenderItemClickListener(OnGenderItemClickListener genderItemClick) {
        this.genderItemClick = genderItemClick;
    }

}
