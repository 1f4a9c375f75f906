/*
 * Full-screen privacy consent dialog: it builds a message with two tappable red links, one to a
 * terms page and one to a privacy page, and offers agree and disagree actions. Agreeing stores
 * first_launch as false in the "app_wifi" preferences and dismisses the dialog; disagreeing ends
 * the process. Both links share one static timestamp, so a tap on either link within a second of
 * the last accepted one is dropped.
 */
package com.zennora.cn.ui.dialog2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.haw.cn.R;

public class PrivacyDialogFragment extends FullScreenDialogFragment {

    private ViewGroup container;

    /**
     * apply writes the preference asynchronously; dismissal goes through
     * FullScreenDialogFragment's guarded dismissAllowingStateLoss, so it is skipped if the
     * activity is finishing or destroyed.
     */
    private void onAgreeClicked(View view) {
        SharedPreferences sp = getActivity().getApplication().getSharedPreferences("app_wifi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("first_launch", false);
        editor.apply();
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // Inflated without attaching, because the dialog fragment adds the returned view to its
        // own window; the field keeps that root.
        container = (ViewGroup) inflater.inflate(R.layout.dialog_privacy_protocol, group, false);
        TextView textView = container.findViewById(R.id.privacy_content);
        Button btnAgreen = container.findViewById(R.id.btn_agreen);
        btnAgreen.setOnClickListener(v -> onAgreeClicked(v));
        TextView tvDisAgreen = container.findViewById(R.id.tv_disagreen);
        tvDisAgreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Terminates the whole process rather than just closing the dialog, and writes no
                // preference.
                System.exit(0);
            }
        });
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        String prefix = getResources().getString(R.string.privacy_dialog_content_prefix);
        String privacy = getResources().getString(R.string.privacy_dialog_content_privacy);
        String infix = getResources().getString(R.string.privacy_dialog_content_infix);
        String terms = getResources().getString(R.string.privacy_dialog_content_terms);
        String suffix = getResources().getString(R.string.privacy_dialog_content_suffix);

        // The order is prefix, terms, infix, privacy, suffix, and both span ranges below are
        // offsets into it; for example, lengths 10, 6, 3 and 8 put terms at [10,16) and privacy at
        // [19,27).
        ssb.append(prefix + terms + infix + privacy + suffix);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Ignore repeated taps within one second
                long curClickTime = System.currentTimeMillis();
                if ((curClickTime - lastClickTime) > 1000) {
                    lastClickTime = curClickTime;
                    openTermsPage();
                }
            }
        }, prefix.length(), prefix.length() + terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colours exactly the terms range red, so changing the string order means updating both
        // spans for that link.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000"))
                , prefix.length(), prefix.length() + terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The privacy link starts after prefix, terms and infix, and its tap handler shares the
        // same one-second guard.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                long curClickTime = System.currentTimeMillis();
                if ((curClickTime - lastClickTime) > 1000) {
                    lastClickTime = curClickTime;
                    openPrivacyPage();
                }

            }
        }
                , prefix.length() + terms.length() + infix.length(), prefix.length() + terms.length() + infix.length() + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000"))
                , prefix.length() + terms.length() + infix.length(), prefix.length() + terms.length() + infix.length() + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(ssb);
        // Without LinkMovementMethod the ClickableSpans receive no taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return container;
    }

    /**
     * Static, so the guard is shared by both links and by every instance of this dialog for the
     * life of the process.
     */
    private static long lastClickTime;

    private void openPrivacyPage() {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://docs.example/app/privacy.html"));
        // NEW_TASK lets the external viewer open in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void openTermsPage() {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://docs.example/app/terms.html"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
