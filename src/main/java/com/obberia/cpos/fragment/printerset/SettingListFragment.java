/*
 * Builds the printer settings menu as a grid of labels and opens the matching settings screen when
 * one is tapped, inside AgentActivity or inside PosMainActivity depending on the agent flag.
 * setUpData reads the saved custom_bill flag into printState and works out show, and those two
 * fields decide which labels the list holds and in what order. Both click handlers turn a grid
 * position back into a screen using the same two fields, so their branches must follow the order
 * in which the list is built. The image switch toggles custom_bill after a confirmation dialog
 * and, when turning it on, a check that the needed templates are stored.
 */
package com.obberia.cpos.fragment.printerset;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.AgentActivity;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.PrintAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.fragment.CashFragment;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.global.MyResManager;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.authority.AuthHelper;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 打印机设置列表
 * </pre>
 */
public class SettingListFragment extends BaseFragment {

    @BindView(R.id.gridView_print)
    GridView gridViewPrint;
    //使用自定义小票开关
    @BindView(R.id.imageView_print)
    ImageView imageViewPrint;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_print;
    }

    /**
     * Set by the caller through setAgent. setUpData reads it to hide the custom bill switch and to
     * drop the shelf printing entry, and the click listener reads it at tap time to pick the agent
     * or front desk handler.
     */
    private boolean agent;

    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    /**
     * 判断是自定义打印还是原来的打印模式
     */
    private boolean printState;

    /**自定义小票设置里的控件*/
    @BindView(R.id.textView_print_font)
    TextView textViewPrint;
    @BindView(R.id.textView_print_msg)
    TextView textViewPrintMsg;

    @Override
    protected void setUpView() {

    }

    /**
     * Hides the switch, reads the stored flag, decides show and then fills the grid; the list
     * built here is the index space that both click handlers decode.
     */
    @Override
    protected void setUpData() {
        //特定版本或代理模式下隐藏自定义小票开关
        if (FlavorUtil.isHSJ() || agent){
            textViewPrint.setVisibility(View.INVISIBLE);
            textViewPrintMsg.setVisibility(View.INVISIBLE);
            imageViewPrint.setVisibility(View.INVISIBLE);
        }



        //第一次进来，获取这个标识
        printState = SharedPreferencesUtil.getBoolean(getActivity(),"custom_bill",false);
        // A custom_bill entry that was never saved reads as false, so the screen starts in the
        // original print mode with the close icon.
        if (printState){
            imageViewPrint.setBackgroundResource(R.drawable.open);
        }else {
            imageViewPrint.setBackgroundResource(R.drawable.close);
        }

        // The kitchen entries are shown without a permission check only when the flavor is not HSJ
        // and appMode is 0.
        show = !FlavorUtil.isHSJ() && MyResManager.getInstance().appMode == 0;
        //不满足上述条件时需要验证员工权限
        if (!show) {
            // In every other case the logged-in employee check decides, and when it passes the
            // kitchen entries still appear.
            show = AuthHelper.checkLoginEmp(20704);
        }

        // Front desk layouts: with show off and printState off the list is checklist, statement,
        // printer, tag, shelf (5 items). With show on, sstroke_settings and kitchen_setting follow
        // checklist, giving 7. With printState on, kit_hua_set replaces those two and peisong is
        // appended last. Agent mode drops shelf, so each layout has one item fewer.
        List<String> data = new ArrayList<>();
        data.add(getString(R.string.checklist_Settings));
        if (show) {
            if (printState){
                data.add(getString(R.string.kit_hua_set));
            }else {
                data.add(getString(R.string.sstroke_settings));
                data.add(getString(R.string.kitchen_setting));
            }
        }
        data.add(getString(R.string.statement_Settings));

        data.add(getString(R.string.printer_setup));
        data.add(getString(R.string.tag_settings));
        if (!agent) {
            data.add(getString(R.string.shelf_printing));
        }

        if (printState){
            data.add(getString(R.string.peisong_bill_set));
        }

        PrintAdapter printAdapter = new PrintAdapter(getContext(), data);
        gridViewPrint.setAdapter(printAdapter);
        //设置GridView列表相应
        gridViewPrint.setOnItemClickListener((parent, view, position, id) -> {

            if (agent) {
                clickOnAgent(position);
            } else {
                clickOnPosMain(position);
            }
        });
    }

    /**
     * 权限是否开放
     */
    private boolean show;

    /**
     * 代理模式下的点击
     */
    private void clickOnAgent(int position) {

        FragmentActivity act = getActivity();
        if (act == null) {
            return;
        }
        // Positions are mapped onto fixed slots: 0 checklist, 1 stroke or custom kitchen, 2
        // kitchen, 3 statement, 4 printer, 5 tag, 6 delivery. Without show the list lacks slots 1
        // and 2, so any later tap moves up by two. With show and printState only slot 2 is
        // missing, so taps past 1 move up by one. Example: show off and printState on gives
        // checklist, statement, printer, tag, peisong, and tapping index 4 becomes 6.
        AgentActivity agentActivity = (AgentActivity) act;
        //按setUpData中的实际列表换算到下面的位置
        if (position > 0 && !show) {
            // The show test comes first because with show off both missing slots must be skipped,
            // even when printState is on.
            position += 2;
        } else if (position > 1 && printState) {
            position += 1;
        }
        //把要跳转的fragment加进来，进行切换显示
        if (position == 0) {

            //如果是走自定义流程
            if (printState){
                ReckoningCustomFragment fragment = new ReckoningCustomFragment();
                fragment.setAgent(true);
                agentActivity.addFragment(fragment);
            }else {
                ReckoningFragment fragment = new ReckoningFragment();
                fragment.setAgent(true);
                agentActivity.addFragment(fragment);
            }

        }
        // The slot tests are separate ifs, but after the remap position holds one value, so at
        // most one of them runs.
        if (position == 1) {
            if (printState) {
                // In custom mode slot 1 opens the kitchen template screen through newInstance(0),
                // without calling setAgent.
                agentActivity.addFragment(ReckoningCustomForKitchenFragment.newInstance(0));
            } else {
                TakeMenuFragment fragment = new TakeMenuFragment();
                fragment.setAgent(true);
                agentActivity.addFragment(fragment);
            }

        }
        if (position == 2) {

            //厨打设置
            KitchenBillsSettingFragment fragment = new KitchenBillsSettingFragment();
            fragment.setAgent(true);
            agentActivity.addFragment(fragment);
        }

        // In agent mode the statement entry opens SwitchDetailFragment whether or not printState
        // is on.
        if (position == 3) {
            SwitchDetailFragment fragment = new SwitchDetailFragment();

            fragment.setAgent(true);
            agentActivity.addFragment(fragment);
        }
        if (position == 4) {

            //添加设备
            AddPrinterFragment fragment = new AddPrinterFragment();
            // This fragment gets no agent flag.
            agentActivity.addFragment(fragment);
        }

        if (position == 5) {
            TemplateFragment fragment = new TemplateFragment();
            fragment.setAgent(true);
            agentActivity.addFragment(fragment);
        }
        if (position == 6) {
            // Slot 6 is reachable only with printState on, because only then is peisong in the
            // list; this screen also gets no agent flag.
            agentActivity.addFragment(new ReckoningCustomForTakeoutFragment());
        }


    }

    /**
     * 前台收银
     * @param position  哪个选项
     */
    private void clickOnPosMain(int position) {
        // Decodes the position directly against the list from setUpData, branching on show and
        // printState instead of remapping. Each branch sets fragment and its title name and
        // registers the entry with addFragmentList before the final load. Example: show on,
        // printState off, index 2 gives kitchen_setting and KitchenBillsSettingFragment.
        BaseFragment fragment = null;
        String name = "";
        PosMainActivity activity = (PosMainActivity) getActivity();


        if (position == 0) {

            name = getString(R.string.checklist_Settings);

            if (printState) {
                fragment = new ReckoningCustomFragment();
                activity.addFragmentList(3, this, name);

            }else {
                fragment = new ReckoningFragment();
                activity.addFragmentList(3, this, name);
            }

        }
        // Index 1 is statement when the kitchen entries are hidden, and otherwise the stroke or
        // custom kitchen entry.
        if (position == 1) {
            if (!show) {
                name = getString(R.string.statement_Settings);
                if (printState) {
                     fragment = ReckoningCustomForCheckOutFragment.newInstance();
                    activity.addFragmentList(3, this, name);
                }else {
                    fragment = new SwitchDetailFragment();
                    activity.addFragmentList(3, this, name);
                }




            } else {

                if (printState) {
                    name = getString(R.string.kit_hua_set);
                }else {
                    name = getString(R.string.sstroke_settings);
                }
                if (printState) {
                     fragment = ReckoningCustomForKitchenFragment.newInstance(0);
                    activity.addFragmentList(3, this, name);
                }else {
                    fragment = new TakeMenuFragment();
                    activity.addFragmentList(3, this, name);
                }

            }
        }

        // Index 2 is printer without show; with show it is statement under printState, or kitchen
        // otherwise.
        if (position == 2) {

            if (!show) {
                name = getString(R.string.printer_setup);
                fragment = new AddPrinterFragment();
                activity.addFragmentList(3, this, name);
            }else {
                if (printState) {
                    name = getString(R.string.statement_Settings);
                }else {
                    name = getString(R.string.kitchen_setting);
                }
                if (printState) {
                    fragment = ReckoningCustomForCheckOutFragment.newInstance();
                    activity.addFragmentList(3, this, name);
                }else {
                    fragment = new KitchenBillsSettingFragment();
                    activity.addFragmentList(3, this, name);
                }

            }
        }
        // Index 3 is tag without show; with show it is printer under printState, or statement
        // otherwise.
        if (position == 3) {

            if (!show) {
                name = getString(R.string.tag_settings);
                fragment = new TemplateFragment();
                if (getActivity() instanceof PosMainActivity) {
                    PosMainActivity activity2 = (PosMainActivity) getActivity();
                    activity2.addFragmentList(3, this, name);
                }
            } else {


                if (printState) {
                    name = getString(R.string.printer_setup);
                }else {
                    name = getString(R.string.statement_Settings);
                }
                if (printState) {
                    fragment = new AddPrinterFragment();
                    activity.addFragmentList(3, this, name);
                }else {
                    fragment = new SwitchDetailFragment();
                    activity.addFragmentList(3, this, name);
                }

            }
        }
        // Index 4 is shelf without show; with show it is tag under printState, or printer
        // otherwise.
        if (position == 4) {

            if (!show) {
                name = getString(R.string.shelf_printing);
                fragment = new CashFragment();
                if (getActivity() instanceof PosMainActivity) {
                    PosMainActivity activity2 = (PosMainActivity) getActivity();
                    activity2.addFragmentList(3, this, name);
                }
            } else {

                if (printState) {
                    name = getString(R.string.tag_settings);
                    fragment = new TemplateFragment();
                    if (getActivity() instanceof PosMainActivity) {
                        PosMainActivity activity2 = (PosMainActivity) getActivity();
                        activity2.addFragmentList(3, this, name);
                    }
                }else {
                    name = getString(R.string.printer_setup);
                    fragment = new AddPrinterFragment();
                    activity.addFragmentList(3, this, name);
                }


            }
        }
        // Without show this index exists only when printState added peisong; with show it is shelf
        // or tag.
        if (position == 5) {
            if (!show) {
                name = getString(R.string.peisong_bill_set);
                fragment = new ReckoningCustomForTakeoutFragment();
                activity.addFragmentList(3, this, name);
            } else {
                if (printState) {
                    name = getString(R.string.shelf_printing);
                    fragment = new CashFragment();
                    if (getActivity() instanceof PosMainActivity) {
                        PosMainActivity activity2 = (PosMainActivity) getActivity();
                        activity2.addFragmentList(3, this, name);
                    }
                } else {
                    name = getString(R.string.tag_settings);
                    fragment = new TemplateFragment();
                    if (getActivity() instanceof PosMainActivity) {
                        PosMainActivity activity2 = (PosMainActivity) getActivity();
                        activity2.addFragmentList(3, this, name);
                    }
                }

            }
        }
        // Index 6 exists only with show on, where it is peisong in custom mode and shelf
        // otherwise.
        if (position == 6) {
            if (printState) {
                name = getString(R.string.peisong_bill_set);
                fragment = new ReckoningCustomForTakeoutFragment();
                activity.addFragmentList(3,this,name);
            } else {
                name = getString(R.string.shelf_printing);
                fragment = new CashFragment();
                if (getActivity() instanceof PosMainActivity) {
                    PosMainActivity activity2 = (PosMainActivity) getActivity();
                    activity2.addFragmentList(3, this, name);
                }
            }
        }

        // fragment stays null only when no branch matched the index, and then nothing is
        // registered or loaded.
        if (fragment == null) {
            return;
        }
        activity.loadFragment(fragment, name);

    }

    /**
     * 点击打开或关闭自定义小票
     */
    @OnClick(R.id.imageView_print)
    void printOnClick() {
        showTipDialog();
    }
    private void showTipDialog() {
        TipDialog dialog = new TipDialog(getContext());
        dialog.show();
        dialog.setContent(getString(R.string.open_or_close_custom_bill_are_you_sure));
        dialog.setTitle(getString(R.string.tips));
        dialog.setOnClickCancel(view -> {
            dialog.dismiss();
        });
        // Turning custom mode on needs at least one stored template of each of the four types
        // settlement, produce, distribution and exchang_check. Turning it off skips that check,
        // though the four lists are still fetched.
        dialog.setOnClickOk(view -> {
            dialog.dismiss();
            //在开启模板设置时，需要判断这些模板是否下载好了
            List<CustomBillPrint> custom1 =  CashierFunc.newInstance().getCustomBillPrintByType("settlement");
            List<CustomBillPrint> custom2 =  CashierFunc.newInstance().getCustomBillPrintByType("produce");
            List<CustomBillPrint> custom3 =  CashierFunc.newInstance().getCustomBillPrintByType("distribution");
            List<CustomBillPrint> custom4 =  CashierFunc.newInstance().getCustomBillPrintByType("exchang_check");
            //开启时要求模板齐全，关闭时不检查
            if (!printState && (custom1.size() == 0 || custom2.size() == 0 || custom3.size() == 0 || custom4.size() == 0)){
                //提示需要进行下载相应的小票
                TipDialog dialog2 = new TipDialog(getContext());
                // The refusal dialog only shows a message with a single confirm button; printState
                // and the saved flag stay unchanged.
                dialog2.show();
                dialog2.setContent(getString(R.string.get_custom_bill_fail));
                dialog2.setTitle(getString(R.string.tips));
                dialog2.setConfirmStyle();
                dialog2.setOnClickOk(view2 -> {
                    dialog2.dismiss();
                });
            }else {
                //切换开关状态，并进行保存
                printState = !printState;
                // The field, the icon and the preference change together, and the preference is
                // saved before going back, because the rebuilt list reads custom_bill from
                // preferences.
                if (printState){
                    imageViewPrint.setBackgroundResource(R.drawable.open);
                }else {
                    imageViewPrint.setBackgroundResource(R.drawable.close);
                }
                SharedPreferencesUtil.putBoolean(getActivity(),"custom_bill",printState);
                dialog.dismiss();
                //刷新Fragment界面
                ((PosMainActivity)getActivity()).onBack(getString(R.string.set_up));
            }
        });

    }


}
