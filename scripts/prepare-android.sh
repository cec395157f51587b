#!/usr/bin/env bash
# Run by Maven at generate-sources: unzips the AARs that maven-dependency-plugin copied into
# <build>/aar, puts their classes on the class path (<build>/classes) and links every resource with
# Debian's aapt 1 into <build>/resources.ap_ (read by Robolectric) and the libraries' R classes.
# Our resources keep the ids of the committed R.java: a public.xml pinning them is written beside a
# copy of src/main/res, together with every R.id as an <item type="id">. Attrs are not pinned:
# aapt 1 must give them the first type id, so R.attr and R.styleable of R.java are not for run time.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=$1
gen=$out/generated-sources/r
mkdir -p "$out/classes" "$gen"

res_dirs=() packages=()
for aar in "$out"/aar/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
    done
    # aapt 1 reads <item type="id" name="x"/>, not <id name="x"/>
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

rm -rf "$out/res-app"
cp -r "$base/src/main/res" "$out/res-app"
mkdir -p "$out/res-app/values"
python3 - "$base/src/main/java/com/garritia/schoolconnect/teacher/R.java" "$out/res-app" <<'EOF'
import os, re, sys, xml.etree.ElementTree as ET
r_java, res = sys.argv[1], sys.argv[2]
ids = {}  # (type, name in R) -> id
kind = None
for line in open(r_java):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
    m = re.match(r'\s*public static final int (\w+) = (-?\d+);', line)
    if m and kind not in ('styleable', 'attr'):  # aapt 1 gives attr the first type id: not pinned
        ids[(kind, m.group(1))] = int(m.group(2)) & 0xffffffff
defined = {}  # (type, name in R) -> resource name
for folder in os.listdir(res):
    kind = folder.split('-')[0]
    for f in os.listdir(os.path.join(res, folder)):
        if kind != 'values':
            defined[(kind, f.split('.')[0])] = f.split('.')[0]
            continue
        for el in ET.parse(os.path.join(res, folder, f)).getroot().iter():
            t = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': None}.get(el.tag, el.tag)
            if el.tag == 'item':
                t = el.get('type')
            name = el.get('name')
            if t and name:
                defined[(t, name.replace('.', '_'))] = name
with open(os.path.join(res, 'values', 'ids.xml'), 'w') as out:
    out.write('<resources>\n')
    for (t, n) in ids:
        if t == 'id':
            defined[(t, n)] = n
            out.write('  <item type="id" name="%s"/>\n' % n)
    out.write('</resources>\n')
with open(os.path.join(res, 'values', 'public.xml'), 'w') as out:
    out.write('<resources>\n')
    for (t, n), v in sorted(ids.items(), key=lambda kv: kv[1]):
        if (t, n) in defined:
            out.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (t, defined[(t, n)], v))
    out.write('</resources>\n')
EOF

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$out/res-app" "${res_dirs[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --custom-package com.garritia.schoolconnect.teacher \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$gen" -F "$out/resources.ap_"
# the committed R.java, with the same ids for our resources, is the one compiled
rm -f "$gen/com/garritia/schoolconnect/teacher/R.java"
