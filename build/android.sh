#!/usr/bin/env bash
# Android build steps Maven has no plugin for here:
#  - unpacks the support library AARs that Maven copied to target/aar/ and puts their classes on
#    the class path (target/classes), and androidx.test's (Robolectric's) on the test class path;
#  - runs Debian's aapt over the app's and the libraries' resources: R.java for the app and each
#    library package, and the resource APK (with the assets) that Robolectric loads;
#  - writes com/android/tools/test_config.properties, where Robolectric finds them.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack_classes() { # $1: folder of AARs, $2: where their classes go
    for file in "$1"/*.aar; do
        aar="${file%.aar}/"
        rm -rf "$aar" && unzip -qo "$file" -d "$aar"
        for jar in "$aar"classes.jar "$aar"libs/*.jar; do
            # unzip exits 11 for a jar that holds nothing but META-INF
            [ ! -f "$jar" ] || unzip -qqo "$jar" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]
        done
    done
    return 0
}
unpack_classes "$target/aar/main" "$target/classes"
[ -d "$target/aar/test" ] && unpack_classes "$target/aar/test" "$target/test-classes"

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar/main/*/; do
    [ -d "${aar}res" ] && [ -n "$(ls -A "${aar}res")" ] && res_args+=(-S "${aar}res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${aar}AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$base/src/main/assets" \
    -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=es.obmerel.wear.digitalcamouflagewatchface
PROPS
