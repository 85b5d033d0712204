#!/usr/bin/env bash
# Makes R (for the app and for each library that has resources) and the compiled resource package
# that Robolectric loads, with Debian's aapt, from src/main/res and the AARs' res folders. It also
# unpacks each AAR's classes into target/classes (test AARs into target/test-classes), where javac
# and surefire find them.
set -euo pipefail
out=target
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/generated-sources/r" "$out/classes"
args=() packages=()
for aar in "$out"/aars/*.aar; do
    dir="$out/aar/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../../../$aar")
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    [ -d "$dir/assets" ] && args+=(-A "$dir/assets")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$out/classes" && jar xf "../../$jar")
    done
done
rm -rf "$out/classes/META-INF"
# Robolectric's own AAR dependencies (androidx.test) go to the test classes.
mkdir -p "$out/test-classes"
for aar in "$out"/test-aars/*.aar; do
    (cd "$out/test-classes" && jar xf "../../$aar" classes.jar && jar xf classes.jar && rm classes.jar)
done
rm -rf "$out/test-classes/META-INF"
[ -d src/main/assets ] && args=(-A src/main/assets "${args[@]}")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${args[@]}" --extra-packages "$extra" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
