/*
 * Builds the printer output for a slip telling the store that a delivery order's remark was
 * changed. The constructor stores the order, and the generatePrintData override emits a flat list
 * of PrintData entries in print order, reading pageType, shopName and createTime from BaseBill.
 * Entries flagged as commands carry ESC/POS-style text such as size, alignment and bold changes.
 * The rest are literal text, so each styled block is switched on, printed, then switched off
 * again. The old and new remark come from the order's orderAttributeModify JSON.
 */
package com.obberia.service.receipt;

import com.obberia.bean.PrintData;
import com.obberia.db.entity.DietOrderInfo;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElmModifyRemarkBill extends BaseBill {

	/**
	 * The order being printed; it supplies the platform mode, sequence number, order code, times
	 * and the modification JSON.
	 */
	private DietOrderInfo dietOrderInfo;

	public ElmModifyRemarkBill(DietOrderInfo dietOrderInfo){
		this.dietOrderInfo = dietOrderInfo;
	}

	@Override
	List<PrintData> generatePrintData() {
		// Column width for the separator line: PAGEWIDTH_58 when pageType is 0, otherwise 48
		// columns; here only printDecorationLine uses it.
		int pageWidth = 0;
		if (pageType == 0){
			pageWidth = PAGEWIDTH_58;
		}else {
			pageWidth = 48;
		}
		List<PrintData> printDataList = new ArrayList<>();

		//标题
		PrintData printData = new PrintData();
		// Title block: enlarged size, centring and bold are switched on before the text and reset
		// right after it, so the lines that follow print at normal style.
		printData.setPrintData("GS ! 17");
		printData.setCommand(true);
		printDataList.add(printData);

		printData = new PrintData();
		printData.setPrintData("ESC a 1");
		printData.setCommand(true);
		printDataList.add(printData);

		printData = new PrintData();
		printData.setPrintData("ESC E 1");
		printData.setCommand(true);
		printDataList.add(printData);

		printData = new PrintData();
		String head;
		// The header names the source platform by orderMode; for modes 7 and 14 an
		// elemeSubResource of 5 selects a different platform label. Each header ends with a
		// newline so the style resets that follow take effect from the next line.
		if(dietOrderInfo.getOrderMode() == 6){
			head = "修改备注-美团外卖\n";
		}else if(dietOrderInfo.getOrderMode() == 7) {
			if(dietOrderInfo.getElemeSubResource() != 5) {
				head = "修改备注-饿了么\n";
			}else{
				head = "修改备注-淘宝闪购\n";
			}
		}else if(dietOrderInfo.getOrderMode() == 14){
			if(dietOrderInfo.getElemeSubResource() != 5) {
				head = "修改备注-饿百订单\n";
			}else{
				head = "修改备注-淘宝闪购\n";
			}
		}else if(dietOrderInfo.getOrderMode() == 16) {
			head = "修改备注-京东外卖\n";
		}else{
			head = "ESC E 1";
		}
		printData.setPrintData(head);
		printData.setCommand(false);
		printDataList.add(printData);

		printData = new PrintData();
		printData.setPrintData("GS ! 0");
		printData.setCommand(true);
		printDataList.add(printData);

		printData = new PrintData();
		printData.setPrintData("ESC a 0");
		printData.setCommand(true);
		printDataList.add(printData);

		printData = new PrintData();
		printData.setPrintData("ESC E 0");
		printData.setCommand(true);
		printDataList.add(printData);

		printData = new PrintData();
		printData.setPrintData("\n");
		printData.setCommand(false);
		printDataList.add(printData);

		//门店
		printData = new PrintData();
		// The shop name gets the same enlarge, centre and bold, then reset, sequence as the title.
		printData.setPrintData("GS ! 17");
		printData.setCommand(true);
		printDataList.add(printData);

		printData = new PrintData();
		printData.setPrintData("ESC a 1");
		printData.setCommand(true);
		printDataList.add(printData);


		printData = new PrintData();
		printData.setPrintData("ESC E 1");
		printData.setCommand(true);
		printDataList.add(printData);

		printData = new PrintData();

		String shopNme = shopName;
		printData.setPrintData(shopNme+"\n");
		printData.setCommand(false);
		printDataList.add(printData);

		printData = new PrintData();
		printData.setPrintData("GS ! 0");
		printData.setCommand(true);
		printDataList.add(printData);

		printData = new PrintData();
		printData.setPrintData("ESC a 0");
		printData.setCommand(true);
		printDataList.add(printData);

		printData = new PrintData();
		printData.setPrintData("ESC E 0");
		printData.setCommand(true);
		printDataList.add(printData);

		printData = new PrintData();
		printData.setPrintData("\n");
		printData.setCommand(false);
		printDataList.add(printData);

		printData = new PrintData();
		// Plain left-aligned detail lines; string concatenation prints a null getter result as the
		// text "null".
		printData.setPrintData("序号:"+dietOrderInfo.getMtEleSeq()+"\n");
		printData.setCommand(false);
		printDataList.add(printData);

		printData = new PrintData();
		printData.setPrintData("订单号:"+dietOrderInfo.getOrderCode()+"\n");
		printData.setCommand(false);
		printDataList.add(printData);

		//下单时间
		printData = new PrintData();
		// The order time prefers the allocation date and falls back to createAt when
		// BaseUtil.isNull reports the allocation date as missing.
		String orderTime =BaseUtil.isNull(dietOrderInfo.getAllocationDate())?dietOrderInfo.getCreateAt():dietOrderInfo.getAllocationDate();

		printData.setPrintData("下单时间:"+orderTime+"\n");
		printData.setCommand(false);
		printDataList.add(printData);

		//修改时间
		printData = new PrintData();
		// The modification time and the print time both use the bill's createTime, so the two
		// lines always show the same value.
		printData.setPrintData("修改时间:"+createTime+"\n");
		printData.setCommand(false);
		printDataList.add(printData);

		//打印时间
		printData = new PrintData();
		printData.setPrintData("打印时间:"+createTime+"\n");
		printData.setCommand(false);
		printDataList.add(printData);

		printDecorationLine(printDataList, pageWidth);
		// Parsed as a JSON array of {type, data:{oldValue,newValue}} objects; type "1" marks a
		// remark change, while type "2" entries are read by ElmModifyTimeBill.
		String orderAttributeModify = dietOrderInfo.getOrderAttributeModify();
		//{"type":"1","data":{"oldValue":"选择清淡:想吃原味微咸,去葱花:不要葱花","newValue":"选择清淡:想吃原味微咸"}}
		//type: 1备注修改 2预期时间修改
		String oldValue = "";
		String newValue = "";
		try {
			JSONArray jsonArray = new JSONArray(orderAttributeModify);
			// Each type "1" entry overwrites the values read so far, so the last one in the array
			// wins. Entries without a type, and a data object missing a key, leave the
			// empty-string default. A type "1" entry without a data object, or unparsable text,
			// throws a JSONException that is rethrown unchecked, so no slip is returned.
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				if(jsonObject.has("type")){
					if(jsonObject.getString("type").equals("1")){
						JSONObject jsonObject1 = jsonObject.getJSONObject("data");
						if (jsonObject1.has("newValue")) {
							newValue = jsonObject1.getString("newValue");
						}
						if(jsonObject1.has("oldValue")){
							oldValue = jsonObject1.getString("oldValue");
						}
					}
				}
			}
		}catch (JSONException e) {
			throw new RuntimeException(e);
		}
		printData = new PrintData();
		// The new remark prints enlarged and bold at the left. Size and bold are reset before the
		// old remark, so the original text prints at normal style below it.
		printData.setPrintData("GS ! 17");
		printData.setCommand(true);
		printDataList.add(printData);

		printData = new PrintData();
		printData.setPrintData("ESC a 0");
		printData.setCommand(true);
		printDataList.add(printData);

		printData = new PrintData();
		printData.setPrintData("ESC E 1");
		printData.setCommand(true);
		printDataList.add(printData);
		printData = new PrintData();
		printData.setPrintData("修改备注："+newValue+"\n");
		printData.setCommand(false);
		printDataList.add(printData);
		printData = new PrintData();
		printData.setPrintData("GS ! 0");
		printData.setCommand(true);
		printDataList.add(printData);
		printData = new PrintData();
		printData.setPrintData("ESC E 0");
		printData.setCommand(true);
		printDataList.add(printData);
		printData = new PrintData();
		printData.setPrintData("\n");
		printData.setCommand(false);
		printDataList.add(printData);
		printData = new PrintData();
		printData.setPrintData("原备注："+oldValue+"\n");
		printData.setCommand(false);
		printDataList.add(printData);
		return printDataList;
	}
}
