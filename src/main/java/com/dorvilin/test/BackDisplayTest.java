/*
 * Drives a scale's back display and backlight from the console over a serial port. A static
 * initializer builds one shared protocol manager on a fixed port and opens it before any method
 * runs. Each request method reads values from the console, validates them with displayValCheck,
 * sends one request through execute, and closes the port from its response callback on both
 * success and error, so one run sends one request. main runs only display2. The two remaining
 * methods only print source-style lines built from byte constants with ByteUtils formatting.
 */
package com.dorvilin.test;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.io.control.win.WSerialPortControl;
import com.dorvilin.meter.model.device.SerialDevice;
import com.dorvilin.meter.protocol.IProtocolManager;
import com.dorvilin.meter.protocol.IProtocolResponse;
import com.dorvilin.meter.protocol.ad.ADScaleProtocolManager;
import com.dorvilin.meter.protocol.ad.em.BackLight;
import com.dorvilin.meter.protocol.ad.entity.assembly.OpenCloseBackLightADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.SetBackDisplay2ADPARequest;
import com.dorvilin.meter.protocol.entity.IPackResponse;
import com.dorvilin.meter.utils.ByteUtils;
import com.dorvilin.meter.utils.ScannerUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * @描述： 背光显示与开关测试
 */
public class BackDisplayTest {

    /**
     * Port name and baud rate handed to SerialDevice in the static initializer, together with a
     * literal 0 as the third argument.
     */
    private static final String device = "COM3";
    private static final int baudrate = 9600;

    /**
     * Set once in the static block and shared by every request method; each response callback
     * closes this same manager's port, so after one callback fires the port stays closed for the
     * rest of the run.
     */
    private static IProtocolManager protocolManager;

    static {
        try {
            // The handler given here prints the JSON of any response and the message of any
            // MeterException; each request method also passes its own handler to execute.
            protocolManager = new ADScaleProtocolManager().initPortmanager(new WSerialPortControl(), new SerialDevice(device, baudrate, 0), new IProtocolResponse() {
                @Override
                public void target(IPackResponse ipr) {
                    System.out.println(ipr.toJSON());
                }

                @Override
                public void exp(MeterException e) {
                    System.err.println(e.getMessage());
                }
            });
            // The port is opened right after construction so it is ready before main calls a
            // request method; logging is switched on only after the open succeeds.
            protocolManager.openPort();
            protocolManager.log(true);
        } catch (MeterException e) {
            // A failure here is only printed, so the class still loads and protocolManager keeps
            // whatever was assigned before the exception was thrown.
            e.printStackTrace();
        }
    }

    public static void main(String[] args) throws MeterException {

        // Runs display2 alone; display2_2 and displaySwitch are reached only by changing this
        // call.
        display2();

    }


    /**
     * Sends the three values as one DisplayVal, together with left, right and tail sign groups
     * whose first flag is true and all others false. Every value is checked before the request is
     * built, so an invalid entry throws out of the method and nothing reaches the device.
     */
    private static void display2_2() throws MeterException {

        // The limits 6, 7 and 8 are counted after dropping decimal points, e.g. a weight of
        // "12.345" counts as 5 and passes.
        String weight = ScannerUtils.scanner("重量(长度不超过6)：");
        displayValCheck(weight,6);

        String unitPrice = ScannerUtils.scanner("单价(长度不超过7)：");
        displayValCheck(unitPrice,7);

        String subtotal = ScannerUtils.scanner("小计(长度不超过8)：");
        displayValCheck(subtotal,8);
        
        
        // The callback closes the port after a response and after an error alike; the close inside
        // exp needs its own try because exp declares no checked exception, while target may throw
        // MeterException.
        protocolManager.execute(new SetBackDisplay2ADPARequest(new SetBackDisplay2ADPARequest.DisplayVal(weight, unitPrice, subtotal),
                new SetBackDisplay2ADPARequest.DisplaySignLeft(true, false, false, false, false, false, false),
                new SetBackDisplay2ADPARequest.DisplaySignRight(true, false, false, false, false, false, false),
                new SetBackDisplay2ADPARequest.DisplaySignTail(true, false, false, false)), new IProtocolResponse() {
            @Override
            public void target(IPackResponse ipr) throws MeterException {
                System.out.println(ipr.toJSON());
                protocolManager.closePort();
            }

            @Override
            public void exp(MeterException e) {
                System.err.println(e.getMessage());
                try {
                    protocolManager.closePort();
                } catch (MeterException e1) {
                    e1.printStackTrace();
                }
            }
        });

    }


