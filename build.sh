#!/bin/sh
# Builds the app with Capacitor's runtime and starts MainActivity under Robolectric in its test.
set -e
npm install
mkdir -p target/aar target/res target/gen target/classes/com/android/tools
java -jar /usr/share/java/ivy.jar -ivy ivy.xml -types jar aar bundle -cachepath target/cp
cp=$(cat target/cp)
cap=node_modules/@capacitor/android/capacitor/src/main
pkgs=com.getcapacitor.android
n=10
for a in $(echo "$cp" | tr : '\n' | grep 'aar$' | sort -u); do
  d=target/aar/$(basename $a .aar)
  unzip -qo $a -d $d
  for j in $(find $d -name '*.jar'); do cp=$cp:$j; done
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  [ -d $d/res ] && aapt2 compile --dir $d/res -o target/res/$n.zip
  n=$((n+1))
done
aapt2 compile --dir $cap/res -o target/res/$n.zip
aapt2 compile --dir src/main/res -o target/res/zz.zip
awk '/class /{t=$5}/0x/{n=$4;if(t=="style")gsub("_",".",n);print "com.syvivex.app:" t "/" n " = " substr($6,1,10)}' src/main/java/com/syvivex/app/R.java > target/ids
aapt2 link -o target/app.apk -I $(echo "$cp" | tr : '\n' | grep android-all) --manifest src/main/AndroidManifest.xml \
  $(for z in target/res/*.zip; do echo -R $z; done) --auto-add-overlay -A src/main/assets -A $cap/assets \
  --stable-ids target/ids --java target/gen --extra-packages $pkgs
rm target/gen/com/syvivex/app/R.java
javac -nowarn -d target/classes -cp $cp $(find src $cap/java target/gen -name '*.java')
echo android_resource_apk=$PWD/target/app.apk > target/classes/com/android/tools/test_config.properties
java -cp target/classes:$cp org.junit.runner.JUnitCore com.syvivex.app.MainActivityTest
