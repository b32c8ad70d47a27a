/*
 * Builds the printer output for a slip telling the store that a delivery order's expected delivery
 * time was changed. The layout follows the remark-change slip (enlarged centred title, shop name,
 * sequence number and order code), but it reads type "2" entries from orderAttributeModify. The
 * new and original times print above the separator. The slip closes with an enlarged centred
 * notice line and a reset of size, alignment and bold. Command entries carry ESC/POS-style text
 * and are interleaved in print order with literal text entries.
 */
package com.obberia.service.receipt;

import com.obberia.bean.PrintData;
import com.obberia.db.entity.DietOrderInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElmModifyTimeBill extends BaseBill {

	/**
	 * The order being printed; it supplies the platform mode, sequence number, order code and the
	 * modification JSON.
	 */
	private DietOrderInfo dietOrderInfo;

	public ElmModifyTimeBill(DietOrderInfo dietOrderInfo){
		this.dietOrderInfo = dietOrderInfo;
	}

	@Override
	List<PrintData> generatePrintData() {
		// Column width for the separator line: PAGEWIDTH_58 when pageType is 0, otherwise 48
		// columns.
		int pageWidth = 0;
		if (pageType == 0){
			pageWidth = PAGEWIDTH_58;
		}else {
			pageWidth = 48;
		}
		List<PrintData> printDataList = new ArrayList<>();

		//标题
		PrintData printData = new PrintData();
		// Title block: enlarged size, centring and bold are set before the header and reset after
		// it.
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
		// The header mapping matches the remark slip: orderMode picks the platform, and for modes
		// 7 and 14 an elemeSubResource of 5 selects a different label.
		if(dietOrderInfo.getOrderMode() == 6){
			head = "修改预定时间-美团外卖\n";
		}else if(dietOrderInfo.getOrderMode() == 7) {
			if(dietOrderInfo.getElemeSubResource() != 5) {
				head = "修改预定时间-饿了么\n";
			}else{
				head = "修改预定时间-淘宝闪购\n";
			}
		}else if(dietOrderInfo.getOrderMode() == 14){
			if(dietOrderInfo.getElemeSubResource() != 5) {
				head = "修改预定时间-饿百订单\n";
			}else{
				head = "修改预定时间-淘宝闪购\n";
			}
		}else if(dietOrderInfo.getOrderMode() == 16) {
			head = "修改预定时间-京东外卖\n";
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
		// The shop name is printed with the same enlarge, centre and bold, then reset, sequence as
		// the title.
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
		// Unlike the remark slip, this slip prints no order, modification or print time, only the
		// sequence number and order code.
		printData.setPrintData("序号:"+dietOrderInfo.getMtEleSeq()+"\n");
		printData.setCommand(false);
		printDataList.add(printData);

		printData = new PrintData();
		printData.setPrintData("订单号:"+dietOrderInfo.getOrderCode()+"\n");
		printData.setCommand(false);
		printDataList.add(printData);
		// Parsed as a JSON array of {type, data:{oldValue,newValue}} objects; type "2" marks a
		// change of expected delivery time.
		String orderAttributeModify = dietOrderInfo.getOrderAttributeModify();
		//{"type":"1","data":{"oldValue":"选择清淡:想吃原味微咸,去葱花:不要葱花","newValue":"选择清淡:想吃原味微咸"}}
		//type: 1备注修改 2预期时间修改
		String newValue = "";
		String oldValue = "";
		try {
			JSONArray jsonArray = new JSONArray(orderAttributeModify);
			// Each type "2" entry overwrites earlier values, so the last one wins, and a missing
			// key leaves an empty string. A type "2" entry with no data object, or unparsable
			// text, ends in an unchecked RuntimeException instead of a slip.
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				if(jsonObject.has("type")){
					if(jsonObject.getString("type").equals("2")){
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
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		//订单属性
		printData = new PrintData();
		// The new time is printed before the original one, both at normal style.
		printData.setPrintData("修改后送达时间:"+newValue+"\n");
		printData.setCommand(false);
		printDataList.add(printData);

		printData = new PrintData();
		printData.setPrintData("原预送达时间:"+oldValue+"\n");
		printData.setCommand(false);
		printDataList.add(printData);

		// The separator closes the details; the enlarged, centred, bold notice follows it.
		printDecorationLine(printDataList, pageWidth);
		printData = new PrintData();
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
		// The three resets after this fixed notice leave the printer at normal size, left
		// alignment and no bold, and the final newline feeds one more line.
		printData.setPrintData("预订单送达时间变更\n");//修改内容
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
		return printDataList;
	}
}
