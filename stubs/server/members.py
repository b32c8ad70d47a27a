# Part of the back-office stand-in (backoffice.py): members, their cards, coupons, payments, recharge and gift rules, guides, supervisor QR authorisation, payment services.
"""Members and what hangs on them, kept in the back office's store.

A member added at the till is found again; a recharge raises the stored value (the member report
lists it and reverses it once), a stored-value or points payment lowers it and is refused when
short; a purchase earns points (whole amount paid times the member type's pointsFactor, VipType
download table); the member types are listed with their points-payment settings (scoreUsage points a
unit, scorePayState, scorePayMax/Min ...: keys of the VipType rows); coupons and prepaid cards are
used up; gift rules grant points or stored value once per bill; the points booked in a shift are
totalled by book type for its report. A supervisor confirms a QR authorisation on the page its code
opens, with the merchant's account and password. A refund gives a stored-value payment of its
bill back, once a refund; a wallet line cancelled before its bill is finished gives back, once, what the
bill's stored-value payments took. A member's trading password is cleared on request.

No payment processor or platform is behind this back office: scan and tap payments answer "not
paid" (unless `pay-code CODE` let that one code pay) and such an unpaid order is closed on request; a
pay link (HZF QR) waits unpaid until `pay-link ORDER`; an order paid here is refunded, in one or more parts,
up to what it paid; Douyin, Meituan, group-purchase and coupon platforms answer "not available", and no
payment account is set up.

Subcommands (all but pay-code and pay-link take --tenant CODE):
  member NAME PHONE [--balance X] [--points N] [--type ID] [--password P]
                                                              a member (type: a VipType row id; P its trading password)
  coupon CODE (--value X | --discount PCT) [--member PHONE]   a coupon (PCT: percent still paid)
  prepaid-card CODE BALANCE                                   a prepaid card
  count-card NAME PRICE TIMES --goods CODE [--days N]         a count card on sale: TIMES uses of a goods (N days)
  store-rule PAY GIVE [--points N]                            a recharge of PAY or more gets GIVE and N points
  gift-rule NAME OVER (--points N | --balance X)              a member's bill of OVER or more earns a gift
  guide CODE NAME                                             a shop guide (numeric code)
  pay-code CODE                                               the next scan payment with CODE is paid
  pay-link ORDER                                              the pay link of ORDER (logged when made) is paid
"""
import json
import math
import secrets
import time

import backoffice as bo

SCHEMA = """
create table if not exists member(id integer primary key, tenant_id integer, data text);
create table if not exists glide(tenant_id integer, vip_id integer, sale_code text, kind text, amount real, at text);
create table if not exists recharge(id integer primary key, tenant_id integer, vip_id integer, code text, pay real,
    give real, pay_type integer, payment_id integer, create_by text, created text, balance real, corrected integer default 0);
create table if not exists coupon(tenant_id integer, code text, card_type integer, value real, vip_id integer,
    used_by text, primary key(tenant_id, code));
create table if not exists prepaid_card(tenant_id integer, code text, balance real, primary key(tenant_id, code));
create table if not exists count_card_type(id integer primary key, tenant_id integer, name text, goods_id integer,
    goods_name text, price real, times integer, days integer);
create table if not exists count_card(id integer primary key, tenant_id integer, vip_id integer, type_id integer,
    remain integer, created text);
create table if not exists store_rule(id integer primary key, tenant_id integer, pay real, give real, points real);
create table if not exists gift_rule(id integer primary key, tenant_id integer, name text, over real, kind integer,
    value real);
create table if not exists gift_given(tenant_id integer, sale_code text, rule_id integer, primary key(tenant_id, sale_code));
create table if not exists guide(id integer primary key, tenant_id integer, code text, name text);
create table if not exists scan_auth(code text primary key, pos_id integer, res_code text, res_name text, status text,
    created real);
create table if not exists pay_code(code text primary key, used integer default 0);
create table if not exists pay_order(out_trade_no text primary key, paid integer, amount integer, refunded integer default 0);
    -- paid: 0 no, 1 yes, 2 closed, 3 refunded; amount paid and refunded in cents
"""


def refuse(message):
    return dict(bo.fail(message), error="", code="0001")


def num(value):
    try:
        return float(value)
    except (TypeError, ValueError):
        return 0.0


# ---------------------------------------------------------------- members

def vip_type(conn, tenant_id, type_id):
    row = conn.execute("select data from sync_row where tbl = 'VipType' and id = ? and tenant_id in (0, ?)",
                       (int(num(type_id)), tenant_id)).fetchone()
    return json.loads(row["data"]) if row else {}


def answer(conn, tenant_id, m):
    """A member as the app's Membership.jsonToEntity reads it, with its type's name and factors."""
    kind = vip_type(conn, tenant_id, m.get("typeId"))
    return dict(m, **{k: kind[k] for k in ("typeName", "typeCode", "discountRate", "pointsFactor") if k in kind})


def vip_types(pos, args, raw=None):
    """o2o/vipSettingWS/queryVipTypeList: the member types (VipType rows) with their points-payment settings."""
    with bo.read() as conn:
        rows = conn.execute("select data from sync_row where tbl = 'VipType' and tenant_id in (0, ?) order by id",
                            (pos["tenant_id"],)).fetchall()
    return bo.ok([t for t in (json.loads(r["data"]) for r in rows) if not t.get("isDeleted")])


def members(conn, tenant_id):
    return [json.loads(r["data"]) for r in conn.execute(
        "select data from member where tenant_id = ? order by id", (tenant_id,))]


def member(conn, tenant_id, vip_id):
    row = conn.execute("select data from member where tenant_id = ? and id = ?",
                       (tenant_id, int(num(vip_id)))).fetchone()
    return json.loads(row["data"]) if row else None


def save(conn, tenant_id, m):
    m["lastUpdateAt"] = bo.now()
    conn.execute("insert or replace into member(id, tenant_id, data) values (?, ?, ?)",
                 (m["id"], tenant_id, json.dumps(m, ensure_ascii=False)))


