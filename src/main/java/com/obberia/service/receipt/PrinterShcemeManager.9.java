package com.obberia.service.receipt;

import android.util.Pair;
import com.obberia.bean.MemStatisticBean;
import com.obberia.bean.MemberStoreInfo;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.MenuStateData;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.service.receipt.beans.PrintSchemeData;
import com.obberia.util.BaseUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds print jobs for member-related receipts. Each public method returns one PrintSchemeData
 * per printer it could resolve; the list is never null but may be empty. isOldPrinterScheme
 * chooses between per-printer reckoning schemes and the single settlement BillScheme.
 */
public class PrinterShcemeManager {
	/**
	 * Used for the reckoning-scheme lookups. The settlement path obtains its own CashierFunc
	 * through newInstance on every call.
	 */
	private final CashierFunc cashierFunc = CashierFunc.newInstance();

	/**
	 * Builds StoreCposBill entries for each resolved printer. payment must be non-null whenever a
	 * bill is built, since its id is read for every entry. The remaining arguments are handed to
	 * the bill unchanged.
	 */
	public List<PrintSchemeData> printMemberStored(boolean flag, Payment payment, Membership membership, String order,
			String stored, String given, String balance, MemberStoreInfo info) {
		List<PrintSchemeData> printData = new ArrayList<>();
		if( isOldPrinterScheme() ){
			MenuStateData menuStateData = BaseUtil.getBillParams().getRp();
			// A configured print count of 0 suppresses the receipt entirely and an empty list is
			// returned. A null MenuStateData does not block printing; it just skips this check.
			if( menuStateData!=null && menuStateData.getPrinter_number()==0 ){
				LogUtil.I("结账单数量为0");
				return printData;
			}
			List<PrinterScheme> schemeList = cashierFunc.getReckBillScheme();
			// getReckBillScheme must return a list rather than null, because isEmpty is called on
			// it without a check.
			if( schemeList.isEmpty() ){
				// no scheme configured: fall back to the default reckoning printer
				Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerByteEntry = createPrinterByScheme(3, null);
				// A scheme that resolves to no IPrinter is dropped without any log. The result can
				// therefore be empty even when schemes or a default printer exist.
				if( printerByteEntry.first.first!=null ){
					StoreCposBill storeCposBill = new StoreCposBill(flag, payment.getId(), membership, order, stored, given, balance);
					storeCposBill.setInfo(info);
					storeCposBill.pageType = printerByteEntry.first.second;
					storeCposBill.setWide(printerByteEntry.first.second.byteValue());
					// The page type and width are assigned before generatePrintData runs. Keep
					// that order so the print data is generated from a fully configured bill.
					PrintSchemeData printSchemeData = new PrintSchemeData(0);
					printSchemeData.setBill(storeCposBill);
					printSchemeData.setIPrinterBytePair(printerByteEntry.first);
					printSchemeData.setPrintDataList(storeCposBill.generatePrintData());
					printSchemeData.setPrinter(printerByteEntry.second);
					printData.add(printSchemeData);
				}
			}else{
				// Each scheme gets its own bill instance, because page type and width are set per
				// printer. Reusing one bill across iterations would let a later printer's settings
				// overwrite an earlier entry's.
				for (PrinterScheme printerScheme : schemeList) {
					// A scheme whose stored-value flag equals 1 is logged and skipped. Only
					// printMemberStored and printChongZheng apply this filter; the integral,
					// once-card and return receipts print on every reckoning scheme.
					if(printerScheme.getIs_active_stored_value()==1){
						LogUtil.I("会员储值 "+printerScheme.getScheme_name()+" id: " +printerScheme.getId() +" 未开启");
						continue;
					}
					Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerByteEntry = createPrinterByScheme(printerScheme.getPrint_type(), printerScheme.getPrint_code());
					if( printerByteEntry.first.first!=null ){
						StoreCposBill storeCposBill = new StoreCposBill(flag, payment.getId(), membership, order, stored, given, balance);
						storeCposBill.setInfo(info);
						storeCposBill.pageType = printerByteEntry.first.second;
						storeCposBill.setWide(printerByteEntry.first.second.byteValue());
						PrintSchemeData printSchemeData = new PrintSchemeData(0);
						printSchemeData.setBill(storeCposBill);
						printSchemeData.setIPrinterBytePair(printerByteEntry.first);
						printSchemeData.setPrintDataList(storeCposBill.generatePrintData());
						printSchemeData.setPrinter(printerByteEntry.second);
						printData.add(printSchemeData);
					}
				}
			}
		}else{
			// The newer configuration reads settlement schemes and uses only the first one. A null
			// or empty list yields an empty result, with no fallback printer.
			List<BillScheme> schemeList = CashierFunc.newInstance().readScheme("settlement", false);
			if (schemeList!=null && !schemeList.isEmpty()){
				// Any further settlement schemes after the first are ignored.
				BillScheme billScheme = schemeList.get(0);
				Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerByteEntry = createPrinterByScheme(billScheme.getType_id(), billScheme.getPrinter_id());
				StoreCposBill storeCposBill = new StoreCposBill(flag, payment.getId(), membership, order, stored, given, balance);
				storeCposBill.setInfo(info);
				// Page type comes from the printer entity's paper width. A width of 0 gives page
				// type 0, and any other width gives 1, so a width of 2 still yields 1. The wide
				// value on the next line is taken from the byte in the resolved printer pair, not
				// from this width.
				storeCposBill.pageType = printerByteEntry.second.first.getPaper_width()==0?(byte) 0:(byte)1;
				storeCposBill.setWide(printerByteEntry.first.second.byteValue());
				PrintSchemeData printSchemeData = new PrintSchemeData(0);
				printSchemeData.setBill(storeCposBill);
				printSchemeData.setIPrinterBytePair(printerByteEntry.first);
				printSchemeData.setPrintDataList(storeCposBill.generatePrintData());
				printSchemeData.setPrinter(printerByteEntry.second.second);
				printData.add(printSchemeData);
			}
		}

		return printData;
	}

