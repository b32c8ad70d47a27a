# Part of the back-office stand-in (backoffice.py): goods, categories, no-code goods, stock, stock documents, suppliers, sold-out quantities, goods library, label scales, members' promotion limits.
"""Goods and stock of the merchant, kept in the download tables (CategoryV2, Goods, GoodsUnit, Supplier)
and in the stock tables below: a category, goods or price made on a POS is a row of the download
tables, so the next sync brings it; stock is kept per branch and goods, moved by audited stock
documents and by the sales and refunds the POSes upload. A label scale set up on a POS (with scale
sync on) becomes a ScaleInfo row of its branch, and the POS keeps the row's id as the scale's; its
goods, categories, suppliers and hot keys become its ScaleRangeGoods, ScaleRangeCategory,
ScaleRangeSupplier and ScaleHotkeys rows; a scale deleted on a POS is marked deleted with them. A
member's limits of a single-item promotion come from the DietPromotion and DietPromotionSpecial rows
and the member's uploaded bills.

Subcommands:
  stock --tenant CODE GOODS_CODE QTY         set the stock of a goods in the merchant's branch
  supplier --tenant CODE NAME                add a supplier the merchant buys from
"""
import datetime
import json

import backoffice as bo

SCHEMA = """
create table if not exists stock(tenant_id integer, branch_id integer, goods_id integer, quantity real,
    primary key(tenant_id, branch_id, goods_id));
create table if not exists online_stock(tenant_id integer, branch_id integer, goods_id integer, way integer,
    stock integer, primary key(tenant_id, branch_id, goods_id));
create table if not exists stock_order(id integer primary key, tenant_id integer, branch_id integer, kind text,
    code text, status integer default 0, version integer default 1, emp_id text, made text, audit_emp text,
    audited text, body text, unique(tenant_id, code));
"""

NO_CODE = "00000000"
# The POS's document types (getNextCode) and their number prefixes.
PREFIX = {"1": "YH", "2": "CG", "3": "YS", "4": "SH", "5": "PD", "6": "SY", "7": "PS"}
# How an audited document of each kind (the list's type) moves the stock: in, out or set to the count.
MOVE = {"2": 1, "8": 1, "6": -1, "9": -1, "7": 0}
# The lists a label scale's save sends, each kept as the rows of a download table: table, list, row field.
SCALE_LISTS = (("ScaleRangeGoods", "goodsIdList", "goodsId"), ("ScaleRangeCategory", "categoryIdList", "categoryId"),
               ("ScaleRangeSupplier", "supplierIdList", "supplierId"), ("ScaleHotkeys", "hotKeysList", "goodsId"))
FLAGS = ("isWeigh", "isPricetag", "isStore", "isDsc", "isForPoints", "isChangeprice", "isRecommended",
         "isNewgood", "isTakeout", "isAllowChangePrice", "isAllowVipDiscount")


def refuse(message):
    """A refusal the app shows: its callers read message, error or both."""
    return dict(bo.fail(message), error=message)


def rows(conn, tenant_id, tbl):
    return [json.loads(r["data"]) for r in conn.execute(
        "select data from sync_row where tbl = ? and tenant_id in (0, ?) order by id", (tbl, tenant_id))]


def put(conn, tenant_id, tbl, row, deleted=False):
    """A download-table row written (or marked deleted, so the POSes' next sync takes it off)."""
    stamp = bo.next_stamp(conn, tbl)
    row.setdefault("createAt", stamp)
    row.update(lastUpdateAt=stamp, isDeleted=deleted)
    return bo.put_row(conn, tenant_id, tbl, row, stamp)


def next_number(values, start):
    numbers = [int(v) for v in values if str(v).isdigit() and str(v) != NO_CODE]
    return max(numbers) + 1 if numbers else start


def goods_by_id(conn, tenant_id):
    return {g["id"]: g for g in rows(conn, tenant_id, "Goods") if not g.get("isDeleted")}


def new_tenant(conn, tenant_id, branch_id, stamp):
    put(conn, tenant_id, "GoodsUnit", {"unitCode": "01", "unitName": "pcs"})


# ---------------------------------------------------------------- categories and goods

def save_category(pos, args, raw):
    """rest/baseWebService/saveCat: a new category under parentId (-1 = top)."""
    name, parent = (args.get("catName") or "").strip(), str(args.get("parentId") or "-1")
    with bo.Tx() as conn:
        kinds = rows(conn, pos["tenant_id"], "CategoryV2")
        up = [k for k in kinds if str(k["id"]) == parent]
        if not name or (parent != "-1" and not up):
            return refuse("no category name or no such parent category")
        if any(k["catName"] == name and str(k.get("parentId")) == parent for k in kinds):
            return refuse("category %s already exists" % name)
        prefix = up[0]["catCode"] if up else ""
        code = prefix + "%02d" % (len([k for k in kinds if str(k.get("parentId")) == parent]) + 1)
        put(conn, pos["tenant_id"], "CategoryV2", {"catCode": code, "catName": name, "parentId": parent})
    bo.log("POS %s added category %s" % (pos["code"], name))
    return bo.ok()


