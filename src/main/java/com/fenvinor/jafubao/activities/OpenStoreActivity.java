/*
 * Collects the form for opening a store and submits it with a photo of the business licence; when
 * the starting intent carries flag 1, the same form joins the union instead. Startup requests the
 * store categories and the opening fee. The category and area are picked in StoreClassifyActivity
 * and ChoiseAreActivity and come back to onActivityResult with their ids. Photos come from
 * PhotoChoseDialog callbacks through ChosePictureUtils and are scaled and saved as files, with the
 * flag field choosing which image slot a returned photo fills. judgeLegal checks the fields in
 * order and posts them with the user's token, Myhandler handles every reply, and onDestroy removes
 * the saved image files.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.dialog.PhotoChoseDialog;
import com.fenvinor.jafubao.entities.ClassifyStoreResult;
import com.fenvinor.jafubao.entities.ConditionResult;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.utils.ChosePictureUtils;
import com.fenvinor.jafubao.utils.FileSizeUtil;
import com.fenvinor.jafubao.utils.GsonUtils;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.ImageFactory;
import com.fenvinor.jafubao.utils.IsPhone;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

/**
 * 线上,线下开店
 */

public class OpenStoreActivity extends BaseActivity implements View.OnClickListener ,PhotoChoseDialog.Chose{
    @ViewInject(R.id.open_home)
    private ImageView homeIv;
    @ViewInject(R.id.open_back)
    private ImageView back;
    @ViewInject(R.id.open_store_name_edt)
    private EditText storeNameEdt;

    @ViewInject(R.id.open_classify_region)
    private PercentRelativeLayout classifyRegion;
    @ViewInject(R.id.open_classify)
    private TextView classifyTv;

    @ViewInject(R.id.open_name_edt)
    private EditText nameEdt;

    @ViewInject(R.id.open_id_edt)
    private EditText idEdt;

    @ViewInject(R.id.open_post_code_region)
    private PercentRelativeLayout codePl;

    @ViewInject(R.id.open_post_code_edt)
    private EditText postCodeEdt;

    @ViewInject(R.id.open_phone_edt)
    private EditText phoneEdt;


    @ViewInject(R.id.open_are_region)
    private PercentRelativeLayout areRegion;
    @ViewInject(R.id.open_are)
    private TextView areTv;

    @ViewInject(R.id.open_are_detail_edt)
    private EditText detailEdt;

    @ViewInject(R.id.open_upload_region0)
    private PercentRelativeLayout upLoadRegion0;

    @ViewInject(R.id.open_img0)
    private ImageView img0;

    @ViewInject(R.id.open_img1)
    private ImageView img1;

    @ViewInject(R.id.open_upload_region1)
    private PercentRelativeLayout upLoadRegion1;

    @ViewInject(R.id.open_note)
    private TextView note;//设置金额显示

    @ViewInject(R.id.open_cb)
    private CheckBox cb;

    @ViewInject(R.id.open_protocol)
    private TextView protocol;//开店协议

    @ViewInject(R.id.open_commit)
    private Button commit;

    @ViewInject(R.id.open_title)
    private TextView titletv;

    /**
     * Static, so the fee from the condition reply is shared by every instance of this activity.
     */
    private static int number;

    /**
     * Set only in onActivityResult from the pickers' replies; null until a choice is made.
     */
    private String cat_id,region_id;

    private Myhandler myhandler;

    private Intent intent;

    private HttpUtils requestUtils;

    private ClassifyStoreResult storeResult;

    /**
     * Mode from the starting intent: 1 joins the union, and any other value, including the -1
     * default when the extra is absent, opens a store.
     */
    private int flag1;

    private PhotoChoseDialog choseDialog;

    private ChosePictureUtils chosePictureUtils;

    /**
     * Image slot for the next photo result: 0 fills img0 and file0, 1 fills img1 and file1;
     * onClick sets it before the chooser opens.
     */
    private int flag=0;

    /**
     * Resized photos saved for upload; onDestroy deletes them.
     */
    private File file0,file1;

    private ImageFactory factory;
    @Override
    protected void init(Bundle savedInstanceState) {
        factory=new ImageFactory();
        flag1=getIntent().getIntExtra("flag",-1);
        Log.i("M-TAG",flag1+"");
        myhandler=new Myhandler(this);
        requestUtils=new HttpUtils(this);
        chosePictureUtils=new ChosePictureUtils(this);
    }

