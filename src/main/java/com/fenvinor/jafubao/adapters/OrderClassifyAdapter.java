/*
 * Lists one category of a user's orders. Each row shows the status label, store, total and a
 * nested list of the order's goods, plus action buttons that depend on the order status. A null or
 * empty list collapses to a single placeholder row inflated from item_nodata. Button taps do not
 * act directly; they post an EventMessage carrying the row's order on the default EventBus, and
 * the actions happen wherever those events are received. Tapping a goods line opens its detail
 * page.
 */
package com.fenvinor.jafubao.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.activities.GoodsDetailActivity;
import com.fenvinor.jafubao.dialog.InputPayPasswordDialog;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.OrderClassifyResult;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.fenvinor.jafubao.utils.glide.GlideManager;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class OrderClassifyAdapter extends RecyclerView.Adapter<OrderClassifyAdapter.ViewHolder> {
    private Activity activity;
    private List<OrderClassifyResult.DataBean.OrdersBean> ordersBeanList;
    private String type;


    public OrderClassifyAdapter(Activity activity, List<OrderClassifyResult.DataBean.OrdersBean> ordersBeanList, String type) {
        this.activity = WeakRefenceUtils.getActivity(activity);
        this.ordersBeanList = ordersBeanList;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is returned only in the empty case, so it selects the placeholder; every other
        // row uses order_classify_item.
        return viewType == 1 ? new TopViewHolder(View.inflate(activity, R.layout.item_nodata, null)) : new ViewHolder(View.inflate(activity, R.layout.order_classify_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemViewType(int position) {
        // This mirrors getItemCount: with no orders, the single row is forced to type 1, and
        // otherwise the base adapter's default type 0 is used.
        if (ordersBeanList == null || ordersBeanList.size() == 0) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        if (ordersBeanList == null || ordersBeanList.size() == 0) {
            // Reporting one row for an empty list is what makes the placeholder appear instead of
            // a blank list.
            return 1;
        }
        return ordersBeanList.size();
    }

    /**
     * Placeholder holder. It overrides init, initViews and bindData with empty bodies, so the base
     * constructor never wires the order buttons, which item_nodata does not contain, and no order
     * is read for this row.
     */
    class TopViewHolder extends ViewHolder {

        public TopViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void init() {
        }

        @Override
        protected void initViews() {
        }

        @Override
        public void bindData(int position) {
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @ViewInject(R.id.order_classify_item_state)
        private TextView stateTv;
        @ViewInject(R.id.order_classify_item_store_name)
        private TextView storeNameTv;
        @ViewInject(R.id.order_classify_item_total)
        private TextView totalTv;
        @ViewInject(R.id.order_classify_item_recycleview)
        private RecyclerView recyclerView;
        @ViewInject(R.id.order_classify_item_pay)
        private Button payBtn;
        @ViewInject(R.id.order_classify_item_cancel)
        private Button cancelBtn;
        @ViewInject(R.id.order_classify_item_confirm)
        private Button confirmBtn;
        @ViewInject(R.id.order_classify_item_evaluate)
        private Button evaluateBtn;
        /**
         * Maps a status code to its label and is filled in init. A status that is not in the map
         * yields null from get.
         */
        private Map<Integer, String> map;
        private int postion;//记录当前item的位置

        public ViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            init();
            initViews();
        }

        protected void initViews() {
            payBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
            confirmBtn.setOnClickListener(this);
            evaluateBtn.setOnClickListener(this);
        }

        protected void init() {
            map = new HashMap<>();
            map.put(11, "待付款");
            map.put(20, "待发货");
            map.put(30, "待收货");
            map.put(40, "交易成功");
            map.put(0, "订单已取消");
        }

        public void bindData(final int position) {
            // The position is saved so that onClick, which only receives the view, can find the
            // order this holder currently shows.
            postion = position;
            final OrderClassifyResult.DataBean.OrdersBean ordersBean = ordersBeanList.get(position);
            // Status arrives as a string and is parsed here; a non-numeric status throws
            // NumberFormatException. Status 11 shows cancel and pay, 30 shows confirm, 40 shows
            // evaluate, and 0 and 20 hide all four buttons. For example, status "30" leaves only
            // the confirm button visible, and the row is labelled 待收货.
            switch (Integer.valueOf(ordersBean.getStatus())) {
                case 0:
                    cancelBtn.setVisibility(View.GONE);
                    payBtn.setVisibility(View.GONE);
                    confirmBtn.setVisibility(View.GONE);
                    evaluateBtn.setVisibility(View.GONE);
                    break;
                case 11:
                    cancelBtn.setVisibility(View.VISIBLE);
                    payBtn.setVisibility(View.VISIBLE);
                    confirmBtn.setVisibility(View.GONE);
                    evaluateBtn.setVisibility(View.GONE);
                    break;
                case 20:
                    cancelBtn.setVisibility(View.GONE);
                    payBtn.setVisibility(View.GONE);
                    confirmBtn.setVisibility(View.GONE);
                    evaluateBtn.setVisibility(View.GONE);
                    break;
                case 30:
                    cancelBtn.setVisibility(View.GONE);
                    payBtn.setVisibility(View.GONE);
                    confirmBtn.setVisibility(View.VISIBLE);
                    evaluateBtn.setVisibility(View.GONE);
                    break;
                case 40:
                    cancelBtn.setVisibility(View.GONE);
                    payBtn.setVisibility(View.GONE);
                    confirmBtn.setVisibility(View.GONE);
                    evaluateBtn.setVisibility(View.VISIBLE);
                    // Text and enabled state are set both ways, so a recycled holder does not keep
                    // "已评价" on an order not yet evaluated.
                    if (Integer.valueOf(ordersBean.getEvaluation_status()) == 1) {
                        evaluateBtn.setText("已评价");
                        evaluateBtn.setEnabled(false);
                    } else {
                        evaluateBtn.setText("评价");
                        evaluateBtn.setEnabled(true);
                    }
                    break;
            }

            stateTv.setText(map.get(Integer.valueOf(ordersBean.getStatus())));
            totalTv.setText("共" + ordersBean.getGoods_quantities() + "件商品，合计：¥" + ordersBean.getOrder_amount());
            storeNameTv.setText(ordersBean.getSeller_name());
            //创建布局管理器
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, OrientationHelper.VERTICAL, false));
            //创建适配器
            OrderClassifyItemAdapter orderItemAdapter = new OrderClassifyItemAdapter(ordersBean.getOrder_goods());
            // The nested adapter and the vertical layout manager set just above are recreated on
            // every bind, replacing the goods a recycled holder showed before.
            recyclerView.setAdapter(orderItemAdapter);

        }

        @Override
        public void onClick(View v) {
            // Each button posts its own event code with the order at postion: 295 for pay, 296 for
            // cancel, 297 for confirm and 304 for evaluate. Receivers tell the actions apart by
            // that code.
            switch (v.getId()) {
                case R.id.order_classify_item_pay:
                    // Paying first shows the pay-password dialog and then posts the event, so one
                    // tap does both.
                    InputPayPasswordDialog dialog = new InputPayPasswordDialog(activity);
                    dialog.showDialog();
                    EventBus.getDefault().post(new EventMessage(295, ordersBeanList.get(postion)));
                    break;
                case R.id.order_classify_item_cancel:
                    EventBus.getDefault().post(new EventMessage(296, ordersBeanList.get(postion)));
                    break;
                case R.id.order_classify_item_confirm:
                    EventBus.getDefault().post(new EventMessage(297, ordersBeanList.get(postion)));
                    break;
                case R.id.order_classify_item_evaluate:
                    EventBus.getDefault().post(new EventMessage(304, ordersBeanList.get(postion)));
                    break;
            }
        }

        /**
         * This is an inner class of the row holder so it can reach the outer adapter's activity.
         * It lists one order's goods, one order_type2_item row per goods line.
         */
        class OrderClassifyItemAdapter extends RecyclerView.Adapter<OrderClassifyItemAdapter.ItemViewHolder> {
            private List<OrderClassifyResult.DataBean.OrdersBean.OrderGoodsBean> goodsBeanList;

            public OrderClassifyItemAdapter(List<OrderClassifyResult.DataBean.OrdersBean.OrderGoodsBean> goodsBeanList) {
                this.goodsBeanList = goodsBeanList;
            }

            @Override
            public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ItemViewHolder(View.inflate(activity, R.layout.order_type2_item, null));
            }

            @Override
            public void onBindViewHolder(ItemViewHolder holder, int position) {
                holder.bindData(position);
            }

            @Override
            public int getItemCount() {
                // A null goods list shows as zero rows.
                return goodsBeanList == null ? 0 : goodsBeanList.size();
            }

            class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
                @ViewInject(R.id.order_type2_item_num)
                private TextView num;
                @ViewInject(R.id.order_type2_item_price)
                private TextView price;
                @ViewInject(R.id.order_item_img)
                private ImageView img;
                @ViewInject(R.id.order_item_txt)
                private TextView name;
                @ViewInject(R.id.order_item_kind)
                private TextView kidnTv;
                @ViewInject(R.id.order_item)
                private PercentRelativeLayout item;
                /**
                 * Set in bindData so the click handler opens the goods line this holder is
                 * currently showing.
                 */
                private int position = 0;

                public ItemViewHolder(View itemView) {
                    super(itemView);
                    x.view().inject(this, itemView);
                    init();
                    initViews();
                }

                private void init() {

                }

                private void initViews() {
                    item.setOnClickListener(this);
                }

                public void bindData(int position) {
                    this.position = position;
                    OrderClassifyResult.DataBean.OrdersBean.OrderGoodsBean orderGoodsBean = goodsBeanList.get(position);
                    // The image path from the order is appended to a fixed host to form the URL
                    // that GlideManager loads into img.
                    GlideManager.load("http://shop.example/" + orderGoodsBean.getGoods_image(), img);
                    name.setText(orderGoodsBean.getGoods_name());
                    price.setText(orderGoodsBean.getPrice());
                    // Quantity is shown with an x prefix, so quantity 2 appears as x2.
                    num.setText("x" + orderGoodsBean.getQuantity());
                    kidnTv.setText(orderGoodsBean.getSpecification());
                }

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.order_item://跳转到商品详情
                            Intent intent = new Intent(activity, GoodsDetailActivity.class);
                            // The goods_id extra tells GoodsDetailActivity which product to open.
                            intent.putExtra("goods_id", goodsBeanList.get(position).getGoods_id());
                            activity.startActivity(intent);
                            break;
                    }
                }
            }
        }


    }
}
