#!/usr/bin/env bash
# Unpacks the support-library AARs that Maven copied to target/aar, puts their classes on the
# class paths, and runs aapt over the app's and the libraries' resources (R.java and target/app.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
out=$target/aar-unpacked
rm -rf "$out"; mkdir -p "$out" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=()
for scope in compile test; do
  [ -d "$target/aar/$scope" ] || continue
  [ "$scope" = compile ] && dest=$target/classes || dest=$target/test-classes
  for aar in "$target/aar/$scope"/*.aar; do
    dir=$out/$scope/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qo "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]
    done
    [ "$scope" = compile ] && [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  done
done
extra=android.support.v7.appcompat:android.support.v7.cardview:android.support.coordinatorlayout:android.support.design:android.support.v7.recyclerview:android.support.compat:android.support.transition
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" "${assets[@]}" \
  -J "$target/generated-sources/r" -F "$target/app.ap_"
mkdir -p "$target/test-classes/com/android/tools"
echo "android_resource_apk=$(pwd)/$target/app.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
