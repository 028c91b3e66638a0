#!/bin/bash
# Unpacks the AARs (target/aar-files), compiles src/main/res with Debian's aapt against them, generates the R classes,
# puts each AAR's classes on the class path (target/classes) and tells Robolectric where the resources are.
set -e
cd "$(dirname "$0")"
T=$PWD/target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=() pkgs=()
for a in "$T"/aar-files/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  [ -d "$d" ] || (mkdir -p "$d" && cd "$d" && jar xf "$a")
done
for d in "$T"/aar/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && (cd "$T/classes" && jar xf "$j")
  done
  [ -d "$d/res" ] || continue
  # Debian's aapt reads neither <id name=".."/> nor the demo theme whose parent no dependency has.
  grep -rl '<id name=' "$d/res" | xargs -r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g'
  grep -rl 'Theme.ExpandableTextViewDemo' "$d/res" | xargs -r perl -0pi -e 's/<style name="Theme\.ExpandableTextViewDemo".*?<\/style>//gs'
  res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/finediner.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.galvonor.finediner\n' \
  "$T/finediner.ap_" "$PWD/src/main/AndroidManifest.xml" > "$T/test-classes/com/android/tools/test_config.properties"
