# Part of the back-office stand-in (backoffice.py): members, their cards, coupons, payments, recharge and gift rules, guides, supervisor QR authorisation, payment services.
import backoffice as bo  # noqa: F401

SCHEMA = ""
ROUTES = {}
PROXY = {}
