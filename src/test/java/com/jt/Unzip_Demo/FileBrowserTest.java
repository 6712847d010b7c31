/*
 * Robolectric tests that point the device's storage at a temporary folder, start FileBrowser and
 * drive the shown picker dialog through its buttons, grid taps and the dialog's static explorer.
 * Any action that lists a folder again is wrapped so that the grid's adapter is recorded first,
 * and the main looper is then idled until a different adapter appears. FileFilter is static, so
 * After resets it, which keeps one test's filter out of the next.
 */
package com.jt.Unzip_Demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts FileBrowser on a storage folder holding folders a, b and files B.txt, c.ZIP, and drives
 * the picker through its views.
 */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {
	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();
	String mHome;
	FileBrowseingDialog mDialog;
	GridView mGrid;

	@Before
	public void Start() throws Exception {
		// Created out of order and in mixed case, so that the listing's own ordering is what the
		// tests check.
		mTmp.newFolder("b");
		mTmp.newFolder("a");
		mTmp.newFile("c.ZIP");
		mTmp.newFile("B.txt");
		mHome = mTmp.getRoot().getPath();
		// This must come before setup, because onCreate reads the storage path.
		ShadowEnvironment.setExternalStorageDirectory(mTmp.getRoot().toPath());
		Robolectric.buildActivity(FileBrowser.class).setup();
		// The picker is the first dialog shown during setup.
		mDialog = (FileBrowseingDialog) ShadowDialog.getShownDialogs().get(0);
		mGrid = mDialog.findViewById(R.id.Browser_MainGrid);
		// A null "before" means any adapter at all counts, so this waits for the first listing.
		AwaitListing(null);
	}

	@After
	public void ResetFilter() {
		FileExplorer.FileFilter = "";
	}

	/** Idles the main looper until the background listing has done what is awaited. */
	static void IdleUntil(BooleanSupplier done) throws Exception {
		// The wait gives up after 500 rounds of 10 ms, about five seconds, without failing; the
		// assertions that follow then report the miss.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	void AwaitListing(ListAdapter before) throws Exception {
		// The comparison is by identity, so a listing counts as finished only once it has
		// installed a new adapter object.
		IdleUntil(() -> mGrid.getAdapter() != before);
	}

	void Await(Runnable step) throws Exception {
		// The adapter is captured before the step runs, so a listing that finishes quickly is
		// still seen as a change.
		ListAdapter before = mGrid.getAdapter();
		step.run();
		AwaitListing(before);
	}

	void Click(int id) throws Exception {
		Await(() -> mDialog.findViewById(id).performClick());
	}

	void Tap(String name) {
		// The position is looked up from the names shown, so a tap follows whatever order the
		// listing produced.
		mGrid.performItemClick(null, Names().indexOf(name), 0);
	}

	List<String> Names() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < mGrid.getAdapter().getCount(); i++) {
			names.add(((TextView) mGrid.getAdapter().getView(i, null, mGrid)).getText().toString());
		}
		return names;
	}

	String Address() {
		return ((TextView) mDialog.findViewById(R.id.txtAddress)).getText().toString();
	}

	int Icon(int position) {
		// Index 1 is the top drawable, where WindowsIcon places the icon; the shadow reports the
		// resource it was built from.
		return shadowOf(((TextView) mGrid.getAdapter().getView(position, null, mGrid)).getCompoundDrawables()[1]).getCreatedFromResId();
	}

	void AssertNoProgressShowing() {
		// Every progress dialog the explorer holds is checked, not only the latest one.
		for (ProgressDialog pd : FileBrowseingDialog.mFE.mPd) {
			assertFalse(pd.isShowing());
		}
	}

	@Test
	public void StartListsStorageAndDismissesProgress() {
		assertEquals("Browse and select destination folder", shadowOf(mDialog).getTitle());
		assertEquals(mHome, Address());
		assertEquals(4, mGrid.getAdapter().getCount());
		AssertNoProgressShowing();
	}

	@Test
	public void ListingPutsSortedFoldersBeforeSortedFilesWithTheirIcons() {
		// Folders come first, then files, and each group is in name order.
		assertEquals(Arrays.asList("a", "b", "B.txt", "c.ZIP"), Names());
		assertEquals(R.drawable.mydoc, Icon(0));
		assertEquals(R.drawable.file, Icon(2));
		assertEquals(R.drawable.zip, Icon(3));
	}

	@Test
	public void FileFilterKeepsAllOrOnlyMatchingPathsCaseBlind() throws Exception {
		// A filter without a leading dot leaves all four entries, while ".zip" keeps the folders
		// and only the file matching it regardless of case.
		FileExplorer.FileFilter = "txt";
		Click(R.id.Explorer_refreshButton);
		assertEquals(Arrays.asList("a", "b", "B.txt", "c.ZIP"), Names());
		FileExplorer.FileFilter = ".zip";
		Click(R.id.Explorer_refreshButton);
		assertEquals(Arrays.asList("a", "b", "c.ZIP"), Names());
	}

	@Test
	public void GetIconIdKnowsLowerCaseZip() {
		// This is the lower-case counterpart of c.ZIP, whose upper-case extension the listing test
		// covers.
		assertEquals(R.drawable.zip, FileBrowser.GetIconId("zip"));
	}

	@Test
	public void TapOnFolderListsItAndTapOnFileDoesNothing() throws Exception {
		Tap("B.txt");
		// A file tap starts no listing, so a single idle is enough, and neither the address nor
		// the back history changes.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(mHome, Address());
		assertTrue(FileBrowseingDialog.mFE.backstack.isEmpty());
		Await(() -> Tap("a"));
		assertEquals(mHome + "/a", Address());
		// Folder a was created empty.
		assertEquals(0, mGrid.getAdapter().getCount());
	}

	@Test
	public void BackAndForwardWalkTheHistory() throws Exception {
		Await(() -> Tap("b"));
		Click(R.id.Explorer_backButton);
		assertEquals(mHome, Address());
		Click(R.id.Explorer_forwardButton);
		assertEquals(mHome + "/b", Address());
	}

	@Test
	public void UpListsTheParent() throws Exception {
		Await(() -> Tap("a"));
		// NavigateUp returns true when it moves to a parent and lists it.
		Await(() -> assertTrue(FileBrowseingDialog.mFE.NavigateUp()));
		assertEquals(mHome, Address());
	}

	@Test
	public void NoUpAtRootAndNoBackWithoutHistory() {
		assertFalse(FileBrowseingDialog.mFE.NavigateBack());
		// At the filesystem root NavigateUp finds no parent and returns false; with no folders
		// visited, NavigateBack returns false as well.
		FileBrowseingDialog.mFE.CurrentDir = "/";
		assertFalse(FileBrowseingDialog.mFE.NavigateUp());
	}

	@Test
	public void RefreshShowsWhatChangedOnDisk() throws Exception {
		ListAdapter before = mGrid.getAdapter();
		// The file is made after the first listing, so only the refresh can show it.
		mTmp.newFile("d.txt");
		Click(R.id.Explorer_refreshButton);
		assertTrue(Names().contains("d.txt"));
		// The listing fills a list of its own, so the adapter that was shown never changes under it.
		assertEquals(4, before.getCount());
	}

	void NewFolder(String name) {
		mDialog.findViewById(R.id.newfolder).performClick();
		// The new-folder button opens an alert whose view is the name field, and the positive
		// button submits it.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(alert).getView()).setText(name);
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void NewFolderIsMadeAndListed() throws Exception {
		// A successful create lists the folder again, so the wait goes by the adapter changing.
		Await(() -> NewFolder("n"));
		assertTrue(new File(mHome, "n").isDirectory());
		assertTrue(Names().contains("n"));
	}

	@Test
	public void NewFolderWithExistingOrEmptyNameOnlyToasts() {
		NewFolder("a");
		// An existing name is refused with a toast naming it; an empty name gets the same message
		// with nothing after it.
		assertEquals("Folder Exisit Already a", ShadowToast.getTextOfLatestToast());
		NewFolder("");
		assertEquals("Folder Exisit Already ", ShadowToast.getTextOfLatestToast());
		// The four original entries are still there, so neither attempt created anything.
		assertEquals(4, mTmp.getRoot().list().length);
	}

	@Test
	public void OkTakesTheAddressBar() throws Exception {
		Await(() -> Tap("b"));
		// Ok takes the address-bar text, so after tapping b it stores the storage path plus "/b"
		// in zipdir.
		mDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(mHome + "/b", FileBrowser.zipdir);
	}

	@Test
	public void FailedListingSendsFailedThenFinishedAndDismissesProgress() throws Exception {
		// A null filter makes the listing fail; the grid still gets a new, empty adapter and the
		// progress dialog is closed.
		FileExplorer.FileFilter = null;
		Click(R.id.Explorer_refreshButton);
		assertEquals(0, mGrid.getAdapter().getCount());
		AssertNoProgressShowing();
		List<Integer> codes = new ArrayList<Integer>();
		// A second explorer with its own handler collects each message's arg1, exposing the codes
		// a listing posts.
		new FileExplorer(mDialog.getContext(), new Handler(Looper.getMainLooper(), msg -> codes.add(msg.arg1))).SearchAllPaths(mHome);
		IdleUntil(() -> codes.size() == 2);
		// Exactly two codes are expected, in this order.
		assertEquals(Arrays.asList(2702, 2701), codes);
	}
}
