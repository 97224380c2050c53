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
        MainPage.swipePopup.dismiss();
    }
    
}
