/*
 * Detects which POS hardware the app runs on through a chain of DeviceUtil model checks, then sets
 * up that model's receipt printer, card reader, LED display, weigher and cash drawer, and releases
 * them again. prepare() must run first: it fills the shared printer and card fields and registers
 * the printer with Business, and cashBox, searchCard, write and stopCard then use those fields.
 * Each model test is an ordered if/else chain, so the first matching check decides the path and a
 * model that matches nothing keeps a null printer. release() mirrors the service bindings made in
 * prepare().
 */
package com.obberia.cpos.device;

import android.content.Intent;

import com.obberia.bean.Printer;
import com.obberia.cpos.device.S60.S60Printer;
import com.obberia.cpos.device.elo.EloManager;
import com.obberia.cpos.device.elo.EloPrinter;
import com.obberia.cpos.device.elo.EloReadCardManager;
import com.obberia.cpos.device.hc.HengChengLedManager;
import com.obberia.cpos.device.histone.HiStoneManager;
import com.obberia.cpos.device.histone.HisenenPrinter;
import com.obberia.cpos.device.imin.IminPrinter;
import com.obberia.cpos.device.imin.IminSdk2;
import com.obberia.cpos.device.landi.LandiDeviceService;
import com.obberia.cpos.device.landi.LandiPrinter;
import com.obberia.cpos.device.landi.LandiReadCard;
import com.obberia.cpos.device.longfly.LongFlyDeviceService;
import com.obberia.cpos.device.longfly.LongFlyPrinter;
import com.obberia.cpos.device.mt.MTL4Printer;
import com.obberia.cpos.device.mt.MTS4SPrinter;
import com.obberia.cpos.device.mt.MtPrinterManger;
import com.obberia.cpos.device.mt3.MT3CardManager;
import com.obberia.cpos.device.mt3.MT3ReadCard;
import com.obberia.cpos.device.posin.PosinLedManager;
import com.obberia.cpos.device.posin.PosinM1ReadCard;
import com.obberia.cpos.device.posin.PosinReadCard;
import com.obberia.cpos.device.qh500.QhPrinter;
import com.obberia.cpos.device.rd.RdPinter;
import com.obberia.cpos.device.rdd.RddPrinter;
import com.obberia.cpos.device.seriaport.SerialPortPrinter;
import com.obberia.cpos.device.songda.SongDaPrinter;
import com.obberia.cpos.device.songda.SongDdDeviceManager;
import com.obberia.cpos.device.sunmi.SunmiDeviceService;
import com.obberia.cpos.device.sunmi.SunmiK1Printer;
import com.obberia.cpos.device.sunmi.SunmiLcdDevice;
import com.obberia.cpos.device.sunmi.SunmiPrinter;
import com.obberia.cpos.device.sunmi.SunmiReadCard;
import com.obberia.cpos.device.uan.SunmiUanPrinter;
import com.obberia.cpos.device.vmodule.ScanManager;
import com.obberia.cpos.device.wanglong.WangLongPrinter;
import com.obberia.cpos.device.wanglong.WanglongDeviceManager;
import com.obberia.cpos.device.jaltevex.JaltevexPrinter;
import com.obberia.cpos.device.xdl.NewLandDeviceService;
import com.obberia.cpos.device.xdl.NewLandPrinter;
import com.obberia.cpos.device.ys.YsPrinter;
import com.obberia.cpos.device.zq.ZqPrinter;
import com.obberia.cpos.presentation.SunmiPresentation;
import com.obberia.cpos.weight.R9Weighter;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.esc_pos.ESCUtil;
import com.obberia.global.Business;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.ICard;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.interface_hardware.UsbDefaultPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.DeviceUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.receipt.PrinterShcemeManager;
import com.obberia.service.receipt.beans.InnerPrintInfo;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.PrinterUtil;
import com.hcd.hcdpos.cashbox.Cashbox;
import com.imin.library.IminSDKManager;
import com.dorvilin.jhsdk.JHService;
import com.sankuai.hardware.mthwsrvmgrsdk.MTHardwareCenter;
import com.sankuai.mtsdk.MTSDKHelper;
import com.telpo.tps550.api.moneybox.MoneyBox;

/**
 * 硬件管理类
 */

public class DeviceManager {
    /**
     * Lazily created singleton instance; getManager() is the only code that assigns it.
     */
    private static DeviceManager manager;
    /**
     * Printer chosen by prepare() for the detected model. It is null before prepare() and for
     * models whose branch sets none. cashBox() may also assign a USB printer here for a few
     * models.
     */
    private IPrinter printer;
    /**
     * Card reader set only by the Landi, Sunmi, SunmiD2, POSIN_M1, POSIN_M11 and ESY13P1 branches
     * of prepare(); null on every other model.
     */
    private ICard card;
    /**
     * Second card reader, created by connectMT3Card() on every prepare() call regardless of model.
     * searchCard and stopCard drive it alongside card.
     */
    private MT3ReadCard mt3Card;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating an instance.
     */
    public static DeviceManager getManager() {
        if (manager == null) {
            synchronized (DeviceManager.class) {
                if (manager == null) {
                    manager = new DeviceManager();
                }
            }
        }
        return manager;
    }

