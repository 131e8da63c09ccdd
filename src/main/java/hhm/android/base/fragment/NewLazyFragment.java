/*
 * Lazy-loading base fragment: lazyLoad is run from onResume, onPause, onHiddenChanged and
 * setOutShow. It compares the current visibility with the last one, kept in inView, so getData
 * fires only on a change from not shown to shown. The fragment is registered with the default Bus
 * from onCreate to onDestroy, so a subclass's @BusReceiver methods get events for that whole span,
 * even while hidden.
 */
package hhm.android.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle4.components.support.RxFragment;

import hhm.android.base.activity.BaseActivity;
import hhm.android.library.bus.Bus;

import siau.android.base.DialogUtilsKt;

/**
 * Base of the tab and page fragments. The view comes from getContentViewId(), then initView,
 * initData and initEvent run; getData() runs each time the fragment comes into view: resumed while
 * shown, or shown again. A page inside an outer fragment (hasOut) also waits until the outer one is
 * shown (outShow).
 */
public abstract class NewLazyFragment extends RxFragment {
    /**
     * Set true by a fragment nested as a page of an outer one; then outShow, pushed in through
     * setOutShow, also gates getData.
     */
    protected boolean hasOut = false;
    protected boolean outShow = true;
    /**
     * Whether the last lazyLoad found the fragment shown; it keeps a repeated resume or
     * hidden-change from calling getData twice.
     */
    private boolean inView = false;

    public abstract int getContentViewId();

    public void initView(@Nullable View view) {
    }

    public void initData() {
    }

    public void initEvent() {
    }

    public void getData() {
    }

    public void setOutShow(boolean outShow) {
        this.outShow = outShow;
        // Example: a page with hasOut true that is resumed and visible stays unloaded while
        // outShow is false; setOutShow(true) then makes shown true and getData runs once.
        lazyLoad();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getContentViewId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Re-checked on pause so that inView can fall back to false and the next resume counts as
        // a new appearance.
        lazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lazyLoad();
    }

    private void lazyLoad() {
        boolean shown = isResumed() && !isHidden() && (!hasOut || outShow);
        if (shown && !inView) {
            getData();
        }
        inView = shown;
    }

    @Override
    public void onDestroy() {
        Bus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void showToast(String msg) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public int dp2px(float dp) {
        return DialogUtilsKt.dp2px(requireContext(), dp);
    }

    public void removeLoadingFragment() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).removeLoadingFragment();
        }
    }
}
