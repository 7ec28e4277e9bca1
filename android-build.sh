#!/usr/bin/env bash
# Run by Maven (generate-sources) in target/: unpacks each AAR's classes into classes/, links the
# app's res over the AARs' res with aapt into R.java and the resource apk that Robolectric loads,
# and makes the self-signed certificate of the storage stand-in, which the test runs trust.
set -e
basedir=$1
mkdir -p classes generated-sources/r
res=
for a in aars/*.aar; do
  d=aar/$(basename "$a" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d classes -x 'META-INF/*'; done
  [ ! -d "$d/res" ] || res="$res -S $d/res"
done
aapt package -f -m --auto-add-overlay -M "$basedir/src/main/AndroidManifest.xml" \
  -S "$basedir/src/main/res" $res -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.v7.appcompat:android.support.coordinatorlayout:android.support.v7.recyclerview:android.support.compat:com.bumptech.glide \
  -J generated-sources/r -F resources.ap_
[ -f storage.p12 ] || keytool -genkeypair -keystore storage.p12 -storetype PKCS12 -storepass changeit \
  -alias storage -keyalg RSA -validity 3650 -dname CN=firebasestorage.googleapis.com \
  -ext SAN=dns:firebasestorage.googleapis.com
