/*
 * Builds sample receipt data as PrintVal objects and sends it through a PrintProduce bound to a
 * DefaultPrintSerialMessenger, echoing every callback to standard output. Each print routine
 * follows the same order: create the producer, attach the messenger, then either pass a template
 * straight to printValTemp or call tempInit on a template object before printVal. The data maps
 * use string keys and string values, with amounts, prices and quantities already formatted as
 * text. main runs only the Temp1 sale path.
 */
package com.dorvilin.test;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.protocol.print.data.PrintVal;
import com.dorvilin.meter.protocol.print.entity.PrintResponse;
import com.dorvilin.meter.protocol.print.entity.ScheduleState;
import com.dorvilin.meter.protocol.print.link.DefaultPrintSerialMessenger;
import com.dorvilin.meter.protocol.print.link.IPrintBack;
import com.dorvilin.meter.protocol.print.produce.entity.PrintBackResponse;
import com.dorvilin.meter.protocol.print.produce.impl.PrintProduce;
import com.dorvilin.meter.protocol.print.temp.Temp1;
import com.dorvilin.meter.protocol.print.temp.Temp2;

import java.util.HashMap;
import java.util.Map;

public class SerialPrintTest {

    /**
     * Only the Temp1 sale receipt is printed; the other print routines run only if called from
     * here.
     */
    public static void main(String[] args) throws MeterException {
        printTemp1Val();
    }



    /**
     * Prints the member receipt data with a Temp2 template handed directly to printValTemp; the
     * messenger must be set before the print call.
     */
    private static void printTemp2Val() throws MeterException {
        PrintProduce printProduce = new PrintProduce();
        printProduce.setMessenger(new DefaultPrintSerialMessenger());
        printProduce.printValTemp(new DefaultPrintBack(),memberPrintVal(),new Temp2());
    }




    /**
     * Same steps as printTemp2Val, but with the plain sale data and a Temp1 template.
     */
    private static void printTempVal() throws MeterException {
        PrintProduce produce = new PrintProduce();
        produce.setMessenger(new DefaultPrintSerialMessenger());
        produce.printValTemp(new DefaultPrintBack(), printVal(), new Temp1());
    }


    /**
     * Member-receipt variant that initialises a Temp2 first and then calls printVal, which is
     * given only the callback and the data.
     */
    private static void memberTempVal() throws MeterException {
        PrintVal printVal = memberPrintVal();
        PrintProduce printProduce = new PrintProduce();
        printProduce.setMessenger(new DefaultPrintSerialMessenger());
        Temp2 temp2 = new Temp2();
        // 初始化行
        temp2.tempInit();
        printProduce.printVal(new DefaultPrintBack(),printVal);
    }



