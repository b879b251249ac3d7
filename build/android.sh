#!/usr/bin/env bash
# Android steps that plain Maven lacks, run from pom.xml at generate-sources:
# unpacks the AARs that the pom copied into target/aars and target/test-aars, puts their classes
# on the compile and test class paths, and compiles the app's and the libraries' resources with
# Debian's aapt into the R classes and the resource package that Robolectric loads.
set -euo pipefail
base=$1
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk

# unpack AAR_DIR CLASS_DIR: each AAR into a folder beside it, its classes into CLASS_DIR.
unpack() {
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        local dir=${aar%.aar}
        [ -f "$dir.done" ] && continue
        rm -rf "$dir"
        unzip -oq "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
        for jar in "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        # aapt2 writes ids as <id name=".."/>, which Debian's aapt reads only as <item type="id">.
        # Debian's framework is Android 10's: resources for API 30 and later can't be linked.
        if [ -d "$dir/res" ]; then
            find "$dir/res" -maxdepth 1 -type d -regex '.*-v[3-9][0-9]\b.*' -exec rm -rf {} +
            find "$dir/res" -name '*.xml' -path '*/values*' -exec \
                sed -i -e '/<attr name="android:lStar"\/>/d' -e 's#<id name="\([^"]*\)"[^>]*/>#<item type="id" name="\1"/>#g' {} +
        fi
        touch "$dir.done"
    done
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-classes"

# Resources: the app's first, then every library's; R for the app and for each library package.
res_args=(-S "$base/src/main/res")
packages=()
for dir in "$target"/aars/*/; do
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
# Debian's framework predates the "microphone" foreground-service type (API 30): aapt gets the manifest
# without service types (Robolectric reads the full one below).
mkdir -p "$target/aapt"
sed 's/ android:foregroundServiceType="[^"]*"//' "$base/src/main/AndroidManifest.xml" > "$target/aapt/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$target/aapt/AndroidManifest.xml" -I "$framework" "${res_args[@]}" "${assets[@]}" \
    --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.apk"

# Tests run with the app's manifest plus the activity that Compose's ui-test-manifest declares,
# and tell Robolectric where the manifest, resources and assets are.
activity=$(tr -s ' \n' ' ' < "$(echo "$target"/test-aars/ui-test-manifest-*/AndroidManifest.xml)" | grep -o '<activity[^>]*>')
mkdir -p "$target/test-manifest" "$target/test-classes/com/android/tools"
sed "s#</application>#    $activity\n    </application>#" "$base/src/main/AndroidManifest.xml" \
    > "$target/test-manifest/AndroidManifest.xml"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$target/test-manifest/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.apk
android_custom_package=sh.zeron.android
EOF
