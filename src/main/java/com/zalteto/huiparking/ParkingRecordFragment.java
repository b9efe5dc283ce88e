/*
 * Lets the user record where they parked and later view and pay for their latest parking record,
 * on two tabs inside one layout. SetParkingLot stores the chosen lot and requests its floor/area
 * index. Photos from the camera or gallery are shrunk in onActivityResult and uploaded, and the
 * returned URL waits in _imageUrl until btnIParking submits the record. Every server request goes
 * through HttpPostUtil with this fragment as callback, and OnSuccess tells replies apart by msgid:
 * 1 record saved, 2 latest record, 3 image URL, 4 lot index. The floor and area pickers share
 * _layers, _areas and getParkingLotIndex, and Payment reads the ids stored from the msgid 2 reply.
 */
package com.zalteto.huiparking;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.ParkingLotIndex;
import com.zalteto.huiparking.apiservice.entity.getParkingLotIndex;
import com.zalteto.huiparking.apiservice.entity.getUserParkingHistory;
import com.zalteto.huiparking.apiservice.entity.newImage;
import com.zalteto.huiparking.apiservice.entity.newUserParking;
import com.zalteto.huiparking.util.BitmapUtil;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;
import com.zalteto.huiparking.util.Util;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each request sets msgid on its Message before execute, and OnSuccess branches on the same number
 * in the reply, so a new request type needs a new unused msgid.
 */
public class ParkingRecordFragment extends BaseFragment implements ISimpleHttpPostFinished,View.OnClickListener {

	/**
	 * Request codes handed to startActivityForResult; onActivityResult uses them to tell a camera
	 * result from a gallery result, so the two values only need to differ.
	 */
	private static final int PHOTO_WITH_CAMERA = 37;
	private static final int PHOTO_WITH_DATA = 18;
	public static String TAG = "fragment_parkingrecord";
 
	public TextView txtParkingLotName;
	public EditText editParkingLotName;
	public EditText editParkingSpace;
	public EditText editFloor;
	public EditText editArea;
	public List<ParkingLotIndex> getParkingLotIndex;
	public ImageView imgPhoto1;
	public LinearLayout btnParking;
	public LinearLayout btnTakeCar;
	public LinearLayout tab1;
	public LinearLayout tab2;
	public View vPSelectEffect;
	public View vTCSelectEffect;
	public Button btnIParking;
	public Button btnPayment;
	public Button btnTakingPictures;
	
	/**
	 * Distinct Level1 values from the lot index in first-seen order, filled by the msgid 4 reply.
	 */
	public String[] _layers; // 层
	/**
	 * Level2 values for the currently chosen floor; null when that floor has none, which makes the
	 * area field ignore clicks.
	 */
	public String[] _areas;	// 区
	/**
	 * Set by the msgid 3 upload reply and cleared after a record is saved; btnIParking sends it as
	 * Photo1 even when null.
	 */
	public String _imageUrl;	// 停车记录图片url
	/**
	 * Set by SetParkingLot; btnIParking refuses to submit while it is zero or below.
	 */
	public int _parkingLotId;
	public String _parkingLotName;
	/**
	 * Sent as Level5 of a new record; OnSuccess later hides the payment button when a record's
	 * Level5 is "daohang".
	 */
	public String From = ""; // default:自主查找  daohang:导航
	/**
	 * Zero means no record has been loaded on the take-car tab, and Payment then does nothing.
	 */
	public int _parkingHistoryId = 0;
	// the lot of the record shown on the take-car tab, which that tab pays for
	int _recordParkingLotId;
	
