#!/bin/sh
# Run by Maven (exec plugin, generate-sources). Maven cannot resolve the androidx AAR graph, so the AARs
# below are fetched flat (no transitive ones) through a generated pom, their classes unpacked into
# target/classes, and all res linked by Debian's aapt into target/app.ap_ with every package's R class.
set -e; mkdir -p target; cd target; rm -rf res r; mkdir -p res r aar; S=; P=
command -v aapt >/dev/null || { echo 'aar.sh: run apt-get install -y aapt android-framework-res' >&2; exit 1; }
{ echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>aar</artifactId><version>1</version><dependencies>'
  while read g a v; do echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"; done <<L
androidx.compose.ui ui-android 1.7.6
androidx.compose.ui ui-geometry-android 1.7.6
androidx.compose.ui ui-graphics-android 1.7.6
androidx.compose.ui ui-text-android 1.7.6
androidx.compose.ui ui-unit-android 1.7.6
androidx.compose.ui ui-util-android 1.7.6
androidx.compose.runtime runtime-android 1.7.6
androidx.compose.runtime runtime-saveable-android 1.7.6
androidx.compose.foundation foundation-android 1.7.6
androidx.compose.foundation foundation-layout-android 1.7.6
androidx.compose.animation animation-android 1.7.6
androidx.compose.animation animation-core-android 1.7.6
androidx.compose.material material-android 1.7.6
androidx.compose.material material-ripple-android 1.7.6
androidx.constraintlayout constraintlayout-compose-android 1.1.1
androidx.navigation navigation-compose 2.8.5
androidx.navigation navigation-runtime 2.8.5
androidx.navigation navigation-common 2.8.5
androidx.lifecycle lifecycle-viewmodel-compose-android 2.8.7
androidx.lifecycle lifecycle-viewmodel-android 2.8.7
androidx.lifecycle lifecycle-viewmodel-savedstate 2.8.7
androidx.lifecycle lifecycle-runtime-android 2.8.7
androidx.lifecycle lifecycle-runtime-compose-android 2.8.7
androidx.lifecycle lifecycle-livedata 2.8.7
androidx.lifecycle lifecycle-livedata-core 2.8.7
androidx.lifecycle lifecycle-process 2.8.7
androidx.activity activity-compose 1.9.3
androidx.activity activity 1.9.3
androidx.fragment fragment 1.8.5
androidx.core core 1.13.1
androidx.core core-ktx 1.13.1
androidx.savedstate savedstate 1.2.1
androidx.savedstate savedstate-ktx 1.2.1
androidx.annotation annotation-experimental 1.4.1
androidx.arch.core core-runtime 2.2.0
androidx.autofill autofill 1.0.0
androidx.customview customview 1.0.0
androidx.customview customview-poolingcontainer 1.0.0
androidx.emoji2 emoji2 1.3.0
androidx.graphics graphics-path 1.0.1
androidx.interpolator interpolator 1.0.0
androidx.loader loader 1.0.0
androidx.profileinstaller profileinstaller 1.3.1
androidx.startup startup-runtime 1.1.1
androidx.tracing tracing 1.1.0
androidx.versionedparcelable versionedparcelable 1.1.1
androidx.viewpager viewpager 1.0.0
androidx.exifinterface exifinterface 1.3.7
io.coil-kt coil-base 2.7.0
io.coil-kt coil-compose-base 2.7.0
io.coil-kt coil-compose 2.7.0
io.coil-kt coil 2.7.0
com.google.accompanist accompanist-drawablepainter 0.32.0
androidx.test monitor 1.8.0
androidx.test.espresso espresso-idling-resource 3.7.0
androidx.test core 1.7.0
androidx.test runner 1.7.0
androidx.test.ext junit 1.3.0
androidx.test.services storage 1.6.0
L
  echo '</dependencies></project>'; } > aar.xml
[ -n "$(ls aar)" ] || mvn -B -q -f aar.xml dependency:copy-dependencies -DoutputDirectory=aar
for a in aar/*.aar; do
  d=res/$(basename $a .aar); unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d classes; done
  [ ! -d $d/res ] || S="$S -S $d/res"
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
# aapt (v1) lacks aapt2's <id name=".."/> and, with Debian 12's API-29 framework, android:lStar (API 31).
sed -i -e 's/<id name=/<item type="id" name=/' -e 's/"android:lStar"/"android_lStar" format="float"/' res/*/res/values*/*.xml
aapt package -f -m --auto-add-overlay --extra-packages ${P#:} -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F app.ap_
javac -nowarn -d classes $(find r -name R.java)
