/*
 * Hosts the self-service weighing flow in one container and swaps between a start fragment and a
 * checkout fragment. The start fragment's stable-weight callback opens checkout with busiId, the
 * weight and the goods, and checkout's clear-all callback opens a fresh start fragment. Key
 * presses and back presses go to whichever of the two is showing. The activity listens on the
 * event bus between attachView and onDestroy so it can exit the flow or offer a receipt print, and
 * at start it rebuilds and resyncs the local self-weigh goods table in a task.
 */
package com.obberia.cpos.weigh.service;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseActivity;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.tinker.BuildInfo;
import com.obberia.cpos.util.PYPUtil;
import com.obberia.datasync.DesignatedTableUpdate;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.global.MyResManager;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.util.PrinterUtil;

import de.greenrobot.event.EventBus;

public class SelfServiceWeighActivity extends BaseActivity {

    @Override
    protected void attachView() {
        // Registration happens before the fragments load, so exit and print events posted from
        // them reach onEventMainThread; onDestroy must keep the matching unregister.
        EventBus.getDefault().register(this);

        loadStartFragment();

        updateSelfWeighGoodsDb();
    }

    @Override
    protected void detachPresenter() {
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_self_weigh;
    }

    private void loadStartFragment() {
        FragmentTransaction fTransasction = getSupportFragmentManager().beginTransaction();
        SelfWeighStartFragment startFragment = new SelfWeighStartFragment();
        fTransasction.replace(R.id.container_self_weigh, startFragment, "start");
        // The synchronous commit attaches the start fragment before its listener is set and before
        // dispatchKeyEvent looks it up. Allowing state loss lets the swap run even after the state
        // was saved.
        fTransasction.commitNowAllowingStateLoss();

        //结账界面回调
        startFragment.setOnGoodsStableCheckListener(this::loadCashFragment);
    }

    private void loadCashFragment(long busiId, double weight, Goods selfWeighingGoods) {
        FragmentTransaction fTransasction = getSupportFragmentManager().beginTransaction();
        SelfWeighCashFragment cashFragment = new SelfWeighCashFragment();
        // Weight info is handed over before the commit, so the checkout fragment already holds it
        // when it is attached.
        cashFragment.setWeightInfo(busiId, weight, selfWeighingGoods);
        fTransasction.replace(R.id.container_self_weigh, cashFragment, "cash");
        fTransasction.commitNowAllowingStateLoss();

        //第一界面回调
        cashFragment.setOnClearAllGoodsListener(this::loadStartFragment);

    }

    /* 按键
    *
    * */

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_self_weigh);
        if (fragment instanceof SelfWeighCashFragment) {
            // While checkout is showing, its return value alone decides whether the key was
            // handled, and the activity's default handling is skipped.
            return ((SelfWeighCashFragment) fragment).dispatchKeyEvent(event) ;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    //重写了 物理按键 按返回时的调用此方法,实现点击返回后的动作
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_self_weigh);
        if (fragment instanceof SelfWeighCashFragment) {
            ((SelfWeighCashFragment) fragment).onBackPress();
        } else if (fragment instanceof SelfWeighStartFragment) {
            ((SelfWeighStartFragment) fragment).onBackPress();
        } else {
            // Back falls through to the default behaviour only when neither flow fragment is in
            // the container.
            super.onBackPressed();
        }
    }

    /**
     * 注销事件总线
     **/
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus机制
     *
     * @param eventEntity
     */
    public void onEventMainThread(EventEntity eventEntity) {
        if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.EVENT_EXIT_SELF_WEIGH) {
            // Exit resets the shared cashing message, tells listeners to reset weighing, closes
            // the screen and drops the PYP callback.
            MyResManager.getInstance().theCashingMessage=new HaveChooseCashingMessage();
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.EVENT_RESET_WEIGH_CALLBACK));
            finish();
            PYPUtil.getInstance().setPypCallback(null);
        } else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.PrintManual) {
            // Print requests without a cashing message argument are ignored.
            if (null==eventEntity.getArg()||!(eventEntity.getArg() instanceof HaveChooseCashingMessage)){return;}
            HaveChooseCashingMessage haveChooseCashingMessage=(HaveChooseCashingMessage) eventEntity.getArg();
            TipDialog tipDialog = new TipDialog(this);
            tipDialog.show();
            tipDialog.setTitle(getString(R.string.tips));
            tipDialog.setContent(getString(R.string.is_print_bill));
            tipDialog.set2BtnStyle();
            tipDialog.setOKText(getString(R.string.print));
            tipDialog.setCancelText(getString(R.string.cancel));
            // Both buttons close the dialog and return to a new start fragment; only OK prints the
            // receipt first.
            tipDialog.setOnClickOk(v -> {
                tipDialog.dismiss();
                PrinterUtil.printManualAfterCash(haveChooseCashingMessage);
                //返回首页
                loadStartFragment();
            });
            tipDialog.setOnClickCancel(v -> {
                tipDialog.dismiss();
                //返回首页
                loadStartFragment();
            });
        }
    }

    private void updateSelfWeighGoodsDb() {
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {

                //Step 1 ,删除商品表，重建表
                DesignatedTableUpdate designatedTableUpdate = new DesignatedTableUpdate();
                // The table is rebuilt before syncing, so step 2 fills an empty table.
                designatedTableUpdate.consSelfWeighTable();

                //Step 2，同步商品的表，并存储到本地数据库
                try {
                    designatedTableUpdate.updateTableInfo(BuildInfo.VERSION_NAME);
                } catch (Exception e) {
                    // The checked failure is wrapped so it can leave doWork, whose signature here
                    // declares no checked exceptions.
                    throw new RuntimeException(e);
                }

                return null;
            }
        }).exec();
    }
}
