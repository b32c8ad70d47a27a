# Part of the back-office stand-in (backoffice.py): takeout orders from the platforms, online-shop orders, platform binding, adverts and branch comments.
"""Takeout orders as a platform or the WeChat mall sends them (subcommand takeout), kept on the store and moved through
their states by the POS's calls: listed, polled (acn=allTake), taken, dispatched, delivered, refused, refunded, picked up,
and counted for the shift (acn=allByTypeAmount; their goods acn=onlineGoodsList). The customer's cancellation is
subcommand takeout-cancel.
Online-shop orders (subcommand shop-order) go to merchants whose Branch row has commercialType 3: the till polls those
placed after its cursor and not yet printed (o2o/farmOrder/orderListForPos), its order page lists them all, and a
printed one (printedBillCallBack) no longer comes to the poll.
Platform binding, adverts and branch comments are outside services: the store is not bound and there are none."""
import datetime
import json
import secrets
import sys

import backoffice as bo

SCHEMA = """
create table if not exists takeout_order(id integer primary key, tenant_id integer, platform text, updated text,
    data text);
create table if not exists shop_order(id integer primary key, tenant_id integer, branch_id integer, placed integer,
    printed integer default 0, data text);
"""
# platform: (orderMode, orderResource, takeOutName); pickup and WeChat-mall orders are handed over by a pickup code.
PLATFORMS = {"meituan": (6, 3, "Meituan"), "eleme": (7, 4, "Eleme"), "jd": (16, 28, "JD"), "shop": (4, 20, "Shop"),
             "pickup": (2, 20, "Shop pickup"), "wxmall": (None, None, "WeChat mall")}
STATES = {1: "new", 2: "taken", 3: "out for delivery", 4: "finished", 6: "delivered", 9: "cancelled",
          10: "asked to be refunded", 18: "out with the shop's courier", 26: "ready"}


def stamp():
    return datetime.datetime.now().strftime(bo.FMT + ".%f")


def refuse(message):
    return dict(bo.fail(message), error=message, msg=message)


def orders(conn, pos, mall=False):
    rows = conn.execute("select id, data from takeout_order where tenant_id = ? and (platform = 'wxmall') = ?"
                        " order by id desc", (pos["tenant_id"], mall))
    return [json.loads(r["data"]) for r in rows]


def shown(order):
    return {k: v for k, v in order.items() if k not in ("lines", "pickupCode", "before")}


def save(conn, order):
    conn.execute("update takeout_order set data = ?, updated = ? where id = ?",
                 (json.dumps(order, ensure_ascii=False), stamp(), order["id"]))


def find(conn, pos, order_id, mall=False):
    row = conn.execute("select data from takeout_order where id = ? and tenant_id = ? and (platform = 'wxmall') = ?",
                       (int(order_id) if str(order_id).isdigit() else 0, pos["tenant_id"], mall)).fetchone()
    return json.loads(row["data"]) if row else None


def move(pos, order_id, allowed, status, **fields):
    """Moves an order from one of the allowed states to status; any other state is refused."""
    with bo.Tx() as conn:
        order = find(conn, pos, order_id)
        if not order:
            return refuse("no such takeout order")
        if order["orderStatus"] not in allowed:
            return refuse("takeout order %s is %s now" % (order["orderCode"], STATES.get(order["orderStatus"])))
        order.update(fields, orderStatus=status)
        order.setdefault("posCode", pos["code"])
        save(conn, order)
    bo.log("POS %s: takeout order %s is %s" % (pos["code"], order["orderCode"], STATES.get(status)))
    return {"isSuccess": True, "result": "SUCCESS", "message": ""}


def in_range(order, p):
    return (p.get("startDate") or bo.EPOCH) <= order["createAt"] <= (p.get("endDate") or "9999")


def list_orders(pos, p):
    """The orders created in the date range, or with packUpGoods the order of that pickup code."""
    page, size = max(int(p.get("page") or 1), 1), max(int(p.get("rows") or 20), 1)
    code = p.get("packUpGoods")
    with bo.read() as conn:
        rows = [shown(o) for o in orders(conn, pos) if (o.get("pickupCode") == code if code else in_range(o, p))]
    return {"isSuccess": True, "jsonMap": {"total": len(rows), "rows": rows[(page - 1) * size:page * size]}}


def poll(pos, p):
    """acn=allTake: the orders changed after timestamp, and the time of the last change as the next timestamp."""
    since = p.get("timestamp") or ""
    with bo.read() as conn:
        found = conn.execute("select data, updated from takeout_order where tenant_id = ? and platform != 'wxmall'"
                             " and updated > ? order by updated", (pos["tenant_id"], since)).fetchall()
    rows = [shown(json.loads(r["data"])) for r in found]
    return {"isSuccess": True, "data": bo.zip_data({"rows": rows, "timestamp": found[-1]["updated"] if found else since or stamp()})}


