package com.fenvinor.jafubao;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.utils.GsonUtils;
import com.fenvinor.jafubao.utils.SharePrefenceUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared set-up of the tests: the app runs on Robolectric against the running stand-in server
 * (started by ServerListener). Screens are started and closed here, replies are waited for by
 * idling the main looper, and users are made through the server's own register call.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The first user of the seed data: its referral code lets new users register. */
    protected static final String ROOT_REFER = "100001";
    private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 100000000L);
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void freshEventBus() throws Exception {
        // EventBus.getDefault() outlives Robolectric's per-test application: start each test clean.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed by the app
            }
        }
    }

    /** Starts a screen as the system does (create, start, resume, visible). */
    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, null);
    }

    /** The screen that the given one started last, started the way the system would; fails if none. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(expected.getName()));
        return start(expected, intent);
    }

    /** Idles the main looper until the condition holds (replies arrive on it), or fails after 15 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            sleep(20);
        }
    }

    /** Idles the main looper for a while, for replies that change nothing a test can wait on. */
    protected static void settle(long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for a toast with the given text. */
    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull("no view to click", view);
        assertTrue("not clicked", view.performClick());
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A phone number that no user has yet. */
    protected static String newPhone() {
        return "139" + String.format("%08d", PHONES.incrementAndGet() % 100000000L);
    }

    /** The last SMS code the server sent to the phone, read from its console as a user would. */
    protected static String smsCode(String phone) throws Exception {
        String log = new String(Files.readAllBytes(new File(System.getProperty("build.dir"), "server/server.log").toPath()),
                StandardCharsets.UTF_8);
        Matcher matcher = Pattern.compile("SMS to " + phone + ": (\\d+)").matcher(log);
        String code = null;
        while (matcher.find()) {
            code = matcher.group(1);
        }
        assertNotNull("no SMS code for " + phone, code);
        return code;
    }

    /** Posts a form to the server straight from the test (set-up and reading the server's state). */
    protected static JsonObject post(String url, String... fields) throws Exception {
        StringBuilder form = new StringBuilder("time=" + System.currentTimeMillis());
        for (int i = 0; i < fields.length; i += 2) {
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Posts as the given user (user_id and token added). */
    protected static JsonObject post(Token user, String url, String... fields) throws Exception {
        String[] all = new String[fields.length + 4];
        all[0] = "user_id";
        all[1] = user.getUser_id();
        all[2] = "token";
        all[3] = user.getToken();
        System.arraycopy(fields, 0, all, 4, fields.length);
        return post(url, all);
    }

    /** Registers a new user through the server (phone, SMS code, password 123456, the seed's referral code). */
    protected static Token newUser() throws Exception {
        String phone = newPhone();
        post("http://shop.example/index.php?app=apimember&act=send_code", "phone_mob", phone);
        JsonObject reply = post("http://shop.example/index.php?app=apimember&act=register", "phone_mob", phone,
                "code", smsCode(phone), "password", "123456", "refer", ROOT_REFER);
        assertTrue(reply.toString(), reply.get("status").getAsInt() == 0);
        return GsonUtils.fromJson(reply.get("data").toString());
    }

    /** Signs the app in as the user, the way the login screen stores it. */
    protected static Token signIn(Token user) {
        SharePrefenceUtils.putString("token", GsonUtils.toJson(user));
        return user;
    }

    /** Sets the user's first pay password through the server's setpay call. */
    protected static void setPayPassword(Token user, String payPassword) throws Exception {
        JsonObject reply = post(user, "https://api.example/index.php?app=apimember&act=setpay",
                "new_pay_password", payPassword, "confirm_pay_password", payPassword);
        assertTrue(reply.toString(), reply.get("status").getAsInt() == 0);
    }

    /**
     * Recharges the user's points by the given amount of money (the seed's rate gives 1 point per
     * yuan) through the WeChat pay stand-in: Pay/WePay.php makes the unpaid payment, then the
     * test-only route apitest&act=pay_paid marks it paid and the server credits the points.
     */
    protected static void fund(Token user, String amount) throws Exception {
        JsonObject order = post("http://api.paycenter.example/Pay/WePay.php", "user_id", user.getUser_id(), "cz_money", amount);
        assertTrue(order.toString(), order.get("status").getAsInt() == 0);
        String no = order.getAsJsonObject("data").getAsJsonObject("resignData").get("prepayid").getAsString();
        JsonObject paid = post("http://api.paycenter.example/index.php?app=apitest&act=pay_paid", "out_trade_no", no);
        assertTrue(paid.toString(), paid.get("status").getAsInt() == 0);
    }
}
