/*
 * Holds the shared constants: the message codes posted to the activity handlers, the ad unit id,
 * and the folder on external storage where images are saved.
 */
package com.LormeTro.baoche;

import android.os.Environment;

import java.io.File;

public class Constant {

	/**
	 * These codes are used as msg.what values that DetailActivity's handler turns into toasts.
	 */
	public static final int SAVING = 1000;
	public static final int SAVE_SUCCESSFUL = 1001;
	public static final int SAVE_FAILED = 1002;
	public static final int PAPER_SETTING_OK = 1003;
	public static final int PAPER_SETTING_ERROR = 1004;
	
	public static final String SAVE_FOLDER = "car_exp";
	public static String key = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	/**
	 * Worked out once when the class loads: the external storage root, a separator, then
	 * SAVE_FOLDER.
	 */
	public static final String SAVE_PATH = Environment
			.getExternalStorageDirectory() + File.separator + SAVE_FOLDER;
}
