/*
 * Shows the shopping cart as one row per store, and each store row holds a nested vertical list of
 * that store's goods. When the list is null or empty, a single placeholder row is shown instead.
 * Only one store can be selected at a time; checkPosition holds it, and the host's
 * OnCheckItemListener is told when the selection, a deletion or a quantity changes. Each goods row
 * sends its delete and quantity requests through the shared HttpUtils and passes its own MyHander.
 * When a reply with what 200 carries the drop or update path, the handler applies the change
 * locally and reports the selection again. Dropping a store's last goods item removes the whole
 * store row and clears the selection.
 */
package com.fenvinor.jafubao.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.activities.GoodsDetailActivity;
import com.fenvinor.jafubao.activities.StoreActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.ShoppingCartResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.glide.GlideManager;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 购物车商家adapter
 */
public class ShoppingCartAdapter extends RecyclerView.Adapter<ShoppingCartAdapter.ShoppingCartViewHolder> {
    
    /**
     * Store entries in display order. Null or empty makes the adapter show one placeholder row,
     * and updateView removes entries from this list in place.
     */
    private List<ShoppingCartResult.DataBean.CartsBean> cartsBeanList;
    /**
     * 当前选中的商家的position
     */
    private int checkPosition=-1;
    /**
     * Host callback; onClick, delete and update call it without a null check.
     */
    private OnCheckItemListener onCheckItemListener;
    private Activity activity;
    private HttpUtils httpUtils;

    public ShoppingCartAdapter(List<ShoppingCartResult.DataBean.CartsBean> cartsBeanList, Activity activity,
                               OnCheckItemListener onCheckItemListener) {
        this.cartsBeanList = cartsBeanList;
        this.onCheckItemListener = onCheckItemListener;
        this.activity = new WeakReference<>(activity).get();

        // One HttpUtils serves every goods row, and each request passes in the handler of the row
        // that sent it.
        httpUtils=new HttpUtils(activity);
    }

    @Override
    public ShoppingCartViewHolder onCreateViewHolder(ViewGroup parent, int itemViewType) {
        // getItemViewType returns view type 1 only while the list is null or empty, and that type
        // gets the no-data layout in an EmptyViewHolder.
        return itemViewType == 1 ? new EmptyViewHolder(View.inflate(activity,R.layout.item_nodata,null)) :
                new ShoppingCartViewHolder(View.inflate(activity, R.layout.shoppingcart_item, null));
    }

