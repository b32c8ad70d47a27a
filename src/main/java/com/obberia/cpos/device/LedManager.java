/*
 * Drives the serial customer display on several POS models: init picks a serial path and baud rate
 * from the model checks and opens the port, then updateLED turns the latest cart price or a sum
 * into a hex command string and writes it. Some models are routed to other display services
 * instead of this port. The port field is shared by every display and clear method and stays null
 * until init or initTest runs, and sends are skipped while it is null. initTest and the test
 * methods open and drive any given port for manual checks.
 */
package com.obberia.cpos.device;

import com.blankj.utilcode.util.ConvertUtils;
import com.obberia.cpos.device.elo.EloLedManager;
import com.obberia.cpos.device.sunmi.SunmiDeviceService;
import com.obberia.cpos.device.sunmi.SunmiLcdDevice;
import com.obberia.cpos.util.MatcherUtil;
import com.obberia.cpos.weight.KfWeighter;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.DeviceUtil;
import com.purong.serialPort;

import java.util.List;
import java.util.Locale;

public class LedManager {

    private static LedManager ledManager;

    private serialPort serialPort;

    /**
     * Set by init or initTest and only used to open the port.
     */
    private int baudrate;
    private String path;

    public static LedManager getManager() {
        if (ledManager == null) {
            synchronized (LedManager.class) {
                if (ledManager == null) {
                    ledManager = new LedManager();
                }
            }
        }
        return ledManager;
    }

    /**
     * Models that match no branch, or the branch that only creates the other display manager, keep
     * the previous path and baudrate (null and 0 on the first call) and still reach Open below.
     */
    public void init() {
        if (DeviceUtil.isJunRong()) {
            path = "/dev/ttyS2";
            baudrate = 9600;
            // This nested check overrides the values set just above, so it must stay after them.
            if (DeviceUtil.isBoChenN3()) {
                //波晨N3
                path = "/dev/ttyS3";
                baudrate = 2400;
            }
        } else if (DeviceUtil.isSongDa()) {
            baudrate = 2400;
            path = "/dev/ttyS1";
        } else if (DeviceUtil.isSongDa56()) {
            baudrate = 2400;
            path = "/dev/ttyS1";
        } else if (DeviceUtil.isESY13P1() || DeviceUtil.isESY15P1()) {
            //易收银
            EloLedManager.getManager();
        } else if (DeviceUtil.isZX()) {
            //中兴
            baudrate = 2400;
            path = "/dev/ttyS4";
        } else if (DeviceUtil.isPOSIN_PES1450()) {
            baudrate = 2400;
            path = "/dev/ttyS4";
        } else if (DeviceUtil.isST()) {
            baudrate = 2400;
            path = "/dev/ttyS3";
        } else if (DeviceUtil.isS60orS60C()) {
            baudrate = 2400;
            path = "/dev/ttyS4";
        }

        // Each call creates a new port object and replaces the field.
        serialPort = new serialPort();
        serialPort.Open(path, baudrate);
    }

