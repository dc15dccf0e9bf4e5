/*
 * Saves the chosen odd type as a serialized object in the app's private files directory and reads
 * it back into the DataController singleton. Both methods build the same path from getFilesDir and
 * one fixed file name, so a read finds only what an earlier save wrote. An I/O or deserialization
 * failure is printed and otherwise ignored; a failed read leaves the current odd type unchanged.
 */
package com.renbevia.bookie.utils;

import android.content.Context;

import com.renbevia.bookie.controllers.DataController;
import com.renbevia.bookie.enums.OddTypes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SaveAppSettings {
	private final static String KEY_LOCALE = "locale";
	private final static String KEY_PREFS = "prefs";


	public static void saveAppSettingsInfo(OddTypes butOddType, Context mContext) {
		String fileName = "Odds_SettingsFile";
		try {
			File cacheFile = new File(mContext.getFilesDir(), fileName);
			try (FileOutputStream fos = new FileOutputStream(cacheFile);
				 ObjectOutputStream os = new ObjectOutputStream(fos)) {
				os.writeObject(butOddType);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void readAppSettingsInfo(Context mContext) {
		String fileName = "Odds_SettingsFile";

		try {
			try (FileInputStream fin = new FileInputStream(mContext.getFilesDir() + "/" + fileName);
				 ObjectInputStream ois = new ObjectInputStream(fin)) {
				// The cast assumes the file holds an OddTypes object; a ClassCastException is
				// caught by the generic Exception handler.
				OddTypes object = (OddTypes) ois.readObject();
				DataController.getInstance().setCurrentOddType(object);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
