/*
 * Locates and prepares the AI model files in the app's external files directory. A process-wide
 * instance made by init gives the directory paths and copies the bundled model, parameter, label
 * and version files out of assets into the model directory. It also returns the file paths as a
 * ModelFiles bundle when they are present and reads the model version. init must run before
 * getInstance is used, because instance stays null until then. Version reads return 1011 on any
 * failure.
 */
package app.ai;

import android.content.Context;
import android.content.res.AssetManager;

import com.minevo.wmpos.bean.ModelFiles;
import com.minevo.wmpos.utils.LogUtils;

import app.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * AI模型相关类
 * 负责模型文件存放的读写路径
 * 负责从assets中复制模型到外部存储
 * 负责模型文件的读取
 *
 */
public final class ModelStorage {
    /**
     * 模型文件
     */
    public static final String MODEL_FILE_NAME = "model.bin";
    /**
     * 参数文件
     */
    public static final String PARAM_FILE_NAME = "model.bin2";
    /**
     * labels
     */
    public static final String LABEL_FILE_NAME = "labels.names";
    /**
     * 版本号
     */
    public static final String VERSION_FILE_NAME = "version.txt";

    public static final String MODEL_DIR = "model";
    public static final String TEMP_DIR = "temp";

    public static final String SSL_DIR = "ssl";

    public static final String TMP_FILE_NAME = "tmp.i";

    public static final String DEFAULT_CODE = "100000";
    public Context context;

    /**
     * Set only by init; a later init call replaces the earlier instance.
     */
    public static ModelStorage instance;

    public ModelStorage(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new ModelStorage(context);
    }

    public static ModelStorage getInstance() {
        return instance;
    }

    /**
     * getExternalFilesDir creates the directory if needed and returns null when external storage
     * is unavailable, which getModelFiles checks for.
     */
    public File getModelDir() {
        return context.getExternalFilesDir(MODEL_DIR);
    }

    public File getTempDir() {
        return context.getExternalFilesDir(TEMP_DIR);
    }

    public File getSslDir() {
        return context.getExternalFilesDir(SSL_DIR);
    }

    public ModelFiles getModelFiles() {
        File modelDir = getModelDir();
        if (modelDir == null) {
            return null;
        }
        File modelFile = new File(modelDir, MODEL_FILE_NAME);
        File labelFile = new File(modelDir, LABEL_FILE_NAME);
        File versionFile = new File(modelDir, VERSION_FILE_NAME);
        File paramFile = new File(modelDir, PARAM_FILE_NAME);
        // Existence is checked for the directory and for the parameter, label and version files;
        // if any one is missing the result is null, which ModelUpdater treats as an incomplete
        // package.
        boolean result = modelDir.exists() && paramFile.exists() && labelFile.exists() && versionFile.exists();
        if (!result) {
            return null;
        }
        ModelFiles modelFiles = new ModelFiles();

        modelFiles.setModelFile(modelFile.getAbsolutePath());
        modelFiles.setLabelFile(labelFile.getAbsolutePath());
        modelFiles.setParamFile(paramFile.getAbsolutePath());
        modelFiles.setVersionFile(versionFile.getAbsolutePath());
        return modelFiles;
    }


    /**
     * Each copy runs on its own: a failed asset is printed by copyAsset and the rest are still
     * attempted, and the boolean results are not combined.
     */
    public void copyModelAssets() {
        // 复制模型到外部存储上
        copyAsset(MODEL_FILE_NAME);
        copyAsset(PARAM_FILE_NAME);
        copyAsset(LABEL_FILE_NAME);
        copyAsset(VERSION_FILE_NAME);
    }


    public Integer getVersion() {
        Integer versionString = readExternalVersion();

        // 1011 is what readExternalVersion returns when the directory, the file or a parseable
        // number is missing. In that case the asset copy is read instead: with no external
        // version.txt and an asset containing "12", the result is 12.
        if (versionString == 1011) {
            versionString = readAssetVersion();
        }

        return versionString;
    }

    public Integer readAssetVersion() {
        // get assets
        AssetManager assetManager = context.getAssets();

        // get versionfile
        try (InputStream stream = assetManager.open(VERSION_FILE_NAME)) {
            String string = IoUtils.readString(stream);
            // trim drops surrounding whitespace such as a trailing newline before parsing;
            // non-numeric text throws and lands in the catch.
            return Integer.valueOf(string.trim());
        } catch (Exception e) {

            LogUtils.d("获取版本号错误" + e.getMessage());
            // Same value as the external read's failure result, so getVersion returns 1011 when
            // neither source holds a number.
            return 1011;
        }


    }

    public Integer readExternalVersion() {
        File modelDir = context.getExternalFilesDir(MODEL_DIR);
        if (modelDir == null) {
            return 1011;
        }
        File versionFile = new File(modelDir, VERSION_FILE_NAME);
        if (!versionFile.exists()) {
            return 1011;
        }

        try (InputStream stream = new FileInputStream(versionFile)) {
            String string = IoUtils.readString(stream);
            return Integer.valueOf(string.trim());
        } catch (Exception e) {
            return  1011;
        }
    }

    public final boolean copyAsset(String assetsName) {
        try {
            InputStream stream = context.getAssets().open(assetsName);

            File modelDir = getModelDir();
            // The file keeps the asset's name inside the model directory, which is where
            // getModelFiles looks for it.
            File file = new File(modelDir, assetsName);
            IoUtils.copyStreamToFileSafely(stream, file);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public String getTmpFilePath() {
        File tempDir = getTempDir();
        File tmpFile = new File(tempDir, TMP_FILE_NAME);
        // The file is created once and reused on later calls; if creation fails the method returns
        // null, so callers must handle a null path.
        if (!tmpFile.exists()) {
            try {
                tmpFile.createNewFile();
                return tmpFile.getAbsolutePath();
            } catch (IOException e) {
                return null;
            }
        }
        return tmpFile.getAbsolutePath();
    }
}
