/*
 * Installs a new model package off the calling thread. The task submitted to WmAceKgThread
 * extracts the zip beside itself and checks through ModelStorage that the required files now
 * exist. It then deletes the zip and stores the engine's reported version under the
 * AI_DETECT_VERSION preference key. Any exception inside the task is logged and ends it.
 */
package app.ai;

import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.bean.ModelFiles;
import com.minevo.wmpos.utils.LogUtils;
import com.minevo.wmpos.utils.SPStaticUtils;
import com.minevo.wmpos.utils.WmAceKgThread;

import app.util.ZipUtils2;

import java.io.File;
import java.util.Objects;

/**
 * 模型文件升级类
 * 负责模型的升级
 *
 */
public class ModelUpdater {

    /**
     * 模型包解压至目标路径
     */
    public void upgradeModel(final String zipPath) {
        WmAceKgThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File zipFile = new File(zipPath);
                    LogUtils.i("准备解压模型包:"+zipPath);
                    AiEngine kgEngine=WmAceKGEngine.getEngine();
                    LogUtils.i("准备更新模型包，老的版本号="+kgEngine.getVersion());
                    ZipUtils2.unzipToParent(zipPath);
                    // An incomplete package stops here, so the zip is kept and the stored version
                    // stays unchanged.
                    if (!hasModelFiles()) {
                        LogUtils.i("模型升级包不完整，请检查");
                        return;
                    }
                    if (kgEngine.getResultCode()==0) {
                        LogUtils.d("升级成功");
                    }
                    LogUtils.i("删除模型zip包");
                    if (zipFile.exists()) {
                        if( zipFile.delete()){
                            LogUtils.i("删除成功");
                        }else{
                            LogUtils.i("删除失败");
                        }
                    }
                    // Read again after extraction, for comparison with the version logged before
                    // it.
                    Integer newVersion = kgEngine.getVersion();
                    SPStaticUtils.put("AI_DETECT_VERSION",newVersion);
                    LogUtils.i("模型包更新完成，新的版本号: " + Objects.toString(newVersion));
                } catch (Exception e) {
                    LogUtils.i(e.getMessage());
                }
            }
        });
    }

    /**
     * Depends on ModelStorage.init having run; otherwise getInstance returns null and this call
     * throws, which run catches and logs.
     */
    public final boolean hasModelFiles() {
        ModelFiles modelFiles = ModelStorage.getInstance().getModelFiles();
        return modelFiles != null;
    }
}
