/*
 * Static helpers used across the app: MD5 hashing, logging, login field checks that show a toast,
 * manifest meta-data reads, bitmap conversion and scaling, encoding for upload, the photo pick,
 * camera and crop flow, keyboard and view toggles, clipboard access and dialogs. initApp fills
 * shared fields in APIType (package name, version, screen size, density), and getAppMeta, dip2px,
 * px2dip and getMaticBitmap read them later, so it has to run first. Photos start in selectPhoto,
 * which launches the gallery or the camera. selectPhotoOnActivityResult turns the result back into
 * a Bitmap according to its request code. BitmapToBase64 then re-encodes it as JPEG near 100 KB
 * and Base64-encodes it.
 */
package com.zalteto.huiparking.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalteto.huiparking.AppEx;
import com.zalteto.huiparking.config.APIType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class Util {
	/**
	 * One shared formatter for year-to-second timestamps in 24-hour form; every caller uses the
	 * same instance.
	 */
	public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Default thumbnail limits in pixels for getMaticBitmap; when the screen is smaller, the
	 * screen size is used instead.
	 */
	public static int MAX_WIDTH = 400;
	public static int MAX_HIGHT = 600;

	/**
	 * 生成MD5
	 * 
	 * @param md5value
	 * @return
	 */
	public static String MD5(String md5value) {
		try {
			// getBytes() uses the platform default charset, so the digest covers those bytes.
			MessageDigest MD5 = MessageDigest.getInstance("MD5");
			StringBuffer sb = new StringBuffer();
			MD5.update(md5value.getBytes());

			// 将MD5byte数组转换为字符串
			byte md5Byte[] = MD5.digest();
			for (int i = 0; i < md5Byte.length; i++) {
				// Masking with 0xff maps the signed byte to 0..255, and values below 16 get a
				// leading zero. So each byte gives exactly two hex digits (0x0a gives 0a, not a),
				// and the result is always 32 characters.
				int temp = md5Byte[i] & 0xff;
				if (temp < 16)
					sb.append("0");
				sb.append(Integer.toHexString(temp));
			}
			// Uppercased, so 0a becomes 0A.
			return sb.toString().toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached only when MD5 is unavailable; the caller then gets an empty string, not null.
		return "";
	}

	/**
	 * 初始化App数据
	 * 
	 * @param manager
	 * @throws PackageManager.NameNotFoundException
	 */
	public static void initApp(PackageManager manager) throws PackageManager.NameNotFoundException {
		// A null manager leaves every APIType field unchanged.
		if (manager == null)
			return;
		// Every exception inside is swallowed, including the declared NameNotFoundException, so
		// fields not yet assigned keep their earlier values.
		try {
			// getAppMeta later looks up meta-data by this package name.
			APIType.packName = AppEx.getContextInstance().getPackageName();
			PackageInfo info = manager.getPackageInfo(APIType.packName, 0);
			APIType.versionId = info.versionName;

			// 获取手机分辨率
			DisplayMetrics dm = AppEx.getContextInstance().getResources().getDisplayMetrics();
			if (dm != null) {
				APIType.PHONE_WIDTH = dm.widthPixels;
			}
			APIType.PHONE_HEIGHT = dm.heightPixels;
			// dip2px multiplies by this density and px2dip divides by it.
			APIType.PHONE_DENSITY = dm.density;

			log("huiparking", "手机分辨率为" + APIType.PHONE_WIDTH + "*" + APIType.PHONE_HEIGHT + " 密度" + APIType.PHONE_DENSITY);
		} catch (Exception ex) {
		}
	}

	public static void log(String tag, Object info) {
		// Concatenating with "" turns a null info into the text null, so a null message never
		// reaches Log.
		Log.i(tag, "" + info);
	}

	/**
	 * Same conversion as log, at warning level; logd and loge do the same at debug and error
	 * level.
	 */
	public static void logw(String tag, Object info) {
		Log.w(tag, "" + info);
	}

	public static void logd(String tag, Object info) {
		Log.d(tag, "" + info);
	}

	public static void loge(String tag, Object info) {
		Log.e(tag, "" + info);
	}

	/**
	 * 判断手机号格式是否正确
	 * 
	 * @param phoneNum
	 * @return
	 */
	public static boolean isPhoneNumber(Context ctx, String phoneNum) {
		// Pattern.matches must match the whole string, so this accepts exactly 11 digits starting
		// with 1: 13800000000 passes, while a 12-digit string or one starting with 2 fails.
		boolean matches = Pattern.matches("^1[0-9]{10}", phoneNum);
		if (!matches) {
			// The toast is a side effect, so callers need not report the error again.
			Toast.makeText(ctx, "手机号码格式错误!", Toast.LENGTH_SHORT).show();
		}
		return matches;
	}

	/**
	 * 判断手机号和密码是否有效
	 * 
	 * @param ctx
	 * @param phoneNum
	 * @param password
	 * @return
	 */
	public static boolean checkPhone(Context ctx, String phoneNum, String password) {
		boolean checked = false;

		// Checks run in order: empty fields, then password length 6 to 20 inclusive, then phone
		// format. The first failure shows its own toast and returns false, so only one message
		// appears.
		if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(password)) {
			Toast.makeText(ctx, "手机号或密码不能为空!", Toast.LENGTH_SHORT).show();
			return checked;
		} else if (password.length() < 6 || password.length() > 20) {
			Toast.makeText(ctx, "密码为6-20位!", Toast.LENGTH_SHORT).show();
			return checked;
		}

		// At this point the password is valid, so the result depends on the phone format alone.
		return isPhoneNumber(ctx, phoneNum);
	}

	/**
	 * 读取Application的meta-data
	 * 
	 * @param metaName
	 * @return
	 */
	public static String getAppMeta(String metaName) {
		String application_version = "";

		try {
			// The lookup uses APIType.packName, so initApp must have set it first.
			ApplicationInfo appInfo = AppEx.getPackManInstance().getApplicationInfo(APIType.packName, PackageManager.GET_META_DATA);
			application_version = appInfo.metaData.getString(metaName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// When the package lookup fails, this is the empty string.
		return application_version;
	}

	/**
	 * 读取XML中Activity 的meta-data
	 * 
	 * @param act
	 * @param metaName
	 * @return
	 */
	public static String getActMeta(Activity act, String metaName) {
		String application_version = "";
		try {
			ActivityInfo actInfo = AppEx.getPackManInstance().getActivityInfo(act.getComponentName(), PackageManager.GET_META_DATA);

			// A missing meta-data bundle gives an empty string. Bundle.getString returns null for
			// an absent key, so callers can still receive null.
			application_version = actInfo.metaData == null ? "" : actInfo.metaData.getString(metaName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return application_version;
	}

	/**
	 * 深复制对象
	 * 
	 * @param obj
	 * @return
	 */
	public static Object DeepClone(Object obj) {
		// Copies by Java serialization: obj is written to an in-memory byte array and read back.
		// obj and everything it references must be Serializable.
		Object newobj = null;

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		ByteArrayInputStream bis = null;
		ObjectInputStream ois = null;
		try {
			oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			bis = new ByteArrayInputStream(bos.toByteArray());
			ois = new ObjectInputStream(bis);
			newobj = ois.readObject();

		} catch (Exception e) {
			// Any failure, such as a field that is not serializable, is printed and null is
			// returned.
			e.printStackTrace();
		} finally {
			// Streams close reader first, then writer; all of them are in-memory byte streams.
			try {
				if (ois != null)
					ois.close();
				if (bis != null)
					bis.close();
				if (oos != null)
					oos.close();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return newobj;
	}

	/**
	 * 把 bitmap 转换为 byte[] 数组
	 * 
	 * @param bitmap
	 * @return
	 */
	public static byte[] bitmapToByteArray(Bitmap bitmap) {
		byte[] byteArray = null;

		// Null input returns null, not an empty array.
		if (bitmap == null) {
			return byteArray;
		}

		// 初始化字符输出流，计划用它存储byte[]
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 把bitmap对象按照png格式放入字符输出流
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		// 将字符输出流转换为byte[]数组，返回
		byteArray = baos.toByteArray();

		// PNG is lossless and ignores the quality value 100, so these bytes keep every pixel.
		return byteArray;
	}

	/**
	 * 将byte[] 数字转换为 BitMap 图像
	 * 
	 * @param byteArray
	 * @return
	 */
	public static Bitmap byteArrayToBitmap(byte[] byteArray) {
		// 如果字符数组为空， 则直接返回null
		if (byteArray == null || byteArray.length == 0) {
			return null;
		}

		// decodeByteArray returns null when the bytes are not a decodable image, so callers must
		// still check for null.
		Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
		return bitmap;
	}


	/**
	 * 根据手机分辨率从dp转成px
	 * 
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(float dpValue) {
		// Adding 0.5 before truncating rounds to nearest: 11 dp at density 1.5 is 16.5, plus 0.5
		// gives 17.
		return (int) (dpValue * APIType.PHONE_DENSITY + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(float pxValue) {
		// Same rounding as dip2px: 17 px at density 1.5 is 11.33, plus 0.5 truncates to 11.
		return (int) (pxValue / APIType.PHONE_DENSITY + 0.5f);
	}

	/**
	 * 判断uri是否为网络图片
	 * 
	 * @param imgUri
	 * @return
	 */
	public static boolean isURL(String imgUri) {
		// This only looks for "http" anywhere in the text, so https links count, and so does any
		// string containing that word.
		return (!TextUtils.isEmpty(imgUri) && imgUri.contains("http"));
	}

	/**
	 * 提取Uri 中的文件名_xx.jpg get
	 * 
	 * @param uriKey 如：/M00/00/53/wKgBbVXh82OAJgpMAADAlo7N1Ag652.thumb.jpg
	 */
	public static String UriToFileName(String uriKey) {
		String imgName = uriKey;
		// 如果为url的需要解析
		if (uriKey.contains("/")) {
			// Keeps the text after the last slash, so /a/b/c.jpg gives c.jpg. Text without a slash
			// comes back whole, and a trailing slash gives an empty string.
			imgName = uriKey.substring(uriKey.lastIndexOf("/") + 1, uriKey.length());
		}
		return imgName;
	}

	/**
	 * 根据 图片url 读取内存中BitMap
	 * 
	 * @param act
	 * @param url
	 * @return
	 */
	public static Bitmap getBitmapToUrl(Context act, Uri url) {
		Bitmap bitmap = null;
		if (act == null || url == null)
			return bitmap;

		try {
			// The content resolver opens both content and file Uris. The bytes are read fully,
			// then decoded by BitmapUtil.doParse.
			InputStream input = act.getContentResolver().openInputStream(url);
			bitmap = BitmapUtil.doParse(Util.inputStreamToBytes(input));
			input.close();
		} catch (Exception e) {
			// Any failure is printed, and null is returned.
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * 转换inputstream成bytes
	 */
	public static byte[] inputStreamToBytes(InputStream in) throws IOException {
		// The stream is not closed here; the caller still owns it.
		if (in == null)
			return null;

		@SuppressWarnings("resource")
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		try {
			int count = -1;
			// Reads 1024-byte chunks until read returns -1, so an empty stream yields an empty
			// array.
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}

			// The buffer variable is reused to hold the whole result.
			buffer = bytes.toByteArray();
		} finally {
			bytes.close();
		}
		return buffer;
	}

	/**
	 * 上传前预压缩：宽超过320或高超过480时转为RGB_565
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap postCompressBitmap(Bitmap bitmap) {
		// bitmap must not be null. The logged count is rowBytes times height, which is the pixel
		// memory.
		log("huiparking", "上传压缩前  " + bitmap.getWidth() + "*" + bitmap.getHeight() + "=" + (bitmap.getRowBytes() * bitmap.getHeight()));

		// Only bitmaps wider than 320 or taller than 480 are converted. RGB_565 stores 2 bytes per
		// pixel, so an ARGB_8888 640x960 bitmap drops from 2457600 to 1228800 bytes while its size
		// stays the same.
		if (bitmap.getWidth() > 320 || bitmap.getHeight() > 480) {
			Bitmap bitmap_emp = bitmap.copy(Bitmap.Config.RGB_565, false);
			// copy can return null, and then the original is returned.
			if (bitmap_emp != null) {
				log("huiparking", "上传压缩后  " + bitmap_emp.getWidth() + "*" + bitmap_emp.getHeight() + "=" + (bitmap_emp.getRowBytes() * bitmap_emp.getHeight()));
				return bitmap_emp;
			}
		}
		return bitmap;
	}

	/**
	 * 将BitMap 压缩成JPEG字节数组，逐步降低品质直到不超过100KB
	 * 
	 * @param bitmap
	 */
	private static byte[] postCompressBitmapToByteArray(Bitmap bitmap) {
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();

			// 设置位图的压缩格式，质量为100%，并放入bos输出流
			int options = 100;
			// size starts at 101, above MaxSize, so the loop always runs at least once.
			int size = 101; // 所占空间
			int MaxSize = 100; // 规定的最大空间(KB)

			// Quality drops by 10 from 100 until the JPEG is at most 100 KB or quality is used up,
			// so there are at most ten tries (100 down to 10). size is whole KB, so 103321 bytes
			// is 100 and ends the loop.
			while (size > MaxSize && options > 0) {
				// reset discards the previous attempt, so os holds only the latest encoding.
				os.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, options, os);
				size = os.size() / 1024;
				log("huiparking", "压缩中" + size + "KB 品质：" + options);
				options -= 10;
			}

			log("huiparking", " W=" + bitmap.getWidth() + " H=" + bitmap.getHeight() + "最终上传大小=" + size + " KB ");

			// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the last
			// attempt. That attempt can exceed 100 KB if even quality 10 was too large.
			os.close();
			return os.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * BitMap 列表转换成Base64字符串数组
	 * 
	 * @param listBt
	 * @return
	 */
	public static String[] BitmapToBase64(ArrayList<Bitmap> listBt) {
		String[] arrBase64 = null;
		try {
			// A null or empty list returns null, not an empty array. A bitmap that fails to encode
			// leaves null at its index, so the array length always matches the list.
			if (listBt != null && listBt.size() > 0) {
				arrBase64 = new String[listBt.size()];
				for (int i = 0; i < listBt.size(); i++) {
					String strBase64 = BitmapToBase64(listBt.get(i));
					if (strBase64 != null) {
						arrBase64[i] = strBase64;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrBase64;
	}

	/**
	 * 网络图片
	 * @param ImageUrl
	 * @return
	 */
	public static byte[] getHttpBitmap(String ImageUrl)
	{
		URL myFileURL;
		ByteArrayOutputStream outStream = null;
		try
		{
			// Blocking network read; Android forbids this on the main thread.
			myFileURL = new URL(ImageUrl);
			// 获得连接
			HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
			// 设置超时时间为6秒
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			// 连接不上抛出异常
			InputStream is = conn.getInputStream();
			// outStream is created only after the connection opens. So a failed connect returns
			// null, while a failure mid-read returns the bytes read so far.
			outStream = new ByteArrayOutputStream();
			byte[] data = new byte[1024];
			int count = -1;
			while ((count = is.read(data, 0, 1024)) != -1)
			{
				outStream.write(data, 0, count);
			}
			is.close();

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return outStream == null ? null : outStream.toByteArray();

	}
	
	/**
	 * BitMap 转换成Base64字符串
	 * 
	 * @param bitmap
	 * @return
	 */
	public static String BitmapToBase64(Bitmap bitmap) {
		String base64Str = null;
		if (bitmap != null) {
			try {
				// Re-encodes the bitmap as JPEG, aiming at no more than 100 KB.
				byte[] byteArray = postCompressBitmapToByteArray(bitmap);
				// Base64.DEFAULT inserts line breaks. Each + becomes %2B, the percent-encoded
				// plus, while / and = stay as they are. A null from the compressor makes encode
				// throw, which is caught, so null is returned.
				base64Str = new String(Base64.encode(byteArray,Base64.DEFAULT)).replace("+", "%2B");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return base64Str;
	}

	/**
	 * 打开相册或相机
	 */
	public static void selectPhoto(int resultCode_detail, Object act) {
		// Only an Activity or a support Fragment can start an activity for result here; anything
		// else returns silently.
		if (!(act instanceof Activity) && !(act instanceof Fragment)) {
			return;
		}

		try {
			// Only 0 opens the gallery, under REQUEST_PICK_IMAGE. Any other value opens the camera,
			// under REQUEST_CAMERA_IMAGE.
			if (resultCode_detail == 0) { // 0 相册
				Intent innerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				if (act instanceof Activity) {
					((Activity) act).startActivityForResult(innerIntent, APIType.REQUEST_PICK_IMAGE);
				} else {
					((Fragment) act).startActivityForResult(innerIntent, APIType.REQUEST_PICK_IMAGE);
				}
			} else { // 拍照

				// The camera path needs mounted external storage to hold temp.jpg; otherwise
				// nothing starts.
				String storageStatus = android.os.Environment.getExternalStorageState();
				if (!Environment.MEDIA_MOUNTED.equals(storageStatus)) {
					return;
				}

				File file_img = new File(FileUtil.SD_FILES_IMG_PATH);
				if (!file_img.exists()) {
					boolean isSuc = file_img.mkdirs();
					log("huiparking", "/files/images不存在，创建？" + isSuc);
				}

				// The photo goes to a fixed temp.jpg under FileUtil.SD_FILES_IMG_PATH, which
				// selectPhotoOnActivityResult reads back; every capture targets the same file.
				File file_temp = new File(file_img.getPath() + "/" + "temp.jpg");
				if (file_temp.exists()) {
					file_temp.createNewFile();
				}

				log("huiparking", "temp.jpg存在？" + file_temp.exists());

				Intent inner_intent = new Intent("android.media.action.IMAGE_CAPTURE");
				// EXTRA_OUTPUT asks the camera app to write the full-size image to that file
				// instead of returning only a small thumbnail.
				inner_intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file_temp));

				if (act instanceof Activity) {
					((Activity) act).startActivityForResult(inner_intent, APIType.REQUEST_CAMERA_IMAGE);
				} else {
					((Fragment) act).startActivityForResult(inner_intent, APIType.REQUEST_CAMERA_IMAGE);
				}
			}

		} catch (Exception e) {

		}
	}

	/**
	 * 选择照片回调 get
	 */
	public static Bitmap selectPhotoOnActivityResult(Object act, int requestCode, int resultCode, Intent data) {
		// Passes isCut as false, so a picked image is decoded directly instead of being sent to
		// cropping.
		return selectPhotoOnActivityResult(act, requestCode, resultCode, data, false);
	}

	/**
	 * 选择照片回调 get
	 */
	public static Bitmap selectPhotoOnActivityResult(Object act, int requestCode, int resultCode, Intent data, boolean isCut) {
		Bitmap bitmap = null;
		Activity actfather = null;
		if (act instanceof Activity) {
			actfather = (Activity) act;
		} else if (act instanceof Fragment) {
			// For a Fragment, its host Activity supplies the content resolver.
			actfather = ((Fragment) act).getActivity();
		} else {
			return bitmap;
		}

		try {
			if (requestCode == APIType.REQUEST_PICK_IMAGE) { // 读取的相册图片
				if (resultCode == Activity.RESULT_OK && data != null) {
					Uri fileUri = data.getData();
					// With isCut the crop screen is started under REQUEST_CROP_IMG and null is
					// returned here. This method returns null for that code, because it only reads
					// the pick and camera codes.
					if (isCut) {
						log("huiparking", "selectPhotoOnActivityResult uri=" + fileUri);
						startPhotoZoom(act, fileUri);
						return null;
					}
					bitmap = getBitmapToUrl(actfather, fileUri);
				}

			} else if (requestCode == APIType.REQUEST_CAMERA_IMAGE) {

				// 手机拍照的照片
				if (resultCode == Activity.RESULT_OK) {
					// Same path and name as selectPhoto's camera output, so the full-size photo is
					// read when the camera wrote it.
					File file_temp = new File(FileUtil.SD_FILES_IMG_PATH + "/temp.jpg");
					if (file_temp.exists()) {
						log("huiparking", "从原图中读取");
						// insertImage copies the file into the media store and returns its content
						// Uri as a string, or null. A null Uri makes getBitmapToUrl return null.
						String imgurl = MediaStore.Images.Media.insertImage(actfather.getContentResolver(), file_temp.getAbsolutePath(), null, null);
						Uri uri = imgurl == null ? null : Uri.parse(imgurl);
						bitmap = getBitmapToUrl(actfather, uri);
					}

					// Fallback when the file is missing or unreadable: use the Uri in the result,
					// or else the small bitmap under the extras key data.
					if (bitmap == null && data != null) { // 获取模糊图
						log("huiparking", "原图不存在,取模糊图");
						Uri file_uri = data.getData();
						if (file_uri == null) {
							Bundle bundle = data.getExtras();
							if (bundle != null) {
								bitmap = (Bitmap) bundle.get("data");
							}
						} else {
							bitmap = getBitmapToUrl(actfather, file_uri);
						}

					}
				}
			}
			log("huiparking", "bitmap==null?" + (bitmap == null));
		} catch (FileNotFoundException e) {
			// insertImage declares FileNotFoundException; when it is thrown, the result is null.
			bitmap = null;
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 裁剪照片的Uri
	 */
	public static void startPhotoZoom(Object act, Uri uri) {
		if (!(act instanceof Activity) && !(act instanceof Fragment)) {
			return;
		}
		// Starts the crop screen with a 1:1 aspect and a 300x300 output.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", true);
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// return-data asks for the cropped bitmap inside the result Intent instead of a file. It
		// arrives under REQUEST_CROP_IMG, which the caller handles itself.
		intent.putExtra("return-data", true);

		if (act instanceof Activity) {
			((Activity) act).startActivityForResult(intent, APIType.REQUEST_CROP_IMG);
		} else {
			((Fragment) act).startActivityForResult(intent, APIType.REQUEST_CROP_IMG);
		}
	}

	/**
	 * 切换底部面板与键盘的显示
	 */
	public static void setBottomVisible(Activity act, LinearLayout line_bottom_oter, EditText ed_content) {

		// Only one of the two shows at a time: showing the panel hides the keyboard first, and
		// hiding the panel opens the keyboard for ed_content.
		if (line_bottom_oter.getVisibility() == View.GONE) {
			Util.setInputGone(act);
			line_bottom_oter.setVisibility(View.VISIBLE);
		} else {
			line_bottom_oter.setVisibility(View.GONE);
			Util.setInputVisible(act, ed_content);
		}
	}

	/**
	 * 显示输入框
	 */
	public static void setInputVisible(Activity act, EditText ed_content) {
		InputMethodManager inputManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(ed_content, 0);

	}

	/**
	 * 隐藏输入框 get
	 */
	public static void setInputGone(Activity act) {
		InputMethodManager inputManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view_current_focus = act.getCurrentFocus();
		// Without a focused view there is no window token to hide against, so nothing happens.
		if (inputManager == null || view_current_focus == null) {
			return;
		}

		// HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
		inputManager.hideSoftInputFromWindow(view_current_focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 切换View的显示/隐藏
	 */
	public static void clickViewVisibleGone(View view) {
		if (view == null) {
			return;
		}
		// INVISIBLE counts as shown here, so it becomes GONE.
		if (view.getVisibility() == View.GONE) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 预处理防止空指针
	 */
	public static String toString(Object object) {
		return object == null ? "" : object.toString();
	}

	/**
	 * 预处理防止空指针
	 */
	public static String size(List<?> list) {
		// The size comes back as text, ready to join log messages; null counts as 0.
		return list == null ? "0" : list.size() + "";
	}

	/**
	 * 预处理防止空指针
	 */
	public static String length(Object[] arr) {
		return arr == null ? "0" : arr.length + "";
	}

	/**
	 * 预处理防止空指针
	 */
	public static String length(byte[] arr) {
		return arr == null ? "0" : arr.length + "";
	}


	/**
	 * 获取view的宽高 get
	 */
	@SuppressWarnings("deprecation")
	public static int[] getViewWidthHeight(View view) {
		String log = "";
		int[] arrWidthHeight = new int[] { view.getWidth(), view.getHeight() };
		log = log + "getWidth=" + arrWidthHeight[0] + "*" + arrWidthHeight[1];

		// The fallback runs only when both sides are zero or less. Measuring with UNSPECIFIED
		// gives the size the content wants, which works before layout.
		if (arrWidthHeight[0] <= 0 && arrWidthHeight[1] <= 0) {
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(w, h);
			arrWidthHeight[0] = view.getMeasuredWidth();
			arrWidthHeight[1] = view.getMeasuredHeight();

			log = log + " measureWidth=" + arrWidthHeight[0] + "*" + arrWidthHeight[1];
		}

		// The last fallback reads LayoutParams, which must exist. Their values can be MATCH_PARENT
		// (-1) or WRAP_CONTENT (-2) rather than pixels.
		if (arrWidthHeight[0] <= 0 && arrWidthHeight[1] <= 0) {
			arrWidthHeight[0] = view.getLayoutParams().width;
			arrWidthHeight[1] = view.getLayoutParams().height;

			log = log + " ParamsWidth=" + arrWidthHeight[0] + "*" + arrWidthHeight[1];
		}

		return arrWidthHeight;
	}

	/**
	 * 生成缩略图
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap getMaticBitmap(Bitmap bitmap) {
		// maxHeight 0 makes the other overload use MAX_HIGHT for height, so the box is MAX_WIDTH
		// by MAX_HIGHT.
		return getMaticBitmap(bitmap, MAX_WIDTH, 0);
	}

	/**
	 * 生成缩略图
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap getMaticBitmap(Bitmap bitmap, float maxWidth, float maxHeight) {
		// When neither limit is given, the limits become the screen size capped at 400x600, so a
		// 360x640 screen gives 360x600.
		if (maxWidth <= 0 && maxHeight <= 0) {
			// 进行等比例压缩
			maxWidth = (APIType.PHONE_WIDTH >= MAX_WIDTH ? MAX_WIDTH : APIType.PHONE_WIDTH);
			maxHeight = (APIType.PHONE_HEIGHT >= MAX_HIGHT ? MAX_HIGHT : APIType.PHONE_HEIGHT);
		}

		try {
			if (bitmap != null && (maxWidth > 0 || maxHeight > 0)) {
				float width = bitmap.getWidth();
				float height = bitmap.getHeight();
				// 对bitmap 设置缩放倍数
				maxHeight = maxHeight > 0 ? maxHeight : MAX_HIGHT;
				// A height limit of 0 or below was replaced by MAX_HIGHT just above.
				float minInteger = Math.min(maxWidth, maxHeight);
				float maxInteger = Math.max(width, height);

				// Scaling happens only when the longer side is larger than the smaller limit. With
				// limits 400x600, a 500x300 bitmap scales by 0.8 to 400x240, while a 390x590 one
				// comes back unchanged.
				if (maxInteger > minInteger) {
					Matrix matrix = new Matrix();
					// The scale is the smaller of the two limits' ratios, so both sides fit, and
					// never above 1. Example with 400 wide, 600 high: 800x1200 scales by 0.5 to
					// 400x600; 1200x800 by 0.333 to 400x267; 200x1000 by 0.6 to 120x600.
					float scaleSize = Math.min(1f, Math.min(maxWidth / width, maxHeight / height));
					matrix.postScale(scaleSize, scaleSize);

					Bitmap bitmap_matic = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

					if (bitmap_matic != null) {
						log("huiparking", "MyImageCache" +  " 缩放比例=" + scaleSize + " maxWidth=" + maxWidth + "*"+maxHeight +  " width=" + width + "*" + height + " 缩放后=" + bitmap_matic.getWidth() + "*" + bitmap_matic.getHeight() );
						return bitmap_matic;
					}
				}
			}
		} catch (Exception e) {
			// A thrown exception is logged, and the unscaled bitmap is returned.
			logw("ERROR", "getMaticBitmap error=" + e.getLocalizedMessage());
		}

		return bitmap;
	}

	/**
	 * 赋值到粘贴板
	 * 
	 * @param content
	 * @param context
	 */
	public static void copy(String content, Context context) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// content is trimmed before copying, and the clip has no label.
		cmb.setPrimaryClip(ClipData.newPlainText(null, content.trim()));
	}

	/**
	 * 黏贴返回值
	 * 
	 * @param context
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static String paste(Context context) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = cmb.getPrimaryClip();

		// Only the first item is read and coerced to text, so a Uri or Intent item also comes back
		// as text. An empty clipboard gives null, not an empty string.
		return (clip != null && clip.getItemCount() > 0) ? clip.getItemAt(0).coerceToText(context).toString().trim() : null;
	}

	/**
	 * 将时间字符串截取为 MM-dd HH:mm
	 * 
	 * @param time
	 * @return
	 */
	public static String getTimeToString(String time) {
		if (TextUtils.isEmpty(time)) {
			time = "";
		} else if (time.length() >= 16) {
			// For text shaped yyyy-MM-ddTHH:mm:ss, replacing T and keeping characters 5 to 15
			// leaves MM-dd HH:mm. Shorter text comes back unchanged, and null or empty text
			// becomes an empty string.
			time = time.replace('T', ' ').substring(5, 16);
		}

		return time;
	}

	/**
	 * 
	 * @param ctx
	 * @param title
	 * @param message
	 * @param btnLeftTitle
	 * @param btnLeftOnclick
	 * @param btnRightTitle
	 * @param btnRightOnclick
	 * @return
	 */
	public static AlertDialog.Builder showAlertDialog(Context ctx, String title, String message, String btnLeftTitle, DialogInterface.OnClickListener btnLeftOnclick, String btnRightTitle, DialogInterface.OnClickListener btnRightOnclick) {
		// The left label goes on the positive button and the right label on the negative one,
		// which is added only when its title is not empty. The builder is returned without being
		// shown, so the caller must call show().
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setTitle(title).setMessage(message);
		builder.setPositiveButton(btnLeftTitle, btnLeftOnclick);
		if (!TextUtils.isEmpty(btnRightTitle))
			builder.setNegativeButton(btnRightTitle, btnRightOnclick);
		return builder;
	}
}
