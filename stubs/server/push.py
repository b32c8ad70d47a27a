# Part of the back-office stand-in (backoffice.py): the MQTT push channel (a local mosquitto broker), table orders customers place from outside the POS, label-scale PLU requests.
"""The push channel of the back office: while the stand-in serves, Debian's mosquitto runs as its MQTT broker on a
free port of the serving host (its port and accounts in DIR/broker.json; it stops with the stand-in). The POS's
broker-account query answers that address and the POS account. What the POS subscribes to is published there with
mosquitto_pub, from the serving stand-in or from a subcommand (none while the stand-in does not serve):
  notice/tenants/<merchant id>/branches/<branch id>/bd/updated   {"timestamp", "data": [tables]} when a download
                                                                  table of the merchant changes
  .../so/updated, .../so/canceled                                 {"orderId", "clientType"} a table order placed,
                                                                  changed or cancelled by the customer (goods a till
                                                                  sent: clientType POS with its clientCode)
  .../so/paid                                                     {"orderId"} a table order paid: by the customer
                                                                  on the phone, or one paid in advance once a till
                                                                  has taken it (the till's table bill is then paid)
  .../dc/<scale id>                                               {"operate": "scaleSend", "logId"} send PLU data to
                                                                  that label scale (0: all)
Subcommands:
  table-order --tenant CODE --table TABLE_CODE --goods CODE:QTY [--goods ...] [--people N] [--paid] [--order ID]
      a customer's order at a table (of the merchant's goods), or goods added to open order ID (one a till opened in
      scan-to-order mode too): pay after eating (taken at once, the table awaits payment at the till), or with --paid
      paid in advance (waits for the till to accept it)
  table-order-cancel --tenant CODE ORDER_ID      the customer cancels the order
  table-order-pay --tenant CODE ORDER_ID         the customer pays the order on the phone (one paid after eating;
                                                 refused while a till is paying it: lockPay)
  scale-plu --tenant CODE [SCALE_ID]             ask the POSes to send PLU data to a label scale (ScaleInfo id; 0 = all)
Scan-to-order (the download table QrFoodOrderSet allows food ordering): each table bill a till opens is an order here
(table/order/create, findByCode, update, upAllGoods, updateEatPeople, updateVip, updateDetailFreeGive, changeTable,
lockPay, unlockPay, close; table/status/finish), each change in the next table/order/detail.
"""
import ctypes
import importlib
import json
import os
import pwd
import secrets
import signal
import socket
import subprocess
import sys
import threading
import time

import backoffice as bo

SCHEMA = """
create table if not exists table_order(id integer primary key, tenant_id integer, data text);
create table if not exists table_order_shown(order_id integer, pos_id integer, primary key(order_id, pos_id));
create table if not exists scale_send(id integer primary key, tenant_id integer, scale_id text, status integer,
    result text, asked text, answered text);
"""
# Table orders are numbered apart from takeout orders: the POS looks both up by id (findOrderDetail).
FIRST_TABLE_ORDER = 1000001
# so/paid for an order a till takes goes this long after the order's details, which the till writes to its table
# bill first (the push finds no bill before that).
TAKEN_PAID_AFTER = 2


def broker_file():
    return os.path.join(os.path.dirname(bo.DB_PATH), "broker.json")


def die_with_parent():
    ctypes.CDLL(None).prctl(1, signal.SIGTERM)  # PR_SET_PDEATHSIG: the broker ends when the stand-in is killed


def start(host):
    """Starts the broker on a free port of host; returns what stops it."""
    folder = os.path.dirname(bo.DB_PATH)
    with socket.socket() as s:
        s.bind((host, 0))
        port = s.getsockname()[1]
    users = {"backoffice": secrets.token_hex(8), "pos": secrets.token_hex(8)}
    passwd, conf = os.path.join(folder, "mosquitto.passwd"), os.path.join(folder, "mosquitto.conf")
    open(passwd, "w").close()
    for user, password in users.items():
        subprocess.run(["mosquitto_passwd", "-b", passwd, user, password], check=True)
    with open(conf, "w") as f:
        f.write("listener %d %s\nallow_anonymous false\npassword_file %s\npersistence false\nuser %s\n"
                % (port, host, passwd, pwd.getpwuid(os.getuid()).pw_name))
        f.write("".join("log_type %s\n" % t for t in ("error", "warning", "notice", "information", "subscribe")))
    with open(os.path.join(folder, "mosquitto.log"), "ab") as out:
        broker = subprocess.Popen(["mosquitto", "-c", conf], stdout=out, stderr=out, preexec_fn=die_with_parent)
    for _ in range(100):
        try:
            socket.create_connection((host, port), 1).close()
            break
        except OSError:
            if broker.poll() is not None:
                sys.exit("the MQTT broker (mosquitto) did not start; see %s/mosquitto.log" % folder)
            time.sleep(0.05)
    with open(broker_file(), "w") as f:
        json.dump({"host": host, "port": port, "users": users}, f)
    bo.log("MQTT broker tcp://%s:%d" % (host, port))

    def stop():
        os.remove(broker_file())
        broker.terminate()
        broker.wait()
    return stop


