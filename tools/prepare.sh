#!/usr/bin/env bash
# Build step run by Maven at generate-sources (no Gradle here):
#  - unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes on the class path
#    (target/classes) and their res, made readable for Debian's aapt, into target/aar-res;
#  - runs aapt on src/main/res, stubs/res and the AARs' res: R.java for every package the code reads R from,
#    and target/resources.ap_ for Robolectric (target/test-classes/com/android/tools/test_config.properties);
#  - lays the sources named in tools/included.txt into target/staged/main (the set the build compiles so far).
set -euo pipefail
shopt -s globstar
cd "$(dirname "$0")/.."
ROOT=$(pwd)
T=$ROOT/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGES=ru.taltavia.faktura.multibank:ru.taltavia.faktura.itb:ru.taltavia.faktura:ru.taltavia.faktura.chat:com.warkiz.widget

mkdir -p "$T/classes" "$T/aar-x" "$T/aar-res" "$T/generated-sources/r" "$T/aar-test-classes" \
  "$T/test-classes/com/android/tools"

# 1. AARs: classes and res, once per AAR.
packages=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  x=$T/aar-x/$name
  if [ ! -f "$x/.done" ]; then
    rm -rf "$x" && mkdir -p "$x" && unzip -q -o "$aar" -d "$x"
    [ -f "$x/classes.jar" ] && unzip -q -o "$x/classes.jar" -d "$T/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 2>/dev/null || true
    for lib in "$x"/libs/*.jar; do [ -f "$lib" ] && unzip -q -o "$lib" -d "$T/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 2>/dev/null || true; done
    touch "$x/.done"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    packages+=("$pkg")
  fi
done
for aar in "$T"/aar-test/*.aar; do
  [ -f "$aar" ] || continue
  unzip -q -o -p "$aar" classes.jar > "$T/aar-test-classes.jar"
  unzip -q -o "$T/aar-test-classes.jar" -d "$T/aar-test-classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 2>/dev/null || true
done

# 1b. Jars written for the support library (Glide 3): android.support.v4.app becomes androidx.fragment.app in
#     every class's constant pool (a relocation, as jetifier does), and the classes go to target/classes.
python3 - "$T" <<'PY'
import glob, os, struct, sys, zipfile
T = sys.argv[1]
OLD, NEW = b'android/support/v4/app/', b'androidx/fragment/app/'
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
def relocate(data):
    out, pos = [data[:10]], 10
    count = struct.unpack('>H', data[8:10])[0]
    i = 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            text = data[pos + 3:pos + 3 + n].replace(OLD, NEW).replace(OLD.replace(b'/', b'.'), NEW.replace(b'/', b'.'))
            out.append(bytes([1]) + struct.pack('>H', len(text)) + text)
            pos += 3 + n
        else:
            out.append(data[pos:pos + 1 + SIZES[tag]])
            pos += 1 + SIZES[tag]
        i += 2 if tag in (5, 6) else 1
    out.append(data[pos:])
    return b''.join(out)
for jar in glob.glob(T + '/jetify/*.jar'):
    done = T + '/jetify/' + os.path.basename(jar) + '.done'
    if os.path.exists(done):
        continue
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.endswith('.class'):
                path = os.path.join(T, 'classes', name)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                open(path, 'wb').write(relocate(z.read(name)))
    open(done, 'w').close()
PY

# 2. Old aapt vs res written for aapt2: <id/> items, android: attrs with a format inside styleables,
#    attrs named twice in one styleable, and forward @id references (declared in one ids.xml).
python3 - "$T" <<'PY'
import os, re, sys, glob, shutil
import xml.etree.ElementTree as ET
T = sys.argv[1]
out_ids = set()
for x in sorted(glob.glob(T + '/aar-x/*')):
    res = x + '/res'
    dst = T + '/aar-res/' + os.path.basename(x)
    meta = T + '/aar-x/' + os.path.basename(x) + '/.res'
    if not os.path.isdir(res) or os.path.exists(meta + '.done'):
        if os.path.exists(meta + '.ids'):
            out_ids.update(open(meta + '.ids').read().split())
        continue
    shutil.rmtree(dst, ignore_errors=True)
    shutil.copytree(res, dst)
    ids = set()
    for f in glob.glob(dst + '/**/*.xml', recursive=True):
        s = open(f, encoding='utf-8').read()
        ids.update(re.findall(r'"@id/([A-Za-z0-9_.]+)"', s))
        if '/values' in f and ('<declare-styleable' in s or '<id ' in s):
            root = ET.fromstring(s)
            for el in root.iter('id'):
                el.tag = 'item'
                el.attrib['type'] = 'id'
                el.text = None
            for st in root.iter('declare-styleable'):
                seen = set()
                for a in list(st.findall('attr')):
                    n = a.get('name')
                    if n in seen:
                        st.remove(a)
                        continue
                    seen.add(n)
                    if n.startswith('android:'):
                        a.attrib.pop('format', None)
            s = ET.tostring(root, encoding='unicode')
        open(f, 'w', encoding='utf-8').write(s)
    open(meta + '.ids', 'w').write('\n'.join(sorted(ids)))
    open(meta + '.done', 'w').close()
    out_ids |= ids
os.makedirs(T + '/aar-ids/values', exist_ok=True)
with open(T + '/aar-ids/values/ids.xml', 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for i in sorted(out_ids):
        f.write('  <item type="id" name="%s"/>\n' % i)
    f.write('</resources>\n')
PY

# 3. aapt: R for the app's packages and each AAR's, and the resource package Robolectric loads.
sargs=(-S "$ROOT/src/main/res")
[ -d "$ROOT/stubs/res" ] && sargs+=(-S "$ROOT/stubs/res")
for d in "$T"/aar-res/*; do [ -d "$d" ] && sargs+=(-S "$d"); done
sargs+=(-S "$T/aar-ids")
extra=$APP_PACKAGES
for p in $(printf '%s\n' "${packages[@]}" | sort -u); do extra=$extra:$p; done
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$T/generated-sources/r" -M "$ROOT/src/main/AndroidManifest.xml" "${sargs[@]}" \
  -I "$FRAMEWORK" --custom-package ru.taltavia.faktura.multibank --extra-packages "$extra" \
  -F "$T/resources.ap_" 2>&1 | { grep -v "skipping file" || true; }
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=ru.taltavia.faktura.itb
EOF

# 4. The sources the build compiles so far.
rm -rf "$T/staged/main" && mkdir -p "$T/staged/main"
grep -v '^\s*\(#\|$\)' "$ROOT/tools/included.txt" | while read -r f; do
  for src in "$ROOT"/src/main/java/$f; do
    [ -f "$src" ] || { echo "tools/included.txt: no file $f" >&2; exit 1; }
    rel=${src#"$ROOT"/src/main/java/}
    mkdir -p "$T/staged/main/$(dirname "$rel")"
    ln -sf "$src" "$T/staged/main/$rel"
  done
done