    /**
     * Builds a member receipt: one map of single-value fields for header, totals and stored-value
     * balances, plus two item maps added as cycle rows. Nothing here computes amounts; the figures
     * are preset text, e.g. originalAmount 0.50 minus thriftAmount 0.06 gives the actualAmount
     * 0.44.
     */
    public static PrintVal memberPrintVal(){

        Map<String,String> printTempSimple = new HashMap<>();
        printTempSimple.put("storeName","测试店铺");
        printTempSimple.put("marchaNo","D0");   // 商户号
        printTempSimple.put("terrace","V1");    // 平台号
        printTempSimple.put("sid","#000001");    // 流水号
        printTempSimple.put("saleDate","2020-12-25");  // 销售日期
        printTempSimple.put("saleTime","12:00:00");    // 销售时间
        printTempSimple.put("originalAmount","0.50");  // 原总金额
        printTempSimple.put("thriftAmount","0.06");    // 优惠省金额
        printTempSimple.put("actualAmount","0.44");    // 实付金额
        printTempSimple.put("storedAmount","0.44");    // 储蓄存入金额
        printTempSimple.put("otherAmount","0.00");     // 其他金额
        printTempSimple.put("otherNo","20210908141203");   // 企业编号或防伪码
        printTempSimple.put("cardId","10000212");      //会员标识
        printTempSimple.put("originalMoney","660.00"); //原储值金额
        printTempSimple.put("surplusMoney","652.00");  //剩余储值金额
        printTempSimple.put("surplusIntegral","3542.86");      //剩余积分
        printTempSimple.put("text5","谢谢惠顾，欢迎再次光临");
        printTempSimple.put("tracebility","http://192.168.1.53:8899?type=tbs&mac=0023F016114C&fid=000798&date=2103");

        Map<String,String> PLU1 = new HashMap<>();
        PLU1.put("pluName","火锅丸子");
        PLU1.put("pluNo","453");
        PLU1.put("price","15.80/kg");
        PLU1.put("originalPrice","12.80/kg");
        PLU1.put("number","0.67kg");
        PLU1.put("item","￥ 10.59");
        PLU1.put("originalItem","￥ 8.59");

        Map<String,String> PLU2 = new HashMap<>();
        PLU2.put("pluName","鸡胸肉");
        PLU2.put("pluNo","268");
        PLU2.put("price","234.52/g");
        PLU2.put("originalPrice","224.52/g");
        PLU2.put("number","40.12");
        PLU2.put("item","￥200.79");
        PLU2.put("originalItem","￥223.79");

        // Both item maps are added under cycle index 1; addSimple and addCycle return a PrintVal,
        // which lets the calls chain.
        PrintVal printVal = new PrintVal().
                addSimple(printTempSimple)
                .addCycle(1, PLU1)
                .addCycle(1, PLU2);

        return printVal;
    }

    /**
     * Path run by main: builds the sale data, attaches the serial messenger, initialises a Temp1,
     * then prints, in the same order as memberTempVal.
     */
    private static void printTemp1Val() throws MeterException {
        PrintVal printVal = printVal();
        PrintProduce printProduce = new PrintProduce();
        printProduce.setMessenger(new DefaultPrintSerialMessenger());
        Temp1 temp1 = new Temp1();

        // 初始化行
        temp1.tempInit();
        printProduce.printVal(new DefaultPrintBack(),printVal);
    }



    /**
     * Builds a plain sale receipt with payable, cashier and change amounts and one item row; the
     * item text 45 equals price 4.5 times number 10, and change 0.00 equals cashier 32.12 minus
     * payable 32.12.
     */
    public static PrintVal printVal(){
        Map<String,String> printTempSimple = new HashMap<>();
        printTempSimple.put("storeName","测试店铺");
        printTempSimple.put("marchaNo","D0");   // 商户号
        printTempSimple.put("terrace","V1");    // 平台号
        printTempSimple.put("sid","#000001");    // 流水号
        printTempSimple.put("saleDate","2020-12-25");  // 销售日期
        printTempSimple.put("saleTime","12:00:00");    // 销售时间
        printTempSimple.put("actualAmount","32.12");    // 应付
        printTempSimple.put("cashierAmount","32.12");    // 收银
        printTempSimple.put("changeAmount","0.00");    // 找零
        printTempSimple.put("text5","谢谢惠顾，欢迎再次光临");
        printTempSimple.put("tracebility","http://192.168.1.53:8899?type=tbs&mac=0023F016114C&fid=000798&date=2103");
        Map<String,String> PLU1 = new HashMap<>();
        PLU1.put("pluName","鸡胸肉");
        PLU1.put("pluNo","268");
        PLU1.put("price","4.5/g");
        PLU1.put("number","10");
        PLU1.put("item","￥ 45");

        PrintVal printVal = new PrintVal().
                addSimple(printTempSimple)
                .addCycle(1, PLU1);
        return printVal;
    }


    /**
     * Callback that writes each print response, produce response and progress state as JSON to
     * standard output, so results show only on the console.
     */
    public static class DefaultPrintBack implements IPrintBack {
        @Override
        public void responseBack(PrintResponse response) {
            System.out.println(response.toJSON());
        }

        @Override
        public void responseBack(PrintBackResponse response) {
            System.out.println(response.toJSON());
        }

        @Override
        public void schedule(ScheduleState state) {
            System.out.println(state.toJSON());
        }
    }
}
