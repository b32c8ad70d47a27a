/*
 * Owns the one active scale driver (IWeighter) and the weighing settings. init reads the stored
 * WeighterParam, sets the self-weigh and unit flags and calls restartWeighter. restartWeighter
 * stops the previous driver, builds or fetches a new one from the type code and starts it.
 * updateWeighterParam decides per device model whether a settings change needs that restart.
 * Drivers read the callback stored here on each reading. The zero, tare, stop and cash-drawer
 * calls are forwarded to the current driver and do nothing when there is none.
 */
package com.obberia.cpos.weight;

import com.obberia.cpos.device.DeviceManager;
import com.obberia.cpos.device.mt.MtWeightManger;
import com.obberia.cpos.device.qhnet.SerialPortUtil;
import com.obberia.cpos.weight.usb.DhWeighterU;
import com.obberia.db.dao.WeighterDB;
import com.obberia.db.entity.WeighterParam;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.StringUtils;

/**
 * Accessed through getManager; the active driver and flags live on that one instance.
 */
public class WeighterManager {
    /**
     * Drivers fetch this on every reading, so replacing it takes effect from the next reading;
     * while null, readings are dropped.
     */
    private OnReceiveSeriesData weightCallback;
    private static WeighterManager weighterManager;

    //是否是公斤 是--true 否--false
    private boolean isKG;
    /**
     * 是否自己称重 true--称自己 false--直连称
     */
    private boolean selfWeigh;

    /**
     * Only stored and returned here; nothing in this class computes or reads it.
     */
    private double grossWeight;


    /**
     * 直连称类型
     */
    private final static int TYPE_WEIGHTER_DB = 1;
    /**
     * These codes must equal the scheme index stored in WeighterParam, since init passes that
     * index straight to restartWeighter as the type.
     */
    private final static int TYPE_WEIGHTER_DH = 2;
    private final static int TYPE_WEIGHTER_DJ = 4;
    public final static int TYPE_WEIGHTER_UAN = 8;
    public final static int TYPE_WEIGHTER_QIHUA = 9;
    public final static int TYPE_WEIGHTER_SUNMIS2 = 12;
    private final static int TYPE_WEIGHTER_JALTEVEX = 13;
    private final static int TYPE_WEIGHTER_POSINPES1250 = 7;
    private final static int TYPE_WEIGHTER_LONGFLY = 14;
    private final static int TYPE_WEIGHTER_LANDI = 16;
    private final static int TYPE_WEIGHTER_POSINPES1380 = 11;
    private final static int TYPE_WEIGHTER_ZQ = 18;
    private final static int TYPE_WEIGHTER_GLS = 15;
    private final static int TYPE_WEIGHTER_HD2800B = 22;
    private final static int TYPE_WEIGHTER_RK3399_AL = 17;
    private final static int TYPE_WEIGHTER_DJOS = 23;
    private final static int TYPE_WEIGHTER_YS = 24;
    private final static int TYPE_WEIGHTER_HISENEN = 25;
    private final static int TYPE_WEIGHTER_DJPS1X = 26;
    private final static int TYPE_WEIGHTER_DJOS_U = 34;
    private final static int TYPE_WEIGHTER_TELPO_TPS655B = 27;

    private final static int TYPE_WEIGHTER_RD = 19;
    private final static int TYPE_WEIGHTER_QH500 = 20;
    private final static int TYPE_WEIGHTER_STR9D = 21;
    private final static int TYPE_WEIGHTER_QHNET = 28;
    private final static int TYPE_WEIGHTER_ST = 29;
    private final static int TYPE_WEIGHTER_IMIN_D1W = 30;
    private final static int TYPE_WEIGHTER_DH1 = 31;
    private final static int TYPE_WEIGHTER_DH2 = 32;
    private final static int TYPE_WEIGHTER_VMODULE = 33;
    private final static int TYPE_WEIGHTER_TY = 35;
    private final static int TYPE_WEIGHTER_HONG_SI_MAI = 36;
    private final static int TYPE_WEIGHTER_MT_L4 = 37;
    private final static int TYPE_WEIGHTER_DH_U = 38;
    private final static int TYPE_WEIGHTER_KF = 39;
    private final static int TYPE_WEIGHTER_LT = 40;
    private final static int TYPE_WEIGHTER_YM = 41;
    private final static int TYPE_WEIGHTER_LY = 42;
    private final static int TYPE_WEIGHTER_DJOS1000 = 43;

