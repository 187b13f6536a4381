#!/usr/bin/env bash
# Build step run by Maven (generate-sources):
#  1. stages src/main/java into target/staged-src, less the files named in build/excluded/*.txt;
#  2. unpacks the AARs that maven-dependency-plugin copied (classes into target/classes);
#  3. runs Debian's aapt over src/main/res and the AARs' res: R.java with final ids and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"

# 0. arouter-compiler as Jetifier leaves it for AndroidX: its support-library Fragment name becomes
#    androidx.fragment.app.Fragment (kapt reads it from the local repository as version 1.5.2-androidx)
R="${1:-$HOME/.m2/repository}/com/alibaba/arouter-compiler/1.5.2-androidx"
if [ ! -f "$R/arouter-compiler-1.5.2-androidx.jar" ]; then
  mkdir -p "$R"
  sed 's#<version>1.5.2</version>#<version>1.5.2-androidx</version>#' "$T/processor/arouter-compiler-1.5.2.pom" > "$R/arouter-compiler-1.5.2-androidx.pom"
  python3 - "$T/processor/arouter-compiler-1.5.2.jar" "$R/arouter-compiler-1.5.2-androidx.jar" <<'PY'
import sys, zipfile
with zipfile.ZipFile(sys.argv[1]) as src, zipfile.ZipFile(sys.argv[2], 'w') as dst:
    for e in src.infolist():
        dst.writestr(e, src.read(e).replace(b'\x00\x1fandroid.support.v4.app.Fragment', b'\x00\x1eandroidx.fragment.app.Fragment'))
PY
fi

# 1. staged sources
cat build/excluded/*.txt 2>/dev/null | sed -e 's/#.*//' -e 's/[[:space:]]*$//' | grep -v '^$' | sort -u > "$T/excluded.txt" || true
rm -rf "$T/staged-src.new"; mkdir -p "$T/staged-src.new"
tar -C src/main/java --exclude-from="$T/excluded.txt" -cf - . | tar -C "$T/staged-src.new" -xpf -
rm -rf "$T/staged-src"; mv "$T/staged-src.new" "$T/staged-src"

# 2. AARs
unpack() { # $1 aar dir, $2 classes dir
  for aar in "$T"/aar/"$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$1" = test ] && [ -e "$T/aar/main/$(basename "$aar")" ] && continue
    d="$T/aar/unpacked/$(basename "$aar" .aar)"
    if [ ! -f "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
      [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
      for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || true; done
      if [ -d "$d/res" ]; then   # syntax that aapt v1 rejects
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
          -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
          -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      fi
      touch "$d/.done"
    fi
    if [ "$1" = main ] && [ -d "$d/res" ]; then echo "$d"; fi
  done
}
mapfile -t RES_DIRS < <(unpack main "$T/classes")
unpack test "$T/test-classes" >/dev/null
python3 build/jetify.py "$T/classes/com/alibaba/android/arouter"   # ARouter starts activities through the support library's ActivityCompat
python3 build/jetify.py "$T/classes/com/scwang"   # SmartRefreshLayout names the support library: AndroidX names
python3 build/jetify.py "$T/classes/com/yanzhenjie/permission"   # AndPermission's with(Fragment) overload names the support library's Fragment

# 3. aapt
PKGS=$(grep -v '^#' build/r-packages.txt | grep -v '^$' | tr '\n' ':')
for d in "${RES_DIRS[@]}"; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS="$PKGS$p:"
done
ARGS=()
for d in "${RES_DIRS[@]}"; do ARGS+=(-S "$d/res"); done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${ARGS[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${PKGS%:}" -J "$T/generated-sources/r" -F "$T/resources.ap_"