def matches(m, code, fuzzy):
    """A member's number, card, phone or id; fuzzy also takes the phone's tail and part of the name."""
    code = str(code or "").strip()
    if not code or m.get("status") == 2:
        return False
    if code in (m.get("vipCode"), m.get("vipCardCode"), m.get("cardFaceNum"), m.get("phone"), str(m["id"])):
        return True
    return fuzzy and (len(code) >= 4 and (m.get("phone") or "").endswith(code) or code in (m.get("vipName") or ""))


def find_member(pos, args, raw=None):
    with bo.read() as conn:
        found = [m for m in members(conn, pos["tenant_id"]) if matches(m, args.get("code"), False)]
        return bo.ok(answer(conn, pos["tenant_id"], found[0])) if found else refuse("no member with this number")


def find_members(pos, args, raw=None):
    with bo.read() as conn:
        found = [answer(conn, pos["tenant_id"], m) for m in members(conn, pos["tenant_id"])
                 if matches(m, args.get("code"), True)]
    return bo.ok({"total": len(found), "rows": found})


def member_list(pos, args, raw=None):
    """rest/vip/qryVipList: every member, or those the query matches, a page at a time."""
    page, size = max(int(num(args.get("page")) or 1), 1), max(int(num(args.get("rows")) or 20), 1)
    query = args.get("queryStr") or ""
    with bo.read() as conn:
        found = [answer(conn, pos["tenant_id"], m) for m in members(conn, pos["tenant_id"])
                 if m.get("status") != 2 and (not query or matches(m, query, True))]
    return {"isSuccess": True, "result": "SUCCESS", "jsonMap": {"total": len(found),
                                                                "rows": found[(page - 1) * size:page * size]}}


def member_by_id(pos, p):
    with bo.read() as conn:
        m = member(conn, pos["tenant_id"], p.get("id"))
        return bo.ok(answer(conn, pos["tenant_id"], m)) if m else refuse("no such member")


FIELDS = ("vipName", "phone", "sex", "birthday", "email", "memo", "labelId", "passwordForTrading", "cardFaceNum")


def add_member(pos, args, raw=None):
    phone = (args.get("phone") or "").strip()
    if not (args.get("vipName") or "").strip() or not phone:
        return refuse("a member needs a name and a phone number")
    with bo.Tx() as conn:
        if any(m.get("phone") == phone and m.get("status") != 2 for m in members(conn, pos["tenant_id"])):
            return refuse("this phone number is already a member")
        m = new_member(conn, pos["tenant_id"], args.get("vipName").strip(), phone, args.get("typeId"))
        m.update({k: args[k] for k in FIELDS if args.get(k) is not None and k not in ("vipName", "phone")})
        if args.get("cardCode"):
            m["vipCardCode"] = args["cardCode"]
        save(conn, pos["tenant_id"], m)
    bo.log("POS %s added member %s (%s)" % (pos["code"], m["vipCode"], phone))
    return bo.ok(message="member %s added" % m["vipCode"])


def new_member(conn, tenant_id, name, phone, type_id):
    vip_id = conn.execute("select coalesce(max(id), 0) + 1 from member").fetchone()[0]
    code = "%08d" % vip_id
    return {"id": vip_id, "vipCode": code, "vipCardCode": code, "cardFaceNum": "", "vipName": name, "phone": phone,
            "typeId": int(num(type_id)) or None, "status": 0, "sex": 1, "vipStore": 0.0, "vipStoreTotal": 0.0,
            "giftAmountTotal": 0.0, "remainingScore": 0.0, "sumScore": 0.0, "lastPaymentName": "", "createAt": bo.now()}


def update_member(pos, p):
    """/api/vip acn=save: the member edit form."""
    with bo.Tx() as conn:
        m = member(conn, pos["tenant_id"], p.get("id"))
        if not m:
            return refuse("no such member")
        m.update({k: p[k] for k in FIELDS if p.get(k) is not None})
        m["typeId"] = int(num(p.get("typeId"))) or m.get("typeId")
        save(conn, pos["tenant_id"], m)
    return bo.ok(message="member saved")


def clear_password(pos, args, raw=None):
    """rest/vipInterface/restVipPwd: the member's trading password is cleared."""
    with bo.Tx() as conn:
        m = member(conn, pos["tenant_id"], args.get("vipId"))
        if not m:
            return refuse("no such member")
        m["passwordForTrading"] = ""
        save(conn, pos["tenant_id"], m)
    return bo.ok(message="password cleared")


def change(conn, pos, vip_id, sale_code, kind, store=0.0, points=0.0):
    """Books a change of a member's stored value and points; None when the member is short or unknown."""
    m = member(conn, pos["tenant_id"], vip_id)
    if not m or m.get("status") == 2 or m["vipStore"] + store < -0.0001 or m["remainingScore"] + points < -0.0001:
        return None
    m["vipStore"] = round(m["vipStore"] + store, 2)
    m["remainingScore"] = round(m["remainingScore"] + points, 2)
    m["sumScore"] = round(m["sumScore"] + max(points, 0), 2)
    save(conn, pos["tenant_id"], m)
    conn.execute("insert into glide(tenant_id, vip_id, sale_code, kind, amount, at) values (?, ?, ?, ?, ?, ?)",
                 (pos["tenant_id"], m["id"], sale_code, kind, store or points, bo.now()))
    return m


def booked(conn, pos, vip_id, sale_code, kind, amount):
    """The change is booked since the sale's last cancelled wallet payment (a payment after it is a new one)."""
    return conn.execute("select 1 from glide g where tenant_id = ? and vip_id = ? and sale_code = ? and kind = ?"
                        " and amount = ? and rowid > (select coalesce(max(rowid), 0) from glide where tenant_id ="
                        " g.tenant_id and vip_id = g.vip_id and sale_code = g.sale_code and kind = 'cancel')",
                        (pos["tenant_id"], int(num(vip_id)), sale_code, kind, amount)).fetchone()


def unreturned(conn, pos, vip_id, sale):
    """What a sale's stored-value payments took from the member and no cancel or refund gave back yet."""
    return -conn.execute("select coalesce(sum(amount), 0) from glide where tenant_id = ? and vip_id = ? and"
                         " (sale_code = ? and kind in ('HYQB', '01', 'cancel') or kind = ?)",
                         (pos["tenant_id"], int(num(vip_id)), sale, "correct %s" % sale)).fetchone()[0]


