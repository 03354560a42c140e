// Part of the backend's stand-in server (see StandInServer): accounts (apimember …), regions
// (apicommon), bound bank cards (apiepay bank_*, withdraw_data), system messages (apimessage) and
// articles (apiarticle).

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Serves the member, region, bank-card, message and article routes from memory: register() hands
 * one lambda per module and act to StandInServer.route, and each lambda reads request fields
 * through Req, ends with a thrown StandInServer.Refused carrying the user's message, or returns a
 * reply built by StandInServer.reply or ok. Users live in State, while codes, addresses, cards,
 * read flags and view counts live in the static maps here, keyed by phone, user id or article id,
 * and last only as long as the process. SMS codes must be sent by a code route before register,
 * find_password or forget_pass can pass checkCode.
 */
class AccountApi {
    /**
     * Used only by sendCode to draw six-digit codes.
     */
    private static final Random RANDOM = new Random();
    /** Rows on one page of messages and of news. */
    private static final int PAGE_SIZE = 10;
    /** The last SMS code sent to each phone. */
    private static final Map<String, String> codes = new HashMap<>();
    /** Each user's shipping addresses (AddressResult's keys), by user id. */
    private static final Map<String, List<Map<String, String>>> addresses = new HashMap<>();
    /** Each user's bound bank cards (CardInfoResult's keys plus the holder and opening bank), by user id. */
    private static final Map<String, List<Map<String, Object>>> cards = new HashMap<>();
    /** The system messages each user has read, by user id. */
    private static final Map<String, Set<String>> read = new HashMap<>();
    /** How often each article has been viewed. */
    private static final Map<String, Integer> views = new HashMap<>();

    /**
     * Must run before any of these routes can be answered.
     */
    static void register() {
        StandInServer.route("apimember", "send_code", req -> {
            String phone = phone(req);
            // A registered phone is refused, so this route serves registration only;
            // find_password_code sends codes to registered phones.
            if (State.byPhone(phone) != null) {
                throw new StandInServer.Refused("该手机号已注册");
            }
            sendCode(phone);
            return StandInServer.reply(0, "发送成功");
        });
        StandInServer.route("apimember", "register", req -> {
            String phone = phone(req);
            if (State.byPhone(phone) != null) {
                throw new StandInServer.Refused("该手机号已注册");
            }
            // Checks run in the order phone, already registered, code, password length, referrer,
            // so a wrong code is reported before a bad password.
            checkCode(phone, req.get("code"));
            String password = req.get("password");
            if (password.length() < 6 || password.length() > 18) {
                throw new StandInServer.Refused("密码为6-18位");
            }
            State.User referrer = null;
            // No break: every user is compared and a later match would replace an earlier one;
            // registration needs an existing user's referral code, so the first account has to
            // come from State.
            for (State.User user : State.users.values()) {
                if (user.referCode.equals(req.get("refer"))) {
                    referrer = user;
                }
            }
            if (referrer == null) {
                throw new StandInServer.Refused("推荐码不存在");
            }
            State.User user = new State.User();
            user.id = State.nextId();
            user.phone = phone;
            user.password = password;
            user.userName = phone;
            // Derived from the numeric id, e.g. id 1005 gives 100000 + 1005 − 1000 = 100005;
            // Integer.parseInt throws on an id that is not a number.
            user.referCode = String.valueOf(100000 + Integer.parseInt(user.id) - 1000);
            user.referrerId = referrer.id;
            State.users.put(user.id, user);
            AgentApi.joined(user);
            codes.remove(phone);
            // The reply carries a fresh token, so a new user is signed in at once.
            return StandInServer.ok("注册成功", token(user));
        });
        StandInServer.route("apimember", "applogin", req -> {
            State.User user = State.byPhone(req.get("phone_mob"));
            // An unknown phone and a wrong password get the same message.
            if (user == null || !user.password.equals(req.get("password"))) {
                throw new StandInServer.Refused("手机号或密码错误");
            }
            return StandInServer.ok("登录成功", token(user));
        });
        StandInServer.route("apimember", "applogout", req -> {
            // Clearing the token means the one the app holds no longer equals user.token.
            req.user().token = null;
            return StandInServer.reply(0, "退出成功");
        });
        StandInServer.route("apimember", "getuserinfo", req -> StandInServer.ok(userInfo(req.user())));

        // the login password, forgotten or changed
        StandInServer.route("apimember", "find_password_code", req -> {
            String phone = phone(req);
            if (State.byPhone(phone) == null) {
                throw new StandInServer.Refused("该手机号未注册");
            }
            sendCode(phone);
            return StandInServer.reply(0, "发送成功");
        });
        StandInServer.route("apimember", "find_password", req -> {
            State.User user = State.byPhone(phone(req));
            if (user == null) {
                throw new StandInServer.Refused("该手机号未注册");
            }
            checkCode(user.phone, req.get("code"));
            // The code is checked first and removed only after newPassword passes, so a rejected
            // password can be retried with the same code.
            user.password = newPassword(req, "new_password", "confirm_password");
            codes.remove(user.phone);
            return StandInServer.reply(0, "修改成功");
        });
        StandInServer.route("apimember", "password", req -> {
            State.User user = req.user();
            if (!user.password.equals(req.get("orig_password"))) {
                throw new StandInServer.Refused("原密码错误");
            }
            user.password = newPassword(req, "new_password", "confirm_password");
            return StandInServer.reply(0, "修改成功");
        });

        // the pay password
        StandInServer.route("apimember", "ispay", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            // An empty pay password means none was set yet, reported as 0.
            data.put("is_pay", req.user().payPassword.isEmpty() ? 0 : 1);
            return StandInServer.ok(data);
        });
        StandInServer.route("apimember", "setpay", req -> {
            State.User user = req.user();
            // Setting it the first time needs no old password; changing it afterwards does.
            if (!user.payPassword.isEmpty()) {
                if (req.get("old_pay_password").isEmpty()) {
                    throw new StandInServer.Refused("请输入原支付密码");
                }
                if (!user.payPassword.equals(req.get("old_pay_password"))) {
                    throw new StandInServer.Refused("原支付密码错误");
                }
            }
            user.payPassword = payPassword(req, "new_pay_password", "confirm_pay_password");
            return StandInServer.reply(0, "设置成功");
        });
        StandInServer.route("apimember", "forget_pass", req -> {
            State.User user = req.user();
            // The user must be signed in and the phone must be the account's own; within this
            // class only find_password_code sends a code to a registered phone.
            if (!user.phone.equals(req.get("phone_mob"))) {
                throw new StandInServer.Refused("手机号与账号不符");
            }
            checkCode(user.phone, req.get("code"));
            // Reads new_password and confirm_password, not the new_pay_password names setpay uses.
            user.payPassword = payPassword(req, "new_password", "confirm_password");
            codes.remove(user.phone);
            return StandInServer.reply(0, "修改成功");
        });

