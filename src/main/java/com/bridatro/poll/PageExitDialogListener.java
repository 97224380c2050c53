/*
 * On any button of its dialog, calls page.showExitDialog; neither the dialog nor the button is
 * inspected.
 */
package com.bridatro.poll;

import android.content.DialogInterface;

final class PageExitDialogListener implements DialogInterface.OnClickListener {
    private MainPage page;
    
    PageExitDialogListener(MainPage page) {
        this.page = page;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        page.showExitDialog();
    }
}
