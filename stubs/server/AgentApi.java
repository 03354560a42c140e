// Part of the backend's stand-in server (see StandInServer): the distribution scheme (apirefer:
// levels, the referral tree, the placement tree with its markets, teams and agents' figures) and
// the stores that users apply for (apiapply, apistore&act=lminfo, apidefault&act=store/condition,
// apimapstore&act=index).

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the distribution and store routes from static in-memory maps, which register fills from
 * the seed through seed before it adds its routes. The referral tree (referred, extended by
 * joined) drives team and store counts. The placement tree (nodes, filled breadth-first by place)
 * sums upgrade fees per subtree in market, which decides the director upgrade. Applying for a
 * store charges its grade fee through State.change, then files the store under the user's id, and
 * locate gives it the coordinates that the Near search uses. seed needs each member's contact to
 * be placed before the member.
 */
class AgentApi {
    private static final int PAGE_SIZE = 10;
    /** How far (km) the Near tab looks for union stores. */
    private static final double NEAR_KM = 30;
    /** Who each user referred, in the order they registered. */
    private static final Map<String, List<String>> referred = new HashMap<>();
    /** The placement tree: every 主管 or 总监 has a place under their contact, left before right. */
    private static final Map<String, Node> nodes = new HashMap<>();
    /** Online (sgrade 1) and union (sgrade 3) stores; a user's own store has the user's id. */
    private static final Map<String, Store> stores = new LinkedHashMap<>();

    static class Node {
        String id;
        String parent = "";
        String left = "";
        String right = "";
        // what the member paid to become a 主管: their share of the markets above them
        BigDecimal fee;
    }

    static class Store {
        String id;
        String sgrade;
        // the user who recommended the store (the owner's referrer)
        String referrer;
        String name;
        String cateId;
        String ownerName = "";
        String ownerCard = "";
        String tel;
        String regionId;
        String regionName;
        String address;
        String licence = "";
        String logo = "";
        String lat = "";
        String lng = "";
        String begin = "";
        String end = "";
        String description = "";
        List<String> slides = new ArrayList<>();
        List<Sale> sales = new ArrayList<>();
    }

    static class Sale {
        BigDecimal amount;
        long time;
    }

