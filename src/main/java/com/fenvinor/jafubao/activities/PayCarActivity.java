/*
 * Switches between two tabs, each showing `PayCarFragment0` or `PayCarFragment1` in one container
 * and highlighting its own region. It also handles photo picking for the first fragment.
 * `PhotoChoseDialog` calls back into `choseItem01` or `choseItem02`, which start
 * `ChosePictureUtils`. The picked image returns in `onActivityResult` under request code 5 or 6,
 * is scaled by `ImageFactory.ratio` to 1024 bounds, and is handed with its file to
 * `payCarFragment0`.
 */
package com.fenvinor.jafubao.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.dialog.PhotoChoseDialog;
import com.fenvinor.jafubao.fragments.PayCarFragment0;
import com.fenvinor.jafubao.fragments.PayCarFragment1;
import com.fenvinor.jafubao.utils.ChosePictureUtils;
import com.fenvinor.jafubao.utils.ImageFactory;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.io.File;

import org.xutils.view.annotation.ViewInject;

public class PayCarActivity extends BaseActivity implements View.OnClickListener, PhotoChoseDialog.Chose {
    @ViewInject(R.id.pay_car_region0)
    private PercentLinearLayout regionPl0;
    @ViewInject(R.id.pay_car_region1)
    private PercentLinearLayout regionPl1;
    @ViewInject(R.id.pay_car_icon0)
    private ImageView iconIv0;
    @ViewInject(R.id.pay_car_icon1)
    private ImageView iconIv1;
    @ViewInject(R.id.pay_car_lable0)
    private TextView lableTv0;
    @ViewInject(R.id.pay_car_lable1)
    private TextView lableTv1;
    @ViewInject(R.id.pay_car_home)
    private ImageView homeIv;
    @ViewInject(R.id.pay_car_back)
    private ImageView backiv;
    /**
     * A new fragment instance is created on every `select` call; each replaces the previous one in
     * the container.
     */
    private PayCarFragment0 payCarFragment0;
    private PayCarFragment1 payCarFragment1;
    private FragmentManager fm;
    private FragmentTransaction transaction;
    private PhotoChoseDialog photoChoseDialog;
    private ChosePictureUtils chosePictureUtils;//选择照片工具
    /**
     * The file of the last picked or captured image.
     */
    private File file;

    @Override
    protected void init(Bundle savedInstanceState) {
        fm = getSupportFragmentManager();
        chosePictureUtils=new ChosePictureUtils(this);
        photoChoseDialog = new PhotoChoseDialog(this);
    }

    @Override
    protected void initViews() {
        regionPl0.setOnClickListener(this);
        regionPl1.setOnClickListener(this);
        backiv.setOnClickListener(this);
        homeIv.setOnClickListener(this);
        // The first tab is selected when the views are first set up.
        select(0);
    }

    /**
     * Opens the photo choice dialog; the null check guards calls made before `init` has created
     * it.
     */
    public void show() {
        if (photoChoseDialog != null) {
            photoChoseDialog.showDialog();
        }
    }

    /**
     * `clear` resets both tabs before one is highlighted. Position 0 selects the first tab and any
     * other value selects the second.
     */
    private void select(int position) {
        clear();
        transaction = fm.beginTransaction();

        switch (position) {
            case 0:
                regionPl0.setBackgroundColor(getResources().getColor(R.color.yellow1));
                iconIv0.setImageResource(R.drawable.pay_car_icon1);
                lableTv0.setTextColor(getResources().getColor(R.color.main_color));
                payCarFragment0 = new PayCarFragment0();
                transaction.replace(R.id.pay_car_replace, payCarFragment0);
                break;
            default:
                regionPl1.setBackgroundColor(getResources().getColor(R.color.yellow1));
                iconIv1.setImageResource(R.drawable.pay_car_icon1);
                lableTv1.setTextColor(getResources().getColor(R.color.main_color));
                payCarFragment1 = new PayCarFragment1();
                transaction.replace(R.id.pay_car_replace, payCarFragment1);
                break;
        }
        transaction.commit();
    }

    /**
     * Restores both regions, icons and labels to the unselected style.
     */
    private void clear() {
        regionPl0.setBackgroundColor(getResources().getColor(R.color.white));
        regionPl1.setBackgroundColor(getResources().getColor(R.color.white));

        iconIv0.setImageResource(R.drawable.pay_car_icon0);
        iconIv1.setImageResource(R.drawable.pay_car_icon0);

        lableTv0.setTextColor(getResources().getColor(R.color.textdefaultcolor));
        lableTv1.setTextColor(getResources().getColor(R.color.textdefaultcolor));

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_pay_car;
    }

    @Override
    protected int setRootViewId() {
        return R.id.pay_car_root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_car_back:
                finish();
                break;
            case R.id.pay_car_region0:
                select(0);
                break;
            case R.id.pay_car_region1:
                select(1);
                break;
            case R.id.pay_car_home:
                // `MainActivity` is started without finishing this activity.
                startActivity(new Intent(this,MainActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result shows "cancel", whatever the request was.
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(getApplication(), "取消", Toast.LENGTH_LONG).show();
        } else {
            switch (requestCode) {
                // Request code 5: the picked image's URI is read into a bitmap, scaled within 1024
                // by 1024, saved to a file, and then passed on.
                case 5:
                    Uri uri = data.getData();
                    Bitmap header = chosePictureUtils.getBitmapFromUri(uri);//从相册中获得的图片
                    ImageFactory imageFactory = new ImageFactory();
                    header = imageFactory.ratio(header, 1024f, 1024f);
                    file = chosePictureUtils.saveBitmapFile(header);
                    // Delivered to the `PayCarFragment0` instance created by the most recent
                    // `select(0)`.
                    payCarFragment0.pictureChoised(file, header);
                    break;
                // Request code 6: the image is read from the external-storage file named by
                // `chosePictureUtils.headImg`. Unlike code 5, the scaled bitmap is not saved back,
                // so the passed file is the unscaled original.
                case 6:
                    if (chosePictureUtils.hasSdcard()) {
                        file = new File(Environment.getExternalStorageDirectory(), chosePictureUtils.headImg);
                        Uri uri1 = Uri.fromFile(file);
                        Bitmap header1 = chosePictureUtils.getBitmapFromUri(uri1);
                        ImageFactory imageFactory1 = new ImageFactory();
                        header1 = imageFactory1.ratio(header1, 1024f, 1024f);
                        payCarFragment0.pictureChoised(file, header1);
                    } else {
                        Toast.makeText(getApplication(), "没有SDCard!", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    @Override
    public void choseItem01() {
        // The result of the pick started here comes back through `onActivityResult`.
        chosePictureUtils.choseLocation();
    }

    @Override
    public void choseItem02() {
        // The captured photo is expected in the external-storage file read under request code 6.
        chosePictureUtils.takePhotoForPicture();
    }
}
