/*
 * A manual test harness for the printer protocol library. main runs one scenario, and each static
 * method builds one kind of request and prints its assembled hex text: a firmware upgrade, a font
 * or bitmap file, a numbered command, drawing parameters, raw data, or a template print. Scenarios
 * that go past assembly give the request to the PrintFactory singleton along with a
 * DefaultMessenger and a DefaultPrintBack. DefaultMessenger fakes the link by logging what is sent
 * and replaying canned reply strings. DefaultPrintBack prints replies as JSON and closes the
 * factory's messenger. The template scenarios share the data template and the printVal values, and
 * they rely on the singleton keeping the parsed template and mappings between calls.
 */
package com.dorvilin.test;

import com.alibaba.fastjson.JSON;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.protocol.print.PrintFactory;
import com.dorvilin.meter.protocol.print.data.PrintDataParse;
import com.dorvilin.meter.protocol.print.data.PrintVal;
import com.dorvilin.meter.protocol.print.em.Barcode;
import com.dorvilin.meter.protocol.print.em.Dir;
import com.dorvilin.meter.protocol.print.em.Font;
import com.dorvilin.meter.protocol.print.em.Grid;
import com.dorvilin.meter.protocol.print.em.PrintType;
import com.dorvilin.meter.protocol.print.entity.PrintRequest;
import com.dorvilin.meter.protocol.print.entity.PrintResponse;
import com.dorvilin.meter.protocol.print.entity.ScheduleState;
import com.dorvilin.meter.protocol.print.entity.cmd.Print0000Request;
import com.dorvilin.meter.protocol.print.entity.cmd.Print0100Request;
import com.dorvilin.meter.protocol.print.entity.cmd.Print0200Request;
import com.dorvilin.meter.protocol.print.entity.cmd.Print0400Request;
import com.dorvilin.meter.protocol.print.entity.data.PrintDataRequest;
import com.dorvilin.meter.protocol.print.entity.file.bitmap.PrintBitMapRequest;
import com.dorvilin.meter.protocol.print.entity.file.font.PrintFontRequest;
import com.dorvilin.meter.protocol.print.entity.file.upgrade.PrintUpgradeRequest;
import com.dorvilin.meter.protocol.print.entity.para.BarCodePara;
import com.dorvilin.meter.protocol.print.entity.para.ChangeBitLines;
import com.dorvilin.meter.protocol.print.entity.para.CuttingPosition;
import com.dorvilin.meter.protocol.print.entity.para.FramePara;
import com.dorvilin.meter.protocol.print.entity.para.PaperPara;
import com.dorvilin.meter.protocol.print.entity.para.PrintLinePara;
import com.dorvilin.meter.protocol.print.entity.para.PrintPara;
import com.dorvilin.meter.protocol.print.entity.para.StringPara;
import com.dorvilin.meter.protocol.print.entity.para.TempBitmapPara;
import com.dorvilin.meter.protocol.print.link.IPrintBack;
import com.dorvilin.meter.protocol.print.link.Messenger;
import com.dorvilin.meter.protocol.print.link.ReadReuslt;
import com.dorvilin.meter.protocol.print.link.SendResult;
import com.dorvilin.meter.protocol.print.produce.entity.PrintBackResponse;
import com.dorvilin.meter.utils.ByteUtils;
import com.dorvilin.meter.utils.FileUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrintTest {

    /**
     * Fixed local paths to the binary inputs that the upgrade, font and bitmap scenarios wrap in
     * File objects. Edit them to point at files on the machine that runs the test before calling
     * those scenarios.
     */
    static String B_020 = "C:\\Users\\user_a\\Desktop\\Printer Tester\\B_020.bin";
    static String B_021 = "C:\\Users\\user_a\\Desktop\\Printer Tester\\B_021.bin";
    static String B_022 = "C:\\Users\\user_a\\Desktop\\Printer Tester\\B_022.bin";
    static String FONT_FULL = "C:\\Users\\user_a\\Desktop\\Printer Tester\\Font_Full_宋A.bin";
    static String FONT_FULL_NEW = "C:\\Users\\user_a\\Desktop\\Printer Tester\\FONT_ALL\\B_021.bin";

    /**
     * The two smaller font files that fontUpdate assembles before the full font file.
     */
    static String FONT_SIM1 = "C:\\Users\\user_a\\Desktop\\Printer Tester\\Font_Sim1.bin";
    static String FONT_SIM2 = "C:\\Users\\user_a\\Desktop\\Printer Tester\\Font_Sim2.bin";

    /**
     * Firmware images for the upgrade scenario. upgrade() reads VERSION5, so switching images
     * means changing that one reference.
     */
    static String VERSION1 = "C:\\Users\\user_a\\Desktop\\Printer Tester\\D000048_210101.eup";
    static String VERSION2 = "C:\\Users\\user_a\\Desktop\\Printer Tester\\D000048_210104.eup";
    static String VERSION3 = "C:\\Users\\user_a\\Desktop\\Printer Tester\\D000048_210108.eup";
    static String VERSION4 = "C:\\Users\\user_a\\Desktop\\精函接口文件\\Post File\\JHSDK-arr-1.1.7\\打印\\D000048_210426.eup";
    static String VERSION5 = "E:\\WeChat\\WeChat Files\\WeChat Files\\wxid_example0001\\FileStorage\\File\\2022-08\\D000048_220801.eup";

    /**
     * Public bitmap paths that bitMapUpdate reads. fileToHex builds its own File objects from
     * literal paths instead of using these fields.
     */
    public static String bitMapA1 = "I:\\文档\\底层开发协议\\Printer Tester\\Bitmap_1A.bin";
    public static String bitMapB1 = "I:\\文档\\底层开发协议\\Printer Tester\\Bitmap_1B.bin";

    private static String data = "033016000000000000000080011A0001000412000000010000000080011A00\n" +
            "S0\n" +
            "0412000005010000000080011A00\n" +
            "S17\n" +
            "0412000005010000000080011A00\n" +
            "S18\n" +
            "0412000005010000000080011A00\n" +
            "S19\n" +
            "0412000005010000000080011A00\n" +
            "S20\n" +
            "0412000004010000000054001A00\n" +
            "S2\n" +
            "1200000401540000001E001A00\n" +
            "S47\n" +
            "1200000501800000007D001A00\n" +
            "S31\n" +
            "1200000501030100007D001A00\n" +
            "S26\n" +
            "0412000004010000000072001A00\n" +
            "T销售时间:\n" +
            "1200000001730000008C001A00\n" +
            "S3\n" +
            "12000006010E01000070001A00\n" +
            "S4\n" +
            "120000050000001A0080011000\n" +
            "T- - - - - - - - - - - - - - - - - - - - - - - - - - -\n" +
            "0412000004010000000068001A00\n" +
            "T商品名称\n" +
            "1200000501B5000000A0001A00\n" +
            "T商品编号\n" +
            "12000004010E001A004C001A00\n" +
            "T单价\n" +
            "120000050163001A00AC001A00\n" +
            "T重量/数量\n" +
            "120000050118011A0068001A00\n" +
            "T金额\n" +
            "12000005000000340080010F00\n" +
            "T- - - - - - - - - - - - - - - - - - - - - - - - - - -\n" +
            "04\n" +
            "z\n" +
            "120000040100000000B4001A00\n" +
            "I0-0\n" +
            "1200000501B4000000C8001A00\n" +
            "I0-6\n" +
            "040412000004010000000080001A00\n" +
            "I0-20\n" +
            "12000005018000000080001A00\n" +
            "I0-21\n" +
            "12000006010001000080001A00\n" +
            "I0-22\n" +
            "0412000006010000000060001A00\n" +
            "I0-4\n" +
            "1200000401C000000060001A00\n" +
            "I0-1\n" +
            "12000006012001000060001A00\n" +
            "I0-26\n" +
            "04\n" +
            "Z\n" +
            "12000005000000000080011200\n" +
            "T- - - - - - - - - - - - - - - - - - - - - - - - - - -\n" +
            "04\n" +
            "#1\n" +
            "04120000050204000000C8002200\n" +
            "T实收金额:\n" +
            "1200000502DD000000A0002200\n" +
            "S27\n" +
            "04\n" +
            "#14\n" +
            "12000004018F00000076001A00\n" +
            "T收银金额:\n" +
            "12000005010501000078001A00\n" +
            "S9\n" +
            "12000004018F001A0076001A00\n" +
            "T找零金额:\n" +
            "120000050105011A0078001A00\n" +
            "S10\n" +
            "#1\n" +
            "04\n" +
            "0412000005010000000080011A00\n" +
            "S21\n" +
            "0412000005010000000080011A00\n" +
            "S22\n" +
            "0412000005010000000080011A00\n" +
            "S23\n" +
            "0412000005010000000080011A00\n" +
            "S24\n" +
            "040608";

    /**
     * Runs only the upgrade scenario. To run another one, change this call, and add a throws
     * clause or a try block for the scenarios that throw MeterException, since main declares none.
     */
    public static void main(String[] args) {
        upgrade();
    }

    public static void upgrade() {
        long time1 = System.currentTimeMillis();
        // assembler() returns a StringBuffer. The timing covers only construction and assembly,
        // and the printed length counts characters of the assembled text, not bytes of the source
        // file.
        String data = new PrintUpgradeRequest(new File(VERSION5)).assembler().toString();
        long time2 = System.currentTimeMillis();
        System.out.println("升级版本1 耗时：[ " + (time2 - time1) + " ] 长度：[ " + data.length() + " ] \n信息："+data);
    }

    /**
     * Assembles three font files in turn, timing each one from the end of the step before it. The
     * full font's result is written to a text file rather than echoed to the console; only a
     * placeholder is printed for it.
     */
    public static void fontUpdate() {
        long time1 = System.currentTimeMillis();
        String data = new PrintFontRequest(new File(FONT_SIM1)).assembler().toString();
        long time2 = System.currentTimeMillis();
        System.out.println("升级字库1 耗时：[ " + (time2 - time1) + " ] 长度：[ " + data.length() + " ] \n信息："+data);

        // time3 - time2 measures only this second assembly, because time2 was taken right after
        // the first one finished.
        data = new PrintFontRequest(new File(FONT_SIM2)).assembler().toString();
        long time3 = System.currentTimeMillis();
        System.out.println("升级字库2 耗时：[ " + (time3 - time2) + " ] 长度：[ " + data.length() + " ]\n信息："+data);

        data = new PrintFontRequest(new File(FONT_FULL)).assembler().toString();
        long time4 = System.currentTimeMillis();
        System.out.println("升级字库全 耗时：[ " + (time4 - time3) + " ] 长度：[ " + data.length() + " ]\n信息： 文件中");
        // FileUtils.writer takes the content first and the target path second.
        FileUtils.writer(data,"C:\\Users\\user_a\\Desktop\\Printer Tester\\FontFullHexStr.txt");
    }

    public static void bitMapUpdate() throws MeterException {

        // Canned reply frames handed to DefaultMessenger for the upgrade exchange. This class
        // replays them as they are and never parses them.
        List<String> cmds = Arrays.asList(
                "02 C0 03 00 FF 00",
                "02 98 06 00 FF 42 02 00 01",
                "02 C2 03 00 FF 00",
                "02 D2 03 00 FF FF",
                "02 C2 03 00 FF FF",
                "02 C2 03 00 FF FF",
                "02 C2 03 00 FF FF",
                "02 C2 03 00 FF FF",
                "02 C2 03 00 FF FF",
                "02 C2 03 00 FF FF",
                "02 CA 03 00 FF 6F"
        );
        // The print-back is set before the upgrade so its results reach DefaultPrintBack, which
        // prints each response and closes the messenger when one arrives.
        PrintBitMapRequest bitMap = new PrintBitMapRequest(new File(bitMapA1));
        bitMap.setPrintBack(new PrintTest.DefaultPrintBack());
        System.out.println("升级位图Hex信息：" + bitMap.assembler().toString());
        // setMessenger returns the factory, so installing the fake link and starting the upgrade
        // happen in one chain on the singleton.
        PrintFactory.getInstance().setMessenger(new PrintTest.DefaultMessenger(cmds)).upgrade(bitMap);

        // The second bitmap is only assembled and printed; it is never sent.
        PrintBitMapRequest bitMap2 = new PrintBitMapRequest(new File(bitMapB1));
        System.out.println("升级位图2Hex信息：" + bitMap2.assembler().toString());
    }

    /**
     * Prints each bitmap file's raw hex next to its assembled request. Comparing the two by eye
     * shows the framing that assembler adds around the plain file contents.
     */
    public static void fileToHex(){
        File A1= new File("C:\\Users\\user_a\\Desktop\\Printer Tester\\Bitmap_1A.bin");
        String a1 = FileUtils.fileToHex(A1);
        System.out.println("Bitmap_1A.bin: "+a1);
        StringBuffer r1 = new PrintBitMapRequest(A1).assembler();
        System.out.println("assembler_Bitmap_1A.bin: "+r1.toString());

        File B1= new File("C:\\Users\\user_a\\Desktop\\Printer Tester\\Bitmap_1B.bin");
        String b1 = FileUtils.fileToHex(B1);
        System.out.println("Bitmap_1B.bin: "+b1);
        StringBuffer r2 = new PrintBitMapRequest(B1).assembler();
        System.out.println("assembler_Bitmap_1B.bin: "+r2.toString());
    }

    /**
     * Assembles a default 0200 request and prints its length and hex; nothing is sent.
     */
    public static void test0200(){
        StringBuffer buffer = new Print0200Request().assembler();
        System.out.println("0200发送长度：" + buffer.length() + " 内容： " + buffer.toString());
    }

    /**
     * Assembles a default 0400 request and prints its length and hex; nothing is sent.
     */
    public static void test0400(){
        StringBuffer buffer = new Print0400Request().assembler();
        System.out.println("0400发送长度：" + buffer.length() + " 内容： " + buffer.toString());
    }

    /**
     * Builds two 0100 requests that differ only in item and val and prints each assembled frame
     * without sending it. The first uses item 0x0000 with val 0x000A (ten); the second uses item
     * 0x0001 with val 0.
     */
    public static void test0100(){
        List<String> backs = Arrays.asList(
                "02 C0 03 00 FF 00",
                "02 98 06 00 FF 05 01 00 00"
                );
        Print0100Request request0 = new Print0100Request();
        request0.setPrintBack(new PrintTest.DefaultPrintBack());
        request0.setItem(0x0000);
        request0.setVal(0x000A);
        StringBuffer buffer0 = request0.assembler();
        System.out.println("0100发送长度：" + buffer0.length() + " 内容： " + buffer0.toString());

        Print0100Request request1 = new Print0100Request();
        request1.setPrintBack(new PrintTest.DefaultPrintBack());
        request1.setItem(0x0001);
        request1.setVal(0x0000);
        StringBuffer buffer1 = request1.assembler();
        System.out.println("发送长度：" + buffer1.length() + " 内容： " + buffer1.toString());
    }

    /**
     * Assembles a 0000 request, prints it, then sends it over the fake link. Because the
     * print-back is attached, any response is printed and closes the messenger.
     */
    public static void test0000() throws MeterException {
        List<String> backs = Arrays.asList(
                "02 C0 03 00 FF 00",
                "02 98 13 00 FF 02 00 00 30 00 00 00 98 29 00 00 00 00 00 00 80 80"
        );
        Print0000Request request = new Print0000Request();
        request.setPrintBack(new PrintTest.DefaultPrintBack());
        StringBuffer buffer = request.assembler();
        System.out.println("0000发送长度：" + buffer.length() + " 内容： " + buffer.toString());
        // sendData runs through the messenger installed in the same chain, so this exchange can
        // only see the two canned frames listed above.
        PrintFactory.getInstance().setMessenger(new PrintTest.DefaultMessenger(backs)).sendData(request);
    }

    public static void testCmd(){
        // init with PrintType.CMD returns a string, which is printed as is.
        String p = PrintFactory.getInstance().init(PrintType.CMD);
        System.out.println("命令初始化："+p);
    }

    /**
     * Compiles each drawing and paper-control parameter object into its command string through the
     * factory and prints the result; nothing is sent. Drawn areas take a start point plus offsets.
     * For example, the text and barcode rows here start at 0,0 with offsetX 384 and offsetY 26.
     */
    public static void basePrint() throws MeterException {
        StringPara stringPara = new StringPara<>().set_Font(Font.FONT5).set_Dir(Dir.ZERO).set_Grid(Grid.Middle_Middle_Grid);
        String string = PrintFactory.getInstance().compile(stringPara.setStartX(0).setStartY(0).
                setOffsetX(384).setOffsetY(26).set_Content("-------------------sfds20---fff----------------------"));
        System.out.println("字符串： "+string);
        // The 0407 suffix is added only to the printed copy, to show the string followed by that
        // code. The compiled string itself stays unchanged.
        System.out.println("字符串打印输出： "+string+"0407");

        BarCodePara barCodePara = new BarCodePara().set_Dir(Dir.ZERO).set_Grid(Grid.Middle_Middle_Grid).set_Barcode(Barcode.EAN128_C);
        String barCode = PrintFactory.getInstance().compile(barCodePara.setStartX(0).setStartY(0).
                setOffsetX(384).setOffsetY(26).set_Content("1234567894561"));
        System.out.println("条码： "+barCode);

        TempBitmapPara tempBitmapPara = new TempBitmapPara().set_Dir(Dir.ZERO).set_Grid(Grid.Defaul_Grid);
        // The temporary bitmap area is taller than the text rows (offsetY 50) and selects inner
        // bitmap number 1.
        String bitMap = PrintFactory.getInstance().compile(tempBitmapPara.setStartX(0).setStartY(0).setOffsetX(384).setOffsetY(50).set_InnerBitmapNumber(1));
        System.out.println("暂存位图： "+bitMap);
        System.out.println("暂存位图打印输出： "+bitMap+"0407");
        // The frame is drawn with Dir.Ninety and border 2, over the same 384 by 26 area as the
        // text row.
        FramePara framePara = new FramePara().set_Dir(Dir.Ninety).set_Border(2);
        String border = PrintFactory.getInstance().compile(framePara.setStartX(0).setStartY(0).setOffsetX(384).setOffsetY(26));
        System.out.println("边框： "+border);

        ChangeBitLines changeBitLines = new ChangeBitLines();
        // setLine(0) is the drawing-position value compiled into the command.
        String change = PrintFactory.getInstance().compile(changeBitLines.setLine(0));
        System.out.println("设置绘图位置： "+change);

        PrintPara printPara = new PrintPara();
        String print = PrintFactory.getInstance().compile(printPara);
        System.out.println("打印： "+print);

        // setType(1) and setLine(1) are both passed to the line-print command.
        PrintLinePara printLinePara = new PrintLinePara().setType(1).setLine(1);
        String printLine = PrintFactory.getInstance().compile(printLinePara);
        System.out.println("指定行数打印： "+printLine);

        // set_Line(400) is the feed amount compiled into the paper command.
        PaperPara paperPara = new PaperPara().set_Line(400);
        String paper = PrintFactory.getInstance().compile(paperPara);
        System.out.println("走纸： "+paper);

        CuttingPosition cuttingPosition = new CuttingPosition();
        String glance = PrintFactory.getInstance().compile(cuttingPosition);
        System.out.println("走纸切割位： "+glance);
    }

    /**
     * Sends a long, hand-built hex payload as a PrintDataRequest through a fake link built by
     * bulid. The reply list gives the frames the messenger feeds back during the transfer.
     */
    public static void sendTest() throws MeterException {
        // Several reply strings end with a trailing space. DefaultMessenger passes them on
        // unchanged.
        List<String> backs = Arrays.asList(
                "02 C1 05 00 FF 00 80 80",
                "02 D9 05 00 FF FF 80 80 ",
                "02 D9 05 00 FF FF 80 80 ",
                "02 D9 05 00 FF FF 80 80 ",
                "02 D9 05 00 FF E1 80 80 "
        );

        String s = "12000006020000000080011A00e88bb9e69e9ce9a699e89589000402591b12000006020000000080011A00e88bb9e69e9ce9a699e89589000402591b12000006020000000080011A00e88bb9e69e9ce9a699e89589000402591b12000006020000000080011A00e88bb9e69e9ce9a699e89589000402591b12000006020000000080011A00e88bb9e69e9ce9a699e89589000402591b12000006020000000080011A00e88bb9e69e9ce9a699e89589000402591b12000006020000000080011A00e88bb9e69e9ce9a699e89589000402591b12000006020000000080011A00e88bb9e69e9ce9a699e89589000402591b12000006020000000080011A00e88bb9e69e9ce9a699e89589000402591b12000006020000000080011A00e88bb9e69e9ce9a699e89589000402591b12000006020000000080011A00e88bb9e69e9ce9a699e89589000402591b12000006020000000080011A00e88bb9e69e9ce9a699e89589000402591b12000006020000000080011A00e88bb9e69e9ce9a699e89589000402591b12000006020000000080011A00e88bb9e69e9ce9a699e89589000402591b12000006020000000080011A00e88bb9e69e9ce9a699e89589000402591b12000006020000000080011A00e88bb9e69e9ce9a699e89589000402591b12000006020000000080011A00e88bb9e69e9ce9a699e89589000402591b12000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e89589000412000006020000000080011A00e88bb9e69e9ce9a699e895890004";
        System.out.println(s);
        PrintDataRequest request = new PrintDataRequest();
        request.setData(s);
        // This chain uses bulid with a messenger, unlike test0000, which calls setMessenger. Both
        // end with sendData on the returned object.
        PrintFactory.getInstance().bulid(new PrintTest.DefaultMessenger(backs)).sendData(request);
    }

    /**
     * Prints the UTF-8 bytes of sample texts as hex with 00 appended, ready to paste into
     * hand-built payloads. The method is not static, so it needs a PrintTest instance.
     */
    public void strChange(){
        System.out.println(ByteUtils.toHexString("苹果香蕉".getBytes(Charset.forName("UTF-8")))+"00");
        System.out.println(ByteUtils.toHexString("香蕉".getBytes(Charset.forName("UTF-8")))+"00");
        System.out.println(ByteUtils.toHexString("范德萨国防大厦股份收到fdsafdsafds1351514545454324324@$R#%^%$#$#$#^#$%$#$#$#$@#@#@%#%%#gfdgfdsgfd风格的三个人犯得上广泛热带水果热帖热帖".getBytes(Charset.forName("UTF-8")))+"00");
    }

    /**
     * Parses the shared template, binds part 0 to header keys and part 1 to item keys, then
     * assembles a command from printVal() through a fake link created by bulid.
     */
    public static void printContent2() throws MeterException {
        List<String> backs = Arrays.asList(
                "02 C1 05 00 FF 00 80 C0"
        );
        // Each map goes from a template key, as written in data, to a value name that assembly
        // looks up in the PrintVal.
        Map<String,String> simple = new HashMap<>();
        simple.put("S0","storeName");
        simple.put("S2","storeNo");
        simple.put("S47","orderNo");
        simple.put("S31","tradeTime");
        Map<String,String> item = new HashMap<>();
        item.put("I0-30","pluName");
        item.put("I0-20","price");
        item.put("I0-21","number");
        item.put("I0-22","item");

        // templateAnalysisAndSet stores the parsed template in the singleton. That is why
        // getUsingPrintParts at the end returns parts without the template being passed again.
        List<PrintDataParse.PrintPart> printParts = PrintFactory.getInstance().templateAnalysisAndSet(data).getUsingPrintParts();
        System.out.println(JSON.toJSONString(printParts));
        // The first argument of putMappings is a part index: 0 for the header map and 1 for the
        // item map in this scenario. assemblePrintData returns the command text.
        String command = PrintFactory.getInstance().bulid(printParts,new PrintTest.DefaultMessenger(backs))
                .putMappings(0,simple)
                .putMappings(1,item)
                .assemblePrintData(printVal());


        // Read back after assembly so the second JSON dump can be compared with the first one.
        printParts = PrintFactory.getInstance().getUsingPrintParts();
        System.out.println(JSON.toJSONString(printParts));
        System.out.println(command);

    }

    /**
     * Follows the same parse, map and assemble flow as printContent2, but sets the mappings
     * directly on the singleton, adds a third map for the closing section, and returns the
     * assembled command.
     */
    public static String printContent() throws MeterException {
        List<PrintDataParse.PrintPart> parts = PrintFactory.getInstance().templateAnalysisAndSet(data).getUsingPrintParts();
        for (PrintDataParse.PrintPart part:parts){
            System.out.println(JSON.toJSONString(part));
        }

        //简单对象 映射
        Map<String,String> simple = new HashMap<>();
        // Header keys follow the S markers in the template's opening section, with S17 to S20
        // bound to text1 to text4.
        simple.put("S0","storeName");
        simple.put("S17","text1");
        simple.put("S18","text2");
        simple.put("S19","text3");
        simple.put("S20","text4");
        simple.put("S2","marchaNo");
        simple.put("S47","terrace");
        simple.put("S31","salespersionNo");
        simple.put("S26","sid");
        simple.put("S3","saleDate");
        simple.put("S4","saleTime");

        //循环对象 映射
        Map<String,String> item = new HashMap<>();
        // Item keys take the I0-n form used in the template's repeated item section.
        item.put("I0-0","pluName");
        item.put("I0-6","pluNo");
        item.put("I0-4","price");
        item.put("I0-1","number");
        item.put("I0-26","item");

        //末尾汇总 映射
        Map<String,String> summary = new HashMap<>();
        // Closing-section keys, taken from the S markers that follow the item section in the
        // template.
        summary.put("S27","actualAmount");
        summary.put("S9","cashierAmount");
        summary.put("S10","changeAmount");
        summary.put("S21","text5");
        summary.put("S22","text6");
        summary.put("S23","text7");
        summary.put("S24","text8");
        // The mappings are chained on the singleton. Indices 0, 1 and 2 receive the header, item
        // and closing maps, in that order.
        PrintFactory.getInstance().putMappings(0,simple).putMappings(1,item).putMappings(2,summary);


        System.out.println(JSON.toJSONString(PrintFactory.getInstance().getUsingPrintParts()));
        // Assembly uses the template and mappings already held by the singleton, so
        // templateAnalysisAndSet and putMappings must run before this call.
        String command = PrintFactory.getInstance().assemblePrintData(printVal());
        System.out.println(command);
        return command;
    }

    /**
     * Builds the value set for the template scenarios. It holds one simple map, whose names match
     * the mapping targets, and four item rows added under index 1, each with the same five names.
     */
    public static PrintVal printVal(){
        Map<String,String> simple = new HashMap<>();
        simple.put("storeName","测试店铺");
        simple.put("marchaNo","D0");
        simple.put("terrace","V1");
        simple.put("sid","#000001");
        simple.put("saleDate","2020-12-25");
        simple.put("saleTime","12:00:00");
        simple.put("actualAmount","32.12");
        simple.put("cashierAmount","32.12");
        simple.put("changeAmount","0.00");
        simple.put("text5","谢谢惠顾，欢迎再次光临");

        Map<String,String> item1 = new HashMap<>();
        item1.put("pluName","火锅丸子");
        item1.put("pluNo","453");
        item1.put("price","15.80/kg");
        item1.put("number","0.67kg");
        item1.put("item","￥ 10.59");

        Map<String,String> item2 = new HashMap<>();
        item2.put("pluName","鸡腿");
        item2.put("pluNo","253");
        item2.put("price","17.80/kg");
        item2.put("number","0.67kg");
        item2.put("item","￥ 11.93");

        Map<String,String> item3 = new HashMap<>();
        item3.put("pluName","鸡边腿");
        item3.put("pluNo","254");
        item3.put("price","9.60/件");
        item3.put("number","1");
        item3.put("item","￥ 9.60");

        Map<String,String> item4 = new HashMap<>();
        item4.put("pluName","鸡胸肉");
        item4.put("pluNo","268");
        item4.put("price","4.5/g");
        item4.put("number","10");
        item4.put("item","￥ 45");

        // Each addCycle call adds one row under index 1, the index that carries the item mappings
        // in the scenarios above.
        return new PrintVal().addSimple(simple).addCycle(1,item1).addCycle(1,item2).addCycle(1,item3).addCycle(1,item4);
    }

    /**
     * A value set with extra amount, card and balance names plus two item rows. Each row also
     * carries original price and original item totals next to the current ones.
     */
    public static PrintVal memberPrintVal(){
        Map<String,String> simple = new HashMap<>();
        simple.put("storeName","测试店铺");
        simple.put("marchaNo","D0");
        simple.put("terrace","V1");
        simple.put("sid","#000001");
        simple.put("saleDate","2020-12-25");
        simple.put("saleTime","12:00:00");
        simple.put("originalAmount","0.50");
        simple.put("thriftAmount","0.06");
        simple.put("actualAmount","0.44");
        simple.put("storedAmount","0.44");
        simple.put("otherAmount","0.00");
        simple.put("otherNo","20210908141203");
        simple.put("cardId","10000212");
        simple.put("originalMoney","660.00");
        simple.put("surplusMoney","652.00");
        simple.put("surplusIntegral","3542.86");
        simple.put("text5","谢谢惠顾，欢迎再次光临");
        simple.put("tracebility","http://192.168.1.53:8899?type=tbs&mac=0023F016114C&fid=000798&date=2103");

        Map<String,String> item1 = new HashMap<>();
        item1.put("pluName","火锅丸子");
        item1.put("pluNo","453");
        item1.put("price","15.80/kg");
        item1.put("originalPrice","12.80/kg");
        item1.put("number","0.67kg");
        item1.put("item","￥ 10.59");
        item1.put("originalItem","￥ 8.59");

        Map<String,String> item2 = new HashMap<>();
        item2.put("pluName","鸡胸肉");
        item2.put("pluNo","268");
        item2.put("price","234.52/g");
        item2.put("originalPrice","224.52/g");
        item2.put("number","40.12");
        item2.put("item","￥200.79");
        item2.put("originalItem","￥223.79");

        return new PrintVal().addSimple(simple).addCycle(1,item1).addCycle(1,item2);
    }

    /**
     * Callback that prints each result as JSON. Both responseBack overloads close the factory's
     * messenger, so the link is closed after the first response of either kind. Progress updates
     * are only printed.
     */
    public static class DefaultPrintBack implements IPrintBack {
        @Override
        public void responseBack(PrintResponse response) {
            System.out.println(JSON.toJSONString(response));
            PrintFactory.getInstance().closeMessenger();
        }

        @Override
        public void responseBack(PrintBackResponse response) {
            System.out.println(JSON.toJSONString(response));
            PrintFactory.getInstance().closeMessenger();
        }

        @Override
        public void schedule(ScheduleState state) {
            System.out.println(state.toString());
        }
    }

    /**
     * Fake link. send only logs and reports success, with the current time as its text. read hands
     * back a canned reply. sendCmd answers on a new thread by passing a canned reply to the
     * response's callBack.
     */
    public static class DefaultMessenger implements Messenger{

        /**
         * count indexes the reply list. read and the sendCmd thread both increment it, and only
         * the thread uses it to pick a reply.
         */
        private int count = 0;
        private List<String> responses;

        public DefaultMessenger(List<String> r){
            responses = r;
        }

        @Override
        public SendResult send(String params) {
            System.out.println("仿真 发送数据： "+params);
            // The current time in milliseconds, as text, is the only payload of a successful send
            // result.
            return new SendResult(true, String.valueOf(System.currentTimeMillis()));
        }

        @Override
        public ReadReuslt read(String params) {
            // read returns the first canned reply on every call, whatever params it is given.
            String r = responses.get(0);
            System.out.println("仿真 收到数据： "+r);
            count++;
            return new ReadReuslt(true, r);
        }

        @Override
        public void sendCmd(String cmd, PrintRequest request, PrintResponse response) {
            System.out.println("发送数据："+cmd);
            // The reply is delivered on a separate thread, so sendCmd returns before callBack
            // runs.
            MangerThread thread = new MangerThread(request, response);
            thread.start();
        }

        @Override
        public boolean effectiveCommunicationTime(String cmd) {
            // Accepts every command's timing.
            return true;
        }

        /**
         * Worker that delivers one canned reply for one command, using the outer messenger's list
         * and counter.
         */
        private class MangerThread extends Thread{

            private PrintRequest request;
            private PrintResponse printResponse;

            public MangerThread(PrintRequest request, PrintResponse printResponse) {
                this.request = request;
                this.printResponse = printResponse;
            }

            @Override
            public void run() {
                while (responses == null);
                // The reply chosen is the one at the shared count. With no reads in between, the
                // first command gets index 0 and the next gets index 1. Each read advances count
                // as well, which shifts which reply the next command receives.
                printResponse.callBack(responses.get(count),request);
                count++;
            }
        }

    }

}