    static void register() {
        seed();
        StandInServer.route("apirefer", "index", req -> {
            Map<String, Object> level = new LinkedHashMap<>();
            level.put("consumer", String.valueOf(req.user().consumer));
            return StandInServer.ok(List.of(level));
        });
        StandInServer.route("apirefer", "consumer", req -> {
            State.User user = req.user();
            if (user.consumer > 0) {
                throw new StandInServer.Refused("您已是主管");
            }
            Node contact = nodes.get(req.need("contact_id", "编号不能为空"));
            if (contact == null) {
                throw new StandInServer.Refused("编号不存在或未升级主管");
            }
            State.checkPayPassword(user, req.get("pay_password"));
            BigDecimal fee = level("upgrade_fee");
            State.change(user, "money", fee.negate(), "升级主管");
            place(user.id, contact, fee);
            user.consumer = 1;
            return StandInServer.reply(0, "升级成功");
        });
        StandInServer.route("apirefer", "tuandui", req -> {
            State.User user = req.user();
            List<String> ids = referred.getOrDefault(user.id, List.of());
            int page = page(req);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String id : slice(ids, page)) {
                State.User member = State.users.get(id);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("user_id", member.id);
                row.put("user_name", member.userName);
                row.put("phone_mob", member.phone);
                row.put("portrait", member.portrait);
                row.put("refer_total", String.valueOf(referred.getOrDefault(id, List.of()).size()));
                row.put("lianmen_total", String.valueOf(recommended(List.of(id), "3").size()));
                row.put("dianpu_total", String.valueOf(recommended(List.of(id), "1").size()));
                rows.add(row);
            }
            List<String> team = team(user.id);
            List<String> recommenders = new ArrayList<>(team);
            recommenders.add(user.id);
            Map<String, Object> total = new LinkedHashMap<>();
            total.put("hy", String.valueOf(team.size()));
            total.put("lianmen", String.valueOf(recommended(recommenders, "3").size()));
            total.put("dianpu", String.valueOf(recommended(recommenders, "1").size()));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("page", pageInfo(page, ids.size()));
            data.put("total", total);
            data.put("refer_user", rows);
            return StandInServer.ok(data);
        });
        StandInServer.route("apirefer", "lianmen", req -> storeList(req, "3"));
        StandInServer.route("apirefer", "shangpu", req -> storeList(req, "1"));
        StandInServer.route("apirefer", "showmarket", req -> {
            State.User user = req.user();
            Node node = nodes.get(user.id);
            BigDecimal left = node == null ? BigDecimal.ZERO : market(node.left);
            BigDecimal right = node == null ? BigDecimal.ZERO : market(node.right);
            BigDecimal paired = left.min(right);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("left", left.toPlainString());
            bean.put("lover", left.subtract(paired).toPlainString());
            bean.put("right", right.toPlainString());
            bean.put("rover", right.subtract(paired).toPlainString());
            bean.put("left_son", node == null ? "" : node.left);
            bean.put("right_son", node == null ? "" : node.right);
            bean.put("operate", user.consumer == 2 ? 2 : user.consumer == 1 && director(left, right) ? 1 : 0);
            return StandInServer.ok(List.of(bean));
        });
        StandInServer.route("apirefer", "operate", req -> {
            State.User user = req.user();
            if (user.consumer == 2) {
                throw new StandInServer.Refused("您已是总监");
            }
            Node node = nodes.get(user.id);
            if (user.consumer != 1 || !director(market(node.left), market(node.right))) {
                throw new StandInServer.Refused("市场业绩未达到总监条件");
            }
            user.consumer = 2;
            return StandInServer.reply(0, "申请成功");
        });
        StandInServer.route("apirefer", "Jiedian", req -> {
            State.User user = req.user();
            String contact = req.get("contact_id").isEmpty() ? user.id : req.get("contact_id");
            if (!State.users.containsKey(contact) || !contact.equals(user.id) && !below(contact, user.id)) {
                throw new StandInServer.Refused("该编号不在您的网络中");
            }
            return StandInServer.ok(treeNode(contact, 3));
        });
        StandInServer.route("apirefer", "nextregion", req -> {
            List<List<Map<String, Object>>> data = new ArrayList<>();
            for (Map<String, String> record : agent(req)) {
                List<Map<String, Object>> agents = new ArrayList<>();
                for (State.User other : State.users.values()) {
                    for (Map<String, String> theirs : other.daili) {
                        if (record.get("region_id").equals(region(theirs.get("region_id")).get("parent_id").getAsString())) {
                            Map<String, Object> row = new LinkedHashMap<>();
                            row.put("portrait", other.portrait);
                            row.put("user_name", other.userName);
                            row.put("daili_name", theirs.get("daili_name"));
                            row.put("phone_mob", other.phone);
                            agents.add(row);
                        }
                    }
                }
                data.add(agents);
            }
            return StandInServer.ok(data);
        });
        StandInServer.route("apirefer", "wssl", req -> regionFigures(req, false));
        StandInServer.route("apirefer", "wsxl", req -> regionFigures(req, true));

