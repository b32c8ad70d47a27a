/*
 * Builds a PackageInfo for one package. It loads the package's groups, then each group's goods,
 * and fills each goods' display name and status from its goods row. Goods in main groups are
 * marked as chosen. It then sums the in-package sale price times the chosen count over every
 * chosen goods. It also reports whether any group is a non-main group that requires a quantity.
 */
package com.obberia.service.goods;

import com.obberia.bean.PackageInfo;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.PackageGoodsDB;
import com.obberia.db.dao.PackageGroupDB;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.PackageGroup;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageFinder {

    /**
     * 查找套餐的商品  并且分好组
     * @param packId 套餐id
     */
    public static PackageInfo getPackInfoById(int packId){

        List<PackageGroup> groups = new PackageGroupDB(ApplicationUtil.getApp()).selectGroupByPackageCode
                (packId);
        PackageGoodsDB db = new PackageGoodsDB(ApplicationUtil.getApp());
        GoodsDB goodsDB = new GoodsDB(ApplicationUtil.getApp());
        Map<Integer,List<PackageGoods>> allGroupGoods = new HashMap<>();

        boolean isExistMuilteGroup =false;

        for(PackageGroup cg: groups){

            // Sticky OR: the flag turns true once any group has is_main != 1 and quantity_required
            // != 0, and stays true. Example: groups (main, 0) and (non-main, 2) give true; (main,
            // 3) alone gives false.
            isExistMuilteGroup = !(cg.getIs_main() == 1|| cg.getQuantity_required() ==0) || isExistMuilteGroup;

            int gId = cg.getId();
            boolean isMainGroup =cg.getIs_main()==1;
            List<PackageGoods> packageGoodsList = db.selectGoodsByPCode(gId);

            for(PackageGoods pg: packageGoodsList){

                // 主套餐默认全选
                if(isMainGroup){
                    // This runs before the goods lookup, so a main-group entry whose goods row is
                    // missing keeps had_choose = 1 and is still counted in the chosen list and
                    // price sum below.
                    pg.setHad_choose(1);
                }

                Goods goods = goodsDB.selectDetailsByGoodsCode(pg.getGoods_id());
                if(goods==null){continue;}

                String standardName = goods.getStandardName();
                //设置组内商品名字
                if(BaseUtil.isNull(standardName)){
                    pg.setGoodsName(goods.getGoods_name());
                }else{
                    // A standard name is appended in brackets, e.g. goods "Tea" with standard
                    // "Large" shows as "Tea(Large)"; a null or empty standard leaves the plain
                    // name.
                    pg.setGoodsName(goods.getGoods_name()+"("+standardName+")");
                }

                pg.setGoodsStatus(goods.getGoods_status());
            }
            allGroupGoods.put(gId,packageGoodsList);
        }

        // 拆分分组选中商品
        List<PackageGoods> allChoosedPackageGoods = new ArrayList<>();

        double allAddPriceAmt = 0d;
        // HashMap iteration order is not group order, so the chosen list is not grouped by the
        // order in `groups`.
        for(Map.Entry<Integer,List<PackageGoods>> entry:allGroupGoods.entrySet()){

            List<PackageGoods> groupGoodsList = entry.getValue();

            for(PackageGoods pg: groupGoodsList){
                double had_choose = pg.getHad_choose();
                // Non-main goods count only if had_choose was already positive when loaded.
                if(had_choose > 0){
                    allChoosedPackageGoods.add(pg);
                    // Price adds per chosen goods, e.g. sale_price_in_package 2.5 with had_choose
                    // 2 adds 5.0 to the total.
                    double goodsAddPriceSum = MathUtils.refinedCaculationMulti(pg
                            .getSale_price_in_package(), pg.getHad_choose());
                    allAddPriceAmt = MathUtils.refinedCaculationAdd(allAddPriceAmt,goodsAddPriceSum);
                }
            }

        }


        PackageInfo packageInfo=new PackageInfo();
        packageInfo.setExistMuilteGroup(isExistMuilteGroup);
        // All loaded groups are stored, including any whose goods list came back empty.
        packageInfo.setPackageGroups(groups);
        packageInfo.setAllPGoods(allChoosedPackageGoods);
        packageInfo.setAddPriceAmt(allAddPriceAmt);
        return packageInfo;
    }
}