	/**
	 * Uses the same printer selection as printMemberStored, including the stored-value filter.
	 * ChongZhengBill only receives a page type; no wide value is set on it. payment must be
	 * non-null whenever a bill is built.
	 */
	public List<PrintSchemeData> printChongZheng(Payment payment,MemStatisticBean memStatisticBean) {
		List<PrintSchemeData> printData = new ArrayList<>();
		if( isOldPrinterScheme() ){
			MenuStateData menuStateData = BaseUtil.getBillParams().getRp();
			if( menuStateData!=null && menuStateData.getPrinter_number()==0 ){
				LogUtil.I("结账单数量为0");
				return printData;
			}
			List<PrinterScheme> schemeList = cashierFunc.getReckBillScheme();
			if( schemeList.isEmpty() ){
				Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerByteEntry = createPrinterByScheme(3, null);
				if( printerByteEntry.first.first!=null ){
					ChongZhengBill storeCposBill = new ChongZhengBill(payment.getId(), memStatisticBean);
					storeCposBill.pageType = printerByteEntry.first.second;
					PrintSchemeData printSchemeData = new PrintSchemeData(0);
					printSchemeData.setBill(storeCposBill);
					printSchemeData.setIPrinterBytePair(printerByteEntry.first);
					printSchemeData.setPrintDataList(storeCposBill.generatePrintData());
					printSchemeData.setPrinter(printerByteEntry.second);
					printData.add(printSchemeData);
				}
			}else{
				for (PrinterScheme printerScheme : schemeList) {
					if(printerScheme.getIs_active_stored_value()==1){
						LogUtil.I("会员储值 "+printerScheme.getScheme_name()+" id: " +printerScheme.getId() +" 未开启");
						continue;
					}
					Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerByteEntry = createPrinterByScheme(printerScheme.getPrint_type(), printerScheme.getPrint_code());
					if( printerByteEntry.first.first!=null ){
						ChongZhengBill storeCposBill = new ChongZhengBill(payment.getId(), memStatisticBean);
						storeCposBill.pageType = printerByteEntry.first.second;
						PrintSchemeData printSchemeData = new PrintSchemeData(0);
						printSchemeData.setBill(storeCposBill);
						printSchemeData.setIPrinterBytePair(printerByteEntry.first);
						printSchemeData.setPrintDataList(storeCposBill.generatePrintData());
						printSchemeData.setPrinter(printerByteEntry.second);
						printData.add(printSchemeData);
					}
				}

			}
		}else{
			List<BillScheme> schemeList = CashierFunc.newInstance().readScheme("settlement", false);
			if (schemeList!=null && !schemeList.isEmpty()){
				BillScheme billScheme = schemeList.get(0);
				Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerByteEntry = createPrinterByScheme(billScheme.getType_id(), billScheme.getPrinter_id());
				ChongZhengBill storeCposBill = new ChongZhengBill(payment.getId(), memStatisticBean);
				storeCposBill.pageType = printerByteEntry.second.first.getPaper_width()==0?(byte) 0:(byte)1;
				PrintSchemeData printSchemeData = new PrintSchemeData(0);
				printSchemeData.setBill(storeCposBill);
				printSchemeData.setIPrinterBytePair(printerByteEntry.first);
				printSchemeData.setPrintDataList(storeCposBill.generatePrintData());
				printSchemeData.setPrinter(printerByteEntry.second.second);
				printData.add(printSchemeData);
			}
		}

		return printData;
	}