def account(pos, p):
    """/api/base/mqtt/getClientAccount: the broker's address and the POS account."""
    if not os.path.exists(broker_file()):
        return bo.fail("no MQTT broker is running")
    with open(broker_file()) as f:
        b = json.load(f)
    return bo.ok({"connect": {"tcp": "tcp://%s:%d" % (b["host"], b["port"])},
                  "passport": {"username": "pos", "password": b["users"]["pos"]}})


def publish(tenant_id, topic, message):
    """Publishes to each branch of the merchant that has a POS."""
    if not os.path.exists(broker_file()):
        bo.log("not pushed (no broker running): %s %s" % (topic, message))
        return
    with open(broker_file()) as f:
        b = json.load(f)
    with bo.read() as conn:
        branches = [r[0] for r in conn.execute("select distinct branch_id from pos where tenant_id = ?", (tenant_id,))]
    for branch in branches:
        full = "notice/tenants/%s/branches/%s/%s" % (tenant_id, branch, topic)
        sent = subprocess.run(["mosquitto_pub", "-h", b["host"], "-p", str(b["port"]), "-u", "backoffice", "-P",
                               b["users"]["backoffice"], "-q", "1", "-t", full, "-m",
                               json.dumps(message, ensure_ascii=False)], timeout=10).returncode == 0
        bo.log("%s %s %s" % ("pushed" if sent else "not pushed (broker gone)", full, json.dumps(message, ensure_ascii=False)))


def rows_put(changes):
    """bd/updated for each merchant whose download tables changed (tenant 0: every merchant)."""
    with bo.read() as conn:
        tenants = [r[0] for r in conn.execute("select id from tenant")]
    for tenant_id in tenants:
        tables = {tbl: stamp for t, tbl, stamp in changes if t in (0, tenant_id)}
        if not tables:
            continue
        if {"Employee", "PosAuthority"} & set(tables):
            tables["Res"] = max(tables.values())
        publish(tenant_id, "bd/updated", {"timestamp": max(tables.values()), "data": sorted(tables)})


# ---------------------------------------------------------------- table orders

def order_detail(pos, args, raw):
    """findOrderDetail: a table order with its goods lines; other ids are the takeout orders'. A POS looks up an
    order paid in advance when it is pushed (so/updated) and shows it waiting; its next look-up is the till taking it
    (KitTableControl.clickJieDan): the order is recorded taken by that POS and so/paid follows."""
    with bo.Tx() as conn:
        row = conn.execute("select data from table_order where id = ? and tenant_id = ?",
                           (args.get("orderId"), pos["tenant_id"])).fetchone()
        order = json.loads(row["data"]) if row else None
        taken = False
        if order and order.get("orderStatus") == 1 and order.get("payStatus") == 1:
            taken = conn.execute("select 1 from table_order_shown where order_id = ? and pos_id = ?",
                                 (order["id"], pos["id"])).fetchone() is not None
            if taken:
                order.update(orderStatus=2, posCode=pos["code"])
                conn.execute("update table_order set data = ? where id = ?",
                             (json.dumps(order, ensure_ascii=False), order["id"]))
            else:
                conn.execute("insert into table_order_shown(order_id, pos_id) values (?, ?)", (order["id"], pos["id"]))
    if not order:
        return importlib.import_module("takeout").order_detail(pos, args, raw)
    if taken:
        bo.log("POS %s took table order %s" % (pos["code"], order["id"]))
        paid = threading.Timer(TAKEN_PAID_AFTER, publish, (pos["tenant_id"], "so/paid", {"orderId": order["id"]}))
        paid.daemon = True
        paid.start()
    return bo.ok(order)


