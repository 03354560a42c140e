/*
 * Takes a keyword and a goods-or-stores choice and opens the matching search screen. Only the back
 * and search buttons are wired; the radio group is read when the search button is clicked, so its
 * state needs no listener.
 */
package com.fenvinor.jafubao.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;

import org.xutils.view.annotation.ViewInject;

/**
 * 搜索: a keyword and a choice of goods or stores, searched on their own screens.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.search_back)
    private ImageView backIv;

    @ViewInject(R.id.search_edt)
    private EditText editText;

    // Goods or stores
    @ViewInject(R.id.search_type)
    private RadioGroup typeRg;

    @ViewInject(R.id.search_btn)
    private Button searchBtn;

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        backIv.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected int setRootViewId() {
        return R.id.search_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back:
                finish();
                break;
            case R.id.search_btn:
                Intent intent;
                // Any choice other than the store button, including nothing checked (-1), goes to
                // goods search.
                if (typeRg.getCheckedRadioButtonId() == R.id.search_type_store) {
                    // SearchStoreActivity takes no extras; the keyword is typed in its own box
                    intent = new Intent(this, SearchStoreActivity.class);
                } else {
                    intent = new Intent(this, SearchGoodsActivity.class);
                    // Trimmed, so surrounding spaces are not sent; an empty box still starts the
                    // search with an empty keyword.
                    intent.putExtra("keyword", editText.getText().toString().trim());
                }
                // This screen stays open beneath the result screen.
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
