/*
 * Handler base that keeps ultra-ptr's default pull-down check, leaving only onRefreshBegin for
 * subclasses to implement.
 */
package com.meldenia.toolslibrary.library.refresh;

import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
