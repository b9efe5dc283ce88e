/*
 * Shows and edits the signed-in user's profile. On creation it posts a profile request (msgid 1)
 * for the session user's name. OnSuccess then fills the text views, saves the returned model,
 * starts a background avatar download and lists the user's parking applications. Clicks do one of
 * four things: switch between the info and password tabs, push an edit fragment seeded from
 * currentUser onto the back stack, validate and post a password change (msgid 3), or pick a new
 * avatar from the camera or album, which onActivityResult decodes, rotates and uploads (msgid 2).
 * currentUser is the shared state; edit buttons pressed before the first reply read a freshly
 * constructed CustomerModel.
 */
package com.zalteto.huiparking;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteto.huiparking.apiservice.CustomerModel;
import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.GetUserInfo;
import com.zalteto.huiparking.apiservice.entity.ModifyPassword;
import com.zalteto.huiparking.apiservice.entity.ParkingApplicationModel;
import com.zalteto.huiparking.apiservice.entity.UpdateUserInfo;
import com.zalteto.huiparking.mypublish.FaBuParkingActivity;
import com.zalteto.huiparking.util.BitmapUtil;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.IHttpPostFinished;
import com.zalteto.huiparking.util.SharedPreUtil;
import com.zalteto.huiparking.util.Util;
import com.zalteto.huiparking.view.CircleImageView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

public class PersonalInformationFragment extends BaseFragment implements View.OnClickListener, IHttpPostFinished {

    /**
     * Request codes that onActivityResult uses to tell album picks from camera shots; they must
     * differ from each other and from the 12 used when opening the publish screen.
     */
    private static final int PHOTO_WITH_DATA = 18;
    private static final int PHOTO_WITH_CAMERA = 37;
    /**
     * Static so the static helpers and the inner adapter and task can log under the same tag.
     */
    public static String TAG = "personalInformation";//输出调试信息的标签

    CircleImageView imgLogo;
    View mView;
    /**
     * Replaced wholesale by the profile reply in OnSuccess; the edit buttons, password change and
     * avatar upload all read their user name or ID from here.
     */
    private CustomerModel currentUser = new CustomerModel();   //当前用户信息
    /**
     * Re-read from AppEx on every onCreateView; only its user name is used, to request the full
     * profile.
     */
    CustomerModel sessionUser;   //当前登录用户信息
    LinearLayout tab1 = null;    //顶部Tab
    LinearLayout tab2 = null;    //顶部Tab
    int IMAGE_MIN_WIDTH = 700;
    /**
     * Lets the anonymous item-click listener reach this fragment's activity.
     */
    PersonalInformationFragment self = null;

