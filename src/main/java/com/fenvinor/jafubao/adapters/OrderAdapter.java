/*
 * Feeds a checkout screen's RecyclerView with four row kinds, picked per row by each Entity's
 * getType(): a delivery address, a row for adding an address, a store's goods list, and a section
 * with shipping choices, a note field and the order total. The host Activity is both the inflation
 * context and the OnItemChoice listener, so it receives the chosen shipping index and the typed
 * note. Every holder goes through the shared ViewHolder constructor, which injects annotated views
 * before the init and initViews hooks run. onBindViewHolder then passes the row's Entity to
 * bindData, which casts getObject() to the bean that row kind expects.
 */
package com.fenvinor.jafubao.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.activities.AddressManageActivity;
import com.fenvinor.jafubao.activities.NewAddressActivity;
import com.fenvinor.jafubao.entities.AddressResult;
import com.fenvinor.jafubao.entities.BalanceInfoResult;
import com.fenvinor.jafubao.entities.Entity;
import com.fenvinor.jafubao.views.MyListview;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    private ArrayList<Entity> entities;
    private Activity activity;
    private OnItemChoice onItemChoice;

    /**
     * The activity must implement OnItemChoice, or this cast throws ClassCastException when the
     * adapter is built.
     */
    public OrderAdapter(ArrayList<Entity> entities, Activity activity) {
        this.entities = entities;
        onItemChoice = (OnItemChoice) activity;
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        this.activity = weakReference.get();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case maps a getType() value to the holder and layout for that row kind, so entities
        // must carry a type from Type0 to Type3.
        switch (viewType) {
            case ViewHolder.Type0:
                return new ViewHolder0(View.inflate(activity, ViewHolder0.layout, null));
            case ViewHolder.Type1:
                return new ViewHolder1(View.inflate(activity, ViewHolder1.layout, null));
            case ViewHolder.Type2:
                return new ViewHolder2(View.inflate(activity, ViewHolder2.layout, null));
            case ViewHolder.Type3:
                return new ViewHolder3(View.inflate(activity, ViewHolder3.layout, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(entities.get(position));
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Row kinds come straight from the data, so the order of entities in the list fixes the
        // order of sections on screen.
        return entities.get(position).getType();
    }

    /**
     * The host activity implements this; onIntemChoic gets the index of the tapped shipping option
     * and onNote gets the note after every edit.
     */
    public interface OnItemChoice {
        void onIntemChoic(int position);

        void onNote(String note);
    }

    class ViewHolder3 extends ViewHolder {
        public static final int layout = R.layout.order_type3;
        @ViewInject(R.id.order_type3_listview)
        private MyListview listView;
        @ViewInject(R.id.order_type3_total)
        private TextView total;
        @ViewInject(R.id.order_type3_note)
        private EditText note;
        private TransportAdapter transportAdapter;
        /**
         * The item count and goods sum from the current bind are kept in fields so the shipping
         * click listener can rebuild the total without summing the items again.
         */
        private int num;
        private float price;

        public ViewHolder3(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Entity entity) {
            BalanceInfoResult.DataBean bean = (BalanceInfoResult.DataBean) entity.getObject();
            // These are reset before summing because a recycled holder still holds the previous
            // bind's totals.
            price = 0;
            num = 0;
            // Quantities and prices arrive as strings and are parsed for each item. For items
            // (quantity 2, price 10.5) and (1, 3), num becomes 3 and price becomes 2*10.5 + 3 =
            // 24.0.
            for (BalanceInfoResult.DataBean.GoodsInfoBean.ItemsBean item : bean.getGoods_info().getItems()) {
                num += Integer.valueOf(item.getQuantity());
                price += Float.valueOf(item.getQuantity()) * Float.valueOf(item.getPrice());
            }
            Log.i("M-TAG", "ssss" + num + " " + price);
            // The first shipping option's first_price is added to give the default total. With
            // first_price 5 and the sums above, the text reads 共3件商品 合计：¥29.0. An empty shippings
            // list or an unparsable price lands in the catch and leaves the total text unchanged.
            try {
                total.setText("共" + num + "件商品 合计：¥" + (price + Float.valueOf(bean.getShippings().get(0).getFirst_price())));
            } catch (Exception e) {
            }
            transportAdapter = new TransportAdapter(activity, bean.getShippings());
            listView.setAdapter(transportAdapter);
            // Tapping a shipping row marks it as selected in TransportAdapter, reports the index
            // to the activity, and recomputes the total from that option's first_price and the
            // stored goods sum.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.i("M-TAG", position + "");
                    transportAdapter.setPosition(position);
                    transportAdapter.notifyDataSetChanged();
                    onItemChoice.onIntemChoic(position);
                    total.setText("共" + num + "件商品 合计：¥" + (price + Float.valueOf(bean.getShippings().get(position).getFirst_price())));
                }
            });
            note.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The text is trimmed first, so leading or trailing spaces never reach onNote.
                    onItemChoice.onNote(note.getText().toString().trim());
                }
            });
        }
    }

    class ViewHolder2 extends ViewHolder {
        public static final int layout = R.layout.order_type2;
        @ViewInject(R.id.order_type2_store)
        private PercentRelativeLayout storePr;
        @ViewInject(R.id.order_type2_store_name)
        private TextView storenameTv;
        @ViewInject(R.id.order_type2_recycleview)
        private RecyclerView recyclerView;

        public ViewHolder2(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Entity entity) {
            BalanceInfoResult.DataBean bean = (BalanceInfoResult.DataBean) entity.getObject();
            storenameTv.setText(bean.getGoods_info().getStore_name());
            //创建布局管理器
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, OrientationHelper.VERTICAL, false));
            //创建适配器
            OrderItemAdapter orderItemAdapter = new OrderItemAdapter(activity, bean.getGoods_info().getItems());
            // A new vertical layout manager and an OrderItemAdapter over the same items that
            // ViewHolder3 sums are set on every bind, replacing whatever a recycled holder showed.
            recyclerView.setAdapter(orderItemAdapter);
        }
    }

    /**
     * This row binds no data. The whole row opens NewAddressActivity for a result with request
     * code 1, so the result returns to the host activity's onActivityResult.
     */
    class ViewHolder1 extends ViewHolder implements View.OnClickListener {
        public static final int layout = R.layout.order_type1;

        public ViewHolder1(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews() {
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, NewAddressActivity.class);
            activity.startActivityForResult(intent, 1);
        }
    }


    class ViewHolder0 extends ViewHolder implements View.OnClickListener {
        public static final int layout = R.layout.order_type0;
        @ViewInject(R.id.order_receiver)
        private TextView receiverTv;
        @ViewInject(R.id.order_phone)
        private TextView phoneTv;
        @ViewInject(R.id.oreder_are)
        private TextView areTv;

        public ViewHolder0(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindData(Entity entity) {
            AddressResult.DataBean.AddressBean bean = (AddressResult.DataBean.AddressBean) entity.getObject();
            receiverTv.setText(bean.getConsignee());
            phoneTv.setText(bean.getPhone_mob());
            areTv.setText("收货地址:   " + bean.getRegion_name() + " " + bean.getAddress());
        }

        @Override
        public void onClick(View v) {
            // Opens the address list with flag 1 and the same request code 1 that the add-address
            // row uses.
            Intent intent = new Intent(activity, AddressManageActivity.class);
            intent.putExtra("flag", 1);
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * The constructor runs x.view().inject before init and initViews, so the hooks can use
     * injected fields. The hooks run inside the super constructor, before any subclass constructor
     * body.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public static final int Type0 = 0;
        public static final int Type1 = 1;
        public static final int Type2 = 2;
        public static final int Type3 = 3;

        public ViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            init();
            initViews();
        }

        protected void initViews() {
        }

        protected void init() {
        }

        /**
         * The default does nothing, and ViewHolder1 keeps it because its row shows fixed content.
         */
        public void bindData(Entity entity) {

        }
    }
}
