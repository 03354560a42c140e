package com.fenvinor.jafubao;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvinor.jafubao.activities.MainActivity;
import com.fenvinor.jafubao.activities.PointsTransferActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.entities.UserResult;
import com.google.gson.JsonArray;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.lang.reflect.Field;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the wallet's tests: a funded user, the My tab, the pay password, balances. */
public abstract class WalletTest extends AppTest {
    protected static final String API = "http://api.pay.example/index.php?app=";
    protected static final String PAY = "246810";

    @Before
    public void noLoadingDialog() throws Exception {
        // LoadingDialog keeps its dialog in a static field, which outlives each test's windows.
        Field dialog = LoadingDialog.class.getDeclaredField("dialog");
        dialog.setAccessible(true);
        dialog.set(null, null);
    }

    /** A new user with the pay password PAY and the given points recharged ("0" for none). */
    protected static Token member(String points) throws Exception {
        Token user = newUser();
        setPayPassword(user, PAY);
        if (!points.equals("0")) {
            fund(user, points);
        }
        return user;
    }

    /** Signs in as the user, starts the app's main screen on the My tab and waits for the user's data. */
    protected MainActivity my(Token user) {
        signIn(user);
        MainActivity main = start(MainActivity.class);
        ((RadioButton) ((RadioGroup) main.findViewById(R.id.main_radiogroup)).getChildAt(4)).setChecked(true);
        waitFor("the user's data", () -> BaseApplication.getUserResult() != null
                && BaseApplication.getUserResult().getData().getUser_id().equals(user.getUser_id()));
        // the main screen's own start (its permission request) is not followed
        while (shadowOf(main).getNextStartedActivity() != null || shadowOf(main).getNextStartedActivityForResult() != null) {
            continue;
        }
        return main;
    }

    /** Waits until the screen starts the given one (after a reply) and follows it there. */
    protected <T extends Activity> T awaitNext(Activity from, Class<T> screen) {
        waitFor(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, screen);
    }

    /** Clicks a view of the screen and follows it to the screen it starts. */
    protected <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        click(from, id);
        return next(from, screen);
    }

    /** Types the password into the pay password dialog on show and confirms it. */
    protected static void payPassword(String password) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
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

    /** A balance (money, money_zy, integral, integral2) as the server sends it to the app. */
    protected static String balance(Token user, String field) throws Exception {
        return post(user, "http://shop.example/index.php?app=apimember&act=getuserinfo").getAsJsonObject("data").get(field).getAsString();
    }

    /** Waits until the app's copy of the user (refreshed after a change) shows the balance. */
    protected static void waitForBalance(String what, java.util.function.Function<UserResult.DataBean, String> field, String value) {
        waitFor(what + " " + value, () -> value.equals(field.apply(BaseApplication.getUserResult().getData())));
    }

    /** A list reply's rows of the user (a wallet list route, e.g. "apiepay&act=logall"). */
    protected static JsonArray list(Token user, String route, String key, String page) throws Exception {
        return post(user, API + route, "page", page).getAsJsonObject("data").getAsJsonArray(key);
    }

    /** The adapter's rows of an XRecyclerView, without its refresh row and footer. */
    protected static int rows(Activity screen, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount() - 2;
    }

    /** Clicks a view in the adapter row at the given position of a list (an item itself for 0). */
    protected static void clickRow(Activity screen, int list, int position, int view) {
        RecyclerView recycler = screen.findViewById(list);
        waitFor("row " + position, () -> recycler.findViewHolderForAdapterPosition(position) != null);
        View row = recycler.findViewHolderForAdapterPosition(position).itemView;
        assertNotNull(row);
        (view == 0 ? row : row.findViewById(view)).performClick();
    }

    /** Types a code into the scanner screen that the transfer screen opens, as a scan reads it. */
    protected void scan(PointsTransferActivity transfer, String code) {
        CaptureActivity scan = open(transfer, R.id.transfer_scan, CaptureActivity.class);
        ViewGroup form = (ViewGroup) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(code);
        form.getChildAt(1).performClick();
        deliver(scan, transfer);
    }

    /** Hands the result that the finished screen set to the screen that started it for a result. */
    protected static void deliver(Activity finished, Activity to) {
        Intent request = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * Closes screens as the system does once they finish themselves or are cleared by a screen
     * started with FLAG_ACTIVITY_CLEAR_TOP: they are destroyed and so leave the event bus.
     */
    protected static void close(Activity... screens) {
        for (Activity screen : screens) {
            screen.finish();
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        }
    }
}
