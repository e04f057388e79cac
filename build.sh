#!/usr/bin/env bash
# Run by Maven at generate-sources (argument: java.home). Unpacks the AARs that
# dependency:copy-dependencies put in target/aar (classes into target/classes), lets Debian's aapt
# make R and the resource apk Robolectric reads, and builds the JNI library native-image.
set -euo pipefail
cd "$(dirname "$0")"
out=target
mkdir -p $out/classes $out/generated-sources/r $out/native

res=() packages=()
for aar in $(find $out/aar -name '*.aar' | sort); do
    dir=$out/aar-unpacked/${aar#$out/aar/}
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    unzip -q -o "$dir/classes.jar" -d $out/classes
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $out/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F $out/resources.ap_

java_home=${1:-$JAVA_HOME}
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o $out/native/libnative-image.so src/main/c/native-image.c
