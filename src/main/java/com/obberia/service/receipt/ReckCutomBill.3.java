package com.obberia.service.receipt;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.obberia.bean.JFRequestBean;
import com.obberia.bean.PrintData;
import com.obberia.business.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.TraceGoodsInDetail;
import com.obberia.db.entity.TraceOutGoodsInDetail;
import com.obberia.db.entity.TraceStallInfo;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.service.member.MemberAction;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.PaperLayoutCalculator;
import com.obberia.util.QRUtils;
import com.google.gson.Gson;
import com.google.zxing.WriterException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the print stream for a receipt as a list of PrintData items. Command items are ESC
 * strings and text items are printed as given; every width is measured against LINE58_32 columns.
 */
public class ReckCutomBill extends BaseBill {
    //58mm切刀单最大打印数
    private static int LINE58_32;

    /**
     * When true, each row printed with isIndex gets an "index." prefix. index then advances, so
     * numbering continues across calls on the same instance.
     */
    private boolean isPrinterIndex;
    private int index;
    private boolean onlyReckoning;
    private boolean isReReck;
    private String extraInfo="";
    private Membership ship;
    private JSONObject nameObject;
    private boolean isOneLine=false;
    /**
     * Static, so every instance shares it. printPackageColumns1 overwrites printInfo per type, so
     * entries keep the values of the last row filled; a type it does not set keeps its earlier
     * value.
     */
    private static final List<PrintMessageConfig> configList=new ArrayList<>();
    private boolean isActualPriceOneLine=false;

    private HaveChooseCashingMessage currentMenu;

    /**
     * Appends the standard name in parentheses, e.g. "Tea" and "Large" give "Tea(Large)". Without
     * a standard name the bare name is returned.
     */
    private String getGoodName(Goods goods) {
        String goodName = goods.getGoods_name();
        String standardName = goods.getStandardName();
        if (!isNull(standardName)) {
            goodName = goodName + "(" + standardName + ")";
        }
        return goodName;
    }

    /**
     * Adds one "\n" item per unit; zero or a negative count adds nothing.
     */
    private void setSpace(List<PrintData> list,int space){
        if (space!=0){
            for (int i=0;i<space;i++){
                PrintData printData=new PrintData();
                printData.setPrintData("\n");
                printData.setCommand(false);
                list.add(printData);
            }
        }
    }
    /**
     * Left and right text separated by padding, all in the current font. A null headObject or
     * rightObject counts its column as width 0 when the padding is worked out.
     */
    private void printTwoColumnsWithoutAttr(List<PrintData> list,JSONObject headObject,JSONObject rightObject,String column1,boolean isIndex,String column2) throws JSONException {
        if (isIndex){
            if (isPrinterIndex){
                column1 = index + "." + column1;
                index++;
            }
        }

        if (headObject!=null) {
            int space=headObject.has("spaceTop")?headObject.getInt("spaceTop"):0;
            setSpace(list,space);
        }
        int size1 = headObject != null ? ContextUtil.getStringRealLength(column1) : 0;
        int size2 = rightObject != null ? ContextUtil.getStringRealLength(column2) : 0;
        // Padding is clamped to 0, so an overlong pair is printed joined, not cut. With a width of
        // 32, "Total" (5) and "12.00" (5) get 22 spaces.
        int space = LINE58_32 - (size1 + size2);
        LogUtil.D("" + space);
        String printInfo = column1 + ContextUtil.mergeStringNew("", "", space > 0 ? space : 0) + column2;
        PrintData data = new PrintData();
        data.setPrintData(printInfo);
        data.setCommand(false);
        list.add(data);
        PrintData data1 = new PrintData();
        data1.setPrintData("\n");
        data1.setCommand(false);
        list.add(data1);
        if (headObject != null) {
            boolean isLine = headObject.has("lineBottom") ? headObject.getBoolean("lineBottom") : false;
            if (isLine) {
                printDecorationLine(list, LINE58_32);
            }
        }
    }
    /**
     * Like printTwoColumnsWithoutAttr, but each side may carry its own font. Fonts "W" and "WH"
     * count double width, e.g. a real length of 5 in "W" takes 10 columns; "WH3" is counted single
     * here.
     */
    private void printTwoColumns(List<PrintData> list,JSONObject headObject,JSONObject rightObject,String column1,boolean isIndex,String column2) throws JSONException {
        if (isIndex){
            if (isPrinterIndex){
                column1 = index + "." + column1;
                index++;
            }
        }
        if (headObject!=null) {
            int space=headObject.has("spaceTop")?headObject.getInt("spaceTop"):0;
            setSpace(list,space);
        }
        int size1 = 0;
        if (headObject != null) {
            String font = headObject.has("font") ? headObject.getString("font") : "";
            int proportion = "W".equals(font) || "WH".equals(font) ? 2 : 1;
            size1 = ContextUtil.getStringRealLength(column1) * proportion;
        }
        int size2 = 0;
        if (rightObject != null) {
            String font = rightObject.has("font") ? rightObject.getString("font") : "";
            int proportion = "W".equals(font) || "WH".equals(font) ? 2 : 1;
            size2 = ContextUtil.getStringRealLength(column2) * proportion;
        }
        int space = LINE58_32 - (size1 + size2);
        LogUtil.D("" + space);
        // The padding is emitted between cancelFont and the right font's setFont, so it prints
        // single-width, matching the units it was computed in.
        String printInfo = ContextUtil.mergeStringNew("", "", space > 0 ? space : 0);
        if (headObject != null) {
            String font = headObject.has("font") ? headObject.getString("font") : "";
            setFont(list, font);
        }
        PrintData data = new PrintData();
        data.setPrintData(column1);
        data.setCommand(false);
        list.add(data);
        if (headObject != null) {
            String font = headObject.has("font") ? headObject.getString("font") : "";
            cancelFont(list, font);
        }

        PrintData data1 = new PrintData();
        data1.setPrintData(printInfo);
        data1.setCommand(false);
        list.add(data1);
        if (rightObject != null) {
            String font = rightObject.has("font") ? rightObject.getString("font") : "";
            setFont(list, font);
        }
        PrintData data2 = new PrintData();
        data2.setPrintData(column2);
        data2.setCommand(false);
        list.add(data2);
        if (rightObject != null) {
            String font = rightObject.has("font") ? rightObject.getString("font") : "";
            cancelFont(list, font);
        }
        PrintData data3 = new PrintData();
        data3.setPrintData("\n");
        data3.setCommand(false);
        list.add(data3);
        if (headObject != null) {
            boolean isLine = headObject.has("lineBottom") ? headObject.getBoolean("lineBottom") : false;
            if (isLine) {
                printDecorationLine(list, LINE58_32);
            }
        }
    }

