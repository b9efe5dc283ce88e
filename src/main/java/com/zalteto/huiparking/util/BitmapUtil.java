/*
 * Both decoders read a picture twice. A bounds-only pass fills outWidth and outHeight, sampleSize
 * turns them into a power-of-two step, and a second pass loads the reduced bitmap. getThumbnail
 * opens a content Uri, reads it into bytes with Util.inputStreamToBytes and hands them to doParse.
 */
package com.zalteto.huiparking.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes pictures scaled down to at most MAX_SIDE pixels on their longer side.
 */
public class BitmapUtil {
	private static final int MAX_SIDE = 800;

	public static Bitmap doParse(byte[] data) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		opts.inSampleSize = sampleSize(opts);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	public static Bitmap getThumbnail(Uri uri, Context context) throws IOException {
		InputStream input = context.getContentResolver().openInputStream(uri);
		try {
			return doParse(Util.inputStreamToBytes(input));
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			input.close();
		}
	}

	public static Bitmap CompressLoad(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = sampleSize(opts);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * Doubles the step until the longer side divided by it is at most MAX_SIDE, using integer
	 * division. For 3000x2000 this gives 3000, 1500, then 750 at step 4, and a 1601 side already
	 * stops at step 2 with 800.
	 */
	private static int sampleSize(BitmapFactory.Options opts) {
		int size = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / size > MAX_SIDE) {
			size *= 2;
		}
		return size;
	}
}
