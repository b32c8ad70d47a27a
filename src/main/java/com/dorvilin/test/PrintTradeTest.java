/*
 * Runs one sales transaction from start to finish against shared singletons and sends the print
 * output to a serial printer. main first fills GlobalPara with display settings, barcode entries
 * and print formats. It then configures WeightCal from GlobalPara getters, so the two init calls
 * must run in that order. Next it builds a trade in the TradeBuffer singleton from two products
 * kept in a static map, settles it with cash, and reads the resulting TradeContent fields to
 * decide how many print jobs to send. Each job goes through print, which wraps the text in a
 * PrintDataRequest, attaches a callback that logs progress and closes the messenger, and hands the
 * request to PrintFactory.
 */
package com.dorvilin.test;

import com.alibaba.fastjson.JSON;
import com.dorvilin.common.em.TradeType;
import com.dorvilin.common.exception.ProfessionalException;
import com.dorvilin.common.model.device.plu.DPLUV5;
import com.dorvilin.common.model.device.plu.module.DPrice;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.protocol.model.DLOGContent;
import com.dorvilin.meter.protocol.model.GlobalPara;
import com.dorvilin.meter.protocol.model.TradeBuffer;
import com.dorvilin.meter.protocol.model.TradeContent;
import com.dorvilin.meter.protocol.model.WeightCal;
import com.dorvilin.meter.protocol.model.WeightResult;
import com.dorvilin.meter.protocol.print.PrintFactory;
import com.dorvilin.meter.protocol.print.entity.PrintResponse;
import com.dorvilin.meter.protocol.print.entity.ScheduleState;
import com.dorvilin.meter.protocol.print.entity.data.PrintDataRequest;
import com.dorvilin.meter.protocol.print.link.DefaultPrintSerialMessenger;
import com.dorvilin.meter.protocol.trade.CashSettlement;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * No instance of this class is ever created; every member is static and works on the static
 * product map or on process-wide singletons reached through getInstance or GetInstance.
 */
public class PrintTradeTest {

    /**
     * Layout text built by joining literal lines, each ending in a newline except the last. Most
     * lines pair a key with a hex field separated by '|', and some add a leading '#n|' group.
     * Because it is static, final and made only of literals, the whole concatenation is a
     * compile-time constant, and other code can read it without an instance.
     */
    public static final String T2 = "033016000000000000000080011A00010004\n" +
            "S0|12000000010000000080011A00\n" +
            "04\n" +
            "S2|12000004010000000054001A00\n" +
            "S47|1200000401540000001E001A00\n" +
            "S31|1200000501800000007D001A00\n" +
            "S26|1200000501030100007D001A00\n" +
            "04\n" +
            "S17|12000005010000000080011A00\n" +
            "04\n" +
            "S18|12000005010000000080011A00\n" +
            "04\n" +
            "S19|12000005010000000080011A00\n" +
            "04\n" +
            "S20|12000005010000000080011A00\n" +
            "04\n" +
            "T销售时间:|12000004010000000072001A00\n" +
            "S3|1200000001730000008C001A00\n" +
            "S4|12000006010E01000070001A00\n" +
            "T- - - - - - - - - - - - - - - - - - - - - - - - - - -|120000050000001A0080011000\n" +
            "04\n" +
            "T商品名称|12000004010000000068001A00\n" +
            "T商品编号|1200000501B5000000A0001A00\n" +
            "T单价|12000004010E001A004C001A00\n" +
            "T重量/数量|120000050163001A00AC001A00\n" +
            "T金额|120000050118011A0068001A00\n" +
            "T- - - - - - - - - - - - - - - - - - - - - - - - - - -|12000005000000340080010F00\n" +
            "04\n" +
            "Z\n" +
            "I0-0|120000040100000000B4001A00\n" +
            "I0-6|1200000501B4000000C8001A00\n" +
            "0404\n" +
            "I0-20|12000004010000000080001A00\n" +
            "I0-21|12000005018000000080001A00\n" +
            "I0-22|12000006010001000080001A00\n" +
            "04\n" +
            "I0-4|12000005010000000060001A00\n" +
            "I0-31|12000004016000000060001A00\n" +
            "I0-1|1200000401C000000060001A00\n" +
            "I0-26|12000006012001000060001A00\n" +
            "04\n" +
            "#13|T税额:|12000004010F0000008C001A00\n" +
            "#13|I0-29|1200000501AA00000032001A00\n" +
            "#13|I0-27|1200000601DC00000096001A00\n" +
            "0404\n" +
            "Z\n" +
            "T- - - - - - - - - - - - - - - - - - - - - - - - - - -|12000005000000000080011200\n" +
            "04\n" +
            "#12|T服务费|12000004010F0000008C001A00\n" +
            "#12|S44|1200000601DC00000096001A00\n" +
            "04\n" +
            "#16|T合计:|12000004019700000076001A00\n" +
            "#16|S28|12000005010D01000070001A00\n" +
            "#16|T折舍金额:|120000040197001A0076001A00\n" +
            "#16|S29|12000005010D011A0070001A00\n" +
            "04\n" +
            "T实收金额:|120000050204000000C8002200\n" +
            "S27|1200000502DD000000A0002200\n" +
            "04\n" +
            "#17|T支付1:|12000004018F00000076001A00\n" +
            "#17|S52|12000005010501000078001A00\n" +
            "04\n" +
            "#18|T支付2:|12000004018F00000076001A00\n" +
            "#18|S53|12000005010501000078001A00\n" +
            "04\n" +
            "#19|T支付3:|12000004018F00000076001A00\n" +
            "#19|S54|12000005010501000078001A00\n" +
            "04\n" +
            "#15|T卡支付:|12000004018F00000076001A00\n" +
            "#15|S51|12000005010501000078001A00\n" +
            "04\n" +
            "#31|T卡号:|12000004010400000076001A00\n" +
            "#31|T卡原额:|12000004018F00000076001A00\n" +
            "#31|S49|12000005010501000078001A00\n" +
            "#31|S50-0|120000050100001A008F001A00\n" +
            "#31|T卡余额:|12000004018F001A0076001A00\n" +
            "#31|S48|120000050105011A0078001A00\n" +
            "04\n" +
            "#32|S67|12000004018F00000076001A00\n" +
            "#32|S68|12000005010501000078001A00\n" +
            "04\n" +
            "#32|S69|12000006010B00000072011A00\n" +
            "04\n" +
            "#14|T收银金额:|12000004018F00000076001A00\n" +
            "#14|S9|12000005010501000078001A00\n" +
            "#14|T找零金额:|12000004018F001A0076001A00\n" +
            "#14|S10|120000050105011A0078001A00\n" +
            "04\n" +
            "#20|T会员积分:|12000004018F00000076001A00\n" +
            "#20|S59|12000005010501000078001A00\n" +
            "04\n" +
            "S21|12000005010000000080011A00\n" +
            "04\n" +
            "S22|12000005010000000080011A00\n" +
            "04\n" +
            "S23|12000005010000000080011A00\n" +
            "04\n" +
            "S24|12000005010000000080011A00\n" +
            "040608";

    /**
     * A shorter layout text with the same line shape as T2: key and hex field split by '|', some
     * lines prefixed with '#n|'. Its last line has no trailing newline.
     */
    public static final String T1 = "0336\n" +
            "Z\n" +
            "I0-0|1200000502000000006A012200\n" +
            "I0-6|12000005006A01000046002200\n" +
            "T单价|12000006010100200050001A00\n" +
            "I0-25|1200000401520022003C001A00\n" +
            "#2|T净重|1200000601A00022004A001A00\n" +
            "#3|T数量|1200000601A00022004A001A00\n" +
            "I0-24|1200000401EC00220039001A00\n" +
            "T总价|12000006012C01220048001A00\n" +
            "S16|12000004017C0122002A001A00\n" +
            "I0-4|120000050100003C0089001A00\n" +
            "I0-1|12000005018B003C008D001A00\n" +
            "S27|12000005021A013C0095002200\n" +
            "R1-0100000000000000:B201F501K500A000A000A000|14000005010000580019017100\n" +
            "I0-16|12000005001D015E0093006B00\n" +
            "T销售日期|12000005000200CA008A001200\n" +
            "T销售时间|12000005008E00CA0086001200\n" +
            "#9|T有效日期|12000005001B01CA0090001200\n" +
            "S3|12000005000100DC008A001400\n" +
            "S4|12000005008D00DC0088001400\n" +
            "#9|I0-15|12000005001801DC0094001400\n" +
            "S0|12000005010000F000B0011A00\n" +
            "S1|120000050100000A01AF011A00\n" +
            "0406\n" +
            "Z\n" +
            "08";

