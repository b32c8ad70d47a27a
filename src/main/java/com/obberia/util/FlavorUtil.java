/*
 * Maps one build flavor id to yes/no checks and to per-flavor strings used to build request URLs
 * and upgrade ids. The id is read from LogUtil.getFlavor() when the class is initialized and kept
 * in the shared static CURRENTFLAVOR. Every predicate compares a literal against that field at
 * call time, and the string helpers branch on those predicates or on the raw id. Calling
 * setCURRENTFLAVOR therefore changes the answer of every later call, while values taken earlier
 * keep the old flavor's answer. A flavor that no branch matches falls through to a default value,
 * so an unknown or null id never throws.
 */
package com.obberia.util;

import com.obberia.library.helper.LogUtil;

/**
 * 判断当前flavor的工具类
 *
 */

public class FlavorUtil {
    /**
     * Holds the active flavor id; it is replaced only through setCURRENTFLAVOR and is read by
     * every method below.
     */
    private static String CURRENTFLAVOR = LogUtil.getFlavor();

    /**
     * Passing null makes every predicate return false and every string helper take its default
     * branch, because each comparison puts the literal first.
     */
    public static void setCURRENTFLAVOR(String flavor){
        CURRENTFLAVOR = flavor;
    }

    public static boolean isNewBaiHui() {
        // Putting the literal on the left keeps the check null-safe. Matching is exact and
        // case-sensitive, which is the same rule in every predicate below.
        return "nbh".equals(CURRENTFLAVOR);
    }

    public static boolean isYingBing() {
        return "yingbing".equals(CURRENTFLAVOR);
    }

    /**
     * 判断是否属于该系列商户
     */
    public static boolean isBaoLi() {
        // True when any one of the four single-id checks matches. They test distinct literals, so
        // at most one of them can be true and their order does not change the result.
        return isBLPAZHOU() || isBLTJINPEACE() || isBLNANCHONG() || isBLDwan();
    }

    public static boolean isBLPAZHOU() {
        return "baoli".equals(CURRENTFLAVOR);
    }

    public static boolean isBLTJINPEACE() {
        return "baolitjin".equals(CURRENTFLAVOR);
    }

    public static boolean isBLDwan() {
        return "baolidongwan".equals(CURRENTFLAVOR);
    }

    public static boolean isBLNANCHONG() {
        return "baolinanchong".equals(CURRENTFLAVOR);
    }


    public static boolean isObberia() {
        return "obberia".equals(CURRENTFLAVOR);
    }

    public static boolean isHDD() {
        return "hangxin".equals(CURRENTFLAVOR);
    }
    public static boolean isWanKeLong() {
        return "wankl".equals(CURRENTFLAVOR);
    }
    public static boolean isAirPort() {
        // Two flavor ids share this check, so code gated on isAirPort behaves the same for both.
        return "gyair".equals(CURRENTFLAVOR)||"gyairxinjiang".equals(CURRENTFLAVOR);
    }
    public static boolean isChengDu() {
        return "chengdu".equals(CURRENTFLAVOR);
    }
    public static boolean isHanZhong() {
        return "hanzhong".equals(CURRENTFLAVOR);
    }
    public static boolean isLDCP() {
        return "ldcp".equals(CURRENTFLAVOR);
    }
    public static boolean isHSJ() {
        // Covers three ids. isSYHSJ and isHsjOuWeiDuo each test one of them, so either being true
        // implies isHSJ is true, but isHSJ being true does not imply either of them.
        return "hsj".equals(CURRENTFLAVOR)||"syhsj".equals(CURRENTFLAVOR)||"hsjouduowei".equals(CURRENTFLAVOR);
    }

    public static boolean isHsjOuWeiDuo(){return "hsjouduowei".equals(CURRENTFLAVOR);}

    public static boolean isSYHSJ() {
        return "syhsj".equals(CURRENTFLAVOR);
    }

    public static boolean isZMKM() {
        return "zmkm".equals(CURRENTFLAVOR);
    }

    public static boolean isZHONGBAI() {
        return "zhongbai".equals(CURRENTFLAVOR);
    }

    public static boolean isZHONGYIN() {
        return "zhongyin".equals(CURRENTFLAVOR);
    }

    public static boolean isSHANGZHI() {
        return "shangzhi".equals(CURRENTFLAVOR);
    }

    public static boolean isXUANSHANGYUN() {
        return "xuanshangyun".equals(CURRENTFLAVOR);
    }

    public static boolean isXINYIN() {
        return "xinyin".equals(CURRENTFLAVOR);
    }

    public static boolean isHUIZHANGGUI() {
        return "huizhanggui".equals(CURRENTFLAVOR);
    }

