/*
 * Answers yes/no questions about which hardware the app is running on. Each static method reads
 * build properties such as manufacturer, model, brand and board through DeviceUtils and compares
 * them to fixed strings using case-sensitive equals, contains or startsWith. A few checks
 * fingerprint the device instead: getDeviceInfoMd5 or getDeviceInfoMd5_1 joins many build
 * properties with the screen size, hashes the result with MD5, and the caller compares that hash
 * to a stored constant. The class keeps no fields, so every call re-reads the properties and the
 * order of calls does not matter. Several checks overlap, meaning one check's accepted devices
 * include all of another's.
 */
package com.obberia.util;

import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.DeviceUtils;
import com.obberia.library.util.ScreenUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.security.MD5Utils;

import java.security.NoSuchAlgorithmException;

public class DeviceUtil {

    /**
     * 是否是打印机设备
     * 如果是打印机设备，不需要连接mini打印机
     */
    public static boolean isSpecialLocalPrinterDevice() {
        // Reads the boolean stored under key "YSScale" through SharedPreferencesUtil, passing
        // false as the default; it is read on every call, so a change to the stored value counts
        // from the next call.
        boolean temporary = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(),"YSScale",false);
        // Any one hardware check or the stored flag is enough to return true, so the flag can only
        // add devices; it never excludes one that a hardware check accepts.
        return isLandi() || isLongFly() || isUANTECK() || temporary;
    }

    //是否landi
    public static boolean isLandi() {
        String model = DeviceUtils.getModel();
        // Decided by the manufacturer alone, so every model from that manufacturer passes.
        return "LANDI".equals(DeviceUtils.getManufacturer());
    }

    //是否是恒信
    public static boolean isHangxin() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "Vanstone".equals(DeviceUtils.getManufacturer());
        boolean ret2 = false;
        // These are substring tests, so a model that only contains one of the three codes, for
        // example with a suffix, still passes; contains is called on model, so this relies on
        // getModel returning non-null.
        if (model.contains("A612") || model.contains("JL005A") || model.contains("A90")) {
            ret2 = true;
        }
        return ret1 && ret2;
    }

    //是否是恒信A70
    public static boolean isHXA70() {
        String model = DeviceUtils.getModel();
        // The manufacturer string differs from the one in isHangxin, and equals is case-sensitive,
        // so no device passes both checks.
        boolean ret1 = "vanstonesz".equals(DeviceUtils.getManufacturer());
        boolean ret2 = false;
        // Exact model matches, unlike the substring tests in isHangxin; model.equals is called on
        // model, so a null model would throw here.
        if (model.equals("ASD15") || "A70".equals(model)) {
            ret2 = true;
        }
        return ret1 && ret2;
    }

    //是否是新大陆
    public static boolean isXinDaLu() {
        boolean ret1 = "newland".equals(DeviceUtils.getManufacturer());
        boolean ret2 = false;
        String model = DeviceUtils.getModel();
        // Both model codes must match exactly; isXinDL accepts every model from the same
        // manufacturer, so it is true whenever this method is.
        if ("N900".equals(model) || "N910".equals(model)) {
            ret2 = true;
        }
        return ret1 && ret2;
    }

    //是否是商米
    public static boolean isSunmi() {
        // Decided by manufacturer alone, so it is true on every device the narrower checks below
        // accept, except isSunmiD2, which tests only the model.
        return "SUNMI".equals(DeviceUtils.getManufacturer());
    }

    //是否是商米D2
    public static boolean isSunmiD2() {
        String model = DeviceUtils.getModel();
        // No manufacturer test, so any device reporting exactly this model passes.
        return "D2_LITE-Alipay".equals(model);
    }

    //是否是商米p2
    public static boolean isSunmiP2() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "SUNMI".equals(DeviceUtils.getManufacturer());
        boolean ret2 = false;
        // The model must begin with an upper-case P and must not equal the excluded name; the
        // tests are case-sensitive, so a model "P1" passes and "p1" does not.
        if (model.contains("P") && model.startsWith("P")) {
            if (!"V2_PRO".equals(model)) {
                ret2 = true;
            }
        }
        return ret1 && ret2;
    }

    //是否是商米T2 mini
    public static boolean isSunmiT2mini() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "SUNMI".equals(DeviceUtils.getManufacturer());
        boolean ret2 = model.contains("T2mini");
        return ret1 && ret2;
    }

    //是否是商米D3 mini
    public static boolean isSunmiD3mini() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "SUNMI".equals(DeviceUtils.getManufacturer());
        // Accepts the model written with or without the space; both tests are case-sensitive, so a
        // lower-case spelling is rejected.
        boolean ret2 = model.contains("D3 MINI");
        boolean ret3 = model.contains("D3MINI");
        return ret1 && (ret2 || ret3);
    }

    //是否是商米T1 mini
    public static boolean isSunmiT1mini() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "SUNMI".equals(DeviceUtils.getManufacturer());
        boolean ret2 = model.contains("T1mini");
        return ret1 && ret2;
    }

    //是否是商米K1
    public static boolean isSunmiK1() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "SUNMI".equals(DeviceUtils.getManufacturer());
        boolean ret2 = "K1".equals(model);
        return ret1 && ret2;
    }

    //是否是商米V2S
    public static boolean isSunmiV2s() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "SUNMI".equals(DeviceUtils.getManufacturer());
        // Prefix match, so any model that starts with those three characters passes whatever
        // follows; the lower-case s must match exactly.
        boolean ret2 = model.startsWith("V2s");
        return ret1 && ret2;
    }

    // 麒华
    public static boolean isQIHUA() {
        String model = DeviceUtils.getModel();
        // Model-only, with no manufacturer test. isWanglongQ9 tests the same model plus a
        // manufacturer, so every device passing isWanglongQ9 also passes this. isRD tests an
        // upper-case model, which is a different string under equals, so no device passes both
        // this and isRD.
        return "rk3288".equals(model);
    }

    // 麒华-net3
    public static boolean isQIHUA_NET3() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "meetsun".equals(DeviceUtils.getManufacturer());
        boolean ret2 = "QH-NET3".equals(model);
        return ret1 && ret2;
    }

    //是否是味晨
    public static boolean isPOSIN() {
        boolean ret2 = false;
        // Returns early on the manufacturer alone. Only when the manufacturer differs does the
        // model test run, and that test ignores the manufacturer, so a device from any maker that
        // reports the model passes.
        if ("POSIN".equals(DeviceUtils.getManufacturer())) {
            return true;
        }
        String model = DeviceUtils.getModel();
        if ("rk3188".equals(model)) {
            ret2 = true;
        }
        return ret2;
    }

    //是否是味晨M11L
    public static boolean isPOSIN_M1() {
        // This check and the model-only checks after it do not test the manufacturer, so they can
        // be true on a device where isPOSIN is false.
        String model = DeviceUtils.getModel();
        return "M11L".equals(model);
    }

    //是否是味晨/M11
    public static boolean isPOSIN_M11() {
        String model = DeviceUtils.getModel();
        return "M11".equals(model);
    }

    //是否是味晨/PES1250
    public static boolean isPOSIN_PES1250() {
        String model = DeviceUtils.getModel();
        return "PES1250".equals(model);
    }

    //是否是味晨/PES1450
    public static boolean isPOSIN_PES1450() {
        String model = DeviceUtils.getModel();
        return "PES1450".equals(model);
    }

    //是否是味晨G200
    public static boolean isPOSIN_G200() {
        String model = DeviceUtils.getModel();
        return "M102L".equals(model);
    }

    public static boolean isPOSIN_1150() {
        String model = DeviceUtils.getModel();
        return "PES1150".equals(model);
    }

    public static boolean isPOSIN_1550() {
        String model = DeviceUtils.getModel();
        return "PES1550".equals(model);
    }

    //是否是UANTECK
    public static boolean isUANTECK() {
        String model = DeviceUtils.getModel();
        // The same manufacturer string appears in many checks below, so the model string is what
        // tells them apart.
        boolean ret1 = "rockchip".equals(DeviceUtils.getManufacturer());
        boolean ret2 = "UAN328-EE-28".equals(model);
        return ret1 && ret2;
    }

    //是否是上海卓晟的设备
    public static boolean isJALTEVEX() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "rockchip".equals(DeviceUtils.getManufacturer());;
        boolean ret2 = "JALTEVEX_WTA905".equals(model);
        return ret1 && ret2;
    }

    //是否是上海卓晟的设备
    public static boolean isWINTECBQ() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "rockchip".equals(DeviceUtils.getManufacturer());;
        boolean ret2 = "JALTEVEX_WT32814".equals(model);
        return ret1 && ret2;
    }

    //是否是上海卓晟的设备
    public static boolean isWINTETC80() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "rockchip".equals(DeviceUtils.getManufacturer());;
        boolean ret2 = "Anypos80".equals(model);
        return ret1 && ret2;
    }

    //是否是旺龙Q9
    public static boolean isWanglongQ9() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "rockchip".equals(DeviceUtils.getManufacturer());
        boolean ret2 = "rk3288".equals(model);
        return ret1 && ret2;
    }

    public static boolean isJunRong() {
        boolean ret1 = "Allwinner".equals(DeviceUtils.getManufacturer());
        boolean ret2 = "exdroid".equals(DeviceUtils.getBoard());
        // Excludes devices with the board shown, so this accepts a subset of what isJunRong2
        // accepts, since that method tests the manufacturer alone.
        return ret1 && !ret2;
    }

    public static boolean isJunRong2() {
        return "Allwinner".equals(DeviceUtils.getManufacturer());
    }

    //是否是博辰的N3的设备
    public static boolean isBoChenN3() {
        // Model-only, with no manufacturer test.
        String model = DeviceUtils.getModel();
        return "BOC-A63".equals(model);
    }

    public static boolean isSongDa() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "SONDA".equals(DeviceUtils.getManufacturer());
        boolean ret2 = "SD-A56".equals(model);
        return ret1 && ret2;
    }

    public static boolean isSongDa56() {
        String model = DeviceUtils.getModel();
        String brand = DeviceUtils.getBrand();
        boolean ret2 = false;
        boolean ret3 = false;
        if ("Android".equals(brand) || "rockchip".equals(brand)) {
            ret2 = true;
        }
        boolean ret1 = "rockchip".equals(DeviceUtils.getManufacturer());
        if ("rk3368".equals(model) || "S6665".equals(model)) {
            ret3 = true;
        }
        // All three conditions must hold. isZX requires the narrower brand plus one of these
        // models, so every device passing isZX also passes this.
        return ret1 && ret3 && ret2;
    }

    //是否隆飞的c1
    public static boolean isLongFly() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "rockchip".equals(DeviceUtils.getManufacturer());;
        // The slashes belong to one exact model string and are not alternatives, because equals
        // compares the whole text.
        boolean ret2 = "C1/C5/S1".equals(model);
        return ret1 && ret2;
    }

    //是否是国利山
    public static boolean isGLS() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "rockchip".equals(DeviceUtils.getManufacturer());;
        boolean ret2 = "gliss-3288".equals(model);
        return ret1 && ret2;
    }

    //是否是天博
    public static boolean isTianBo() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "rockchip".equals(DeviceUtils.getManufacturer());;
        boolean ret2 = "TPS680".equals(model);
        return ret1 && ret2;
    }

    public static boolean isHiStone() {
        // Decided by manufacturer alone.
        return "HICS".equals(DeviceUtils.getManufacturer());
    }

    public static boolean isMt() {
        String model = DeviceUtils.getModel();
        // Model-only, with no manufacturer test.
        return "rk3399-all".equals(model);
    }

    public static boolean isZQ() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "rockchip".equals(DeviceUtils.getManufacturer());
        boolean ret2 = "J3288".equals(model);
        boolean ret3 = "ZhiQ-R28B".equals(model);
        boolean ret4 = "H328802".equals(model);
        // The manufacturer must match and the model must equal any one of three exact values.
        return ret1 && (ret2 || ret3 || ret4) ;
    }

    //是否是新瑞达
    public static boolean isRD() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "rockchip".equals(DeviceUtils.getManufacturer());
        // Upper-case model. Because equals is case-sensitive, devices reporting the lower-case
        // model tested by isQIHUA and isWanglongQ9 do not pass here.
        boolean ret2 = "RK3288".equals(model);
        return ret1 && ret2 ;
    }

    //是否是新瑞达_y1
    public static boolean isRDY1() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "rockchip".equals(DeviceUtils.getManufacturer());
        boolean ret2 = "Y1".equals(model);
        return ret1 && ret2 ;
    }

    public static boolean isQH500() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "rockchip".equals(DeviceUtils.getManufacturer());
        boolean ret2 = "qh23da".equals(model);
        return ret1 && ret2 ;
    }

    public static boolean isSelfWXGENERAL() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "rockchip".equals(DeviceUtils.getManufacturer());
        // Substring match: any model containing those three letters passes, provided the
        // manufacturer matches.
        boolean ret2 = model.contains("EJT");
        return ret1 && ret2;
    }

    public static boolean isESY13P1() {
        String model = DeviceUtils.getModel();
        // Exact model only; the 15-inch check below works the same way.
        return "Elo-PP-13".equals(model);
    }

    public static boolean isESY15P1() {
        String model = DeviceUtils.getModel();
        return "Elo-PP-15".equals(model);
    }
    public static boolean isSEDGENERAL() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "rockchip".equals(DeviceUtils.getManufacturer());
        // Substring match, like isSelfWXGENERAL, so any model containing the text passes when the
        // manufacturer matches.
        boolean ret2 = model.contains("SED");
        return ret1 && ret2;
    }

    public static boolean isWINTECGENERAL() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "rockchip".equals(DeviceUtils.getManufacturer());
        // Substring match, so the rockchip models accepted by isJALTEVEX and isWINTECBQ also pass
        // here.
        boolean ret2 = model.contains("JALTEVEX");
        return ret1 && ret2;
    }


    public static boolean isR9() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "rockchip".equals(DeviceUtils.getManufacturer());
        boolean ret2 = "CTAR9D".equals(model);
        return ret1 && ret2;
    }

    public static boolean isRDD() {
        String model = DeviceUtils.getModel();
        // This manufacturer is the one isPOSIN returns true on early, so every device passing this
        // also passes isPOSIN.
        boolean ret1 = "POSIN".equals(DeviceUtils.getManufacturer());
        boolean ret2 = "XP1".equals(model);
        return ret1 && ret2;
    }
    public static boolean isZX() {
        String model = DeviceUtils.getModel();
        String brand = DeviceUtils.getBrand();
        boolean ret1 = "rockchip".equals(brand);
        boolean ret2 = "rockchip".equals(DeviceUtils.getManufacturer());
        boolean ret3 = "rk3368".equals(model);
        // Brand and manufacturer must both equal the same string and the model must match; all
        // three must hold.
        return ret2 && ret3 && ret1;
    }
    public static boolean isHd2800() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "rockchip".equals(DeviceUtils.getManufacturer());
        boolean ret2 = "HD2800".equals(model);
        return ret1 && ret2;
    }
    public static boolean isLT() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "rockchip".equals(DeviceUtils.getManufacturer());
        boolean ret2 = "LTKJ-A280".equals(model);
        return ret1 && ret2;
    }
    //hisense5510
    public static boolean isHisense() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "Hisense".equals(DeviceUtils.getManufacturer());
        boolean ret2 = "HS5510R".equals(model);
        return ret1 && ret2;
    }
    //hisense6500
    public static boolean isHisense6500() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "Hisense".equals(DeviceUtils.getManufacturer());
        boolean ret2 = "HS6500".equals(model);
        return ret1 && ret2;
    }
    public static boolean isHisense650() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "Hisense".equals(DeviceUtils.getManufacturer());
        // Exact equals, so this shorter model code does not match the longer one tested by
        // isHisense6500, and the reverse also holds.
        boolean ret2 = "HS650".equals(model);
        return ret1 && ret2;
    }

    public static boolean isVertex(){
        // Decided by manufacturer alone.
        return "Vertex".equals(DeviceUtils.getManufacturer());
    }

    //是否是音响
    public static boolean isYinXiang() {
        // Compares the hash from getDeviceInfoMd5, which includes the serial number, so only a
        // unit whose every listed property and screen size reproduce this hash matches. If hashing
        // fails, the fallback text never equals the constant and the result is false.
        return "aee02709b95f4061689b4e97e396a324".equals(getDeviceInfoMd5());
    }

    public static boolean isUranust1() {
        String m = getDeviceInfoMd5();
        // Logs the computed hash at debug level on every call, so the value for a given unit can
        // be read from the log.
        LogUtil.D("m : " + m);
        return "55f0aa9b09bf4ab56037673232e13115".equals(m);
    }

    /**
     * 获取设备信息，并进行md5
     */
    private static String getDeviceInfoMd5() {
        String manufacturer = DeviceUtils.getManufacturer();
        String model = DeviceUtils.getModel();
        String brand = DeviceUtils.getBrand();
        String board = DeviceUtils.getBoard();
        String product = DeviceUtils.getProduct();
        String finger = DeviceUtils.getFingerprint();
        String user = DeviceUtils.getUser();
        String display = DeviceUtils.getDisplay();
        String serialNo = DeviceUtils.getSerial();
        String host = DeviceUtils.getHost();
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();

        // The builder starts from the manufacturer and appends the rest with no separator, so
        // fields are not kept apart: shifting characters between two adjacent fields leaves the
        // hash unchanged. new StringBuilder throws if manufacturer is null, while a null appended
        // later is written as the text "null".
        StringBuilder sb = new StringBuilder(manufacturer);
        sb.append(model)
                .append(brand)
                .append(board)
                .append(product)
                .append(finger)
                .append(user)
                .append(display)
                .append(serialNo)
                .append(host)
                .append(screenWidth)
                .append(screenHeight);

        // Logs the whole unhashed string at info level on every call.
        LogUtil.I("device info: " + sb.toString());
        try {
            // If MD5Utils.stringMD5 throws NoSuchAlgorithmException, the fallback string is
            // returned instead; it matches no stored hash, so every hash-based check returns
            // false.
            return MD5Utils.stringMD5(sb.toString());
        } catch (NoSuchAlgorithmException e) {
            return "md5 fail";
        }
    }

    /**
     * 获取设备信息(不含序列号)，并进行md5
     */
    private static String getDeviceInfoMd5_1() {
        String manufacturer = DeviceUtils.getManufacturer();
        String model = DeviceUtils.getModel();
        String brand = DeviceUtils.getBrand();
        String board = DeviceUtils.getBoard();
        String product = DeviceUtils.getProduct();
        String finger = DeviceUtils.getFingerprint();
        String user = DeviceUtils.getUser();
        String display = DeviceUtils.getDisplay();
        String host = DeviceUtils.getHost();
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();

        // Same as getDeviceInfoMd5 but without the serial, so one stored hash matches every unit
        // that shares the other properties and screen size, not just a single unit.
        StringBuilder sb = new StringBuilder(manufacturer);
        sb.append(model)
                .append(brand)
                .append(board)
                .append(product)
                .append(finger)
                .append(user)
                .append(display)
                .append(host)
                .append(screenWidth)
                .append(screenHeight);

        LogUtil.I("device info: " + sb.toString());
        try {
            return MD5Utils.stringMD5(sb.toString());
        } catch (NoSuchAlgorithmException e) {
            return "md5 fail";
        }
    }

    //自助终端
    public static boolean isZHIBAICHUAN(){
        String brand = DeviceUtils.getBrand();
        // Decided by brand alone.
        return "topband".equals(brand);
    }

    public static boolean isWINTECGENERALZKYT(){
        String model = DeviceUtils.getModel();
        // This tests the manufacturer for the text that isWINTECGENERAL looks for in the model.
        // isWINTECGENERAL requires a different manufacturer, so no device passes both.
        boolean ret1 = "JALTEVEX".equals(DeviceUtils.getManufacturer());
        boolean ret2 = "RK3288_ZKYT".equals(model);
        return ret1 && ret2;
    }
    //新大陆的条码
    public static boolean isXinDL(){
        // Manufacturer-only, so every device passing isXinDaLu also passes this.
        return "newland".equals(DeviceUtils.getManufacturer());
    }

    public static boolean isLuoBin(){
        String manufacturer = DeviceUtils.getManufacturer();
        String model = DeviceUtils.getModel();
        String brand = DeviceUtils.getBrand();
        // Manufacturer, model and brand must all match exactly.
        return "QUALCOMM".equals(manufacturer) && "LB2028".equals(model) && "LuoBin".equals(brand);
    }

    public static boolean isHaoDaDang() {
        // Uses the hash that includes the serial, so only one unit matches; the hash is recomputed
        // on every call.
        String m = getDeviceInfoMd5();
        return "ea2d173ea9d2e23d66777f18a2ad68b7".equals(m);
    }

    public static boolean isGL() {
        // Same serial-including hash approach as isHaoDaDang, compared against a different
        // constant.
        String m = getDeviceInfoMd5();
        return "4e7fdc504fb999c7a34d9c460f943403".equals(m);
    }

    //是否是imin d3
    public static boolean isIminD3() {
        String manufacturer = DeviceUtils.getManufacturer();
        String model = DeviceUtils.getModel();
        String brand = DeviceUtils.getBrand();
        return "neostra".equals(manufacturer) && "D3".equals(model) && "rockchip".equals(brand);
    }

    //是否是imin d1w
    public static boolean isIminD1W() {
        String manufacturer = DeviceUtils.getManufacturer();
        String model = DeviceUtils.getModel();
        String brand = DeviceUtils.getBrand();
        // The brand's capitalisation differs between the checks in this group, and equals is
        // case-sensitive, so each method accepts only the exact spelling it lists.
        return "neostra".equals(manufacturer) && "D1w".equals(model) && "yimin".equals(brand);
    }

    //是否是imin d4
    public static boolean isIminD4() {
        String manufacturer = DeviceUtils.getManufacturer();
        String model = DeviceUtils.getModel();
        String brand = DeviceUtils.getBrand();
        return "neostra".equals(manufacturer) && "D4".equals(model) && "rockchip".equals(brand);
    }

    //是否是imin D4-503
    public static boolean isIminD4503() {
        String manufacturer = DeviceUtils.getManufacturer();
        String model = DeviceUtils.getModel();
        String brand = DeviceUtils.getBrand();
        return "neostra".equals(manufacturer) && "D4-503".equals(model) && "Yimin".equals(brand);
    }

    //是否是imin D4-504
    public static boolean isIminD4504() {
        String manufacturer = DeviceUtils.getManufacturer();
        String model = DeviceUtils.getModel();
        String brand = DeviceUtils.getBrand();
        return "neostra".equals(manufacturer) && "D4-504".equals(model) && "Yimin".equals(brand);
    }


    //是否是imin
    public static boolean isImin() {
        String manufacturer = DeviceUtils.getManufacturer();
        // Accepts either manufacturer spelling. The model checks above all require the first
        // spelling, so each of them implies this one.
        return "neostra".equals(manufacturer) || "YiMin".equals(manufacturer);
    }

    public static boolean isEJT15() {
        String m = getDeviceInfoMd5_1();
        // Uses the serial-free hash, so every unit with the same build properties and screen size
        // matches.
        return "daa023a568969470f70e9b10488a1f79".equals(m);
    }

    public static boolean isNJAlps() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "alps".equals(DeviceUtils.getManufacturer());
        // A subset of isALPSPDA4G, which checks the same manufacturer alone.
        boolean ret2 = "A7-V1".equals(model);
        return ret1 && ret2;
    }

    // rk3566_r 型号中排除已识别的两种设备
    public static boolean isST() {
        String m = getDeviceInfoMd5_1();
        String model = DeviceUtils.getModel();
        // Only this model is considered. Among devices reporting it, the two stored serial-free
        // hashes are excluded, and every other hash, including the failure fallback, gives true.
        // isHengCheng2 accepts the first of these hashes, so it and this method are never both
        // true.
        if ("rk3566_r".equals(model)) {
            if ("11f6c3256c1c325aeba5382454ebd4fb".equals(m) || "9128a4b6dfc664352158a5ac5910350a".equals(m)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public static boolean isIminTF1() {
        String manufacturer = DeviceUtils.getManufacturer();
        String model = DeviceUtils.getModel();
        String brand = DeviceUtils.getBrand();
        return "neostra".equals(manufacturer) && "TF1-11".equals(model) && "YiMin".equals(brand);
    }

    public static boolean isS60orS60C() {
        String model = DeviceUtils.getModel();
        // Any model containing S60 passes, with or without a trailing C; no manufacturer is
        // checked, and contains needs a non-null model.
        if(model.contains("S60C")||model.contains("S60")){
            return true;
        }

        return false;
    }

    //是否是HCD
    public static boolean isHCD() {
        return "HCD".equals(DeviceUtils.getManufacturer());
    }

    //是否是VModule
    public static boolean isVModule() {
        return "VModule".equals(DeviceUtils.getManufacturer());
    }

    public static boolean isACS_D338() {
        String m = getDeviceInfoMd5_1();
        // Serial-free hash, so it matches every unit that shares the hashed properties.
        return "7f32473e3733e708937167be83943a97".equals(m);
    }

    //判断是否是MT的设备
    public static boolean isMTDP() {
        String typeName = DeviceUtils.getManufacturer();
        String model = DeviceUtils.getModel();
        // Together with isMTDP_S4Sp this splits one manufacturer by a single model, so exactly one
        // of the two is true for any device of that manufacturer.
        return "MTDP".equals(typeName) && !"MT-S4Sp".equals(model);
    }
    //判断是否是MT_MT-S4Sp的设备
    public static boolean isMTDP_S4Sp() {
        String typeName = DeviceUtils.getManufacturer();
        String model = DeviceUtils.getModel();
        return "MTDP".equals(typeName) && "MT-S4Sp".equals(model);
    }
    //判断是否是S50C的设备
    public static boolean isWinS50C() {
        String model = DeviceUtils.getModel();
        // Model-only. The model contains the text isWINTECGENERAL searches for, so on a device
        // with that method's manufacturer both checks return true.
        return "JALTEVEX_WT32815".equals(model);
    }
    //判断是否是大模版(所有恒诚大模版设备)的设备
    public static boolean isHengCheng() {
        // Union of the older model-only check and the newer hash check; isHengCheng2 is only
        // evaluated when isHengCheng1 is false, and it recomputes the hash each time.
        return isHengCheng1() || isHengCheng2();
    }
    //判断是否是旧的恒诚大模版的设备
    public static boolean isHengCheng1() {
        String model = DeviceUtils.getModel();
        return "rk3568_r".equals(model);
    }
    //判断是否是新的恒诚大模版的设备
    public static boolean isHengCheng2() {
        String m = getDeviceInfoMd5_1();
        String model = DeviceUtils.getModel();
        if ("rk3566_r".equals(model)) {
            // Only one stored hash is accepted for this model; a fallback or any other hash gives
            // false.
            if ("11f6c3256c1c325aeba5382454ebd4fb".equals(m)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    //恒诚 自助终端
    public static boolean isHengCheng3() {
        String model = DeviceUtils.getModel();
        // Exact model only, with no manufacturer test.
        if ("ACS15A".equals(model)) {
            return true;
        } else {
            return false;
        }
    }

    // sunmiT1host
    public static boolean isSunmit1host() {
        String model = DeviceUtils.getModel();
        // Lower-case exact model and no manufacturer test, so case must match.
        return "t1host".equals(model);
    }

    public static boolean isHS21() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "HCD".equals(DeviceUtils.getManufacturer());
        // Requires the manufacturer that isHCD checks, so this is a subset of isHCD; isHS23 below
        // works the same way.
        boolean ret2 = "HS21".equals(model);
        return ret1 && ret2;
    }

    //HK716R
    public static boolean isHK716R(){
        String model = DeviceUtils.getModel();
        return "HK716R".equals(model);
    }

    public static boolean isALPSPDA4G(){
        String manufacturer = DeviceUtils.getManufacturer();
        String model = DeviceUtils.getModel();
        // Only the manufacturer decides the result, so every device passing isNJAlps passes this
        // too.
        return "alps".equals(manufacturer);
    }

    public static boolean isHS23() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "HCD".equals(DeviceUtils.getManufacturer());
        boolean ret2 = "HS23".equals(model);
        return ret1 && ret2;
    }
    public static boolean isiMinI24D04() {
        String model = DeviceUtils.getModel();
        // The checks in this group test brand rather than manufacturer, with exact case, so they
        // are independent of isImin, which looks only at the manufacturer.
        boolean ret1 = "iMin".equals(DeviceUtils.getBrand());
        boolean ret2 = "I24D04".equals(model);
        return ret1 && ret2;
    }
    public static boolean isiMinI24D03() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "iMin".equals(DeviceUtils.getBrand());
        boolean ret2 = "I24D03".equals(model);
        return ret1 && ret2;
    }
    public static boolean isiMinY24D04() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "iMin".equals(DeviceUtils.getBrand());
        boolean ret2 = "Y24D04".equals(model);
        return ret1 && ret2;
    }
    public static boolean isiMinY24D03() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "iMin".equals(DeviceUtils.getBrand());
        boolean ret2 = "Y24D03".equals(model);
        return ret1 && ret2;
    }
    public static boolean isiMinI24T01() {
        String model = DeviceUtils.getModel();
        boolean ret1 = "iMin".equals(DeviceUtils.getBrand());
        boolean ret2 = "I24T01".equals(model);
        // Like the other brand checks above, both brand and model must match exactly.
        return ret1 && ret2;
    }

}