	/**
	 * Every reckoning scheme is used here, with no stored-value filter. All arguments are passed
	 * to IntegralBill as given, and form is not range-checked.
	 */
	public List<PrintSchemeData> printIntegral(String order, int form, String consume,
	                             String user, String settlement, String times,
	                             String orderint) {
		List<PrintSchemeData> printData = new ArrayList<>();
		if( isOldPrinterScheme() ){
			MenuStateData menuStateData = BaseUtil.getBillParams().getRp();
			if( menuStateData!=null && menuStateData.getPrinter_number()==0 ){
				LogUtil.I("结账单数量为0");
				return printData;
			}
			List<PrinterScheme> schemeList = cashierFunc.getReckBillScheme();
			if( schemeList.isEmpty() ){
				Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerByteEntry = createPrinterByScheme(3, null);
				if( printerByteEntry.first.first!=null ){
					IntegralBill bill = new IntegralBill(order, form, consume, user, settlement, times, orderint);
					bill.pageType = printerByteEntry.first.second;
					bill.setWide((byte)printerByteEntry.first.second.byteValue());
					PrintSchemeData printSchemeData = new PrintSchemeData(0);
					printSchemeData.setBill(bill);
					printSchemeData.setIPrinterBytePair(printerByteEntry.first);
					printSchemeData.setPrintDataList(bill.generatePrintData());
					printSchemeData.setPrinter(printerByteEntry.second);
					printData.add(printSchemeData);
				}
			}else{
				for (PrinterScheme printerScheme : schemeList) {
					Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerByteEntry = createPrinterByScheme(printerScheme.getPrint_type(), printerScheme.getPrint_code());
					if( printerByteEntry.first.first!=null ){
						IntegralBill bill = new IntegralBill(order, form, consume, user, settlement, times, orderint);
						bill.pageType = printerByteEntry.first.second;
						bill.setWide((byte)printerByteEntry.first.second.byteValue());
						PrintSchemeData printSchemeData = new PrintSchemeData(0);
						printSchemeData.setBill(bill);
						printSchemeData.setIPrinterBytePair(printerByteEntry.first);
						printSchemeData.setPrintDataList(bill.generatePrintData());
						printSchemeData.setPrinter(printerByteEntry.second);
						printData.add(printSchemeData);
					}
				}
			}
		}else{
			List<BillScheme> schemeList = CashierFunc.newInstance().readScheme("settlement", false);
			if (schemeList!=null && !schemeList.isEmpty()){
				BillScheme billScheme = schemeList.get(0);
				Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerByteEntry = createPrinterByScheme(billScheme.getType_id(), billScheme.getPrinter_id());
				// In this settlement path an entry is added only when an IPrinter was resolved. A
				// missing printer leaves the list empty.
				if( printerByteEntry.first.first!=null ){
					IntegralBill bill = new IntegralBill(order, form, consume, user, settlement, times, orderint);
					bill.pageType = printerByteEntry.second.first.getPaper_width()==0?(byte) 0:(byte)1;
					bill.setWide((byte)printerByteEntry.first.second.byteValue());
					PrintSchemeData printSchemeData = new PrintSchemeData(0);
					printSchemeData.setBill(bill);
					printSchemeData.setIPrinterBytePair(printerByteEntry.first);
					printSchemeData.setPrintDataList(bill.generatePrintData());
					printSchemeData.setPrinter(printerByteEntry.second.second);
					printData.add(printSchemeData);
				}
			}
		}
		return printData;
	}

