/*
 * Mutable settings for kitchen-ticket printing. It holds the target printer code and connection
 * type, the printer count, the font values the constructor javadoc describes, and title and footer
 * switches with up to three footer text lines. It also holds price and category options, two size
 * values and a label-printer left margin. The eleven-argument constructor fills only the layout
 * and footer fields. The taste, category, single-price, schema-name, lines, size and margin fields
 * stay 0 until their setters run. Nothing here checks values, so keeping the 0 and 1 switches in
 * range is up to callers.
 */
package com.obberia.db.entity;

@SuppressWarnings("JavadocReference")
public class MenuKitchenData {

    private int printTasteAmt;  //厨打时，是否打印口味的价格，不堂食外卖，也不包装打印

    private int printByCategory;  //厨打时，是否按商品类型打印

    /**
     * Written through setChoosePrinter; it is the one setter here whose name does not follow its
     * field, so search for that name when tracing writes.
     */
    private String choosePrinterCode = "0";
    private int choosePrinterType = 3;  // 0是usb  1是以太网  2是串口  3是蓝牙

    private int printer_number;
    /**
     * lines has no constructor parameter and is only written by setLines.
     */
    private int lines;

    private int ziti_zhangdantou;
    private int ziti_good_detial;
    private int ziti_good_spec;
    private int printer_type;  // 0是厨房拉  1是后厨拉
    private int is_menu_title;  // 0是关闭打印标题  1是打印标题


    /** -1：全部不携带金额、0：全部携带金额、其他具体值：当数量大于100时，不携带金额，否则携带 */
    private int isPrintSinglePrice;

    private int is__bill;  // 0是不打印结尾栏  1是打印结尾栏
    private String end_one;
    private String end_two;
    private String end_three;
    private int end_height;

    private int isPrintSchemaName;  // 打印方案名

    /**
     * goods_detail_size and content_size are separate from the ziti_* values and, like them, take
     * any int. Only their setters write them.
     */
    private int goods_detail_size;
    private int content_size;

    private int bq_leftmargin;  //标签打印机左边距，单位mm

    /**
     * Leaves all ints at 0 and the three end texts null; only the printer code and type start with
     * non-default values.
     */
    public MenuKitchenData() {
    }

    /**
     * @param printer_number             打印机数量
     * @param ziti_zhangdantou           台头字体
     * @param ziti_good_detial           商品项目字体
     * @param ziti_good_spec             字体
     * @param printer_type               0是厨房拉  1是后厨拉
     * @param is_menu_title              0是关闭打印标题  1是打印标题
     * @param is__bill                   0是不打印结尾栏  1是打印结尾栏
     * @param end_one                    结尾一行打印
     * @param end_two                    结尾二行打印
     * @param end_three                  结尾三行打印
     * @param end_height                 结尾高度
     */
    public MenuKitchenData(int printer_number,
                           int ziti_zhangdantou, int ziti_good_detial, int ziti_good_spec,
                           int printer_type, int is_menu_title, int is__bill,
                           String end_one, String end_two, String end_three, int end_height) {
        // Copies the arguments with no checks. printer_type and is_menu_title are stored even if
        // they fall outside the values listed in the javadoc.
        this.printer_number = printer_number;
        this.ziti_zhangdantou = ziti_zhangdantou;
        this.ziti_good_detial = ziti_good_detial;
        this.ziti_good_spec = ziti_good_spec;
        this.printer_type = printer_type;
        this.is_menu_title = is_menu_title;
        this.is__bill = is__bill;
        this.end_one = end_one;
        this.end_two = end_two;
        this.end_three = end_three;
        this.end_height = end_height;
    }


    public int getPrintTasteAmt() {
        return printTasteAmt;
    }

    public void setPrintTasteAmt(int printTasteAmt) {
        this.printTasteAmt = printTasteAmt;
    }

    public int getPrintByCategory() {
        return printByCategory;
    }

    public void setPrintByCategory(int printByCategory) {
        this.printByCategory = printByCategory;
    }

    public int getChoosePrinterType() {
        return choosePrinterType;
    }