    public static boolean isQIBANG() {
        return "qibang".equals(CURRENTFLAVOR);
    }

    public static boolean isMarket() {
        return "market".equals(CURRENTFLAVOR);
    }

    public static boolean isZHIFENG() {
        return "zhifeng".equals(CURRENTFLAVOR);
    }

    public static boolean isSHOUWO() {
        return "shouO".equals(CURRENTFLAVOR);
    }

    public static boolean isQIBU() {
        return "qibu".equals(CURRENTFLAVOR);
    }

    public static boolean isMSJ() {
        // The literal is mixed-case, so an all-lower-case id will not match.
        return "MeiShiJie".equals(CURRENTFLAVOR);
    }

    public static boolean isHAOSHITE() {
        return "haoshite".equals(CURRENTFLAVOR);
    }


    public static boolean isZHANGJIACHUAN() {
        return "zhangjiachuan".equals(CURRENTFLAVOR);
    }

    public static boolean isTIANJIAO() {
        return "tianjiao".equals(CURRENTFLAVOR);
    }

    public static boolean isJINYOULAI() {
        return "jinyoulai".equals(CURRENTFLAVOR);
    }

    public static boolean isLESAOSAO() {
        return "lehuisaosao".equals(CURRENTFLAVOR);
    }

    public static boolean isCHIYI() {
        return "chiyi".equals(CURRENTFLAVOR);
    }

    public static boolean isFUMISI() {
        return "fumisi".equals(CURRENTFLAVOR);
    }

    public static boolean isYIKELAI() {
        return "yikelai".equals(CURRENTFLAVOR);
    }

    public static boolean isYINJUHUI() {
        return "yinjuhui".equals(CURRENTFLAVOR);
    }

    public static boolean isWEIFENG() {
        return "weifeng".equals(CURRENTFLAVOR);
    }

    public static boolean isMINGYANG() {
        return "mingyang".equals(CURRENTFLAVOR);
    }

    public static boolean isAOJIA() {
        return "aojia".equals(CURRENTFLAVOR);
    }

    public static boolean isSHOUQIANBA() {
        return "shouqianba".equals(CURRENTFLAVOR);
    }

    public static boolean isYIZHIFU() {
        return "yizhifu".equals(CURRENTFLAVOR);
    }

    public static boolean isQIANCANG() {
        return "qiancang".equals(CURRENTFLAVOR);
    }

    public static boolean isQIAOGUANJIA() {
        return "qiaoguanjia".equals(CURRENTFLAVOR);
    }

    public static boolean isXINGSHIJI() {
        return "xsj".equals(CURRENTFLAVOR);
    }

    public static boolean isPANSHI() {
        return "panshi".equals(CURRENTFLAVOR);
    }

    public static boolean isYINGDUODUO() {
        return "yingduoduo".equals(CURRENTFLAVOR);
    }

    public static boolean isJUKEDI() {
        return "jukedi".equals(CURRENTFLAVOR);
    }
    public static boolean isDianShowYing() {
        return "dianshouying".equals(CURRENTFLAVOR);
    }
    public static boolean isQIANTU() {
        return "qiantu".equals(CURRENTFLAVOR);
    }
    public static boolean isCHENGYITONG() { return "chengyitong".equals(CURRENTFLAVOR); }
    public static boolean isGeLianKe() { return "gelianke".equals(CURRENTFLAVOR); }
    public static boolean isKeLaiMan() { return "kelaiman".equals(CURRENTFLAVOR); }
    public static boolean isSuanZaoShu() { return "suanzaoshu".equals(CURRENTFLAVOR); }
    public static boolean isWuyouWangpu() { return "wuyouwangpu".equals(CURRENTFLAVOR); }
    public static boolean isDongShouYin() { return "dongshouyin".equals(CURRENTFLAVOR); }
    public static boolean isYiXueShouYin() { return "yixueshouyin".equals(CURRENTFLAVOR); }
    public static boolean isRongZhangGui() { return "rongzhanggui".equals(CURRENTFLAVOR); }
    public static boolean isZhangyin() {return "zhangyin".equals(CURRENTFLAVOR); }
    public static boolean isXiaoDong() { return "xiaodong".equals(CURRENTFLAVOR); }
    public static boolean isZhangyinRuYi() {return "zhangyinruyi".equals(CURRENTFLAVOR); }
    public static boolean isHuaJu() {return "huaju".equals(CURRENTFLAVOR); }

