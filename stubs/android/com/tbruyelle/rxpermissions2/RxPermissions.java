// Stand-in for the RxPermissions library (com.github.tbruyelle:rxpermissions 0.10.x, not served on Maven Central).
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions through a headless child fragment of the given fragment and emits
 * one Permission per name; names already granted answer at once.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final Fragment fragment;

    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            List<Permission> granted = new ArrayList<>();
            List<String> asked = new ArrayList<>();
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(fragment.requireContext(), name) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(new Permission(name, true, false));
                } else {
                    asked.add(name);
                }
            }
            Observable<Permission> answers = asked.isEmpty() ? Observable.<Permission>empty()
                    : requestFragment().request(asked.toArray(new String[0]));
            // Granted names come first here, then the asked ones; the library emits answers in the
            // order the names were given.
            return Observable.fromIterable(granted).concatWith(answers);
        });
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = fragment.getChildFragmentManager();
        RequestFragment request = (RequestFragment) manager.findFragmentByTag(TAG);
        if (request == null) {
            request = new RequestFragment();
            manager.beginTransaction().add(request, TAG).commitNow();
        }
        return request;
    }

    /**
     * Headless fragment that makes the system request and hands the answer on.
     */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;

        private PublishSubject<Permission> answers;

        Observable<Permission> request(String[] permissions) {
            // Each request replaces the subject, so an earlier unanswered request never completes
            // here; the library keeps one subject per permission name.
            answers = PublishSubject.create();
            requestPermissions(permissions, REQUEST_CODE);
            return answers;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || answers == null) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                answers.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED,
                        shouldShowRequestPermissionRationale(permissions[i])));
            }
            answers.onComplete();
        }
    }
}
