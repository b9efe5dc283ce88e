/*
 * Covers parking records, fetching the car, paying and footprints for a signed-in user. Pictures
 * are drawn in memory and written to temporary JPEG files, which the camera and gallery steps hand
 * to the app. Native graphics mode is on so the bitmaps carry real pixels. recordParking is the
 * shared path that makes one record with a photo.
 */
package com.zalteto.huiparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MapView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParkingJobsTest extends AppTestBase {
	private static File jpeg(Bitmap bmp) throws Exception {
		File f = File.createTempFile("picture", ".jpg");
		FileOutputStream out = new FileOutputStream(f);
		bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		return f;
	}

	private static File photo() throws Exception {
		Bitmap bmp = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xFF2E7D32);
		return jpeg(bmp);
	}

	private static File qrCode(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		Bitmap bmp = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		// A set module becomes black and a clear one white, over the full 300 by 300 size asked of
		// the writer.
		for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) bmp.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
		return jpeg(bmp);
	}

	private boolean photoShown(String id) {
		// Only a BitmapDrawable counts as shown, so an empty view or any other drawable counts as
		// no photo.
		return ((android.widget.ImageView) d.find(id, false)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable;
	}

	private void recordParking() throws Exception {
		steps("tap 菜单", "tap 停车记录", "tap btnIParking");
		assertEquals("请选择停车场", d.newToast());
		steps("tap editParkingLotName", "type tbSearch 天安门", "tap 天安门东停车场");
		assertEquals("ParkingRecordFragment", d.topFragment());
		steps("tap editFloor", "choose B2");
		assertTrue(screen().contains("天安门东停车场\nB2\nA\n"));
		steps("type editParkingSpace 018", "tap 拍照", "choose 相机拍摄", "camera " + photo().getAbsolutePath(), "tap 记录车位");
		assertEquals("车位记录成功", d.newToast());
	}

	@Test
	public void parkingIsRecordedAndTheCarTakenAndPaidFromTheRecord() throws Exception {
		signIn("13800000001", "123456");
		recordParking();
		assertFalse("the preview is cleared", photoShown("imgPhoto1"));
		android.app.Fragment record = d.current().getFragmentManager().findFragmentByTag(ParkingRecordFragment.TAG);
		// Two results with no photo behind them are delivered straight to the fragment, one with
		// an empty intent and one after image.jpg in external storage is deleted, and neither may
		// raise a toast.
		record.onActivityResult(12, android.app.Activity.RESULT_OK, new android.content.Intent());
		new File(android.os.Environment.getExternalStorageDirectory(), "image.jpg").delete();
		record.onActivityResult(37, android.app.Activity.RESULT_OK, new android.content.Intent());
		d.settle(1000);
		assertEquals("results without a photo upload nothing", null, d.newToast());
		steps("tap 取车");
		// The take-car page joins floor and area and gives the hourly rate; the stored photo loads
		// after the text.
		assertTrue(screen().contains("天安门东停车场\nB2 A区\n每小时10.0元"));
		d.waitFor(() -> photoShown("imgTakeCarPhoto1"));
		// This second record has no photo, so reopening the take-car page must show none.
		steps("tap btnParking", "type editParkingSpace 019", "tap 记录车位");
		assertEquals("车位记录成功", d.newToast());
		steps("back", "tap 菜单", "tap 停车记录", "tap 取车", "wait");
		assertFalse("a record made without a photo shows none", photoShown("imgTakeCarPhoto1"));
		steps("tap 支付停车费");
		assertEquals("OnlinePayFragment", d.topFragment());
		assertTrue(screen().contains("天安门东停车场"));
		steps("type txtAmount 10", "tap 余额支付", "choose 确定");
		d.waitFor(() -> screen().contains("支付成功"));
		steps("back", "tap 历史记录");
		assertEquals("HistoryRecordFragment", d.topFragment());
		assertTrue(screen().contains("天安门东停车场 B2 A\n东城区东长安街1号"));
	}

	@Test
	public void feeForALotScannedFromItsQrCodeRefusalsAndCash() throws Exception {
		signIn("13800000001", "123456");
		steps("tap 菜单", "tap 在线支付", "tap 扫码");
		assertEquals("MipcaActivityCapture", d.current().getClass().getSimpleName());
		// The QR text names a lot followed by a slash and a number; the pay page shows that lot
		// with the user's plate.
		steps("camera " + qrCode("南池子地下停车场/2").getAbsolutePath());
		assertEquals("OnlinePayFragment", d.topFragment());
		assertTrue(screen(), screen().contains("南池子地下停车场\n京A12345"));
		steps("tap 余额支付");
		assertTrue(screen().contains("请输入金额"));
		// A missing amount and then one above the balance are each refused in a dialog that is
		// confirmed before the next try.
		steps("choose 确定", "type txtAmount 500", "tap 余额支付");
		assertTrue(screen().contains("对不起，余额不足"));
		steps("choose 确定", "type txtAmount 20", "tap 现金支付", "choose 确定");
		d.waitFor(() -> screen().contains("正在等待确认"));
		java.lang.reflect.Field id = OnlinePayFragment.class.getDeclaredField("id");
		id.setAccessible(true);
		int order = id.getInt(d.current().getFragmentManager().findFragmentByTag(OnlinePayFragment.TAG));
		// Cash payment stays pending until the order is confirmed on the server; the order id is
		// read from the fragment's private id field and passed to server.command.
		server.command("confirm " + order);
		d.waitFor(() -> screen().contains("支付成功"));
	}

	@Test
	public void footprintsShowParkedLotsOrSayThereAreNone() throws Exception {
		signIn("13800000001", "123456");
		steps("tap 菜单", "tap 我的足迹");
		assertEquals("MyFootprintActivity", d.current().getClass().getSimpleName());
		// Before any record exists, the footprint page reports in a toast that there are none.
		assertEquals("您还没有足迹啊！", d.newToast());
		steps("back");
		recordParking();
		steps("back", "tap 菜单", "tap 我的足迹");
		MapView map = d.current().findViewById(R.id.bmapView);
		assertEquals(1, map.getChildCount());
		assertTrue(screen().contains("天安门东停车场\n东城区东长安街1号"));
		steps("tap 分享", "choose 邮件");
		assertTrue(ShadowLog.getLogsForTag("ShareAction").get(0).msg.startsWith("share to EMAIL"));
	}
}
