/*
 * Builds a small placement tree of managers with tree() and checks it through the market screen,
 * the structure screen and the apirefer endpoints. The market tests read each side's figures and
 * the 总监 application, which needs both markets filled. The structure tests walk the tree on
 * screen, open lower levels and query by number. Each test builds a fresh tree, so the asserts
 * compare with the tokens' ids rather than with fixed numbers.
 */
package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fenvinor.jafubao.activities.MarketTotalActivity;
import com.fenvinor.jafubao.activities.StructureActivity;
import com.fenvinor.jafubao.entities.Token;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 6 and 7: the left and right markets, the application for 总监, the placement tree; their rules. */
public class AgentMarketTest extends AgentTest {

    /** P, placed under the seed's first user; Q and S with P as contact (left, right), T with P as contact too (below Q). */
    private Token[] tree() throws Exception {
        // manager takes the user to place under first and the contact id second.
        Token p = manager(null, "1001");
        Token q = manager(p, p.getUser_id());
        Token s = manager(p, p.getUser_id());
        // T is placed below Q but names P as its contact, so Q's side holds Q and T while S's side
        // holds only S.
        Token t = manager(q, p.getUser_id());
        return new Token[]{p, q, s, t};
    }

    @Test
    public void marketShowsBothSidesAndTheManagerAppliesForDirector() throws Exception {
        Token[] tree = tree();
        MarketTotalActivity market = open(centre(tree[0]), R.id.center_img4, MarketTotalActivity.class);
        // With Q and T on one side and S on the other, the screen must show 2000 and 1000, with
        // Q's and S's ids as the two children.
        waitFor("the markets", () -> text(market, R.id.market_total_pointa0).equals("2000"));
        assertEquals("1000", text(market, R.id.market_total_pointa1));
        assertEquals("1000", text(market, R.id.market_total_pointb0));
        assertEquals("0", text(market, R.id.market_total_pointb1));
        assertEquals("编号" + tree[1].getUser_id(), text(market, R.id.market_total_number0));
        assertEquals("编号" + tree[2].getUser_id(), text(market, R.id.market_total_number1));
        // P has both sides filled, so the application succeeds, the label changes and the level
        // becomes 2.
        click(market, R.id.market_total_major_pr);
        waitForToast("申请成功!");
        assertEquals("已申请总监", text(market, R.id.market_total_major_tv));
        assertEquals("2", level(tree[0]));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void structureShowsThePlacementTreeAndOpensItsLevels() throws Exception {
        Token[] tree = tree();
        // U is placed below T so that a slot at the deepest level the screen shows has a user.
        Token u = manager(tree[3], tree[3].getUser_id());
        StructureActivity structure = open(centre(tree[0]), R.id.center_instruction, StructureActivity.class);
        waitFor("the tree", () -> text(structure, R.id.structure_num0).equals("编号:" + tree[0].getUser_id()));
        assertEquals("编号:" + tree[1].getUser_id(), text(structure, R.id.structure_num1));
        assertEquals("编号:" + tree[2].getUser_id(), text(structure, R.id.structure_num2));
        assertEquals("编号:" + tree[3].getUser_id(), text(structure, R.id.structure_num3));
        // a level-3 slot at a phone's width shows its name and its 编号 each on one readable line
        assertEquals("编号:" + u.getUser_id(), text(structure, R.id.structure_num7));
        // Layout at the configured phone size with native graphics gives real line counts and
        // heights to check.
        laidOut(structure);
        for (int id : new int[]{R.id.structure_name7, R.id.structure_num7}) {
            TextView line = structure.findViewById(id);
            // One line, at least one line-height tall, means the text neither wrapped nor was
            // clipped.
            assertTrue(line.getText() + " squeezed", line.getLineCount() == 1 && line.getHeight() >= line.getLineHeight());
        }
        // Slot 4, where Q's empty right side would show, has no handler.
        assertFalse(structure.findViewById(R.id.structure_region4).hasOnClickListeners());

        // Tapping Q's slot opens the screen again rooted at Q, whose first child is T.
        StructureActivity below = open(structure, R.id.structure_region1, StructureActivity.class);
        waitFor("Q's tree", () -> text(below, R.id.structure_num0).equals("编号:" + tree[1].getUser_id()));
        assertEquals("编号:" + tree[3].getUser_id(), text(below, R.id.structure_num1));

        // An empty query is refused. A query for T opens T's tree, and from there 1001, which is
        // above T, is refused.
        click(structure, R.id.structure_query);
        waitForToast("请输入编号！");
        type(structure, R.id.structure_input, tree[3].getUser_id());
        StructureActivity queried = open(structure, R.id.structure_query, StructureActivity.class);
        waitFor("T's tree", () -> text(queried, R.id.structure_num0).equals("编号:" + tree[3].getUser_id()));
        type(queried, R.id.structure_input, "1001");
        open(queried, R.id.structure_query, StructureActivity.class);
        waitForToast("该编号不在您的网络中！");
    }

    @Test
    public void placementFillsLeftThenRightAndDirectorNeedsBothMarkets() throws Exception {
        Token[] tree = tree();
        // Q's market has T on the left and an empty right. Its operate value is 0, against 2 for P
        // after P's application below.
        JsonObject q = ok(tree[1], "apirefer&act=showmarket").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(tree[3].getUser_id(), q.get("left_son").getAsString());
        assertEquals("", q.get("right_son").getAsString());
        assertEquals(0, q.get("operate").getAsInt());
        // Q has only one side filled, so it cannot apply.
        assertEquals("市场业绩未达到总监条件", call(tree[1], "apirefer&act=operate"));

        // A member placed under P is refused in the same way.
        Token member = member(tree[0], "0");
        assertEquals(0, ok(member, "apirefer&act=showmarket").getAsJsonArray("data").get(0).getAsJsonObject().get("operate").getAsInt());
        assertEquals("市场业绩未达到总监条件", call(member, "apirefer&act=operate"));

        // The second application is refused as already done.
        assertEquals("申请成功", call(tree[0], "apirefer&act=operate"));
        assertEquals("您已是总监", call(tree[0], "apirefer&act=operate"));
        assertEquals(2, ok(tree[0], "apirefer&act=showmarket").getAsJsonArray("data").get(0).getAsJsonObject().get("operate").getAsInt());

        // a member's tree shows only the member; a tree above one's own is refused
        assertEquals("null", ok(member, "apirefer&act=Jiedian").getAsJsonObject("data").get("child").toString());
        // T asks for Q's tree, which lies above T.
        assertEquals("该编号不在您的网络中", call(tree[3], "apirefer&act=Jiedian", "contact_id", tree[1].getUser_id()));
    }
}