    @Override
    protected void initViews() {
        if (flag1==1)
            titletv.setText("加入联盟");
        // The post-code row and the first upload slot are hidden, so postCode is sent empty and
        // file0 normally stays null; only file1 is checked before submitting.
        codePl.setVisibility(View.GONE);
        upLoadRegion0.setVisibility(View.GONE);
        back.setOnClickListener(this);
        areRegion.setOnClickListener(this);
        classifyRegion.setOnClickListener(this);
        upLoadRegion0.setOnClickListener(this);
        upLoadRegion1.setOnClickListener(this);
        commit.setOnClickListener(this);
        homeIv.setOnClickListener(this);
        protocol.setOnClickListener(this);
        // Two requests go out together, and each reply cancels the dialog, so it closes on the
        // first one.
        LoadingDialog.showDialog(this,myhandler);
        requestUtils.httpForClassifyStore(myhandler);
        requestUtils.httpForOpenStoreCondition(myhandler);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_open_store;
    }

    @Override
    protected int setRootViewId() {
        return R.id.open_root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.open_back:
                finish();
                break;
            case  R.id.open_home:
                startActivity(new Intent(this,MainActivity.class));
                break;
            case R.id.open_classify_region:
                intent=new Intent(this,StoreClassifyActivity.class);
                // storeResult is null until the category reply arrives; after that it is handed to
                // the picker as its list.
                intent.putExtra("result",storeResult);
                startActivityForResult(intent,0);
                break;
            case R.id.open_are_region:
                intent=new Intent(this,ChoiseAreActivity.class);
                // onActivityResult recognises the category and area pickers by their result codes
                // 101 and 279, not by the request codes 0 and 1.
                startActivityForResult(intent,1);
                break;
            case R.id.open_upload_region0:
                // flag is set before the chooser opens so onActivityResult knows which slot the
                // photo belongs to.
                flag=0;
                choseDialog=new PhotoChoseDialog(this);
                choseDialog.showDialog();
                break;
            case R.id.open_upload_region1:
                flag=1;
                 choseDialog=new PhotoChoseDialog(this);
                choseDialog.showDialog();
                break;
            case R.id.open_protocol:
                Intent intent=new Intent(this,ProblemActivity.class);
                intent.putExtra("title","开店协议");
                startActivity(intent);
                break;
            case R.id.open_commit:
                judgeLegal();
                break;
            default:break;
        }
    }


    /**
     * Checks the fields in this order and stops at the first failure with a toast: name, ID
     * number, store name, category, area, detail address, phone format, licence photo, agreement
     * box. Values are trimmed, so input made only of whitespace counts as empty.
     */
    private void judgeLegal(){
        String name=nameEdt.getText().toString().trim();
        if (name.equals("")){
            Toast.makeText(this,"姓名不能为空!",Toast.LENGTH_SHORT).show();
            return;
        }
        String id=idEdt.getText().toString().trim();
        if (id.equals("")){
            Toast.makeText(this,"身份证号不能为空!",Toast.LENGTH_SHORT).show();
            return;
        }
        String storeName=storeNameEdt.getText().toString().trim();
        if (storeName.equals("")){
            Toast.makeText(this,"店铺名不能为空!",Toast.LENGTH_SHORT).show();
            return;
        }
        String classify=classifyTv.getText().toString().trim();
        if (classify.equals("")){
            Toast.makeText(this,"所属分类不能为空!",Toast.LENGTH_SHORT).show();
            return;
        }
        String are=areTv.getText().toString().trim();
        if (are.equals("")){
            Toast.makeText(this,"所在地区不能为空!",Toast.LENGTH_SHORT).show();
            return;
        }
        String detail=detailEdt.getText().toString().trim();
        if (detail.equals("")){
            Toast.makeText(this,"详细地址不能为空!",Toast.LENGTH_SHORT).show();
            return;
        }

        String postCode="";
        String phone=phoneEdt.getText().toString().trim();
        if (!IsPhone.judge(phone)){
            Toast.makeText(this,"手机格式不正确!",Toast.LENGTH_SHORT).show();
            return;
        }
        if (file1==null){
            Toast.makeText(this,"请上传营业执照!",Toast.LENGTH_SHORT).show();
            return;
        }

        if (!cb.isChecked()){
            Toast.makeText(this,"请勾选!",Toast.LENGTH_SHORT).show();
            return;
        }
        Token token=GsonUtils.getToken(this);
        // Without a stored token nothing is sent and no message is shown.
        if (token != null) {
            LoadingDialog.showDialog(this,myhandler);
            Log.i("M-TAG","文件2："+FileSizeUtil.getAutoFileOrFilesSize(file1.getAbsolutePath()));
            // Both branches send the same arguments; only the endpoint differs by mode.
            if (flag1!=1){
                requestUtils.httpForOpenStore(myhandler,token.getUser_id(),token.getToken(),
                        storeName,cat_id,name,id,phone,region_id,are,detail,postCode,file0,file1);
                Log.i("M-TAG","开店");
            }else {
                Log.i("M-TAG","加入联盟");
                requestUtils.httpForJoinUnion(myhandler,token.getUser_id(),token.getToken(),
                        storeName,cat_id,name,id,phone,region_id,are,detail,postCode,file0,file1);
            }
        }
    }
    //图片选择对话框回调
    @Override
    public void choseItem01() {
        // Each choice hands off to ChosePictureUtils; the picked or captured image is read back in
        // onActivityResult.
        chosePictureUtils.choseLocation();
    }

    @Override
    public void choseItem02() {
        chosePictureUtils.takePhotoForPicture();
    }

    /**
     * Handles HTTP replies: a 200 is matched to its request by the path in msg.obj, and a 400 only
     * closes the dialog and shows a toast.
     */
    private static class Myhandler extends Handler{
        private OpenStoreActivity owner;

        public Myhandler(Activity activity) {
            owner= (OpenStoreActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 200:
                    LoadingDialog.cancel();
                    if (msg.obj.equals("index.php?app=apidefault&act=store"))
                        owner.storeResult= (ClassifyStoreResult) msg.getData().getSerializable("result");
                    if (msg.obj.equals("index.php?app=apidefault&act=condition")){
                        ConditionResult result= (ConditionResult) msg.getData().getSerializable("result");
                        // The first data entry must be a numeric string; for example, "100" gives
                        // the note 注:您需要支付100积分/年的费用, while non-numeric text throws
                        // NumberFormatException.
                        number=Integer.parseInt(result.getData().get(0));
                        Log.i("M-TAG",number+"");
                        owner.note.setText("注:您需要支付"+number+"积分/年的费用");
                    }
                    // When either submission path succeeds, the handler shows the server message,
                    // refreshes the user info, posts event 306 for other listeners and closes the
                    // form.
                    if (msg.obj.equals("index.php?app=apiapply&act=index")||msg.obj.equals("index.php?app=apiapply&act=lianmen")){
                        String s=msg.getData().getString("msg");
                        Toast.makeText(owner,s+"!",Toast.LENGTH_SHORT).show();
                        new HttpUtils(owner).httpForUserInfo();
                        EventBus.getDefault().post(new EventMessage(306));
                        owner.finish();


                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext()))
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    else if (msg.obj != null) {
                        Toast.makeText(owner, msg.obj + "!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the category picker's reply with its name and cat_id; 279 is the area picker's
        // reply with its text and region_id.
        if (resultCode==101) {
            String classify=data.getStringExtra("classify");
            cat_id=data.getStringExtra("cat_id");
            classifyTv.setText(classify);
        }
        if (resultCode==279){
            areTv.setText(data.getStringExtra("are"));
            region_id=data.getStringExtra("region_id");
        }
        // RESULT_CANCELED shows "cancel" for any request, including backing out of the pickers.
        if (resultCode==RESULT_CANCELED) {
            Toast.makeText(getApplication(),"取消",Toast.LENGTH_LONG).show();
        }else{
            // Past the cancel check, request 5 reads the image at the returned URI and request 6
            // reads the camera file named chosePictureUtils.headImg in external storage. Both pass
            // through factory.ratio with 1024 by 1024 and are saved to file0 or file1 according to
            // flag.
            switch (requestCode){
                case 5:
                    Bitmap bitmap=chosePictureUtils.getBitmapFromUri(data.getData());
                    bitmap=factory.ratio(bitmap,1024.0f,1024.0f);
                    if (flag==0){
                        img0.setImageBitmap(bitmap);
                        file0=chosePictureUtils.saveBitmapFile(bitmap);
                    }else{
                        img1.setImageBitmap(bitmap);
                        file1=chosePictureUtils.saveBitmapFile(bitmap);
                    }
                    break;
                case 6:
                    if (chosePictureUtils.hasSdcard()) {
                        File tempFile = new File(
                                Environment.getExternalStorageDirectory(), chosePictureUtils.headImg);
                        Bitmap bitmap1=chosePictureUtils.getBitmapFromUri(Uri.fromFile(tempFile));
                        bitmap1=factory.ratio(bitmap1,1024.0f,1024.0f);
                        if (flag==0) {
                            img0.setImageBitmap(bitmap1);
                            file0=chosePictureUtils.saveBitmapFile(bitmap1);
                        }
                        else {
                            img1.setImageBitmap(bitmap1);
                            file1=chosePictureUtils.saveBitmapFile(bitmap1);
                        }
                        // The temporary camera file can go once the bitmap has been saved to its
                        // own file.
                        if (tempFile.exists()){
                            tempFile.delete();
                        }

                    } else {
                        Toast.makeText(getApplication(), "没有SDCard!", Toast.LENGTH_LONG)
                                .show();
                    }
                    break;
                default:break;
            }
        }

    }

    //删除保存的图片文件
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The saved copies are needed only for upload, so they are removed when the activity ends.
        if (file0!=null && file0.exists())
            file0.delete();
        if (file1!=null && file1.exists())
            file1.delete();
    }
}
