/*
 * Collects a parking-space application: applicant name, contact phone, address, parking lot name,
 * property contact phone, three level fields and up to three photos. It posts the application and,
 * on success, opens PersonalInformationFragment. Each photo button opens a camera-or-gallery
 * chooser and records in photoNum which of the three slots the next result fills. onActivityResult
 * decodes the image, turns camera shots upright from their EXIF orientation, and stores the result
 * in bitmap1, bitmap2 or bitmap3 and the matching ImageView. On submit the form is checked field
 * by field, the stored bitmaps are Base64-encoded and attached, and HttpPostUtil sends the message
 * with msgid 1, whose reply reaches OnSuccess.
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
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.NewParkingApply;
import com.zalteto.huiparking.util.BitmapUtil;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.IHttpPostFinished;
import com.zalteto.huiparking.util.Util;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;

public class PersonalUpdatePackingFragment extends BaseFragment implements View.OnClickListener, IHttpPostFinished{
    public static String TAG = "personalUpdateName";
    View mView;
    /**
     * Sent unchanged as the application's userName; it stays empty unless assigned before submit.
     */
    public String userName = "";
    /**
     * Request codes that let onActivityResult tell a gallery pick (18) from a camera shot (37);
     * they only need to differ from each other and from any other request this fragment starts.
     */
    private static final int PHOTO_WITH_DATA = 18;
    private static final int PHOTO_WITH_CAMERA = 37;
    /**
     * Photos for the three slots; null means no photo, and submit then leaves that photo field
     * unset in the request.
     */
    Bitmap bitmap1 = null;
    Bitmap bitmap2 = null;
    Bitmap bitmap3 = null;
    ImageView imagePhoto;
    ImageView imagePhoto2;
    ImageView imagePhoto3;
    /**
     * Slot (1 to 3) that the next picture result fills; it is 0 until a photo button is pressed,
     * and a result arriving while it is 0 fills no slot.
     */
    int photoNum = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "-------------Update Name---------------");
        // The view is inflated only once and then reused, so coming back to this fragment keeps
        // typed text and previews, while the listeners and ImageView references are set again on
        // each call.
        if(mView == null) {
            mView = inflater.inflate(R.layout.fragment_update_paking, container, false);
        }
        mView.findViewById(R.id.btnBack).setOnClickListener(this);
        mView.findViewById(R.id.btnRegisteredVerify).setOnClickListener(this);
        imagePhoto = (ImageView) mView.findViewById(R.id.imagePhoto);
        imagePhoto2 = (ImageView) mView.findViewById(R.id.imagePhoto2);
        imagePhoto3 = (ImageView) mView.findViewById(R.id.imagePhoto3);
        mView.findViewById(R.id.imagePhotoBtn).setOnClickListener(this);
        mView.findViewById(R.id.imagePhoto2Btn).setOnClickListener(this);
        mView.findViewById(R.id.imagePhoto3Btn).setOnClickListener(this);
        return mView;
    }
    @Override
    public void onClick(View view) {
        Log.d(TAG, "-------------Package Click---------------"+view.getId());
        switch (view.getId()) {
            case R.id.btnBack:
                Back();
                break;
            case R.id.imagePhotoBtn:
                Log.d(TAG, "-------------imageView1---------------");
                // photoNum is set after the dialog opens, which still works because showing the
                // dialog returns at once and the slot is read only later in onActivityResult.
                openPictureSelectDialog();
                photoNum = 1;
                break;
            case R.id.imagePhoto2Btn:
                Log.d(TAG, "-------------imageView2---------------");
                openPictureSelectDialog();
                photoNum = 2;
                break;
            case R.id.imagePhoto3Btn:
                Log.d(TAG, "-------------imageView3---------------");
                openPictureSelectDialog();
                photoNum = 3;
                break;
            case R.id.btnRegisteredVerify:
                Log.d(TAG, "-------------Submit---------------");
                // All eight fields are read first. The nested checks then test name, phone,
                // address, lot name, property phone and level 3 in that order, and the first empty
                // one shows its own alert and stops the submit. Level 1 and level 2 may be empty.
                String editName = ((EditText)mView.findViewById(R.id.editName)).getText().toString();
                String editPhone = ((EditText)mView.findViewById(R.id.editPhone)).getText().toString();
                String editAddr = ((EditText)mView.findViewById(R.id.editAddr)).getText().toString();
                String editParkingLotName = ((EditText)mView.findViewById(R.id.editParkingLotName)).getText().toString();
                String editPropertyContactPhone = ((EditText)mView.findViewById(R.id.editPropertyContactPhone)).getText().toString();
                String editLevel1 = ((EditText)mView.findViewById(R.id.editLevel1)).getText().toString();
                String editLevel2 = ((EditText)mView.findViewById(R.id.editLevel2)).getText().toString();
                String editLevel3 = ((EditText)mView.findViewById(R.id.editLevel3)).getText().toString();
                if(editName != null && !"".equals(editName)){
                    if(editPhone != null && !"".equals(editPhone)){
                        if(editAddr != null && !"".equals(editAddr)){
                            if(editParkingLotName != null && !"".equals(editParkingLotName)){
                                if(editPropertyContactPhone != null && !"".equals(editPropertyContactPhone)){
                                    if(editLevel3 != null && !"".equals(editLevel3)){
                                        // msgid 1 tags this request so OnSuccess can match the
                                        // reply to it.
                                        Message msg =  new Message(EBizType.newParkingApply);
                                        msg.h.msgid = 1;
                                        msg.b.newParkingApply = new NewParkingApply();
                                        msg.b.newParkingApply.userName = userName;
                                        msg.b.newParkingApply.setApplicantName(editName);
                                        msg.b.newParkingApply.setParkingLotName(editParkingLotName);
                                        msg.b.newParkingApply.setContactPhone(editPhone);
                                        msg.b.newParkingApply.setAddress(editAddr);
                                        msg.b.newParkingApply.setPropertyContactPhone(editPropertyContactPhone);
                                        msg.b.newParkingApply.setLevel1(editLevel1);
                                        msg.b.newParkingApply.setLevel2(editLevel2);
                                        msg.b.newParkingApply.setLevel3(editLevel3);
                                        // photo1 is reused as the Base64 string for each slot in
                                        // turn; a slot with no bitmap leaves its photo field
                                        // unset.
                                        String photo1;
                                        Log.d(TAG, "------------------photo upt");
                                        if(bitmap1 != null) {
                                            photo1 = Util.BitmapToBase64(bitmap1);
                                            Log.d(TAG, "------------------photo1:"+photo1);
                                            msg.b.newParkingApply.setPhoto(photo1);
                                        }
                                        if(bitmap2 != null) {
                                            photo1 = Util.BitmapToBase64(bitmap2);
                                            Log.d(TAG, "------------------photo2:"+photo1);
                                            msg.b.newParkingApply.setPhoto2(photo1);
                                        }
                                        if(bitmap3 != null) {
                                            photo1 = Util.BitmapToBase64(bitmap3);
                                            Log.d(TAG, "------------------photo3:"+photo1);
                                            msg.b.newParkingApply.setPhoto3(photo1);
                                        }
                                        // This fragment is passed as the IHttpPostFinished that
                                        // receives the reply in OnSuccess or OnError.
                                        HttpPostUtil httpPostUtil = new HttpPostUtil(this);
                                        httpPostUtil.execute(msg);
                                    }else{
                                        alertDialog("\u8bf7\u8f93\u5165\u8f66\u4f4d\u53f7\uff01");
                                    }
                                }else{
                                    alertDialog("\u8bf7\u8f93\u5165\u7269\u4e1a\u8054\u7cfb\u7535\u8bdd\uff01");
                                }
                            }else{
                                alertDialog("\u8bf7\u8f93\u5165\u5c0f\u533a\u540d\u79f0\uff01");
                            }
                        }else{
                            alertDialog("\u8bf7\u8f93\u5165\u8f66\u4f4d\u4ea7\u6743\u767b\u8bb0\u5730\u5740\uff01");
                        }
                    }else{
                        alertDialog("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801\uff01");
                    }
                }else{
                    alertDialog("\u8bf7\u8f93\u5165\u8f66\u4f4d\u4ea7\u6743\u4eba\u59d3\u540d\uff01");
                }
        }
    }

    @Override
    public void OnSuccess(Response resp) {
        Log.d(TAG, "-----Call Back:"+resp);

        // Replies with any other msgid are ignored. Codes 1001 and 9999 toast the server's msg,
        // code 0 opens the information screen, and any other code does nothing.
        if(resp.msgid == 1){
            switch (resp.code){
                case "1001":
                case "9999":
                    // 错误提示
                    Log.d(TAG, "-----Error:"+resp);
                    Toast.makeText(getActivity(), resp.msg, Toast.LENGTH_SHORT).show();
                    break;
                case "0":
                    //提交成功
                    Log.d(TAG, "-----Success:"+resp.getUserInfo);
                    // add, not replace, is used, so this fragment stays in framelayoutMain
                    // underneath the new one.
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.add(R.id.framelayoutMain, new PersonalInformationFragment(), PersonalInformationFragment.TAG);
                    ft.commit();
                default:
                    break;
            }
        }
    }

    @Override
    public void OnError(Exception errorMsg) {

    }

    /**
     * Shows a titled dialog with a single button whose click only logs; the click also closes the
     * dialog, so the user lands back on the form with its contents intact.
     */
    public void alertDialog(String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("\u7cfb\u7edf\u63d0\u793a").setMessage(msg)
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d(TAG, "----ok");
                    }
                });
        builder.show();
    }

    /**
     * Offers two rows in a Theme_Light dialog: index 0 starts the camera through doTakePhoto, and
     * index 1 opens a content picker for any image type under PHOTO_WITH_DATA. The dialog is
     * dismissed after either choice.
     */
    private void openPictureSelectDialog(){
        Context dialogContext = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light);
        String[] choiceItems = new String[2];
        choiceItems[0] = "\u76f8\u673a\u62cd\u6444"; //摄像头
        choiceItems[1] = "\u672c\u5730\u76f8\u518c"; //相册

        ListAdapter adapter = new ArrayAdapter<String>(dialogContext, android.R.layout.simple_list_item_1, choiceItems);
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
        builder.setTitle("\u5934\u50cf\u9009\u62e9");
        // -1 means no row starts checked.
        builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        doTakePhoto();
                        break;
                    case 1:
                        Intent intent = new Intent();
                        intent.setType("image/*");// 开启Pictures画面Type设定为image
                        intent.setAction(Intent.ACTION_GET_CONTENT);// 使用Intent.ACTION_GET_CONTENT这个Action
                        startActivityForResult(intent, PHOTO_WITH_DATA);// 取得相片后返回本画面
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The camera writes its picture to image.jpg at the root of external storage instead of
     * returning it in the Intent. Each shot therefore overwrites the last, and onActivityResult
     * reads it back from that same path.
     */
    private void doTakePhoto(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //系统常量， 启动相机的关键
        Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")); //创建Uri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); //设置系统相机拍摄照片完成后图片文件的存放地址
        startActivityForResult(intent, PHOTO_WITH_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "-------------onActivityResult---------------");
        // degree stays 0 for gallery picks and for camera shots whose EXIF orientation is normal
        // or missing.
        int degree = 0;
        // Cancelled or failed results skip all handling but are still passed to super at the end.
        if(resultCode == Activity.RESULT_OK){
            Bitmap bitmap = null;
            switch (requestCode) {
                case PHOTO_WITH_DATA:
                    // 从相册中选择图片
                    Uri uri = data.getData();
                    Log.d(TAG, "\u76f8\u518c\uff1a----------------" + uri.toString());
                    try {
                        // If getThumbnail throws, bitmap stays null and the chosen slot and its
                        // preview are set to null.
                        bitmap = BitmapUtil.getThumbnail(uri,mActivity);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Only the slot named by photoNum receives the image; the other two keep what
                    // they had.
                    if (photoNum == 1) {
                        bitmap1 = bitmap;
                        imagePhoto.setImageBitmap(bitmap);
                    }
                    if (photoNum == 2) {
                        bitmap2 = bitmap;
                        imagePhoto2.setImageBitmap(bitmap);
                    }
                    if (photoNum == 3) {
                        bitmap3 = bitmap;
                        imagePhoto3.setImageBitmap(bitmap);
                    }
                    break;

                case PHOTO_WITH_CAMERA:
                    String status = Environment.getExternalStorageState();
                    // The saved file is read only when external storage is mounted; otherwise the
                    // result is dropped and no slot changes.
                    if(status.equals(Environment.MEDIA_MOUNTED)){
                        String path = Environment.getExternalStorageDirectory()+ "/image.jpg";
                        bitmap = BitmapUtil.CompressLoad(path);
                        ExifInterface exifInterface = null;
                        try {
                            exifInterface = new ExifInterface(path);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // A missing or unreadable EXIF block counts as normal orientation. For
                        // example, ORIENTATION_ROTATE_90 gives degree 90, and rotateBitmapByDegree
                        // then turns the bitmap 90 degrees clockwise before it is stored.
                        int orientation = exifInterface == null ? ExifInterface.ORIENTATION_NORMAL : exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        // Orientation values other than the three rotations, such as mirrored
                        // ones, leave degree at 0 and the bitmap as loaded.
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
                        }
                        Log.d(TAG, "\u62cd\u7167\uff1a----------------"+degree);
                        if (degree != 0)
                            bitmap = rotateBitmapByDegree(bitmap, degree);
                        if(photoNum == 1) {
                            bitmap1 = bitmap;
                            imagePhoto.setImageBitmap(bitmap);
                        }
                        if(photoNum == 2) {
                            bitmap2 = bitmap;
                            imagePhoto2.setImageBitmap(bitmap);
                        }
                        if(photoNum == 3) {
                            bitmap3 = bitmap;
                            imagePhoto3.setImageBitmap(bitmap);
                        }
                    }
                    break;
            }
        }

        // super is called for every result, whether handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the URI read-only through the ContentResolver, decodes the whole image at full size
     * from its file descriptor, and closes the descriptor before returning. A failure to open
     * throws IOException to the caller.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                mActivity.getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    /**
     * Builds a rotation matrix and creates a new filtered bitmap from the whole source; for
     * example, a 400x300 bitmap rotated by 90 comes back 300x400. If memory runs out, the source
     * is returned unrotated. When a distinct bitmap is made, the source is recycled, so callers
     * must use only the returned bitmap afterwards; if createBitmap hands back the source itself,
     * it is kept.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Log.d(TAG, "-------\u65cb\u8f6c\u7167\u7247-----"+degree);
        Bitmap returnBm = null;

        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }
}
