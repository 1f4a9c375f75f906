package com.zennora.cn.ui.home;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.o;

public class HomeViewModel extends ViewModel {

    private o<String> text;

    /**
     * Holds one string, set once at construction.
     */
    public HomeViewModel() {
        text = new o<>();
        text.a("This is home fragment");
    }
}
