/*
 * Starts customer-display presentations on the device's presentation displays and passes
 * cashier-side updates to the one that is showing. start picks the display and the presentation
 * class. Only two results are kept: the general screen in remotePresentation and the self-service
 * screen in selfBuyPresentation. Every forwarding method checks its field for null, logs and
 * returns when it is null, and otherwise forwards the call. The general screen can be one of three
 * classes, so its forwarding methods test the class with instanceof, cast, and do nothing for any
 * other class.
 */
package com.obberia.cpos.presentation;

import android.app.Application;
import android.app.Presentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.view.Display;

import com.obberia.bean.LocalPresentBean;
import com.obberia.bean.NewScreenBean;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.appinterface.SelfOperaInterface;
import com.obberia.cpos.widget.GoodsViewGroup;
import com.obberia.cpos.widget.OperationViewGroup;
import com.obberia.db.dao.DoubleScreenDb;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;

import java.util.List;

public class PresentationWrapper {
    /**
     * Created on first use through getInstance, so all callers share the two tracked presentations
     * below.
     */
    private static PresentationWrapper uniqueInstance;
    /**
     * The general screen from start(0): a RemotePresentation, ScreenPresentation or
     * NewScreenPresentation, or null when none is open.
     */
    private Presentation remotePresentation;
    private SelfBuyPresentation selfBuyPresentation;
    /**
     * Context for the self-service and member-login presentations. It stays null until
     * setPosMainActivity is called.
     */
    private PosMainActivity posMainActivity;

