package com.fenvinor.jafubao;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** What the shop tests share: rows and columns of laid-out lists, paging and the last dialog. */
public abstract class ShopTest extends AppTest {

    /** The list row (a child of a RecyclerView) that shows the text. */
    protected static View row(View root, String text) {
        // The text must lie inside a RecyclerView. The loop climbs to the ancestor that is that
        // list's direct child, which is the whole row.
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
        // Lays the screen out first, so the list has bound children to read.
        laidOut(screen);
        RecyclerView recycler = screen.findViewById(list);
        List<String> texts = new ArrayList<>();
        // Only attached children are read, meaning rows currently bound rather than every adapter
        // item. Rows without a visible view of that id are skipped.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView text = recycler.getChildAt(i).findViewById(id);
            if (text != null && text.getVisibility() == View.VISIBLE) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** Waits until the list, scrolled to its last row, shows that it has no more pages. */
    protected static void waitForEnd(Activity screen, View list) {
        waitFor("the end of the list", () -> {
            RecyclerView recycler = (RecyclerView) list;
            // Scrolls to the last position on every check, because a page that arrives meanwhile
            // moves the end.
            recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
            return shows(screen, "没有更多了");
        });
    }

    /** Reuses the row of the first store (three goods pictures) for the second (two): the third picture must go. */
    protected static void assertReusedRowDropsPictures(Activity screen) {
        View first = row(screen, "家付宝自营旗舰店");
        ImageView third = first.findViewById(R.id.item_findstore_img2);
        // Waiting for the picture to load first means the null below proves the rebind cleared it.
        waitFor("the third goods picture", () -> third.getDrawable() != null);
        rebind(first, row(screen, "鲜果茶饮坊"));
        assertNull(third.getDrawable());
    }

    /** The window of the dialog shown last (the add-to-cart and pay-password dialogs). */
    protected static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is already dismissed fails here, even when it was the latest one.
        assertTrue("no dialog", dialog != null && dialog.isShowing());
        return laidOut(dialog.getWindow().getDecorView());
    }
}