    /**
     * Null until prepare() has run, and stays null on models without a reader branch, so callers
     * must check.
     */
    public ICard getCard() {
        return card;
    }

    /**
     * Null before prepare() or when no branch matched the model.
     */
    public IPrinter getPrinter() {
        return printer;
    }

    /**
     * Private so that instances come only from getManager().
     */
    private DeviceManager() {

    }

    /**
     * 准备好各种硬件设备
     */
    public void prepare() {
        // Brand string from JHService. Only the "YSScale" comparison in prepare() and cashBox()
        // uses it.
        String brand = JHService.getInstance().get("brand");


        // Passed to Business.setDefaultPrinter. It stays true only for the iMin I24/Y24 family and
        // S60 branches, and is set back to true inside the catch-all else for WanglongQ9, IminD1W
        // and Imin. Every other path leaves it false.
        boolean isNeedAddExtendPrint = true;
        // USB-described branches build this with argument 1 and fill in pid, vid and the USB
        // descriptor strings. Several SDK or serial printers use 2. A null left after the chain
        // becomes InnerPrintInfo(0) before it is registered.
        InnerPrintInfo innerPrintInfo = null;

        // Order matters here. For example, isEJT15 and isGL are tested before the catch-all else,
        // and the iMin I24 family before isImin inside it, so a model that answers several checks
        // takes only the first.
        if (DeviceUtil.isHengCheng3()) {
            HengChengLedManager.getManager().init();
            isNeedAddExtendPrint = false;
        } else if (DeviceUtil.isiMinI24D04() || DeviceUtil.isiMinI24T01()
                || DeviceUtil.isiMinI24D03() || DeviceUtil.isiMinY24D04()
                || DeviceUtil.isiMinY24D03()) {
            // The SDK singleton serves as printer here. cashBox() and release() use the same model
            // test to open the drawer and call onDestroy on it.
            printer = IminSdk2.getInstance();
        } else if (DeviceUtil.isHS21() || DeviceUtil.isHS23()) {
            // The USB pattern used across this chain: build UsbDefaultPrinter with two ids, then
            // copy the same ids and the printer's serial number, manufacturer and product names
            // into InnerPrintInfo(1). For HS21 it passes 8227 as pid and 11575 as vid.
            printer = new UsbDefaultPrinter(8227, 11575);
            innerPrintInfo = new InnerPrintInfo(1);
            innerPrintInfo.setPid(8227);
            innerPrintInfo.setVid(11575);
            innerPrintInfo.setSerialNumber(((UsbDefaultPrinter)printer).getSerialNumber());
            innerPrintInfo.setmManufacturerName(((UsbDefaultPrinter) printer).getManufacturerName());
            innerPrintInfo.setmProductName(((UsbDefaultPrinter) printer).getProductName());

            isNeedAddExtendPrint = false;
        }else if (DeviceUtil.isS60orS60C()) {
            // S60 gets the LED display and the S60Printer singleton. cashBox() also opens the
            // drawer through S60Printer.
            LedManager.getManager().init();
            printer = S60Printer.getInstance();
        } else if (DeviceUtil.isST()) {
            // ST models only initialise the LED display, so printer stays null and
            // InnerPrintInfo(0) is registered.
            LedManager.getManager().init();
            isNeedAddExtendPrint = false;
        } else if (DeviceUtil.isEJT15()) {
            //逸佳通 EJT15
            //默认打印机的PID和VID
            printer = new UsbDefaultPrinter(8211, 1305);
            innerPrintInfo = new InnerPrintInfo(1);
            innerPrintInfo.setPid(8211);
            innerPrintInfo.setVid(1305);
            innerPrintInfo.setSerialNumber(((UsbDefaultPrinter)printer).getSerialNumber());
            innerPrintInfo.setmManufacturerName(((UsbDefaultPrinter) printer).getManufacturerName());
            innerPrintInfo.setmProductName(((UsbDefaultPrinter) printer).getProductName());

            isNeedAddExtendPrint = false;
        } else if (DeviceUtil.isGL()) {
            printer = new UsbDefaultPrinter(20497, 1046);
            innerPrintInfo = new InnerPrintInfo(1);
            innerPrintInfo.setPid(20497);
            innerPrintInfo.setVid(1046);
            innerPrintInfo.setSerialNumber(((UsbDefaultPrinter)printer).getSerialNumber());
            innerPrintInfo.setmManufacturerName(((UsbDefaultPrinter) printer).getManufacturerName());
            innerPrintInfo.setmProductName(((UsbDefaultPrinter) printer).getProductName());

            isNeedAddExtendPrint = false;
        } else {
            // 以下设备不添加扩展打印，王垄q9、imin d1w 和 imin 除外
            isNeedAddExtendPrint = false;
            // Everything in this else starts with extended printing disabled. Only the WanglongQ9,
            // IminD1W and Imin paths below turn it back on.
            if (DeviceUtil.isACS_D338()) {
                // D338
                printer = new UsbDefaultPrinter(13624, 19267);
                innerPrintInfo = new InnerPrintInfo(1);
                innerPrintInfo.setPid(13624);
                innerPrintInfo.setVid(19267);
                innerPrintInfo.setSerialNumber(((UsbDefaultPrinter)printer).getSerialNumber());
                innerPrintInfo.setmManufacturerName(((UsbDefaultPrinter) printer).getManufacturerName());
                innerPrintInfo.setmProductName(((UsbDefaultPrinter) printer).getProductName());
            } else if (DeviceUtil.isHaoDaDang()) {
                // Serial-port printer. Its info is built with 2 and carries no USB ids.
                printer = SerialPortPrinter.getInstance();
                innerPrintInfo = new InnerPrintInfo(2);
            } else if (DeviceUtil.isXinDL()) {
                // The device service is bound before the printer object is created. release()
                // unbinds it for the same model check.
                NewLandDeviceService.getInstance().bindDeviceService();
                printer = new NewLandPrinter();
            } else if (DeviceUtil.isYinXiang()) {
                printer = new ZqPrinter(ApplicationUtil.getApp());
                innerPrintInfo = new InnerPrintInfo(2);
            } else if ("YSScale".equals(brand)) {
                // YSScale
                printer = YsPrinter.getInstance();
                innerPrintInfo = new InnerPrintInfo(2);
            } else if (DeviceUtil.isLandi()) {
                // Landi provides both a printer and a card reader, and the service binding is
                // released in release().
                printer = new LandiPrinter();
                card = new LandiReadCard();
                LandiDeviceService.getInstance().bindService();
            } else if (DeviceUtil.isSunmiD3mini()) {
                // Must stay ahead of isSunmi. This model only creates the LCD device, with no
                // printer or card reader.
                SunmiLcdDevice.getInstance();
            } else if (DeviceUtil.isSunmi()) {
                //sunmi
                if (DeviceUtil.isSunmiK1()) {
                    // K1 uses its own printer class. cashBox() also treats K1 differently, opening
                    // through the inner printer instead of the device service.
                    printer = new SunmiK1Printer();
                } else {
                    printer = new SunmiPrinter();
                }

                // Both Sunmi printer variants share this card reader and the service binding that
                // release() undoes.
                card = new SunmiReadCard();
                SunmiDeviceService.getInstance().bindService();

                if(DeviceUtils.getModel().contains("")) {
                    SunmiPresentation.getInstance();
                }
            } else if (DeviceUtil.isSunmiD2()) {
                // Same printer, reader and service as the generic Sunmi branch, reached only when
                // isSunmi is false.
                printer = new SunmiPrinter();
                card = new SunmiReadCard();
                SunmiDeviceService.getInstance().bindService();
            } else if (DeviceUtil.isWanglongQ9()) {
                //王垄q9
                LogUtil.D("");
                // Binds the device service first. This model is the only one in the catch-all
                // else, outside the Imin paths, that re-enables extended printing.
                WanglongDeviceManager.getInstance().bindService();
                printer = new WangLongPrinter();
                innerPrintInfo = new InnerPrintInfo(2);
                isNeedAddExtendPrint = true;
            } else if (!DeviceUtil.isQIHUA() && !DeviceUtil.isQIHUA_NET3()) {

                // All POSIN models first get the USB printer with pid 0x100 and vid 0x8866. The
                // sub-chain below then adds a reader or LED display per model.
                if (DeviceUtil.isPOSIN()) {
                    LogUtil.D("");
                    printer = new UsbDefaultPrinter(0x100, 0x8866);
                    innerPrintInfo = new InnerPrintInfo(1);
                    innerPrintInfo.setPid(0x100);
                    innerPrintInfo.setVid(0x8866);
                    innerPrintInfo.setSerialNumber(((UsbDefaultPrinter) printer).getSerialNumber());
                    innerPrintInfo.setmManufacturerName(((UsbDefaultPrinter) printer).getManufacturerName());
                    innerPrintInfo.setmProductName(((UsbDefaultPrinter) printer).getProductName());
                    // An else-if chain, so only the first matching sub-model runs. isRDD is
                    // reached only on a POSIN device that is none of M1, M11, PES1250 or PES1450.
                    if(DeviceUtil.isPOSIN_M1()){
                        LogUtil.D("");
                        card = new PosinM1ReadCard();
                    }else if(DeviceUtil.isPOSIN_M11()){
                        card = new PosinReadCard();
                    }else if(DeviceUtil.isPOSIN_PES1250()) {
                        PosinLedManager.getManager().init();
                    }else if(DeviceUtil.isPOSIN_PES1450()) {
                        PosinLedManager.getManager().init();
                        LedManager.getManager().init();
                    }else if(DeviceUtil.isRDD()) {
                        // Replaces the USB printer and the USB info built just above with
                        // RddPrinter and InnerPrintInfo(2).
                        printer = new RddPrinter();
                        innerPrintInfo = new InnerPrintInfo(2);
                    }else if(DeviceUtil.isPOSIN_G200()) {
                        PosinLedManager.getManager().init();
                    }else if(DeviceUtil.isPOSIN_1150()) {
                        PosinLedManager.getManager().init();
                    }else if(DeviceUtil.isPOSIN_1550()) {
                        PosinLedManager.getManager().init();
                    }
                } else if (DeviceUtil.isUANTECK()) {
                    //UANTECK
                    printer = new SunmiUanPrinter();
                    // The one branch that builds InnerPrintInfo with 0 explicitly, which is also
                    // the value the null fallback uses.
                    innerPrintInfo = new InnerPrintInfo(0);
                } else if (DeviceUtil.isJALTEVEX()) {
                    // Serial number and descriptor names are set to null explicitly. The info
                    // records pid 0x7540 and vid 0x0416.
                    printer = new JaltevexPrinter(0x0416, 0x7540);
                    innerPrintInfo = new InnerPrintInfo(1);
                    innerPrintInfo.setPid(0x7540);
                    innerPrintInfo.setVid(0x0416);
                    innerPrintInfo.setSerialNumber(null);
                    innerPrintInfo.setmManufacturerName(null);
                    innerPrintInfo.setmProductName(null);
                } else if (DeviceUtil.isWINTETC80()) {
                    printer = new UsbDefaultPrinter(0x7540, 0x0483);
                    innerPrintInfo = new InnerPrintInfo(1);
                    innerPrintInfo.setPid(0x7540);
                    innerPrintInfo.setVid(0x0483);
                    innerPrintInfo.setSerialNumber(((UsbDefaultPrinter) printer).getSerialNumber());
                    innerPrintInfo.setmManufacturerName(((UsbDefaultPrinter) printer).getManufacturerName());
                    innerPrintInfo.setmProductName(((UsbDefaultPrinter) printer).getProductName());
                }  else if (DeviceUtil.isJunRong()) {
                    LedManager.getManager().init();
                } else if (DeviceUtil.isSongDa() || DeviceUtil.isSongDa56()) {
                    // The SHANGZHI flavour drives the printer over USB. Other flavours bind the
                    // vendor service and use its SDK printer, which release() unbinds for the same
                    // models.
                    if(FlavorUtil.isSHANGZHI()) {
                        printer = new UsbDefaultPrinter(0x5720, 0x0483);
                        innerPrintInfo = new InnerPrintInfo(1);
                        innerPrintInfo.setPid(0x5720);
                        innerPrintInfo.setVid(0x0483);
                        innerPrintInfo.setSerialNumber(((UsbDefaultPrinter) printer).getSerialNumber());
                        innerPrintInfo.setmManufacturerName(((UsbDefaultPrinter) printer).getManufacturerName());
                        innerPrintInfo.setmProductName(((UsbDefaultPrinter) printer).getProductName());
                    } else {
                        //松大sdk打印
                        LogUtil.D("");
                        SongDdDeviceManager.getInstance().bindService();
                        printer = new SongDaPrinter();
                    }

                    // Runs for both flavours of the SongDa models.
                    LedManager.getManager().init();
                } else if (DeviceUtil.isLongFly()) {
                    //龙飞打印机
                    printer = new LongFlyPrinter();
                    // Printer first, then the service binding, the reverse of the XinDL and
                    // HiStone branches. release() unbinds it.
                    LongFlyDeviceService.getInstance().bindService();
                }   else if (DeviceUtil.isGLS()) {
                    LogUtil.D("");
                    printer = new UsbDefaultPrinter(0x2303, 0x067b);
                    innerPrintInfo = new InnerPrintInfo(1);
                    innerPrintInfo.setPid(0x2303);
                    innerPrintInfo.setVid(0x067b);
                    innerPrintInfo.setSerialNumber(((UsbDefaultPrinter)printer).getSerialNumber());
                    innerPrintInfo.setmManufacturerName(((UsbDefaultPrinter) printer).getManufacturerName());
                    innerPrintInfo.setmProductName(((UsbDefaultPrinter) printer).getProductName());
                }   else if (DeviceUtil.isHiStone()) {
                    // 璟石
                    LogUtil.D("");
                    // Service bound before the printer is created. cashBox() also opens the drawer
                    // through this manager.
                    HiStoneManager.getManager().bindService();
                    printer = new HisenenPrinter();
                } else if(DeviceUtil.isMt()){
                    printer = new MtPrinterManger(ApplicationUtil.getApp());
                }else if(DeviceUtil.isZQ()){
                    printer = new ZqPrinter(ApplicationUtil.getApp());
                    innerPrintInfo = new InnerPrintInfo(2);
                }
                else if(DeviceUtil.isRD()|| DeviceUtil.isRDY1()) {
                    // The info object is created empty and handed to the RdPinter constructor.
                    // That same object is the one registered through Business.setDefaultPrinter
                    // later.
                    innerPrintInfo = new InnerPrintInfo(1);
                    printer = new RdPinter(innerPrintInfo);
                }
                else if(DeviceUtil.isQH500()){
                    // Like the JALTEVEX branch, the ids are fixed and the descriptor fields are
                    // nulled instead of read from the device.
                    printer = new QhPrinter();
                    innerPrintInfo = new InnerPrintInfo(1);
                    innerPrintInfo.setPid(0x4b43);
                    innerPrintInfo.setVid(0x3538);
                    innerPrintInfo.setSerialNumber(null);
                    innerPrintInfo.setmManufacturerName(null);
                    innerPrintInfo.setmProductName(null);
                }else if(DeviceUtil.isESY13P1()){
                    // ESY13P1 uses the same manager singleton family for both printer and card
                    // reader. The info is built with 2 despite having no USB ids.
                    printer = EloManager.getManager();
                    card = EloReadCardManager.getManager();
                    innerPrintInfo = new InnerPrintInfo(2);
                }else if(DeviceUtil.isESY15P1()){
                    printer =EloPrinter.getManager();
                }else if(DeviceUtil.isR9()){
                    // The no-argument constructor is used, so pid and vid are read back from the
                    // printer object instead of being hard-coded.
                    printer = new UsbDefaultPrinter();
                    innerPrintInfo = new InnerPrintInfo(1);
                    innerPrintInfo.setPid((((UsbDefaultPrinter) printer).getPid()));
                    innerPrintInfo.setVid((((UsbDefaultPrinter) printer).getVid()));
                    innerPrintInfo.setSerialNumber(((UsbDefaultPrinter) printer).getSerialNumber());
                    innerPrintInfo.setmManufacturerName(((UsbDefaultPrinter) printer).getManufacturerName());
                    innerPrintInfo.setmProductName(((UsbDefaultPrinter) printer).getProductName());
                }else if(DeviceUtil.isZX()) {
                    LedManager.getManager().init();
                } else if (DeviceUtil.isHd2800()) {
                    printer = new UsbDefaultPrinter(13624, 19267);
                    innerPrintInfo = new InnerPrintInfo(1);
                    innerPrintInfo.setPid(13624);
                    innerPrintInfo.setVid(19267);
                    innerPrintInfo.setSerialNumber(((UsbDefaultPrinter)printer).getSerialNumber());
                    innerPrintInfo.setmManufacturerName(((UsbDefaultPrinter) printer).getManufacturerName());
                    innerPrintInfo.setmProductName(((UsbDefaultPrinter) printer).getProductName());
                } else if (DeviceUtil.isWINTECGENERAL()) {
                    printer = new UsbDefaultPrinter(0x7540, 0x0483);
                    innerPrintInfo = new InnerPrintInfo(1);
                    innerPrintInfo.setPid(0x7540);
                    innerPrintInfo.setVid(0x0483);
                    innerPrintInfo.setSerialNumber(((UsbDefaultPrinter)printer).getSerialNumber());
                    innerPrintInfo.setmManufacturerName(((UsbDefaultPrinter) printer).getManufacturerName());
                    innerPrintInfo.setmProductName(((UsbDefaultPrinter) printer).getProductName());
                } else if (DeviceUtil.isLuoBin()) {
                    //默认打印机的PID和VID
                    printer = new UsbDefaultPrinter(8211, 1305);
                    innerPrintInfo = new InnerPrintInfo(1);
                    innerPrintInfo.setPid(8211);
                    innerPrintInfo.setVid(1305);
                    innerPrintInfo.setSerialNumber(((UsbDefaultPrinter) printer).getSerialNumber());
                    innerPrintInfo.setmManufacturerName(((UsbDefaultPrinter) printer).getManufacturerName());
                    innerPrintInfo.setmProductName(((UsbDefaultPrinter) printer).getProductName());
                } else {
                    // imin d1w
                    if (DeviceUtil.isIminD1W()) {
                        // IminD1W and generic Imin both initialise the SDK printer with the
                        // application context and re-enable extended printing.
                        printer = IminPrinter.getInstance();
                        IminPrinter.initPrinter(ApplicationUtil.getApp());
                        isNeedAddExtendPrint = true;
                    }else if (DeviceUtil.isIminD4()) {
                        // IminD4 passes the same 8211/1305 pair as EJT15 into initPrinter. It
                        // reads the serial through IminPrinter and the names through a
                        // UsbDefaultPrinter cast.
                        printer = (IminPrinter.getInstance());
                        IminPrinter.initPrinter(ApplicationUtil.getApp(), 8211, 1305);

                        innerPrintInfo = new InnerPrintInfo(1);
                        innerPrintInfo.setPid(8211);
                        innerPrintInfo.setVid(1305);
                        innerPrintInfo.setSerialNumber(((IminPrinter) printer).getSerialNumber());
                        innerPrintInfo.setmManufacturerName(((UsbDefaultPrinter) printer).getManufacturerName());
                        innerPrintInfo.setmProductName(((UsbDefaultPrinter) printer).getProductName());
                    }else if (DeviceUtil.isImin()) {
                        // imin user sdk
                        printer = IminPrinter.getInstance();
                        IminPrinter.initPrinter(ApplicationUtil.getApp());
                        isNeedAddExtendPrint = true;
                    }else if(DeviceUtil.isVModule()){
                        //vmodule
                        ScanManager.getInstance();
                    }else if(DeviceUtil.isMTDP()){
                        //美团点评
                        MTHardwareCenter.get().init(ApplicationUtil.getApp(), result -> LogUtil.I("OnHSInitResult: " + result));
                        // The hardware centre is initialised with a callback that only logs its
                        // result. The printer singleton and MTSDKHelper.Init follow; the S4Sp
                        // branch below skips the hardware-centre step.
                        printer = MTL4Printer.getInstance();
                        MTSDKHelper.Init();
                    }else if(DeviceUtil.isMTDP_S4Sp()){
                        printer = MTS4SPrinter.getInstance();
                        MTSDKHelper.Init();
                    }else if(DeviceUtil.isHengCheng()){
                        HengChengLedManager.getManager().init();
                    }
                }
            } else {
                // Reached only when isQIHUA or isQIHUA_NET3 is true, giving a USB printer with pid
                // 0x5720 and vid 0x0483.
                printer = new UsbDefaultPrinter(0x5720, 0x0483);
                innerPrintInfo = new InnerPrintInfo(1);
                innerPrintInfo.setPid(0x5720);
                innerPrintInfo.setVid(0x0483);
                innerPrintInfo.setSerialNumber(((UsbDefaultPrinter) printer).getSerialNumber());
                innerPrintInfo.setmManufacturerName(((UsbDefaultPrinter) printer).getManufacturerName());
                innerPrintInfo.setmProductName(((UsbDefaultPrinter) printer).getProductName());
            }
        }

        // Guarantees Business always receives a non-null info object, even when printer itself is
        // null.
        if (innerPrintInfo == null) {
            innerPrintInfo = new InnerPrintInfo(0);
        }

        // Registers the chosen printer, which may be null, as the app default. This has to happen
        // after the chain so it sees the final printer and info.
        Business.setDefaultPrinter(printer, innerPrintInfo, isNeedAddExtendPrint);

        // These three steps run for every model, after the printer is registered: weigher, the MT3
        // reader, and then the LED screen.
        WeighterManager.getManager().init();

        connectMT3Card();

        LedScreenManager.getManager().init();


    }


