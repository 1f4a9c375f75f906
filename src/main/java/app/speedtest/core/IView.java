package app.speedtest.core;

import android.content.Context;

/**
 * View of the base activity and fragment. It extends View2, so presenters attach to them.
 */
public interface IView extends View2 {
    Context getViewContext();
}
