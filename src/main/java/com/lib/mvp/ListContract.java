/*
 * Paged-list MVP contract: the presenter loads a page of a given size, flagged as more or first,
 * and the view shows each page, can be told no pages remain, and supplies its page size; PAGE_SIZE
 * is 20.
 */
package com.lib.mvp;

import java.util.List;

public interface ListContract {
    int PAGE_SIZE = 20;

    interface View<D, P extends Presenter> extends IMvpView<P> {
        void showList(List<D> data, boolean more);

        void setNoMoreData(boolean noMore);

        int getPageSize();
    }

    interface Presenter<V extends View> extends IMvpPresenter<V> {

        void loadList(boolean more, int pageSize);
    }
}