    /**
     * Eight single-bit masks, distinct powers of two from 0x01 to 0x80, that together cover one
     * byte.
     */
    private static final int LCD_SEG_A = 0x01;
    private static final int LCD_SEG_B = 0x10;
    private static final int LCD_SEG_C = 0x40;
    private static final int LCD_SEG_D = 0x08;
    private static final int LCD_SEG_E = 0x04;
    private static final int LCD_SEG_F = 0x02;
    private static final int LCD_SEG_G = 0x20;
    private static final int LCD_SEG_DP = 0x80;


    /**
     * 背光显示测试2
     */
    private static void display2() throws MeterException {

        // Collects the values in entry order. Because displayValCheck either returns true or
        // throws, every entry that reaches an add is added, so both lists hold exactly three items
        // when the request is built.
        List<String> paramList = new ArrayList<>();
        String param1 = ScannerUtils.scanner("参数1(长度不超过6)：");
        if (displayValCheck(param1,6)){
            paramList.add(param1);
        }

        String param2 = ScannerUtils.scanner("参数2(长度不超过7)：");
        if (displayValCheck(param2,7)){
            paramList.add(param2);
        }
        String param3 = ScannerUtils.scanner("参数3(长度不超过8)：");
        if (displayValCheck(param3,8)){
            paramList.add(param3);
        }


        // Flag entries are limited to 2 characters after dropping dots, e.g. "1.2" counts as 2 and
        // passes while "123" throws.
        List<String> flagList = new ArrayList<>();
        String flag1 = ScannerUtils.scanner("标志1(长度不超过2)：");
        if (displayValCheck(flag1,2)){
            flagList.add(flag1);
        }
        String flag2 = ScannerUtils.scanner("标志2(长度不超过2)：");
        if (displayValCheck(flag2,2)){
            flagList.add(flag2);
        }
        String flag3 = ScannerUtils.scanner("标志3(长度不超过2)：");
        if (displayValCheck(flag3,2)){
            flagList.add(flag3);
        }

        // This constructor takes the raw value and flag lists instead of DisplayVal and sign
        // objects; as in display2_2, the port is closed from whichever callback fires.
        protocolManager.execute(new SetBackDisplay2ADPARequest(paramList, flagList), new IProtocolResponse() {
            @Override
            public void target(IPackResponse ipr) throws MeterException {
                System.out.println(ipr.toJSON());
                protocolManager.closePort();
            }

            @Override
            public void exp(MeterException e) {
                System.err.println(e.getMessage());
                try {
                    protocolManager.closePort();
                } catch (MeterException e1) {
                    e1.printStackTrace();
                }
            }
        });

    }


    /**
     * 校验显示值：不能为空，去掉小数点后长度不能超过 maxLength
     */
    private static boolean displayValCheck(String value, int maxLength) throws MeterException{
        // isBlank rejects null, the empty string and whitespace-only input alike, all reported as
        // MeterStateEnum.参数不支持.
        if (StringUtils.isBlank(value)){
            throw new MeterException(MeterStateEnum.参数不支持);
        }

        // Only the characters left after removing every "." are counted: with maxLength 6,
        // "1234.56" counts 6 and passes, while "1234567" counts 7 and throws. The method never
        // returns false.
        if (value.replace(".","").length() > maxLength){
            throw new MeterException(MeterStateEnum.参数不支持);
        }

        return true;
    }

