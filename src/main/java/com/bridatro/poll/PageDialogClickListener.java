/*
 * Whichever dialog button is pressed, this asks the page to show its exit dialog; the button index
 * is ignored.
 */
package com.bridatro.poll;

import android.content.DialogInterface;

final class PageDialogClickListener implements
        DialogInterface.OnClickListener {
    private MainPage page;
    
    PageDialogClickListener(MainPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        page.showExitDialog();
    }
}
