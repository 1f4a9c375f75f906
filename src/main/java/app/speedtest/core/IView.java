/*
 * Adds a second context accessor, getViewContext, beside BaseView's getContext.
 */
package app.speedtest.core;

import android.content.Context;

/**
 * View of the base activity and fragment. It extends BaseView, so presenters attach to them.
 */
public interface IView extends BaseView {
    Context getViewContext();
}
