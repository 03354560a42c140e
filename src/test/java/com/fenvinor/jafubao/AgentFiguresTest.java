/*
 * Compares the agent centre's four figure screens with the server's apirefer answers for the same
 * agent. figures() turns the first agency of a wssl or wsxl reply into region=total strings.
 * rows() reads the same strings off a screen's RecyclerView, so a screen and the server can be
 * compared as lists. The second test adds a union store and checks that only its own regions'
 * counts rise, in both the agent's and the sub-agent's figures, and that a non-agent is refused.
 */
package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenvinor.jafubao.activities.CenterActivity;
import com.fenvinor.jafubao.activities.NextLevelActivity;
import com.fenvinor.jafubao.activities.OnlineStoreNumActivity;
import com.fenvinor.jafubao.activities.SaleNumActivity;
import com.fenvinor.jafubao.activities.TotalNumActivity;
import com.fenvinor.jafubao.entities.Token;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Job 8: the agent's figures per region below his (agents, union stores, union sales, online stores); their rules. */
public class AgentFiguresTest extends AgentTest {

    @Test
    public void agentSeesTheAgentsAndFiguresOfTheRegionsBelowHis() throws Exception {
        Token agent = agent();
        CenterActivity centre = open(main(agent, 4), R.id.my_regionalAgent, CenterActivity.class);
        waitFor("the centre", () -> text(centre, R.id.center_level).equals("广东省区域代理"));

        NextLevelActivity next = open(centre, R.id.center_img0, NextLevelActivity.class);
        // The first icon lists the agents of the regions below, with each one's name, agency and
        // phone.
        waitForText(next, "深圳代理商", "深圳市区域代理", "13800001102");

        TotalNumActivity unions = open(centre, R.id.center_img1, TotalNumActivity.class);
        // The union-store and online-store screens must equal the server's wssl figures for types
        // 3 and 1; the sales are checked against fixed values.
        waitFor("the union stores", () -> rows(unions, R.id.union_num_recycleview).equals(figures(agent, "wssl", "3")));
        SaleNumActivity sales = open(centre, R.id.center_img2, SaleNumActivity.class);
        waitFor("the union sales", () -> rows(sales, R.id.sale_num_recycleview).toString().equals("[广州市=300, 深圳市=2900, 东莞市=0]"));
        OnlineStoreNumActivity online = open(centre, R.id.center_img3, OnlineStoreNumActivity.class);
        waitFor("the online stores", () -> rows(online, R.id.online_num_recycleview).equals(figures(agent, "wssl", "1")));
        // The sales toggle switches the online list from store counts to sales.
        click(online, R.id.online_num_sales);
        waitFor("the online sales", () -> rows(online, R.id.online_num_recycleview).toString().equals("[广州市=0, 深圳市=2600, 东莞市=0]"));
    }

    @Test
    public void aNewUnionStoreCountsInItsRegionsAndNonAgentsAreRefused() throws Exception {
        Token agent = agent();
        Token sub = login(SUB_AGENT_PHONE);
        // Figures are taken before the new store: store counts for the agent and the sub-agent,
        // and sales for the agent.
        List<String> before = figures(agent, "wssl", "3");
        List<String> sales = figures(agent, "wsxl", "3");
        List<String> subBefore = figures(sub, "wssl", "3");
        Token member = member("500");
        // The store is applied for in 南山区, so the asserts below expect it under 深圳市 for the agent
        // and under 南山区 for the sub-agent.
        assertEquals("申请成功", applyStore(member, "lianmen", "南山新店"));

        List<String> after = figures(agent, "wssl", "3");
        // Row 0 stays the same and row 1, 深圳市, rises by one: 深圳市=2 before would become 深圳市=3.
        assertEquals(before.get(0), after.get(0));
        assertEquals(total(before.get(1)) + 1, total(after.get(1)));
        assertEquals("深圳市", after.get(1).split("=")[0]);
        // The sub-agent's list must be exactly two rows, 福田区 then 南山区, and only 南山区 gains one.
        assertEquals("[福田区=" + total(subBefore.get(0)) + ", 南山区=" + (total(subBefore.get(1)) + 1) + "]",
                figures(sub, "wssl", "3").toString());
        // it has sold nothing yet
        assertEquals(sales, figures(agent, "wsxl", "3"));

        // Both endpoints refuse a member who holds no agency.
        assertEquals("您还不是代理", call(member, "apirefer&act=nextregion"));
        assertEquals("您还不是代理", call(member, "apirefer&act=wssl", "type", "3"));
    }

    private static int total(String row) {
        // Parses the total after the equals sign. A row without one throws
        // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
        return Integer.parseInt(row.split("=")[1]);
    }

    /** The server's figures of the agent's first agency: region=total. */
    private static List<String> figures(Token agent, String act, String type) {
        try {
            List<String> rows = new ArrayList<>();
            // Only data[0], the first agency, is read, and each of its rows becomes
            // region_name=total.
            for (JsonElement row : ok(agent, "apirefer&act=" + act, "type", type).getAsJsonArray("data").get(0).getAsJsonArray()) {
                rows.add(row.getAsJsonObject().get("region_name").getAsString() + "=" + row.getAsJsonObject().get("total").getAsString());
            }
            return rows;
        } catch (Exception e) {
            // The checked exception is wrapped so that figures() can be called inside the waitFor
            // conditions above.
            throw new IllegalStateException(e);
        }
    }

    /** The rows that the screen's list shows: region=total. */
    private static List<String> rows(Activity screen, int list) {
        // The screen is laid out first so the RecyclerView has created its children.
        laidOut(screen);
        RecyclerView recycler = screen.findViewById(list);
        List<String> rows = new ArrayList<>();
        // Only children currently attached are read, and children without the region view are
        // skipped.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView region = recycler.getChildAt(i).findViewById(R.id.total_num_are);
            if (region != null) {
                rows.add(region.getText() + "=" + ((TextView) recycler.getChildAt(i).findViewById(R.id.item_total_num_num)).getText());
            }
        }
        return rows;
    }
}
