#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AAR dependencies (their classes go to
# target/classes), compiles their resources and the app's with aapt2, links the resource APK that
# Robolectric reads, and generates R for the app, com.calvomex and each library package.
set -euo pipefail
target=$1
framework=$2
aars=$target/aars
unpacked=$target/aar
flats=$target/flat
gen=$target/generated-sources/r
mkdir -p "$unpacked" "$flats" "$gen" "$target/classes/com/android/tools"
packages="com.calvomex"
libres=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  if [ ! -f "$dir/.classes-done" ] || [ ! -d "$target/classes/androidx" ]; then
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'; done
    touch "$dir/.classes-done"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    flat=$flats/$name.flat.zip
    [ -f "$flat" ] || aapt2 compile -o "$flat" --dir "$dir/res"
    libres+=(-R "$flat")
  fi
done
rm -f "$flats/app.flat.zip"
aapt2 compile -o "$flats/app.flat.zip" --dir src/main/res
rm -rf "$gen"; mkdir -p "$gen"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt2 link -o "$target/resources.ap_" -I "$framework" --manifest src/main/AndroidManifest.xml \
  "${assets[@]}" --java "$gen" --auto-add-overlay --no-version-vectors --extra-packages "$packages" \
  "${libres[@]}" -R "$flats/app.flat.zip"
echo "android_resource_apk=$target/resources.ap_" > "$target/classes/com/android/tools/test_config.properties"
