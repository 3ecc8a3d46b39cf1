#!/bin/bash
# Run by Maven (generate-sources): puts each AAR's classes on the class path and links the app's
# res with the AARs' res through Debian's aapt2 into R.java and the resource APK Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/libclasses $T/aarx $T/generated-sources/r $T/test-classes/com/android/tools

for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aarx/$name
  [ -d "$dir" ] && continue
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/libclasses -x 'META-INF/*'
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/libclasses -x 'META-INF/*'; done
done

# The sliding panel library names the old support classes; point them at their androidx names.
python3 scripts/support_names.py $T/libclasses/com/sothree
rm -rf $T/classes && cp -r $T/libclasses $T/classes

# aapt2 (Debian's package aapt) compiles each AAR's res once, and the app's res each run.
mkdir -p $T/flat src/main/assets
LIBS=()
PKGS=()
for dir in $T/aarx/*/; do
  name=$(basename "$dir")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f $T/flat/$name.zip ] || aapt2 compile --dir "$dir/res" -o $T/flat/$name.zip
    LIBS+=(-R $T/flat/$name.zip)
  fi
  if [ -s "$dir/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -f $T/flat/app.zip
aapt2 compile --dir src/main/res -o $T/flat/app.zip
# This aapt2 doesn't know <queries>; Robolectric reads the real manifest.
sed '/<queries>/,/<\/queries>/d' src/main/AndroidManifest.xml > $T/AndroidManifest.xml
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt2 link -o $T/resources.ap_ -I $FRAMEWORK --manifest $T/AndroidManifest.xml --auto-add-overlay \
  --java $T/generated-sources/r --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -A src/main/assets "${LIBS[@]}" -R $T/flat/app.zip

B=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$B/$T/resources.ap_
android_merged_assets=$B/src/main/assets
android_custom_package=com.norrivio.phoenix
EOF
