#!/bin/bash
# Build step run by Maven (antrun): puts the AARs' classes into target/classes, links src/main/res with the
# AARs' resources through Debian's aapt2 into target/resources.ap_, writes R sources into target/r and the
# test_config.properties that Robolectric reads.
set -e
cd "$(dirname "$0")"
T=target; W=$T/aarx
rm -rf $W $T/r; mkdir -p $W $T/r $T/classes $T/test-classes/com/android/tools
packages=com.evdarix.onereader
links=()
for aar in $T/aar/*.aar; do
  d=$W/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$d.zip"; links+=(-R "$d.zip")
  fi
  if [ -s "$d/R.txt" ]; then
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
if [ -d src/main/res ]; then aapt2 compile --dir src/main/res -o $W/app.zip; links+=(-R $W/app.zip); fi
aapt2 link -o $T/resources.ap_ --manifest src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --java $T/r --extra-packages $packages "${links[@]}"
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.evdarix.mlks
EOF
