package com.renbevia.bookie.activities;

import android.content.Intent;
import android.os.Bundle;

import com.renbevia.bookie.Interfaces.OnLoginCompletedListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.fragment.WelcomeFragment;
import com.renbevia.bookie.views.Loader;

public class MainActivity extends BookieBaseActivity {

    private OnLoginCompletedListener loginCompletedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Loader loader = findViewById(R.id.welcome_loader);
        addLoader(loader);
        pushFragment(WelcomeFragment.newInstance(), false);
    }

    /**
     * The listener sees every result first, whatever its request code; without a listener, only
     * super handles it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (loginCompletedListener != null) {
            loginCompletedListener.onLoginCompleted(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only one listener is kept; setting another replaces it, and null turns forwarding off.
     */
    public void setLoginCompletedListener(OnLoginCompletedListener loginCompletedListener) {
        this.loginCompletedListener = loginCompletedListener;
    }
}
