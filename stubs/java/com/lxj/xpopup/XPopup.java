// Stand-in for XPopup 1.8.x (com.lxj.xpopup), which no registry here serves: only the members this app calls.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {
    public static class Builder {
        private boolean moveUpToKeyboard = true;
        private boolean autoOpenSoftInput;

        public Builder(Context context) {
        }

        public Builder moveUpToKeyboard(boolean moveUp) {
            moveUpToKeyboard = moveUp;
            return this;
        }

        public Builder autoOpenSoftInput(boolean open) {
            autoOpenSoftInput = open;
            return this;
        }

        /**
         * Passes just two options, where XPopup hands over its whole option set.
         */
        public BasePopupView asCustom(BasePopupView popup) {
            popup.moveUpToKeyboard = moveUpToKeyboard;
            popup.autoOpenSoftInput = autoOpenSoftInput;
            return popup;
        }
    }
}
