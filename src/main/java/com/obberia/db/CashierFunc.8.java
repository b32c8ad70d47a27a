package com.obberia.db;

import android.content.Context;
import com.obberia.db.dao.BillSchemeAdvanceStatementDB;
import com.obberia.db.dao.BillSchemeClearGoodsDB;
import com.obberia.db.dao.BillSchemeDB;
import com.obberia.db.dao.BillSchemeDistributionDB;
import com.obberia.db.dao.BillSchemeExchangCheckDB;
import com.obberia.db.dao.BillSchemeProduceAreaDB;
import com.obberia.db.dao.BillSchemeProduceCategoryDB;
import com.obberia.db.dao.BillSchemeProduceDB;
import com.obberia.db.dao.BillSchemeProduceGoodsDB;
import com.obberia.db.dao.BillSchemeRefundDB;
import com.obberia.db.dao.BillSchemeSettlementDB;
import com.obberia.db.dao.CustomBillPrintDB;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.BillSchemeAdvanceStatement;
import com.obberia.db.entity.BillSchemeClearGoods;
import com.obberia.db.entity.BillSchemeDistribution;
import com.obberia.db.entity.BillSchemeExchangCheck;
import com.obberia.db.entity.BillSchemeProduce;
import com.obberia.db.entity.BillSchemeProduceArea;
import com.obberia.db.entity.BillSchemeProduceCategory;
import com.obberia.db.entity.BillSchemeProduceGoods;
import com.obberia.db.entity.BillSchemeRefund;
import com.obberia.db.entity.BillSchemeSettlement;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.MenuGoods;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 封装数据访问函数类
 */
public class CashierFunc {
	/**
	 * Handed to every DAO, and each method builds its DAOs anew on every call.
	 */
	private Context ctx;

