/*
 * Fetches server pages and search results from ServerListRepository on an IO scheduler and hands
 * them to the view on the main thread. Each subscription is registered with addDisposable. Paged
 * loads report success through showNodes and failure through onLoadComplete. Searches report
 * through showSearchResults or showEmpty.
 */
package cn.dalvetix.speedtest_sdk.testnode;

import io.reactivex.functions.Consumer;

import com.dalrevia.rx.RxSchedulers;
import com.dalrevia.speedtest_api.http.bean.ServerListData;

import app.speedtest.core.BasePresenter;
import app.serverlist.ServerListRepository;

import java.util.concurrent.TimeUnit;

public class NodeListPresenterImpl extends BasePresenter<NodeListContract.NodeListView> implements NodeListContract.NodeListPresenter {

    public ServerListRepository requestHelper = new ServerListRepository();

    public void loadNodes(int pageNo) {
        // Each paged result is held back one second before it reaches showNodes.
        addDisposable(requestHelper.fetchServerList(pageNo)
            .delay(1L,TimeUnit.SECONDS)
            .compose(RxSchedulers.ioToMainFlowable())
            .subscribe(new Consumer<ServerListData>(){
                @Override
                public void accept(ServerListData data) {
                    view.showNodes(data);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // On failure only the loading flag is cleared; the list already shown stays as
                    // it is.
                    view.onLoadComplete();
                }
            }));
    }

    public void searchNodes(int pageNo,String ip) {
        addDisposable(requestHelper.fetchServerListByQuery(pageNo,ip)
            .compose(RxSchedulers.ioToMainFlowable())
            .subscribe(new Consumer<ServerListData>(){
                @Override
                public void accept(ServerListData data) {
                    view.showSearchResults(data);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // A failed search is shown to the user the same way as a search with no
                    // matches.
                    view.showEmpty();
                }
            }));
    }
}
