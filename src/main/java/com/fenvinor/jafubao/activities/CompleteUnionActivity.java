/*
 * Edits the current user's union store profile: a form for store name, area, phone, detailed
 * address, service start and end times, a description and five photos. On start it requests the
 * saved store details and, when Myhandler receives them, refreshData fills the form. Area comes
 * back from ChoiseAreActivity through onActivityResult, times arrive as EventBus events from the
 * time picker, and photos arrive from the picture chooser into the slot picked last. Save
 * validates the fields and sends them, together with any photo files, through HttpUtils.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.dialog.PhotoChoseDialog;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.NearStoreDetailResult;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.utils.ChosePictureUtils;
import com.fenvinor.jafubao.utils.FileSizeUtil;
import com.fenvinor.jafubao.utils.GsonUtils;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.ImageFactory;
import com.fenvinor.jafubao.utils.IsPhone;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.fenvinor.jafubao.utils.dateortime.DateOrTimePickerUtils;
import com.fenvinor.jafubao.utils.dateortime.TimePickerFragment;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

/**
 * Also implements PhotoChoseDialog.Chose, so the dialog opened for an image slot calls back into
 * choseItem01 or choseItem02 here.
 */
public class CompleteUnionActivity extends BaseActivity implements View.OnClickListener, PhotoChoseDialog.Chose {
    @ViewInject(R.id.complete_union_back)
    private ImageView backiv;

    /**
     * Every HttpUtils request and every LoadingDialog in this activity is given this handler, so
     * replies and the dialog cancel both go through Myhandler.handleMessage on the main thread.
     */
    private Myhandler myhandler;
    private HttpUtils httpUtils;
    private PhotoChoseDialog photoChoseDialog;
    /**
     * Empty means no area chosen yet; the save check tests for exactly "". It is filled either by
     * refreshData from the server or by an area result code of 279.
     */
    private String region_id = "";
    private Intent intent;
    @ViewInject(R.id.complete_union_name_edt)
    private EditText nameEdt;
    @ViewInject(R.id.complete_union_are)
    private TextView areTv;
    @ViewInject(R.id.complete_union_are_region)
    private PercentRelativeLayout arePr;
    @ViewInject(R.id.complete_union_phone_edt)
    private EditText phoneEdt;
    private ChosePictureUtils chosePictureUtils;
    @ViewInject(R.id.complete_union_img0)
    private ImageView imgIv0;
    @ViewInject(R.id.complete_union_img1)
    private ImageView imgIv1;
    @ViewInject(R.id.complete_union_img2)
    private ImageView imgIv2;
    @ViewInject(R.id.complete_union_img3)
    private ImageView imgIv3;
    @ViewInject(R.id.complete_union_img4)
    private ImageView imgIv4;
    /**
     * One file per image slot; each stays null until a picture is saved for that slot, and
     * onDestroy deletes whichever exist.
     */
    private File file0, file1, file2, file3, file4;
    private ImageFactory factory;
    /**
     * Slot 0 to 4 that the next picked picture goes into; it is set when an image view is tapped,
     * before the chooser dialog opens, and read later in onActivityResult.
     */
    private int fileIndex = 0;
    @ViewInject(R.id.complete_union_start_region)
    private PercentRelativeLayout startPr;
    @ViewInject(R.id.complete_union_start)
    private TextView startTv;
    @ViewInject(R.id.complete_union_end_region)
    private PercentRelativeLayout endPr;
    @ViewInject(R.id.complete_union_end)
    private TextView endTv;
    @ViewInject(R.id.complete_union_save)
    private Button saveBtn;
    @ViewInject(R.id.complete_union_storeinfo_edt)
    private EditText storeInfoEdt;
    @ViewInject(R.id.complete_union_areDetail_edt)
    private EditText areDetailEdt;
    private NearStoreDetailResult nearStoreDetailResult;
    /**
     * Tells onEvent which field the picked time belongs to: 0 for start, 1 for end. The click
     * handlers set it just before the picker is shown.
     */
    private int timeFlag = 0;
    @Override
    protected void init(Bundle savedInstanceState) {
        // The handler and utilities are created first because the detail request below, and every
        // later click, depend on them.
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
        factory = new ImageFactory();
        chosePictureUtils = new ChosePictureUtils(this);

        // Without a saved token no detail request is made and the form starts empty, so the user
        // must pick an area before saving.
        Token token = GsonUtils.getToken(this);
        if (token != null) {
            LoadingDialog.showDialog(CompleteUnionActivity.this, myhandler);
            httpUtils.httpForNearStoredetail(myhandler, token.getUser_id());
        }
    }