        StandInServer.route("apidefault", "store", req -> StandInServer.ok(State.seedArray("store_classes")));
        StandInServer.route("apidefault", "condition", req -> StandInServer.ok(List.of(grade(req.get("sgrade_id")).get("fee").getAsString())));
        StandInServer.route("apiapply", "check_store", req -> {
            if (stores.containsKey(req.user().id)) {
                throw new StandInServer.Refused("您已有店铺，请勿重复开店");
            }
            return StandInServer.reply(0, "可以申请");
        });
        StandInServer.route("apiapply", "index", req -> apply(req, "1"));
        StandInServer.route("apiapply", "lianmen", req -> apply(req, "3"));
        StandInServer.route("apiapply", "editlm", req -> {
            Store store = stores.get(req.user().id);
            if (store == null || !store.sgrade.equals("3")) {
                throw new StandInServer.Refused("您还没有加入联盟");
            }
            String name = req.need("store_name", "店铺名不能为空");
            String regionId = req.need("region_id", "请选择地区");
            String tel = req.need("tel", "手机格式不正确");
            String address = req.need("address", "请填写详细地址");
            String begin = req.need("service_begin", "开始时间不能为空");
            String end = req.need("service_end", "结束时间不能为空");
            String description = req.need("description", "店铺信息不能为空");
            List<String> slides = new ArrayList<>();
            for (int i = 1; i <= 5; i++) {
                if (req.hasFile("pic_slides_url_" + i)) {
                    slides.add(save(req, "pic_slides_url_" + i));
                }
            }
            if (!slides.isEmpty() && slides.size() != 5) {
                throw new StandInServer.Refused("请上传5张图片");
            }
            store.name = name;
            store.regionId = regionId;
            store.regionName = req.get("region_name");
            store.tel = tel;
            store.address = address;
            store.begin = begin;
            store.end = end;
            store.description = description;
            if (!slides.isEmpty()) {
                store.slides = slides;
            }
            locate(store);
            return StandInServer.reply(0, "保存成功");
        });
        StandInServer.route("apistore", "lminfo", req -> {
            Store store = stores.get(req.get("store_id"));
            if (store == null) {
                throw new StandInServer.Refused("店铺不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("store_name", store.name);
            data.put("region_id", store.regionId);
            data.put("region_name", store.regionName);
            data.put("address", store.address);
            data.put("tel", store.tel);
            data.put("description", store.description);
            data.put("service_begin", store.begin);
            data.put("service_end", store.end);
            data.put("lat", store.lat);
            data.put("lng", store.lng);
            data.put("pic_slides", slides(store));
            return StandInServer.ok(data);
        });
        StandInServer.route("apimapstore", "index", req -> {
            double lat;
            double lng;
            try {
                lat = Double.parseDouble(req.get("lat"));
                lng = Double.parseDouble(req.get("lng"));
            } catch (NumberFormatException e) {
                throw new StandInServer.Refused("定位失败");
            }
            List<Map<String, Object>> near = new ArrayList<>();
            for (Store store : stores.values()) {
                if (store.sgrade.equals("3") && store.cateId.equals(req.get("scate_id")) && !store.lat.isEmpty()) {
                    double km = distance(lat, lng, Double.parseDouble(store.lat), Double.parseDouble(store.lng));
                    if (km <= NEAR_KM) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("store_id", store.id);
                        row.put("store_name", store.name);
                        row.put("tel", store.tel);
                        row.put("juli", Math.round(km * 10) / 10.0);
                        row.put("pic_slides", slides(store));
                        near.add(row);
                    }
                }
            }
            near.sort(Comparator.comparingDouble(row -> (Double) row.get("juli")));
            return StandInServer.ok(near);
        });
    }

    /** A new user has registered under user.referrerId: place them in the referral tree. */
    static void joined(State.User user) {
        referred.computeIfAbsent(user.referrerId, id -> new ArrayList<>()).add(user.id);
    }

