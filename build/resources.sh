#!/usr/bin/env bash
# Does the Android build's resource work for Maven: unpacks the AARs that the pom copied to target/aars (classes into
# target/classes), rewrites SmartRefreshLayout's and ARouter's android.support references to androidx, runs aapt over
# src/main/res and the AARs' res into target/resources.apk with R for every package, copies R to R2 (as ButterKnife's
# build plugin does), and writes the test_config.properties that Robolectric reads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
gen=$t/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $framework ] || { echo "resources.sh: needs Debian's aapt and android-framework-res" >&2; exit 1; }

aars=$(ls $t/aars)
if [ "$(cat $t/aar/.done 2>/dev/null)" != "$aars" ]; then
  rm -rf $t/aar
  mkdir -p $t/aar $t/classes
  for a in $t/aars/*.aar; do
    d=$t/aar/$(basename $a .aar)
    unzip -q -o $a -d $d
    for jar in $d/classes.jar $d/libs/*.jar; do
      [ -f $jar ] && unzip -qq -o $jar -d $t/classes
    done
    # aapt v1 reads neither the <id name=".."/> shorthand, a format on an android: attr, nor a forward @id reference
    if [ -d $d/res ]; then
      find $d/res -name '*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
        -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' -e 's|"@id/|"@+id/|g' {} +
    fi
  done
  java -cp "$t/tools/*" $base/build/Remap.java $t/classes/com/scwang $t/classes/com/alibaba
  echo "$aars" > $t/aar/.done
fi

res=() packages=com.belbevik.xtjs_android
for d in $t/aar/*/; do
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    res+=(-S $d/res)
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -n 1)
  fi
done
rm -rf $gen && mkdir -p $gen
# the picture the WebView shows for a failed page (assets/pic1.png) is the default image's placeholder
mkdir -p $t/assets && cp $base/src/main/res/mipmap-xhdpi/img_default.png $t/assets/pic1.png
aapt package -f -m --auto-add-overlay --no-version-vectors -M $base/src/main/AndroidManifest.xml -S $base/src/main/res \
  "${res[@]}" -A $t/assets -I $framework -J $gen -F $t/resources.apk --extra-packages $packages

r=$gen/com/belbevik/controller
sed 's/public final class R {/public final class R2 {/' $r/R.java > $r/R2.java
mkdir -p $t/classes/com/android/tools
cat > $t/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.apk
android_custom_package=com.belbevik.controller
PROPS
