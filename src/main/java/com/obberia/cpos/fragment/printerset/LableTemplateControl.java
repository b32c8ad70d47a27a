/*
 * Manages label print templates of three kinds, chosen by a type code or by a tab view id. Code 0
 * maps to the DrinkTemplateDB table, 1 to PrepackTemplateDB and 2 to ShelvesTemplateDB.
 * PrepackLableDB stores the positioned label fields for each template, with that same code as the
 * label mode. The three select methods load one kind's templates, upgrade older rows, make sure a
 * default layout exists, cache the list in a field and report the first row whose Bz1 is "1" as
 * selected. delScheme and findReleatedLables then work on those cached lists by position, so they
 * must follow the matching select call. save and update write a template row, then one label row
 * per LableView child of the editor's PrepackDragViewGroup, scaling view pixels into template
 * units.
 */
package com.obberia.cpos.fragment.printerset;

import android.app.Application;
import android.util.Pair;

import com.obberia.bean.PrepackLable;
import com.obberia.bean.Template;
import com.obberia.cpos.R;
import com.obberia.cpos.widget.ucs.LableView;
import com.obberia.cpos.widget.ucs.PrepackDragViewGroup;
import com.obberia.db.dao.DrinkTemplateDB;
import com.obberia.db.dao.LablePrinterDb;
import com.obberia.db.dao.PrepackLableDB;
import com.obberia.db.dao.PrepackTemplateDB;
import com.obberia.db.dao.PrinterUsbDB;
import com.obberia.db.dao.ShelvesTemplateDB;
import com.obberia.db.entity.DrinkLableTemplate;
import com.obberia.db.entity.LablePrinterTable;
import com.obberia.db.entity.PrepackTemplate;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.ShelvesTemplate;
import com.obberia.global.AppBaseData;
import com.obberia.global.Constants;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Its only state is the three cached template lists; every DAO is built afresh from
 * ApplicationUtil.getApp() inside each call.
 */
public class LableTemplateControl {

    /**
     * Filled by selectDrinkTemplate, then indexed by findReleatedLables and shrunk in place by
     * delScheme for the text_label tab; null until selectDrinkTemplate's work has run.
     */
    private List<DrinkLableTemplate> drinkLableTemplateList;
    /**
     * Filled by selectShelveTemplate and used by the text_shelves_sign tab in delScheme and
     * findReleatedLables; null before that.
     */
    private List<ShelvesTemplate> shelvesTemplateList;
    /**
     * Filled by selectPrepackTemplate, possibly with the seeded template appended, and used by the
     * text_template tab; null before that.
     */
    private List<PrepackTemplate> prepackTemplateList;

