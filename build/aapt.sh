#!/usr/bin/env bash
# Unzips the AARs that Maven copied to target/aar, puts their classes into target/classes,
# and runs aapt over the app's and the AARs' resources: R classes to target/generated-sources/r,
# the resource table to target/resources.ap_ (read by Robolectric); an optional argument names the
# build folder (default target).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p $T/classes $T/generated-sources/r
res=(-S src/main/res)
pkgs=com.elvomex.demo
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
  fi
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x "META-INF/*" 2>/dev/null || true
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
# AARs that only the tests use (Robolectric's androidx.test): classes only
mkdir -p $T/test-classes
for aar in $T/aar-test/*.aar; do
  [ -f "$aar" ] && unzip -q -o -p "$aar" classes.jar > $T/test.jar && unzip -q -o $T/test.jar -d $T/test-classes -x "META-INF/*" 2>/dev/null || true
done
rm -f $T/test.jar
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" \
  -J $T/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