    /**
     * A third layout text in the same line format, with indexed keys such as I1-0 through I10-5
     * laid out in pairs. Like T2, it ends with a line that has no trailing newline.
     */
    public static final String T1T = "0336\n"+
            "T合计标签:|12000005000D000000A0002200\n" +
            "S5|1200000502B100000024002200\n" +
            "I1-0|1200000500FC0000006C001200\n" +
            "I1-5|12000005006801000046001200\n" +
            "I2-0|1200000500FC0012006C001200\n" +
            "I2-5|12000005006801120046001200\n" +
            "R1-0B01000500000000:=001B201F501K500=100=002=200=000|140000050102002200F7008F00\n" +
            "I3-0|1200000500FC0024006C001200\n" +
            "I3-5|12000005006801240046001200\n" +
            "I4-0|1200000500FC0036006C001200\n" +
            "I4-5|12000005006801360046001200\n" +
            "I5-0|1200000500FC0048006C001200\n" +
            "I5-5|12000005006801480046001200\n" +
            "I6-0|1200000500FC005A006C001200\n" +
            "I6-5|120000050068015A0046001200\n" +
            "I7-0|1200000500FC006C006C001200\n" +
            "I7-5|120000050068016C0046001200\n" +
            "I8-0|1200000500FC007E006C001200\n" +
            "I8-5|120000050068017E0046001200\n" +
            "I9-0|1200000500FC0090006C001200\n" +
            "I9-5|12000005006801900046001200\n" +
            "I10-0|1200000500FC00A0006C001200\n" +
            "I10-5|12000005006801A00046001200\n" +
            "T销售日期|12000005000F00B1006C001200\n" +
            "T销售时间|12000005008700B10064001200\n" +
            "T总价|12000005014C01B30043001A00\n" +
            "S3|12000005000600C3007E001400\n" +
            "S4|12000005008300C3007A001400\n" +
            "S27|12000005023C01CF0067002200\n" +
            "T总数量|12000005010500D7004E001A00\n" +
            "S6|12000005015400D70046001A00\n" +
            "T总净重|12000005019C00D7004E001A00\n" +
            "S7|1200000501EC00D7004E001A00\n" +
            "S0|12000005010000F100B0011A00\n" +
            "S1|120000050100000B01B0011A00\n" +
            "040608";
    /**
     * Maps each product number to its DPLUV5, so each key matches the number set on the stored
     * object. The HashMap is filled once in the static initializer, which the JVM runs before main
     * starts, and after that it is only read through getPLU.
     */
    private static Map<Integer,DPLUV5> dpluv5Map = new HashMap<>();
    static {
        // Product 1: the price and tare are built from the strings "11.0" and "0.2", so BigDecimal
        // keeps those exact decimals (scale 1) instead of taking on binary rounding from a double.
        // The unit code 3 is passed as it stands.
        dpluv5Map.put(1,new DPLUV5().setNumber(1).setName("苹果").setPrice(new DPrice().setPrice(new BigDecimal("11.0"))).setUnit(3).setTare(new BigDecimal("0.2")));
        // Product 2: the price 5 has scale 0 and the unit code is 2. setUnitText is called twice
        // in the chain on the same object, first with "壶" and then with "瓶", in that order.
        dpluv5Map.put(2,new DPLUV5().setNumber(2).setName("矿泉水").setPrice(new DPrice().setPrice(new BigDecimal("5"))).setUnit(2).setUnitText("壶").setUnitText("瓶"));
    }


    /**
     * Forwards the hex text to print. Both checked exceptions propagate, so a failure in any job
     * ends main's loop and the remaining jobs are not sent.
     */
    public static void Print_ByWidth(String hex,int width) throws MeterException, ProfessionalException {
        print(hex);
    }


    /**
     * Nothing here catches MeterException or ProfessionalException, so a failure in trade
     * building, settlement or printing ends the run with the exception escaping main.
     */
    public static void main(String[] args) throws MeterException, ProfessionalException {
        // Must come first, because initWeightCal reads the weight precision, zero judge, weight
        // unit and tare rule from GlobalPara.
        initGlobalPara();
        // Sets up the weighing singleton before any item is given a weight at step 211.
        initWeightCal();
        // Opens a new trade of type 销售 in the buffer. Every following Item_ and Total_ call goes
        // through the same GetInstance() object, so they all act on this trade.
        TradeBuffer.GetInstance().Create(TradeType.销售);
        // getPLU(1) returns the stored product 1 object. A number missing from the map would give
        // null, and that null would be passed straight to Item_New.
        TradeBuffer.GetInstance().Item_New(getPLU(1));
        // Passes the raw value 1005 with the flag false as the current item's weight. weight_test
        // feeds the same pair to WeightCal.SetCode.
        TradeBuffer.GetInstance().Item_Set_Weight(1005,false);
        // The price is given as new BigDecimal(10), scale 0, which is a different value from the
        // 11.0 stored on product 1.
        TradeBuffer.GetInstance().Item_Set_Price(new BigDecimal(10));
        // Called once per item, after that item's setters, before the next Item_New starts the
        // second product.
        TradeBuffer.GetInstance().Total_AddItem();
        // The second item comes from product 2 and is given a count instead of a weight.
        TradeBuffer.GetInstance().Item_New(getPLU(2));
        // The count is a BigDecimal of 5, built from an int, so it is exact.
        TradeBuffer.GetInstance().Item_Set_Count(new BigDecimal(5));
        TradeBuffer.GetInstance().Total_AddItem();
        // Prints the current trade as JSON before settlement, so the output shows the two items as
        // added and before any payment is applied.
        System.out.println(TradeBuffer.GetInstance().Current().toJSON());
        // The two int arguments are passed as they stand. The CashSettlement is built inline
        // because setCash returns the settlement object. Cash is exactly 100 (scale 0). The
        // returned TradeContent is the only source for every print decision below.
        TradeContent tradeContent = TradeBuffer.GetInstance().Settlement(456,10,new CashSettlement().setCash(new BigDecimal(100)));
        // Runs before any result1 or result2 field is read in the block below, and those reads
        // rely on this call having happened.
        tradeContent.printCalculate();
        {
            // Prints each result's piece count next to its hex text, so the values the switch will
            // use can be checked in the output.
            System.out.println(tradeContent.result1_pcs.toString()+":"+tradeContent.result1_Hex);
            System.out.println(tradeContent.result2_pcs.toString()+":"+tradeContent.result2_Hex);
            // The total log is taken from the same TradeContent after printCalculate and printed
            // as JSON.
            DLOGContent dlogContent = tradeContent.Total_Log();
            System.out.println(dlogContent.toJSON());
            // The number of jobs is the sum of both piece counts as ints. For example, result1_pcs
            // 1 and result2_pcs 2 give i = 3.
            int i = tradeContent.result1_pcs.intValue() + tradeContent.result2_pcs.intValue();
            // Three paths: 0 sends nothing, 1 sends a single job, and any other value goes to the
            // loop. A negative sum also falls to default, where the loop condition fails at once
            // and nothing is printed.
            switch (i){
                case 0:break;
                case 1:
                    // With exactly one job, the side with a positive count is chosen. result1_pcs
                    // 1 with result2_pcs 0 prints result1. result1_pcs 0 with result2_pcs 1 fails
                    // the test and prints result2.
                    if (tradeContent.result1_pcs.intValue() > 0)
                        Print_ByWidth(tradeContent.result1_Hex,tradeContent.result1_Width);
                    else
                        Print_ByWidth(tradeContent.result2_Hex,tradeContent.result2_Width);
                    break;
                default:
                    // Sends i jobs in order: all result1 copies first, then result2 copies.
                    for (int j = 0; j < i; j++) {
                        // j below result1_pcs selects result1, and later indices select result2.
                        // Tracing result1_pcs 1 and result2_pcs 2: j = 0 prints result1, and j = 1
                        // and j = 2 print result2.
                        if (j < tradeContent.result1_pcs.intValue())
                            Print_ByWidth(tradeContent.result1_Hex,tradeContent.result1_Width);
                        else
                            Print_ByWidth(tradeContent.result2_Hex,tradeContent.result2_Width);
                    }
                    break;
            }
        }
    }

