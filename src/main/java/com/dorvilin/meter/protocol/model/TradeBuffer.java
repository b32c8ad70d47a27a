/*
 * Process-wide holder for the trade in progress and the item being weighed, which drives
 * TradeContent, ItemContent and WeightCal. Create must come first, because Current throws until a
 * trade exists. For each item, Item_New starts it, the Item_Set methods update and recalculate it
 * against the current trade, and Total_AddItem moves it into the trade and resets the tare.
 * Settlement applies payments and then closes the trade. A deprecated list parks hung trades for
 * later retrieval by fid or index.
 */
package com.dorvilin.meter.protocol.model;

import com.dorvilin.common.em.TradeType;
import com.dorvilin.common.model.device.plu.DPLUV5;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.biz.Salesman;
import com.dorvilin.meter.protocol.trade.CardSettlement;
import com.dorvilin.meter.protocol.trade.CashSettlement;
import com.dorvilin.meter.protocol.trade.CloudPaySettlement;
import com.dorvilin.meter.protocol.trade.DeviceSettlement;
import com.dorvilin.meter.protocol.trade.JKYSettlement;
import com.dorvilin.meter.protocol.trade.OtherPaySettlement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
* 交易缓存
* */
public class TradeBuffer {

    /**
     * Only SINGLETON is ever built, so every caller of GetInstance shares the same trade and item.
     */
    private TradeBuffer() {
    }

    private static final TradeBuffer SINGLETON = new TradeBuffer();

    /**
     * Null until Create; each Create replaces it without saving the previous trade.
     */
    private TradeContent tradeContent;
    /**
     * Null before Item_New and after a successful Total_AddItem; the Item_Set methods and
     * Total_AddItem dereference it, so they must follow Item_New.
     */
    private ItemContent itemContent;

    public static TradeBuffer GetInstance() {
        return SINGLETON;
    }


    @Deprecated
    private List<TradeContent> tradeContents = new ArrayList<>();

    public TradeBuffer Total_VIP_Set(char ch, int valid) throws MeterException {
        Current().Total_VIP_Set(ch, valid);
        return this;
    }

    public TradeBuffer Total_VIP_Clear() throws MeterException {
        Current().Total_VIP_Clear();
        return this;
    }
    public TradeBuffer Create(TradeType tradeType) {
        return Create(tradeType, null);
    }

    public TradeBuffer Create(TradeType tradeType, Salesman Salesman) {
        return Create(tradeType.getType(), tradeType.getName(), Salesman);
    }

    /**
     * A null salesman becomes the default (0, ""), so the trade always gets a salesman number and
     * name.
     */
    public TradeBuffer Create(int tradeType, String name, Salesman Salesman) {
        Salesman = (Salesman == null ? Salesman.defaultSalesman() : Salesman);
        tradeContent = new TradeContent(tradeType, name)
                .Total_Salesman_Set(Salesman.getNumber(),Salesman.getName());
        return this;
    }

    /**
     * Every trade-level method goes through here, so calling any of them before Create fails with
     * the 交易未创建 state.
     */
    public TradeContent Current() throws MeterException{
        if(tradeContent == null){
            throw new MeterException(MeterStateEnum.交易未创建);
        }
        return tradeContent;
    }

    /**
     * The item is cleared first, so a failure in Current or the constructor leaves no stale item
     * behind. The PLU's preset tare is then handed to WeightCal.
     */
    public ItemContent Item_New(DPLUV5 dplu) throws  MeterException{
        this.itemContent = null;
        this.itemContent = new ItemContent(dplu,Current());
        WeightCal.getInstance().SetTare_M1P2(2,itemContent.getPreTare());
        return itemContent;
    }

    /**
     * Removes the indexed items from the live trade, then returns a record built from the trade:
     * typed 清除, closed, VIP cleared and holding the removed items.
     */
    public TradeContent Total_RemoveItem(int opFlag, int vipPoint, int... index) throws MeterException{
        List<ItemContent> itemContentList = Current().Total_RemoveItem(index);
        return Current()
                .toObject(TradeContent.class)
                .Total_TradeType_Set(TradeType.清除)
                .Total_Close(opFlag, vipPoint)
                .Total_VIP_Clear()
                .Total_AddItem(itemContentList);
    }

    /**
     * Builds a standalone error-log trade from the code and message; it does not touch the
     * buffered trade, so it works even before Create.
     */
    public TradeContent Total_Error (int opFlag,int errorCode, String errorMsg) {
        return new TradeContent()
                .Total_TradeType_Set(TradeType.错误日志)
                .Total_Close(opFlag, errorCode, errorMsg)
                .Total_VIP_Clear();

    }

    /**
     * The raw weight passes through WeightCal SetCode and GetResult before it reaches the item;
     * the item is then recalculated against the current trade.
     */
    public ItemContent Item_Set_Weight(int weigth, boolean prg) throws MeterException {
        return itemContent
                .Item_Set_Weight(WeightCal.getInstance().SetCode(weigth,prg).GetResult())
                .Item_ReCal(Current());
    }

    public ItemContent Item_Set_Count(BigDecimal count) throws MeterException {
        return itemContent
                .Item_Set_Count(count)
                .Item_ReCal(Current());
    }

