package com.renbevia.bookie.activities;

import android.os.Bundle;

import com.renbevia.bookie.R;
import com.renbevia.bookie.fragment.create_bet.CreateBetCategoryFragment;
import com.renbevia.bookie.views.Loader;

public class CreateBetActivity extends BookieBaseActivity {

    private Loader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_bet);

        loader = findViewById(R.id.welcome_loader);
        // The loader is registered before the first fragment, the category step, is pushed. A
        // screen built again keeps the steps that the system restored.
        addLoader(loader);
        if (savedInstanceState == null) {
            pushFragment(CreateBetCategoryFragment.newInstance(), false);
        }
    }
}
