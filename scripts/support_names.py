"""Rewrites old support-library class names in the class files under a folder to their androidx
names, in each class file's constant pool (run by scripts/resources.sh)."""
import os, struct, sys

NAMES = {
    'android/support/v4/view/ViewCompat': 'androidx/core/view/ViewCompat',
    'android/support/v4/view/MotionEventCompat': 'androidx/core/view/MotionEventCompat',
    'android/support/v4/view/VelocityTrackerCompat': 'androidx/core/view/VelocityTrackerCompat',
    'android/support/v4/widget/ScrollerCompat': 'androidx/core/widget/ScrollerCompat',
    'android/support/v7/widget/RecyclerView': 'androidx/recyclerview/widget/RecyclerView',
}


def rewrite(data):
    out = bytearray(data[:10])
    count = struct.unpack('>H', data[8:10])[0]
    i, n = 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            size = struct.unpack('>H', data[i + 1:i + 3])[0]
            s = data[i + 3:i + 3 + size].decode('utf-8', 'surrogateescape')
            for old, new in NAMES.items():
                s = s.replace(old, new)
            b = s.encode('utf-8', 'surrogateescape')
            out += bytes([1]) + struct.pack('>H', len(b)) + b
            i += 3 + size
        else:
            size = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}[tag]
            out += data[i:i + 1 + size]
            i += 1 + size
            if tag in (5, 6):
                n += 1
        n += 1
    return bytes(out + data[i:])


for root, _, files in os.walk(sys.argv[1]):
    for f in files:
        if f.endswith('.class'):
            p = os.path.join(root, f)
            with open(p, 'rb') as fh:
                data = fh.read()
            new = rewrite(data)
            if new != data:
                with open(p, 'wb') as fh:
                    fh.write(new)
