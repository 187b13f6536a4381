#!/usr/bin/env python3
"""Jetifier for class files that name support-library classes (SmartRefreshLayout's AARs on Maven
Central and ARouter's API are built against the support library): rewrites their constant pools to the AndroidX names.
Usage: jetify.py DIR...  (every .class under each DIR, in place; files without such names are left)."""
import os, struct, sys

MAP = [(b'android/support/v4/view/ViewPager', b'androidx/viewpager/widget/ViewPager'),
       (b'android/support/v4/view/PagerAdapter', b'androidx/viewpager/widget/PagerAdapter'),
       (b'android/support/v4/view/', b'androidx/core/view/'),
       (b'android/support/v4/content/', b'androidx/core/content/'),
       (b'android/support/annotation/', b'androidx/annotation/'),
       (b'android/support/v4/widget/NestedScrollView', b'androidx/core/widget/NestedScrollView'),
       (b'android/support/v7/widget/RecyclerView', b'androidx/recyclerview/widget/RecyclerView'),
       (b'android/support/design/widget/CoordinatorLayout', b'androidx/coordinatorlayout/widget/CoordinatorLayout'),
       (b'android/support/design/widget/AppBarLayout', b'com/google/android/material/appbar/AppBarLayout'),
       (b'android/support/v4/app/ActivityCompat', b'androidx/core/app/ActivityCompat'),
       (b'android/support/v4/app/ActivityOptionsCompat', b'androidx/core/app/ActivityOptionsCompat'),
       (b'android/support/v4/app/Fragment', b'androidx/fragment/app/Fragment')]
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}

def jetify(data):
    if b'android/support/' not in data:
        return None
    out, i = [data[:10]], 10
    count = struct.unpack('>H', data[8:10])[0]
    n = 1
    while n < count:
        tag = data[i]
        if tag == 1:
            ln = struct.unpack('>H', data[i + 1:i + 3])[0]
            s = data[i + 3:i + 3 + ln]
            for a, b in MAP:
                s = s.replace(a, b).replace(a.replace(b'/', b'.'), b.replace(b'/', b'.'))
            out.append(bytes([1]) + struct.pack('>H', len(s)) + s)
            i += 3 + ln
        else:
            out.append(data[i:i + 1 + SIZES[tag]])
            i += 1 + SIZES[tag]
        n += 2 if tag in (5, 6) else 1
    out.append(data[i:])
    return b''.join(out)

for root in sys.argv[1:]:
    for d, _, files in os.walk(root):
        for f in files:
            if f.endswith('.class'):
                p = os.path.join(d, f)
                with open(p, 'rb') as fh:
                    new = jetify(fh.read())
                if new is not None:
                    with open(p, 'wb') as fh:
                        fh.write(new)
