/*
 * Template for fragments. init runs once in onCreate, and initView and initData run after each
 * view creation. lazyLoad runs at most once, the first time the fragment is both resumed and not
 * hidden. That check happens on onResume, and on onHiddenChanged while resumed, which covers both
 * ViewPager paging and show/hide transactions.
 */
package org.torletor.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.torletor.core.base.utils.Block;
import org.torletor.core.tools.LogHelper;

/**
 * init()在onCreate中只执行一次；视图创建后执行initView()、initData()；第一次可见(resume且未隐藏)时执行lazyLoad()
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Never reset, so lazyLoad does not run again even when the view is recreated.
     */
    private boolean lazyLoaded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(setLayoutResource(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments hidden with hide() stay resumed, so showing one later triggers the load here
        // rather than in onResume.
        if (isResumed()) tryLazyLoad();
    }

    private void tryLazyLoad() {
        if (!lazyLoaded && !isHidden()) {
            lazyLoaded = true;
            lazyLoad();
        }
    }

    /**
     * 仅在视图存在时执行，异常只记录不抛出
     */
    public void executeSafely(Block block) {
        // Skips the block when there is no view, that is before onCreateView or after
        // onDestroyView, for example when a callback arrives after the user has left.
        if (getView() == null) return;
        try {
            block.execute();
        } catch (Exception e) {
            // Only Exception is caught, so Errors still propagate.
            LogHelper.e(e.toString());
        }
    }

    protected abstract int setLayoutResource();

    protected abstract void init();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void lazyLoad();
}
