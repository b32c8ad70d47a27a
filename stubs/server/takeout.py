# Part of the back-office stand-in (backoffice.py): takeout orders from the platforms, platform binding, adverts and branch comments.
import backoffice as bo  # noqa: F401

SCHEMA = ""
ROUTES = {}
PROXY = {}
