package me.garrevo.cheshmakplussdk.example;

import android.app.Application;

import me.garrevo.cheshmakplussdk.core.GarrevoPlus;

/** The example app: starts the SDK when the app starts. */
public class ExampleApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GarrevoPlus.with(this);
    }
}