	/**
	 * Returns the schemes of every bill type in a fixed order: settlement (1), kitchen produce
	 * (5), advance statement (2), clear goods (4), refund (3), distribution (6), handover check
	 * (7). A type with no scheme yet gets a default one seeded first, so later calls find rows and
	 * skip the seeding.
	 */
	public List<BillScheme> readScheme() {
		List<BillScheme> billSchemes = new ArrayList<BillScheme>();
		
		BillSchemeSettlementDB schemeSettlementDB = new BillSchemeSettlementDB(ctx);
		List<BillScheme> settlementSchemes=schemeSettlementDB.selectAllBillSchemeSettlement();
		// Seeding needs the normal template for this type. When getCustomNormal returns null
		// nothing is inserted, and this type adds no entries to the result.
		if(settlementSchemes.isEmpty()){
			//预设for结账
			CustomBillPrint customNormal = new CustomBillPrintDB(ctx).getCustomNormal("settlement");
			if(customNormal!=null){
				BillSchemeDB billSchemeDB = new BillSchemeDB(ctx);
				BillScheme bs = new BillScheme();
				bs.setBill_type_id(1);
				// nextInt(9999) yields 0 to 9998, so the code is a number of one to four digits.
				// No uniqueness check is made against existing codes.
				bs.setCode(new Random().nextInt(9999)+"");
				bs.setName("默认方案");
				bs.setTemplate_id(customNormal.getServerId());
				// The base row must be inserted first because its returned id becomes scheme_id of
				// the type-specific row. The cast to int assumes ids stay within int range.
				long insertAData = billSchemeDB.insertAData(bs);
				
				BillSchemeSettlement bss = new  BillSchemeSettlement();
				bss.setScheme_id((int)insertAData);
				schemeSettlementDB.insertAData(bss);
				
				// The list is selected again after the insert instead of adding bs, so it holds
				// the same form of rows as the non-empty branch.
				settlementSchemes=schemeSettlementDB.selectAllBillSchemeSettlement();
				billSchemes.addAll(settlementSchemes);
			}
		}else{
			billSchemes.addAll(settlementSchemes);
		}
		
		BillSchemeProduceDB schemeProduceDB = new BillSchemeProduceDB(ctx);
		List<BillScheme> produceSchemes=schemeProduceDB.selectAllBillSchemeProduce();
		if(produceSchemes.isEmpty()){
			//预设默认方案
			CustomBillPrint customNormal = new CustomBillPrintDB(ctx).getCustomNormal("produce");
			if(customNormal!=null){
				BillSchemeDB billSchemeDB = new BillSchemeDB(ctx);
				BillScheme bs = new BillScheme();
				bs.setBill_type_id(5);
				bs.setCode(new Random().nextInt(9999)+"");
				bs.setName("默认方案");
				bs.setTemplate_id(customNormal.getServerId());
				long insertAData = billSchemeDB.insertAData(bs);
				
				BillSchemeProduce bss = new  BillSchemeProduce();
				bss.setScheme_id((int)insertAData);
				schemeProduceDB.insertAData(bss);
				
				produceSchemes=schemeProduceDB.selectAllBillSchemeProduce();
				billSchemes.addAll(produceSchemes);
			}
		}else{
			billSchemes.addAll(produceSchemes);
		}
		
		
		BillSchemeAdvanceStatementDB schemeAdvanceStatementDB = new BillSchemeAdvanceStatementDB(ctx);
		List<BillScheme> advanceStatementSchemes=schemeAdvanceStatementDB.selectAllBillSchemeAdvanceStatement();
		if(advanceStatementSchemes.isEmpty()){
			//预设默认方案
			CustomBillPrint customNormal = new CustomBillPrintDB(ctx).getCustomNormal("advance_statement");
			if(customNormal!=null){
				BillSchemeDB billSchemeDB = new BillSchemeDB(ctx);
				BillScheme bs = new BillScheme();
				bs.setBill_type_id(2);
				bs.setCode(new Random().nextInt(9999)+"");
				bs.setName("默认方案");
				bs.setTemplate_id(customNormal.getServerId());
				long insertAData = billSchemeDB.insertAData(bs);
				
				BillSchemeAdvanceStatement bss = new  BillSchemeAdvanceStatement();
				bss.setScheme_id((int)insertAData);
				schemeAdvanceStatementDB.insertAData(bss);
				
				advanceStatementSchemes=schemeAdvanceStatementDB.selectAllBillSchemeAdvanceStatement();
				billSchemes.addAll(advanceStatementSchemes);
			}
		}else{
			billSchemes.addAll(advanceStatementSchemes);
		}
		
		//清理厨房
		BillSchemeClearGoodsDB schemeClearGoodsDB = new BillSchemeClearGoodsDB(ctx);
		List<BillScheme> clearGoodsSchemes=schemeClearGoodsDB.selectAllBillSchemeAdvanceStatement();
		if(clearGoodsSchemes.isEmpty()){
			//预设默认方案
			CustomBillPrint customNormal = new CustomBillPrintDB(ctx).getCustomNormal("clear_food");
			if(customNormal!=null){
				BillSchemeDB billSchemeDB = new BillSchemeDB(ctx);
				BillScheme bs = new BillScheme();
				bs.setBill_type_id(4);
				bs.setCode(new Random().nextInt(9999)+"");
				bs.setName("默认方案");
				bs.setTemplate_id(customNormal.getServerId());
				long insertAData = billSchemeDB.insertAData(bs);
				
				BillSchemeClearGoods bss = new  BillSchemeClearGoods();
				bss.setScheme_id((int)insertAData);
				schemeClearGoodsDB.insertAData(bss);
				
				clearGoodsSchemes=schemeClearGoodsDB.selectAllBillSchemeAdvanceStatement();
				billSchemes.addAll(clearGoodsSchemes);
			}
		}else{
			billSchemes.addAll(clearGoodsSchemes);
		}
		
		
		BillSchemeRefundDB schemeRefundDB = new BillSchemeRefundDB(ctx);
		List<BillScheme> refundSchemes=schemeRefundDB.selectAllBillSchemeAdvanceStatement();
		if(refundSchemes.isEmpty()){
			//预设默认方案
			CustomBillPrint customNormal = new CustomBillPrintDB(ctx).getCustomNormal("refund");
			if(customNormal!=null){
				BillSchemeDB billSchemeDB = new BillSchemeDB(ctx);
				BillScheme bs = new BillScheme();
				bs.setBill_type_id(3);
				bs.setCode(new Random().nextInt(9999)+"");
				bs.setName("默认方案");
				bs.setTemplate_id(customNormal.getServerId());
				long insertAData = billSchemeDB.insertAData(bs);
				
				BillSchemeRefund bss = new  BillSchemeRefund();
				bss.setScheme_id((int)insertAData);
				schemeRefundDB.insertAData(bss);
				
				refundSchemes=schemeRefundDB.selectAllBillSchemeAdvanceStatement();
				billSchemes.addAll(refundSchemes);
			}
		}else{
			billSchemes.addAll(refundSchemes);
		}
		
		BillSchemeDistributionDB schemeDistributionDB = new BillSchemeDistributionDB(ctx);
		List<BillScheme> distributionSchemes=schemeDistributionDB.selectAllBillSchemeAdvanceStatement();
		if(distributionSchemes.isEmpty()){
			//预设默认方案
			CustomBillPrint customNormal = new CustomBillPrintDB(ctx).getCustomNormal("distribution");
			if(customNormal!=null){
				BillSchemeDB billSchemeDB = new BillSchemeDB(ctx);
				BillScheme bs = new BillScheme();
				bs.setBill_type_id(6);
				bs.setCode(new Random().nextInt(9999)+"");
				bs.setName("默认方案");
				bs.setTemplate_id(customNormal.getServerId());
				long insertAData = billSchemeDB.insertAData(bs);
				
				
				BillSchemeDistribution bss = new  BillSchemeDistribution();
				bss.setScheme_id((int)insertAData);
				schemeDistributionDB.insertAData(bss);
				
				distributionSchemes=schemeDistributionDB.selectAllBillSchemeAdvanceStatement();
				billSchemes.addAll(distributionSchemes);
			}
		}else{
			billSchemes.addAll(distributionSchemes);
		}
		//交接班
		BillSchemeExchangCheckDB schemeExchangcheckDB = new BillSchemeExchangCheckDB(ctx);
		List<BillScheme> exchangcheckDBSchemes=schemeExchangcheckDB.selectAllBillSchemeAdvanceStatement();
		if(exchangcheckDBSchemes.isEmpty()) {
			//预设默认方案
			CustomBillPrint customNormal = new CustomBillPrintDB(ctx).getCustomNormal("exchang_check");//交接班类型
			if(customNormal!=null){
				BillSchemeDB billSchemeDB = new BillSchemeDB(ctx);
				BillScheme bs = new BillScheme();
				bs.setBill_type_id(7);//交接班类型
				bs.setCode(new Random().nextInt(9999)+"");
				bs.setName("默认方案");
				bs.setTemplate_id(customNormal.getServerId());
				long insertAData = billSchemeDB.insertAData(bs);


				BillSchemeExchangCheck bss = new BillSchemeExchangCheck();
				bss.setScheme_id((int)insertAData);
				schemeExchangcheckDB.insertAData(bss);

				exchangcheckDBSchemes=schemeExchangcheckDB.selectAllBillSchemeAdvanceStatement();
				billSchemes.addAll(exchangcheckDBSchemes);
			}
		}else{
			billSchemes.addAll(exchangcheckDBSchemes);
		}
		
		return billSchemes;
	}
	
