/*
 * Lists gender choices as radio buttons in a dialog, checks the one at selectedItemPosition and
 * reports a tapped row through SelectGenderItemClickListener. setGenders replaces the labels and
 * refreshes the list. The selected index and the listener only take effect on later binds and
 * clicks.
 */
package com.renbevia.bookie.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renbevia.bookie.R;

public class GenderDialogAdapter extends RecyclerView.Adapter<GenderDialogAdapter.MyViewHolder> {
    private Context context;

    private String[] genders;
    /**
     * Defaults to 0, so the first label is checked until another index is set; setting it does not
     * refresh rows already shown.
     */
    private int selectedItemPosition;

    private SelectGenderItemClickListener setOnGenderItemClickListener;


    public GenderDialogAdapter(Context context) {
        this.context = context;
    }

    public void setGenders(String[] genders) {
        this.genders = genders;
        notifyDataSetChanged();
    }

    public void setSelectedItemPosition(int selectedItemPosition) {
        this.selectedItemPosition = selectedItemPosition;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_choise_dialog_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        holder.radioButton.setText(genders[i]);
        // Both branches are needed because recycled holders keep the checked state of their
        // earlier row.
        if (selectedItemPosition == i) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return genders == null ? 0 : genders.length;
    }

    public void setOnSelectCategoryClickListener(SelectGenderItemClickListener setOnGenderItemClickListener) {
        this.setOnGenderItemClickListener = setOnGenderItemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout categoryLayout;
        private AppCompatRadioButton radioButton;

        public MyViewHolder(View itemView) {
            super(itemView);
            categoryLayout = itemView.findViewById(R.id.category_layout);
            radioButton = itemView.findViewById(R.id.radio_button);

            // States are matched in order: an unchecked button takes dialog_radio_buttons and a
            // checked one colorPrimary.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{

                            new int[]{-android.R.attr.state_checked}, //unchecked
                            new int[]{android.R.attr.state_checked} //checked
                    },
                    new int[]{
                            ContextCompat.getColor(context, R.color.dialog_radio_buttons),
                            ContextCompat.getColor(context, R.color.colorPrimary)
                    }
            );
            radioButton.setSupportButtonTintList(colorStateList);

            // Taps are taken on the row layout, not on the radio button itself; without that
            // layout the row has no click.
            if (categoryLayout != null) {
                categoryLayout.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // There is no null check, so the listener must be set before any row is tapped.
            setOnGenderItemClickListener.onGenderItemClick(v, getLayoutPosition());
        }
    }

    /**
     * Receives the tapped view and its layout position, which matches the index into genders.
     */
    public interface SelectGenderItemClickListener {
        void onGenderItemClick(View v, int position);
    }
}
