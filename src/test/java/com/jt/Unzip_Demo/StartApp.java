/*
 * Manual entry point that points the device's storage at the folder named by the storage system
 * property, or at the working directory when it is unset. It then starts FileBrowser and prints
 * the picker's title, its address bar and every grid entry's name to standard output.
 */
package com.jt.Unzip_Demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's start, with Robolectric as its Android host:
 * mvn -q test -Dtest=StartApp -Dstorage=FOLDER
 * It points the device's storage at FOLDER, starts FileBrowser and prints what the picker shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void Start() throws Exception {
		// toAbsolutePath turns a relative FOLDER into a full path before it becomes the storage
		// folder.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("storage", ".")).toAbsolutePath());
		Robolectric.buildActivity(FileBrowser.class).setup();
		Dialog dialog = ShadowDialog.getShownDialogs().get(0);
		GridView grid = dialog.findViewById(R.id.Browser_MainGrid);
		// Unlike the tests' bounded wait, this loops with no limit until the first listing sets an
		// adapter.
		while (grid.getAdapter() == null) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println(shadowOf(dialog).getTitle());
		System.out.println(((TextView) dialog.findViewById(R.id.txtAddress)).getText());
		ListAdapter entries = grid.getAdapter();
		for (int i = 0; i < entries.getCount(); i++) {
			System.out.println(((TextView) entries.getView(i, null, grid)).getText());
		}
	}
}