def pay(pos, p):
    """/o2o/uploadVipGlideV2: a bill's member payments, stored value or points (JF); asked again, one is booked once."""
    records = json.loads(p.get("jsonData") or "[]")
    done = []
    with bo.Tx() as conn:
        for r in records:
            amount, kind = num(r.get("amount")), r.get("paymentCode") or ""
            if booked(conn, pos, r.get("vipId"), r.get("saleCode"), kind, -amount):
                m = member(conn, pos["tenant_id"], r.get("vipId"))
            else:
                m = change(conn, pos, r.get("vipId"), r.get("saleCode"), kind,
                           points=-amount if kind == "JF" else 0.0, store=0.0 if kind == "JF" else -amount)
            if not m:
                conn.rollback()
                return refuse("not enough points" if kind == "JF" else "not enough stored value")
            done.append({"vipId": m["id"], "vipStore": m["vipStore"], "remainingScore": m["remainingScore"]})
    return dict(bo.ok(done), Result="SUCCESS")


def correct(pos, args, raw=None):
    """o2o/vipInterface/vipStoreCorrectForPos: stored value a sale (orderCode) paid given back for its refund
    (refundOrderCode), once a refund, up to what the sale paid and is not yet given back."""
    vip, sale, back, amount = args.get("vipId"), args.get("orderCode"), args.get("refundOrderCode"), num(args.get("amount"))
    kind = "correct %s" % sale
    with bo.Tx() as conn:
        if booked(conn, pos, vip, back, kind, amount):
            return refuse("refund %s is already given back" % back)
        m = 0 < amount <= unreturned(conn, pos, vip, sale) + 0.0001 and change(conn, pos, vip, back, kind, store=amount)
        if not m:
            return refuse("order %s has no stored-value payment of %.2f to give back" % (sale, amount))
    return bo.ok({"vipId": m["id"], "vipStore": m["vipStore"]})


def cancel(pos, args, raw=None):
    """o2o/vipInterface/cancelVipTrade: a wallet line cancelled before its bill (saleCode) is finished gives the
    member back, once, what the bill's stored-value payments took and was not given back yet."""
    vip, sale = args.get("vipId"), args.get("saleCode")
    with bo.Tx() as conn:
        left = round(unreturned(conn, pos, vip, sale), 2)
        m = left > 0 and change(conn, pos, vip, sale, "cancel", store=left)
        if not m:
            return refuse("bill %s has no stored-value payment to give back" % sale)
    return bo.ok({"vipId": m["id"], "vipStore": m["vipStore"]})


def earn(pos, args, raw=None):
    """o2o/vipInterface/vipScore: the points a member's bill earns, once a bill."""
    bill = args.get("json") or {}
    sale, refund = bill.get("saleCode"), str(bill.get("isRefund")) == "1"
    with bo.Tx() as conn:
        m = member(conn, pos["tenant_id"], bill.get("vipId"))
        if not m:
            return refuse("no such member")
        factor = num(vip_type(conn, pos["tenant_id"], m.get("typeId")).get("pointsFactor") or 1)
        paid = sum(abs(num(x.get("amount"))) for x in bill.get("payModels") or [] if x.get("paymentCode") != "JF")
        points = math.floor(paid * factor) * (-1 if refund else 1)
        earned = conn.execute("select amount from glide where tenant_id = ? and vip_id = ? and sale_code = ?"
                              " and kind = 'earn'", (pos["tenant_id"], m["id"], sale)).fetchone()
        if earned:
            points = earned["amount"]
        else:
            m = change(conn, pos, m["id"], sale, "earn", points=points) or m
        cost = conn.execute("select coalesce(-sum(amount), 0) from glide where tenant_id = ? and vip_id = ?"
                            " and sale_code = ? and kind = 'JF'", (pos["tenant_id"], m["id"], sale)).fetchone()[0]
    return bo.ok({"addScore": points, "costScore": cost, "remainScore": m["remainingScore"]})


def adjust_points(pos, args, raw=None):
    """rest/vip/addVipScore: bookType 3 adds, 2 takes away."""
    points = num(args.get("amount")) * (1 if str(args.get("bookType")) == "3" else -1)
    with bo.Tx() as conn:
        ok = change(conn, pos, args.get("vipId"), args.get("memo") or "", "adjust", points=points)
    return bo.ok() if ok else refuse("not enough points")


# The points report's book types for glide's points kinds, by sign: 1 earned by a sale, 2 paid or taken off on
# the member page (addVipScore's bookType 2), 3 given (addVipScore's bookType 3, a gift rule), 4 a return's.
BOOK_TYPES = {("earn", 1): 1, ("earn", -1): 4, ("JF", -1): 2, ("JF", 1): 4, ("adjust", 1): 3, ("adjust", -1): 2,
              ("gift", 1): 3}


def points_report(pos, args, raw=None):
    """rest/report/pointsReport: the points booked between startDate and endDate, totalled by book type (footer[0])."""
    totals = dict.fromkeys(["bookType%d" % t for t in range(1, 8)] + ["bookTypeTotal"], 0.0)
    with bo.read() as conn:
        for r in conn.execute("select kind, amount from glide where tenant_id = ? and at between ? and ?",
                              (pos["tenant_id"], args.get("startDate") or bo.EPOCH, args.get("endDate") or "9999")):
            t = BOOK_TYPES.get((r["kind"], 1 if r["amount"] > 0 else -1))
            if t:
                totals["bookType%d" % t] += r["amount"]
                totals["bookTypeTotal"] += r["amount"]
    return bo.ok({"footer": [{k: round(v, 2) for k, v in totals.items()}]})


def store_rules(conn, tenant_id):
    return conn.execute("select * from store_rule where tenant_id = ? order by pay", (tenant_id,)).fetchall()


