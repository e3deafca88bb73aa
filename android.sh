#!/bin/sh
# Run by the pom after Ivy: unpacks the libraries, links all resources with aapt, compiles the R classes.
set -e
cd target
rm -rf aar r && mkdir aar r
S= P=
for f in libs/*.jar; do unzip -qo "$f" -d classes; done
for f in libs/*.aar; do
  d=aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
  [ -d "$d/res" ] && S="$S -S $d/res"
  [ -s "$d/R.txt" ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
# aapt 1 lacks <id name=".."/>, API 29's framework android:lStar
sed -i -e 's#<id name=#<item type="id" name=#g' -e 's#"android:lStar"/>#"android_lStar" format="float"/>#' aar/*/res/values/values.xml
aapt package -f --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -F app.ap_ -J r -m --custom-package androidx.core --extra-packages "${P#:}"
javac -nowarn -d classes $(find r -name R.java)
