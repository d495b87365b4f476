#!/bin/bash
# Compiles the app's resources with the support library's and Play services' AAR resources (Debian's aapt),
# unpacks the AARs' classes into target/classes (the test-only AARs' into target/test-classes) and writes the generated R and BuildConfig sources.
set -e
cd "$(dirname "$0")"
out=target/generated-sources/r
rm -rf target/aar-unpacked "$out"
mkdir -p target/aar-unpacked "$out/com/gartelor/bakingrecipeconverter" target/classes
res=() packages=()
for aar in target/aar/*.aar; do
    dir=target/aar-unpacked/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
mkdir -p target/test-classes
for aar in target/aar-test/*.aar; do
    unzip -q -o -d target/test-classes "$aar" classes.jar && unzip -q -o target/test-classes/classes.jar -d target/test-classes
    rm -f target/test-classes/classes.jar
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out" -F target/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$out/com/gartelor/bakingrecipeconverter/BuildConfig.java" <<'JAVA'
package com.gartelor.bakingrecipeconverter;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.gartelor.bakingrecipeconverter";
    public static final String FLAVOR = "free";
}
JAVA
