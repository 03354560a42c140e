/*
 * Checks the centre screen that the My tab opens in its two roles, and the upgrade that makes a
 * member a 主管, both through the screens and through the API. Each check waits for the centre to
 * load its level text, then looks at which controls have click handlers. The upgrade tests pay
 * with the shared PAY password. They then read level and money back from the server to show that
 * the fee was taken and the level changed.
 */
package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;

import com.fenvinor.jafubao.activities.CenterActivity;
import com.fenvinor.jafubao.activities.MainActivity;
import com.fenvinor.jafubao.activities.RegionalAgentActivity;
import com.fenvinor.jafubao.activities.UpManageActivity;
import com.fenvinor.jafubao.entities.Token;

import java.lang.reflect.Field;

import org.junit.Test;

/** Jobs 1, 2 and 9: the distribution and agent centres, the upgrade to 主管, the agent article; the level rules. */
public class AgentCentreTest extends AgentTest {

    @Test
    public void centreShowsTheMembersLevelAndTheAgentsCentreHisAgency() throws Exception {
        // A member with no level sees 普通会员, and the upgrade button has a handler.
        CenterActivity centre = open(main(member("0"), 4), R.id.my_distributionCenter, CenterActivity.class);
        waitFor("the level", () -> text(centre, R.id.center_level).equals("普通会员"));
        assertEquals("分销中心", text(centre, R.id.center_top_tv));
        assertTrue(centre.findViewById(R.id.center_uplevel).hasOnClickListeners());

        // For an agent the same screen shows the agency, and the upgrade button has no handler.
        CenterActivity agency = open(main(agent(), 4), R.id.my_regionalAgent, CenterActivity.class);
        waitFor("the agency", () -> text(agency, R.id.center_level).equals("广东省区域代理"));
        assertEquals("区域代理", text(agency, R.id.center_top_tv));
        assertFalse(agency.findViewById(R.id.center_uplevel).hasOnClickListeners());
    }

    @Test
    public void upgradePaysTheFeeAndMakesTheMemberAManager() throws Exception {
        // The member is made with 1000. After the upgrade, money reads 0 and level reads 1, so the
        // fee used all of it.
        Token user = member("1000");
        MainActivity main = main(user, 4);
        CenterActivity centre = open(main, R.id.my_distributionCenter, CenterActivity.class);
        waitFor("the level", () -> text(centre, R.id.center_level).equals("普通会员"));
        UpManageActivity up = open(centre, R.id.center_uplevel, UpManageActivity.class);
        // 1001 is a contact the server accepts: later in this file it gets past the contact check
        // and fails only on the balance.
        type(up, R.id.up_manage_number, "1001");
        type(up, R.id.up_manage_password, PAY);
        click(up, R.id.up_manage_confirm);
        waitForToast("升级成功!");
        // A successful upgrade leaves the form for the main screen.
        next(up, MainActivity.class);
        assertEquals("1", level(user));
        assertEquals("0", info(user, "money"));

        // The centre, reopened from the same main screen, must show 主管 and no longer offer the
        // upgrade.
        CenterActivity again = open(main, R.id.my_distributionCenter, CenterActivity.class);
        waitFor("the new level", () -> text(again, R.id.center_level).equals("主管"));
        assertFalse(again.findViewById(R.id.center_uplevel).hasOnClickListeners());
    }

    @Test
    public void theAgencyStillOpensAfterARefreshFailsBecauseTheAgentSignedInElsewhere() throws Exception {
        MainActivity main = main(agent(), 4);
        // he signs in on another phone, so this one's token is refused; then he pulls to refresh
        agent();
        // The pull-to-refresh listener is held in SwipeRefreshLayout's private mListener field, so
        // it is read by reflection and called directly, as a pull would call it.
        SwipeRefreshLayout refresh = main.findViewById(R.id.my_refresh);
        refresh.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The refresh must stop even though the server refuses the token.
        waitFor("the refused refresh", () -> !refresh.isRefreshing());
        // The agency must still open from the same screen after the refused refresh.
        open(main, R.id.my_regionalAgent, CenterActivity.class);
    }

    @Test
    public void aUserWithoutAgencyReadsHowToBecomeAnAgent() throws Exception {
        // A member with no agency is sent to the article instead of the centre.
        RegionalAgentActivity article = open(main(member("0"), 4), R.id.my_regionalAgent, RegionalAgentActivity.class);
        waitFor("the article", () -> text(article, R.id.regional_agent_context).contains("区域代理由平台按地区审核授予"));
    }

    @Test
    public void upgradeChecksTheFormTheContactThePayPasswordAndThePoints() throws Exception {
        Token poor = member("0");
        UpManageActivity up = start(UpManageActivity.class);
        signIn(poor);
        // The form's own checks come in order: an empty number, then an empty password, then a
        // wrong pay password.
        click(up, R.id.up_manage_confirm);
        waitForToast("编号不能为空!");
        type(up, R.id.up_manage_number, "1001");
        click(up, R.id.up_manage_confirm);
        waitForToast("密码不能为空!");
        type(up, R.id.up_manage_password, "000000");
        click(up, R.id.up_manage_confirm);
        waitForToast("支付密码错误！");

        // the contact must be a placed 主管; the fee needs the points
        assertEquals("编号不存在或未升级主管", call(poor, "apirefer&act=consumer", "contact_id", poor.getUser_id(), "pay_password", PAY));
        assertEquals("余额不足", call(poor, "apirefer&act=consumer", "contact_id", "1001", "pay_password", PAY));
        assertEquals("0", level(poor));

        // A user already upgraded under 1001 is refused a second upgrade, and afterwards money
        // still reads 0 and level 1.
        Token manager = manager(null, "1001");
        assertEquals("您已是主管", call(manager, "apirefer&act=consumer", "contact_id", "1001", "pay_password", PAY));
        assertEquals("1", level(manager));
        assertEquals("0", info(manager, "money"));
    }
}
