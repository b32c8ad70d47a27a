/*
 * Holds the settings for one item to be printed (text, a blank-line feed, a barcode, a QR code or
 * an image) and carries them between processes as a Parcelable. Callers fill the fields through
 * setters, then writeToParcel flattens them, and on the receiving side CREATOR builds a new object
 * through the Parcel constructor, which reads the same values back. The parcel layout is a fixed
 * header (data type, alignment, text), then a block chosen by the data type, then the appended
 * bytes. The writer and the reader must therefore keep exactly the same order and branches.
 */
package com.dralero.smartcasher.aidl.printer;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class PrinterParams implements Parcelable {
    public enum ALIGN {LEFT, CENTER, RIGHT, OTHER}
    public enum DATATYPE {TEXT, FEED_LINE, BARCODE, QRCODE, IMAGE}
    public enum TYPEFACE {DEFAULT, MSYH, KAITI, SIMSUN, FANGSONG, ROBOTOLIGHT}

    /**
     * Selects which type-specific block is written to and read from the parcel; fields that belong
     * to the other types are not transferred.
     */
    private DATATYPE dataType = DATATYPE.TEXT;
    private ALIGN align = ALIGN.LEFT;
    private TYPEFACE typeface = TYPEFACE.DEFAULT;
    private String text = "";
    private int textSize = 24;
    private boolean isItalic = false;
    private boolean isUpsetDown = false;
    private boolean isStrikeThruText = false;
    private int lineHeight = 28;
    private int letterSpace = 0;
    private int marginLeft = 0; //左边距
    private int lineSpace = 0; //行间距
    private int gray = 1;//打印灰度

    //文本的扩充参数
    private boolean smallSize = false;
    private boolean bold = false;
    private boolean underLine = false;
    private boolean doubleWidth = false;
    private boolean doubleHeight = false; //双高

    //条形码的扩充参数
    private int barcodeWidth = 200;
    private int barcodeHeight = 50;

    //二维码的扩充参数
    private int qrcodeWidth = 250;

    //图片的扩充参数
    private Bitmap bitmap;
    private int imgWidth;
    private int imgHeigth;

    //空行的扩充参数
    private int feedlineNum;


    //附加数据，固定在末尾写入
    private byte[] appendData = new byte[3];


    /**
     * Leaves every field at its initializer: a left-aligned TEXT item with empty text, size 24,
     * line height 28 and gray 1.
     */
    public PrinterParams() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them. Fields outside the branch for
     * the received data type keep their initializer values; for example, a BARCODE item sent with
     * textSize 30 arrives with textSize 24.
     */
    public PrinterParams(Parcel in) {
        // Enums and Booleans travel through writeValue/readValue, which tag each value with its
        // kind, so they come back as Object and are cast; the Boolean casts unbox into the
        // primitive fields.
        dataType = (DATATYPE) in.readValue(DATATYPE.class.getClassLoader());
        align = (ALIGN) in.readValue(ALIGN.class.getClassLoader());
        text = in.readString();

        // TEXT carries the most data, in this order: the typeface, five ints, eight flags and
        // finally the left margin.
        if(dataType == DATATYPE.TEXT) {
            typeface = (TYPEFACE) in.readValue(TYPEFACE.class.getClassLoader());
            textSize = in.readInt();
            lineHeight = in.readInt();
            letterSpace = in.readInt();
            lineSpace = in.readInt();
            gray = in.readInt();
            isItalic = (Boolean) in.readValue(Boolean.class.getClassLoader());
            isUpsetDown = (Boolean) in.readValue(Boolean.class.getClassLoader());
            isStrikeThruText = (Boolean) in.readValue(Boolean.class.getClassLoader());

            smallSize = (Boolean) in.readValue(Boolean.class.getClassLoader());
            bold = (Boolean) in.readValue(Boolean.class.getClassLoader());
            underLine = (Boolean) in.readValue(Boolean.class.getClassLoader());
            doubleWidth = (Boolean) in.readValue(Boolean.class.getClassLoader());
            doubleHeight = (Boolean) in.readValue(Boolean.class.getClassLoader());
            marginLeft = in.readInt();
        } else if(dataType == DATATYPE.BARCODE) {
            barcodeWidth = in.readInt();
            barcodeHeight = in.readInt();
        } else if(dataType == DATATYPE.QRCODE) {
            qrcodeWidth = in.readInt();
        } else if(dataType == DATATYPE.IMAGE) {
            // The bitmap is rebuilt by the platform Bitmap creator from what Bitmap.writeToParcel
            // put in, and the two size ints follow it.
            bitmap = Bitmap.CREATOR.createFromParcel(in);
            imgWidth = in.readInt();
            imgHeigth = in.readInt();
        } else if(dataType == DATATYPE.FEED_LINE) {
            feedlineNum = in.readInt();
        }
        // Runs for every data type. readByteArray fills the existing 3-byte array in place and
        // Parcel throws when the incoming length differs, so the sender's appendData needs exactly
        // 3 bytes for the read to succeed.
        in.readByteArray(appendData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the header, then only the block that matches dataType, then appendData. Any field
     * added here must be read at the same position in the Parcel constructor, or every value after
     * it is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(dataType);
        dest.writeValue(align);
        dest.writeString(text);

        // Each branch mirrors, field for field, the branch of the same type in the Parcel
        // constructor.
        if(dataType == DATATYPE.TEXT) {
            dest.writeValue(typeface);
            dest.writeInt(textSize);
            dest.writeInt(lineHeight);
            dest.writeInt(letterSpace);
            dest.writeInt(lineSpace);
            dest.writeInt(gray);
            dest.writeValue(isItalic);
            dest.writeValue(isUpsetDown);
            dest.writeValue(isStrikeThruText);

            dest.writeValue(smallSize);
            dest.writeValue(bold);
            dest.writeValue(underLine);
            dest.writeValue(doubleWidth);
            dest.writeValue(doubleHeight);
            dest.writeInt(marginLeft);
        } else if(dataType == DATATYPE.BARCODE){
            dest.writeInt(barcodeWidth);
            dest.writeInt(barcodeHeight);
        } else if(dataType == DATATYPE.QRCODE) {
            dest.writeInt(qrcodeWidth);
        } else if(dataType == DATATYPE.IMAGE) {
            // An IMAGE item needs its bitmap set before it is written, since the call is made
            // directly on the field.
            bitmap.writeToParcel(dest, flags);
            dest.writeInt(imgWidth);
            dest.writeInt(imgHeigth);
        } else if(dataType == DATATYPE.FEED_LINE) {
            dest.writeInt(feedlineNum);
        }
        // Written after the type block for every data type, so the reader always finds it last.
        dest.writeByteArray(appendData);
    }

    /**
     * Used by the Parcel machinery to recreate items from incoming data; createFromParcel
     * delegates to the Parcel constructor.
     */
    public final static Creator<PrinterParams> CREATOR = new Creator<PrinterParams>() {
        @Override
        public PrinterParams createFromParcel(Parcel source) {
            return new PrinterParams(source);
        }

        @Override
        public PrinterParams[] newArray(int size) {
            return null;
        }
    };

    public int getGray() {
        return gray;
    }

    public void setGray(int gray) {
        this.gray = gray;
    }

    public ALIGN getAlign() {
        return align;
    }

    public void setAlign(ALIGN align) {
        this.align = align;
    }

    public String getText() {
        return text;
    }

    /**
     * Accepts any non-null string of up to 2048 chars: 2048 passes, while 2049 raises
     * IllegalArgumentException and leaves the previous text unchanged.
     */
    public void setText(String text) throws Exception {
        if(text == null || text.length() > 2048) {
            throw new IllegalArgumentException("param text is illegal");
        }
        this.text = text;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public void setItalic(boolean italic) {
        isItalic = italic;
    }

    public boolean isUpsetDown() {
        return isUpsetDown;
    }

    public void setUpsetDown(boolean upsetDown) {
        isUpsetDown = upsetDown;
    }

    public boolean isStrikeThruText() {
        return isStrikeThruText;
    }

    public void setStrikeThruText(boolean strikeThruText) {
        isStrikeThruText = strikeThruText;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public int getLetterSpace() {
        return letterSpace;
    }

    public void setLetterSpace(int letterSpace) {
        this.letterSpace = letterSpace;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getLineSpace() {
        return lineSpace;
    }

    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
    }

    public boolean isSmallSize() {
        return smallSize;
    }

    public void setSmallSize(boolean smallSize) {
        this.smallSize = smallSize;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isUnderLine() {
        return underLine;
    }

    public void setUnderLine(boolean underLine) {
        this.underLine = underLine;
    }

    public boolean isDoubleWidth() {
        return doubleWidth;
    }

    public void setDoubleWidth(boolean doubleWidth) {
        this.doubleWidth = doubleWidth;
    }

    public boolean isDoubleHeight() {
        return doubleHeight;
    }

    public void setDoubleHeight(boolean doubleHeight) {
        this.doubleHeight = doubleHeight;
    }

    public int getBarcodeWidth() {
        return barcodeWidth;
    }

    public void setBarcodeWidth(int barcodeWidth) {
        this.barcodeWidth = barcodeWidth;
    }

    public int getBarcodeHeight() {
        return barcodeHeight;
    }

    public void setBarcodeHeight(int barcodeHeight) {
        this.barcodeHeight = barcodeHeight;
    }

    public int getQrcodeWidth() {
        return qrcodeWidth;
    }

    public void setQrcodeWidth(int qrcodeWidth) {
        this.qrcodeWidth = qrcodeWidth;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeigth() {
        return imgHeigth;
    }

    public void setImgHeigth(int imgHeigth) {
        this.imgHeigth = imgHeigth;
    }

    public int getFeedlineNum() {
        return feedlineNum;
    }

    public void setFeedlineNum(int feedlineNum) {
        this.feedlineNum = feedlineNum;
    }

    public DATATYPE getDataType() {
        return dataType;
    }

    /**
     * Changing the type changes which fields are serialized; values already set for another type
     * stay in the object but are not sent.
     */
    public void setDataType(DATATYPE dataType) {
        this.dataType = dataType;
    }

    /**
     * Returns the internal array itself, so changes the caller makes alter what is written later.
     */
    public byte[] getAppendData() {
        return appendData;
    }

    /**
     * Stores the given array as it is; the length rule the reading side applies is described where
     * appendData is read.
     */
    public void setAppendData(byte[] data) {
        this.appendData = data;
    }

    public TYPEFACE getTypeface() {
        return typeface;
    }

    public void setTypeface(TYPEFACE typeface) {
        this.typeface = typeface;
    }
}
