// Part of the backend's stand-in server (see StandInServer): the state that every part shares, in
// memory: users with their tokens and balances, the ledger of every balance change, and the seed
// data (seed.json beside this file: regions, banks, articles, catalogue, pictures, first users).

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class State {
    static final Map<String, User> users = new LinkedHashMap<>();
    static final List<Entry> ledger = new ArrayList<>();
    /** Picture paths (relative to the picture host) that the seed names: every string ending in .jpg or .png. */
    static final Set<String> pictures = new HashSet<>();
    static JsonObject seed;
    private static int lastId = 1000;

    static class User {
        String id;
        String phone;
        String password;
        String payPassword = "";
        String userName;
        String realName = "";
        String card = "";
        String portrait = "";
        String token;
        String referCode;
        String referrerId = "";
        // balances: money = points, money_zy = self-run points, integral = gold, integral2 = silver
        BigDecimal money = BigDecimal.ZERO;
        BigDecimal moneyZy = BigDecimal.ZERO;
        BigDecimal integral = BigDecimal.ZERO;
        BigDecimal integral2 = BigDecimal.ZERO;
        // level in the distribution scheme: 0 member, 1 主管, 2 总监
        int consumer;
        // agent records (daili_name … as UserResult.DailiBean reads them); empty for most users
        List<Map<String, String>> daili = new ArrayList<>();
        long regTime = System.currentTimeMillis() / 1000;
    }

    /** One change of one balance: the account, the signed amount, the balance after, what it was for. */
    static class Entry {
        String userId;
        String account;
        BigDecimal change;
        BigDecimal balance;
        String note;
        long time = System.currentTimeMillis() / 1000;
    }

    static synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    static void load() throws Exception {
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        collectPictures(seed);
        for (JsonElement element : seed.getAsJsonArray("users")) {
            JsonObject u = element.getAsJsonObject();
            User user = new User();
            user.id = u.get("user_id").getAsString();
            user.phone = u.get("phone_mob").getAsString();
            user.password = u.get("password").getAsString();
            user.userName = u.get("user_name").getAsString();
            user.referCode = u.get("refer_code").getAsString();
            user.money = u.get("money").getAsBigDecimal();
            users.put(user.id, user);
            lastId = Math.max(lastId, Integer.parseInt(user.id));
        }
    }

    private static void collectPictures(JsonElement element) {
        if (element.isJsonObject()) {
            element.getAsJsonObject().entrySet().forEach(entry -> collectPictures(entry.getValue()));
        } else if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(State::collectPictures);
        } else if (element.isJsonPrimitive() && element.getAsString().matches(".+\\.(jpg|png)")) {
            pictures.add(element.getAsString().replaceFirst("^https?://[^/]+/", ""));
        }
    }

    static JsonArray seedArray(String name) {
        return seed.getAsJsonArray(name);
    }

    static User byPhone(String phone) {
        for (User user : users.values()) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** Checks the pay password before a debit. */
    static void checkPayPassword(User user, String payPassword) throws StandInServer.Refused {
        if (user.payPassword.isEmpty()) {
            throw new StandInServer.Refused("请先设置支付密码");
        }
        if (!user.payPassword.equals(payPassword)) {
            throw new StandInServer.Refused("支付密码错误");
        }
    }

    static BigDecimal balance(User user, String account) {
        switch (account) {
            case "money":
                return user.money;
            case "money_zy":
                return user.moneyZy;
            case "integral":
                return user.integral;
            case "integral2":
                return user.integral2;
            default:
                throw new IllegalArgumentException(account);
        }
    }

    /** Adds delta (negative for a debit) to one balance and records it; a debit past the balance is refused. */
    static Entry change(User user, String account, BigDecimal delta, String note) throws StandInServer.Refused {
        BigDecimal after = balance(user, account).add(delta);
        if (after.signum() < 0) {
            throw new StandInServer.Refused("余额不足");
        }
        switch (account) {
            case "money":
                user.money = after;
                break;
            case "money_zy":
                user.moneyZy = after;
                break;
            case "integral":
                user.integral = after;
                break;
            default:
                user.integral2 = after;
        }
        Entry entry = new Entry();
        entry.userId = user.id;
        entry.account = account;
        entry.change = delta;
        entry.balance = after;
        entry.note = note;
        ledger.add(entry);
        return entry;
    }

    /** A number the user typed, or a refusal with the given message when it is not a positive number. */
    static BigDecimal amount(String text, String msg) throws StandInServer.Refused {
        try {
            BigDecimal amount = new BigDecimal(text);
            if (amount.signum() > 0) {
                return amount;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new StandInServer.Refused(msg);
    }
}
