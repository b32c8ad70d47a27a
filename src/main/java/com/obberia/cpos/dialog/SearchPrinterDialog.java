/*
 * Searches for receipt printers over three channels and shows what it finds in a two-column grid
 * inside this dialog. The network scan submits one task per address of the device's subnet to a
 * fixed thread pool. A separate CtrlTask work unit lists USB devices that expose a printer-class
 * interface and bonded Bluetooth devices that accept a connection. Every find goes into the shared
 * searchPrinterBeans list, and UI changes are posted through AppHandler's UI handler. The pool and
 * adapter are created in onCreate, so startSearch, setHandOnClick and setAddOnClick depend on
 * onCreate having run.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obberia.bean.SearchPrinterBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SearchPrinterAdapter;
import com.obberia.db.entity.Printer;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.BluetoothProxy;
import com.obberia.interface_hardware.WebPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.itemdivider.GridOffsetsItemDecoration;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.NetworkUtils;
import com.obberia.util.BaseUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SearchPrinterDialog extends Dialog {

    @BindView(R.id.imageView_gif)
    ImageView ivGif;

    @BindView(R.id.tv_hand_add)
    TextView handAdd;

    @BindView(R.id.tv_msg3)
    TextView tvMsg3;

    @BindView(R.id.content1)
    RelativeLayout layout1;

    @BindView(R.id.content2)
    RelativeLayout layout2;

    @BindView(R.id.recycle_content)
    RecyclerView recyclerView;

    @BindView(R.id.tv_search)
    TextView tvSearch;

    private ExecutorService executorService;
    /**
     * Read once when the dialog is constructed: onCreate picks the white loading gif only when
     * this is 1.
     */
    private int popStyle = BaseUtil.getSystemConfig().getPopStyle();
    /**
     * Per-type counters that setPrinterList fills; they start at 1, so no printers of a type
     * leaves its counter at 1.
     */
    private int usbSize = 1;
    private int wbSize = 1;
    private int blueSize = 1;
    private int SerialSize = 1;

    /**
     * Counts the given printers by type_id (1 network, 2 USB, 4 serial, 6 Bluetooth, the same
     * codes set on SearchPrinterBean types below); other ids are ignored. Example: two network
     * printers and one USB printer give wbSize 3 and usbSize 2. The counters are not reset here,
     * so a second call adds on top of the first.
     */
    public void setPrinterList(List<Printer> printerList) {
        this.printerList = printerList;

        if (printerList != null && !printerList.isEmpty()) {
            for (Printer p : printerList) {
                if (p.getType_id() == 1) {
                    wbSize++;
                }
                else if (p.getType_id() == 2) {
                    usbSize++;
                }
                else if (p.getType_id() == 4) {
                    SerialSize++;
                }
                else if (p.getType_id() == 6) {
                    blueSize++;
                }
            }
        }
    }

    private List<Printer> printerList;


    public SearchPrinterDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SearchPrinterDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public SearchPrinterDialog(Context context) {
        this(context, R.style.Transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_search_printer);
        ButterKnife.bind(this);
        Glide.with(getContext()).load(this.popStyle == 1 ? R.drawable.gif_loading_white : R.drawable.gif_loading).into(ivGif);

        searchPrinterAdapter = new SearchPrinterAdapter();
        // Two columns, with a 20dp gap between items and none on the outer edges.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        int space = ConvertUtils.dp2px(20);
        GridOffsetsItemDecoration layoutDecoration = new GridOffsetsItemDecoration(1);
        layoutDecoration.setVerticalItemOffsets(space);
        layoutDecoration.setHorizontalItemOffsets(space);
        layoutDecoration.setOffsetEdge(false);
        recyclerView.addItemDecoration(layoutDecoration);
        recyclerView.setAdapter(searchPrinterAdapter);

        // Example: on 4 cores this gives 9 threads, so the 255 address probes run 9 at a time and
        // the rest wait in the queue.
        int MAX_THREADS = (Runtime.getRuntime().availableProcessors() * 2) + 1 ; //等到我们的可执行线程数
        System.out.println("MAX_THREADS: " + MAX_THREADS);
        // Core and maximum sizes are equal, so the pool stays fixed and the zero keep-alive has no
        // effect. With a queue bounded only by Integer.MAX_VALUE, AbortPolicy rejects nothing
        // while the pool is open. The pool is built once and reused by every later search pass.
        executorService = new ThreadPoolExecutor(MAX_THREADS,
                MAX_THREADS,
                0L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE),
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy());     //处理线程池溢出的方法
                /*
                被拒绝后，抛异常，默认方案。
                 */
        //        ThreadPoolExecutor.AbortPolicy策略，是默认的策略, 直接抛出RejectedExecutionException异常。
        //        ThreadPoolExecutor.CallerRunsPolicy策略 ,调用者的线程会执行该任务,如果执行器已关闭,则丢弃.
        //        ThreadPoolExecutor.DiscardPolicy策略，不处理新任务，直接丢弃掉。
        //        ThreadPoolExecutor.DiscardOldestPolicy策略,  此策略将丢弃最早的未处理的任务请求。
        startSearch();
    }



    /**
     * Starts a new pass with a fresh result list. Network tasks capture the list that exists when
     * they are created. The USB and Bluetooth checks run in the CtrlTask work unit, and a delayed
     * post marks the search finished.
     */
    private void startSearch() {
        searchPrinterBeans = new CopyOnWriteArrayList<>();
        // Takes the first three parts of this device's ip, e.g. "10.0.5" for 10.0.5.23, and scans
        // port 9100 on 10.0.5.1 ~ 10.0.5.255.
        String host = NetworkUtils.getIPAddress(true);
        if(!BaseUtil.isNull(host)) {

            host = host.substring(0, host.lastIndexOf("."));
            LogUtil.E("host:" + host);
            if (!BaseUtil.isNull(host)) {
                //循环到 255都搜索到；
                for (int i = 1; i < 256; i++) {
                    String siteURL = host + "." + i;

                    SearchNet sn = new SearchNet();
                    sn.setUrl(siteURL);
                    //提交线程
                    executorService.submit(sn);
                }
            }
        }
        new CtrlTask<>(new CtrlTask.ICtrlWork<List<SearchPrinterBean>>() {
            @Override
            public CtrlResult<List<SearchPrinterBean>> doWork() {
                UsbManager usbManager = (UsbManager) ApplicationUtil.getApp().getSystemService(Context.USB_SERVICE);

                if (usbManager != null) {
                    HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
                    Set<String> keys = deviceList.keySet();
                    for (String key : keys) {
                        UsbDevice usbDevice = deviceList.get(key);

                        if (isUsbPrinter(usbDevice)) {
                            SearchPrinterBean searchPrinterBean = new SearchPrinterBean();
                            searchPrinterBean.setType(2);
                            searchPrinterBean.setPrinterName(getContext().getString(R.string.usb_printer));
                            // Identifies the USB printer as vendorId&productId, for example
                            // 1155&22304.
                            searchPrinterBean.setUsbDeviceName(usbDevice.getVendorId() + "&" + usbDevice.getProductId());
                            searchPrinterBeans.add(searchPrinterBean);
                        }
                    }
                }
                // Shows the grid early only if something is already in the list; otherwise the
                // searching layout stays up.
                if (!searchPrinterBeans.isEmpty()) {
                    AppHandler.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            layout1.setVisibility(View.GONE);
                            layout2.setVisibility(View.VISIBLE);
                            searchPrinterAdapter.setPrinterBeanList(searchPrinterBeans);
                        }
                    });
                }



                BluetoothProxy proxy = new BluetoothProxy();
                if (proxy.isSupportBle() && proxy.isEnable() ) {
                    Set<BluetoothDevice> bondDeviceList = proxy.getBondDeviceList();

                    // Only bonded (paired) devices are tried, and only those that connect are
                    // listed. A device that throws IOException is logged and skipped.
                    for (BluetoothDevice bluetoothDevice : bondDeviceList) {
                        try {
                            if (proxy.connect(bluetoothDevice.getAddress())) {
                                SearchPrinterBean searchPrinterBean = new SearchPrinterBean();
                                searchPrinterBean.setAddress(bluetoothDevice.getAddress());
                                searchPrinterBean.setType(6);
                                searchPrinterBean.setPrinterName(getContext().getString(R.string.bluetooth_printer));
                                searchPrinterBeans.add(searchPrinterBean);
                            }
                        } catch (IOException e) {
                            LogUtil.w("IOException", e);
                        }
                    }
                }




                // Scheduled only after the Bluetooth loop returns, so the finished state appears
                // 20 seconds after that. Network probes still running after it can add entries and
                // refresh the grid, but the count text is not updated again.
                AppHandler.getUIHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout1.setVisibility(View.GONE);
                        layout2.setVisibility(View.VISIBLE);
                        searchPrinterAdapter.setPrinterBeanList(searchPrinterBeans);
                        tvMsg3.setText(String.format(getContext().getString(R.string.search_complete_size), searchPrinterBeans.size()));
                        tvMsg3.setTextColor(getContext().getResources().getColor(R.color.search_printer_name2_color));
                        tvSearch.setVisibility(View.VISIBLE);
                    }
                }, 20000);
                // The result is not used; results reach the UI only through the posted runnables.
                return null;
            }
        }).exec();
    }

    /**
     * Returns true if any interface of the device reports the standard USB printer class. A null
     * device or one with no interfaces gives false.
     */
    public static boolean isUsbPrinter(UsbDevice usbDevice) {
        if (usbDevice == null) {
            return false;
        }
        for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
            UsbInterface usbInterface = usbDevice.getInterface(i);
            if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                return true;
            }
        }
        return false;
    }

    private class SearchNet implements Runnable {

        private String url;

        /**
         * Fixed when the task is created, so a task from an earlier pass keeps adding to that
         * pass's list after a retry has replaced searchPrinterBeans. Its UI post still shows the
         * current field.
         */
        private final List<SearchPrinterBean> beans = searchPrinterBeans;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // Port 9100 is the raw printing port; only hosts that accept the connection are added.
            WebPrinter webPrinter = new WebPrinter(url, 9100);

            if (webPrinter.openPortPrinter()) {
                //只能过来正常的，所以就把正常的列出来
                SearchPrinterBean searchPrinterBean = new SearchPrinterBean();
                searchPrinterBean.setIp(url);
                searchPrinterBean.setType(1);
                searchPrinterBean.setPrinterName(getContext().getString(R.string.network_printer));
                beans.add(searchPrinterBean);
                AppHandler.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        layout1.setVisibility(View.GONE);
                        layout2.setVisibility(View.VISIBLE);
                        searchPrinterAdapter.setPrinterBeanList(searchPrinterBeans);
                    }
                });
            }
        }
    }

    private List<SearchPrinterBean> searchPrinterBeans;

    private SearchPrinterAdapter searchPrinterAdapter;

    /**
     * handAdd is bound in onCreate, so this must be called after the dialog has been created (for
     * example after show()), otherwise handAdd is null.
     */
    public void setHandOnClick(View.OnClickListener onClick){
        handAdd.setOnClickListener(onClick);
    }

    /**
     * The adapter is created in onCreate, so the same ordering applies as for setHandOnClick.
     */
    public void setAddOnClick(SearchPrinterAdapter.clickLister clickLister){
        searchPrinterAdapter.setClickLister(clickLister);
    }

    /**
     * Resets the UI to the searching state and clears the grid before a new pass. startSearch() then
     * replaces the result list.
     */
    @OnClick(R.id.tv_search)
    void searchOnClick() {
        tvSearch.setVisibility(View.GONE);
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.GONE);
        tvMsg3.setText(getContext().getString(R.string.loading_search_printer_other));
        // 0 picks the normal searching colour and any other value the white one, whereas onCreate
        // uses the white gif only for exactly 1.
        if(popStyle==0){
            tvMsg3.setTextColor(getContext().getResources().getColor(R.color.search_printer_searching));
        }else{
            tvMsg3.setTextColor(getContext().getResources().getColor(R.color.search_printer_searching_white));
        }
        searchPrinterAdapter.setPrinterBeanList(new ArrayList<>());
        //重新搜索
        startSearch();
    }

    @OnClick(R.id.imgView_close)
    void closeOnClick() {
        // Only dismisses the dialog; the thread pool and any probes still running are left as they
        // are.
        SearchPrinterDialog.this.dismiss();
    }
}
