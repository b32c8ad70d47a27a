/*
 * Drives a Sunmi customer display through the DSKernel SDK from one lazily created shared
 * instance. Creating the instance starts the SDK with a connection callback, and once the AIDL
 * link is up the callback blanks the screen. sunmidisplay sends a table of chosen items plus four
 * summary rows, and sunmiDisplayclean sends the same layout filled with zeros. Both return at once
 * unless the device model contains "t1". On the t1sub7 sub-screen they send only a single
 * total-amount text packet.
 */
package com.obberia.cpos.presentation;

import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.obberia.cpos.device.sunmi.bean.ItemBean;
import com.obberia.cpos.device.sunmi.data.UPacketFactory;
import com.obberia.cpos.util.HardwareHelper;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.global.AppBaseData;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.DeviceUtils;
import com.obberia.library.util.MathUtils;
import com.obberia.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sunmi.ds.DSKernel;
import sunmi.ds.callback.IConnectionCallback;
import sunmi.ds.data.DataPacket;

/**
 * 尚米副屏桥接类
 */

public class SunmiPresentation {

    /**
     * Set once by getInstance and reused by every later caller.
     */
    private static SunmiPresentation sunmiPresentation;
    /**
     * Bound to the looper of the thread that first calls getInstance; Handler() throws if that
     * thread has no Looper.
     */
    private Handler myHandler = new Handler();
    /**
     * Null only until initSdk runs in the constructor.
     */
    private DSKernel mDSKernel = null;
    /**
     * Read once, when the instance is built. Calling equals on the literal keeps a missing setting
     * (null) false.
     */
    private boolean ist1sub7 = "t1sub7".equals(Settings.Global.getString(ApplicationUtil.getApp().getContentResolver(), "sunmi_sub_model"));

    /**
     * Private, so getInstance is the only way to get the kernel initialised.
     */
    private SunmiPresentation() {
        initSdk();
    }

    /**
     * Double-checked locking, so only the first caller builds the instance and later calls skip
     * the lock.
     */
    public static SunmiPresentation getInstance() {
        if (sunmiPresentation == null) {
            synchronized (SunmiPresentation.class) {
                if (sunmiPresentation == null) {
                    sunmiPresentation = new SunmiPresentation();
                }
            }
        }
        return sunmiPresentation;
    }

    /**
     * Instance field initialisers run before the constructor body, so mIConnectionCallback,
     * declared further down, is already set when init receives it.
     */
    private void initSdk() {
        // 初始化sdk
        mDSKernel = DSKernel.newInstance();
        mDSKernel.init(ApplicationUtil.getApp(), mIConnectionCallback);
    }


