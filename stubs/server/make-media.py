#!/usr/bin/env python3
# Stand-in media for the backend stand-in server (not real product media): writes tiny solid-colour
# PNGs, small SVG icons (key icons, read by the app as SVG) and short generated tone WAVs into images/, one per name listed in seed.json.
import json, math, os, struct, wave, zlib

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, "images")


def png(path, rgb, size=8):
    raw = b"".join(b"\x00" + bytes(rgb) * size for _ in range(size))
    def chunk(tag, data):
        return struct.pack(">I", len(data)) + tag + data + struct.pack(">I", zlib.crc32(tag + data) & 0xffffffff)
    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n")
        f.write(chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0)))
        f.write(chunk(b"IDAT", zlib.compress(raw)))
        f.write(chunk(b"IEND", b""))


def svg(path, rgb):
    with open(path, "w") as f:
        f.write('<svg xmlns="http://www.w3.org/2000/svg" width="24" height="24" viewBox="0 0 24 24">'
                '<circle cx="12" cy="12" r="10" fill="#%02x%02x%02x"/></svg>\n' % tuple(rgb))


def wav(path, freq, seconds=1.0, rate=8000):
    with wave.open(path, "wb") as w:
        w.setnchannels(1)
        w.setsampwidth(2)
        w.setframerate(rate)
        frames = b"".join(struct.pack("<h", int(8000 * math.sin(2 * math.pi * freq * i / rate)))
                          for i in range(int(seconds * rate)))
        w.writeframes(frames)


def names(node, found):
    if isinstance(node, dict):
        for v in node.values():
            names(v, found)
    elif isinstance(node, list):
        for v in node:
            names(v, found)
    elif isinstance(node, str) and "." in node and "/" not in node and " " not in node:
        ext = node.rsplit(".", 1)[1]
        if ext in ("png", "wav", "bin", "svg"):
            found.add(node)


def main():
    os.makedirs(OUT, exist_ok=True)
    with open(os.path.join(HERE, "seed.json")) as f:
        seed = json.load(f)
    found = set()
    names(seed, found)
    for i, name in enumerate(sorted(found)):
        h = zlib.crc32(name.encode())
        path = os.path.join(OUT, name)
        if name.endswith(".png"):
            png(path, ((h >> 16) & 0xff, (h >> 8) & 0xff, h & 0xff))
        elif name.endswith(".svg"):
            svg(path, ((h >> 16) & 0xff, (h >> 8) & 0xff, h & 0xff))
        elif name.endswith(".wav"):
            wav(path, 220 + (h % 440))
        else:
            with open(path, "wb") as f:
                f.write(bytes((h + j) & 0xff for j in range(256)))
    print("wrote %d files to %s" % (len(found), OUT))


if __name__ == "__main__":
    main()
