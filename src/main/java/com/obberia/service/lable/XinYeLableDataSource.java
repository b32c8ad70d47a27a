/*
 * Builds a TSC command stream for one prepacked-goods label by appending byte arrays to a list the
 * caller supplies. The caller sets the command list, the template entries and, for multi-column
 * stock, the column width and index. addGoodsLableByte then writes page setup, one drawing command
 * group per template entry and a final print command, in that order. Each entry is dispatched on
 * its id to a single text element (create), a wrapped multi-line block (checkNewLinePrint with
 * generateData), a barcode or a QR code. Template positions are in millimetres and are converted
 * to dots at 8 per mm.
 */
package com.obberia.service.lable;

import com.obberia.bean.PrepackLable;
import com.obberia.esc_pos.TscCmdUtil;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.ContextUtil;
import com.obberia.util.EANCodeCheckUtils;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.List;

import net.posprinter.utils.DataForSendToPrinterTSC;

/**
 * 新业标签输出格式实现 DataSource
 *
 */
public class XinYeLableDataSource extends DataSource {

    //传入的byte参数
    private List<byte[]> bytesList;
    //打印的模板配置
    private List<PrepackLable> targetLables;
    /**
     * Static and only read in labelValueByWidth; while it stays at 1, that method skips truncation
     * exactly when FlavorUtil.isHSJ() is true.
     */
    private static int labelLines=1;//标签行数

    public void setLableColumnIndex(int lableColumnIndex) {
        this.lableColumnIndex = lableColumnIndex;
    }

    /**
     * A positive width (mm) shifts every element right by (stWidth + 2) mm per column index, in
     * both addGoodsLableByte and checkNewLinePrint.
     */
    public void setStWidth(int stWidth) {
        this.stWidth = stWidth;
    }

    /**
     * Zero-based column of this label on multi-column stock; it has an effect only when stWidth is
     * positive.
     */
    private int lableColumnIndex ; //打印的标签每行索引

    /**
     * Zero or less, including the default -1, leaves every element at its template X.
     */
    private int stWidth=-1; //宽度

    /**
     * 传入的参数，具体查看addGoodsLableByte() 方法
     * @param bytesList
     */
    public void setBytesList(List<byte[]> bytesList) {
        // The list is kept by reference; addGoodsLableByte only appends to it and never clears it,
        // so the caller reads the result from its own list.
        this.bytesList = bytesList;
    }


    public void setTargetLables(List<PrepackLable> targetLables) {
        // Entries are processed in list order, one command group per entry.
        this.targetLables = targetLables;
    }