	public String selectSchemeJoinPrinterById(String type){
		return new BillSchemeDB(ctx).selectSchemeName(type);
	}
	
	public String selectSchemeJoinPrinter(){
		return new BillSchemeDB(ctx).selectSchemeName();
	}

	public void refreshPrinterCode(String id ){
		BillSchemeDB cusdb=new BillSchemeDB(ctx);
		cusdb.updateSchemeById(id);
	}
	
	/**
	 * Writes the base row, then the row in the table matching bill_type_id. For type 5 or any
	 * unlisted id only the base row changes; kitchen schemes are updated through
	 * updateSchemePrinterProduce.
	 */
	public void updateSchemePrinter(BillScheme billScheme ){
		BillSchemeDB schemeDB=new BillSchemeDB(ctx);
		schemeDB.updateAData(billScheme);	
		if (billScheme.getBill_type_id() == 1) {
			BillSchemeSettlementDB schemeSettlementDB=new BillSchemeSettlementDB(ctx);
			schemeSettlementDB.updateAData(billScheme);	
        } else if (billScheme.getBill_type_id() == 2) {
        	BillSchemeAdvanceStatementDB schemeAdvanceStatementDB=new BillSchemeAdvanceStatementDB(ctx);
			schemeAdvanceStatementDB.updateAData(billScheme);	
        }else if(billScheme.getBill_type_id()==3){
        	BillSchemeRefundDB schemeRefundDB=new BillSchemeRefundDB(ctx);
        	schemeRefundDB.updateAData(billScheme);
        } else if(billScheme.getBill_type_id()==4){//清理厨房
        	BillSchemeClearGoodsDB clearDB =new BillSchemeClearGoodsDB(ctx);
        	clearDB.updateAData(billScheme);
        } else if(billScheme.getBill_type_id()==6){//配送
        	BillSchemeDistributionDB distributionBD = new BillSchemeDistributionDB(ctx);
        	distributionBD.updateAData(billScheme);
        }	else if(billScheme.getBill_type_id()==7){//交接班更新
        	BillSchemeExchangCheckDB exchangeDb = new BillSchemeExchangCheckDB(ctx);
        	exchangeDb.updateAData(billScheme);
        }
	}
	
