package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvinor.jafubao.activities.CenterActivity;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.utils.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * What the distribution and store tests share: the seeded agents, managers, the level, store
 * applications, the distribution centre, and counting what the screens show.
 */
public abstract class AgentTest extends AppTest {
    /** The seeded 广东省 regional agent and the 深圳市 one below him. */
    protected static final String AGENT_PHONE = "13800001101";
    protected static final String SUB_AGENT_PHONE = "13800001102";

    /** Logs in as the seeded agent. */
    protected static Token agent() throws Exception {
        // Every seeded user shares the password 123456.
        return login(AGENT_PHONE);
    }

    /** Logs in with the phone and the seed's password. */
    protected static Token login(String phone) throws Exception {
        JsonObject reply = post(API + "apimember&act=applogin", "phone_mob", phone, "password", "123456");
        return GsonUtils.fromJson(reply.get("data").toString());
    }

    /** A member who paid the upgrade to 主管 and was placed under the contact. */
    protected static Token manager(Token referrer, String contact) throws Exception {
        // Funded with 1000 points before the upgrade call, which takes the pay password PAY.
        Token user = member(referrer, "1000");
        assertEquals("升级成功", call(user, "apirefer&act=consumer", "contact_id", contact, "pay_password", PAY));
        return user;
    }

    protected static String level(Token user) throws Exception {
        // The level is the consumer field of the first element of data.
        return ok(user, "apirefer&act=index").getAsJsonArray("data").get(0).getAsJsonObject().get("consumer").getAsString();
    }

    /** Applies for a store (act "index" online, "lianmen" union) in 南山区 with a licence photo, as the app posts it. */
    protected static String applyStore(Token user, String act, String name) throws Exception {
        return multipart(user, "apiapply&act=" + act, new String[]{"store_name", name, "cate_id", "1", "owner_name", "张三",
                "owner_card", "110101199001011234", "tel", "13812345678", "region_id", "312",
                "region_name", "广东省 深圳市 南山区", "address", "科技园1号", "zipcode", ""}, "image_2");
    }

    /** A multipart post as the user with a small picture for each file field; the reply's msg. */
    protected static String multipart(Token user, String route, String[] fields, String... files) throws Exception {
        // The clock value keeps each request's boundary distinct; no field value may contain it.
        String boundary = "----agent" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // user_id and token come first, as in post(Token, ...). Fields are name, value pairs, so
        // an odd count fails on the last name.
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
            // Each file field gets a blank 20×20 PNG, written straight into the body.
            ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", body);
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The closing delimiter ends with "--"; without it the body's last part is not terminated.
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection connection = (HttpURLConnection) new URL(API + route).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toByteArray());
        }
        try (InputStream in = connection.getInputStream()) {
            // Only msg is returned. An HTTP error status makes getInputStream throw instead of
            // returning.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("msg").getAsString();
        }
    }

    /** The user's distribution centre (My → 分销中心), once it has shown the level. */
    protected CenterActivity centre(Token user) {
        CenterActivity centre = open(main(user, 4), R.id.my_distributionCenter, CenterActivity.class);
        // A non-empty level means the centre's reply has arrived and been shown.
        waitFor("the centre", () -> !text(centre, R.id.center_level).isEmpty());
        return centre;
    }

    /** How many shown text views of the laid-out screen have exactly this text. */
    protected static int count(Activity screen, String text) {
        // Laying the screen out first makes lists bind their rows, so the rows can be counted.
        return count(laidOut(screen), text);
    }

    protected static int count(View view, String text) {
        // A hidden view hides its whole subtree, so nothing beneath it is counted.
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
}
