/*
 * Editable row for entering a team name, with a delete icon whose visibility the caller sets.
 */
package com.renbevia.bookie.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renbevia.bookie.R;

public class NewTeamView extends RelativeLayout {

    private EditText editText;
    private ImageView deleteTeam;
    private boolean isDelete;

    public NewTeamView(Context context) {
        super(context);
        init();
    }

    public void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_new_team, this, true);
        editText = v.findViewById(R.id.team_edit_text);
        deleteTeam = v.findViewById(R.id.delete_sport_item);
    }

    public String getTeamText() {
        // Trims surrounding whitespace, so text made only of spaces comes back empty.
        return editText.getText().toString().trim();
    }

    public void setTeamText(String msg) {
        editText.setText(msg);
    }

    public void deleteTeamOrSport(boolean isDeleteTeam) {
        this.isDelete = isDeleteTeam;
        // INVISIBLE rather than GONE keeps the icon's space in the layout; isDelete only records
        // the choice.
        deleteTeam.setVisibility(isDeleteTeam ? VISIBLE : INVISIBLE);
    }
}