    /**
     * 动态获取流水查询URL
     */
    public static String getRetrospectUrl() {
        // Tests the raw id rather than the predicates, and one branch checks an id that no
        // is-method in this class covers. Any other id, including null, gets the last address.
        if ("zhongbai".equals(CURRENTFLAVOR)) {
            return "http://records-one.example:8228";
        } else if ("bjgx".equals(CURRENTFLAVOR)) {
            return "http://203.0.113.77";
        } else if ("zhangjiachuan".equals(CURRENTFLAVOR)) {
            return "http://records-two.example";

        } else {
            return "https://records.example";
        }
    }

    /**
     * 获取url标识
     */
    public static String getFlavorPartner() {
        // The result starts with '?', so it opens a URL's parameter list, and the first true
        // predicate wins. The partner value is not always the flavor id itself: the isYIZHIFU,
        // isDianShowYing, isMSJ and isHuaJu branches send different values.
        if (isXINYIN()) {
            return "?partner=" + "xinyin";
        } else if (isMSJ()) {
            return "?partner=" + "meishijie";
        }else if (isHAOSHITE()) {
            return "?partner=" + "haoshite";
        }else if (isXUANSHANGYUN()) {
            return "?partner=" + "xuanshang";
        }else if (isJINYOULAI()) {
            return "?partner=" + "jinyoulai";
        }else if (isYINJUHUI()) {
            return "?partner=" + "yinjuhui";
        }else if (isMINGYANG()) {
            return "?partner=" + "mingyang";
        }else if (isYIZHIFU()) {
            return "?partner=" + "bestpay";
        }else if (isDianShowYing()) {
            return "?partner=" + "jhypay";
        }else if (isQIAOGUANJIA()) {
            return "?partner=" + "qiaoguanjia";
        }else if (isSuanZaoShu()) {
            return "?partner=" + "suanzaoshu";
        }else if (isWuyouWangpu()) {
            return "?partner=" + "wuyouwangpu";
        }else if (isHuaJu()) {
            return "?partner=" + "huajucanyin";
        } else {
            // An empty result lets callers append it unconditionally and leave the URL unchanged.
            return "";
        }
    }

    public static String getFlavorPartnerinviteCode() {
        // Uses the same flavor-to-partner mapping as getFlavorPartner, but prefixed with '&' so it
        // can be appended after existing parameters. A flavor added to one of the two methods
        // needs the same branch in the other to keep them consistent.
        if (isXINYIN()) {
            return "&partner=" + "xinyin";
        } else if (isMSJ()) {
            return "&partner=" + "meishijie";
        }else if (isHAOSHITE()) {
            return "&partner=" + "haoshite";
        }else if (isXUANSHANGYUN()) {
            return "&partner=" + "xuanshang";
        }else if (isJINYOULAI()) {
            return "&partner=" + "jinyoulai";
        }else if (isYINJUHUI()) {
            return "&partner=" + "yinjuhui";
        }else if (isMINGYANG()) {
            return "&partner=" + "mingyang";
        }else if (isYIZHIFU()) {
            return "&partner=" + "bestpay";
        }else if (isDianShowYing()) {
            return "&partner=" + "jhypay";
        }else if (isQIAOGUANJIA()) {
            return "&partner=" + "qiaoguanjia";
        }else if (isSuanZaoShu()) {
            return "&partner=" + "suanzaoshu";
        }else if (isWuyouWangpu()) {
            return "&partner=" + "wuyouwangpu";
        }else if (isHuaJu()) {
            return "&partner=" + "huajucanyin";
        } else {
            return "";
        }
    }

