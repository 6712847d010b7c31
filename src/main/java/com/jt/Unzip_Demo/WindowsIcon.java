/*
 * TextView used as one grid cell: its content is centred, the given drawable resource is drawn
 * above the text, and a selected cell gets a background colour.
 */
package com.jt.Unzip_Demo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A grid cell: the entry's icon above its name.
 */
public class WindowsIcon extends TextView {
	public WindowsIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void SetIconResourceID(int resid) {
		// The arguments run left, top, right, bottom, so the icon sits above the name, and 0
		// leaves the other sides empty.
		setCompoundDrawablesWithIntrinsicBounds(0, resid, 0, 0);
	}

	/**
	 * A selected cell gets a dark blue background, under which the white name still reads.
	 */
	public void Selection(boolean selected) {
		setBackgroundColor(selected ? Color.rgb(0x20, 0x50, 0x90) : Color.TRANSPARENT);
	}
}