def save_goods(pos, args, raw):
    """retail/goods/addGoodsAndMenu: a new goods (no id) or a change of one; answers the goods row."""
    tenant = pos["tenant_id"]
    with bo.Tx() as conn:
        goods = goods_by_id(conn, tenant)
        old = goods.get(int(args.get("id") or 0))
        unit = [u for u in rows(conn, tenant, "GoodsUnit") if str(u["id"]) == str(args.get("goodsUnitId"))]
        bar = (args.get("barCode") or "").strip()
        if not (args.get("goodsName") or "").strip() or (args.get("id") and not old):
            return refuse("no goods name or no such goods")
        if not [k for k in rows(conn, tenant, "CategoryV2") if str(k["id"]) == str(args.get("categoryId"))]:
            return refuse("no such category")
        if bar and any(g.get("barCode") == bar and g is not old for g in goods.values()):
            return refuse("barcode %s is already used" % bar)
        row = dict(old or {}, **{k: v for k, v in args.items()
                                 if not isinstance(v, (list, dict)) and k not in ("tenantId", "branchId", "userid", "store")})
        row.update({k: bool(int(row[k])) for k in FLAGS if k in row})
        if not old:
            row["goodsCode"] = str(next_number([g.get("goodsCode") for g in goods.values()], 1001))
        if row.get("isWeigh") and not row.get("weighPlu"):
            row["weighPlu"] = str(next_number([g.get("weighPlu") for g in goods.values()], 1))
        row["goodsUnitName"] = unit[0]["unitName"] if unit else ""
        goods_id = put(conn, tenant, "Goods", row)
        if not old and row.get("isStore") and args.get("store") not in (None, ""):
            set_stock(conn, tenant, pos["branch_id"], goods_id, float(args["store"]))
    bo.log("POS %s saved goods %s %s" % (pos["code"], row["goodsCode"], row["goodsName"]))
    return bo.ok(row)


def weigh_goods(pos, args, raw):
    """rest/goods/updateGoodsIsweigh (the goods details): whether a goods is weighed, and its PLU."""
    with bo.Tx() as conn:
        row = goods_by_id(conn, pos["tenant_id"]).get(int(args.get("id") or 0))
        if not row:
            return refuse("no such goods")
        row.update(isWeigh=str(args.get("isWeigh")) == "1", weighPlu=args.get("weighPlu") or "")
        put(conn, pos["tenant_id"], "Goods", row)
    return bo.ok()


def update_price(pos, args, raw):
    """pos/admin/erp/pos/goods/updatePrice (the cart line's "change the sale price"): new sale prices of goods."""
    with bo.Tx() as conn:
        goods = goods_by_id(conn, pos["tenant_id"])
        changes = [(goods.get(int(i.get("id") or 0)), i) for i in args.get("infos") or []]
        if not changes or not all(g for g, i in changes):
            return refuse("no such goods")
        for g, i in changes:
            g["salePrice"] = float(i["salePrice"])
            put(conn, pos["tenant_id"], "Goods", g)
    return bo.ok()


def no_code_goods(pos, args, raw):
    """rest/goods/insertDefaultSaleGoods: the merchant's no-code goods 00000000, sold at a typed price."""
    with bo.Tx() as conn:
        found = [g for g in goods_by_id(conn, pos["tenant_id"]).values() if g.get("goodsCode") == NO_CODE]
        if found:
            return bo.ok(found[0])
        kinds = rows(conn, pos["tenant_id"], "CategoryV2")
        row = {"goodsCode": NO_CODE, "goodsName": "No-code goods", "categoryId": str(kinds[0]["id"]) if kinds else "0",
               "salePrice": 0, "vipPrice": 0, "goodsStatus": 0, "isChangeprice": True, "isDsc": True}
        put(conn, pos["tenant_id"], "Goods", row)
    return bo.ok(row)


def next_plu(pos, args, raw):
    with bo.read() as conn:
        return bo.ok(str(next_number([g.get("weighPlu") for g in goods_by_id(conn, pos["tenant_id"]).values()], 1)))


def new_barcode(pos, args, raw):
    """retail/goods/getBarCode: an unused in-store EAN-13 (prefix 20)."""
    with bo.read() as conn:
        used = {g.get("barCode") for g in goods_by_id(conn, pos["tenant_id"]).values()}
    n = len(used)
    while True:
        n += 1
        digits = "20%010d" % n
        code = digits + str(-sum(int(d) * (3 if i % 2 else 1) for i, d in enumerate(digits)) % 10)
        if code not in used:
            return bo.ok(code)


