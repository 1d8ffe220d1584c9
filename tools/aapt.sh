#!/bin/bash
# Runs Debian's aapt (v1) for the app + all unpacked AARs:
#  - R.java for ru.syvobex and for every AAR package that has resources (--extra-packages)
#  - a binary resources apk that Robolectric loads (android_resource_apk)
# usage: aapt.sh <basedir> <build dir>
set -euo pipefail
BASE=$1; BUILD=$2
AARS=$BUILD/aars/main
GEN=$BUILD/generated-sources/aapt
OUT=$BUILD/aapt
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

rm -rf "$GEN" "$OUT"; mkdir -p "$GEN" "$OUT/assets"

# explode each AAR into a directory named after it (maven-dependency-plugin has no 'aar' unarchiver)
for scope in main test; do
  for f in "$BUILD/aars/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d=${f%.aar}; rm -rf "$d"; mkdir -p "$d"
    if command -v unzip >/dev/null; then unzip -qo "$f" -d "$d"; else (cd "$d" && jar xf "$f"); fi
  done
done
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$OUT/assets/"

res=(-S "$BASE/src/main/res")      # first -S wins on conflicts
pkgs=()
for aar in "$AARS"/*/; do
  aar=${aar%/}
  [ -f "$aar/AndroidManifest.xml" ] || continue
  has_res=false
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then res+=(-S "$aar/res"); has_res=true; fi
  # a library needs its own R class when it has resources of its own or of its dependencies (R.txt)
  if $has_res || [ -s "$aar/R.txt" ]; then
    pkg=$(tr '\n' ' ' < "$aar/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${res[@]}" \
  -A "$OUT/assets" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$OUT/resources.ap_"
