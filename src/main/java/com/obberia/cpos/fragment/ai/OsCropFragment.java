/*
 * Lets the user pick a camera, a camera selection rule and a crop rectangle for the Middleware
 * camera. setUpView lists the connected USB cameras and the rule names in two spinners,
 * preselecting the values saved in shared preferences. setUpData draws the current crop area as a
 * draggable four-point polygon and, after 800 ms, clears first, from which point onNumClick and
 * txonNumClick apply and save choices. The confirm button turns the polygon back into a CropArea
 * and hands it to Middleware.
 */
package com.obberia.cpos.fragment.ai;

import android.graphics.PointF;
import android.hardware.usb.UsbDevice;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.util.UsbCameraDetector;
import com.obberia.cpos.view.CameraSurfaceView;
import com.obberia.cpos.view.DragPolygonView;
import com.obberia.handler.AppHandler;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.welrarex.middleware.Middleware;
import com.welrarex.middleware.camera.CameraManager;
import com.welrarex.middlewareInterface.bean.CropArea;

import java.util.List;

public class OsCropFragment extends BaseFragment {

    @BindView(R.id.dragPolygonView)
    DragPolygonView dragPolygonView;
    @BindView(R.id.textView_camera)
    TextView tvCamera;
    @BindView(R.id.spinner_camera)
    Spinner spinnerCamera;
    @BindView(R.id.textView_camera_rule)
    TextView tvCameraRule;
    @BindView(R.id.spinner_camera_rule)
    Spinner spinnerCameraRule;
    @BindView(R.id.surface_view)
    CameraSurfaceView cameraSurfaceView;
    private PosMainActivity mainActivity;

    private UsbCameraDetector usbCameraDetector;
    private List<UsbDevice> usbDevices;


    @Override
    protected int setLayoutResourceID() {
        return R.layout.crop;
    }

