/*
 * Caches bitmaps as PNG files and resolves cache directories. The static paths are computed once,
 * when the class loads, from AppEx's context. saveFile and getFile(String, String) accept only
 * DATA_FILES_PATH and store their files in its "images" subdirectory. saveFileToDiskCache writes
 * to a stream the caller supplies and always closes it.
 */
package com.zalteto.huiparking.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.zalteto.huiparking.AppEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 缓存文件工具类
 */
public class FileUtil {

	// 应用程序context
	public static Context ctx = AppEx.getContextInstance();

	// 应用内部files目录
	public static String DATA_FILES_PATH = ctx.getFilesDir().getPath();
	// 应用内部files目录下的images目录
	public static String DATA_FILES_IMG_PATH = DATA_FILES_PATH + "/images";
	
    /**
     * Depends on ctx-independent lookup through getDiskCacheDir, so it too is fixed at class load.
     */
    public static String SD_FILES_IMG_PATH = FileUtil.getDiskCacheDir("htc").getAbsolutePath();

	/**
	 * Writes only when filePath equals DATA_FILES_PATH and no decodable bitmap already exists
	 * under that name. Otherwise it returns false, so an existing image is never overwritten.
	 */
	public static boolean saveFile(String filePath, String fileName,
			Bitmap bitmap) {
		boolean result = false;
		if (bitmap == null || TextUtils.isEmpty(fileName))
			return result;
		try {
			if (getFile(filePath, fileName) == null
					&& filePath.equals(DATA_FILES_PATH)) {
				File file = new File(DATA_FILES_IMG_PATH);
				if (!file.exists())
					file.mkdir();
				// A file can exist here yet have failed to decode in getFile, so it is deleted and
				// recreated.
				file = new File(file.getPath() + "/" + fileName);
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				FileOutputStream out = new FileOutputStream(file);
				// PNG is lossless, so the quality value of 100 has no effect on the output.
				result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				return result;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * filePath must not be null, because equals is called on it. Any other directory returns null,
	 * so lookups happen only inside DATA_FILES_IMG_PATH.
	 */
	public static Bitmap getFile(String filePath, String fileName) {
		if (TextUtils.isEmpty(fileName))
			return null;
		if (!filePath.equals(DATA_FILES_PATH))
			return null;
		File file = new File(DATA_FILES_IMG_PATH + "/" + fileName);
		if (file.exists() && file != null) {
			return getFile(file.getAbsolutePath());
		}
		return null;
	}

	public static Bitmap getFile(String filePath) {
		// Returns null for an empty path; BitmapFactory also returns null when the file cannot be
		// decoded.
		return !TextUtils.isEmpty(filePath) ? BitmapFactory
				.decodeFile(filePath) : null;
	}
	
    /**
     * 获取磁盘缓存地址
     */
    public static File getDiskCacheDir(String uniqueName) {
        return getDiskCacheDir(AppEx.getContextInstance(), uniqueName);
    }

    /**
     * 获取磁盘缓存地址
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        // External cache is used when storage is mounted or not removable; otherwise internal
        // cache. Example: getDiskCacheDir("htc") yields <cache>/htc.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }
    
    /**
     * 保存Bitmap到输出流
     */
    public static boolean saveFileToDiskCache(Bitmap bitmap, OutputStream outputStream){
        boolean result = false;
        if (bitmap == null || outputStream == null) {
            return result;
        }
        try {
            result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);        
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(outputStream);
        }
        return result;
    }
    
    /**
     * Close errors are printed and swallowed, so these helpers never throw.
     */
    public static void close(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static void close(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
