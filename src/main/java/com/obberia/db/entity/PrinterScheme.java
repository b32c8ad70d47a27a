/*
 * Holds one print scheme. scheme_type says when it prints, print_type says what it covers, and
 * there is one active flag per order channel plus two make-on-add flags. new_add_to_produce and
 * no_code_goods_add_to_produce each have boolean get and set overloads that store true as 1 and
 * read only 1 as true. The eight-argument constructor leaves those two flags and the four channel
 * flags at 0 and isCanModify at true. A scheme built that way therefore starts editable with those
 * flags off.
 */
package com.obberia.db.entity;

/**
 *  这是打印机的属性，分为 1.接单时候打印 2.制作时候打印 3.点菜时候打印 4.结账时候打印,特定产品
 */
public class PrinterScheme {

    // maps to 'id'
    private int id;

    // maps to 'scheme_name'
    private String scheme_name;

    // maps to 'scheme_type'
    // 1.接单时候打印
    // 2.制作时候打印
    // 3.点菜时候打印
    // 4.结账时候打印
    // 5.打印所有订单
    private int scheme_type;

    // maps to 'print_code'
    private String print_code;

    // maps to 'print_type'
    // 1.针对类别打印
    // 2.针对产品打印
    // 3.打印全部产品
    private int print_type;

    // maps to 'create_date'
    private String create_date;

    // maps to 'is_active'
    private int is_active;

    // 新增即制作
    private int new_add_to_produce;

    // 无码商品是否制作
    private int no_code_goods_add_to_produce;
    /**
     * 是否可以修改，默认可以修改
     */
    private boolean isCanModify = true;

    // 堂食是否激活 1 激活 0 没激活
    private int is_active_take_out;

    // 挂账是否激活 1激活 0没激活
    private int is_active_bill;

    // 外卖是否激活 1 激活  0 没激活
    private int is_active_delivery;

    // 打印存储是否激活 1激活  0 没激活
    private int is_active_stored_value;

    // maps to 'is_deleted'
    private int is_deleted;


    /**
     * Leaves every int at 0, every String null and isCanModify true.
     */
    public PrinterScheme() {
    }

    /**
     * Sets only the eight listed columns. The produce flags and the four per-channel flags keep
     * their 0 defaults.
     */
    public PrinterScheme(int id, String scheme_name, int scheme_type, String print_code, int print_type, String create_date, int is_active, int is_deleted) {
        this.id = id;
        this.scheme_name = scheme_name;
        this.scheme_type = scheme_type;
        this.print_code = print_code;
        this.print_type = print_type;
        this.create_date = create_date;
        this.is_active = is_active;
        this.is_deleted = is_deleted;
    }

    public int getNew_add_to_produce() {
        return new_add_to_produce;
    }

    /**
     * Reads through the getter, while the no-code variant reads the field directly; both see the
     * same stored value.
     */
    public boolean getNew_add_to_produce_boolean() {
        return getNew_add_to_produce() == 1;
    }

    public void setNew_add_to_produce(int new_add_to_produce) {
        this.new_add_to_produce = new_add_to_produce;
    }

    /**
     * Delegates to the int setter, so true stores 1 and false stores 0. For example,
     * setNew_add_to_produce(true) makes getNew_add_to_produce() return 1.
     */
    public void setNew_add_to_produce(boolean new_add_to_produce) {
        setNew_add_to_produce(new_add_to_produce ? 1 : 0);
    }

    public int getNo_code_goods_add_to_produce() {
        return no_code_goods_add_to_produce;
    }

    /**
     * A stored 2 or -1 reads as false here, since only 1 counts.
     */
    public boolean getNo_code_goods_add_to_produce_boolean() {
        return no_code_goods_add_to_produce == 1;
    }

    public void setNo_code_goods_add_to_produce(int no_code_goods_add_to_produce) {
        this.no_code_goods_add_to_produce = no_code_goods_add_to_produce;
    }

    public void setNo_code_goods_add_to_produce(boolean no_code_goods_add_to_produce) {
        setNo_code_goods_add_to_produce(no_code_goods_add_to_produce ? 1 : 0);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getScheme_name() {
        return scheme_name;
    }

    public void setScheme_name(String scheme_name) {
        this.scheme_name = scheme_name;
    }

    public int getScheme_type() {
        return scheme_type;
    }

    public void setScheme_type(int scheme_type) {
        this.scheme_type = scheme_type;
    }

    public String getPrint_code() {
        return print_code;
    }

    public void setPrint_code(String print_code) {
        this.print_code = print_code;
    }

    public int getPrint_type() {
        return print_type;
    }

    public void setPrint_type(int print_type) {
        this.print_type = print_type;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    /**
     * is_active is kept apart from the four per-channel flags below; nothing in this class
     * combines them.
     */
    public int getIs_active() {
        return is_active;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    public int getIs_active_take_out() {
        return is_active_take_out;
    }

    public void setIs_active_take_out(int is_active_take_out) {
        this.is_active_take_out = is_active_take_out;
    }

    public int getIs_active_bill() {
        return is_active_bill;
    }

    public void setIs_active_bill(int is_active_bill) {
        this.is_active_bill = is_active_bill;
    }

    public int getIs_active_delivery() {
        return is_active_delivery;
    }

    public void setIs_active_delivery(int is_active_delivery) {
        this.is_active_delivery = is_active_delivery;
    }

    public int getIs_active_stored_value() {
        return is_active_stored_value;
    }

    public void setIs_active_stored_value(int is_active_stored_value) {
        this.is_active_stored_value = is_active_stored_value;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    /**
     * Named isCanModify and setCanModify, so bean-style mapping sees the property as canModify.
     */
    public boolean isCanModify() {
        return isCanModify;
    }

    public void setCanModify(boolean canModify) {
        isCanModify = canModify;
    }
}