def open_order(conn, pos, args):
    """The table order the POS names, if the customer has not cancelled it and no till has settled or closed it."""
    row = conn.execute("select data from table_order where id = ? and tenant_id = ?",
                       (args.get("orderId"), pos["tenant_id"])).fetchone()
    order = json.loads(row["data"]) if row else {}
    return order if order.get("orderStatus") in (1, 2) else None


def save(conn, order):
    conn.execute("update table_order set data = ? where id = ?", (json.dumps(order, ensure_ascii=False), order["id"]))


def branch_tables(conn, tenant_id):
    return [json.loads(r["data"]) for r in conn.execute(
        "select data from sync_row where tbl = 'BranchTable' and tenant_id in (0, ?) order by id", (tenant_id,))]


def find_table(conn, tenant_id, key):
    """The merchant's table of that code (or id: table/status/finish and changeTable send the table's id)."""
    found = [t for t in branch_tables(conn, tenant_id) if not t.get("isDeleted") and key not in (None, "")
             and str(key) in (str(t.get("code")), str(t.get("id")))]
    return found[0] if found else None


def new_order(conn, tenant_id, table, people, paid=False, pos_code=None):
    """An order on the table with no goods: pay after eating is taken at once (2), paid in advance awaits a till (1)."""
    branch = conn.execute("select branch_id from tenant where id = ?", (tenant_id,)).fetchone()[0]
    order_id = conn.execute("select max(coalesce(max(id) + 1, 0), ?) from table_order", (FIRST_TABLE_ORDER,)).fetchone()[0]
    now = bo.now()
    order = {"id": order_id, "orderCode": "%s%07d" % (now[:10].replace("-", ""), order_id), "orderMode": 1,
             "orderStatus": 1 if paid else 2, "payStatus": int(paid), "tableCode": table["code"],
             "tableName": table.get("name"), "eatPeople": int(people or 1), "tenantId": tenant_id, "branchId": branch,
             "createAt": now, "tableOpenAt": now, "payAt": now if paid else None, "posCode": pos_code,
             "dietOrderDetails": [], "totalAmount": 0, "receivedAmount": 0}
    conn.execute("insert into table_order(id, tenant_id, data) values (?, ?, ?)",
                 (order_id, tenant_id, json.dumps(order, ensure_ascii=False)))
    return order


def add_line(order, goods_id, name, qty, price, status, received=None, **more):
    """A goods line (goodsStatus 0 not sent, 1 waits to be called up, 2 sent to the kitchen)."""
    lines = order["dietOrderDetails"]
    total = round(qty * price, 2)
    received = total if received is None else round(received, 2)
    lines.append(dict(more, id=order["id"] * 100 + len(lines) + 1, dietOrderInfoId=order["id"], goodsId=goods_id,
                      goodsName=name, quantity=qty, salePrice=price, salePriceActual=round(received / qty, 2) if qty else 0,
                      totalPrice=total, receivedAmount=received, goodsStatus=status, createdAt=bo.now()))


def totals(order):
    lines = order["dietOrderDetails"]
    order["totalAmount"] = round(sum(x["totalPrice"] for x in lines), 2)
    order["receivedAmount"] = round(sum(x["receivedAmount"] for x in lines), 2)


def order_done(pos, args, change, what):
    """change: the fields the order takes, or a function changing it that answers a refusal (or None)."""
    with bo.Tx() as conn:
        order = open_order(conn, pos, args)
        if not order:
            return bo.fail("table order %s is unknown or not open" % args.get("orderId"))
        refused = change(conn, order) if callable(change) else order.update(change)
        if refused:
            return bo.fail(refused)
        order["posCode"] = args.get("clientCode") or order.get("posCode")
        save(conn, order)
    bo.log("POS %s %s table order %s" % (pos["code"], what, order["id"]))
    return bo.ok()


