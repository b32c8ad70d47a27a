/*
 * Shows the print-label templates of three categories (drink labels, prepack labels and shelf
 * signs) and lets the user switch category, pick a template scheme, and add, edit, delete, export
 * or import schemes. The category comes from the "lable_type" argument at start and then from the
 * three tabs, and it is kept in selectedTempViewId as that tab's view ID, which every button
 * handler reads to choose a type code (0 drink, 1 prepack, 2 shelf). Each select*View method
 * highlights its tab, asks ltc for that category's templates, fills the grid adapter with their
 * names, and sizes and fills the preview group. Grid clicks and deletes re-render the preview
 * through clickPosTemplate, while add and update open LableTemplateFragment in AgentActivity or
 * PosMainActivity depending on the agent flag.
 */
package com.obberia.cpos.fragment.printerset;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.obberia.bean.PrepackLable;
import com.obberia.bean.Template;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.AgentActivity;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.TemplateShemeAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.fragment.LableTemplateFragment;
import com.obberia.cpos.view.ScrGridView;
import com.obberia.cpos.widget.ucs.PrepackDragViewGroup;
import com.obberia.db.entity.DrinkLableTemplate;
import com.obberia.db.entity.PrepackTemplate;
import com.obberia.db.entity.ShelvesTemplate;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.UserConfig;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class TemplateFragment extends BaseFragment {
    @BindView(R.id.btn_export)
    Button exportView;
    @BindView(R.id.btn_import)
    Button importView;
    @BindView(R.id.btn_delete)
    Button deleteView;
    @BindView(R.id.btn_add)
    Button addView;
    @BindView(R.id.btn_update)
    Button updateView;
    @BindView(R.id.text_label)
    TextView lableView;
    @BindView(R.id.text_template)
    TextView prepackView;
    @BindView(R.id.text_shelves_sign)
    TextView shelveView;
    @BindView(R.id.gridview_template)
    ScrGridView scrGridView;
    @BindView(R.id.viewGroup_label)
    PrepackDragViewGroup prepackDragViewGroup;

    /**
     * 记录选中的模板类型文字ID
     */
    private int selectedTempViewId;
    /**
     * Holds the scheme names shown in the grid and the selected position; that position is the
     * index used by delete, update and clickPosTemplate.
     */
    private TemplateShemeAdapter templateShemeAdapter;
    /**
     * All loading and deleting goes through ltc, and the update handler indexes ltc's cached lists
     * with the adapter position, so both must keep the same order.
     */
    private LableTemplateControl ltc = new LableTemplateControl();
    /**
     * Decides which host activity the add and update handlers cast getActivity() to; it stays
     * false unless setAgent is called, which selects PosMainActivity.
     */
    private boolean agent;

    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_template;
    }

    @Override
    protected void setUpView() {
        // The preview only displays a template here, so touch is turned off and its labels cannot
        // be dragged.
        prepackDragViewGroup.setAllowTouch(false);
        // A pop style of 1 is passed on as true, giving the preview a transparent background.
        boolean transparentForTemp = BaseUtil.getSystemConfig().getPopStyle() == 1;
        prepackDragViewGroup.setBackGroundColor(transparentForTemp);

        templateShemeAdapter = new TemplateShemeAdapter();
        scrGridView.setAdapter(templateShemeAdapter);
        Bundle arguments = getArguments();
        //查看参数，判断显示哪个模板
        if(arguments != null) {
            // getInt returns 0 when the key is absent, so a bundle without "lable_type" opens the
            // drink tab; any value other than 0, 1 or 2 leaves selectedTempViewId at its initial
            // value, no tab is loaded, and the add handler then falls through to type 2.
            int lable_type = arguments.getInt("lable_type");
            switch (lable_type) {
                case 0:
                    selectDrinkView();
                    selectedTempViewId = R.id.text_label;
                    break;
                case 1:
                    selectPrepackView();
                    selectedTempViewId = R.id.text_template;
                    break;
                case 2:
                    selectShelveView();
                    selectedTempViewId = R.id.text_shelves_sign;
                    break;
                default:
                    break;
            }
        } else {
            selectDrinkView();
            selectedTempViewId = R.id.text_label;
        }
    }

    @Override
    protected void setUpData() {
        lableView.setOnClickListener(v -> {
            // Clicking the tab that is already active returns early, so its list is not reloaded
            // and its labels are not added to the preview a second time.
            if (selectedTempViewId == R.id.text_label) return;
            selectDrinkView();
            selectedTempViewId = R.id.text_label;
        });
        prepackView.setOnClickListener(v -> {
            if (selectedTempViewId == R.id.text_template) return;
            selectPrepackView();
            selectedTempViewId = R.id.text_template;
        });
        shelveView.setOnClickListener(v -> {
            if (selectedTempViewId == R.id.text_shelves_sign) return;
            selectShelveView();
            selectedTempViewId = R.id.text_shelves_sign;
        });

        //模板方案切换事件
        scrGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter index is updated first, so later delete and update clicks act on the
                // scheme just clicked.
                templateShemeAdapter.setSelectIndex(position);
                clickPosTemplate(position);
            }
        });

        addView.setOnClickListener(v -> {

            LableTemplateFragment fragment;
            // The type code passed to the editor follows the active tab: drink 0, prepack 1,
            // anything else 2; this handler passes true with id 0, while the update handler passes
            // false with a real template id.
            if (selectedTempViewId == R.id.text_label) {
                fragment = LableTemplateFragment.newInstance(0, true, 0, agent, false);
            } else if (selectedTempViewId == R.id.text_template) {
                fragment = LableTemplateFragment.newInstance(1, true, 0, agent, false);
            } else {
                fragment = LableTemplateFragment.newInstance(2, true, 0, agent, false);
            }

            FragmentActivity activity = getActivity();
            // The fragment may already be detached when the click arrives; in that case nothing is
            // opened.
            if (activity == null) return;

            if (agent) {
                AgentActivity agentActivity = (AgentActivity) activity;
                agentActivity.addFragment(fragment);
            } else {
                PosMainActivity posMainActivity = (PosMainActivity) activity;
                // This fragment is registered under slot 3 with the templates tag before the
                // editor is loaded under the same tag.
                posMainActivity.addFragmentList(3, this, getString(R.string.Tag_templates));
                posMainActivity.loadFragment(fragment, getString(R.string.Tag_templates));
            }

        });
        deleteView.setOnClickListener(v -> {
            // Deletes the scheme at the adapter's current index in the active category; on success
            // the adapter drops it and the preview is redrawn for whatever index the adapter
            // selects afterwards.
            int selectIndex = templateShemeAdapter.getSelectIndex();
            ltc.delScheme(selectedTempViewId, selectIndex, new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> ret) {
                    templateShemeAdapter.del();
                    clickPosTemplate(templateShemeAdapter.getSelectIndex());
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> ret) {
                    DialogShowManager.show(ret.getRespMsg(), getContext());
                }
            });
        });
        updateView.setOnClickListener(v -> {
            int selectIndex = templateShemeAdapter.getSelectIndex();
            LogUtil.D("select pos : " + selectIndex);
            int type;
            int id;
            // For drink and prepack templates isFull is true only when bz3 equals "1" (a null bz3
            // gives false, since equals is called on the literal); shelf templates use
            // default_layout == 1 instead.
            boolean isFull = false;

            if (selectedTempViewId == R.id.text_label) {
                type = 0;
                // The adapter index is used directly as a list index, so position 2 in the grid
                // edits the third template in ltc's drink list.
                DrinkLableTemplate drinkLableTemplate = ltc.getDrinkLableTemplateList().get(selectIndex);
                id = drinkLableTemplate.getId();
                isFull = "1".equals(drinkLableTemplate.getBz3()) ? true : false;
            } else if (selectedTempViewId == R.id.text_template) {
                type = 1;
                PrepackTemplate prepackTemplate = ltc.getPrepackTemplateList().get(selectIndex);
                id = prepackTemplate.getId();
                isFull = "1".equals(prepackTemplate.getBz3()) ? true : false;
            } else {
                type = 2;
                ShelvesTemplate shelvesTemplate = ltc.getShelvesTemplateList().get(selectIndex);
                id = shelvesTemplate.getId();
                isFull = shelvesTemplate.getDefault_layout() == 1 ? true : false;
            }


            FragmentActivity activity = getActivity();
            if (activity == null) return;


            if (agent) {
                AgentActivity agentActivity = (AgentActivity) activity;
                // In the agent host the editor is added directly, without the fragment-list
                // registration done for PosMainActivity.
                agentActivity.addFragment(LableTemplateFragment.newInstance(type, false, id, agent, isFull));
            } else {
                PosMainActivity posMainActivity = (PosMainActivity) activity;
                LableTemplateFragment lableTemplateFragment = LableTemplateFragment.newInstance(type, false, id, agent, isFull);
                posMainActivity.addFragmentList(3, this, getString(R.string.Tag_templates));
                posMainActivity.loadFragment(lableTemplateFragment, getString(R.string.Tag_templates));
            }

        });
        exportView.setOnClickListener(v -> {
            // A new UserConfig is created on every click, and the result arrives through the
            // callback.
            UserConfig userConfig = new UserConfig();
            userConfig.exportLableTemplate(new CtrlTask.ICtrlResp<String>() {
                @Override
                public void onSuccess(CtrlResult<String> ret) {
                    // The string returned by the export is appended to the success text.
                    DialogShowManager.show(getString(R.string.mode_export_succeed_sdcard) + ret.getData(), getContext());
                }

                @Override
                public void onFailOrCancel(CtrlResult<String> ret) {
                    DialogShowManager.show(ret.getRespMsg(), getContext());
                }
            });
        });
        importView.setOnClickListener(v -> {
            UserConfig userConfig = new UserConfig();
            userConfig.importLableTemplate(new CtrlTask.ICtrlResp<String>() {
                @Override
                public void onSuccess(CtrlResult<String> ret) {
                    DialogShowManager.show(getString(R.string.template_successfully), getContext());
                    // After any successful import the drink tab is reloaded and made active,
                    // whatever tab was active before; this call bypasses the early-return guard of
                    // the tab listener.
                    selectDrinkView();
                    selectedTempViewId = R.id.text_label;
                }

                @Override
                public void onFailOrCancel(CtrlResult<String> ret) {
                    DialogShowManager.show(ret.getRespMsg(), getContext());
                }
            });
        });
    }

    /**
     * Asks ltc for the template at the given position in the active category and redraws the
     * preview. Only the first non-null selected template, checked in the order drink, prepack,
     * shelf, sets the preview size; shelf sizes are cast to int, dropping any fraction. Labels
     * always come from getPrepackLableList, whatever the category, and a null list adds nothing.
     */
    private void clickPosTemplate(int position) {
        ltc.findReleatedLables(selectedTempViewId, position, new CtrlTask.ICtrlResp<Template>() {
            @Override
            public void onSuccess(CtrlResult<Template> ret) {
                Template data = ret.getData();

                DrinkLableTemplate drinkLableTemplate = data.getSelectedDrinkLableTemplate();
                PrepackTemplate prepackTemplate = data.getSelectedPrepackTemplate();
                ShelvesTemplate shelvesTemplate = data.getSelectedShelvesTemplate();

                if (drinkLableTemplate != null) {
                    prepackDragViewGroup.changeTemplate(drinkLableTemplate.getTemplateWidth(), drinkLableTemplate.getTemplateHeight());
                } else if (prepackTemplate != null) {
                    prepackDragViewGroup.changeTemplate(prepackTemplate.getTemplateWidth(), prepackTemplate.getTemplateHeight());
                } else if (shelvesTemplate != null) {
                    prepackDragViewGroup.changeTemplate((int)shelvesTemplate.getTemplateWidth(), (int)shelvesTemplate.getTemplateHeight());
                }

                List<PrepackLable> prepackLables = data.getPrepackLableList();
                if (prepackLables != null) {
                    for (PrepackLable prepackLable : prepackLables) {
                        prepackDragViewGroup.addLable(prepackLable);
                    }
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Template> ret) {
                // A failure is only logged; the grid selection has already moved, but the preview
                // keeps its previous content.
                LogUtil.E("final error");

            }
        });
    }

    /**
     * 饮品标签模板
     */
    private void selectDrinkView() {
        // The active tab gets bg_select and the other two get keyboard_select_dialog; the other
        // two select methods follow the same pattern.
        lableView.setBackgroundResource(R.drawable.bg_select);
        prepackView.setBackgroundResource(R.drawable.keyboard_select_dialog);
        shelveView.setBackgroundResource(R.drawable.keyboard_select_dialog);

        // On success the names are added in list order, so grid position i maps to template i, and
        // the returned selected index becomes the grid's selection.
        ltc.selectDrinkTemplate(new CtrlTask.ICtrlResp<Template>() {
            @Override
            public void onSuccess(CtrlResult<Template> ret) {

                Template data = ret.getData();
                List<DrinkLableTemplate> drinkLableTemplates = data.getDrinkLableTemplates();

                List<String> shemeNames = new ArrayList<>();
                for (int i = 0; i < drinkLableTemplates.size(); i++) {
                    shemeNames.add(drinkLableTemplates.get(i).getTemplateName());
                }
                templateShemeAdapter.setDataSource(shemeNames);
                templateShemeAdapter.setSelectIndex(data.getSelectedDrinkIndex());

                DrinkLableTemplate selectedDrinkLableTemplate = data.getSelectedDrinkLableTemplate();

                prepackDragViewGroup.changeTemplate(selectedDrinkLableTemplate.getTemplateWidth(), selectedDrinkLableTemplate.getTemplateHeight());

                for (PrepackLable prepackLable : data.getDrinkLableList()) {
                    prepackDragViewGroup.addLable(prepackLable);
                }
            }

            // On failure nothing happens: the drink tab is highlighted, but the grid and preview
            // keep their previous content.
            @Override
            public void onFailOrCancel(CtrlResult<Template> ret) {

            }
        });

    }

    /**
     * 预包标签模板
     */
    private void selectPrepackView() {
        lableView.setBackgroundResource(R.drawable.keyboard_select_dialog);
        prepackView.setBackgroundResource(R.drawable.bg_select);
        shelveView.setBackgroundResource(R.drawable.keyboard_select_dialog);

        // Same flow as the drink tab, using the prepack list, the selected prepack index and the
        // prepack label list.
        ltc.selectPrepackTemplate(new CtrlTask.ICtrlResp<Template>() {
            @Override
            public void onSuccess(CtrlResult<Template> ret) {

                Template data = ret.getData();
                List<PrepackTemplate> prepackTemplates = data.getPrepackTemplates();

                List<String> shemeNames = new ArrayList<>();
                for (int i = 0; i < prepackTemplates.size(); i++) {
                    shemeNames.add(prepackTemplates.get(i).getTemplateName());
                }

                templateShemeAdapter.setDataSource(shemeNames);
                templateShemeAdapter.setSelectIndex(data.getSelectedPrepackIndex());

                PrepackTemplate selectedPrepackTemplate = data.getSelectedPrepackTemplate();

                prepackDragViewGroup.changeTemplate(selectedPrepackTemplate.getTemplateWidth(),
                        selectedPrepackTemplate.getTemplateHeight());

                for (PrepackLable prepackLable : data.getPrepackLableList()) {
                    prepackDragViewGroup.addLable(prepackLable);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Template> ret) {

            }
        });
    }

    /**
     * 货架标签模板
     */
    private void selectShelveView() {
        lableView.setBackgroundResource(R.drawable.keyboard_select_dialog);
        prepackView.setBackgroundResource(R.drawable.keyboard_select_dialog);
        shelveView.setBackgroundResource(R.drawable.bg_select);

        // Same flow again for shelf signs, using getSelectedShelvIndex and getShelvesLableList.
        ltc.selectShelveTemplate(new CtrlTask.ICtrlResp<Template>() {
            @Override
            public void onSuccess(CtrlResult<Template> ret) {

                Template data = ret.getData();
                List<ShelvesTemplate> shelvesTemplates = data.getShelvesTemplates();

                List<String> shemeNames = new ArrayList<>();
                for (int i = 0; i < shelvesTemplates.size(); i++) {
                    shemeNames.add(shelvesTemplates.get(i).getTemplateName());
                }

                templateShemeAdapter.setDataSource(shemeNames);
                templateShemeAdapter.setSelectIndex(data.getSelectedShelvIndex());

                ShelvesTemplate selectedShelvesTemplate = data.getSelectedShelvesTemplate();

                // Shelf template sizes are cast to int before resizing the preview, as in
                // clickPosTemplate.
                prepackDragViewGroup.changeTemplate((int)selectedShelvesTemplate.getTemplateWidth(),
                        (int)selectedShelvesTemplate.getTemplateHeight());

                for (PrepackLable prepackLable : data.getShelvesLableList()) {
                    prepackDragViewGroup.addLable(prepackLable);
                }
            }

            // As with the other tabs, a failed load leaves the grid and preview unchanged.
            @Override
            public void onFailOrCancel(CtrlResult<Template> ret) {

            }
        });
    }
}
