#!/bin/sh
# Unpacks the AndroidX aars that Maven copied to target/aar, then makes R and the resource
# package (target/resources.ap_) with Debian's aapt.
set -e
cd "$(dirname "$0")"
t=target
rm -rf $t/aar-x
mkdir -p $t/classes $t/generated-sources/r
res=""
packages=""
for aar in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  mkdir -p $d
  unzip -q -o "$aar" -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $t/classes -x 'META-INF/*'
  if [ -d $d/res ]; then
    # Debian's aapt reads ids only in the <item type="id"/> form.
    find $d/res -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"[ ]*/>|<item name="\1" type="id"/>|g' {} +
    res="$res -S $d/res"
  fi
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "${packages#:}"