    /**
     * Prints a traceability QR code for the goods, only when isprinttranscode is 0. Platform "ZX"
     * encodes a URL built from the last TraceGoodsInDetail record; "ZZ" encodes the qrcode text
     * stored on the last TraceOutGoodsInDetail record. No record means nothing is printed.
     */
    private void printTraceStallBitmap(List<PrintData> list, Goods goods) throws WriterException {
        final TraceStallInfo traceStallInfo = CashierFunc.newInstance().getTraceStallInfo();
        if(null != traceStallInfo && traceStallInfo.getIsprinttranscode() == 0 && !BaseUtil.isNull(traceStallInfo.getPlatCode()) && "ZX".equalsIgnoreCase(traceStallInfo.getPlatCode())){
            List<TraceGoodsInDetail> list1 = CashierFunc.newInstance().getTraceGoodsInDetailBystallIdGoodsId(String.valueOf(traceStallInfo.getStallid()), String.valueOf(goods.getId()));
            if(list1.size()==0){
                return;
            }
            String URL = FlavorUtil.getRetrospectUrl()+
                    String.format("/portal/farmRetrospect/viewGoodsSellInfo?tenantId=%s&stallId=%s&goodsId=%s&traceCode=%s&saleCode=%s", AppBaseData.getInstance().getTenantId(), list1.get(list1.size() - 1).getStallid(), goods.getId(), list1.get(list1.size() - 1).getTracecode(), currentMenu.getBillCode());
            Bitmap bitmap = QRUtils.createImage(URL);
            if (null == bitmap) {
                return;
            }

            PrintData data = new PrintData();
            byte[] bytes = QRUtils.draw2PxPoint3(QRUtils.compressPic(bitmap));
            data.setPrintData("");
            // JALTEVEX gets the bytes of the whole bitmap and Sunmi and UANTECK get the URL text
            // itself; other devices get the compressed raster bytes.
            if (DeviceUtil.isJALTEVEX()) {
                data.setBaty(QRUtils.Bitmap2Bytes(bitmap));
            } else if (DeviceUtil.isSunmi()) {
                data.setPrintData(URL);
            } else if (DeviceUtil.isUANTECK()){
                data.setPrintData(URL);
            } else {
                data.setBaty(bytes);
            }
            // Recycle only after both conversions above; the bitmap cannot be used afterwards.
            bitmap.recycle();
            data.setQrcode(true);
            data.setCommand(false);
            list.add(data);
            PrintData data2 = new PrintData();
            // Feeds a line after the code.
            data2.setPrintData(" \n");
            data2.setCommand(false);
            list.add(data2);
        } else if (null != traceStallInfo && traceStallInfo.getIsprinttranscode() == 0 && !BaseUtil.isNull(traceStallInfo.getPlatCode()) && "ZZ".equalsIgnoreCase(traceStallInfo.getPlatCode())) {
            List<TraceOutGoodsInDetail> list1 = CashierFunc.newInstance().getTraceOutGoodsInDetailByGoodsId(String.valueOf(goods.getId()));
            if(list1.size()==0){
                return;
            }
            TraceOutGoodsInDetail tracein = list1.get(list1.size()-1);
            if(BaseUtil.isNull(tracein.getQrcode())){
                return;
            }
            Bitmap bitmap1 = QRUtils.createImage(tracein.getQrcode());
            PrintData data =  new PrintData();
            byte[] bytes = QRUtils.draw2PxPoint3(QRUtils.compressPic(bitmap1));
            bitmap1.recycle();
            data.setPrintData("");
            data.setBaty(bytes);
            data.setQrcode(true);
            data.setCommand(false);
            list.add(data);
            PrintData data2 = new PrintData();
            data2.setPrintData(" \n");
            data2.setCommand(false);
            list.add(data2);
        }
    }