def shift_totals(pos, p):
    """acn=allByTypeAmount: the orders taken in the time range (by this POS with currentPos=1), by platform."""
    totals = {}
    with bo.read() as conn:
        for o in orders(conn, pos):
            if in_range(o, p) and o["orderStatus"] not in (1, 9) and o["payStatus"] != 3 \
                    and (p.get("currentPos") != "1" or o.get("posCode") == pos["code"]):
                t = totals.setdefault(o["takeOutIdent"], {"takeOutIdent": o["takeOutIdent"], "takeOutName": o["takeOutName"],
                                                          "total": 0, "totalAmount": 0, "receivedAmount": 0, "income": 0})
                t["total"] += 1
                for key, value in (("totalAmount", "totalAmount"), ("receivedAmount", "receivedAmount"), ("income", "receivedAmount")):
                    t[key] = round(t[key] + o[value], 2)
    return bo.ok({"footer": {"takeOutIdentList": list(totals.values())}})


def shift_goods(pos, p):
    """acn=onlineGoodsList: the goods of the orders taken in the time range, summed by goods, and what the orders received."""
    rows, received = {}, 0
    with bo.read() as conn:
        for o in orders(conn, pos):
            if in_range(o, p) and o["orderStatus"] not in (1, 9) and o["payStatus"] != 3:
                received = round(received + o["receivedAmount"], 2)
                for x in o["lines"]:
                    r = rows.setdefault(x["goodsCode"], {"goodsName": x["goodsName"], "quantity": 0, "totalAmount": 0})
                    r.update(quantity=r["quantity"] + x["quantity"], totalAmount=round(r["totalAmount"] + x["totalAmount"], 2))
    return {"isSuccess": True, "data": bo.zip_data({"footer": {"sumReceivedAmount": received}, "rows": list(rows.values())})}


def batch_finish(pos, p):
    """acn=batchFinished: taken dine-in and pickup orders and shop orders out for delivery in the range are finished."""
    done = 0
    with bo.Tx() as conn:
        for o in orders(conn, pos):
            if in_range(o, p) and (o["orderStatus"], o["orderMode"]) in ((2, 1), (2, 2), (3, 4)):
                o["orderStatus"] = 4
                save(conn, o)
                done += 1
    return bo.ok({"total": done, "successNum": done, "message": "no order is waiting to be finished"})


def printed_refund(pos, p):
    with bo.Tx() as conn:
        for order_id in (p.get("orderIds") or "").split(","):
            order = find(conn, pos, order_id)
            if order:
                order["printRefundBill"] = 0
                save(conn, order)
    return bo.ok()


# changeOrderStatusByTelPOS (the shop's own orders): order_status -> (states it may come from, new state)
STATUS_CHANGES = {"ORDERSTATUS_YIJIEDAN": ((1,), 2), "ORDERSTATUS_PAISONGZHONG": ((1, 2), 3),
                  "ORDERSTATUS_YIPAISONG": ((2, 3), 4), "ORDERSTATUS_REFUSED": ((1, 2), 9),
                  "ORDERSTATUS_CHARGEBACK": ((4,), 9)}


def change_status(pos, p):
    allowed, status = STATUS_CHANGES.get(p.get("order_status"), ((), 0))
    refund = {"payStatus": 3} if p.get("order_status") == "ORDERSTATUS_CHARGEBACK" else {}
    return move(pos, p.get("dietOrderInfoId"), allowed, status, **refund)


def show_detail(pos, p):
    with bo.read() as conn:
        order = find(conn, pos, p.get("dietOrderInfoId"))
    return {"isSuccess": True, "object": order and dict(shown(order), dietOrderDetailShowVoList=order["lines"])}


def order_detail(pos, args, raw):
    """findOrderDetail: the order with its goods lines."""
    with bo.read() as conn:
        order = find(conn, pos, args.get("orderId"))
    return bo.ok(dict(shown(order), dietOrderDetails=order["lines"])) if order else refuse("no such order")


def platform(allowed, status, fields=lambda args: {}):
    return lambda pos, args, raw: move(pos, args.get("orderId"), allowed, status, **fields(args))


def refund_refused(pos, args, raw):
    with bo.read() as conn:
        order = find(conn, pos, args.get("orderId"))
    return move(pos, args.get("orderId"), (10,), order and order.get("before"), payStatus=1)


