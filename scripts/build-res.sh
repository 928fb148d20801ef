#!/usr/bin/env bash
# Unpacks the AARs Maven copied, then builds R (app and libraries) and the resource APK with
# Debian's aapt, and tells Robolectric where they are. Run by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."

T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar/main" "$T/aar/test" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

for aar in "$T"/aar-files/main/*.aar; do
  unzip -q -o "$aar" -d "$T/aar/main/$(basename "$aar" .aar)"
done
for aar in "$T"/aar-files/test/*.aar; do
  name=$(basename "$aar" .aar)
  [ -e "$T/aar-files/main/$name.aar" ] || unzip -q -o "$aar" -d "$T/aar/test/$name"
done

res_dirs=(-S src/main/res -S stubs/res)
packages=()
for dir in "$T"/aar/main/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_dirs[@]}" -A src/main/assets -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.briravio.poetry.rus
EOF
