#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes the R classes and the
# resources APK that Robolectric loads. Argument: the build directory.
set -euo pipefail
out=$1
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out/classes" "$out/aar" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res_args=()
while IFS= read -r aar; do
  rel=${aar#"$out/aars/"}
  dir="$out/aar/${rel//\//_}"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qn "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*' || [ $? = 11 ]
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
done < <(find "$out/aars" -name '*.aar' | sort)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  -M "$root/src/main/AndroidManifest.xml" -A "$root/src/main/assets" -S "$root/src/main/res" "${res_args[@]}" \
  --extra-packages com.dalvito.taopengyou:android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:com.andexert.library \
  -I /usr/share/android-framework-res/framework-res.apk
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.obrenia.taoquanzi
PROPS
