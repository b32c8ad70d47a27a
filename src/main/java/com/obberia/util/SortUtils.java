/*
 * Sorts goods and goods-kind lists in place for display, using Collections.sort with comparators
 * that rank by a locally set order id, then by the record's order_id, then by its id. The two
 * goods methods share one ranking scheme over different local fields. The goods-kind method reuses
 * that scheme, except under the HSJ flavor, which has its own rule.
 * BaseUtil.getSystemConfig().getDefaultOrder() is read on every comparison, not once per sort, so
 * the config must be available before any sort runs. Collections.sort is stable, so items that
 * compare equal keep their input order.
 */
package com.obberia.util;

import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.global.Constants;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds only static methods and no state.
 */
public class SortUtils {
    /**
     * 列表商品排序
     * @param list
     * @return
     */
    public static List<Goods> sortGoodsList(List<Goods> list) {
        // A null list is passed straight back, and an empty or one-element list comes back
        // unchanged. The list itself is reordered and returned, so it must be modifiable.
        if (list == null) {
            return null;
        }
        // Example with default order 0: local ids D=1 and B=2, A=0 with order_id 5, and C=0 with
        // order_id 0 and id 1 sort as D, B, A, C. With any other default order the same items sort
        // as C, A, D, B.
        Collections.sort(list, (o1, o2) -> {
            // In default order 0, each key sorts ascending, zero means unset and goes after every
            // set value, and ids ascending break the last tie. Any other value flips the unset
            // rule so zeros come first, and it sorts ids descending.
            if (BaseUtil.getSystemConfig().getDefaultOrder() == 0) {
                // When both values are set, they sort in plain ascending order. Equal nonzero
                // values fall through to return 0 without reaching order_id or id, so such ties
                // keep their input order.
                if (o1.getLocalOrderId() != 0 && o2.getLocalOrderId() != 0) {
                    if (o1.getLocalOrderId() > o2.getLocalOrderId()) {
                        return 1;
                    } else if (o1.getLocalOrderId() < o2.getLocalOrderId()) {
                        return -1;
                    }
                } else if (o1.getLocalOrderId() != o2.getLocalOrderId()) {
                    // Exactly one side is zero here, because the values differ and are not both
                    // nonzero; the zero side sorts after the other.
                    if (o1.getLocalOrderId() == 0) {
                        return 1;
                    }
                    return -1;
                } else {
                    // Reached only when both local ids are zero; order_id then follows the same
                    // set-before-unset rule.
                    if (o1.getOrder_id() != 0 && o2.getOrder_id() != 0) {
                        if (o1.getOrder_id() > o2.getOrder_id()) {
                            return 1;
                        } else if (o1.getOrder_id() < o2.getOrder_id()) {
                            return -1;
                        }
                    } else if (o1.getOrder_id() != o2.getOrder_id()) {
                        if (o1.getOrder_id() == 0) {
                            return 1;
                        }
                        return -1;
                    } else {
                        // Both order_id values are zero here, so id decides, and equal ids return
                        // 0.
                        if (o1.getId() > o2.getId()) {
                            return 1;
                        } else if (o1.getId() < o2.getId()) {
                            return -1;
                        }
                    }
                }
            } else {
                if (o1.getLocalOrderId() != 0 && o2.getLocalOrderId() != 0) {
                    if (o1.getLocalOrderId() > o2.getLocalOrderId()) {
                        return 1;
                    } else if (o1.getLocalOrderId() < o2.getLocalOrderId()) {
                        return -1;
                    }
                } else if (o1.getLocalOrderId() != o2.getLocalOrderId()) {
                    if (o1.getLocalOrderId() == 0) {
                        // In this mode the unset local id sorts first.
                        return -1;
                    }
                    return 1;
                } else {
                    if (o1.getOrder_id() != 0 && o2.getOrder_id() != 0) {
                        if (o1.getOrder_id() > o2.getOrder_id()) {
                            return 1;
                        } else if (o1.getOrder_id() < o2.getOrder_id()) {
                            return -1;
                        }
                    } else if (o1.getOrder_id() != o2.getOrder_id()) {
                        if (o1.getOrder_id() == 0) {
                            return -1;
                        }
                        return 1;
                    } else {
                        if (o1.getId() > o2.getId()) {
                            // Ids sort descending here, so when every other key is unset the
                            // higher id comes first: ids 7 and 3 give 7, 3.
                            return -1;
                        } else if (o1.getId() < o2.getId()) {
                            return 1;
                        }
                    }
                }
            }
            return 0;
        });
        return list;
    }

