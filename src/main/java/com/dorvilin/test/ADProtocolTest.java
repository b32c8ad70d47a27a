/*
 * Drives the AD weighing protocol by hand from the console. Each test method builds one command
 * with an assembly request, prints the encoded result as JSON, then waits for the operator to
 * paste the device's reply and decodes it with ADPackDisassemblyRequest, usually casting it to the
 * reply class expected for that command. The group methods lightCMD, templateCMD and basicCMD run
 * several tests in a fixed order, and main calls only lightCMD. ADDisassembly and ADAssemblyTest
 * need no input: the first decodes fixed hex frames and the second only assembles frames. Methods
 * share no state, and every MeterException from execute propagates up to main uncaught.
 */
package com.dorvilin.test;

import com.dorvilin.meter.em.WeighingMode;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.protocol.ad.em.ADProtocol;
import com.dorvilin.meter.protocol.ad.em.BackLight;
import com.dorvilin.meter.protocol.ad.em.Division;
import com.dorvilin.meter.protocol.ad.em.RangeDivision;
import com.dorvilin.meter.protocol.ad.em.Strandard;
import com.dorvilin.meter.protocol.ad.em.TemplatureInExistState;
import com.dorvilin.meter.protocol.ad.em.TemplatureSwitchState;
import com.dorvilin.meter.protocol.ad.em.ZeroTrackRange;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;
import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;
import com.dorvilin.meter.protocol.ad.entity.assembly.CheckBootZeroADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.InExistTemperatureCompensationADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.ObtainADCodeADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.ObtainBootStateADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.ObtainBootZeroRangeADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.ObtainDivisionADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.ObtainFilterStrengthADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.ObtainFullScaleADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.ObtainGACoefficientADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.ObtainInternalCodeADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.ObtainMacADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.ObtainTemperatureADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.ObtainTemperatureCompensationADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.ObtainVersionADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.ObtainWeighingSendSpeedADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.ObtainZeroTrackRangeADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.OpenCloseBackLightADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.OpenCloseStrandardADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.OpenCloseTemperatureCompensationADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.SetBackDisplay2ADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.SetBackDisplayADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.SetBootZeroRangeADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.SetDivisionADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.SetFilterStrengthADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.SetFullScaleADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.SetGACoefficientADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.SetPeeledADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.SetPeeledZeroADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.SetTemperatureFullScaleADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.SetTemperatureZeroADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.SetWeighingModelADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.SetWeighingSendSpeedADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.SetWeightScaleADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.SetZeroADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.SetZeroTrackRangeADPARequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.SwitchProtocolRequest;
import com.dorvilin.meter.protocol.ad.entity.assembly.UpgradeFirmwareADPARequest;
import com.dorvilin.meter.protocol.ad.entity.disassembly.CheckBootZeroADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.InExistTemperatureCompensationADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainADCodeADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainBootStateADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainBootZeroRangeADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainDivisionADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainFilterStrengthADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainFullScaleADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainGACoefficientADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainInternalCodeADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainMacADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainTemperatureADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainTemperatureCompensationADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainVersionADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainWeighingSendSpeedADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainWeigthADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainZeroTrackRangeADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.OpenCloseBackLightADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.OpenCloseStrandardADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.OpenCloseTemperatureCompensationADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetBootZeroRangeADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetDivisionADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetFilterStrengthADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetFullScaleADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetGACoefficientADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetPeeledADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetPeeledZeroADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetTemperatureFullScaleADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetTemperatureZeroADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetWeighingModelADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetWeighingSendSpeedADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetWeightScaleADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetZeroADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetZeroTrackRangeADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.UpgradeFirmwareADPDResponse;
import com.dorvilin.meter.utils.ScannerUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so nothing is instantiated; each method builds its own
 * request objects on every call.
 */
public class ADProtocolTest {

    /**
     * Runs the backlight group only. To run another group or a single test, the call made here is
     * what changes. Every test reached from here blocks on console input until the operator
     * answers its prompts, so main returns only after each pasted reply has been decoded and
     * printed.
     */
    public static void main(String[] args) throws MeterException {
        lightCMD();
    }

