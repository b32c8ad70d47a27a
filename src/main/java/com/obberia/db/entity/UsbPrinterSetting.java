/*
 * Mutable record describing one USB printer: a display name and code, a paper type, the device's
 * name and numeric vendor and product ids, its serial number and the maker and product strings,
 * plus an on or off flag. Each field has its own getter and setter, and nothing checks or
 * cross-links the values.
 */
package com.obberia.db.entity;

public class UsbPrinterSetting {
    private String name;
    private String code;
    /**
     * Kept as a raw int; this class gives no meaning to particular values and accepts any number.
     */
    private int paperType;
    private String usbDeviceName;
    /**
     * Vendor and product ids are ints, so an unset record reports 0 for both.
     */
    private int productId;
    private int vendorId;
    private String serialNumber;
    private String mManufacturerName;
    private String mProductName;
    /**
     * An int rather than a boolean, so callers decide which numbers count as enabled; 0 is what an
     * unset record holds.
     */
    private int enable;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public String getUsbDeviceName() {
        return usbDeviceName;
    }

    public void setUsbDeviceName(String usbDeviceName) {
        this.usbDeviceName = usbDeviceName;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * These accessor names keep the field's leading "m" (getmManufacturerName, setmProductName),
     * so code that finds properties by accessor name must use these exact spellings.
     */
    public String getmManufacturerName() {
        return mManufacturerName;
    }

    public void setmManufacturerName(String mManufacturerName) {
        this.mManufacturerName = mManufacturerName;
    }

    public String getmProductName() {
        return mProductName;
    }

    public void setmProductName(String mProductName) {
        this.mProductName = mProductName;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