    /**
     * 返回小票打印的会员积分
     *
     * @param array 支付方式
     * @return addScore/costScore/remainScore, 无会员或失败时为null
     */
    private JSONObject printMemberIntegral(JSONArray array) {
        // Returns null when the sale has no member (vipId 0), on any exception, or in the HSJ
        // flavor when extraInfo is null.
        try {
            JSONObject jObj = new JSONObject();
            if (currentMenu.getVipId() != 0) {
                if (FlavorUtil.isHSJ()) {
                    // The HSJ flavor ignores the re-settle flag, and this write stays on the
                    // instance for later calls.
                    isReReck = false;
                }
                double addScore;
                double costScore;
                double remainScore;
                if (isReReck) {
                    //重结算时从数据库中查积分
                    SalesTable table = CashierFunc.newInstance().getSaleByCode(currentMenu.getBillCode());
                    addScore = table.getAddScore();
                    costScore = table.getCostScore();
                    remainScore = table.getRemainScore();
                    jObj.put("addScore", addScore);
                    jObj.put("costScore", costScore);
                    jObj.put("remainScore", remainScore);
                    return jObj;
                }

                JSONObject json = new JSONObject();
                JSONObject dataJson = new JSONObject();
                dataJson.put("tenantId", "" + AppBaseData.getInstance().getTenantId());
                dataJson.put("branchId", "" + AppBaseData.getInstance().getBranchId());
                dataJson.put("vipId", "" + currentMenu.getVipId());
                dataJson.put("saleCode", "" + currentMenu.getBillCode());
                dataJson.put("isRefund", "" + currentMenu.getRetreatMode());
                //交易时间格式化 yyyy-MM-dd HH:mm:ss
                dataJson.put("tradeDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                //详情
                List<SalesDetailTable> salesDetails = CashierFunc.newInstance().getSaleDetails(currentMenu.getBillCode());

                JSONArray jArr1 = new JSONArray();
                for (SalesDetailTable sa : salesDetails) {

                    JSONObject j1 = new JSONObject();
                    j1.put("goodsId", "" + sa.getGoods_id());
                    j1.put("quantity", sa.getQuantity());
                    j1.put("receivedAmount", "" + sa.getReceived_amount());
                    j1.put("isFreeOfCharge", "" + sa.getIf_free_of_change());
                    jArr1.put(j1);
                }
                dataJson.put("detailModels", jArr1);
                //支付类型
                dataJson.put("payModels", array);
                json.put("json", dataJson);
                // Outside HSJ the scores come from the stored sale row, not from the request built
                // above.
                if (!FlavorUtil.isHSJ()) {
                    //真实计算出来的积分
                    SalesTable table = CashierFunc.newInstance().getSaleByCode(currentMenu.getBillCode());
                    addScore = table.getAddScore();
                    costScore = table.getCostScore();
                    remainScore = table.getRemainScore();
                    jObj.put("addScore", addScore);
                    jObj.put("costScore", costScore);
                    jObj.put("remainScore", remainScore);
                    return jObj;
                }
                // An extraInfo that is not a JSON object with a "JF" key ends in JSONException and
                // a null result.
                if (null != extraInfo) {
                    try {
                        JSONObject json1 = new JSONObject(extraInfo);
                        String jf = json1.getString("JF");
                        //查会员积分
                        JFRequestBean requestBean = new Gson().fromJson(jf,JFRequestBean.class);
                        // Stores the queried member in ship as a side effect; this flavor reports
                        // all three scores as 0.0.
                        ship = MemberAction.queryMemberIntegralhsj(requestBean.getCardCode());

                        jObj.put("addScore", 0.0);
                        jObj.put("costScore", 0.0);
                        jObj.put("remainScore", 0.0);
                        return jObj;

                    } catch (JSONException e) {
                        LogUtil.w("", e);
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.w("reck mem exception", e);
        }
        return null;
    }

    /**
     * Prints one component row of a package item, left-aligned and indented one space. Quantity
     * loses trailing zeros and both price columns (types 3 and 5) print "0".
     */
    private void printPackageColumns1(boolean isDown,List<PrintData> listMsg,boolean isPrintMark,HaveChooseItem item,String goodName,String goodPackNumber,String goodPackPrice,JSONObject markObject1,PackageGoods package_goods) throws JSONException {
        goodName=" "+goodName;
        PrintData data1=new PrintData();
        data1.setPrintData("ESC a 0");
        data1.setCommand(true);
        listMsg.add(data1);
        Goods goods1 = CashierFunc.newInstance().getGoodsByGoodsId(package_goods.getGoods_id());
        // Falls back to the package item's unit when the component has none.
        String unit_of_measure = BaseUtil.isNull(goods1.getGoodsUnitName()) ? item.getGoods().getGoodsUnitName() : goods1.getGoodsUnitName();
        for (PrintMessageConfig m:configList){
            switch (m.getType()){
                case 0:{
                    m.setPrintInfo(goodName);
                }break;
                case 1:{
                    m.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(goodPackNumber));
                }break;
                case 2:{
                    m.setPrintInfo(unit_of_measure);
                }break;
                case 3:{
                    m.setPrintInfo("0");
                }break;
                case 5:{
                    m.setPrintInfo("0");
                }break;
            }
        }
        String font = "";
        boolean isBigFont=false,isBigFont3=false,isLineDown=false;
        int spaceTop=0;
        // Defaults only; the first shown config entry replaces them.
        if (nameObject.has("font1")){
            font = nameObject.getString("font1");
        }
        isBigFont="W".equals(font)||"WH".equals(font);
        isBigFont3="WH3".equals(font);
        if (nameObject.has("spaceTop1")){
            spaceTop = nameObject.getInt("spaceTop1");
        }
        if (nameObject.has("lineBottom1")){
            isLineDown = nameObject.getBoolean("lineBottom1");
        }
        List<Pair<String,String>> linkInfos=new ArrayList<>();
        int times=0;
        JSONObject listJson=null;
        String actualStr="";
        for (PrintMessageConfig m:configList){
            if (m.isShow()){
                // Only the first shown column sets font, top spacing and bottom line for the whole
                // row.
                if (times==0){
                    JSONObject json=m.getConfigObject();
                    font = json.has("font1") ? json.getString("font1") : "";
                    isBigFont="W".equals(font)||"WH".equals(font);
                    isBigFont3="WH3".equals(font);
                    spaceTop = json.has("spaceTop1") ? json.getInt("spaceTop1") : 0;
                    isLineDown = json.has("lineBottom1") && json.getBoolean("lineBottom1");
                    setSpace(listMsg,spaceTop);
                    setFont(listMsg,font);
                    times++;
                }
                linkInfos.add(new Pair<>(m.getPrintInfo(),m.getProportion()));
            }
            // The type-5 entry is read whether shown or not. isActualPriceOneLine needs such an
            // entry, since listJson is read from it later.
            if (m.getType()==5){
                listJson=m.getConfigObject();
                if (listJson.has("nameText")){
                    actualStr=listJson.getString("nameText")+m.getPrintInfo();
                }else {
                    actualStr=m.getPrintInfo();
                }
            }
        }
        
        // In one-line mode the name is printed on its own line before the columns.
        if (isOneLine){
            String _56Content = goodName + "\n";
            PrintData data = new PrintData();
            data.setPrintData(_56Content);
            data.setCommand(false);
            listMsg.add(data);
        }
        String[] son=new String[linkInfos.size()];
        double[] noBrackets=new double[linkInfos.size()];
        int[] type=new int[linkInfos.size()];
        for (int i=0;i<linkInfos.size();i++){
            Pair<String,String> pair=linkInfos.get(i);
            son[i]=pair.first;
            // Each proportion must be a numeric string, or parseDouble throws.
            noBrackets[i]=Double.parseDouble(pair.second);
            // "WH3" maps to 2; "W", "WH" and every other font map to 1.
            if (isBigFont){
                type[i]= 1;
            }else if (isBigFont3){
                type[i]= 2;
            }else {
                type[i]= 1;
            }
        }
        List<String> items= PaperLayoutCalculator.calculateLines(isOneLine,LINE58_32,son,noBrackets,type);
        for (String s:items){
            PrintData data = new PrintData();
            data.setPrintData(s);
            data.setCommand(false);
            listMsg.add(data);
        }

        //恢复并结束标识①
        cancelFont(listMsg, font);
        // The divider goes either here or after the separate price line, never both.
        if (isLineDown&&isActualPriceOneLine==false){
            printDecorationLine(listMsg, LINE58_32);
        }
        if (isActualPriceOneLine){
            String actualFont="";
            if (listJson.has("font1")){
                actualFont = listJson.getString("font1");
            }
            setFont(listMsg,actualFont);
            PrintData data2=new PrintData();
            // The price line is right-aligned, then alignment is reset to left for later rows.
            data2.setPrintData("ESC a 2");
            data2.setCommand(true);
            listMsg.add(data2);
            PrintData data=new PrintData();
            data.setPrintData(actualStr+"\n");
            data.setCommand(false);
            listMsg.add(data);
            PrintData data3=new PrintData();
            data3.setPrintData("ESC a 0");
            data3.setCommand(true);
            listMsg.add(data3);
            cancelFont(listMsg,actualFont);
            if (isLineDown){
                printDecorationLine(listMsg, LINE58_32);
            }
        }
        // Remarks combine the item's remarks matched to this component's spec list with the
        // component's own spec text. Nothing is printed when the result is empty.
        if (isPrintMark) {
            String remarks = item.getRemarksStr();
            String packRemarks = BaseUtil.getSpecStr(remarks, package_goods.getGoodsSpecList());
            String goodsRemarks = package_goods.getSpecStr();
            if (!BaseUtil.isNull(goodsRemarks)) {
                packRemarks += goodsRemarks;
            }
            LogUtil.E(goodName + " 备注: " + packRemarks);
            if (TextUtils.isEmpty(packRemarks)) {
                return;
            }
            //打印套餐具体商品的备注
            if (markObject1!=null){
                String align="";
                if (markObject1.has("markObject")){
                    align = markObject1.getString("align");
                }
                String markFont="";
                if (markObject1.has("font")){
                    markFont = markObject1.getString("font");
                }
                int spaceT = 0;
                if (markObject1.has("spaceTop")) {
                    spaceT = markObject1.getInt("spaceTop");
                }
                setSpace(listMsg,spaceT);
                setFont(listMsg,markFont);
                setLocation(listMsg,align);
            }
            setLocation(listMsg, "left");
            if (!TextUtils.isEmpty(packRemarks)) {
                // The label depends on onlyReckoning: the remarks string when set, otherwise
                // the_food.
                String specGoodStr=(onlyReckoning ? context.getString(R.string.remarks_remarks) : context.getString(R.string.the_food)) + "：" + packRemarks + "\n";
                PrintData data = new PrintData();
                data.setPrintData( specGoodStr);
                data.setCommand(false);
                listMsg.add(data);
            }
            //恢复并结束标识②
            if (markObject1!=null){
                String markFont="";
                if (markObject1.has("font")){
                    markFont = markObject1.getString("font");
                }
                cancelFont(listMsg,markFont);
                if (markObject1.has("lineBottom")){
                    if ( markObject1.getBoolean("lineBottom")){
                        printDecorationLine(listMsg,LINE58_32);
                    }
                }
            }
        }
    }
}
