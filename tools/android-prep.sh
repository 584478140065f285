#!/bin/bash
# Runs after dependency:copy-dependencies put every AAR in target/aar/.
#  1. unpacks each AAR to target/aar/<name>/ and its classes.jar (and libs/*.jar) into target/classes
#  2. compiles the app's res/ together with every AAR's res/ with Debian's aapt against
#     Android 10's framework-res.apk: R.java for the app package, for the development tools and for
#     every AAR package with resources; a resources apk for Robolectric
#  3. writes Robolectric's com/android/tools/test_config.properties
#  4. the same app as a test package (package name ending in "test", R keeps its package):
#     test-package/ manifest and resources apk, named by test_package_config.properties, and by
#     test_config.properties too when <testPackage> is true
# usage: android-prep.sh <basedir> <builddir> [testPackage]
set -euo pipefail
base=$1 build=$2 testPackage=${3:-false}
classes=$build/classes gen=$build/generated-sources/r
mkdir -p "$classes" "$gen" "$build/test-classes/com/android/tools"
res=(-S "$base/src/main/res")
# Robolectric reads assets only from the resources apk, so the tests' assets go into it
if [ -d "$base/src/test/assets" ]; then res+=(-A "$base/src/test/assets"); fi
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
app=com.easefun.polyv.livedemo tp=$build/test-package
mkdir -p "$tp"
aapt package -f --auto-add-overlay --rename-manifest-package $app.test \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$tp/resources.ap_"
sed -e "s/package=\"$app\"/package=\"$app.test\"/" -e "s/android:name=\"\./android:name=\"$app./" \
  "$base/src/main/AndroidManifest.xml" > "$tp/AndroidManifest.xml"
props() {
  printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' "$1" "$2" $app
}
props "$tp/AndroidManifest.xml" "$tp/resources.ap_" > "$build/test-classes/com/android/tools/test_package_config.properties"
if [ "$testPackage" = true ]; then
  cp "$build/test-classes/com/android/tools/test_package_config.properties" "$build/test-classes/com/android/tools/test_config.properties"
else
  props "$base/src/main/AndroidManifest.xml" "$build/resources.ap_" > "$build/test-classes/com/android/tools/test_config.properties"
fi