	/**
	 * Only the base scheme row is written; no type-specific table is touched.
	 */
	public void updateSchemePrinterIndex(BillScheme billScheme){
		BillSchemeDB schemeDB=new BillSchemeDB(ctx);
		schemeDB.updateAData(billScheme);	
	}
	
	//厨房配置更新
	public void updateSchemePrinterProduce(BillScheme billScheme,List<BillSchemeProduceArea> produceAreas,List<BillSchemeProduceCategory> categoryList,List<BillSchemeProduceGoods> produceGoodsList,List<BillSchemeProduceGoods> exportList){
		// Kitchen schemes replace their child rows wholesale. Area and category rows are deleted
		// by billScheme.getId() and reinserted from the lists, and goods go through deleAndInsert.
		// A null or empty list leaves the scheme with no rows of that kind.
		BillSchemeDB schemeDB=new BillSchemeDB(ctx);
		schemeDB.updateAData(billScheme);	
		// For any other bill type only the base row is updated, and all the lists are ignored.
		if(billScheme.getBill_type_id()==5){
			long startTime=System.currentTimeMillis();
			BillSchemeProduceDB billSchemeProduceDB=new BillSchemeProduceDB(ctx);
			billSchemeProduceDB.updateAData(billScheme);	
			
			BillSchemeProduceAreaDB produceAreaDB=new BillSchemeProduceAreaDB(ctx);
			produceAreaDB.deleteOneData(billScheme.getId()+"");
			
			BillSchemeProduceCategoryDB produceCategoryDB=new BillSchemeProduceCategoryDB(ctx);
			produceCategoryDB.deleteOneData(billScheme.getId()+"");
			
			BillSchemeProduceGoodsDB produceGoodsDB=new BillSchemeProduceGoodsDB(ctx);
			produceGoodsDB.deleAndInsert(billScheme.getId(), produceGoodsList, exportList);
			
			if(produceAreas!=null&&!produceAreas.isEmpty()){
				for (BillSchemeProduceArea temp : produceAreas) {
					temp.setProduce_scheme_id(billScheme.getId());					
					produceAreaDB.insertAData(temp);
				}				
			}
			if(categoryList!=null&&!categoryList.isEmpty()){
				for (BillSchemeProduceCategory temp : categoryList) {
					temp.setProduce_scheme_id(billScheme.getId());					
					produceCategoryDB.insertAData(temp);
				}
			}
			// Null lists are logged as size 0, and the elapsed time is in milliseconds.
			long endTime=System.currentTimeMillis();
			LogUtil.E("prduceAreas:"+(produceAreas==null?0:produceAreas.size())+" categoryList:"+
						(categoryList==null?	0:categoryList.size())+" produceGoodsList:"+(produceGoodsList==null?0:produceGoodsList.size())+" exportList:"+(exportList==null?0:exportList.size()));
			LogUtil.E("操作耗时："+(endTime-startTime));
		}
	}
	
