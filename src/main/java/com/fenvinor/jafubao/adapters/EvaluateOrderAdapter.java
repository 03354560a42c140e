/*
 * Builds an order-evaluation form with one row per ordered goods item, each holding three star
 * bars, a three-way radio choice and a comment box, followed by one submit row. Answers are kept
 * in infos, which is indexed in step with goodsListBeen; row listeners write into it at the
 * holder's current position, and bindData reads from it back into the views. The constructor
 * appends an empty bean, so the last index of goodsListBeen is the submit row and has no entry in
 * infos. On submit every answer is checked, then a map of field names to values is sent with the
 * order id through HttpUtils, and the same handler is handed to the loading dialog.
 */
package com.fenvinor.jafubao.adapters;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.EvaluateInfo;
import com.fenvinor.jafubao.entities.EvaluateInfoResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.fenvinor.jafubao.utils.glide.GlideManager;
import com.fenvinor.jafubao.views.StarBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class EvaluateOrderAdapter extends RecyclerView.Adapter<EvaluateOrderAdapter.ViewHolder> {
    /**
     * After the constructor this holds the real goods plus one trailing empty bean, so its size is
     * one more than infos.
     */
    private final List<EvaluateInfoResult.DataBean.GoodsListBean> goodsListBeen;
    private Activity activity;
    private EvaluateInfoResult result;
    /**
     * Entry i holds the ratings, radio choice and comment for goods item i; it outlives recycled
     * views, so the input is kept while scrolling.
     */
    private ArrayList<EvaluateInfo> infos;

    public EvaluateOrderAdapter(Activity activity, EvaluateInfoResult result, Handler handler) {
        this.activity = WeakRefenceUtils.getActivity(activity);
        this.result = result;
        this.goodsListBeen = result.getData().getGoods_list();
        infos = new ArrayList<>();
        for (int i = 0; i < goodsListBeen.size(); i++) {
            // Each entry is created before the trailing bean is appended, so infos gets exactly
            // one entry per real goods item, and each starts from the same default values.
            infos.add(new EvaluateInfo("3", "5", "5", "5", ""));
        }
        // Extra empty item used as the submit row at the end of the list
        goodsListBeen.add(new EvaluateInfoResult.DataBean.GoodsListBean());
        this.handler = handler;
    }

    /**
     * Used both for the loading dialog and for the HTTP call on submit.
     */
    private Handler handler;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ViewHolder0(View.inflate(activity, R.layout.item_evaluate_order_t0, null));
        } else if (viewType == 1) {
            return new ViewHolder1(View.inflate(activity, R.layout.item_evaluate_order_t1, null));

        }
        // getItemViewType only ever yields 0 or 1, so this return is not reached for this
        // adapter's own types.
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return goodsListBeen.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 goods the size is 4: positions 0 to 2 satisfy position ≤ 2 and get
        // type 0, and position 3 gets type 1, the submit row.
        return position <= (goodsListBeen.size() - 2) ? 0 : 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            init();
            initViews();
        }

        protected void initViews() {

        }

        protected void init() {

        }

        public void bindData(int position) {

        }

    }

    class ViewHolder0 extends ViewHolder implements RadioGroup.OnCheckedChangeListener, TextWatcher {
        @ViewInject(R.id.item_evaluate_order_t0_img)
        private ImageView imgIv;
        @ViewInject(R.id.item_evaluate_order_t0_name)
        private TextView nameTv;
        @ViewInject(R.id.item_evaluate_order_t0_kind)
        private TextView kindtv;
        @ViewInject(R.id.item_evaluate_order_t0_price)
        private TextView priceTv;
        @ViewInject(R.id.item_evaluate_order_t0_num)
        private TextView numTv;
        @ViewInject(R.id.item_evaluate_order_t0_ratingbar0)
        private StarBar ratingBar0;
        @ViewInject(R.id.item_evaluate_order_t0_ratingbar1)
        private StarBar ratingBar1;
        @ViewInject(R.id.item_evaluate_order_t0_ratingbar2)
        private StarBar ratingBar2;
        @ViewInject(R.id.item_evaluate_order_t0_rg)
        private RadioGroup rg;
        @ViewInject(R.id.item_evaluate_order_t0_rb0)
        private RadioButton rb0;
        @ViewInject(R.id.item_evaluate_order_t0_rb1)
        private RadioButton rb1;
        @ViewInject(R.id.item_evaluate_order_t0_rb2)
        private RadioButton rb2;
        @ViewInject(R.id.item_evaluate_order_t0_context)
        private EditText contextEdt;
        /**
         * Every listener in this holder indexes infos with this field, so it must always match the
         * item currently bound.
         */
        private int position;

        public ViewHolder0(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews() {
            // These listeners are attached once per holder and read the position field when they
            // fire, so after a rebinding they write into the new item's entry.
            rg.setOnCheckedChangeListener(this);
            ratingBar0.setIntegerMark(true);
            ratingBar1.setIntegerMark(true);
            ratingBar2.setIntegerMark(true);
            ratingBar0.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
                @Override
                public void onStarChange(float mark) {
                    EvaluateInfo evaluateInfo = infos.get(position);
                    // The float mark is truncated to an int and stored as text, for example 4.0 is
                    // stored as "4".
                    evaluateInfo.setRatingbar0("" + (int) mark);
                }
            });

            ratingBar1.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
                @Override
                public void onStarChange(float mark) {
                    EvaluateInfo evaluateInfo = infos.get(position);
                    evaluateInfo.setRatingbar1("" + (int) mark);
                }
            });
            ratingBar2.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
                @Override
                public void onStarChange(float mark) {
                    EvaluateInfo evaluateInfo = infos.get(position);
                    evaluateInfo.setRatingbar2("" + (int) mark);
                }
            });
            contextEdt.addTextChangedListener(this);

        }

        @Override
        protected void init() {

        }

        @Override
        public void bindData(int position) {
            // The position must be set before the views are filled in, because rg.check and
            // setText fire onCheckedChanged and afterTextChanged, which write into infos at this
            // position; set later, they would overwrite the previous item's entry.
            this.position = position;
            EvaluateInfoResult.DataBean.GoodsListBean bean = goodsListBeen.get(position);
            GlideManager.load("http://shop.example/" + bean.getGoods_image(), imgIv);
            nameTv.setText(bean.getGoods_name());
            kindtv.setText(bean.getSpecification());
            priceTv.setText("¥" + bean.getPrice());
            numTv.setText("x" + bean.getQuantity());
            // A recycled row shows this item's own marks, choice and comment, not the last item's.
            EvaluateInfo info = infos.get(position);
            ratingBar0.setStarMark(Float.parseFloat(info.getRatingbar0()));
            ratingBar1.setStarMark(Float.parseFloat(info.getRatingbar1()));
            ratingBar2.setStarMark(Float.parseFloat(info.getRatingbar2()));
            // A stored "1" selects rb0, "2" selects rb1, and any other value selects rb2.
            rg.check(info.getRadiobutton().equals("1") ? R.id.item_evaluate_order_t0_rb0
                    : info.getRadiobutton().equals("2") ? R.id.item_evaluate_order_t0_rb1 : R.id.item_evaluate_order_t0_rb2);
            // This setText fires afterTextChanged, which stores the same text back trimmed.
            contextEdt.setText(info.getEdt());
        }

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
            EvaluateInfo evaluateInfo = infos.get(position);
            // Any id other than these three buttons, such as the -1 a cleared group reports,
            // leaves the stored choice unchanged.
            switch (i) {
                case R.id.item_evaluate_order_t0_rb0:
                    evaluateInfo.setRadiobutton("1");
                    break;
                case R.id.item_evaluate_order_t0_rb1:
                    evaluateInfo.setRadiobutton("2");
                    break;
                case R.id.item_evaluate_order_t0_rb2:
                    evaluateInfo.setRadiobutton("3");
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            EvaluateInfo evaluateInfo = infos.get(position);
            // The text is stored trimmed, so a comment of only spaces is stored as "" and fails
            // the submit check.
            evaluateInfo.setEdt(contextEdt.getText().toString().trim());
        }
    }

    class ViewHolder1 extends ViewHolder implements View.OnClickListener {
        @ViewInject(R.id.item_evaluate_order_t0_submit)
        private Button submit;

        public ViewHolder1(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews() {
            submit.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.item_evaluate_order_t0_submit:
                    // Every item needs all ratings and a comment before submitting
                    for (EvaluateInfo info : infos) {
                        // A rating of "0" counts as unrated. The loop stops at the first
                        // incomplete item and shows a toast, so nothing is sent unless every item
                        // has all three ratings and a comment.
                        if (info.getRatingbar0().equals("0") || info.getRatingbar1().equals("0") || info.getRatingbar2().equals("0")) {
                            Toast.makeText(activity, "请完善评分！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (info.getEdt().equals("")) {
                            Toast.makeText(activity, "请完善评论！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    Map<String, String> map = new HashMap<>();
                    // The loop stops one short of the list size, which skips the trailing submit
                    // bean; that bean has no matching entry in infos.
                    for (int i = 0; i < goodsListBeen.size() - 1; i++) {
                        EvaluateInfoResult.DataBean.GoodsListBean bean = goodsListBeen.get(i);
                        EvaluateInfo evaluateInfo = infos.get(i);
                        // Each key is a parameter name taken from the goods item itself, so every
                        // item adds its own five fields. If two items ever returned the same key,
                        // the later item's value would replace the earlier one.
                        map.put(bean.getEvaluation_desc(), evaluateInfo.getRatingbar0());
                        map.put(bean.getEvaluation_service(), evaluateInfo.getRatingbar1());
                        map.put(bean.getEvaluation_speed(), evaluateInfo.getRatingbar2());
                        map.put(bean.getEvaluation_comment(), evaluateInfo.getEdt());
                        map.put(bean.getEvaluation_evaluation(), evaluateInfo.getRadiobutton());
                    }
                    // The dialog is shown before the request starts; the result of the call goes
                    // to the same handler passed in at construction.
                    LoadingDialog.showDialog(activity, handler);
                    new HttpUtils(activity).httpForEvaluateOrder(handler, map, result.getData().getOrder().getOrder_id());
                    break;
            }
        }
    }
}
