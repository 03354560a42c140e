/*
 * Drives a home-screen RecyclerView whose rows are chosen by each Entity's type: 0 is a banner
 * above a ten-entry shortcut grid, 1 is four discount images with a rolling news line, 2 is a
 * two-column ad grid, and 3 is a two-column store grid. Rows 0 and 1 are built once, when the
 * holder is created, from the HomeResult given to the constructor. Rows 2 and 3 take a
 * FindGoodsResult or FindStoreResult from the bound entity's object on every bind. The base
 * holder's constructor injects views, then calls init() and then initViews(), and the subclasses
 * rely on that order. Ads whose search is "store" or "goods" open StoreActivity or
 * SearchGoodsActivity with the ad link, and two grid entries send an HTTP request whose reply goes
 * to the supplied Handler.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.activities.CenterActivity;
import com.fenvinor.jafubao.activities.FindGoodsActivity;
import com.fenvinor.jafubao.activities.FindStoreActivity;
import com.fenvinor.jafubao.activities.LatestNewsActivity;
import com.fenvinor.jafubao.activities.NewsDetailActivity;
import com.fenvinor.jafubao.activities.PayCarActivity;
import com.fenvinor.jafubao.activities.PayOilActivity;
import com.fenvinor.jafubao.activities.PayPhoneActivity;
import com.fenvinor.jafubao.activities.PointsRechargeActivity;
import com.fenvinor.jafubao.activities.PointsTransferActivity;
import com.fenvinor.jafubao.activities.RegionalAgentActivity;
import com.fenvinor.jafubao.activities.SearchGoodsActivity;
import com.fenvinor.jafubao.activities.StoreActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.entities.Entity;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.FindGoodsResult;
import com.fenvinor.jafubao.entities.FindStoreResult;
import com.fenvinor.jafubao.entities.HomeResult;
import com.fenvinor.jafubao.entities.IsOpenOrJoinResult;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.utils.GsonUtils;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.glide.GlideManager;
import com.fenvinor.jafubao.views.VerticalSwitchTextView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeFragmentAdapter extends RecyclerView.Adapter<HomeFragmentAdapter.HomeViewHolder> {
    /**
     * Used both to inflate every row and nested item and to start every activity these holders
     * launch.
     */
    private Context context;
    /**
     * Supplies the row count and each row's view type; every type must be one of
     * HomeViewHolder.Type0 to Type3.
     */
    private ArrayList<Entity> entities;
    /**
     * Passed to httpForIsOpenOrJoin from the shortcut grid, so the reply to that request is
     * delivered to this handler rather than to the adapter.
     */
    private Handler handler;
    /**
     * Read only in the init() of type 0 and type 1 holders, so each such holder keeps the lists it
     * took when it was constructed; binding later does not reread it.
     */
    private HomeResult homeResult;

    public HomeFragmentAdapter(Context context, ArrayList<Entity> beanList, HomeResult homeResult, Handler handler) {
        entities = beanList;
        this.context = context;
        this.homeResult = homeResult;
        this.handler = handler;
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HomeViewHolder holder = null;
        // viewType comes from getItemViewType, i.e. the entity's type, and each case inflates the
        // layout constant declared on the matching holder class.
        switch (viewType) {
            case HomeViewHolder.Type0:
                // Inflating with a null parent means the inflater does not apply the layout root's
                // own layout parameters.
                holder = new HomeViewHolder0(View.inflate(context, HomeViewHolder0.layout, null));
                break;
            case HomeViewHolder.Type1:
                holder = new HomeViewHolder1(View.inflate(context, HomeViewHolder1.layout, null));
                break;
            case HomeViewHolder.Type2:
                holder = new HomeViewHolder2(View.inflate(context, HomeViewHolder2.layout, null));
                break;
            case HomeViewHolder.Type3:
                holder = new HomeViewHolder3(View.inflate(context, HomeViewHolder3.layout, null));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeViewHolder holder, int position) {
        // Type 0 and type 1 holders do not read this entity: type 0 binds nothing and type 1 draws
        // from homeResult captured at creation.
        holder.bindData(entities.get(position));
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder builds a holder only for types 0 to 3, so entities must carry one of
        // those values.
        return entities.get(position).getType();
    }

    class HomeViewHolder extends RecyclerView.ViewHolder {

        /**
         * These constants are matched against Entity.getType() values in onCreateViewHolder.
         */
        public static final int Type0 = 0;
        public static final int Type1 = 1;
        public static final int Type2 = 2;
        public static final int Type3 = 3;

        public HomeViewHolder(View itemView) {
            super(itemView);
            // Injection runs first so that the subclass's @ViewInject fields are already set when
            // init() and initViews() run. Java runs subclass field initializers only after this
            // constructor returns, so injected fields without initializers keep their values, but
            // fields with initializers are still unset during these calls.
            x.view().inject(this, itemView);
            // init() must precede initViews(): HomeViewHolder0 builds its banner URL list in
            // init() and reads it in initViews().
            init();
            initViews();
        }

        protected void initViews() {

        }

        protected void init() {

        }

        /**
         * Default does nothing; subclasses that show per-row data override it.
         */
        public void bindData(Entity entity) {

        }

        public void findID(View itemView) {

        }
    }

    /**
     * The header image opens FindStoreActivity, and below it a two-column grid lists stores, each
     * opening its own StoreActivity.
     */
    class HomeViewHolder3 extends HomeViewHolder implements View.OnClickListener {
        public static final int layout = R.layout.home_fragment_type3_;
        @ViewInject(R.id.home_type3_img0)
        private ImageView imgTop;
        @ViewInject(R.id.home_type3_recycle)
        private RecyclerView recyclerView;

        public HomeViewHolder3(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews() {
            // The header image is the only view given this listener, so onClick does not need to
            // check the view.
            imgTop.setOnClickListener(this);
        }

        @Override
        public void bindData(Entity entity) {
            // Assumes a type 3 entity carries a FindStoreResult; a null object, or a null store
            // list, leaves the grid as it was.
            FindStoreResult storeResult = (FindStoreResult) entity.getObject();
            if (storeResult != null) {
                List<FindStoreResult.DataBean.StoreBean> storeBeens = storeResult.getData().getStore();
                if (storeBeens != null) {
                    // A fresh layout manager and adapter are set on every bind, so a recycled row
                    // fully replaces the previous row's store list.
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                    recyclerView.setAdapter(new Type3Adapter(storeBeens));
                }
            }
        }

        @Override
        public void onClick(View view) {
            context.startActivity(new Intent(context, FindStoreActivity.class));
        }

        class Type3Adapter extends RecyclerView.Adapter<Type3Adapter.Type3ViewHolder> {
            /**
             * Item count and bound data both come straight from this list, indexed by adapter
             * position.
             */
            List<FindStoreResult.DataBean.StoreBean> storeBeens;

            public Type3Adapter(List<FindStoreResult.DataBean.StoreBean> storeBeens) {
                this.storeBeens = storeBeens;
            }

            @Override
            public Type3ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new Type3ViewHolder(View.inflate(context, R.layout.home_type3_items, null));
            }

            @Override
            public void onBindViewHolder(Type3ViewHolder holder, int position) {
                holder.bindData(storeBeens.get(position));
            }

            @Override
            public int getItemCount() {
                return storeBeens.size();
            }

            class Type3ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
                @ViewInject(R.id.home_type3_region0_img0)
                private ImageView img0;
                @ViewInject(R.id.home_type3_region0_img1)
                private ImageView img1;
                @ViewInject(R.id.home_type3_region0_img2)
                private ImageView img2;
                @ViewInject(R.id.home_type3_name0)
                private TextView name;
                @ViewInject(R.id.home_type3_text0)
                private TextView describle;
                /**
                 * Set on each bind and read by onClick, so a click always acts on the store shown
                 * at that moment.
                 */
                private FindStoreResult.DataBean.StoreBean bean;
                private ImageView[] imageViews;

                public Type3ViewHolder(View itemView) {
                    super(itemView);
                    x.view().inject(this, itemView);
                    itemView.setOnClickListener(this);
                }

                public void bindData(FindStoreResult.DataBean.StoreBean bean) {
                    this.bean = bean;
                    // Built here rather than in the constructor, after injection; index i of this
                    // array receives the image of the i-th goods entry.
                    imageViews = new ImageView[]{img0, img1, img2};
                    name.setText(bean.getStore_name());
                    Log.i("M-TAG", "" + bean.getRegion_name());
                    try {
                        // Shows at most the first three characters, trimmed; for example "ABCDE"
                        // shows "ABC". A name shorter than three characters makes substring throw,
                        // the exception is swallowed, and the text view keeps whatever it showed
                        // before.
                        describle.setText(bean.getRegion_name().substring(0, 3).trim());
                    } catch (StringIndexOutOfBoundsException e) {

                    }
                    int i = 0;
                    if (bean.getGoods_list() != null) {
                        for (FindStoreResult.DataBean.StoreBean.GoodsListBean goods : bean.getGoods_list()) {
                            // Caps the loop at three images: with five goods, entries 0, 1 and 2
                            // are drawn and the loop stops at the fourth. With fewer than three
                            // goods the remaining image views are not touched.
                            if (i > 2) {
                                break;
                            }
                            // default_image is a relative path appended to the shop's base URL.
                            GlideManager.load("http://shop.example/" + goods.getDefault_image(), imageViews[i]);
                            i++;
                        }
                    }
                }

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, StoreActivity.class);
                    intent.putExtra("store_id", bean.getStore_id());
                    // With CLEAR_TOP, if a StoreActivity is already in the task, the activities
                    // above it are finished and it receives this intent instead of a new one being
                    // stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * The header image opens FindGoodsActivity, and below it a two-column grid shows ad logos that
     * open a store or a goods search.
     */
    class HomeViewHolder2 extends HomeViewHolder implements View.OnClickListener {
        public static final int layout = R.layout.home_fragment_type2_;
        @ViewInject(R.id.home_type2_img0)
        private ImageView img0;
        @ViewInject(R.id.home_type2_recycle)
        private RecyclerView recyclerView;
        private FindGoodsResult.DataBean.AdsBean adsBean;

        public HomeViewHolder2(View itemView) {
            super(itemView);
            // Registered after super() returns, which is safe because img0 was already injected by
            // the base constructor.
            img0.setOnClickListener(this);
        }

        @Override
        public void bindData(Entity entity) {
            // Assumes a type 2 entity carries a FindGoodsResult; a null object skips the bind and
            // leaves the previous grid in place.
            FindGoodsResult goodsResult = (FindGoodsResult) entity.getObject();
            Log.i("M-TAG", "goodsResult" + (goodsResult == null));
            if (goodsResult != null) {
                // The ad list is handed to Type2Adapter as is, which sizes itself from this list.
                List<FindGoodsResult.DataBean.AdsBean> adsBeens = goodsResult.getData().getAds();
                recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                recyclerView.setAdapter(new Type2Adapter(adsBeens));
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // img0 is the only view registered with this listener.
                case R.id.home_type2_img0:
                    context.startActivity(new Intent(context, FindGoodsActivity.class));
                    break;
            }
        }

        class Type2Adapter extends RecyclerView.Adapter<Type2Adapter.Type2ViewHolder> {
            List<FindGoodsResult.DataBean.AdsBean> adsBeens;

            public Type2Adapter(List<FindGoodsResult.DataBean.AdsBean> adsBeens) {
                this.adsBeens = adsBeens;
            }

            @Override
            public Type2ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new Type2ViewHolder(View.inflate(context, R.layout.home_type2_items, null));
            }

            @Override
            public void onBindViewHolder(Type2ViewHolder holder, int position) {
                holder.bindData(adsBeens.get(position));
            }

            @Override
            public int getItemCount() {
                return adsBeens.size();
            }

            class Type2ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
                @ViewInject(R.id.home_type2_items)
                private ImageView imageView;
                /**
                 * Last bound ad, read by onClick to pick the target screen.
                 */
                private FindGoodsResult.DataBean.AdsBean bean;

                public Type2ViewHolder(View itemView) {
                    super(itemView);
                    x.view().inject(this, itemView);
                    itemView.setOnClickListener(this);
                }

                public void bindData(FindGoodsResult.DataBean.AdsBean bean) {
                    this.bean = bean;
                    // ad_logo is a relative path appended to the shop's base URL.
                    GlideManager.load("http://shop.example/" + bean.getAd_logo(), imageView);
                }

                @Override
                public void onClick(View view) {
                    // "store" treats ad_link as a store id and "goods" treats it as a search
                    // keyword; any other search value makes the click do nothing.
                    if (bean.getSearch().equals("store")) {
                        Intent intent = new Intent(context, StoreActivity.class);
                        intent.putExtra("store_id", bean.getAd_link());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } else if (bean.getSearch().equals("goods")) {
                        Intent intent = new Intent(context, SearchGoodsActivity.class);
                        intent.putExtra("keyword", bean.getAd_link());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Shows up to four discount ads and a switching news line taken from homeResult when the
     * holder is created, with a link to the full news list.
     */
    class HomeViewHolder1 extends HomeViewHolder implements View.OnClickListener {
        public static final int layout = R.layout.home_fragment_type1;
        @ViewInject(R.id.home_type1_img0)
        private ImageView img0;
        @ViewInject(R.id.home_type1_img1)
        private ImageView img1;
        @ViewInject(R.id.home_type1_img2)
        private ImageView img2;
        @ViewInject(R.id.home_type1_img3)
        private ImageView img3;
        @ViewInject(R.id.home_type1_more)
        private TextView moreTv;
        @ViewInject(R.id.home_type1_news)
        private VerticalSwitchTextView news;
        /**
         * This initializer runs only after the base constructor returns, so it captures the
         * injected views; that is why initViews() registers listeners on img0 to img3 directly,
         * since this array is still null while it runs.
         */
        private ImageView[] views = {img0, img1, img2, img3};
        private List<HomeResult.DataBean.NewsBean> newsBeen;
        /**
         * Filled only in init(); both stay null when homeResult was null at creation, which leaves
         * images and news blank and makes clicks do nothing.
         */
        private List<HomeResult.DataBean.DiscountBean> discountBeen;

        public HomeViewHolder1(View itemView) {
            super(itemView);
            // moreTv gets its listener here, after super(), while the four images get theirs in
            // initViews() during the base constructor.
            moreTv.setOnClickListener(this);
        }

        @Override
        protected void init() {
            if (homeResult != null) {
                discountBeen = homeResult.getData().getDiscount();
                newsBeen = homeResult.getData().getNews();
            }
        }

        @Override
        protected void initViews() {
            img0.setOnClickListener(this);
            img1.setOnClickListener(this);
            img2.setOnClickListener(this);
            img3.setOnClickListener(this);
        }

        @Override
        public void bindData(Entity entity) {
            // The base bindData is empty; the content below comes from lists captured at creation,
            // not from the entity.
            super.bindData(entity);
            if (discountBeen != null) {
                // Discount i is drawn into views[i], so index 0 goes to img0 through index 3 to
                // img3; discounts past the fourth have no image.
                for (int i = 0; i < discountBeen.size() && i < views.length; i++) {
                    GlideManager.load("http://shop.example/" + discountBeen.get(i).getAd_logo(), views[i]);
                }
            }
            if (newsBeen != null) {
                // Titles keep the order of newsBeen, so the position passed to onItemClick indexes
                // newsBeen directly.
                ArrayList<String> list = new ArrayList<>();
                for (HomeResult.DataBean.NewsBean n : newsBeen) {
                    list.add(n.getTitle());
                }
                news.setTextContent(list);
                news.setCbInterface(new VerticalSwitchTextView.VerticalSwitchTextViewCbInterface() {
                    @Override
                    public void showNext(int pointer) {

                    }

                    @Override
                    public void onItemClick(int pos) {
                        Intent intent = new Intent(context, NewsDetailActivity.class);
                        // pos is the index of the clicked title in the list built above, which
                        // matches newsBeen's order.
                        intent.putExtra("article_id", newsBeen.get(pos).getArticle_id());
                        context.startActivity(intent);
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            // While discounts are missing, every click here, the "more" link included, does
            // nothing; so does an image without a discount.
            if (discountBeen != null && (v == moreTv || Arrays.asList(views).indexOf(v) < discountBeen.size())) {
                // The guard above keeps each get(n) below in range: with two discounts, img1 has
                // index 1, which is below 2, so it reads get(1), while img2 has index 2 and never
                // reaches here. For moreTv, indexOf would give -1, but the v == moreTv test
                // already short-circuits.
                switch (v.getId()) {
                    case R.id.home_type1_more:
                        context.startActivity(new Intent(context, LatestNewsActivity.class));
                        break;
                    // Each image case uses the discount at the image's own index, with the same
                    // dispatch as the ad grids: "store" opens StoreActivity with the link as
                    // store_id, and "goods" opens SearchGoodsActivity with the link as keyword.
                    case R.id.home_type1_img0:
                        if (discountBeen.get(0).getSearch().equals("store")) {
                            Intent intent = new Intent(context, StoreActivity.class);
                            intent.putExtra("store_id", discountBeen.get(0).getAd_link());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        } else if (discountBeen.get(0).getSearch().equals("goods")) {
                            Intent intent = new Intent(context, SearchGoodsActivity.class);
                            intent.putExtra("keyword", discountBeen.get(0).getAd_link());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                        break;
                    case R.id.home_type1_img1:
                        if (discountBeen.get(1).getSearch().equals("store")) {
                            Intent intent = new Intent(context, StoreActivity.class);
                            intent.putExtra("store_id", discountBeen.get(1).getAd_link());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        } else if (discountBeen.get(1).getSearch().equals("goods")) {
                            Intent intent = new Intent(context, SearchGoodsActivity.class);
                            intent.putExtra("keyword", discountBeen.get(1).getAd_link());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                        break;
                    case R.id.home_type1_img2:
                        if (discountBeen.get(2).getSearch().equals("store")) {
                            Intent intent = new Intent(context, StoreActivity.class);
                            intent.putExtra("store_id", discountBeen.get(2).getAd_link());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        } else if (discountBeen.get(2).getSearch().equals("goods")) {
                            Intent intent = new Intent(context, SearchGoodsActivity.class);
                            intent.putExtra("keyword", discountBeen.get(2).getAd_link());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                        break;
                    case R.id.home_type1_img3:
                        if (discountBeen.get(3).getSearch().equals("store")) {
                            Intent intent = new Intent(context, StoreActivity.class);
                            intent.putExtra("store_id", discountBeen.get(3).getAd_link());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        } else if (discountBeen.get(3).getSearch().equals("goods")) {
                            Intent intent = new Intent(context, SearchGoodsActivity.class);
                            intent.putExtra("keyword", discountBeen.get(3).getAd_link());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Builds the banner and the shortcut grid once, at creation; its bindData is empty, so
     * rebinding never changes the row.
     */
    class HomeViewHolder0 extends HomeViewHolder {
        public static final int layout = R.layout.home_fragment_type0;
        @ViewInject(R.id.home_type0_recycle)
        private RecyclerView recyclerView;
        @ViewInject(R.id.home_type0_banner)
        private Banner banner;
        private HomeTypeAdapter0 adapter0;
        /**
         * Kept to resolve banner clicks; list.get(i) holds the URL of adsBeen.get(i), so a banner
         * position indexes this list directly.
         */
        private List<HomeResult.DataBean.AdsBean> adsBeen;
        private ArrayList<String> list;
        private IsOpenOrJoinResult isOpenOrJoinResult;

        public HomeViewHolder0(View itemView) {
            super(itemView);
        }

        @Override
        protected void init() {
            Log.i("M-TAG", "HomeViewHolder0  " + (homeResult == null));
            if (homeResult != null) {
                Log.i("M-TAG", "----");
                adsBeen = homeResult.getData().getAds();
                // The list is created whenever homeResult exists, even with no ads, in which case
                // it stays empty; it stays null only when homeResult is null, which skips the
                // banner setup below.
                list = new ArrayList<>();
                if (adsBeen != null) {
                    Log.i("M-TAG", "" + adsBeen.size());
                    for (HomeResult.DataBean.AdsBean ads : adsBeen) {
                        Log.i("M-TAG", "" + ads.getAd_logo());
                        // ad_logo is a relative path, so the shop's base URL is prefixed to turn
                        // it into a loadable address.
                        list.add("http://shop.example/" + ads.getAd_logo());
                    }
                }
            }
        }

        @Override
        protected void initViews() {
            // Five columns over the ten entries give two rows.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
            adapter0 = new HomeTypeAdapter0();
            recyclerView.setAdapter(adapter0);
            if (list != null) {
                banner.setImages(list).setImageLoader(new ImageLoader() {

                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        // path is one of the URL strings built in init(), so the cast to String
                        // holds for every banner page.
                        GlideManager.load((String) path, imageView);
                    }
                }).setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // The same "store" or "goods" dispatch as the other ads, keyed by the
                        // page's position in adsBeen.
                        if (adsBeen.get(position).getSearch().equals("store")) {
                            Intent intent = new Intent(context, StoreActivity.class);
                            intent.putExtra("store_id", adsBeen.get(position).getAd_link());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        } else if (adsBeen.get(position).getSearch().equals("goods")) {
                            Intent intent = new Intent(context, SearchGoodsActivity.class);
                            intent.putExtra("keyword", adsBeen.get(position).getAd_link());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    }
                }).setDelayTime(5000).start();
            }
        }

        @Override
        public void bindData(Entity entity) {

        }

        class HomeTypeAdapter0 extends RecyclerView.Adapter<HomeTypeAdapter0.HomeTypeViewHolder0> {

            /**
             * Must equal the lengths of icons and strs, since onBindViewHolder indexes both arrays
             * with the position.
             */
            private static final int count = 10;
            /**
             * Parallel to strs: icon i is drawn with label i.
             */
            private int[] icons = {R.drawable.home_paypoints, R.drawable.home_payphone, R.drawable.home_paycar, R.drawable.jindong
                    , R.drawable.home_payoil, R.drawable.home_points_transfer, R.drawable.xiecheng, R.drawable.union0
                    , R.drawable.home_openstore, R.drawable.home_regionalagent};
            /**
             * These labels are also the keys of the switch in onClick, so renaming one means
             * renaming the matching case, or its click does nothing.
             */
            private String[] strs = {"积分充值", "充话费", "购车险", "京东", "充加油卡", "积分转账", "携程", "申请联盟", "我要开店", "区域代理"};

            @Override
            public HomeTypeViewHolder0 onCreateViewHolder(ViewGroup parent, int viewType) {
                return new HomeTypeViewHolder0(View.inflate(context, HomeTypeViewHolder0.layout, null));
            }

            @Override
            public void onBindViewHolder(HomeTypeViewHolder0 holder, int position) {
                holder.bindData(strs[position], icons[position]);
            }

            @Override
            public int getItemCount() {
                return count;
            }

            class HomeTypeViewHolder0 extends RecyclerView.ViewHolder implements View.OnClickListener {
                public static final int layout = R.layout.home_type0_item;
                @ViewInject(R.id.home_type0_item_icon)
                private ImageView imageView;
                @ViewInject(R.id.home_type0_item_text)
                private TextView textView;
                /**
                 * Holds the bound label, which onClick uses to choose what to open.
                 */
                private String text;

                public HomeTypeViewHolder0(View itemView) {
                    super(itemView);
                    x.view().inject(this, itemView);
                    itemView.setOnClickListener(this);
                }

                public void bindData(String str, int icon) {
                    text = str;
                    textView.setText(text);
                    imageView.setImageResource(icon);
                }

                @Override
                public void onClick(View view) {
                    // Every entry requires both a stored token and loaded user data; otherwise the
                    // click does nothing.
                    Token token = GsonUtils.getToken(context);
                    // Only logged-in users with loaded user data can use these entries
                    if (token != null && BaseApplication.getUserResult() != null) {
                        // Dispatch is by label text, not by position; any label without a case is
                        // ignored.
                        switch (text) {
                            case "积分充值":
                                context.startActivity(new Intent(context, PointsRechargeActivity.class));
                                break;
                            case "充话费":
                                context.startActivity(new Intent(context, PayPhoneActivity.class));
                                break;
                            case "购车险":
                                context.startActivity(new Intent(context, PayCarActivity.class));
                                break;
                            case "充加油卡":
                                context.startActivity(new Intent(context, PayOilActivity.class));
                                break;
                            case "区域代理":
                                // Without daili data this opens RegionalAgentActivity; otherwise
                                // it opens CenterActivity with the extra flag set to 1.
                                if (BaseApplication.getUserResult().getData().getDaili() == null) {
                                    context.startActivity(new Intent(context, RegionalAgentActivity.class));
                                } else {
                                    Intent intent = new Intent(context, CenterActivity.class);
                                    intent.putExtra("flag", 1);
                                    context.startActivity(intent);
                                }

                                break;
                            case "申请联盟":
                                // Posts an EventMessage and then starts the request, whose reply
                                // goes to the adapter's handler; the two entries differ only in
                                // the message's second value, 0 or 1, and the request argument,
                                // "3" or "1".
                                EventBus.getDefault().post(new EventMessage(312, 0));
                                new HttpUtils(context).httpForIsOpenOrJoin(handler, "3");
                                break;
                            case "我要开店":
                                EventBus.getDefault().post(new EventMessage(312, 1));
                                new HttpUtils(context).httpForIsOpenOrJoin(handler, "1");
                                break;
                            case "京东":
                                // The two web entries open a fixed URL through ACTION_VIEW,
                                // leaving it to whichever installed app handles that link.
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri content_url = Uri.parse("https://www.jd.com/");
                                intent.setData(content_url);
                                context.startActivity(intent);
                                break;
                            case "携程":
                                Intent intent1 = new Intent();
                                intent1.setAction(Intent.ACTION_VIEW);
                                Uri content_url1 = Uri.parse("http://www.ctrip.com/");
                                intent1.setData(content_url1);
                                context.startActivity(intent1);
                                break;
                            case "积分转账":
                                context.startActivity(new Intent(context, PointsTransferActivity.class));
                                break;
                        }
                    }

                }
            }
        }
    }

}
