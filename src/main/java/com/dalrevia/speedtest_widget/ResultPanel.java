/*
 * Shows a dialog with a title, a message and up to two buttons, configured through Builder, whose
 * build() copies its fields into a new panel. initView finds the views through bindViews, which
 * also attaches the click handlers. It then fills in the texts, sets each button's visibility and,
 * when hideAfterShow is set, makes the dialog non-cancelable. Button clicks go only to the
 * ClickListener, together with the panel itself; without a listener a click does nothing, and the
 * panel never dismisses itself here.
 */
package com.dalrevia.speedtest_widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.dalrevia.base.BaseDialogFragment;

public class ResultPanel extends BaseDialogFragment {

    public boolean showPrimary;
    public boolean showSecondary;
    public boolean hideAfterShow;
    public String title; // 标题文案
    public String subtitle; // 显示的文案介绍
    public String primaryText; // 主按钮 文字
    public String secondaryText; // 次按钮 文字

    /**
     * Each callback receives the panel that was clicked, so one listener can serve several panels.
     */
    public interface ClickListener {

        void onPositiveClick(ResultPanel resultPanel);
        void onNegativeClick(ResultPanel resultPanel);
    }

    public ClickListener listener;

    /**
     * By default both buttons are visible and cancelability is left alone. showPrimary,
     * showSecondary and hideAfterShow have no setter, so they are changed by assigning these
     * public fields before build().
     */
    public static class Builder {

        public boolean showPrimary = true;
        public boolean showSecondary = true;
        public boolean hideAfterShow = false;
        public String title; // 标题文案
        public String subtitle;
        public String primaryText;
        public String secondaryText;
        public ClickListener listener;

        public Builder setClickListener(ClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }
        public Builder setPositiveText(String primaryText) {
            this.primaryText = primaryText;
            return this;
        }

        public Builder setNegativeText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }

        /**
         * Each call makes a new panel, so one builder can produce several panels that share the
         * same listener.
         */
        public ResultPanel build() {
            ResultPanel resultPanel = new ResultPanel();
            resultPanel.title = this.title;
            resultPanel.subtitle = this.subtitle;
            resultPanel.primaryText = this.primaryText;
            resultPanel.secondaryText = this.secondaryText;
            resultPanel.showPrimary = this.showPrimary;
            resultPanel.showSecondary = this.showSecondary;
            resultPanel.hideAfterShow = this.hideAfterShow;
            resultPanel.listener = this.listener;
            return resultPanel;
        }
    }

    public TextView titleView;
    public TextView subtitleView;
    public TextView primaryButton;
    public TextView secondaryButton;

    /**
     * Looks up views by id in view, so it can only run once view holds the layout. initView calls
     * it first so the fields are non-null for the binding that follows.
     */
    private void bindViews() {
        titleView = view.findViewById(R.id.title);
        subtitleView = view.findViewById(R.id.subtitle);
        primaryButton = view.findViewById(R.id.primary_button);
        secondaryButton = view.findViewById(R.id.secondary_button);

        // Click handlers need the buttons found above. setupPrimaryClick wires the primary button.
        setupPrimaryClick();
        setupSecondaryClick();
    }

    @Override
    public int getLayoutId() {
        // The layout must contain the title, subtitle, primary_button and secondary_button ids
        // that bindViews looks up.
        return R.layout.result_panel;
    }

    @Override
    public void initView() {
        bindViews();

        // binding data
        titleView.setText(title);
        subtitleView.setText(subtitle);

        // A null or empty text leaves the label the layout defines. For example, a builder without
        // setPositiveText keeps the layout's own primary label.
        if(!TextUtils.isEmpty(primaryText)){
            primaryButton.setText(primaryText);
        }

        if(!TextUtils.isEmpty(secondaryText)){
            secondaryButton.setText(secondaryText);
        }
        // GONE rather than INVISIBLE, so a hidden button also gives up its space.
        if(showPrimary) {
            primaryButton.setVisibility(View.VISIBLE);
        }else{
            primaryButton.setVisibility(View.GONE);
        }
        if(showSecondary) {
            secondaryButton.setVisibility(View.VISIBLE);
        }else{
            secondaryButton.setVisibility(View.GONE);
        }

        // Only a true flag calls setCancelable. False leaves the dialog's existing setting
        // unchanged.
        if(hideAfterShow){
            setCancelable(false);
        }
    }

    // Forwards primary button clicks to the listener
    public void setupPrimaryClick() {
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onPositiveClick(ResultPanel.this);
                }
            }
        });
    }

    /**
     * Same as setupPrimaryClick, but for the secondary button and onNegativeClick; a null listener
     * is ignored.
     */
    public void setupSecondaryClick() {
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onNegativeClick(ResultPanel.this);
                }
            }
        });
    }
}