def store_rule(pos, args, raw=None):
    """o2o/vipInterface/storeRule: the recharge plans (StoreBean)."""
    with bo.read() as conn:
        rows = [{"id": r["id"], "ruleId": 1, "payLimit": r["pay"], "presentLimit": r["give"], "giftScore": r["points"]}
                for r in store_rules(conn, pos["tenant_id"])]
    return bo.ok({"total": len(rows), "rows": rows,
                  "vipStoreRule": {"id": 1, "off": not rows, "deleted": False, "fixedStore": False}})


# The statistics page reverses cash (1) and other in-house (2) recharges on the spot; 3 Alipay, 4 WeChat, 5 online pay.
PAY_TYPES = {"CSH": 1, "ZFB": 3, "WX": 4, "HZF": 5}


def payments(conn, tenant_id):
    return [json.loads(r["data"]) for r in conn.execute(
        "select data from sync_row where tbl = 'Payment' and tenant_id in (0, ?) order by id", (tenant_id,))]


def recharge(pos, args, raw=None):
    """rest/vipInterface/vipStoreV2: amount paid in, inputPresent given on top, the plan's points; once per order."""
    amount, give, order = num(args.get("amount")), num(args.get("inputPresent")), args.get("orderNumber")
    if amount <= 0 or give < 0:
        return refuse("no amount to recharge")
    with bo.Tx() as conn:
        if conn.execute("select 1 from recharge where tenant_id = ? and code = ?", (pos["tenant_id"], order)).fetchone():
            return bo.ok({"vipStore": member(conn, pos["tenant_id"], args.get("vipId"))["vipStore"]})
        plans = [r for r in store_rules(conn, pos["tenant_id"]) if r["pay"] <= amount]
        m = change(conn, pos, args.get("vipId"), order, "store", store=amount + give,
                   points=plans[-1]["points"] if plans else 0.0)
        if not m:
            return refuse("no such member")
        m["vipStoreTotal"] = round(m["vipStoreTotal"] + amount, 2)
        m["giftAmountTotal"] = round(m["giftAmountTotal"] + give, 2)
        paid_by = [p for p in payments(conn, pos["tenant_id"]) if p.get("paymentCode") == args.get("payType")]
        m.update(lastPaymentCode=args.get("payType"), lastPayAmount=amount,
                 lastPaymentName=paid_by[0].get("paymentName") if paid_by else args.get("payType"))
        save(conn, pos["tenant_id"], m)
        conn.execute("insert into recharge(tenant_id, vip_id, code, pay, give, pay_type, payment_id, create_by, created,"
                     " balance) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                     (pos["tenant_id"], m["id"], order, amount, give, PAY_TYPES.get(args.get("payType"), 2),
                      int(num(args.get("paymentId"))), args.get("createBy"), bo.now(), m["vipStore"]))
    bo.log("POS %s: member %s recharged %.2f + %.2f" % (pos["code"], m["vipCode"], amount, give))
    return bo.ok({"vipStore": m["vipStore"]})


def recharges(pos, args, raw=None):
    """rest/vip/listVipStore: the recharges between startDate and endDate, or of one member (vipId)."""
    with bo.read() as conn:
        rows = conn.execute("select * from recharge where tenant_id = ? and created between ? and ? order by id",
                            (pos["tenant_id"], args.get("startDate") or bo.EPOCH, args.get("endDate") or "9999")).fetchall()
        found = []
        for r in rows:
            m = member(conn, pos["tenant_id"], r["vip_id"])
            if args.get("vipId") not in (None, "", str(m["id"])) or args.get("queryStr") and not matches(
                    m, args["queryStr"], True):
                continue
            found.append({"id": r["id"], "storeCode": r["code"], "payAmount": r["pay"], "giftAmount": r["give"],
                          "createBy": r["create_by"], "createAt": r["created"], "storeType": 1,
                          "correctFlag": bool(r["corrected"]), "paymentId": r["payment_id"], "payType": r["pay_type"],
                          "vipId": m["id"], "vipCode": m["vipCode"], "vipName": m["vipName"], "phone": m["phone"],
                          "cardCode": m["vipCardCode"], "vipOperStore": r["balance"]})
    return {"isSuccess": True, "result": "SUCCESS", "jsonMap": {"total": len(found), "rows": found}}


def reverse(pos, args, raw=None):
    """rest/vip/correctStoreHistory: a recharge taken back, once, while the member still holds it."""
    with bo.Tx() as conn:
        r = conn.execute("select * from recharge where tenant_id = ? and id = ?",
                         (pos["tenant_id"], int(num(args.get("storeHistoryId"))))).fetchone()
        if not r or r["corrected"]:
            return refuse("no such recharge" if not r else "this recharge is already reversed")
        if not change(conn, pos, r["vip_id"], r["code"], "reverse", store=-(r["pay"] + r["give"])):
            return refuse("the member no longer holds this recharge")
        conn.execute("update recharge set corrected = 1 where id = ?", (r["id"],))
    return bo.ok()


def pay_back(pos, args, raw=None):
    """rest/vip/refundVipStore and rest/vip/refundCard: stored value paid back; a returned card ends the member."""
    amount = num(args.get("inputAmount"))
    with bo.Tx() as conn:
        m = change(conn, pos, args.get("vipId"), "", "refund", store=-amount)
        if not m:
            return refuse("the amount is more than the stored value")
        if "cardCode" in args:
            m["status"] = 2
            save(conn, pos["tenant_id"], m)
    return bo.ok(message="paid back %.2f" % amount)


# ---------------------------------------------------------------- coupons and prepaid cards

def coupon_data(r):
    return {"cardCode": r["code"], "cardType": r["card_type"], "vipId": r["vip_id"] or 0,
            "useStatus": "1" if r["used_by"] else "0", "canUseNow": not r["used_by"],
            "faceValue": r["value"] if r["card_type"] == 1 else None,
            "discount": int(r["value"]) if r["card_type"] == 3 else None}


def coupon_row(conn, pos, code):
    return conn.execute("select * from coupon where tenant_id = ? and code = ?", (pos["tenant_id"], code)).fetchone()


def coupon_query(pos, args, raw=None):
    with bo.read() as conn:
        r = coupon_row(conn, pos, args.get("cardCode"))
    return bo.ok(coupon_data(r)) if r else refuse("no such coupon")