# ---------------------------------------------------------------- stock

def stock_of(conn, tenant_id, branch_id, goods_id):
    row = conn.execute("select quantity from stock where tenant_id = ? and branch_id = ? and goods_id = ?",
                       (tenant_id, branch_id, goods_id)).fetchone()
    return row[0] if row else 0.0


def set_stock(conn, tenant_id, branch_id, goods_id, quantity):
    conn.execute("insert or replace into stock(tenant_id, branch_id, goods_id, quantity) values (?, ?, ?, ?)",
                 (tenant_id, branch_id, goods_id, quantity))


def bill_stored(conn, pos, bill):
    """An uploaded bill: each goods sold leaves the POS's branch, each refunded line comes back."""
    for d in bill.get("detailList") or []:
        goods_id, qty = int(d.get("goodsId") or 0), float(d.get("quantity") or 0)
        have = stock_of(conn, pos["tenant_id"], pos["branch_id"], goods_id)
        set_stock(conn, pos["tenant_id"], pos["branch_id"], goods_id, have + (qty if d.get("isRefund") else -qty))


def area_stock(pos, args, raw):
    """The stock of one goods in each of the merchant's branches."""
    with bo.read() as conn:
        data = [{"branchId": b["id"], "branchName": b.get("name", ""), "branchCode": b.get("code", ""),
                 "quantity": str(stock_of(conn, pos["tenant_id"], b["id"], int(args.get("goodsId") or 0)))}
                for b in rows(conn, pos["tenant_id"], "Branch")]
    return bo.ok({"list": data})


def allow_sell(pos, args, raw):
    """rest/storeWS/queryIsAllowSell: the stock-kept goods short of the asked quantity, with what is left."""
    wanted = json.loads(args.get("goodsList") or "[]")
    with bo.read() as conn:
        goods = goods_by_id(conn, pos["tenant_id"])
        short = []
        for w in wanted:
            g, left = goods.get(int(w["goodsId"])), stock_of(conn, pos["tenant_id"], pos["branch_id"], int(w["goodsId"]))
            if g and g.get("isStore") and left < float(w["quantity"]):
                short.append({"goodsId": str(g["id"]), "quantity": left})
    return bo.ok(short)


def stock_rows(conn, pos, like=""):
    kinds = {str(k["id"]): k["catName"] for k in rows(conn, pos["tenant_id"], "CategoryV2")}
    out = []
    for g in goods_by_id(conn, pos["tenant_id"]).values():
        text = "%s %s %s" % (g.get("goodsName"), g.get("goodsCode"), g.get("barCode"))
        if g.get("isStore") and like in text:
            qty, price = stock_of(conn, pos["tenant_id"], pos["branch_id"], g["id"]), g.get("purchasingPrice") or 0
            out.append(dict(g, quantity=qty, avgAmount=price, storeAmount=round(qty * price, 2),
                            categoryName=kinds.get(str(g.get("categoryId")), ""), unitName=g.get("goodsUnitName", "")))
    return out


def stock_list(pos, args, raw):
    """rest/store/queryStorePager: the stock of the branch's stock-kept goods, paged, with the totals."""
    page, size = int(args.get("page") or 1), int(args.get("rows") or 20)
    with bo.read() as conn:
        found = stock_rows(conn, pos, (args.get("goodsNameOrCodeLike") or "").strip())
    keys = ("barCode", "goodsName", "categoryName", "unitName", "quantity", "avgAmount", "storeAmount")
    shown = [{k: str(r.get(k, "")) for k in keys} for r in found[(page - 1) * size:page * size]]
    qty, amount = sum(r["quantity"] for r in found), round(sum(r["storeAmount"] for r in found), 2)
    footer = {"quantity": str(qty), "storeAmount": str(amount), "avgAmount": str(round(amount / qty, 2) if qty else 0)}
    return bo.ok({"rows": shown, "total": len(found), "footer": [footer]})


def stock_warning(pos, args, raw):
    """rest/reportWebService/storeWarningReport: stock-kept goods below their lower stock limit."""
    with bo.read() as conn:
        low = [{"goodsName": r["goodsName"]} for r in stock_rows(conn, pos)
               if r["quantity"] < float(r.get("minStoreAmount") or 0)]
    return bo.ok({"rows": low, "total": len(low)})


# ---------------------------------------------------------------- stock documents

def emp_name(conn, tenant_id, emp_id):
    return next((e.get("name") for e in rows(conn, tenant_id, "Employee") if str(e["id"]) == str(emp_id)), "")