    /**
     * 背光灯开关
     */
    private static void displaySwitch() throws MeterException {

        // The user picks one BackLight constant from the offered values; it is wrapped in
        // OpenCloseBackLightADPARequest and sent once, after which the port is closed from the
        // callback.
        BackLight backLight = ScannerUtils.scanner("请选择背光灯开关：", BackLight.values());
        protocolManager.execute(new OpenCloseBackLightADPARequest(backLight), new IProtocolResponse() {
            @Override
            public void target(IPackResponse ipr) throws MeterException {
                System.out.println(ipr.toJSON());
                protocolManager.closePort();
            }

            @Override
            public void exp(MeterException e) {
                System.err.println(e.getMessage());
                try {
                    protocolManager.closePort();
                } catch (MeterException e1) {
                    e1.printStackTrace();
                }
            }
        });


    }


    /**
     * Prints one line per letter in the form NAME("binary", decimal, "hex", "label"), ending with
     * a comma like a Java enum constant. The binary text comes from ByteUtils.ten2two at width 8
     * and the hex from ByteUtils.int2Hex, while the decimal and the label are literals typed into
     * each line, not computed.
     */
    private static void charLightVal(){

        System.out.println("A(\""+ ByteUtils.ten2two(0x77,8) +"\",119,\""+ ByteUtils.int2Hex(0x77) +"\",\"A\"),");
        System.out.println("B(\""+ ByteUtils.ten2two(0x6E,8) +"\",110,\""+ ByteUtils.int2Hex(0x6E) +"\",\"B\"),");
        System.out.println("C(\""+ ByteUtils.ten2two(0x0F, 8) +"\",15,\""+ ByteUtils.int2Hex(0x0F) +"\",\"C\"),");
        System.out.println("D(\""+ ByteUtils.ten2two(0x7C, 8) +"\",124,\""+ ByteUtils.int2Hex(0x7C) +"\",\"D\"),");
        System.out.println("E(\""+ ByteUtils.ten2two(0x2F, 8) +"\",47,\""+ ByteUtils.int2Hex(0x2F) +"\",\"E\"),");
        System.out.println("F(\""+ ByteUtils.ten2two(0x27, 8) +"\",39,\""+ ByteUtils.int2Hex(0x27) +"\",\"F\"),");
        System.out.println("G(\""+ ByteUtils.ten2two(0x4F, 8) +"\",79,\""+ ByteUtils.int2Hex(0x4F) +"\",\"G\"),");
        System.out.println("H(\""+ ByteUtils.ten2two(0x76, 8) +"\",118,\""+ ByteUtils.int2Hex(0x76) +"\",\"H\"),");
        System.out.println("I(\""+ ByteUtils.ten2two(0x40, 8) +"\",64,\""+ ByteUtils.int2Hex(0x40) +"\",\"I\"),");
        System.out.println("J(\""+ ByteUtils.ten2two(0x4F, 8) +"\",79,\""+ ByteUtils.int2Hex(0x5C) +"\",\"J\"),");
        System.out.println("K(\""+ ByteUtils.ten2two(0x36, 8) +"\",54,\""+ ByteUtils.int2Hex(0x36) +"\",\"K\"),");
        System.out.println("L(\""+ ByteUtils.ten2two(0x0E, 8) +"\",14,\""+ ByteUtils.int2Hex(0x0E) +"\",\"L\"),");
        System.out.println("M(\""+ ByteUtils.ten2two(0x65, 8) +"\",101,\""+ ByteUtils.int2Hex(0x65) +"\",\"M\"),");
        System.out.println("N(\""+ ByteUtils.ten2two(0x64, 8) +"\",100,\""+ ByteUtils.int2Hex(0x64) +"\",\"N\"),");
        System.out.println("O(\""+ ByteUtils.ten2two(0x6C, 8) +"\",108,\""+ ByteUtils.int2Hex(0x6C) +"\",\"O\"),");
        System.out.println("P(\""+ ByteUtils.ten2two(0x37, 8) +"\",55,\""+ ByteUtils.int2Hex(0x37) +"\",\"P\"),");
        System.out.println("Q(\""+ ByteUtils.ten2two(0x73, 8) +"\",115,\""+ ByteUtils.int2Hex(0x73) +"\",\"Q\"),");
        System.out.println("R(\""+ ByteUtils.ten2two(0x24, 8) +"\",36,\""+ ByteUtils.int2Hex(0x24) +"\",\"R\"),");
        System.out.println("S(\""+ ByteUtils.ten2two(0x4B, 8) +"\",75,\""+ ByteUtils.int2Hex(0x4B) +"\",\"S\"),");
        System.out.println("T(\""+ ByteUtils.ten2two(0x2E, 8) +"\",46,\""+ ByteUtils.int2Hex(0x2E) +"\",\"T\"),");
        System.out.println("U(\""+ ByteUtils.ten2two(0x5E, 8) +"\",94,\""+ ByteUtils.int2Hex(0x5E) +"\",\"U\"),");
        System.out.println("V(\""+ ByteUtils.ten2two(0x4C, 8) +"\",76,\""+ ByteUtils.int2Hex(0x4C) +"\",\"V\"),");
        System.out.println("W(\""+ ByteUtils.ten2two(0x3A, 8) +"\",58,\""+ ByteUtils.int2Hex(0x3A) +"\",\"W\"),");
        System.out.println("X(\""+ ByteUtils.ten2two(0x56, 8) +"\",86,\""+ ByteUtils.int2Hex(0x56) +"\",\"X\"),");
        System.out.println("Y(\""+ ByteUtils.ten2two(0x7A, 8) +"\",122,\""+ ByteUtils.int2Hex(0x7A) +"\",\"Y\"),");
        System.out.println("Z(\""+ ByteUtils.ten2two(0x56, 8) +"\",29,\""+ ByteUtils.int2Hex(0x1D) +"\",\"Z\"),");

        System.out.println("----------------分隔符---------------");

        // Each value after the separator equals the matching value above plus 0x80, the same bit
        // as LCD_SEG_DP, and its label gains a trailing dot: 0x77 (119) for "A" becomes 0xF7 (247)
        // for "A.".
        System.out.println("A_(\""+ ByteUtils.ten2two(0xF7,8) +"\",247,\""+ ByteUtils.int2Hex(0xF7) +"\",\"A.\"),");
        System.out.println("B_(\""+ ByteUtils.ten2two(0xEE,8) +"\",238,\""+ ByteUtils.int2Hex(0xEE) +"\",\"B.\"),");
        System.out.println("C_(\""+ ByteUtils.ten2two(0x8F, 8) +"\",143,\""+ ByteUtils.int2Hex(0x8F) +"\",\"C.\"),");
        System.out.println("D_(\""+ ByteUtils.ten2two(0xFC, 8) +"\",252,\""+ ByteUtils.int2Hex(0xFC) +"\",\"D.\"),");
        System.out.println("E_(\""+ ByteUtils.ten2two(0xAF, 8) +"\",175,\""+ ByteUtils.int2Hex(0xAF) +"\",\"E.\"),");
        System.out.println("F_(\""+ ByteUtils.ten2two(0xA7, 8) +"\",167,\""+ ByteUtils.int2Hex(0xA7) +"\",\"F.\"),");
        System.out.println("G_(\""+ ByteUtils.ten2two(0xCF, 8) +"\",207,\""+ ByteUtils.int2Hex(0xCF) +"\",\"G.\"),");
        System.out.println("H_(\""+ ByteUtils.ten2two(0xF6, 8) +"\",246,\""+ ByteUtils.int2Hex(0xF6) +"\",\"H.\"),");
        System.out.println("I_(\""+ ByteUtils.ten2two(0xC0, 8) +"\",192,\""+ ByteUtils.int2Hex(0xC0) +"\",\"I.\"),");
        System.out.println("J_(\""+ ByteUtils.ten2two(0xCF, 8) +"\",207,\""+ ByteUtils.int2Hex(0xDC) +"\",\"J.\"),");
        System.out.println("K_(\""+ ByteUtils.ten2two(0xB6, 8) +"\",182,\""+ ByteUtils.int2Hex(0xB6) +"\",\"K.\"),");
        System.out.println("L_(\""+ ByteUtils.ten2two(0x8E, 8) +"\",142,\""+ ByteUtils.int2Hex(0x8E) +"\",\"L.\"),");
        System.out.println("M_(\""+ ByteUtils.ten2two(0xE5, 8) +"\",229,\""+ ByteUtils.int2Hex(0xE5) +"\",\"M.\"),");
        System.out.println("N_(\""+ ByteUtils.ten2two(0xE4, 8) +"\",228,\""+ ByteUtils.int2Hex(0xE4) +"\",\"N.\"),");
        System.out.println("O_(\""+ ByteUtils.ten2two(0xEC, 8) +"\",236,\""+ ByteUtils.int2Hex(0xEC) +"\",\"O.\"),");
        System.out.println("P_(\""+ ByteUtils.ten2two(0xB7, 8) +"\",183,\""+ ByteUtils.int2Hex(0xB7) +"\",\"P.\"),");
        System.out.println("Q_(\""+ ByteUtils.ten2two(0xF3, 8) +"\",243,\""+ ByteUtils.int2Hex(0xF3) +"\",\"Q.\"),");
        System.out.println("R_(\""+ ByteUtils.ten2two(0xA4, 8) +"\",164,\""+ ByteUtils.int2Hex(0xA4) +"\",\"R.\"),");
        System.out.println("S_(\""+ ByteUtils.ten2two(0xCB, 8) +"\",203,\""+ ByteUtils.int2Hex(0xCB) +"\",\"S.\"),");
        System.out.println("T_(\""+ ByteUtils.ten2two(0xAE, 8) +"\",174,\""+ ByteUtils.int2Hex(0xAE) +"\",\"T.\"),");
        System.out.println("U_(\""+ ByteUtils.ten2two(0xDE, 8) +"\",222,\""+ ByteUtils.int2Hex(0xDE) +"\",\"U.\"),");
        System.out.println("V_(\""+ ByteUtils.ten2two(0xCC, 8) +"\",204,\""+ ByteUtils.int2Hex(0xCC) +"\",\"V.\"),");
        System.out.println("W_(\""+ ByteUtils.ten2two(0xBA, 8) +"\",186,\""+ ByteUtils.int2Hex(0xBA) +"\",\"W.\"),");
        System.out.println("X_(\""+ ByteUtils.ten2two(0xD6, 8) +"\",214,\""+ ByteUtils.int2Hex(0xD6) +"\",\"X.\"),");
        System.out.println("Y_(\""+ ByteUtils.ten2two(0xFA, 8) +"\",250,\""+ ByteUtils.int2Hex(0xFA) +"\",\"Y.\"),");
        System.out.println("Z_(\""+ ByteUtils.ten2two(0xD6, 8) +"\",157,\""+ ByteUtils.int2Hex(0x9D) +"\",\"Z.\"),");
    }



