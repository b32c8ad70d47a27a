/*
 * Draws one prepacked-goods label through JXPrinter CPCL calls instead of building a byte list.
 * The caller must set the printer, the USB API and the template entries; addGoodsLableByte then
 * flushes the USB read buffer, sets up the page, draws each entry by id and finally issues the
 * print call. Text elements go through create, which optionally draws the entry name as a header
 * before the value, while barcodes and QR codes are drawn directly. Template positions in
 * millimetres are converted at 8 dots per mm.
 */
package com.obberia.service.lable;

import com.obberia.bean.PrepackLable;
import com.obberia.library.helper.LogUtil;
import com.brirorex.printer.jxapi.JXUsbAPI;
import com.brirorex.printer.jxsdk.JXPrinter;

import java.util.List;

public class XjDataSource extends DataSource {

    /**
     * Receives every drawing command; addGoodsLableByte returns early while it is null.
     */
    private JXPrinter jxPrinter ;
    /**
     * Used only to flush its read buffer before each label is drawn.
     */
    private JXUsbAPI jxUsbAPI;
    //打印的模板配置
    private List<PrepackLable> targetLables;


    public void setJxPrinter(JXPrinter jxPrinter) {
        this.jxPrinter = jxPrinter;
    }

    public void setTargetLables(List<PrepackLable> targetLables) {
        this.targetLables = targetLables;
    }

    public void setJxUsbAPI(JXUsbAPI jxUsbAPI) {
        this.jxUsbAPI = jxUsbAPI;
    }



    /**
     * Every text uses the same fixed font arguments; the size comes from the SETMAG command sent
     * just before in addGoodsLableByte. xScale and yScale only place the value beside the header,
     * lableText.length() * baseDot * xScale dots right, or below it, baseDot * yScale dots down.
     */
    private void create(PrepackLable lable, int x, int y, int xScale, int yScale, String text, String lableText){
        if(!lable.isShowLableKey()){
            jxPrinter.cpcl_drawText(x, y,
                    text, 24, 0, 0, false, false);
        }else{
            //设置标签头
            jxPrinter. cpcl_drawText(x, y,
                    lableText, 24, 0, 0, false, false);
            if(lable.isUp_down()){
                //换行打印，y 需要 +  baseDot * yscale
                jxPrinter. cpcl_drawText(x, y + baseDot * yScale,
                        text, 24, 0, 0, false, false);
            }else{
                //本行打印， = labelLength * baseDot * xScale
                jxPrinter. cpcl_drawText(x + lableText.length()* baseDot * xScale, y,
                        text, 24, 0, 0, false, false);
            }


        }


    }

    @Override
    public void addGoodsLableByte() {

        if(jxPrinter == null){
            LogUtil.E("jxPrinter  is null,just return");
            return;
        }


        if(targetLables == null){
            LogUtil.E("lable  is null,just return");
            return;
        }

        //1、mark  检测字体是否需要 格式化，抽取出来统一调用
        //2、mark  模板健壮性，是否存在为空情况判断

        jxUsbAPI.flushReadBuffer();
        // Page size is the label width and height in mm times 8 dots, set before any drawing call.
        jxPrinter.cpcl_pageSetup((int) width*8, (int) height*8);

        for (PrepackLable lable : targetLables) {
            // No column offset here; each entry sits at its template position only.
            int x = lable.getX() * 8;
            int y = lable.getY() * 8;
            //点阵换算，默认 1mm=8dot
            int getxScale = lable.getxScale();
            int getyScale = lable.getyScale() ;

            //设置字体放大倍数
            String scaleCmd = String.format("SETMAG %s %s \n",
                    getxScale, getyScale);
            // SETMAG is sent before every entry, so each entry's text is drawn at its own scale;
            // scales 2 and 1 send SETMAG 2 1 followed by a newline.
            jxPrinter.cpcl_writeCmd(scaleCmd);

            // Ids not listed draw nothing; goods name and taste print on one line here, unlike
            // XinYeLableDataSource, which wraps them.
            switch (lable.getId()) {
                case 1://品名
                    create(lable,x,y,getxScale,getyScale,goodsName,lable.getName());
                    break;
                case 2: //单价
                    create(lable,x,y,getxScale,getyScale,price,lable.getName());

                    break;
                case 4://金额

                    create(lable,x,y,getxScale,getyScale,amount,lable.getName());

                    break;
                case 7: //重量

                    create(lable,x,y,getxScale,getyScale,weight,lable.getName());

                    break;
                case 5: //单位

                    create(lable,x,y,getxScale,getyScale,unit,lable.getName());
                    break;
                case 3: //条码

                    // A null barcode skips the element; otherwise it is drawn with fixed type and
                    // width arguments and a height of the template mm times 8.
                    if(barCodeInfo != null){
                        int barCodeHeight = lable.getBarcodeHeight()*8;
                        jxPrinter.cpcl_drawBarCode(x, y, barCodeInfo, 128, 0,
                                2, barCodeHeight);
                    }

                    break;
                case 18: //二维码
                    // The QR code uses fixed size arguments; no template size is read for it.
                    if(qrCodeInfo != null){
                        jxPrinter.cpcl_drawQrCode(x, y,
                                qrCodeInfo, 0, 1, 6);
                    }
                    break;
                case 8: //生产日期
                    create(lable,x,y,getxScale,getyScale,packDate,lable.getName());
                    break;
                case 9://打印时间
                    create(lable,x,y,getxScale,getyScale,packTime,lable.getName());
                    break;
                case 6: //过期日期
                    create(lable,x,y,getxScale,getyScale,expDate,lable.getName());
                    break;
                case 16: //收银员
                    create(lable,x,y,getxScale,getyScale,posCode,lable.getName());

                    break;
                case 15: //来源
                    create(lable,x,y,getxScale,getyScale,comeFrom,lable.getName());
                    break;
                case 24: //规格
                    create(lable,x,y,getxScale,getyScale,guige,lable.getName());
                    break;
                case 21: //编号
                    create(lable,x,y,getxScale,getyScale,indexNo,lable.getName());
                    break;
                case 20: //口味

                    create(lable,x,y,getxScale,getyScale,taste,lable.getName());
                    break;
                case 23: //会员价
                    create(lable,x,y,getxScale,getyScale,memPrice,lable.getName());
                    break;
                case 19: //有奖标签
                    // The prize label prints serialNo beside or below serialKey instead of the
                    // entry name.
                    create(lable,x,y,getxScale,getyScale,serialNo,serialKey);
                    break;

                //默认值及自定义文本
                case 0:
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

                    // Default and custom-text ids print the entry's configured default value.
                    create(lable,x,y,getxScale,getyScale,lable.getDefaultValue(),lable.getName());
                    break;

            }
        }
        // Issued once after all entries, so the page prints only after every element has been
        // drawn.
        jxPrinter.cpcl_print(0, 0);
    }
}
