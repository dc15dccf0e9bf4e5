/*
 * A DialogFragment that shows a single-choice list in a RecyclerView and reports the tapped row to
 * a listener. newInstance stores a layout id in the arguments, and onCreateView inflates that
 * layout and wires up the adapter, the cancel button and the title. The caller supplies the list,
 * the preselected index and the title through setSelectedItemPositionAndList, and these are pushed
 * to the adapter and title only in onStart. A row click forwards its position to the registered
 * OnCountryItemClickListener and closes the dialog.
 */
package com.renbevia.bookie.views;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.renbevia.bookie.Interfaces.OnCountryItemClickListener;
import com.renbevia.bookie.Interfaces.OnItemClickListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.adapters.SingleChooseDialogAdapter;

import java.util.List;

public class SingleChooseDialog extends DialogFragment implements OnItemClickListener {

    /**
     * Bundle key for the layout resource id that newInstance writes and onCreateView reads.
     */
    private static final String LAYOUT_ID = "layout_id";
    private RecyclerView mRecyclerView;
    private TextView cancel;
    private TextView titleTextView;
    /**
     * These values live only in fields, not in the arguments bundle, and are applied in onStart.
     */
    private String title;
    private OnCountryItemClickListener countryItemClick;
    private SingleChooseDialogAdapter languageDialogAdapter;
    private int selectItemPosition;
    private List<String> list;

    public SingleChooseDialog() {
    }

    /**
     * layoutId must name a layout containing the recycle_view, cancel_action and title views that
     * onCreateView looks up.
     */
    public static SingleChooseDialog newInstance(int layoutId) {
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID, layoutId);
        SingleChooseDialog fragment = new SingleChooseDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The arguments are read here, so the dialog must have been created through newInstance.
        View rootView = inflater.inflate(getArguments().getInt(LAYOUT_ID), container, false);
        mRecyclerView = rootView.findViewById(R.id.recycle_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created here but is attached and filled in onStart.
        languageDialogAdapter = new SingleChooseDialogAdapter(getActivity());
        languageDialogAdapter.setOnItemClickListener(this);
        cancel = rootView.findViewById(R.id.cancel_action);
        titleTextView = rootView.findViewById(R.id.title);
        titleTextView.setTextColor(getResources().getColor(android.R.color.black));
        titleTextView.setTypeface(titleTextView.getTypeface(), Typeface.BOLD);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        return rootView;
    }

    /**
     * This must run before the dialog starts. selectItemPosition is the index in list that the
     * adapter marks as chosen.
     */
    public void setSelectedItemPositionAndList(List<String> list, int selectItemPosition, String title) {
        this.list = list;
        this.selectItemPosition = selectItemPosition;
        this.title = title;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // getDimension returns pixels as a float and the cast truncates it, so 300.7 becomes
            // 300. The height wraps the content.
            dialog.getWindow().setLayout((int) getResources().getDimension(R.dimen.action_dialog_width), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // This runs on every start, so the list and selection stored by the latest
        // setSelectedItemPositionAndList call show when the dialog comes back to the foreground.
        mRecyclerView.setAdapter(languageDialogAdapter);
        languageDialogAdapter.setSelectedItemPosition(selectItemPosition);
        languageDialogAdapter.setList(list);
        titleTextView.setText(title);
    }


    public void onCountryItemClickListener(OnCountryItemClickListener listener) {
        countryItemClick = listener;
    }

    /**
     * The adapter calls this on a row tap. A listener must already be set through
     * onCountryItemClickListener, and the dialog is dismissed after it is notified.
     */
    @Override
    public void onItemClick(View view, int position) {
        countryItemClick.onCountryClick(position);
        dismiss();
    }
}
