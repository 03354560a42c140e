package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvinor.jafubao.activities.CenterActivity;
import com.fenvinor.jafubao.activities.MainActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.utils.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowDialog;

/**
 * What the distribution and store tests share: members with points and a pay password, users
 * referred by a given user, the seeded agent, the server's view of the scheme, and reading what
 * the screens show.
 */
public abstract class AgentTest extends AppTest {
    protected static final String API = "http://api.shop.example/index.php?app=";
    protected static final String PAY = "135790";
    /** The seeded 广东省 regional agent and the 深圳市 one below him. */
    protected static final String AGENT_PHONE = "13800001101";
    protected static final String SUB_AGENT_PHONE = "13800001102";

    /** A new user (referred by the referrer, or by the seed's first user) with the pay password and the points. */
    protected static Token member(Token referrer, String points) throws Exception {
        Token user = referrer == null ? newUser() : referred(referrer);
        setPayPassword(user, PAY);
        if (!points.equals("0")) {
            fund(user, points);
        }
        return user;
    }

    /** Registers a new user with the referrer's referral code. */
    protected static Token referred(Token referrer) throws Exception {
        String code = post(referrer, API + "apimember&act=getrefer").getAsJsonObject("data").get("refer").getAsString();
        String phone = newPhone();
        post(API + "apimember&act=send_code", "phone_mob", phone);
        JsonObject reply = post(API + "apimember&act=register", "phone_mob", phone, "code", smsCode(phone),
                "password", "123456", "refer", code);
        assertEquals(reply.toString(), 0, reply.get("status").getAsInt());
        return GsonUtils.fromJson(reply.get("data").toString());
    }

    /** Logs in as the seeded agent. */
    protected static Token agent() throws Exception {
        return login(AGENT_PHONE);
    }

    /** Logs in with the phone and the seed's password. */
    protected static Token login(String phone) throws Exception {
        JsonObject reply = post(API + "apimember&act=applogin", "phone_mob", phone, "password", "123456");
        return GsonUtils.fromJson(reply.get("data").toString());
    }

    /** A member who paid the upgrade to 主管 and was placed under the contact. */
    protected static Token manager(Token referrer, String contact) throws Exception {
        Token user = member(referrer, "1000");
        assertEquals("升级成功", call(user, "apirefer&act=consumer", "contact_id", contact, "pay_password", PAY));
        return user;
    }

    /** A call as the user; the reply's msg. */
    protected static String call(Token user, String route, String... fields) throws Exception {
        return post(user, API + route, fields).get("msg").getAsString();
    }

    /** A call as the user that must succeed; the whole reply. */
    protected static JsonObject ok(Token user, String route, String... fields) throws Exception {
        JsonObject reply = post(user, API + route, fields);
        assertEquals(reply.toString(), 0, reply.get("status").getAsInt());
        return reply;
    }

    protected static String level(Token user) throws Exception {
        return ok(user, "apirefer&act=index").getAsJsonArray("data").get(0).getAsJsonObject().get("consumer").getAsString();
    }

    protected static String points(Token user) throws Exception {
        return ok(user, "apimember&act=getuserinfo").getAsJsonObject("data").get("money").getAsString();
    }

    /** Applies for a store (act "index" online, "lianmen" union) in 南山区 with a licence photo, as the app posts it. */
    protected static String applyStore(Token user, String act, String name) throws Exception {
        return multipart(user, "apiapply&act=" + act, new String[]{"store_name", name, "cate_id", "1", "owner_name", "张三",
                "owner_card", "110101199001011234", "tel", "13812345678", "region_id", "312",
                "region_name", "广东省 深圳市 南山区", "address", "科技园1号", "zipcode", ""}, "image_2");
    }

    /** A multipart post as the user with a small picture for each file field; the reply's msg. */
    protected static String multipart(Token user, String route, String[] fields, String... files) throws Exception {
        String boundary = "----agent" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String[] all = new String[fields.length + 4];
        System.arraycopy(new String[]{"user_id", user.getUser_id(), "token", user.getToken()}, 0, all, 0, 4);
        System.arraycopy(fields, 0, all, 4, fields.length);
        for (int i = 0; i < all.length; i += 2) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + all[i] + "\"\r\n\r\n"
                    + all[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        for (String file : files) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file + "\"; filename=\"" + file
                    + ".png\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", body);
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection connection = (HttpURLConnection) new URL(API + route).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toByteArray());
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("msg").getAsString();
        }
    }

    /** Signs in and opens the main screen's tab (0 home, 2 near, 4 my) once the user's data has arrived. */
    protected MainActivity main(Token user, int tab) {
        signIn(user);
        MainActivity main = start(MainActivity.class);
        ((RadioButton) ((RadioGroup) main.findViewById(R.id.main_radiogroup)).getChildAt(tab)).setChecked(true);
        waitFor("the user's data", () -> BaseApplication.getUserResult() != null
                && BaseApplication.getUserResult().getData().getUser_id().equals(user.getUser_id()));
        return main;
    }

    /** The user's distribution centre (My → 分销中心), once it has shown the level. */
    protected CenterActivity centre(Token user) {
        CenterActivity centre = open(main(user, 4), R.id.my_distributionCenter, CenterActivity.class);
        waitFor("the centre", () -> !text(centre, R.id.center_level).isEmpty());
        return centre;
    }

    /** Clicks a view of the screen and follows it to the screen it starts. */
    protected <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        click(from, id);
        return next(from, screen);
    }

    /** Chooses a picture from the gallery in the photo dialog that the screen shows. */
    protected static void pickPicture(Activity screen) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.chose_item01).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        File picture = new File(screen.getCacheDir(), "pick" + System.nanoTime() + ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** Hands the result that the finished screen set to the screen that started it for a result. */
    protected static void deliver(Activity finished, Activity to) {
        Intent request = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Lays the screen out at a phone's size, so that lists bind the rows they show. */
    protected static View laidOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        return root;
    }

    /** The shown text view with exactly this text, or null. */
    protected static TextView find(View view, String text) {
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

    /** How many shown text views of the laid-out screen have exactly this text. */
    protected static int count(Activity screen, String text) {
        return count(laidOut(screen.getWindow().getDecorView()), text);
    }

    protected static int count(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        int n = view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return n;
    }

    /** Waits until the screen shows all of the texts. */
    protected static void waitForTexts(Activity screen, String... texts) {
        waitFor(String.join(", ", texts), () -> {
            for (String text : texts) {
                if (count(screen, text) == 0) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Taps the text as a user taps a row: the nearest view around it that listens to clicks. */
    protected static void tap(Activity screen, String text) {
        View view = find(laidOut(screen.getWindow().getDecorView()), text);
        assertNotNull("no " + text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