    /**
     * Null when nothing is configured yet or when the last restart used an unknown type code.
     */
    private IWeighter weighter;

    /**
     * The lock is taken on DeviceManager.class rather than on this class, so it is shared with any
     * other code synchronizing on DeviceManager.class.
     */
    public static WeighterManager getManager() {
        if (weighterManager == null)
            synchronized (DeviceManager.class) {
                if (weighterManager == null)
                    weighterManager = new WeighterManager();
            }
        return weighterManager;
    }


    public void setWeightCallback(OnReceiveSeriesData weightCallback) {
        LogUtil.D("set callback");
        this.weightCallback = weightCallback;
    }

    public OnReceiveSeriesData getWeightCallback() {
        return weightCallback;
    }

    public void setKG(boolean KG) {
        isKG = KG;
    }

    public void setSelfWeigh(boolean selfWeigh) {
        this.selfWeigh = selfWeigh;
    }

    public boolean isKG() {
        return isKG;
    }

    public boolean isSelfWeigh() {
        return selfWeigh;
    }

    /**
     * 重量单位及直连设置
     */
    public void init(){
        // When no row is stored, defaults are set and no driver is started, and any existing
        // driver is left running.
        WeighterParam weighterParam = new WeighterDB(ApplicationUtil.getApp()).select();//数据库读取上秤信息
        //未配置 自己称重
        if (weighterParam == null){
            LogUtil.E("直连称未设置，不开启称");
            selfWeigh = true;
            isKG = true;
            return;
        }
        // A weighMode of 0 means self weighing and a unit of 0 means kilograms; the unit is read
        // from the system config, not from weighterParam.
        selfWeigh = weighterParam.getWeighMode() == 0;
        isKG = BaseUtil.getSystemConfig().getWeightUnit() == 0;
        //获取上秤索引
        int index = weighterParam.getSchemeIndex();
        //当前索引协议
        LogUtil.I("称协议index:" + index);
        //获取上秤协议接口地址
        String serialPort = weighterParam.getSerialPort();
        LogUtil.I("串口地址:" + serialPort);
        //上秤接口波特率
        int badurate = weighterParam.getBadurate();
        // Example: a stored index of 13 with serial port P reaches the TYPE_WEIGHTER_JALTEVEX
        // case, which reuses the Jaltevex singleton with path P and ignores the baud rate.
        LogUtil.I("串口波特率:" + badurate);
        //重启上秤
        restartWeighter(index,serialPort,badurate);
    }
    /**
     * 更新信息 需要更新信息
     *
     * @param oldType
     * @param nowType
     * @param oldAdd
     * @param nowAdd
     */
    public void updateWeighterParam(int oldType, int nowType, String oldAdd, String nowAdd, int oldBadurate, int nowBadurate) {//需要判断属性是否有修改

        // Each check below is tried in order and only the first matching device branch runs.
        LogUtil.I("oldType:" + oldType);
        LogUtil.I("nowType:" + nowType);
        LogUtil.I("oldAdd:" + oldAdd);
        LogUtil.I("nowAdd:" + nowAdd);
        LogUtil.I("oldBadurate:" + oldBadurate);
        LogUtil.I("nowBadurate:" + nowBadurate);
        // Which changes force a reconnect depends on the device model. S60/S60C always restarts.
        // The Qihua-family group restarts on a change of type, address or baud rate. Jaltevex
        // restarts on type or address. The other listed models restart only on a type change.
        // Nothing restarts when the values it compares are unchanged.
        if (DeviceUtil.isS60orS60C()) {
            restartWeighter(nowType, nowAdd, nowBadurate);
        } else if (DeviceUtil.isQIHUA() || DeviceUtil.isQIHUA_NET3() || DeviceUtil.isGLS()
                || DeviceUtil.isZQ() || DeviceUtil.isRD() || DeviceUtil.isQH500()) {
            // Example: with type 9 and the address unchanged, a baud change from 9600 to 115200
            // restarts on this branch, while the Jaltevex branch would ignore it.
            if (oldType != nowType || !StringUtils.isEquals(oldAdd, nowAdd) || oldBadurate != nowBadurate) {//类型、地址或波特率有变化时重启
                restartWeighter(nowType, nowAdd, nowBadurate);
            }
        } else if (DeviceUtil.isUANTECK()) {
            if (oldType != nowType) {
                restartWeighter(nowType, nowAdd, nowBadurate);
            }
        } else if (DeviceUtil.isSunmi()) {
            if (oldType != nowType) {
                restartWeighter(nowType, nowAdd, nowBadurate);
            }
        } else if (DeviceUtil.isJALTEVEX()) {
            if (oldType != nowType || !StringUtils.isEquals(oldAdd, nowAdd)) {//类型或地址有变化时重启
                restartWeighter(nowType, nowAdd, nowBadurate);
            }
        } else if (DeviceUtil.isPOSIN_PES1250()) {
            if (oldType != nowType) {
                restartWeighter(nowType, nowAdd, nowBadurate);
            }
        } else if (DeviceUtil.isLongFly()) {
            if (oldType != nowType) {
                restartWeighter(nowType, nowAdd, nowBadurate);
            }
        } else if (DeviceUtil.isLandi()) {
            if (oldType != nowType) {
                restartWeighter(nowType, nowAdd, nowBadurate);
            }
        } else if (DeviceUtil.isPOSIN_PES1250()) {
            if (oldType != nowType) {
                restartWeighter(nowType, nowAdd, nowBadurate);
            }

        }else if (DeviceUtil.isMt()) {
            if (oldType != nowType) {//上秤类型不相同的时候重新连接
                restartWeighter(nowType, nowAdd, nowBadurate);
            }
        } else {
            // A device matching none of the model checks restarts on every call, even when all six
            // values are unchanged.
            restartWeighter(nowType, nowAdd, nowBadurate);
        }
    }