    @Override
    protected void setUpView() {
        mainActivity = (PosMainActivity) getActivity();
        usbCameraDetector = new UsbCameraDetector(mainActivity);
        usbDevices = usbCameraDetector.getConnectedUsbCameras();
        // Spinner labels are the device names, in the same order as usbDevices, so a spinner
        // position indexes that list.
        String[] cameras = new String[usbDevices.size()];
        int index = 0;
        // The saved key is vendorId|productId, extended with |serial|product name|manufacturer
        // when all three strings are present, as onNumClick writes it.
        String selectCamera = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "ai_camera"); //获取本地摄像头设备
        for (int i = 0; i < usbDevices.size(); i++) {
            UsbDevice usbDevice = usbDevices.get(i);
            cameras[i] = usbDevice.getDeviceName();
            if (!BaseUtil.isNull(selectCamera)) {
                boolean isSame;
                // Builds the key in the same two forms onNumClick uses. Example: vendor 1234 and
                // product 5678 with no serial give 1234|5678.
                if(!BaseUtil.isNull(usbDevice.getManufacturerName())
                        && !BaseUtil.isNull(usbDevice.getProductName())
                        && !BaseUtil.isNull(usbDevice.getSerialNumber())) {
                    isSame = selectCamera.equals(usbDevice.getVendorId() + "|" + usbDevice.getProductId() + "|" + usbDevice.getSerialNumber() + "|" + usbDevice.getProductName() + "|" + usbDevice.getManufacturerName());
                } else {
                    isSame = selectCamera.equals(usbDevice.getVendorId() + "|" + usbDevice.getProductId());
                }
                // Defaults to the first camera when nothing matches; if several match, the last
                // one wins.
                if(isSame)
                    index = i;
            }
        }
        SpinnerArrayAdapter spinnerArrayAdapter = new SpinnerArrayAdapter(getContext(), cameras);
        spinnerCamera.setAdapter(spinnerArrayAdapter);
        spinnerCamera.setSelection(index, true);
        spinnerCameraRule.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.tx_type)));
        int cameraRule = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "ai_camera_rule"); //获取本地摄像头设备规则
        // The saved rule int is used directly as the spinner position, in txonNumClick's 0, 1, 2
        // order.
        spinnerCameraRule.setSelection(cameraRule, true);
    }

    @Override
    protected void setUpData() {
        initDragPolygonView();

        // Until this task runs, onNumClick and txonNumClick return at once.
        AppHandler.getUIHandler().postDelayed(() -> {
            first = false;
        }, 800);
    }

    private void initDragPolygonView() {


        dragPolygonView.setPointNormalColor(0xFFFF5050);
        dragPolygonView.setPointSelectedColor(0xFFFF5050);
        dragPolygonView.setPointPressedColor(0xFFFF5050);
        dragPolygonView.setLineNormalColor(0xFF495DAC);
        dragPolygonView.setLinePressedColor(0xFF495DAC);
        dragPolygonView.setLineSelectedColor(0xFF495DAC);
        // The fill is fully transparent at rest and translucent white while pressed or selected.
        dragPolygonView.setFillNormalColor(0x00FFFFFF);
        dragPolygonView.setFillPressedColor(0x60FFFFFF);
        dragPolygonView.setFillSelectedColor(0x60FFFFFF);


        DragPolygonView.Polygon polygon = new DragPolygonView.Polygon();
        CropArea cropArea = Middleware.getInstance().getCorpArea();
        // Without a stored area, falls back to 640 by 480 at the origin.
        if(cropArea == null)
            cropArea = new CropArea(640, 480, 0, 0);
        // Corners run top-left, top-right, bottom-right, bottom-left; onClick relies on indices 0
        // and 2 being opposite corners.
        polygon.setPoints(
                new PointF(cropArea.getX(), cropArea.getY()),
                new PointF(cropArea.getW() + cropArea.getX(), cropArea.getY()),
                new PointF(cropArea.getW() + cropArea.getX(), cropArea.getH() + cropArea.getY()),
                new PointF(cropArea.getX(), cropArea.getH() + cropArea.getY()));

        dragPolygonView.addPolygon(polygon);
    }

    @OnClick({R.id.ll_cancel, R.id.ll_sure})
    public void onClick(View v) {
        if (v.getId() == R.id.ll_cancel) {
            mainActivity.getTitleViewGroup().onBack();
        } else if (v.getId() == R.id.ll_sure) {
            PointF[] pointFS = dragPolygonView.getPolygon(0).getPoints();
            // Width and height come from the diagonal between corners 0 and 2, truncated to int.
            // Example: corners (10, 20) and (650, 500) give CropArea(640, 480, 10, 20).
            CropArea newCropArea = new CropArea((int)(pointFS[2].x - pointFS[0].x), (int)(pointFS[2].y - pointFS[0].y), (int)pointFS[0].x, (int)pointFS[0].y);
            //设置截图区域（宽，高，左上角x，左上角y），参数为像素单位，以摄像头预览画面为坐标系

            Middleware.getInstance().setCorpArea(newCropArea);
            AppHandler.showUIToast("设置成功");
            mainActivity.getTitleViewGroup().onBack();
        }
    }


    /**
     * True until 800 ms after setUpData; it guards both selection handlers.
     */
    private boolean first = true;
    /**
     * Switches Middleware to the camera at position, routes its preview to the surface view, and
     * saves its key in the format setUpView matches against.
     */
    void onNumClick(int position) {
        if(first)
            return;
        if(usbDevices == null || usbDevices.isEmpty())
            return;
        UsbDevice usbDevice = usbDevices.get(position);
        Middleware.getInstance().setCameraDevice(usbDevice);
        Middleware.getInstance().setPreviewDisplay(cameraSurfaceView.getHolder().getSurface());
        if(!BaseUtil.isNull(usbDevice.getManufacturerName())
                && !BaseUtil.isNull(usbDevice.getProductName())
                && !BaseUtil.isNull(usbDevice.getSerialNumber())) {
            SharedPreferencesUtil.putString(ApplicationUtil.getApp(),
                    "ai_camera",
                    usbDevice.getVendorId() + "|" + usbDevice.getProductId() + "|" + usbDevice.getSerialNumber() + "|" + usbDevice.getProductName() + "|" + usbDevice.getManufacturerName());
        } else {
            SharedPreferencesUtil.putString(ApplicationUtil.getApp(),
                    "ai_camera",
                    usbDevice.getVendorId() + "|" + usbDevice.getProductId());
        }
    }

    /**
     * Maps position 0, 1 and 2 to AUTO, ANDROID and USB; any other position sets no rule but is
     * still saved.
     */
    void txonNumClick(int position) {
        if(first)
            return;

        if(position == 0 ){
            Middleware.getInstance().setCameraSelectionRule(CameraManager.SelectionRule.AUTO);
        } else if(position == 1){
            Middleware.getInstance().setCameraSelectionRule(CameraManager.SelectionRule.ANDROID);
        } else if(position == 2){
            Middleware.getInstance().setCameraSelectionRule(CameraManager.SelectionRule.USB);
        }
        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "ai_camera_rule", position);
    }
}
