/*
 * Shows a folder picker dialog whose grid lists the directory a FileExplorer has just read.
 * Navigation calls on the explorer list a directory on a worker thread. The explorer then delivers
 * a message with arg1 set to FINISHED_NAVIGATION or FAILED_NAVIGATION to handleMessage on this
 * dialog's handler, which rebuilds the grid, address bar and listeners and dismisses the loading
 * dialogs. The explorer is held in a static field, so each newly built dialog replaces the one an
 * earlier dialog used. Pressing Ok stores the address bar's path in FileBrowser.zipdir.
 */
package com.jt.Unzip_Demo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.List;

public class FileBrowseingDialog extends AlertDialog implements Handler.Callback {
	static FileExplorer mFE;
	Context mContext = null;
	private boolean refreshdir = false;
	GridView BrowserGrid = null;
	static ProgressDialog mPd = null;
	/**
	 * Counts entries toggled on in selection mode; reset to zero whenever a new listing arrives,
	 * since fresh entries start unselected.
	 */
	public int selecteditemcount = 0;
	public Handler msgHandler =null;
	/**
	 * Must equal FileExplorer's codes, which arrive in Message.arg1 rather than Message.what.
	 */
	public final int FINISHED_NAVIGATION=2701;
	public final int FAILED_NAVIGATION=2702;

	TextView txtAddressbar;
    ImageView backButton,forwardButton,mCreateFileFolder,refreshButton,closeButton;
    RelativeLayout tooBar;
    View AddView;
    	AdapterView.OnItemClickListener mExplorerIconsClickListner=null;
    	LayoutInflater inflater;
  public FileBrowseingDialog(Context context) {
	    super(context);
		mContext= context;
		// The handler binds to the thread building the dialog with this dialog as its callback;
		// FileExplorer posts its results to it, so grid changes run on that thread.
		msgHandler = new Handler(this);
		mFE = new FileExplorer(mContext,msgHandler);
		inflater = LayoutInflater.from(mContext); 
		final View AddView =  inflater
				.inflate(R.layout.browsedialog,
						null);
		AddView.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
	     txtAddressbar = AddView.findViewById(R.id.txtAddress);
	     backButton=AddView.findViewById(R.id.Explorer_backButton);
	     forwardButton=AddView.findViewById(R.id.Explorer_forwardButton);
	     mCreateFileFolder=AddView.findViewById(R.id.newfolder);
	     refreshButton = AddView.findViewById(R.id.Explorer_refreshButton);
	     BrowserGrid=AddView.findViewById(R.id.Browser_MainGrid);
	     setTitle("Browse and select destination folder");
	     setView(AddView);

          setButton("Ok", new DialogInterface.OnClickListener() {
				
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			// The destination is whatever the address bar shows, which handleMessage sets from
			// CurrentDir after each finished listing.
			FileBrowser.zipdir=txtAddressbar.getText().toString();
			}
		});

  }
  
  
  
   @Override
   protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);  
		// Starts the first listing; the grid has no adapter until that listing's FINISHED message
		// arrives.
		mFE.SearchAllPaths(FileBrowser.mHOMEPATH);
  	
  }

@Override
public boolean handleMessage(Message msg) {
	
	// FINISHED replaces the adapter, address text and listeners, then closes every loading dialog
	// still showing.
	if(msg.arg1==FINISHED_NAVIGATION){
    		if(mFE.filesList !=null){
    		BrowserGrid.setAdapter(new ExplorerAdapter(mContext, 0, 0, mFE.filesList));
    		SetAddressText();
    		selecteditemcount=0;
    		SetListner();
    	if(mFE.mPd !=null){	
    		// mPd keeps the ProgressDialogs still showing when the last listing began, and its own.
    		// Each message dismisses all of them that are still showing.
    		for (int i = 0; i < mFE.mPd.size(); i++) {
    			if(mFE.mPd.get(i) !=null){
		        {
    			if(mFE.mPd.get(i).isShowing()){
    				mFE.mPd.get(i).dismiss();    				    				  				
    			}
    		} }}
   		}	
    		System.gc();
    		// When refreshdir is set, one more listing of the current directory follows; the flag
    		// is cleared first so that listing's own FINISHED doesn't start yet another.
    		if(refreshdir==true){
    			refreshdir=false;
    			mFE.RefreshDir();
    		}
    		}
	}
	else  if(msg.arg1==FAILED_NAVIGATION){
		
	    	// FAILED only closes the loading dialogs; the grid keeps its old contents until the
	    	// FINISHED message the explorer's finally block posts after it.
	    	if(mFE.mPd !=null){	
	    		for (int i = 0; i < mFE.mPd.size(); i++) {
	    			if(mFE.mPd.get(i) !=null){	        
	    			if(mFE.mPd.get(i).isShowing()){
	    				mFE.mPd.get(i).dismiss();    				  				
	    			}
	    		} 
	    		}
	    		}
	    		System.gc();
	    		}
	    	// Returning false lets Handler pass the message on to its own handleMessage, which a
	    	// plain Handler leaves empty.
	    	return false;
		}

