/*
 * Binds a list of WifiItem objects to rows that show a name, a description and an optional blue
 * status line. setItems copies the given list into the adapter's own list, and getItemCount clamps
 * its size between minCount and maxCount. Each row holder forwards taps and long presses to one
 * shared ItemViewListener. That internal listener is built on the first setListener call and
 * relays events to whichever OnItemClickListener or OnItemLongClickListener has been set.
 */
package com.zennora.cn.ui.wifi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.haw.cn.R;
import com.zennora.cn.ui.wifi.manager.WifiItem;
import com.zennora.cn.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WifiAdapter extends RecyclerView.Adapter {

    /**
     * Owned copy filled only by setItems, so the caller's list can change without affecting the
     * rows.
     */
    protected List<WifiItem> items = new ArrayList<>();
    protected int selectedPosition = -1;
    /**
     * Bounds used by getItemCount; the defaults leave the real size untouched.
     */
    protected int minCount = 0;
    protected int maxCount = Integer.MAX_VALUE;
    WeakReference<Context> contextRef;
    /**
     * Must be an Activity, because createItemHolder casts it to get a LayoutInflater.
     */
    Context context;
    protected OnItemClickListener<WifiItem> itemClickListener;
    protected OnItemLongClickListener<WifiItem> itemLongClickListener;
    protected ItemViewListener<WifiItem> viewHolderListener;

    public WifiAdapter(Context context) {
        contextRef = new WeakReference<Context>(context);
        this.context = contextRef.get();
    }

    @Override
    public int getItemCount() {
        // Example: with 5 items and the defaults 0 and Integer.MAX_VALUE, neither bound applies
        // and 5 is returned.
        if (items.size() < minCount) {
            return minCount;
        }
        if (items.size() > maxCount) {
            return maxCount;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder made for one row is only reused for
        // that same row.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((WifiViewHolder) holder, position);
    }

    /**
     * Each call sets one kind of listener, click or long click; an object of both types is stored
     * only as a click listener. The shared relay is created once and handed to holders at bind
     * time, so rows bound before the first call keep a null listener until they are rebound.
     */
    public void setListener(BaseItemListener listener) {
        if (listener == null) return;

        if (listener instanceof OnItemClickListener) {
            itemClickListener = (OnItemClickListener<WifiItem>) listener;
        } else if (listener instanceof OnItemLongClickListener) {
            itemLongClickListener = (OnItemLongClickListener<WifiItem>) listener;
        }

        if (viewHolderListener == null) {
            viewHolderListener = new ItemViewListener<WifiItem>() {
                @Override
                public void onPositionBound(int position) {
                    // Keeps only the first value. Holders pass getItemState, which is -1, so
                    // selectedPosition stays -1.
                    if (selectedPosition == -1) {
                        selectedPosition = position;
                    }
                }

                @Override
                public void onClick(WifiItem item, int position, View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }
                }

                @Override
                public boolean onLongClick(WifiItem item, int position, View v) {
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(item);
                    }
                    // Always false, so the long press is never reported as consumed.
                    return false;
                }
            };
        }
    }

    public void bindItem(WifiViewHolder holder, final int position) {
        WifiItem item = items.get(position);
        // Both branches set colours and visibility because a holder keeps the settings of its
        // previous binding.
        if (!StringUtils.isEmptyOrNull(item.getStatusHint())) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(item.getStatusText());
            holder.statusView.setTextColor(Color.BLUE);
            holder.nameView.setTextColor(Color.BLUE);
        } else {
            holder.statusView.setVisibility(View.GONE);
            holder.nameView.setTextColor(Color.parseColor("#222222"));
        }
        holder.nameView.setText(item.getSsid());
        holder.descView.setText(item.getDescription());

        holder.bind(items.get(position), position,
                items.size(),
                viewHolderListener);

    }

    /**
     * A null list keeps the current rows but still notifies.
     */
    public void setItems(List<WifiItem> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public WifiViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Throws ClassCastException if the adapter was built with a non-Activity context.
        View root = ((Activity) context).getLayoutInflater().inflate(R.layout.item_wifi, parent, false);
        return new WifiViewHolder(root);
    }

    /**
     * The holder is its own click and long-click handler and reports the fields saved by the last
     * bind.
     */
    static class WifiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView nameView;
        public TextView descView;
        public TextView statusView;
        public WifiViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.descView = itemView.findViewById(R.id.tv_desc);
            this.statusView = itemView.findViewById(R.id.tv_connect_status);
        }
        protected ItemViewListener<WifiItem> listener;
        protected int position;
        protected WifiItem item;
        protected int count;

        protected int getItemState(WifiItem item) {
            return -1;
        }

        public void bind(WifiItem item, int pos, int count,
                         final ItemViewListener<WifiItem> listener) {
            this.listener = listener;
            this.position = pos;
            this.count = count;

            // Listener, position and count are stored even for a null item, which keeps the
            // previous item and skips onPositionBound.
            if (item == null) return;
            this.item = item;

            if (null != listener) {
                listener.onPositionBound(getItemState(item));
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(item, position, v);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (null != listener) {
                return listener.onLongClick(item, position, v);
            }
            return false;
        }
    }
}