def next_code(pos, args, raw):
    """rest/storeOrder/getNextCode: the next number of a document type, e.g. SY202601150001."""
    head = PREFIX.get(str(args.get("type")), "KC") + datetime.date.today().strftime("%Y%m%d")
    with bo.read() as conn:
        count = conn.execute("select count(*) from stock_order where tenant_id = ? and code like ?",
                             (pos["tenant_id"], head + "%")).fetchone()[0]
    return bo.ok(head + "%04d" % (count + 1))


def save_order(kind):
    """The save* and update* calls: a document of that kind (the list's type) with its lines, not audited."""
    def save(pos, args, raw):
        real = kind(args) if callable(kind) else kind
        code, details = args.get("code") or "", args.get("details") or []
        with bo.Tx() as conn:
            goods = goods_by_id(conn, pos["tenant_id"])
            if not code or not details or any(int(d.get("goodsId") or 0) not in goods for d in details):
                return refuse("no document number, no lines or an unknown goods")
            for d in details:
                d["book"] = stock_of(conn, pos["tenant_id"], pos["branch_id"], int(d["goodsId"]))
            old = conn.execute("select * from stock_order where tenant_id = ? and code = ?",
                               (pos["tenant_id"], code)).fetchone()
            if old and ("version" not in args or old["status"] != 0 or str(old["version"]) != str(args["version"])):
                return refuse("document %s exists, is audited or was changed meanwhile" % code)
            if old:
                conn.execute("update stock_order set body = ?, version = version + 1 where id = ?",
                             (json.dumps(dict(json.loads(old["body"]), **args)), old["id"]))
            else:
                conn.execute("insert into stock_order(tenant_id, branch_id, kind, code, emp_id, made, body)"
                             " values (?, ?, ?, ?, ?, ?, ?)", (pos["tenant_id"], pos["branch_id"], real, code,
                                                            str(args.get("empId") or args.get("makeBy") or ""), bo.now(),
                                                            json.dumps(args)))
        bo.log("POS %s saved stock document %s" % (pos["code"], code))
        return bo.ok()
    return save


def find_order(conn, pos, code):
    return conn.execute("select * from stock_order where tenant_id = ? and code = ?", (pos["tenant_id"], code)).fetchone()


def audit_order(pos, args, raw):
    """The audit* calls: the document is audited and moves the stock of its branch."""
    with bo.Tx() as conn:
        order = find_order(conn, pos, args.get("code"))
        if not order or order["status"] != 0 or str(order["version"]) != str(args.get("version", order["version"])):
            return refuse("no such document, already audited or changed meanwhile")
        way = MOVE.get(order["kind"])
        for d in json.loads(order["body"])["details"] if way is not None else []:
            have = stock_of(conn, pos["tenant_id"], order["branch_id"], int(d["goodsId"]))
            qty = float(d.get("quantity") or 0)
            set_stock(conn, pos["tenant_id"], order["branch_id"], int(d["goodsId"]), have + way * qty if way else qty)
        conn.execute("update stock_order set status = 1, version = version + 1, audit_emp = ?, audited = ? where id = ?",
                     (str(args.get("empId") or ""), bo.now(), order["id"]))
    bo.log("POS %s audited stock document %s" % (pos["code"], order["code"]))
    return bo.ok()


def delete_order(pos, args, raw):
    with bo.Tx() as conn:
        order = find_order(conn, pos, args.get("code"))
        if not order or order["status"] != 0:
            return refuse("no such document or already audited")
        conn.execute("delete from stock_order where id = ?", (order["id"],))
    return bo.ok()


def order_row(conn, order):
    body, maker = json.loads(order["body"]), emp_name(conn, order["tenant_id"], order["emp_id"])
    names = {b["id"]: b.get("name", "") for b in rows(conn, order["tenant_id"], "Branch")}
    to_branch = int(body.get("targetBranchId") or body.get("psBranchId") or 0)
    return {"orderId": order["id"], "code": order["code"], "orderCode": order["code"], "status": order["status"],
            "tenantId": order["tenant_id"], "branchId": order["branch_id"],
            "version": order["version"], "kcOrderType": order["kind"], "isLocal": 0, "empName": maker,
            "makeEmpName": maker, "makeAt": order["made"], "auditAt": order["audited"] or "",
            "auditEmpName": emp_name(conn, order["tenant_id"], order["audit_emp"]) if order["audit_emp"] else "",
            "supplierId": int(body.get("supplierId") or 0), "supplierName": body.get("supplierName") or "",
            "psBranchId": to_branch, "psBranchName": names.get(to_branch, ""),
            "yhBranchId": order["branch_id"], "yhBranchName": names.get(order["branch_id"], "")}


