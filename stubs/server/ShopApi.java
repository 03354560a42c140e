// Part of the backend's stand-in server (see StandInServer): the shop (apidefault, apisearch, apistore,
// apigoods, apicart, apiorder, apiepay&act=payment, apibuyer_order, apifavorite): the catalogue seeded
// from seed.json (categories, stores, shippings, goods with specs and stock, comments, ads) and each
// user's cart, orders, comments and favourites.

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

class ShopApi {
    /** Page sizes: goods lists, store lists, and orders, comments and favourites. */
    private static final int GOODS_PAGE = 6;
    private static final int STORE_PAGE = 4;
    private static final int LIST_PAGE = 5;
    /** How long after the payment the seller ships an order, in milliseconds. */
    private static final long SHIP_DELAY = 2000;

    private static final Map<String, JsonObject> categories = new HashMap<>();
    /** The parent of each category id ("" for the top level). */
    private static final Map<String, String> parents = new HashMap<>();
    private static final Map<String, JsonObject> stores = new LinkedHashMap<>();
    private static final Map<String, Goods> goods = new LinkedHashMap<>();
    private static final Map<String, Spec> specs = new HashMap<>();
    private static final List<Comment> comments = new ArrayList<>();
    private static final List<CartRow> carts = new ArrayList<>();
    /** Latest first. */
    private static final List<Order> orders = new ArrayList<>();
    /** user id, type ("goods" or "store") and item id, latest first. */
    private static final List<String[]> favourites = new ArrayList<>();
    private static final Timer seller = new Timer(true);

    static class Goods {
        String id;
        JsonObject seed;
        JsonObject store;
        int sales;
        List<Spec> specs = new ArrayList<>();

        String get(String key) {
            return seed.get(key).getAsString();
        }

        String image() {
            return seed.getAsJsonArray("images").get(0).getAsString();
        }

        BigDecimal price() {
            return new BigDecimal(get("price"));
        }
    }

    static class Spec {
        String id;
        Goods goods;
        String spec1;
        String spec2;
        String price;
        int stock;

        String text() {
            return spec1 + " " + spec2;
        }
    }

    static class Comment {
        String goodsId;
        String buyerName;
        String comment;
        long time;
    }

    /** A cart row; an order keeps the rows it was made from as its lines. */
    static class CartRow {
        String recId;
        String userId;
        Spec spec;
        int quantity;
    }

    /** status: 0 cancelled, 11 to pay, 20 to ship, 30 shipped, 40 finished. */
    static class Order {
        String id;
        String userId;
        JsonObject store;
        int status = 11;
        boolean evaluated;
        List<CartRow> goods = new ArrayList<>();
        BigDecimal amount;
    }

