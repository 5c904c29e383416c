/*
 * Starts the system camera app so it writes a photo into a new timestamped file. The file's path
 * and Uri are kept on the one shared instance so the caller can read them back after the result.
 * openCamera creates the file with createImageFile, turns it into a Uri with getUriForFile, grants
 * write access and starts the camera for a result. A later launch overwrites the stored path and
 * Uri.
 */
package com.elnora.ydh.hybrid.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CameraUtil {

	private static final String TAG = "CameraUtil";
	private static final String JPEG_SUFFIX = ".jpeg";
	/**
	 * Stays null until openCamera first creates a file; a launch that does not get that far leaves
	 * the previous value in place.
	 */
	private Uri imageUri;
	private String imagePath;
	/**
	 * Holder idiom: the instance is built the first time getInstance touches InstanceHolder, and
	 * class initialisation makes sure only one is created.
	 */
	private static class InstanceHolder{
		private static CameraUtil instance = new CameraUtil();
	}

	private CameraUtil(){}
	public String getImagePath() {
		return imagePath;
	}

	public Uri getImageUri() {
		return imageUri;
	}

	public static CameraUtil getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Returns without doing anything if no app handles the capture intent or the file cannot be
	 * made. cameraCode comes back as the request code in the activity's result.
	 */
	public void openCamera(Activity activity, int cameraCode) {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (openCameraIntent.resolveActivity(activity.getPackageManager()) != null) {
			File tempFile = null;
			try {
				tempFile = createImageFile(activity);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (tempFile != null) {
				imagePath = tempFile.getAbsolutePath();
				imageUri = getUriForFile(tempFile, activity);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				// Before Lollipop, the Uri in EXTRA_OUTPUT is not attached as clip data, so the
				// intent flag alone grants nothing; each matching camera package is given read and
				// write access explicitly.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					List<ResolveInfo> resInfoList =
							activity.getApplicationContext().getPackageManager()
									.queryIntentActivities(openCameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
					for (ResolveInfo resolveInfo : resInfoList) {
						String packageName = resolveInfo.activityInfo.packageName;
						activity.getApplicationContext().grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent
								.FLAG_GRANT_READ_URI_PERMISSION);
					}
				}
				activity.startActivityForResult(openCameraIntent, cameraCode);
			}
		}
	}

	public static Uri getUriForFile(File file, Context context){
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			context = context.getApplicationContext();
			uri = FileProvider.getUriForFile(context,
					context.getPackageName() + ".fileProvider", file);
		} else {
			uri = Uri.fromFile(file);
		}
		return uri;
	}

	// 创建图片文件,用于保存拍照后的照片
	private File createImageFile(Context context) throws IOException {
		// 创建一个图片名称以时间区分
		File storageDir;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			storageDir = Environment.getExternalStorageDirectory();
		} else {
			storageDir = context.getExternalCacheDir();
		}
		File storagePath = new File(storageDir.getAbsolutePath() + "/ydh/");
		if (!storagePath.exists()) {
			//noinspection ResultOfMethodCallIgnored
			storagePath.mkdirs();
		}

		// Names have one-second resolution: 14 digits plus .jpeg. Two launches within the same
		// second get the same name, so the second photo replaces the first file.
		@SuppressLint("SimpleDateFormat") String imageName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) +
                JPEG_SUFFIX;
		return new File(storagePath, imageName);
	}

}
