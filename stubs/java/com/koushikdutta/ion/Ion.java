/*
 * Stand-in for the Ion image loader (its AARs load nothing under Robolectric): with(fragment).load(url) fetches the image on a
 * background thread and shows it in the ImageView on the main thread, then calls the callback.
 */
package com.koushikdutta.ion;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.koushikdutta.async.future.FutureCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class Ion {
	public static Ion with(Fragment fragment) {
		return new Ion();
	}

	public Builder load(String url) {
		return new Builder(url);
	}

	public static class Builder {
		private final String url;

		Builder(String url) {
			this.url = url;
		}

		/**
		 * The tag and level are ignored, so nothing is logged, whereas Ion logs this request under
		 * that tag at that level.
		 */
		public Builder setLogging(String tag, int level) {
			return this;
		}

		public Builder withBitmap() {
			return this;
		}

		/**
		 * The image is always decoded whole, whereas Ion's deepZoom decodes large images in tiles
		 * as the view zooms.
		 */
		public Builder deepZoom() {
			return this;
		}

		public Future intoImageView(final ImageView view) {
			final Future future = new Future();
			final Handler main = new Handler(Looper.getMainLooper());
			new Thread(new Runnable() {
				public void run() {
					Bitmap bitmap = null;
					Exception error = null;
					try {
						InputStream in = new URL(url).openStream();
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) != -1;) out.write(buf, 0, n);
						in.close();
						bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
					} catch (Exception e) {
						error = e;
					}
					final Bitmap result = bitmap;
					final Exception failure = error;
					main.post(new Runnable() {
						public void run() {
							if (result != null) view.setImageBitmap(result);
							future.complete(failure, view);
						}
					});
				}
			}).start();
			return future;
		}
	}

	public static class Future {
		private FutureCallback<ImageView> callback;
		private boolean done;
		private Exception error;
		private ImageView result;

		public Future setCallback(FutureCallback<ImageView> callback) {
			this.callback = callback;
			if (done) callback.onCompleted(error, result);
			return this;
		}

		void complete(Exception error, ImageView result) {
			done = true;
			this.error = error;
			this.result = result;
			if (callback != null) callback.onCompleted(error, result);
		}
	}
}