def mall_list(pos, p):
    page, size = max(int(p.get("page") or 1), 1), max(int(p.get("rows") or 20), 1)
    with bo.read() as conn:
        rows = [shown(o) for o in orders(conn, pos, True) if (p.get("queryStr") or "") in o["orderCode"]
                and p.get("orderStatus") in (None, "", str(o["orderStatus"]))]
    return bo.ok(rows[(page - 1) * size:page * size])


def mall_by_code(pos, p):
    with bo.read() as conn:
        found = [shown(o) for o in orders(conn, pos, True) if o["pickupCode"] == p.get("verifyCode")]
    return bo.ok(found[0] if found else None, "" if found else "no order has this pickup code")


def mall_detail(pos, p):
    with bo.read() as conn:
        found = [o for o in orders(conn, pos, True) if o["orderCode"] == p.get("orderCode")]
    lines = [{"goodsCode": x["goodsCode"], "goodsName": x["goodsName"], "quantity": x["quantity"], "price": x["salePrice"],
              "total": x["totalAmount"], "receive": x["totalAmount"], "favor": 0} for o in found for x in o["lines"]]
    return bo.ok({"orderDetails": lines, "refundDetails": []})


def mall_verify(pos, p):
    """The customer's pickup code: a paid order waiting for pickup is handed over (state 3)."""
    with bo.Tx() as conn:
        found = [o for o in orders(conn, pos, True) if o["pickupCode"] == p.get("verifyCode") and o["orderStatus"] == 1]
        if not found:
            return refuse("this pickup code is wrong or was used")
        found[0].update(orderStatus=3, fetchAt=bo.now())
        save(conn, found[0])
    bo.log("POS %s: mall order %s picked up" % (pos["code"], found[0]["orderCode"]))
    return bo.ok(None, "picked up")


def mall_todo(pos, p):
    with bo.Tx() as conn:
        found = [o for o in orders(conn, pos, True) if o["orderCode"] == p.get("orderCode")]
        for o in found:
            o["todo"] = p.get("state")
            save(conn, o)
    return bo.ok(None, "done") if found else refuse("no such order")


def ms():
    return int(datetime.datetime.now().timestamp() * 1000)


def cursor(value):
    """The poll's timestamp in milliseconds: the app starts from a time in ms, or a date time from another poll."""
    value = str(value or "").strip()
    if value.isdigit():
        return int(value)
    try:
        return int(datetime.datetime.strptime(value[:19], bo.FMT).timestamp() * 1000)
    except ValueError:
        return 0


def shop_orders(pos, args, raw):
    """o2o/farmOrder/orderListForPos: acn=all pages all the shop's orders, newest first; with a timestamp, those placed
    after it and not printed, oldest first, and the time of the last one as the next timestamp."""
    page, size = max(int(args.get("page") or 1), 1), max(int(args.get("rows") or 50), 1)
    every = args.get("acn") == "all" or args.get("timestamp") is None
    since = cursor(args.get("timestamp"))
    with bo.read() as conn:
        found = conn.execute("select placed, printed, data from shop_order where tenant_id = ? and branch_id = ?"
                             + (" order by placed desc" if every else " and printed = 0 and placed > ? order by placed")
                             + " limit ? offset ?", (pos["tenant_id"], pos["branch_id"]) + (() if every else (since,))
                             + (size, (page - 1) * size)).fetchall()
        last = conn.execute("select max(placed) from shop_order where tenant_id = ? and branch_id = ?",
                            (pos["tenant_id"], pos["branch_id"])).fetchone()[0]
    rows = [dict(json.loads(r["data"]), isPrinted=r["printed"]) for r in found]
    stamp = (last or ms()) if every else (found[-1]["placed"] if found else since)
    return {"isSuccess": True, "data": bo.zip_data({"rows": rows, "timestamp": str(stamp)})}


def shop_printed(pos, args, raw):
    """o2o/farmOrder/printedBillCallBack: the orders (orderIds) were printed at the till."""
    codes = []
    with bo.Tx() as conn:
        for order_id in (args.get("orderIds") or "").split(","):
            row = conn.execute("select id, data from shop_order where id = ? and tenant_id = ?",
                               (int(order_id) if order_id.strip().isdigit() else 0, pos["tenant_id"])).fetchone()
            if row:
                conn.execute("update shop_order set printed = 1 where id = ?", (row["id"],))
                codes.append(json.loads(row["data"])["orderCode"])
    if not codes:
        return refuse("no such shop order")
    bo.log("POS %s: shop order %s printed" % (pos["code"], ", ".join(codes)))
    return bo.ok()