def list_orders(pos, args, kind, branch_id, keep=lambda row: True):
    """A page of a branch's documents of a kind made between the dates, newest first."""
    page, size = int(args.get("page") or 1), int(args.get("rows") or 20)
    with bo.read() as conn:
        found = [r for r in (order_row(conn, o) for o in conn.execute(
            "select * from stock_order where tenant_id = ? and branch_id = ? and kind = ? and code like ?"
            " and substr(made, 1, 10) between substr(?, 1, 10) and substr(?, 1, 10) order by id desc",
            (pos["tenant_id"], branch_id, kind, "%" + (args.get("codeLike") or "") + "%",
             args.get("startDate") or "0000", args.get("endDate") or "9999"))) if keep(r)]
    return bo.ok({"rows": found[(page - 1) * size:page * size], "total": len(found)})


def order_list(pos, args, raw):
    """rest/storeOrder/queryOrderPager: the branch's documents of a type."""
    return list_orders(pos, args, str(args.get("type")), pos["branch_id"])


def requisition_list(pos, args, raw):
    """rest/yhOrder/queryYhOrderPager: the requisitions a branch (yhBranchId) made; with psBranchId, those
    it made to that branch in the asked states (statusList, e.g. "1,2")."""
    states = [int(s) for s in str(args.get("statusList") or "0,1").split(",")]
    return list_orders(pos, args, "yh", int(args.get("yhBranchId") or pos["branch_id"]), lambda r: r["status"] in states
                       and str(r["psBranchId"]) == str(args.get("psBranchId") or r["psBranchId"]))


def receipt_sources(pos, args, raw):
    """rest/yhOrder/queryPsOrderPager (a delivery receipt's order choice): the audited distribution orders the
    delivering branch (branchId) made for the asking one that no delivery receipt has taken yet."""
    with bo.read() as conn:
        taken = {json.loads(o["body"]).get("requireGoodsCode") for o in conn.execute(
            "select body from stock_order where tenant_id = ? and kind = '8'", (pos["tenant_id"],))}
    return list_orders(pos, args, "9", int(args.get("branchId") or 0), lambda r: r["status"] == 1
                       and r["psBranchId"] == pos["branch_id"] and r["code"] not in taken)


def requisition_goods(pos, args, raw):
    """rest/yhOrder/queryYhGoodsPager: the goods a branch may ask its delivery branch for, at their sale price."""
    with bo.read() as conn:
        found = [{"goodsId": g["id"], "goodsCode": g.get("goodsCode"), "goodsName": g.get("goodsName"),
                  "barCode": g.get("barCode", ""), "categoryId": int(g.get("categoryId") or 0), "goodsType": 1,
                  "unitRelation": 1, "goodsUnitName": g.get("goodsUnitName", ""), "gPrice": g.get("salePrice") or 0}
                 for g in goods_by_id(conn, pos["tenant_id"]).values() if g.get("goodsCode") != NO_CODE]
    return bo.ok({"rows": found, "total": len(found)})


def pending_stocktakes(pos, p):
    """/api/store acn=checkList: flag 1 (the HSJ build's start-up prompt) lists the branch's stocktakes saved and
    not audited, open from the day made to today; flag 2 (those begun) finds none, as beginning one is not offered."""
    with bo.read() as conn:
        found = conn.execute("select * from stock_order where tenant_id = ? and branch_id = ? and kind = '7'"
                             " and status = 0 order by id", (pos["tenant_id"], pos["branch_id"])).fetchall()
    found = found if str(json.loads(p.get("json") or "{}").get("flag")) == "1" else []
    return bo.ok([{"Formno": o["code"], "BDate": o["made"][:10], "EDate": bo.now()[:10],
                   "ProMemo": json.loads(o["body"]).get("memo") or ""} for o in found])


def branches(pos, args, raw):
    """rest/organization/listBranches: the merchant's branches (the Branch rows)."""
    with bo.read() as conn:
        found = [{"branchId": b["id"], "branchName": b.get("name", ""), "branchCode": b.get("code", ""),
                  "distributionCenterId": b.get("distributionCenterId")} for b in rows(conn, pos["tenant_id"], "Branch")
                 if (args.get("codeName") or "") in b.get("code", "") + b.get("name", "")]
    return bo.ok({"rows": found, "total": len(found)})


def suppliers(pos, args, raw):
    """rest/supplier/querySupplierList: the merchant's suppliers (the Supplier rows)."""
    with bo.read() as conn:
        found = [{"id": str(s["id"]), "supplierName": s["supplierName"], "supplierCode": s["supplierCode"],
                  "memo": s.get("memo", ""), "status": s.get("status", 0)} for s in rows(conn, pos["tenant_id"], "Supplier")]
    return bo.ok({"rows": found, "total": len(found)})


