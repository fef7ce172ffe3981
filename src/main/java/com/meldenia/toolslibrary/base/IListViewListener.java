/*
 * Callbacks for a paged list request, each told whether it is a load-more or a first load.
 * onGetResultData extracts the item list from the wrapped server result.
 */
package com.meldenia.toolslibrary.base;

import com.meldenia.toolslibrary.net.ErrorMsgBean;
import com.meldenia.toolslibrary.net.ExceptionHandle;
import com.meldenia.toolslibrary.net.basbean.BaseResultBean;

import java.util.List;

public interface IListViewListener<T> {
    void onRequstBegin(boolean loadmore);

    void onRequstSuccess(boolean loadmore);

    void onRequstError(boolean loadmore, ErrorMsgBean error, ExceptionHandle.ResponeThrowable throwable);

    List<T> onGetResultData(BaseResultBean<List<T>> baseResult);
}
