/*
 * Runs the store flows of the home, near and centre screens: opening an online store, joining the
 * union, completing the union store and finding it nearby, with the refusals of each form and
 * endpoint. fill() drives the application form the way a user does, through the class and area
 * pickers, a licence picture and the agreement box. locate() places the device before the near tab
 * opens. Some tests close a screen while its request is in flight, then wait, to check that
 * nothing starts afterwards. Direct apiapply calls cover the fee, duplicate stores and the
 * five-picture rule.
 */
package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import com.fenvinor.jafubao.activities.ChoiseAreActivity;
import com.fenvinor.jafubao.activities.CompleteUnionActivity;
import com.fenvinor.jafubao.activities.MainActivity;
import com.fenvinor.jafubao.activities.NearStoreActivity;
import com.fenvinor.jafubao.activities.OpenStoreActivity;
import com.fenvinor.jafubao.activities.ProblemActivity;
import com.fenvinor.jafubao.activities.StoreClassifyActivity;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.LocationInfo;
import com.fenvinor.jafubao.entities.Token;
import com.google.gson.JsonArray;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 10–12: opening an online store, joining the union, completing the union store; their rules. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgentStoreTest extends AgentTest {
    /**
     * The completion form's fields as name, value pairs, sent to editlm with or without extra
     * picture fields.
     */
    private static final String[] COMPLETE = {"store_name", "改名店", "region_id", "312", "region_name", "广东省 深圳市 南山区",
            "tel", "13812345678", "address", "科技园2号", "service_begin", "8", "service_end", "20", "description", "新介绍"};

    @Test
    public void homeOpenStoreSendsTheFormAndPaysTheYearlyFee() throws Exception {
        // The member gets 500, the yearly fee that the form's note shows, so money reads 0 after
        // paying.
        Token user = member("500");
        MainActivity main = main(user, 0);
        waitForText(main, "我要开店");
        // The home button asks the server whether the user may apply before it opens the form.
        tap(main, "我要开店");
        waitForToast("可以申请!");
        OpenStoreActivity form = next(main, OpenStoreActivity.class);
        assertEquals("我要开店", text(form, R.id.open_title));
        fill(form, "网店" + user.getUser_id());
        ProblemActivity agreement = open(form, R.id.open_protocol, ProblemActivity.class);
        waitFor("the agreement", () -> text(agreement, R.id.problem_context).contains("营业执照"));
        click(form, R.id.open_commit);
        waitForToast("申请成功!");
        // A successful application closes the form, and a second check is refused because the user
        // already has a store.
        assertTrue(form.isFinishing());
        assertEquals("0", info(user, "money"));
        assertEquals("您已有店铺，请勿重复开店", call(user, "apiapply&act=check_store", "sgrade", "1"));
    }

    @Test
    public void leavingTheAppBeforeTheStoreCheckAnswersIsQuiet() throws Exception {
        MainActivity main = main(member("0"), 0);
        waitForText(main, "我要开店");
        tap(main, "我要开店");
        // The main screen is closed before the check answers, and settle gives the answer time to
        // arrive; no screen may be started from it.
        close(main);
        settle(1500);
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void nearTabJoinsTheUnionOnceAndThenOffersToCompleteIt() throws Exception {
        Token user = member("500");
        // The location is set before the near tab opens, so the tab has a place to look up.
        locate();
        MainActivity main = main(user, 2);
        waitFor("the join button", () -> text(main, R.id.near_fragment_join).equals("申请加入"));
        OpenStoreActivity form = open(main, R.id.near_fragment_join, OpenStoreActivity.class);
        assertEquals("加入联盟", text(form, R.id.open_title));
        fill(form, "联盟店" + user.getUser_id());
        click(form, R.id.open_commit);
        waitForToast("申请成功!");
        // After joining, the same button turns to 完善资料, and a second application through the API
        // is refused.
        waitFor("完善资料", () -> text(main, R.id.near_fragment_join).equals("完善资料"));
        assertEquals("您已有店铺，请勿重复开店", applyStore(user, "lianmen", "又一家"));
        assertEquals("0", info(user, "money"));
    }

    @Test
    public void leavingTheNearTabBeforeItsStoresArriveIsQuiet() throws Exception {
        // No user is signed in. The pending fragment transaction is run at once so the near tab is
        // attached before the event is posted.
        MainActivity main = start(MainActivity.class);
        tapTab(main, 2);
        main.getSupportFragmentManager().executePendingTransactions();
        // the location, as LocateUtils posts it, sends the store classes' request
        EventBus.getDefault().post(new EventMessage(293, new LocationInfo("22.54", "113.95", "南山区")));
        // The test passes if nothing fails when the answer arrives after the screen has closed.
        close(main);
        settle(1500);
    }

    @Test
    public void completedUnionStoreShowsInTheNearbyDetail() throws Exception {
        Token user = member("500");
        String name = "联盟店" + user.getUser_id();
        // The store is applied for through the API, so the near tab opens already offering 完善资料.
        assertEquals("申请成功", applyStore(user, "lianmen", name));
        locate();
        MainActivity main = main(user, 2);
        waitFor("完善资料", () -> text(main, R.id.near_fragment_join).equals("完善资料"));
        CompleteUnionActivity complete = open(main, R.id.near_fragment_join, CompleteUnionActivity.class);
        // The completion screen loads the store's current name and area.
        waitFor("the store", () -> text(complete, R.id.complete_union_name_edt).equals(name));
        assertEquals("广东省 深圳市 南山区", text(complete, R.id.complete_union_are));
        // Hours 9 and 21 are what the detail must later show as am 9:00─pm 21:00.
        hour(complete, R.id.complete_union_start_region, 9);
        hour(complete, R.id.complete_union_end_region, 21);
        type(complete, R.id.complete_union_storeinfo_edt, "招牌烧腊饭");
        // Five pictures are picked, the count that editlm requires.
        for (int picture : new int[]{R.id.complete_union_img0, R.id.complete_union_img1, R.id.complete_union_img2,
                R.id.complete_union_img3, R.id.complete_union_img4}) {
            click(complete, picture);
            pickPicture(complete);
        }
        click(complete, R.id.complete_union_save);
        waitForToast("保存成功!");
        assertTrue(complete.isFinishing());

        waitForText(main, name);
        tap(main, name);
        NearStoreActivity detail = next(main, NearStoreActivity.class);
        // The detail keeps 科技园1号 from the application, and the server holds five slides.
        waitForText(detail, name, "科技园1号", "营业时间: am 9:00─pm 21:00", "招牌烧腊饭");
        assertEquals(5, ok(user, "apistore&act=lminfo", "store_id", user.getUser_id()).getAsJsonObject("data")
                .getAsJsonArray("pic_slides").size());
    }

    @Test
    public void aStoreDetailThatFailedToLoadIgnoresTapsOnItsMapAndPhone() throws Exception {
        // Store id 0 fails to load, and taps on its map and phone must then start nothing.
        NearStoreActivity detail = start(NearStoreActivity.class, new Intent().putExtra("store_id", "0"));
        waitForToast("店铺不存在！");
        laidOut(detail);
        click(detail, R.id.header_near_store_map);
        click(detail, R.id.header_near_store_phone_region);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void storeClassesTappedBeforeTheyLoadCloseAgain() throws Exception {
        // While offline the classes never load, so the picker is already finishing when it is
        // opened.
        offline(true);
        OpenStoreActivity form = start(OpenStoreActivity.class);
        assertTrue(open(form, R.id.open_classify_region, StoreClassifyActivity.class).isFinishing());
    }

    @Test
    public void formsApplicationsAndPicturesAreChecked() throws Exception {
        Token user = member("0");
        signIn(user);
        OpenStoreActivity form = start(OpenStoreActivity.class);
        // The form is refused first for an empty name, then for the missing licence, then for the
        // unticked agreement box.
        click(form, R.id.open_commit);
        waitForToast("姓名不能为空!");
        type(form, R.id.open_name_edt, "张三");
        type(form, R.id.open_id_edt, "110101199001011234");
        type(form, R.id.open_store_name_edt, "小店");
        // The class and area are typed straight into their fields rather than picked.
        type(form, R.id.open_classify, "美食");
        type(form, R.id.open_are, "广东省 深圳市 南山区");
        type(form, R.id.open_are_detail_edt, "科技园1号");
        type(form, R.id.open_phone_edt, "13812345678");
        click(form, R.id.open_commit);
        waitForToast("请上传营业执照!");
        click(form, R.id.open_upload_region1);
        pickPicture(form);
        click(form, R.id.open_commit);
        waitForToast("请勾选!");

        // the fee needs the points, and a refused application keeps nothing
        assertEquals("余额不足", applyStore(user, "index", "小店"));
        assertEquals("可以申请", call(user, "apiapply&act=check_store", "sgrade", "1"));
        assertEquals("您还没有加入联盟", multipart(user, "apiapply&act=editlm", COMPLETE));

        // Once 500 is funded, the union application goes through and a store of either kind is
        // refused after it.
        fund(user, "500");
        assertEquals("申请成功", applyStore(user, "lianmen", "小店"));
        assertEquals("您已有店铺，请勿重复开店", applyStore(user, "index", "小店二"));
        // editlm refuses the form when it is sent with two picture fields and saves it when it is
        // sent without them.
        assertEquals("请上传5张图片", multipart(user, "apiapply&act=editlm", COMPLETE, "pic_slides_url_1", "pic_slides_url_2"));
        assertEquals("保存成功", multipart(user, "apiapply&act=editlm", COMPLETE));

        CompleteUnionActivity complete = start(CompleteUnionActivity.class);
        // The renamed store loads, and saving with a single picture picked is refused for lacking
        // five.
        waitFor("the store", () -> text(complete, R.id.complete_union_name_edt).equals("改名店"));
        click(complete, R.id.complete_union_img2);
        pickPicture(complete);
        click(complete, R.id.complete_union_save);
        waitForToast("请上传5张图片!");
    }

    @Test
    public void nearbyListsTheCategorysUnionStoresNearestFirst() throws Exception {
        // Class 1 stores near the point come back with juli never smaller than the one before, and
        // 90001 before 90002.
        JsonArray food = post(API + "apimapstore&act=index", "lat", "22.54", "lng", "113.95", "scate_id", "1").getAsJsonArray("data");
        StringBuilder ids = new StringBuilder();
        // last starts at 0, so the first distance is compared with 0.
        double last = 0;
        for (int i = 0; i < food.size(); i++) {
            ids.append(food.get(i).getAsJsonObject().get("store_id").getAsString()).append(' ');
            assertTrue(food.get(i).getAsJsonObject().get("juli").getAsDouble() >= last);
            last = food.get(i).getAsJsonObject().get("juli").getAsDouble();
        }
        assertTrue(ids.toString(), ids.indexOf("90001") < ids.indexOf("90002"));
        // the cinema is in Guangzhou, the online store has no place on the map
        assertEquals(0, post(API + "apimapstore&act=index", "lat", "22.54", "lng", "113.95", "scate_id", "2").getAsJsonArray("data").size());
        assertEquals(1, post(API + "apimapstore&act=index", "lat", "23.12", "lng", "113.36", "scate_id", "2").getAsJsonArray("data").size());
    }

    /** Fills the application form as a user does, through its pickers, licence photo and agreement box. */
    private void fill(OpenStoreActivity form, String name) throws Exception {
        // Waits for the fee note before typing anything.
        waitFor("the fee", () -> text(form, R.id.open_note).equals("注:您需要支付500积分/年的费用"));
        type(form, R.id.open_name_edt, "张三");
        type(form, R.id.open_id_edt, "110101199001011234");
        type(form, R.id.open_store_name_edt, name);
        type(form, R.id.open_are_detail_edt, "科技园1号");
        type(form, R.id.open_phone_edt, "13812345678");
        // The class picker's result is handed back by returnResult, which must put 美食 into the
        // field.
        StoreClassifyActivity classes = open(form, R.id.open_classify_region, StoreClassifyActivity.class);
        choose(classes, R.id.classify_store_listview, "美食");
        returnResult(form, classes);
        assertEquals("美食", text(form, R.id.open_classify));
        // The three area levels are chosen one after another, and each choose waits for that
        // level's rows to show.
        ChoiseAreActivity area = open(form, R.id.open_are_region, ChoiseAreActivity.class);
        choose(area, R.id.choise_are_listview, "广东省");
        choose(area, R.id.choise_are_listview, "深圳市");
        choose(area, R.id.choise_are_listview, "南山区");
        returnResult(form, area);
        assertEquals("广东省 深圳市 南山区", text(form, R.id.open_are));
        click(form, R.id.open_upload_region1);
        pickPicture(form);
        ((CheckBox) form.findViewById(R.id.open_cb)).setChecked(true);
    }

    /** Taps the row of the list with the text once it shows. */
    private static void choose(Activity screen, int id, String text) {
        ListView list = screen.findViewById(id);
        waitFor(text, () -> row(screen, list, text) >= 0);
        int row = row(screen, list, text);
        // performItemClick takes the adapter position, so the child index is offset by the first
        // visible position.
        list.performItemClick(list.getChildAt(row), list.getFirstVisiblePosition() + row, 0);
    }

    private static int row(Activity screen, ListView list, String text) {
        // Only attached rows are searched, and the result is a child index, not an adapter
        // position.
        laidOut(screen);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (count(list.getChildAt(i), text) > 0) {
                return i;
            }
        }
        return -1;
    }

    /** Sets a whole hour in the time picker that the region opens. */
    private static void hour(Activity screen, int region, int hour) {
        click(screen, region);
        // The main looper is idled so the time picker is shown before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Minutes are always 0, and the positive button confirms the time.
        dialog.updateTime(hour, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The device is in Shenzhen's 南山区. */
    private static void locate() {
        // The permission, an enabled GPS provider and a fresh fix at 22.54, 113.95 together let
        // the app read a location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(113.95);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(here);
    }
}
