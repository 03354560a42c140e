/*
 * Shows the user's profile passed in by the caller and lets them change the portrait, nickname and
 * view a referral code. A portrait change runs as a chain of activity results: gallery (1) or
 * camera (2), then a system crop (3), then the cropped bitmap is saved as a PNG and posted to the
 * profile endpoint. A nickname change arrives as an EventBus message and uses the same upload
 * method with no file. Both network callbacks report through MyHandler, which reads the shared
 * fields flag, name1, us and file to decide what to update.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.ExtensionDialog;
import com.fenvinor.jafubao.dialog.InputNickNameDialog;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.dialog.PhotoChoseDialog;
import com.fenvinor.jafubao.entities.CodeResult;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.SimpleResult;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.entities.UserResult;
import com.fenvinor.jafubao.utils.GsonUtils;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.Sign;
import com.fenvinor.jafubao.utils.UncodeString;
import com.fenvinor.jafubao.utils.glide.GlideManager;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 个人信息界面
 */
public class PersonActivity extends BaseActivity implements View.OnClickListener, PhotoChoseDialog.Chose {

    @ViewInject(R.id.person_back)
    private ImageView back;
    @ViewInject(R.id.person_home)
    private ImageView home;
    @ViewInject(R.id.person_change_headimg)
    private PercentRelativeLayout changeImg;
    @ViewInject(R.id.person_nickname)
    private PercentRelativeLayout nickPr;
    @ViewInject(R.id.person_userimg)
    private ImageView userImg;
    @ViewInject(R.id.person_userimg)
    private ImageView roundImageView;
    @ViewInject(R.id.person_acount)
    private TextView acount;
    @ViewInject(R.id.person_name)
    private TextView name;
    @ViewInject(R.id.person_nicknameTv)
    private TextView nicktv;
    @ViewInject(R.id.person_extension_code)
    private PercentRelativeLayout extension;

    /**
     * Created anew on every tap of the change-portrait row; it calls back into choseItem01 or
     * choseItem02.
     */
    private PhotoChoseDialog choseDialog;
    private Bitmap bitmap = null;
    /**
     * The PNG most recently written by saveBitmapFile; it is replaced on each save and deleted
     * after a successful upload or in onDestroy.
     */
    private File file;
    /**
     * Profile data read from the "user_info" extra in init; the portrait path is later used to
     * reload the image.
     */
    private UserResult.DataBean us;
    /**
     * Tells MyHandler which upload just finished: 0 for a portrait, 1 for a nickname. Both are
     * sent to the same endpoint.
     */
    private int flag;
    /**
     * New nickname waiting on the server reply; MyHandler writes it into nicktv once the reply
     * succeeds.
     */
    private String name1;
    /**
     * Name of the camera output file under external storage. takePhotoForPicture renames it with a
     * timestamp before launch, and onActivityResult rebuilds the same path from it afterwards.
     */
    private String headImg = "temp_head_image.jpg"  ;
    private MyHandler myHandler;
    /**
     * Result of the referral-code request; null until that request succeeds.
     */
    private CodeResult codeResult;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Created first so every later request and dialog has a handler to report to.
        myHandler = new MyHandler(this);
        // Assumes the launching intent carries a UserResult.DataBean under "user_info"; without
        // it, the next line dereferences null.
        us= (UserResult.DataBean) getIntent().getSerializableExtra("user_info");
        GlideManager.loadSkip("http://api.example/"+us.getPortrait(),userImg);

