#!/bin/bash
# Called by pom.xml: unpacks the AARs, puts their classes on the class path and makes R and the
# resources APK with Debian's aapt; writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aars
mkdir -p $T/aars $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=()
pkgs=()
for a in $T/aar-files/*.aar; do
    d=$T/aars/$(basename "$a" .aar)
    mkdir -p "$d"
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
    done
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then
        pkgs+=($(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2))
    fi
done
# Robolectric's own AARs (androidx.test) go on the test class path only.
for a in $T/test-aar-files/*.aar; do
    if [ ! -f "$T/aar-files/$(basename "$a")" ]; then
        unzip -p "$a" classes.jar > $T/test-aar.jar
        unzip -qo $T/test-aar.jar -d $T/test-classes -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_
# The app's own Manifest.java stays; aapt's twin would clash with it.
rm -f $T/generated-sources/r/com/JalveTix/Olympus/Manifest.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.JalveTix.Olympus
PROPS
