#!/bin/sh -e
# Builds the app into build/ and launches MainActivity under Robolectric.
mkdir -p build/gen
mvn -q dependency:copy -Dartifact=org.apache.ivy:ivy:2.5.3 -DoutputDirectory=build
java -jar build/ivy-2.5.3.jar -ivy ivy.xml -retrieve "build/lib/[artifact]-[revision].[ext]" -warn >/dev/null
npm i -s --prefix build @capacitor/android@6.2.2
cap=build/node_modules/@capacitor/android/capacitor/src/main
res=; pkgs=
for aar in build/lib/*.aar; do
  d=${aar%.aar}; unzip -qo $aar -d $d; unzip -qo $d/classes.jar -d build/classes
  [ -d $d/res ] && res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
sed -i 's/<id name=/<item type="id" name=/' build/lib/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $cap/res $res -A src/main/assets -A $cap/assets \
  -I build/lib/android-all-*.jar -F build/app.ap_ -J build/gen --custom-package com.getcapacitor.android --extra-packages ${pkgs#:}
javac -nowarn -d build/classes -cp "build/classes:build/lib/*" $(find build/gen $cap/java src -name '*.java')
java -cp "build/classes:src/test/resources:build/lib/*" org.junit.runner.JUnitCore com.rentenix.expensetracker.MainActivityTest
