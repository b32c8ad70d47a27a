/*
 * Shows a camera image in a CropView and saves the rectangle the user selects as a crop setting.
 * An integer preference, ai_setting, picks the path. With 0, the image comes from the host
 * activity's ScaleBitmap once the camera is open. With 1, it is a Middleware snapshot. Confirming
 * posts the selected left, top, width and height to the UI handler, stores them through WmAceKG or
 * Middleware, shows a toast and navigates back. Cancelling only navigates back.
 */
package com.obberia.cpos.fragment.ai;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.MessageDialog;
import com.obberia.cpos.util.AiUtil;
import com.obberia.cpos.view.CropView;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.welrarex.middleware.Middleware;
import com.welrarex.middlewareInterface.bean.CropArea;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.bean.ScaleBitmap;
import com.minevo.wmpos.bean.ScaleSetting;

public class CropFragment extends BaseFragment {

    @BindView(R.id.rl_crop)
    RelativeLayout rlCrop;

    @BindView(R.id.crop_img)
    CropView cropImg;
    /**
     * Cast from the host activity in setUpView and used by setUpData and the click handlers.
     * Hosting this fragment in another activity type throws ClassCastException.
     */
    private PosMainActivity mainActivity;
    private ScaleBitmap scaleBitmap;
    /**
     * Read once in setUpData and read again in the crop callback, so the image source and the save
     * target always match. Any value other than 0 or 1 loads no image and saves nothing, though
     * confirming still navigates back.
     */
    private int aiType;


    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_crop;
    }

    @Override
    protected void setUpView() {
        mainActivity = (PosMainActivity) getActivity();
    }

    @Override
    protected void setUpData() {
        rlCrop.setVisibility(View.VISIBLE);
        aiType = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(),"ai_setting");
        if (aiType==0){
            // With the camera closed, a dialog is shown and the method returns early, leaving the
            // crop view without an image.
            if(!mainActivity.isCameraOpened()){
                final MessageDialog messageDialog = new MessageDialog(getContext());
                messageDialog.show();
                messageDialog.setMessage("请检查相机");
                messageDialog.setBtnOkOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
                return;
            }
            scaleBitmap = mainActivity.getScaleBitmap(false);
            // The cropped frame is preferred over the raw one. When the ScaleBitmap is null, or
            // both of its images are null, the view is left empty.
            if(scaleBitmap!=null){

                if(scaleBitmap.getCrop()!=null){
                    cropImg.setImageBitmap(scaleBitmap.getCrop());
                }else if(scaleBitmap.getRaw()!=null){
                    cropImg.setImageBitmap(scaleBitmap.getRaw());
                }
            }
        }else if(aiType==1){
            CropArea corpArea = Middleware.getInstance().getCorpArea();
            // The existing crop area is only logged here; it is not applied to the crop view.
            if(corpArea==null){
                LogUtil.D("没有设置裁剪区域");
            }else{
                LogUtil.D("裁剪区域："+corpArea.toString());
            }
            Bitmap bitmap = Middleware.getInstance().snapshot();
            if(bitmap!=null){
                cropImg.setImageBitmap(bitmap);
            }
        }
    }


    @OnClick({R.id.tv_sure, R.id.tv_cancel})
    void  onClickListener(View view){
        switch (view.getId()) {
            case R.id.tv_sure:
                cropImg.cropImage((bitmap, left, top, width, height) -> {
                    // The result is posted to the UI handler, so the save, the toast and the
                    // navigation back all run on the main thread.
                    AppHandler.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(aiType==0){
                                ScaleSetting scaleSetting = new ScaleSetting();
                                // The values are stored as the crop view reports them. For
                                // example, a selection at 10,20 sized 300 by 200 becomes left 10,
                                // top 20, width 300, height 200.
                                scaleSetting.setLeft(left);
                                scaleSetting.setTop(top);
                                scaleSetting.setWidth(width);
                                scaleSetting.setHeight(height);
                                // The result code from saveScaleSetting is turned into readable
                                // text by AiUtil.getMessage before the toast shows it.
                                AppHandler.showUIToast("摄像头裁剪结果："+ AiUtil.getMessage(WmAceKG.saveScaleSetting(scaleSetting)));
                            }else if(aiType==1){
                                CropArea cropArea = new CropArea();
                                cropArea.setX(left);
                                cropArea.setY(top);
                                cropArea.setW(width);
                                cropArea.setH(height);
                                Middleware.getInstance().setCorpArea(cropArea);
                                AppHandler.showUIToast("设置成功");
                            }

                            // Navigation back runs after the save attempt whatever its result.
                            mainActivity.getTitleViewGroup().onBack();
                        }
                    });
                });

                break;
            case R.id.tv_cancel:
                mainActivity.getTitleViewGroup().onBack();

                break;
            default:
                break;
        }
    }
}
