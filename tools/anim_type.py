"""Moves the anim type to type id 0x01 after aapt, since the code names anims as 0x7f01xxxx.

Debian's aapt (v1) always gives type id 0x01 to attr, so public.xml pins the anims at 0x7f0e and this
script swaps the two type ids in resources.arsc (type name table and type chunks) and in R.java.
Usage: anim_type.py <resources.ap_> <R.java>
"""
import re, struct, sys, zipfile

ANIM = 0x0e

def swap(arsc):
    b = bytearray(arsc)
    pos = struct.unpack_from('<H', b, 2)[0]
    while pos < len(b):
        ctype, hsize, size = struct.unpack_from('<HHI', b, pos)
        if ctype == 0x0200:
            type_strings = pos + struct.unpack_from('<I', b, pos + 268)[0]
            offsets = type_strings + struct.unpack_from('<H', b, type_strings + 2)[0]
            first, anim = offsets, offsets + 4 * (ANIM - 1)
            b[first:first + 4], b[anim:anim + 4] = b[anim:anim + 4], b[first:first + 4]
            c = pos + hsize
            while c < pos + size:
                t, _, s = struct.unpack_from('<HHI', b, c)
                if t in (0x0201, 0x0202) and b[c + 8] in (1, ANIM):
                    b[c + 8] = 1 if b[c + 8] == ANIM else ANIM
                c += s
        pos += size
    return bytes(b)

ap, rjava = sys.argv[1], sys.argv[2]
with zipfile.ZipFile(ap) as z:
    entries = [(i, z.read(i.filename)) for i in z.infolist()]
with zipfile.ZipFile(ap, 'w') as z:
    for info, data in entries:
        z.writestr(info, swap(data) if info.filename == 'resources.arsc' else data)
src = open(rjava).read()
src = re.sub(r'(class anim \{.*?\})', lambda m: m.group(1).replace('=0x7f%02x' % ANIM, '=0x7f01'), src, flags=re.S)
open(rjava, 'w').write(src)