def order_create(pos, args, raw):
    """table/order/create: the till opens a table; with unique, only when the table has as many open orders as the
    till holds bills there (orderNumber), else the till reconciles through findByCode."""
    with bo.Tx() as conn:
        table = find_table(conn, pos["tenant_id"], args.get("tableCode"))
        if not table:
            return bo.fail("no table %s" % args.get("tableCode"))
        held = len(table_orders(conn, pos["tenant_id"], table["code"]))
        if args.get("unique") and held != int(args.get("orderNumber") or 0):
            return bo.fail("table %s has %d open order(s); the POS holds %s" % (table["code"], held, args.get("orderNumber")))
        order = new_order(conn, pos["tenant_id"], table, args.get("eatPeople"), pos_code=args.get("clientCode"))
    bo.log("POS %s opened table %s: order %s" % (pos["code"], table["code"], order["id"]))
    return bo.ok({"orderId": order["id"], "orderCode": order["orderCode"]})


def table_orders(conn, tenant_id, code):
    orders = [json.loads(r["data"]) for r in conn.execute("select data from table_order where tenant_id = ? order by id",
                                                          (tenant_id,))]
    return [o for o in orders if o.get("tableCode") == code and o.get("orderStatus") in (1, 2)]


def table_info(pos, args, raw):
    """table/findByCode: the table with its open orders."""
    with bo.read() as conn:
        table = find_table(conn, pos["tenant_id"], args.get("tableCode"))
        if not table:
            return bo.fail("no table %s" % args.get("tableCode"))
        orders = table_orders(conn, pos["tenant_id"], table["code"])
    return bo.ok(dict(table, processingOrderList=[{"orderId": o["id"], "orderCode": o["orderCode"],
                                                   "orderStatus": o["orderStatus"], "payStatus": o["payStatus"],
                                                   "eatPeople": o.get("eatPeople"), "totalAmount": o["totalAmount"]}
                                                  for o in orders]))


# What a till's goods line (DataConverterUtils.consInsertGoodsInfo) carries that the POS reads back (jsonObj2Detail).
POS_LINE = ("specDesc", "specDescJson", "specAddAmount", "posActualPrice", "posSalePrice", "posDiscountRate",
            "posChangeReceivedAmount", "remark", "amountGoods", "amountCode", "amountSetting", "orderGroupCoupon")


def order_update(pos, args, raw):
    """table/order/update: the till's goods lines added to order orderId, or to a new order of the table (no orderId)."""
    with bo.Tx() as conn:
        if args.get("orderId") in (None, ""):
            table = find_table(conn, pos["tenant_id"], args.get("tableCode"))
            if not table:
                return bo.fail("no table %s" % args.get("tableCode"))
            order = new_order(conn, pos["tenant_id"], table, args.get("eatPeople"), pos_code=args.get("clientCode"))
        else:
            order = open_order(conn, pos, args)
            if not order:
                return bo.fail("table order %s is unknown or not open" % args.get("orderId"))
        for g in args.get("goodsInfos") or []:
            qty, price = float(g.get("quantity") or 0), float(g.get("salePrice") or 0) + float(g.get("specAddAmount") or 0)
            received = 0 if g.get("freeOfCharge") else g.get("posActualPrice") if g.get("posChangePrice") else None
            add_line(order, g.get("goodsId"), g.get("goodsName"), qty, price, g.get("goodsStatus", 2), received,
                     posFree=bool(g.get("freeOfCharge")), isFreeOfCharge=bool(g.get("freeOfCharge")),
                     createdBy=args.get("clientCode"), **{k: g[k] for k in POS_LINE if k in g})
        lines = {str(x["id"]): x for x in order["dietOrderDetails"]}
        for u in args.get("updateDetails") or []:  # a returned line keeps its id at its new quantity
            line = lines.get(str(u.get("detailId")))
            if not line:
                return bo.fail("table order %s has no line %s" % (order["id"], u.get("detailId")))
            qty = float(u.get("quantity") or 0)
            line.update(quantity=qty, totalPrice=round(qty * line["salePrice"], 2),
                        receivedAmount=0 if line.get("posFree") else round(qty * line["salePriceActual"], 2))
        if args.get("vipId") not in (None, ""):
            order["vipId"] = args["vipId"]
        totals(order)
        order["posCode"] = args.get("clientCode")
        save(conn, order)
    bo.log("POS %s sent %d line(s) to table order %s" % (pos["code"], len(args.get("goodsInfos") or []), order["id"]))
    publish(pos["tenant_id"], "so/updated", {"orderId": order["id"], "clientType": "POS", "clientCode": args.get("clientCode")})
    return bo.ok({"id": order["id"], "orderId": order["id"], "orderCode": order["orderCode"]})


def call_up(conn, order):
    for line in order["dietOrderDetails"]:
        if line["goodsStatus"] == 1:
            line["goodsStatus"] = 2