    /**
     * Null until the profile reply arrives; MyAdapter and the item-click listener both read this
     * field directly rather than holding their own copy.
     */
    private List<ParkingApplicationModel> mData;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.d(TAG, "-------------Personal Information Create---------------");
        // The layout is inflated once per fragment instance; later calls reuse the same view tree,
        // so typed text and filled fields carry over.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_personal_information,
                    container, false);
        }


        self = this;
        sessionUser = AppEx.getInstance().CurrentUser();//取得当前用户信息


        //加载用户头像Logo
        imgLogo = (CircleImageView) mView.findViewById(R.id.imgLogo);


        //获取用户个人信息
        Message msg = new Message(EBizType.getUserInfo);
        // msgid tags the request so OnSuccess can tell the profile reply (1) from the avatar
        // upload (2) and password change (3).
        msg.h.msgid = 1;
        msg.b.getUserInfo = new GetUserInfo();
        msg.b.getUserInfo.userName = sessionUser.getUserName();
        // The fragment is passed as the IHttpPostFinished callback, so the reply comes back
        // through OnSuccess or OnError.
        new HttpPostUtil(this).execute(msg);


        //绑定事件
        mView.findViewById(R.id.goback).setOnClickListener(this);
        // lintab1 and lintab2 are the clickable tab headers; tab1 and tab2 below are the panels
        // they show and hide.
        mView.findViewById(R.id.lintab1).setOnClickListener(this);
        mView.findViewById(R.id.lintab2).setOnClickListener(this);

        mView.findViewById(R.id.btnUpdateNickName).setOnClickListener(this);
        mView.findViewById(R.id.btnUpdateEmail).setOnClickListener(this);
        mView.findViewById(R.id.btnUpdateName).setOnClickListener(this);
        mView.findViewById(R.id.btnSex).setOnClickListener(this);
        mView.findViewById(R.id.btnUpdateLicensePlateNumber).setOnClickListener(this);
        mView.findViewById(R.id.btnUpdateBrand).setOnClickListener(this);
        mView.findViewById(R.id.btnUpdatePassword).setOnClickListener(this);

        mView.findViewById(R.id.imgLogo).setOnClickListener(this);
        mView.findViewById(R.id.btnUpdatePassword).setOnClickListener(this);
        mView.findViewById(R.id.btnApplyParcking).setOnClickListener(this);

        //顶部导航
        tab1 = (LinearLayout) mView.findViewById(R.id.tab1);
        tab2 = (LinearLayout) mView.findViewById(R.id.tab2);
        return mView;
    }


    /**
     * A single switch handles every clickable view; the views it handles are wired up in
     * onCreateView.
     */
    @Override
    public void onClick(View view) {
        Log.d(TAG, "-------------Tab Click---------------");
        switch (view.getId()) {
            // The info tab shows panel tab1 and its selection marker vSelectedInfo and hides the
            // password panel; lintab2 does the reverse.
            case R.id.lintab1:
                tab1.setVisibility(View.VISIBLE);
                tab2.setVisibility(View.GONE);
                mView.findViewById(R.id.vSelectedInfo).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.vSelectedPassword).setVisibility(View.GONE);
                break;
            case R.id.lintab2:
                tab1.setVisibility(View.GONE);
                tab2.setVisibility(View.VISIBLE);
                mView.findViewById(R.id.vSelectedInfo).setVisibility(View.GONE);
                mView.findViewById(R.id.vSelectedPassword).setVisibility(View.VISIBLE);
                break;
            // Each edit case follows one pattern: build the edit fragment, copy the user name plus
            // the current value from currentUser, and add it over framelayoutMain with a
            // back-stack entry so Back returns here.
            case R.id.btnUpdateNickName:  //昵称
                PersonalUpdateNickNameFragment upName = new PersonalUpdateNickNameFragment();
                upName.userName = currentUser.UserName;
                upName.userNickName = currentUser.getNickName();
                FragmentTransaction ft = this.getFragmentManager().beginTransaction();
                // add rather than replace keeps this fragment and its view alive underneath the
                // editor.
                ft.add(R.id.framelayoutMain, upName, PersonalUpdateNickNameFragment.TAG);
                ft.addToBackStack(null);
                ft.commit(); // 提交修改
                break;
            case R.id.btnUpdateEmail:  //邮箱修改
                PersonalUpdateEmailFragment upEmail = new PersonalUpdateEmailFragment();
                upEmail.userName = currentUser.UserName;
                upEmail.userEmail = currentUser.Email;
                FragmentTransaction ft2 = this.getFragmentManager().beginTransaction();
                ft2.add(R.id.framelayoutMain, upEmail, PersonalUpdateEmailFragment.TAG);
                ft2.addToBackStack(null);
                ft2.commit(); // 提交修改
                break;
            case R.id.btnUpdateName:  //修改姓名
                PersonalUpdateNameFragment upName2 = new PersonalUpdateNameFragment();
                upName2.userName = currentUser.UserName;
                upName2.userRealName = currentUser.getRealName();
               
                FragmentTransaction ft3 = this.getFragmentManager().beginTransaction();
                ft3.add(R.id.framelayoutMain, upName2, PersonalUpdateNameFragment.TAG);
                ft3.addToBackStack(null);
                ft3.commit(); // 提交修改
                break;
            case R.id.btnSex:  //修改性别
                PersonalUpdateSexFragment updateSexFragment = new PersonalUpdateSexFragment();
                updateSexFragment.userName = currentUser.UserName;
                updateSexFragment.sex = currentUser.getSex();
                
                FragmentTransaction ft4 = this.getFragmentManager().beginTransaction();
                ft4.add(R.id.framelayoutMain, updateSexFragment, PersonalUpdateSexFragment.TAG);
                ft4.addToBackStack(null);
                ft4.commit(); // 提交修改
                break;
            case R.id.btnUpdateLicensePlateNumber: //修改车牌

                PersonalUpdateLicenseListFragment upLicense = new PersonalUpdateLicenseListFragment();
                upLicense.userName = currentUser.UserName;
                upLicense.plateNo = currentUser.getPlateNo();
                
                FragmentTransaction ft5 = this.getFragmentManager().beginTransaction();
                ft5.add(R.id.framelayoutMain, upLicense, PersonalUpdateLicenseFragment.TAG);
                ft5.addToBackStack(null);
                ft5.commit(); // 提交修改
                break;
            case R.id.btnUpdateBrand:  //品牌修改
                PersonalUpdateBrandFragment upBrand = new PersonalUpdateBrandFragment();
                upBrand.userName = currentUser.UserName;
                upBrand.brand = currentUser.getBrand();
               
                FragmentTransaction ft6 = this.getFragmentManager().beginTransaction();
                ft6.add(R.id.framelayoutMain, upBrand, PersonalUpdateBrandFragment.TAG);
                ft6.addToBackStack(null);
                ft6.commit(); // 提交修改
                break;
            // Checks run in a fixed order and the first failure shows a dialog and breaks without
            // sending: empty old, empty new, empty confirm, new shorter than 6, confirm mismatch.
            // Example: new and confirm both "abc12" pass the empty checks but fail at length 5 <
            // 6.
            case R.id.btnUpdatePassword:  //修改密码
                //验证
                Log.d(TAG, "-------------btn Update Password---------------");
                String oldpwd = ((EditText) mView
                        .findViewById(R.id.editOldPassword)).getText().toString();
                String newpwd = ((EditText) mView
                        .findViewById(R.id.editNewPassword)).getText().toString();
                String confpwd = ((EditText) mView
                        .findViewById(R.id.editConfirmPassword)).getText()
                        .toString();
                if (oldpwd == null || "".equals(oldpwd)) {
                    this.alertDialog("请输入旧密码！");
                    break;
                }
                if (newpwd == null || "".equals(newpwd)) {
                    this.alertDialog("请输入新密码！");
                    break;
                }
                if (confpwd == null || "".equals(confpwd)) {
                    this.alertDialog("请输入确认密码！");
                    break;
                }
                // Length is counted in Java chars, so six characters of any kind pass.
                if (newpwd.length() < 6) {
                    this.alertDialog("新密码长度不能小于6位！");
                    break;
                }
                if (!newpwd.equals(confpwd)) {
                    this.alertDialog("确认密码输入不正确！");
                    break;
                }
                Message msg = new Message(EBizType.modifyPassword);
                msg.h.msgid = 3;
                msg.b.modifyPassword = new ModifyPassword();
                // The user ID comes from the loaded profile, so this depends on the msgid 1 reply
                // having arrived.
                msg.b.modifyPassword.uid = currentUser.getID();

                msg.b.modifyPassword.oldPassword = oldpwd;
                msg.b.modifyPassword.newPassword = newpwd;

                // On code "0" the reply clears all three fields and switches back to the info tab.
                new HttpPostUtil(this).execute(msg);
                break;
            case R.id.goback:// 返回
                Log.d(TAG, "------------return");
                this.Back();
                break;
            case R.id.imgLogo: //头像修改
                Log.d(TAG, "-------------imgLogo 头像选择---------------");
                this.openPictureSelectDialog();
                break;
            case R.id.btnApplyParcking:  //申请车位
                // Only the user name is passed; the application form starts blank.
                PersonalUpdatePackingFragment upBrand2 = new PersonalUpdatePackingFragment();
                upBrand2.userName = currentUser.UserName;

                FragmentTransaction ft7 = this.getFragmentManager().beginTransaction();
                ft7.add(R.id.framelayoutMain, upBrand2, PersonalUpdatePackingFragment.TAG);
                ft7.addToBackStack(null);
                ft7.commit(); // 提交修改
                break;
        }
    }

    /**
     * Offers camera or album in a light-themed single-choice dialog; -1 means no item is
     * preselected, and choosing either item starts the matching activity and dismisses the dialog.
     */
    private void openPictureSelectDialog() {

        ContextThemeWrapper myContextThemeWrapper = new ContextThemeWrapper(
                this.getActivity(), android.R.style.Theme_Light);

        String[] choiceItems = new String[]{"相机拍摄", "本地相册"};
        ListAdapter adapter = new ArrayAdapter<String>(myContextThemeWrapper,
                android.R.layout.simple_list_item_1, choiceItems);

        AlertDialog.Builder builder = new AlertDialog.Builder(
                myContextThemeWrapper);
        builder.setTitle("头像选择");
        builder.setSingleChoiceItems(adapter, -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                doTakePhoto(); // 用户点击了从照相机获取
                                break;
                            case 1:
                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(intent, PHOTO_WITH_DATA); // 取得相册里的图片
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * The camera writes its full-size image to a fixed image.jpg in the external storage root,
     * overwriting any earlier shot; onActivityResult reads that same path back rather than using
     * the returned intent.
     */
    private void doTakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                "image.jpg")); // 创建文件保存拍摄的照片
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, PHOTO_WITH_CAMERA); // 用户点击了从照相机获取
    }

    /**
     * 获取拍照并显示，相册中选取照片并转换为uri显示
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "-------------onActivityResult---------------");
        // Only successful results for the two avatar requests enter here; cancelled picks and
        // request 12 from the publish screen go straight to super.
        if (resultCode == Activity.RESULT_OK && (requestCode == PHOTO_WITH_DATA || requestCode == PHOTO_WITH_CAMERA)) {
            Bitmap bitmap = null;
            switch (requestCode) {
                case PHOTO_WITH_DATA:// 相册
                    Uri uri = data.getData();

                    Log.d(TAG, "相册：----------------" + uri.toString());

                    try {
                        // An IOException leaves bitmap null, so nothing is shown and the upload
                        // below is skipped.
                        bitmap = BitmapUtil.getThumbnail(uri, mContext);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (bitmap != null) imgLogo.setImageBitmap(bitmap);
                    break;
                case PHOTO_WITH_CAMERA: // 拍照
                    String status = Environment
                            .getExternalStorageState();
                    // When external storage is not mounted the bitmap stays null and no upload
                    // happens.
                    if (status.equals(Environment.MEDIA_MOUNTED)) { // 判断是否有SD卡
                        String filePath = Environment.getExternalStorageDirectory()
                                + "/image.jpg";

                        bitmap = BitmapUtil.CompressLoad(filePath); // 缩放图片

                        ExifInterface exif = null;
                        try {
                            exif = new ExifInterface(filePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        //照片方向
                        int orientation = exif == null ? ExifInterface.ORIENTATION_NORMAL : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        int degree = 0;
                        // Only the three pure rotations map to degrees; mirrored and transposed
                        // orientations fall to 0 and are left unrotated. Example:
                        // ORIENTATION_ROTATE_90 gives degree 90.
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                degree = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                degree = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                degree = 270;
                                break;
                            default:
                                degree = 0;
                                break;
                        }
                        Log.d(TAG, "拍照：----------------" + degree);
                        if (degree != 0) {

                            // 旋转照片
                            bitmap = rotateBitmapByDegree(bitmap, degree);
                        }

                        imgLogo.setImageBitmap(bitmap);
                    }
                    break;
            }

            //上传头像
            Message msg = new Message(EBizType.updateUserInfo);
            // Upload step. This runs after the switch for an avatar from the album or the camera and
            // sends the bitmap the switch left, Base64-encoded; with no image read nothing is sent.
            msg.h.msgid = 2;
            msg.b.updateUserInfo = new UpdateUserInfo();
            // The user name comes from the loaded profile, so an upload before the msgid 1 reply
            // sends whatever the fresh CustomerModel holds.
            msg.b.updateUserInfo.userName = currentUser.UserName;

            if (bitmap != null) {
                msg.b.updateUserInfo.avatar = Util.BitmapToBase64(bitmap);
                new HttpPostUtil(this).execute(msg);
            }
        }

        // Called for every result, including those handled above, so other result handling in the
        // class hierarchy still runs.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void OnSuccess(Response resp) {
        Log.d(TAG, "-----Call Back:" + resp);
        if (resp.msgid == 1) {
            switch (resp.code) {
                case "0":
                    Log.d(TAG, "-----Success:" + resp.getUserInfo);
                    if (resp.getUserInfo != null) {
                        // 保存登录用户信息
                        SharedPreUtil<CustomerModel> share = new SharedPreUtil<CustomerModel>(
                                "app_my", "userinfo");
                        share.saveObject(resp.getUserInfo);


                        currentUser = resp.getUserInfo;

                        // Sex value 1 shows the male label; every other value, including 0, shows
                        // the female label.
                        String sex = currentUser.getSex() == 1 ? "男" : "女";

                        ((TextView) mView.findViewById(R.id.txtNickName)).setText(currentUser.getNickName());
                        ((TextView) mView.findViewById(R.id.txtEmail)).setText(currentUser.getEmail());
                        ((TextView) mView.findViewById(R.id.txtRealName)).setText(currentUser.getRealName());
                        ((TextView) mView.findViewById(R.id.txtSex)).setText(sex);
                        ((TextView) mView.findViewById(R.id.txtPlateNo)).setText(currentUser.getPlateNo());
                        ((TextView) mView.findViewById(R.id.txtBrand)).setText(currentUser.getBrand());

                        String logo = currentUser.getLogo();
                        Log.d(TAG, "头像：----------------" + logo);

                        // The download starts only for a non-empty logo URL; otherwise imgLogo
                        // keeps its layout default.
                        if (logo != null && !logo.equals("")) {

                            MyTask mTask = new MyTask();
                            mTask.execute(logo);//启动AsyncTask

                        }
                        // mData is assigned before the adapter is built, because MyAdapter reads
                        // this field for its count and rows.
                        mData = currentUser.getParkingApplication();
                        ListView lv = (ListView)mView.findViewById(R.id.userParkingList);
                        MyAdapter adapter = new MyAdapter(this.getActivity());
                        lv.setAdapter(adapter);
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Log.d(TAG, "------------" + position);

                                ParkingApplicationModel pm = mData.get(position);
                                // Only applications with status 2, the rows labelled publishable,
                                // open the publish screen; rows under review ignore clicks.
                                if(pm.Status==2){
                                    Log.d(TAG, "-----跳转到可发布---");
                                    //跳转到可发布
                                    Intent intent = new Intent(self.getActivity(), FaBuParkingActivity.class);
                                    startActivityForResult(intent, 12);
                                }
                            }
                        });

                        //动态设置ListView的高度。
                        setListViewHeightBasedOnChildren(lv);
                    } else {
                        Toast.makeText(this.getActivity(), "User Is Null.",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Profile and avatar replies report errors with "1001", while the password reply
                // below uses "-1".
                case "1001":
                    Log.d(TAG, "-----Error:" + resp);
                    Toast.makeText(this.getActivity(), resp.msg,
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        if (resp.msgid == 2) {
            switch (resp.code) {
                case "0":
                    Log.d(TAG, "-----Update logo Success:" + resp.getUserInfo);
                    Toast.makeText(this.getActivity(), "头像上传成功！",
                            Toast.LENGTH_SHORT).show();
                    break;
                case "1001":
                    Log.d(TAG, "-----Error:" + resp);
                    Toast.makeText(this.getActivity(), resp.msg,
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        if (resp.msgid == 3) {
            switch (resp.code) {
                case "0":
                    Log.d(TAG, "----Password-Success:" + resp.getUserInfo);
                    alertDialog("密码修改成功！");

                    ((EditText) mView
                            .findViewById(R.id.editOldPassword)).setText("");
                    ((EditText) mView
                            .findViewById(R.id.editNewPassword)).setText("");
                    ((EditText) mView
                            .findViewById(R.id.editConfirmPassword)).setText("");

                    // After a successful change the fragment returns to the info tab, as the
                    // lintab1 click does.
                    tab1.setVisibility(View.VISIBLE);
                    tab2.setVisibility(View.GONE);
                    mView.findViewById(R.id.vSelectedInfo).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.vSelectedPassword).setVisibility(View.GONE);

                    break;
                case "-1":
                    Log.d(TAG, "-----Error:" + resp);
                    alertDialog(resp.msg);
                    break;
            }
        }
    }

    /**
     * Transport failures reported here leave the screen unchanged and show no message.
     */
    @Override
    public void OnError(Exception errorMsg) {

    }

    /*
     * 旋转照片
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Log.d(TAG, "-------旋转照片-----" + degree);
        Bitmap returnBm = null;

        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        // Positive angles rotate clockwise on screen, matching the EXIF degree values computed in
        // onActivityResult.
        matrix.postRotate(degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                    bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        // The identity check keeps the fallback path from recycling the bitmap it is about to
        // return.
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    /*
    * 购图转出圆角效果
    * */
    private Bitmap createCircleImage(Bitmap source) {

        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        int x = 0, y = 0;
        int miniWidth = 0;
        if (source.getHeight() < source.getWidth()) {
            miniWidth = source.getHeight();
            x = -(source.getWidth() - source.getHeight()) / 2;
        } else {
            miniWidth = source.getWidth();
            y = -(source.getHeight() - source.getWidth()) / 2;
        }
        Log.d(TAG, "圆角:-----------" + miniWidth);
        Log.d(TAG, "圆角2:-----------" + source.getHeight() + "," + source.getWidth() + "," + x + "," + y);
        final Bitmap target = Bitmap.createBitmap(miniWidth, miniWidth, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(target);
        canvas.drawCircle(miniWidth / 2, miniWidth / 2,
                miniWidth / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, x, y, paint);
        return target;
    }


    /**
     * Shows a modal message with a single OK button whose handler only logs.
     */
    public void alertDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity())
                .setTitle("系统提示").setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d(TAG, "----ok");
                    }
                });

        builder.show();

    }

    /**
     * Sums each row's measured height plus one divider between each pair of rows and sets that as
     * the list's layout height. Example: 3 rows of 120 px with a 2 px divider give 360 + 2*2 =
     * 364. An empty adapter gives 0, and a missing adapter leaves the height unchanged.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i<len; i++) {
            // Passing a null convertView makes the adapter inflate a fresh row for each
            // measurement.
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


    /**
     * Inner (non-static) class so it can read the fragment's mData. getItem and getItemId return
     * placeholders, so click handling works from the position alone.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }



        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView为null时初始化ViewHolder
            // 并将控件引用实例保存到其成员变量
            // 不为null时只是单纯的利用
            Log.d(TAG, "-----getView:" + position);

            ViewHolder holder = null;
            // The holder built for a new row is stored as its tag, so recycled rows skip the
            // findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater
                        .inflate(R.layout.fragment_update_parking_lis, null);
                holder.imageChecked = (ImageView)convertView
                        .findViewById(R.id.imageChecked);
                holder.title = (TextView) convertView
                        .findViewById(R.id.tv_prankname);

                holder.status = (TextView) convertView
                        .findViewById(R.id.tv_status);
                // 通过setTag来设置resultView和它的baseAdapter,传入的参数要求是Object类型的
                // 在view初始化后如果需要在其他地方使用这个view得到，就可以使用getTag方法来获取
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String name = mData.get(position).ParkingLotName;
            // Status 2 is labelled publishable and every other status is labelled under review,
            // matching the click handler's status-2 check.
            String status = mData.get(position).Status==2?"可发布":"审核中";
            holder.title.setText(name);
            holder.status.setText(status);
            return convertView;
        }

        public final class ViewHolder {
            public ImageView imageChecked;
            public TextView title;
            public TextView status;
        }
    }

    //异步方式来获取图片，并显示到界面上
    private class MyTask extends AsyncTask<String, Integer, byte[]> {

        @Override
        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute() called");
        }

        @Override
        protected byte[] doInBackground(String... params) {
            Log.i(TAG, "doInBackground：" + params[0]);
            byte[] bitmap = null;
            try {
                // Any exception is logged and leaves the result null, which onPostExecute treats
                // as a failed download.
                bitmap = Util.getHttpBitmap(params[0]);
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e));
            }
            return bitmap;
        }


        @Override
        protected void onPostExecute(byte[] result) {
            Log.i(TAG, "onPostExecute(Result result) called");

            // 下载失败时不更新头像
            if (result == null) {
                return;
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(result);
            Bitmap bitmap = BitmapFactory.decodeStream(bais);

            imgLogo.setImageBitmap(bitmap);
        }

        @Override
        protected void onCancelled() {
            Log.i(TAG, "onCancelled() called");
        }

    }

}