    public void setChoosePrinterType(int choosePrinterType) {
        this.choosePrinterType = choosePrinterType;
    }

    public String getChoosePrinterCode() {
        return choosePrinterCode;
    }

    public void setChoosePrinter(String choosePrinterCode) {
        this.choosePrinterCode = choosePrinterCode;
    }

    public int getBq_leftmargin() {
        return bq_leftmargin;
    }

    public void setBq_leftmargin(int bq_leftmargin) {
        this.bq_leftmargin = bq_leftmargin;
    }

    public int getIsPrintSinglePrice() {
        return isPrintSinglePrice;
    }

    public void setIsPrintSinglePrice(int isPrintSinglePrice) {
        this.isPrintSinglePrice = isPrintSinglePrice;
    }

    public int getPrinter_number() {
        return printer_number;
    }

    public void setPrinter_number(int printer_number) {
        this.printer_number = printer_number;
    }

    public int getZiti_zhangdantou() {
        return ziti_zhangdantou;
    }

    public void setZiti_zhangdantou(int ziti_zhangdantou) {
        this.ziti_zhangdantou = ziti_zhangdantou;
    }

    public int getZiti_good_detial() {
        return ziti_good_detial;
    }

    public void setZiti_good_detial(int ziti_good_detial) {
        this.ziti_good_detial = ziti_good_detial;
    }

    public int getZiti_good_spec() {
        return ziti_good_spec;
    }

    public void setZiti_good_spec(int ziti_good_spec) {
        this.ziti_good_spec = ziti_good_spec;
    }

    public int getPrinter_type() {
        return printer_type;
    }

    public void setPrinter_type(int printer_type) {
        this.printer_type = printer_type;
    }

    public int getIs_menu_title() {
        return is_menu_title;
    }

    public void setIs_menu_title(int is_menu_title) {
        this.is_menu_title = is_menu_title;
    }


    public int getIs__bill() {
        return is__bill;
    }

    public void setIs__bill(int is__bill) {
        this.is__bill = is__bill;
    }

    public String getEnd_one() {
        return end_one;
    }

    public void setEnd_one(String end_one) {
        this.end_one = end_one;
    }

    public String getEnd_two() {
        return end_two;
    }

    public void setEnd_two(String end_two) {
        this.end_two = end_two;
    }

    public String getEnd_three() {
        return end_three;
    }

    public void setEnd_three(String end_three) {
        this.end_three = end_three;
    }

    public int getEnd_height() {
        return end_height;
    }

    public void setEnd_height(int end_height) {
        this.end_height = end_height;
    }

    public int getIsPrintSchemaName() {
        return isPrintSchemaName;
    }

    public void setIsPrintSchemaName(int isPrintSchemaName) {
        this.isPrintSchemaName = isPrintSchemaName;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public int getLines() {
        return lines;
    }

    public int getGoods_detail_size() {
        return goods_detail_size;
    }

    public void setGoods_detail_size(int goods_detail_size) {
        this.goods_detail_size = goods_detail_size;
    }

    public int getContent_size() {
        return content_size;
    }

    public void setContent_size(int content_size) {
        this.content_size = content_size;
    }

    /**
     * Omits the printer code and type and the taste, category, single-price and schema-name
     * fields. It also omits lines and both size fields, so objects that differ only there print
     * the same text.
     */
    @Override
    public String toString() {
        return "MenuKitchenData{" +
                "printer_number=" + printer_number +
                ", ziti_zhangdantou=" + ziti_zhangdantou +
                ", ziti_good_detial=" + ziti_good_detial +
                ", ziti_good_spec=" + ziti_good_spec +
                ", printer_type=" + printer_type +
                ", is_menu_title=" + is_menu_title +
                ", is__bill=" + is__bill +
                ", end_one='" + end_one + '\'' +
                ", end_two='" + end_two + '\'' +
                ", end_three='" + end_three + '\'' +
                ", end_height=" + end_height +
                ", bq_leftmargin=" + bq_leftmargin +
                '}';
    }
}
