/*
 * Holds one category row for a production scheme: ids, a level code, an int exclude flag and a
 * display name, read and written through plain accessors with no checks.
 */
package com.obberia.db.entity;

public class BillSchemeProduceCategory {

    private int id;
    private int produce_scheme_id;
    /**
     * The only field that starts above zero; a row built without a call to setCategory_id reports
     * category 1, not 0.
     */
    private int category_id =1;
    /**
     * The level code is a String kept beside the int category_id, and nothing here keeps the two
     * consistent.
     */
    private String category_level_code;
    private int exclude;
    private String categoryName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProduce_scheme_id() {
        return produce_scheme_id;
    }

    public void setProduce_scheme_id(int produce_scheme_id) {
        this.produce_scheme_id = produce_scheme_id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getCategory_level_code() {
        return category_level_code;
    }

    public void setCategory_level_code(String category_level_code) {
        this.category_level_code = category_level_code;
    }

    public int getExclude() {
        return exclude;
    }

    public void setExclude(int exclude) {
        this.exclude = exclude;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