    @Override
    public void addGoodsLableByte() {

        // Both inputs are checked before anything is appended, so a missing list or template
        // leaves the output untouched.
        if(bytesList == null){
            LogUtil.E("byte bytesList is null,just return");
            return;
        }


        if(targetLables == null){
            LogUtil.E("lable bytesList is null,just return");
            return;
        }

        //1、mark  检测字体是否需要 格式化，抽取出来统一调用
        //2、mark  模板健壮性，是否存在为空情况判断
        bytesList.add(DataForSendToPrinterTSC.sizeBymm(width, height));
        //0：间隙纸，其他：黑标纸
        if (type==0) {
            // type 0 selects gap stock and any other value black-mark stock; both pass gap in mm
            // with a zero offset.
            bytesList.add(DataForSendToPrinterTSC.gapBymm(gap, 0));
        } else {
            bytesList.add(DataForSendToPrinterTSC.blineBymm(gap, 0));
        }
        bytesList.add(DataForSendToPrinterTSC.direction(direction));
        // A density of 0 is sent as 10.
        bytesList.add(DataForSendToPrinterTSC.density(density == 0 ? 10 : density));
        // CLS clears the printer's image buffer, so it follows the page setup and precedes every
        // drawing command.
        bytesList.add(DataForSendToPrinterTSC.cls());

        //初始化字体 、旋转 配置
        String fontType = TscCmdUtil.FONTTYPE.SIMPLIFIED_CHINESE.getValue();
        // Every create call uses this font with no rotation; barcodes and QR codes take the same
        // rotation.
        int rotation = TscCmdUtil.ROTATION.ROTATION_0.getValue();




        // Ids not listed in the switch emit nothing.
        for (PrepackLable lable : targetLables) {
            int getxScale ;
            int getyScale ;
            int x = 0;
            int y = 0;

            //需要处理多个相同lable配置的情况，这样x要累计计算
            if(stWidth>0){
               // Example: X 5 mm, stWidth 40, column 1 gives (5 + 42) * 8 = 376 dots; column 0
               // gives 40 dots.
               x = (lable.getX()+(stWidth+2)*lableColumnIndex)*8;
            }else{
               x = lable.getX()*8;
            }
            // Y has no column offset, so columns sit side by side on the same rows.
            y = lable.getY()*8;
            //点阵换算，默认 1mm=8dot
            getxScale = lable.getxScale();
            getyScale = lable.getyScale() ;
            switch (lable.getId()) {
                case 1://品名
                    String value = goodsName;

                    // Goods name, taste and the custom-text ids go through checkNewLinePrint,
                    // which computes its own x and y and wraps to the label width; the other text
                    // ids use create on a single line.
                    checkNewLinePrint(bytesList,lable,(int) width,baseDot,getxScale,getyScale,value,lable.getName());
                    break;
                case 2: //单价
                    create(fontType,rotation,lable,x,y,getxScale,getyScale,price,lable.getName());
                    break;
                case 4://金额
                    create(fontType,rotation,lable,x,y,getxScale,getyScale,amount,lable.getName());
                    break;
                case 7: //重量
                    create(fontType,rotation,lable,x,y,getxScale,getyScale,weight,lable.getName());
                    break;
                case 5: //单位
                    create(fontType,rotation,lable,x,y,getxScale,getyScale,unit,lable.getName());
                    break;
                case 3: //条码
                    // A null barcode skips the element; otherwise data that passes the EAN-13
                    // check is encoded as EAN13 and anything else as CODE128.
                    if(barCodeInfo != null){
                        boolean realEan13 = EANCodeCheckUtils.isEANCodeValid(barCodeInfo);
                        LogUtil.I("条码："
                                +barCodeInfo+(realEan13? "符合EAN13规则":"不符合EAN13规则"));

                        // Barcode height is configured in mm and converted to dots.
                        int barCodeHeight = lable.getBarcodeHeight()*8;

                        TscCmdUtil.READABEL readable;

                        if(lable.isHumanReadable()){
                            readable= TscCmdUtil.READABEL.EANBEL;
                        }else{
                            readable= TscCmdUtil.READABEL.DISABLE;
                        }
                        // The QIANTU flavor with type other than 1 uses narrow and wide bar widths
                        // of 1; every other case uses 2.
                        if(FlavorUtil.isQIANTU() && type!=1 ){
                            TscCmdUtil.BARCODETYPE eanType = realEan13? TscCmdUtil.BARCODETYPE.EAN13 :TscCmdUtil.BARCODETYPE.CODE128 ;
                            bytesList.add(DataForSendToPrinterTSC.barCode(x,y,eanType.getValue(),barCodeHeight,readable.getValue(),rotation,1,1,barCodeInfo));
                        }else{
                            TscCmdUtil.BARCODETYPE eanType = realEan13? TscCmdUtil.BARCODETYPE.EAN13 :TscCmdUtil.BARCODETYPE.CODE128 ;
                            bytesList.add(DataForSendToPrinterTSC.barCode(x,y,eanType.getValue(),barCodeHeight,readable.getValue(),rotation,2,2,barCodeInfo));
                        }

                    }
                    break;
                case 18: //二维码
                    if(qrCodeInfo != null){
                        // bz1 must hold the QR cell width as a decimal integer, otherwise parseInt
                        // throws and the remaining entries and the print command are not appended.
                        int qrWidth = Integer.parseInt(lable.getBz1());
                        bytesList.add(DataForSendToPrinterTSC.qrCode(x,y, TscCmdUtil.EEC.LEVEL_L.getValue(),qrWidth,"A",rotation,qrCodeInfo));
                    }
                    break;
                case 8: //生产日期
                    create(fontType,rotation,lable,x,y,getxScale,getyScale,packDate,lable.getName());
                    break;
                case 9://打印时间
                    create(fontType,rotation,lable,x,y,getxScale,getyScale,packTime,lable.getName());
                    break;
                case 6: //过期日期
                    create(fontType,rotation,lable,x,y,getxScale,getyScale,expDate,lable.getName());
                    break;
                case 16: //收银员
                    create(fontType,rotation,lable,x,y,getxScale,getyScale,posCode,lable.getName());
                    break;
                case 15: //来源
                    create(fontType,rotation,lable,x,y,getxScale,getyScale,comeFrom,lable.getName());
                    break;
                case 24: //规格
                    create(fontType,rotation,lable,x,y,getxScale,getyScale,guige,lable.getName());
                    break;
                case 21: //编号
                    create(fontType,rotation,lable,x,y,getxScale,getyScale,indexNo,lable.getName());
                    break;
                case 20: //口味
                    checkNewLinePrint(bytesList,lable,(int) width,baseDot,getxScale,getyScale,taste,lable.getName());
                    break;
                case 23: //会员价
                    create(fontType,rotation,lable,x,y,getxScale,getyScale,memPrice,lable.getName());
                    break;
                case 19: //有奖标签
                    // The prize label uses serialKey as its header and serialNo as its value
                    // instead of the entry name.
                    create(fontType,rotation,lable,x,y,getxScale,getyScale,serialNo,serialKey);
                    break;

                //默认值及自定义文本
                case 0:
                // Default and custom-text ids print the entry's configured default value rather
                // than goods data.
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 17:
                case 25:
                case 26:
                case 27:
                case 28:
                    checkNewLinePrint(bytesList,lable,(int) width,baseDot,getxScale,getyScale,lable.getDefaultValue(),lable.getName());
                    break;

            }
        }
        // PRINT with 1 prints one copy of the buffered label; it stays last so every element is
        // already in the buffer.
        bytesList.add(DataForSendToPrinterTSC.print(1));

    }




