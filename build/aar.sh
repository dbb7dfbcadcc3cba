#!/usr/bin/env bash
# Unpacks the AARs that pom.xml copies into target/aars, makes the resource table and every R class
# with Debian's aapt (version 1), and puts the AARs' classes where javac and the tests find them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() pkgs=()
for aar in "$T"/aars/*.aar "$T"/test-aars/*.aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
    case $aar in */test-aars/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    # Of the old support library only the classes are wanted: its resources clash with androidx.core's.
    [ "$out" = "$T/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ $dir != *support-compat-* ]] || continue
    # aapt 1 wants <item type="id"/> for <id/>, lacks android:lStar (API 31) and cannot compile
    # material's time-picker layouts.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' -e 's#<attr name="android:lStar"\s*/>##' {} +
    rm -f "$dir"/res/layout*/material_clock_period_toggle*.xml "$dir"/res/layout*/material_timepicker*.xml \
          "$dir"/res/layout*/material_textinput_timepicker*.xml
    res+=(-S "$dir/res")
    pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
# The API 29 framework that aapt links against does not know foregroundServiceType="specialUse".
sed -E 's/ *android:foregroundServiceType="[^"]*"//' src/main/AndroidManifest.xml > "$T/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay --non-constant-id -M "$T/AndroidManifest.xml" -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/app.ap_"
# The API 29 framework lacks android:lStar (API 31), which androidx.core's code still reads.
find "$T/generated-sources/r" -name R.java -exec sed -i -E \
    's/^(\s*public static int )ColorStateListItem_lStar( = [0-9]+;)$/&\n\1ColorStateListItem_android_lStar\2/' {} +
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=in.co.ralridor.pomodoro.clock
PROPS
