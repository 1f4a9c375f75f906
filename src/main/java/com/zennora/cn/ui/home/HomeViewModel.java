/*
 * View model that holds a fixed home text in a private LiveData, set once in its constructor.
 */
package com.zennora.cn.ui.home;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class HomeViewModel extends ViewModel {

    private MutableLiveData<String> text;

    public HomeViewModel() {
        text = new MutableLiveData<>();
        text.setValue("This is home fragment");
    }
}
