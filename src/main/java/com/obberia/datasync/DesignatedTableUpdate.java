/*
 * Refreshes a chosen set of local tables from the server, making one request per table. The table
 * list comes either from the constructor or from one of two preset builders. updateTableInfo sends
 * each table's stored server timestamp, parses the reply and writes a download time for that
 * table.
 */
package com.obberia.datasync;

import com.obberia.api.PosApi;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.STransferInfo;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class DesignatedTableUpdate extends DownloadBaseWorker{

    private List<String> tableList;

    /**
     * This constructor clears the inherited download flag. The no-argument one leaves the flag as
     * inherited and needs a preset builder to run before updateTableInfo does anything.
     */
    public DesignatedTableUpdate(List<String> tableList){
        download = false;
        this.tableList = tableList;
    }

    public DesignatedTableUpdate(){
    }

    /**
     * Replaces any existing list with a fixed set of ten table indexes, beginning with goods.
     */
    public void consPluGoodsTable(){
        tableList=new ArrayList<>();
        tableList.add(Table.TABLENAME[2]);//Goods
        tableList.add(Table.TABLENAME[3]);
        tableList.add(Table.TABLENAME[5]);
        tableList.add(Table.TABLENAME[6]);
        tableList.add(Table.TABLENAME[7]);
        tableList.add(Table.TABLENAME[8]);
        tableList.add(Table.TABLENAME[19]);
        tableList.add(Table.TABLENAME[20]);
        tableList.add(Table.TABLENAME[46]);
        tableList.add(Table.TABLENAME[51]);
    }

    /**
     * Replaces any existing list with a fixed set of fourteen table indexes.
     */
    public void consSelfWeighTable(){
        tableList=new ArrayList<>();
        tableList.add(Table.TABLENAME[78]);
        tableList.add(Table.TABLENAME[79]);
        tableList.add(Table.TABLENAME[80]);
        tableList.add(Table.TABLENAME[81]);
        tableList.add(Table.TABLENAME[2]);//Goods
        tableList.add(Table.TABLENAME[3]);
        tableList.add(Table.TABLENAME[9]);
        tableList.add(Table.TABLENAME[10]);
        tableList.add(Table.TABLENAME[11]);
        tableList.add(Table.TABLENAME[12]);
        tableList.add(Table.TABLENAME[19]);
        tableList.add(Table.TABLENAME[20]);
        tableList.add(Table.TABLENAME[23]);
        tableList.add(Table.TABLENAME[24]);
    }

    /**
     * 更新本地库中指定列表表数据
     */
    public void updateTableInfo(String userCode){
        // A null or empty list makes the call a no-op.
        if(this.tableList == null || this.tableList.isEmpty()){
            return;
        }
        String tenantId = AppBaseData.getInstance().getTenantId();
        String tenantCode = AppBaseData.getInstance().getTenantCode();
        String branchId = AppBaseData.getInstance().getBranchId();
        String branchCode = AppBaseData.getInstance().getBranchCode();
        CashierFunc cashierFunc =CashierFunc.newInstance();
        for (String tableName : this.tableList) {
            STransferInfo tableUpdateInfo = cashierFunc.getTableUpdateInfo(tableName);
            String date = JsonUtil.changeCheckDateToJsonOne(tableUpdateInfo.getTable_name(), tableUpdateInfo.getServer_timestamp());
            try{
                // Page 1 with up to 60000 rows is requested once per table. No further pages are
                // fetched, and the result of parseJson is not used.
                String json = PosApi.simuDataUpdate(date,1,60000, tenantId, tenantCode, branchId, branchCode,userCode);
                parseJson(json, cashierFunc, 1);
            }catch (Exception e){
                LogUtil.w("simuDataUpdate",e);
            }
            // The download time is written even after a logged failure. queryTimeStamps is cleared
            // only once, after all tables have been processed.
            cashierFunc.updateDownloadTime(queryTimeStamps.get(0), tableName);
        }
        queryTimeStamps.clear();
    }
}