    /**
     * Draws one text value at (x, y), optionally preceded by the entry name as a header. On the
     * same line the value starts lableText.length() * baseDot * xScale dots to the right, one
     * baseDot cell per header character; with up_down it drops baseDot * yScale dots. Example: a
     * 3-character header with baseDot 24 and xScale 1 puts the value 72 dots right.
     */
    private void create(String fontType,int rotation,PrepackLable lable,int x,int y,int xScale,int yScale,String text,String lableText){
        if(!lable.isShowLableKey()){
            bytesList.add(DataForSendToPrinterTSC.text(x,y,fontType,rotation, xScale, yScale, text));
        }else{
            //设置标签头
            bytesList.add(DataForSendToPrinterTSC.text(x,y,fontType,rotation, xScale, yScale,lableText));
            if(lable.isUp_down()){
                //换行打印，y 需要 +  baseDot * yscale
                bytesList.add(DataForSendToPrinterTSC.text(x,y+baseDot*yScale,fontType,rotation, xScale, yScale, text));
            }else{
                //本行打印， = labelLength * baseDot * xScale
                bytesList.add(DataForSendToPrinterTSC.text(x+lableText.length()*baseDot*xScale,y,fontType,rotation, xScale, yScale, text));
            }


        }
    }


    /**
     * Returns the part of value that fits the space right of xStart, reserving labelLength
     * characters for a header and allowing 3 width units per character at scale 1. A null value
     * gives an empty string.
     */
    public static String labelValueByWidth(int width,int xStart,int xScale,String value,int labelLength){

        String spec = null;
        if(value == null){
            return "";
        }


        //剩余打印字数
        int surplus = (int)MathUtils.refinedCaculationDivi(
                (int) MathUtils.refinedCaculationSubt(width,xStart),
                (int) MathUtils.refinedCaculationMulti(3,xScale));

        LogUtil.D("value : "+value+",剩余打印字数 : "+surplus);
        spec = value ;

        // Truncation is skipped for the HSJ flavor while labelLines is 1 or less; in every other
        // case a value that, with the header, exceeds surplus is trimmed.
        if(labelLines <=1 && FlavorUtil.isHSJ()){
            //单行打印，不处理
        }else{
            //多行打印

            if(spec.length()+labelLength > surplus ){
                // Example: width 60, xStart 10, xScale 1 gives surplus (60 - 10) / 3, cast to 16;
                // a 15-character value with labelLength 4 needs 19, so it is cut to its first 12
                // characters.
                if(surplus>labelLength){
                    spec = spec.substring(0,surplus-labelLength);
                }else{
                    // When the header alone fills the space, only the first character is kept.
                    spec = spec.substring(0,1);
                }

            }
        }
        return spec ;

    }



    /**
     * Maps a scale of 2 or 3 to the matching font multiplier; any other value, including 0 and
     * negatives, falls back to MUL_1.
     */
    private static TscCmdUtil.FONTMUL byValue(int value) {
        TscCmdUtil.FONTMUL resault ;
        switch (value){
            case 2:
                resault = TscCmdUtil.FONTMUL.MUL_2;
                break;
            case 3:
                resault = TscCmdUtil.FONTMUL.MUL_3;
                break;
            case 1:
            default:
                resault = TscCmdUtil.FONTMUL.MUL_1;
                break;
        }
        return resault;
    }



    private static String characterListToString(List<Character> characterList) {
        StringBuilder resultStringBuilder = new StringBuilder();
        for (Character character: characterList) {
            resultStringBuilder.append(character);
        }
        return resultStringBuilder.toString();
    }


    /**
     * Compares the ContextUtil.getStringRealLength measure, not the char count, against len.
     */
    private static boolean strLengthGreaterThan(String str, int len) {
        int length = ContextUtil.getStringRealLength(str);
        return length > len;
    }

