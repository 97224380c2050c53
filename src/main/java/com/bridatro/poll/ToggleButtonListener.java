/*
 * Each click branches on MainPage.popupVisible: true calls page.resetDsaInfo, false calls
 * MainPage.showDsaInfo.
 */
package com.bridatro.poll;

import android.view.View;

final class ToggleButtonListener implements View.OnClickListener {

    private MainPage page;
    
    ToggleButtonListener(MainPage page) {
        this.page = page;
    }
    
    @Override
    public final void onClick(View v) {
        if (MainPage.popupVisible) {
            page.resetDsaInfo();
        } else {
            MainPage.showDsaInfo(page);
        }
    }
}
