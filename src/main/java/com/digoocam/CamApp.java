package com.digoocam;

import android.app.Application;
import android.content.Context;

/**
 * The application; its context serves the helpers that have no activity at hand.
 */
public class CamApp extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
