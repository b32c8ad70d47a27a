package com.obberia.db.dao;
import android.database.Cursor;

import com.obberia.bean.NewScreenBean;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.Goods;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DAO for the goods table. Most queries left-join guqing, so goods without a guqing row still come
 * back with a null amount. Every cursor is closed in finally.
 */
public class GoodsDB extends BaseDB implements BaseDB.BaseDBInterface {

    /**
     * 返回最匹配的200条数据
     *
     * @param search 关键字
     * @param type   1 条码，2 助记码，3 助记码且为称重商品，其他 编码、条码、名称和助记码
     * @return 商品列表
     */
    public List<Goods> selectGoodsOnly200(String search, int type) {
        List<Goods> gdList = new ArrayList<Goods>();
        Cursor cu = null;
        try {
            // 关键字以参数绑定，不拼接进SQL
            String like = "%" + search + "%";
            // The default branch matches code, barcode, name and mnemonic. SQLite LIKE ignores
            // ASCII case by default, so the pattern meets the upper-cased mnemonic whatever case
            // was typed.
            String sqlSearchRd = "(goods_code like ? or bar_code like ? or goods_name like ? or upper(mnemonic) like ?)";
            String[] args = new String[]{like, like, like, like};
            if (type == 1) {
                sqlSearchRd = "(bar_code like ?)";
                args = new String[]{like};
            } else if (type == 2) {
                sqlSearchRd = "(upper(mnemonic) like ?)";
                // Types 2 and 3 call search.toUpperCase(), so a null search throws here. In the
                // other branches a null search becomes the pattern "%null%".
                args = new String[]{"%" + search.toUpperCase() + "%"};
            } else if (type == 3) {
                // to_weigh sits outside the parentheses, but the whole clause is followed by AND,
                // so it still narrows the result to weighed goods.
                sqlSearchRd = "(upper(mnemonic) like ?) and to_weigh == 1 ";
                args = new String[]{"%" + search.toUpperCase() + "%"};
            }
            // Only goods that are not deleted, have status 0, are top-level (parent_id 0) and
            // whose category row exists are returned. The inner join drops goods whose cat_id has
            // no category. Shorter mnemonics sort first so the limit keeps the closest matches:
            // for "ab", mnemonic "AB" comes before "ABCD".
            String sqlGoodsRd = "select g.*, gq.amount, ct.is_pos_sale from goods g  left join guqing gq on g.id = gq.goods_id  inner join category ct on g.cat_id = ct.id where " + sqlSearchRd + " AND g.is_deleted = 0 and g.goods_status = 0 and g.parent_id = 0 order by Length(mnemonic) limit 200";
            cu = mDb.rawQuery(sqlGoodsRd, args);
            if (cu != null) {
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // never runs and an empty list is returned.
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods ent = constructorGoodsGoodsKind(cu);
                    // Rows the builder turns into null are skipped rather than added.
                    if (ent != null) {
                        gdList.add(ent);
                    }
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null) {
                cu.close();
            }
        }
        return gdList;
    }