    /** The seed's members (referrer, contact, level, agent records) and their stores. */
    private static void seed() {
        for (JsonElement element : State.seedArray("members")) {
            JsonObject member = element.getAsJsonObject();
            State.User user = State.users.get(member.get("user_id").getAsString());
            user.consumer = member.get("consumer").getAsInt();
            for (JsonElement record : member.getAsJsonArray("daili")) {
                Map<String, String> daili = new LinkedHashMap<>();
                record.getAsJsonObject().entrySet().forEach(e -> daili.put(e.getKey(), e.getValue().getAsString()));
                user.daili.add(daili);
            }
            String contact = member.get("contact").getAsString();
            if (contact.isEmpty()) {
                Node root = new Node();
                root.id = user.id;
                root.fee = BigDecimal.ZERO;
                nodes.put(root.id, root);
            } else {
                user.referrerId = member.get("referrer").getAsString();
                joined(user);
                place(user.id, nodes.get(contact), level("upgrade_fee"));
            }
        }
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement element : State.seedArray("member_stores")) {
            JsonObject s = element.getAsJsonObject();
            Store store = new Store();
            store.id = s.get("store_id").getAsString();
            store.sgrade = s.get("sgrade").getAsString();
            store.referrer = s.get("referrer").getAsString();
            store.name = s.get("store_name").getAsString();
            store.cateId = s.get("cate_id").getAsString();
            store.regionId = s.get("region_id").getAsString();
            store.regionName = s.get("region_name").getAsString();
            store.address = s.get("address").getAsString();
            store.tel = s.get("tel").getAsString();
            store.lat = s.get("lat").getAsString();
            store.lng = s.get("lng").getAsString();
            store.begin = s.get("service_begin").getAsString();
            store.end = s.get("service_end").getAsString();
            store.description = s.get("description").getAsString();
            store.logo = s.get("store_logo").getAsString();
            s.getAsJsonArray("pic_slides").forEach(url -> store.slides.add(url.getAsString()));
            for (JsonElement e : s.getAsJsonArray("sales")) {
                Sale sale = new Sale();
                sale.amount = e.getAsJsonObject().get("amount").getAsBigDecimal();
                sale.time = now - e.getAsJsonObject().get("days_ago").getAsLong() * 86400;
                store.sales.add(sale);
            }
            stores.put(store.id, store);
        }
    }

    private static BigDecimal level(String name) {
        return State.seed.getAsJsonObject("levels").get(name).getAsBigDecimal();
    }

    /** Places the member in the first free slot under the contact, level by level, left before right. */
    private static void place(String id, Node contact, BigDecimal fee) {
        List<Node> queue = new ArrayList<>(List.of(contact));
        for (int i = 0; ; i++) {
            Node at = queue.get(i);
            if (at.left.isEmpty() || at.right.isEmpty()) {
                Node node = new Node();
                node.id = id;
                node.parent = at.id;
                node.fee = fee;
                nodes.put(id, node);
                if (at.left.isEmpty()) {
                    at.left = id;
                } else {
                    at.right = id;
                }
                return;
            }
            queue.add(nodes.get(at.left));
            queue.add(nodes.get(at.right));
        }
    }

    /** The total paid by the members placed in the subtree under the given slot. */
    private static BigDecimal market(String id) {
        Node node = nodes.get(id);
        if (node == null) {
            return BigDecimal.ZERO;
        }
        return node.fee.add(market(node.left)).add(market(node.right));
    }

    private static boolean director(BigDecimal left, BigDecimal right) {
        BigDecimal needed = level("director_market");
        return left.compareTo(needed) >= 0 && right.compareTo(needed) >= 0;
    }

    /** Whether the member is placed somewhere under the ancestor. */
    private static boolean below(String id, String ancestor) {
        Node node = nodes.get(id);
        for (String up = node == null ? "" : node.parent; !up.isEmpty(); up = nodes.get(up).parent) {
            if (up.equals(ancestor)) {
                return true;
            }
        }
        return false;
    }

    /** A member with their placed members down to the given depth (child is null for none). */
    private static Map<String, Object> treeNode(String id, int depth) {
        State.User user = State.users.get(id);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("user_id", user.id);
        bean.put("user_name", user.userName);
        bean.put("portrait", user.portrait);
        Node node = nodes.get(id);
        List<Map<String, Object>> child = null;
        if (depth > 0 && node != null && !node.left.isEmpty()) {
            child = new ArrayList<>();
            child.add(treeNode(node.left, depth - 1));
            if (!node.right.isEmpty()) {
                child.add(treeNode(node.right, depth - 1));
            }
        }
        bean.put("child", child);
        return bean;
    }

    /** Everyone below the user in the referral tree. */
    private static List<String> team(String id) {
        List<String> team = new ArrayList<>();
        for (String member : referred.getOrDefault(id, List.of())) {
            team.add(member);
            team.addAll(team(member));
        }
        return team;
    }

    /** The stores of the grade that the given users recommended. */
    private static List<Store> recommended(List<String> referrers, String sgrade) {
        List<Store> list = new ArrayList<>();
        for (Store store : stores.values()) {
            if (store.sgrade.equals(sgrade) && referrers.contains(store.referrer)) {
                list.add(store);
            }
        }
        return list;
    }

    /** One page of the union (3) or online (1) stores that the user recommended, with their sales. */
    private static Map<String, Object> storeList(Req req, String sgrade) throws StandInServer.Refused {
        List<Store> list = recommended(List.of(req.user().id), sgrade);
        int page = page(req);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store store : slice(list, page)) {
            LocalDate today = LocalDate.now();
            BigDecimal all = BigDecimal.ZERO;
            BigDecimal year = BigDecimal.ZERO;
            BigDecimal month = BigDecimal.ZERO;
            for (Sale sale : store.sales) {
                LocalDate day = Instant.ofEpochSecond(sale.time).atZone(ZoneId.systemDefault()).toLocalDate();
                all = all.add(sale.amount);
                if (day.getYear() == today.getYear()) {
                    year = year.add(sale.amount);
                    if (day.getMonth() == today.getMonth()) {
                        month = month.add(sale.amount);
                    }
                }
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("store_id", store.id);
            row.put("store_name", store.name);
            row.put("tel", store.tel);
            row.put("store_logo", store.logo);
            row.put("all_total", all.intValue());
            row.put("year_total", year.intValue());
            row.put("mouth_total", month.intValue());
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("page", pageInfo(page, list.size()));
        data.put("shangpu", rows);
        return StandInServer.ok(data);
    }

    /** The user's agent records; a user without one is refused. */
    private static List<Map<String, String>> agent(Req req) throws StandInServer.Refused {
        State.User user = req.user();
        if (user.daili.isEmpty()) {
            throw new StandInServer.Refused("您还不是代理");
        }
        return user.daili;
    }

    /** Per agent record, per region below the agent's: the number of stores of the posted grade, or their sales. */
    private static Map<String, Object> regionFigures(Req req, boolean sales) throws StandInServer.Refused {
        List<List<Map<String, Object>>> data = new ArrayList<>();
        for (Map<String, String> record : agent(req)) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonElement element : State.seedArray("regions")) {
                JsonObject region = element.getAsJsonObject();
                if (!region.get("parent_id").getAsString().equals(record.get("region_id"))) {
                    continue;
                }
                BigDecimal total = BigDecimal.ZERO;
                for (Store store : stores.values()) {
                    if (store.sgrade.equals(req.get("type")) && within(store.regionId, region.get("region_id").getAsString())) {
                        if (sales) {
                            for (Sale sale : store.sales) {
                                total = total.add(sale.amount);
                            }
                        } else {
                            total = total.add(BigDecimal.ONE);
                        }
                    }
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("region_name", region.get("region_name").getAsString());
                row.put("total", total.toPlainString());
                rows.add(row);
            }
            data.add(rows);
        }
        return StandInServer.ok(data);
    }

    private static JsonObject region(String id) {
        for (JsonElement element : State.seedArray("regions")) {
            if (element.getAsJsonObject().get("region_id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether the region is the ancestor or lies in it. */
    private static boolean within(String id, String ancestor) {
        for (JsonObject region = region(id); region != null; region = region(region.get("parent_id").getAsString())) {
            if (region.get("region_id").getAsString().equals(ancestor)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject grade(String sgrade) throws StandInServer.Refused {
        for (JsonElement element : State.seedArray("store_grades")) {
            if (element.getAsJsonObject().get("sgrade").getAsString().equals(sgrade)) {
                return element.getAsJsonObject();
            }
        }
        throw new StandInServer.Refused("店铺等级不存在");
    }

    /** An application for an online (1) or union (3) store: one store per user, its yearly fee paid in points. */
    private static Map<String, Object> apply(Req req, String sgrade) throws StandInServer.Refused {
        State.User user = req.user();
        if (stores.containsKey(user.id)) {
            throw new StandInServer.Refused("您已有店铺，请勿重复开店");
        }
        Store store = new Store();
        store.id = user.id;
        store.sgrade = sgrade;
        store.referrer = user.referrerId;
        store.name = req.need("store_name", "店铺名不能为空");
        store.cateId = req.need("cate_id", "所属分类不能为空");
        store.ownerName = req.need("owner_name", "姓名不能为空");
        store.ownerCard = req.need("owner_card", "身份证号不能为空");
        store.tel = req.need("tel", "手机格式不正确");
        store.regionId = req.need("region_id", "所在地区不能为空");
        store.regionName = req.get("region_name");
        store.address = req.need("address", "详细地址不能为空");
        if (!req.hasFile("image_2")) {
            throw new StandInServer.Refused("请上传营业执照");
        }
        State.change(user, "money", grade(sgrade).get("fee").getAsBigDecimal().negate(), "开店年费");
        store.licence = save(req, "image_2");
        locate(store);
        stores.put(store.id, store);
        return StandInServer.reply(0, "申请成功");
    }

    /** Stores an upload; its path on the picture host. */
    private static String save(Req req, String name) {
        try {
            return req.saveFile(name).substring(StandInServer.IMG.length());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The map's place of the store's region (or of the nearest region above it that the map knows). */
    private static void locate(Store store) {
        JsonObject geo = State.seed.getAsJsonObject("region_geo");
        for (JsonObject region = region(store.regionId); region != null; region = region(region.get("parent_id").getAsString())) {
            if (geo.has(region.get("region_id").getAsString())) {
                store.lat = geo.getAsJsonArray(region.get("region_id").getAsString()).get(0).getAsString();
                store.lng = geo.getAsJsonArray(region.get("region_id").getAsString()).get(1).getAsString();
                return;
            }
        }
        store.lat = "";
        store.lng = "";
    }

    private static List<Map<String, String>> slides(Store store) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String url : store.slides) {
            list.add(Map.of("url", url));
        }
        return list;
    }

    /** Kilometres between two places (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static int page(Req req) {
        try {
            return Math.max(1, Integer.parseInt(req.get("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static <T> List<T> slice(List<T> list, int page) {
        int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
        return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    private static Map<String, Object> pageInfo(int page, int count) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("curr_page", page);
        info.put("pageper", PAGE_SIZE);
        info.put("item_count", String.valueOf(count));
        info.put("limit", (page - 1) * PAGE_SIZE + "," + PAGE_SIZE);
        return info;
    }
}
