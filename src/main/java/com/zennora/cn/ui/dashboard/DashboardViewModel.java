/*
 * Holds the dashboard's fixed text in LiveData, set once in the constructor and exposed read-only
 * through getText.
 */
package com.zennora.cn.ui.dashboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class DashboardViewModel extends ViewModel {

    private MutableLiveData<String> text;

    public DashboardViewModel() {
        text = new MutableLiveData<>();
        text.setValue("This is dashboard fragment");
    }

    public LiveData<String> getText() {
        return text;
    }
}
