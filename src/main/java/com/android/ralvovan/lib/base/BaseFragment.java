/*
 * Base fragment that inflates a layout, binds views with ButterKnife, runs initData, and registers
 * with the Otto bus between onResume and onPause when the subclass asks for it. It turns lifecycle
 * calls and setUserVisibleHint into three callbacks: onFirstUserVisible, onUserVisible and
 * onUserInvisible. onFirstUserVisible fires only once the view is ready and the fragment has been
 * shown, and these two events can arrive in either order. The host activity can take title changes
 * by implementing TitleListener.
 */
package com.android.ralvovan.lib.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.android.ralvovan.lib.listener.TitleListener;
import com.android.ralvovan.lib.util.Logs;
import com.android.ralvovan.lib.util.OttoUtil;

public abstract class BaseFragment extends Fragment {

    protected Context mContext = null;

    private FragmentManager mFragmentManager;

    protected boolean isLoaded; // 是否已经加载过

    protected boolean isUpdateView; // 是否需要加载view，true：需要，false：不需要

    protected View v;

    /**
     * The first onResume skips onUserVisible, because the first appearance is reported through
     * onFirstUserVisible.
     */
    private boolean isFirstResume = true;

    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;
    /**
     * Set by the first initPrepare call; the next call fires onFirstUserVisible.
     */
    private boolean isPrepared;

    public abstract int getLayoutId();

    protected abstract void initData();

    /**
     * 是否需要Otto
     */
    protected abstract boolean isBindOttoHere();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logs.d("AirApp", "onActivityCreated...");
        // One of the two initPrepare calls; the other comes from the first visible hint.
        initPrepare();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLoaded = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 means no layout, so the default Fragment view is used, which is null.
        if (getLayoutId() != 0) {
            v = inflater.inflate(getLayoutId(), container, false);
        } else {
            v = super.onCreateView(inflater, container, savedInstanceState);
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 解除绑定
        ButterKnife.unbind(this);
    }

    /**
     * 第一次可见调用
     */
    protected abstract void onFirstUserVisible();

    @Override
    public void onPause() {
        super.onPause();
        // Only reports hiding when the fragment was marked visible, so pages that were never shown
        // get no onUserInvisible.
        if (this.getUserVisibleHint()) onUserInvisible();
        // Pairs with the register call in onResume so the fragment is not on the bus while paused.
        if (isBindOttoHere()) OttoUtil.getInstance().unregister(this);
    }

    private void onFirstUserInvisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isBindOttoHere()) OttoUtil.getInstance().register(this);
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            // On later resumes, only a fragment whose visible hint is set is told it is visible
            // again.
            if (this.getUserVisibleHint()) onUserVisible();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() != null) {
            Logs.i("取消了网络请求：");
        }

    }

    /**
     * 用户不可见
     */
    protected abstract void onUserInvisible();

    /**
     * 用户可见
     */
    protected abstract void onUserVisible();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 属性绑定
        ButterKnife.bind(this, v);

        // Runs after binding, so bound fields are set when initData reads them.
        initData();
    }

    private void popBack() {
        if (mFragmentManager == null) {
            mFragmentManager = getActivity().getSupportFragmentManager();
        }
        // Pops the top entry from the host activity's fragment back stack.
        mFragmentManager.popBackStack();
    }

    public void removeFragment() {
        if (mFragmentManager == null) {
            mFragmentManager = getActivity().getSupportFragmentManager();
        }
        popBack();
        // When no back stack entries are counted after the pop, the host activity is finished.
        if (mFragmentManager.getBackStackEntryCount() == 0) {
            getActivity().finish();
        }
    }

    /**
     * 设置标题
     */
    void setTitle(int titleResId) {
        // Titles are ignored unless the host activity implements TitleListener.
        if (getActivity() instanceof TitleListener) {
            ((TitleListener) getActivity()).setTitle(titleResId);
        }
    }

    /**
     * Acts as a two-call gate. For example, if setUserVisibleHint(true) arrives first, that call
     * only sets isPrepared, and the later onActivityCreated call fires onFirstUserVisible. In the
     * reverse order, the visible hint is the second call and fires it.
     */
    private synchronized void initPrepare() {
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logs.d("AirApp", "setUserVisibleHint...");
        if (isVisibleToUser) {
            // The first true hint goes through initPrepare, and every later true hint calls
            // onUserVisible.
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            // The first false hint calls the empty onFirstUserInvisible, so onUserInvisible only
            // fires on later hides.
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    protected void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        // A null bundle starts the activity with no extras.
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void startActivityThenKill(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
        // Finishes the host activity right after starting the next one, so it drops out of the
        // task.
        getActivity().finish();
    }

}
