/*
 * Shows one page of the pre-login tutorial. It picks a drawable by the page position, which is
 * kept in the arguments, and fills the title and description from the item passed to newInstance.
 */
package com.renbevia.bookie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.bookie.R;
import com.renbevia.bookie.models.BeforeLoginItem;

public class TutorialPagerItemFragment extends Fragment {

    /**
     * Held only in this field and not in the arguments; when it is null, the page sets the image
     * alone.
     */
    private BeforeLoginItem beforeLoginItem;
    /**
     * Argument key for the zero-based page position.
     */
    private static final String POSITION = "position";

    public static TutorialPagerItemFragment newInstance(BeforeLoginItem beforeLoginItem, int position) {
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        TutorialPagerItemFragment fragment = new TutorialPagerItemFragment();
        fragment.beforeLoginItem = beforeLoginItem;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager_item, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View v) {
        TextView tutorialTitle = v.findViewById(R.id.tutorial_title);
        TextView tutorialDescription = v.findViewById(R.id.tutorial_description);
        ImageView tutorialImage = v.findViewById(R.id.tutorial_image);
        // Image resources are numbered from 1
        String welcomeImageName = "welcome_" + (getArguments().getInt(POSITION) + 1);
        // Position 0 gives "welcome_1" and position 2 gives "welcome_3".
        tutorialImage.setImageResource(getWelcomeImages(welcomeImageName));
        if (beforeLoginItem != null) {
            tutorialTitle.setText(beforeLoginItem.getTitle());
            tutorialDescription.setText(beforeLoginItem.getContent());
        }
    }

    private int getWelcomeImages(String welcomeImageName) {
        // Looks the drawable up by name at run time in the app's package; getIdentifier returns 0
        // when no resource of that name exists.
        return getActivity().getResources().getIdentifier(welcomeImageName.trim(), "drawable", getActivity().getPackageName());
    }

}