def order_detail(pos, args, raw):
    """The query*OrderInfo calls: a document with its lines (named from the goods) and totals."""
    with bo.read() as conn:
        order = find_order(conn, pos, args.get("code"))
        if not order:
            return refuse("no such document")
        goods, data = goods_by_id(conn, pos["tenant_id"]), order_row(conn, order)
        lines = []
        for d in json.loads(order["body"])["details"]:
            g, qty = goods.get(int(d["goodsId"]), {}), float(d.get("quantity") or 0)
            price = float(d.get("purchaseAmount") or d.get("distributionPrice") or d.get("price") or 0)
            lines.append({"goodsId": int(d["goodsId"]), "goodsCode": g.get("goodsCode"), "goodsName": g.get("goodsName"),
                          "barCode": g.get("barCode"), "unitName": g.get("goodsUnitName", ""),
                          "goodsUnitName": g.get("goodsUnitName", ""), "distributionPrice": price, "quantity": qty,
                          "purchaseQuantity": qty, "reallyQuantity": qty, "checkQuantity": qty - d.get("book", 0),
                          "price": price, "purchasePrice": price, "amount": round(qty * price, 2),
                          "totalAmount": round(qty * price, 2)})
    total = {k: round(sum(l[k] for l in lines), 2) for k in ("quantity", "amount", "reallyQuantity", "checkQuantity")}
    data.update(details=lines, amount=total["amount"], reallyQuantity=total["reallyQuantity"],
                checkQuantity=total["checkQuantity"],
                footer=[dict(total, purchaseQuantity=total["quantity"], totalAmount=total["amount"])])
    return bo.ok(data)


# ---------------------------------------------------------------- sold-out quantities

def online_stock(pos, p):
    """/o2o/listOrderInfoForPos acn=qryGoodsStock: the sold-out quantities kept for the goods asked."""
    ids = [int(i) for i in (p.get("goodsIds") or "").split(",") if i.strip().isdigit()]
    with bo.read() as conn:
        data = [{"goodsId": r["goods_id"], "stockDeductWay": r["way"], "stock": r["stock"]} for r in conn.execute(
            "select * from online_stock where tenant_id = ? and branch_id = ? and goods_id in (%s)" % ",".join("?" * len(ids)),
            [pos["tenant_id"], pos["branch_id"]] + ids)]
    return bo.ok(data)


def online_stock_setup(pos, p):
    """acn=goodsStockSetup: way 1 keeps a count left to sell, way 3 switches the count off."""
    with bo.Tx() as conn:
        for s in json.loads(p.get("goodsStockList") or "[]"):
            conn.execute("insert or replace into online_stock(tenant_id, branch_id, goods_id, way, stock)"
                         " values (?, ?, ?, ?, ?)", (pos["tenant_id"], pos["branch_id"], int(s["goodsId"]),
                                                     int(s["onlineStockDeductWay"]), int(float(s.get("onlineGoodsStock") or 0))))
    return bo.ok()


# ---------------------------------------------------------------- label scales

def save_scales(pos, args, raw):
    """rest/api/erp/device/scale/saveOrUpdateScaleInfo: label scales set up on a POS become ScaleInfo rows of its
    branch (id 0: a new scale, or the branch's scale of that ip); answers their ids and ips."""
    with bo.Tx() as conn:
        kept = [s for s in rows(conn, pos["tenant_id"], "ScaleInfo") if not s.get("isDeleted")]
        found = []
        for s in args.get("list") or []:
            sid = int(s.get("id") or 0)
            old = [k for k in kept if (k["id"] == sid if sid else
                                       k.get("ip") == s.get("ip") and k.get("branchId") == pos["branch_id"])]
            if not s.get("ip") or sid and not old:
                return refuse("a scale without an address or no such scale")
            found.append((s, old))
        saved = []
        for s, old in found:
            row = dict(old[0] if old else {"branchId": pos["branch_id"]}, name=s.get("scaleName"), ip=s["ip"],
                       type=s.get("modelType"), useStatus=int(s.get("useStatus") or 0),
                       **{k: int(bool(s.get(k))) for k in ("rangeAll", "rangeCategory", "rangeGoods", "rangeSupplier")})
            saved.append({"id": put(conn, pos["tenant_id"], "ScaleInfo", row), "ip": row["ip"]})
            scale_rows(conn, pos["tenant_id"], dict(row, id=saved[-1]["id"]), s)
    bo.log("POS %s saved label scales %s" % (pos["code"], saved))
    return bo.ok(saved)