	/**
	 * Inserts the base row, then one type-specific row keyed by the new id. Type 5 is not handled
	 * here; kitchen schemes go through addSchemePrinterKitchen. An unlisted type gets only the
	 * base row.
	 */
	public void addSchemePrinter(BillScheme billScheme ){
		BillSchemeDB schemeDB=new BillSchemeDB(ctx);
		long schemeId = schemeDB.insertAData(billScheme);	
		if (billScheme.getBill_type_id() == 1) {
			BillSchemeSettlement bss = new BillSchemeSettlement();
			bss.setGoods_print_order(billScheme.getGoods_print_order());
			bss.setPackage_rule(bss.getPackage_rule());
			bss.setScheme_id((int)schemeId);
			bss.setTop_number_print(billScheme.getTopNumberPrint());
			new BillSchemeSettlementDB(ctx).insertAData(bss);
        } else if (billScheme.getBill_type_id() == 2) {
        	BillSchemeAdvanceStatement bss = new BillSchemeAdvanceStatement();
			bss.setScheme_id((int)schemeId);
			bss.setGoods_print_order(billScheme.getGoods_print_order());
			bss.setPackage_rule(bss.getPackage_rule());
			new BillSchemeAdvanceStatementDB(ctx).insertAData(bss);
        } else if (billScheme.getBill_type_id() == 3) {
        	BillSchemeRefund bss = new BillSchemeRefund();
			bss.setScheme_id((int)schemeId);
			bss.setGoods_print_order(billScheme.getGoods_print_order());
			bss.setPackage_rule(bss.getPackage_rule());
			new BillSchemeRefundDB(ctx).insertAData(bss);
        } else if (billScheme.getBill_type_id() == 4) {//清理厨房
        	BillSchemeClearGoods  bss = new  BillSchemeClearGoods();
			bss.setScheme_id((int)schemeId);
			bss.setGoods_print_order(billScheme.getGoods_print_order());
			bss.setPackage_rule(bss.getPackage_rule());
			new BillSchemeClearGoodsDB(ctx).insertAData(bss);
        }else if (billScheme.getBill_type_id() == 6){// 配送
        	BillSchemeDistribution bss = new BillSchemeDistribution();
			bss.setScheme_id((int)schemeId);
			bss.setGoods_print_order(billScheme.getGoods_print_order());
			bss.setPackage_rule(bss.getPackage_rule());
			bss.setPrint_takeout(bss.getPrint_takeout());
			bss.setPrint_shop(bss.getPrint_shop());
			new BillSchemeDistributionDB(ctx).insertAData(bss);
		}else if (billScheme.getBill_type_id() == 7){
			BillSchemeExchangCheck bss = new BillSchemeExchangCheck();
			bss.setScheme_id((int)schemeId);
			bss.setGoods_rule(billScheme.getGoods_rule());
			new BillSchemeExchangCheckDB(ctx).insertAData(bss);
		}
	}
	
