// Stand-in for RxPermissions (com.tbruyelle.rxpermissions, the RxJava 1 flavour; not served): asks
// Android for the permissions not yet granted through the Activity it is given (a headless fragment
// receives the answer) and reports each result, in the order asked, on the main thread.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.ReplaySubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    // 全部允许时为 true
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().map(new Func1<List<Permission>, Boolean>() {
            @Override
            public Boolean call(List<Permission> results) {
                for (Permission r : results) {
                    if (!r.granted) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    public Observable<Permission> requestEach(String... permissions) {
        final ReplaySubject<Permission> subject = ReplaySubject.create();
        final Map<String, Permission> results = new LinkedHashMap<>();
        List<String> toAsk = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                results.put(p, new Permission(p, true, false));
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                results.put(p, new Permission(p, false, false));
            } else {
                results.put(p, null);
                toAsk.add(p);
            }
        }
        if (toAsk.isEmpty()) {
            emit(subject, results);
            return subject;
        }
        RequestFragment fragment = fragment();
        fragment.pending = new RequestFragment.Callback() {
            @Override
            public void onResult(String[] asked, int[] grantResults) {
                for (int i = 0; i < asked.length; i++) {
                    boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    results.put(asked[i], new Permission(asked[i], granted,
                            !granted && activity.shouldShowRequestPermissionRationale(asked[i])));
                }
                for (Map.Entry<String, Permission> e : results.entrySet()) {
                    if (e.getValue() == null) {
                        e.setValue(new Permission(e.getKey(), false, false));
                    }
                }
                emit(subject, results);
            }
        };
        fragment.requestPermissions(toAsk.toArray(new String[0]), REQUEST_CODE);
        return subject;
    }

    private static void emit(ReplaySubject<Permission> subject, Map<String, Permission> results) {
        for (Permission r : results.values()) {
            subject.onNext(r);
        }
        subject.onCompleted();
    }

    private RequestFragment fragment() {
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    // 接收系统权限结果的无界面 Fragment
    public static class RequestFragment extends Fragment {
        Callback pending;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            Callback callback = pending;
            pending = null;
            callback.onResult(permissions, grantResults);
        }

        interface Callback {
            void onResult(String[] asked, int[] grantResults);
        }
    }
}
