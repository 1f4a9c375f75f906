/*
 * Runs the safety-check screen. setupDetectList fills the RecyclerView, whose adapter animates the
 * checks one after another. It also starts a spin on the header decoration. The two timelines run
 * independently. The header spin makes 10 passes of 1500 ms, so it lasts 15 s. The six items take
 * 1500 ms each, 9 s in all. When the header spin ends, it hides the top block and shows the result
 * layout. The adapter's completion callback, onAllDone, only logs. onDestroy stops both timelines
 * so neither touches the views after the screen is gone.
 */
package com.zennora.cn.ui.safedetection;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.haw.cn.R;
import com.zennora.cn.base.BaseActivity;
import com.zennora.cn.util.DisplayUtils;
import com.zennora.cn.util.Logger;

public class ReviewSafetyDetectActivity extends BaseActivity implements SafetyDetectAdapter.DetectListener {

    private ImageView decorLine;
    private ImageView scoreBg;

    private LinearLayout safeResultLayout;
    /**
     * Kept as a field so onDestroy can detach its listener and cancel it.
     */
    private ObjectAnimator rotationAnimator;
    private RecyclerView detectList;
    private SafetyDetectAdapter adapter;

    private TextView wifiNameView;
    private RelativeLayout topLayout;

    private void onBackClicked(View v) {
        finish();
    }

    private void startRotationAnimation() {

        rotationAnimator = ObjectAnimator.ofFloat(decorLine, "rotation", 0f, 360f);
        rotationAnimator.setDuration(1500);
        // Nine repeats plus the first run give 10 rotations, 10 × 1500 ms = 15000 ms before
        // onAnimationEnd fires.
        rotationAnimator.setRepeatCount(9);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Swaps the scanning header for the result panel. This is the only place the
                // result becomes visible.
                topLayout.setVisibility(View.INVISIBLE);
                safeResultLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rotationAnimator.start();
    }

    @Override
    public void onAllDone() {
        // Called by the adapter once the last row finishes without cancellation. The visible
        // result is driven by the header spin, not by this callback.
        Logger.logError("animationEnd");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // All views are looked up before setupDetectList, which reads detectList and wifiNameView.
        decorLine = findViewById(R.id.iv_decor_line);
        scoreBg = findViewById(R.id.iv_score_bg);
        safeResultLayout = findViewById(R.id.ll_safe_result);
        detectList = findViewById(R.id.rv_detect_list);
        topLayout = findViewById(R.id.rl_top);
        wifiNameView = findViewById(R.id.tv_wifi_name);

        ImageButton backBtn = findViewById(R.id.iv_back_btn);
        // Raises the back button above overlapping siblings in its parent so it stays tappable.
        backBtn.bringToFront();
        backBtn.setOnClickListener(v -> onBackClicked(v));
        setupDetectList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_review_safety_detect;
    }


    /**
     * Adds 4 dp above and below every row, so adjacent rows are 8 dp apart.
     */
    private static class DetectItemAutoDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = DisplayUtils.dp2px(4.0F);
            outRect.bottom = DisplayUtils.dp2px(4.0F);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Sets only the adapter's flag. An item animation already running finishes, but it
            // starts no next item and no onAllDone.
            adapter.cancel();
        }
        // The header spin ends with the screen, without its end listener.
        if (rotationAnimator != null) {
            rotationAnimator.removeAllListeners();
            rotationAnimator.cancel();
        }
    }

    public void setupDetectList() {
        // false keeps every row on view type 0, so the divider layout is never used here.
        adapter = new SafetyDetectAdapter(this, false, this);
        detectList.setLayoutManager(new LinearLayoutManager(this));
        detectList.setAdapter(adapter);
        detectList.setNestedScrollingEnabled(false);
        detectList.addItemDecoration(new DetectItemAutoDecoration());
        // setItems triggers binding, and binding row 0 starts the item animation chain.
        adapter.setItems(DetectItemProvider.createItems());
        startRotationAnimation();


        //show wifi name if not null

        String wifiName = getIntent().getStringExtra("wifiName");
        // Without a "wifiName" extra the view keeps the visibility set by the layout.
        if (wifiName != null) {
            wifiNameView.setText(wifiName);
            wifiNameView.setVisibility(View.VISIBLE);
        }
    }
}