    public static PresentationWrapper getInstance() {
        // The first call creates the instance and later calls return it. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (uniqueInstance == null) {
            synchronized (PresentationWrapper.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new PresentationWrapper();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * Only the start(0) result can be reached here. Other types are returned by start and nowhere
     * else.
     */
    public Presentation getRemotePresentation() {
        return remotePresentation;
    }
    public SelfBuyPresentation getSelfBuyPresentation(){
        return selfBuyPresentation;
    }
    public void setPosMainActivity(PosMainActivity posMainActivity) {
        this.posMainActivity = posMainActivity;
    }

    /**
     * 启动副屏
     *
     * @param type 0：普通副屏 1：支付宝副屏 2 自助副屏
     */
    public Presentation start(int type) {
        Application application = ApplicationUtil.getApp();
        DisplayManager displayManager = (DisplayManager) application.getSystemService(Context.DISPLAY_SERVICE);
        // Only displays in the presentation category are listed, so the main screen is not among
        // them. With none found, the loop is skipped and null is returned.
        Display[] displays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        for (Display display : displays) {
            // A display named "screencap" is skipped and the next display is tried.
            if ("screencap".equals(display.getName()))
                continue;
            LogUtil.D("display:" + display.toString());
            // Cases 0 to 6 all return, so only the first display that is not skipped is used. An
            // unknown type breaks out of the switch only; the loop goes on to the next display and
            // the method finally returns null.
            switch (type) {
                case 0:
                    // An open general screen is dismissed before a new one is made, so at most one
                    // is tracked. Case 2 does the same for the self-service screen.
                    if (remotePresentation != null) {
                        remotePresentation.dismiss();
                        remotePresentation = null;
                    }
                    // When the "new_screen" preference is true (default false), ScreenPresentation
                    // is used. Otherwise the stored screen settings decide, with
                    // DoubleScreenDb.getNormal() as the fallback when none are saved: screen type
                    // 0 gives RemotePresentation and any other value gives NewScreenPresentation.
                    if (SharedPreferencesUtil.getBoolean(application, "new_screen", false))
                        remotePresentation = new ScreenPresentation(ApplicationUtil.getApp(), display);
                    else {
                        DoubleScreenDb doubleScreenDb = new DoubleScreenDb(ApplicationUtil.getApp());
                        LocalPresentBean bean = doubleScreenDb.select();
                        if (bean == null) bean = DoubleScreenDb.getNormal();
                        if(bean.getScreenType()==0)
                             remotePresentation = new RemotePresentation(ApplicationUtil.getApp(), display);
                        else
                             remotePresentation = new NewScreenPresentation(ApplicationUtil.getApp(), display);

                    }
                    remotePresentation.show();
                    return remotePresentation;
                case 1:
                    // Cases 1 and 3 to 6 return a new presentation without keeping it, so the
                    // caller must dismiss it; stopPresentation cannot reach it.
                    ZfbPresentation zfbPresentation = new ZfbPresentation(ApplicationUtil.getApp(), display);
                    zfbPresentation.show();
                    return zfbPresentation;
                case 2:
                    if (selfBuyPresentation != null) {
                        selfBuyPresentation.dismiss();
                        selfBuyPresentation = null;
                    }
                    // Built on posMainActivity rather than the application context, as is the
                    // member-login screen in case 4. Call setPosMainActivity before either type is
                    // started.
                    selfBuyPresentation = new SelfBuyPresentation(posMainActivity, display);
                    selfBuyPresentation.show();
                    return selfBuyPresentation;
                case 3:
                    ThanksPresentation thanksPresentation = new ThanksPresentation(ApplicationUtil.getApp(), display);
                    thanksPresentation.show();
                    return thanksPresentation;
                case 4:
                    MemberLoginPresentation memberLoginPresentation = new MemberLoginPresentation(posMainActivity, display);
                    memberLoginPresentation.show();
                    return memberLoginPresentation;
                case 5:
                    MessagePresentation messagePresentation = new MessagePresentation(ApplicationUtil.getApp(), display);
                    messagePresentation.show();
                    return messagePresentation;
                case 6:
                    PasswordPresentation passwordPresentation = new PasswordPresentation(ApplicationUtil.getApp(), display);
                    passwordPresentation.show();
                    return passwordPresentation;
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * 结束副屏
     */
    public void stopPresentation() {
        // Closes only the general screen. The self-service screen and untracked presentations stay
        // open.
        if (remotePresentation != null) {
            remotePresentation.dismiss();
            remotePresentation = null;
        }
    }

    /**
     * Without a pay balance, NewScreenPresentation gets 0.0, and the other two classes take none.
     * For example, setNowGoods(items, 25.5) passes (items, 25.5, 0.0) to it.
     */
    public void setNowGoods(List<HaveChooseItem> haveChooseItems, double arr) {
        if (remotePresentation == null) {
            LogUtil.D("副屏未开启");
            return;
        }
        LogUtil.I("更换副屏购物车信息");
        // If the tracked screen is none of these three classes, the call is dropped without a log
        // line. The same holds for every instanceof check in this class.
        if (remotePresentation instanceof RemotePresentation) {
            ((RemotePresentation) remotePresentation).setNowGoods(haveChooseItems, arr);
        } else if (remotePresentation instanceof ScreenPresentation) {
            ((ScreenPresentation) remotePresentation).setNowGoods(haveChooseItems, arr);
        }else if (remotePresentation instanceof NewScreenPresentation) {
            ((NewScreenPresentation) remotePresentation).setNowGoods(haveChooseItems, arr, 0.0d);
        }
    }

    /**
     * Dispatches like the two-argument form, but payBalance reaches NewScreenPresentation only.
     */
    public void setNowGoods(List<HaveChooseItem> haveChooseItems, double arr, double payBalance) {
        if (remotePresentation == null) {
            LogUtil.D("副屏未开启");
            return;
        }
        LogUtil.I("更换副屏购物车信息");
        if (remotePresentation instanceof RemotePresentation) {
            ((RemotePresentation) remotePresentation).setNowGoods(haveChooseItems, arr);
        } else if (remotePresentation instanceof ScreenPresentation) {
            ((ScreenPresentation) remotePresentation).setNowGoods(haveChooseItems, arr);
        }else if (remotePresentation instanceof NewScreenPresentation) {
            ((NewScreenPresentation) remotePresentation).setNowGoods(haveChooseItems, arr, payBalance);
        }
    }

    public void setGoodsPhoto(Goods goods, int isDelete) {
        if (remotePresentation == null) {
            LogUtil.D("副屏未开启");
            return;
        }
        LogUtil.I("更换副屏商品图片");
        if (remotePresentation instanceof RemotePresentation) {
            ((RemotePresentation) remotePresentation).setGoodsPhoto(goods, isDelete);
        } else if (remotePresentation instanceof ScreenPresentation) {
            ((ScreenPresentation) remotePresentation).setGoodsPhoto(goods, isDelete);
        }else if (remotePresentation instanceof NewScreenPresentation) {
            ((NewScreenPresentation) remotePresentation).setGoodsPhoto(goods, isDelete);
        }
    }

    public void setWeight(Goods goods, String weight, String price, String danjia) {
        if (remotePresentation == null) {
            LogUtil.D("副屏未开启");
            return;
        }
        if (remotePresentation instanceof RemotePresentation) {
            ((RemotePresentation) remotePresentation).setWeight(goods, weight, price, danjia);
        } else if (remotePresentation instanceof ScreenPresentation) {
            ((ScreenPresentation) remotePresentation).setWeight(goods, weight, price, danjia);
        }else if (remotePresentation instanceof NewScreenPresentation) {
            ((NewScreenPresentation) remotePresentation).setWeight(goods, weight, price, danjia);
        }
    }

    public void refreshData() {
        if (remotePresentation == null) {
            LogUtil.D("副屏未开启");
            return;
        }
        LogUtil.I("更新副屏轮播商品信息");
        if (remotePresentation instanceof RemotePresentation) {
            ((RemotePresentation) remotePresentation).refreshData();
        } else if (remotePresentation instanceof ScreenPresentation) {
            ((ScreenPresentation) remotePresentation).refreshData();
        }else if (remotePresentation instanceof NewScreenPresentation) {
            ((NewScreenPresentation) remotePresentation).refreshData();
        }
    }

    public void setAllGoods(List<List<NewScreenBean>> allItemList) {
        if (remotePresentation == null) {
            LogUtil.D("副屏未开启");
            return;
        }
        LogUtil.I("更新副屏轮播商品信息");
        if (remotePresentation instanceof RemotePresentation) {
            ((RemotePresentation) remotePresentation).setAllGoods(allItemList);
        } else if (remotePresentation instanceof ScreenPresentation) {
            ((ScreenPresentation) remotePresentation).setAllGoods(allItemList);
        }else if (remotePresentation instanceof NewScreenPresentation) {
            ((NewScreenPresentation) remotePresentation).setAllGoods(allItemList);
        }
    }

    public void closeQRScanImg() {
        if (remotePresentation == null) {
            LogUtil.D("副屏未开启");
            return;
        }
        LogUtil.I("关闭副屏二维码");
        if (remotePresentation instanceof RemotePresentation) {
            ((RemotePresentation) remotePresentation).closeQRScanImg();
        } else if (remotePresentation instanceof ScreenPresentation) {
            ((ScreenPresentation) remotePresentation).closeQRScanImg();
        }else if (remotePresentation instanceof NewScreenPresentation) {
            ((NewScreenPresentation) remotePresentation).closeQRScanImg();
        }
    }

    public void showQRScanImg(Bitmap bitmap, String amt) {
        if (remotePresentation == null) {
            LogUtil.D("副屏未开启");
            return;
        }
        LogUtil.I("开启副屏二维码");
        if (remotePresentation instanceof RemotePresentation) {
            ((RemotePresentation) remotePresentation).showQRScanImg(bitmap, amt);
        } else if (remotePresentation instanceof ScreenPresentation) {
            ((ScreenPresentation) remotePresentation).showQRScanImg(bitmap, amt);
        }else if (remotePresentation instanceof NewScreenPresentation) {
            ((NewScreenPresentation) remotePresentation).showQRScanImg(bitmap, amt);
        }
    }

    /**
     * The self-service methods below only log when start(2) has not run or stopSelfPresentation
     * has cleared the field. Calls made too early are lost, not queued.
     */
    public void setSelfInterface(SelfOperaInterface selfInterface) {
        if (selfBuyPresentation == null) {
            LogUtil.D("自助副屏未开启");
            return;
        }
        selfBuyPresentation.setSelfInterface(selfInterface);
    }

    public void updateMemStatus(Membership membership) {
        if (selfBuyPresentation == null) {
            LogUtil.D("自助副屏未开启");
            return;
        }
        selfBuyPresentation.updateMember(membership);
    }

    public void setStatus(boolean cash) {
        if (selfBuyPresentation == null) {
            LogUtil.D("自助副屏未开启");
            return;
        }
        selfBuyPresentation.setStatus(cash);
    }

    public void setUnPay(String payModeName) {
        if (selfBuyPresentation == null) {
            LogUtil.D("自助副屏未开启");
            return;
        }
        selfBuyPresentation.setUnPay(payModeName);
    }

    /**
     * Dismisses and forgets the self-service screen. A later start(2) then builds a new one, and
     * until then the self-service methods do nothing.
     */
    public void stopSelfPresentation() {
        if (selfBuyPresentation != null) {
            selfBuyPresentation.dismiss();
            selfBuyPresentation = null;
        }
    }

    public void initText(){
        if (selfBuyPresentation == null) {
            LogUtil.D("自助副屏未开启");
            return;
        }
        selfBuyPresentation.initText();
    }

    public void updateGoodsList(List<HaveChooseItem> haveChooseItems, double arr){
        if (selfBuyPresentation == null) {
            LogUtil.D("自助副屏未开启");
            return;
        }
        selfBuyPresentation.updateGoodsList(haveChooseItems, arr);
    }

    public void setGoodsViewGroup(GoodsViewGroup goodsViewGroup){
        if (selfBuyPresentation == null) {
            LogUtil.D("自助副屏未开启");
            return;
        }
        selfBuyPresentation.setGoodsViewGroup(goodsViewGroup);
    }

    public void setOperationViewGroup(OperationViewGroup operationViewGroup){
        if (selfBuyPresentation == null) {
            LogUtil.D("自助副屏未开启");
            return;
        }
        selfBuyPresentation.setOperationViewGroup(operationViewGroup);
    }

    /**
     * Only RemotePresentation supports switching to full screen. For ScreenPresentation or
     * NewScreenPresentation the call has no effect.
     */
    public void dynamicSwitch(boolean switchStatus) {
        if (remotePresentation == null) {
            LogUtil.D("副屏未开启");
            return;
        }
        if (remotePresentation instanceof RemotePresentation) {
            ((RemotePresentation) remotePresentation).openFullScreen(switchStatus);
        }
    }
}