ROUTES = {
    "/o2o/listOrderInfoByTelPOS": list_orders,
    ("/o2o/listOrderInfoForPos", "allTake"): poll,
    ("/o2o/listOrderInfoForPos", "allByTypeAmount"): shift_totals,
    ("/o2o/listOrderInfoForPos", "onlineGoodsList"): shift_goods,
    ("/o2o/listOrderInfoForPos", "batchFinished"): batch_finish,
    ("/o2o/listOrderInfoForPos", "printRefundBillCallBack"): printed_refund,
    "/o2o/changeOrderStatusByTelPOS": change_status,
    "/o2o/showOrderDetailByTelPOS": show_detail,
    "/order/hsjOrderList": mall_list,
    "/order/hsjOrderWithVerifyCode": mall_by_code,
    "/order/hsjOrderDetail": mall_detail,
    "/order/hsjOrderVerify": mall_verify,
    "/order/hsjOrderChangeTodo": mall_todo,
}
TAKEOUT = "rest/api/erp/takeout/order/"
PROXY = {
    TAKEOUT + "confirmOrder": platform((1,), 2),
    TAKEOUT + "confirmOrderComplete": platform((2,), 26),
    TAKEOUT + "callDelivery": platform((2, 26), 3),
    TAKEOUT + "deliveryBySelf": platform((2, 26), 18, lambda a: {"dispatcherName": a.get("courierName"),
                                                                 "dispatcherMobile": a.get("courierPhone")}),
    TAKEOUT + "delivered": platform((3, 18), 6),
    TAKEOUT + "cancelOrder": platform((1, 2, 26), 9, lambda a: {"meituanRefundReason": a.get("reason")}),
    TAKEOUT + "agreeRefund": platform((10,), 9, lambda a: {"payStatus": 3}),
    TAKEOUT + "rejectRefund": refund_refused,
    "pos/api/erp/pos/table/order/detail": order_detail,
    "o2o/farmOrder/orderListForPos": shop_orders,
    "o2o/farmOrder/printedBillCallBack": shop_printed,
    "o2o/eleme/checkIsBind": lambda pos, args, raw: bo.ok({"isBind": False}),
    "o2o/eleme/tenantAuthorize": lambda pos, args, raw: refuse("no takeout platform can be bound from this back office"),
    "rest/advertisement/loadAdContent": lambda pos, args, raw: bo.ok([]),
    "rest/branchComment/initBranchComment": lambda pos, args, raw: bo.ok({}),
}


def merchant_goods(conn, code):
    """The merchant of that code and its goods by goods code."""
    tenant = conn.execute("select * from tenant where id = ?", (bo.tenant_id_of(conn, code),)).fetchone()
    rows = conn.execute("select data from sync_row where tbl = 'Goods' and tenant_id in (0, ?) order by id", (tenant["id"],))
    return tenant, {str(g.get("goodsCode")): g for g in (json.loads(r["data"]) for r in rows)}


def cmd_takeout(args):
    """A new order as the platform sends it: paid, waiting to be taken (mall orders: to be picked up with a code)."""
    with bo.Tx() as conn:
        tenant, goods = merchant_goods(conn, args.tenant)
        order_id = conn.execute("insert into takeout_order(tenant_id, platform) values (?, ?)",
                                (tenant["id"], args.platform)).lastrowid
        lines = []
        for i, item in enumerate(args.goods, 1):
            code, _, qty = item.partition(":")
            g = goods.get(code) or sys.exit("no goods %s" % code)
            qty, price = float(qty or 1), float(g.get("salePrice") or 0)
            lines.append({"id": order_id * 100 + i, "dietOrderInfoId": order_id, "goodsId": g["id"], "goodsCode": code,
                          "goodsName": g.get("goodsName"), "quantity": qty, "salePrice": price, "salePriceActual": price,
                          "totalAmount": round(qty * price, 2), "receivedAmount": round(qty * price, 2)})
        total, now = round(sum(x["totalAmount"] for x in lines), 2), bo.now()
        code = "%s%04d" % (now[:10].replace("-", ""), order_id)
        order = {"id": order_id, "orderCode": code, "orderStatus": 1, "payStatus": 1, "createAt": now, "payAt": now,
                 "remark": args.remark, "lines": lines}
        if args.platform in ("pickup", "wxmall"):
            order["pickupCode"] = "%06d" % secrets.randbelow(1000000)
        if args.platform == "wxmall":
            branch = conn.execute("select data from sync_row where tbl = 'Branch' and id = ?", (tenant["branch_id"],)).fetchone()
            order.update(orderType="DH", total=total, goodsTotal=total, customName=args.customer, customMobile=args.phone,
                         customAddress=args.address, branchCode=json.loads(branch["data"]).get("code"))
        else:
            mode, source, name = PLATFORMS[args.platform]
            order.update(orderMode=mode, orderResource=source, takeOutName=name, takeOutIdent=args.platform,
                         totalAmount=total, receivedAmount=total, consignee=args.customer, mobilePhone=args.phone,
                         vipAddressName=args.address, tenantId=tenant["id"], branchId=tenant["branch_id"])
        save(conn, order)
    print("takeout order %s (id %d) from %s: %d line(s), %.2f%s" % (code, order_id, args.platform, len(lines), total,
          ", pickup code %s" % order["pickupCode"] if "pickupCode" in order else ""))


