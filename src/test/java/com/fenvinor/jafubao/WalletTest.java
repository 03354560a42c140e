package com.fenvinor.jafubao;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenvinor.jafubao.activities.PointsTransferActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.entities.UserResult;
import com.google.gson.JsonArray;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.function.Function;

/** Shared steps of the wallet's tests: the app's copy of the balances, the wallet's lists, the scanner. */
public abstract class WalletTest extends AppTest {

    /** Waits until the app's copy of the user (refreshed after a change) shows the balance. */
    protected static void waitForBalance(String what, Function<UserResult.DataBean, String> field, String value) {
        // A field that stays null never matches, so the wait simply runs on.
        waitFor(what + " " + value, () -> value.equals(field.apply(BaseApplication.getUserResult().getData())));
    }

    /** A list reply's rows of the user (a wallet list route, e.g. "apiepay&act=logall"). */
    protected static JsonArray list(Token user, String route, String key, String page) throws Exception {
        return post(user, API + route, "page", page).getAsJsonObject("data").getAsJsonArray(key);
    }

    /** The adapter's rows of an XRecyclerView, without its refresh row and footer. */
    protected static int rows(Activity screen, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(id)).getAdapter();
        // The wrapper adapter adds a refresh row and a footer; header views would still be counted
        // as rows.
        return adapter == null ? 0 : adapter.getItemCount() - 2;
    }

    /** Clicks a view in the adapter row at the given position of a list (an item itself for 0). */
    protected static void clickRow(Activity screen, int list, int position, int view) {
        RecyclerView recycler = screen.findViewById(list);
        // A row that is not laid out yet has no holder, hence the wait before the lookup.
        waitFor("row " + position, () -> recycler.findViewHolderForAdapterPosition(position) != null);
        View row = recycler.findViewHolderForAdapterPosition(position).itemView;
        assertNotNull(row);
        (view == 0 ? row : row.findViewById(view)).performClick();
    }

    /** Types a code into the scanner screen that the transfer screen opens, as a scan reads it. */
    protected void scan(PointsTransferActivity transfer, String code) {
        CaptureActivity scan = open(transfer, R.id.transfer_scan, CaptureActivity.class);
        // Child 0 of the scanner's layout is the code field and child 1 the confirm button.
        ViewGroup form = (ViewGroup) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(code);
        form.getChildAt(1).performClick();
        returnResult(transfer, scan);
    }
}
