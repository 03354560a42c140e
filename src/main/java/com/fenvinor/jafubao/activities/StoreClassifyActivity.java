/*
 * Lists the categories passed in the launching Intent's "result" extra and returns the tapped one
 * to the caller. init finishes the screen early when the extra or its data is missing, and
 * initViews checks isFinishing so no adapter is built over absent data. A tap puts the item's
 * value and id into a result Intent with code 101, then closes the screen.
 */
package com.fenvinor.jafubao.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.ClassifyStoreAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.entities.ClassifyStoreResult;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class StoreClassifyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.classify_store_listview)
    private ListView listView;

    private ClassifyStoreAdapter storeAdapter;
    private ClassifyStoreResult storeResult;

    /**
     * Taken from storeResult.getData(), the same data the adapter is built from; onItemClick
     * indexes it by the tapped position.
     */
    private List<ClassifyStoreResult.DataBean> beanList;

    @Override
    protected void init(Bundle savedInstanceState) {
        storeResult=(ClassifyStoreResult)getIntent().getSerializableExtra("result");
        // finish() does not stop this method, so it returns before reading a null result.
        if (storeResult==null||storeResult.getData()==null){
            finish();
            return;
        }
        beanList=storeResult.getData();
    }

    @Override
    protected void initViews() {
        // init may already have called finish(), and then storeResult can be null, so nothing is
        // built.
        if (isFinishing()){
            return;
        }
        storeAdapter=new ClassifyStoreAdapter(this,storeResult);
        listView.setAdapter(storeAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_store_classify;
    }

    @Override
    protected int setRootViewId() {
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent();
        intent.putExtra("classify",beanList.get(position).getValue());
        intent.putExtra("cat_id",beanList.get(position).getId());
        setResult(101, intent);//告诉上一个界面,目前的状态
        finish();
    }
}