	/**
	 * Follows the same printer selection as printIntegral. user and settlement are handed to
	 * BuyOnceCardBill as given, without a null check here.
	 */
	public List<PrintSchemeData> printOnceCard(String order, String card, String activity,
			String keep, Membership user, Payment settlement) {
		List<PrintSchemeData> printData = new ArrayList<>();
		if( isOldPrinterScheme() ){
			MenuStateData menuStateData = BaseUtil.getBillParams().getRp();
			if( menuStateData!=null && menuStateData.getPrinter_number()==0 ){
				LogUtil.I("结账单数量为0");
				return printData;
			}
			List<PrinterScheme> schemeList = cashierFunc.getReckBillScheme();
			if( schemeList.isEmpty() ){
				Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerByteEntry = createPrinterByScheme(3, null);
				if( printerByteEntry.first.first!=null ){
					BuyOnceCardBill bill = new BuyOnceCardBill(order, card, activity,keep, user, settlement);
					bill.pageType = printerByteEntry.first.second;
					bill.setWide((byte)printerByteEntry.first.second.byteValue());
					PrintSchemeData printSchemeData = new PrintSchemeData(0);
					printSchemeData.setBill(bill);
					printSchemeData.setIPrinterBytePair(printerByteEntry.first);
					printSchemeData.setPrintDataList(bill.generatePrintData());
					printSchemeData.setPrinter(printerByteEntry.second);
					printData.add(printSchemeData);
				}
			}else{
				for (PrinterScheme printerScheme : schemeList) {
					Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerByteEntry = createPrinterByScheme(printerScheme.getPrint_type(), printerScheme.getPrint_code());
					if( printerByteEntry.first.first!=null ){
						BuyOnceCardBill bill = new BuyOnceCardBill(order, card, activity,keep, user, settlement);
						bill.pageType = printerByteEntry.first.second;
						bill.setWide((byte)printerByteEntry.first.second.byteValue());
						PrintSchemeData printSchemeData = new PrintSchemeData(0);
						printSchemeData.setBill(bill);
						printSchemeData.setIPrinterBytePair(printerByteEntry.first);
						printSchemeData.setPrintDataList(bill.generatePrintData());
						printSchemeData.setPrinter(printerByteEntry.second);
						printData.add(printSchemeData);
					}
				}
			}
		}else{
			List<BillScheme> schemeList = CashierFunc.newInstance().readScheme("settlement", false);
			if (schemeList!=null && !schemeList.isEmpty()){
				BillScheme billScheme = schemeList.get(0);
				Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerByteEntry = createPrinterByScheme(billScheme.getType_id(), billScheme.getPrinter_id());
				BuyOnceCardBill bill = new BuyOnceCardBill(order, card, activity,keep, user, settlement);
				bill.pageType = printerByteEntry.second.first.getPaper_width()==0?(byte) 0:(byte)1;
				bill.setWide((byte)printerByteEntry.first.second.byteValue());
				PrintSchemeData printSchemeData = new PrintSchemeData(0);
				printSchemeData.setBill(bill);
				printSchemeData.setIPrinterBytePair(printerByteEntry.first);
				printSchemeData.setPrintDataList(bill.generatePrintData());
				printSchemeData.setPrinter(printerByteEntry.second.second);
				printData.add(printSchemeData);
			}
		}
		return printData;
	}