    //客显
    public void updateLED(List<HaveChooseItem> haveChooseItems, double zL, int showType) {
        // showType 1 shows the price of the latest countable cart item, 2 shows zL, 3 leaves the
        // screen as it is, and 4 or any other value clears it; each model group below handles
        // these codes on its own.
        if (DeviceUtil.isJunRong()
                || DeviceUtil.isSongDa()
                || DeviceUtil.isZX()
                || DeviceUtil.isPOSIN_PES1450()
                || DeviceUtil.isSongDa56()
                || DeviceUtil.isS60orS60C()) {
            LogUtil.D("设备更新客显");
            if (showType == 1 && haveChooseItems.size() > 0) {
                String data = "0.00";

                // Walks back from the newest item, stopping at a package head (isPackage 1 with a
                // packageId) or a plain item (isPackage 0, not a buy-give gift). Example: [plain
                // 5.0, gift 0.0] sets data to the gift's price first, then to 5.0 and stops; if
                // nothing stops the loop, the first item's price is shown.
                for (int i = haveChooseItems.size() - 1; i >= 0; i--) {
                    HaveChooseItem j = haveChooseItems.get(i);
                    data = "" + j.realPrice;
                    if (j.isPackage == 1 && j.packageId != 0) {
                        break;
                    } else if ((j.isPackage != 1 || j.packageId != 0) && !j.isBuyGiveGoods && j.isPackage == 0) {
                        break;
                    }
                }

                // Only digits and '.' in this text reach the display; DisplayData drops any other
                // character.
                DisplayData(data, 0x31);
            } else if (showType == 2) {
                DisplayData(String.valueOf(zL), 0x32);
            } else if (showType == 3) {
            } else if (showType == 4) {
                ledClear();
            } else {
                ledClear();
            }
        } else if (DeviceUtil.isSunmiT2mini() || DeviceUtil.isSunmiT1mini()) { // 商米客显更新
            // These two branches hand the update to other display services; the second one shows
            // only zL as text, whatever showType is.
            SunmiDeviceService.getInstance().sendLcdString(haveChooseItems, zL, showType);
        } else if (DeviceUtil.isSunmiD3mini()) {
            // 单行文字显示
            SunmiLcdDevice.getInstance().showText(String.valueOf(zL));
        } else if (DeviceUtil.isESY13P1()
                || DeviceUtil.isESY15P1()) {        //易收银
            if (showType == 1 && haveChooseItems.size() > 0) {
                // Unlike the serial branch, this takes the last item as it is, without skipping
                // gift items.
                HaveChooseItem haveChooseItem = haveChooseItems.get(haveChooseItems.size() - 1);
                EloLedManager.getManager().clear();
                EloLedManager.getManager().sendMsg(1, haveChooseItem.getOrgPayAmt() + "");
                EloLedManager.getManager().sendMsg(2, haveChooseItem.getAmount() + "");
            } else if (showType == 2) {
                EloLedManager.getManager().clear();
                EloLedManager.getManager().sendMsg(1, String.valueOf(zL));
            } else if (showType == 3) {
            } else if (showType == 4) {
                ledClear();
            } else {
                ledClear();
            }
        } else if (DeviceUtil.isST()) {
            LogUtil.D("设备更新客显");
            double data = 0.00d;
            if (showType == 1 && haveChooseItems.size() > 0) {
                for (int i = haveChooseItems.size() - 1; i >= 0; i--) {
                    HaveChooseItem j = haveChooseItems.get(i);
                    data = j.realPrice;
                    if (j.isPackage == 1 && j.packageId != 0) {
                        break;
                    } else if ((j.isPackage != 1 || j.packageId != 0) && !j.isBuyGiveGoods && j.isPackage == 0) {
                        break;
                    }
                }

                // Exceptions, such as an encoding failure in STDisplayData, are logged so they
                // don't reach the caller.
                try {
                    STDisplayData(data, showType);
                } catch (Exception e) {
                    LogUtil.w("screen error", e);
                }
            } else if (showType == 2) {
                try {
                    STDisplayData(zL, showType);
                } catch (Exception e) {
                    LogUtil.w("screen error", e);
                }
            } else if (showType == 4) {
                try {
                    STDisplayData(0, showType);
                } catch (Exception e) {
                    LogUtil.w("screen error", e);
                }
            }
        }
    }

    /**
     * 收银 附赠数据到电子秤
     */
    public void updateLED(HaveChooseItem haveChooseItem) {
        // This check is separate from the chain below, so both are evaluated in turn; the chain
        // ends in a weigher branch that sends the whole current cart from the shared cashing
        // message, not the passed item, with zero balance, status 2 and page 0.
        if (DeviceUtil.isESY13P1() || DeviceUtil.isESY15P1()) {        //易收银
            EloLedManager eloLedManager = EloLedManager.getManager();
            eloLedManager.clear();
            eloLedManager.sendMsg(1, haveChooseItem.getOrgPayAmt() + "");
            eloLedManager.sendMsg(2, haveChooseItem.getAmount() + "");
        }

        if (DeviceUtil.isZX() || DeviceUtil.isPOSIN_PES1450() || DeviceUtil.isSongDa() || DeviceUtil.isSongDa56()) {
            ledClear();
            DisplayData(haveChooseItem.getRealPrice() + "", 0x31);
        } else if (WeighterManager.getManager().isKfWeight()) {
            ((KfWeighter) WeighterManager.getManager().getWeighter()).write(MyResManager.getInstance().theCashingMessage.getHaveChooseItems(), 0.00d, 2, 0);
        }
    }

