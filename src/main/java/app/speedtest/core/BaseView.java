/*
 * Lets a presenter reach its view's Android Context without knowing the view's class.
 */
package app.speedtest.core;

import android.content.Context;

/**
 * Minimal view contract. Presenter is bounded to this type.
 */
public interface BaseView {
    Context getContext();
}
