#!/bin/sh
# Unpacks each AAR on the classpath (argument 1, ':'-separated): its classes go to <build>/classes (argument 2, default target),
# its resources and package name to aapt, which makes com.bellenor.app.R and the libraries' R classes.
# The test-only AARs in argument 3 (Robolectric's androidx.test) give their classes to <build>/test-classes.
set -e
cd "$(dirname "$0")"
build=${2:-target}
out=$build/aars
mkdir -p $out $build/classes $build/generated-sources/r
res=""
pkgs=""
for aar in $(echo "$1" | tr ':' ' '); do
    dir=$out/$(basename "$aar" .aar)
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -s "$jar" ] && unzip -qqo "$jar" -d $build/classes -x 'META-INF/*' 2>/dev/null || true
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res="$res -S $dir/res"
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        pkgs="$pkgs${pkgs:+:}$pkg"
    fi
done
for aar in $(echo "$3" | tr ':' ' '); do
    case ":$1:" in *":$aar:"*) continue ;; esac
    dir=$out/test-$(basename "$aar" .aar)
    rm -rf "$dir"
    unzip -qo "$aar" classes.jar -d "$dir"
    unzip -qqo "$dir/classes.jar" -d $build/test-classes -x 'META-INF/*' 2>/dev/null || true
done
aapt package -f -m --auto-add-overlay -J $build/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res $res -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -F $build/resources.ap_ --extra-packages "$pkgs"
