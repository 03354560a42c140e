package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenvinor.jafubao.entities.Token;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/**
 * What the shop tests share: finding rows by their text in laid-out screens and dialogs, and
 * reading the shop's state through the server's own API.
 */
public abstract class ShopTest extends AppTest {
    protected static final String SHOP = "http://shop.example/index.php?app=";

    /** Lays the window out at a phone's size, so that lists bind the rows they show. */
    protected static View laidOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        return root;
    }

    protected static View laidOut(Activity screen) {
        return laidOut(screen.getWindow().getDecorView());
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

    protected static boolean shows(Activity screen, String text) {
        return find(laidOut(screen), text) != null;
    }

    protected static void waitForText(Activity screen, String text) {
        waitFor(text, () -> shows(screen, text));
    }

    /** Taps the text as a user taps a row: the nearest view around it that listens to clicks. */
    protected static void tap(View root, String text) {
        View view = find(laidOut(root), text);
        assertNotNull("no " + text, view);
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

    /** The list row (a child of a RecyclerView) that shows the text. */
    protected static View row(View root, String text) {
        View view = find(laidOut(root), text);
        assertNotNull("no " + text, view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    protected static View row(Activity screen, String text) {
        return row(screen.getWindow().getDecorView(), text);
    }

    /** The text of the given view in each shown row of the list, top to bottom. */
    protected static List<String> column(Activity screen, int list, int id) {
        laidOut(screen);
        RecyclerView recycler = screen.findViewById(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView text = recycler.getChildAt(i).findViewById(id);
            if (text != null && text.getVisibility() == View.VISIBLE) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** Scrolls the list to its end, as a user does to load the next page. */
    protected static void scrollToEnd(Activity screen, View list) {
        laidOut(screen);
        ((RecyclerView) list).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Waits until the list, scrolled to its last row, shows that it has no more pages. */
    protected static void waitForEnd(Activity screen, View list) {
        waitFor("the end of the list", () -> {
            RecyclerView recycler = (RecyclerView) list;
            recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
            return find(laidOut(screen), "没有更多了") != null;
        });
    }

    /** The window of the dialog shown last (the add-to-cart and pay-password dialogs). */
    protected static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", dialog != null && dialog.isShowing());
        return laidOut(dialog.getWindow().getDecorView());
    }

    /** The intent of the screen the given one started last, without starting it. */
    protected static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A shop call as the user; fails unless the server answers status 0. */
    protected static JsonObject shop(Token user, String appAndAct, String... fields) throws Exception {
        JsonObject reply = post(user, SHOP + appAndAct, fields);
        assertEquals(reply.toString(), 0, reply.get("status").getAsInt());
        return reply;
    }
}
