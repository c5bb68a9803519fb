"""Stand-in for the app's PHP web API (LinkUrl.BASEURL), which can't be had here: serves zone.php
and restaurant.php?id=Z (zone "0": all) from data.json on 127.0.0.1, reached as the app's HTTP proxy.
Start: python3 stubs/api.py [port]"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)


class Api(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        page = url.path.rsplit("/", 1)[-1]
        if page == "zone.php":
            rows = DATA["zones"]
        elif page == "restaurant.php":
            zone = parse_qs(url.query).get("id", ["0"])[0]
            rows = [r for r in DATA["restaurants"] if zone in ("0", r["zone_id"])]
        else:
            return self.send_error(404)
        body = json.dumps(rows, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Api).serve_forever()
