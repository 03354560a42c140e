package com.fenvinor.jafubao.bases;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fenvinor.jafubao.entities.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

/**
 * Base of every screen: sets the layout, injects the @ViewInject fields, then runs init and
 * initViews, and keeps the screen registered on EventBus while it lives.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutId());
        // Runs after setContentView so the @ViewInject fields find their views, and before init
        // and initViews, which use them.
        x.view().inject(this);
        // EventBus refuses to register an object with no @Subscribe method. The empty onEvent
        // below gives every subclass one.
        EventBus.getDefault().register(this);
        init(savedInstanceState);
        initViews();
    }

    protected abstract int setLayoutId();

    protected abstract int setRootViewId();

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void initViews();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so a finished screen gets no more events.
        EventBus.getDefault().unregister(this);
    }
}