def give(args):
    def change(conn, order):
        lines = {str(x["id"]): x for x in order["dietOrderDetails"]}
        for key, free in (("detailIds", True), ("cancelDetailIds", False)):
            for i in filter(None, str(args.get(key) or "").split(",")):
                if i not in lines:
                    return "table order %s has no line %s" % (order["id"], i)
                line = lines[i]
                line.update(posFree=free, isFreeOfCharge=free, receivedAmount=0 if free else line["totalPrice"])
        totals(order)
    return change


def move(args):
    def change(conn, order):
        table = find_table(conn, order["tenantId"], args.get("to"))
        if not table:
            return "no table %s" % args.get("to")
        order.update(tableCode=table["code"], tableName=table.get("name"))
    return change


def locked(on):
    def change(conn, order):
        if on and order.get("payStatus") == 1:
            return "table order %s is paid already" % order["id"]
        order["lockedBy"] = order.get("posCode") if on else None
    return change


def table_finish(pos, args, raw):
    """table/status/finish: the table's open orders are finished (the till cleared it)."""
    with bo.Tx() as conn:
        table = find_table(conn, pos["tenant_id"], args.get("tableId"))
        if not table:
            return bo.fail("no table %s" % args.get("tableId"))
        orders = table_orders(conn, pos["tenant_id"], table["code"])
        for order in orders:
            order.update(orderStatus=4, lockedBy=None, finishAt=bo.now())
            save(conn, order)
    bo.log("POS %s finished table %s: %s" % (pos["code"], table["code"], [o["id"] for o in orders]))
    return bo.ok()


def order_cancel(pos, args, raw):
    """table/order/cancel: the POS rejects the customer's order."""
    return order_done(pos, args, {"orderStatus": 9}, "rejected")


def order_pay(pos, args, raw):
    """table/order/posPay: the till settled the order (the member and amount it took, if given)."""
    paid = {k: args[k] for k in ("vipId", "posTotalActualPrice") if k in args}
    return order_done(pos, args, dict(paid, orderStatus=4, payStatus=1, payAt=bo.now(), lockedBy=None), "settled")


def scale_result(pos, args, raw):
    """The POS's answer to a PLU request (rest/api/erp/device/scale/distributeStatus; status 2 = sent)."""
    with bo.Tx() as conn:
        conn.execute("update scale_send set status = ?, result = ?, answered = ? where id = ? and tenant_id = ?",
                     (args.get("status"), args.get("result"), bo.now(), args.get("id"), pos["tenant_id"]))
    bo.log("POS %s sent PLU request %s: status %s %s" % (pos["code"], args.get("id"), args.get("status"),
                                                           args.get("result") or ""))
    return bo.ok()


ROUTES = {"/api/base/mqtt/getClientAccount": account}
T = "pos/api/erp/pos/table/"
PROXY = {T + "order/detail": order_detail,
         T + "order/cancel": order_cancel,
         T + "order/posPay": order_pay,
         T + "order/create": order_create,
         T + "findByCode": table_info,
         T + "order/update": order_update,
         T + "order/upAllGoods": lambda pos, a, raw: order_done(pos, a, call_up, "called up the dishes of"),
         T + "order/updateEatPeople": lambda pos, a, raw: order_done(pos, a, {"eatPeople": int(a.get("eatPeople") or 0)},
                                                                      "changed the guests of"),
         T + "order/updateVip": lambda pos, a, raw: order_done(pos, a, {"vipId": a.get("vipId")}, "changed the member of"),
         T + "order/updateDetailFreeGive": lambda pos, a, raw: order_done(pos, a, give(a), "changed the free lines of"),
         T + "order/changeTable": lambda pos, a, raw: order_done(pos, a, move(a), "moved"),
         T + "order/lockPay": lambda pos, a, raw: order_done(pos, a, locked(True), "is paying"),
         T + "order/unlockPay": lambda pos, a, raw: order_done(pos, a, locked(False), "stopped paying"),
         T + "order/close": lambda pos, a, raw: order_done(pos, a, {"orderStatus": 5, "lockedBy": None}, "closed"),
         T + "status/finish": table_finish,
         "rest/api/erp/device/scale/distributeStatus": scale_result}


