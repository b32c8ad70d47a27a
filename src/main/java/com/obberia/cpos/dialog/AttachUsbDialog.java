/*
 * When a USB device is attached, this dialog asks whether it is a receipt printer or a label
 * printer (and, for a label printer, which manufacturer). On confirmation it writes a printer
 * record and related print configuration to the local databases. setUsbDevice must be called
 * before the dialog is created, because onCreate and both save paths read the device. The spinner
 * callbacks ruleOnClick and manufactureSelect store positions in printr_type and manufacture.
 * okClick then reads printr_type: position 0 writes a receipt printer with up to three custom bill
 * formats and two schemes, and any other position calls save(), which writes a label printer and
 * binds it to the first default template of three kinds.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.DrinkTemplateDB;
import com.obberia.db.dao.LablePrinterDb;
import com.obberia.db.dao.PrepackTemplateDB;
import com.obberia.db.dao.PrinterSchemeDB;
import com.obberia.db.dao.ShelvesTemplateDB;
import com.obberia.db.dao.UsbPortPrinterDb;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.DrinkLableTemplate;
import com.obberia.db.entity.LablePrinterTable;
import com.obberia.db.entity.PrepackTemplate;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.db.entity.ShelvesTemplate;
import com.obberia.db.entity.UsbPrinterSetting;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.sntp.SntpTimeManager;

import java.util.List;

public class AttachUsbDialog extends BaseDialog {

    /**
     * These are compared against spinner positions, so position 0 of the printer-type array leads
     * to the receipt branch and every other position leads to the label branch; LABLE_TYPE is also
     * stored as the label printer's link type.
     */
    private final static int USB_TYPE = 0;
    private final static int LABLE_TYPE = 1;

    @BindView(R.id.title_tip)
    TextView titleTip;
    @BindView(R.id.imgView_printer)
    ImageView imgViewPrinter;
    @BindView(R.id.content_tip)
    TextView contentTip;
    @BindView(R.id.textView_rule)
    TextView textViewRule;
    @BindView(R.id.spinner_rule)
    Spinner spinnerRule;
    @BindView(R.id.textView_product)
    TextView textViewProduct;
    @BindView(R.id.spinner_product_printer)
    Spinner spinnerProductPrinter;
    @BindView(R.id.cancel_ps)
    TextView cancelPs;
    @BindView(R.id.ok_ps)
    TextView okPs;

    /**
     * 0=小票打印机 1=标签打印机
     */
    private int printr_type;

    /**
     * This must be non-null before onCreate runs, because onCreate, okClick and save dereference
     * it without a check.
     */
    private UsbDevice usbDevice;

    /**
     * 标签打印机厂商，对应下拉框选中位置
     */
    private int manufacture = 0;

    /**
     * Call this before show(), since onCreate reads the device at once to fill the content text.
     */
    public void setUsbDevice(UsbDevice usbDevice) {
        this.usbDevice = usbDevice;
    }

    public AttachUsbDialog(Context context) {
        this(context, R.style.Transparent);
    }

    protected AttachUsbDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public AttachUsbDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_usb_attach);
        ButterKnife.bind(this);
        // Shows the device's toString() output after a fixed prefix, so the user can identify
        // which port was detected.
        contentTip.setText("检测到U口:" + usbDevice.toString());

        // ruleOnClick stores the index selected here as printr_type, so the first entry of this
        // array must stand for the receipt-printer path.
        String[] localArray = getContext().getResources().getStringArray(R.array.printer_type);
        spinnerRule.setAdapter(new SpinnerArrayAdapter(getContext(), localArray));

        // The selected index here becomes the manufacturer value that save() writes into the label
        // printer row.
        String[] localArray1 = getContext().getResources().getStringArray(R.array.lable_printer);
        spinnerProductPrinter.setAdapter(new SpinnerArrayAdapter(getContext(), localArray1));


    }

    @OnClick(R.id.ok_ps)
    void okClick() {
        //添加usb小票打印机到数据库
        if (printr_type == USB_TYPE){
            UsbPortPrinterDb portPrinterDb = new UsbPortPrinterDb(getContext());
            // One code from autoCode links everything written on this path: the printer row, its
            // display name, the custom bill formats and the schemes all refer to it.
            String code = portPrinterDb.autoCode();
            UsbPrinterSetting setting = new UsbPrinterSetting();
            setting.setUsbDeviceName(usbDevice.getDeviceName());
            setting.setSerialNumber(usbDevice.getSerialNumber());
            setting.setVendorId(usbDevice.getVendorId());
            setting.setProductId(usbDevice.getProductId());
            setting.setPaperType(0);
            // For example, if autoCode returns "5", the name is the prefix plus "5", and the
            // scheme names become "方案(" + prefix + "5" + "5)", because the helper methods append
            // the code again after the name.
            String printerName = "票据打印机" + code;
            setting.setName(printerName);
            setting.setEnable(0);
            setting.setCode(code);
            portPrinterDb.insert(setting);

            //新设备默认加入自定义方案
            saveCustomScheme(printerName, code, "settlement");
            saveCustomScheme(printerName, code, "distribution");
            saveCustomScheme(printerName, code, "exchang_check");

            saveScheme(printerName,code, 0);
            saveScheme(printerName,code, 3);

            // The dialog closes only after every insert has been attempted; a failure in a scheme
            // insert is only logged.
            dismiss();
        }else {
            save();
        }


    }

    @OnClick(R.id.cancel_ps)
    void cancleOnClick() {
        dismiss();
    }

    /**
     * The binding calls this on each spinner selection; position 0 hides the manufacturer row, and
     * any other position shows it.
     */
    void ruleOnClick(int position) {
        printr_type = position;
        if (printr_type == USB_TYPE) {
            spinnerProductPrinter.setVisibility(View.GONE);
            textViewProduct.setVisibility(View.GONE);
        } else {
            spinnerProductPrinter.setVisibility(View.VISIBLE);
            textViewProduct.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only stores the position; it is read later, when save() builds the label printer row.
     */
    void manufactureSelect(int position) {
        manufacture = position;

    }

    /**
     * Inserts one scheme of the given type that points at the printer through its code; it starts
     * inactive, cannot be modified, and gets its creation time from SntpTimeManager.
     */
    private void saveScheme(String printerName,String code, int sType){
        PrinterSchemeDB schemeDB = new PrinterSchemeDB(getContext());
        PrinterScheme scheme = new PrinterScheme();
        scheme.setScheme_name("方案(" + printerName + code +")") ;
        scheme.setScheme_type(sType);
        scheme.setPrint_type(2);
        scheme.setPrint_code(code);
        scheme.setIs_active(0);
        scheme.setCanModify(false);
        scheme.setCreate_date(SntpTimeManager.getInstance().getFormatSystemTime());
        schemeDB.insertAData(scheme);
    }

    /**
     * The returned default object is renamed and re-pointed at this printer, then added as a new
     * record; a result greater than 0 counts as success, and the outcome is only logged.
     */
    private void saveCustomScheme(String printerName, String code, String sType){
        CustomBillPrint billPrint = CashierFunc.newInstance().getNormalCustomBillPrint(sType);
        if (null == billPrint){
            //过滤系统自动生成的格式，没有自动生成的就不执行保存，正常情况不会出现这种情况
            LogUtil.D("没有默认模板，正常情况不会出现这种情况");
            return;
        }
        billPrint.setName("方案(" + printerName + code +")");
        billPrint.setPrinterName(printerName);
        billPrint.setPrinterCode(code);
        billPrint.setPrinterType(2);
        billPrint.setPaper("0");
        long result = CashierFunc.newInstance().addCustomBillPrint(billPrint);
        LogUtil.D( result > 0 ? "添加蓝牙打印机自定义方案成功" : "添加蓝牙打印机自定义方案失败");
    }

    /**
     * 保存数据到数据库
     */
    private void save(){
        // Label printer rows are created through the application context, and the code from
        // autoCode ties the row to the templates updated below.
        LablePrinterDb portPrinterDb = new LablePrinterDb(ApplicationUtil.getApp());
        String code = portPrinterDb.autoCode();
        String name = "标签打印机" + code;
        LablePrinterTable table = new LablePrinterTable();
        table.setPrinterName(name);
        table.setManufacture(manufacture);
        table.setLinkType(LABLE_TYPE);
        table.setConnect(true);
        // The product and vendor IDs are packed into one string, e.g. product 8 and vendor 1234
        // give "8|1234"; the device name goes into the address and the serial number into bz2.
        table.setBz1(usbDevice.getProductId() + "|" + usbDevice.getVendorId());
        table.setAddress(usbDevice.getDeviceName());
        table.setBz2(usbDevice.getSerialNumber());
        table.setCode(code);
        LogUtil.D("添加 : pid : " + usbDevice.getProductId() + ", vid : " + usbDevice.getVendorId() + ", 编号 : " + portPrinterDb.autoCode());
        portPrinterDb.insert(table);

        //自动绑定打印机到模板
        DrinkTemplateDB drinkTemplateDB = new DrinkTemplateDB(getContext());
        // Only the first default template gets the new printer code; an empty result leaves the
        // drink templates unchanged, and the same pattern repeats for the prepack and shelves
        // templates.
        List<DrinkLableTemplate> drinkLableTemplates = drinkTemplateDB.selectDefault();
        if (drinkLableTemplates.isEmpty()){}else {
            DrinkLableTemplate drinkLableTemplate = drinkLableTemplates.get(0);
            drinkLableTemplate.setLablePrinterCode(code);
            drinkTemplateDB.update(drinkLableTemplate);
        }

        PrepackTemplateDB prepackTemplateDB = new PrepackTemplateDB(getContext());
        List<PrepackTemplate> prepackTemplates = prepackTemplateDB.selectDefault();
        if (prepackTemplates.isEmpty()){}else {
            PrepackTemplate template = prepackTemplates.get(0);
            template.setLablePrinterCode(code);
            prepackTemplateDB.update(template);
        }

        ShelvesTemplateDB shelvesTemplateDB = new ShelvesTemplateDB(ApplicationUtil.getApp());
        List<ShelvesTemplate> shelvesTemplates = shelvesTemplateDB.selectDefault();
        if (shelvesTemplates.isEmpty()){}else {
            ShelvesTemplate template = shelvesTemplates.get(0);
            template.setLablePrinterCode(code);
            shelvesTemplateDB.update(template);
        }

        // Dismisses only after the printer row and all three template updates are written.
        dismiss();

    }


}
