// Stands in for RxPermissions (com.tbruyelle.rxpermissions3), which no registry serves. It has only
// what this app calls: the FragmentActivity/Fragment constructors and request(String...), which
// asks the system through a headless fragment and the activity-result API.
package com.tbruyelle.rxpermissions3;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayDeque;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.AsyncSubject;

public class RxPermissions {
    static final String TAG = "RxPermissions";

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(@NonNull Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /**
     * On subscription, emits true at once (and completes) when every permission is already granted;
     * otherwise shows the system request and emits whether all of them were granted. Must be
     * subscribed to on the main thread while the host can still commit fragments.
     */
    @NonNull
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            Context context = activity != null ? activity : fragment.requireContext();
            boolean allGranted = true;
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                return Observable.just(true);
            }
            return permissionsFragment().request(permissions);
        });
    }

    private PermissionsFragment permissionsFragment() {
        FragmentManager fm = activity != null
                ? activity.getSupportFragmentManager()
                : fragment.getChildFragmentManager();
        Fragment existing = fm.findFragmentByTag(TAG);
        if (existing instanceof PermissionsFragment) {
            return (PermissionsFragment) existing;
        }
        PermissionsFragment created = new PermissionsFragment();
        fm.beginTransaction().add(created, TAG).commitNow();
        return created;
    }

    /** Headless fragment that owns the permission launcher; answers go to the requests in order. */
    public static class PermissionsFragment extends Fragment {
        private final ArrayDeque<AsyncSubject<Boolean>> pending = new ArrayDeque<>();
        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        public PermissionsFragment() {
        }

        Observable<Boolean> request(String[] permissions) {
            AsyncSubject<Boolean> subject = AsyncSubject.create();
            pending.add(subject);
            launcher.launch(permissions);
            return subject;
        }

        private void onResult(Map<String, Boolean> result) {
            AsyncSubject<Boolean> subject = pending.poll();
            if (subject == null) {
                return; // the request was made by an instance lost to re-creation
            }
            // An empty map means the request was cancelled (e.g. interrupted by another request).
            boolean all = !result.isEmpty();
            for (Boolean granted : result.values()) {
                all &= Boolean.TRUE.equals(granted);
            }
            subject.onNext(all);
            subject.onComplete();
        }
    }
}
