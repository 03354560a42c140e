/*
 * Bottom-sheet dialog for choosing a product spec and a quantity before adding to the cart.
 * showDialog inflates the layout, injects the views, fills them from the first data entry of the
 * goods detail result and positions the window. Spec choices come from KindAdapter, which calls
 * back onItemClick to record the selected index and update the price. The plus and minus icons
 * change the quantity, and confirm sends the selected spec id and quantity through HttpUtils with
 * the caller's handler, then closes the dialog. onClick and onItemClick rely on views that are
 * only injected once showDialog has run.
 */
package com.fenvinor.jafubao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.KindAdapter;
import com.fenvinor.jafubao.entities.GoodsDetailResult;
import com.fenvinor.jafubao.utils.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddToCartDialog implements View.OnClickListener, KindAdapter.OnItemClick {
    @ViewInject(R.id.add_reduce)
    private ImageView reduceIv;
    @ViewInject(R.id.add_add)
    private ImageView addIv;
    @ViewInject(R.id.add_number)
    private TextView numberTv;
    @ViewInject(R.id.add_confirm)
    private Button confirmBtn;
    @ViewInject(R.id.add_kind1_recycleview)
    private RecyclerView kindRecycle1;
    @ViewInject(R.id.add_scroll)
    private ScrollView scrollView;
    @ViewInject(R.id.add_name)
    private TextView nameTv;
    @ViewInject(R.id.add_price)
    private TextView priceTv;
    @ViewInject(R.id.add_pre_price)
    private TextView prePriceTv;
    private List<GoodsDetailResult.DataBean.SpecsBean> specsBeen;
    private KindAdapter kindAdapter;
    private Activity activity;
    private Dialog dialog;
    /**
     * Quantity, seeded from the layout's initial text and kept at one or more by the minus button.
     */
    private int num;
    /**
     * Index of the selected spec; it starts at 0, so the first spec is preselected and its price
     * shown.
     */
    private int position = 0;
    private Handler handler;
    private GoodsDetailResult.DataBean dataBean;
    private GoodsDetailResult goodsDetailResult;
    private WeakReference<Activity> reference;

    public AddToCartDialog(Activity activity, Handler handler, GoodsDetailResult goodsDetailResult) {
        reference = new WeakReference<>(activity);
        this.activity = reference.get();
        this.handler = handler;
        this.goodsDetailResult = goodsDetailResult;
    }

    public void showDialog() {
        View view = View.inflate(activity, R.layout.dialog_add, null);
        dialog = new Dialog(activity, R.style.MyDialog0);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(view);
        initDialog(dialog);
        dialog.show();
    }

    private void initDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The y offset is set to the full display height to push the window downward, and the
        // width spans the screen.
        wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the modified attributes to the dialog's window.
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
    }

    public void initView(View v) {
        x.view().inject(this, v);
        // The starting quantity is parsed from the layout text, so that text has to be an integer
        // or this throws NumberFormatException.
        num = Integer.valueOf(numberTv.getText().toString().trim());
        confirmBtn.setOnClickListener(this);
        addIv.setOnClickListener(this);
        reduceIv.setOnClickListener(this);
        // Only the first element of the data list is used, so an empty list throws here.
        dataBean = goodsDetailResult.getData().get(0);
        nameTv.setText(dataBean.getGoods_name());
        specsBeen = goodsDetailResult.getData().get(0).get_specs();
        if (specsBeen != null && specsBeen.size() != 0) {
            priceTv.setText(specsBeen.get(position).getPrice() + "");
        }
        prePriceTv.setText(dataBean.getMarket_price());
        prePriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if (specsBeen != null && specsBeen.size() != 0) {
            kindRecycle1.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            kindAdapter = new KindAdapter(activity, this, specsBeen);
            kindRecycle1.setAdapter(kindAdapter);
            scrollView.smoothScrollTo(0, 0);
        }
    }

    public void cancel() {
        if (dialog != null)
            dialog.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_reduce:
                // The minus button stops at 1; e.g. 2 becomes 1, and further taps change nothing.
                if (num != 1) {
                    num--;
                    numberTv.setText(num + "");
                }
                break;
            case R.id.add_add:
                num++;
                numberTv.setText(num + "");
                break;
            case R.id.add_confirm:
                // position starts at 0 and is otherwise set only by onItemClick, so this toast
                // appears only if the adapter reports a negative index.
                if (specsBeen != null && position < 0) {
                    Toast.makeText(activity, "请选择规格！", Toast.LENGTH_SHORT).show();
                    break;
                }
                // With no specs there is no spec id to send, so confirmation stops here with a
                // toast.
                if (specsBeen == null || specsBeen.size() == 0) {
                    Toast.makeText(activity, "暂无规格！", Toast.LENGTH_SHORT).show();
                    break;
                }
                HttpUtils httpUtils = new HttpUtils(activity);
                // The caller's handler is passed along with the chosen spec id and the quantity as
                // a string.
                httpUtils.httpForAddToCart(handler, specsBeen.get(position).getSpec_id(), num + "");
                cancel();
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        this.position = position;
        priceTv.setText(specsBeen.get(position).getPrice() + "");
        kindAdapter.notifyDataSetChanged();
    }
}