    /**
     * 列表商品排序
     * @param list
     * @return
     */
    public static List<Goods> sortUsuallyGoodsList(List<Goods> list) {
        // Same contract and comparator as sortGoodsList, except that the first key is
        // getLocalUsuallyOrderId(); the order_id and id tie-breaks read the same fields.
        if (list == null) {
            return null;
        }
        Collections.sort(list, (o1, o2) -> {
            if (BaseUtil.getSystemConfig().getDefaultOrder() == 0) {
                // Equal nonzero usually-order ids return 0 here without consulting order_id.
                if (o1.getLocalUsuallyOrderId() != 0 && o2.getLocalUsuallyOrderId() != 0) {
                    if (o1.getLocalUsuallyOrderId() > o2.getLocalUsuallyOrderId()) {
                        return 1;
                    } else if (o1.getLocalUsuallyOrderId() < o2.getLocalUsuallyOrderId()) {
                        return -1;
                    }
                } else if (o1.getLocalUsuallyOrderId() != o2.getLocalUsuallyOrderId()) {
                    if (o1.getLocalUsuallyOrderId() == 0) {
                        return 1;
                    }
                    return -1;
                } else {
                    if (o1.getOrder_id() != 0 && o2.getOrder_id() != 0) {
                        if (o1.getOrder_id() > o2.getOrder_id()) {
                            return 1;
                        } else if (o1.getOrder_id() < o2.getOrder_id()) {
                            return -1;
                        }
                    } else if (o1.getOrder_id() != o2.getOrder_id()) {
                        if (o1.getOrder_id() == 0) {
                            return 1;
                        }
                        return -1;
                    } else {
                        if (o1.getId() > o2.getId()) {
                            return 1;
                        } else if (o1.getId() < o2.getId()) {
                            return -1;
                        }
                    }
                }
            } else {
                if (o1.getLocalUsuallyOrderId() != 0 && o2.getLocalUsuallyOrderId() != 0) {
                    if (o1.getLocalUsuallyOrderId() > o2.getLocalUsuallyOrderId()) {
                        return 1;
                    } else if (o1.getLocalUsuallyOrderId() < o2.getLocalUsuallyOrderId()) {
                        return -1;
                    }
                } else if (o1.getLocalUsuallyOrderId() != o2.getLocalUsuallyOrderId()) {
                    if (o1.getLocalUsuallyOrderId() == 0) {
                        return -1;
                    }
                    return 1;
                } else {
                    if (o1.getOrder_id() != 0 && o2.getOrder_id() != 0) {
                        if (o1.getOrder_id() > o2.getOrder_id()) {
                            return 1;
                        } else if (o1.getOrder_id() < o2.getOrder_id()) {
                            return -1;
                        }
                    } else if (o1.getOrder_id() != o2.getOrder_id()) {
                        if (o1.getOrder_id() == 0) {
                            return -1;
                        }
                        return 1;
                    } else {
                        if (o1.getId() > o2.getId()) {
                            return -1;
                        } else if (o1.getId() < o2.getId()) {
                            return 1;
                        }
                    }
                }
            }
            return 0;
        });
        return list;
    }

