/*
 * Lists one directory at a time for a browsing UI and keeps back and forward histories of visited
 * paths. The back, forward, up and into-directory calls record history and then call
 * SearchAllPaths, which shows a loading dialog and reads the directory on a low-priority thread
 * into a fresh list, directories first, then files, each group sorted by path. On the handler's
 * thread the new list replaces filesList and a message with arg1 FINISHED_NAVIGATION is
 * dispatched; a failure first sends FAILED_NAVIGATION. The receiver reads filesList, CurrentDir
 * and mPd directly.
 */
package com.jt.Unzip_Demo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

public class FileExplorer {
	/**
	 * A non-empty value containing a dot keeps only files whose lowercased path ends with it; an
	 * empty or dotless value keeps every file. Directories are listed either way.
	 */
	static String FileFilter = "";
	public List<SelectableFile> filesList = null;
	Context mContext = null;
	/**
	 * Loading dialogs opened by SearchAllPaths; shared with the receiving dialog, which dismisses
	 * them.
	 */
	public List<ProgressDialog> mPd = null;
	public String CurrentDir;
	public Stack<String> backstack = null;
	public Stack<String> forwardstack = null;
	public Stack<String> upstack = null;
	private Handler msgHandler = null;
	/**
	 * Sent in Message.arg1; must equal the receiver's constants.
	 */
	public int FINISHED_NAVIGATION = 2701;
	public int FAILED_NAVIGATION = 2702;

	FileExplorer(Context ctx, Handler handler) {
		filesList = new ArrayList<SelectableFile>();
		mContext = ctx;
		msgHandler = handler;
		CurrentDir = "";
		backstack = new Stack<String>();
		forwardstack = new Stack<String>();
		upstack = new Stack<String>();
	}

	boolean NavigateBack() {
		if (backstack.size() > 0) {
			// The directory being left goes on the opposite stack, so Back followed by Forward
			// returns to it.
			forwardstack.push(CurrentDir);
			SearchAllPaths(backstack.pop());
			return true;
		}
		return false;
	}

	boolean NavigateForward() {
		if (forwardstack.size() > 0) {
			backstack.push(CurrentDir);
			SearchAllPaths(forwardstack.pop());
			return true;
		}
		return false;
	}

	public boolean NavigateUp() {
		// Root has no parent. Otherwise, for /sdcard/Download, /sdcard is listed and forward
		// history is dropped.
		if (CurrentDir.equals("/")) {
			return false;
		} else {

			File file = new File(CurrentDir);
			if (file.getParent().length() > 0) {
				backstack.push(CurrentDir);
				forwardstack.clear();
				SearchAllPaths(file.getParent());
				return true;
			}

		}
		return false;
	}

	public void NavigateDir(String path) {

		File dir = new File(path);
		// Unreadable or non-directory paths change nothing, not even history.
		if (dir.isDirectory() && dir.canRead()) {
			// CurrentDir is pushed before the listing starts, because the worker thread replaces
			// it only later.
			backstack.push(CurrentDir);
			SearchAllPaths(path);

		}

	}

	public void RefreshDir() {
		// CurrentDir is empty until the first listing sets it, so a refresh before that does
		// nothing.
		if (CurrentDir.length() > 0) {
			SearchAllPaths(CurrentDir);
		}
	}

	public void SearchAllPaths(final String path) {
		if (mPd == null) {
			mPd = new ArrayList<ProgressDialog>();
		}

		// Dialogs already dismissed are dropped. One dialog is added per call. The receiving dialog
		// dismisses them all.
		for (int i = mPd.size() - 1; i >= 0; i--) {
			// Walking from the end keeps remove(i) from shifting entries that have not been
			// checked yet.
			if (!mPd.get(i).isShowing()) {
				mPd.remove(i);
			}
		}
		mPd.add(ProgressDialog.show(mContext, "Loading",
				"Wait While Loading", true));

		// Each listing fills lists of its own, so an overlapping listing can't mix into them, and
		// filesList, which the grid's adapter wraps, changes only on the handler's thread.
		final List<String> tmpdirs = new ArrayList<String>();
		final List<String> tmpfiles = new ArrayList<String>();
		// Starts as a copy of the shown entries and is cleared only when path is a directory, so
		// for any other path the same entries come back and CurrentDir stays.
		final List<SelectableFile> list = new ArrayList<SelectableFile>(filesList);
		final File dir = new File(path);
		if (dir.isFile() == false) {
			// Directory listing runs in the background; the handler is notified when done
			Thread th = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						if (dir.isDirectory()) {
							// Only the starting directory is ever pushed, so one level is listed
							// and subdirectories appear as entries.
							Stack<File> stack = new Stack<File>();
							stack.push(dir);
							list.clear();
							CurrentDir = path;
							while (stack.size() > 0) {
								File file = stack.pop();
								if (file.canRead()) {
									// listFiles returns null on an I/O error; the exception that
									// follows is caught below.
									File[] allfiles = file.listFiles();
									for (int i = 0; i < allfiles.length; i++) {
										if (allfiles[i].isDirectory()) {
											tmpdirs.add(allfiles[i].getAbsolutePath());
										} else {
											if (FileFilter.length() > 0) {
												if (FileFilter.contains(".")) {
													// E.g. FileFilter .zip keeps /sdcard/Backup.ZIP and
													// drops /sdcard/notes.txt.
													if (allfiles[i].getAbsolutePath().toLowerCase().endsWith(FileFilter)) {
														tmpfiles.add(allfiles[i].getAbsolutePath());
													}

												} else {
													tmpfiles.add(allfiles[i].getAbsolutePath());
												}
											} else {
												tmpfiles.add(allfiles[i].getAbsolutePath());
											}
										}

									}
								}
							}
						}
						// Sorting compares full path strings case-sensitively, so /sdcard/B.zip
						// comes before /sdcard/a.zip.
						Collections.sort(tmpdirs);
						Collections.sort(tmpfiles);
						for (int j = 0; j < tmpdirs.size(); j++) {
							list.add(new SelectableFile(new File(tmpdirs.get(j)), false,
											ACTIONS.ACTION_NOACTION));
						}
						for (int k = 0; k < tmpfiles.size(); k++) {
							list.add(new SelectableFile(new File(tmpfiles.get(k)), false,
											ACTIONS.ACTION_NOACTION));
						}
					} catch (Exception e) {
						// A failure sends FAILED first; the finally block still posts FINISHED
						// with whatever list holds at that point.
						e.printStackTrace();
						Message msg = new Message();
						msg.arg1 = FAILED_NAVIGATION;
						msgHandler.sendMessage(msg);
					} finally {
						final Message msg = new Message();
						msg.arg1 = FINISHED_NAVIGATION;
						if (msgHandler != null) {
							// The new list takes filesList's place just before the handler hears
							// FINISHED.
							msgHandler.post(new Runnable() {
								@Override
								public void run() {
									filesList = list;
									msgHandler.dispatchMessage(msg);
								}
							});

						}
					}
				}
			});
			// Lowest priority lets the UI thread run ahead of the listing.
			th.setPriority(Thread.MIN_PRIORITY);
			th.start();
		}
	}
}
