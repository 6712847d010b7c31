/*
 * Launcher Activity that records the device's storage path as the folder the picker opens on, then
 * shows the picker dialog; GetIconId maps a file extension to the icon a grid cell draws.
 */
package com.jt.Unzip_Demo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

/**
 * The launcher Activity. It opens the folder picker on the device's storage folder.
 */
public class FileBrowser extends Activity {
	/** The destination folder that the picker's Ok chose. */
	static String zipdir;
	/** The folder that the picker lists first. */
	static String mHOMEPATH;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHOMEPATH = Environment.getExternalStorageDirectory().getAbsolutePath();
		new FileBrowseingDialog(this).show();
	}

	/**
	 * The match ignores case, so c.ZIP's "ZIP" also gets the zip icon; every other extension gets
	 * the generic file icon.
	 */
	static int GetIconId(String extension) {
		if (extension.equalsIgnoreCase("zip")) {
			return R.drawable.zip;
		}
		return R.drawable.file;
	}
}