def coupon_use(pos, args, raw=None):
    """o2o/dietPromotionInterface/useCardForCt: a coupon is used up by the bill (orderCode)."""
    with bo.Tx() as conn:
        r = coupon_row(conn, pos, args.get("cardCode"))
        if not r or r["used_by"]:
            return refuse("no such coupon" if not r else "this coupon is already used")
        conn.execute("update coupon set used_by = ? where tenant_id = ? and code = ?",
                     (args.get("orderCode") or "-", pos["tenant_id"], r["code"]))
    return bo.ok(coupon_data(r))


def coupon_back(pos, args, raw=None):
    with bo.Tx() as conn:
        conn.execute("update coupon set used_by = null where tenant_id = ? and code = ?",
                     (pos["tenant_id"], args.get("cardCode")))
    return bo.ok()


def member_coupons(pos, args, raw=None):
    with bo.read() as conn:
        rows = conn.execute("select * from coupon where tenant_id = ? and vip_id = ? and used_by is null",
                            (pos["tenant_id"], int(num(args.get("vipId"))))).fetchall()
    return bo.ok([coupon_data(r) for r in rows])


def card_query(pos, args, raw=None):
    with bo.read() as conn:
        r = conn.execute("select * from prepaid_card where tenant_id = ? and code = ?",
                         (pos["tenant_id"], args.get("cardCode"))).fetchone()
    return bo.ok({"cardCode": r["code"], "storeAmount": r["balance"]}) if r else refuse("no such prepaid card")


def card_pay(pos, args, refund):
    amount = num(args.get("amount")) * (1 if refund else -1)
    with bo.Tx() as conn:
        r = conn.execute("select * from prepaid_card where tenant_id = ? and code = ?",
                         (pos["tenant_id"], args.get("cardCode"))).fetchone()
        if not r or r["balance"] + amount < -0.0001:
            return refuse("no such prepaid card" if not r else "the card's balance is too low")
        conn.execute("update prepaid_card set balance = ? where tenant_id = ? and code = ?",
                     (round(r["balance"] + amount, 2), pos["tenant_id"], r["code"]))
    return bo.ok()


# ---------------------------------------------------------------- count cards

def card_type(t):
    return {"id": t["id"], "typeId": t["id"], "typeName": t["name"], "tmGoodsId": t["goods_id"],
            "tmGoodsName": t["goods_name"], "tmPrice": t["price"], "tmTotalTimes": t["times"],
            "tmInterval": t["days"], "tmIntervalType": 2 if t["days"] else 1, "cardKind": 3}


def card_types(pos, args, raw=None):
    """o2o/card/listCardTypes: the count cards on sale (OnceCardBean)."""
    with bo.read() as conn:
        rows = conn.execute("select * from count_card_type where tenant_id = ? order by id", (pos["tenant_id"],))
        return {"isSuccess": True, "jsonMap": {"rows": [card_type(t) for t in rows]}}


def buy_card(pos, args, raw=None):
    """o2o/card/createTimesCard: a member buys a count card of typeId, with all its uses."""
    with bo.Tx() as conn:
        t = conn.execute("select * from count_card_type where tenant_id = ? and id = ?",
                         (pos["tenant_id"], int(num(args.get("typeId"))))).fetchone()
        if not t or not member(conn, pos["tenant_id"], args.get("vipId")):
            return refuse("no such member or count card")
        conn.execute("insert into count_card(tenant_id, vip_id, type_id, remain, created) values (?, ?, ?, ?, ?)",
                     (pos["tenant_id"], int(num(args.get("vipId"))), t["id"], t["times"], bo.now()))
    return bo.ok()


def member_cards(pos, args, raw=None):
    """o2o/card/listCardAccounts: a member's count cards and the uses left on each."""
    with bo.read() as conn:
        rows = conn.execute("select c.id card, c.remain, c.created, t.* from count_card c join count_card_type t"
                            " on t.id = c.type_id where c.tenant_id = ? and c.vip_id = ? order by c.id",
                            (pos["tenant_id"], int(num(args.get("vipId"))))).fetchall()
    return bo.ok({"rows": [dict(card_type(r), id=r["card"], tmRemainTimes=r["remain"], createAt=r["created"],
                                status=1) for r in rows]})


def use_cards(pos, args, raw=None):
    """o2o/card/updateCardAccount: business 2 uses count cards ([{accountId, amount}]), 3 gives the uses back."""
    sign = -1 if str(args.get("business")) == "2" else 1
    data = args.get("data") or "[]"
    with bo.Tx() as conn:
        for use in json.loads(data) if isinstance(data, str) else data:
            card = conn.execute("select * from count_card where tenant_id = ? and id = ?",
                                (pos["tenant_id"], int(num(use.get("accountId"))))).fetchone()
            left = card["remain"] + sign * int(num(use.get("amount"))) if card else -1
            if left < 0:
                conn.rollback()
                return refuse("not enough uses left on this count card")
            conn.execute("update count_card set remain = ? where id = ?", (left, card["id"]))
    return bo.ok()


# ---------------------------------------------------------------- gift after purchase, guides

def gifts(conn, pos, bill):
    """The gift rules a member's bill meets, unless it already got one."""
    if not member(conn, pos["tenant_id"], bill.get("vipId")) or conn.execute(
            "select 1 from gift_given where tenant_id = ? and sale_code = ?", (pos["tenant_id"], bill.get("saleCode"))
    ).fetchone():
        return []
    paid = num(bill.get("receivedAmount")) - num(bill.get("changeAmount"))
    return conn.execute("select * from gift_rule where tenant_id = ? and over <= ? order by over desc",
                        (pos["tenant_id"], paid)).fetchall()


def gift_query(pos, args, raw=None):
    with bo.read() as conn:
        rules = gifts(conn, pos, args)
    return bo.ok([{"id": str(r["id"]), "dietPromotionId": str(r["id"]), "promotionName": r["name"],
                   "limitAmount": r["over"], "memberPromotion": {"details": [
                       {"giftType": r["kind"], "giftScore": r["value"]}]}} for r in rules])


