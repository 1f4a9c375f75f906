/*
 * Lets the user pick a speed-test server and hands it back to the launching screen as a result.
 * The starting servers arrive as JSON in the launching intent and are cut to ten. They are shown
 * in one RecyclerView, and a query typed in the search box swaps to a second RecyclerView.
 * NodeListPresenterImpl answers through showNodes, showSearchResults, showEmpty and
 * onLoadComplete. Paging runs through onLoadMore, pageNo and isLoading. The NODE permission flag
 * decides whether lists are capped at ten rows and whether later pages are appended. initView must
 * run before initData, which uses the views it finds.
 */
package cn.dalvetix.speedtest_sdk.testnode;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrevia.base.PresenterActivity;
import com.dalrevia.speedtest_api.http.bean.ServerListData;
import com.dalrevia.speedtest_api.http.bean.ServerListsBean;

import app.speedtest.core.Presenter;
import app.util.KeyboardUtils;
import app.util.CollectionUtils;
import app.sdk.SdkConfig;
import app.serverlist.SpeedRecordUploader;
import app.ui.adapter.LoadMoreAdapter;
import cn.dalvetix.speedtest_sdk.SdkResources;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ChangeTestNodeActivity extends PresenterActivity implements View.OnClickListener,
    NodeListContract.NodeListView, NodeListAdapter.OnNodeClickListener, LoadMoreAdapter.LoadMoreListener {

    public ImageView backBtn;
    public TextView titleTv;
    public Toolbar toolbar;
    public ImageView searchBtn;
    public EditText searchEt;
    public TextView quickTestTv;
    public RecyclerView nodesList;
    public RecyclerView searchList;
    public ImageView hintIv;
    public TextView hintTv;
    public TextView hintTitleTv;
    public LinearLayout emptyLl;
    public LinearLayout loadingLl;
    public LinearLayout root;

    public NodeListAdapter nodeAdapter;
    /**
     * Backing list shared with nodeAdapter; it is changed in place and then the adapter is
     * notified, so it must not be replaced.
     */
    public ArrayList<ServerListsBean> nodeList;
    public NodeListAdapter searchAdapter;
    /**
     * Backing list shared with searchAdapter; cleared and refilled on each search result.
     */
    public ArrayList<ServerListsBean> searchNodeList;
    /**
     * Last page requested; initData sets it to 1, so the first onLoadMore asks for page 2.
     */
    public int pageNo = 0;
    /**
     * True while a page request is in flight; onLoadMore checks it so only one page is requested
     * at a time.
     */
    public boolean isLoading = false;
    /**
     * Parsed intent servers, at most ten; quick test reads from this list, not from the paged
     * nodeList.
     */
    public ArrayList<ServerListsBean> mServerList;
    public boolean isSubscribe = false;

    /**
     * Both node taps and quick test end here: the server goes under "SELECT_NODE" with RESULT_OK
     * and the screen closes.
     */
    private void selectNode(ServerListsBean serverListsBean) {
        Intent intent = new Intent();
        intent.putExtra("SELECT_NODE", serverListsBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == SdkResources.SdkStyleableIds.iv_back) {
            finish();
        } else if (id == SdkResources.SdkStyleableIds.iv_search) {
            // An empty query sends no request; otherwise page 1 of the search is requested and the
            // keyboard is hidden.
            if (TextUtils.isEmpty(searchEt.getText().toString())) {
                return;
            }
            ((NodeListPresenterImpl) presenter).searchNodes(1, searchEt.getText().toString());
            KeyboardUtils.hideKeyboard(activity, searchEt);
        } else if (id == SdkResources.SdkStyleableIds.tv_quick_test) {
                // Quick test selects the first entry of the list that
                // SpeedRecordUploader.wrapServers builds from the intent servers.
                selectNode(SpeedRecordUploader.wrapServers(mServerList).get(0));
        }
    }

    @Override
    public int getLayoutId() {
        return SdkResources.SdkColorIds.activity_change_test_node;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void initView() {
        searchBtn = findViewById(SdkResources.SdkStyleableIds.iv_search);
        searchEt = findViewById(SdkResources.SdkStyleableIds.et_search);
        quickTestTv = findViewById(SdkResources.SdkStyleableIds.tv_quick_test);
        nodesList = findViewById(SdkResources.SdkStyleableIds.rv_nodes);
        searchList = findViewById(SdkResources.SdkStyleableIds.rv_search);
        hintIv = findViewById(SdkResources.SdkStyleableIds.iv_hint);
        hintTv = findViewById(SdkResources.SdkStyleableIds.tv_hint);
        hintTitleTv = findViewById(SdkResources.SdkStyleableIds.tv_hint_title);
        emptyLl = findViewById(SdkResources.SdkStyleableIds.ll_empty);
        loadingLl = findViewById(SdkResources.SdkStyleableIds.ll_loading);
        backBtn = findViewById(SdkResources.SdkStyleableIds.iv_back);
        titleTv = findViewById(SdkResources.SdkStyleableIds.tv_title);
        toolbar = findViewById(SdkResources.SdkStyleableIds.toolbar);
        root = findViewById(SdkResources.SdkStyleableIds.ll_root);
        backBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        quickTestTv.setOnClickListener(this);

    }

    @Override
    public void initData() {
        super.initData();
        titleTv.setText(SdkResources.SdkStringIds.change_test_node);
        Type listType = new TypeToken<List<ServerListsBean>>() {
        }.getType();
        Gson gson = new Gson();

        // Gson turns the "SERVER_LIST" extra into the list type built above, and the result is
        // cast to ArrayList.
        mServerList = (ArrayList) gson.fromJson(getIntent().getStringExtra("SERVER_LIST"), listType);
        // Removes the last element until ten remain; for example, 14 servers lose their last four.
        while (mServerList.size() > 10) {
            mServerList.remove(mServerList.get(mServerList.size() - 1));
        }

        // Read once here; showNodes and showSearchResults use it to decide on the ten-row cap and
        // on paging.
        isSubscribe = SdkConfig.hasPermission(SdkConfig.Permission.NODE);
        pageNo=1;
        searchNodeList=new ArrayList<>();
        searchAdapter=new NodeListAdapter(activity,searchNodeList);
        // Search results come as a single page, so this list never triggers load-more.
        searchAdapter.setLoadMoreEnabled(false);
        searchAdapter.setListener(this);
        searchList.setLayoutManager(new LinearLayoutManager(activity));
        searchList.setAdapter(searchAdapter);

        nodeList=new ArrayList<>();
        // A copy, so paging into nodeList leaves mServerList, which quick test uses, unchanged.
        nodeList.addAll(mServerList);
        nodeAdapter=new NodeListAdapter(activity,nodeList);
        nodeAdapter.setListener(this);
        nodesList.setLayoutManager(new LinearLayoutManager(activity));
        nodesList.setAdapter(nodeAdapter);
        nodeAdapter.setLoadMoreListener(this);
        nodeAdapter.notifyDataSetChanged();
        // The screen opens on the node list, with the search list and the empty hint hidden.
        emptyLl.setVisibility(View.GONE);
        nodesList.setVisibility(View.VISIBLE);
        searchList.setVisibility(View.GONE);

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the query switches back to the node list; the old search results stay
                // in searchNodeList until the next search.
                if(TextUtils.isEmpty(s.toString())){
                    emptyLl.setVisibility(View.GONE);
                    nodesList.setVisibility(View.VISIBLE);
                    searchList.setVisibility(View.GONE);
                }
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs the same path as the search button; returning
                // false on an empty query leaves the action to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(TextUtils.isEmpty(searchEt.getText().toString())){
                        return false;
                    }
                    ((NodeListPresenterImpl) presenter).searchNodes(1, searchEt.getText().toString());
                    KeyboardUtils.hideKeyboard(activity, searchEt);
                    return true;
                }
                return false;
            }
        });
        applyRootBackground();
    }

    /**
     * Without the RESOURCE permission the root layout gets a fixed background color in place of
     * the layout's own.
     */
    private void applyRootBackground() {
        if (!SdkConfig.hasPermission(SdkConfig.Permission.RESOURCE)) {
            root.setBackgroundColor(0xFF050414);
        }
    }

    public NodeListPresenterImpl newPresenter() {
        return new NodeListPresenterImpl();
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void showNodes(ServerListData data) {
        // Cleared first so a later scroll can request the next page even when this page turns out
        // empty.
        isLoading=false;
        // A null or empty page marks the end, so the adapter stops asking for more.
        if (data==null||CollectionUtils.isEmpty(data.getData())) {
            nodeAdapter.setEndReached(true);
            return;
        }
        // Page 1 replaces the list. Non-subscribers get at most ten rows and no further pages; for
        // example, 25 results show 10 and end. Subscribers append each later page.
        if (pageNo <= 1) {
            if (!isSubscribe) {
                nodeList.clear();
                if (data.getData() != null && data.getData().size() > 10) {
                    nodeList.addAll(data.getData().subList(0, 10));
                }else{
                    nodeList.addAll(data.getData());
                }
                nodeAdapter.setEndReached(true);
            } else {
                nodeList.clear();
                nodeList.addAll(data.getData());
            }
        } else {
            if (!isSubscribe) {
                nodeAdapter.setEndReached(true);
            } else {
                nodeList.addAll(data.getData());
            }
        }
        nodeAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSearchResults(ServerListData data) {
        // Any search answer switches the screen to the search list.
        emptyLl.setVisibility(View.GONE);
        nodesList.setVisibility(View.GONE);
        searchList.setVisibility(View.VISIBLE);
        // With no results, the list is cleared and the empty hint is shown over the search list.
        if (data==null||CollectionUtils.isEmpty(data.getData())) {
            searchNodeList.clear();
            searchAdapter.notifyDataSetChanged();
            emptyLl.setVisibility(View.VISIBLE);
            return;
        }
        searchNodeList.clear();
        if (isSubscribe) {
            searchNodeList.addAll(data.getData());
        } else {
            // Non-subscribers see at most the first ten matches.
            if(data.getData().size()>10) {
                searchNodeList.addAll(data.getData().subList(0, 10));
            }else {
                searchNodeList.addAll(data.getData());
            }
        }
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        emptyLl.setVisibility(View.VISIBLE);
        nodesList.setVisibility(View.GONE);
        searchList.setVisibility(View.VISIBLE);
        searchNodeList.clear();
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNodeClick(ServerListsBean serverListsBean, View view) {
        selectNode(serverListsBean);
    }

    @Override
    public void onLoadMore() {
        if(isLoading){
            return;
        }
        // The page number is advanced before the request. A failed request only clears isLoading
        // through onLoadComplete, so pageNo stays advanced.
        pageNo++;
        isLoading=true;
        ((NodeListPresenterImpl) presenter).loadNodes(pageNo);
    }

    @Override
    public void onLoadComplete() {
        isLoading=false;
    }
}
