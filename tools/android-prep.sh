#!/bin/bash
# Runs after dependency:copy-dependencies put every AAR in target/aar/.
#  1. unpacks each AAR to target/aar/<name>/ and its classes.jar (and libs/*.jar) into target/classes
#  2. compiles the app's res/ together with every AAR's res/ with Debian's aapt against
#     Android 10's framework-res.apk: R.java for the app package, for the development tools and for
#     every AAR package with resources; a resources apk for Robolectric
#  3. writes Robolectric's com/android/tools/test_config.properties
# usage: android-prep.sh <basedir> <builddir>
set -euo pipefail
base=$1 build=$2
classes=$build/classes gen=$build/generated-sources/r
mkdir -p "$classes" "$gen" "$build/test-classes/com/android/tools"
res=(-S "$base/src/main/res")
pkgs=(net.torlevo.android.livescenes.development)
for aar in "$build"/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$build/resources.ap_"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_custom_package=com.easefun.polyv.livedemo
PROPS
