# sh aapt.sh AAR1:AAR2:... unpacks the AARs, links all res into target/app.apk, compiles R
set -e; T=target; rm -rf $T/aar $T/r; mkdir -p $T/aar $T/classes $T/r
S=; P=
for a in $(echo "$1" | tr : ' '); do
  d=$T/aar/$(basename $a .aar); unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] && S="$S -S $d/res"
  P=$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
done
sed -i 's/<id name=/<item type="id" name=/' $T/aar/*/res/values*/*.xml  # aapt1 lacks the <id/> shorthand
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J $T/r -F $T/app.apk
javac -nowarn -d $T/classes $(find $T/r -name R.java)
