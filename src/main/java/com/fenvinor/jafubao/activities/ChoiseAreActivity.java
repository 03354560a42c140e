/*
 * Lets the user pick a region by drilling through up to three levels fetched from the server's
 * getregion action. It then returns the chosen names and region id to the caller with result code
 * 279. index tracks the level, from 1 to 3, and parent_id is the region whose children are
 * requested. onItemClick records the tapped name, advances index and calls httpForAre, whose
 * callback stores the reply in res and posts to MyHandler. MyHandler saves the list into
 * proviceData, cityData or areData according to index, and refeshData shows it. Back steps index
 * down and redisplays the cached list without a new request.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.PositionAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.AreResult;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.utils.GsonUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.Sign;
import com.fenvinor.jafubao.utils.UncodeString;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChoiseAreActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Current level: 1 shows proviceData, 2 cityData and 3 areData. It is raised in onItemClick
     * before each child request and lowered by back or by a failed request.
     */
    private int index=1;
    /**
     * Names chosen so far, joined with spaces into the 'are' extra; each stays empty until its
     * level is picked.
     */
    private String provice="";
    private String city="";
    private String are="";
    @ViewInject(R.id.choise_are_listview)
    private ListView listView;
    @ViewInject(R.id.choise_are_back)
    private ImageView back;
    /**
     * Region whose children the next httpForAre asks for. It starts at 1 for the first list and is
     * then set to the id of each tapped region, so it is also the id returned when no lower level
     * exists.
     */
    private int parent_id=1;
    private PositionAdapter adapter;
    private MyHandler myHandler;
    /**
     * Latest parsed reply, written by onSuccess and read by MyHandler on 200.
     */
    private AreResult res;
    private List<AreResult.DataBean> proviceData;
    private List<AreResult.DataBean> cityData;
    private List<AreResult.DataBean> areData;
    private int selectedPosition =0;

    @Override
    protected void init(Bundle savedInstanceState) {
        myHandler=new MyHandler(this);

    }

    @Override
    protected void initViews() {
        listView.setOnItemClickListener(this);
        back.setOnClickListener(this);
        // The first request runs with index 1 and parent_id 1.
        httpForAre();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_choisearea;
    }

    @Override
    protected int setRootViewId() {
        return R.id.choise_are_root;
    }
    /**
     * Non-static inner class: besides areActivity, it reads and writes the outer activity's fields
     * and calls its setResult and finish directly.
     */
    public class MyHandler extends Handler {
        private ChoiseAreActivity areActivity;
        private WeakReference<Activity> reference;

        public MyHandler(Activity activity) {
            reference=new WeakReference<Activity>(activity);
            areActivity = (ChoiseAreActivity) reference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 200:
                    // A successful reply with no data means the last tapped region has no
                    // children, so the selection ends there with parent_id as region_id. For
                    // example, provice 'A', city 'B' and are '' give 'A B ', which trim turns into
                    // 'A B'.
                    if(res.getData()==null){
                        LoadingDialog.cancel();
                        Intent intent=new Intent();
                        intent.putExtra("are",(provice+" "+city+" "+are).trim());
                        intent.putExtra("region_id",""+parent_id);
                        setResult(279,intent);
                        finish();
                        break;
                    }
                    // index was already advanced by the click, so the list is stored under the
                    // level being entered.
                    switch (index){
                        case 1:
                            proviceData = res.getData();
                            break;
                        case 2:
                            cityData = res.getData();
                            break;
                        case 3:
                            areData = res.getData();
                            break;
                    }
                    refeshData();
                    LoadingDialog.cancel();
                    listView.setOnItemClickListener(ChoiseAreActivity.this);
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // Undoes the increment made by onItemClick so that index matches the list
                    // still on screen; at level 1 there is nothing to undo.
                    if(index>1){
                        index--;
                    }
                    // When offline, only the network toast is shown and the branch ends here.
                    if(!NetWork.isNetworkAvailable(BaseApplication.getAppContext())){
                        Toast.makeText(BaseApplication.getAppContext(),"网络不可用！",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    listView.setOnItemClickListener(ChoiseAreActivity.this);
                    if(msg.obj!=null) {
                        // The server reports a missing lower level as an error with this message,
                        // and it is handled like the empty-data case in the 200 branch: parent_id,
                        // the tapped region, is returned as region_id. Other error messages are
                        // not shown.
                        if(msg.obj.equals("没有下级了")){
                            Intent intent=new Intent();
                            intent.putExtra("are",(provice+" "+city+" "+are).trim());
                            Log.i("M-TAG",""+parent_id);
                            intent.putExtra("region_id",""+parent_id);
                            setResult(279,intent);
                            finish();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.choise_are_back:
                // Going up a level reuses the list cached for that level. Names already stored in
                // provice or city are kept until a new tap overwrites them.
                if(index!=1) {
                    index--;
                    refeshData();
                }else {
                    finish();
                }
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key behaves like the back button and returns false in both branches
        // after handling it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            if(index!=1){
                index--;
                refeshData();
                return false;
            }else {
                finish();
                return false;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the list shown for the current index, which refeshData set from the
        // same field read here.
        switch (index){
            case 1:
                // Names are passed through UncodeString.decodeUnicode before being stored, just as
                // server messages are.
                provice=UncodeString.decodeUnicode(proviceData.get(position).getRegion_name());
                Log.i("M-TAG",""+provice);
                index++;
                // region_id arrives as a string; Integer.parseInt throws NumberFormatException if
                // it is not a decimal integer.
                parent_id=Integer.parseInt(proviceData.get(position).getRegion_id());
                httpForAre();
                break;
            case 2:
                if(cityData!=null){
                    city=UncodeString.decodeUnicode(cityData.get(position).getRegion_name());
                    index++;
                    Log.i("M-TAG",""+city);
                    parent_id=Integer.parseInt(cityData.get(position).getRegion_id());
                    httpForAre();
                }
                break;
            // At the third level a tap ends the selection at once, without a request, and returns
            // the tapped region's own id.
            case 3:
                if(areData!=null){
                    are=UncodeString.decodeUnicode(areData.get(position).getRegion_name());
                    Intent intent=new Intent();
                    intent.putExtra("are",provice+" "+city+" "+are);
                    intent.putExtra("region_id",areData.get(position).getRegion_id());
                    setResult(279,intent);
                    finish();
                }
                break;
            default:
                selectedPosition = position;
                break;
        }
    }

    /**
     * Builds a new PositionAdapter each time rather than updating the old one. If the list for
     * index is null, as for a level that was never loaded, null is passed to the adapter.
     */
    private void refeshData() {
        List<AreResult.DataBean> data = null;
        switch (index){
            case 1:
                data = proviceData;
                break;
            case 2:
                data = cityData;
                break;
            case 3:
                data = areData;
                break;
        }
        adapter=new PositionAdapter(this,data);
        listView.setAdapter(adapter);
    }

    private void httpForAre() {
        // The dialog is closed by MyHandler in both the 200 and 400 branches.
        LoadingDialog.showFalseDialog(this,myHandler);
        Token token = GsonUtils.getToken(this);
        // The token only gates the request. Unlike the pay-password call, no user_id or token is
        // sent, only time, parent_id and sign.
        if(token!=null){
            RequestParams requestParams=new RequestParams("https://jiafb.example/index.php?app=apicommon&act=getregion");
            Map<String,String>map=new HashMap<>();
            long time = System.currentTimeMillis();
            //添加时间
            map.put("time",time+"");
            //添加上级地区id
            map.put("parent_id",""+parent_id);
            //将所有参数添加请求参数集合
            for(Map.Entry<String,String>param:map.entrySet()){
                requestParams.addBodyParameter(param.getKey(),param.getValue());
            }
            //添加sign
            String sign = Sign.getSign(map);
            requestParams.addBodyParameter("sign",sign);
            //设置连接超时时间为5秒
            requestParams.setConnectTimeout(5000);
            x.http().post(requestParams,new Callback.CommonCallback<String>(){

                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG","   "+result);
                    res = GsonUtils.getAreResule(result);
                    Message message=new Message();
                    message.obj="index.php?app=apicommon&act=getregion";
                    // Status 0 means success; otherwise obj becomes the decoded server message,
                    // which the 400 branch compares against the no-lower-level text.
                    if(res.getStatus()==0){
                        message.what= 200;
                    }else {
                        message.what= 400;
                        message.obj= UncodeString.decodeUnicode(res.getMsg());
                    }
                    myHandler.sendMessage(message);
                    Log.i("M-TAG",""+UncodeString.decodeUnicode(res.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A transport failure carries no obj, so when online the 400 branch only rolls
                    // back index and re-registers the item listener.
                    Message message=new Message();
                    message.what= 400;
                    myHandler.sendMessage(message);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

        }
    }

}