    /**
     * 对商品分类排序
     *
     * @param list pos商品分类数据列表
     */
    public static void sortGoodsKind(List<GoodsKind> list) {
        // A null list is left alone. There is no return value, so callers read the sorted order
        // from the list they passed in.
        if (list == null) {
            return;
        }
        // Under the HSJ flavor, kinds are ranked by order_id and id only, ignoring local order ids
        // and the default-order setting.
        if (FlavorUtil.isHSJ()) {
            Collections.sort(list, new Comparator<GoodsKind>() {
                @Override
                public int compare(GoodsKind o1, GoodsKind o2) {
                    // The kind whose id equals Constants.ID_PACKAGE_CATEGORY is pushed after all
                    // others, and this check runs before any order field is compared.
                    if (o1.getId() == Constants.ID_PACKAGE_CATEGORY) {
                        return 1;
                    }
                    if (o2.getId() == Constants.ID_PACKAGE_CATEGORY) {
                        return -1;
                    }
                    // Unlike the goods comparators, set order_id values sort descending here: 9, 4
                    // and 0 give 9, 4, 0. Zero stays last because the next branch handles it.
                    if (o1.getOrder_id() != 0 && o2.getOrder_id() != 0) {
                        if (o1.getOrder_id() > o2.getOrder_id()) {
                            return -1;
                        } else if (o1.getOrder_id() < o2.getOrder_id()) {
                            return 1;
                        }
                    } else if (o1.getOrder_id() != o2.getOrder_id()) {
                        if (o1.getOrder_id() == 0) {
                            return 1;
                        }
                        return -1;
                    } else {
                        // When both order_id values are zero, ids sort ascending.
                        if (o1.getId() > o2.getId()) {
                            return 1;
                        } else if (o1.getId() < o2.getId()) {
                            return -1;
                        }
                    }
                    return 0;
                }
            });
            return;
        }
        // Other flavors use the same two-mode comparator as sortGoodsList, keyed on the kind's
        // local order id, then order_id, then id.
        Collections.sort(list, (o1, o2) -> {
            if (BaseUtil.getSystemConfig().getDefaultOrder() == 0) {
                if (o1.getLocalOrderId() != 0 && o2.getLocalOrderId() != 0) {
                    if (o1.getLocalOrderId() > o2.getLocalOrderId()) {
                        return 1;
                    } else if (o1.getLocalOrderId() < o2.getLocalOrderId()) {
                        return -1;
                    }
                } else if (o1.getLocalOrderId() != o2.getLocalOrderId()) {
                    if (o1.getLocalOrderId() == 0) {
                        return 1;
                    }
                    return -1;
                } else {
                    if (o1.getOrder_id() != 0 && o2.getOrder_id() != 0) {
                        if (o1.getOrder_id() > o2.getOrder_id()) {
                            return 1;
                        } else if (o1.getOrder_id() < o2.getOrder_id()) {
                            return -1;
                        }
                    } else if (o1.getOrder_id() != o2.getOrder_id()) {
                        if (o1.getOrder_id() == 0) {
                            return 1;
                        }
                        return -1;
                    } else {
                        if (o1.getId() > o2.getId()) {
                            return 1;
                        } else if (o1.getId() < o2.getId()) {
                            return -1;
                        }
                    }
                }
            } else {
                if (o1.getLocalOrderId() != 0 && o2.getLocalOrderId() != 0) {
                    if (o1.getLocalOrderId() > o2.getLocalOrderId()) {
                        return 1;
                    } else if (o1.getLocalOrderId() < o2.getLocalOrderId()) {
                        return -1;
                    }
                } else if (o1.getLocalOrderId() != o2.getLocalOrderId()) {
                    if (o1.getLocalOrderId() == 0) {
                        return -1;
                    }
                    return 1;
                } else {
                    if (o1.getOrder_id() != 0 && o2.getOrder_id() != 0) {
                        if (o1.getOrder_id() > o2.getOrder_id()) {
                            return 1;
                        } else if (o1.getOrder_id() < o2.getOrder_id()) {
                            return -1;
                        }
                    } else if (o1.getOrder_id() != o2.getOrder_id()) {
                        if (o1.getOrder_id() == 0) {
                            return -1;
                        }
                        return 1;
                    } else {
                        if (o1.getId() > o2.getId()) {
                            return -1;
                        } else if (o1.getId() < o2.getId()) {
                            return 1;
                        }
                    }
                }
            }
            return 0;
        });
    }
}