    /**
     * Backlight group, holding one call. The G0X80 and H0X80 tests next to it follow the same
     * prompt, encode, paste and decode sequence, and are run by adding their calls here.
     */
    private static void lightCMD() throws MeterException {
        testSetBackDisplay2();
    }

    // J0X80 设置背光显示内容
    private static void testSetBackDisplay2() throws MeterException {
        // Three string entries whose lengths grow from six to eight characters. The list order is
        // the order in which they are handed to SetBackDisplay2ADPARequest, which does any
        // splitting or length checking.
        List<String> bdisplays = new ArrayList<>();
        bdisplays.add("888888");
        bdisplays.add("8888888");
        bdisplays.add("88888888");
        // The list is the first constructor argument and the second is passed as null. execute
        // returns the assembled command wrapped in an ADPackAssemblyResponse, which is only
        // printed here.
        ADPackAssemblyResponse packAssemblyResponse = new SetBackDisplay2ADPARequest(bdisplays,null).execute();
        System.out.println("J0X80:" + packAssemblyResponse.toJSONParse());
        // Blocks until the operator types or pastes the device's reply. The raw text goes straight
        // to the decoder below, with no trimming or format check in this method.
        String responce = ScannerUtils.scanner("请输入响应：");
        // Kept as the generic ADPackDisassemblyResponse with no cast, so a reply of any command
        // type decodes and prints here. Most other tests cast to one reply class, and a pasted
        // frame of a different command makes that cast throw ClassCastException before anything is
        // printed.
        ADPackDisassemblyResponse disassemblyResponse  = new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }


    // G0X80 设置背光显示内容
    private static void testSetBackDisplay() throws MeterException {
        // Values are built from strings, so each BigDecimal keeps exactly the digits and scale
        // written: 2.00 has scale 2. new BigDecimal(2.00) from a double would give 2 with scale 0,
        // and new BigDecimal(0.45) would carry the long binary expansion of that double.
        List<BigDecimal> bdisplays = new ArrayList<>();
        bdisplays.add(new BigDecimal("0.45"));
        bdisplays.add(new BigDecimal("2.00"));
        bdisplays.add(new BigDecimal("0.90"));
        // This variant takes a list of numbers rather than strings and has a one-argument
        // constructor. The reply is again decoded without a cast below.
        ADPackAssemblyResponse packAssemblyResponse = new SetBackDisplayADPARequest(bdisplays).execute();
        System.out.println("G0X80:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        ADPackDisassemblyResponse disassemblyResponse  = new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }

    // H0X80 背光灯开关
    private static void testOpenCloseBackLight() throws MeterException {
        // The BackLight constants are offered as the choices, and the chosen one is the only input
        // to the request. Adding a constant to that enum therefore changes both the menu and what
        // can be sent.
        BackLight backLight = ScannerUtils.scanner("请选择背光灯开关：", BackLight.values());
        ADPackAssemblyResponse packAssemblyResponse = new OpenCloseBackLightADPARequest(backLight).execute();
        System.out.println("Z0X80:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        // The decoded reply must be an OpenCloseBackLightADPDResponse. Any other reply type fails
        // the cast with ClassCastException, which is unchecked and ends the run.
        OpenCloseBackLightADPDResponse disassemblyResponse = (OpenCloseBackLightADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }

    /**
     * Temperature group. The six tests run in this order, and each waits for its own pasted reply
     * before the next command is built. Switching compensation on or off and reading its state
     * therefore come before reading the temperature and setting the zero and full-scale points.
     */
    private static void templateCMD() throws MeterException {
        testOpenCloseTemperatureCompensation();
        testObtainTemperatureCompensation();
        testObtainTemperature();
        testInExistTemperatureCompensation();
        testSetTemperatureZero();
        testSetTemperatureFullScale();
    }
    //F0X80 设置温度满度
    private static void testSetTemperatureFullScale() throws MeterException {
        // The request takes no arguments, so the assembled output depends only on the command
        // itself. The zero-point command below works the same way.
        ADPackAssemblyResponse packAssemblyResponse = new SetTemperatureFullScaleADPARequest().execute();
        System.out.println("F0X80:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        // Cast to the full-scale reply class. Pasting the reply of a different command here, for
        // example the zero-point reply, throws ClassCastException.
        SetTemperatureFullScaleADPDResponse disassemblyResponse = (SetTemperatureFullScaleADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }
    //E0X80 设置温度零点
    private static void testSetTemperatureZero() throws MeterException {
        // The zero-point command is built with no parameters, like the full-scale one, and differs
        // only in request and reply classes.
        ADPackAssemblyResponse packAssemblyResponse = new SetTemperatureZeroADPARequest().execute();
        System.out.println("E0X80:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        SetTemperatureZeroADPDResponse disassemblyResponse = (SetTemperatureZeroADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }
    //D0X80 设置温度补偿进出
    private static void testInExistTemperatureCompensation() throws MeterException {
        // The chosen TemplatureInExistState constant is passed unchanged into the request. The
        // menu lists every constant of that enum.
        TemplatureInExistState inExistState = ScannerUtils.scanner("请选择温度补偿进出：", TemplatureInExistState.values());
        ADPackAssemblyResponse packAssemblyResponse = new InExistTemperatureCompensationADPARequest(inExistState).execute();
        System.out.println("D0X80:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        InExistTemperatureCompensationADPDResponse disassemblyResponse = (InExistTemperatureCompensationADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }
    //C0X80 获取温度
    private static void testObtainTemperature() throws MeterException {
        // A pure read command with no parameters. The temperature value comes only from the
        // decoded reply printed below.
        ADPackAssemblyResponse packAssemblyResponse = new ObtainTemperatureADPARequest().execute();
        System.out.println("C0X80:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        ObtainTemperatureADPDResponse disassemblyResponse = (ObtainTemperatureADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }
    //B0X80 获取温度补偿状态
    private static void testObtainTemperatureCompensation() throws MeterException {
        // Reads the compensation state. Its result can be compared with the choice made in
        // testOpenCloseTemperatureCompensation, which templateCMD runs just before it.
        ADPackAssemblyResponse packAssemblyResponse = new ObtainTemperatureCompensationADPARequest().execute();
        System.out.println("B0X80:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        ObtainTemperatureCompensationADPDResponse disassemblyResponse = (ObtainTemperatureCompensationADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }
    //A0X80 开启关闭温度补偿
    private static void testOpenCloseTemperatureCompensation() throws MeterException {
        // The on or off choice comes from TemplatureSwitchState.values(), and only that constant
        // is passed to the request.
        TemplatureSwitchState switchState = ScannerUtils.scanner("请选择温度补偿开关：", TemplatureSwitchState.values());
        ADPackAssemblyResponse packAssemblyResponse = new OpenCloseTemperatureCompensationADPARequest(switchState).execute();
        System.out.println("A0X80:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        OpenCloseTemperatureCompensationADPDResponse disassemblyResponse = (OpenCloseTemperatureCompensationADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }

    /**
     * Basic group: set the division, then switch the protocol. The protocol switch reads no reply,
     * so the group ends right after its command is printed.
     */
    private static void basicCMD() throws MeterException {
        testSetDivision();
        switchProtocol();
    }

    private static void switchProtocol() throws MeterException {
        // The protocol version is picked from the constants of ADProtocol.
        ADProtocol protocol = ScannerUtils.scanner("请选择协议版本：", ADProtocol.values());
        // Unlike every other interactive test, only the outgoing command is built and printed.
        // Nothing is read back or decoded afterwards.
        ADPackAssemblyResponse packAssemblyResponse = new SwitchProtocolRequest(protocol).execute();
        System.out.println("switchProtocol:" + packAssemblyResponse.toJSONParse());
    }

    //Y0X80 读取重量系数
    private static void testObtainGACoefficient() throws MeterException {
        // Reads the coefficient with a no-argument request. The value appears only in the decoded
        // reply below.
        ADPackAssemblyResponse packAssemblyResponse = new ObtainGACoefficientADPARequest().execute();
        System.out.println("Y0X80:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        ObtainGACoefficientADPDResponse disassemblyResponse = (ObtainGACoefficientADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }
    //Z0X80 设置重量系数
    private static void testSetGACoefficient() throws MeterException {
        // Input arrives as text. The bracketed range is part of the prompt only, and the parsed
        // int, for example 100000, reaches the request unchanged. Integer.parseInt throws
        // NumberFormatException for text such as 99999.5 or an empty line, and since that
        // exception is unchecked it ends the run without being declared.
        String gaCoefficient = ScannerUtils.scanner("请输入重量系数[95000-105000]：");
        ADPackAssemblyResponse packAssemblyResponse = new SetGACoefficientADPARequest(Integer.parseInt(gaCoefficient)).execute();
        System.out.println("Z0X80:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        SetGACoefficientADPDResponse disassemblyResponse = (SetGACoefficientADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }
    //Z 读取AD码值
    private static void testObtainADCode() throws MeterException {
        // No-argument read. The decoded reply is cast to ObtainADCodeADPDResponse, which is a
        // different class from the internal-code reply read by the next test.
        ADPackAssemblyResponse packAssemblyResponse = new ObtainADCodeADPARequest().execute();
        System.out.println("Z:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        ObtainADCodeADPDResponse disassemblyResponse = (ObtainADCodeADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }
    //Y 读取内码值
    private static void testObtainInternalCode() throws MeterException {
        // Reads the internal code value with a no-argument request. The same reply class is
        // decoded from a fixed frame in ADDisassembly.
        ADPackAssemblyResponse packAssemblyResponse = new ObtainInternalCodeADPARequest().execute();
        System.out.println("Y:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        ObtainInternalCodeADPDResponse disassemblyResponse = (ObtainInternalCodeADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }
    //X 设置标定重量
    private static void testSetWeightScale() throws MeterException {
        // The weight is read as text and turned into a BigDecimal, so decimals are accepted and
        // the typed scale is kept: 10 and 10.00 differ in scale. Malformed text throws
        // NumberFormatException before any request is built.
        String weight = ScannerUtils.scanner("请输入标定重量：");
        ADPackAssemblyResponse packAssemblyResponse = new SetWeightScaleADPARequest(new BigDecimal(weight)).execute();
        System.out.println("X:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        SetWeightScaleADPDResponse disassemblyResponse = (SetWeightScaleADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }

    //V 标定开关
    private static void testOpenCloseStrandard() throws MeterException {
        // The state is chosen from the Strandard enum constants and passed directly into the
        // request.
        Strandard strandard = ScannerUtils.scanner("请输入标定状态：", Strandard.values());
        ADPackAssemblyResponse packAssemblyResponse = new OpenCloseStrandardADPARequest(strandard).execute();
        System.out.println("V:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        OpenCloseStrandardADPDResponse disassemblyResponse = (OpenCloseStrandardADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }

    //W 设置满量程
    private static void testSetFullScale() throws MeterException {
        // Four inputs are gathered before anything is built: three numeric strings here and a
        // Division constant below. The bracketed limits appear only in the prompt text.
        String full = ScannerUtils.scanner("请输入满量程[0-16777215]：");
        String doubleDivision = ScannerUtils.scanner("请输入双分度[0-16777215]：");
        String pointOut = ScannerUtils.scanner("请输入小数点[0-3]：");
        Division division = ScannerUtils.scanner("请选择分度值：", Division.values());

        // The argument order is full scale, double division, decimal point, then division. All
        // three strings are parsed only here, so a typo in any of them throws
        // NumberFormatException after all four prompts have been answered and nothing is
        // assembled.
        ADPackAssemblyResponse packAssemblyResponse = new SetFullScaleADPARequest(
                Integer.parseInt(full)
                , Integer.parseInt(doubleDivision)
                , Integer.parseInt(pointOut)
                , division).execute();
        System.out.println("W:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        SetFullScaleADPDResponse disassemblyResponse = (SetFullScaleADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }

    //U 读取满量程
    private static void testObtainFullScale() throws MeterException {
        // Reads the full scale with no arguments. ADDisassembly also decodes a fixed reply of this
        // type and maps its scale through RangeDivision.
        ADPackAssemblyResponse packAssemblyResponse = new ObtainFullScaleADPARequest().execute();
        System.out.println("U:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        ObtainFullScaleADPDResponse disassemblyResponse = (ObtainFullScaleADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }

    //T 读取零点跟踪范围
    private static void testObtainZeroTrackRange() throws MeterException {
        // A no-argument read whose reply should show the range set through testSetZeroTrackRange.
        ADPackAssemblyResponse packAssemblyResponse = new ObtainZeroTrackRangeADPARequest().execute();
        System.out.println("T:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        ObtainZeroTrackRangeADPDResponse disassemblyResponse = (ObtainZeroTrackRangeADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }
    //S 设置零点跟踪范围
    private static void testSetZeroTrackRange() throws MeterException {
        // The range is picked from the ZeroTrackRange constants rather than typed, so no number
        // parsing can fail here.
        ZeroTrackRange zeroTrackRange = ScannerUtils.scanner("请选择零点跟踪范围：", ZeroTrackRange.values());
        ADPackAssemblyResponse packAssemblyResponse = new SetZeroTrackRangeADPARequest(zeroTrackRange).execute();
        System.out.println("S:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        SetZeroTrackRangeADPDResponse disassemblyResponse = (SetZeroTrackRangeADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }

    //R 读取滤波强度
    private static void testObtainFilterStrength() throws MeterException {
        // Reads the filter strength with no arguments. The value is available only in the decoded
        // reply.
        ADPackAssemblyResponse packAssemblyResponse = new ObtainFilterStrengthADPARequest().execute();
        System.out.println("R:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        ObtainFilterStrengthADPDResponse disassemblyResponse = (ObtainFilterStrengthADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }
    //Q 设置滤波强度
    private static void testSetFilterStrength() throws MeterException {
        // The strength is typed freely with no range in the prompt. The parsed int goes to the
        // request unchanged, and non-numeric text throws NumberFormatException.
        String filter = ScannerUtils.scanner("请输入滤波强度：");
        ADPackAssemblyResponse packAssemblyResponse = new SetFilterStrengthADPARequest(Integer.parseInt(filter)).execute();
        System.out.println("Q:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        SetFilterStrengthADPDResponse disassemblyResponse = (SetFilterStrengthADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }




    //P 开机置零
    private static void testCheckBootZero() throws MeterException {
        // Boot zeroing is sent as a command with no parameters, and its reply is cast to
        // CheckBootZeroADPDResponse.
        ADPackAssemblyResponse packAssemblyResponse = new CheckBootZeroADPARequest().execute();
        System.out.println("P:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        CheckBootZeroADPDResponse disassemblyResponse = (CheckBootZeroADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }
    //O 读取重量上电初始状态
    private static void testObtainBootState() throws MeterException {
        // Reads the initial power-on weight state with a no-argument request.
        ADPackAssemblyResponse packAssemblyResponse = new ObtainBootStateADPARequest().execute();
        System.out.println("O:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        ObtainBootStateADPDResponse disassemblyResponse = (ObtainBootStateADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }
    //N 读取开机置零范围
    private static void testObtainBootZeroRange() throws MeterException {
        // A no-argument read that pairs with testSetBootZeroRange below.
        ADPackAssemblyResponse packAssemblyResponse = new ObtainBootZeroRangeADPARequest().execute();
        System.out.println("N:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        ObtainBootZeroRangeADPDResponse disassemblyResponse = (ObtainBootZeroRangeADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }
    //M 设置开机置零范围
    private static void testSetBootZeroRange() throws MeterException {
        // The range is typed as an integer and passed unchanged. Non-numeric input throws
        // NumberFormatException before the request is built.
        String range = ScannerUtils.scanner("请输入开机零点范围：");
        ADPackAssemblyResponse packAssemblyResponse = new SetBootZeroRangeADPARequest(Integer.parseInt(range)).execute();
        System.out.println("M:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        SetBootZeroRangeADPDResponse disassemblyResponse = (SetBootZeroRangeADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }


    //L 读取重量发送速率
    private static void testObtainWeighingSendSpeed() throws MeterException {
        // Reads the send rate with no arguments. The set command below takes the rate as an int.
        ADPackAssemblyResponse packAssemblyResponse = new ObtainWeighingSendSpeedADPARequest().execute();
        System.out.println("L:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        ObtainWeighingSendSpeedADPDResponse disassemblyResponse = (ObtainWeighingSendSpeedADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }
    //K 设置重量发送速率
    private static void testSetWeighingSendSpeed() throws MeterException {
        // The typed rate is held in a variable named range and parsed to int. Bad text throws
        // NumberFormatException before any request exists.
        String range = ScannerUtils.scanner("请输入重量发送速率：");
        ADPackAssemblyResponse packAssemblyResponse = new SetWeighingSendSpeedADPARequest(Integer.parseInt(range)).execute();
        System.out.println("K:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        SetWeighingSendSpeedADPDResponse disassemblyResponse = (SetWeighingSendSpeedADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }
    //J 读取分度值
    private static void testObtainDivision() throws MeterException {
        // Reads the division with no arguments. The reply class here is
        // ObtainDivisionADPDResponse, while the set command below has its own reply class.
        ADPackAssemblyResponse packAssemblyResponse = new ObtainDivisionADPARequest().execute();
        System.out.println("J:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        ObtainDivisionADPDResponse disassemblyResponse = (ObtainDivisionADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }
    //I0X80 设置分度值
    private static void testSetDivision() throws MeterException {
        // Uses the same Division enum as the full-scale prompt, but here the chosen constant is
        // the only value sent.
        Division division = ScannerUtils.scanner("请选择分度值：", Division.values());
        ADPackAssemblyResponse packAssemblyResponse = new SetDivisionADPARequest(division).execute();
        System.out.println("I0X80:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        SetDivisionADPDResponse disassemblyResponse = (SetDivisionADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }
    //I 设置皮重
    private static void testSetPeeled() throws MeterException {
        // Parsed as BigDecimal rather than int, so a fractional tare such as 1.5 passes this step.
        // The bracketed limit is prompt text only and is not compared against the value here.
        String peeled = ScannerUtils.scanner("请输入皮重[0-16777215]：");
        ADPackAssemblyResponse packAssemblyResponse = new SetPeeledADPARequest(new BigDecimal(peeled)).execute();
        System.out.println("I:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        SetPeeledADPDResponse disassemblyResponse = (SetPeeledADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }
    //G 读取设备版本号
    private static void testObtainVersion() throws MeterException {
        // Reads the device version. A fixed reply of this type is also decoded in ADDisassembly.
        ADPackAssemblyResponse packAssemblyResponse = new ObtainVersionADPARequest().execute();
        System.out.println("G:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        ObtainVersionADPDResponse disassemblyResponse = (ObtainVersionADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }
    //F 皮重清零
    private static void testSetPeeledZero() throws MeterException {
        // Clears the tare with a no-argument command. The result is cast to
        // SetPeeledZeroADPDResponse.
        ADPackAssemblyResponse packAssemblyResponse = new SetPeeledZeroADPARequest().execute();
        System.out.println("F:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        SetPeeledZeroADPDResponse disassemblyResponse = (SetPeeledZeroADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }
    //E 清零
    private static void testSetZero() throws MeterException {
        // Zeroing with no arguments. The same request is assembled without a reply in
        // ADAssemblyTest.
        ADPackAssemblyResponse packAssemblyResponse = new SetZeroADPARequest().execute();
        System.out.println("E:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        SetZeroADPDResponse disassemblyResponse = (SetZeroADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }

    //D 升级固件
    private static void testUpgradeFirmware() throws MeterException {
        // The firmware command is built with no parameters, so no firmware data passes through
        // this method. Only the command and its decoded reply are printed.
        ADPackAssemblyResponse packAssemblyResponse = new UpgradeFirmwareADPARequest().execute();
        System.out.println("D:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        UpgradeFirmwareADPDResponse disassemblyResponse = (UpgradeFirmwareADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }

    //B 读取Mac地址
    private static void testObtainMac() throws MeterException {
        ADPackAssemblyResponse packAssemblyResponse = new ObtainMacADPARequest().execute();
        System.out.println("D:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        // The reply must decode to ObtainMacADPDResponse, or the cast throws ClassCastException.
        ObtainMacADPDResponse disassemblyResponse = (ObtainMacADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }

    //A 设置称重模式
    private static void testSetWeighingMode() throws MeterException {
        // WeighingMode comes from the general meter enum package, not the AD protocol enums used
        // by the other prompts.
        WeighingMode weighingMode = ScannerUtils.scanner("请选择模式", WeighingMode.values());
        ADPackAssemblyResponse packAssemblyResponse = new SetWeighingModelADPARequest(weighingMode).execute();
        System.out.println("A:" + packAssemblyResponse.toJSONParse());
        String responce = ScannerUtils.scanner("请输入响应：");
        // The decoded reply is cast to SetWeighingModelADPDResponse. The same reply class is
        // decoded from a fixed frame in ADDisassembly.
        SetWeighingModelADPDResponse disassemblyResponse = (SetWeighingModelADPDResponse) new ADPackDisassemblyRequest<>(responce).execute();
        System.out.println(disassemblyResponse.toJSONParse());
    }




    /**
     * Decodes fixed frames with no console input and casts each result to the reply class listed
     * for it. A frame that decodes to another class throws ClassCastException, which skips every
     * later check in this method.
     */
    private static void ADDisassembly() throws MeterException {
        // Frames are written both with spaces between byte pairs and as one continuous hex string,
        // some with a trailing space. Both forms are passed to the same constructor.
        ObtainWeigthADPDResponse obtainWeigthADPDResponse  = (ObtainWeigthADPDResponse) new ADPackDisassemblyRequest<>("9C 4D 4A 23 73 7B C9 C9 F2 5B 8B ").execute();
        System.out.println(obtainWeigthADPDResponse.toJSONParse());

        // The variable is reused for a second weight frame, and the first result has already been
        // printed, so both outputs appear in order.
        obtainWeigthADPDResponse  = (ObtainWeigthADPDResponse) new ADPackDisassemblyRequest<>("9C4DE48F2FFA916FBA9C8B").execute();
        System.out.println(obtainWeigthADPDResponse.toJSONParse());

        ObtainVersionADPDResponse obtainVersionADPDResponse = (ObtainVersionADPDResponse) new ADPackDisassemblyRequest<>("9C7DF6008ED07D2B28DDF28B").execute();
        System.out.println(obtainVersionADPDResponse.toJSONParse());

        SetWeighingModelADPDResponse setWeighingModelADPDResponse = (SetWeighingModelADPDResponse) new ADPackDisassemblyRequest<>("9C9CDF71920E8B").execute();
        System.out.println(setWeighingModelADPDResponse.toJSONParse());

        ObtainMacADPDResponse obtainMacADPDResponse = (ObtainMacADPDResponse) new ADPackDisassemblyRequest<>("9C 7D BA C9 E2 97 D0 6E CF 24 BB 8B").execute();
        System.out.println(obtainMacADPDResponse.toJSONParse());

        ObtainFullScaleADPDResponse obtainFullScaleADPDResponse = (ObtainFullScaleADPDResponse) new ADPackDisassemblyRequest<>("9C 4D 41 93 61 B3 1B FD 3D 4F 8B").execute();
        System.out.println(obtainFullScaleADPDResponse.toJSONParse());
        // The decoded scale is looked up in RangeDivision, and the match is printed through
        // toString. This is the only place here where a decoded value is processed further after
        // printing.
        RangeDivision division = RangeDivision.getRangeDivision(obtainFullScaleADPDResponse.getScale());
        System.out.println(division.toString());

        // Internal-code frame, decoded and printed like the others and cast to
        // ObtainInternalCodeADPDResponse.
        ObtainInternalCodeADPDResponse obtainInternalCodeADPDResponse = (ObtainInternalCodeADPDResponse) new ADPackDisassemblyRequest<>("9C 2E E3 05 1B F4 A1 87 9D 8B ").execute();
        System.out.println(obtainInternalCodeADPDResponse.toJSONParse());
    }
    /**
     * Builds five commands with fixed arguments and prints each with its command letter. Nothing
     * is read from the console and nothing is decoded, so this method runs without an operator.
     */
    private static void ADAssemblyTest() throws MeterException {
        // The weighing mode is fixed to WeighingMode.Continuous here, whereas testSetWeighingMode
        // asks the operator to choose.
        ADPackAssemblyResponse setWeighingModelADPARequest = new SetWeighingModelADPARequest(WeighingMode.Continuous).execute();
        System.out.println("A:" + setWeighingModelADPARequest.toJSONParse());

        // The next four requests take no arguments, so their printed output depends only on the
        // command type.
        ADPackAssemblyResponse obtainMacADPARequest = new ObtainMacADPARequest().execute();
        System.out.println("B:" + obtainMacADPARequest.toJSONParse());
        ADPackAssemblyResponse upgradeFirmwareADPARequest = new UpgradeFirmwareADPARequest().execute();
        System.out.println("D:" + upgradeFirmwareADPARequest.toJSONParse());
        ADPackAssemblyResponse setZeroADPARequest = new SetZeroADPARequest().execute();
        System.out.println("E:" + setZeroADPARequest.toJSONParse());
        ADPackAssemblyResponse setPeeledZeroADPARequest = new SetPeeledZeroADPARequest().execute();
        System.out.println("F:" + setPeeledZeroADPARequest.toJSONParse());

    }

}