    /**
     * @param type    上权类型
     * @param tag     上权标签（串口，端口号等）
     * @param badurate 串口波特率
     */
    private void restartWeighter(int type, String tag, int badurate) {
        // The old driver is stopped before it is replaced so two drivers never read at once; for
        // singleton drivers the same instance is stopped here and started again below.
        if (weighter != null) {
            weighter.stop();
            // Cleared first so an unknown type leaves no driver; isSupport then returns false and
            // the forwarding methods do nothing.
            weighter = null;
        }
        switch (type) {
            case TYPE_WEIGHTER_DB:
                weighter = new DbWeighter(type, tag, badurate);
                break;
            case TYPE_WEIGHTER_UAN:
                weighter = new UanWeighter();
                break;
            case TYPE_WEIGHTER_QIHUA:
                weighter = new QihuaWeighter(tag, badurate);
                break;
            case TYPE_WEIGHTER_SUNMIS2:
                weighter = new SunmiWeighter();
                break;
            case TYPE_WEIGHTER_QHNET:
                weighter = new SerialPortUtil(1, tag, badurate);
                break;
            case TYPE_WEIGHTER_ST:
                weighter = new StWeighter(tag, badurate);
                break;
            // Jaltevex is a singleton, so a restart reuses the same instance. The path must be set
            // before startWeight() below, because startWeight opens mPath.
            case TYPE_WEIGHTER_JALTEVEX:
                weighter = JaltevexWeigher.getInstance();
                ((JaltevexWeigher) weighter).setmPath(tag);
                break;
            case TYPE_WEIGHTER_DH:
                weighter = new Hd2800BWeighter(type, tag, badurate);
                break;
            case TYPE_WEIGHTER_DH_U:
                weighter = new DhWeighterU();
                break;
            case TYPE_WEIGHTER_HONG_SI_MAI:
                weighter = new HSMWeighter(type, tag, badurate);
                break;
            case TYPE_WEIGHTER_KF:
                weighter = new KfWeighter(type, tag, badurate);
                break;
            case TYPE_WEIGHTER_LT:
                weighter = new LtWeighter(type, tag, badurate);
                break;
            case TYPE_WEIGHTER_YM:
                weighter = new IminI24D04Weighter();
                break;
            case TYPE_WEIGHTER_LY:
                weighter = new LyWeight(tag);
                break;
            case TYPE_WEIGHTER_DJ:
                weighter = new DjWeighter(type, tag, badurate);
                break;
            case TYPE_WEIGHTER_DJPS1X:
                weighter = new DjPS1XWeighter(tag);
                break;
            // Singleton like Jaltevex; the path must be set before startWeight() runs.
            case TYPE_WEIGHTER_DJOS:
                // Like Jaltevex, the path is stored on the shared instance before startWeight
                // runs.
                weighter = DjOs2xWeighter.getInstance();
                ((DjOs2xWeighter)weighter).setPath(tag);
                break;
            case TYPE_WEIGHTER_DJOS_U:
                weighter = new DjOs2xUWeighter();
                break;
            case TYPE_WEIGHTER_DJOS1000:
                weighter = new DjOs2x1000UWeighter();
                break;
            case TYPE_WEIGHTER_RK3399_AL:
                weighter = new MtWeightManger(ApplicationUtil.getApp());
                break;
            case TYPE_WEIGHTER_POSINPES1250:
                weighter = new PosinPES1250Weight();
                break;
            case TYPE_WEIGHTER_LONGFLY:
                weighter = new LongFlyWeighter();
                break;
            case TYPE_WEIGHTER_LANDI:
                weighter = new LandiWeighter();
                break;
            case TYPE_WEIGHTER_POSINPES1380:
                weighter = new PosinPES1380Weight();
                break;
            case TYPE_WEIGHTER_GLS:
                // GLS uses the same class and arguments as QIHUA, so every instanceof check treats
                // it as a Qihua driver.
                weighter = new QihuaWeighter(tag, badurate);
                break;
            case TYPE_WEIGHTER_ZQ:
                weighter = new ZqWeight(ApplicationUtil.getApp(), tag, badurate);
                break;
            case TYPE_WEIGHTER_HD2800B:
                weighter = new Hd2800BWeighter(type, tag, badurate);
                break;
            case TYPE_WEIGHTER_YS:
                weighter = new YsWeighter(tag, badurate);
                break;
            case TYPE_WEIGHTER_HISENEN:
                weighter = new HisenenWeighter();
                break;
            case TYPE_WEIGHTER_RD:
                weighter = new RdWeighter(tag, badurate);
                break;
            case TYPE_WEIGHTER_QH500:
                weighter = new Qh500Weighter(tag, badurate);
                break;
            case TYPE_WEIGHTER_TELPO_TPS655B:
                weighter = new TelpoTPS655BWeighter(type, tag, badurate);
                break;
            case TYPE_WEIGHTER_STR9D:
                weighter = new R9Weighter();
                break;
            case TYPE_WEIGHTER_IMIN_D1W:
                weighter = new IminD1WWeighter(tag, badurate);
                break;
            case TYPE_WEIGHTER_DH1:
                // DH1, DH2 and TY all build Hd2800BWeighter and differ only in the code passed;
                // the literals 31, 32 and 35 equal their constants.
                weighter = new Hd2800BWeighter(31, tag, badurate);
                break;
            case TYPE_WEIGHTER_DH2:
                weighter = new Hd2800BWeighter(32, tag, badurate);
                break;
            case TYPE_WEIGHTER_VMODULE:
                // Singleton with no tag or baud rate, so a restart reuses the same instance
                // unchanged.
                weighter = VmoduleWeighter.getInstance();
                break;
            case TYPE_WEIGHTER_TY:
                weighter = new Hd2800BWeighter(35, tag, badurate);
                break;
            case TYPE_WEIGHTER_MT_L4:
                weighter = new MTL4Weighter(tag, badurate);
                break;
            // An unmatched code leaves weighter null, so nothing is started.
            default:
                break;
        }
        if (weighter != null) {
            // Some drivers begin reading in their constructor and have an empty startWeight; for
            // Jaltevex this first call can run before the bind completes, and the bind then calls
            // it again.
            weighter.startWeight();
        }
    }

