/*
 * Splash screen that waits four seconds on a background thread, then opens MainActivity and
 * finishes itself. The thread only posts message 273; MyHandler, created on the main thread in
 * init, handles it there while holding the activity weakly.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.utils.StatusCompat;

import java.lang.ref.WeakReference;

public class StartActivity extends BaseActivity {

    private MyHandler myHandler;

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusCompat.setStatusColor(this, 0, 0);
        myHandler = new MyHandler(this);
        // 启动页停留4秒后跳转首页
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // An interruption is only logged, and message 273 is still sent, so an
                    // interrupted wait just opens the main screen sooner.
                    sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The activity is started from the handler rather than from this thread, so the
                // Intent and finish run on the main thread that created the handler.
                myHandler.sendEmptyMessage(273);
            }
        }.start();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected int setRootViewId() {
        return R.id.start_root;
    }

    /**
     * Being static, with a WeakReference, it keeps no strong link from the queued message to the
     * splash screen.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> reference;

        public MyHandler(Activity startActivity) {
            reference = new WeakReference<Activity>(startActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A splash already closed by the user (gone or finishing) is skipped instead of opening
            // MainActivity.
            StartActivity startActivity = (StartActivity) reference.get();
            if (startActivity != null && !startActivity.isFinishing()) {
                switch (msg.what) {
                    case 273:
                        Intent intent = new Intent(startActivity, MainActivity.class);
                        startActivity.startActivity(intent);
                        // Finishing removes the splash from the back stack, so Back from
                        // MainActivity does not return to it.
                        startActivity.finish();
                        break;
                }
            }
        }
    }
}
