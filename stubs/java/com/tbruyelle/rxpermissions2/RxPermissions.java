// Replacement for RxPermissions (com.tbruyelle.rxpermissions2): a real runtime permission request through a headless fragment; emits true only if all are granted.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.Arrays;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Context context;
    private final PermissionsFragment fragment;
    private boolean logging;

    public RxPermissions(FragmentActivity activity) {
        this(activity, activity.getSupportFragmentManager());
    }

    public RxPermissions(Fragment fragment) {
        this(fragment.requireContext(), fragment.getChildFragmentManager());
    }

    private RxPermissions(Context context, FragmentManager fm) {
        this.context = context;
        PermissionsFragment f = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new PermissionsFragment();
            // commitNow attaches the fragment at once, since requestPermissions fails on a
            // fragment not yet attached.
            fm.beginTransaction().add(f, TAG).commitNow();
        }
        fragment = f;
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    /**
     * Emits one value: true at once if every permission is already granted, otherwise after the
     * system dialog, true only if every permission was granted.
     */
    public Observable<Boolean> request(final String... permissions) {
        // Deferred, so permissions are checked when subscribed, not when request is called.
        return Observable.defer(() -> {
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    if (logging) {
                        Log.d(TAG, "requesting " + Arrays.toString(permissions));
                    }
                    return fragment.request(permissions, logging);
                }
            }
            return Observable.just(true);
        });
    }

    public static class PermissionsFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private PublishSubject<Boolean> subject;
        private boolean logging;

        Observable<Boolean> request(String[] permissions, boolean logging) {
            this.logging = logging;
            subject = PublishSubject.create();
            requestPermissions(permissions, REQUEST_CODE);
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || subject == null) {
                return;
            }
            // An empty result, as when the request is interrupted, counts as refused.
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            if (logging) {
                Log.d(TAG, "result " + Arrays.toString(permissions) + " granted=" + granted);
            }
            PublishSubject<Boolean> s = subject;
            // Cleared before emitting, so a later result for this code is ignored.
            subject = null;
            s.onNext(granted);
            s.onComplete();
        }
    }
}