    @Override
    public void onBindViewHolder(ShoppingCartViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemViewType(int position) {

        // A null or empty list gives 1 for its single position; otherwise the default type 0
        // selects a store row.
        return cartsBeanList==null||cartsBeanList.size()==0?1:super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Reports one row when there is nothing to show, so the placeholder is drawn; for example,
        // three stores give 3.
        return cartsBeanList==null||cartsBeanList.size()==0?1:cartsBeanList.size();
    }
    /**
     * Holder for one store row; its checkbox mirrors checkPosition and it owns a nested goods
     * list.
     */
    class ShoppingCartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * 点击商家的项可以选中商家
         */
        @ViewInject(R.id.shopping_cart_item_store_cbregion)
        private PercentRelativeLayout cbRegion;
        @ViewInject(R.id.shopping_cart_item_store_cb)
        private CheckBox checkBox;
        @ViewInject(R.id.shopping_cart_item_store_name)
        private TextView name;
        /**
         * 点击进入商家界面
         */
        @ViewInject(R.id.shopping_cart_item_store_more)
        private PercentRelativeLayout more;

        /**
         * 商品的列表
         */
        @ViewInject(R.id.shopping_cart_item_recycleview)
        private RecyclerView recyclerView;

        /**
         * 项目的position
         */
        private int position;

        public ShoppingCartViewHolder(View itemView) {
            super(itemView);
            // Injection has to run before init and initViews, which use the injected views;
            // EmptyViewHolder overrides both so that no listeners are set.
            x.view().inject(this, itemView);
            init();
            initViews(itemView);
        }

        protected void initViews(View itemView) {
            cbRegion.setOnClickListener(this);
            more.setOnClickListener(this);
        }

        protected void init() {
        }

        /**
         * 绑定数据
         *
         * @param position
         */
        public void bindData(int position) {
            // Kept so that onClick and the nested adapter know which store this row shows.
            this.position=position;
            ShoppingCartResult.DataBean.CartsBean bean = cartsBeanList.get(position);
            name.setText(bean.getStore_name());
            // Every row works out its check state from checkPosition, so a full redraw unchecks
            // the store that was selected before.
            if (checkPosition==position) {
                checkBox.setChecked(true);
            }else {
                checkBox.setChecked(false);
            }

            // Each bind sets a new layout manager and goods adapter because a recycled holder may
            // now show a different store; the store position is passed as parentPosition so the
            // store can be removed later.
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            List<ShoppingCartResult.DataBean.CartsBean.GoodsBean> goodsBeanList=bean.getGoods();
            recyclerView.setAdapter(new ShoppingItemAdapter(goodsBeanList, activity,position));
        }

        @Override
        public void onClick(View view) {
            // Only more and cbRegion have listeners, so any other click comes from the checkbox
            // region.
            if (view.getId()==R.id.shopping_cart_item_store_more) {
                Intent intent=new Intent(activity, StoreActivity.class);
                intent.putExtra("store_id",cartsBeanList.get(position).getStore_id());
                activity.startActivity(intent);
            }else {
                // Toggles the selection: if store 2 is selected, tapping 2 gives -1 and tapping 0
                // gives 0.
                if (checkPosition==position) {
                    checkPosition=-1;
                }else {
                    checkPosition=position;
                }
                onCheckItemListener.onCheckItem(checkPosition);
                // Redraws all store rows so that only the new selection shows as checked.
                notifyDataSetChanged();
            }
        }

        /**
         * Lists one store's goods. It uses cartsBeanList, checkPosition, activity and httpUtils
         * from the enclosing adapter, and removes an emptied store through updateView.
         */
        class ShoppingItemAdapter extends RecyclerView.Adapter<ShoppingItemAdapter.ShoppingItemViewHolder> {
            private List<ShoppingCartResult.DataBean.CartsBean.GoodsBean> goodsBeanList;
            private Context context;
            private int parentPosition;
            public ShoppingItemAdapter(List<ShoppingCartResult.DataBean.CartsBean.GoodsBean> goodsBeanList, Context context,int parentPosition) {
                this.goodsBeanList = goodsBeanList;
                this.context = context;
                this.parentPosition=parentPosition;
            }

            @Override
            public ShoppingItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ShoppingItemViewHolder(View.inflate(context, R.layout.shoppingcart_item_item, null), this);
            }

            @Override
            public void onBindViewHolder(ShoppingItemViewHolder holder, int position) {
                holder.bindData(position);
            }

            @Override
            public int getItemCount() {
                // Unlike the store list, there is no placeholder here, so goodsBeanList has to be
                // non-null.
                return goodsBeanList.size();
            }


            /**
             * Holder for one goods row with quantity buttons. num holds the quantity last
             * confirmed, and updateNum holds the quantity sent in the pending request.
             */
            class ShoppingItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

                @ViewInject(R.id.shoppingcart_item_item_img)
                private ImageView imgIv;
                @ViewInject(R.id.shoppingcart_item_item_txt)
                private TextView nameTv;
                @ViewInject(R.id.shoppingcart_item_item_price)
                private TextView priceTv;
                @ViewInject(R.id.shoppingcart_item_item_kind)
                private TextView kindTv;

                @ViewInject(R.id.shoppingcart_item_item_reduce)
                private ImageView reduceIv;
                @ViewInject(R.id.shoppingcart_item_item_number)
                private TextView numberTv;
                @ViewInject(R.id.shoppingcart_item_item_add)
                private ImageView addIv;
                @ViewInject(R.id.shoppingcart_item_item_delete)
                private ImageView deleteIv;

                @ViewInject(R.id.shoppingcart_item_item)
                private PercentRelativeLayout item;

                private RecyclerView.Adapter adapter;

                private int position;

                private MyHander myHander;
                public ShoppingItemViewHolder(View itemView, RecyclerView.Adapter adapter) {
                    super(itemView);
                    // The inner goods adapter, notified after a delete that still leaves goods in
                    // the store.
                    this.adapter=adapter;
                    x.view().inject(this, itemView);
                    init();
                    initViews(itemView);
                }

                protected void initViews(View itemView) {
                    reduceIv.setOnClickListener(this);
                    addIv.setOnClickListener(this);
                    deleteIv.setOnClickListener(this);
                    item.setOnClickListener(this);
                }

                protected void init() {
                    // Each goods row gets its own handler, so a reply updates the row that sent
                    // the request.
                    myHander=new MyHander(this);
                }

                /**
                 * 绑定数据
                 *
                 * @param position
                 */
                public void bindData(int position) {
                    this.position=position;
                    ShoppingCartResult.DataBean.CartsBean.GoodsBean bean = goodsBeanList.get(position);
                    // The bean's image path is appended to a fixed host.
                    GlideManager.load("http://shop.example/"+bean.getGoods_image(),imgIv);
                    nameTv.setText(bean.getGoods_name());
                    priceTv.setText(bean.getPrice());
                    numberTv.setText(bean.getQuantity());
                    // Parsed from the quantity string; a quantity that is not a number throws
                    // NumberFormatException here.
                    num=Integer.valueOf(bean.getQuantity());
                    kindTv.setText(bean.getSpecification());
                }

                @Override
                public void onClick(View view) {
                     switch (view.getId()) {
                        case R.id.shoppingcart_item_item_delete:
                            // The dialog appears before the request and is cancelled by the
                            // handler when a message with what 200 or 400 arrives.
                            LoadingDialog.showDialog(activity,myHander);
                            httpUtils.httpForCartDelete(myHander, goodsBeanList.get(position).getRec_id());
                            break;
                        case R.id.shoppingcart_item_item_add:
                            LoadingDialog.showDialog(activity,myHander);
                            // The shown count does not change until the reply arrives. For
                            // example, num 3 sends "4", and update later sets num to 4.
                            updateNum=num+1;
                            httpUtils.httpForCartUpdate(myHander, goodsBeanList.get(position).getSpec_id(), updateNum+"");

                            break;
                        case R.id.shoppingcart_item_item_reduce:
                            // At a quantity of 1 the reduce button does nothing, so it never
                            // requests less than 1; num 2 sends "1".
                            if (num!=1) {
                                updateNum=num-1;
                                LoadingDialog.showDialog(activity,myHander);
                                httpUtils.httpForCartUpdate(myHander, goodsBeanList.get(position).getSpec_id(), updateNum+"");
                            }
                            break;
                        case R.id.shoppingcart_item_item:
                            Intent intent=new Intent(activity, GoodsDetailActivity.class);
                            intent.putExtra("goods_id",goodsBeanList.get(position).getGoods_id());
                            activity.startActivity(intent);
                            break;
                    }
                }
                /**
                 * Runs after the server confirms the drop. When the store's last goods item goes,
                 * the whole store row is removed and the selection is reported as -1; otherwise
                 * this goods list is redrawn and the selection is reported again, so the total
                 * follows.
                 */
                private void delete(){
                    // Removes by element, not by index: List.remove(Object) drops the first entry
                    // equal to the one at position.
                    goodsBeanList.remove(goodsBeanList.get(position));
                    if (goodsBeanList.size()==0) {
                        updateView(parentPosition);
                        onCheckItemListener.onCheckItem(-1);
                    }else {
                        adapter.notifyDataSetChanged();
                        onCheckItemListener.onCheckItem(checkPosition);
                    }
                }
                private int updateNum;
                private int num;
                /**
                 * Runs after the update reply. It takes on updateNum, writes it back to the bean
                 * as a string and to the number view, then reports the selection again so the
                 * listener can recompute.
                 */
                private void update(){
                    num=updateNum;
                    goodsBeanList.get(position).setQuantity(num+"");
                    numberTv.setText(num+"");
                    onCheckItemListener.onCheckItem(checkPosition);
                }
                /**
                 * Handles request replies on the thread whose Looper it was created on; msg.what
                 * decides whether a change is applied or a toast is shown.
                 */
                class MyHander extends Handler {

                    private ShoppingItemViewHolder v;
                    public MyHander(ShoppingItemViewHolder viewHolder) {
                        v = new WeakReference<ShoppingItemViewHolder>(viewHolder).get();
                    }

                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what){
                            case 200:
                                LoadingDialog.cancel();
                                // obj carries the request path: the drop path leads to delete, the
                                // update path leads to update, and any other path only closes the
                                // dialog.
                                if (msg.obj.equals("index.php?app=apicart&act=drop")) {
                                    v.delete();
                                }else if (msg.obj.equals("index.php?app=apicart&act=update")) {
                                    v.update();
                                }
                                break;
                            case 400:
                                LoadingDialog.cancel();
                                // The network message takes priority; otherwise obj, if present,
                                // is shown with a full-width exclamation mark appended.
                                if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                                    Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                                }else if (msg.obj!=null) {
                                    Toast.makeText(BaseApplication.getAppContext(), msg.obj+"！", Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                    }


                }
            }
        }
    }

    /**
     * Placeholder row for an empty cart; its overrides mean the base constructor sets no listeners
     * and bindData touches no views.
     */
    class EmptyViewHolder extends ShoppingCartViewHolder{
        public static final int layout=R.layout.item_shopcart_empty;
        public EmptyViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this,itemView);
        }

        @Override
        protected void initViews(View itemView) {
        }

        @Override
        protected void init() {

        }

        @Override
        public void bindData(int position) {

        }
    }
    /**
     * Implemented by the host. onCheckItem receives the selected store position, or -1, after
     * selection changes, deletions and quantity updates.
     */
    public interface OnCheckItemListener {
        void onCheckItem(int position);

        void onDataChange(int moneyCount);

    }

    /**
     * Removes the store whose goods list has just become empty, clears the selection (the caller
     * reports -1) and redraws every store row, because the positions after it change.
     */
    private void updateView(int parentPosition) {
        // Cleared first because the removed store may be the selected one, and the positions after
        // it shift down by one.
        checkPosition = -1;
        cartsBeanList.remove(cartsBeanList.get(parentPosition));
        notifyDataSetChanged();
    }

}
