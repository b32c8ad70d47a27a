/*
 * Checks a remote patch service for a newer patch and downloads it. checkoutNewPatch chooses an
 * app key from FlavorUtil, sends it with BuildInfo.TINKER_ID through PosApi.checkPatch and reads
 * the first entry of data.updates. If that entry's createdAt is later than the long stored under
 * "patchcreate", handle passes the entry's first URL to downloadPatch. downloadPatch writes
 * patch.zip in the download directory and checks its MD5 against the server hash, and only a
 * verified file makes handle save the timestamp and version to shared preferences.
 * checkoutNewPatch catches and logs any Exception, so callers only see log output.
 */
package com.obberia.cpos.tinker;

import com.obberia.api.PosApi;
import com.obberia.library.common.net.CommonHttpUtil;
import com.obberia.library.helper.GlobalPathConfig;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.security.MD5Utils;
import com.obberia.util.FlavorUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PatchServer {

    private static final String APPKEY_SHANGZHI = "APP_KEY_PLACEHOLDER_01";
    private static final String APPKEY_HUIZHANGGUI = "APP_KEY_PLACEHOLDER_02";
    private static final String APPKEY_HSJ = "APP_KEY_PLACEHOLDER_03";
    private static final String APPKEY_XUANSHANGYUN = "APP_KEY_PLACEHOLDER_04";
    private static final String APPKEY_ZMKM = "APP_KEY_PLACEHOLDER_05";
    private static final String APPKEY_XINYIN = "APP_KEY_PLACEHOLDER_06";
    private static final String APPKEY_QIBANG = "APP_KEY_PLACEHOLDER_07";
    private static final String APPKEY_ZHIFENG = "APP_KEY_PLACEHOLDER_08";
    private static final String APPKEY_SHOUWO = "APP_KEY_PLACEHOLDER_09";
    private static final String APPKEY_QIBU = "APP_KEY_PLACEHOLDER_10";
    private static final String APPKEY_MSJ = "APP_KEY_PLACEHOLDER_11";
    private static final String APPKEY_HAOSHITE = "APP_KEY_PLACEHOLDER_12";
    private static final String APPKEY_TIANJIAO = "APP_KEY_PLACEHOLDER_13";
    private static final String APPKEY_JINYOULAI = "APP_KEY_PLACEHOLDER_14";
    private static final String APPKEY_LEHUISAOSAO = "APP_KEY_PLACEHOLDER_15";
    private static final String APPKEY_CHIYI = "APP_KEY_PLACEHOLDER_16";
    private static final String APPKEY_FUMISI = "APP_KEY_PLACEHOLDER_17";
    private static final String APPKEY_YIKELAI = "APP_KEY_PLACEHOLDER_18";
    private static final String APPKEY_YINJUHUI = "APP_KEY_PLACEHOLDER_19";
    private static final String APPKEY_WEIFENG = "APP_KEY_PLACEHOLDER_20";
    private static final String APPKEY_MINGYANG = "APP_KEY_PLACEHOLDER_21";
    private static final String APPKEY_AOJIA = "APP_KEY_PLACEHOLDER_22";
    private static final String APPKEY_SHOUQIANBA = "APP_KEY_PLACEHOLDER_23";
    private static final String APPKEY_YIZHIFU = "APP_KEY_PLACEHOLDER_24";
    private static final String APPKEY_QIANCANG = "APP_KEY_PLACEHOLDER_25";
    private static final String APPKEY_QIAOGUANJIA = "APP_KEY_PLACEHOLDER_26";
    private static final String APPKEY_XINGSHIJI = "APP_KEY_PLACEHOLDER_27";
    private static final String APPKEY_PANSHI = "APP_KEY_PLACEHOLDER_28";
    private static final String APPKEY_YINGDUODUO = "APP_KEY_PLACEHOLDER_29";
    private static final String APPKEY_JUKEDI = "APP_KEY_PLACEHOLDER_30";
    private static final String APPKEY_DIANSHOUYING = "APP_KEY_PLACEHOLDER_31";
    private static final String APPKEY_QIANTU = "APP_KEY_PLACEHOLDER_32";
    private static final String APPKEY_CHENGYITONG = "APP_KEY_PLACEHOLDER_33";
    private static final String APPKEY_GELINANKE = "APP_KEY_PLACEHOLDER_34";
    private static final String APPKEY_KELAIMAN = "APP_KEY_PLACEHOLDER_35";
    private static final String APPKEY_SUANZAOSHU = "APP_KEY_PLACEHOLDER_36";
    private static final String APPKEY_WUYOUWANGPU = "APP_KEY_PLACEHOLDER_37";
    private static final String APPKEY_DONGSHOUYIN = "APP_KEY_PLACEHOLDER_38";
    private static final String APPKEY_YIXUESHOUYIN = "APP_KEY_PLACEHOLDER_39";
    private static final String APPKEY_RONGZHANGGUI = "APP_KEY_PLACEHOLDER_40";
    private static final String APPKEY_ZHANGYIN = "APP_KEY_PLACEHOLDER_41";
    private static final String APPKEY_XIAODONG = "APP_KEY_PLACEHOLDER_42";
    private static final String APPKEY_ZHANGJIACHUAN = "APP_KEY_PLACEHOLDER_43";


    /**
     * Key sent with the patch check. It keeps its initial value when none of the flavor tests in
     * checkoutNewPatch matches, and because it is an instance field each call chooses it again.
     */
    private String APPKEY = "APP_KEY_PLACEHOLDER";

    public PatchServer(){
    }

    public void checkoutNewPatch(){

        // The first flavor test that returns true sets the key, so the order of the tests matters
        // only if more than one can be true at once.
        if (FlavorUtil.isHSJ()){
            APPKEY = APPKEY_HSJ;
        }else if (FlavorUtil.isSHANGZHI()){
            APPKEY = APPKEY_SHANGZHI;
        }else if (FlavorUtil.isXUANSHANGYUN()){
            APPKEY = APPKEY_XUANSHANGYUN;
        }else if (FlavorUtil.isZMKM()){
            APPKEY = APPKEY_ZMKM;
        }else if (FlavorUtil.isXINYIN()){
            APPKEY = APPKEY_XINYIN;
        }else if (FlavorUtil.isHUIZHANGGUI()){
            APPKEY = APPKEY_HUIZHANGGUI;
        }else if (FlavorUtil.isQIBANG()){
            APPKEY = APPKEY_QIBANG;
        }else if (FlavorUtil.isZHIFENG()){
            APPKEY = APPKEY_ZHIFENG;
        }else if (FlavorUtil.isSHOUWO()){
            APPKEY = APPKEY_SHOUWO;
        }else if (FlavorUtil.isQIBU()){
            APPKEY = APPKEY_QIBU;
        }else if (FlavorUtil.isMSJ()){
            APPKEY = APPKEY_MSJ;
        }else if (FlavorUtil.isHAOSHITE()){
            APPKEY = APPKEY_HAOSHITE;
        }else if (FlavorUtil.isTIANJIAO()){
            APPKEY = APPKEY_TIANJIAO;
        }else if (FlavorUtil.isJINYOULAI()){
            APPKEY = APPKEY_JINYOULAI;
        }else if (FlavorUtil.isLESAOSAO()){
            APPKEY = APPKEY_LEHUISAOSAO;
        }else if (FlavorUtil.isCHIYI()){
            APPKEY = APPKEY_CHIYI;
        }else if (FlavorUtil.isFUMISI()){
            APPKEY = APPKEY_FUMISI;
        }else if (FlavorUtil.isYIKELAI()){
            APPKEY = APPKEY_YIKELAI;
        }else if (FlavorUtil.isYINJUHUI()){
            APPKEY = APPKEY_YINJUHUI;
        }else if (FlavorUtil.isWEIFENG()){
            APPKEY = APPKEY_WEIFENG;
        }else if (FlavorUtil.isMINGYANG()){
            APPKEY = APPKEY_MINGYANG;
        }else if (FlavorUtil.isAOJIA()){
            APPKEY = APPKEY_AOJIA;
        }else if (FlavorUtil.isSHOUQIANBA()){
            APPKEY = APPKEY_SHOUQIANBA;
        }else if (FlavorUtil.isYIZHIFU()){
            APPKEY = APPKEY_YIZHIFU;
        }else if (FlavorUtil.isQIANCANG()){
            APPKEY = APPKEY_QIANCANG;
        }else if (FlavorUtil.isQIAOGUANJIA()){
            APPKEY = APPKEY_QIAOGUANJIA;
        }else if (FlavorUtil.isXINGSHIJI()){
            APPKEY = APPKEY_XINGSHIJI;
        }else if (FlavorUtil.isPANSHI()){
            APPKEY = APPKEY_PANSHI;
        }else if (FlavorUtil.isYINGDUODUO()){
            APPKEY = APPKEY_YINGDUODUO;
        }else if (FlavorUtil.isJUKEDI()){
            APPKEY = APPKEY_JUKEDI;
        }else if (FlavorUtil.isDianShowYing()){
            APPKEY = APPKEY_DIANSHOUYING;
        }else if (FlavorUtil.isQIANTU()){
            APPKEY = APPKEY_QIANTU;
        }else if (FlavorUtil.isCHENGYITONG()){
            APPKEY = APPKEY_CHENGYITONG;
        }else if (FlavorUtil.isGeLianKe()){
            APPKEY = APPKEY_GELINANKE;
        }else if (FlavorUtil.isKeLaiMan()){
            APPKEY = APPKEY_KELAIMAN;
        }else if (FlavorUtil.isSuanZaoShu()){
            APPKEY = APPKEY_SUANZAOSHU;
        }else if (FlavorUtil.isWuyouWangpu()){
            APPKEY = APPKEY_WUYOUWANGPU;
        }else if (FlavorUtil.isDongShouYin()){
            APPKEY = APPKEY_DONGSHOUYIN;
        }else if (FlavorUtil.isYiXueShouYin()){
            APPKEY = APPKEY_YIXUESHOUYIN;
        }else if (FlavorUtil.isRongZhangGui()){
            APPKEY = APPKEY_RONGZHANGGUI;
        }else if (FlavorUtil.isZhangyin()){
            APPKEY = APPKEY_ZHANGYIN;
        }else if (FlavorUtil.isXiaoDong()){
            APPKEY = APPKEY_XIAODONG;
        }

        // Any JSON error below, such as a missing field or an empty updates array, goes to the
        // catch block and is only logged.
        try {
            String tinkerId = BuildInfo.TINKER_ID;
            String checkPatch = PosApi.checkPatch(APPKEY, tinkerId);

            JSONObject obj = new JSONObject(checkPatch);

            // Only a code of 0 goes on to read the update list; any other code logs a failure and
            // ends the check.
            if (obj.getInt("code") == 0) {

                // Only index 0 of updates is read, and the comment below treats it as the newest
                // patch.
                JSONObject lastObj = obj.getJSONObject("data")
                        .getJSONArray("updates")
                        .getJSONObject(0);
                String version = lastObj.getString("version"); //获取补丁版本号
                String hash = lastObj.getString("hash");
                long createdAt = lastObj.getLong("createdAt");
                LogUtil.I("server patch verison:" + version);
                LogUtil.I("server file hash:" + hash);
                LogUtil.I("server patch create:" + createdAt);

                //判断服务器最新的补丁是否比本地的补丁还要新，新的话就下载
                long patchCreateata = SharedPreferencesUtil.getLong(ApplicationUtil.getApp(), "patchcreate");
                LogUtil.I("local patch create:" + patchCreateata);

                // The comparison is strict, so equal timestamps download nothing. For example,
                // local 1000 and server 1500 calls handle, while both at 1500 skips it.
                if (patchCreateata < createdAt) {
                    LogUtil.I("补丁更新");
                    handle(lastObj, hash, createdAt, version);
                }
            }else {
                LogUtil.E("get patch fail");
            }
        }catch (Exception e){
            LogUtil.w("checkout exception", e);
        }
    }

    /**
     * Always downloads to the same patch.zip path, so a new patch replaces the old file. The
     * preference values are written only after downloadPatch confirms the hash.
     */
    private void handle(JSONObject lastObj, String hash, long createAt, String serverPatchVer) throws JSONException {
        String url = lastObj.getJSONArray("urls").getString(0);
        String downPatchPathName = GlobalPathConfig.getDownloadDir() + File.separator + "patch.zip";

        boolean r = downloadPatch(url, downPatchPathName, hash);
        if (r){
            SharedPreferencesUtil.putLong(ApplicationUtil.getApp(), "tpatchstmp", createAt);
            SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "tpatchver", serverPatchVer);
        }
    }

    /**
     * Returns true only if the file at pathName ends up with an MD5 equal to hash, whether it was
     * already there or has just been downloaded. It returns false when deleting a stale file
     * fails, when the digest does not match, or on any exception during the download.
     */
    private boolean downloadPatch(String downloadUrl, String pathName, String hash) {

        File file = new File(pathName);

        // An existing file with the matching hash is reused, so the same patch is not downloaded
        // twice.
        if (file.exists()) {
            try{
                String md51 = MD5Utils.fileMD5(file);
                if (md51.equals(hash)) {
                    LogUtil.I("同一个patch文件，不用下载");
                    return true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            //文件存在，但不符合，先删除，重新下载
            boolean ret = file.delete();
            LogUtil.I("文件删除是否成功：" + ret);
            if (!ret){
                return false;
            }
        }
        else {
            // The mkdirs result is only logged, since it is false when the directory already
            // exists. A real failure shows up when FileOutputStream throws below.
            boolean r = file.getParentFile().mkdirs();
            LogUtil.D("文件目录创建是否成功：" + r);
        }


        CommonHttpUtil commonHttpUtil = new CommonHttpUtil();
        InputStream in = null;
        FileOutputStream fos = null;

        try {

            in = (InputStream) commonHttpUtil.download(downloadUrl).get("content");
            fos = new FileOutputStream(file);
            byte[] buf = new byte[2048];
            int len = 0;
            // Copies 2048-byte chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            // Closing before hashing means every written byte is in the file when the MD5 is
            // computed. Setting fos to null keeps the finally block from closing it a second time.
            fos.close();
            fos = null;
            String downloadedMd5 = MD5Utils.fileMD5(file);
            // A null or different digest deletes the file, so the next check downloads again
            // instead of reusing a bad file.
            if (downloadedMd5 == null || !downloadedMd5.equals(hash)) {
                LogUtil.E("patch file hash mismatch");
                boolean deleted = file.delete();
                LogUtil.I("文件删除是否成功：" + deleted);
                return false;
            }
            LogUtil.I("下载成功");
            return true;
        } catch (Exception e) {

            LogUtil.w("download fail", e);

        } finally {
            // Runs on every path, including the early returns, and closes whichever streams are
            // still open.
            try {

                LogUtil.I("close io");
                if (fos != null){
                    fos.close();
                }
                if (in != null){
                    in.close();
                }
            } catch (IOException e) {

                LogUtil.w("close io fail", e);
            }
        }

        // Reached only after an exception in the download block.
        return false;
    }

}
