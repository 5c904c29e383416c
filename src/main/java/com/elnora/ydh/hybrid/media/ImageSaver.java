/*
 * Puts a remote image into the device gallery in one of two ways. downloadBitmap and saveBitmap
 * decode the image and write it again as JPEG under a folder below CAMERA_PATH. downloadImage
 * saves the raw bytes through HttpClient into the public DCIM folder. Both paths run isInside
 * before writing to make sure the resolved target stays under its base folder, then ask the media
 * scanner to index the file. The Context stored here comes from whichever caller first reached
 * getInstance.
 */
package com.elnora.ydh.hybrid.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.elnora.ydh.agents.data.bean.base.MResponse;
import com.elnora.ydh.agents.http.HttpClient;
import com.elnora.ydh.agents.utils.simple.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载图片 并且保存到图库中
 */
public class ImageSaver {
    /**
     * Created on the first getInstance call; later calls return that same object and ignore the
     * context they pass.
     */
    private static ImageSaver instance = null;
    Context context;

    public ImageSaver(Context context) {
        this.context = context;
    }

    public static ImageSaver getInstance(Context context){
        if (instance == null) {
            instance = new ImageSaver(context);
        }
        return instance;
    }

    /**
     * Blocks the calling thread on the network. Returns whatever BitmapFactory.decodeStream
     * returns, which is null when the bytes do not decode as an image; try-with-resources closes
     * the stream.
     */
    public Bitmap downloadBitmap(String imgUrl) throws IOException {
        URL url = new URL(imgUrl);
        URLConnection connection = url.openConnection();
        connection.connect();
        try (InputStream inputStream = connection.getInputStream()) {
            return BitmapFactory.decodeStream(inputStream);
        }
    }

    /**
     * path is joined straight onto CAMERA_PATH with no separator, so "/ydh" gives
     * .../DCIM/Camera/ydh. picName gets ".jpg" added, and a name like "../../x" resolves outside
     * CAMERA_PATH and is rejected.
     */
    public void saveBitmap(Bitmap bitmap, String picName, String path) throws IOException {
        path = BridgeActions.CAMERA_PATH + path;
        File file = new File(path);
        File f = new File(path, picName + ".jpg");
        // The check runs before mkdirs, so a rejected name leaves no folders behind.
        if (!isInside(new File(BridgeActions.CAMERA_PATH), f)) {
            throw new IOException("Invalid image path: " + picName);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        // An existing file with the same name is never overwritten; the user only sees the
        // already-saved toast. New images are written at JPEG quality 90.
        if (!f.exists()) {
            f.createNewFile();
            try (BufferedOutputStream bos = new BufferedOutputStream
                    (new FileOutputStream(f))) {
                // compress returns false when a write fails, for example on a full disk.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos)) {
                    throw new IOException("Could not write image: " + f);
                }
                bos.flush();
            } catch (IOException e) {
                // A partly written file would make the next call report it as already saved.
                f.delete();
                throw e;
            }
            // Asks the media scanner to index the new file so it shows up in the gallery.
            scanMediaFile(f.getPath(), context.getApplicationContext());
            Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "已经保存", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 保存原图
     * @param imgUrl 图片地址
     * @param name 图片名
     */
    public void downloadImage(String imgUrl, String name) {
        final String SAVE_PATH;
        // Uses the public DCIM folder when storage is mounted, otherwise /mnt/sdcard; the file is
        // then named directly by name with no added extension.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            SAVE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        } else {
            SAVE_PATH = "/mnt/sdcard";
        }

        Log.d("saveImage", "saveImageFile: fileName:"+ name + ",SAVE_PATH:" + SAVE_PATH);
        final File file = new File(SAVE_PATH);
        // mkdir creates only the last folder level, not any missing parents.
        if (!file.exists()){
            file.mkdir();
        }
        File fileDown = new File(file,name);
        try {
            // A name such as "../a.jpg" resolves outside SAVE_PATH and gets the same
            // storage-permission toast as a failed canonical lookup, so these two cases look alike
            // to the user.
            if (!isInside(file, fileDown)) {
                ToastUtil.show("保存失败,请确保手机存储权限打开");
                return;
            }
        } catch (IOException e) {
            ToastUtil.show("保存失败,请确保手机存储权限打开");
            return;
        }
        final String filePath = fileDown.getAbsolutePath();
        HttpClient.getInstance().download(imgUrl, filePath, 417, new HttpClient.ResponseCallback() {

            @Override
            public void onProgress(long totalBytesRead, boolean done,int tag) {
            }

            @Override
            public void onFailure(int tag) {
                ToastUtil.show("保存失败,请确保手机存储权限打开");
            }

            @Override
            public void onSuccess(File file,int tag) {
                // The file is always reported to the scanner as image/jpeg, whatever format was
                // actually downloaded.
                MediaScannerConnection.scanFile(context.getApplicationContext(),
                        new String[] {filePath},
                        new String[]{"image/jpeg"},
                        null);
                ToastUtil.show("图片保存到:"+ file.getParent() +"文件夹");
            }

            @Override
            public void onResponse(MResponse response,int tag) {
            }
        });

    }

    /**
     * Canonical paths remove ".." and symbolic links before comparing. Adding the trailing
     * separator stops a sibling from matching: base /a/Camera would otherwise accept /a/Camera2/x.
     * A target equal to the base itself returns false.
     */
    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }

    public void scanMediaFile(String path, Context context) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(scanIntent);

    }




}