def scale_rows(conn, tenant_id, scale, sent):
    """A scale's goods, categories, suppliers and hot keys (the lists a save sends; none sent = none) kept as the rows
    of their download tables; rows of the scale no longer sent are dropped."""
    for tbl, key, field in SCALE_LISTS:
        wanted = {}
        for item in sent.get(key) or []:
            item = item if isinstance(item, dict) else {field: item}
            wanted[int(item[field])] = {k: str(v) if k == "hotKeys" else int(v) for k, v in item.items()}
        for row in rows(conn, tenant_id, tbl):
            if row.get("scaleId") != str(scale["id"]):
                continue
            item = wanted.pop(int(row.get(field) or 0), None)
            if item is None and not row.get("isDeleted"):
                put(conn, tenant_id, tbl, row, True)
            elif item is not None and (row.get("isDeleted") or dict(row, **item) != row):
                put(conn, tenant_id, tbl, dict(row, **item))
        for item in wanted.values():
            put(conn, tenant_id, tbl, dict(item, tenantId=tenant_id, branchId=scale.get("branchId"), scaleId=str(scale["id"])))


def delete_scales(pos, args, raw):
    """rest/api/erp/device/scale/delScaleInfo: the merchant's scales of the ids ("3,7") deleted with their goods,
    categories, suppliers and hot keys; an id not of its scales is refused."""
    ids = [i.strip() for i in str(args.get("ids") or "").split(",") if i.strip()]
    with bo.Tx() as conn:
        scales = {str(s["id"]): s for s in (json.loads(r["data"]) for r in conn.execute(
            "select data from sync_row where tbl = 'ScaleInfo' and tenant_id = ?", (pos["tenant_id"],)))
                  if not s.get("isDeleted")}
        if not ids or any(i not in scales for i in ids):
            return refuse("no such label scale of this merchant")
        for i in ids:
            put(conn, pos["tenant_id"], "ScaleInfo", scales[i], True)
            scale_rows(conn, pos["tenant_id"], scales[i], {})
    bo.log("POS %s deleted label scales %s" % (pos["code"], ",".join(ids)))
    return bo.ok()


# ---------------------------------------------------------------- members' limits of single-item promotions

def checkout(bill, received):
    """When a bill was checked out (its checkoutAt, in ms), as the store writes times."""
    at = bill.get("checkoutAt")
    return datetime.datetime.fromtimestamp(int(at) / 1000.0).strftime(bo.FMT) if at else received


def member_limits(pos, args, raw):
    """pos/api/pos/saleOrder/memberGoodsPromotionLimit: for each goods asked (goodsId, quantity, promotionId), the order,
    member and member-day limits of its single-item promotion (the DietPromotionSpecial row's quantities, where the
    DietPromotion row switches them on; -1 not set), what the member (vipId) bought of the goods under that promotion
    in its uploaded bills' promotionList (memberTotal) and today (dayTotal), and whether the quantity asked fits in
    what is left."""
    tenant, vip, today = pos["tenant_id"], str(args.get("vipId") or ""), bo.now()[:10]
    with bo.read() as conn:
        proms = {p["id"]: p for p in rows(conn, tenant, "DietPromotion") if not p.get("isDeleted")}
        specials = [s for s in rows(conn, tenant, "DietPromotionSpecial") if not s.get("isDeleted")]
        bills = conn.execute("select body, received from bill where tenant_id = ?", (tenant,)).fetchall()
    bought = []
    for r in bills:
        bill = json.loads(r["body"])
        if vip and str(bill.get("vipId") or "") == vip:
            bought += [(int(d.get("goodsId") or 0), int(d.get("promotionId") or 0),
                        float(d.get("quantity") or 0) * (-1 if d.get("isRefund") else 1),
                        checkout(bill, r["received"])) for d in bill.get("promotionList") or []]
    found = []
    for w in args.get("goodsList") or []:
        goods_id, qty = int(w.get("goodsId") or 0), float(w.get("quantity") or 0)
        prom = proms.get(int(w.get("promotionId") or 0), {})
        special = next((s for s in specials if s.get("dietPromotionId") == prom.get("id")
                        and int(s.get("goodsId") or 0) == goods_id), None)

        def limit(flag, key):
            return float(special.get(key) or 0) if special and prom.get(flag) else -1

        since = [(q, at) for g, p, q, at in bought if g == goods_id and p == int(w.get("promotionId") or 0)]
        item = {"goodsId": goods_id, "orderLimit": limit("orderLimit", "orderLimitQuantity"),
                "memberLimit": limit("memberLimit", "memberLimitQuantity"), "memberTotal": sum(q for q, at in since),
                "memberDayLimit": limit("memberDayLimit", "memberDayLimitQuantity"),
                "dayTotal": sum(q for q, at in since if at[:10] == today)}
        left = [l for l, set_ in ((item["orderLimit"], item["orderLimit"] != -1),
                                  (item["memberLimit"] - item["memberTotal"], item["memberLimit"] != -1),
                                  (item["memberDayLimit"] - item["dayTotal"], item["memberDayLimit"] != -1)) if set_]
        item["available"] = all(qty <= l for l in left)
        found.append(item)
    return bo.ok({"goodsList": found})