def cmd_table_order(args):
    with bo.Tx() as conn:
        tid = bo.tenant_id_of(conn, args.tenant)
        goods = {str(g.get("goodsCode")): g for g in (json.loads(r["data"]) for r in conn.execute(
            "select data from sync_row where tbl = 'Goods' and tenant_id in (0, ?) order by id", (tid,)))}
        if args.order:
            row = conn.execute("select data from table_order where id = ? and tenant_id = ?", (args.order, tid)).fetchone()
            order = json.loads(row["data"]) if row else sys.exit("no table order %s" % args.order)
            if order.get("orderStatus") not in (1, 2):
                sys.exit("table order %s is not open" % args.order)
        else:
            table = find_table(conn, tid, args.table) or sys.exit("no table %s" % args.table)
            order = new_order(conn, tid, table, args.people, args.paid)
        for item in args.goods:
            code, _, qty = item.partition(":")
            g = goods.get(code) or sys.exit("no goods %s" % code)
            add_line(order, g["id"], g.get("goodsName"), float(qty or 1), float(g.get("salePrice") or 0), 2, goodsCode=code)
        totals(order)
        save(conn, order)
    publish(tid, "so/updated", {"orderId": order["id"], "clientType": "WECHAT"})
    print("table order %d on %s: %d line(s), %.2f" % (order["id"], order["tableCode"], len(order["dietOrderDetails"]),
                                                      order["totalAmount"]))


def cmd_table_order_cancel(args):
    with bo.Tx() as conn:
        tid = bo.tenant_id_of(conn, args.tenant)
        row = conn.execute("select data from table_order where id = ? and tenant_id = ?", (args.order_id, tid)).fetchone()
        order = json.loads(row["data"]) if row else sys.exit("no table order %s" % args.order_id)
        order["orderStatus"] = 9
        conn.execute("update table_order set data = ? where id = ?", (json.dumps(order, ensure_ascii=False), order["id"]))
    publish(tid, "so/canceled", {"orderId": order["id"], "clientType": "WECHAT"})


def cmd_table_order_pay(args):
    with bo.Tx() as conn:
        tid = bo.tenant_id_of(conn, args.tenant)
        row = conn.execute("select data from table_order where id = ? and tenant_id = ?", (args.order_id, tid)).fetchone()
        order = json.loads(row["data"]) if row else sys.exit("no table order %s" % args.order_id)
        if order.get("orderStatus") not in (1, 2):
            sys.exit("table order %s is not open" % args.order_id)
        if order.get("payStatus") == 1:
            sys.exit("table order %s is paid already" % args.order_id)
        if order.get("lockedBy"):
            sys.exit("table order %s is being paid at till %s" % (args.order_id, order["lockedBy"]))
        order.update(payStatus=1, payAt=bo.now())
        conn.execute("update table_order set data = ? where id = ?", (json.dumps(order, ensure_ascii=False), order["id"]))
    publish(tid, "so/paid", {"orderId": order["id"]})
    print("table order %d paid: %.2f" % (order["id"], order["totalAmount"]))


def cmd_scale_plu(args):
    with bo.Tx() as conn:
        tid = bo.tenant_id_of(conn, args.tenant)
        log_id = conn.execute("insert into scale_send(tenant_id, scale_id, asked) values (?, ?, ?)",
                              (tid, args.scale_id, bo.now())).lastrowid
    publish(tid, "dc/%s" % args.scale_id, {"operate": "scaleSend", "logId": str(log_id)})
    print("PLU request %d for scale %s" % (log_id, args.scale_id))


def commands(command):
    c = command("table-order", cmd_table_order)
    c.add_argument("--tenant", required=True)
    c.add_argument("--table")
    c.add_argument("--goods", action="append", required=True, help="goods code:quantity, once a line")
    c.add_argument("--people", type=int, default=1)
    c.add_argument("--paid", action="store_true", help="paid in advance (default: pay after eating)")
    c.add_argument("--order", type=int, help="add the goods to this order")
    c = command("table-order-cancel", cmd_table_order_cancel)
    c.add_argument("--tenant", required=True)
    c.add_argument("order_id", type=int)
    c = command("table-order-pay", cmd_table_order_pay)
    c.add_argument("--tenant", required=True)
    c.add_argument("order_id", type=int)
    c = command("scale-plu", cmd_scale_plu)
    c.add_argument("--tenant", required=True)
    c.add_argument("scale_id", nargs="?", default="0")
