package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base {@link RecyclerView.Adapter} holding a list of items
 * and a {@link LayoutInflater} for the given context.
 */
public abstract class BaseListAdapter<T>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<T> items;
    public Context context;
    public LayoutInflater inflater;

    /**
     * The list is kept by reference, not copied, and may be null. The inflater is bound to this
     * context.
     */
    public BaseListAdapter(Context context, List<T> items){
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
}
