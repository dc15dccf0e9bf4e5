package com.renbevia.bookie;

import android.app.Application;

import com.renbevia.bookie.controllers.DataController;
import com.renbevia.bookie.utils.SaveAppSettings;
import com.sjl.foreground.Foreground;

/**
 * App-wide start-up, before the first screen: foreground tracking, the odds formats, the saved
 * odds format, and the language list with the stored language.
 */
public class BookieApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Foreground.init(this);
        DataController.getInstance().initSettingsTypes();
        SaveAppSettings.readAppSettingsInfo(this);
        DataController.getInstance().initLanguage(this);
    }
}