    /**
     * Builds one print request for the given text and sends it over a serial messenger. Any
     * MeterException from setting up or sending is passed to the caller.
     */
    public static void print(String data) throws MeterException {
        PrintDataRequest printDataRequest = new PrintDataRequest();
        // The text is set on the request unchanged. main passes TradeContent hex strings here.
        printDataRequest.setData(data);

        // The callback is an anonymous subclass of PrintTest.DefaultPrintBack that overrides
        // responseBack and schedule. It is created fresh for each call, so each request has its
        // own handler.
        printDataRequest.setPrintBack(new PrintTest.DefaultPrintBack() {
            @Override
            public void responseBack(PrintResponse printResponse) {
                // fastjson serializes the whole response object, so every field it exposes shows
                // in the log.
                System.out.println(JSON.toJSONString(printResponse));
                // The messenger is closed from inside the response handler, after the response has
                // been logged. The close goes through the PrintFactory singleton, not through a
                // reference held by this request.
                PrintFactory.getInstance().closeMessenger();
                System.out.println("打印关闭连接");
            }

            @Override
            public void schedule(ScheduleState scheduleState) {
                // Progress states are logged through their toString as they arrive, with no
                // filtering.
                System.out.println(scheduleState.toString());
            }
        });
        // Each call to print builds a new DefaultPrintSerialMessenger and passes it to
        // setMessenger on the PrintFactory singleton. sendData is then invoked on the object
        // setMessenger returns.
        PrintFactory.getInstance().setMessenger(new DefaultPrintSerialMessenger()).sendData(printDataRequest);
    }

    /**
     * Drives WeightCal directly: two code-to-result readings printed as JSON, then tare clearing
     * followed by the tare button.
     */
    private static void weight_test(){
        // 称重
        WeightResult result = WeightCal.getInstance().SetCode(1005, false).GetResult();
        System.out.println(result.toJSON());
        // A second reading with the code 150010 and the flag true. Its result is put into the same
        // variable before it is printed.
        result = WeightCal.getInstance().SetCode(150010, true).GetResult();
        System.out.println(result.toJSON());
        // All tares are cleared before SetTare_Button runs, so the button call follows the
        // clearing.
        WeightCal.getInstance().SetTare_ClearAll();
        WeightCal.getInstance().SetTare_Button();
    }