    /**
     * 是否拦截金额
     */
    public static boolean isIntercept() {
        // Only the flavors listed here return true. Everything else returns false, e.g. zmkm, the
        // hsj group, nbh, obberia and the baoli flavors.
        if (isSHANGZHI() || isXUANSHANGYUN() || isXINYIN() || isHUIZHANGGUI() || isGeLianKe() || isKeLaiMan() || isSuanZaoShu() || isWuyouWangpu() || isQIBANG() || isQIBU() || isZHIFENG() || isSHOUWO() || isMSJ() || isHAOSHITE() || isZHANGJIACHUAN() ||
                isTIANJIAO() || isJINYOULAI() || isLESAOSAO() || isCHIYI() || isFUMISI() || isYIKELAI() || isYINJUHUI() || isWEIFENG() || isMINGYANG() || isAOJIA() || isSHOUQIANBA() || isYIZHIFU() || isQIANCANG() || isQIAOGUANJIA() || isXINGSHIJI() || isPANSHI() || isYINGDUODUO() || isJUKEDI() || isDianShowYing() || isQIANTU() || isCHENGYITONG()|| isDongShouYin()|| isYiXueShouYin()||
                isRongZhangGui()||isZhangyin()||isXiaoDong()|| isZhangyinRuYi() || isHuaJu()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 获取升级文件的URL标识
     */
    public static String getUPGRADE() {
        // Builds the upgrade id as "android" plus a per-flavor suffix, and the first true
        // predicate decides. The suffix does not always equal the flavor id: for example, the
        // isHUIZHANGGUI, isZHIFENG, isSHOUWO and isQIBU branches return differently spelled or
        // differently cased suffixes.
        if (isZMKM()) {
            return "android" + "zmkm";
        } else if (isSHANGZHI()) {
            return "android" + "shangzhi";
        } else if (isXUANSHANGYUN()) {
            return "android" + "xuanshangyun";
        } else if (isXINYIN()) {
            return "android" + "xinyin";
        } else if (isHUIZHANGGUI()) {
            return "android" + "HuiZhangGui";
        } else if (isQIBANG()) {
            return "android" + "qibang";
        } else if (isZHIFENG()) {
            return "android" + "ZhiFeng";
        } else if (isSHOUWO()) {
            return "android" + "ShouO";
        } else if (isQIBU()) {
            return "android" + "QiBuYouXian";
        } else if (isMSJ()) {
            return "android" + "meishijie";
        } else if (isHAOSHITE()) {
            return "android" + "haoshite";
        } else if (isHSJ()) {
            // Because isHSJ covers three ids, the flavors for isSYHSJ and isHsjOuWeiDuo also land
            // here and get the same hsj suffix.
            return "android" + "hsj";
        } else if (isTIANJIAO()) {
            return "android" + "tianjiao";
        } else if (isJINYOULAI()) {
            return "android" + "jinyoulai";
        } else if (isLESAOSAO()) {
            return "android" + "lehuisaosao";
        } else if (isCHIYI()) {
            return "android" + "chiyi";
        } else if (isFUMISI()) {
            return "android" + "fumisi";
        } else if (isYIKELAI()) {
            return "android" + "yikelai";
        } else if (isYINJUHUI()) {
            return "android" + "yinjuhui";
        } else if (isWEIFENG()) {
            return "android" + "weifeng";
        } else if (isMINGYANG()) {
            return "android" + "mingyang";
        } else if (isAOJIA()) {
            return "android" + "aojia";
        } else if (isSHOUQIANBA()) {
            return "android" + "shouqianba";
        } else if (isYIZHIFU()) {
            return "android" + "yizhifu";
        } else if (isQIANCANG()) {
            return "android" + "qiancang";
        } else if (isQIAOGUANJIA()) {
            return "android" + "qiaoguanjia";
        } else if (isXINGSHIJI()) {
            return "android" + "xingshiji";
        } else if (isPANSHI()) {
            return "android" + "panshi";
        } else if (isYINGDUODUO()) {
            return "android" + "yingduoduo";
        } else if (isJUKEDI()) {
            return "android" + "jukedi";
        } else if (isDianShowYing()) {
            return "android" + "dianshouying";
        } else if (isQIANTU()) {
            return "android" + "qiantu";
        } else if (isCHENGYITONG()) {
            return "android" + "chengyitong";
        } else if (isGeLianKe()) {
            return "android" + "gelianke";
        } else if (isKeLaiMan()) {
            return "android" + "kelaiman";
        } else if (isSuanZaoShu()) {
            return "android" + "suanzaoshu";
        } else if (isWuyouWangpu()) {
            return "android" + "wuyouwangpu";
        }else if (isDongShouYin()) {
            return "android" + "dongshouyin";
        }else if (isYiXueShouYin()) {
            return "android" + "yixueshouyin";
        }else if (isRongZhangGui()) {
            return "android" + "rongzhanggui";
        }else if (isZhangyin()) {
            return "android" + "zhangyin";
        }else if (isXiaoDong()) {
            return "android" + "xiaodong";
        }else if (isZhangyinRuYi()) {
            return "android" + "zhangyinruyi";
        }else if (isHuaJu()) {
            return "android" + "huaju";
        }else {
            // Every id not matched above gets this shared value, including null and the ids behind
            // isBaoLi, isAirPort and isWanKeLong.
            return "androidV3";
        }
    }

    /**
     * 获取自助升级文件的URL标识
     */
    public static String getSELFUPGRADE() {
        // Only two cases get their own self-upgrade id: the isZMKM flavor and the three ids
        // covered by isHSJ. For example, the isSYHSJ flavor yields "android" + "hsj" + "self".
        if (isZMKM()) {
            return "android" + "zmkm" + "self";
        } else if (isHSJ()) {
            return "android" + "hsj" + "self";
        } else {
              // Also the result for flavors that have their own suffix in getUPGRADE, such as
              // those for isXINYIN or isMSJ.
              return "androidself";
        }
    }
}