    /**
     * 释放和关闭硬件
     */
    public void release() {
        // Unbinds only the services that prepare() bound, using the same model tests. USB-only
        // models have nothing to unbind here.
        if (DeviceUtil.isLandi()) {
            LandiDeviceService.getInstance().unBind();
        } else if (DeviceUtil.isSunmi()) {
            SunmiDeviceService.getInstance().unBind();
        } else if (DeviceUtil.isSunmiD2()) {
            SunmiDeviceService.getInstance().unBind();
        } else if (DeviceUtil.isWanglongQ9()) {
            WanglongDeviceManager.getInstance().unBind();
        }else if(DeviceUtil.isLongFly()){
            LongFlyDeviceService.getInstance().unBind();
        }else if(DeviceUtil.isSongDa() || DeviceUtil.isSongDa56()) {
            SongDdDeviceManager.getInstance().unBind();
        }else if (DeviceUtil.isHiStone()) {
            HiStoneManager.getManager().unBind();
        }else if (DeviceUtil.isXinDL()) {
            NewLandDeviceService.getInstance().unbindDeviceService();
        }else if (DeviceUtil.isiMinI24D04 ()|| DeviceUtil.isiMinI24T01()
                || DeviceUtil.isiMinI24D03() || DeviceUtil.isiMinY24D04()
                || DeviceUtil.isiMinY24D03()) {
            IminSdk2.getInstance().onDestroy();
        }

        // Shared teardown for every model: stop the weigher, close the external printer held by
        // PrinterShcemeManager, and close the LED screen.
        WeighterManager.getManager().stop();

        PrinterShcemeManager.i().closeOutPrinter();
        LedScreenManager.getManager().close();

    }