	public List<PrintSchemeData> printReturnCard(String order, String vipno, String vipname,
			String viptype, String balance, String pay, String name) {
		List<PrintSchemeData> printData = new ArrayList<>();
		if( isOldPrinterScheme() ){
			MenuStateData menuStateData = BaseUtil.getBillParams().getRp();
			if( menuStateData!=null && menuStateData.getPrinter_number()==0 ){
				LogUtil.I("结账单数量为0");
				return printData;
			}
			List<PrinterScheme> schemeList = cashierFunc.getReckBillScheme();
			if( schemeList.isEmpty() ){
				Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerByteEntry = createPrinterByScheme(3, null);
				if( printerByteEntry.first.first!=null ){
					// The false flag separates this receipt from printReturnMoney. That method
					// builds the same ReturnCardBill type with true and an extra opuser argument.
					ReturnCardBill bill = new ReturnCardBill(false, order, vipno, vipname, viptype, balance, pay, name);
					bill.pageType = printerByteEntry.first.second;
					bill.setWide((byte)printerByteEntry.first.second.byteValue());
					PrintSchemeData printSchemeData = new PrintSchemeData(0);
					printSchemeData.setBill(bill);
					printSchemeData.setIPrinterBytePair(printerByteEntry.first);
					printSchemeData.setPrintDataList(bill.generatePrintData());
					printSchemeData.setPrinter(printerByteEntry.second);
					printData.add(printSchemeData);
				}
			}else{
				for (PrinterScheme printerScheme : schemeList) {
					Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerByteEntry = createPrinterByScheme(printerScheme.getPrint_type(), printerScheme.getPrint_code());
					if( printerByteEntry.first.first!=null ){
						ReturnCardBill bill = new ReturnCardBill(false, order, vipno, vipname, viptype, balance, pay, name);
						bill.pageType = printerByteEntry.first.second;
						bill.setWide((byte)printerByteEntry.first.second.byteValue());
						PrintSchemeData printSchemeData = new PrintSchemeData(0);
						printSchemeData.setBill(bill);
						printSchemeData.setIPrinterBytePair(printerByteEntry.first);
						printSchemeData.setPrintDataList(bill.generatePrintData());
						printSchemeData.setPrinter(printerByteEntry.second);
						printData.add(printSchemeData);
					}
				}
			}
		}else{
			List<BillScheme> schemeList = CashierFunc.newInstance().readScheme("settlement", false);
			if (schemeList!=null && !schemeList.isEmpty()){
				BillScheme billScheme = schemeList.get(0);
				Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerByteEntry = createPrinterByScheme(billScheme.getType_id(), billScheme.getPrinter_id());
				if( printerByteEntry.first.first!=null ){
					ReturnCardBill bill = new ReturnCardBill(false, order, vipno, vipname, viptype, balance, pay, name);
					bill.pageType = printerByteEntry.second.first.getPaper_width()==0?(byte) 0:(byte)1;
					// Unlike the new-scheme paths of the other receipts, the wide value here is
					// taken directly from the printer entity's paper width rather than from the
					// byte in the resolved printer pair.
					bill.setWide(printerByteEntry.second.first.getPaper_width());
					PrintSchemeData printSchemeData = new PrintSchemeData(0);
					printSchemeData.setBill(bill);
					printSchemeData.setIPrinterBytePair(printerByteEntry.first);
					printSchemeData.setPrintDataList(bill.generatePrintData());
					printSchemeData.setPrinter(printerByteEntry.second.second);
					printData.add(printSchemeData);
				}
			}
		}
		return printData;
	}

