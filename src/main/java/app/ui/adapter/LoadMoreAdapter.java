package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrevia.speedtest_widget.SpeedtestWidgetResources;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can
 * display a list and a footer row for loading more items.
 *
 * Use {@link LoadMoreAdapter#setLoadMoreListener(LoadMoreListener)}
 * to receive an event when the list needs to load more data.
 *
 */
public abstract class LoadMoreAdapter<T>
        extends BaseListAdapter<T> {

    /**
     * These values must stay distinct. Subclass item types must avoid 2 and 3, which select the
     * footer rows.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_END_REACHED = 3;
    public LoadMoreListener listener;
    public boolean endReached = false;
    public boolean loadMoreEnabled = true;

    public LoadMoreAdapter(Context context, List<T> items){
        super(context, items);
    }

    /**
     * When load-more is on, one extra row is added after the items for the footer. With null items
     * that leaves just the footer. With load-more off and null items, the count is 0.
     */
    @Override
    public int getItemCount() {
        if (items == null)
            return loadMoreEnabled ? 1 : 0;
        return loadMoreEnabled
                ? items.size() + 1
                : items.size();
    }

    /**
     * The footer sits at position items.size(). It shows as FOOTER until endReached, then as
     * END_REACHED.
     */
    @Override
    public int getItemViewType(int position) {
        if (!loadMoreEnabled)
            return TYPE_ITEM;
        if (items == null) {
            return !endReached ? TYPE_FOOTER : TYPE_END_REACHED;
        }
        if (items.size() == position) {
            return
                    !endReached ? TYPE_FOOTER : TYPE_END_REACHED;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater
                    .inflate(SpeedtestWidgetResources.Layout
                                    .ROW_LAYOUT_MORE,
                            parent, false));
        } else if (viewType == TYPE_END_REACHED) {
            // The end-reached row is a LoadingViewHolder, which onBindViewHolder never binds.
            return new LoadingViewHolder(inflater
                    .inflate(SpeedtestWidgetResources.Layout
                                    .ROW_LAYOUT_COLORS_ALL,
                            parent, false));
        }
        // Receives the raw viewType, which is TYPE_ITEM unless a subclass overrides
        // getItemViewType.
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Item positions map straight to indices in items, because the footer comes last.
        if (holder instanceof ItemViewHolder) {
            bindItemView((ItemViewHolder) holder, position);
        } else if (holder instanceof FooterViewHolder) {
            // onLoadMore fires every time the footer is bound, including after scrolling back to
            // it. The listener must tolerate repeated calls.
            if (endReached) return;
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }


    public abstract void bindItemView(ItemViewHolder holder, int position);

    public abstract ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Set true when there are no more items to show to user
     */
    public void setEndReached(boolean endReached) {
        this.endReached = endReached;
        if (items != null) {
            // Passes the footer position, items.size(). Nothing is called when items is null.
            notifyItemChanged(items.size());
        }
    }

    /**
     * Set to false to hide the loading item
     * at the end of the list (position == items.size()).
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        if (items != null) {
            // Passes the same footer position, items.size(), so the row there is updated as the
            // footer appears or disappears.
            notifyItemChanged(items.size());
        }
    }

    /**
     * ViewHolder class for item view
     */
    public static class ItemViewHolder
            extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder
            extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class LoadingViewHolder
            extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface LoadMoreListener {

        /**
         * Called when the {@link LoadMoreAdapter} needs to load more items
         * to show to a user.
         */
        void onLoadMore();
    }

}
