/*
 * Writes bitmaps as randomly named JPEG files into the app's external pictures folder, manages
 * that folder and a database folder, and copies image assets out for stored features. Saving goes
 * through writeBitmapToFile, which gets a fresh path from createImageFilePath, makes sure the file
 * exists, then compresses into it, with each failure giving null rather than an exception.
 * Deletion helpers run on new threads and report nothing back.
 */
package app.util;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Environment;

import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.dao.entity.ImageFeature;
import com.minevo.wmpos.dao.repository.impl.ImageFeatureRepository;
import com.minevo.wmpos.utils.LogUtils;
import com.minevo.wmpos.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class BitmapFiles {
    public static String saveBitmap(Bitmap bitmap) {
        return saveBitmapWithQuality(bitmap, 100);
    }

    public static String saveBitmapWithQuality(Bitmap bitmap, int quality) {
        return writeBitmapToFile(bitmap, quality);
    }

    public static String writeBitmapToFile(Bitmap bitmap, int quality) {
        String imageFilePath = createImageFilePath();
        if (StringUtils.isEmpty(imageFilePath)) {
            return null;
        }
        if (createFileIfAbsent(imageFilePath) == null) {
            return null;
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(imageFilePath);
            // A null or recycled bitmap is not compressed, but the file already opened stays on
            // disk and its path is still returned.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
            }
            return imageFilePath;
        } catch (FileNotFoundException e) {
            return null;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    // A return inside finally replaces the try's return, so a failed flush or
                    // close turns an already-returned path into null.
                    return null;
                }
            }
        }
    }

    public static String createImageFilePath() {
        File picturesDir = getPicturesDir();
        if (ensureDirExists(picturesDir)) {
            // A random UUID name keeps repeated saves from overwriting one another, giving paths
            // like "<pictures dir>/<uuid>.jpg".
            return picturesDir.getAbsolutePath() + File.separator + UUID.randomUUID().toString() + ".jpg";
        }
        return null;
    }

    public static File getPicturesDir() {
        return WmAceKG.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    public static String getDatabaseDir() {
        String str = Environment.getExternalStorageDirectory().getAbsolutePath() + "/database";
        if (ensureDirExists(new File(str))) {
            return str;
        }
        return null;
    }

    public static File createFileIfAbsent(String str) {
        File file = new File(str);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                return null;
            }
        }
        return file;
    }

    public static boolean ensureDirExists(File file) {
        if (file.exists()) {
            return true;
        }
        return file.mkdirs();
    }

    public static void deleteFileAsync(final String str) {
        // Deletion runs on a new thread, so the caller returns at once and cannot learn whether or
        // when the file was removed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(str);
                if (file.exists()) {
                    file.delete();
                }
            }
        }).start();
    }

    public static void clearPicturesDirAsync() {
        final File picturesDir = getPicturesDir();
        if (picturesDir == null || !picturesDir.isDirectory()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only direct entries are deleted; a subfolder that still holds files is left,
                // since File.delete does not remove non-empty folders.
                for (File file : picturesDir.listFiles()) {
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }).start();
    }

    public static void copyImageAssets() {
        File externalFilesDir;
        long currentTimeMillis = System.currentTimeMillis();
        // Each stored feature names an asset path; its file is copied out once and the new
        // absolute path is saved both in the repository and on the in-memory entity.
        for (ImageFeature imageFeature : ImageFeatureRepository.getInstance().getAllImageFeature()) {
            String path = imageFeature.getPath();
            long id = imageFeature.getId();
            AssetManager assets = WmAceKG.getApp().getAssets();
            try {
                InputStream open = assets.open(path);
                externalFilesDir = WmAceKG.getApp().getExternalFilesDir(AppConstants.IMAGE_DIR_NAME);
                // Stripping the asset folder prefix puts "minevoImages/a.jpg" at "<external
                // dir>/a.jpg".
                File file = new File(externalFilesDir, path.replace("minevoImages/", ""));
                // An existing file is left as it is, so a copy from an earlier run is not repeated
                // and its stored path is not rewritten.
                if (!file.exists()) {
                    IoUtils.copyStreamToFileSafely(open, file);
                    ImageFeatureRepository.getInstance().updateLocalPathById(id, file.getAbsolutePath());
                    imageFeature.setLocalPath(file.getAbsolutePath());
                }
            } catch (IOException e) {
                // An asset that fails to open or copy is logged and skipped, and the loop carries
                // on with the next feature.
                e.printStackTrace();
            }
        }
        LogUtils.d("复制图片完成,用时" + (System.currentTimeMillis() - currentTimeMillis) + "ms");
    }
}