    /**
     * Loads one stored template for editing and always returns its header as a ShelvesTemplate, so
     * the editor reads one shape for every kind. tid is the row id in the table picked by type.
     * Labels come from a BaseUtil built-in set when the template is the default layout, otherwise
     * from PrepackLableDB by tid with type as the mode. Any other type value gives an empty
     * ShelvesTemplate and a null label list. The work is passed to a CtrlTask together with resp.
     */
    public void initViewWhenUpdate(final int type, final int tid, CtrlTask.ICtrlResp<Template> resp) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<Template>() {
            @Override
            public CtrlResult<Template> doWork() {
                Template template = new Template();
                List<PrepackLable> prepackLableList = null;
                PrepackLableDB prepackLableDB = new PrepackLableDB(ApplicationUtil.getApp());
                // Created up front so that a type matching no case still returns a non-null
                // header; case 2 replaces it with the stored row.
                ShelvesTemplate shelvesTemplate = new ShelvesTemplate();
                switch (type) {
                    case 0:
                        // selectById's result is dereferenced directly, so tid must name an
                        // existing drink row.
                        DrinkLableTemplate drinkLableTemplate = new DrinkTemplateDB(ApplicationUtil.getApp()).selectById(tid);
                        shelvesTemplate.setTemplateName(drinkLableTemplate.getTemplateName());
                        shelvesTemplate.setTemplateWidth(drinkLableTemplate.getTemplateWidth());
                        shelvesTemplate.setTemplateHeight(drinkLableTemplate.getTemplateHeight());
                        shelvesTemplate.setLablePrinterCode(drinkLableTemplate.getLablePrinterCode());
                        shelvesTemplate.setPrintDirection(drinkLableTemplate.getPrintDirection());
                        shelvesTemplate.setId(drinkLableTemplate.getId());
                        // Bz2 holds the gap as text, written by save and update with
                        // String.valueOf(gap). Bz3 "1" marks the default layout. Both are copied
                        // unchanged.
                        shelvesTemplate.setBz2(drinkLableTemplate.getBz2());
                        shelvesTemplate.setBz3(drinkLableTemplate.getBz3());
                        // default_layout is derived from Bz3. "1" gives 1, and anything else gives
                        // 0, including null, because "1".equals(null) is false.
                        shelvesTemplate.setDefault_layout("1".equals(drinkLableTemplate.getBz3()) ? 1 : 0);
                        if (shelvesTemplate.getDefault_layout() == 1) {
                            // A default drink layout has no stored labels of its own; BaseUtil
                            // supplies the built-in set.
                            prepackLableList = BaseUtil.getDrinkDefaultTemplate();
                        } else {
                            // Custom drink templates read their labels by template id under mode
                            // 0.
                            prepackLableList = prepackLableDB.selectLabelById(tid, type);
                        }
                        break;
                    case 1:
                        PrepackTemplate prepackTemplate = new PrepackTemplateDB(ApplicationUtil.getApp()).selectById(tid);
                        shelvesTemplate.setTemplateName(prepackTemplate.getTemplateName());
                        shelvesTemplate.setTemplateWidth(prepackTemplate.getTemplateWidth());
                        shelvesTemplate.setTemplateHeight(prepackTemplate.getTemplateHeight());
                        shelvesTemplate.setLablePrinterCode(prepackTemplate.getLablePrinterCode());
                        shelvesTemplate.setPrintDirection(prepackTemplate.getPrintDirection());
                        shelvesTemplate.setId(prepackTemplate.getId());
                        shelvesTemplate.setBz2(prepackTemplate.getBz2());
                        shelvesTemplate.setBz3(prepackTemplate.getBz3());
                        shelvesTemplate.setDefault_layout("1".equals(prepackTemplate.getBz3()) ? 1 : 0);
                        // Tests Bz3 rather than default_layout; the two agree because
                        // default_layout was set from Bz3 just above.
                        if ("1".equals(shelvesTemplate.getBz3())) {
                            prepackLableList = BaseUtil.getPrepackDefaultTemplates();
                        } else {
                            prepackLableList = prepackLableDB.selectLabelById(tid, type);
                        }
                        break;
                    case 2:
                        // Shelves rows already have the ShelvesTemplate shape, so the placeholder
                        // object is replaced outright and the row's own default_layout picks the
                        // label source.
                        shelvesTemplate = new ShelvesTemplateDB(ApplicationUtil.getApp()).selectById(tid);
                        if (shelvesTemplate.getDefault_layout() == 1) {
                            // Shelves defaults are flagged by default_layout 1, not by Bz3.
                            prepackLableList = BaseUtil.getShelvesDefaultTemplate();
                        } else {
                            prepackLableList = prepackLableDB.selectLabelById(tid, type);
                        }
                        break;
                }
                template.setSelectedShelvesTemplate(shelvesTemplate);
                template.setPrepackLableList(prepackLableList);
                return CtrlResult.createSuccessResult(template);
            }
        }, resp).exec();
    }

    /**
     * 删除选中的方案（默认模板不允许删除）
     */
    public void delScheme(final int schemeType, final int pos, CtrlTask.ICtrlResp<Void> resp) {
        // schemeType is a tab view id and pos is an index into the cached list for that tab. The
        // entry is removed from the cached list first, then its template row is deleted, then its
        // labels are deleted under that kind's label mode. A null cached list or an unknown
        // schemeType skips every delete and still ends in success.
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                // Only negative positions are turned into an error result. A pos at or past the
                // list size reaches List.get, which throws IndexOutOfBoundsException.
                if (pos < 0) {
                    return CtrlResult.createErrorResult("error : selected pos invalid");
                }
                switch (schemeType) {
                    case R.id.text_label:
                        if (drinkLableTemplateList != null) {
                            DrinkLableTemplate drinkLableTemplate = drinkLableTemplateList.get(pos);
                            // Drink defaults are recognised by Bz3 "1". The refusal text is read
                            // from a string resource, while the other two kinds return fixed text.
                            if ("1".equals(drinkLableTemplate.getBz3())) {
                                return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.default_not_allow_delete));
                            }
                            // Removing from the cached list before the deletes keeps later
                            // positions aligned with the list the caller was given by
                            // selectDrinkTemplate.
                            drinkLableTemplateList.remove(pos);
                            new DrinkTemplateDB(ApplicationUtil.getApp()).delById(drinkLableTemplate.getId());
                            // Label rows are addressed by mode and template id; mode 0 is what
                            // save and update write on drink labels.
                            new PrepackLableDB(ApplicationUtil.getApp()).delLabelById(0, drinkLableTemplate.getId());
                        }
                        break;
                    case R.id.text_shelves_sign:
                        if (shelvesTemplateList != null) {
                            ShelvesTemplate shelvesTemplate = shelvesTemplateList.get(pos);
                            // Shelves defaults are recognised by default_layout 1 rather than Bz3.
                            if (shelvesTemplate.getDefault_layout() == 1) {
                                return CtrlResult.createErrorResult("默认模板不允许删除");
                            }
                            shelvesTemplateList.remove(pos);
                            new ShelvesTemplateDB(ApplicationUtil.getApp()).delById(shelvesTemplate.getId());
                            // Mode 2 is the label mode save and update store for shelves labels.
                            new PrepackLableDB(ApplicationUtil.getApp()).delLabelById(2, shelvesTemplate.getId());
                        }
                        break;
                    case R.id.text_template:
                        if (prepackTemplateList != null) {
                            PrepackTemplate prepackLable = prepackTemplateList.get(pos);
                            // Prepack defaults, like drink ones, are recognised by Bz3 "1".
                            if (("1").equals(prepackLable.getBz3())) {
                                return CtrlResult.createErrorResult("默认模板不允许删除");
                            }
                            prepackTemplateList.remove(pos);
                            new PrepackTemplateDB(ApplicationUtil.getApp()).delById(prepackLable.getId());
                            // Mode 1 is the label mode save and update store for prepack labels.
                            new PrepackLableDB(ApplicationUtil.getApp()).delLabelById(1, prepackLable.getId());
                        }
                        break;
                }
                // Returned after a real delete and also when nothing was deleted because the list
                // was null or the tab id matched no case.
                return CtrlResult.createSuccessResult();
            }
        }, resp).exec();
    }

    /**
     * Picks the template at pos in the cached list for tab schemeId, returns it with its labels,
     * and marks it in its table through update2Used. Default templates take labels from BaseUtil;
     * others read them from PrepackLableDB by id and mode. There is no pos check here, so pos must
     * be within the cached list. With a null cached list or an unknown schemeId, the result has no
     * selected template and a null label list.
     */
    public void findReleatedLables(final int schemeId, final int pos, CtrlTask.ICtrlResp<Template> resp) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<Template>() {
            @Override
            public CtrlResult<Template> doWork() {
                Template template = new Template();
                List<PrepackLable> prepackLableList = null;
                switch (schemeId) {
                    case R.id.text_label:
                        // The getter returns the same field that selectDrinkTemplate filled, so
                        // the select call must have run first.
                        List<DrinkLableTemplate> drinkLableTemplates = getDrinkLableTemplateList();
                        if (drinkLableTemplates != null) {
                            DrinkLableTemplate drinkLableTemplate = drinkLableTemplates.get(pos);
                            template.setSelectedDrinkLableTemplate(drinkLableTemplate);
                            // Logs the chosen name and id through LogUtil.D for tracing which row
                            // was picked.
                            LogUtil.D("selected template name : " + drinkLableTemplate.getTemplateName());
                            LogUtil.D("select id : " + drinkLableTemplate.getId());
                            if (("1").equals(drinkLableTemplate.getBz3())) {
                                prepackLableList = BaseUtil.getDrinkDefaultTemplate();
                            } else {
                                prepackLableList = new PrepackLableDB(ApplicationUtil.getApp()).selectLabelById(drinkLableTemplate.getId(), 0);
                            }
                            DrinkTemplateDB db = new DrinkTemplateDB(ApplicationUtil.getApp());
                            // update2Used runs after the labels are fetched, for default and
                            // custom templates alike.
                            db.update2Used(drinkLableTemplate.getId());
                        }
                        break;
                    case R.id.text_shelves_sign:
                        List<ShelvesTemplate> shelveTemplates = getShelvesTemplateList();
                        if (shelveTemplates != null) {
                            // pos indexes the list exactly as selectShelveTemplate returned it,
                            // with the default at index 0 when it was just inserted.
                            ShelvesTemplate shelvesTemplate = shelveTemplates.get(pos);
                            template.setSelectedShelvesTemplate(shelvesTemplate);
                            if (shelvesTemplate.getDefault_layout() == 1) {
                                prepackLableList = BaseUtil.getShelvesDefaultTemplate();
                            } else {
                                // Custom shelves templates read their labels under mode 2.
                                prepackLableList = new PrepackLableDB(ApplicationUtil.getApp()).selectLabelById(shelvesTemplate.getId(), 2);
                            }
                            ShelvesTemplateDB db = new ShelvesTemplateDB(ApplicationUtil.getApp());
                            db.update2Used(shelvesTemplate.getId());
                        }
                        break;
                    case R.id.text_template:
                        List<PrepackTemplate> prepackTemplates = getPrepackTemplateList();
                        if (prepackTemplates != null) {
                            // Same indexing rule for the prepack list, which may end with the
                            // template seeded by selectPrepackTemplate.
                            PrepackTemplate prepackTemplate = prepackTemplates.get(pos);
                            template.setSelectedPrepackTemplate(prepackTemplate);
                            if (("1").equals(prepackTemplate.getBz3())) {
                                prepackLableList = BaseUtil.getPrepackDefaultTemplates();
                            } else {
                                // Custom prepack templates read their labels under mode 1.
                                prepackLableList = new PrepackLableDB(ApplicationUtil.getApp()).selectLabelById(prepackTemplate.getId(), 1);
                            }
                            PrepackTemplateDB db = new PrepackTemplateDB(ApplicationUtil.getApp());
                            db.update2Used(prepackTemplate.getId());
                        }
                        break;
                }

                // Set even when no case ran, leaving the label list null.
                template.setPrepackLableList(prepackLableList);
                return CtrlResult.createSuccessResult(template);
            }
        }, resp).exec();
    }


    /**
     * Returns the field itself, so callers share the same list that delScheme removes from.
     */
    public List<DrinkLableTemplate> getDrinkLableTemplateList() {
        return drinkLableTemplateList;
    }

    /**
     * Same shared list that selectShelveTemplate assigned; null before that call.
     */
    public List<ShelvesTemplate> getShelvesTemplateList() {
        return shelvesTemplateList;
    }

    /**
     * Same shared list that selectPrepackTemplate assigned; null before that call.
     */
    public List<PrepackTemplate> getPrepackTemplateList() {
        return prepackTemplateList;
    }


    /**
     * Overwrites template templateId of kind type and then replaces all of its labels. It does its
     * work directly in the call, with no CtrlTask. Drink and prepack rows store width and height
     * cast to int, so 40.9 becomes 40. Shelves rows keep the doubles and also take cols as label
     * lines and printType. Bz1 is written as "1", and Bz2 as the gap text, so gap 2.0 becomes
     * "2.0". isDefalut becomes Bz3 "1" or "0" for drink and prepack, and default_layout 1 or 0 for
     * shelves.
     */
    public void update(boolean isDefalut, int templateId, int type, String tName, String lcode, double w, double h, double gap, int
            printDirection, int cols, PrepackDragViewGroup dragViewGroup, List<PrepackLable> labels, int printType) {
        if (type == 0) {
            DrinkTemplateDB drinkTemplateDB = new DrinkTemplateDB(ApplicationUtil.getApp());
            DrinkLableTemplate drinkLableTemplate = new DrinkLableTemplate();
            drinkLableTemplate.setId(templateId);
            drinkLableTemplate.setTemplateName(tName);
            // The (int) cast truncates toward zero, so a width of 57.6 is stored as 57.
            drinkLableTemplate.setTemplateWidth((int) w);
            drinkLableTemplate.setTemplateHeight((int) h);
            drinkLableTemplate.setLablePrinterCode(lcode);
            drinkLableTemplate.setPrintDirection(printDirection);
            drinkLableTemplate.setBz1("1");
            drinkLableTemplate.setBz2(String.valueOf(gap));
            drinkLableTemplate.setBz3(isDefalut ? "1" : "0");
            drinkTemplateDB.update(drinkLableTemplate);
        } else if (type == 1) {
            PrepackTemplateDB prepackTemplateDB = new PrepackTemplateDB(ApplicationUtil.getApp());
            PrepackTemplate prepackTemplate = new PrepackTemplate();
            prepackTemplate.setId(templateId);
            prepackTemplate.setLablePrinterCode(lcode);
            prepackTemplate.setTemplateName(tName);
            prepackTemplate.setTemplateWidth((int) w);
            prepackTemplate.setTemplateHeight((int) h);
            prepackTemplate.setPrintDirection(printDirection);
            prepackTemplate.setBz1("1");
            prepackTemplate.setBz2(String.valueOf(gap));
            prepackTemplate.setBz3(isDefalut ? "1" : "0");
            prepackTemplateDB.update(prepackTemplate);
        } else if (type == 2) {
            ShelvesTemplateDB shelvesTemplateDB = new ShelvesTemplateDB(ApplicationUtil.getApp());
            ShelvesTemplate shelvesTemplate = new ShelvesTemplate();
            shelvesTemplate.setId(templateId);
            shelvesTemplate.setTemplateName(tName);
            // Shelves templates keep fractional sizes, unlike the drink and prepack branches.
            shelvesTemplate.setTemplateWidth(w);
            shelvesTemplate.setTemplateHeight(h);
            shelvesTemplate.setPrint_type(printType);
            shelvesTemplate.setPrintDirection(printDirection);
            shelvesTemplate.setLablePrinterCode(lcode);
            // cols is stored as the label line count only for shelves templates.
            shelvesTemplate.setLabelLines(cols);
            shelvesTemplate.setBz1("1");
            shelvesTemplate.setBz2(String.valueOf(gap));
            shelvesTemplate.setDefault_layout(isDefalut ? 1 : 0);
            shelvesTemplateDB.update(shelvesTemplate);
        }
        PrepackLableDB prepackLableDB = new PrepackLableDB(ApplicationUtil.getApp());
        // Every stored label of this template is deleted before the loop writes them again. Any
        // entry in labels with no matching LableView child is therefore gone from storage
        // afterwards. The delete must stay before the inserts, or each save would add duplicate
        // label rows.
        prepackLableDB.delLabelById(type, templateId);
        //label 保存
        //同时更新标签信息，包括位置信息
        for (int i = 0; i < dragViewGroup.getChildCount(); i++) {
            // Every child of the drag group must be a LableView; any other view type makes this
            // cast throw ClassCastException.
            LableView lableView = ((LableView) dragViewGroup.getChildAt(i));
            // View pixels become template units: x times prepackWidth divided by the group's pixel
            // width, truncated by the int cast. For example, x 150 in a 300-pixel-wide group with
            // prepackWidth 40 gives 150 * 40 / 300 = 20. Y uses height the same way.
            int currentX = (int) ((lableView.getX() * dragViewGroup.getPrepackWidth()) / dragViewGroup.getWidth());
            int currentY = (int) ((lableView.getY() * dragViewGroup.getPrepackHeight()) / dragViewGroup.getHeight());
            int xScale = lableView.getXScale();
            int yScale = lableView.getYScale();
            int lableId = lableView.getLableId();
            // Each child does a linear search, and the first label with the same id wins. X, Y,
            // scale, template id and label mode are all rewritten here before the insert.
            for (PrepackLable lable : labels) {
                if (lable.getId() == lableId) {
                    lable.setX(currentX);
                    lable.setY(currentY);
                    lable.setxScale(xScale);
                    lable.setyScale(yScale);
                    lable.setTemplateId(templateId);
                    lable.setLabelMode(type);
                    // The PrepackLable objects in labels are changed in place, so the caller's
                    // list ends up holding the saved positions, template id and mode.
                    prepackLableDB.insert(lable);
                    break;
                }
            }
        }
    }

    /**
     * Inserts a new template of kind type together with its labels. It mirrors update but takes no
     * id and deletes nothing first. New rows get Bz1 "0" and are never default: Bz3 "0" for drink
     * and prepack, default_layout 0 for shelves. If type is not 0, 1 or 2, no template row is
     * written and the labels are still inserted with template id 0.
     */
    public void save(int type, String tName, String lcode, double w, double h, double gap, int
            printDirection, int cols, PrepackDragViewGroup dragViewGroup, List<PrepackLable> labels, int printType) {
        // Stays 0 unless one of the three branches stores the id that insert returns.
        long templateId = 0;
        if (type == 0) {
            DrinkTemplateDB drinkTemplateDB = new DrinkTemplateDB(ApplicationUtil.getApp());
            DrinkLableTemplate drinkLableTemplate = new DrinkLableTemplate();
            drinkLableTemplate.setTemplateName(tName);
            drinkLableTemplate.setTemplateWidth((int) w);
            drinkLableTemplate.setTemplateHeight((int) h);
            drinkLableTemplate.setLablePrinterCode(lcode);
            drinkLableTemplate.setPrintDirection(printDirection);
            drinkLableTemplate.setBz1("0");
            drinkLableTemplate.setBz2(String.valueOf(gap));
            drinkLableTemplate.setBz3("0");
            // The insert result is the new row id, later narrowed to int for the labels.
            templateId = drinkTemplateDB.insert(drinkLableTemplate);
        } else if (type == 1) {
            PrepackTemplateDB prepackTemplateDB = new PrepackTemplateDB(ApplicationUtil.getApp());
            PrepackTemplate prepackTemplate = new PrepackTemplate();
            prepackTemplate.setLablePrinterCode(lcode);
            prepackTemplate.setTemplateName(tName);
            prepackTemplate.setTemplateWidth((int) w);
            prepackTemplate.setTemplateHeight((int) h);
            prepackTemplate.setPrintDirection(printDirection);
            prepackTemplate.setBz1("0");
            prepackTemplate.setBz2(String.valueOf(gap));
            prepackTemplate.setBz3("0");
            templateId = prepackTemplateDB.insert(prepackTemplate);
        } else if (type == 2) {
            ShelvesTemplateDB shelvesTemplateDB = new ShelvesTemplateDB(ApplicationUtil.getApp());
            ShelvesTemplate shelvesTemplate = new ShelvesTemplate();
            shelvesTemplate.setTemplateName(tName);
            shelvesTemplate.setTemplateWidth(w);
            shelvesTemplate.setTemplateHeight(h);
            shelvesTemplate.setPrintDirection(printDirection);
            shelvesTemplate.setLablePrinterCode(lcode);
            shelvesTemplate.setLabelLines(cols);
            // A user-saved shelves template is never the default layout; only selectShelveTemplate
            // creates that one.
            shelvesTemplate.setDefault_layout(0);
            shelvesTemplate.setPrint_type(printType);
            shelvesTemplate.setBz1("0");
            shelvesTemplate.setBz2(String.valueOf(gap));
            templateId = shelvesTemplateDB.insert(shelvesTemplate);
        }
        PrepackLableDB prepackLableDB = new PrepackLableDB(ApplicationUtil.getApp());
        //label 保存
        //同时更新标签信息，包括位置信息
        for (int i = 0; i < dragViewGroup.getChildCount(); i++) {
            LableView lableView = ((LableView) dragViewGroup.getChildAt(i));
            // Same pixel-to-template scaling as update. For example, y 60 in a 240-pixel-high
            // group with prepackHeight 30 gives 60 * 30 / 240 = 7.5, stored as 7.
            int currentX = (int) ((lableView.getX() * dragViewGroup.getPrepackWidth()) / dragViewGroup.getWidth());
            int currentY = (int) ((lableView.getY() * dragViewGroup.getPrepackHeight()) / dragViewGroup.getHeight());
            int xScale = lableView.getXScale();
            int yScale = lableView.getYScale();
            int lableId = lableView.getLableId();
            // The first label whose id matches the view wins; later entries with the same id are
            // left untouched and are not stored.
            for (PrepackLable lable : labels) {
                if (lable.getId() == lableId) {
                    lable.setX(currentX);
                    lable.setY(currentY);
                    lable.setxScale(xScale);
                    lable.setyScale(yScale);
                    // The long id from insert is narrowed to int to fit the label's template id.
                    lable.setTemplateId((int) templateId);
                    lable.setLabelMode(type);
                    prepackLableDB.insert(lable);
                    break;
                }
            }
        }
    }

    /**
     * Loads every drink template, upgrades old rows, makes sure a default layout exists, caches
     * the list and reports the selected template with its labels through resp. A default is
     * inserted whenever no row has Bz3 "1", so the list always holds at least that row when
     * selection runs, and the fallback to index 0 has an element to read.
     */
    public void selectDrinkTemplate(CtrlTask.ICtrlResp<Template> resp) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<Template>() {
            @Override
            public CtrlResult<Template> doWork() {
                DrinkTemplateDB drinkTemplateDB = new DrinkTemplateDB(ApplicationUtil.getApp());
                List<DrinkLableTemplate> drinkLableTemplateList = drinkTemplateDB.selectAll();
                // Upgrade step, run only when some row has a null Bz3. Each such row gets Bz2 "2"
                // and Bz3 "0". It gets Bz1 "1" only if isExistBz1Is1 finds no row with Bz1 "1".
                // That check is asked again for each row, after the previous row's update has been
                // written.
                if (drinkTemplateDB.isExistBz3IsNull()) {
                    for (DrinkLableTemplate template : drinkLableTemplateList
                    ) {
                        if (template.getBz3() == null) {
                            template.setBz1(drinkTemplateDB.isExistBz1Is1() ? "0" : "1");
                            template.setBz2("2");
                            template.setBz3("0");
                            drinkTemplateDB.update(template);
                            PrepackLableDB prepackLableDB = new PrepackLableDB(ApplicationUtil.getApp());
                            // Each upgraded row's labels are then handed to updateOldVersionTid
                            // with its id and drink mode 0.
                            prepackLableDB.updateOldVersionTid(template.getId(), 0);
                        }
                    }
                }
                // A default layout is any row whose Bz3 is "1"; the search stops at the first
                // match.
                boolean isExistDefaultTemplate = false;
                for (DrinkLableTemplate template : drinkLableTemplateList
                ) {
                    if (("1").equals(template.getBz3())) {
                        isExistDefaultTemplate = true;
                        break;
                    }
                }
                // The added default is 40 by 30, has print direction 1, an empty printer code and
                // Bz2 "2". It is marked selected with Bz1 "1" only when no row already has Bz1
                // "1".
                if (!isExistDefaultTemplate) {
                    boolean isExistBz1Is1 = drinkTemplateDB.isExistBz1Is1();
                    DrinkLableTemplate template = new DrinkLableTemplate();
                    template.setLablePrinterCode("");
                    template.setPrintDirection(1);
                    template.setTemplateName("默认排版");
                    template.setTemplateWidth(40);
                    template.setTemplateHeight(30);
                    template.setBz1(isExistBz1Is1 ? "0" : "1");
                    template.setBz2("2");
                    template.setBz3("1");
                    // The insert's long id is narrowed to int so the in-memory copy carries the
                    // stored row's id.
                    int id = (int) drinkTemplateDB.insert(template);
                    template.setId(id);
                    // Placed at index 0, so positions used by delScheme and findReleatedLables
                    // count it as the first entry.
                    drinkLableTemplateList.add(0, template);
                }
                Template template = new Template();
                template.setDrinkLableTemplates(drinkLableTemplateList);
                // Cached before selection, so delScheme and findReleatedLables index the very list
                // that resp receives, default included.
                LableTemplateControl.this.drinkLableTemplateList = drinkLableTemplateList;
                int index = 0;
                int selectTemplateId = -1;
                DrinkLableTemplate drinkLableTemplate = null;
                // The selected template is the first one with Bz1 "1". When none matches, the
                // template at index 0 is used.
                for (int i = 0; i < drinkLableTemplateList.size(); i++) {
                    DrinkLableTemplate drinkLableTemplate1 = drinkLableTemplateList.get(i);
                    if (("1").equals(drinkLableTemplate1.getBz1())) {
                        index = i;
                        selectTemplateId = drinkLableTemplate1.getId();
                        drinkLableTemplate = drinkLableTemplate1;
                        break;
                    }
                }
                if (drinkLableTemplate == null) {
                    drinkLableTemplate = drinkLableTemplateList.get(0);
                    selectTemplateId = drinkLableTemplate.getId();
                }
                // index is the position in the returned list, and stays 0 when no row had Bz1 "1".
                template.setSelectedDrinkIndex(index);
                template.setSelectedDrinkLableTemplate(drinkLableTemplate);
                // A default layout shows BaseUtil's built-in drink labels; any other template
                // loads its stored labels by id under mode 0.
                if (("1").equals(drinkLableTemplate.getBz3())) {
                    template.setDrinkLableList(BaseUtil.getDrinkDefaultTemplate());
                } else {
                    template.setDrinkLableList(new PrepackLableDB(ApplicationUtil.getApp()).selectLabelById(selectTemplateId, 0));
                }
                return CtrlResult.createSuccessResult(template);
            }
        }, resp).exec();
    }


    /**
     * Same flow as selectDrinkTemplate, applied to the prepack table and label mode 1. It adds a
     * one-time seeded template, and when the seeding runs the cached field is assigned twice, both
     * times to the same list object.
     */
    public void selectPrepackTemplate(CtrlTask.ICtrlResp<Template> resp) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<Template>() {
            @Override
            public CtrlResult<Template> doWork() {
                PrepackTemplateDB prepackTemplateDB = new PrepackTemplateDB(ApplicationUtil.getApp());
                List<PrepackTemplate> prepackTemplateList = prepackTemplateDB.selectAll();
                // Same upgrade as the drink version. Rows with a null Bz3 get Bz2 "2" and Bz3 "0",
                // and Bz1 from a fresh isExistBz1Is1 check per row. Their labels then go to
                // updateOldVersionTid with mode 1.
                if (prepackTemplateDB.isExistBz3IsNull()) {
                    for (PrepackTemplate template : prepackTemplateList
                    ) {
                        if (template.getBz3() == null) {
                            template.setBz1(prepackTemplateDB.isExistBz1Is1() ? "0" : "1");
                            template.setBz2("2");
                            template.setBz3("0");
                            prepackTemplateDB.update(template);
                            PrepackLableDB prepackLableDB = new PrepackLableDB(ApplicationUtil.getApp());
                            prepackLableDB.updateOldVersionTid(template.getId(), 1);
                        }
                    }
                }
                boolean isExistDefaultTemplate = false;
                for (PrepackTemplate template : prepackTemplateList
                ) {
                    if (("1").equals(template.getBz3())) {
                        isExistDefaultTemplate = true;
                        break;
                    }
                }
                // With no Bz3 "1" row present, a 40 by 30 default is inserted at the head of the
                // list, exactly as in the drink version.
                if (!isExistDefaultTemplate) {
                    boolean isExistBz1Is1 = prepackTemplateDB.isExistBz1Is1();
                    PrepackTemplate template = new PrepackTemplate();
                    template.setLablePrinterCode("");
                    template.setPrintDirection(1);
                    template.setTemplateName("默认排版");
                    template.setTemplateWidth(40);
                    template.setTemplateHeight(30);
                    template.setBz1(isExistBz1Is1 ? "0" : "1");
                    template.setBz2("2");
                    template.setBz3("1");
                    int id = (int) prepackTemplateDB.insert(template);
                    template.setId(id);
                    prepackTemplateList.add(0, template);
                }
                Template template = new Template();
                template.setPrepackTemplates(prepackTemplateList);
                LableTemplateControl.this.prepackTemplateList = prepackTemplateList;
                int index = 0;
                int selectTemplateId = -1;
                PrepackTemplate prepackLable = null;
                // The first row with Bz1 "1" is selected; otherwise row 0 is used. Row 0 always
                // exists because a default was guaranteed above.
                for (int i = 0; i < prepackTemplateList.size(); i++) {
                    PrepackTemplate prepackTemplateItem = prepackTemplateList.get(i);
                    if (("1").equals(prepackTemplateItem.getBz1())) {
                        index = i;
                        selectTemplateId = prepackTemplateItem.getId();
                        prepackLable = prepackTemplateItem;
                        break;
                    }
                }
                if (prepackLable == null) {
                    prepackLable = prepackTemplateList.get(0);
                    selectTemplateId = prepackLable.getId();
                }
                template.setSelectedPrepackIndex(index);
                template.setSelectedPrepackTemplate(prepackLable);
                // Prepack defaults show BaseUtil's built-in prepack labels; others load stored
                // labels under mode 1.
                if (("1").equals(prepackLable.getBz3())) {
                    template.setPrepackLableList(BaseUtil.getPrepackDefaultTemplates());
                } else {
                    template.setPrepackLableList(new PrepackLableDB(ApplicationUtil.getApp()).selectLabelById(selectTemplateId, 1));
                }
                // One-time seeding gated by the add_prepack_lable preference. While it reads 0, a
                // 40 by 30 template with Bz1 "0" is inserted and appended to the end of the list.
                // BaseUtil's second prepack label set is then stored under the new id with mode 1.
                // Selection was decided above, so the seeded template is never the selected one in
                // this call.
                if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "add_prepack_lable") == 0) {
                    PrepackTemplate template1 = new PrepackTemplate();
                    template1.setLablePrinterCode("");
                    template1.setPrintDirection(1);
                    template1.setTemplateName("预包装40*30");
                    template1.setTemplateWidth(40);
                    template1.setTemplateHeight(30);
                    template1.setBz1("0");
                    template1.setBz2("2");
                    template1.setBz3("0");
                    int id = (int) prepackTemplateDB.insert(template1);
                    template1.setId(id);
                    // Appended after selection, so the selected index reported above still points
                    // at the same entry.
                    prepackTemplateList.add(template1);
                    PrepackLableDB prepackLableDB = new PrepackLableDB(ApplicationUtil.getApp());
                    List<PrepackLable> prepackLables = BaseUtil.getPrepackDefaultTemplates2();
                    for (PrepackLable l : prepackLables) {
                        l.setTemplateId(id);
                        l.setLabelMode(1);
                        prepackLableDB.insert(l);
                    }
                    template.setPrepackTemplates(prepackTemplateList);
                    LableTemplateControl.this.prepackTemplateList = prepackTemplateList;
                    // Written only after the template and all its labels are stored. If an insert
                    // throws first, the flag stays 0 and the seeding runs again on the next call.
                    SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "add_prepack_lable", 1);
                }
                return CtrlResult.createSuccessResult(template);
            }
        }, resp).exec();
    }

    /**
     * Shelves version of the select methods, with label mode 2. It marks the default by
     * default_layout 1 instead of Bz3, and upgrades rows whose Bz2 is null rather than Bz3. A
     * one-time template is seeded under the add_shelive_lable preference, and the result is cached
     * in shelvesTemplateList.
     */
    public void selectShelveTemplate(CtrlTask.ICtrlResp<Template> resp) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<Template>() {
            @Override
            public CtrlResult<Template> doWork() {
                ShelvesTemplateDB shelvesTemplateDB = new ShelvesTemplateDB(ApplicationUtil.getApp());
                List<ShelvesTemplate> sTemplateList = shelvesTemplateDB.selectAll();
                // Upgrade for rows with a null Bz2. The old Bz1 must be read before setBz1
                // replaces it, because that earlier value is logged and passed with the row id to
                // updateShelveTid. The row then gets default_layout 0, Bz2 "2", and Bz1 from a
                // fresh isExistBz1Is1 check.
                if (shelvesTemplateDB.isExistBz2IsNull()) {
                    for (ShelvesTemplate shelvesTemplate : sTemplateList
                    ) {
                        if (shelvesTemplate.getBz2() == null) {
                            String bz1 = shelvesTemplate.getBz1();
                            LogUtil.I("之前使用的货架签方案：" + bz1);
                            shelvesTemplate.setDefault_layout(0);
                            shelvesTemplate.setBz1(shelvesTemplateDB.isExistBz1Is1() ? "0" : "1");
                            shelvesTemplate.setBz2("2");
                            shelvesTemplateDB.update(shelvesTemplate);
                            PrepackLableDB prepackLableDB = new PrepackLableDB(ApplicationUtil.getApp());
                            prepackLableDB.updateShelveTid(shelvesTemplate.getId(), bz1);
                        }

                    }
                }
                boolean isExistDefaultTemplate = false;
                for (ShelvesTemplate template : sTemplateList
                ) {
                    if ((1 == template.getDefault_layout())) {
                        isExistDefaultTemplate = true;
                        break;
                    }
                }
                // With no row at default_layout 1, a 40.0 by 30.0 default with one label line and
                // print type 0 is inserted and placed first.
                if (!isExistDefaultTemplate) {
                    boolean isExistBz1Is1 = shelvesTemplateDB.isExistBz1Is1();
                    ShelvesTemplate template = new ShelvesTemplate();
                    // The id starts at -1 and is replaced below by the one that insert returns.
                    template.setId(-1);
                    template.setLablePrinterCode("");
                    template.setPrintDirection(1);
                    template.setTemplateName("默认排版");
                    template.setTemplateWidth(40.0);
                    template.setTemplateHeight(30.0);
                    template.setLabelLines(1);
                    template.setPrint_type(0);
                    template.setDefault_layout(1);
                    template.setBz1(isExistBz1Is1 ? "0" : "1");
                    template.setBz2("2");
                    int id = (int) shelvesTemplateDB.insert(template);
                    template.setId(id);
                    sTemplateList.add(0, template);
                }
                Template template = new Template();
                template.setShelvesTemplates(sTemplateList);
                // Assigns the outer field directly; this is the same field the
                // LableTemplateControl.this form sets in the other select methods.
                shelvesTemplateList = sTemplateList;
                int index = 0;
                int selectTemplateId = -1;
                ShelvesTemplate shelvesTemplate = null;
                for (int i = 0; i < sTemplateList.size(); i++) {
                    ShelvesTemplate shelvesTemplateItem = sTemplateList.get(i);
                    if (("1").equals(shelvesTemplateItem.getBz1())) {
                        index = i;
                        selectTemplateId = shelvesTemplateItem.getId();
                        shelvesTemplate = shelvesTemplateItem;
                        break;
                    }
                }
                // Row 0 always exists here because the default layout was guaranteed above.
                if (shelvesTemplate == null) {
                    shelvesTemplate = sTemplateList.get(0);
                    selectTemplateId = shelvesTemplate.getId();
                }
                template.setSelectedShelvIndex(index);
                template.setSelectedShelvesTemplate(shelvesTemplate);
                // Shelves defaults show BaseUtil's built-in shelves labels; others load stored
                // labels under mode 2.
                if (1 == shelvesTemplate.getDefault_layout()) {
                    template.setShelvesLableList(BaseUtil.getShelvesDefaultTemplate());
                } else {
                    template.setShelvesLableList(new PrepackLableDB(ApplicationUtil.getApp()).selectLabelById(selectTemplateId, 2));
                }
                // Same one-time seeding as the prepack version, under its own preference key. It
                // adds a 40.0 by 30.0 template with one label line, and BaseUtil's second shelves
                // label set is stored under mode 2.
                if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "add_shelive_lable") == 0) {
                    ShelvesTemplate shelvesTemplate1 = new ShelvesTemplate();
                    shelvesTemplate1.setLablePrinterCode("");
                    shelvesTemplate1.setPrintDirection(1);
                    shelvesTemplate1.setTemplateName("货架签40*30");
                    shelvesTemplate1.setTemplateWidth(40.0);
                    shelvesTemplate1.setTemplateHeight(30.0);
                    shelvesTemplate1.setLabelLines(1);
                    shelvesTemplate1.setPrint_type(0);
                    shelvesTemplate1.setDefault_layout(0);
                    shelvesTemplate1.setBz1("0");
                    shelvesTemplate1.setBz2("2");
                    int id = (int) shelvesTemplateDB.insert(shelvesTemplate1);
                    shelvesTemplate1.setId(id);
                    sTemplateList.add(shelvesTemplate1);
                    PrepackLableDB prepackLableDB = new PrepackLableDB(ApplicationUtil.getApp());
                    List<PrepackLable> prepackLables = BaseUtil.getShelvesDefaultTemplate2();
                    for (PrepackLable l : prepackLables) {
                        l.setTemplateId(id);
                        l.setLabelMode(2);
                        prepackLableDB.insert(l);
                    }
                    shelvesTemplateList = sTemplateList;
                    template.setShelvesTemplates(sTemplateList);
                    // The flag is set last, so a failure during the inserts above lets the seeding
                    // run again later.
                    SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "add_shelive_lable", 1);
                }

                return CtrlResult.createSuccessResult(template);
            }
        }, resp).exec();
    }


    /**
     * Builds the palette of fields offered on a shelves label. Each field has a Constants id, a
     * display name, a default value and whether its key is shown. List order is insertion order.
     * Each call creates new PrepackLable objects, so changes made by a caller never reach a later
     * call's list.
     */
    public List<PrepackLable> initShelvesDataSource() {
        List<PrepackLable> list = new ArrayList<>();

        // 产地
        PrepackLable p15 = new PrepackLable();
        p15.setId(Constants.ID_LABLE_PRODUCE);
        p15.setName("产地");
        p15.setDefaultValue("山东青岛");
        p15.setShowLableKey(true);
        list.add(p15);

        // 店名
        PrepackLable p0 = new PrepackLable();
        p0.setId(Constants.ID_LABLE_BRANCH_NAME);
        p0.setName("店名");
        p0.setShowLableKey(true);
        // The shop name is taken from AppBaseData as it is, without the null fallback that
        // initScreenData applies.
        p0.setDefaultValue(AppBaseData.getInstance().getBranchName());
        list.add(p0);

        // 品名
        PrepackLable p1 = new PrepackLable();
        p1.setName("品名");
        p1.setShowLableKey(true);
        p1.setDefaultValue("西红柿");
        p1.setId(Constants.ID_LABLE_GOODS_NAME);
        list.add(p1);

        // 单价
        PrepackLable p2 = new PrepackLable();
        p2.setName("单价");
        p2.setShowLableKey(true);
        p2.setDefaultValue("2.00");
        p2.setId(Constants.ID_LABLE_GOODS_PRICE);
        list.add(p2);

        // 条形码
        PrepackLable p3 = new PrepackLable();
        p3.setName("商品条码");
        // Only this palette's barcode sets humanReadable; the barcode entries in the other two
        // palettes leave it unset.
        p3.setShowLableKey(false);
        p3.setHumanReadable(true);
        p3.setDefaultValue("商品条码");
        p3.setId(Constants.ID_LABLE_BARCODE);
        list.add(p3);

        // 会员价
        PrepackLable p23 = new PrepackLable();
        p23.setName("会员价");
        p23.setShowLableKey(true);
        p23.setDefaultValue("2.00");
        p23.setId(Constants.ID_LABLE_MEM_PRICE);
        list.add(p23);

        // 电话
        PrepackLable p10 = new PrepackLable();
        p10.setId(Constants.ID_LABLE_PHONE);
        p10.setName("电话");
        p10.setShowLableKey(true);
        // When BaseUtil.isNull reports the stored phone as missing, a fixed number is used
        // instead.
        p10.setDefaultValue(BaseUtil.isNull(AppBaseData.getInstance().getPhone()) ? "13000000000" : AppBaseData.getInstance().getPhone());
        list.add(p10);

        // 保质期
        PrepackLable p6 = new PrepackLable();
        p6.setId(Constants.ID_LABLE_EXPIRE);
        p6.setName("保质期");
        p6.setShowLableKey(true);
        p6.setDefaultValue("12天");
        list.add(p6);

        // 包装日期
        PrepackLable p8 = new PrepackLable();
        p8.setId(Constants.ID_LABLE_PACK_DATE);
        p8.setName("包装日期");
        p8.setShowLableKey(true);
        p8.setDefaultValue("2019/09/02");
        list.add(p8);

        // 包装时间
        PrepackLable p9 = new PrepackLable();
        p9.setId(Constants.ID_LABLE_PACK_TIME);
        p9.setName("包装时间");
        p9.setShowLableKey(true);
        p9.setDefaultValue("16:22");
        p9.setUp_down(false);
        list.add(p9);

        // 单位
        PrepackLable p5 = new PrepackLable();
        p5.setName("单位");
        p5.setShowLableKey(true);
        p5.setDefaultValue("kg");
        p5.setId(Constants.ID_LABLE_UNIT);
        list.add(p5);

        // 自定义1
        PrepackLable p11 = new PrepackLable();
        // Eight custom fields follow, each with an empty default value and its key shown.
        p11.setId(Constants.ID_LABLE_SELFDEFINE_1);
        p11.setName("自定义1");
        p11.setShowLableKey(true);
        p11.setDefaultValue("");
        list.add(p11);

        // 自定义2
        PrepackLable p12 = new PrepackLable();
        p12.setId(Constants.ID_LABLE_SELFDEFINE_2);
        p12.setName("自定义2");
        p12.setDefaultValue("");
        p12.setShowLableKey(true);
        list.add(p12);

        // 自定义3
        PrepackLable p13 = new PrepackLable();
        p13.setId(Constants.ID_LABLE_SELFDEFINE_3);
        p13.setName("自定义3");
        p13.setDefaultValue("");
        p13.setShowLableKey(true);
        list.add(p13);

        // 自定义4
        PrepackLable p14 = new PrepackLable();
        p14.setId(Constants.ID_LABLE_SELFDEFINE_4);
        p14.setName("自定义4");
        p14.setDefaultValue("");
        p14.setShowLableKey(true);
        list.add(p14);

        // 自定义5
        PrepackLable p25 = new PrepackLable();
        p25.setId(Constants.ID_LABLE_SELFDEFINE_5);
        p25.setName("自定义5");
        p25.setDefaultValue("");
        p25.setShowLableKey(true);
        list.add(p25);

        // 自定义6
        PrepackLable p26 = new PrepackLable();
        p26.setId(Constants.ID_LABLE_SELFDEFINE_6);
        p26.setName("自定义6");
        p26.setDefaultValue("");
        p26.setShowLableKey(true);
        list.add(p26);

        // 自定义7
        PrepackLable p27 = new PrepackLable();
        p27.setId(Constants.ID_LABLE_SELFDEFINE_7);
        p27.setName("自定义7");
        p27.setDefaultValue("");
        p27.setShowLableKey(true);
        list.add(p27);

        // 自定义8
        PrepackLable p28 = new PrepackLable();
        p28.setId(Constants.ID_LABLE_SELFDEFINE_8);
        p28.setName("自定义8");
        p28.setDefaultValue("");
        p28.setShowLableKey(true);
        list.add(p28);

        // 规格
        PrepackLable p24 = new PrepackLable();
        p24.setName("规格");
        p24.setShowLableKey(true);
        p24.setDefaultValue("(大)");
        p24.setId(Constants.ID_LABLE_GUIGE);
        list.add(p24);
        return list;
    }

    /**
     * Builds another palette from hardcoded Chinese names. Compared with initShelvesDataSource, it
     * adds POS number, QR code, total, weight and gift tag, and has only four custom fields. It
     * sets showLableKey false for the shop name, goods name and barcode.
     */
    public List<PrepackLable> initScreenData() {
        List<PrepackLable> list = new ArrayList<>();

        // 产地
        PrepackLable p15 = new PrepackLable();
        p15.setId(Constants.ID_LABLE_PRODUCE);
        p15.setName("产地");
        p15.setDefaultValue("山东青岛");
        p15.setShowLableKey(true);
        list.add(p15);

        // POS号
        PrepackLable p16 = new PrepackLable();
        p16.setId(Constants.ID_LABLE_POSCODE);
        p16.setName("POS号");
        p16.setDefaultValue("156");
        p16.setShowLableKey(true);
        list.add(p16);

        // 二维码
        PrepackLable p18 = new PrepackLable();
        p18.setId(Constants.ID_LABLE_QRCODE);
        p18.setName("二维码");
        p18.setDefaultValue("");
        p18.setShowLableKey(true);
        list.add(p18);


        // 店名
        PrepackLable p0 = new PrepackLable();
        p0.setId(Constants.ID_LABLE_BRANCH_NAME);
        p0.setName("店名");
        p0.setShowLableKey(false);
        String branchName = AppBaseData.getInstance().getBranchName();
        // Only null is replaced by the fixed shop name; an empty branch name is kept as it is.
        p0.setDefaultValue(branchName == null ? "示例商店" : branchName);
        list.add(p0);

        //序号
        PrepackLable p19 = new PrepackLable();
        p19.setId(Constants.ID_LABLE_NO);
        p19.setName("序号");
        p19.setShowLableKey(true);
        p19.setUp_down(false);
        p19.setDefaultValue("01");


        // 品名
        PrepackLable p1 = new PrepackLable();
        p1.setName("品名");
        p1.setShowLableKey(false);
        p1.setDefaultValue("西红柿");
        p1.setId(Constants.ID_LABLE_GOODS_NAME);
        list.add(p1);

        // 单价
        PrepackLable p2 = new PrepackLable();
        p2.setName("单价");
        p2.setShowLableKey(true);
        p2.setDefaultValue("2.00");
        p2.setUp_down(true);
        p2.setId(Constants.ID_LABLE_GOODS_PRICE);
        list.add(p2);


        // 条形码
        PrepackLable p3 = new PrepackLable();
        p3.setName("条码");
        p3.setShowLableKey(false);
        p3.setDefaultValue("条码");
        p3.setId(Constants.ID_LABLE_BARCODE);
        list.add(p3);

        // 总价
        PrepackLable p4 = new PrepackLable();
        p4.setName("总价");
        p4.setShowLableKey(true);
        p4.setUp_down(true);
        p4.setDefaultValue("20.00");
        p4.setId(Constants.ID_LABLE_AMOUNT);
        list.add(p4);

        //口味
        PrepackLable p20 = new PrepackLable();
        p20.setId(Constants.ID_LABLE_TASTE);
        p20.setName("口味");
        p20.setShowLableKey(true);
        p20.setUp_down(false);
        p20.setDefaultValue("加糖");

        //多页码
        PrepackLable p21 = new PrepackLable();
        p21.setId(Constants.ID_LABLE_PAGEINDEX);
        p21.setName("多页码");
        p21.setShowLableKey(false);
        p21.setUp_down(false);
        p21.setDefaultValue("1/2 ");

        // 电话
        PrepackLable p10 = new PrepackLable();
        p10.setId(Constants.ID_LABLE_PHONE);
        p10.setName("电话");
        p10.setShowLableKey(true);
        p10.setUp_down(false);
        // Uses the same phone fallback rule as the shelves palette.
        p10.setDefaultValue(BaseUtil.isNull(AppBaseData.getInstance().getPhone()) ? "13000000000" : AppBaseData.getInstance().getPhone());
        list.add(p10);

        // 保质期
        PrepackLable p6 = new PrepackLable();
        p6.setId(Constants.ID_LABLE_EXPIRE);
        p6.setName("保质期");
        p6.setShowLableKey(true);
        p6.setDefaultValue("12天");
        list.add(p6);

        // 重量
        PrepackLable p7 = new PrepackLable();
        p7.setId(Constants.ID_LABLE_WEIGHT);
        p7.setName("重量");
        p7.setUp_down(true);
        p7.setDefaultValue("10.00");
        p7.setShowLableKey(true);
        list.add(p7);

        // 包装日期
        PrepackLable p8 = new PrepackLable();
        p8.setId(Constants.ID_LABLE_PACK_DATE);
        p8.setName("包装日期");
        p8.setShowLableKey(true);
        p8.setDefaultValue("2019/09/02");
        list.add(p8);

        // 包装时间
        PrepackLable p9 = new PrepackLable();
        p9.setId(Constants.ID_LABLE_PACK_TIME);
        p9.setName("包装时间");
        p9.setShowLableKey(true);
        p9.setDefaultValue("16:22");
        p9.setUp_down(false);
        list.add(p9);

        // 单位
        PrepackLable p5 = new PrepackLable();
        p5.setName("单位");
        p5.setShowLableKey(true);
        p5.setDefaultValue("kg");
        p5.setId(Constants.ID_LABLE_UNIT);
        list.add(p5);

        // 赠送标记
        PrepackLable p17 = new PrepackLable();
        p17.setId(Constants.ID_LABLE_GIVE_TAG);
        p17.setName("赠送标记");
        p17.setDefaultValue("[赠送]");
        p17.setShowLableKey(false);
        list.add(p17);

        // 自定义1
        PrepackLable p11 = new PrepackLable();
        p11.setId(Constants.ID_LABLE_SELFDEFINE_1);
        p11.setName("自定义1");
        p11.setShowLableKey(true);
        p11.setDefaultValue("");
        list.add(p11);

        // 自定义2
        PrepackLable p12 = new PrepackLable();
        p12.setId(Constants.ID_LABLE_SELFDEFINE_2);
        p12.setName("自定义2");
        p12.setDefaultValue("");
        p12.setShowLableKey(true);
        list.add(p12);

        // 自定义3
        PrepackLable p13 = new PrepackLable();
        p13.setId(Constants.ID_LABLE_SELFDEFINE_3);
        p13.setName("自定义3");
        p13.setDefaultValue("");
        p13.setShowLableKey(true);
        list.add(p13);

        // 自定义4
        PrepackLable p14 = new PrepackLable();
        p14.setId(Constants.ID_LABLE_SELFDEFINE_4);
        p14.setName("自定义4");
        p14.setDefaultValue("");
        p14.setShowLableKey(true);
        list.add(p14);
        return list;
    }

    /**
     * Builds the drink and prepack palettes together and returns them as a Pair, drink list first.
     * Most fields are a single PrepackLable instance added to both lists, so editing one through
     * either list changes it in both. Place, POS number, QR code, barcode, shelf life and weight
     * go only to prepack, and serial number, taste and page index only to drink. Some names come
     * from string resources, others are hardcoded.
     */
    public Pair<List<PrepackLable>, List<PrepackLable>> initDrinkAndPrepackData() {
        List<PrepackLable> drinkLable = new ArrayList<>();
        List<PrepackLable> prepackLable = new ArrayList<>();

        // 产地
        PrepackLable p15 = new PrepackLable();
        p15.setId(Constants.ID_LABLE_PRODUCE);
        p15.setName(ApplicationUtil.getApp1().getString(R.string.place_production));
        p15.setDefaultValue("山东青岛");
        p15.setShowLableKey(true);
        prepackLable.add(p15);

        // POS号
        PrepackLable p16 = new PrepackLable();
        p16.setId(Constants.ID_LABLE_POSCODE);
        p16.setName(ApplicationUtil.getApp1().getString(R.string.pos_number));
        p16.setDefaultValue("156");
        p16.setShowLableKey(true);
        prepackLable.add(p16);

        // 二维码
        PrepackLable p18 = new PrepackLable();
        p18.setId(Constants.ID_LABLE_QRCODE);
        p18.setName(ApplicationUtil.getApp1().getString(R.string.two_code));
        p18.setDefaultValue("");
        p18.setShowLableKey(true);
        prepackLable.add(p18);


        // 店名
        PrepackLable p0 = new PrepackLable();
        p0.setId(Constants.ID_LABLE_BRANCH_NAME);
        p0.setName(ApplicationUtil.getApp1().getString(R.string.trade_name));
        p0.setShowLableKey(false);
        String branchName = AppBaseData.getInstance().getBranchName();
        p0.setDefaultValue(branchName == null ? "示例商店" : branchName);
        drinkLable.add(p0);
        // The same object goes into both lists, not a copy.
        prepackLable.add(p0);

        //序号
        PrepackLable p19 = new PrepackLable();
        p19.setId(Constants.ID_LABLE_NO);
        p19.setName(ApplicationUtil.getApp1().getString(R.string.serial_number));
        p19.setShowLableKey(true);
        p19.setUp_down(false);
        p19.setDefaultValue("01");
        // The serial number is added only to the drink list.
        drinkLable.add(p19);


        // 品名
        PrepackLable p1 = new PrepackLable();
        p1.setName(ApplicationUtil.getApp1().getString(R.string.name_part));
        p1.setShowLableKey(false);
        p1.setDefaultValue(ApplicationUtil.getApp1().getString(R.string.xihongshi));
        p1.setId(Constants.ID_LABLE_GOODS_NAME);
        drinkLable.add(p1);
        prepackLable.add(p1);

        // 单价
        PrepackLable p2 = new PrepackLable();
        p2.setName(ApplicationUtil.getApp1().getString(R.string.unit_price));
        p2.setShowLableKey(true);
        p2.setDefaultValue("2.00");
        p2.setUp_down(true);
        p2.setId(Constants.ID_LABLE_GOODS_PRICE);
        drinkLable.add(p2);
        prepackLable.add(p2);


        // 条形码
        PrepackLable p3 = new PrepackLable();
        p3.setName(ApplicationUtil.getApp1().getString(R.string.bar_code));
        p3.setShowLableKey(false);
        // Name and default value both read the bar_code string resource, so the preview shows the
        // field's own name.
        p3.setDefaultValue(ApplicationUtil.getApp1().getString(R.string.bar_code));
        p3.setId(Constants.ID_LABLE_BARCODE);
        prepackLable.add(p3);

        // 总价
        PrepackLable p4 = new PrepackLable();
        p4.setName(ApplicationUtil.getApp1().getString(R.string.total_total));
        p4.setShowLableKey(true);
        p4.setUp_down(true);
        p4.setDefaultValue("20.00");
        p4.setId(Constants.ID_LABLE_AMOUNT);
        drinkLable.add(p4);
        prepackLable.add(p4);

        //口味
        PrepackLable p20 = new PrepackLable();
        p20.setId(Constants.ID_LABLE_TASTE);
        p20.setName(ApplicationUtil.getApp1().getString(R.string.the_food));
        p20.setShowLableKey(true);
        p20.setUp_down(false);
        p20.setDefaultValue("加糖");
        drinkLable.add(p20);

        //多页码
        PrepackLable p21 = new PrepackLable();
        p21.setId(Constants.ID_LABLE_PAGEINDEX);
        p21.setName(ApplicationUtil.getApp1().getString(R.string.more_page));
        p21.setShowLableKey(false);
        p21.setUp_down(false);
        p21.setDefaultValue("1/2 ");
        drinkLable.add(p21);

        // 电话
        PrepackLable p10 = new PrepackLable();
        p10.setId(Constants.ID_LABLE_PHONE);
        p10.setName(ApplicationUtil.getApp1().getString(R.string.telephone_telephone));
        p10.setShowLableKey(true);
        p10.setUp_down(false);
        p10.setDefaultValue(BaseUtil.isNull(AppBaseData.getInstance().getPhone()) ? "13000000000" : AppBaseData.getInstance().getPhone());
        drinkLable.add(p10);
        prepackLable.add(p10);

        // 保质期
        PrepackLable p6 = new PrepackLable();
        p6.setId(Constants.ID_LABLE_EXPIRE);
        // From here on the names are hardcoded text instead of string resources.
        p6.setName("保质期");
        p6.setShowLableKey(true);
        p6.setDefaultValue("12天");
        prepackLable.add(p6);

        // 重量
        PrepackLable p7 = new PrepackLable();
        p7.setId(Constants.ID_LABLE_WEIGHT);
        p7.setName("重量");
        p7.setUp_down(true);
        p7.setDefaultValue("10.00");
        p7.setShowLableKey(true);
        prepackLable.add(p7);

        // 包装日期
        PrepackLable p8 = new PrepackLable();
        p8.setId(Constants.ID_LABLE_PACK_DATE);
        p8.setName("包装日期");
        p8.setShowLableKey(true);
        p8.setDefaultValue("2019/09/02");
        drinkLable.add(p8);
        prepackLable.add(p8);

        // 包装时间
        PrepackLable p9 = new PrepackLable();
        p9.setId(Constants.ID_LABLE_PACK_TIME);
        p9.setName("包装时间");
        p9.setShowLableKey(true);
        p9.setDefaultValue("16:22");
        p9.setUp_down(false);
        drinkLable.add(p9);
        prepackLable.add(p9);

        // 单位
        PrepackLable p5 = new PrepackLable();
        p5.setName("单位");
        p5.setShowLableKey(true);
        p5.setDefaultValue("kg");
        p5.setId(Constants.ID_LABLE_UNIT);
        drinkLable.add(p5);
        prepackLable.add(p5);

        // 赠送标记
        PrepackLable p17 = new PrepackLable();
        p17.setId(Constants.ID_LABLE_GIVE_TAG);
        p17.setName("赠送标记");
        p17.setDefaultValue("[赠送]");
        p17.setShowLableKey(false);
        drinkLable.add(p17);
        prepackLable.add(p17);

        // 自定义1
        PrepackLable p11 = new PrepackLable();
        p11.setId(Constants.ID_LABLE_SELFDEFINE_1);
        p11.setName("自定义1");
        p11.setShowLableKey(true);
        p11.setDefaultValue("");
        drinkLable.add(p11);
        prepackLable.add(p11);

        // 自定义2
        PrepackLable p12 = new PrepackLable();
        p12.setId(Constants.ID_LABLE_SELFDEFINE_2);
        p12.setName("自定义2");
        p12.setDefaultValue("");
        p12.setShowLableKey(true);
        drinkLable.add(p12);
        prepackLable.add(p12);

        // 自定义3
        PrepackLable p13 = new PrepackLable();
        p13.setId(Constants.ID_LABLE_SELFDEFINE_3);
        p13.setName("自定义3");
        p13.setDefaultValue("");
        p13.setShowLableKey(true);
        drinkLable.add(p13);
        prepackLable.add(p13);

        // 自定义4
        PrepackLable p14 = new PrepackLable();
        p14.setId(Constants.ID_LABLE_SELFDEFINE_4);
        p14.setName("自定义4");
        p14.setDefaultValue("");
        p14.setShowLableKey(true);
        drinkLable.add(p14);
        prepackLable.add(p14);

        // 自定义5
        PrepackLable p25 = new PrepackLable();
        p25.setId(Constants.ID_LABLE_SELFDEFINE_5);
        p25.setName("自定义5");
        p25.setDefaultValue("");
        p25.setShowLableKey(true);
        drinkLable.add(p25);
        prepackLable.add(p25);

        // 自定义6
        PrepackLable p26 = new PrepackLable();
        p26.setId(Constants.ID_LABLE_SELFDEFINE_6);
        p26.setName("自定义6");
        p26.setDefaultValue("");
        p26.setShowLableKey(true);
        drinkLable.add(p26);
        prepackLable.add(p26);

        // 自定义7
        PrepackLable p27 = new PrepackLable();
        p27.setId(Constants.ID_LABLE_SELFDEFINE_7);
        p27.setName("自定义7");
        p27.setDefaultValue("");
        p27.setShowLableKey(true);
        drinkLable.add(p27);
        prepackLable.add(p27);

        // 自定义8
        PrepackLable p28 = new PrepackLable();
        p28.setId(Constants.ID_LABLE_SELFDEFINE_8);
        p28.setName("自定义8");
        p28.setDefaultValue("");
        p28.setShowLableKey(true);
        drinkLable.add(p28);

        prepackLable.add(p28);
        // android.util.Pair exposes the lists as first (drink) and second (prepack).
        return new Pair<>(drinkLable, prepackLable);
    }

    // 查询打印机
    public List<LablePrinterTable> selectPrinters() {
        // Returns LablePrinterDb's select result directly, working in the calling thread without a
        // CtrlTask.
        return new LablePrinterDb(ApplicationUtil.getApp()).select();
    }

    // 查询打印机
    public List<Printer> selectPrinter() {
        // Filters through PrinterUsbDB by paper type 1.
        return new PrinterUsbDB(ApplicationUtil.getApp()).selectPrinterByPaperType(1);
    }

    /**
     * Static snapshot of every stored template of all three kinds plus every label row. It does no
     * upgrade and inserts no default, so the result mirrors the tables as they stand. It reads
     * none of the cached lists, so it needs no instance.
     */
    public static Template backupTemplate() {
        Template template = new Template();
        Application app = ApplicationUtil.getApp();
        template.setDrinkLableTemplates(new DrinkTemplateDB(app).selectAll());
        template.setPrepackTemplates(new PrepackTemplateDB(app).selectAll());
        template.setShelvesTemplates(new ShelvesTemplateDB(app).selectAll());
        template.setPrepackLableList(new PrepackLableDB(app).selectAll());
        return template;
    }

    public void updateDrinkLableTemplate(DrinkLableTemplate drinkLableTemplate) {
        Application app = ApplicationUtil.getApp();
        DrinkTemplateDB drinkTemplateDB = new DrinkTemplateDB(app);
        // Writes the given row straight through without touching drinkLableTemplateList, so the
        // cache can differ from the table until selectDrinkTemplate runs again.
        drinkTemplateDB.update(drinkLableTemplate);
    }

    public void updateShelvesTemplate(ShelvesTemplate shelvesTemplate) {
        Application app = ApplicationUtil.getApp();
        ShelvesTemplateDB shelvesTemplateDB = new ShelvesTemplateDB(app);
        // Direct write; shelvesTemplateList is not refreshed by it.
        shelvesTemplateDB.update(shelvesTemplate);
    }

    public void updatePrepackTemplate(PrepackTemplate prepackLable) {
        Application app = ApplicationUtil.getApp();
        PrepackTemplateDB prepackTemplateDB = new PrepackTemplateDB(app);
        // Direct write; prepackTemplateList is not refreshed by it.
        prepackTemplateDB.update(prepackLable);
    }

    public boolean isCustomLable(int id) {
        // True for exactly eight values, 11 to 14 and 25 to 28; every other id, zero and negatives
        // included, gives false.
        return id == 11 || id == 12 || id == 13 || id == 14||id == 25||id == 26||id == 27||id == 28;
    }
}
