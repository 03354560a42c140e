/*
 * Tests the system message list, the message detail, and the article screens against the test
 * server. The message list loads ten messages a page and asks for the next page when it goes idle
 * with its footer laid out; a new user has twelve messages, so two pages hold them all. Opening a
 * message marks it read on the server. Article screens load their text by title or by a fixed
 * article id, and the shown text is compared with the article API.
 */
package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvinor.jafubao.activities.MainActivity;
import com.fenvinor.jafubao.activities.MessageActivity;
import com.fenvinor.jafubao.activities.MessageDetailActivity;
import com.fenvinor.jafubao.activities.ProblemActivity;
import com.fenvinor.jafubao.activities.WinActivity;
import com.fenvinor.jafubao.entities.Token;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** System messages (paged, read on opening) and the help articles. */
public class AccountMessageTest extends AccountTest {

    /** Lays the list out tall enough to show every row, as scrolling to its end would. */
    private static void showAll(RecyclerView list) {
        // Measuring and laying out at the same exact size lets the list bind view holders past its
        // usual height, which findViewHolderForAdapterPosition and the load-more footer rely on.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
    }

    @Test
    public void messagesArePagedAndMarkedReadWhenOpened() throws Exception {
        Token user = newUser();
        MainActivity main = main(user, 4);
        // The history count on the My tab starts at twelve, the unread messages of a new user.
        assertEquals("12", text(main, R.id.my_history_number));
        MessageActivity messages = open(main, R.id.my_msg, MessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.message_recycle);
        // the list wraps the rows in a refresh row and a load-more footer
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 + 10);
        showAll(list);
        // An idle scroll state with the footer laid out starts the load of the next page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 2 + 12);

        showAll(list);
        JsonObject first = post(user, "http://shop.example/index.php?app=apimessage&act=systempm", "page", "1")
                .getAsJsonObject("data").getAsJsonArray("messages").get(0).getAsJsonObject();
        // Adapter position 1 is the first message, since position 0 is the refresh row.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_message_item).performClick();
        MessageDetailActivity detail = next(messages, MessageDetailActivity.class);
        waitFor("the message", () -> text(detail, R.id.message_detail_context).equals(first.get("content").getAsString()));
        // The message's new flag drops to 0 and the unread count to eleven; page 3 is empty
        // because twelve messages fill only pages 1 and 2.
        assertEquals(0, post(user, "http://shop.example/index.php?app=apimessage&act=systempm", "page", "1")
                .getAsJsonObject("data").getAsJsonArray("messages").get(0).getAsJsonObject().get("new").getAsInt());
        assertEquals("11", info(user, "new_messages"));
        assertEquals(0, post(user, "http://shop.example/index.php?app=apimessage&act=systempm", "page", "3")
                .getAsJsonObject("data").getAsJsonArray("messages").size());
    }

    @Test
    public void aFailedNextPageOfMessagesLoadsAgainWithoutTheListJumpingToTheTop() throws Exception {
        MainActivity main = main(newUser(), 4);
        MessageActivity messages = open(main, R.id.my_msg, MessageActivity.class);
        XRecyclerView list = messages.findViewById(R.id.message_recycle);
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 + 10);
        // a phone screen's height, scrolled to the last row
        list.scrollToPosition(2 + 10 - 1);
        // Laying out at this short height after the scroll puts the first visible row well past
        // the header; that position is recorded as top.
        laidOut(list, 400);
        int top = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        offline(true);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // isLoading going false marks the end of the failed attempt, after which the second idle
        // event must load again.
        waitFor("the failed load", () -> !list.isLoading());
        offline(false);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 2 + 12);
        laidOut(list, 400);
        // top above 1 shows the list really was scrolled, so an unchanged first visible row means
        // the new page did not reset the position.
        assertTrue(top > 1);
        assertEquals(top, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void helpArticlesAndPrizeRulesShowTheirText() throws Exception {
        JsonArray seed = JsonParser.parseString(new String(Files.readAllBytes(
                new File("stubs/server/seed.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("articles");
        // Each title is matched to its id in the server's seed file; if no article has that title
        // the id stays null, and with duplicate titles the last one wins.
        for (String title : new String[]{"充值说明", "关于家付宝", "转股说明", "常见问题", "客服服务", "等级说明", "开店协议"}) {
            String id = null;
            for (JsonElement article : seed) {
                if (article.getAsJsonObject().get("title").getAsString().equals(title)) {
                    id = article.getAsJsonObject().get("article_id").getAsString();
                }
            }
            String content = post("http://shop.example/index.php?app=apiarticle&act=view", "article_id", id)
                    .getAsJsonObject("data").getAsJsonObject("article").get("content").getAsString();
            // The help screen gets only the title as an extra and must load the matching article's
            // content itself.
            ProblemActivity problem = start(ProblemActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ProblemActivity.class).putExtra("title", title));
            waitFor(title, () -> text(problem, R.id.problem_context).equals(content));
            assertEquals(title, text(problem, R.id.problem_title));
        }

        MainActivity main = main(newUser(), 4);
        WinActivity win = open(main, R.id.my_win, WinActivity.class);
        // The prize rules are one fixed article, and the prize screen must show its content
        // exactly.
        String rules = post("http://shop.example/index.php?app=apiarticle&act=view", "article_id", "23")
                .getAsJsonObject("data").getAsJsonObject("article").get("content").getAsString();
        waitFor("the prize rules", () -> text(win, R.id.win_context).equals(rules));
    }
}
