# Part of the back-office stand-in (backoffice.py): the default print templates a new merchant starts with.
"""Each new merchant gets one plain template of each kind the app prints from (download table
CustomizeBillPrint): settlement (receipt), refund, produce (kitchen ticket), advance_statement
(pre-bill), clear_food, distribution (delivery slip) and exchang_check (shift report). A template
is the list of the blocks the app prints, in order, with the app's own labels (short headings over the goods columns) and no styling. The refund slip prints
its goods rows where its goods-code block stands (their barcodes hidden)."""
import json

import backoffice as bo

SCHEMA = ""
ROUTES = {}
PROXY = {}

PLAIN = {"font": "", "align": "", "spaceTop": 0, "lineBottom": False}


def block(block_id, show=True, **more):
    return dict(id=block_id, show=show, attrs=dict(PLAIN), **more)


def goods(*columns):
    """The goods table: its columns (id, heading), those not named hidden."""
    names = (("dish-name", "Item"), ("dish-count", "Qty"), ("dish-unit", "Unit"), ("dish-univalent", "Price"),
             ("dish-actualPrice", "Amount"))
    return block("dish-goods", childs=[dict(block(c, c in columns), attrs=dict(PLAIN, nameText=heading))
                                       for c, heading in names])


HEAD = [block("title-store-name"), block("title-name")]
SALE = [block("base-bill-number"), block("base-time"), block("base-operator"), block("base-pos-number")]
LIST = goods("dish-name", "dish-count", "dish-univalent", "dish-actualPrice")
ROWS = [LIST, block("dish-comment")]
TICKET = [block("base-table"), block("base-bill-number"), block("creatOrderTime"),
          goods("dish-name", "dish-count"), block("dish-taste"), block("comment")]
SHIFT = ("sell-pool", "sell-price", "sell-return", "sell-gift", "sell-favour", "sell-small", "other-payment",
         "store-pool", "store-price", "store-gift", "store-retreat", "store-largess", "store-return",
         "abnormal-order", "other-order", "other-average", "other-analyse", "other-seat", "other-open",
         "other-logoff")

KINDS = [
    ("settlement", "Receipt", HEAD + SALE + ROWS + [block("total-number"), block("amount"), block("pay-list"),
                                                    block("changeOddment"), block("payed")]),
    ("refund", "Refund slip", HEAD + [block("base-refund-number")] + SALE + [LIST, block("goods-code", False),
                                                                            block("refund-price"), block("pay-list")]),
    ("produce", "Kitchen ticket", HEAD + TICKET + [block("total-number")]),
    ("advance_statement", "Pre-bill", HEAD + [block("base-table")] + SALE + ROWS + [block("total-number"),
                                                                                    block("amount")]),
    ("clear_food", "Serving list", HEAD + TICKET),
    ("distribution", "Delivery slip", HEAD + [block("takeout-code"), block("base-bill-number"),
                                              block("base-order-time"), block("receiver"), block("receiving-phone"),
                                              block("shipping-address")] + ROWS + [
        block("delivery-fee"), block("packaging-fee"), block("payed"), block("bills-remark")]),
    ("exchang_check", "Shift report", [{"id": i, "show": True} for i in SHIFT]),
]


def new_tenant(conn, tenant_id, branch_id, stamp):
    for kind, name, blocks in KINDS:
        bo.put_row(conn, tenant_id, "CustomizeBillPrint", {
            "type": kind, "name": name, "json": json.dumps(blocks, ensure_ascii=False), "isDefault": True,
            "isDeleted": False, "state": 0, "tenantId": tenant_id, "branchId": branch_id, "parentId": 0,
            "createdAt": stamp, "updatedAt": stamp}, stamp)