    /**
     * Opens the given port and baud rate directly, bypassing the model table; like init, it
     * replaces any earlier port object.
     */
    public void initTest(int baudrate, String path) {
        this.baudrate = baudrate;
        this.path = path;
        serialPort = new serialPort();
        serialPort.Open(path, baudrate);
    }

    public void testDisplay(String amount) {
        DisplayData(amount, 0x31);
    }

    public void testDisplay(String amount, int type) {
        DisplayData(amount, type);
    }

    public void testLedClear() {
        ledClear();
    }

    /**
     * Builds the command as hex text: "1B73", then i as two uppercase hex digits, then "1B5141",
     * then each digit or dot as its ASCII code, then "0D". Example: "12.5" with 0x31 gives
     * "1B73311B514131322E350D".
     */
    private void DisplayData(String data, int i) {
        StringBuilder msg = new StringBuilder();
        msg.append("1B73");
        msg.append(String.format(Locale.CHINA, "%02X", i));
        msg.append("1B5141");

        for (int j = 0; j < data.length(); j++) {
            String temp = data.substring(j, j + 1);
            switch (temp) {
                case "0":
                    msg.append("30");
                    break;
                case "1":
                    msg.append("31");
                    break;
                case "2":
                    msg.append("32");
                    break;
                case "3":
                    msg.append("33");
                    break;
                case "4":
                    msg.append("34");
                    break;
                case "5":
                    msg.append("35");
                    break;
                case "6":
                    msg.append("36");
                    break;
                case "7":
                    msg.append("37");
                    break;
                case "8":
                    msg.append("38");
                    break;
                case "9":
                    msg.append("39");
                    break;
                case ".":
                    msg.append("2E");
                    break;
                default:
                    break;
            }
        }

        msg.append("0D");
        // The port is null until init or initTest has run; the message is then only logged.
        if(serialPort != null){
            SendStr(msg.toString());
        }else {
            LogUtil.E("serialPort is null");
        }
    }

    /**
     * dotCount 1 rounds to scale 3 and uses prefix "1B5146"; dotCount 2 rounds to scale 2, uses
     * "1B5144" and appends "1B7331" after the closing "0D"; any other value sends nothing. The
     * amount text is encoded as GBK bytes and written as hex, with spaces stripped before sending.
     */
    private void STDisplayData(double dollar, int dotCount) throws Exception {
        if (dotCount == 1) {
            String mon = MatcherUtil.roundByScale(dollar, 3);
            String cmd = "1B 51 46 " + ConvertUtils.bytes2HexString(mon.getBytes("GBK")) + "0D";//金额四舍五入 格式化
            cmd = cmd.replace(" ", "");
            if(serialPort != null){
                SendStr(cmd);
            }else {
                LogUtil.E("serialPort is null");
            }
        } else if (dotCount == 2) {
            String mon = MatcherUtil.roundByScale(dollar, 2);
            String cmd = "1B 51 44 " + ConvertUtils.bytes2HexString(mon.getBytes("GBK")) + "0D" + " 1B 73 31";
            cmd = cmd.replace(" ", "");
            if(serialPort != null){
                SendStr(cmd);
            }else {
                LogUtil.E("serialPort is null");
            }
        }
    }

    /**
     * Checks the port again because ledClear calls this without its own check.
     */
    private void SendStr(String msg) {
        if(serialPort != null) {
            serialPort.Write(msg);
        }
    }

    /**
     * The models served by the other display manager are cleared there; the rest get "0C" on this
     * port.
     */
    private void ledClear() {
        if (DeviceUtil.isESY13P1() || DeviceUtil.isESY15P1()) {        //易收银
            EloLedManager.getManager().clear();
        } else {
            SendStr("0C");
        }
    }
}
