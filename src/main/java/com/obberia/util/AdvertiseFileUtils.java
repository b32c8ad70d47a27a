/*
 * Downloads the ad archives listed in the database from the base URL stored under the
 * "FileStorageDir"/"hsj" option, and unzips each into an hsj_advertisefile folder on external
 * storage. It does nothing when that option is missing.
 */
package com.obberia.util;

import android.os.Environment;

import com.obberia.db.CashierFunc;
import com.obberia.db.entity.AdvertiseFile;
import com.obberia.db.entity.KgtOpt;
import com.obberia.library.helper.LogUtil;

import java.io.File;
import java.util.List;

public class AdvertiseFileUtils {
    public static void downAdv() {
        KgtOpt kgtOpt = CashierFunc.newInstance().selectKgtOpt("FileStorageDir", "hsj");
        if (kgtOpt != null) {
            LogUtil.I("文件下载" + kgtOpt);
            try {
                String value = kgtOpt.getValue();
                List<AdvertiseFile> advertiseFiles = CashierFunc.newInstance().selectAds();
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                String targetPath = path + "/hsj_advertisefile";
                // The target folder is emptied before any download, so a later failure leaves it
                // only partly filled.
                FileUtils.deleteAllFiles(new File(targetPath));
                for (AdvertiseFile advertiseFile : advertiseFiles) {
                    String url = value + "/PicFile" + "/" + advertiseFile.getTarName();
                    LogUtil.I("文件下载URL=" + url);
                    DownLoadTask.downFile(url);
                    // The archive is read from the storage root under its tar name.
                    ZipUtils.UnZipFolder(path + "/" + advertiseFile.getTarName(), targetPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.E("文件下载失败=", e.getMessage());
            }
        }
    }
}
