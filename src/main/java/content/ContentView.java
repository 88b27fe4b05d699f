package content;

import android.support.v4.widget.SwipeRefreshLayout;

import com.veldania.priritor.adapter.baselistadapter.BaseListAdapter;

/**
 * A list of a user's home page as its ContentPresenter drives it.
 */
public interface ContentView {

    void showContent();

    /**
     * Shown both when a reply has no rows and when a failure leaves the list empty.
     */
    void showEmptyOrError();

    void hideLoadMoreFooter();

    SwipeRefreshLayout getRefreshLayout();

    /**
     * Its rows are replaced by each reply.
     */
    BaseListAdapter getAdapter();
}
