package com.zennora.cn.ui.dashboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.o;

public class DashboardViewModel extends ViewModel {

    private o<String> text;

    public DashboardViewModel() {
        text = new o<>();
        // The text is set once, at construction.
        text.a("This is dashboard fragment");
    }

    /**
     * Callers see the field only through the LiveData type.
     */
    public LiveData<String> getText() {
        return text;
    }
}
