/*
 * Collects the data for one package item: its groups, all goods entries, an extra price and a
 * caller-set flag for the multi-group case.
 */
package com.obberia.bean;

import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.PackageGroup;

import java.util.List;

public class PackageInfo {
    private List<PackageGroup> packageGroups;
    /**
     * Both lists are stored and returned as given, not copied, so a change through a getter alters
     * this bean; each is null until set.
     */
    private List<PackageGoods> allPGoods;
    private double addPriceAmt;  //商品原价之外增加金钱
    private boolean isExistMuilteGroup;//是否存在一品多组

    public boolean isExistMuilteGroup() {
        return isExistMuilteGroup;
    }

    public void setExistMuilteGroup(boolean existMuilteGroup) {
        isExistMuilteGroup = existMuilteGroup;
    }

    public List<PackageGroup> getPackageGroups() {
        return packageGroups;
    }

    public void setPackageGroups(List<PackageGroup> packageGroups) {
        this.packageGroups = packageGroups;
    }

    public List<PackageGoods> getAllPGoods() {
        return allPGoods;
    }

    public void setAllPGoods(List<PackageGoods> allPGoods) {
        this.allPGoods = allPGoods;
    }

    public double getAddPriceAmt() {
        return addPriceAmt;
    }

    public void setAddPriceAmt(double addPriceAmt) {
        this.addPriceAmt = addPriceAmt;
    }
}