    /**
     * 注意注意：只能适合T1副屏
     */
    public void sunmiDisplayclean() throws JSONException {
        // Models without "t1" in their name get nothing sent.
        if (!DeviceUtils.getModel().contains("t1")) {
            return;
        }
        // The method returns only after a successful send; if building or sending the packet
        // throws, control falls through and the full table layout below is sent instead.
        if (ist1sub7) {
            // t1sub7副屏只显示总金额
            try {
                DataPacket dataPacket = UPacketFactory.buildShowText(DSKernel.getDSDPackageName(), HardwareHelper.buildData("总金额", "0.00"), null);
                mDSKernel.sendData(dataPacket);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The payload is nested as strings: data is serialised into json's "data", and json is
        // serialised into obj's "data", so the receiver parses JSON strings twice.
        try {
            JSONObject json = new JSONObject();
            JSONObject data = new JSONObject();

            //门店名称
            Branch branch = CashierFunc.newInstance().getOneBranch();
            // A missing branch gives an empty title instead of failing.
            String branchName = branch != null ? branch.getBranch_name() : "";

            data.put("title", branchName);
            JSONObject head = new JSONObject();
            head.put("param1", "商品名");
            head.put("param2", "数量");
            head.put("param3", "单价");
            data.put("head", head);
            data.put("list", new JSONArray());
            //底部显示说明的键值对列表，包括总计、优惠、数量、应收，这四个要按顺序传
            JSONArray keyValList = new JSONArray();
            JSONObject jsob;

            //总计，设置0
            jsob = new JSONObject();
            jsob.put("name", "总计 ");
            jsob.put("value", "￥0.00");
            // Explicit indices 0 to 3 fix the four rows in the order the screen expects.
            keyValList.put(0, jsob);

            //优惠，设置0
            jsob = new JSONObject();
            jsob.put("name", "优惠 ");
            jsob.put("value", "￥0.00");
            keyValList.put(1, jsob);

            //数量，设置0
            jsob = new JSONObject();
            jsob.put("name", "数量 ");
            jsob.put("value", "0");
            keyValList.put(2, jsob);

            //应收，设置0
            jsob = new JSONObject();
            jsob.put("name", "应收 ");
            jsob.put("value", "￥0.00");
            keyValList.put(3, jsob);

            data.put("KVPList", keyValList);
            json.put("data", data.toString());
            json.put("dataModel", "TEXT");

            JSONObject obj = new JSONObject();
            obj.put("data", json.toString());
            obj.put("dataType", "DATA");
            mDSKernel.TEST(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * zongji, youhui and yingshou are shown exactly as passed; only yingshou is used on the t1sub7
     * path.
     */
    public void sunmidisplay(List<HaveChooseItem> mdatas, String zongji, String youhui, String yingshou) {
        if (!DeviceUtils.getModel().contains("t1")) {
            return;
        }
        if (ist1sub7) {
            // t1sub7副屏只显示总金额
            try {
                DataPacket dataPacket = UPacketFactory.buildShowText(DSKernel.getDSDPackageName(), HardwareHelper.buildData("总金额", yingshou), null);
                mDSKernel.sendData(dataPacket);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //清空显示内容
        try {
            // Sends a separate zeroed-table packet first, so the screen is reset before the filled
            // table arrives. A failure there is logged and the filled table is still sent.
            sunmiDisplayclean();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject json = new JSONObject();
            JSONObject data = new JSONObject();
            // 顶部标题
            data.put("title", AppBaseData.getInstance().getBranchName());
            //表格头
            JSONObject head = new JSONObject();
            head.put("param1", "商品名");
            head.put("param2", "数量");
            head.put("param3", "单价");
            data.put("head", head);

            //表格行
            JSONArray list = new JSONArray();
            //统计数量 Number
            double count_number = 0;

            JSONObject goods;
            List<ItemBean> _itemList = new ArrayList<ItemBean>();
            _itemList.clear();
            for (int i = 0; i < mdatas.size(); i++) {
                ItemBean item1 = new ItemBean();
                // The sale price is turned into a string, then formatted by toTwoFloat for the
                // unit-price column.
                String param3 = ContextUtil.toTwoFloat(mdatas.get(i).getGoods().getSale_price() + "");
                String param2 = mdatas.get(i).getAmount() + "";
                String param1 = mdatas.get(i).getGoods().getGoods_name();
                // Rows that belong to a package show the package name in place of the goods name.
                if (mdatas.get(i).isPackDetail) {
                    param1 = mdatas.get(i).packageName;
                }
                item1.setParam1(param1);
                item1.setParam2(param2);
                item1.setParam3(param3);
                _itemList.add(item1);


                goods = new JSONObject();
                goods.put("param1", param1);
                goods.put("param2", param2);
                goods.put("param3", param3);
                list.put(goods);
            }

            //统计数量
            for (int i = 0; i < _itemList.size(); i++) {
                double number = Double.parseDouble(_itemList.get(i).getParam2());
                count_number = MathUtils.refinedCaculationAdd(count_number, number);
            }

            data.put("list", list);

            //底部显示说明的键值对列表，包括总计、优惠、数量、应收，这四个要按顺序传
            JSONArray keyValList = new JSONArray();
            JSONObject jsob;

            //总计
            jsob = new JSONObject();
            jsob.put("name", "总计 ");
            jsob.put("value", zongji);
            keyValList.put(0, jsob);
            //优惠
            jsob = new JSONObject();
            jsob.put("name", "优惠 ");
            jsob.put("value", youhui);
            keyValList.put(1, jsob);
            //数量
            jsob = new JSONObject();
            jsob.put("name", "数量 ");
            // Put as a number, while the other three rows carry strings.
            jsob.put("value", count_number);
            keyValList.put(2, jsob);
            //应收
            jsob = new JSONObject();
            jsob.put("name", "应收 ");
            jsob.put("value", yingshou);
            keyValList.put(3, jsob);
            data.put("KVPList", keyValList);

            json.put("data", data.toString());
            json.put("dataModel", "TEXT");
            JSONObject obj = new JSONObject();
            obj.put("data", json.toString());

            obj.put("dataType", "DATA");
            mDSKernel.TEST(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every handled state posts a message with what = 1 and a status text. AIDL_CONN also blanks
     * the screen so it starts empty.
     */
    private IConnectionCallback mIConnectionCallback = new IConnectionCallback() {
        @Override
        public void onDisConnect() {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "与远程服务连接中断";
            myHandler.sendMessage(msg);
        }

        @Override
        public void onConnected(ConnState connState) {

            Message msg = new Message();
            msg.what = 1;
            switch (connState) {
                case AIDL_CONN:
                    msg.obj = "与远程服务绑定成功";
                    try {
                        sunmiDisplayclean();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case VICE_SERVICE_CONN:
                    msg.obj = "与副屏服务通讯正常";
                    break;
                case VICE_APP_CONN:
                    msg.obj = "与副屏app通讯正常";
                    break;
            }
            // Sent after the switch, so the message goes out whichever state arrived.
            myHandler.sendMessage(msg);
        }
    };


}
