#!/bin/sh
# Android build steps that Maven has no plugin for here: unpacks the AARs that Maven copied, puts
# their classes on the class paths and runs Debian's aapt to make R.java and the resource apk that
# Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=target
X=$T/aar-x
rm -rf $X
mkdir -p $X $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=""
pkgs=""
for aar in $T/aar/*.aar $T/aar-test/*.aar; do
    d=$X/$(basename $aar .aar)
    unzip -qqo $aar -d $d
    out=$T/classes
    case $aar in $T/aar-test/*) out=$T/test-classes; esac
    # arouter-api calls support-compat's classes only; its resources clash with androidx.core's.
    case $aar in *support-compat*) rm -rf $d/res $d/R.txt; esac
    for jar in $d/classes.jar $d/libs/*.jar; do
        if [ -f $jar ]; then unzip -qqo $jar -d $out; fi
    done
    if [ $out = $T/classes ] && [ -s $d/R.txt ]; then
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
    fi
    if [ $out = $T/classes ] && [ -d $d/res ]; then
        find $d/res -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"[^>]*/>#<item type="id" name="\1"/>#g' {} +
        res="$res -S $d/res"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" \
    -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=cm.esplanet.walk
END
