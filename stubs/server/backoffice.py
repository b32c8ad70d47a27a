# Stands in for the back-office server the POS app talks to (PosApi/PosWebUtils); a small working one on its own SQLite store.
"""Back-office server for the POS app, run on this machine.

Start:  python3 stubs/server/backoffice.py --data DIR [--port 8080] [--host 127.0.0.1]
It prints "READY http://HOST:PORT/posapi" when it listens (port 0 picks a free port); that URL is
the value of the app's "location" setting (SharedPreferences "SmartPos"), which replaces the
built-in server host in PosUrl. Everything is kept in DIR/backoffice.db; DIR/backoffice.log and
the console (stdout: send it to a file or keep reading it) get one line per request.

Verification codes: there is no SMS here. A sign-up code (/register/sendAuthCode) is generated,
stored, and written to the console and the log as "verification code for <phone>: <code>"; the
person registering reads it there. It is valid for 10 minutes and used once.

Tokens: /register gives the POS a client_id and client_secret; /oauth/token (client_credentials)
turns them into a bearer token valid for 12 hours. Calls that act for a POS need the token; an
unknown or expired one gets HTTP 401, on which the app fetches a new token.

The service end-date (licence) query and product activation are always refused.
While it serves, an MQTT broker (mosquitto) runs beside it for the pushes to the POSes (push.py).

Back-office tasks the app does not do itself are subcommands on the same store:
  industry VALUE NAME [--parent VALUE]      add a business type offered at sign-up
  put [--tenant CODE] TABLE JSON|@FILE       add or replace rows of a download table (the objects
                                             the app's entity json2Obj reads; no --tenant = all)
  assign-device --tenant CODE DEVICE_CODE    give a POS to a device showing the scan-register QR
  add-pos --tenant CODE [--password P]       create a POS for code registration (empty = proxy)
  message --tenant CODE TITLE CONTENT        send a notice to the merchant's POSes
  pull-log --tenant CODE POS_CODE            ask a POS to upload its logs
  show [WHAT]                                print merchants, POSes, bills and uploads
  app-version VERSION URL [--force]          publish an app version (its apk at URL) for POSes to update to

The back office's other parts are modules beside this file (PARTS); each adds its subcommands.
"""
import argparse
import base64
import contextlib
import datetime
import gzip
import hashlib
import importlib
import json
import math
import os
import secrets
import signal
import sqlite3
import sys
import threading
import time
from email.parser import BytesParser
from email.policy import HTTP
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote_plus, urlsplit

PREFIX = "/posapi"
TOKEN_TTL = 12 * 3600
CODE_TTL = 600
QR_TTL = 300
EPOCH = "1900-01-01 00:00:00"
FMT = "%Y-%m-%d %H:%M:%S"

SCHEMA = """
create table if not exists industry(value text primary key, name text, parent text, code text);
create table if not exists auth_code(number text, code text, created real, used integer default 0);
create table if not exists tenant(id integer primary key, code text unique, name text, mobile text unique,
    business text, industry text, linkman text, invite_code text, branch_id integer, created text);
create table if not exists account(id integer primary key, tenant_id integer, login_name text, mobile text,
    password_md5 text, employee_id integer);
create table if not exists sync_row(tbl text, id integer, tenant_id integer, data text, updated text,
    primary key(tbl, id));
create table if not exists pos(id integer primary key, tenant_id integer, branch_id integer, code text,
    password text, device_code text, client_id text unique, client_secret text, app_version text,
    pull_log integer default 0, registered text, created text);
create table if not exists token(token text primary key, pos_id integer, expires real);
create table if not exists device_assign(device_code text primary key, pos_id integer, created text);
create table if not exists qr_login(device_id text primary key, pos_id integer, status text, user_id integer,
    created real, used integer default 0);
create table if not exists message(id integer primary key, tenant_id integer, code text, title text,
    content text, send_date text);
create table if not exists message_receipt(message_id integer, pos_id integer, body text, at text,
    primary key(message_id, pos_id));
create table if not exists cache(tenant_id integer, key text, value text, updated text, primary key(tenant_id, key));
create table if not exists pos_config(recover_code text primary key, tenant_id integer, branch_id text,
    employee_id text, data text, created text);
create table if not exists bill(tenant_id integer, sale_code text, pos_id integer, is_refund integer,
    sale_order_code text, body text, received text, primary key(tenant_id, sale_code));
create table if not exists upload(id integer primary key, tenant_id integer, pos_id integer, kind text,
    body text, received text);
create table if not exists agreement(user_id text, version text, at text);
create table if not exists app_release(id integer primary key, version text, download text, force integer, released text);
"""

DB_PATH = None
LOG_PATH = None
BASE_URL = None
WRITE_LOCK = threading.Lock()
PUT = threading.local()

# The parts kept in modules beside this file. Each may hold SCHEMA (tables), PUBLIC {path: f(p)} (no token),
# ROUTES {path or (path, acn): f(pos, p)}, PROXY {action: f(pos, args, raw)}, PAGES {path: f(p, post)} (an HTML page
# a phone opens, no token), new_tenant(conn, tenant_id, branch_id, stamp) (a merchant's first rows),
# bill_stored(conn, pos, bill) (a bill uploaded for the first time), commands(command) (its subcommands),
# rows_put(changes) (download-table rows written: (tenant id, table, time) each) and start(host) (run while serving;
# returns what stops it).
# BASE_URL is the URL printed as READY.
sys.modules.setdefault("backoffice", sys.modules[__name__])
PART_NAMES = ("members", "goods", "push", "takeout", "templates")


def now():
    return datetime.datetime.now().strftime(FMT)


def log(line):
    text = "[backoffice %s] %s" % (now(), line)
    print(text, flush=True)
    if LOG_PATH:
        with open(LOG_PATH, "a", encoding="utf-8") as f:
            f.write(text + "\n")


def md5(text):
    return hashlib.md5(text.encode("utf-8")).hexdigest()