PROXY = {
    "rest/api/erp/device/scale/saveOrUpdateScaleInfo": save_scales,
    "rest/api/erp/device/scale/delScaleInfo": delete_scales,
    "pos/api/pos/saleOrder/memberGoodsPromotionLimit": member_limits,
    "rest/baseWebService/saveCat": save_category,
    "retail/goods/addGoodsAndMenu": save_goods,
    "retail/goods/getBarCode": new_barcode,
    "rest/goods/getNextPlu": next_plu,
    "rest/goods/insertDefaultSaleGoods": no_code_goods,
    "rest/goods/updateGoodsIsweigh": weigh_goods,
    "goods/libGoodsQuery/getGoodsByBarcode": lambda pos, args, raw: {
        "result": "false", "message": "the goods library has no goods of this barcode"},
    "rest/api/erp/stock/storeReport/queryAreaBranchStore": area_stock,
    "rest/storeWS/queryIsAllowSell": allow_sell,
    "rest/store/queryStorePager": stock_list,
    "rest/reportWebService/storeWarningReport": stock_warning,
    "rest/storeOrder/getNextCode": next_code,
    "rest/storeOrder/queryOrderPager": order_list,
    "rest/yhOrder/queryYhOrderPager": requisition_list,
    "rest/yhOrder/queryYhGoodsPager": requisition_goods,
    "rest/yhOrder/queryPsOrderPager": receipt_sources,
    "rest/organization/listBranches": branches,
    "rest/supplier/querySupplierList": suppliers,
    "pos/admin/erp/pos/goods/updatePrice": update_price,
    "rest/storeOrder/saveCgOrder": save_order(lambda a: "1" if str(a.get("type")) == "1" else "2"),
    "rest/storeOrder/updateCgOrder": save_order(lambda a: "1" if str(a.get("type")) == "1" else "2"),
    "rest/storeOrder/savePdOrder": save_order("7"),
    "rest/storeOrder/updatePdOrder": save_order("7"),
    "rest/storeOrder/saveSyOrder": save_order("6"),
    "rest/storeOrder/updateSyOrder": save_order("6"),
    "rest/yhOrder/savePsOrder": save_order(lambda a: "8" if str(a.get("type")) == "1" else "9"),
    "rest/yhOrder/updatePsOrder": save_order(lambda a: "8" if str(a.get("type")) == "1" else "9"),
    "rest/yhOrder/saveYhOrder": save_order("yh"),
    "rest/yhOrder/updateYhOrder": save_order("yh"),
    "rest/storeOrder/auditOrder": audit_order,
    "rest/yhOrder/auditPsOrder": audit_order,
    "rest/yhOrder/auditYhOrder": audit_order,
    "rest/storeOrder/delOrder": delete_order,
    "rest/yhOrder/delPsOrder": delete_order,
    "rest/yhOrder/delYhOrder": delete_order,
    "rest/storeOrder/queryCgOrderInfo": order_detail,
    "rest/storeOrder/queryPdOrderInfo": order_detail,
    "rest/storeOrder/querySyOrderInfo": order_detail,
    "rest/yhOrder/queryPsOrderInfo": order_detail,
    "rest/yhOrder/queryYhOrderInfo": order_detail,
}
ROUTES = {
    ("/o2o/listOrderInfoForPos", "qryGoodsStock"): online_stock,
    ("/o2o/listOrderInfoForPos", "goodsStockSetup"): online_stock_setup,
    ("/api/store", "checkList"): pending_stocktakes,
}


def cmd_stock(args):
    with bo.Tx() as conn:
        tenant = conn.execute("select * from tenant where id = ?", (bo.tenant_id_of(conn, args.tenant),)).fetchone()
        found = [g for g in rows(conn, tenant["id"], "Goods") if g.get("goodsCode") == args.goods_code]
        if not found:
            raise SystemExit("merchant %s has no goods %s" % (args.tenant, args.goods_code))
        set_stock(conn, tenant["id"], tenant["branch_id"], found[0]["id"], args.quantity)
    print("stock of %s: %s" % (args.goods_code, args.quantity))


def cmd_supplier(args):
    with bo.Tx() as conn:
        tenant = bo.tenant_id_of(conn, args.tenant)
        code = "%03d" % (len(rows(conn, tenant, "Supplier")) + 1)
        put(conn, tenant, "Supplier", {"supplierCode": code, "supplierName": args.name, "status": 0})
    print("supplier %s: %s" % (code, args.name))


def commands(command):
    c = command("stock", cmd_stock)
    c.add_argument("--tenant", required=True)
    c.add_argument("goods_code")
    c.add_argument("quantity", type=float)
    c = command("supplier", cmd_supplier)
    c.add_argument("--tenant", required=True)
    c.add_argument("name")
