/*
 * Reads a QR code from a still photo. onCreate starts the camera app at once and tells it to write
 * the picture to qrcode.jpg on external storage. onActivityResult loads that file, decodes it with
 * ZXing's MultiFormatReader and finishes. The caller gets RESULT_OK with the text in extra
 * "result". On cancel, another request code or an unreadable picture, no result is set, so the
 * caller sees the default cancelled result.
 */
package com.zalteto.huiparking;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zalteto.huiparking.util.BitmapUtil;

import java.io.File;

/**
 * QR scan: asks the camera for a picture, decodes the QR code in it and returns its text in extra
 * "result".
 */
public class MipcaActivityCapture extends Activity {
	private static final int TAKE_PICTURE = 1;
	private File picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		// A fixed name, so each scan overwrites the last picture.
		picture = new File(Environment.getExternalStorageDirectory(), "qrcode.jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full picture to this file, which is why the file
		// is read later rather than the returned Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture));
		startActivityForResult(intent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != TAKE_PICTURE || resultCode != RESULT_OK) {
			finish();
			return;
		}
		try {
			Bitmap bitmap = BitmapUtil.CompressLoad(picture.getAbsolutePath());
			// getPixels fills ARGB values row by row with a stride of the width, the layout
			// RGBLuminanceSource expects.
			int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
			bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
			Intent result = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", text);
			result.putExtras(bundle);
			setResult(RESULT_OK, result);
		} catch (Exception e) {
			Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
		}
		// Reached on every path, so the screen never stays open after the camera returns.
		finish();
	}
}