	View mView;
	Bitmap bitmap1 = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept and reused on later calls, but every lookup below runs again,
		// so the fields are rebound to the same views each time.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_parkingrecord, container,
					false);
		}
		
		ImageView btn = (ImageView) mView.findViewById(R.id.btnBack);
		btn.setOnClickListener(this);
		
		txtParkingLotName = (TextView) mView.findViewById(R.id.txtParkingLotName);
		editParkingLotName = (EditText) mView.findViewById(R.id.editParkingLotName);
		editParkingLotName.setOnClickListener(this);
		
		// A lot name chosen before the view existed is restored here; with a null or empty name
		// the field keeps its current text.
		if (_parkingLotName !=null && !_parkingLotName.isEmpty()){
			editParkingLotName.setText(_parkingLotName);
		}
		
		editFloor = (EditText) mView.findViewById(R.id.editFloor);
		// Floor and area are chosen from dialogs built from the lot index, not typed, so a click
		// opens the picker instead of the keyboard.
		editFloor.setFocusable(false);//设置输入框不可编辑
		editFloor.setOnClickListener(this);
		
		editArea = (EditText) mView.findViewById(R.id.editArea);
		editArea.setFocusable(false);//设置输入框不可编辑
		editArea.setOnClickListener(this);
		
		TextView btnHistoryRecord = (TextView) mView.findViewById(R.id.btnHistoryRecord);
		btnHistoryRecord.setOnClickListener(this);
		
		btnParking = (LinearLayout)mView.findViewById(R.id.btnParking);
		btnParking.setOnClickListener(this);
		vPSelectEffect = mView.findViewById(R.id.vPSelectEffect);
		
		btnTakeCar = (LinearLayout)mView.findViewById(R.id.btnTakeCar);
		btnTakeCar.setOnClickListener(this);
		vTCSelectEffect = mView.findViewById(R.id.vTCSelectEffect);

		tab1 = (LinearLayout)mView.findViewById(R.id.tab1);
		tab2 = (LinearLayout)mView.findViewById(R.id.tab2);
		btnTakingPictures = (Button) mView.findViewById(R.id.btnTakingPictures);
		btnTakingPictures.setOnClickListener(this);
		imgPhoto1 = (ImageView) mView.findViewById(R.id.imgPhoto1);
		btnIParking = (Button) mView.findViewById(R.id.btnIParking);
		btnIParking.setOnClickListener(this);
		btnPayment = (Button) mView.findViewById(R.id.btnPayment);
		btnPayment.setOnClickListener(this);
		
		return mView;
	}

	
	@Override
	public void onClick(View v) {
 
		switch (v.getId()) {
		
		case R.id.btnBack:
			Back();
			break;
		case R.id.btnParking:
			tab1.setVisibility(View.VISIBLE);
			tab2.setVisibility(View.GONE);
			vPSelectEffect.setVisibility(View.VISIBLE);
			vTCSelectEffect.setVisibility(View.GONE);
			break;
			
		case R.id.btnTakeCar:
			// The request is sent before the tab switches; tab2's fields are filled only when the
			// msgid 2 reply reaches OnSuccess.
			getTakeCarData();	
			
			tab1.setVisibility(View.GONE);
			tab2.setVisibility(View.VISIBLE);
			vPSelectEffect.setVisibility(View.GONE);
			vTCSelectEffect.setVisibility(View.VISIBLE);
			break;
			
		case R.id.btnHistoryRecord:
			// The new fragment is added on top with a back-stack entry, so this fragment stays in
			// place underneath and shows again on back.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.add(R.id.framelayoutMain, new HistoryRecordFragment(), HistoryRecordFragment.TAG);
			ft.addToBackStack(null);
			ft.commit();
			break;
		case R.id.editParkingLotName:
			FragmentTransaction ft1 = getFragmentManager().beginTransaction();
			ft1.add(R.id.framelayoutMain, new ParkingSearchFragment(), ParkingSearchFragment.TAG);
			ft1.addToBackStack(null);
			ft1.commit();
			break;
		case R.id.editFloor:
			// With no index loaded yet there is nothing to pick, so the click only logs.
			if (_layers == null || _layers.length == 0){
				Log.d(TAG, "tst1：");
			}else{
				Log.d(TAG, "tst2：" + _layers.length);
				new AlertDialog.Builder(getActivity())
				.setItems(_layers, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which indexes _layers as it stood when the dialog was built.
						editFloor.setText(_layers[which]);
						// Choosing a floor rebuilds the area list from the same index. If that
						// floor has no areas, the list and the area text are cleared.
						List<String> listAreas = new ArrayList<String>();
						if(getParkingLotIndex != null){
							for (int i = 0;i < getParkingLotIndex.size();i ++){
								// Entries match by exact Level1 text and areas keep index order
								// without removing duplicates, e.g. entries (B1,A), (B1,C), (B2,D)
								// with B1 picked give [A, C] and preselect A.
								if (getParkingLotIndex.get(i).Level1.equals(_layers[which]) 
										&& !TextUtils.isEmpty(getParkingLotIndex.get(i).Level2))
									listAreas.add(getParkingLotIndex.get(i).Level2);
							}
							if (listAreas.size() > 0){
								_areas = new String[listAreas.size()];
								_areas = listAreas.toArray(_areas);
								if (_areas.length >0)
									editArea.setText(_areas[0]);
								else
									return;
							}else{
								_areas = null;
								editArea.setText("");
							}
						}
					}
				}).show();
			}
			break;
		case R.id.editArea:
			// An empty or null area list leaves the click with no effect.
			if(_areas == null || _areas.length == 0){
			} else{
				Log.d(TAG, "_areas：" + _areas.length);
				new AlertDialog.Builder(getActivity())
				.setItems(_areas, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						editArea.setText(_areas[which]);
					}
				}).show();
			}
			break;
		case R.id.btnTakingPictures:
			openPictureSelectDialog();
			break;
		case R.id.btnIParking:
			btnIParking();
			break;
			
		case R.id.btnPayment:
			Payment();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks run in order (lot name, floor, lot id) and the first failure shows a toast and
	 * returns; area and parking space may be empty and are sent as empty strings.
	 */
	public  void btnIParking(){
		// The parking space field is looked up here rather than in onCreateView, so it is bound
		// only once a record is submitted.
		editParkingSpace = (EditText) mView.findViewById(R.id.editParkingSpace);
		
		if (editParkingLotName.getText() == null || editParkingLotName.getText().toString().isEmpty()){
			Toast.makeText(getActivity(), "请选择停车场", Toast.LENGTH_SHORT).show();
			return;
		}else if(editFloor.getText() == null || editFloor.getText().toString().isEmpty()){
			Toast.makeText(getActivity(), "请选择楼层", Toast.LENGTH_SHORT).show();
			return;
		}else if(_parkingLotId <= 0){
			Toast.makeText(getActivity(), "停车场不存在", Toast.LENGTH_SHORT).show();
			return;
		}else{
			Message msg = new Message(EBizType.newUserParking);
			msg.b.newUserParking = new newUserParking();
			msg.h.msgid = 1;
			msg.b.newUserParking.UserName = AppEx.getInstance().CurrentUser().UserName;
			msg.b.newUserParking.Level1 = editFloor.getText().toString();
			msg.b.newUserParking.Level2 = editArea.getText().toString();
			msg.b.newUserParking.Level3 = editParkingSpace.getText().toString();
			msg.b.newUserParking.Level5 = From;
			msg.b.newUserParking.Photo1 = _imageUrl;
			msg.b.newUserParking.ParkingLotId = _parkingLotId;
			new HttpPostUtil(this).execute(msg);
		}
	}
	
	/**
	 * Uses _recordParkingLotId, the lot of the record shown on tab2, not _parkingLotId chosen on
	 * tab1, together with the lot name that tab displays.
	 */
	private void Payment(){
		if (_parkingHistoryId != 0){
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			OnlinePayFragment onlinePayFragment = new OnlinePayFragment();
			onlinePayFragment.Type = 2;
			onlinePayFragment.parkingLotId = String.valueOf(_recordParkingLotId);
			onlinePayFragment.parkingHistoryId = _parkingHistoryId;
			onlinePayFragment.parkingName = txtParkingLotName.getText().toString();
			ft.add(R.id.framelayoutMain, onlinePayFragment, OnlinePayFragment.TAG);
			ft.addToBackStack(null);
			ft.commit();
		}
	}
	
	/**
	 * top = 1 asks for only the most recent record; OnSuccess reads element 0 of the reply.
	 */
	private void getTakeCarData(){
		Message msg = new Message(EBizType.getUserParkingHistory);
		msg.b.getUserParkingHistory = new getUserParkingHistory();
		msg.h.msgid = 2;
		msg.b.getUserParkingHistory.userName = AppEx.getInstance().CurrentUser().UserName;
		msg.b.getUserParkingHistory.top = 1;
		new HttpPostUtil(this).execute(msg);
	}
	@Override
	public void OnSuccess(Response resp) {
		if (resp.success){
			if(resp.msgid == 1){
				Toast.makeText(getActivity(), "车位记录成功", Toast.LENGTH_SHORT).show(); 
				// Clearing the URL and placeholder keeps the next record from reusing this photo.
				_imageUrl = null;
				imgPhoto1.setImageResource(R.drawable.ph_image);
			} else if (resp.msgid == 2){
				if(resp.getUserParkingHistory == null || resp.getUserParkingHistory.size() == 0){
					Toast.makeText(getActivity(), "暂无取车记录", Toast.LENGTH_SHORT).show(); 
					
				} else{
					// A record made from navigation ("daohang" in Level5) hides the payment
					// button; any other record shows it.
					btnPayment.setVisibility(resp.getUserParkingHistory.get(0).getLevel5().equals("daohang") ? View.INVISIBLE : View.VISIBLE);
					
					TextView txtParkingPosition = (TextView) mView.findViewById(R.id.txtParkingPosition);
					TextView txtParkingFee = (TextView) mView.findViewById(R.id.txtParkingFee);
					ImageView imgTakeCarPhoto1 = (ImageView) mView.findViewById(R.id.imgTakeCarPhoto1);
					// Both ids are kept for Payment; a later reply overwrites them.
					_parkingHistoryId = resp.getUserParkingHistory.get(0).getParkingHistoryId();
					_recordParkingLotId = resp.getUserParkingHistory.get(0).getParkingLotId();
					txtParkingLotName.setText(resp.getUserParkingHistory.get(0).getParkingLotName());
					String area = resp.getUserParkingHistory.get(0).getLevel2();
					// The area suffix is added only to a non-empty area, e.g. Level1 "B1" and
					// Level2 "A" give "B1 A区", while an empty area gives "B1 ".
					if (area != null && !area.isEmpty()) area = area + "区";
					txtParkingPosition.setText(resp.getUserParkingHistory.get(0).getLevel1() + " " + area);
					txtParkingFee.setText("每小时" + resp.getUserParkingHistory.get(0).getUnitPrice() + "元");
					String Photo1 = resp.getUserParkingHistory.get(0).getPhoto1();
					if (Photo1 != null && !Photo1.isEmpty()) {
						Log.d(TAG, "获取显示图片：" + Photo1);
						// Ion loads the photo URL straight into the tab2 image; the callback is
						// empty, so load errors produce no message.
						Ion.with(this).load(Photo1).withBitmap().intoImageView(imgTakeCarPhoto1).setCallback(new FutureCallback<ImageView>() {
							@Override
							public void onCompleted(Exception e, ImageView result) {
							}
						});
					}
				}
			}else if (resp.msgid == 3){
				// The upload reply's data is taken as the image URL.
				_imageUrl = resp.data.toString();
			}else if (resp.msgid == 4){
				List<String> listLayer = new ArrayList<String>();
				getParkingLotIndex = resp.getParkingLotIndex;
				
				// Level1 values are deduplicated while keeping first-seen order, e.g. B1, B1, B2
				// gives [B1, B2]; the first floor is then preselected and its areas built the same
				// way the floor dialog does.
				for (int i = 0;i < resp.getParkingLotIndex.size();i ++){
					if(listLayer.contains(resp.getParkingLotIndex.get(i).Level1))
						continue;
					listLayer.add(resp.getParkingLotIndex.get(i).Level1);
				}
				if (listLayer.size() != 0){
					_layers = new String[listLayer.size()];
					_layers = listLayer.toArray(_layers);
					if (_layers.length >0){
						editFloor.setText(_layers[0]);
						List<String> listAreas = new ArrayList<String>();
					
						for (int i = 0;i < getParkingLotIndex.size();i ++){
							if (getParkingLotIndex.get(i).Level1.equals(_layers[0]) 
									&& !TextUtils.isEmpty(getParkingLotIndex.get(i).Level2))
								listAreas.add(getParkingLotIndex.get(i).Level2);
						}
						if (listAreas.size() > 0){
							_areas = new String[listAreas.size()];
							_areas = listAreas.toArray(_areas);
							if (_areas.length >0)
								editArea.setText(_areas[0]);
							else
								return;
						}else{
							_areas = null;
							editArea.setText("");
						}
					}else{
						return;
					}
				}
				else{
					return;
				}
			}
		}
		else{
			Toast.makeText(getActivity(), resp.msg, Toast.LENGTH_SHORT).show(); 
		}
	}

	/**
	 * 选择上传图片方式 相机和本地相册
	 */
	private void openPictureSelectDialog() {
		// The dialog and its list adapter use a light-themed context regardless of the activity's
		// theme.
		Context context = new ContextThemeWrapper(getActivity(),	android.R.style.Theme_Light);
		String[] choiceItems = new String[2];
		choiceItems[0] = "相机拍摄"; // 拍摄图片
		choiceItems[1] = "本地相册"; // 相册选择图片

		ListAdapter adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, choiceItems);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("选择");
		// -1 means no item starts checked; the dialog is dismissed after any tap.
		builder.setSingleChoiceItems(adapter, -1,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0: // 调用相机拍照
					doTakePhoto(); // 用户点击了从照相机获取
					break;
				case 1: // 打开相册
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, PHOTO_WITH_DATA);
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
	 * 拍摄照片
	 */
	private void doTakePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full-size image to image.jpg in the external storage root, and
		// onActivityResult reads the same path, so the two must stay in step; each capture
		// overwrites the last.
		Uri imageUri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "image.jpg"));// 临时存储照片  
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, PHOTO_WITH_CAMERA);

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "-------------onActivityResult---------------");
		// A cancelled or failed result skips both decoding and upload.
		if (resultCode == Activity.RESULT_OK) {
			
			Bitmap bitmap = null;

			switch (requestCode) {
			case PHOTO_WITH_DATA:
				// 从相册中选取相片返回
				Uri uri = data.getData();
				Log.e("uri", uri.toString());
				try {
					// If reading the thumbnail throws, bitmap stays null, so nothing is shown and
					// nothing is uploaded.
					bitmap = BitmapUtil.getThumbnail(uri, m_a);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				if (bitmap != null) {
					bitmap = compressImage(bitmap);
					imgPhoto1.setImageBitmap(bitmap);
				}

				break;
			case PHOTO_WITH_CAMERA:
				String status = Environment.getExternalStorageState();
				// The photo is read only while external storage is mounted; otherwise bitmap stays
				// null.
				if (status.equals(Environment.MEDIA_MOUNTED)) {
					String path_ins = Environment.getExternalStorageDirectory() + "/image.jpg";
					bitmap = BitmapUtil.CompressLoad(path_ins);
					ExifInterface exif = null;
					try {
						exif = new ExifInterface(path_ins);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Without readable EXIF data the photo is treated as upright.
					int orientation = exif == null ? ExifInterface.ORIENTATION_NORMAL : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);
					int degree = 0;
					// EXIF orientation maps to a clockwise rotation; flipped or transposed
					// orientations get 0, so mirroring is not undone.
					switch (orientation) {
		            case ExifInterface.ORIENTATION_NORMAL:
	                case ExifInterface.ORIENTATION_UNDEFINED:
		                degree = 0;
		                break;
		            case ExifInterface.ORIENTATION_ROTATE_90:
		                degree = 90;
		                break;
		            case ExifInterface.ORIENTATION_ROTATE_180:
		                degree = 180;
		                break;
		            case ExifInterface.ORIENTATION_ROTATE_270:
		                degree = 270;
		                break;
		            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
		            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
		            case ExifInterface.ORIENTATION_TRANSPOSE:
		            case ExifInterface.ORIENTATION_TRANSVERSE:
		                degree = 0;
		                break;
		            default:
					}
					Log.d(TAG, "拍照：----------------" + degree);
					// Rotation happens on the full bitmap before compressImage shrinks it.
					if (degree != 0) {
						bitmap = rotateBitmapByDegree(bitmap, degree);
					}

					if (bitmap != null) {
						bitmap = compressImage(bitmap);
						imgPhoto1.setImageBitmap(bitmap);
					}
				}
				 
				break;
				
			default:
				break;
			}
			
			// This runs for any OK result, after either branch has built the bitmap; with no bitmap
			// nothing is sent. The reply (msgid 3) sets _imageUrl, which btnIParking sends as
			// Photo1, so the photo must be uploaded before the parking record is submitted.
			Message msg = new Message(EBizType.newImage);
			msg.h.msgid = 3;
			msg.b.newImage = new newImage();
			msg.b.newImage.userId = AppEx.getInstance().CurrentUser().getID();	 
			msg.b.newImage.image = Util.BitmapToBase64(bitmap);
			msg.b.newImage.type = "parkinglot";
			msg.b.newImage.rotate = true;
			if (bitmap != null) new HttpPostUtil(this).execute(msg);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * For content URIs the provider's DISPLAY_NAME is used; otherwise, or when it is missing, the
	 * last path segment is returned, e.g. "/a/b/c.jpg" gives "c.jpg", and a path without '/' is
	 * returned whole.
	 */
	public String getFileName(Uri uri) {
	    String result = null;
	    if (uri.getScheme().equals("content")) {
	        Cursor cursor = m_a.getContentResolver().query(uri, null, null, null, null);
	        try {
	            if (cursor != null && cursor.moveToFirst()) {
	                result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
	            }
	        } finally {
	            cursor.close();
	        }
	    }
	    if (result == null) {
	        result = uri.getPath();
	        int cut = result.lastIndexOf('/');
	        if (cut != -1) {
	            result = result.substring(cut + 1);
	        }
	    }
	    return result;
	}
	
	/**
	 * Returns tmp.jpg in the external storage root, creating an empty file if absent; a creation
	 * error is only printed and the File is still returned.
	 */
	private File getTempFile() {
		File file = new File(Environment.getExternalStorageDirectory(),
				"tmp.jpg");
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
	
	/**
	 * Builds a rotated, filtered copy; if memory runs out the input comes back unchanged. The
	 * input is recycled only when a new bitmap was made, so callers must use only the returned
	 * bitmap.
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		Log.d(TAG, "-------旋转照片-----" + degree);
		Bitmap returnBm = null;
		 
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
		returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
		matrix, true);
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
		 
		/**
		 * Re-encodes as JPEG at quality 10, then decodes with inSampleSize 10, which Android
		 * rounds down to 8, so a 4000x3000 photo comes back about 500x375; the input bitmap is not
		 * recycled.
		 */
		private Bitmap compressImage(Bitmap image) {
		 
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		 
		image.compress(Bitmap.CompressFormat.JPEG, 10, baos);// 质量压缩方法，把压缩后的数据存放到baos中
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		BitmapFactory.Options options2 = new BitmapFactory.Options();
		options2.inJustDecodeBounds = false;
		options2.inSampleSize = 10;
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, options2);// 把ByteArrayInputStream数据生成图片
		baos.reset();
		return bitmap;
		}
	
	public Bitmap getImage(Uri mImageCaptureUri) {
		return null;
	}

	/**
	 * Draws a filled circle of diameter min, then SRC_IN keeps only the source pixels inside it;
	 * the source is drawn unscaled at the origin, so for min 100 only its top-left 100x100 square
	 * shows, clipped to a circle centred at (50,50).
	 */
	private Bitmap createCircleImage(Bitmap source, int min) {
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
		/**
		 * 产生一个同样大小的画布
		 */
		Canvas canvas = new Canvas(target);
		/**
		 * 首先绘制圆形
		 */
		canvas.drawCircle(min / 2, min / 2, min / 2, paint);
		/**
		 * 使用SRC_IN
		 */
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		/**
		 * 绘制图片
		 */
		canvas.drawBitmap(source, 0, 0, paint);
		return target;
	}

	/**
	 * Loads the URL into the record photo view with Ion; load errors are ignored by the empty
	 * callback.
	 */
	private void showLogo(String logoUrl) {
        Log.d(TAG, "-----Show logo:" + logoUrl);
        Ion.with(this).load(logoUrl).withBitmap().intoImageView(imgPhoto1).setCallback(new FutureCallback<ImageView>() {
			@Override
			public void onCompleted(Exception e, ImageView result) {
			}
        });
	}

	/**
	 * The floor and area fields change only when the msgid 4 reply arrives; until then the
	 * previous lot's _layers and _areas remain in place.
	 */
	void SetParkingLot (String name, int id){
		editParkingLotName.setText(name);
		_parkingLotId = id;
		_parkingLotName = name;
		SearchParkingIndex(id);
	}
	
	/**
	 * The reply comes back as msgid 4 and replaces the index, floors and areas.
	 */
	void SearchParkingIndex(int _id){
		Message msg = new Message(EBizType.getParkingLotIndex);
		msg.b.getParkingLotIndex = new getParkingLotIndex();
		msg.h.msgid = 4;
		msg.b.getParkingLotIndex.id = _id;
		new HttpPostUtil(this).execute(msg);
	}
}
