// Part of the backend's stand-in server (see StandInServer): accounts (apimember …).

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class AccountApi {
    private static final Random RANDOM = new Random();
    /** The last SMS code sent to each phone. */
    private static final Map<String, String> codes = new HashMap<>();

    static void register() {
        StandInServer.route("apimember", "send_code", req -> {
            String phone = phone(req);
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
            checkCode(phone, req.get("code"));
            String password = req.get("password");
            if (password.length() < 6 || password.length() > 18) {
                throw new StandInServer.Refused("密码为6-18位");
            }
            State.User referrer = null;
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
            user.referCode = String.valueOf(100000 + Integer.parseInt(user.id) - 1000);
            user.referrerId = referrer.id;
            State.users.put(user.id, user);
            AgentApi.joined(user);
            codes.remove(phone);
            return StandInServer.ok("注册成功", token(user));
        });
        StandInServer.route("apimember", "applogin", req -> {
            State.User user = State.byPhone(req.get("phone_mob"));
            if (user == null || !user.password.equals(req.get("password"))) {
                throw new StandInServer.Refused("手机号或密码错误");
            }
            return StandInServer.ok("登录成功", token(user));
        });
    }

    private static String phone(Req req) throws StandInServer.Refused {
        String phone = req.get("phone_mob");
        if (!phone.matches("1\\d{10}")) {
            throw new StandInServer.Refused("手机格式不正确");
        }
        return phone;
    }

    /** The SMS gateway is outside code: the code is kept and printed on the console instead. */
    static void sendCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
    }

    static void checkCode(String phone, String code) throws StandInServer.Refused {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            throw new StandInServer.Refused("验证码错误");
        }
    }

    /** A new token for the user: the Token entity the app stores. */
    private static Map<String, Object> token(State.User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("user_id", user.id);
        token.put("token", user.token);
        return token;
    }

    /** The user's bound bank card with the given id, or null: for the withdrawal (WalletApi). */
    static Map<String, Object> card(State.User user, String bankId) {
        return null;
    }
}