def open_store(data_dir):
    global DB_PATH, LOG_PATH
    os.makedirs(data_dir, exist_ok=True)
    DB_PATH = os.path.join(data_dir, "backoffice.db")
    LOG_PATH = os.path.join(data_dir, "backoffice.log")
    with read() as conn:
        conn.executescript(SCHEMA + "".join(getattr(part, "SCHEMA", "") for part in parts()))


def parts():
    return [importlib.import_module(name) for name in PART_NAMES]


def part_handler(table, *keys):
    for part in parts():
        for key in keys:
            f = getattr(part, table, {}).get(key)
            if f:
                return f
    return None


def db():
    conn = sqlite3.connect(DB_PATH, timeout=30)
    conn.row_factory = sqlite3.Row
    return conn


@contextlib.contextmanager
def read():
    conn = db()
    try:
        yield conn
    finally:
        conn.close()


class Tx:
    """One write transaction at a time inside this process; sqlite locks against the CLI."""

    def __enter__(self):
        WRITE_LOCK.acquire()
        PUT.changes = []
        self.conn = db()
        return self.conn

    def __exit__(self, kind, value, tb):
        try:
            if kind is None:
                self.conn.commit()
            else:
                self.conn.rollback()
            self.conn.close()
        finally:
            WRITE_LOCK.release()
        for part in parts() if kind is None and PUT.changes else []:
            if hasattr(part, "rows_put"):
                part.rows_put(PUT.changes)


# ---------------------------------------------------------------- download tables

def table_stamp(conn, tenant_id, tbl):
    row = conn.execute("select max(updated) from sync_row where tbl = ? and tenant_id in (0, ?)",
                       (tbl, tenant_id)).fetchone()
    return row[0]


def next_stamp(conn, tbl):
    """The write time of a table; later than the table's last one so each change shows as newer."""
    stamp = now()
    last = conn.execute("select max(updated) from sync_row where tbl = ?", (tbl,)).fetchone()[0]
    if last and stamp <= last:
        stamp = (datetime.datetime.strptime(last, FMT) + datetime.timedelta(seconds=1)).strftime(FMT)
    return stamp


def next_id(conn, tbl):
    return conn.execute("select coalesce(max(id), 0) + 1 from sync_row where tbl = ?", (tbl,)).fetchone()[0]


def put_row(conn, tenant_id, tbl, row, stamp):
    if tbl == "Res":
        row_id = int(next(iter(row)))
    else:
        if row.get("id") is None:
            row["id"] = next_id(conn, tbl)
        row_id = int(row["id"])
    conn.execute("insert or replace into sync_row(tbl, id, tenant_id, data, updated) values (?, ?, ?, ?, ?)",
                 (tbl, row_id, tenant_id, json.dumps(row, ensure_ascii=False), stamp))
    PUT.changes.append((tenant_id, tbl, stamp))
    return row_id


def table_rows(conn, pos, tbl):
    """The rows of a download table the POS sees, and the table's time; Res also grants owners every right."""
    rows, stamp = [], table_stamp(conn, pos["tenant_id"], tbl)
    for r in conn.execute("select data from sync_row where tbl = ? and tenant_id in (0, ?) order by id",
                          (tbl, pos["tenant_id"])):
        data = json.loads(r["data"])
        if tbl == "Branch":
            if data.get("id") != pos["branch_id"]:
                continue
        elif isinstance(data.get("branchId"), int) and data["branchId"] not in (0, pos["branch_id"]):
            continue
        rows.append(data)
    if tbl == "Res":
        codes = [json.loads(r["data"]).get("code") for r in conn.execute(
            "select data from sync_row where tbl = 'PosAuthority' and tenant_id in (0, ?) order by id",
            (pos["tenant_id"],))]
        codes = [str(c) for c in codes if c is not None]
        owners = [r["employee_id"] for r in conn.execute(
            "select employee_id from account where tenant_id = ?", (pos["tenant_id"],))]
        for emp in owners:
            rows = [r for r in rows if str(emp) not in r]
            rows.append({str(emp): codes})
        stamps = [s for s in (stamp, table_stamp(conn, pos["tenant_id"], "PosAuthority"),
                              table_stamp(conn, pos["tenant_id"], "Employee")) if s]
        stamp = max(stamps) if stamps else None
    return rows, stamp


def all_table_stamps(conn, pos):
    names = [r[0] for r in conn.execute("select distinct tbl from sync_row where tenant_id in (0, ?)",
                                        (pos["tenant_id"],))]
    if "Employee" in names and "Res" not in names:
        names.append("Res")
    stamps = {}
    for tbl in names:
        stamp = table_rows(conn, pos, tbl)[1]
        if stamp:
            stamps[tbl] = stamp
    return stamps


def zip_data(rows):
    raw = json.dumps(rows, ensure_ascii=False).encode("utf-8")
    return base64.b64encode(gzip.compress(raw)).decode("ascii")


# Tables the app empties when an answer brings no new data (DownloadBaseWorker.deleteData): sent whole while they hold rows.
WHOLE_TABLES = ("Res", "TraceStallInfo", "AdvertiseFile", "GoodsSpecGroupR")


def download(conn, pos, p):
    """acn=pagableWithZipDownLoad: json {"Table": since}; a table changed after since comes whole, paged."""
    query = json.loads(p.get("json") or "{}")
    tbl, since = next(iter(query.items())) if query else ("", EPOCH)
    since = since or EPOCH
    page = max(int(p.get("page") or 1), 1)
    size = max(int(p.get("rows") or 2400), 1)
    rows, stamp = table_rows(conn, pos, tbl)
    answer = {"Result": "SUCCESS", "TableName": tbl, "Timestamp": stamp or since, "NewData": "false",
              "Flag": 0, "TotalPage": 0}
    if not rows or stamp is None or (stamp <= since and tbl not in WHOLE_TABLES):
        return answer
    total = int(math.ceil(len(rows) / float(size)))
    answer["TotalPage"] = total
    if page > total:
        return answer
    answer["NewData"] = "true"
    answer["Flag"] = 1 if page < total else 0
    answer["Data"] = zip_data(rows[(page - 1) * size:page * size])
    return answer