    static void register() {
        load();
        StandInServer.route("apidefault", "index", req -> {
            // the news lines, latest first
            List<Map<String, Object>> news = new ArrayList<>();
            for (JsonElement element : State.seedArray("articles")) {
                JsonObject article = element.getAsJsonObject();
                if (str(article, "cate").equals("news")) {
                    news.add(0, map("article_id", str(article, "article_id"), "title", str(article, "title")));
                }
            }
            return StandInServer.ok(map("ads", ads("banner"), "discount", ads("discount"), "news", news));
        });
        StandInServer.route("apidefault", "findgoods", req -> {
            int size = number(req.get("size"), GOODS_PAGE);
            int from = number(req.get("page"), 0) * size;
            List<Map<String, Object>> ads = ads("findgoods");
            return StandInServer.ok(map("ads", ads.subList(Math.min(from, ads.size()), Math.min(from + size, ads.size()))));
        });
        StandInServer.route("apidefault", "findstore", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject store : page(new ArrayList<>(stores.values()), req, STORE_PAGE)) {
                List<Map<String, Object>> images = new ArrayList<>();
                for (Goods item : storeGoods(store)) {
                    if (images.size() < 3) {
                        images.add(map("default_image", item.image()));
                    }
                }
                rows.add(map("store_id", str(store, "store_id"), "store_name", str(store, "store_name"),
                        "store_logo", str(store, "store_logo"), "region_name", str(store, "region_name"), "goods_list", images));
            }
            return StandInServer.ok(map("store", rows));
        });
        StandInServer.route("apidefault", "getcategory", req -> {
            Map<String, Object> reply = StandInServer.reply(0, "成功");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonElement element : State.seedArray("categories")) {
                rows.add(category(element.getAsJsonObject()));
            }
            reply.put("category", rows);
            return reply;
        });
        StandInServer.route("apidefault", "getchildc", req -> {
            JsonObject parent = categories.get(req.get("parent_id"));
            if (parent == null || !parent.has("children")) {
                throw new StandInServer.Refused("分类不存在");
            }
            List<Map<String, Object>> groups = new ArrayList<>();
            for (JsonElement element : parent.getAsJsonArray("children")) {
                JsonObject group = element.getAsJsonObject();
                List<Map<String, Object>> children = new ArrayList<>();
                if (group.has("children")) {
                    for (JsonElement child : group.getAsJsonArray("children")) {
                        children.add(category(child.getAsJsonObject()));
                    }
                }
                groups.add(map("cate_name", str(group, "cate_name"), "children", children));
            }
            return StandInServer.ok(groups);
        });

        StandInServer.route("apisearch", "index", req -> {
            BigDecimal low = null;
            BigDecimal high = null;
            if (!req.get("price").isEmpty()) {
                String[] range = req.get("price").split("-");
                try {
                    low = new BigDecimal(range[0]);
                    high = new BigDecimal(range[1]);
                } catch (RuntimeException e) {
                    throw new StandInServer.Refused("价格区间不正确");
                }
            }
            String type = req.get("type");
            List<Goods> found = new ArrayList<>();
            for (Goods item : goods.values()) {
                if ((req.get("cate_id").isEmpty() || inCategory(item.get("cate_id"), req.get("cate_id")))
                        && item.get("goods_name").contains(req.get("keyword"))
                        && (type.isEmpty() || type.equals("0") || type.equals(str(item.store, "type")))
                        && (low == null || item.price().compareTo(low) >= 0 && item.price().compareTo(high) <= 0)) {
                    found.add(item);
                }
            }
            return StandInServer.ok(map("goods_list", goodsRows(sorted(found, req.get("order")), req)));
        });
        StandInServer.route("apisearch", "store", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject store : stores.values()) {
                if (str(store, "store_name").contains(req.get("keyword"))) {
                    found.add(store);
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject store : page(found, req, STORE_PAGE)) {
                List<Map<String, Object>> shown = new ArrayList<>();
                for (Goods item : storeGoods(store)) {
                    if (shown.size() < 3) {
                        shown.add(map("goods_id", item.id, "goods_name", item.get("goods_name"),
                                "default_image", item.image(), "price", item.get("price")));
                    }
                }
                rows.add(map("store_id", str(store, "store_id"), "store_name", str(store, "store_name"),
                        "store_logo", str(store, "store_logo"), "region_name", str(store, "region_name"), "goods_list", List.of(shown)));
            }
            return StandInServer.ok(map("stores", rows));
        });

        StandInServer.route("apistore", "search", req -> {
            JsonObject store = store(req.get("store_id"));
            List<Goods> found = new ArrayList<>();
            for (Goods item : storeGoods(store)) {
                if ((req.get("cate_id").isEmpty() || req.get("cate_id").equals(item.get("scate_id")))
                        && item.get("goods_name").contains(req.get("keyword"))) {
                    found.add(item);
                }
            }
            return StandInServer.ok(map("goods_list", goodsRows(sorted(found, req.get("order")), req)));
        });
        StandInServer.route("apistore", "index", req -> {
            JsonObject store = store(req.get("store_id"));
            return StandInServer.ok(List.of(map("tel", str(store, "tel"), "store_banner", str(store, "store_banner"))));
        });
        StandInServer.route("apistore", "scategory", req -> StandInServer.ok(store(req.get("store_id")).getAsJsonArray("categories")));

        StandInServer.route("apigoods", "index", req -> {
            Goods item = goods(req.get("goods_id"));
            JsonObject shipping = shippings(item.store).get(0);
            int count = 0;
            for (Comment comment : comments) {
                if (comment.goodsId.equals(item.id)) {
                    count++;
                }
            }
            List<Map<String, Object>> images = new ArrayList<>();
            for (JsonElement image : item.seed.getAsJsonArray("images")) {
                images.add(map("image_url", image.getAsString()));
            }
            List<Map<String, Object>> specRows = new ArrayList<>();
            for (Spec spec : item.specs) {
                specRows.add(map("spec_id", spec.id, "spec_1", spec.spec1, "spec_2", spec.spec2, "price", spec.price));
            }
            Map<String, Object> parameter = map("goods_name", item.get("goods_name"), "brand", item.get("brand"),
                    "cate_name", str(categories.get(item.get("cate_id")), "cate_name"), "tags", item.get("tags"), "add_time", item.get("add_time"));
            return StandInServer.ok(List.of(map("store_id", item.get("store_id"), "store_name", str(item.store, "store_name"),
                    "store_logo", str(item.store, "store_logo"), "region_name", str(item.store, "region_name"),
                    "goods_name", item.get("goods_name"), "price", item.get("price"), "market_price", item.get("market_price"),
                    "shipping_name", str(shipping, "shipping_name"), "shipping_frice", str(shipping, "first_price"),
                    "comments", String.valueOf(count), "sales", String.valueOf(item.sales),
                    "description", "http://shop.example/" + item.get("description"),
                    "parameter", parameter, "_images", images, "_specs", specRows)));
        });
        StandInServer.route("apigoods", "comments", req -> {
            Goods item = goods(req.get("goods_id"));
            List<Comment> found = new ArrayList<>();
            for (Comment comment : comments) {
                if (comment.goodsId.equals(item.id)) {
                    found.add(comment);
                }
            }
            found.sort(Comparator.comparingLong((Comment comment) -> comment.time).reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Comment comment : page(found, req, LIST_PAGE)) {
                rows.add(map("buyer_name", comment.buyerName, "comment", comment.comment, "evaluation_time", String.valueOf(comment.time)));
            }
            return StandInServer.ok(map("comments", rows));
        });

        StandInServer.route("apicart", "add", req -> {
            State.User user = req.user();
            Spec spec = specs.get(req.get("spec_id"));
            if (spec == null) {
                throw new StandInServer.Refused("商品规格不存在");
            }
            int quantity = quantity(req);
            if (cartRow(user, spec.id) != null) {
                throw new StandInServer.Refused("购物车已添加该商品");
            }
            if (quantity > spec.stock) {
                throw new StandInServer.Refused("库存不足");
            }
            CartRow row = new CartRow();
            row.recId = State.nextId();
            row.userId = user.id;
            row.spec = spec;
            row.quantity = quantity;
            carts.add(row);
            return StandInServer.reply(0, "添加成功");
        });
        StandInServer.route("apicart", "update", req -> {
            CartRow row = cartRow(req.user(), req.get("spec_id"));
            if (row == null) {
                throw new StandInServer.Refused("购物车中没有该商品");
            }
            int quantity = quantity(req);
            if (quantity > row.spec.stock) {
                throw new StandInServer.Refused("库存不足");
            }
            row.quantity = quantity;
            return StandInServer.reply(0, "修改成功");
        });
        StandInServer.route("apicart", "drop", req -> {
            State.User user = req.user();
            if (!carts.removeIf(row -> row.userId.equals(user.id) && row.recId.equals(req.get("rec_id")))) {
                throw new StandInServer.Refused("购物车中没有该商品");
            }
            return StandInServer.reply(0, "删除成功");
        });
        StandInServer.route("apicart", "index", req -> {
            State.User user = req.user();
            Map<String, List<Map<String, Object>>> byStore = new LinkedHashMap<>();
            for (CartRow row : carts) {
                if (row.userId.equals(user.id)) {
                    Goods item = row.spec.goods;
                    byStore.computeIfAbsent(item.get("store_id"), id -> new ArrayList<>()).add(map("rec_id", row.recId,
                            "spec_id", row.spec.id, "goods_id", item.id, "goods_name", item.get("goods_name"),
                            "goods_image", item.image(), "specification", row.spec.text(), "price", row.spec.price,
                            "quantity", String.valueOf(row.quantity)));
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            byStore.forEach((id, items) -> rows.add(map("store_id", id, "store_name", str(stores.get(id), "store_name"), "goods", items)));
            return StandInServer.ok(map("carts", rows));
        });

        StandInServer.route("apiorder", "index", req -> {
            State.User user = req.user();
            JsonObject store = store(req.get("store_id"));
            List<Map<String, Object>> items = new ArrayList<>();
            for (CartRow row : storeCart(user, store)) {
                items.add(map("goods_name", row.spec.goods.get("goods_name"), "goods_image", row.spec.goods.image(),
                        "price", row.spec.price, "quantity", String.valueOf(row.quantity), "specification", row.spec.text()));
            }
            List<Map<String, Object>> shippingRows = new ArrayList<>();
            for (JsonObject shipping : shippings(store)) {
                shippingRows.add(map("shipping_id", str(shipping, "shipping_id"), "shipping_name", str(shipping, "shipping_name"),
                        "first_price", str(shipping, "first_price")));
            }
            return StandInServer.ok(map("goods_info", map("store_name", str(store, "store_name"), "items", items), "shippings", shippingRows));
        });
        StandInServer.route("apiorder", "order_submit", req -> {
            State.User user = req.user();
            JsonObject store = store(req.get("store_id"));
            List<CartRow> rows = storeCart(user, store);
            if (req.get("address_options").isEmpty()) {
                throw new StandInServer.Refused("请选择收货地址");
            }
            AccountApi.address(user, req.get("address_options"));
            JsonObject shipping = null;
            for (JsonObject candidate : shippings(store)) {
                if (str(candidate, "shipping_id").equals(req.get("shipping_id"))) {
                    shipping = candidate;
                }
            }
            if (shipping == null) {
                throw new StandInServer.Refused("请选择配送方式");
            }
            Order order = new Order();
            order.amount = new BigDecimal(str(shipping, "first_price"));
            for (CartRow row : rows) {
                if (row.quantity > row.spec.stock) {
                    throw new StandInServer.Refused(row.spec.goods.get("goods_name") + "库存不足");
                }
                order.amount = order.amount.add(new BigDecimal(row.spec.price).multiply(BigDecimal.valueOf(row.quantity)));
            }
            for (CartRow row : rows) {
                row.spec.stock -= row.quantity;
            }
            carts.removeAll(rows);
            order.id = State.nextId();
            order.userId = user.id;
            order.store = store;
            order.goods = rows;
            orders.add(0, order);
            return StandInServer.ok("下单成功", map("order_info", map("order_id", order.id, "order_amount", order.amount.toPlainString())));
        });
        StandInServer.route("apiepay", "payment", req -> {
            State.User user = req.user();
            Order order = order(user, req);
            if (order.status != 11) {
                throw new StandInServer.Refused("该订单不是待付款订单");
            }
            State.checkPayPassword(user, req.get("zf_pass"));
            State.change(user, "money", order.amount.negate(), "购物订单" + order.id);
            order.status = 20;
            for (CartRow row : order.goods) {
                row.spec.goods.sales += row.quantity;
            }
            seller.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (State.class) {
                        if (order.status == 20) {
                            order.status = 30;
                        }
                    }
                }
            }, SHIP_DELAY);
            return StandInServer.reply(0, "支付成功");
        });

        StandInServer.route("apibuyer_order", "index", req -> {
            State.User user = req.user();
            List<Order> found = new ArrayList<>();
            for (Order order : orders) {
                if (order.userId.equals(user.id) && inState(order, req.get("type"))) {
                    found.add(order);
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Order order : page(found, req, LIST_PAGE)) {
                int quantities = 0;
                List<Map<String, Object>> items = new ArrayList<>();
                for (CartRow row : order.goods) {
                    quantities += row.quantity;
                    items.add(map("goods_id", row.spec.goods.id, "goods_name", row.spec.goods.get("goods_name"),
                            "goods_image", row.spec.goods.image(), "price", row.spec.price,
                            "quantity", String.valueOf(row.quantity), "specification", row.spec.text()));
                }
                rows.add(map("order_id", order.id, "status", String.valueOf(order.status), "evaluation_status", order.evaluated ? "1" : "0",
                        "order_amount", order.amount.toPlainString(), "goods_quantities", String.valueOf(quantities),
                        "seller_name", str(order.store, "store_name"), "order_goods", items));
            }
            return StandInServer.ok(map("orders", rows));
        });
        StandInServer.route("apibuyer_order", "cancel_order", req -> {
            Order order = order(req.user(), req);
            if (order.status != 11) {
                throw new StandInServer.Refused("只能取消待付款的订单");
            }
            for (CartRow row : order.goods) {
                row.spec.stock += row.quantity;
            }
            order.status = 0;
            return StandInServer.reply(0, "取消成功");
        });
        StandInServer.route("apibuyer_order", "confirm_order", req -> {
            Order order = order(req.user(), req);
            if (order.status != 30) {
                throw new StandInServer.Refused("只能确认已发货的订单");
            }
            order.status = 40;
            return StandInServer.reply(0, "确认收货成功");
        });
        StandInServer.route("apibuyer_order", "evaluate_info", req -> {
            Order order = toEvaluate(req.user(), req);
            List<Map<String, Object>> items = new ArrayList<>();
            for (CartRow row : order.goods) {
                String field = "evaluations[" + row.recId + "]";
                items.add(map("goods_name", row.spec.goods.get("goods_name"), "goods_image", row.spec.goods.image(),
                        "specification", row.spec.text(), "price", row.spec.price, "quantity", String.valueOf(row.quantity),
                        "evaluation_desc", field + "[desc]", "evaluation_service", field + "[service]",
                        "evaluation_speed", field + "[speed]", "evaluation_comment", field + "[comment]",
                        "evaluation_evaluation", field + "[evaluation]"));
            }
            return StandInServer.ok(map("order", map("order_id", order.id), "goods_list", items));
        });
        StandInServer.route("apibuyer_order", "evaluate", req -> {
            State.User user = req.user();
            Order order = toEvaluate(user, req);
            for (CartRow row : order.goods) {
                String field = "evaluations[" + row.recId + "]";
                for (String rating : new String[]{"[desc]", "[service]", "[speed]"}) {
                    if (!req.get(field + rating).matches("[1-5]")) {
                        throw new StandInServer.Refused("请完善评分");
                    }
                }
                if (!req.get(field + "[evaluation]").matches("[1-3]")) {
                    throw new StandInServer.Refused("请选择好评、中评或差评");
                }
                if (req.get(field + "[comment]").isEmpty()) {
                    throw new StandInServer.Refused("请完善评论");
                }
            }
            for (CartRow row : order.goods) {
                Comment comment = new Comment();
                comment.goodsId = row.spec.goods.id;
                comment.buyerName = user.userName;
                comment.comment = req.get("evaluations[" + row.recId + "][comment]");
                comment.time = System.currentTimeMillis() / 1000;
                comments.add(comment);
            }
            order.evaluated = true;
            return StandInServer.reply(0, "评价成功");
        });

        StandInServer.route("apifavorite", "add", req -> {
            State.User user = req.user();
            String type = req.get("type");
            if (type.equals("goods")) {
                goods(req.get("item_id"));
            } else if (type.equals("store")) {
                store(req.get("item_id"));
            } else {
                throw new StandInServer.Refused("收藏类型不正确");
            }
            for (String[] favourite : favourites) {
                if (favourite[0].equals(user.id) && favourite[1].equals(type) && favourite[2].equals(req.get("item_id"))) {
                    throw new StandInServer.Refused("您已经收藏过了");
                }
            }
            favourites.add(0, new String[]{user.id, type, req.get("item_id")});
            return StandInServer.reply(0, "收藏成功");
        });
        StandInServer.route("apifavorite", "index", req -> {
            State.User user = req.user();
            String type = req.get("type");
            List<String> ids = new ArrayList<>();
            for (String[] favourite : favourites) {
                if (favourite[0].equals(user.id) && favourite[1].equals(type)) {
                    ids.add(favourite[2]);
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String id : page(ids, req, LIST_PAGE)) {
                if (type.equals("goods")) {
                    Goods item = goods.get(id);
                    rows.add(map("goods_id", id, "goods_name", item.get("goods_name"), "default_image", item.image(), "price", item.get("price")));
                } else {
                    JsonObject store = stores.get(id);
                    rows.add(map("store_id", id, "store_name", str(store, "store_name"), "store_logo", str(store, "store_logo")));
                }
            }
            return StandInServer.ok(map(type.equals("goods") ? "goods_list" : "store_list", rows));
        });
    }

    /** How many of the user's orders are in the given state (pending, accepted, shipped, finished), for getuserinfo. */
    static int orderCount(State.User user, String state) {
        int count = 0;
        for (Order order : orders) {
            if (order.userId.equals(user.id) && inState(order, state)) {
                count++;
            }
        }
        return count;
    }

    /** How many goods ("goods") or stores ("store") the user has collected, for getuserinfo. */
    static int favouriteCount(State.User user, String type) {
        int count = 0;
        for (String[] favourite : favourites) {
            if (favourite[0].equals(user.id) && favourite[1].equals(type)) {
                count++;
            }
        }
        return count;
    }

    private static void load() {
        for (JsonElement element : State.seedArray("categories")) {
            indexCategory(element.getAsJsonObject(), "");
        }
        for (JsonElement element : State.seedArray("stores")) {
            stores.put(str(element.getAsJsonObject(), "store_id"), element.getAsJsonObject());
        }
        for (JsonElement element : State.seedArray("goods")) {
            Goods item = new Goods();
            item.seed = element.getAsJsonObject();
            item.id = item.get("goods_id");
            item.store = stores.get(item.get("store_id"));
            item.sales = item.seed.get("sales").getAsInt();
            for (JsonElement specElement : item.seed.getAsJsonArray("specs")) {
                JsonObject seed = specElement.getAsJsonObject();
                Spec spec = new Spec();
                spec.id = str(seed, "spec_id");
                spec.goods = item;
                spec.spec1 = str(seed, "spec_1");
                spec.spec2 = str(seed, "spec_2");
                spec.price = str(seed, "price");
                spec.stock = seed.get("stock").getAsInt();
                item.specs.add(spec);
                specs.put(spec.id, spec);
            }
            goods.put(item.id, item);
        }
        for (JsonElement element : State.seedArray("comments")) {
            JsonObject seed = element.getAsJsonObject();
            Comment comment = new Comment();
            comment.goodsId = str(seed, "goods_id");
            comment.buyerName = str(seed, "buyer_name");
            comment.comment = str(seed, "comment");
            comment.time = seed.get("evaluation_time").getAsLong();
            comments.add(comment);
        }
    }

    private static void indexCategory(JsonObject category, String parent) {
        categories.put(str(category, "cate_id"), category);
        parents.put(str(category, "cate_id"), parent);
        if (category.has("children")) {
            for (JsonElement child : category.getAsJsonArray("children")) {
                indexCategory(child.getAsJsonObject(), str(category, "cate_id"));
            }
        }
    }

    /** Whether the category is the given one or lies below it. */
    private static boolean inCategory(String cateId, String ancestor) {
        for (String id = cateId; id != null && !id.isEmpty(); id = parents.get(id)) {
            if (id.equals(ancestor)) {
                return true;
            }
        }
        return false;
    }

    private static boolean inState(Order order, String type) {
        switch (type) {
            case "pending":
                return order.status == 11;
            case "accepted":
                return order.status == 20;
            case "shipped":
                return order.status == 30;
            case "finished":
                return order.status == 40;
            default:
                return true;
        }
    }

    private static Map<String, Object> category(JsonObject category) {
        return map("cate_id", str(category, "cate_id"), "cate_name", str(category, "cate_name"), "cate_logo", str(category, "cate_logo"));
    }

    private static List<Map<String, Object>> ads(String place) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement element : State.seedArray("ads")) {
            JsonObject ad = element.getAsJsonObject();
            if (str(ad, "place").equals(place)) {
                rows.add(map("ad_logo", str(ad, "ad_logo"), "search", str(ad, "search"), "ad_link", str(ad, "ad_link")));
            }
        }
        return rows;
    }

    private static List<Goods> storeGoods(JsonObject store) {
        List<Goods> found = new ArrayList<>();
        for (Goods item : goods.values()) {
            if (item.store == store) {
                found.add(item);
            }
        }
        return found;
    }

    private static List<JsonObject> shippings(JsonObject store) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : State.seedArray("shippings")) {
            if (str(element.getAsJsonObject(), "store_id").equals(str(store, "store_id"))) {
                found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    /** Sorts by "sales desc", "sales asc", "price desc" or "price asc"; any other order keeps the catalogue's. */
    private static List<Goods> sorted(List<Goods> found, String order) {
        Comparator<Goods> comparator = null;
        if (order.startsWith("sales ")) {
            comparator = Comparator.comparingInt(item -> item.sales);
        } else if (order.startsWith("price ")) {
            comparator = Comparator.comparing(Goods::price);
        }
        if (comparator != null) {
            found.sort(order.endsWith(" desc") ? comparator.reversed() : comparator);
        }
        return found;
    }

    private static List<Map<String, Object>> goodsRows(List<Goods> found, Req req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Goods item : page(found, req, GOODS_PAGE)) {
            rows.add(map("goods_id", item.id, "goods_name", item.get("goods_name"), "default_image", item.image(),
                    "price", item.get("price"), "market_price", item.get("market_price"), "sales", String.valueOf(item.sales)));
        }
        return rows;
    }

    /** The posted page (from 1; 1 when absent) of the list. */
    private static <T> List<T> page(List<T> all, Req req, int size) {
        int from = (Math.max(number(req.get("page"), 1), 1) - 1) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int quantity(Req req) throws StandInServer.Refused {
        int quantity = number(req.get("quantity"), 0);
        if (quantity < 1) {
            throw new StandInServer.Refused("数量不正确");
        }
        return quantity;
    }

    private static JsonObject store(String id) throws StandInServer.Refused {
        JsonObject store = stores.get(id);
        if (store == null) {
            throw new StandInServer.Refused("店铺不存在");
        }
        return store;
    }

    private static Goods goods(String id) throws StandInServer.Refused {
        Goods item = goods.get(id);
        if (item == null) {
            throw new StandInServer.Refused("商品不存在");
        }
        return item;
    }

    private static CartRow cartRow(State.User user, String specId) {
        for (CartRow row : carts) {
            if (row.userId.equals(user.id) && row.spec.id.equals(specId)) {
                return row;
            }
        }
        return null;
    }

    private static List<CartRow> storeCart(State.User user, JsonObject store) throws StandInServer.Refused {
        List<CartRow> rows = new ArrayList<>();
        for (CartRow row : carts) {
            if (row.userId.equals(user.id) && row.spec.goods.store == store) {
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            throw new StandInServer.Refused("购物车中没有该店铺的商品");
        }
        return rows;
    }

    private static Order order(State.User user, Req req) throws StandInServer.Refused {
        for (Order order : orders) {
            if (order.userId.equals(user.id) && order.id.equals(req.get("order_id"))) {
                return order;
            }
        }
        throw new StandInServer.Refused("订单不存在");
    }

    private static Order toEvaluate(State.User user, Req req) throws StandInServer.Refused {
        Order order = order(user, req);
        if (order.status != 40 || order.evaluated) {
            throw new StandInServer.Refused("该订单不能评价");
        }
        return order;
    }

    private static String str(JsonObject object, String key) {
        return object.get(key).getAsString();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
