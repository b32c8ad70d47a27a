# Part of the back-office stand-in (backoffice.py): the default print templates a new merchant starts with.
import backoffice as bo  # noqa: F401

SCHEMA = ""
ROUTES = {}
PROXY = {}