def cmd_takeout_cancel(args):
    """The customer cancels: an order not yet taken is cancelled at once, a taken one asks the shop for a refund."""
    with bo.Tx() as conn:
        tenant_id = bo.tenant_id_of(conn, args.tenant)
        found = [o for o in orders(conn, {"tenant_id": tenant_id}) if o["orderCode"] == args.order_code]
        if not found or found[0]["orderStatus"] not in (1, 2, 3, 18, 26):
            sys.exit("no takeout order %s that can be cancelled" % args.order_code)
        order = found[0]
        if order["orderStatus"] == 1:
            order.update(orderStatus=9, payStatus=3, printRefundBill=1, meituanRefundReason=args.reason)
        else:
            order.update(before=order["orderStatus"], orderStatus=10, payStatus=2, meituanRefundReason=args.reason)
        save(conn, order)
    print("takeout order %s is %s" % (args.order_code, STATES[order["orderStatus"]]))


def cmd_shop_order(args):
    """An order placed in the merchant's online shop: paid, delivered to the customer (or picked up with --pickup)."""
    with bo.Tx() as conn:
        tenant, goods = merchant_goods(conn, args.tenant)
        lines = []
        for item in args.goods:
            code, _, qty = item.partition(":")
            g = goods.get(code) or sys.exit("no goods %s" % code)
            qty, price = float(qty or 1), float(g.get("salePrice") or 0)
            lines.append({"goodsName": g.get("goodsName"), "quantity": qty, "actualPrice": price,
                          "receivedAmount": round(qty * price, 2), "discountAmount": 0})
        last = conn.execute("select max(placed) from shop_order").fetchone()[0] or 0
        placed = max(ms(), last + 1)
        order_id = conn.execute("insert into shop_order(tenant_id, branch_id, placed) values (?, ?, ?)",
                                (tenant["id"], tenant["branch_id"], placed)).lastrowid
        total, now = round(sum(x["receivedAmount"] for x in lines), 2), bo.now()
        code = "S%s%04d" % (now[:10].replace("-", ""), order_id)
        order = {"id": order_id, "orderId": str(order_id), "orderCode": code, "orderSource": 1, "payStatus": 1,
                 "logisticsType": 2 if args.pickup else 1, "createdAt": now, "vipName": args.customer,
                 "vipPhone": args.phone, "consignee": args.customer, "consigneePhone": args.phone,
                 "consigneeAddress": args.address, "totalAmount": total, "receivedAmount": total, "discountAmount": 0,
                 "orderDetails": lines}
        conn.execute("update shop_order set data = ? where id = ?", (json.dumps(order, ensure_ascii=False), order_id))
    print("shop order %s (id %d): %d line(s), %.2f" % (code, order_id, len(lines), total))


def commands(command):
    c = command("takeout", cmd_takeout)
    c.add_argument("--tenant", required=True)
    c.add_argument("--platform", required=True, choices=list(PLATFORMS))
    c.add_argument("--goods", action="append", required=True, help="goods code:quantity, once a line")
    c.add_argument("--customer", default="Customer")
    c.add_argument("--phone", default="")
    c.add_argument("--address", default="")
    c.add_argument("--remark", default="")
    c = command("takeout-cancel", cmd_takeout_cancel)
    c.add_argument("--tenant", required=True)
    c.add_argument("--reason", default="cancelled by the customer")
    c.add_argument("order_code")
    c = command("shop-order", cmd_shop_order)
    c.add_argument("--tenant", required=True)
    c.add_argument("--goods", action="append", required=True, help="goods code:quantity, once a line")
    c.add_argument("--customer", default="Customer")
    c.add_argument("--phone", default="")
    c.add_argument("--address", default="")
    c.add_argument("--pickup", action="store_true", help="picked up at the shop, not delivered")
