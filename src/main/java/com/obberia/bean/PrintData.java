/*
 * Carries one unit of print output: text in printData, raw bytes in baty or cmdBytes, a set of
 * boolean flags such as isCut, isQrcode, isPhoto and isCommand, plus a mode and an x/y position.
 * The class only stores values. It sets no flag from another and checks no combination, so any mix
 * of flags can coexist on one instance.
 */
package com.obberia.bean;

public class PrintData {
  private byte[] baty;
  private String printData;
  private boolean isCut;
  /**
   * isQrcode and isPhoto are set to false explicitly, which is the same default every other
   * boolean field here already gets.
   */
  private boolean isQrcode=false;
  private  boolean isCommand;
  private boolean isPhoto=false;
  private boolean isStart;
  private boolean isGoodsName;
  private boolean isFinish;
  private byte[] cmdBytes;
  /**
   * mode is public, as are x and y below, so callers can write them directly and bypass setMode,
   * setX and setY; those setters do nothing beyond plain assignment.
   */
  public int mode;
  private boolean is1DBarcode;
  /**
   * Held as an int rather than a boolean, defaulting to 0, with plain getIsCmdBytesData and
   * setIsCmdBytesData accessors.
   */
  private int isCmdBytesData;
  private String interpretedData;
  private  boolean isFromAIDL=false;

  public boolean isFromAIDL() {
    return isFromAIDL;
  }

  public void setFromAIDL(boolean fromAIDL) {
    isFromAIDL = fromAIDL;
  }

  public String getInterpretedData() {
    return interpretedData;
  }

  public void setInterpretedData(String interpretedData) {
    this.interpretedData = interpretedData;
  }

  /**
   * With the getter named isIs1DBarcode, JavaBeans introspection reports this property as
   * is1DBarcode, while isCut and setCut expose the isCut field as a property named cut.
   */
  public boolean isIs1DBarcode() {
    return is1DBarcode;
  }

  public void setIs1DBarcode(boolean is1DBarcode) {
    this.is1DBarcode = is1DBarcode;
  }

  public boolean isCut() {
    return isCut;
  }

  public void setCut(boolean cut) {
    isCut = cut;
  }

  public void setGoodsName(boolean goodsName) {
    isGoodsName = goodsName;
  }

  public boolean isGoodsName() {
    return isGoodsName;
  }

  public void setStart(boolean start) {
    isStart = start;
  }

  public boolean isStart() {
    return isStart;
  }

  public void setFinish(boolean finish) {
    isFinish = finish;
  }

  public boolean isFinish() {
    return isFinish;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public int getMode() {
    return mode;
  }
  public int x,y;

  public void setX(int x) {
    this.x = x;
  }

  public void setY(int y) {
    this.y = y;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }


  public String getPrintData() {
    return printData;
  }

  public void setPrintData(String printData) {
    this.printData = printData;
  }
  public boolean isCommand() {
    return isCommand;
  }

  public void setCommand(boolean command) {
    isCommand = command;
  }
  /**
   * The array reference is stored as given, not copied, so later writes to the caller's array show
   * through getBaty; the same holds for cmdBytes and getCmdBytes.
   */
  public void setBaty(byte[] baty) {
    this.baty = baty;
  }

  public void setQrcode(boolean isQrcode) {
    this.isQrcode = isQrcode;
  }
  public byte[] getBaty() {
    return baty;
  }

  public boolean isQrcode() {
    return isQrcode;
  }

  public void setPhoto(boolean photo) {
    isPhoto = photo;
  }

  public boolean isPhoto() {
    return isPhoto;
  }

  public byte[] getCmdBytes() {
    return cmdBytes;
  }

  public void setCmdBytes(byte[] cmdBytes) {
    this.cmdBytes = cmdBytes;
  }

  public int getIsCmdBytesData() {
    return isCmdBytesData;
  }

  public void setIsCmdBytesData(int isCmdBytesData) {
    this.isCmdBytesData = isCmdBytesData;
  }
}