    public IWeighter getWeighter() {
        return weighter;
    }

    /**
     * Persists the mode, then updates the in-memory flag with the same rule init uses: 0 means
     * self weighing.
     */
    public void updateWeighMode(int weighMode) {
        WeighterDB db = new WeighterDB(ApplicationUtil.getApp());
        db.updateWeiMode(weighMode);
        selfWeigh = weighMode == 0;
    }

    /**
     * Writes the unit through WeighterDB and sets the flag so that 0 means kilograms; init later
     * reads the unit from the system config.
     */
    public void updateWeighUnit(int KG) {
        WeighterDB db = new WeighterDB(ApplicationUtil.getApp());
        db.updateUnit(KG);
        isKG = KG == 0;
    }

    /**
     * zero, tare and stop are forwarded only when a driver exists; otherwise they do nothing.
     */
    public void zero() {
        if (weighter != null) weighter.zero();
    }

    public void tare() {
        if (weighter != null) weighter.tare();
    }

    public void tare(double tare) {
        if (weighter != null) weighter.tare(tare);
    }

    public void stop() {
        if (weighter != null) weighter.stop();
    }

    /**
     * True only when the current driver is an instance of one of the listed classes; a started
     * driver of any other class returns false.
     */
    public boolean isSupport() {
        if (weighter == null) return false;
        return
                (
                        weighter instanceof MtWeightManger ||
                                weighter instanceof QihuaWeighter ||
                                weighter instanceof UanWeighter ||
                                weighter instanceof SunmiWeighter ||
                                weighter instanceof JaltevexWeigher ||
                                weighter instanceof PosinPES1250Weight ||
                                weighter instanceof LongFlyWeighter ||
                                weighter instanceof LandiWeighter ||
                                weighter instanceof PosinPES1380Weight ||
                                weighter instanceof ZqWeight ||
                                weighter instanceof DhWeighter ||
                                weighter instanceof DbWeighter ||
                                weighter instanceof DjWeighter ||
                                weighter instanceof RdWeighter ||
                                weighter instanceof Qh500Weighter ||
                                weighter instanceof R9Weighter ||
                                weighter instanceof Hd2800BWeighter ||
                                weighter instanceof DjOs2xWeighter ||
                                weighter instanceof YsWeighter ||
                                weighter instanceof HisenenWeighter ||
                                weighter instanceof DjPS1XWeighter ||
                                weighter instanceof TelpoTPS655BWeighter ||
                                weighter instanceof SerialPortUtil ||
                                weighter instanceof StWeighter ||
                                weighter instanceof IminD1WWeighter ||
                                weighter instanceof VmoduleWeighter ||
                                weighter instanceof DjOs2xUWeighter||
                                weighter instanceof HSMWeighter||
                                weighter instanceof MTL4Weighter||
                                weighter instanceof DhWeighterU||
                                weighter instanceof KfWeighter ||
                                weighter instanceof LtWeighter||
                                weighter instanceof IminI24D04Weighter||
                                weighter instanceof LyWeight||
                                weighter instanceof DjOs2x1000UWeighter



                );
    }

    /**
     * Callers set this value; this class only holds it for getGrossWeight.
     */
    public void setGrossWeight(double grossWeight) {
        this.grossWeight = grossWeight;
    }

    public double getGrossWeight() {
        return grossWeight;
    }

    //钱箱
    public void openUANBox() {
        // Only the UAN, Qihua (including GLS) and RK3399_AL drivers open a drawer from here. All
        // others, including Jaltevex, do nothing.
        if (weighter instanceof UanWeighter) {
            ((UanWeighter) weighter).openCashBox();
        } else if (weighter instanceof QihuaWeighter) {
            ((QihuaWeighter) weighter).openCashBox();
        } else if (weighter instanceof MtWeightManger) {
            ((MtWeightManger) weighter).openCashDrawer();
        }
    }

    /**
     * True only when the active driver is a KfWeighter.
     */
    public boolean isKfWeight(){
        if (weighter == null) return false;
        return weighter instanceof KfWeighter;
    }
}