        // the profile: avatar, nickname, true name, ID number, referral code
        StandInServer.route("apimember", "profile", req -> {
            State.User user = req.user();
            if (req.hasFile("portrait")) {
                try {
                    // Keeps only what follows StandInServer.IMG in the saved file's path.
                    user.portrait = req.saveFile("portrait").substring(StandInServer.IMG.length());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            // An empty field keeps the old value, so one request can change just one of them.
            if (!req.get("user_name").isEmpty()) {
                user.userName = req.get("user_name");
            }
            if (!req.get("real_name").isEmpty()) {
                user.realName = req.get("real_name");
            }
            return StandInServer.reply(0, "修改成功");
        });
        StandInServer.route("apimember", "peoplecard", req -> {
            State.User user = req.user();
            // Upper-cased first so a trailing lower-case x passes: 17 digits and then a digit or
            // X, 18 characters in all.
            String card = req.get("card").toUpperCase();
            if (!card.matches("\\d{17}[\\dX]")) {
                throw new StandInServer.Refused("身份证号格式不正确");
            }
            user.card = card;
            return StandInServer.reply(0, "修改成功");
        });
        StandInServer.route("apimember", "getrefer", req -> {
            State.User user = req.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("refer", user.referCode);
            // The QR image comes from StandInServer.qrUrl for a registration page that carries the
            // user's id.
            data.put("code", StandInServer.qrUrl("http://shop.example/index.php?app=member&act=register&referid=" + user.id));
            return StandInServer.ok(data);
        });

        // shipping addresses
        StandInServer.route("apimember", "getaddress", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("address", addresses(req.user()));
            return StandInServer.ok(data);
        });
        StandInServer.route("apimember", "addaddress", req -> {
            State.User user = req.user();
            Map<String, String> address = new LinkedHashMap<>();
            // Taken from State.nextId, the counter that also gives user and card ids.
            address.put("addr_id", State.nextId());
            // fillAddress checks every field before it writes anything, and the address joins the
            // list only after that, so a refused address leaves the list as it was.
            fillAddress(req, user, address);
            addresses(user).add(address);
            return StandInServer.reply(0, "保存成功");
        });
        StandInServer.route("apimember", "editaddress", req -> {
            State.User user = req.user();
            fillAddress(req, user, address(user, req.get("addr_id")));
            return StandInServer.reply(0, "修改成功");
        });
        StandInServer.route("apimember", "deladdress", req -> {
            State.User user = req.user();
            // This route reads the id from adr_id; address() refuses an unknown id, so nothing is
            // removed then.
            addresses(user).remove(address(user, req.get("adr_id")));
            return StandInServer.reply(0, "删除成功");
        });
        StandInServer.route("apimember", "setdefault", req -> {
            State.User user = req.user();
            Map<String, String> address = address(user, req.get("addr_id"));
            // Every address, the chosen one included, is unset first, so exactly one is marked
            // default afterwards.
            addresses(user).forEach(other -> other.put("default", "0"));
            address.put("default", "1");
            return StandInServer.reply(0, "设置成功");
        });
        StandInServer.route("apicommon", "getregion", req -> {
            List<Map<String, String>> children = new ArrayList<>();
            for (JsonElement element : State.seedArray("regions")) {
                JsonObject region = element.getAsJsonObject();
                // Lists the seed regions whose parent_id equals the requested one, in seed order.
                if (region.get("parent_id").getAsString().equals(req.get("parent_id"))) {
                    Map<String, String> child = new LinkedHashMap<>();
                    child.put("region_id", region.get("region_id").getAsString());
                    child.put("region_name", region.get("region_name").getAsString());
                    children.add(child);
                }
            }
            // A region with no children is answered with a refusal, not an empty list.
            if (children.isEmpty()) {
                throw new StandInServer.Refused("没有下级了");
            }
            return StandInServer.ok(children);
        });

        // bound bank cards
        StandInServer.route("apiepay", "bank_list", req -> {
            // The result is unused; the call is made only for what req.user() does.
            req.user();
            List<Map<String, String>> banks = new ArrayList<>();
            for (JsonElement element : State.seedArray("banks")) {
                Map<String, String> bank = new LinkedHashMap<>();
                bank.put("value", element.getAsJsonObject().get("value").getAsString());
                bank.put("name", element.getAsJsonObject().get("name").getAsString());
                banks.add(bank);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("bank_list", banks);
            return StandInServer.ok(data);
        });
        StandInServer.route("apiepay", "bank_add", req -> {
            State.User user = req.user();
            String bankName = null;
            // No break: if two seed banks shared a value, the last one's name would be kept.
            for (JsonElement element : State.seedArray("banks")) {
                if (element.getAsJsonObject().get("value").getAsString().equals(req.get("short_name"))) {
                    bankName = element.getAsJsonObject().get("name").getAsString();
                }
            }
            if (bankName == null) {
                throw new StandInServer.Refused("请选择发卡银行");
            }
            String holder = req.need("account_name", "发卡人不能为空");
            // Spaces are removed before the check, so "6222 0000 1111 2222" becomes 16 digits and
            // passes; 12 to 19 digits are accepted.
            String number = req.get("bank_num").replace(" ", "");
            if (!number.matches("\\d{12,19}")) {
                throw new StandInServer.Refused("银行卡号不正确");
            }
            String openBank = req.need("open_bank", "开户行不能为空");
            // Duplicates are checked among this user's cards only.
            for (Map<String, Object> card : cards(user)) {
                if (card.get("bank_num").equals(number)) {
                    throw new StandInServer.Refused("该银行卡已绑定");
                }
            }
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("bank_id", State.nextId());
            card.put("bank_name", bankName);
            card.put("bank_num", number);
            card.put("account_name", holder);
            card.put("open_bank", openBank);
            cards(user).add(card);
            return StandInServer.reply(0, "绑定成功");
        });
        StandInServer.route("apiepay", "bank_del", req -> {
            State.User user = req.user();
            // card() gives null rather than refusing, so the refusal is made here.
            Map<String, Object> card = card(user, req.get("bank_id"));
            if (card == null) {
                throw new StandInServer.Refused("银行卡不存在");
            }
            cards(user).remove(card);
            return StandInServer.reply(0, "删除成功");
        });
        StandInServer.route("apiepay", "withdraw_data", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            // the fee in percent that the withdrawal charges (the wallet's seed)
            data.put("withdraw_rate", State.seed.getAsJsonObject("wallet").get("withdraw_rate").getAsString());
            data.put("bank_lists", cards(req.user()));
            return StandInServer.ok(data);
        });

        // system messages, each read flag kept per user
        StandInServer.route("apimessage", "systempm", req -> {
            State.User user = req.user();
            List<Map<String, Object>> messages = new ArrayList<>();
            for (JsonElement element : page(State.seedArray("messages"), req)) {
                String id = element.getAsJsonObject().get("msg_id").getAsString();
                Map<String, Object> message = new LinkedHashMap<>();
                message.put("msg_id", id);
                message.put("content", element.getAsJsonObject().get("content").getAsString());
                // A message is new (1) until the user opens it through the view route.
                message.put("new", read(user).contains(id) ? 0 : 1);
                messages.add(message);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("messages", messages);
            return StandInServer.ok(data);
        });
        StandInServer.route("apimessage", "view", req -> {
            State.User user = req.user();
            // find refuses an unknown id before it is added to read, so read only ever holds seed
            // ids and the new_messages count in userInfo cannot go below zero.
            JsonObject message = find("messages", "msg_id", req.get("msg_id"), "消息不存在");
            read(user).add(req.get("msg_id"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("msg_id", req.get("msg_id"));
            info.put("content", message.get("content").getAsString());
            info.put("add_time", message.get("add_time").getAsString());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("message_info", info);
            return StandInServer.ok(data);
        });

        // articles: the news list and any article by id
        StandInServer.route("apiarticle", "index", req -> {
            List<JsonElement> news = new ArrayList<>();
            for (JsonElement element : State.seedArray("articles")) {
                if (element.getAsJsonObject().get("cate").getAsString().equals("news")) {
                    // Inserting at the front reverses the seed order, so the last news article in
                    // the seed comes first.
                    news.add(0, element);
                }
            }
            List<Map<String, Object>> articles = new ArrayList<>();
            for (JsonElement element : page(news, req)) {
                articles.add(article(element.getAsJsonObject()));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("articles", articles);
            return StandInServer.ok(data);
        });
        StandInServer.route("apiarticle", "view", req -> {
            JsonObject article = find("articles", "article_id", req.get("article_id"), "文章不存在");
            // Counted before article() builds the reply, so the first view already returns "1".
            views.merge(req.get("article_id"), 1, Integer::sum);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("article", article(article));
            return StandInServer.ok(data);
        });
    }

    private static String phone(Req req) throws StandInServer.Refused {
        String phone = req.get("phone_mob");
        // Eleven digits starting with 1.
        if (!phone.matches("1\\d{10}")) {
            throw new StandInServer.Refused("手机格式不正确");
        }
        return phone;
    }

    /** The SMS gateway is outside code: the code is kept and printed on the console instead. */
    static void sendCode(String phone) {
        // Padded to six digits, e.g. 4821 becomes "004821".
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
    }

    static void checkCode(String phone, String code) throws StandInServer.Refused {
        // With no code sent to the phone, codes.get gives null and equals fails, so any code is
        // refused.
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            throw new StandInServer.Refused("验证码错误");
        }
    }

    /** A new login password from the request: 6–18 characters, typed twice alike. */
    private static String newPassword(Req req, String field, String confirm) throws StandInServer.Refused {
        String password = req.get(field);
        // The register route checks the same length but has no confirm field, so it does not call
        // this.
        if (password.length() < 6 || password.length() > 18) {
            throw new StandInServer.Refused("密码为6-18位");
        }
        if (!password.equals(req.get(confirm))) {
            throw new StandInServer.Refused("两次密码不一致");
        }
        return password;
    }

    /** A new pay password from the request: at least 6 characters, typed twice alike. */
    private static String payPassword(Req req, String field, String confirm) throws StandInServer.Refused {
        String password = req.get(field);
        // Only a lower bound; unlike the login password there is no maximum.
        if (password.length() < 6) {
            throw new StandInServer.Refused("支付密码不能少于6位");
        }
        if (!password.equals(req.get(confirm))) {
            throw new StandInServer.Refused("两次密码不一致");
        }
        return password;
    }

    /** A new token for the user: the Token entity the app stores. */
    private static Map<String, Object> token(State.User user) {
        // Each login replaces the stored token, so a token from an earlier login no longer equals
        // it.
        user.token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("user_id", user.id);
        token.put("token", user.token);
        return token;
    }

    /** The signed-in user's profile, balances and counters: UserResult.DataBean. */
    private static Map<String, Object> userInfo(State.User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", user.id);
        data.put("user_name", user.userName);
        data.put("real_name", user.realName);
        data.put("card", user.card);
        data.put("phone_mob", user.phone);
        data.put("portrait", user.portrait);
        // toPlainString keeps BigDecimal amounts out of exponent form, e.g. 1E+2 is sent as "100".
        data.put("money", user.money.toPlainString());
        data.put("money_zy", user.moneyZy.toPlainString());
        data.put("integral", user.integral.toPlainString());
        data.put("integral2", user.integral2.toPlainString());
        data.put("fav_store_num", String.valueOf(ShopApi.favouriteCount(user, "store")));
        data.put("fav_goods_num", String.valueOf(ShopApi.favouriteCount(user, "goods")));
        // The seed's message count minus the ones this user has opened.
        data.put("new_messages", String.valueOf(State.seedArray("messages").size() - read(user).size()));
        data.put("order_pending", String.valueOf(ShopApi.orderCount(user, "pending")));
        data.put("order_accepted", String.valueOf(ShopApi.orderCount(user, "accepted")));
        data.put("order_shipped", String.valueOf(ShopApi.orderCount(user, "shipped")));
        data.put("order_finished", String.valueOf(ShopApi.orderCount(user, "finished")));
        data.put("consumer", user.consumer > 0 ? "消费商" : "");
        // An empty value is sent as null.
        data.put("daili", user.daili.isEmpty() ? null : user.daili);
        return data;
    }

    private static List<Map<String, String>> addresses(State.User user) {
        // The empty list is created and stored on first use, so callers can add to what this
        // returns.
        return addresses.computeIfAbsent(user.id, id -> new ArrayList<>());
    }

    /** The user's address with the given id, or a refusal (also for the order's address, ShopApi). */
    static Map<String, String> address(State.User user, String addrId) throws StandInServer.Refused {
        for (Map<String, String> address : addresses(user)) {
            if (address.get("addr_id").equals(addrId)) {
                return address;
            }
        }
        throw new StandInServer.Refused("地址不存在");
    }

    /** Checks the posted address fields and stores them; a new default unsets the old one. */
    private static void fillAddress(Req req, State.User user, Map<String, String> address) throws StandInServer.Refused {
        String consignee = req.need("consignee", "收货人不能为空");
        String phone = phone(req);
        // The region id must exist in the seed, but region_name is stored as the request sends it.
        JsonObject region = find("regions", "region_id", req.get("region_id"), "请选择地区");
        String detail = req.need("address", "详细地址不能为空");
        if (req.get("default").equals("1")) {
            // When an existing address is edited this also clears its own flag, which the default
            // line below sets again.
            addresses(user).forEach(other -> other.put("default", "0"));
        }
        address.put("consignee", consignee);
        address.put("region_id", region.get("region_id").getAsString());
        address.put("region_name", req.get("region_name"));
        address.put("address", detail);
        address.put("phone_mob", phone);
        address.put("default", req.get("default").equals("1") ? "1" : "0");
    }

    private static List<Map<String, Object>> cards(State.User user) {
        return cards.computeIfAbsent(user.id, id -> new ArrayList<>());
    }

    /** The user's bound bank card with the given id, or null: for the withdrawal (WalletApi). */
    static Map<String, Object> card(State.User user, String bankId) {
        for (Map<String, Object> card : cards(user)) {
            if (card.get("bank_id").equals(bankId)) {
                return card;
            }
        }
        return null;
    }

    private static Set<String> read(State.User user) {
        return read.computeIfAbsent(user.id, id -> new HashSet<>());
    }

    /** The seed entry of the given section whose key field has the value, or a refusal. */
    private static JsonObject find(String section, String key, String value, String msg) throws StandInServer.Refused {
        for (JsonElement element : State.seedArray(section)) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        throw new StandInServer.Refused(msg);
    }

    /** The rows of the requested page (`page` from 1); empty past the last one. */
    private static List<JsonElement> page(Iterable<JsonElement> rows, Req req) {
        // A page that is not all digits, or is 0, counts as 1; a number beyond int range makes
        // parseInt throw.
        int page = req.get("page").matches("\\d+") ? Math.max(1, Integer.parseInt(req.get("page"))) : 1;
        List<JsonElement> all = new ArrayList<>();
        rows.forEach(all::add);
        // With 25 rows, page 3 gives rows 20 to 24 and page 4 starts at min(25, 30) = 25, an empty
        // list.
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    /** An article as LatestNewsResult, NewsResult and ContextResult read it. */
    private static Map<String, Object> article(JsonObject seed) {
        String id = seed.get("article_id").getAsString();
        String logo = seed.get("article_logo").getAsString();
        Map<String, Object> article = new LinkedHashMap<>();
        article.put("article_id", id);
        article.put("title", seed.get("title").getAsString());
        article.put("content", seed.get("content").getAsString());
        // A non-empty logo gets the StandInServer.IMG prefix; an empty one stays empty.
        article.put("article_logo", logo.isEmpty() ? "" : StandInServer.IMG + logo);
        article.put("add_time", seed.get("add_time").getAsString());
        article.put("view", String.valueOf(views.getOrDefault(id, 0)));
        return article;
    }
}