	/**
	 * Shares printReturnCard's printer selection and settlement path, including taking the wide
	 * value directly from the paper width.
	 */
	public List<PrintSchemeData> printReturnMoney(String order, String vipno,
			String vipname, String viptype, String balance, String pay,
			String name,String opuser) {
		List<PrintSchemeData> printData = new ArrayList<>();
		if( isOldPrinterScheme() ){
			MenuStateData menuStateData = BaseUtil.getBillParams().getRp();
			if( menuStateData!=null && menuStateData.getPrinter_number()==0 ){
				LogUtil.I("结账单数量为0");
				return printData;
			}
			List<PrinterScheme> schemeList = cashierFunc.getReckBillScheme();
			if( schemeList.isEmpty() ){
				Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerByteEntry = createPrinterByScheme(3, null);
				if( printerByteEntry.first.first!=null ){
					// The true flag and the opuser argument are what distinguish this bill from
					// the one built by printReturnCard.
					ReturnCardBill bill = new ReturnCardBill(true, order, vipno, vipname, viptype, balance, pay, name,opuser);
					bill.pageType = printerByteEntry.first.second;
					bill.setWide((byte)printerByteEntry.first.second.byteValue());
					PrintSchemeData printSchemeData = new PrintSchemeData(0);
					printSchemeData.setBill(bill);
					printSchemeData.setIPrinterBytePair(printerByteEntry.first);
					printSchemeData.setPrintDataList(bill.generatePrintData());
					printSchemeData.setPrinter(printerByteEntry.second);
					printData.add(printSchemeData);
				}
			}else{
				for (PrinterScheme printerScheme : schemeList) {
					Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerByteEntry = createPrinterByScheme(printerScheme.getPrint_type(), printerScheme.getPrint_code());
					if( printerByteEntry.first.first!=null ){
						ReturnCardBill bill = new ReturnCardBill(true, order, vipno, vipname, viptype, balance, pay, name,opuser);
						bill.pageType = printerByteEntry.first.second;
						bill.setWide((byte)printerByteEntry.first.second.byteValue());
						PrintSchemeData printSchemeData = new PrintSchemeData(0);
						printSchemeData.setBill(bill);
						printSchemeData.setIPrinterBytePair(printerByteEntry.first);
						printSchemeData.setPrintDataList(bill.generatePrintData());
						printSchemeData.setPrinter(printerByteEntry.second);
						printData.add(printSchemeData);
					}
				}
			}
		}else{
			List<BillScheme> schemeList = CashierFunc.newInstance().readScheme("settlement", false);
			if (schemeList!=null && !schemeList.isEmpty()){
				BillScheme billScheme = schemeList.get(0);
				Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerByteEntry = createPrinterByScheme(billScheme.getType_id(), billScheme.getPrinter_id());
				if( printerByteEntry.first.first!=null ){
					ReturnCardBill bill = new ReturnCardBill(true, order, vipno, vipname, viptype, balance, pay, name,opuser);
					bill.pageType = printerByteEntry.second.first.getPaper_width()==0?(byte) 0:(byte)1;
					bill.setWide(printerByteEntry.second.first.getPaper_width());
					PrintSchemeData printSchemeData = new PrintSchemeData(0);
					printSchemeData.setBill(bill);
					printSchemeData.setIPrinterBytePair(printerByteEntry.first);
					printSchemeData.setPrintDataList(bill.generatePrintData());
					printSchemeData.setPrinter(printerByteEntry.second.second);
					printData.add(printSchemeData);
				}
			}
		}
		return printData;
	}

}
