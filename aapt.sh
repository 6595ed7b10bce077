#!/bin/bash
# Run by Maven (antrun, generate-sources): unpacks the AARs that Maven copied to target/aar, puts
# their classes and Glide's on the class path, and makes R and the resource apk with Debian's aapt.
set -e
T=target
rm -rf $T/aars $T/generated-sources/r
mkdir -p $T/aars $T/classes $T/test-classes $T/generated-sources/r
unzip -qo $T/glide/glide-androidx.jar -d $T/classes -x 'META-INF/*'
for scope in main test; do
    out=$T/classes; [ $scope = test ] && out=$T/test-classes
    for a in $T/aar/$scope/*.aar; do
        d=$T/aars/$scope/$(basename "$a" .aar)
        mkdir -p "$d" && unzip -qo "$a" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d $out -x 'META-INF/*'
        done
    done
done
res=() pkgs=()
for d in $T/aars/main/*; do
    [ -d "$d/res" ] || continue
    # aapt1 reads neither aapt2's short <id/> form nor the API 31 attribute android:lStar
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr name="android:lStar"/>#<attr format="float" name="android_lStar"/>#g' {} +
    res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
        pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -A src/main/assets --custom-package me.melnevik.foge --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/foge.ap_
