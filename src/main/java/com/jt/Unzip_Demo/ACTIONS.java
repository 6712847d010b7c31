/*
 * Names the operations a SelectableFile can be tagged with; each new listing tags its entries
 * ACTION_NOACTION.
 */
package com.jt.Unzip_Demo;

enum ACTIONS {
	ACTION_COPY,
	ACTION_PASTE,
	ACTION_CUT,
	ACTION_DELETE,
	ACTION_RENAME,
	ACTION_NOACTION
}
