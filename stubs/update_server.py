"""Stand-in for the shop's update API: python3 stubs/update_server.py PORT SHOP_ID APP_CODE APK_URL
tk is checked as MD5Utils signs it, salted with t's last five digits."""
import hashlib, json, sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qsl

PORT, SHOP_ID, APP_CODE, APK_URL = sys.argv[1:5]


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path != "/api/app/version":
            return self.send_error(404)
        form = dict(parse_qsl(self.rfile.read(int(self.headers["Content-Length"])).decode()))
        t = form.get("t", "")
        tk = hashlib.md5(("shop_id=%s%s%s" % (form.get("shop_id"), t, t[-5:])).encode()).hexdigest()
        answer = {"code": "0", "msg": "签名错误"}
        if form.get("shop_id") == SHOP_ID and form.get("tk") == tk:
            answer = {"code": "1", "data": {"app_code": int(APP_CODE), "android_url": APK_URL}}
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps(answer, ensure_ascii=False).encode())


HTTPServer(("127.0.0.1", int(PORT)), Handler).serve_forever()