        acount.setText(""+us.getPhone_mob());
        // Skips an empty real name so the layout's existing text stays in place.
        if (!TextUtils.isEmpty(us.getReal_name()))
            name.setText(""+us.getReal_name());
        nicktv.setText(us.getUser_name());
    }

    @Override
    protected void initViews() {
        back.setOnClickListener(this);
        home.setOnClickListener(this);
        changeImg.setOnClickListener(this);
        nickPr.setOnClickListener(this);
        // Starts the referral-code request as soon as the views are wired. Its success handler is
        // the only place that attaches the extension row's click listener.
        httpForCode();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        // Only events posted from InputNickNameDialog are handled here; getObject is then expected
        // to be the entered nickname string.
        if (eventMessage.getC() == InputNickNameDialog.class) {
            LoadingDialog.showDialog(this, myHandler);
            // Set before the request so MyHandler takes the nickname branch when the reply
            // arrives.
            flag = 1;
            name1 = (String) eventMessage.getObject();
            Log.i("M-TAG", name1);
            httpForUpLoadImg(null, name1);
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_person;
    }

    @Override
    protected int setRootViewId() {
        return R.id.person_root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.person_back:
                // Result code 2 is also returned by the hardware back key in onKeyDown, so the
                // caller gets the same result either way.
                setResult(2);
                finish();
                break;
            case R.id.person_home:
                Intent intent=new Intent(this,MainActivity.class);
                startActivity(intent);
                break;
            case R.id.person_change_headimg:
                choseDialog = new PhotoChoseDialog(this);
                choseDialog.showDialog();
                break;
            case R.id.person_nickname:
                InputNickNameDialog inputNickNameDialog = new InputNickNameDialog(this);
                inputNickNameDialog.showDialog();
                break;
            case R.id.person_extension_code:
                // This case is only reached after refeshData has attached the listener, which
                // happens once the getrefer request succeeds. codeResult is therefore set by then.
                CodeResult.DataBean data=codeResult.getData();
                ExtensionDialog dialog=new ExtensionDialog(this,data);
                dialog.showDialog();

                break;
        }
    }

    private void choseLocation() {
        try {
            Intent intentFromGallery = new Intent();

            intentFromGallery.setType("image/*"); // 设置文件类型
            intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
            // Request code 1 routes the picked image's Uri straight into cropRawPhoto. If no app
            // can handle the intent, the exception is swallowed and nothing happens.
            startActivityForResult(intentFromGallery, 1);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * 拍照获取图片
     */
    public void takePhotoForPicture() {
        // 执行拍照前，应该先判断SD卡是否存在

        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A fresh timestamped name is set on each capture so a new photo never lands on the
        // previous file. onActivityResult case 2 depends on this field not changing while the
        // camera is open.
        headImg= "temp_head_image"+System.currentTimeMillis()+".jpg";
        if (hasSdcard()) {
            // EXTRA_OUTPUT is only added when storage is mounted. In that case the camera writes
            // the full image to the file instead of returning it in the result.
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), headImg)));
        }

        startActivityForResult(intentFromCapture, 2);
    }

    /**
     * 判断SDCard是否存在
     *
     * @return true ： SDCard存在 false ： SDCard不存在
     */
    private boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        Log.i("M-TAG", "" + requestCode);
        // A result code of 0 (Activity.RESULT_CANCELED) ends the flow at any step, whether
        // gallery, camera or crop, with a "cancelled" toast. The comparison is done on the
        // numbers' string forms.
        if (TextUtils.equals(resultCode + "", 0 + "")) {
            Toast.makeText(getApplication(),"取消",Toast.LENGTH_LONG).show();
            return;
        }

        switch (requestCode) {
            case 1:
                // Case 1: the gallery returns the chosen image as the intent's data Uri.
                cropRawPhoto(data.getData());
                break;
            case 2:
                if (hasSdcard()) {
                    // Case 2: the photo is read back from the file named by headImg, which
                    // takePhotoForPicture set just before launch.
                    File tempFile = new File(Environment.getExternalStorageDirectory(), headImg);
                    cropRawPhoto(Uri.fromFile(tempFile));

                } else {
                    Toast.makeText(getApplication(),"没有SDCard!",Toast.LENGTH_LONG).show();
                }

                break;
            case 3:
                if (data != null) {
                    // Case 3: the crop result; a null intent is skipped here.
                    setImageToHeadView(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提取保存裁剪之后的图片数据，并上传
     */
    private void setImageToHeadView(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The crop was started with return-data true, so the cropped bitmap arrives as the
            // "data" extra rather than as a file.
            Bitmap photo = extras.getParcelable("data");
            Log.i("sign", "MyLog----setImageToHeadView-----"+photo);
            file = saveBitmapFile(photo);
            LoadingDialog.showDialog(this, myHandler);
            // Marks this as a portrait upload; an empty user name keeps user_name out of the
            // request.
            flag = 0;
            httpForUpLoadImg(file, "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the last saved PNG if the activity closes before a successful upload has already
        // deleted it.
        if (file!=null){
            try {
                file.delete();
            }catch (Exception e){

            }

        }

    }

    public File saveBitmapFile(Bitmap bitmap) {
        File myCaptureFile;
        // All cropped images are written to a "pic" folder at the external storage root, created
        // on first use.
        File file = new File(Environment.getExternalStorageDirectory(), "pic");
        if (!file.exists()) {
            file.mkdir();
        }

        // Deletes the previous save before replacing the field, so at most one PNG from this
        // screen is kept.
        if (this.file != null) {
            this.file.delete();
        }
        // Named by the current time in milliseconds, for example 1700000000000.png.
        myCaptureFile = new File(file, System.currentTimeMillis() + ".png");
        this.file = myCaptureFile;
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));

            // PNG is lossless, so Android ignores the quality argument of 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            // On a write failure the error is only logged and the File is still returned, possibly
            // empty or missing.
            e.printStackTrace();
        }

        Log.i("sss","图片路径"+myCaptureFile.getPath()) ;
        return myCaptureFile;

    }

    /**
     * 上传头像或昵称
     *
     * @param portrait 头像文件
     * @param userName 用户名
     */
    private void httpForUpLoadImg(File portrait, String userName) {
        Log.i("M-TAG","111111");
        Token token = GsonUtils.getToken(this);
        // With no stored token, no request is sent and the handler gets no message.
        if (token != null) {
            final RequestParams params = new RequestParams("https://api.example/index.php?app=apimember&act=profile");
            // Multipart is needed because the portrait is sent as a file part.
            params.setMultipart(true);
            // Holds exactly the fields covered by the signature: time, user_id, token, and
            // portrait or user_name when they are present.
            HashMap<String, String> map = new HashMap<>();
            long time = System.currentTimeMillis();
            map.put("time", "" + (time));
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            if (portrait!=null )
                map.put("portrait", ""+portrait);
            if (!TextUtils.isEmpty(userName))
                map.put("user_name", userName);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
            params.addBodyParameter("portrait", portrait);
            // The signature is computed over the map only, so any field added to the body must
            // also go into the map to be signed.
            params.addBodyParameter("sign", Sign.getSign(map));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "update  " + result);
                    SimpleResult simpleResult = GsonUtils.getResult(SimpleResult.class, result);
                    Message message = new Message();
                    // The endpoint path is carried as the message object so MyHandler can tell
                    // this reply from the getrefer reply.
                    message.obj = "index.php?app=apimember&act=profile";
                    // A status of 0 means success (200 to the handler); any other status is
                    // reported as 400.
                    if (simpleResult.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                    }
                    myHandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(simpleResult.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG", "err");
                    // A transport error sends an empty 400 message with no object; the 400 branch
                    // never reads the object.
                    myHandler.sendEmptyMessage(400);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }

    }

    /**
     * 裁剪原始的图片
     */
    public void cropRawPhoto(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        // 设置裁剪
        intent.putExtra("crop", "true");
        // A 1:1 aspect ratio with a 1024×1024 output gives a square portrait. return-data makes
        // the crop activity return the bitmap in its result intent under request code 3.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 1024);
        intent.putExtra("outputY", 1024);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);

    }

    @Override
    public void choseItem01() {
        // PhotoChoseDialog callback: the first item picks from the gallery, the second opens the
        // camera.
        choseLocation();
    }

    @Override
    public void choseItem02() {
        takePhotoForPicture();
    }

    private void refeshData() {

        // Called only after getrefer succeeds, so the extension dialog cannot open before
        // codeResult is available.
        extension.setOnClickListener(this);

    }

    private void httpForCode() {
        // The dialog is shown before the token check, so it also appears when no request is made.
        LoadingDialog.showDialog(this, myHandler);
        Token token=GsonUtils.getToken(PersonActivity.this);
        if (token!=null){
            final RequestParams params0=new RequestParams("https://api.example/index.php?app=apimember&act=getrefer");
            HashMap<String,String> map=new HashMap<>();
            long time=System.currentTimeMillis();
            map.put("time",""+time);
            map.put("user_id",token.getUser_id());
            map.put("token",token.getToken());

            // The same three signed fields as the profile request, with no optional ones.
            for (Map.Entry<String,String> entry:map.entrySet()){
                params0.addBodyParameter(entry.getKey(),entry.getValue());
            }
            params0.addBodyParameter("sign", Sign.getSign(map));
            x.http().post(params0, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "store  " + result);
                    // Stored before the status check, so a failed reply still replaces codeResult.
                    // The extension listener is attached only on status 0.
                    codeResult= GsonUtils.getCodeResult(result);

                    Message msg = new Message();
                    msg.obj = "index.php?app=apimember&act=getrefer";
                    if (codeResult.getStatus() == 0) {
                        msg.what = 200;
                    } else {

                        msg.what = 400;
                    }
                    myHandler.sendMessage(msg);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(codeResult.getMsg()));

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    myHandler.sendEmptyMessage(400);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }
    /**
     * Not static, so it reads and writes the outer activity's fields such as flag, us, file and
     * name1 directly. Toasts use personActivity, taken from the weak reference once in the
     * constructor.
     */
    private class MyHandler extends android.os.Handler{
        private WeakReference<Activity> reference;
        private PersonActivity personActivity;
        public MyHandler(Activity activity) {
            super();
            reference=new WeakReference<Activity>(activity);
            personActivity= (PersonActivity) reference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 200:

                    LoadingDialog.cancel();
                    // The object is the endpoint path set by the callback; a 200 always carries
                    // one of the two paths.
                    if (msg.obj.equals("index.php?app=apimember&act=profile")) {
                        // flag 0 means a portrait upload. After success, the user info is fetched
                        // again through HttpUtils, the image is reloaded from the portrait path
                        // held in us, and the local PNG is removed.
                        if (flag == 0) {
                            Toast.makeText(personActivity, "上传成功!", Toast.LENGTH_SHORT).show();
                            HttpUtils httpUtils = new HttpUtils(personActivity);
                            httpUtils.httpForUserInfo();
                            GlideManager.loadSkip("http://api.example/"+us.getPortrait(),roundImageView);
                            if (file!=null)
                            file.delete();
                        } else {
                            // flag 1 means a nickname change; the label takes the pending name1
                            // right away rather than waiting for the refreshed user info.
                            nicktv.setText(name1);
                            Toast.makeText(personActivity, "修改成功!", Toast.LENGTH_SHORT).show();
                            HttpUtils httpUtils=new HttpUtils(personActivity);
                            httpUtils.httpForUserInfo();
                        }
                    }else if (msg.obj.equals("index.php?app=apimember&act=getrefer")){
                        LoadingDialog.cancel();
                        refeshData();
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // Failures only show a message when the device has no network; server-side
                    // errors are silent here.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            setResult(2);
            finish();
            // Returning false after finish still closes the screen, with the same result code 2 as
            // the back image.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