	/**
	 * Kitchen counterpart of addSchemePrinter. For a type other than 5 only the base row is
	 * inserted, and the lists are ignored.
	 */
	public void addSchemePrinterKitchen(BillScheme billScheme,List<BillSchemeProduceArea> produceAreas,List<BillSchemeProduceCategory> categoryList,List<BillSchemeProduceGoods> produceGoodsList,List<BillSchemeProduceGoods> exportList){
		BillSchemeDB schemeDB=new BillSchemeDB(ctx);
		long schemeId = schemeDB.insertAData(billScheme);	
		if(billScheme.getBill_type_id()==5){
			long startTime=System.currentTimeMillis();
			BillSchemeProduce bss = new  BillSchemeProduce();
			bss.setScheme_id((int)schemeId);
			bss.setGoods_print_order(billScheme.getGoods_print_order());
			bss.setPackage_rule(billScheme.getPackage_rule());
			bss.setPrint_area_scope(billScheme.getPrint_area_scope());
			bss.setSeparate_rule(billScheme.getSeparate_rule());
			bss.setInclude_goods_scope(billScheme.getInclude_goods_scope());
			bss.setExclude_goods_scope(billScheme.getExclude_goods_scope());
			
			bss.setSummary_goods(billScheme.getSummary_goods());
			bss.setOrder_type(billScheme.getOrder_type());
			bss.setTakeaway_mapping(billScheme.getTakeaway_mapping());
			bss.setNo_code_print(billScheme.getNo_code_print());
			// Area, category and goods rows are keyed by this produce row id, not by schemeId of
			// the base row. updateSchemePrinterProduce and deleteSchemePrinterProduce find them
			// through billScheme.getId(), which must therefore hold this value.
			long id=new BillSchemeProduceDB(ctx).insertAData(bss);	
			
			BillSchemeProduceAreaDB produceAreaDB=new BillSchemeProduceAreaDB(ctx);
			
			BillSchemeProduceCategoryDB produceCategoryDB=new BillSchemeProduceCategoryDB(ctx);
			
			BillSchemeProduceGoodsDB produceGoodsDB=new BillSchemeProduceGoodsDB(ctx);
			produceGoodsDB.deleAndInsert(id, produceGoodsList, exportList);
			
			if(produceAreas!=null&&!produceAreas.isEmpty()){
				for (BillSchemeProduceArea temp : produceAreas) {
					temp.setProduce_scheme_id((int)id);	
					produceAreaDB.insertAData(temp);
				}				
			}
			if(categoryList!=null&&!categoryList.isEmpty()){
				for (BillSchemeProduceCategory temp : categoryList) {
					temp.setProduce_scheme_id((int)id);
					produceCategoryDB.insertAData(temp);
				}
			}
			long endTime=System.currentTimeMillis();
			LogUtil.E("prduceAreas:"+(produceAreas==null?0:produceAreas.size())+" categoryList:"+
						(categoryList==null?	0:categoryList.size())+" produceGoodsList:"+(produceGoodsList==null?0:produceGoodsList.size())+" exportList:"+(exportList==null?0:exportList.size()));
			LogUtil.E("操作耗时："+(endTime-startTime));
		}
	}
	
	/**
	 * A BillScheme carries two keys: getScheme_id() addresses the base scheme row and getId()
	 * addresses the row in the type-specific table, so callers must fill both. Type 5 is handled
	 * by deleteSchemePrinterProduce. For an unlisted type only the base row is deleted.
	 */
	public void deleteSchemePrinter(BillScheme billScheme ){
		BillSchemeDB schemeDB=new BillSchemeDB(ctx);
		schemeDB.deleteOneData(billScheme.getScheme_id());	
		if (billScheme.getBill_type_id() == 1) {
			BillSchemeSettlementDB schemeSettlementDB=new BillSchemeSettlementDB(ctx);
			schemeSettlementDB.deleteOneData(billScheme.getId());	
        } else if (billScheme.getBill_type_id() == 2) {
        	BillSchemeAdvanceStatementDB schemeAdvanceStatementDB=new BillSchemeAdvanceStatementDB(ctx);
        	schemeAdvanceStatementDB.deleteOneData(billScheme.getId());	
        }else if (billScheme.getBill_type_id() == 3) {
        	BillSchemeRefundDB schemeRefundDB =new BillSchemeRefundDB(ctx);
        	schemeRefundDB.deleteOneData(billScheme.getId());
        } else if(billScheme.getBill_type_id()==4){//清理厨房
        	BillSchemeClearGoodsDB clearDB =new BillSchemeClearGoodsDB(ctx);
        	clearDB.deleteOneData(billScheme.getId());
        } else if(billScheme.getBill_type_id()==6){//配送
        	BillSchemeDistributionDB distributionBD = new BillSchemeDistributionDB(ctx);
        	distributionBD.deleteOneData(billScheme.getId());
			
        }else if(billScheme.getBill_type_id()==7){//交接班
			BillSchemeExchangCheckDB exchang_check = new BillSchemeExchangCheckDB(ctx);
			exchang_check.deleteOneData(billScheme.getId());
		}

	}
	