    /**
     * Configures the WeightCal singleton in one chain, each Init_ call working on what the
     * previous call returned. The chain ends with SetTare_ClearAll, the same call weight_test
     * makes before SetTare_Button.
     */
    private static void initWeightCal(){
        // Capacity takes three int literals plus the precision from GlobalPara. This and the next
        // three steps read GlobalPara getters, so initGlobalPara has to have run already.
        WeightCal.getInstance()
                .Init_Cap(30000,3,6, GlobalPara.getInstance().getWeightPrecision())
                .Init_ZeroJudge(GlobalPara.getInstance().getWeightZeroJudge())
                .Init_WeightUnit(GlobalPara.getInstance().getWeightUNIT())
                .Init_TareRule(GlobalPara.getInstance().getTareRule())
                    .SetTare_ClearAll();
    }
    /**
     * Fills the GlobalPara singleton with formatting settings, nine barcode entries and nine print
     * formats. main calls it before anything that reads these values.
     */
    private static void initGlobalPara() {
        // Chained setters, each returning an object that takes the next setter. The system id and
        // price unit 7 are passed as they stand, and money suffix is set to an empty string.
        GlobalPara.getInstance()
                .setSystemID("0023F0148E3A").setPriceUNIT(7)
                .setPointOfPrice(2).setPointOfMoney(2)//单价2位小数，金额2位小数
                .setMoneyPrefix("¥").setMoneySuffix("") //金额前缀，后缀
                .setDateFormat("yyyy-MM-dd").setTimeFormat("HH:mm:ss") //日期格式:YYYY-MM-DD，时间格式:HH:MM:SS
                .setLang_Days("Days").setLang_Hours("Hours");

        // Registers barcode entries under ids 1 to 9, named Barcode-1 to Barcode-9, each id used
        // once. The third argument is an opaque string literal passed to AddBarcode as is.
        GlobalPara.getInstance().AddBarcode(1,"Barcode-1","MDAwMDAwMDAwMDAwMDAwMDpCMjAxRTUwMEs1MDBBMDAwQTAwMEEwMDA=");
        GlobalPara.getInstance().AddBarcode(2,"Barcode-2","MDAwMDAwMDAwMDAwMDAwMDpCMjAxRjUwMUs1MDBBMDAwQTAwMEEwMDA=");
        GlobalPara.getInstance().AddBarcode(3,"Barcode-3","MDAwMDAwMDAwMDAwMDAwMDpGNzAxSzUwMEEwMDBBMDAwQTAwMEEwMDA=");
        GlobalPara.getInstance().AddBarcode(4,"Barcode-4","MDAwMDAwMDAwMDAwMDAwMDpCMjAxRTQwMEs2MDBBMDAwQTAwMEEwMDA=");
        GlobalPara.getInstance().AddBarcode(5,"Barcode-5","MDAwMDAwMDAwMDAwMDAwMDpCMjAxRjQwMUs2MDBBMDAwQTAwMEEwMDA=");
        GlobalPara.getInstance().AddBarcode(6,"Barcode-6","MDAwMDAwMDAwMDAwMDAwMDpGNjAxSzYwMEEwMDBBMDAwQTAwMEEwMDA=");
        GlobalPara.getInstance().AddBarcode(7,"Barcode-7","MDAwMDAwMDAwMDAwMDAwMDpCNzAxTDUwMEEwMDBBMDAwQTAwMEEwMDA=");
        GlobalPara.getInstance().AddBarcode(8,"Barcode-8","MDAwMDAwMDAwMDAwMDAwMDpCNjAxTDYwMEEwMDBBMDAwQTAwMEEwMDA=");
        GlobalPara.getInstance().AddBarcode(9,"Barcode-9","MDAwMDAwMDAwMDAwMDAwMDpCNTAxTDcwMEEwMDBBMDAwQTAwMEEwMDA=");
        // Registers print formats under ids 1 to 9, named PF-1 to PF-9, each id used once. Each
        // format body is an opaque string literal passed to AddPrintFormat as is.
        GlobalPara.getInstance()
                .AddPrintFormat(1,"PF-1","MDMzNgpaMApSMHwxNDAwMDAwNTAxMDAwMDU4MDAxOTAxNzEwMApTMHwxMjAwMDAwNTAxMDAwMEYwMDBCMDAxMUEwMApTMXwxMjAwMDAwNTAxMDAwMDBBMDFBRjAxMUEwMApTM3wxMjAwMDAwNTAwMDEwMERDMDA4QTAwMTQwMApTNHwxMjAwMDAwNTAwOEQwMERDMDA4ODAwMTQwMApJMC02fDEyMDAwMDA1MDA2QTAxMDAwMDQ2MDAyMjAwCkkwLTB8MTIwMDAwMDUwMjAwMDAwMDAwNkEwMTIyMDAKSTAtMXwxMjAwMDAwNTAxOEIwMDNDMDA4RDAwMUEwMApTMjd8MTIwMDAwMDUwMjFBMDEzQzAwOTUwMDIyMDAKSTAtNHwxMjAwMDAwNTAxMDAwMDNDMDA4OTAwMUEwMAojOXxJMC0xNXwxMjAwMDAwNTAwMTgwMURDMDA5NDAwMTQwMApJMC0xNnwxMjAwMDAwNTAwMUQwMTVFMDA5MzAwNkIwMApJMC0yNHwxMjAwMDAwNDAxRUMwMDIyMDAzOTAwMUEwMApJMC0yNXwxMjAwMDAwNDAxNTIwMDIyMDAzQzAwMUEwMApTMTZ8MTIwMDAwMDQwMTdDMDEyMjAwMkEwMDFBMDAKVOWNleS7t3wxMjAwMDAwNjAxMDAwMDIyMDA1MDAwMUEwMAojMnxU5YeA6YeNfDEyMDAwMDA2MDFBMDAwMjIwMDRBMDAxQTAwCiMzfFTmlbDph498MTIwMDAwMDYwMUEwMDAyMjAwNEEwMDFBMDAKVOaAu+S7t3wxMjAwMDAwNjAxMkMwMTIyMDA0ODAwMUEwMApU6ZSA5ZSu5pel5pyffDEyMDAwMDA1MDAwMjAwQ0EwMDhBMDAxMjAwClTplIDllK7ml7bpl7R8MTIwMDAwMDUwMDhFMDBDQTAwODYwMDEyMDAKIzl8VOacieaViOaXpeacn3wxMjAwMDAwNTAwMUIwMUNBMDA5MDAwMTIwMApaMjk2fDA2fDA4");
        // Second format entry, with the same argument shape as the first: numeric id, display
        // name, literal body.
        GlobalPara.getInstance()
                .AddPrintFormat(2,"PF-2","MDMyNgpaMApSMHwxNDAwMDAwNTAwMDAwMDQ2MDBGMjAwNjEwMApTMHwxMjAwMDAwNTAxMDAwMEI5MDAzMDAxMUEwMApTM3wxMjAwMDAwNTAwMDIwMEE3MDA2NDAwMTIwMApTNHwxMjAwMDAwNTAwNjkwMEE3MDA1MDAwMTIwMApJMC02fDEyMDAwMDA1MDBGQjAwNDYwMDM1MDAxRTAwCkkwLTB8MTIwMDAwMDUwMTAwMDAwMDAwMzAwMTFBMDAKSTAtMXwxMjAwMDAwNTAwNjgwMDJGMDA1QjAwMTIwMApTMjd8MTIwMDAwMDUwMUM1MDAyQzAwNkIwMDFBMDAKSTAtNHwxMjAwMDAwNTAwMDAwMDJGMDA2ODAwMTIwMAojOXxJMC0xNXwxMjAwMDAwNTAwQ0MwMEE3MDA2NDAwMTIwMApJMC0yNHwxMjAwMDAwNDAwQTAwMDFBMDAzMjAwMTIwMApJMC0yNXwxMjAwMDAwNDAwMzIwMDFBMDAzMjAwMTIwMApTMTZ8MTIwMDAwMDQwMDA4MDExQTAwMUUwMDEyMDAKVOWNleS7t3wxMjAwMDAwNjAwMDAwMDFBMDAzMjAwMTIwMAojMnxU5YeA6YeNfDEyMDAwMDA2MDA2RTAwMUEwMDMyMDAxMjAwCiMzfFTmlbDph498MTIwMDAwMDYwMDZFMDAxQTAwMzIwMDEyMDAKVOaAu+S7t3wxMjAwMDAwNjAwRDYwMDFBMDAzMjAwMTIwMAojOXxU5pyJ5pWI5pyffDEyMDAwMDA1MDBGQTAwOTUwMDM2MDAxMjAwCloyMTZ8MDZ8MDg=");
        GlobalPara.getInstance()
                .AddPrintFormat(3,"PF-3","MDMzNgpaMApSMHwxNDAwMDAwNTAxMDAwMDUwMDAxOTAxNUQwMApTMHwxMjAwMDAwNTAyMDAwMEMxMDBBRjAxMjIwMApTM3wxMjAwMDAwNTAwMDAwMEFEMDA4QTAwMTQwMApTNHwxMjAwMDAwNTAwOEIwMEFEMDA4ODAwMTQwMApJMC02fDEyMDAwMDA1MDA2QTAxMDAwMDQ2MDAyMjAwCkkwLTB8MTIwMDAwMDUwMjAwMDAwMDAwNkEwMTIyMDAKSTAtMXwxMjAwMDAwNTAxOEMwMDM2MDA4RDAwMUEwMApTMjd8MTIwMDAwMDUwMjFBMDEzQzAwOTUwMDIyMDAKSTAtNHwxMjAwMDAwNTAxMDAwMDM2MDA4OTAwMUEwMAojOXxJMC0xNXwxMjAwMDAwNTAwMUIwMUFEMDA5NDAwMTQwMApJMC0yNHwxMjAwMDAwNDAxRUMwMDIyMDAzOTAwMTIwMApJMC0yNXwxMjAwMDAwNDAxNEEwMDIyMDAzQzAwMTIwMApTMTZ8MTIwMDAwMDQwMTdDMDEyMjAwMkEwMDEyMDAKVOWNleS7t3wxMjAwMDAwNjAxMDAwMDIyMDA0NjAwMTIwMAojMnxU5YeA6YeNfDEyMDAwMDA2MDE5NjAwMjIwMDRBMDAxMjAwCiMzfFTmlbDph498MTIwMDAwMDYwMTk2MDAyMjAwNEEwMDEyMDAKVOaAu+S7t3wxMjAwMDAwNjAxMkQwMTIyMDA0ODAwMTIwMAojOXxU5pyJ5pWI5pel5pyffDEyMDAwMDA1MDAxQzAxOUIwMDkxMDAxMjAwCloyMzJ8MDZ8MDg=");
        GlobalPara.getInstance()
                .AddPrintFormat(4,"PF-4","MDMzNgpaMApSMHwxNDAwMDAwNTAxMDIwMDIwMDBGNzAwOEYwMApTMHwxMjAwMDAwNTAxMDAwMEYxMDBCMDAxMUEwMApTMXwxMjAwMDAwNTAxMDAwMDBCMDFCMDAxMUEwMApTM3wxMjAwMDAwNTAwMDYwMEJGMDA3RTAwMTIwMApTNHwxMjAwMDAwNTAwODMwMEJGMDA3QTAwMTIwMApTMjd8MTIwMDAwMDUwMjNDMDFDRjAwNjcwMDIyMDAKUzZ8MTIwMDAwMDUwMTU0MDBEMTAwNDYwMDIwMDAKUzd8MTIwMDAwMDUwMUVDMDBEMTAwNEUwMDIwMDAKUzV8MTIwMDAwMDUwMkIxMDAwMDAwMjQwMDIwMDAKSTEtMHwxMjAwMDAwNTAwRkMwMDAwMDA2QzAwMTIwMApJMi0wfDEyMDAwMDA1MDBGQzAwMTIwMDZDMDAxMjAwCkkzLTB8MTIwMDAwMDUwMEZDMDAyNDAwNkMwMDEyMDAKSTQtMHwxMjAwMDAwNTAwRkMwMDM2MDA2QzAwMTIwMApJNS0wfDEyMDAwMDA1MDBGQzAwNDgwMDZDMDAxMjAwCkk2LTB8MTIwMDAwMDUwMEZDMDA1QTAwNkMwMDEyMDAKSTctMHwxMjAwMDAwNTAwRkMwMDZDMDA2QzAwMTIwMApJOC0wfDEyMDAwMDA1MDBGQzAwN0UwMDZDMDAxMjAwCkk5LTB8MTIwMDAwMDUwMEZDMDA5MDAwNkMwMDEyMDAKSTEwLTB8MTIwMDAwMDUwMEZDMDBBMDAwNkMwMDEyMDAKSTEtNXwxMjAwMDAwNTAwNjgwMTAwMDA0NjAwMTIwMApJMi01fDEyMDAwMDA1MDA2ODAxMTIwMDQ2MDAxMjAwCkkzLTV8MTIwMDAwMDUwMDY4MDEyNDAwNDYwMDEyMDAKSTQtNXwxMjAwMDAwNTAwNjgwMTM2MDA0NjAwMTIwMApJNS01fDEyMDAwMDA1MDA2ODAxNDgwMDQ2MDAxMjAwCkk2LTV8MTIwMDAwMDUwMDY4MDE1QTAwNDYwMDEyMDAKSTctNXwxMjAwMDAwNTAwNjgwMTZDMDA0NjAwMTIwMApJOC01fDEyMDAwMDA1MDA2ODAxN0UwMDQ2MDAxMjAwCkk5LTV8MTIwMDAwMDUwMDY4MDE5MDAwNDYwMDEyMDAKSTEwLTV8MTIwMDAwMDUwMDY4MDFBMDAwNDYwMDEyMDAKVOWQiOiuoeagh+etvjp8MTIwMDAwMDUwMjBEMDAwMDAwQTAwMDIwMDAKVOmUgOWUruaXpeacn3wxMjAwMDAwNTAwMEYwMEFGMDA2QzAwMTAwMApU6ZSA5ZSu5pe26Ze0fDEyMDAwMDA1MDA4NzAwQUYwMDY0MDAxMDAwClTmgLvmlbDph498MTIwMDAwMDUwMTA1MDBEMTAwNEUwMDIwMDAKVOaAu+WHgOmHjXwxMjAwMDAwNTAxOUMwMEQxMDA0RTAwMjAwMApU5oC75Lu3fDEyMDAwMDA1MDE0QzAxQjMwMDQzMDAxQTAwCloyOTZ8MDZ8MDg=");
        // Fifth format entry. Its literal body is shorter than the entries around it but is passed
        // the same way.
        GlobalPara.getInstance()
                .AddPrintFormat(5,"PF-5","MDMyNgpaMApSMHwxNDAwMDAwNTAxMDAwMDFBMDBFMDAwNzUwMApTMHwxMjAwMDAwNTAxMDAwMEFEMDAyRjAxMjIwMApTM3wxMjAwMDAwNTAwMDAwMDk5MDA2RTAwMTQwMApTNHwxMjAwMDAwNTAwNkMwMDk5MDA2NzAwMTQwMApTMjd8MTIwMDAwMDUwMUQzMDA5MzAwNUMwMDFBMDAKUzV8MTIwMDAwMDUwMTkyMDAwMDAwMjQwMDFBMDAKSTEtMHwxMjAwMDAwNTAwRTUwMDAwMDA0QTAwMTIwMApJMi0wfDEyMDAwMDA1MDBFNTAwMTIwMDRBMDAxMjAwCkkzLTB8MTIwMDAwMDUwMEU1MDAyNDAwNEEwMDEyMDAKSTQtMHwxMjAwMDAwNTAwRTUwMDM2MDA0QTAwMTIwMApJNS0wfDEyMDAwMDA1MDBFNTAwNDgwMDRBMDAxMjAwCkk2LTB8MTIwMDAwMDUwMEU1MDA1QTAwNEEwMDEyMDAKSTctMHwxMjAwMDAwNTAwRTUwMDZDMDA0QTAwMTIwMApJOC0wfDEyMDAwMDA1MDBFNTAwN0UwMDRBMDAxMjAwClTlkIjorqHmoIfnrb46fDEyMDAwMDA1MDEwRDAwMDAwMDgyMDAxQTAwCloyMTZ8MDZ8MDg=");
        GlobalPara.getInstance()
                .AddPrintFormat(6,"PF-6","MDMzNgpaMApSMHwxNDAwMDAwNTAxMDIwMDIzMDBGNzAwN0QwMApTMHwxMjAwMDAwNTAyMDAwMEI2MDBCMDAxMjIwMApTM3wxMjAwMDAwNTAwMDYwMEExMDA3RDAwMTQwMApTNHwxMjAwMDAwNTAwODQwMEExMDA3QzAwMTQwMApTMjd8MTIwMDAwMDUwMjE3MDE5MjAwNzIwMDIyMDAKUzV8MTIwMDAwMDUwMkIxMDAwMDAwMjQwMDIyMDAKSTEtMHwxMjAwMDAwNTAwRkMwMDAwMDA2QzAwMTIwMApJMi0wfDEyMDAwMDA1MDBGQzAwMTIwMDZDMDAxMjAwCkkzLTB8MTIwMDAwMDUwMEZDMDAyNDAwNkMwMDEyMDAKSTQtMHwxMjAwMDAwNTAwRkMwMDM2MDA2QzAwMTIwMApJNS0wfDEyMDAwMDA1MDBGQzAwNDgwMDZDMDAxMjAwCkk2LTB8MTIwMDAwMDUwMEZDMDA1QTAwNkMwMDEyMDAKSTctMHwxMjAwMDAwNTAwRkMwMDZDMDA2QzAwMTIwMApJOC0wfDEyMDAwMDA1MDBGQzAwN0UwMDZDMDAxMjAwCkkxLTV8MTIwMDAwMDUwMDY4MDEwMDAwNDYwMDEyMDAKSTItNXwxMjAwMDAwNTAwNjgwMTEyMDA0NjAwMTIwMApJMy01fDEyMDAwMDA1MDA2ODAxMjQwMDQ2MDAxMjAwCkk0LTV8MTIwMDAwMDUwMDY4MDEzNjAwNDYwMDEyMDAKSTUtNXwxMjAwMDAwNTAwNjgwMTQ4MDA0NjAwMTIwMApJNi01fDEyMDAwMDA1MDA2ODAxNUEwMDQ2MDAxMjAwCkk3LTV8MTIwMDAwMDUwMDY4MDE2QzAwNDYwMDEyMDAKSTgtNXwxMjAwMDAwNTAwNjgwMTdFMDA0NjAwMTIwMApU5ZCI6K6h5qCH562+OnwxMjAwMDAwNTAyMEQwMDAwMDBBMDAwMjIwMApaMjI0fDA2fDA4");
        // Seventh format entry, with the id and name following the same PF-n pattern.
        GlobalPara.getInstance()
                .AddPrintFormat(7,"PF-7","MDMzMApaMAoxNjAwMDAwMDAxMDAwMDAwMDA4MDAxMUEwMDAxMDAKWjI2ClMwfDEyMDAwMDAwMDEwMDAwMDAwMDgwMDExQTAwCloyNgpTMTd8MTIwMDAwMDAwMTAwMDAwMDAwODAwMTFBMDAKWjI2ClMxOHwxMjAwMDAwMDAxMDAwMDAwMDA4MDAxMUEwMApaMjYKUzE5fDEyMDAwMDAwMDEwMDAwMDAwMDgwMDExQTAwCloyNgpTMjB8MTIwMDAwMDAwMTAwMDAwMDAwODAwMTFBMDAKWjI2ClMyfDEyMDAwMDA0MDEwMDAwMDAwMDU0MDAxQTAwClM0N3wxMjAwMDAwNDAxNTQwMDAwMDAxRTAwMUEwMApTMzF8MTIwMDAwMDUwMTgwMDAwMDAwN0QwMDFBMDAKUzI2fDEyMDAwMDA1MDEwMzAxMDAwMDdEMDAxQTAwCloyNgpU6ZSA5ZSu5pe26Ze0OnwxMjAwMDAwNDAxMDAwMDAwMDA3MjAwMUEwMApTM3wxMjAwMDAwMDAxNzMwMDAwMDA4QzAwMUEwMApTNHwxMjAwMDAwNjAxMEUwMTAwMDA3MDAwMUEwMApaMjYKVC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtfDEyMDAwMDAwMDAwMDAwMDAwMDgwMDExMDAwCloxNgpU5ZWG5ZOBfDEyMDAwMDA0MDEwMDAwMDAwMDY4MDAxQTAwClR8MTIwMDAwMDUwMUI1MDAwMDAwQTAwMDFBMDAKVOWNleS7t3wxMjAwMDAwNDAxMEUwMDFBMDA0QzAwMUEwMApU6YeN6YePL+aVsOmHj3wxMjAwMDAwNTAxNjMwMDFBMDBBQzAwMUEwMApU6YeR6aKdfDEyMDAwMDA1MDExODAxMUEwMDY4MDAxQTAwClo1MgpULSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC18MTIwMDAwMDAwMDAwMDAwMDAwODAwMTBGMDAKWjE1CkkwLTB8MTIwMDAwMDQwMTAwMDAwMDAwQjQwMDFBMDAKSTAtMzh8MTIwMDAwMDYwMUVFMDAwMDAwOTIwMDFBMDAKSTAtMzF8MTIwMDAwMDQwMTYwMDAxQTAwNjAwMDFBMDAKSTAtNHwxMjAwMDAwNTAxMDAwMDFBMDA2MDAwMUEwMApJMC0xfDEyMDAwMDA0MDFDMDAwMUEwMDYwMDAxQTAwCkkwLTI2fDEyMDAwMDA2MDEyMDAxMUEwMDYwMDAxQTAwCno1Mgp6NTIKSTAtMTl8MTIwMDAwMDQwMTAwMDAwMDAwODAwMDFBMDAKSTAtMjB8MTIwMDAwMDUwMTgwMDAwMDAwODAwMDFBMDAKSTAtMjF8MTIwMDAwMDYwMTAwMDEwMDAwODAwMDFBMDAKejI2CiMxM3xU56iO6aKdOnwxMjAwMDAwNDAxMEYwMDAwMDA4QzAwMUEwMAojMTN8STAtMjl8MTIwMDAwMDUwMUFBMDAwMDAwMzIwMDFBMDAKIzEzfEkwLTI3fDEyMDAwMDA2MDFEQzAwMDAwMDk2MDAxQTAwCnoyNgojMTF8VOWNleWTgeacjeWKoei0uXwxMjAwMDAwNDAxMEYwMDAwMDA4QzAwMUEwMAojMTF8STAtMjh8MTIwMDAwMDYwMURDMDAwMDAwOTYwMDFBMDAKWjI2ClQtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLXwxMjAwMDAwMDAwMDAwMDAwMDA4MDAxMTIwMApaMTgKIzEyfFTmnI3liqHotLl8MTIwMDAwMDQwMTBGMDAwMDAwOEMwMDFBMDAKIzEyfFM0NHwxMjAwMDAwNjAxREMwMDAwMDA5NjAwMUEwMApaMjYKIzM0fFTljp/ku7fph5Hpop06fDEyMDAwMDA0MDE5NzAwMDAwMDc2MDAxQTAwCiMzNHxTNzF8MTIwMDAwMDUwMTBEMDEwMDAwNzAwMDFBMDAKIzM0fFToioLnnIHph5Hpop06fDEyMDAwMDA0MDE5NzAwMUEwMDc2MDAxQTAwCiMzNHxTNzJ8MTIwMDAwMDUwMTBEMDExQTAwNzAwMDFBMDAKWjUyCiMxNnxU5ZCI6K6h6YeR6aKdOnwxMjAwMDAwNDAxOTcwMDAwMDA3NjAwMUEwMAojMTZ8UzI4fDEyMDAwMDA1MDEwRDAxMDAwMDcwMDAxQTAwCiMxNnxU5oqY6IiN6YeR6aKdOnwxMjAwMDAwNDAxOTcwMDFBMDA3NjAwMUEwMAojMTZ8UzI5fDEyMDAwMDA1MDEwRDAxMUEwMDcwMDAxQTAwClo1MgpU5a6e5pS26YeR6aKdOnwxMjAwMDAwNTAyMDQwMDAwMDBDODAwMjIwMApTMjd8MTIwMDAwMDUwMkREMDAwMDAwQTAwMDIyMDAKWjM0CiMxN3xU5pSv5LuYMTp8MTIwMDAwMDQwMThGMDAwMDAwNzYwMDFBMDAKIzE3fFM1MnwxMjAwMDAwNTAxMDUwMTAwMDA3ODAwMUEwMApaMjYKIzE4fFTmlK/ku5gyOnwxMjAwMDAwNDAxOEYwMDAwMDA3NjAwMUEwMAojMTh8UzUzfDEyMDAwMDA1MDEwNTAxMDAwMDc4MDAxQTAwCloyNgojMTl8VOaUr+S7mDM6fDEyMDAwMDA0MDE4RjAwMDAwMDc2MDAxQTAwCiMxOXxTNTR8MTIwMDAwMDUwMTA1MDEwMDAwNzgwMDFBMDAKWjI2CiMxNXxU5Y2h5pSv5LuYOnwxMjAwMDAwNDAxOEYwMDAwMDA3NjAwMUEwMAojMTV8UzUxfDEyMDAwMDA1MDEwNTAxMDAwMDc4MDAxQTAwCloyNgojMzV8VOWQieWNoeS6keaUr+S7mDp8MTIwMDAwMDQwMThGMDAwMDAwNzYwMDFBMDAKIzM1fFM3MHwxMjAwMDAwNTAxMDUwMTAwMDA3ODAwMUEwMApaMjYKIzMxfFTljaHlj7c6fDEyMDAwMDA0MDEwNDAwMDAwMDc2MDAxQTAwCiMzMXxU5Y2h5Y6f6aKdOnwxMjAwMDAwNDAxOEYwMDAwMDA3NjAwMUEwMAojMzF8UzQ5fDEyMDAwMDA1MDEwNTAxMDAwMDc4MDAxQTAwCloyNgojMzF8UzUwfDEyMDAwMDA1MDEwMDAwMDAwMDhGMDAxQTAwCiMzNnxU5Y2h5L2Z6aKdOnwxMjAwMDAwNDAxOEYwMDAwMDA3NjAwMUEwMAojMzZ8UzQ4fDEyMDAwMDA1MDEwNTAxMDAwMDc4MDAxQTAwCloyNgojMzJ8UzY3fDEyMDAwMDA0MDE4RjAwMDAwMDc2MDAxQTAwCiMzMnxTNjh8MTIwMDAwMDUwMTA1MDEwMDAwNzgwMDFBMDAKWjI2CiMzMnxTNjl8MTIwMDAwMDYwMTBCMDAwMDAwNzIwMTFBMDAKWjI2CiMxNHxU5pS26ZO26YeR6aKdOnwxMjAwMDAwNDAxOEYwMDAwMDA3NjAwMUEwMAojMTR8Uzl8MTIwMDAwMDUwMTA1MDEwMDAwNzgwMDFBMDAKIzE0fFTmib7pm7bph5Hpop06fDEyMDAwMDA0MDE4RjAwMUEwMDc2MDAxQTAwCiMxNHxTMTB8MTIwMDAwMDUwMTA1MDExQTAwNzgwMDFBMDAKWjUyCiMyMHxU5Lya5ZGY56ev5YiGOnwxMjAwMDAwNDAxOEYwMDAwMDA3NjAwMUEwMAojMjB8UzU5fDEyMDAwMDA1MDEwNTAxMDAwMDc4MDAxQTAwCloyNgpTMjF8MTIwMDAwMDAwMTAwMDAwMDAwODAwMTFBMDAKWjI2ClMyMnwxMjAwMDAwMDAxMDAwMDAwMDA4MDAxMUEwMApaMjYKUzIzfDEyMDAwMDAwMDEwMDAwMDAwMDgwMDExQTAwCloyNgpTMjR8MTIwMDAwMDAwMTAwMDAwMDAwODAwMTFBMDAKWjI2ClM3M3wxMjAwMDAwMDAxMDAwMDAwMDA4MDAxMDEwMApaMQpaMHwwNnwwOA==");
        GlobalPara.getInstance()
                .AddPrintFormat(8,"PF-8","MDMzMApaMAoxNjAwMDBDMDAxMDAwMDAwMDA4MDAxMUEwMDAxMDAKWjI2ClMwfDEyMDAwMEMwMDEwMDAwMDAwMDgwMDExQTAwCloyNgpTMTd8MTIwMDAwQzAwMTAwMDAwMDAwODAwMTFBMDAKWjI2ClMxOHwxMjAwMDBDMDAxMDAwMDAwMDA4MDAxMUEwMApaMjYKUzE5fDEyMDAwMEMwMDEwMDAwMDAwMDgwMDExQTAwCloyNgpTMjB8MTIwMDAwQzAwMTAwMDAwMDAwODAwMTFBMDAKWjI2ClMyfDEyMDAwMDA0MDEwMDAwMDAwMDU0MDAxQTAwClM0N3wxMjAwMDAwNDAxNTQwMDAwMDAxRTAwMUEwMApTMzF8MTIwMDAwMDUwMTgwMDAwMDAwN0QwMDFBMDAKUzI2fDEyMDAwMDA1MDEwMzAxMDAwMDdEMDAxQTAwCloyNgpU6ZSA5ZSu5pe26Ze0OnwxMjAwMDAwNDAxMDAwMDAwMDA3MjAwMUEwMApTM3wxMjAwMDAwMDAxNzMwMDAwMDA4QzAwMUEwMApTNHwxMjAwMDAwNjAxMEUwMTAwMDA3MDAwMUEwMApaMjYKVC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtfDEyMDAwMEMwMDAwMDAwMDAwMDgwMDExMDAwCloxNgpU5ZWG5ZOB5ZCN56ewfDEyMDAwMDA0MDEwMDAwMDAwMDY4MDAxQTAwClTllYblk4HnvJblj7d8MTIwMDAwMDUwMUI1MDAwMDAwQTAwMDFBMDAKVOWNleS7t3wxMjAwMDAwNDAxMEUwMDFBMDA0QzAwMUEwMApU6YeN6YePL+aVsOmHj3wxMjAwMDAwNTAxNjMwMDFBMDBBQzAwMUEwMApU6YeR6aKdfDEyMDAwMDA1MDExODAxMUEwMDY4MDAxQTAwClo1MgpULSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC18MTIwMDAwQzAwMDAwMDAwMDAwODAwMTBGMDAKWjE1CkkwLTB8MTIwMDAwMDQwMTAwMDAwMDAwQjQwMDFBMDAKSTAtNnwxMjAwMDAwNTAxQjQwMDAwMDBDODAwMUEwMApJMC00fDEyMDAwMDA2MDEwMDAwMUEwMDYwMDAxQTAwCkkwLTF8MTIwMDAwMDQwMUMwMDAxQTAwNjAwMDFBMDAKSTAtMjZ8MTIwMDAwMDYwMTIwMDExQTAwNjAwMDFBMDAKejUyCno1MgpJMC0xOXwxMjAwMDAwNDAxMDAwMDAwMDA4MDAwMUEwMApJMC0yMHwxMjAwMDAwNTAxODAwMDAwMDA4MDAwMUEwMApJMC0yMXwxMjAwMDAwNjAxMDAwMTAwMDA4MDAwMUEwMAp6MjYKIzEzfFTnqI7pop06fDEyMDAwMDA0MDEwRjAwMDAwMDhDMDAxQTAwCiMxM3xJMC0yOXwxMjAwMDAwNTAxQUEwMDAwMDAzMjAwMUEwMAojMTN8STAtMjd8MTIwMDAwMDYwMURDMDAwMDAwOTYwMDFBMDAKejI2CiMxMXxU5Y2V5ZOB5pyN5Yqh6LS5fDEyMDAwMDA0MDEwRjAwMDAwMDhDMDAxQTAwCiMxMXxJMC0yOHwxMjAwMDAwNjAxREMwMDAwMDA5NjAwMUEwMApaMjYKVC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtfDEyMDAwMEMwMDAwMDAwMDAwMDgwMDExMjAwCloxOAojMTJ8VOacjeWKoei0uXwxMjAwMDAwNDAxMEYwMDAwMDA4QzAwMUEwMAojMTJ8UzQ0fDEyMDAwMDA2MDFEQzAwMDAwMDk2MDAxQTAwCloyNgojMzR8VOWOn+S7t+mHkeminTp8MTIwMDAwMDQwMTk3MDAwMDAwNzYwMDFBMDAKIzM0fFM3MXwxMjAwMDAwNTAxMEQwMTAwMDA3MDAwMUEwMAojMzR8VOiKguecgemHkeminTp8MTIwMDAwMDQwMTk3MDAxQTAwNzYwMDFBMDAKIzM0fFM3MnwxMjAwMDAwNTAxMEQwMTFBMDA3MDAwMUEwMApaNTIKIzE2fFTlkIjorqHph5Hpop06fDEyMDAwMDA0MDE5NzAwMDAwMDc2MDAxQTAwCiMxNnxTMjh8MTIwMDAwMDUwMTBEMDEwMDAwNzAwMDFBMDAKIzE2fFTmipjoiI3ph5Hpop06fDEyMDAwMDA0MDE5NzAwMUEwMDc2MDAxQTAwCiMxNnxTMjl8MTIwMDAwMDUwMTBEMDExQTAwNzAwMDFBMDAKWjUyClTlrp7mlLbph5Hpop06fDEyMDAwMDA1MDIwNDAwMDAwMEM4MDAyMjAwClMyN3wxMjAwMDAwNTAyREQwMDAwMDBBMDAwMjIwMApaMzQKIzE3fFTmlK/ku5gxOnwxMjAwMDAwNDAxOEYwMDAwMDA3NjAwMUEwMAojMTd8UzUyfDEyMDAwMDA1MDEwNTAxMDAwMDc4MDAxQTAwCloyNgojMTh8VOaUr+S7mDI6fDEyMDAwMDA0MDE4RjAwMDAwMDc2MDAxQTAwCiMxOHxTNTN8MTIwMDAwMDUwMTA1MDEwMDAwNzgwMDFBMDAKWjI2CiMxOXxU5pSv5LuYMzp8MTIwMDAwMDQwMThGMDAwMDAwNzYwMDFBMDAKIzE5fFM1NHwxMjAwMDAwNTAxMDUwMTAwMDA3ODAwMUEwMApaMjYKIzE1fFTljaHmlK/ku5g6fDEyMDAwMDA0MDE4RjAwMDAwMDc2MDAxQTAwCiMxNXxTNTF8MTIwMDAwMDUwMTA1MDEwMDAwNzgwMDFBMDAKWjI2CiMzNXxU5ZCJ5Y2h5LqR5pSv5LuYOnwxMjAwMDAwNDAxOEYwMDAwMDA3NjAwMUEwMAojMzV8UzcwfDEyMDAwMDA1MDEwNTAxMDAwMDc4MDAxQTAwCloyNgojMzF8VOWNoeWPtzp8MTIwMDAwMDQwMTA0MDAwMDAwNzYwMDFBMDAKIzMxfFTljaHljp/pop06fDEyMDAwMDA0MDE4RjAwMDAwMDc2MDAxQTAwCiMzMXxTNDl8MTIwMDAwMDUwMTA1MDEwMDAwNzgwMDFBMDAKWjI2CiMzMXxTNTB8MTIwMDAwMDUwMTAwMDAwMDAwOEYwMDFBMDAKIzM2fFTljaHkvZnpop06fDEyMDAwMDA0MDE4RjAwMDAwMDc2MDAxQTAwCiMzNnxTNDh8MTIwMDAwMDUwMTA1MDEwMDAwNzgwMDFBMDAKWjI2CiMzMnxTNjd8MTIwMDAwMDQwMThGMDAwMDAwNzYwMDFBMDAKIzMyfFM2OHwxMjAwMDAwNTAxMDUwMTAwMDA3ODAwMUEwMApaMjYKIzMyfFM2OXwxMjAwMDBDNjAxMEIwMDAwMDA3MjAxMUEwMApaMjYKIzE0fFTmlLbpk7bph5Hpop06fDEyMDAwMDA0MDE4RjAwMDAwMDc2MDAxQTAwCiMxNHxTOXwxMjAwMDAwNTAxMDUwMTAwMDA3ODAwMUEwMAojMTR8VOaJvumbtumHkeminTp8MTIwMDAwMDQwMThGMDAxQTAwNzYwMDFBMDAKIzE0fFMxMHwxMjAwMDAwNTAxMDUwMTFBMDA3ODAwMUEwMApaNTIKIzIwfFTkvJrlkZjnp6/liIY6fDEyMDAwMDA0MDE4RjAwMDAwMDc2MDAxQTAwCiMyMHxTNTl8MTIwMDAwMDUwMTA1MDEwMDAwNzgwMDFBMDAKWjI2ClMyMXwxMjAwMDBDMDAxMDAwMDAwMDA4MDAxMUEwMApaMjYKUzIyfDEyMDAwMEMwMDEwMDAwMDAwMDgwMDExQTAwCloyNgpTMjN8MTIwMDAwQzAwMTAwMDAwMDAwODAwMTFBMDAKWjI2ClMyNHwxMjAwMDBDMDAxMDAwMDAwMDA4MDAxMUEwMApaMjYKWjF8MDZ8MDg=");
        // Ninth and last format entry. initGlobalPara returns after this call and main moves on to
        // initWeightCal.
        GlobalPara.getInstance()
                .AddPrintFormat(9,"PF-9","MDMzMApaMAoxNjAwMDBDMDAxMDAwMDAwMDA4MDAxMUEwMDAxMDAKWjI2ClMwfDEyMDAwMEMwMDEwMDAwMDAwMDgwMDExQTAwCloyNgpTMTd8MTIwMDAwQzAwMTAwMDAwMDAwODAwMTFBMDAKWjI2ClMxOHwxMjAwMDBDMDAxMDAwMDAwMDA4MDAxMUEwMApaMjYKUzE5fDEyMDAwMEMwMDEwMDAwMDAwMDgwMDExQTAwCloyNgpTMjB8MTIwMDAwQzAwMTAwMDAwMDAwODAwMTFBMDAKWjI2ClMyfDEyMDAwMDA0MDEwMDAwMDAwMDU0MDAxQTAwClM0N3wxMjAwMDAwNDAxNTQwMDAwMDAxRTAwMUEwMApTMzF8MTIwMDAwMDUwMTgwMDAwMDAwN0QwMDFBMDAKUzI2fDEyMDAwMDA1MDEwMzAxMDAwMDdEMDAxQTAwCloyNgpU6ZSA5ZSu5pe26Ze0OnwxMjAwMDAwNDAxMDAwMDAwMDA3MjAwMUEwMApTM3wxMjAwMDAwMDAxNzMwMDAwMDA4QzAwMUEwMApTNHwxMjAwMDAwNjAxMEUwMTAwMDA3MDAwMUEwMApaMjYKVC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtfDEyMDAwMEMwMDAwMDAwMDAwMDgwMDExMDAwCloxNgpU5ZWG5ZOBfDEyMDAwMDA0MDEwMDAwMDAwMDY4MDAxQTAwClR8MTIwMDAwMDUwMUI1MDAwMDAwQTAwMDFBMDAKVOWNleS7t3wxMjAwMDAwNDAxMEUwMDFBMDA0QzAwMUEwMApU6YeN6YePL+aVsOmHj3wxMjAwMDAwNTAxNjMwMDFBMDBBQzAwMUEwMApU6YeR6aKdfDEyMDAwMDA1MDExODAxMUEwMDY4MDAxQTAwClo1MgpULSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC18MTIwMDAwQzAwMDAwMDAwMDAwODAwMTBGMDAKWjE1CkkwLTB8MTIwMDAwMDQwMTAwMDAwMDAwQjQwMDFBMDAKSTAtMzh8MTIwMDAwMDYwMUVFMDAwMDAwOTIwMDFBMDAKSTAtNHwxMjAwMDAwNTAxMDAwMDFBMDA2MDAwMUEwMApJMC0zMXwxMjAwMDAwNDAxNjAwMDFBMDA2MDAwMUEwMApJMC0xfDEyMDAwMDA0MDFDMDAwMUEwMDYwMDAxQTAwCkkwLTI2fDEyMDAwMDA2MDEyMDAxMUEwMDYwMDAxQTAwCno1Mgp6NTIKSTAtMTl8MTIwMDAwMDQwMTAwMDAwMDAwODAwMDFBMDAKSTAtMjB8MTIwMDAwMDUwMTgwMDAwMDAwODAwMDFBMDAKSTAtMjF8MTIwMDAwMDYwMTAwMDEwMDAwODAwMDFBMDAKejI2CiMxM3xU56iO6aKdOnwxMjAwMDAwNDAxMEYwMDAwMDA4QzAwMUEwMAojMTN8STAtMjl8MTIwMDAwMDUwMUFBMDAwMDAwMzIwMDFBMDAKIzEzfEkwLTI3fDEyMDAwMDA2MDFEQzAwMDAwMDk2MDAxQTAwCnoyNgojMTF8VOWNleWTgeacjeWKoei0uXwxMjAwMDAwNDAxMEYwMDAwMDA4QzAwMUEwMAojMTF8STAtMjh8MTIwMDAwMDYwMURDMDAwMDAwOTYwMDFBMDAKWjI2ClQtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLSAtIC0gLXwxMjAwMDBDMDAwMDAwMDAwMDA4MDAxMTIwMApaMTgKIzEyfFTmnI3liqHotLl8MTIwMDAwMDQwMTBGMDAwMDAwOEMwMDFBMDAKIzEyfFM0NHwxMjAwMDAwNjAxREMwMDAwMDA5NjAwMUEwMApaMjYKIzM0fFTljp/ku7fph5Hpop06fDEyMDAwMDA0MDE5NzAwMDAwMDc2MDAxQTAwCiMzNHxTNzF8MTIwMDAwMDUwMTBEMDEwMDAwNzAwMDFBMDAKIzM0fFToioLnnIHph5Hpop06fDEyMDAwMDA0MDE5NzAwMUEwMDc2MDAxQTAwCiMzNHxTNzJ8MTIwMDAwMDUwMTBEMDExQTAwNzAwMDFBMDAKWjUyCiMxNnxU5ZCI6K6h6YeR6aKdOnwxMjAwMDAwNDAxOTcwMDAwMDA3NjAwMUEwMAojMTZ8UzI4fDEyMDAwMDA1MDEwRDAxMDAwMDcwMDAxQTAwCiMxNnxU5oqY6IiN6YeR6aKdOnwxMjAwMDAwNDAxOTcwMDFBMDA3NjAwMUEwMAojMTZ8UzI5fDEyMDAwMDA1MDEwRDAxMUEwMDcwMDAxQTAwClo1MgpU5a6e5pS26YeR6aKdOnwxMjAwMDAwNTAyMDQwMDAwMDBDODAwMjIwMApTMjd8MTIwMDAwMDUwMkREMDAwMDAwQTAwMDIyMDAKWjM0CiMxN3xU5pSv5LuYMTp8MTIwMDAwMDQwMThGMDAwMDAwNzYwMDFBMDAKIzE3fFM1MnwxMjAwMDAwNTAxMDUwMTAwMDA3ODAwMUEwMApaMjYKIzE4fFTmlK/ku5gyOnwxMjAwMDAwNDAxOEYwMDAwMDA3NjAwMUEwMAojMTh8UzUzfDEyMDAwMDA1MDEwNTAxMDAwMDc4MDAxQTAwCloyNgojMTl8VOaUr+S7mDM6fDEyMDAwMDA0MDE4RjAwMDAwMDc2MDAxQTAwCiMxOXxTNTR8MTIwMDAwMDUwMTA1MDEwMDAwNzgwMDFBMDAKWjI2CiMxNXxU5Y2h5pSv5LuYOnwxMjAwMDAwNDAxOEYwMDAwMDA3NjAwMUEwMAojMTV8UzUxfDEyMDAwMDA1MDEwNTAxMDAwMDc4MDAxQTAwCloyNgojMzV8VOWQieWNoeS6keaUr+S7mDp8MTIwMDAwMDQwMThGMDAwMDAwNzYwMDFBMDAKIzM1fFM3MHwxMjAwMDAwNTAxMDUwMTAwMDA3ODAwMUEwMApaMjYKIzMxfFTljaHlj7c6fDEyMDAwMDA0MDEwNDAwMDAwMDc2MDAxQTAwCiMzMXxU5Y2h5Y6f6aKdOnwxMjAwMDAwNDAxOEYwMDAwMDA3NjAwMUEwMAojMzF8UzQ5fDEyMDAwMDA1MDEwNTAxMDAwMDc4MDAxQTAwCloyNgojMzF8UzUwfDEyMDAwMDA1MDEwMDAwMDAwMDhGMDAxQTAwCiMzNnxU5Y2h5L2Z6aKdOnwxMjAwMDAwNDAxOEYwMDAwMDA3NjAwMUEwMAojMzZ8UzQ4fDEyMDAwMDA1MDEwNTAxMDAwMDc4MDAxQTAwCloyNgojMzJ8UzY3fDEyMDAwMDA0MDE4RjAwMDAwMDc2MDAxQTAwCiMzMnxTNjh8MTIwMDAwMDUwMTA1MDEwMDAwNzgwMDFBMDAKWjI2CiMzMnxTNjl8MTIwMDAwQzYwMTBCMDAwMDAwNzIwMTFBMDAKWjI2CiMxNHxU5pS26ZO26YeR6aKdOnwxMjAwMDAwNDAxOEYwMDAwMDA3NjAwMUEwMAojMTR8Uzl8MTIwMDAwMDUwMTA1MDEwMDAwNzgwMDFBMDAKIzE0fFTmib7pm7bph5Hpop06fDEyMDAwMDA0MDE4RjAwMUEwMDc2MDAxQTAwCiMxNHxTMTB8MTIwMDAwMDUwMTA1MDExQTAwNzgwMDFBMDAKWjUyCiMyMHxU5Lya5ZGY56ev5YiGOnwxMjAwMDAwNDAxOEYwMDAwMDA3NjAwMUEwMAojMjB8UzU5fDEyMDAwMDA1MDEwNTAxMDAwMDc4MDAxQTAwCloyNgpTMjF8MTIwMDAwQzAwMTAwMDAwMDAwODAwMTFBMDAKWjI2ClMyMnwxMjAwMDBDMDAxMDAwMDAwMDA4MDAxMUEwMApaMjYKUzIzfDEyMDAwMEMwMDEwMDAwMDAwMDgwMDExQTAwCloyNgpTMjR8MTIwMDAwQzAwMTAwMDAwMDAwODAwMTFBMDAKWjI2CloxfDA2fDA4");
    }
    /**
     * Returns the product stored under the given number, or null when the map has no such key.
     */
    private static DPLUV5 getPLU(int i){
        // HashMap.get returns the stored object itself, not a copy, so the same DPLUV5 instance
        // reaches Item_New on every call with that number.
        return dpluv5Map.get(i);
    }

}