def gift_deal(pos, args, raw=None):
    with bo.Tx() as conn:
        rule = [r for r in gifts(conn, pos, args) if str(r["id"]) == str(args.get("tradeGiftId"))]
        if not rule:
            return refuse("this bill gets no such gift")
        r = rule[0]
        change(conn, pos, args.get("vipId"), args.get("saleCode"), "gift" if r["kind"] == 1 else "gift store",
               points=r["value"] if r["kind"] == 1 else 0.0, store=r["value"] if r["kind"] == 3 else 0.0)
        conn.execute("insert into gift_given(tenant_id, sale_code, rule_id) values (?, ?, ?)",
                     (pos["tenant_id"], args.get("saleCode"), r["id"]))
    return bo.ok()


def guides(pos, args, raw=None):
    """rest/employee/queryGuide: all guides, or the one whose code or name is guideName."""
    name = args.get("guideName")
    with bo.read() as conn:
        shop = conn.execute("select name from tenant where id = ?", (pos["tenant_id"],)).fetchone()["name"]
        rows = conn.execute("select * from guide where tenant_id = ? order by id", (pos["tenant_id"],)).fetchall()
    return bo.ok({"rows": [{"id": r["id"], "code": r["code"], "name": r["name"], "state": 1, "loginName": r["code"],
                            "roleName": "guide", "branchName": shop, "userId": str(r["id"]), "createAt": bo.now()}
                           for r in rows if name is None or name in (r["code"], r["name"])]})


# ---------------------------------------------------------------- supervisor QR authorisation

def auth_code(pos, args, raw=None):
    code = secrets.token_hex(8)
    with bo.Tx() as conn:
        conn.execute("insert into scan_auth(code, pos_id, res_code, res_name, status, created) values (?, ?, ?, ?,"
                     " 'init', ?)", (code, pos["id"], args.get("resCode"), args.get("resName"), time.time()))
    return bo.ok({"authCode": code, "qrcode": "%s/pos/auth/qr?authCode=%s" % (bo.BASE_URL, code),
                  "resCode": args.get("resCode"), "resName": args.get("resName")})


def auth_state(pos, args, raw=None):
    with bo.read() as conn:
        row = conn.execute("select * from scan_auth where code = ? and pos_id = ?",
                           (args.get("authCode"), pos["id"])).fetchone()
    if not row or time.time() - row["created"] > bo.QR_TTL:
        return refuse("expired")
    return bo.ok({"status": row["status"]})


def auth_page(p, post):
    """The page the supervisor's phone opens from the QR: the merchant's account authorises or refuses."""
    code = p.get("authCode") or ""
    with bo.Tx() as conn:
        row = conn.execute("select * from scan_auth where code = ?", (code,)).fetchone()
        if not row or time.time() - row["created"] > bo.QR_TTL or row["status"] != "init":
            return "This authorisation code is no longer valid."
        if not post:
            return ("<form method='post'><input type='hidden' name='authCode' value='%s'>Authorise '%s' (%s)? "
                    "Account <input name='username'> Password <input name='password' type='password'>"
                    "<button name='action' value='authorise'>Authorise</button>"
                    "<button name='action' value='refuse'>Refuse</button></form>"
                    % (code, row["res_name"], row["res_code"]))
        pos = conn.execute("select * from pos where id = ?", (row["pos_id"],)).fetchone()
        acc = bo.find_account(conn, p.get("username") or "", p.get("password"))
        if not acc or acc["tenant_id"] != pos["tenant_id"]:
            return "Wrong account or password."
        status = "success" if p.get("action") == "authorise" else "failure"
        conn.execute("update scan_auth set status = ? where code = ?", (status, code))
    return "Authorised." if status == "success" else "Refused."


# ---------------------------------------------------------------- payment services

NOT_PAID = {"isSuccess": False, "result": "FAILURE", "Result": "FAIL", "code": "0001", "error": "",
            "message": "Not paid: no payment service is connected to this back office", "data": None}


def paid(data):
    return {"isSuccess": True, "result": "SUCCESS", "code": "0000", "error": "", "message": "", "data": data}


def start_pay(order, code, cents, data):
    """A payment order of cents; it is paid only when a test let its code pay (pay-code)."""
    with bo.Tx() as conn:
        ok = conn.execute("update pay_code set used = 1 where code = ? and used = 0", (code or "",)).rowcount == 1
        conn.execute("insert or replace into pay_order(out_trade_no, paid, amount) values (?, ?, ?)",
                     (order, int(ok), round(cents)))
    return paid(data) if ok else NOT_PAID


def query_pay(order, data, link=False):
    """A payment order's state; an unpaid pay link (link: HZF QR) answers 0002, still waiting for the customer."""
    with bo.read() as conn:
        row = conn.execute("select paid from pay_order where out_trade_no = ?", (order,)).fetchone()
    if link and row and row["paid"] == 0:
        return dict(NOT_PAID, code="0002", message="Not paid yet: waiting for the customer to pay the link")
    return paid(data) if row and row["paid"] == 1 else NOT_PAID


def pay_link(order, cents):
    """out/pay/HZFOrderPay: a pay link for a new order of cents, recorded unpaid; valid QR_TTL seconds."""
    with bo.Tx() as conn:
        new = conn.execute("insert or ignore into pay_order(out_trade_no, paid, amount) values (?, 0, ?)",
                           (order or "", round(cents))).rowcount
    if not order or not new:
        return refuse("Order %s is empty or known already: no pay link" % order)
    url = "%s/pay/link?order=%s" % (bo.BASE_URL, order)
    bo.log("pay link for order %s: %s (not paid until pay-link %s)" % (order, url, order))
    return paid({"expire": str(bo.QR_TTL), "payUrl": url})


def link_page(p, post):
    """The page a pay link opens: the order's state; no payment service takes money here."""
    with bo.read() as conn:
        row = conn.execute("select * from pay_order where out_trade_no = ?", (p.get("order") or "",)).fetchone()
    state = ["not paid (no payment service is connected to this back office)", "paid", "closed", "refunded"]
    return "Order %s: %s." % (row["out_trade_no"], state[row["paid"]]) if row else "Unknown order."


