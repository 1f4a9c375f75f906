/*
 * Adapter for the detection list that plays each row's check as a chained spin. Binding row 0 runs
 * its task. When a row's animator ends, it marks the item done and runs the next item's task.
 * After the last row, it calls DetectListener.onAllDone. Each DetectItem carries a status (0
 * waiting, 1 running, 2 done) and a Runnable task. bindItem sets the task, so the chain only
 * reaches rows that have been bound. cancel sets a flag that stops the chain at the next animation
 * end.
 */
package com.zennora.cn.ui.safedetection;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.haw.cn.R;

import java.util.List;

public class SafetyDetectAdapter extends RecyclerView.Adapter {
    private List<DetectItem> items;
    private Context context;
    private DetectListener listener;
    /**
     * Checked when each item animation ends; once set, no further item starts and onAllDone is not
     * called.
     */
    private boolean cancelled;
    private boolean showDivider;


    public SafetyDetectAdapter(Context context, boolean showDivider, DetectListener listener) {
        this.context = context;
        this.showDivider = showDivider;
        this.listener = listener;
    }

    private Runnable createAnimationTask(ImageView statusIcon, int position) {
        return () -> {
            runAnimation(position, statusIcon);
        };
    }

    private void runAnimation(int position, ImageView imageView) {
        animateItem(position, imageView);
    }

    @Override
    public int getItemCount() {
        // items stays null until setItems receives a non-empty list, so the list shows zero rows
        // until then.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With showDivider on, only position 4 gets view type 1, the layout with a divider; every
        // other row is type 0.
        if (showDivider && position == 4) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public interface DetectListener {
        void onAllDone();
    }


    /**
     * Three passes of 500 ms give each item 1500 ms of spinning. Status is 1 while spinning and 2
     * after the end, when the icon switches to the success image.
     */
    public void animateItem(int position, ImageView imageView) {
        DetectItem item = items.get(position);
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setDuration(500);
        animator.setRepeatCount(2);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                item.setStatus(1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                imageView.setImageResource(R.mipmap.detection_success_blue);
                item.setStatus(2);
                // Chain to the next item, or report completion after the last one
                if (items.size() - 1 == position || cancelled) {
                    if (!cancelled) {
                        listener.onAllDone();
                    }
                    return;
                }
                // The next item's task exists only after bindItem has run for that row; a row not
                // bound yet starts from bindItem.
                DetectItem next = items.get(position + 1);
                if (next.getTask() != null) {
                    next.getTask().run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {


            }
        });
        animator.start();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder always returns a DetectViewHolder.
        bindItem((DetectViewHolder) holder, position);
    }

    /**
     * Rebinding resets the icon from the stored status, so a recycled row never shows another
     * item's state. Replacing the task binds it to this holder's icon, so the chain animates the
     * view currently on screen.
     */
    public void bindItem(DetectViewHolder holder, int position) {
        DetectItem detectItem = items.get(position);
        holder.titleView.setText(detectItem.getTitle());
        holder.statusIcon.setImageResource(detectItem.getStatus() == 2
                ? R.mipmap.detection_success_blue : R.mipmap.rotate_status);
        detectItem.setTask(createAnimationTask(holder.statusIcon, position));
        // Binding row 0 starts the whole chain, and later rows start from the previous row's end.
        // Only a waiting row starts here: row 0, or a row bound after the previous one ended.
        if (detectItem.getStatus() == 0 && (position == 0 || items.get(position - 1).getStatus() == 2)) {
            detectItem.getTask().run();
        }
    }


    public void setItems(List<DetectItem> items) {
        // A null or empty list is ignored, and the previous items, if any, stay in place.
        if (items != null && items.size() > 0) {
            this.items = items;
            this.notifyDataSetChanged();
        }
    }

    public DetectViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Type 0 inflates the plain row; any other type, here only 1, inflates the row with a
        // divider.
        if (viewType == 0) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_detect, parent, false);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_detect_with_divider, parent, false);
        }
        return new DetectViewHolder(itemView);
    }


    public static class DetectViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView statusIcon;

        public DetectViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_detect_content);
            statusIcon = view.findViewById(R.id.iv_detect_status);
        }
    }

    /**
     * Called from the activity's onDestroy; nothing clears this flag afterwards.
     */
    public void cancel() {
        cancelled = true;
    }
}