	/**
	 * Beyond the base and produce rows, this also removes the area, category and goods rows keyed
	 * by the produce row id. Those DAOs take the id as a string. For types other than 5 only the
	 * base row is deleted.
	 */
	public void deleteSchemePrinterProduce(BillScheme billScheme ){
		BillSchemeDB schemeDB=new BillSchemeDB(ctx);
		schemeDB.deleteOneData(billScheme.getScheme_id());
		
		if(billScheme.getBill_type_id()==5){
			BillSchemeProduceDB billSchemeProduceDB=new BillSchemeProduceDB(ctx);
			billSchemeProduceDB.deleteOneData(billScheme.getId());
			
			BillSchemeProduceAreaDB produceAreaDB=new BillSchemeProduceAreaDB(ctx);
			produceAreaDB.deleteOneData(billScheme.getId()+"");
			
			BillSchemeProduceCategoryDB produceCategoryDB=new BillSchemeProduceCategoryDB(ctx);
			produceCategoryDB.deleteOneData(billScheme.getId()+"");
			
			BillSchemeProduceGoodsDB produceGoodsDB=new BillSchemeProduceGoodsDB(ctx);
			produceGoodsDB.deleteOneData(billScheme.getId()+"");
		}
	}

	public List<BillSchemeProduceArea> selectBranchArea(String schemeId){
		BillSchemeProduceAreaDB produceAreaDB=new BillSchemeProduceAreaDB(ctx);
		return  produceAreaDB.selectAllBillSchemeProduceArea(schemeId);
	}
	
	public List<BillSchemeProduceCategory> selectBillSchemeProduceCategoryById(String schemeId){
		BillSchemeProduceCategoryDB produceCategoryDB=new BillSchemeProduceCategoryDB(ctx);
		return  produceCategoryDB.selectAllBillSchemeProduceArea(schemeId);
	}
	
	public List<BillSchemeProduceGoods> selectBillSchemeProduceGoodsById(String schemeId,String categoryId){
		BillSchemeProduceGoodsDB produceGoodsDB=new BillSchemeProduceGoodsDB(ctx);
		return  produceGoodsDB.selectAllBillSchemeProduceArea(schemeId,categoryId);
	}


	/**
	 * 检查商品或套餐是否存在
	 * @param codeORGoodsId 为true时按菜单商品价格定价
	 */
	public  boolean checkGoodsOrPackExists(String codeOrGoods, boolean codeORGoodsId, int menusId){
		// Runs the full lookup, including the menu price step; only whether the result is null
		// matters here.
		Goods goods = getGoodsOrPack(codeOrGoods,codeORGoodsId,menusId);
		if(goods != null){
			return true;
		}else {
			return false;
		}
	}
	/**
	 * Plain goods are looked up first and a package is only a fallback, converted to Goods. A code
	 * that matches both resolves to the goods. Input rejected by BaseUtil.isNull returns null
	 * without any lookup.
	 */
	public  Goods getGoodsOrPack(String codeOrGoods, boolean codeORGoodsId, int menusId){
		if(BaseUtil.isNull(codeOrGoods)){
			return null;
		}

		CashierFunc cashierFunc=  newInstance();
		Goods goods  = selectGoodsByBarCodeOrGoodsCode(codeOrGoods);
		if(goods == null){
			com.obberia.db.entity.Package pack = getPackageByBarCodeOrGoodsCode(codeOrGoods);
			if(pack != null){
				goods = BaseUtil.package2Goods(pack);
				if(codeORGoodsId){
					// The menu price replaces the sale price only when menusId has an entry for
					// this id. Otherwise the price from the goods or package stays.
					MenuGoods menuGoods = cashierFunc.getMenusGoodsByGoodsId(menusId, goods.getId());
					if(menuGoods!= null){
						goods.setSale_price(menuGoods.getSalePrice());
					}
				}
			}
		}else{
			if(codeORGoodsId){
				MenuGoods menuGoods = cashierFunc.getMenusGoodsByGoodsId(menusId, goods.getId());
				if(menuGoods != null){
					goods.setSale_price(menuGoods.getSalePrice());
				}
			}
		}

		return goods;
	}
}