# ---------------------------------------------------------------- sign-up and registration

def ok(data=None, message=""):
    return {"result": "SUCCESS", "isSuccess": True, "message": message, "data": data}


def fail(message):
    return {"result": "FAIL", "Result": "FAIL", "isSuccess": False, "success": False, "message": message}


def send_auth_code(p):
    number = (p.get("number") or "").strip()
    if not number:
        return fail("phone number missing")
    with Tx() as conn:
        if conn.execute("select 1 from tenant where mobile = ?", (number,)).fetchone():
            return fail("this phone number is already registered")
        code = "%06d" % secrets.randbelow(1000000)
        conn.execute("insert into auth_code(number, code, created) values (?, ?, ?)", (number, code, time.time()))
    log("verification code for %s: %s (valid %d minutes)" % (number, code, CODE_TTL // 60))
    return {"result": "SUCCESS", "message": "verification code sent"}


def business_list():
    with read() as conn:
        rows = conn.execute("select * from industry order by rowid").fetchall()
    data = []
    for top in [r for r in rows if not r["parent"]]:
        children = [{"name": c["name"], "code": c["code"] or c["value"], "value": c["value"]}
                    for c in rows if c["parent"] == top["value"]]
        data.append({"name": top["name"], "value": top["value"], "children": children})
    return {"result": "SUCCESS", "data": data}


def register_tenant(p):
    number, password = (p.get("number") or "").strip(), p.get("password") or ""
    name, linkman = (p.get("name") or "").strip(), (p.get("linkman") or "").strip()
    business, industry = p.get("business") or "", p.get("industry") or ""
    if not number or not password or not name or not linkman:
        return fail("phone, password, shop name and contact are required")
    if password != p.get("confirmPassword"):
        return fail("the two passwords differ")
    with Tx() as conn:
        if not conn.execute("select 1 from industry where value = ? and parent = ?", (industry, business)).fetchone():
            return fail("unknown business type")
        if conn.execute("select 1 from tenant where mobile = ?", (number,)).fetchone():
            return fail("this phone number is already registered")
        code_row = conn.execute("select rowid, * from auth_code where number = ? and used = 0 order by created desc",
                                (number,)).fetchone()
        if not code_row or code_row["code"] != p.get("authCode") or time.time() - code_row["created"] > CODE_TTL:
            return fail("wrong or expired verification code")
        conn.execute("update auth_code set used = 1 where rowid = ?", (code_row["rowid"],))
        tenant_id = conn.execute("select coalesce(max(id), 0) + 1 from tenant").fetchone()[0]
        tenant_code = str(10000 + tenant_id)
        stamp = next_stamp(conn, "Branch")
        branch_id = put_row(conn, tenant_id, "Branch", {
            "code": tenant_code + "01", "name": name, "contacts": linkman, "phone": number, "status": 1,
            "tenantId": tenant_id, "business": business, "createAt": stamp, "lastUpdateAt": stamp,
            "isDeleted": False}, stamp)
        conn.execute("insert into tenant(id, code, name, mobile, business, industry, linkman, invite_code, branch_id,"
                     " created) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                     (tenant_id, tenant_code, name, number, business, industry, linkman, p.get("inviteCode"),
                      branch_id, stamp))
        user_id = conn.execute("select coalesce(max(id), 0) + 1 from account").fetchone()[0]
        emp_id = put_row(conn, tenant_id, "Employee", {
            "userId": user_id, "branchId": branch_id, "state": 1, "code": "0000", "name": linkman,
            "passwordForLocal": md5(password), "createAt": stamp, "lastUpdateAt": stamp,
            "isDeleted": False}, next_stamp(conn, "Employee"))
        conn.execute("insert into account(id, tenant_id, login_name, mobile, password_md5, employee_id)"
                     " values (?, ?, ?, ?, ?, ?)", (user_id, tenant_id, tenant_code, number, md5(password), emp_id))
        for part in parts():
            if hasattr(part, "new_tenant"):
                part.new_tenant(conn, tenant_id, branch_id, stamp)
    log("merchant %s signed up: shop '%s', phone %s, employee 0000" % (tenant_code, name, number))
    return ok({"loginName": tenant_code, "bindMobile": number, "name": linkman, "tenantCode": tenant_code})


def find_account(conn, username, password):
    acc = conn.execute("select * from account where mobile = ? or login_name = ?", (username, username)).fetchone()
    if acc and acc["password_md5"] == md5(password or ""):
        return acc
    return None


def pos_data(conn, pos):
    tenant = conn.execute("select code from tenant where id = ?", (pos["tenant_id"],)).fetchone()
    branch = conn.execute("select data from sync_row where tbl = 'Branch' and id = ?", (pos["branch_id"],)).fetchone()
    return {"id": pos["id"], "posCode": pos["code"], "password": pos["password"], "tenantCode": tenant["code"],
            "branchCode": json.loads(branch["data"]).get("code") if branch else "", "deviceCode": pos["device_code"]}


def new_pos(conn, tenant_id, branch_id, password, device=""):
    count = conn.execute("select count(*) from pos where tenant_id = ?", (tenant_id,)).fetchone()[0]
    cur = conn.execute("insert into pos(tenant_id, branch_id, code, password, device_code, created)"
                       " values (?, ?, ?, ?, ?, ?)", (tenant_id, branch_id, "%03d" % (count + 1), password, device, now()))
    return conn.execute("select * from pos where id = ?", (cur.lastrowid,)).fetchone()


def pos_login(p):
    """/login/posLogin: an account (username) or an employee (tenantCode + empCode) gets a POS for the device."""
    device = p.get("deviceCode") or ""
    with Tx() as conn:
        if p.get("username"):
            acc = find_account(conn, p["username"], p.get("password"))
            if not acc:
                return {"result": "FAIL", "message": "wrong account or password"}
            tenant = conn.execute("select * from tenant where id = ?", (acc["tenant_id"],)).fetchone()
            branch_id = tenant["branch_id"]
        else:
            tenant = conn.execute("select * from tenant where code = ?", (p.get("tenantCode"),)).fetchone()
            emp = None
            if tenant:
                for r in conn.execute("select data from sync_row where tbl = 'Employee' and tenant_id = ?",
                                      (tenant["id"],)):
                    data = json.loads(r["data"])
                    if data.get("code") == p.get("empCode") and data.get("state") == 1 and not data.get("isDeleted") \
                            and data.get("passwordForLocal") == md5(p.get("password") or ""):
                        emp = data
            if not emp:
                return {"result": "FAIL", "message": "wrong merchant number, employee number or password"}
            branch_id = emp.get("branchId") or tenant["branch_id"]
        pos = conn.execute("select * from pos where tenant_id = ? and device_code = ? and device_code != ''",
                           (tenant["id"], device)).fetchone()
        if not pos:
            pos = new_pos(conn, tenant["id"], branch_id, secrets.token_hex(8), device)
        data = pos_data(conn, pos)
    log("merchant %s: POS %s given to device %s" % (data["tenantCode"], data["posCode"], device))
    return {"result": "SUCCESS", "data": data}


def register_pos(p):
    """/register: binds the POS to the device and hands out its client credentials."""
    with Tx() as conn:
        tenant = conn.execute("select * from tenant where code = ?", (p.get("tenant_code"),)).fetchone()
        pos = tenant and conn.execute("select * from pos where tenant_id = ? and code = ?",
                                      (tenant["id"], p.get("pos_code"))).fetchone()
        if not pos or pos["password"] != (p.get("pos_password") or ""):
            return {"error": "invalid_grant", "error_description": "unknown POS or wrong POS password"}
        if pos_data(conn, pos)["branchCode"] != p.get("branch_code"):
            return {"error": "invalid_grant", "error_description": "the POS belongs to another branch"}
        client_id = "pos-%d" % pos["id"]
        secret = secrets.token_hex(16)
        stamp = now()
        conn.execute("update pos set device_code = ?, client_id = ?, client_secret = ?, registered = ? where id = ?",
                     (p.get("device_code") or "", client_id, secret, stamp, pos["id"]))
        conn.execute("delete from token where pos_id = ?", (pos["id"],))
        conn.execute("delete from device_assign where pos_id = ?", (pos["id"],))
    log("merchant %s: POS %s registered on device %s" % (tenant["code"], pos["code"], p.get("device_code")))
    return {"timestamp": stamp, "client_id": client_id, "client_secret": secret, "business": tenant["business"]}


def oauth_token(p):
    with Tx() as conn:
        pos = conn.execute("select * from pos where client_id = ?", (p.get("client_id"),)).fetchone()
        if p.get("grant_type") != "client_credentials" or not pos or pos["client_secret"] != p.get("client_secret"):
            return {"error": "invalid_client", "error_description": "unknown POS credentials, register again"}
        tok = secrets.token_hex(20)
        conn.execute("delete from token where expires < ?", (time.time(),))
        conn.execute("insert into token(token, pos_id, expires) values (?, ?, ?)", (tok, pos["id"], time.time() + TOKEN_TTL))
    return {"access_token": tok, "token_type": "bearer", "expires_in": TOKEN_TTL}


def confirm_pos_info(p):
    """/pos/confirmPosInfo: the scan-register poll; SUCCESS once the back office assigned a POS to the device."""
    with read() as conn:
        row = conn.execute("select pos_id from device_assign where device_code = ?", (p.get("deviceCode"),)).fetchone()
        if not row:
            return {"result": "WAIT", "message": "no POS assigned to this device yet"}
        pos = conn.execute("select * from pos where id = ?", (row["pos_id"],)).fetchone()
        data = pos_data(conn, pos)
    data["deviceCode"] = p.get("deviceCode")
    return {"result": "SUCCESS", "data": data}


def pos_user(p):
    """/login/posUser: quick login with the merchant account."""
    with read() as conn:
        acc = find_account(conn, p.get("username") or "", p.get("password"))
    if not acc:
        return fail("wrong account or password")
    return ok({"loginName": acc["login_name"], "userId": acc["id"], "mobile": acc["mobile"]})


# ---------------------------------------------------------------- QR login

def qr_code(pos, base):
    device_id = secrets.token_hex(12)
    with Tx() as conn:
        conn.execute("insert into qr_login(device_id, pos_id, status, created) values (?, ?, 'init', ?)",
                     (device_id, pos["id"], time.time()))
    return ok({"url": "%s/pos/login/qr?deviceId=%s" % (base, device_id), "deviceId": device_id})


def qr_check(pos, p):
    with read() as conn:
        row = conn.execute("select * from qr_login where device_id = ? and pos_id = ?",
                           (p.get("deviceId"), pos["id"])).fetchone()
    if not row or time.time() - row["created"] > QR_TTL:
        return {"isSuccess": True, "message": "expired"}
    return ok({"qrInfo": {"status": row["status"], "userId": "" if row["user_id"] is None else str(row["user_id"])}})


def qr_page(p, post):
    """The page the phone opens from the login QR: the merchant confirms with account and password."""
    device_id = p.get("deviceId") or ""
    with Tx() as conn:
        row = conn.execute("select * from qr_login where device_id = ?", (device_id,)).fetchone()
        if not row or time.time() - row["created"] > QR_TTL or row["status"] in ("success", "cancel"):
            return "This login code is no longer valid."
        if not post:
            conn.execute("update qr_login set status = 'scan' where device_id = ?", (device_id,))
            return ("<form method='post'><input type='hidden' name='deviceId' value='%s'>"
                    "Account <input name='username'> Password <input name='password' type='password'>"
                    "<button name='action' value='login'>Log in</button>"
                    "<button name='action' value='cancel'>Cancel</button></form>" % device_id)
        if p.get("action") == "cancel":
            conn.execute("update qr_login set status = 'cancel' where device_id = ?", (device_id,))
            return "Login cancelled."
        pos = conn.execute("select * from pos where id = ?", (row["pos_id"],)).fetchone()
        acc = find_account(conn, p.get("username") or "", p.get("password"))
        if not acc or acc["tenant_id"] != pos["tenant_id"]:
            return "Wrong account or password."
        conn.execute("update qr_login set status = 'success', user_id = ? where device_id = ?", (acc["id"], device_id))
    return "Logged in on the POS."


def user_by_qr(pos, p):
    """/login/posUserByUserId after a confirmed QR login on this POS."""
    with Tx() as conn:
        row = conn.execute("select * from qr_login where pos_id = ? and user_id = ? and status = 'success' and used = 0"
                           " and created > ?", (pos["id"], p.get("userId"), time.time() - QR_TTL)).fetchone()
        if not row:
            return fail("no confirmed QR login for this user")
        conn.execute("update qr_login set used = 1 where device_id = ?", (row["device_id"],))
        acc = conn.execute("select * from account where id = ?", (row["user_id"],)).fetchone()
    return ok({"loginName": acc["login_name"], "userId": acc["id"], "mobile": acc["mobile"]})


# ---------------------------------------------------------------- status, messages, uploads

def status(pos):
    answer = {"Result": "SUCCESS", "isPullLog": 0}
    if pos:
        with read() as conn:
            answer["isPullLog"] = conn.execute("select pull_log from pos where id = ?", (pos["id"],)).fetchone()[0]
            answer["updateData"] = all_table_stamps(conn, pos)
    return answer


def pos_message(pos, p):
    if p.get("message"):
        receipt = json.loads(p["message"].replace("'", '"'))
        message_id = int((receipt.get("message") or {}).get("id"))
        with Tx() as conn:
            conn.execute("insert or replace into message_receipt(message_id, pos_id, body, at) values (?, ?, ?, ?)",
                         (message_id, pos["id"], p["message"], now()))
        return {"result": "SUCCESS"}
    with read() as conn:
        rows = conn.execute("select * from message where tenant_id = ? and id not in"
                            " (select message_id from message_receipt where pos_id = ?) order by id",
                            (pos["tenant_id"], pos["id"])).fetchall()
    data = [json.dumps({"code": r["code"], "message": json.dumps({
        "id": r["id"], "title": r["title"], "content": r["content"], "send_date": r["send_date"]},
        ensure_ascii=False)}, ensure_ascii=False) for r in rows]
    return {"result": "SUCCESS", "data": data}


def store_upload(pos, kind, body):
    with Tx() as conn:
        seen = conn.execute("select 1 from upload where tenant_id = ? and kind = ? and body = ?",
                            (pos["tenant_id"], kind, body)).fetchone() is not None
        if not seen:
            conn.execute("insert into upload(tenant_id, pos_id, kind, body, received) values (?, ?, ?, ?, ?)",
                         (pos["tenant_id"], pos["id"], kind, body, now()))
    log("POS %s uploaded %s (%d bytes)" % (pos["code"], kind, len(body or "")))
    return seen


def store_log(p, files):
    """The console-log upload (multipart, no token): kept under DATA/logs/<merchant id>/<POS code>/."""
    with read() as conn:
        pos = conn.execute("select * from pos where tenant_id = ? and code = ?",
                           (p.get("tenantId"), p.get("posCode"))).fetchone()
    if not pos:
        return fail("unknown POS")
    for filename, data in files.values():
        name = os.path.join("logs", str(pos["tenant_id"]), pos["code"], os.path.basename(filename))
        os.makedirs(os.path.dirname(os.path.join(os.path.dirname(DB_PATH), name)), exist_ok=True)
        with open(os.path.join(os.path.dirname(DB_PATH), name), "wb") as f:
            f.write(data)
        store_upload(pos, "log", name)
    return dict(ok(), Result="SUCCESS")


def store_bill(pos, body):
    bill = json.loads(body)
    sale_code = str(bill.get("saleCode") or "")
    if not sale_code:
        return fail("saleCode missing")
    with Tx() as conn:
        first = not conn.execute("select 1 from bill where tenant_id = ? and sale_code = ?",
                                 (pos["tenant_id"], sale_code)).fetchone()
        conn.execute("insert or replace into bill(tenant_id, sale_code, pos_id, is_refund, sale_order_code, body,"
                     " received) values (?, ?, ?, ?, ?, ?, ?)",
                     (pos["tenant_id"], sale_code, pos["id"], 1 if bill.get("isRefund") else 0,
                      bill.get("saleOrderCode") or "", body, now()))
        for part in parts() if first else []:
            if hasattr(part, "bill_stored"):
                part.bill_stored(conn, pos, bill)
    log("POS %s uploaded bill %s (total %s)" % (pos["code"], sale_code, bill.get("totalAmount")))
    return ok()


def plain(obj):
    """A stored bill part for the app's beans: empty values left out, 0/1 flags as booleans."""
    out = {}
    for k, v in obj.items():
        if v is None or v == "" or isinstance(v, (list, dict)):
            continue
        if k.startswith("is") and isinstance(v, int) and not isinstance(v, bool) and v in (0, 1):
            v = bool(v)
        out[k] = v
    return out


def pos_sale(pos, args):
    """pos/pos/getPosSale: an uploaded bill with the refunds uploaded against it."""
    with read() as conn:
        row = conn.execute("select body from bill where tenant_id = ? and sale_code = ?",
                           (pos["tenant_id"], args.get("saleCode"))).fetchone()
        refunds = conn.execute("select body from bill where tenant_id = ? and is_refund = 1 and sale_order_code = ?",
                               (pos["tenant_id"], args.get("saleCode"))).fetchall()
        names = {p.get("paymentCode"): p.get("paymentName") for p in (json.loads(r["data"]) for r in conn.execute(
            "select data from sync_row where tbl = 'Payment' and tenant_id in (0, ?)", (pos["tenant_id"],)))}
    if not row:
        return fail("no such bill")
    bill = json.loads(row["body"])
    refund_list, amount = [], 0.0
    for r in refunds:
        ref = json.loads(r["body"])
        item = plain(ref)
        item["detailList"] = [plain(d) for d in ref.get("detailList") or []]
        refund_list.append(item)
        amount += abs(float(ref.get("receivedAmount") or 0))
    # the upload's payList and checkoutAt, in the names the app's Sale and SalePayment read
    payments = [dict(plain(d), amount=float(d.get("amount") or d.get("payTotal") or 0), refund=bool(d.get("isRefund")),
                     longAmount=bool(d.get("isLongAmount")), paymentName=names.get(d.get("paymentCode"), ""))
                for d in bill.get("payList") or []]
    return ok({"sale": dict(plain(bill), createAt=bill.get("checkoutAt") or 0),
               "saleDetail": [plain(d) for d in bill.get("detailList") or []], "salePayment": payments,
               "refundCount": len(refund_list), "refundList": refund_list, "refundAmount": round(amount, 2)})


def clear_sales(pos):
    """rest/posWebService/clearSaleData (Initialise on the system parameters page): the uploaded bills of the POS's
    store are deleted."""
    with Tx() as conn:
        n = conn.execute("delete from bill where tenant_id = ? and pos_id in (select id from pos where branch_id = ?)",
                         (pos["tenant_id"], pos["branch_id"])).rowcount
    log("POS %s cleared the sales of its store: %d bill(s) deleted" % (pos["code"], n))
    return ok()


def change_emp_name(pos, args):
    """rest/employee/changeEmpInfo: renames the employee (id); the next download brings the new name."""
    name = (args.get("newName") or "").strip()
    with Tx() as conn:
        row = conn.execute("select data from sync_row where tbl = 'Employee' and id = ? and tenant_id = ?",
                           (int(args.get("id") or 0), pos["tenant_id"])).fetchone()
        if not row or not name:
            return fail("no such employee or no name")
        data = json.loads(row["data"])
        stamp = next_stamp(conn, "Employee")
        data["name"], data["lastUpdateAt"] = name, stamp
        put_row(conn, pos["tenant_id"], "Employee", data, stamp)
    log("POS %s renamed employee %s to '%s'" % (pos["code"], data.get("code"), name))
    return ok()


def cache(pos, action, args):
    key = args.get("key")
    with Tx() as conn:
        if action == "set":
            conn.execute("insert or replace into cache(tenant_id, key, value, updated) values (?, ?, ?, ?)",
                         (pos["tenant_id"], key, args.get("value"), now()))
            return ok()
        row = conn.execute("select value from cache where tenant_id = ? and key = ?", (pos["tenant_id"], key)).fetchone()
    return ok(row["value"]) if row else {"result": "SUCCESS", "isSuccess": False, "message": "nothing saved under this key"}


def pos_config_upload(pos, args):
    code = "%08d" % secrets.randbelow(100000000)
    with Tx() as conn:
        conn.execute("insert into pos_config(recover_code, tenant_id, branch_id, employee_id, data, created)"
                     " values (?, ?, ?, ?, ?, ?)", (code, pos["tenant_id"], args.get("branchId"),
                                                     args.get("employeeId"), args.get("data"), now()))
    log("POS %s backed up its settings, recovery code %s" % (pos["code"], code))
    return ok(code)


def pos_config_download(pos, args):
    with read() as conn:
        row = conn.execute("select data from pos_config where recover_code = ? and tenant_id = ?",
                           (args.get("recoverCode"), pos["tenant_id"])).fetchone()
    return ok(row["data"]) if row else fail("unknown recovery code")


def proxy(pos, p):
    action = "%s/%s/%s" % (p.get("appName"), p.get("controllerName"), p.get("actionName"))
    raw = p.get("paramsJson") or ""
    try:
        args = json.loads(raw) if raw else {}
    except ValueError:
        args = {}
    if action == "bs/tenant/branch":
        return fail("this back office gives no service end date")
    if action == "portal/order/activateProduct":
        return {"success": False, "msg": "activation codes are not accepted by this back office"}
    if action == "pos/public/pos/find":
        return fail("no activation code is kept by this back office")
    if action in ("pos/api/cache/set", "pos/api/cache/get"):
        return cache(pos, action.rsplit("/", 1)[1], args)
    if action == "pos/api/pos/data/upload":
        return store_bill(pos, raw)
    if action == "pos/api/pos/data/upload/abnormal":
        store_upload(pos, "abnormal", raw)
        return ok()
    if action == "rest/report/saveBalanceReport":
        store_upload(pos, "shift", raw)
        return ok()
    if action == "rest/sale/saleAbnormal":
        return {"message": "SUCCESS", "isSuccess": True, "data": {"reloaded": store_upload(pos, "trade", raw)}}
    if action == "rest/pos/disableAutoPull":
        with Tx() as conn:
            conn.execute("update pos set pull_log = 0 where id = ?", (pos["id"],))
        return ok()
    if action == "rest/posWebService/recoverPosSysConfig":
        return pos_config_download(pos, args)
    if action == "pos/pos/getPosSale":
        return pos_sale(pos, args)
    if action == "rest/posWebService/clearSaleData":
        return clear_sales(pos)
    if action == "rest/employee/changeEmpInfo":
        return change_emp_name(pos, args)
    if action == "bs/pos/autoInitCallBack":
        return ok()
    handler = part_handler("PROXY", action)
    if handler:
        return handler(pos, args, raw)
    log("not offered: %s" % action)
    return fail("%s is not offered by this back office" % action)


# ---------------------------------------------------------------- HTTP

def decode_params(values):
    p = {}
    for k, v in values.items():
        v = v[-1]
        if k == "paramsJson" and v.strip()[:3].upper() in ("%7B", "%5B"):
            v = unquote_plus(v)
        p[k] = v
    return p


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    # The body follows the headers in a second write: without this, each answer on a kept-alive
    # connection waits ~40 ms for the client's delayed ACK.
    disable_nagle_algorithm = True

    def log_message(self, fmt, *args):
        pass

    def do_GET(self):
        self.handle_call(False)

    def do_POST(self):
        self.handle_call(True)

    def reply(self, code, body, kind="application/json;charset=UTF-8"):
        data = body.encode("utf-8") if isinstance(body, str) else body
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def read_body(self):
        if "chunked" not in (self.headers.get("Transfer-Encoding") or ""):
            length = int(self.headers.get("Content-Length") or 0)
            return self.rfile.read(length) if length else b""
        body = b""
        while True:
            size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
            if size == 0:
                self.rfile.readline()
                return body
            body += self.rfile.read(size)
            self.rfile.readline()

    def read_params(self, post):
        url = urlsplit(self.path)
        p = decode_params(parse_qs(url.query, keep_blank_values=True))
        files = {}
        if post:
            body = self.read_body()
            kind = self.headers.get("Content-Type") or ""
            if kind.startswith("multipart/form-data"):
                msg = BytesParser(policy=HTTP).parsebytes(b"Content-Type: " + kind.encode() + b"\r\n\r\n" + body)
                for part in msg.iter_parts():
                    name = part.get_param("name", header="content-disposition")
                    if part.get_filename():
                        files[name] = (part.get_filename(), part.get_payload(decode=True))
                    else:
                        p[name] = part.get_payload(decode=True).decode("utf-8", "replace")
            elif kind.startswith("application/json"):
                p["_body"] = body.decode("utf-8")
            else:
                p.update(decode_params(parse_qs(body.decode("utf-8"), keep_blank_values=True)))
        path = url.path
        if path.startswith(PREFIX):
            path = path[len(PREFIX):]
        return path.rstrip("/") or "/", p, files

    def current_pos(self, p):
        auth = self.headers.get("Authorization") or ""
        tok = auth[7:].strip() if auth.lower().startswith("bearer ") else p.get("access_token")
        if not tok:
            return None
        with read() as conn:
            return conn.execute("select pos.* from token join pos on pos.id = token.pos_id where token = ? and expires > ?",
                                (tok, time.time())).fetchone()

    def handle_call(self, post):
        try:
            path, p, files = self.read_params(post)
            pos = self.current_pos(p)
            what = p.get("acn") or "/".join(filter(None, (p.get("appName"), p.get("controllerName"), p.get("actionName"))))
            log("%s %s %s%s" % (self.command, path, what, "" if not pos else " (POS %s)" % pos["code"]))
            page = qr_page if path == "/pos/login/qr" else part_handler("PAGES", path)
            if page:
                return self.reply(200, "<html><body>%s</body></html>" % page(p, post), "text/html;charset=UTF-8")
            answer = self.route(path, p, files, pos)
            if answer is None:
                return self.reply(401, "")
            self.reply(200, json.dumps(answer, ensure_ascii=False))
        except Exception as e:
            log("error %s: %r" % (self.path, e))
            self.reply(500, json.dumps(fail("server error: %s" % e), ensure_ascii=False))

    def route(self, path, p, files, pos):
        """The answer for a call; None means the call needs a valid token (HTTP 401)."""
        acn = p.get("acn")
        public = {
            "/oauth/token": oauth_token,
            "/register": register_pos,
            "/register/registerTenant": register_tenant,
            "/register/sendAuthCode": send_auth_code,
            "/register/business": lambda q: business_list(),
            "/login/posLogin": pos_login,
            "/login/posUser": pos_user,
            "/pos/confirmPosInfo": confirm_pos_info,
            "/userProtocol": lambda q: ok({"protocolVersion": "", "userProtocolVersion": "", "content": []}),
        }
        if path in public:
            return public[path](p)
        handler = part_handler("PUBLIC", path)
        if handler:
            return handler(p)
        if path.startswith("/api/saas/advertisement"):
            return fail("no advertisement is kept by this back office")
        if path == "/api/app":
            return app_release()
        if path.endswith("/log/console"):
            return store_log(p, files)
        if pos is None and (self.headers.get("Authorization") or path != "/api/message" or acn != "status"):
            return None
        if path == "/api/message" and acn == "status":
            return status(pos)
        if path == "/agreeProtocol":
            with Tx() as conn:
                conn.execute("insert into agreement(user_id, version, at) values (?, ?, ?)",
                             (p.get("userId"), p.get("version"), now()))
            return ok()
        if path == "/pos/login/getQrCode":
            return qr_code(pos, "http://%s%s" % (self.headers.get("Host"), PREFIX))
        if path == "/pos/login/checkQrCode":
            return qr_check(pos, p)
        if path == "/login/posUserByUserId":
            return user_by_qr(pos, p)
        if path == "/api/data" and acn == "pagableWithZipDownLoad":
            with read() as conn:
                return download(conn, pos, p)
        if path in ("/api/data", "/api/order") and acn == "upload":
            store_upload(pos, path[5:], p.get("json") or "")
            return {"Result": "SUCCESS"}
        if path == "/api/message" and acn == "posMessage":
            return pos_message(pos, p)
        if path == "/api/set" and acn == "version":
            with Tx() as conn:
                conn.execute("update pos set app_version = ? where id = ?", (p.get("version"), pos["id"]))
            return {"Result": "SUCCESS"}
        if path.startswith("/api/pos/ai/"):
            return fail("activation codes are not accepted by this back office")
        if path == "/api/posConfig":
            return pos_config_upload(pos, json.loads(p.get("paramsJson") or "{}"))
        if path == "/api/proxy":
            return proxy(pos, p)
        handler = part_handler("ROUTES", (path, acn), path)
        if handler:
            return handler(pos, p)
        log("not offered: %s %s" % (path, acn or ""))
        return fail("%s %s is not offered by this back office" % (path, acn or ""))


def app_release():
    """/api/app: the app version published last (the POS compares it with its own)."""
    with read() as conn:
        row = conn.execute("select * from app_release order by id desc").fetchone()
    if not row:
        return {"Result": "FAIL", "Message": "no newer version"}
    return {"Result": "SUCCESS", "Version": row["version"], "ForceUpdate": bool(row["force"]), "Download": row["download"],
            "MD5": ""}


def serve(args):
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    server.daemon_threads = True
    global BASE_URL
    BASE_URL = "http://%s:%d%s" % (args.host, server.server_address[1], PREFIX)
    log("store %s" % DB_PATH)
    stops = [part.start(args.host) for part in parts() if hasattr(part, "start")]
    signal.signal(signal.SIGTERM, lambda *a: sys.exit(0))
    print("READY " + BASE_URL, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        for stop in stops:
            stop()


# ---------------------------------------------------------------- back-office commands

def tenant_id_of(conn, code):
    row = conn.execute("select id from tenant where code = ?", (code,)).fetchone()
    if not row:
        sys.exit("no merchant %s" % code)
    return row["id"]


def cmd_industry(args):
    with Tx() as conn:
        conn.execute("insert or replace into industry(value, name, parent, code) values (?, ?, ?, ?)",
                     (args.value, args.name, args.parent, args.code))


def cmd_put(args):
    text = open(args.json[1:], encoding="utf-8").read() if args.json.startswith("@") else args.json
    rows = json.loads(text)
    rows = rows if isinstance(rows, list) else [rows]
    with Tx() as conn:
        tenant = tenant_id_of(conn, args.tenant) if args.tenant else 0
        stamp = next_stamp(conn, args.table)
        ids = [put_row(conn, tenant, args.table, row, stamp) for row in rows]
    print("%s: %d row(s) %s at %s" % (args.table, len(ids), ids, stamp))


def cmd_assign_device(args):
    with Tx() as conn:
        tenant = conn.execute("select * from tenant where id = ?", (tenant_id_of(conn, args.tenant),)).fetchone()
        pos = new_pos(conn, tenant["id"], tenant["branch_id"], secrets.token_hex(8), args.device_code)
        conn.execute("insert or replace into device_assign(device_code, pos_id, created) values (?, ?, ?)",
                     (args.device_code, pos["id"], now()))
    print("device %s gets POS %s of merchant %s" % (args.device_code, pos["code"], args.tenant))


def cmd_add_pos(args):
    with Tx() as conn:
        tenant = conn.execute("select * from tenant where id = ?", (tenant_id_of(conn, args.tenant),)).fetchone()
        password = secrets.token_hex(8) if args.password is None else args.password
        pos = new_pos(conn, tenant["id"], tenant["branch_id"], password)
        data = pos_data(conn, pos)
    print(json.dumps(data))


def cmd_message(args):
    with Tx() as conn:
        conn.execute("insert into message(tenant_id, code, title, content, send_date) values (?, ?, ?, ?, ?)",
                     (tenant_id_of(conn, args.tenant), args.code, args.title, args.content, now()))


def cmd_pull_log(args):
    with Tx() as conn:
        conn.execute("update pos set pull_log = 1 where tenant_id = ? and code = ?",
                     (tenant_id_of(conn, args.tenant), args.pos_code))


def cmd_app_version(args):
    with Tx() as conn:
        conn.execute("insert into app_release(version, download, force, released) values (?, ?, ?, ?)",
                     (args.version, args.url, 1 if args.force else 0, now()))


def cmd_show(args):
    queries = {
        "merchants": "select id, code, name, mobile, business, industry, linkman, created from tenant",
        "pos": "select tenant_id, code, device_code, client_id, app_version, registered from pos",
        "bills": "select tenant_id, sale_code, pos_id, is_refund, sale_order_code, received, body from bill",
        "uploads": "select tenant_id, pos_id, kind, received, body from upload",
        "tables": "select tenant_id, tbl, count(*) rows, max(updated) updated from sync_row group by tenant_id, tbl",
        "cache": "select tenant_id, key, updated from cache",
    }
    with read() as conn:
        for name in ([args.what] if args.what else list(queries)):
            print("== %s" % name)
            for row in conn.execute(queries[name]):
                print(json.dumps(dict(row), ensure_ascii=False))


def main(argv):
    if not argv or argv[0].startswith("-"):
        argv = ["serve"] + argv
    parser = argparse.ArgumentParser(description="Back-office server for the POS app")
    sub = parser.add_subparsers(dest="command", required=True)

    def command(name, func):
        c = sub.add_parser(name)
        c.add_argument("--data", required=True, help="folder of the store")
        c.set_defaults(func=func)
        return c

    c = command("serve", serve)
    c.add_argument("--port", type=int, default=8080)
    c.add_argument("--host", default="127.0.0.1")
    c = command("industry", cmd_industry)
    c.add_argument("value")
    c.add_argument("name")
    c.add_argument("--parent")
    c.add_argument("--code")
    c = command("put", cmd_put)
    c.add_argument("--tenant")
    c.add_argument("table")
    c.add_argument("json")
    c = command("assign-device", cmd_assign_device)
    c.add_argument("--tenant", required=True)
    c.add_argument("device_code")
    c = command("add-pos", cmd_add_pos)
    c.add_argument("--tenant", required=True)
    c.add_argument("--password")
    c = command("message", cmd_message)
    c.add_argument("--tenant", required=True)
    c.add_argument("--code", default="01")
    c.add_argument("title")
    c.add_argument("content")
    c = command("pull-log", cmd_pull_log)
    c.add_argument("--tenant", required=True)
    c.add_argument("pos_code")
    c = command("app-version", cmd_app_version)
    c.add_argument("version")
    c.add_argument("url")
    c.add_argument("--force", action="store_true")
    c = command("show", cmd_show)
    c.add_argument("what", nargs="?", choices=["merchants", "pos", "bills", "uploads", "tables", "cache"])
    for part in parts():
        if hasattr(part, "commands"):
            part.commands(command)
    args = parser.parse_args(argv)
    open_store(args.data)
    args.func(args)


if __name__ == "__main__":
    main(sys.argv[1:])