    /**
     * Count is set first, then the stock amount from the converted weight, then one recalculation
     * covers both.
     */
    public ItemContent Item_Set_Amount_Stock(BigDecimal count,int weigth, boolean prg) throws MeterException {
        return itemContent
                .Item_Set_Count(count)
                .Item_Set_Amount_Stock(WeightCal.getInstance().SetCode(weigth,prg).GetResult())
                .Item_ReCal(Current());
    }

    public ItemContent Item_Set_Price(BigDecimal price) throws MeterException {
        return itemContent
                .Item_Set_UPrice(price)
                .Item_ReCal(Current());
    }

    /**
     * On success the item slot and the WeightCal tare are reset for the next item; if the trade
     * refuses the item, the item is kept and 规则允许添加累计 is thrown.
     */
    public boolean Total_AddItem() throws MeterException {
        if(Current().Total_AddItem(itemContent.toObject(ItemContent.class))){
            this.itemContent = null;
            WeightCal.getInstance().SetTrae_Reset(); // 清除重量缓存组件
            return true;
        }
        throw new MeterException(MeterStateEnum.规则允许添加累计);
    }



    /**
     * Each settlement is cast by its type: card, JKY and cloud payments are all given
     * getPurTax_Final as their amount, while other-pay sets three fields. Unlisted types are
     * ignored, and null or empty input goes straight to closing.
     */
    public TradeContent Settlement(int opFlag, int vipPoint, DeviceSettlement... settlement) throws MeterException {
        TradeContent tradeContent = Current();
        if(settlement != null && settlement.length > 0){
            for (DeviceSettlement dSettlement: settlement) {
                switch (dSettlement.getType()){
                    case 现金: tradeContent.Total_Pay_Cash(((CashSettlement)dSettlement).getCash());
                        break;
                    case 卡付:
                        CardSettlement cardSettlement = ((CardSettlement)dSettlement);
                        tradeContent.Total_Pay_Card(
                                tradeContent.getPurTax_Final(),
                                cardSettlement.getPoint(),
                                cardSettlement.getBalanceOld(),
                                cardSettlement.getBalanceNew(),
                                cardSettlement.getId(),
                                cardSettlement.getId_p1(),
                                cardSettlement.getId_p2()
                        );
                        break;
                    case 吉卡云:
                        JKYSettlement jkySettlement = ((JKYSettlement)dSettlement);
                        tradeContent.Total_Pay_JKY(
                                tradeContent.getPurTax_Final(),
                                jkySettlement.getPoint(),
                                jkySettlement.getBalanceOld(),
                                jkySettlement.getBalanceNew(),
                                jkySettlement.getAccount());
                        break;
                    case 聚合支付:
                        CloudPaySettlement cloudPaySettlement = ((CloudPaySettlement)dSettlement);
                        tradeContent.Total_Pay_Cloud(
                                tradeContent.getPurTax_Final(),
                                cloudPaySettlement.payWay(),
                                cloudPaySettlement.payType(),
                                cloudPaySettlement.getPayType().getDescription(),
                                cloudPaySettlement.getBillId()
                        );
                        break;
                    case 其他支付:
                        OtherPaySettlement otherPaySettlement = ((OtherPaySettlement)dSettlement);
                        tradeContent.Total_Pay_Other1(otherPaySettlement.getOther1())// 设置其他支付1
                                .Total_Pay_Other2(otherPaySettlement.getOther2())// 设置其他支付2
                                .Total_Pay_Other3(otherPaySettlement.getOther3());// 设置其他支付3
                        break;
                    default:
                        break;
                }
            }
        }
        return Current().Total_Close(opFlag, vipPoint);
    }


    /**
     * Parks the current trade in the list and clears it; returns false when no trade exists.
     */
    @Deprecated
    public boolean Hang() {
        if(tradeContent!=null){
            tradeContents.add(tradeContent.toObject(TradeContent.class));
            tradeContent = null;
            return true;
        }
        return  false;
    }


    /**
     * Returns the live list itself, so changes made by callers alter the buffer.
     */
    @Deprecated
    public List<TradeContent> TradeContents() {
        return tradeContents;
    }

    /**
     * Replaces the current trade with the matching hung one; when no fid matches, the current
     * trade becomes null and Current then throws.
     */
    @Deprecated
    public TradeBuffer Take_Fid(int fid){
        tradeContent = this.Remove_Fid(fid);
        return this;
    }
    /**
     * Same as Take_Fid but by position; an out-of-range index also leaves no current trade.
     */
    @Deprecated
    public TradeBuffer Take_Index(int index){
        tradeContent  = this.Remove_Index(index);
        return this;
    }


    /**
     * Removes and returns the first hung trade whose fid matches, or null when none does.
     */
    @Deprecated
    public TradeContent Remove_Fid(int fid) {
        TradeContent tradeContent;
        Iterator<TradeContent> iterator = tradeContents.iterator();
        while (iterator.hasNext()) {
            tradeContent = iterator.next();
            if (tradeContent.getFid() == fid) {
                iterator.remove();
                return tradeContent;
            }
        }
        return null;
    }
    /**
     * A negative index passes the size check and reaches List.remove, which throws
     * IndexOutOfBoundsException.
     */
    @Deprecated
    public TradeContent Remove_Index(int index) {
        if(index < tradeContents.size()){
            return tradeContents.remove(index);
        }
        return null;
    }
    /**
     * Empties only the hung list; the current trade and item are untouched.
     */
    @Deprecated
    public TradeBuffer Clear() {
        tradeContents.clear();
        return this;
    }


}
