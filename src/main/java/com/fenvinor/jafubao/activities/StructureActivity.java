/*
 * Displays a user's referral tree as a fixed diagram of 15 slots in four levels: one root, two
 * children, four grandchildren and eight great-grandchildren. init takes the user id from the
 * launching intent, or the logged-in user's id when none is given. It then maps the slot views
 * into per-level holder lists, shows a loading dialog and sends the request. Myhandler receives
 * the response on the main thread, stores it and calls refreshData. refreshData has getList
 * flatten the nested children into three per-level lists with slot indexes, then binds each bean
 * to its slot. Tapping a filled slot, or querying a typed id, opens a new instance of this screen
 * rooted at that user.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.StructureResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.fenvinor.jafubao.utils.glide.GlideManager;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 人脉结构
 */

public class StructureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Root node of the fetched tree, assigned by Myhandler just before refreshData runs. It stays
     * null until a matching success response arrives, which is why the root click checks it.
     */
    private StructureResult structureResult;

    @ViewInject(R.id.structure_back)
    private ImageView backIv;

    @ViewInject(R.id.structure_input)
    private EditText input;

    /**
     * Scrolled back to its left edge each time getList processes a non-null child list.
     */
    @ViewInject(R.id.structure_hsv)
    private HorizontalScrollView hsv;

    @ViewInject(R.id.structure_query)
    private Button query;


    //0

    @ViewInject(R.id.structure_headIv0)
    private ImageView headIv0;

    /**
     * Slot 0 is the root and is bound directly from structureResult rather than through a
     * ViewHolder.
     */
    @ViewInject(R.id.structure_name0)
    private TextView nameTv0;

    @ViewInject(R.id.structure_num0)
    private TextView numTv0;


    /**
     * Its click listener is set in initViews and reopens this screen for the root user's id once
     * data has loaded.
     */
    @ViewInject(R.id.structure_region0)
    private PercentRelativeLayout regionPr0;

    //1

    @ViewInject(R.id.structure_headIv1)
    private ImageView headIv1;

    /**
     * Slots 1 and 2 are the second level and are wrapped into holders0.
     */
    @ViewInject(R.id.structure_name1)
    private TextView nameTv1;

    @ViewInject(R.id.structure_num1)
    private TextView numTv1;


    @ViewInject(R.id.structure_region1)
    private PercentRelativeLayout regionPr1;

    //2

    @ViewInject(R.id.structure_headIv2)
    private ImageView headIv2;

    @ViewInject(R.id.structure_name2)
    private TextView nameTv2;

    @ViewInject(R.id.structure_num2)
    private TextView numTv2;


    @ViewInject(R.id.structure_region2)
    private PercentRelativeLayout regionPr2;

    //3

    @ViewInject(R.id.structure_headIv3)
    private ImageView headIv3;

    /**
     * Slots 3 to 6 are the third level and are wrapped into holders1.
     */
    @ViewInject(R.id.structure_name3)
    private TextView nameTv3;

    @ViewInject(R.id.structure_num3)
    private TextView numTv3;


    @ViewInject(R.id.structure_region3)
    private PercentRelativeLayout regionPr3;

    //4

    @ViewInject(R.id.structure_headIv4)
    private ImageView headIv4;

    @ViewInject(R.id.structure_name4)
    private TextView nameTv4;

    @ViewInject(R.id.structure_num4)
    private TextView numTv4;


    @ViewInject(R.id.structure_region4)
    private PercentRelativeLayout regionPr4;

    //5

    @ViewInject(R.id.structure_headIv5)
    private ImageView headIv5;

    @ViewInject(R.id.structure_name5)
    private TextView nameTv5;

    @ViewInject(R.id.structure_num5)
    private TextView numTv5;


    @ViewInject(R.id.structure_region5)
    private PercentRelativeLayout regionPr5;

    //6

    @ViewInject(R.id.structure_headIv6)
    private ImageView headIv6;

    @ViewInject(R.id.structure_name6)
    private TextView nameTv6;

    @ViewInject(R.id.structure_num6)
    private TextView numTv6;


    @ViewInject(R.id.structure_region6)
    private PercentRelativeLayout regionPr6;

    //7

    @ViewInject(R.id.structure_headIv7)
    private ImageView headIv7;

    /**
     * Slots 7 to 14 are the fourth level and are wrapped into holders2.
     */
    @ViewInject(R.id.structure_name7)
    private TextView nameTv7;

    @ViewInject(R.id.structure_num7)
    private TextView numTv7;


    @ViewInject(R.id.structure_region7)
    private PercentRelativeLayout regionPr7;

    //8

    @ViewInject(R.id.structure_headIv8)
    private ImageView headIv8;

    @ViewInject(R.id.structure_name8)
    private TextView nameTv8;

    @ViewInject(R.id.structure_num8)
    private TextView numTv8;


    @ViewInject(R.id.structure_region8)
    private PercentRelativeLayout regionPr8;

    //9

    @ViewInject(R.id.structure_headIv9)
    private ImageView headIv9;

    @ViewInject(R.id.structure_name9)
    private TextView nameTv9;

    @ViewInject(R.id.structure_num9)
    private TextView numTv9;


    @ViewInject(R.id.structure_region9)
    private PercentRelativeLayout regionPr9;

    //10

    @ViewInject(R.id.structure_headIv10)
    private ImageView headIv10;

    @ViewInject(R.id.structure_name10)
    private TextView nameTv10;

    @ViewInject(R.id.structure_num10)
    private TextView numTv10;


    @ViewInject(R.id.structure_region10)
    private PercentRelativeLayout regionPr10;

    //11

    @ViewInject(R.id.structure_headIv11)
    private ImageView headIv11;

    @ViewInject(R.id.structure_name11)
    private TextView nameTv11;

    @ViewInject(R.id.structure_num11)
    private TextView numTv11;


    @ViewInject(R.id.structure_region11)
    private PercentRelativeLayout regionPr11;

    //12

    @ViewInject(R.id.structure_headIv12)
    private ImageView headIv12;

    @ViewInject(R.id.structure_name12)
    private TextView nameTv12;

    @ViewInject(R.id.structure_num12)
    private TextView numTv12;


    @ViewInject(R.id.structure_region12)
    private PercentRelativeLayout regionPr12;

    //13

    @ViewInject(R.id.structure_headIv13)
    private ImageView headIv13;

    @ViewInject(R.id.structure_name13)
    private TextView nameTv13;

    @ViewInject(R.id.structure_num13)
    private TextView numTv13;


    @ViewInject(R.id.structure_region13)
    private PercentRelativeLayout regionPr13;

    //14

    @ViewInject(R.id.structure_headIv14)
    private ImageView headIv14;

    @ViewInject(R.id.structure_name14)
    private TextView nameTv14;

    @ViewInject(R.id.structure_num14)
    private TextView numTv14;


    @ViewInject(R.id.structure_region14)
    private PercentRelativeLayout regionPr14;

    /**
     * Id of the user whose tree is requested and drawn as slot 0.
     */
    private String contact_id;

    private Myhandler myhandler;
    private HttpUtils httpUtils;

    /**
     * Shared by every navigation path in this screen and replaced on each tap.
     */
    private Intent intent;

    /**
     * One holder list per level below the root. A holder's position in its list is the slot index
     * that getList assigns to a bean at that depth.
     */
    private ArrayList<ViewHolder> holders0;
    private ArrayList<ViewHolder> holders1;
    private ArrayList<ViewHolder> holders2;

    /**
     * Beans flattened by getList, one list per depth below the root, each bean carrying its slot
     * index.
     */
    private ArrayList<StructureResult.DataBean>
            list0, list1, list2;

    @Override
    protected void init(Bundle savedInstanceState) {

        contact_id = getIntent().getStringExtra("contact_id");
        // An empty or missing extra falls back to the logged-in user, so opening the screen
        // plainly shows the user's own tree.
        if (TextUtils.isEmpty(contact_id)) {
            contact_id = BaseApplication.getUserResult().getData().getUser_id();
        }
        //构建树

        list0 = new ArrayList<>();

        list1 = new ArrayList<>();

        list2 = new ArrayList<>();

        holders0 = new ArrayList<>();
        holders1 = new ArrayList<>();
        holders2 = new ArrayList<>();

        // Insertion order must match getList's indexes left to right. For example, index 3 in
        // list1 must land on slot 6, the fourth holder added to holders1.
        holders0.add(new ViewHolder(headIv1, nameTv1, numTv1, regionPr1));
        holders0.add(new ViewHolder(headIv2, nameTv2, numTv2, regionPr2));

        holders1.add(new ViewHolder(headIv3, nameTv3, numTv3, regionPr3));
        holders1.add(new ViewHolder(headIv4, nameTv4, numTv4, regionPr4));
        holders1.add(new ViewHolder(headIv5, nameTv5, numTv5, regionPr5));
        holders1.add(new ViewHolder(headIv6, nameTv6, numTv6, regionPr6));

        holders2.add(new ViewHolder(headIv7, nameTv7, numTv7, regionPr7));
        holders2.add(new ViewHolder(headIv8, nameTv8, numTv8, regionPr8));
        holders2.add(new ViewHolder(headIv9, nameTv9, numTv9, regionPr9));
        holders2.add(new ViewHolder(headIv10, nameTv10, numTv10, regionPr10));
        holders2.add(new ViewHolder(headIv11, nameTv11, numTv11, regionPr11));
        holders2.add(new ViewHolder(headIv12, nameTv12, numTv12, regionPr12));
        holders2.add(new ViewHolder(headIv13, nameTv13, numTv13, regionPr13));
        holders2.add(new ViewHolder(headIv14, nameTv14, numTv14, regionPr14));


        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);

        // The dialog is cancelled in Myhandler on both the 200 and the 400 result.
        LoadingDialog.showDialog(this, myhandler);
        // The reply arrives asynchronously through myhandler, so refreshData never runs inside
        // init.
        httpUtils.httpForStructure(myhandler, contact_id);
    }

    @Override
    protected void initViews() {

        backIv.setOnClickListener(this);
        regionPr0.setOnClickListener(this);
        query.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_structure;
    }

    @Override
    protected int setRootViewId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.structure_back:
                finish();
                break;

            case R.id.structure_query:
                // Any non-empty text is sent as the id without trimming, so input made only of
                // spaces passes this check.
                String id = input.getText().toString();
                if (TextUtils.isEmpty(id)) {
                    Toast.makeText(StructureActivity.this, "请输入编号！", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Starts a new instance on top instead of reloading this one, so Back returns to
                // the previous tree.
                intent = new Intent(StructureActivity.this, StructureActivity.class);
                intent.putExtra("contact_id", id);
                startActivity(intent);

                break;

            case R.id.structure_region0:
                // Taps before a successful response are ignored.
                if (structureResult == null || structureResult.getData() == null) {

                    break;
                }
                intent = new Intent(StructureActivity.this, StructureActivity.class);
                intent.putExtra("contact_id", structureResult.getData().getUser_id());
                Log.i("M-TAG", "" + structureResult.getData().getUser_id());
                startActivity(intent);

                break;
            default:
                break;
        }
    }

    /**
     * Binds the root and every bean getList places, leaving slots with no bean as the layout drew
     * them and without a click listener.
     */
    private void refreshData() {

        // A response with no root data draws nothing and leaves all slots untouched.
        if (structureResult != null && structureResult.getData() != null) {

            //递归子节点
            getList(structureResult.getData().getChild(), 0, 0);

            //第一级
            StructureResult.DataBean bean0 = structureResult.getData();
            // The portrait path is appended to a fixed image host and loaded as a circle into slot
            // 0.
            GlideManager.loadCircle("http://img.example/" + bean0.getPortrait(), headIv0);
            nameTv0.setText(bean0.getUser_name());
            numTv0.setText("编号:" + bean0.getUser_id());

            //第二级
            for (final StructureResult.DataBean bean1 : list0) {
                // The index getList set on the bean picks the slot. For example, the root's second
                // child has index 1 and goes into the slot 2 views.
                ViewHolder holders = holders0.get(bean1.getIndex());
                GlideManager.loadCircle("http://img.example/" + bean1.getPortrait(), holders.imageView);
                holders.name.setText(bean1.getUser_name());
                holders.num.setText("编号:" + bean1.getUser_id());
                // The anonymous listener captures this loop's final bean, so each slot opens its
                // own user's tree.
                holders.region.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(StructureActivity.this, StructureActivity.class);
                        intent.putExtra("contact_id", bean1.getUser_id());
                        startActivity(intent);
                    }
                });
            }


            //第三级
            for (final StructureResult.DataBean bean2 : list1) {
                // Same binding as the second level, with indexes 0 to 3 mapping to slots 3 to 6.
                ViewHolder holders = holders1.get(bean2.getIndex());
                GlideManager.loadCircle("http://img.example/" + bean2.getPortrait(), holders.imageView);
                holders.name.setText(bean2.getUser_name());
                holders.num.setText("编号:" + bean2.getUser_id());
                holders.region.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(StructureActivity.this, StructureActivity.class);
                        intent.putExtra("contact_id", bean2.getUser_id());
                        startActivity(intent);
                    }
                });
            }


            //第四级
            for (final StructureResult.DataBean bean3 : list2) {
                // Same binding for the deepest level, with indexes 0 to 7 mapping to slots 7 to
                // 14.
                ViewHolder holders = holders2.get(bean3.getIndex());
                GlideManager.loadCircle("http://img.example/" + bean3.getPortrait(), holders.imageView);
                holders.name.setText(bean3.getUser_name());
                holders.num.setText("编号:" + bean3.getUser_id());
                holders.region.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(StructureActivity.this, StructureActivity.class);
                        intent.putExtra("contact_id", bean3.getUser_id());
                        startActivity(intent);
                    }
                });
            }


        }
    }


    /**
     * Walks the child lists depth first. Here i is the depth (0 for the root's children) and j is
     * the base slot index for this list; each bean at depths 0 to 2 gets index j + k and is added
     * to list0, list1 or list2. The indexes fit the slots when every node has at most two
     * children, because the base passed to a node's children is twice that node's index. Example:
     * the root's second child gets index 1, and its children start at base 2 and take indexes 2
     * and 3, which are slots 5 and 6.
     */
    private void getList(List<StructureResult.DataBean> list, int i, int j) {

        // A null child list ends this branch with nothing added.
        if (list == null) {
            j++;
        } else {
            for (int k = 0; k < list.size(); k++) {
                if (i == 0) {
                    StructureResult.DataBean bean = list.get(k);
                    bean.setIndex(j + k);
                    list0.add(bean);
                } else if (i == 1) {
                    StructureResult.DataBean bean = list.get(k);
                    bean.setIndex(j + k);
                    list1.add(bean);
                } else if (i == 2) {
                    StructureResult.DataBean bean = list.get(k);
                    bean.setIndex(j + k);
                    list2.add(bean);
                }
                // For k above 0 this makes j equal the index just assigned (j + k with k = 1), so
                // j * 2 below is the first child slot of this node. For k = 0 the index is j
                // itself and needs no change.
                if (k != 0) {
                    j++;
                }
                // Recursion continues below depth 2 and keeps walking the tree, but the i checks
                // add nothing there.
                getList(list.get(k).getChild(), i + 1, j * 2);
            }
            hsv.smoothScrollTo(0,0);
        }
    }

    /**
     * The four views of one slot: portrait, name, number and the tappable region.
     */
    class ViewHolder {
        ImageView imageView;
        TextView name;
        TextView num;
        PercentRelativeLayout region;

        public ViewHolder(ImageView imageView, TextView name, TextView num, PercentRelativeLayout region) {
            this.imageView = imageView;
            this.name = name;
            this.num = num;
            this.region = region;
        }
    }

    /**
     * Routes HttpUtils results for this screen by msg.what, with 200 meaning success and 400
     * meaning failure.
     */
    private static class Myhandler extends Handler {
        private StructureActivity target;

        public Myhandler(Activity activity) {
            target = (StructureActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200: //成功
                    LoadingDialog.cancel(); //取消动画
                    // The result is applied only when msg.obj is this request's endpoint path.
                    if (msg.obj.equals("index.php?app=apirefer&act=Jiedian")) {
                        target.structureResult = (StructureResult) msg.getData().getSerializable("result");
                        target.refreshData();
                    }

                    break;

                case 400: //失败
                    LoadingDialog.cancel(); //取消动画
                    // Connectivity is checked first, so an offline failure shows the fixed notice
                    // instead of the text carried in msg.obj.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) { //网络不可用
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (msg.obj != null) {
                        Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
