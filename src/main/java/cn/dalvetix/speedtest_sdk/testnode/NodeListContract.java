/*
 * Pairs the presenter type with the view callbacks it drives: paged node lists, search results,
 * the end of a load and the empty state.
 */
package cn.dalvetix.speedtest_sdk.testnode;

import com.dalrevia.speedtest_api.http.bean.ServerListData;

import app.speedtest.core.Presenter;
import app.speedtest.core.BaseView;

public interface NodeListContract {
    interface NodeListPresenter extends Presenter<NodeListView> {

    }

    interface NodeListView extends BaseView {
        void showNodes(ServerListData data);
        void showSearchResults(ServerListData data);
        void onLoadComplete();
        void showEmpty();
    }
}
