/*
 * Plain holder pairing a listed File with its selection flag and action tag; the constructor only
 * stores the three values it is given.
 */
package com.jt.Unzip_Demo;

import java.io.File;

/**
 * One entry of a listing: the file, whether the user has selected it, and the action it is tagged
 * with.
 */
class SelectableFile {
	File mFile;
	boolean selected;
	ACTIONS mAction;

	SelectableFile(File file, boolean isselected, ACTIONS action) {
		mFile = file;
		selected = isselected;
		mAction = action;
	}
}
