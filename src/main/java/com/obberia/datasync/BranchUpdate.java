/*
 * Refreshes the local table at TABLENAME[0] with a single request made since its stored server
 * timestamp, then saves the new download time.
 */
package com.obberia.datasync;

import com.obberia.api.PosApi;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.STransferInfo;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.JsonUtil;

public class BranchUpdate extends DownloadBaseWorker{

    public BranchUpdate(){
        download = false;
    }

    public void updateBranchInfo(String[] params)throws Exception{
        // Exactly six params are required; otherwise the call only logs. params[0] to params[4]
        // are passed to the request in order, together with page 1 and 10 rows.
        if(params == null || params.length != 6){
            LogUtil.E("invalid params");
        } else {
            CashierFunc cashierFunc =CashierFunc.newInstance();
            STransferInfo tableUpdateInfo = cashierFunc.getTableUpdateInfo(Table.TABLENAME[0]);
            String date = JsonUtil.changeCheckDateToJsonOne(tableUpdateInfo.getTable_name(), tableUpdateInfo.getServer_timestamp());
            String json = PosApi.simuDataUpdate(date,1,10, params[0], params[1], params[2], params[3], params[4]);
            parseJson(json, cashierFunc, 1);
            // Only page 1 is requested. The first queryTimeStamps entry is stored as the download
            // time, and the list is then cleared.
            cashierFunc.updateDownloadTime(queryTimeStamps.get(0), Table.TABLENAME[0]);
            queryTimeStamps.clear();
        }
    }
}
