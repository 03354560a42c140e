/*
 * Lists the banks from a BankListResult passed as the "result" extra. When a row is tapped it
 * returns that row's position to the caller with result code 100 and closes.
 */
package com.fenvinor.jafubao.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.BankListAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.entities.BankListResult;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 银行列表
 */
public class BankClassifyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.bank_classify_listview)
    private ListView listView;
    /**
     * 银行列表数据
     */
    private BankListResult bankListResult;
    /**
     * This is the same list the adapter displays, so a returned position indexes straight into it.
     */
    private List<BankListResult.DataBean.BankListBean> bankListBeen;
    private BankListAdapter bankListAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        bankListResult = (BankListResult) getIntent().getSerializableExtra("result");
        bankListBeen = bankListResult.getData().getBank_list();
    }

    @Override
    protected void initViews() {
        bankListAdapter = new BankListAdapter(this, bankListBeen);
        listView.setAdapter(bankListAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected int setRootViewId() {
        return 0;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_bank_classify;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position is the row's index in bank_list. The caller can map it back, since the caller
        // sent that list.
        intent.putExtra("position", position);
        // The caller gets the custom result code 100, not RESULT_OK.
        setResult(100, intent);
        finish();
    }
}
