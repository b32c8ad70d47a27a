/*
 * Request model for paged list queries, extending JRequest with a page size, sort clause,
 * fuzzy-search text, source tag and table-name time. Every field is a plain value set by the
 * caller; the only rule is in getLimit, which substitutes a default page size when none is given.
 */
package com.dorvilin.common.model.db;

import com.dorvilin.common.model.http.JRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("基础分页查询")
public class PageQuery extends JRequest {

    @ApiModelProperty(name = "limit", required = true,value = "显示条数")
    private int limit;
    /**
     * Expected format is "field ASC/DESC" pairs separated by commas; this class does not check the
     * format.
     */
    @ApiModelProperty(name = "order", value = "排序方式 规则 '字段1 ASC/DESC,字段2 ASC/DESC,...'")
    private String order;
    @ApiModelProperty(name = "search", value = "模糊查询")
    private String search;
    /**
     * Example values are WEB for browser and MOV for mobile; no check is made here.
     */
    @ApiModelProperty(example = "WEB-浏览器 MOV-移动",name = "source", value = "查询的源头")
    private String source;

    @ApiModelProperty(name = "tableTime", value = "查询表名时间")
    private String tableTime;
    /**
     * An unset int is 0, so 0 becomes 20 and callers never see a page size of 0; negative values
     * are returned unchanged.
     */
    public int getLimit() {
        return limit == 0 ? 20 : limit;
    }



    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }


    public String getTableTime() {
        return tableTime;
    }

    public void setTableTime(String tableTime) {
        this.tableTime = tableTime;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
