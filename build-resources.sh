#!/usr/bin/env bash
# Run by Maven in generate-sources from target/: unpacks the AARs copied to aar/, puts their
# classes on the class path, makes R and the resource APK with Debian's aapt, and writes the
# config Robolectric reads.
set -e
base=$1
mkdir -p classes test-classes/com/android/tools generated-sources/r
packages=
resources=
for file in aar/*.aar; do
  aar=${file%.aar}
  unzip -q -o "$file" -d "$aar"
  if [ -f "$aar/classes.jar" ]; then (cd classes && jar xf "../$aar/classes.jar"); fi
  if [ -d "$aar/res" ]; then resources="$resources -S $aar/res"; fi
  packages=$packages:$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
done
aapt package -f -m --auto-add-overlay --extra-packages "${packages#:}" -J generated-sources/r \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $resources \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$PWD/resources.ap_
android_custom_package=net.welvitia.hotashhobenna
PROPERTIES