def refund_pay(order, cents):
    """A refund of cents of an order paid here, in parts up to what it paid (then it is refunded); more, or an
    order not paid here, is refused."""
    cents = round(cents)
    with bo.Tx() as conn:
        done = conn.execute("update pay_order set refunded = refunded + ?, paid = case when refunded + ? < amount"
                            " then 1 else 3 end where out_trade_no = ? and paid = 1 and refunded + ? <= amount",
                            (cents, cents, order or "", cents)).rowcount
    return paid(None) if done else refuse("Order %s was not paid here or has less than %.2f left to refund: not refunded"
                                          % (order, cents / 100))


def cancel_pay(order):
    with bo.Tx() as conn:
        conn.execute("update pay_order set paid = 0 where out_trade_no = ?", (order,))
    return paid(None)


def close_pay(order):
    """out/pay/HZFCloseOrder: an unpaid payment order is closed; a paid, closed or unknown one is refused."""
    with bo.Tx() as conn:
        closed = conn.execute("update pay_order set paid = 2 where out_trade_no = ? and paid = 0", (order or "",)).rowcount
    return paid(None) if closed else refuse("Order %s is paid, closed or unknown: not closed" % order)


def unavailable(pos, args, raw=None):
    return refuse("Not available: no payment service or platform is connected to this back office")


def no_account(pos, p):
    return refuse("No payment account is set up at this back office")


WX, ALI = {"trade_state": "SUCCESS"}, "ORDER_SUCCESS_PAY_SUCCESS"

ROUTES = {
    "/o2o/qryVipById": member_by_id,
    ("/api/vip", "save"): update_member,
    "/o2o/uploadVipGlideV2": pay,
    ("/api/pay", "wxpayScan"): lambda pos, p: start_pay(p.get("out_trade_no"), p.get("auth_code"),
                                                        num(p.get("total_fee")), WX),
    ("/api/pay", "wxpayScanQuery"): lambda pos, p: query_pay(p.get("out_trade_no"), WX),
    ("/api/pay", "wxpayScanReverse"): lambda pos, p: cancel_pay(p.get("out_trade_no")),
    ("/api/pay", "wxpayCloseorder"): lambda pos, p: cancel_pay(p.get("out_trade_no")),
    ("/api/pay", "bar"): lambda pos, p: start_pay(p.get("out_trade_no"), p.get("dynamic_id"),
                                                  num(p.get("total_fee")) * 100, ALI),
    ("/api/pay", "query"): lambda pos, p: query_pay(p.get("out_trade_no"), ALI),
    ("/api/pay", "cancel"): lambda pos, p: cancel_pay(p.get("out_trade_no")),
    ("/api/pay", "refund"): lambda pos, p: refund_pay(p.get("out_trade_no"), num(p.get("refund_amount")) * 100),
    ("/api/pay", "aliAccount"): no_account,
    ("/api/pay", "hzfAccount"): no_account,
    ("/api/pay", "wxAccount"): no_account,
}

PROXY = {
    "o2o/vipInterface/findVipForPos": find_member,
    "o2o/vipInterface/findVipListForPos": find_members,
    "rest/vip/qryVipList": member_list,
    "o2o/vipSettingWS/queryVipTypeList": vip_types,
    "o2o/vipInterface/saveVipForPos": add_member,
    "o2o/vipInterface/qryLabelAndGroup": lambda pos, a, raw: bo.ok([]),
    "o2o/vipInterface/vipScore": earn,
    "o2o/vipInterface/vipStoreCorrectForPos": correct,
    "o2o/vipInterface/cancelVipTrade": cancel,
    "rest/vipInterface/restVipPwd": clear_password,
    "rest/vip/addVipScore": adjust_points,
    "rest/report/pointsReport": points_report,
    "o2o/vipInterface/storeRule": store_rule,
    "rest/vipInterface/vipStoreV2": recharge,
    "o2o/card/listCardTypes": card_types,
    "o2o/card/createTimesCard": buy_card,
    "o2o/card/listCardAccounts": member_cards,
    "o2o/card/updateCardAccount": use_cards,
    "rest/vip/listVipStore": recharges,
    "rest/vip/correctStoreHistory": reverse,
    "rest/vip/correctStoreHistoryOnlinePay": unavailable,
    "rest/vip/refundVipStore": pay_back,
    "rest/vip/refundCard": pay_back,
    "o2o/cardCoupons/getVipCardByCode": coupon_query,
    "o2o/dietPromotionInterface/useCardForCt": coupon_use,
    "o2o/dietPromotionInterface/backupCard": coupon_back,
    "o2o/dietPromotionInterface/listCardsOfVip": member_coupons,
    "rest/prepaidCard/getPreCardInfoByCode": card_query,
    "rest/prepaidCard/pay": lambda pos, a, raw: card_pay(pos, a, False),
    "rest/prepaidCard/refund": lambda pos, a, raw: card_pay(pos, a, True),
    "pos/api/erp/pos/tradeGift/query": gift_query,
    "pos/api/erp/pos/tradeGift/deal": gift_deal,
    "rest/employee/queryGuide": guides,
    "pos/api/pos/scanAuth/getAuthCode": auth_code,
    "pos/api/pos/scanAuth/queryAuthCode": auth_state,
    "out/pay/HZFScanPay": lambda pos, a, raw: start_pay(a.get("orderCode"), a.get("authCode"), num(a.get("amount")),
                                                         {"orderCode": a.get("orderCode")}),
    "out/pay/HZFPayQuery": lambda pos, a, raw: query_pay(a.get("orderCode"), {"orderCode": a.get("orderCode"),
                                                                              "orderNo": a.get("orderCode"),
                                                                              "smartposChannelCode": "",
                                                                              "smartposChannel": ""},
                                                          a.get("tradeType") == "QR"),
    "out/pay/HZFCancel": lambda pos, a, raw: cancel_pay(a.get("orderCode")),
    "out/pay/HZFCloseOrder": lambda pos, a, raw: close_pay(a.get("orderCode")),
    "out/pay/HZFOrderPay": lambda pos, a, raw: pay_link(a.get("orderCode"), num(a.get("amount"))),
    "out/pay/HZFRefund": lambda pos, a, raw: refund_pay(a.get("orderCode"), num(a.get("refundAmount"))),
    "out/pay/wxpayRefund": lambda pos, a, raw: refund_pay(a.get("out_trade_no"), num(a.get("refund_fee"))),
}
for _action in ("out/douYin/prepareCoupon", "out/douYin/checkCoupon", "out/douYin/getCouponStatus",
                "out/meiTuan/prepareCoupon", "out/meiTuan/checkCoupon", "out/miyaCoupon/calculate",
                "out/miyaCoupon/query", "rest/api/erp/takeout/groupPurchase/queryGrouponTypeList",
                "rest/api/erp/takeout/groupPurchase/prepare", "rest/api/erp/takeout/groupPurchase/pay",
                "rest/api/erp/takeout/groupPurchase/query"):
    PROXY[_action] = unavailable

