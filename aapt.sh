#!/bin/sh
# Unpacks the AARs (classes onto the class path, res for aapt), then builds R.java and the resource package.
set -e
out=$PWD/target
libs=""; pkgs=""
mkdir -p $out/classes $out/generated-sources/r $out/test-classes/com/android/tools
for f in $out/aar-files/*.aar; do
  d=$out/aar/$(basename $f .aar)
  if [ ! -d $d ]; then mkdir -p $d; (cd $d && jar xf $f); fi
  [ -f $d/classes.jar ] && (cd $out/classes && jar xf $d/classes.jar)
  # androidx resources (brought by play-services) and coordinatorlayout's clash with the support library's design
  case $(basename $d) in androidx.*|com.android.support.coordinatorlayout) continue;; esac
  [ -d $d/res ] && libs="$libs -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -d $d/res ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res $libs -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r -F $out/resources.ap_ \
  --extra-packages "com.telvavex:com.ixnolin.mobilebank.ui$pkgs"
cat > $out/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.ixnolin.mobilebank
P
