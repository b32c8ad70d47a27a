#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin). Inputs: AAR files copied by maven-dependency-plugin
# into target/aar (main) and target/aar-test (test scope). Outputs:
#   target/generated-sources/aapt/**/R.java  (app R + library R classes)
#   target/app.ap_                            (binary resources for Robolectric)
#   target/classes, target/test-classes       (classes.jar of every AAR, extracted)
#   target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
BASE=$1; OUT=$2; RPKG=$3
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
JAR="$(dirname "$(readlink -f "$(command -v java)")")/jar"
# unzip is much faster than one JVM per archive; the JDK's jar tool is the fallback
x() { if command -v unzip >/dev/null; then unzip -qo "$1"; else "$JAR" xf "$1"; fi; }
MANIFEST=$BASE/src/main/AndroidManifest.xml
GEN=$OUT/generated-sources/aapt
rm -rf "$GEN"; mkdir -p "$GEN" "$OUT/classes" "$OUT/test-classes/com/android/tools"

# maven-dependency-plugin copies the AAR files (it has no 'aar' unarchiver); unpack each into a folder
unpack() { # $1 = dir of AAR files -> $1/x/<name>/
  rm -rf "$1/x"; mkdir -p "$1/x"
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    n=$(basename "$a" .aar); mkdir -p "$1/x/$n"; (cd "$1/x/$n" && x "$a")
    rm -f "$a"   # copy-dependencies copies them again next build, so no stale version lingers
  done
}
unpack "$OUT/aar"; unpack "$OUT/aar-test"
# aapt 1 does not read two aapt2-isms found in AAR values: <id name=".."/> and a format on an android: attr
find "$OUT/aar/x" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
extract() { # $1 = dir of unpacked AARs, $2 = class output dir
  [ -d "$1" ] || return 0
  for d in "$1"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && (cd "$2" && x "$j" && rm -f META-INF/MANIFEST.MF)
    done
  done
  return 0
}
extract "$OUT/aar/x" "$OUT/classes"
extract "$OUT/aar-test/x" "$OUT/test-classes"

# resource dirs: app first (aapt 1: the first -S wins), then libraries in Maven's resolution order
# (target/aar-order.txt from dependency:list: g:a:aar:v:scope -> folder a-v). The old support library
# (classes only, for Glide 3) keeps its resources out: they clash with AndroidX core's.
res=(-S "$BASE/src/main/res"); pkgs=()
while read -r d; do
  [ -n "$d" ] || continue
  dir=$OUT/aar/x/$d
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ "$p" != "$RPKG" ] && pkgs+=("$p")
  fi
done < <(grep ':aar:' "$OUT/aar-order.txt" | grep -vE '^ *(com\.android\.support|android\.arch\.)' | awk -F: '{print $2"-"$4}')
extra=$(IFS=:; echo "${pkgs[*]}")
# aapt 1 resolves @id/x only if x was already declared: declare every id that any res XML names
mkdir -p "$OUT/aapt-ids/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "$BASE/src/main/res" "$OUT/aar/x"/*/res 2>/dev/null \
    | sed -E 's#@\+?id/##' | sort -u | sed -E 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$OUT/aapt-ids/values/ids.xml"
res+=(-S "$OUT/aapt-ids")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" "${res[@]}" \
  --custom-package "$RPKG" --extra-packages "com.obberia.business${extra:+:$extra}" \
  -J "$GEN" -F "$OUT/app.ap_"

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/app.ap_
android_custom_package=$RPKG
PROPS
echo "aapt: R for $RPKG + ${#pkgs[@]} library packages; ${#res[@]} -S args"
