#!/usr/bin/env python3
"""Compile-time Android API: android-all holds the framework's hidden methods too, and the hidden
int Context.getUserId() clashes with the app's String getUserId() (BaseActivity), which the SDK's
android.jar, without hidden members, allows. Writes Context and ContextWrapper without that method
into OUT, which the build puts before android-all for javac only and removes before the tests.
Usage: android-api.py ANDROID_ALL_JAR OUT"""
import os
import struct
import sys
import zipfile

HIDDEN = {(b"getUserId", b"()I")}


def strip(data):
    pos = 10
    count = struct.unpack_from(">H", data, 8)[0]
    utf8 = {}
    i = 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack_from(">H", data, pos + 1)[0]
            utf8[i] = data[pos + 3:pos + 3 + n]
            pos += 3 + n
        elif tag in (5, 6):
            pos += 9
            i += 1
        elif tag in (3, 4, 9, 10, 11, 12, 17, 18):
            pos += 5
        elif tag == 15:
            pos += 4
        else:  # 7, 8, 16, 19, 20
            pos += 3
        i += 1
    pos += 6
    pos += 2 + 2 * struct.unpack_from(">H", data, pos)[0]

    def members(pos):
        out = []
        pos += 2
        for _ in range(struct.unpack_from(">H", data, pos - 2)[0]):
            start = pos
            name, desc, attrs = struct.unpack_from(">HHH", data, pos + 2)
            pos += 8
            for _ in range(attrs):
                pos += 6 + struct.unpack_from(">I", data, pos + 2)[0]
            out.append((utf8[name], utf8[desc], data[start:pos]))
        return pos, out

    pos, _ = members(pos)
    end, methods = members(pos)
    kept = [m[2] for m in methods if (m[0], m[1]) not in HIDDEN]
    return data[:pos] + struct.pack(">H", len(kept)) + b"".join(kept) + data[end:]


def main(jar, out):
    with zipfile.ZipFile(jar) as z:
        for name in ("android/content/Context.class", "android/content/ContextWrapper.class"):
            path = os.path.join(out, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as f:
                f.write(strip(z.read(name)))


if __name__ == "__main__":
    main(*sys.argv[1:3])
