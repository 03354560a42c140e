/*
 * Base for fragments that builds the view in onCreateView. It inflates getLayoutId's layout,
 * injects the @ViewInject fields into it with xUtils and registers on EventBus. It then runs init
 * and initViews in that order, so both see injected views. It unregisters in onDestroyView,
 * pairing one register with one unregister for each view the fragment creates.
 */
package com.fenvinor.jafubao.bases;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvinor.jafubao.entities.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

/**
 * Base of every fragment: inflates getLayoutId, injects the @ViewInject fields, then runs init
 * and initViews, and keeps the fragment registered on EventBus while its view lives.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity and context point to the same object and are set before init, so subclasses can
        // use either.
        activity = getActivity();
        context = activity;
        View view = inflater.inflate(getLayoutId(), container, false);
        // This must run before init, or the injected fields would still be null there.
        x.view().inject(this, view);
        EventBus.getDefault().register(this);
        init();
        initViews();
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void init();

    protected abstract void initViews();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
