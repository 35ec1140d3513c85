package com.LormeTro.baoche;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class Utils {

	/**
	 * Names of the files in a folder, sorted so that a position names the same file on every
	 * call; empty when the folder is missing.
	 */
	public static ArrayList<String> getFilesPath(String path) {
		ArrayList<String> names = new ArrayList<String>();
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File file : files) {
				// Subfolders are left out, so a position always names a plain file.
				if (file.isFile()) {
					names.add(file.getName());
				}
			}
		}
		Collections.sort(names);
		return names;
	}

	/**
	 * This is also true for a folder of that name.
	 */
	public static boolean fileExist(String path) {
		return new File(path).exists();
	}
}
