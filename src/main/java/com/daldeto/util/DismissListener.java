/*
 * Dialog button handler with an empty body; pressing it only closes the dialog.
 */
package com.daldeto.util;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener{
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		
	}
}
