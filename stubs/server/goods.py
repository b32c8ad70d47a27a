# Part of the back-office stand-in (backoffice.py): goods, categories, no-code goods, stock, stock documents, sold-out quantities, goods library.
import backoffice as bo  # noqa: F401

SCHEMA = ""
ROUTES = {}
PROXY = {}