    /**
     * 打开钱箱
     */
    public void cashBox() {
        // Opens the cash drawer by the route the detected model needs. The open_box preference can
        // trigger a second CashBoxManager open afterwards.
        String brand = JHService.getInstance().get("brand");

        if (DeviceUtil.isiMinI24D04() || DeviceUtil.isiMinI24T01() || DeviceUtil.isiMinI24D03() || DeviceUtil.isiMinY24D04() || DeviceUtil.isiMinY24D03()) {
            // The iMin I24/Y24 family opens through the SDK and skips the whole chain below.
            IminSdk2.getInstance().openBox();
        }else{
            if (DeviceUtil.isS60orS60C()) {
                S60Printer.getInstance().openBox();
            } else if (DeviceUtil.isWinS50C() || DeviceUtil.isWINTECBQ()) {
                // Creates a USB printer if prepare() left none, so this works even before
                // prepare(). The cast below requires that any printer already set is a
                // UsbDefaultPrinter, otherwise it throws ClassCastException.
                if (printer == null) {
                    printer = new UsbDefaultPrinter(0x7540, 0x0483);
                }
                UsbDefaultPrinter usbPrinter = (UsbDefaultPrinter)printer;
                // The command goes through PrinterUtil with a Printer bean that getPrinterN builds
                // from the USB printer's identity.
                PrinterUtil.sendOrderBytes2ThePrinter(usbPrinter, getPrinterN(usbPrinter), new byte[]{}, false);
            } else if (DeviceUtil.isEJT15()) {
                //逸佳通 EJT15
                CashBoxManager.getManager().cashBox();
            } else if (DeviceUtil.isGL()) {
                if (printer == null) {
                    // 0x5011 and 0x0416 are 20497 and 1046 in decimal, the same pair prepare()
                    // uses for GL. Unlike the WinS50C branch, this one sends ESCUtil.opencash().
                    printer = new UsbDefaultPrinter(0x5011, 0x0416);
                }
                UsbDefaultPrinter usbPrinter = (UsbDefaultPrinter)printer;
                PrinterUtil.sendOrderBytes2ThePrinter(usbPrinter, getPrinterN(usbPrinter), ESCUtil.opencash(), false);
            } else if (DeviceUtil.isHaoDaDang()) {
                PrinterUtil.openBoxPrinterInner();
            } else if (DeviceUtil.isXinDL()) {
                // XinDL opens through both the device service and CashBoxManager.
                NewLandDeviceService.getInstance().openCashBox();
                CashBoxManager.getManager().cashBox();
            } else if ("YSScale".equals(brand)) {
                PrinterUtil.openBoxPrinterInner();
            } else if (DeviceUtil.isLandi()) {
                LandiDeviceService.getInstance().cashBox();
            } else if (DeviceUtil.isSunmi()) {
                if (DeviceUtil.isSunmiK1()) {
                    PrinterUtil.openBoxPrinterInner();
                } else {
                    SunmiDeviceService.getInstance().cashBox();
                }
            } else if (DeviceUtil.isSunmiD2()) {
                SunmiDeviceService.getInstance().cashBox();
            } else if (DeviceUtil.isUANTECK()) {
                // UANTECK, QIHUA and Mt models all open the drawer through the weigher manager
                // rather than the printer.
                WeighterManager.getManager().openUANBox();
            } else if (DeviceUtil.isWanglongQ9() || DeviceUtil.isSongDa() || DeviceUtil.isSongDa56() || DeviceUtil.isUranust1()) {
                LogUtil.I("wl q9 or songda");
                //王垄q9 or 松大sdk
                CashBoxManager.getManager().cashBox();
                // In the SHANGZHI flavour the ESC open-cash command is also sent over USB, after
                // the CashBoxManager call. The printer is created lazily if prepare() set none.
                if(FlavorUtil.isSHANGZHI()) {
                    if (printer == null) {
                        printer = new UsbDefaultPrinter(0x5720, 0x0483);
                    }
                    UsbDefaultPrinter usbPrinter = (UsbDefaultPrinter)printer;
                    PrinterUtil.sendOrderBytes2ThePrinter(usbPrinter, getPrinterN(usbPrinter), ESCUtil.opencash(), false);
                }

                if(FlavorUtil.isXUANSHANGYUN()) {
                    // The XUANSHANGYUN flavour additionally sends these two broadcasts. What
                    // happens next depends on whoever receives them.
                    Intent i = new Intent("android.intent.money_test.action");
                    ApplicationUtil.getApp().sendBroadcast(i);

                    Intent i2 = new Intent("com.ynh.open_cashbox");
                    ApplicationUtil.getApp().sendBroadcast(i2);
                }

            } else if (DeviceUtil.isPOSIN()) {
                // Every POSIN model opens through PosinLedManager first. RDD also opens through
                // the inner printer, and G200, 1150 and 1550 call openBox a second time.
                PosinLedManager.getManager().openBox();
                if (DeviceUtil.isRDD()) {
                    PrinterUtil.openBoxPrinterInner();
                } else if (DeviceUtil.isPOSIN_G200()) {
                    PosinLedManager.getManager().openBox();
                } else if (DeviceUtil.isPOSIN_1150()) {
                    PosinLedManager.getManager().openBox();
                } else if (DeviceUtil.isPOSIN_1550()) {
                    PosinLedManager.getManager().openBox();
                }
            } else if (DeviceUtil.isLongFly()) {
                //龙飞天
                PrinterUtil.openBoxPrinterInner();
            } else if (DeviceUtil.isQIHUA() || DeviceUtil.isQIHUA_NET3()) {
                WeighterManager.getManager().openUANBox();
            } else if(DeviceUtil.isTianBo()){
                // A result of -3 shows a toast and returns at once, which also skips the open_box
                // extra open at the end.
                int result = MoneyBox.open();
                if(result == -3){
                    AppHandler.showUIToast("");
                    return;
                }else{
                    try {
                        // Waits 100 ms between MoneyBox.open and MoneyBox.close. If the sleep is
                        // interrupted, close is not called and only the stack trace is printed.
                        Thread.sleep(100);
                        MoneyBox.close();
                    }catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else if (DeviceUtil.isHiStone()) {
                HiStoneManager.getManager().cashBox();
            } else if(DeviceUtil.isMt()){
                WeighterManager.getManager().openUANBox();
            }else if (DeviceUtil.isWINTETC80()) {
                if (printer == null) {
                    printer = new UsbDefaultPrinter(0x0483, 0x7540);
                }
                UsbDefaultPrinter usbPrinter = (UsbDefaultPrinter)printer;
                PrinterUtil.sendOrderBytes2ThePrinter(usbPrinter, getPrinterN(usbPrinter), new byte[]{}, false);
            } else if(DeviceUtil.isESY13P1()){
                PrinterUtil.openBoxPrinterInner();
            }else if(DeviceUtil.isR9()){
                R9Weighter.getR9Weighter().openCash();
            }else if((DeviceUtil.isRD()) && !DeviceUtil.isACS_D338()) {
                PrinterUtil.openBoxPrinterInner();
            }
            else if(DeviceUtil.isJALTEVEX()) {
                PrinterUtil.openBoxPrinterInner();
            }else if (DeviceUtil.isImin()) {
                // imin
                LogUtil.E("IminSDKManager.opencashBox()");
                IminSDKManager.opencashBox();
            }else if(DeviceUtil.isHCD()){
                Cashbox.doOpenCashBox();
            }else if(DeviceUtil.isVModule()){
                ScanManager.getInstance().ejectBoardCashBox();
            }else if(DeviceUtil.isMTDP() || DeviceUtil.isMTDP_S4Sp()){
                MTSDKHelper.openCashbox();
            }
        }
        // 设置了 open_box 时额外打开钱箱
        if(SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "open_box") == 1) {
            // Runs after whichever branch handled the drawer, or after none matched, when the
            // stored open_box value is 1.
            CashBoxManager.getManager().cashBox();
        }
    }


    /**
     * Builds a Printer bean from the USB printer's ids and descriptor strings so PrinterUtil can
     * address the device. The type, paper type, connect flag and empty port are fixed for every
     * call.
     */
    private Printer getPrinterN(UsbDefaultPrinter diyPrinter){
        Printer printer = new Printer();

        printer.setProductId(diyPrinter.getPid());
        printer.setVendorId(diyPrinter.getVid());
        printer.setSerialNumber(diyPrinter.getSerialNumber());
        printer.setmManufacturerName(diyPrinter.getManufacturerName());
        printer.setmProductName(diyPrinter.getProductName());
        // The same fixed settings are used for every model routed through this helper.
        printer.setType(3);
        printer.setPaperType(0);
        printer.setConnect(true);
        printer.setPort("");

        return printer;

    }

    /**
     * 读卡
     */
    public void searchCard(ICard.OnCardSerListener listener) {
        // Clears the shared stop flag before starting, so a stopCard() call that runs after this
        // one sets it back. Both readers get the same listener and can report to it.
        MyResManager.getInstance().isStop = false;
        if (card != null) {
            card.start(listener);
        } else {
            LogUtil.E("");
        }

        // mt3Card is non-null after any prepare() call, because connectMT3Card runs on every
        // model.
        if(mt3Card!=null){
            LogUtil.D("已连接明泰刷卡器");
            mt3Card.start(listener);
        }else{
            LogUtil.E("");
        }

    }

    public MT3ReadCard getMt3Card() {
        return mt3Card;
    }

    /**
     * 写卡
     */
    public void write(String strValue, ICard.OnCardSerListener listener) {
        // Writes through the main card reader only; the MT3 reader is never written to. The value
        // 1 and 0 arguments are passed unchanged to ICard.write.
        if (card != null) {
            card.write(strValue, 1, 0, listener);
        } else {
            LogUtil.E("");
        }
    }

    /**
     * 停止读卡
     *
     */
    public void stopCard() {
        // Sets the shared stop flag first, then stops each reader that exists. It is null-safe, so
        // it can be called before prepare().
        MyResManager.getInstance().isStop = true;
        if (card != null) {
            card.stop();
        }
        if (mt3Card != null) {
            mt3Card.stop();
        }
    }

    /**
     * 与mt3 联调
     */
    private void connectMT3Card() {
        // Binds the MT3 card manager before creating the reader. Each prepare() call replaces
        // mt3Card with a new instance.
        MT3CardManager.getInstance().bindCard();
        mt3Card = new MT3ReadCard();
    }
}
