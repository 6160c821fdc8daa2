package com.alvivia.opera;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.soldaren.commons.data.DataServer;

/**
 * Starts the app: DataServer gets the application before anything reads settings through
 * PreferUtils, and ImageLoader is set up for the order photos.
 */
public class OperaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DataServer.setLFApplication(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