    /**
     * Same output format as charLightVal, for the digits 0 to 9.
     */
    private static void numLightVal(){


        System.out.println("ZERO(\""+ ByteUtils.ten2two(0x5F,8) +"\",95,\""+ ByteUtils.int2Hex(0x5F) +"\",\"0\"),");
        System.out.println("ONE(\""+ ByteUtils.ten2two(0x50,8) +"\",80,\""+ ByteUtils.int2Hex(0x50) +"\",\"1\"),");
        System.out.println("TWO(\""+ ByteUtils.ten2two(0x3D, 8) +"\",61,\""+ ByteUtils.int2Hex(0x3D) +"\",\"2\"),");
        System.out.println("THREE(\""+ ByteUtils.ten2two(0x79, 8) +"\",121,\""+ ByteUtils.int2Hex(0x79) +"\",\"3\"),");
        System.out.println("FOUR(\""+ ByteUtils.ten2two(0x72, 8) +"\",114,\""+ ByteUtils.int2Hex(0x72) +"\",\"4\"),");
        System.out.println("FIVE(\""+ ByteUtils.ten2two(0x6B, 8) +"\",107,\""+ ByteUtils.int2Hex(0x6B) +"\",\"5\"),");
        System.out.println("SIX(\""+ ByteUtils.ten2two(0x6F, 8) +"\",111,\""+ ByteUtils.int2Hex(0x6F) +"\",\"6\"),");
        System.out.println("SEVEN(\""+ ByteUtils.ten2two(0x51, 8) +"\",81,\""+ ByteUtils.int2Hex(0x51) +"\",\"7\"),");
        System.out.println("EIGHT(\""+ ByteUtils.ten2two(0x7F, 8) +"\",127,\""+ ByteUtils.int2Hex(0x7F) +"\",\"8\"),");
        System.out.println("NINE(\""+ ByteUtils.ten2two(0x7B, 8) +"\",123,\""+ ByteUtils.int2Hex(0x7B) +"\",\"9\"),");

        System.out.println("----------------分隔符---------------");

        // As in charLightVal, each line after the separator adds 0x80 to the matching digit value
        // and appends a dot to its label, e.g. 0x7F (127) for "8" becomes 0xFF (255) for "8.".
        System.out.println("ZERO_(\""+ ByteUtils.ten2two(0xDF,8) +"\",223,\""+ ByteUtils.int2Hex(0xDF) +"\",\"0.\"),");
        System.out.println("ONE_(\""+ ByteUtils.ten2two(0xD0,8) +"\",208,\""+ ByteUtils.int2Hex(0xD0) +"\",\"1.\"),");
        System.out.println("TWO_(\""+ ByteUtils.ten2two(0xBD, 8) +"\",189,\""+ ByteUtils.int2Hex(0xBD) +"\",\"2.\"),");
        System.out.println("THREE_(\""+ ByteUtils.ten2two(0xF9, 8) +"\",249,\""+ ByteUtils.int2Hex(0xF9) +"\",\"3.\"),");
        System.out.println("FOUR_(\""+ ByteUtils.ten2two(0xF2, 8) +"\",242,\""+ ByteUtils.int2Hex(0xF2) +"\",\"4.\"),");
        System.out.println("FIVE_(\""+ ByteUtils.ten2two(0xEB, 8) +"\",235,\""+ ByteUtils.int2Hex(0xEB) +"\",\"5.\"),");
        System.out.println("SIX_(\""+ ByteUtils.ten2two(0xEF, 8) +"\",239,\""+ ByteUtils.int2Hex(0xEF) +"\",\"6.\"),");
        System.out.println("SEVEN_(\""+ ByteUtils.ten2two(0xD1, 8) +"\",209,\""+ ByteUtils.int2Hex(0xD1) +"\",\"7.\"),");
        System.out.println("EIGHT_(\""+ ByteUtils.ten2two(0xFF, 8) +"\",255,\""+ ByteUtils.int2Hex(0xFF) +"\",\"8.\"),");
        System.out.println("NINE_(\""+ ByteUtils.ten2two(0xFB, 8) +"\",251,\""+ ByteUtils.int2Hex(0xFB) +"\",\"9.\"),");
    }




}
