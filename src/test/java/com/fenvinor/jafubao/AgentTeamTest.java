/*
 * Tests the agent's team and store screens and the referral API against the server. Each test
 * registers and funds members, applies for union ("lianmen") or online ("index") stores, opens a
 * screen from the distribution centre, and waits for the texts that this data should produce. The
 * paging tests make eleven rows so that one spills onto a second page. They make that page fail
 * once by going off line, then scroll again and expect the missing row.
 */
package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;

import com.fenvinor.jafubao.activities.CenterActivity;
import com.fenvinor.jafubao.activities.OnlineStoreActivity;
import com.fenvinor.jafubao.activities.RecommendMemberActivity;
import com.fenvinor.jafubao.activities.TeamActivity;
import com.fenvinor.jafubao.activities.UnionSellerActivity;
import com.fenvinor.jafubao.entities.Token;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;

/** Jobs 3–5: the team, the recommended members, the union sellers and online stores with their sales; paging. */
public class AgentTeamTest extends AgentTest {

    /** R referred A and B, A referred C; A joined the union and C opened an online store. */
    private Token[] team() throws Exception {
        // R gets no points ("0" skips the recharge), while A and C are funded with 500.
        Token r = member("0");
        Token a = member(r, "500");
        Token b = member(r, "0");
        Token c = member(a, "500");
        assertEquals("申请成功", applyStore(a, "lianmen", "A的联盟店"));
        assertEquals("申请成功", applyStore(c, "index", "C的网店"));
        return new Token[]{r, a, b, c};
    }

    @Test
    public void teamShowsTheWholeTeamsTotalsAndTheReferredMembers() throws Exception {
        Token[] team = team();
        // center_img0 is the centre's tile that leads to the team screen.
        TeamActivity screen = open(centre(team[0]), R.id.center_img0, TeamActivity.class);
        // three members below R, A's union store (recommended by R), C's online store (by A)
        waitForText(screen, "共3人", "共1家", "推荐会员1人");
        // Exactly two visible views read "共1家": one for the union store total and one for the
        // online store total.
        assertEquals(2, count(screen, "共1家"));
        // A's row: one member and one online store recommended; B's row: nothing yet
        waitForText(screen, "推荐网上店铺1家", "推荐会员0人", "推荐网上店铺0家");
    }

    @Test
    public void recommendedMembersListTheUsersReferredDirectly() throws Exception {
        Token[] team = team();
        RecommendMemberActivity screen = open(centre(team[0]), R.id.center_img1, RecommendMemberActivity.class);
        waitForText(screen, info(team[1], "phone_mob"), info(team[2], "phone_mob"), "已推荐1人", "已推荐0人");
        // C was referred by A, not R, so R's direct list must not show C's phone.
        assertEquals(0, count(screen, info(team[3], "phone_mob")));
    }

    @Test
    public void unionSellersAndOnlineStoresShowTheirSales() throws Exception {
        // The seeded agent is used here, so the store names and sales come from the seed data
        // rather than from team().
        CenterActivity centre = centre(agent());
        UnionSellerActivity union = open(centre, R.id.center_img2, UnionSellerActivity.class);
        waitForText(union, "南山老街茶餐厅", "总销量2000积分", "年销量800积分", "月销量800积分", "福田川味小馆", "天河星光影城",
                "总营业额共计:2800分");
        OnlineStoreActivity online = open(centre, R.id.center_img3, OnlineStoreActivity.class);
        waitForText(online, "福田数码网店", "总销量2600积分", "年销量2000积分", "月销量2000积分");
    }

    @Test
    public void aFailedNextPageOfOnlineStoresIsAskedForAgain() throws Exception {
        Token r = member("0");
        // Eleven referred members each open an online store, one more than the ten rows of a page.
        for (int i = 0; i < 11; i++) {
            assertEquals("申请成功", applyStore(member(r, "500"), "index", "网店" + i));
        }
        // The screen is started directly after signing in, without going through the centre.
        signIn(r);
        OnlineStoreActivity online = start(OnlineStoreActivity.class);
        XRecyclerView list = online.findViewById(R.id.online_store_recycleview);
        // the list wraps the rows in a refresh row and a load-more footer
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 + 10);
        failToLoadMore(online, list);
        scrollToEnd(online, list);
        // Two more than eleven means the retried scroll fetched the second page with its single
        // row.
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 2 + 11);
    }

    @Test
    public void teamAndUnionSellersLoadAFailedPageWithTheNextScroll() throws Exception {
        Token r = member("0");
        String[] phones = new String[11];
        for (int i = 0; i < phones.length; i++) {
            Token member = member(r, "500");
            assertEquals("申请成功", applyStore(member, "lianmen", "联盟店" + i));
            phones[i] = info(member, "phone_mob");
        }
        CenterActivity centre = centre(r);
        TeamActivity team = open(centre, R.id.center_img0, TeamActivity.class);
        // phones[9] is the tenth member made, expected as the last row of the first page;
        // phones[10] only arrives with the second page.
        waitForText(team, phones[9]);
        failToLoadMore(team, team.findViewById(R.id.team_recycleview));
        scrollToEnd(team, team.findViewById(R.id.team_recycleview));
        waitForText(team, phones[10]);
        UnionSellerActivity union = open(centre, R.id.center_img2, UnionSellerActivity.class);
        waitForText(union, "联盟店9");
        failToLoadMore(union, union.findViewById(R.id.union_seller_recycleview));
        scrollToEnd(union, union.findViewById(R.id.union_seller_recycleview));
        waitForText(union, "联盟店10");
    }

    @Test
    public void referredUsersComeTenToAPage() throws Exception {
        Token r = member("0");
        for (int i = 0; i < 11; i++) {
            referred(r);
        }
        // Eleven referred users at ten per page: page 1 has 10 rows and page 2 has 1. The page's
        // item_count and the total "hy" both report all 11.
        JsonObject first = ok(r, "apirefer&act=tuandui", "page", "1").getAsJsonObject("data");
        assertEquals(10, first.getAsJsonArray("refer_user").size());
        assertEquals("11", first.getAsJsonObject("page").get("item_count").getAsString());
        assertEquals("11", first.getAsJsonObject("total").get("hy").getAsString());
        assertEquals(1, ok(r, "apirefer&act=tuandui", "page", "2").getAsJsonObject("data").getAsJsonArray("refer_user").size());
        assertEquals(0, ok(r, "apirefer&act=tuandui", "page", "3").getAsJsonObject("data").getAsJsonArray("refer_user").size());
        // None of the referred users applied for a union store, so the union sellers list is
        // empty.
        assertEquals(0, ok(r, "apirefer&act=lianmen", "page", "1").getAsJsonObject("data").getAsJsonArray("shangpu").size());
    }
}