    /**
     * 查询符合条件的商品（仅限50行）
     *
     * @param search      输入的信息
     * @param type        处理类型
     * @param withService 为true时只查询可用商品（isCanUse = 0）
     * @return 商品列表
     */
    public List<Goods> selectGoodsOnly50(String search, int type, boolean withService) {
        List<Goods> gdList = new ArrayList<Goods>();
        Cursor cu = null;
        try {

            String servicePart = "";
            // Here withService true narrows the result to goods with isCanUse = 0; false leaves
            // isCanUse unfiltered.
            if (withService) {

                servicePart = " and g.isCanUse = 0 ";
            }
            // 关键字以参数绑定，不拼接进SQL
            String like = "%" + search + "%";
            String sqlSearchRd = "(goods_code like ? or bar_code like ? or goods_name like ? or upper(mnemonic) like ?)";
            String[] args = new String[]{like, like, like, like};
            if (type == 1) {
                sqlSearchRd = "(bar_code like ?)";
                args = new String[]{like};
            } else if (type == 2) {
                sqlSearchRd = "(upper(mnemonic) like ?)";
                args = new String[]{"%" + search.toUpperCase() + "%"};
            } else if (type == 3) {
                sqlSearchRd = "(upper(mnemonic) like ?) and to_weigh == 1 ";
                args = new String[]{"%" + search.toUpperCase() + "%"};
            }

            //这里的parent不可查询
            String sqlGoodsRd = "select g.*, gq.amount, ct.is_pos_sale from goods g  left join guqing gq on g.id = gq.goods_id " +
                    " inner join category ct on g.cat_id = ct.id where " + sqlSearchRd +
                    " AND g.is_deleted = 0 and g.goods_status = 0 and g.parent_id = 0 " + servicePart + " order by Length(mnemonic) limit 50";

            cu = mDb.rawQuery(sqlGoodsRd, args);
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods ent = constructorGoodsGoodsKind(cu);
                    if (ent != null) {
                        gdList.add(ent);
                    }
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null) {
                cu.close();
            }
        }
        return gdList;
    }

    /**
     * 查询符合名称、编码、条码或助记码的商品
     */
    public List<Goods> selectGoodsByNameCodeMnem(String name) {
        List<Goods> gdList = new ArrayList<Goods>();
        Cursor cu = null;
        try {
            // 关键字以参数绑定，不拼接进SQL
            String like = "%" + name + "%";
            String sqlSearchRd = "(goods_name like ? or goods_code like ? or bar_code like ? or upper(mnemonic) like ?)";

            // There is no limit and no type switch: every live top-level goods matching any of the
            // four fields is returned, shortest mnemonic first.
            String sql = "select g.*," +
                    " gq.amount, ct.is_pos_sale" +
                    " from goods g " +
                    " left join guqing gq on g.id = gq.goods_id " +
                    " inner join category ct on g.cat_id = ct.id" +
                    " where " + sqlSearchRd + " AND g.is_deleted = 0 and g.goods_status = 0 and g.parent_id = 0" +
                    " order by Length(mnemonic)";
            // The read runs inside a transaction. The finally block closes the cursor before
            // ending the transaction, and the transaction is marked successful only if the whole
            // loop completed.
            mDb.beginTransaction();
            cu = mDb.rawQuery(sql, new String[]{like, like, like, like});
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods req = constructorGoodsGoodsKind(cu);
                    if (req != null) {
                        gdList.add(req);
                    }
                    cu.moveToNext();
                }
            }
            mDb.setTransactionSuccessful();
        } finally {
            if (cu != null) {
                cu.close();
            }
            mDb.endTransaction();
        }
        return gdList;
    }


    /**
     * 根据关键字搜索所有商品(方案点餐页)
     *
     * @param menuItem    当前菜单，菜单为自定义价格时按菜单重设商品价格
     * @param menuId      菜单id
     * @param search      关键字
     * @param isSpecial   是否精确匹配，否则为模糊查询
     * @param withService 为true时不限制商品状态
     * @param type        1 条码，2 助记码或条码，3 称重商品助记码或条码，其他 编码、条码、名称和助记码
     * @return 返回符合条件的商品列表
     */
    public List<Goods> searchGoodsAndGuqingInMenu(DishMenu menuItem,int menuId, String search, boolean isSpecial, boolean withService, int type) {
        List<Goods> gdList = new ArrayList<Goods>();
        Cursor cu = null;
        String selectionArgs[];
        String selection = "";
        String servicePart = "";
        String sql = "";
        try {
            // Unlike the list searches, withService here drops the goods_status filter instead of
            // adding isCanUse. parent_id is never filtered, so child goods are returned too, and
            // no limit applies.
            if (withService) {
                servicePart = " ";
            } else {
                servicePart = " and g.goods_status = 0 ";
            }
            // Exact mode compares with =, so the mnemonic argument is upper-cased to meet
            // upper(mnemonic), while barcode, code and name compare exactly as typed.
            if (isSpecial) {
                if (type == 1) {
                    selection = "(bar_code = ?)";
                    selectionArgs = new String[]{search};
                } else if (type == 2) {
                    selection = "((upper(mnemonic) = ?) or (bar_code = ?))";
                    selectionArgs = new String[]{search.toUpperCase(), search};
                } else if (type == 3) {
                    selection = "(((upper(mnemonic) = ?) and to_weigh == 1)   or (bar_code = ?))";
                    selectionArgs = new String[]{search.toUpperCase(), search};
                } else {
                    selection = "(goods_code = ? or bar_code = ?  or goods_name = ? or upper(mnemonic) = ?)";
                    selectionArgs = new String[]{search, search, search, search.toUpperCase()};
                }
                sql = "select g.*, gq.amount from " +
                        " goods g left join guqing gq on g.id = gq.goods_id where  " +
                        selection + " AND g.is_deleted = 0 /**and g.isCanUse = 0*/" + servicePart;
                LogUtil.I("sql: " + sql);
                LogUtil.I("selectionArgs: " + Arrays.toString(selectionArgs));
                cu = mDb.rawQuery(sql, selectionArgs);
            } else {
                // 关键字以参数绑定，不拼接进SQL
                String like = "%" + search + "%";
                if (type == 1) {
                    selection = "(bar_code like ?)";
                    selectionArgs = new String[]{like};
                } else if (type == 2) {
                    /**
                     * 菜品搜索支持输入商品条码后点回车键出现菜品
                     */
                    selection = "((upper(mnemonic) like ?)  or (bar_code = ?))";
                    // In fuzzy mode the barcode alternative for types 2 and 3 is still an exact
                    // match; only the mnemonic is matched with LIKE.
                    selectionArgs = new String[]{"%" + search.toUpperCase() + "%", search};
                } else if (type == 3) {
                    selection = "(((upper(mnemonic) like ?) and to_weigh == 1 ) or (bar_code = ?))";
                    selectionArgs = new String[]{"%" + search.toUpperCase() + "%", search};
                } else {
                    selection = "(goods_code like ? or bar_code like ?" +
                            " or goods_name like ? or upper(mnemonic) like ?)";
                    selectionArgs = new String[]{like, like, like, "%" + search.toUpperCase() + "%"};
                }
                sql = "select g.*, gq.amount from " +
                        "goods g  left join guqing gq on g.id = gq.goods_id where  " +
                        selection + " AND g.is_deleted = 0  /**and g.isCanUse = 0*/" + servicePart;
                LogUtil.I("sql: " + sql);
                LogUtil.I("selectionArgs: " + Arrays.toString(new String[]{String.valueOf(menuId)}));
                cu = mDb.rawQuery(sql, selectionArgs);
            }

            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods req = constructorGoods(cu);
                    // For a custom-price menu each row's price is reset from the menu's entry for
                    // that goods id, with one lookup per row. With a null menu or a menu without
                    // custom prices, the stored prices stay.
                    if (menuItem != null) {
                        if(menuItem.isIs_custom_price()){
                            reSetGoodsPriceByMenu(CashierFunc.newInstance().getMenusGoodsByGoodsId(menuId, req.getId()), req);
                        }
                    }
                    gdList.add(req);
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null) {
                cu.close();
            }
        }

        // Logging runs after the cursor is closed, and each goods name is logged at debug level.
        LogUtil.I("gdList.size(): " + gdList.size());
        for (Goods req : gdList) {
            LogUtil.D("goods: " + req.getGoods_name());
        }
        return gdList;
    }

    /**
     * 根据关键字搜索所有商品-01-200
     */
    public List<Goods> searchGoodsAndGuqingInMenuOnly200(DishMenu menuItem, int menuId, String search, int type) {
        List<Goods> gdList = new ArrayList<Goods>();
        Cursor cu = null;

        try {
            // 关键字以参数绑定，不拼接进SQL
            String like = "%" + search + "%";
            String sqlSearchRd = "(goods_code like ? or bar_code like ?  or goods_name like ? or upper(mnemonic) like ?)";
            String[] args = new String[]{like, like, like, like};
            if (type == 1) {
                sqlSearchRd = "(bar_code like ?)";
                args = new String[]{like};
            } else if (type == 2) {
                sqlSearchRd = "(upper(mnemonic) like ?)";
                args = new String[]{"%" + search.toUpperCase() + "%"};
            } else if (type == 3) {
                sqlSearchRd = "(upper(mnemonic) like ?) and to_weigh == 1 ";
                args = new String[]{"%" + search.toUpperCase() + "%"};
            }

            // Unlike selectGoodsOnly200, there is no category join, and isCanUse = 0 is always
            // required.
            cu = mDb.rawQuery("select g.*, gq.amount from  goods g left join guqing gq on g.id = gq.goods_id where "
                            + sqlSearchRd + " AND g.is_deleted = 0 and g.goods_status = 0 and g.isCanUse = 0 and g.parent_id = 0 " +
                            "order by Length(mnemonic) limit 200"
                    , args);
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods req = constructorGoods(cu);
                    if (menuItem != null) {

                        if(menuItem.isIs_custom_price()){
                            reSetGoodsPriceByMenu(CashierFunc.newInstance().getMenusGoodsByGoodsId(menuId, req.getId()), req);
                        }
                    }
                    gdList.add(req);
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null) {
                cu.close();
            }
        }
        return gdList;
    }

    /**
     * 根据关键字搜索所有商品-01-50
     */
    public List<Goods> searchGoodsAndGuqingInMenuOnly50(
            DishMenu menuItem, int menuId, String search, int type, boolean withService) {
        List<Goods> gdList = new ArrayList<Goods>();
        Cursor cu = null;
        String servicePart = "";


        try {
            // withService true adds isCanUse = 0 and false leaves it unfiltered. Otherwise this
            // mirrors the 200-row menu search with a 50-row limit.
            if (withService) {
                servicePart = " and g.isCanUse = 0 ";
            } else {
                servicePart = "";
            }


            // 关键字以参数绑定，不拼接进SQL
            String like = "%" + search + "%";
            String sqlSearchRd = "(goods_code like ? or bar_code like ?  or goods_name like ? or upper(mnemonic) like ?)";
            String[] args = new String[]{like, like, like, like};
            if (type == 1) {
                sqlSearchRd = "(bar_code like ?)";
                args = new String[]{like};
            } else if (type == 2) {
                sqlSearchRd = "(upper(mnemonic) like ?)";
                args = new String[]{"%" + search.toUpperCase() + "%"};
            } else if (type == 3) {
                sqlSearchRd = "(upper(mnemonic) like ?) and to_weigh == 1 ";
                args = new String[]{"%" + search.toUpperCase() + "%"};
            }

            cu = mDb.rawQuery("select g.*, gq.amount from " +
                            " goods g left join guqing gq on g.id = gq.goods_id where "
                            + sqlSearchRd + " AND g.is_deleted = 0 and g.goods_status = 0 " + servicePart
                            + " and g.parent_id = 0 order by Length(mnemonic) limit 50"
                    , args);

            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods req = constructorGoods(cu);
                    if (menuItem != null) {

                        if(menuItem.isIs_custom_price()){
                            reSetGoodsPriceByMenu(CashierFunc.newInstance().getMenusGoodsByGoodsId(menuId, req.getId()), req);
                        }
                    }
                    gdList.add(req);
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null) {
                cu.close();
            }
        }


        return gdList;
    }


    /**
     * 准确查询商品信息（编码+条码，非自助模式下含助记码）
     */
    public List<Goods> selectGoodsExact(String keyFD) {
        List<Goods> gdList = new ArrayList<Goods>();
        Cursor cu = null;
        try {
            mDb.beginTransaction();
            // In self mode only code and barcode match. Otherwise the key is also compared with =
            // against upper(mnemonic), so only an upper-case key can match a mnemonic. There is no
            // parent_id filter, so child goods match too and one key may return several rows.
            if (MyResManager.getInstance().isSelf()) {
                cu = mDb.rawQuery("select *  from goods where (goods_code = ? or bar_code = ?) AND is_deleted = 0 and goods_status = 0",
                        new String[]{keyFD, keyFD});
            } else {
                cu = mDb.rawQuery("select *  from goods where (goods_code = ? or bar_code = ? or upper(mnemonic) = ?) AND is_deleted = 0 and goods_status = 0",
                        new String[]{keyFD, keyFD, keyFD});
            }
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods req = constructorGoods(cu);
                    gdList.add(req);
                    cu.moveToNext();
                }
            }
            mDb.setTransactionSuccessful();
        } finally {
            if (cu != null) {
                cu.close();
            }
            mDb.endTransaction();
        }
        return gdList;
    }


    /**
     * 查询某商品下的子商品
     */
    public List<Goods> selectSonGoods(String parent_id) {
        List<Goods> goods = new ArrayList<Goods>();
        Cursor cu = null;
        try {
            // Children with order_id 0 sort last, and the rest ascend by order_id, then id. For
            // example, order_ids 3, 0, 1 come back as 1, 3, 0.
            cu = mDb.rawQuery("select g.*,gq.amount   from goods g left join guqing gq on g.id = gq.goods_id  where (g.parent_id=?) AND g.is_deleted = 0 and g.goods_status = 0 and g.isCanUse = 0 ORDER BY CASE order_id WHEN 0 THEN 2 ELSE 1 END, order_id asc,id asc",
                    new String[]{parent_id});
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods req = constructorGoods(cu);
                    goods.add(req);
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null) {
                cu.close();
            }
        }
        return goods;
    }
    /**
     * 查询商品本身及其子商品（带沽清数量）
     */
    public List<Goods> selectSonGoodsAndGuqing(String goods_id) {
        List<Goods> goods = new ArrayList<Goods>();
        Cursor cu = null;
        try {
            // Returns the goods itself plus its children in one list, in no set order. The parent
            // appears only if it also passes the status and isCanUse filters.
            cu = mDb.rawQuery("select g.*,gq.amount from goods g left join guqing gq on g.id = gq.goods_id where (g.id = ? or g.parent_id=?) AND g.is_deleted = 0 and goods_status = 0 and isCanUse = 0",
                    new String[]{goods_id, goods_id});
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods req = constructorGoods(cu);
                    goods.add(req);
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null) {
                cu.close();
            }
        }
        return goods;
    }

    /**
     * 查询某商品下的子商品，菜单为自定义价格时按菜单重设价格
     * @param menuItem 当前菜单
     * @param catid 父商品id
     * @param menuId 菜单id
     * @return 子商品列表
     */
    public List<Goods> selectMenuSonGoods(DishMenu menuItem, int catid, int menuId) {
        List<Goods> goods = new ArrayList<Goods>();
        Cursor cu = null;
        try {
            // catid is a parent goods id, bound as text. The ordering is the same as
            // selectSonGoods, with order_id 0 last.
            cu = mDb.rawQuery("select  g.*,gq.amount from goods g " +
                            " left join guqing gq on  g.id = gq.goods_id " +
                            "where (g.parent_id=?) " +
                            "and g.is_deleted = 0 " +
                            "and g.goods_status = 0 " +
                            "and g.isCanUse = 0 ORDER BY CASE order_id WHEN 0 THEN 2 ELSE 1 END, order_id asc,id asc",
                    new String[]{catid + ""});
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods req = constructorGoods(cu);
                    if (menuItem != null) {
                        if(menuItem.isIs_custom_price()){
                            reSetGoodsPriceByMenu(CashierFunc.newInstance().getMenusGoodsByGoodsId(menuId, req.getId()), req);
                        }
                    }
                    goods.add(req);
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null) {
                cu.close();
            }
        }
        return goods;
    }

    /**
     * 查询商品本身及其子商品（带沽清数量）
     */
    public List<Goods> selectSonGoodsGuqingInMenu(DishMenu menuItem, int catid, int menuId) {
        List<Goods> goods = new ArrayList<Goods>();
        Cursor cu = null;
        try {
            // Returns the goods and its children like selectSonGoodsAndGuqing, with prices reset
            // when the menu uses custom prices.
            cu = mDb.rawQuery("select  g.*,gq.amount from goods g " +
                            " left join guqing gq on " +
                            "  g.id = gq.goods_id where (g.id = ? or g.parent_id=?) " +
                            "and g.is_deleted = 0 and g.goods_status = 0 and g.isCanUse = 0",
                    new String[]{catid + "", catid + ""});
            if (cu != null) {
                cu.moveToFirst();

                while (!cu.isAfterLast()) {
                    Goods req = constructorGoods(cu);
                    if (menuItem != null) {

                        if(menuItem.isIs_custom_price()){
                            reSetGoodsPriceByMenu(CashierFunc.newInstance().getMenusGoodsByGoodsId(menuId, req.getId()), req);
                        }
                    }
                    goods.add(req);
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null) {
                cu.close();
            }
        }
        return goods;
    }

    /**
     * 根据商品编码查询主商品（parent_id = 0）
     */
    public Goods selectDetailsByTrueGoodsCode(String goodsCode) {
        Goods goods = null;
        Cursor cu = null;
        try {
            cu = mDb.rawQuery("select * from goods  where is_deleted=0 and goods_code=? and parent_id = 0", new String[]{goodsCode});
            if (cu != null) {
                cu.moveToFirst();
                // If several top-level rows share the code, the last one read wins; with no match,
                // null is returned. goods_status is not checked here.
                while (!cu.isAfterLast()) {
                    Goods req = constructorGoods(cu);
                    goods = req;
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null) {
                cu.close();
            }
        }
        return goods;
    }

    /**
     * 查询所有主商品信息
     */
    public List<Goods> selectAll() {
        List<Goods> goods = new ArrayList<Goods>();
        Cursor cu = null;
        try {
            // Top-level goods only; selectNormalGoods below also returns child goods.
            cu = mDb.rawQuery("select * from goods where is_deleted = 0 and parent_id = 0 and goods_status = 0", new String[]{});
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods req = constructorGoods(cu);
                    goods.add(req);
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null) {
                cu.close();
            }
        }
        return goods;
    }

    /**
     * 查询所有正常状态的商品信息
     */
    public List<Goods> selectNormalGoods() {
        List<Goods> goods = new ArrayList<Goods>();
        Cursor cu = null;
        try {
            cu = mDb.rawQuery("select * from goods where is_deleted = 0 and goods_status = 0", new String[]{});
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods req = constructorGoods(cu);
                    goods.add(req);
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null) {
                cu.close();
            }
        }
        return goods;
    }

    /**
     * 查询商品信息 - 显示到副屏
     * 给副屏调用
     */

    public List<NewScreenBean> selectPrGoods() {
        List<NewScreenBean> goods = new ArrayList<NewScreenBean>();
        Cursor cu = null;
        try {
            cu = mDb.rawQuery("select goods_name,sale_price,goodsUnitName,to_weigh," +
                    "price_type " +
                    "from goods where is_deleted = 0 and goods_status = 0", new String[]{});
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    NewScreenBean newScreenBean = new NewScreenBean();
                    String newName = cu.getString(0);
                    double price = cu.getDouble(1);
                    String newUnit = cu.getString(2);
                    cu.getInt(3);
                    cu.getInt(4);
                    newScreenBean.setName(newName);
                    // A price of 12.5 with unit "kg" becomes "12.5/kg". A whole price keeps its
                    // decimal, so 12 becomes "12.0/kg", and a null unit name is written as "null".
                    newScreenBean.setUnitprice(price + "/" + newUnit);
                    goods.add(newScreenBean);
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null) {
                cu.close();
            }
        }
        return goods;
    }

    /**
     * 库存中心商品简单查询
     */
    public List<Goods> selectKucunGoods(String search) {
        // This method opens the database itself and closes it in finally, unlike most queries in
        // this class.
        open();
        List<Goods> gdList = new ArrayList<Goods>();
        try {

            // 关键字以参数绑定，不拼接进SQL
            String like = "%" + search + "%";
            // Name is not searched here, only code, barcode and mnemonic. Only stock goods
            // (is_store = 1) are returned, with no status or parent filter.
            String sqlSearchRd = "(goods_code like ? or bar_code like ? or upper(mnemonic) like ?)";

            Cursor cu = mDb.rawQuery("select * from goods where " + sqlSearchRd
                            + " and is_deleted = 0 and is_store = 1",
                    new String[]{like, like, like});
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods req = constructorGoods(cu);
                    // 售价取进货价
                    req.setSale_price(req.getPurchasingPrice());
                    // unitType 1 marks goods without a packing unit name and 2 marks goods with
                    // one. The returned sale price is the purchasing price, not the stored sale
                    // price.
                    if (BaseUtil.isNull(req.getPackingUnitName())) {
                        req.setUnitType(1);
                    } else {
                        req.setUnitType(2);
                    }
                    gdList.add(req);
                    cu.moveToNext();
                }
                cu.close();
            }
        } finally {
            closeclose();
        }
        return gdList;
    }

    /**
     * 库存中心商品信息单独查询
     */
    public Goods selectKucunGoodsByID(String goodsId) {
        Goods req = null;
        Cursor cu = null;
        try {
            mDb.beginTransaction();
            cu = mDb.rawQuery("select * from goods where is_deleted = 0 and is_store = 1 and id = ?",
                    new String[]{goodsId});
            if (cu != null) {
                cu.moveToFirst();
                // If several rows match, the last one read is returned; null when the id is not a
                // live stock goods.
                while (!cu.isAfterLast()) {
                    req = constructorGoods(cu);
                    // 售价取进货价
                    req.setSale_price(req.getPurchasingPrice());
                    if (BaseUtil.isNull(req.getPackingUnitName())) {
                        req.setUnitType(1);
                    } else {
                        req.setUnitType(2);
                    }
                    cu.moveToNext();
                }
            }
            mDb.setTransactionSuccessful();
        } finally {
            if (cu != null) {
                cu.close();
            }
            mDb.endTransaction();
        }
        return req;
    }

    /**
     * 查询某个分类下的所有库存商品信息
     */
    public List<Goods> selectAllStoreGoods(String catid) {
        open();
        List<Goods> goods = new ArrayList<Goods>();
        try {
            Cursor cu = mDb.rawQuery("select * "
                    + " from goods where cat_id = ? AND is_deleted = 0 and is_store = 1 order by order_id asc", new String[]{catid});
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods req = constructorGoods(cu);
                    req.setSale_price(req.getPurchasingPrice());
                    if (BaseUtil.isNull(req.getPackingUnitName())) {
                        req.setUnitType(1);
                    } else {
                        req.setUnitType(2);
                    }
                    goods.add(req);
                    cu.moveToNext();
                }
                cu.close();
            }
        } finally {
            closeclose();
        }
        return goods;
    }
}
