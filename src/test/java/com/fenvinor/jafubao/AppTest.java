package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvinor.jafubao.activities.MainActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.utils.GsonUtils;
import com.fenvinor.jafubao.utils.SharePrefenceUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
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

import javax.imageio.ImageIO;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared set-up of the tests: the app runs on Robolectric against the running stand-in server
 * (started by ServerListener). Screens are started, followed, read and closed here, replies are
 * waited for by idling the main looper, and users are made through the server's own calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The first user of the seed data: its referral code lets new users register. */
    protected static final String ROOT_REFER = "100001";
    /** The server's calls (it answers them on every host name the app posts to). */
    protected static final String API = "http://shop.example/index.php?app=";
    /** The pay password of the users that member(...) makes. */
    protected static final String PAY = "246810";
    /**
     * Seeding from the clock keeps numbers from clashing with users made by earlier runs against
     * the same server. The counter keeps 8 digits and wraps at 100000000.
     */
    private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 100000000L);
    /** How connections are made while the app is on line. */
    private static final ProxySelector ONLINE = ProxySelector.getDefault();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void freshStatics() throws Exception {
        // EventBus.getDefault() and LoadingDialog's dialog outlive Robolectric's per-test application:
        // start each test clean.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The static dialog would otherwise still belong to a screen from the previous test.
        Field dialog = LoadingDialog.class.getDeclaredField("dialog");
        dialog.setAccessible(true);
        dialog.set(null, null);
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
        // Back on line, so a test that failed while off line does not leave the next test off
        // line.
        offline(false);
    }

    /**
     * Takes the app off line or back on: off line its requests fail as they do without a network
     * (no connection can be made) and end in their onError.
     */
    protected static void offline(boolean offline) {
        // This is the JVM-wide default selector. While off line it also applies to the test's own
        // post(...) calls, so set-up calls must run while on line.
        ProxySelector.setDefault(!offline ? ONLINE : new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                throw new IllegalArgumentException("off line");
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    /** Starts a screen as the system does (create, start, resume, visible). */
    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(controller);
        // Drains the activities started by the permission request. Otherwise started() and next()
        // would see them instead of the screen the test opened.
        if (shadowOf(controller.get()).getLastRequestedPermission() != null) {
            // the permission request that the main screen makes as it starts is not followed
            shadowOf(controller.get()).getNextStartedActivity();
            shadowOf(controller.get()).getNextStartedActivityForResult();
        }
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, null);
    }

    /** The intent of the screen the given one started last, without starting it; fails if none or another. */
    protected static Intent started(Activity from, Class<? extends Activity> screen) {
        // Consumes the intent, so a second call sees the screen started after it, or none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen that the given one started last, started the way the system would. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        return start(expected, started(from, expected));
    }

    /** Waits until the screen starts the given one (after a reply) and follows it there. */
    protected <T extends Activity> T awaitNext(Activity from, Class<T> screen) {
        // Peeks without consuming, so next() can still take the intent.
        waitFor(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, screen);
    }

    /** Clicks a view of the screen and follows it to the screen it starts. */
    protected <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        click(from, id);
        return next(from, screen);
    }

    /**
     * Closes screens as the system does once they finish themselves or are cleared by a screen
     * started with FLAG_ACTIVITY_CLEAR_TOP: they are destroyed and so leave the event bus.
     */
    protected static void close(Activity... screens) {
        for (Activity screen : screens) {
            screen.finish();
            // finish() alone only marks the screen as finishing; the destroy has to be run
            // explicitly.
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        }
    }

    /** Hands the finished screen's result to the screen that started it, as the system does. */
    protected static void returnResult(Activity caller, Activity finished) {
        assertTrue("not finished", finished.isFinishing());
        returnResult(caller, finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Hands a result to the screen that started the given intent (a system screen such as the gallery). */
    protected static void returnResult(Activity caller, Intent started, int resultCode, Intent data) {
        shadowOf(caller).receiveResult(started, resultCode, data);
        // Idles the looper so that work posted from onActivityResult runs before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses a new picture from the gallery in the photo dialog that the screen shows; the gallery's intent. */
    protected static Intent pickPicture(Activity screen) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.chose_item01).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The name includes the clock, so repeated picks never overwrite an earlier picture.
        File picture = new File(screen.getCacheDir(), "pick" + System.nanoTime() + ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        returnResult(screen, gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return gallery;
    }

    /** Taps the main screen's tab (0 home, 1 classify, 2 near, 3 cart, 4 my). */
    protected static void tapTab(MainActivity main, int tab) {
        ((RadioButton) ((RadioGroup) main.findViewById(R.id.main_radiogroup)).getChildAt(tab)).setChecked(true);
    }

    /** Signs in and opens the main screen on the tab once the user's data has arrived (and the My tab shows it). */
    protected MainActivity main(Token user, int tab) {
        signIn(user);
        MainActivity main = start(MainActivity.class);
        tapTab(main, tab);
        // Checks that the user id matches, so a user result left over from another user does not
        // count. On tab 4 it also waits until My shows the name.
        waitFor("the user's data", () -> BaseApplication.getUserResult() != null
                && user.getUser_id().equals(BaseApplication.getUserResult().getData().getUser_id())
                && (tab != 4 || !text(main, R.id.my_userName).isEmpty()));
        return main;
    }

    /** Idles the main looper until the condition holds (replies arrive on it), or fails after 15 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The condition is always checked at least once, after idling, even when the deadline has
        // already passed.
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

    /**
     * An interrupt is rethrown unchecked, so waitFor and settle need no throws clause.
     */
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

    /** Lays the view out at a phone's width, so that lists bind the rows they show. */
    protected static View laidOut(View root) {
        // Width is exactly 1080 and height is at most 6000, so the screen takes its natural height
        // up to that cap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        return root;
    }

    /** Lays the view out at a phone's width and the given height, so that a list scrolls. */
    protected static View laidOut(View root, int height) {
        // An exact height shorter than the content lets the list scroll.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
        return root;
    }

    /** Whether the app's loading dialog shows. */
    protected static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only a ProgressDialog that is showing counts as the loading dialog.
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    protected static View laidOut(Activity screen) {
        return laidOut(screen.getWindow().getDecorView());
    }

    /** Scrolls the list to its end, as a user does to load the next page. */
    protected static void scrollToEnd(Activity screen, View list) {
        // The layout gives the list its rows, then an idle scroll state is reported; that is when
        // the list checks whether it has reached its end.
        laidOut(screen);
        ((RecyclerView) list).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Scrolls the list to its end while off line, so that its next page fails to load. */
    protected static void failToLoadMore(Activity screen, View list) {
        offline(true);
        scrollToEnd(screen, list);
        // Asserting that the load actually began stops the test from passing without any page
        // request. Waiting until loading stops lets the error be handled before going back on
        // line.
        assertTrue("no page asked for", ((XRecyclerView) list).isLoading());
        waitFor("the failed page", () -> !((XRecyclerView) list).isLoading());
        offline(false);
    }

    /** Binds the holder of the list row to the position of another row, as the list does when it reuses a row scrolled away. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static void rebind(View row, View other) {
        RecyclerView list = (RecyclerView) row.getParent();
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(list.getChildViewHolder(row), list.getChildAdapterPosition(other));
    }

    /** The shown text view with exactly this text, or null. */
    protected static TextView find(View view, String text) {
        // Searches depth first and returns the first match; hidden subtrees are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static boolean shows(Activity screen, String text) {
        return find(laidOut(screen), text) != null;
    }

    /** Waits until the screen shows all of the texts. */
    protected static void waitForText(Activity screen, String... texts) {
        waitFor(String.join(", ", texts), () -> {
            for (String text : texts) {
                if (!shows(screen, text)) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Taps the text as a user taps a row: the nearest view around it that listens to clicks. */
    protected static void tap(View root, String text) {
        View view = find(laidOut(root), text);
        assertNotNull("no " + text, view);
        // Walks up to the nearest view that listens to clicks. A row of an AdapterView is clicked
        // as a list item instead, since such rows use the list's item listener.
        while (!view.hasOnClickListeners()) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    protected static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    /** Types the password into the pay password dialog on show and confirms it. */
    protected static void payPassword(String password) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches from the newest dialog down, so the latest pay password dialog still showing
        // gets the password.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            TextView edit = dialogs.get(i).findViewById(R.id.input_pay_edt);
            if (edit != null && dialogs.get(i).isShowing()) {
                edit.setText(password);
                dialogs.get(i).findViewById(R.id.input_pay_confirm).performClick();
                return;
            }
        }
        throw new AssertionError("no pay password dialog");
    }

    /** A phone number that no user has yet. */
    protected static String newPhone() {
        return "139" + String.format("%08d", PHONES.incrementAndGet() % 100000000L);
    }

    /** The last SMS code the server sent to the phone, read from its console as a user would. */
    protected static String smsCode(String phone) throws Exception {
        String log = new String(Files.readAllBytes(new File(System.getProperty("build.dir"), "server/server.log").toPath()),
                StandardCharsets.UTF_8);
        // The phone number is digits only, so it is safe inside the pattern. The last match wins
        // because a resent code appears later in the log.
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
        // A time field is always sent first; the caller's fields follow as name, value pairs.
        StringBuilder form = new StringBuilder("time=" + System.currentTimeMillis());
        for (int i = 0; i < fields.length; i += 2) {
            // Only values are URL-encoded; names are sent as given.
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

    /** A call as the user that must succeed (a route such as "apicart&act=index"); the whole reply. */
    protected static JsonObject ok(Token user, String route, String... fields) throws Exception {
        JsonObject reply = post(user, API + route, fields);
        // Status 0 means success. The whole reply is shown when the assertion fails.
        assertEquals(reply.toString(), 0, reply.get("status").getAsInt());
        return reply;
    }

    /** A call as the user; the reply's msg. */
    protected static String call(Token user, String route, String... fields) throws Exception {
        return post(user, API + route, fields).get("msg").getAsString();
    }

    /** The user as the server's getuserinfo gives it. */
    protected static JsonObject info(Token user) throws Exception {
        return ok(user, "apimember&act=getuserinfo").getAsJsonObject("data");
    }

    /** A field of the user's info, e.g. a balance (money, money_zy, integral, integral2). */
    protected static String info(Token user, String field) throws Exception {
        return info(user).get(field).getAsString();
    }

    /** Registers a new user through the server (phone, SMS code, password 123456, the seed's referral code). */
    protected static Token newUser() throws Exception {
        return referred(null);
    }

    /** Registers a new user with the referrer's referral code (the seed's for null). */
    protected static Token referred(Token referrer) throws Exception {
        // A null referrer falls back to the seed's first user's code, ROOT_REFER.
        String refer = referrer == null ? ROOT_REFER
                : ok(referrer, "apimember&act=getrefer").getAsJsonObject("data").get("refer").getAsString();
        String phone = newPhone();
        // The code has to be sent before smsCode(...) can find it in the server log.
        post(API + "apimember&act=send_code", "phone_mob", phone);
        JsonObject reply = post(API + "apimember&act=register", "phone_mob", phone, "code", smsCode(phone),
                "password", "123456", "refer", refer);
        assertEquals(reply.toString(), 0, reply.get("status").getAsInt());
        return GsonUtils.fromJson(reply.get("data").toString());
    }

    /** Signs the app in as the user, the way the login screen stores it. */
    protected static Token signIn(Token user) {
        SharePrefenceUtils.putString("token", GsonUtils.toJson(user));
        return user;
    }

    /** Sets the user's first pay password through the server's setpay call. */
    protected static void setPayPassword(Token user, String payPassword) throws Exception {
        ok(user, "apimember&act=setpay", "new_pay_password", payPassword, "confirm_pay_password", payPassword);
    }

    /**
     * Recharges the user's points by the given amount of money (the seed's rate gives 1 point per
     * yuan) through the WeChat pay stand-in: Pay/WePay.php makes the unpaid payment, then the
     * test-only route apitest&act=pay_paid marks it paid and the server credits the points.
     */
    protected static void fund(Token user, String amount) throws Exception {
        JsonObject order = post("http://api.paycenter.example/Pay/WePay.php", "user_id", user.getUser_id(), "cz_money", amount);
        assertTrue(order.toString(), order.get("status").getAsInt() == 0);
        // The prepayid of the unpaid payment is the trade number that pay_paid marks as paid.
        String no = order.getAsJsonObject("data").getAsJsonObject("resignData").get("prepayid").getAsString();
        JsonObject paid = post("http://api.paycenter.example/index.php?app=apitest&act=pay_paid", "out_trade_no", no);
        assertTrue(paid.toString(), paid.get("status").getAsInt() == 0);
    }

    /** A new user with the pay password PAY and the given points recharged ("0" for none). */
    protected static Token member(String points) throws Exception {
        return member(null, points);
    }

    /** The same, referred by the referrer (the seed's first user for null). */
    protected static Token member(Token referrer, String points) throws Exception {
        Token user = referred(referrer);
        setPayPassword(user, PAY);
        // Only the exact string "0" skips funding; any other amount is recharged.
        if (!points.equals("0")) {
            fund(user, points);
        }
        return user;
    }
}
