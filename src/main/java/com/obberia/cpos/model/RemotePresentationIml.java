/*
 * Refreshes the HSJ advertisement files on external storage. It reads a base address from the
 * KgtOpt setting "FileStorageDir"/"hsj" and clears the hsj_advertisefile folder. It then downloads
 * and unpacks every archive listed by selectAds. The result reaches a DownListener as success or a
 * fixed failure message.
 */
package com.obberia.cpos.model;

import android.os.Environment;

import com.obberia.cpos.appinterface.RemotePresentationModel;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.AdvertiseFile;
import com.obberia.db.entity.KgtOpt;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.util.DownLoadTask;
import com.obberia.util.FileUtils;
import com.obberia.util.ZipUtils;

import java.io.File;
import java.util.List;

public class RemotePresentationIml implements RemotePresentationModel{
    @Override
    public void getHsjNetImage(DownListener downListener) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
            @Override
            public CtrlResult<Object> doWork() {
                KgtOpt kgtOpt=CashierFunc.newInstance().selectKgtOpt("FileStorageDir","hsj");
                // With no such setting nothing is downloaded or deleted, and the call still
                // reports success.
                if(kgtOpt!=null){
                    LogUtil.I("文件下载",kgtOpt);
                    try {
                        String getUri=kgtOpt.getValue();
                        List<AdvertiseFile> advertiseFiles= CashierFunc.newInstance().selectAds();
                        String dirpath= Environment.getExternalStorageDirectory().getAbsolutePath();
                        String hsjpath=dirpath+"/hsj_advertisefile";
                        FileUtils.deleteAllFiles(new File(hsjpath));
                        for (AdvertiseFile xx: advertiseFiles) {

                            // For a tar name such as a.zip the URL is <setting
                            // value>/PicFile/a.zip, and the archive is then read from <external
                            // storage>/a.zip and unpacked into hsj_advertisefile.
                            String url=getUri+"/PicFile/"+xx.getTarName();
                            LogUtil.I("文件下载URL=",url);
                            DownLoadTask.downFile(url);
                            ZipUtils.UnZipFolder(dirpath+"/"+xx.getTarName(), hsjpath);

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        LogUtil.E("文件下载失败=",e.getMessage());
                        return CtrlResult.createErrorResult("");
                    }
                }
                return CtrlResult.createSuccessResult();
            }
        }, new CtrlTask.ICtrlResp<Object>() {
            @Override
            public void onSuccess(CtrlResult<Object> result) {
                downListener.onSucess("");
            }

            @Override
            public void onFailOrCancel(CtrlResult<Object> result) {
                // Every failure, download or unzip alike, reaches the listener as the same
                // parse-error message; the detail is only logged.
                downListener.onFail("数据解析错误");
            }
        }).exec();
    }

}
