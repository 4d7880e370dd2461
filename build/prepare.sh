#!/usr/bin/env bash
# Build step (run by exec-maven-plugin in generate-sources):
#  1. puts each AAR's classes.jar on the class path (its classes go to target/classes, test-only AARs'
#     to target/test-classes);
#  2. runs Debian's aapt over src/main/res and the AARs' res/: R for every package the code reads,
#     final ids, and the binary resource APK that Robolectric loads;
#  3. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
aars=$target/aar
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$aars/x"

packages=com.alnedex.pd:com.alnedex.common:com.alnedex.share:com.evdetec.share
res_args=()
for aar in "$aars"/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$aars/x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  if [ -f "$aars/main/$name.aar" ]; then out=$target/classes; else out=$target/test-classes; fi
  if [ -f "$dir/classes.jar" ] && [ ! -f "$dir/.unpacked" ]; then
    unzip -q -o "$dir/classes.jar" -d "$out"
    touch "$dir/.unpacked"
  fi
  if [ -f "$aars/main/$name.aar" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    res_args+=(-S "$dir/res")
    packages=$packages:$pkg
  fi
done

gen=$target/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" --auto-add-overlay --extra-packages "$packages" "${assets[@]}" -F "$target/resources.ap_"
# BuildConfig and Manifest of the app package are first-commit sources: no second copy.
rm -f "$gen/com/mirevio/byb/physician/Manifest.java" "$gen/com/mirevio/byb/physician/BuildConfig.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.mirevio.byb.physician
android_merged_assets=$base/src/main/assets
EOT