PAGES = {"/pos/auth/qr": auth_page, "/pay/link": link_page}


# ---------------------------------------------------------------- back-office commands

def tenant(conn, args):
    return bo.tenant_id_of(conn, args.tenant)


def cmd_member(args):
    with bo.Tx() as conn:
        tid = tenant(conn, args)
        m = new_member(conn, tid, args.name, args.phone, args.type)
        m.update(vipStore=args.balance, remainingScore=args.points, sumScore=args.points)
        if args.password:
            m["passwordForTrading"] = args.password
        save(conn, tid, m)
    print("member %d %s" % (m["id"], m["vipCode"]))


def cmd_coupon(args):
    with bo.Tx() as conn:
        tid = tenant(conn, args)
        owner = [m["id"] for m in members(conn, tid) if args.member and m.get("phone") == args.member]
        conn.execute("insert or replace into coupon(tenant_id, code, card_type, value, vip_id) values (?, ?, ?, ?, ?)",
                     (tid, args.code, 1 if args.value is not None else 3,
                      args.value if args.value is not None else args.discount, owner[0] if owner else None))


def cmd_prepaid_card(args):
    with bo.Tx() as conn:
        conn.execute("insert or replace into prepaid_card(tenant_id, code, balance) values (?, ?, ?)",
                     (tenant(conn, args), args.code, args.balance))


def cmd_count_card(args):
    with bo.Tx() as conn:
        tid = tenant(conn, args)
        rows = conn.execute("select data from sync_row where tbl = 'Goods' and tenant_id in (0, ?)", (tid,))
        goods = [g for g in (json.loads(r["data"]) for r in rows) if g.get("goodsCode") == args.goods]
        if not goods:
            raise SystemExit("no goods %s" % args.goods)
        conn.execute("insert into count_card_type(tenant_id, name, goods_id, goods_name, price, times, days) values"
                     " (?, ?, ?, ?, ?, ?, ?)", (tid, args.name, goods[0]["id"], goods[0].get("goodsName"), args.price,
                                                args.times, args.days))


def cmd_store_rule(args):
    with bo.Tx() as conn:
        conn.execute("insert into store_rule(tenant_id, pay, give, points) values (?, ?, ?, ?)",
                     (tenant(conn, args), args.pay, args.give, args.points))


def cmd_gift_rule(args):
    with bo.Tx() as conn:
        conn.execute("insert into gift_rule(tenant_id, name, over, kind, value) values (?, ?, ?, ?, ?)",
                     (tenant(conn, args), args.name, args.over, 1 if args.points is not None else 3,
                      args.points if args.points is not None else args.balance))


def cmd_guide(args):
    with bo.Tx() as conn:
        conn.execute("insert into guide(tenant_id, code, name) values (?, ?, ?)", (tenant(conn, args), args.code, args.name))


def cmd_pay_code(args):
    with bo.Tx() as conn:
        conn.execute("insert or replace into pay_code(code, used) values (?, 0)", (args.code,))


def cmd_pay_link(args):
    with bo.Tx() as conn:
        if not conn.execute("update pay_order set paid = 1 where out_trade_no = ? and paid = 0", (args.order,)).rowcount:
            raise SystemExit("no unpaid order %s" % args.order)


def commands(command):
    c = command("member", cmd_member)
    c.add_argument("--tenant", required=True)
    c.add_argument("name")
    c.add_argument("phone")
    c.add_argument("--balance", type=float, default=0.0)
    c.add_argument("--points", type=float, default=0.0)
    c.add_argument("--type", type=int)
    c.add_argument("--password")
    c = command("coupon", cmd_coupon)
    c.add_argument("--tenant", required=True)
    c.add_argument("code")
    kind = c.add_mutually_exclusive_group(required=True)
    kind.add_argument("--value", type=float)
    kind.add_argument("--discount", type=int)
    c.add_argument("--member")
    c = command("prepaid-card", cmd_prepaid_card)
    c.add_argument("--tenant", required=True)
    c.add_argument("code")
    c.add_argument("balance", type=float)
    c = command("count-card", cmd_count_card)
    c.add_argument("--tenant", required=True)
    c.add_argument("name")
    c.add_argument("price", type=float)
    c.add_argument("times", type=int)
    c.add_argument("--goods", required=True)
    c.add_argument("--days", type=int, default=0)
    c = command("store-rule", cmd_store_rule)
    c.add_argument("--tenant", required=True)
    c.add_argument("pay", type=float)
    c.add_argument("give", type=float)
    c.add_argument("--points", type=float, default=0.0)
    c = command("gift-rule", cmd_gift_rule)
    c.add_argument("--tenant", required=True)
    c.add_argument("name")
    c.add_argument("over", type=float)
    kind = c.add_mutually_exclusive_group(required=True)
    kind.add_argument("--points", type=float)
    kind.add_argument("--balance", type=float)
    c = command("guide", cmd_guide)
    c.add_argument("--tenant", required=True)
    c.add_argument("code")
    c.add_argument("name")
    c = command("pay-code", cmd_pay_code)
    c.add_argument("code")
    c = command("pay-link", cmd_pay_link)
    c.add_argument("order")
