#!/bin/sh
# Maven puts no AAR on a class path: unpack each AAR that copy-dependencies put in target/aar, add its
# classes to target/classes, and link its resources with the app's through Debian's aapt into R
# (target/generated-sources/r) and target/resources.ap_, which Robolectric loads.
set -e
cd target
rm -rf generated-sources/r aars
mkdir -p generated-sources/r classes
res="" pkgs=""
for aar in aar/*.aar; do
    dir=aars/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../../$aar")
    if [ -f "$dir/classes.jar" ]; then (cd classes && jar xf "../$dir/classes.jar"); fi
    if [ -d "$dir/res" ]; then
        res="$res -S $dir/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
    --extra-packages "${pkgs#:}"
