/*
 * Timer task that closes MainPage.swipePopup when it fires; the popup is static, so the page field
 * is needed only to reach the main thread.
 */
package com.bridatro.poll;

import java.util.TimerTask;

final class DismissDialogTask extends TimerTask {

    private MainPage page;
    
    DismissDialogTask(MainPage page) {
        super();
        this.page = page;
    }
    
    @Override
    public final void run() {
        // The popup belongs to the main thread, so the Timer thread hands the dismiss to it.
        page.runOnUiThread(new Runnable() {
            public void run() {
                MainPage.swipePopup.dismiss();
            }
        });
    }
    
}