    @Override
    protected void initViews() {
        backiv.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        arePr.setOnClickListener(this);
        imgIv0.setOnClickListener(this);
        imgIv1.setOnClickListener(this);
        imgIv2.setOnClickListener(this);
        imgIv3.setOnClickListener(this);
        imgIv4.setOnClickListener(this);
        startPr.setOnClickListener(this);
        endPr.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_complete_union;
    }

    @Override
    protected int setRootViewId() {
        return R.id.complete_union_root;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        // Only events whose class is TimePickerFragment are handled. For example, tapping the end
        // region sets timeFlag to 1, so the picked time is written into endTv.
        if (message.getC() == TimePickerFragment.class) {
            if (timeFlag == 0) {
                startTv.setText("" + message.getObject());
            }else{
                endTv.setText(""+message.getObject());
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.complete_union_back:
                finish();
                break;
            case R.id.complete_union_are_region:
                // Request code 1; the reply is handled in onActivityResult, which only reads the
                // area extras when the result code is 279.
                intent = new Intent(CompleteUnionActivity.this, ChoiseAreActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.complete_union_start_region:
                timeFlag = 0;
                DateOrTimePickerUtils.showTimerPicker(getSupportFragmentManager());

                break;
            case R.id.complete_union_end_region:
                timeFlag = 1;
                DateOrTimePickerUtils.showTimerPicker(getSupportFragmentManager());
                break;
            case R.id.complete_union_img0:
                fileIndex = 0;
                photoChoseDialog = new PhotoChoseDialog(CompleteUnionActivity.this);
                photoChoseDialog.showDialog();
                break;
            case R.id.complete_union_img1:
                fileIndex = 1;
                photoChoseDialog = new PhotoChoseDialog(CompleteUnionActivity.this);
                photoChoseDialog.showDialog();
                break;
            case R.id.complete_union_img2:
                fileIndex = 2;
                photoChoseDialog = new PhotoChoseDialog(CompleteUnionActivity.this);
                photoChoseDialog.showDialog();
                break;
            case R.id.complete_union_img3:
                fileIndex = 3;
                photoChoseDialog = new PhotoChoseDialog(CompleteUnionActivity.this);
                photoChoseDialog.showDialog();
                break;
            case R.id.complete_union_img4:
                fileIndex = 4;
                photoChoseDialog = new PhotoChoseDialog(CompleteUnionActivity.this);
                photoChoseDialog.showDialog();
                break;
            case R.id.complete_union_save:

                // Checks run in a fixed order and stop at the first failure with a toast: name,
                // area, phone via IsPhone.judge, detailed address, start time, end time,
                // description.
                String storeName = nameEdt.getText().toString().trim();
                if (storeName.equals("")) {
                    Toast.makeText(CompleteUnionActivity.this, "店铺名不能为空!", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (region_id.equals("")) {
                    Toast.makeText(CompleteUnionActivity.this, "请选择地区!", Toast.LENGTH_SHORT).show();
                    break;
                }
                String phoneNum = phoneEdt.getText().toString().trim();
                if (!IsPhone.judge(phoneNum)) {
                    Toast.makeText(CompleteUnionActivity.this, "手机格式不正确!", Toast.LENGTH_SHORT).show();
                    break;
                }
                String detailAdress = areDetailEdt.getText().toString().trim();
                if (TextUtils.isEmpty(detailAdress)){
                    Toast.makeText(CompleteUnionActivity.this,"请填写详细地址!",Toast.LENGTH_SHORT).show();
                    break;
                }
                String startTime = startTv.getText().toString().trim();
                if (startTime.equals("")){
                    Toast.makeText(CompleteUnionActivity.this,"开始时间不能为空!",Toast.LENGTH_SHORT).show();
                    break;
                }
                String endTime = endTv.getText().toString().trim();
                if (endTime.equals("")){
                    Toast.makeText(CompleteUnionActivity.this,"结束时间不能为空!",Toast.LENGTH_SHORT).show();
                    break;
                }
                String storeInfo = storeInfoEdt.getText().toString();
                if (TextUtils.isEmpty(storeInfo)) {
                    Toast.makeText(CompleteUnionActivity.this, "店铺信息不能为空!", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Photos are all or none: with none set the save goes on, with all five it goes
                // on, but a partial set such as only file0 and file2 stops with a toast asking for
                // five images.
                if (file0 != null || file1 != null || file2 != null || file3 != null || file4 != null) {
                    if (file0 == null || file1 == null || file2 == null || file3 == null || file4 == null) {
                        Toast.makeText(CompleteUnionActivity.this, "请上传5张图片!", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        Log.i("M-TAG", "" + FileSizeUtil.getAutoFileOrFilesSize(file0.getAbsolutePath()));
                        Log.i("M-TAG", "" + FileSizeUtil.getAutoFileOrFilesSize(file1.getAbsolutePath()));
                        Log.i("M-TAG", "" + FileSizeUtil.getAutoFileOrFilesSize(file2.getAbsolutePath()));
                    }
                }
                if (file0 != null && file0.exists()) {
                    Log.i("M-TAG", "file  " + file0.getAbsolutePath());
                }
                if (file1 != null && file1.exists()) {
                    Log.i("M-TAG", "file  " + file1.getAbsolutePath());
                }
                if (file2 != null && file2.exists()) {
                    Log.i("M-TAG", "file  " + file2.getAbsolutePath());
                }
                if (file3 != null && file3.exists()) {
                    Log.i("M-TAG", "file  " + file3.getAbsolutePath());
                }
                if (file4 != null && file4.exists()) {
                    Log.i("M-TAG", "file  " + file4.getAbsolutePath());
                }
                // Slots that were never filled are passed as null. On success Myhandler shows a
                // toast and finishes the activity; on failure it shows an error toast and the form
                // stays.
                LoadingDialog.showDialog(CompleteUnionActivity.this, myhandler);
                httpUtils.httpForCompleteUnion(myhandler, storeName, region_id, areTv.getText().toString().trim(),
                        phoneNum,startTime,endTime,file0, file1, file2, file3, file4, storeInfo,detailAdress);
                break;
        }
    }

    @Override
    public void choseItem01() {
        // Called by the chooser dialog; both choices end up in onActivityResult, where fileIndex
        // decides the slot.
        chosePictureUtils.choseLocation();
    }

    @Override
    public void choseItem02() {
        chosePictureUtils.takePhotoForPicture();
    }

    /**
     * Precondition: nearStoreDetailResult has been set by Myhandler just before this call. Filling
     * region_id here lets a user save without choosing the area again.
     */
    private void refreshData() {
        NearStoreDetailResult.DataBean bean = nearStoreDetailResult.getData();
        nameEdt.setText(bean.getStore_name());
        areTv.setText(bean.getRegion_name());
        phoneEdt.setText(bean.getTel());
        region_id = bean.getRegion_id();
        startTv.setText(bean.getService_begin());
        endTv.setText(bean.getService_end());
        storeInfoEdt.setText(bean.getDescription());
        areDetailEdt.setText(bean.getAddress());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The area extras are read before the requestCode switch, so the chosen name and id are
        // kept even though that switch ignores request code 1.
        if (resultCode == 279) {
            areTv.setText(data.getStringExtra("are"));
            region_id = data.getStringExtra("region_id");
        }
        // Any code other than RESULT_CANCELED, including 279, falls through to the requestCode
        // switch, where codes other than 5 and 6 do nothing.
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(getApplication(), "取消", Toast.LENGTH_LONG).show();
        } else {
            switch (requestCode) {
                case 5:
                    // Request code 5 reads a content Uri from the result data, limits the bitmap
                    // through factory.ratio with 1024 for both sides, shows it in the current slot
                    // and saves it to a file for upload.
                    Uri uri = data.getData();
                    Bitmap bitmap = chosePictureUtils.getBitmapFromUri(uri);
                    bitmap = factory.ratio(bitmap, 1024.0f, 1024.0f);
                    if (fileIndex == 0) {
                        imgIv0.setImageBitmap(bitmap);
                        file0 = chosePictureUtils.saveBitmapFile(bitmap);
                    } else if (fileIndex == 1) {
                        imgIv1.setImageBitmap(bitmap);
                        file1 = chosePictureUtils.saveBitmapFile(bitmap);
                    } else if (fileIndex == 2) {
                        imgIv2.setImageBitmap(bitmap);
                        file2 = chosePictureUtils.saveBitmapFile(bitmap);
                    } else if (fileIndex == 3) {
                        imgIv3.setImageBitmap(bitmap);
                        file3 = chosePictureUtils.saveBitmapFile(bitmap);
                    } else if (fileIndex == 4) {
                        imgIv4.setImageBitmap(bitmap);
                        file4 = chosePictureUtils.saveBitmapFile(bitmap);
                    }
                    break;
                case 6:
                    if (chosePictureUtils.hasSdcard()) {
                        // Request code 6 does not read the result data; it loads the file named
                        // chosePictureUtils.headImg in external storage, then scales, shows and
                        // saves it the same way as code 5.
                        File tempFile = new File(Environment.getExternalStorageDirectory(), chosePictureUtils.headImg);
                        Bitmap moreBitmap = chosePictureUtils.getBitmapFromUri(Uri.fromFile(tempFile));
                        moreBitmap = factory.ratio(moreBitmap, 1024.0f, 1024.0f);
                        if (fileIndex == 0) {
                            imgIv0.setImageBitmap(moreBitmap);
                            file0 = chosePictureUtils.saveBitmapFile(moreBitmap);

                        } else if (fileIndex == 1) {
                            imgIv1.setImageBitmap(moreBitmap);
                            file1 = chosePictureUtils.saveBitmapFile(moreBitmap);
                        } else if (fileIndex == 2) {
                            imgIv2.setImageBitmap(moreBitmap);
                            file2 = chosePictureUtils.saveBitmapFile(moreBitmap);
                        } else if (fileIndex == 3) {
                            imgIv3.setImageBitmap(moreBitmap);
                            file3 = chosePictureUtils.saveBitmapFile(moreBitmap);
                        } else if (fileIndex == 4) {
                            imgIv4.setImageBitmap(moreBitmap);
                            file4 = chosePictureUtils.saveBitmapFile(moreBitmap);
                        }
                    } else {
                        Toast.makeText(getApplication(), "没有SDCard!", Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds the activity returned by WeakRefenceUtils.getWeakRefence, cast back to this class, and
     * dispatches on msg.what: 200 for a reply, 400 for a failure.
     */
    private static class Myhandler extends Handler {
        private CompleteUnionActivity activity;

        public Myhandler(Activity activity) {
            this.activity = (CompleteUnionActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // msg.obj carries the request path, which decides the action: one path means
                    // the save finished, so the activity closes; the other carries the store
                    // details in the data bundle under "result".
                    if (msg.obj.equals("index.php?app=apiapply&act=editlm")) {
                        Toast.makeText(activity, "保存成功!", Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }else if (msg.obj.equals("index.php?app=apistore&act=lminfo")){
                        activity.nearStoreDetailResult = (NearStoreDetailResult) msg.getData().getSerializable
                                ("result");
                        activity.refreshData();
                    }

                    break;
                case 400:
                    LoadingDialog.cancel();
                    // The network check comes first, so when the device is offline the generic
                    // message is shown instead of the one in msg.obj; the text in msg.obj gets a
                    // full-width exclamation mark appended.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj != null) {
                            Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and deletes the files that were saved for the image slots.
        if (file0 != null && file0.exists()) {
            file0.delete();
        }
        if (file1 != null && file1.exists()) {
            file1.delete();
        }
        if (file2 != null && file2.exists()) {
            file2.delete();
        }
        if (file3 != null && file3.exists()) {
            file3.delete();
        }
        if (file4 != null && file4.exists()) {
            file4.delete();
        }
    }
}
