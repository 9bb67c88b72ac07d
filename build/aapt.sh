#!/usr/bin/env bash
# Unpacks the AARs Maven copied, makes R (the app's and each library's) and the resource APK
# with Debian's aapt, puts the AARs' classes where javac and the tests find them, and writes Robolectric's
# test_config.properties. Run by Maven in generate-sources; $1 is framework-res.apk, $2 the
# build directory.
set -euo pipefail
cd "$(dirname "$0")/.."
out=${2:-$PWD/target}
gen=$out/generated-sources/r
mkdir -p "$gen" "$out/classes" "$out/test-classes/com/android/tools"
res=(); pkgs=()
for file in "$out"/aars/*.aar; do
  aar=${file%.aar}
  [ -d "$aar" ] || (mkdir -p "$aar" && cd "$aar" && jar xf "$file")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -d "$aar/res" ] && { res+=(-S "$aar/res"); pkgs+=("$pkg"); }
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$out/classes" && jar xf "$jar")
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --auto-add-overlay --extra-packages "$extra" -I "$1" -A src/main/assets -F "$out/resources.ap_"
rm -rf "$out/classes/META-INF"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.quaderex.bandeddark
PROPS