    /**
     * 检测打印字符串
     * @param bytesList
     * @param lable
     * @param width
     * @param baseDot
     * @param xScale
     * @param yScale
     * @param taste
     * @param lableText
     */
    private void checkNewLinePrint(List<byte[]> bytesList,PrepackLable lable,int width,int baseDot,int xScale,int yScale,String taste,String lableText){

        // Prints a text as one or more lines, each baseDot * yScale dots below the previous. The
        // header is either wrapped as its own lines first (up_down) or prefixed to the value; the
        // value is only wrapped, never truncated.
        LogUtil.D("checkTastePrint  taste :"+taste);
        int x = 0;
        int y = 0;

        //需要处理多个相同lable配置的情况，这样x要累计计算
        if(stWidth>0){
            // Same column offset as in addGoodsLableByte, recomputed here because only the entry
            // is passed in.
            x = (lable.getX()+(stWidth+2)*lableColumnIndex)*8;
        }else{
            x = lable.getX()*8;
        }
        y = lable.getY()*8;

        boolean isShowLabelKey = lable.isShowLableKey();
        boolean ud = lable.isUp_down();
        // Characters per line are (width - 1.5 - X) / (1.5 * xScale), truncated. Example: width
        // 60, X 2, xScale 1 gives 56.5 / 1.5, so 37.
        int countsPerLine = (int) MathUtils.refinedCaculationDivi(
                MathUtils.refinedCaculationSubt(MathUtils.refinedCaculationSubt(width,1.5),lable.getX())  ,
                MathUtils.refinedCaculationMulti(1.5,xScale));

        List<List<Character>> allData = new ArrayList<>();
        String one=null;

        // With up_down the header becomes separate lines above the value; without it the header is
        // joined to the value so both wrap together. A null value with the header on yields just
        // the header.
        if(ud){//可以换行打印
            if(isShowLabelKey){//是否显示标签头
                one = lable.getName() ;
            }
        }else{ //不可以换行打印
            //是否需要显示标签头
            if(isShowLabelKey){//是否显示标签头
                taste = lable.getName()+(taste == null ? "" : taste);
            }
        }

        // Header lines are generated first so they print above the value lines; a null header or
        // value adds no lines.
        generateData(countsPerLine,allData,one);

        generateData(countsPerLine,allData,taste);




        // Line j is drawn at y + j * baseDot * yScale; with yScale 2 and baseDot 24 the third line
        // lands 96 dots below the first.
        int groupWidth = baseDot*yScale;//每组打印字符所占高度
        for (int j = 0; j < allData.size(); j++) {
            List<Character> today = allData.get(j);
            String temp = characterListToString(today);
            bytesList.add(DataForSendToPrinterTSC.text(x, y +groupWidth*j,
                    TscCmdUtil.FONTTYPE.SIMPLIFIED_CHINESE.getValue(),
                    TscCmdUtil.ROTATION.ROTATION_0.getValue(),
                    xScale,
                    yScale, temp));
        }


    }

    /**
     * Greedily splits text into lines: each character joins the current line unless the measured
     * length would then exceed countsPerLine, in which case it starts a new line. The first
     * character always goes on the first line, and a space that forces a break is dropped.
     */
    private static void generateData(int countsPerLine,List<List<Character>> allData,String lableName){

        if( lableName !=null){
            char[] tempLabel = lableName.toCharArray();
            List<List<Character>> traver = new ArrayList<>();
            for (char c : tempLabel) {
                if (traver.size() == 0) {
                    List<Character> line = new ArrayList<>();
                    line.add(c);
                    traver.add(line);
                } else {
                    List<Character> today = traver.get(traver.size() - 1);
                    List<Character> twoDay = new ArrayList<>(today);
                    twoDay.add(c);
                    // The trial copy is measured so the current line is changed only when the
                    // character fits.
                    if (strLengthGreaterThan(characterListToString(twoDay), countsPerLine)) {
                        List<Character> newLine = new ArrayList<>();
                        if (c != ' ') {
                            newLine.add(c);
                        }
                        traver.add(newLine);
                    } else {
                        today.add(c);
                    }
                }
            }
            // Lines are appended after those already in allData, which keeps header lines ahead of
            // value lines.
            allData.addAll(traver);
        }
    }
    /**
     * 超出能打印的字数，返回多出的文字。
     *
     * @param value
     * @return
     */
    public static String labelTasteOther(int width, int xStart, int xScale, String value, int labelLength) {
        String spec = null;
        spec = labelValueByWidth(width, xStart, xScale, value,labelLength);
        LogUtil.D("spec : " + spec + ",长度:" + spec.length());
        // Returns the characters past the prefix that fits; the 15-character value cut to 12 above
        // returns its last 3.
        return value.substring(spec.length());
    }



}
