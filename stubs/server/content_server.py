# Stand-in for the app's content server (categories, config key, paged videos, more-apps list
# and the media files), serving the protocol in README.md from data.json and media/.
# Python 3 standard library only. Start: python3 stubs/server/content_server.py [--host H] [--ports P1,P2] [--data FILE]
import argparse
import json
import math
import mimetypes
import os
import signal
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
MEDIA_DIR = os.path.join(HERE, "media")


class Handler(BaseHTTPRequestHandler):
    data = None

    def do_GET(self):
        self.answer(True)

    def do_HEAD(self):
        self.answer(False)

    def answer(self, with_body):
        url = urlsplit(self.path)
        query = parse_qs(url.query)
        if url.path == "/categories":
            self.send_json({"categories": self.data["categories"]}, with_body)
        elif url.path == "/config":
            self.send_json({"items": [{"value": self.data["configKey"]}]}, with_body)
        elif url.path == "/videos":
            self.send_json(self.videos(query), with_body)
        elif url.path == "/apps":
            apps = [{"title": a["title"], "icon": self.media_url(a["icon"]), "packageName": a["packageName"]}
                    for a in self.data["apps"]]
            self.send_json({"apps": apps}, with_body)
        elif url.path.startswith("/media/"):
            self.send_media(unquote(url.path[len("/media/"):]), with_body)
        else:
            self.send_error(404)

    def videos(self, query):
        # key and token are taken and never refused
        page = int(query.get("page", ["1"])[0])
        category = int(query.get("category", ["0"])[0])
        size = self.data["pageSize"]
        items = [v for v in self.data["videos"] if category == 0 or v["category"] == category]
        start = (page - 1) * size
        shown = items[start:start + size] if page >= 1 else []
        song_list = [{"title": v["title"], "videoUrl": self.media_url(v["video"]),
                      "thumbnailUrl": self.media_url(v["thumbnail"])} for v in shown]
        return {"songList": song_list, "totalPage": math.ceil(len(items) / size), "viewType": size}

    def media_url(self, name):
        host = self.headers.get("Host") or "%s:%d" % self.server.server_address[:2]
        return "http://%s/media/%s" % (host, name)

    def send_json(self, obj, with_body):
        body = json.dumps(obj, ensure_ascii=False).encode("utf-8")
        self.send_body(body, "application/json; charset=utf-8", with_body)

    def send_media(self, name, with_body):
        path = os.path.join(MEDIA_DIR, name)
        if not name or "/" in name or "\\" in name or ".." in name or not os.path.isfile(path):
            self.send_error(404)
            return
        with open(path, "rb") as f:
            body = f.read()
        self.send_body(body, mimetypes.guess_type(name)[0] or "application/octet-stream", with_body)

    def send_body(self, body, content_type, with_body):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if with_body:
            self.wfile.write(body)

    def log_request(self, code="-", size="-"):
        pass  # quiet: only errors reach stderr


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the app's content server.")
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--ports", default="1452,1133")
    parser.add_argument("--data", default=os.path.join(HERE, "data.json"))
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as f:
        Handler.data = json.load(f)

    servers = [ThreadingHTTPServer((args.host, int(p)), Handler) for p in args.ports.split(",")]
    for s in servers:
        threading.Thread(target=s.serve_forever, daemon=True).start()
        print("content server stand-in on http://%s:%d/" % s.server_address[:2], file=sys.stderr, flush=True)

    stop = threading.Event()
    signal.signal(signal.SIGTERM, lambda *a: stop.set())
    signal.signal(signal.SIGINT, lambda *a: stop.set())
    while not stop.wait(1):
        pass
    for s in servers:
        s.shutdown()
        s.server_close()


if __name__ == "__main__":
    main()
