/*
 * A dialog fragment that lists countries in a RecyclerView and forwards the tapped position to an
 * OnCountryItemClickListener. Before the dialog is shown, the caller supplies the list and the
 * highlighted position through setSelectedItemPositionAndList and registers the listener.
 * onCreateView builds the adapter and registers this fragment as its click receiver. onStart
 * attaches the adapter and pushes the stored selection and list into it each time the dialog
 * starts. The cancel button only dismisses the dialog.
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

import com.renbevia.bookie.Interfaces.OnCountryItemClickListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.adapters.CountryDialogAdapter;
import com.renbevia.bookie.models.Country;

import java.util.List;

public class CountryDialog extends DialogFragment implements CountryDialogAdapter.SelectCountryItemClickListener {
	private RecyclerView mRecyclerView;
	private CountryDialogAdapter countryDialogAdapter;
	private TextView cancel;
	private OnCountryItemClickListener countryItemClick;
	private List<Country> countries;
	private int selectItemPosition;

	public static CountryDialog newInstance() {
		Bundle args = new Bundle();
		CountryDialog fragment = new CountryDialog();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.dialog_country_layout, container, false);

		mRecyclerView = rootView.findViewById(R.id.recycle_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		countryDialogAdapter = new CountryDialogAdapter(getActivity());
		countryDialogAdapter.setOnSelectCategoryClickListener(this);

		cancel = rootView.findViewById(R.id.cancel_action);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
		return rootView;
	}

	/**
	 * Only stores the values; they reach the adapter in onStart, so a call made after the dialog
	 * has started takes effect at the next start.
	 */
	public void setSelectedItemPositionAndList(List<Country> countries, int selectItemPosition) {
		this.countries = countries;
		this.selectItemPosition = selectItemPosition;
	}

	@Override
	public void onStart() {
		super.onStart();

		Dialog dialog = getDialog();
		if (dialog != null) {
			if (dialog.getWindow() != null) {
				dialog.getWindow().setLayout((int) getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
		// The adapter is bound here rather than in onCreateView, so every start re-applies the
		// selected position and then the list. The list is set last, after the selection is
		// already in place.
		mRecyclerView.setAdapter(countryDialogAdapter);
		countryDialogAdapter.setSelectedItemPosition(selectItemPosition);
		countryDialogAdapter.setCountries(countries);
	}

	public void onCountryItemClickListener(OnCountryItemClickListener countryItemClick) {
		this.countryItemClick = countryItemClick;
	}

	@Override
	public void onCountryClick(View view, int itemPosition) {
		// Forwards only the position. countryItemClick must be set through
		// onCountryItemClickListener first, or a tap throws NullPointerException.
		countryItemClick.onCountryClick(itemPosition);
	}
}
