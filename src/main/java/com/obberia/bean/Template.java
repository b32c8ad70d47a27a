/*
 * Holds the selection state for three kinds of templates: prepack, drink label and shelves. For
 * each kind it keeps a list of template entities, a list of PrepackLable items, a selected index
 * and a selected template object, all read and replaced through plain getters and setters. Nothing
 * links an index to its list or to its selected object, so whoever sets one must update the
 * others. Lists are stored and returned by reference, so changes made through a getter's result
 * are seen by every holder of the same bean.
 */
package com.obberia.bean;

import com.obberia.db.entity.DrinkLableTemplate;
import com.obberia.db.entity.PrepackTemplate;
import com.obberia.db.entity.ShelvesTemplate;

import java.util.List;

public class Template {
    private List<PrepackTemplate>  prepackTemplates;
    private List<PrepackLable> prepackLableList;
    /**
     * Typed as PrepackLable, the same element type as the prepack list, so one element type serves
     * all three label lists.
     */
    private List<PrepackLable> drinkLableList;
    private List<PrepackLable> shelvesLableList;
    /**
     * Starts at 0 from the no-argument constructor, which points at the first entry even while
     * prepackTemplates is still null or empty; nothing here checks the index against the list
     * size.
     */
    private int selectedPrepackIndex;
    private List<DrinkLableTemplate> drinkLableTemplates;
    private List<ShelvesTemplate> shelvesTemplates;
    private int selectedShelvIndex;
    private int selectedDrinkIndex;
    /**
     * Kept apart from selectedPrepackIndex: setting the index does not change this object, and
     * setting this object does not change the index.
     */
    private PrepackTemplate selectedPrepackTemplate;
    private DrinkLableTemplate selectedDrinkLableTemplate;
    private ShelvesTemplate selectedShelvesTemplate;
    /**
     * Leaves every list and every selected template null and every index 0, so callers must set
     * the lists before iterating them.
     */
    public Template() {
    }

    public List<PrepackLable> getPrepackLableList() {
        return prepackLableList;
    }

    public void setPrepackLableList(List<PrepackLable> prepackLableList) {
        this.prepackLableList = prepackLableList;
    }

    public List<PrepackLable> getDrinkLableList() {
        return drinkLableList;
    }

    public void setDrinkLableList(List<PrepackLable> drinkLableList) {
        this.drinkLableList = drinkLableList;
    }

    public List<PrepackLable> getShelvesLableList() {
        return shelvesLableList;
    }

    public void setShelvesLableList(List<PrepackLable> shelvesLableList) {
        this.shelvesLableList = shelvesLableList;
    }

    public void setDrinkLableTemplates(List<DrinkLableTemplate> drinkLableTemplates) {
        this.drinkLableTemplates = drinkLableTemplates;
    }

    public List<DrinkLableTemplate> getDrinkLableTemplates() {
        return drinkLableTemplates;
    }

    public int getSelectedDrinkIndex() {
        return selectedDrinkIndex;
    }

    public void setSelectedDrinkIndex(int selectedDrinkIndex) {
        this.selectedDrinkIndex = selectedDrinkIndex;
    }


    public List<PrepackTemplate> getPrepackTemplates() {
        return prepackTemplates;
    }

    /**
     * Stores the given list itself, not a copy, so later edits the caller makes to that list show
     * up here.
     */
    public void setPrepackTemplates(List<PrepackTemplate> prepackTemplates) {
        this.prepackTemplates = prepackTemplates;
    }

    public int getSelectedPrepackIndex() {
        return selectedPrepackIndex;
    }

    public void setSelectedPrepackIndex(int selectedPrepackIndex) {
        this.selectedPrepackIndex = selectedPrepackIndex;
    }

    public List<ShelvesTemplate> getShelvesTemplates() {
        return shelvesTemplates;
    }

    public void setShelvesTemplates(List<ShelvesTemplate> shelvesTemplates) {
        this.shelvesTemplates = shelvesTemplates;
    }

    public int getSelectedShelvIndex() {
        return selectedShelvIndex;
    }

    public void setSelectedShelvIndex(int selectedShelvIndex) {
        this.selectedShelvIndex = selectedShelvIndex;
    }

    public PrepackTemplate getSelectedPrepackTemplate() {
        return selectedPrepackTemplate;
    }

    public void setSelectedPrepackTemplate(PrepackTemplate selectedPrepackTemplate) {
        this.selectedPrepackTemplate = selectedPrepackTemplate;
    }

    public DrinkLableTemplate getSelectedDrinkLableTemplate() {
        return selectedDrinkLableTemplate;
    }

    public void setSelectedDrinkLableTemplate(DrinkLableTemplate selectedDrinkLableTemplate) {
        this.selectedDrinkLableTemplate = selectedDrinkLableTemplate;
    }

    public ShelvesTemplate getSelectedShelvesTemplate() {
        return selectedShelvesTemplate;
    }

    public void setSelectedShelvesTemplate(ShelvesTemplate selectedShelvesTemplate) {
        this.selectedShelvesTemplate = selectedShelvesTemplate;
    }
}