public void SetAddressText(){
	txtAddressbar.setText(mFE.CurrentDir);
}

private boolean selectionactive=false;

private void SetListner(){
	mExplorerIconsClickListner = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// In selection mode a tap flips the entry's selected flag and adjusts the count, and
			// invalidateViews makes getView redraw each icon with its new state.
			if (selectionactive == true) {

				if (mFE.filesList.get(position).selected == true) {
					selecteditemcount--;
					mFE.filesList.get(position).selected = false;
				} else {
					selecteditemcount++;
					mFE.filesList.get(position).selected = true;
				}
				BrowserGrid.invalidateViews();
			} else {
				
				// Otherwise only directories react; NavigateDir itself ignores unreadable ones,
				// and taps on files do nothing.
				if (mFE.filesList.get(position).mFile.isDirectory()) {
					mFE.NavigateDir(mFE.filesList.get(position).mFile
							.getAbsolutePath());

				}
			}
		}
	};
	BrowserGrid.setOnItemClickListener(mExplorerIconsClickListner);
	 // setOnClickListener replaces any earlier listener, so rebinding on every listing doesn't
	 // stack handlers.
	 backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mFE.NavigateBack();
			}
		});
		forwardButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mFE.NavigateForward();
			}
		});
		refreshButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mFE.RefreshDir();
			}
		});
		mCreateFileFolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CreateNewFolder();
			}
		   });
	
	
}
void CreateNewFolder(){
	AlertDialog.Builder alert = null;
	final EditText inputname = new EditText(mContext);
	selectionactive = false;
	alert = new AlertDialog.Builder(mContext)
			.setTitle("Create Folder")
			.setMessage("Enter name of folder")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setView(inputname)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface alert, int whichButton) {
					// The typed name is appended to the current directory, e.g. CurrentDir /sdcard
					// and name Zips give /sdcard/Zips.
					File file = new File(mFE.CurrentDir + "/"+ inputname.getText());
					// exists() is true for a file of that name too, so that case also gets the
					// toast instead of mkdir.
					if(file.exists()== false) {
						file.mkdir();
						// Relisting makes the new folder show up in the grid.
						mFE.RefreshDir();
					}
					else{
						Toast.makeText(mContext, "Folder Exisit Already " +inputname.getText(), Toast.LENGTH_LONG).show();
					}
				}
			})
			.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});
	alert.show();
}


/**
 * Builds one WindowsIcon per SelectableFile, showing the file name, a folder or file-type icon and
 * the entry's selection state.
 */
class ExplorerAdapter extends ArrayAdapter<SelectableFile> {
	Context mContext = null;
	LayoutInflater lyinflator;

	public ExplorerAdapter(Context context, int resource,
			int textViewResourceId, List<SelectableFile> objects) {
		super(context, resource, textViewResourceId, objects);
		mContext = context;
		lyinflator = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused as WindowsIcon; new ones are sized 150 wide by 110 high with
		// 11-point white text.
		WindowsIcon view = (WindowsIcon) convertView;

		if (view == null) {
			view = new WindowsIcon(mContext, null);
			view.setHeight(110);
			view.setWidth(150);
			view.setTextSize(11);
			view.setTextColor(Color.WHITE);
		}
		if (position <= getCount()) {
			try {
				try {
					view.setText(getItem(position).mFile.getName());
					String path = getItem(position).mFile.getAbsoluteFile().toString();
					if(getItem(position).mFile.isDirectory())
					{
						view.SetIconResourceID(R.drawable.mydoc);
					}
					else{
					// The extension is the text after the last dot: /sdcard/a.zip gives zip, while
					// a name with no dot makes lastIndexOf return -1, so the whole path is passed.
					view.SetIconResourceID(FileBrowser.GetIconId(path.substring(path.lastIndexOf(".") + 1)));
					}
					// Selection state is read from mFE.filesList at the same position, the list
					// this adapter was built on until the next listing replaces it.
					view.Selection(mFE.filesList.get(position).selected);
				} catch (Exception e) {
					// Any failure while filling a view is logged and the view is still returned,
					// possibly still showing a recycled entry's text.
					Log.e("Get View", e.toString());
				}
			} catch (Throwable e) {

			}
		}
		return view;
	}
}
}
