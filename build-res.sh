#!/bin/bash
# Run by Maven (antrun, generate-sources) after maven-dependency-plugin put the AARs in target/aars.
# 1. unpacks each AAR; its classes.jar and libs/*.jar go into target/classes (on every class path)
# 2. rewrites AAR res/ that Debian's aapt (Android 10) cannot read
# 3. aapt: app res + all AAR res -> target/resources.ap_ and R.java (final ids) in target/generated-sources/r
# 4. writes Robolectric's com/android/tools/test_config.properties into target/test-classes
set -euo pipefail
cd "$(dirname "$0")"
EXTRA_R_PACKAGES=app.eldadex.io.future:io.eldadex.flowsdk   # app packages that also get an R class
T=target; X=$T/aar; FW=/usr/share/android-framework-res/framework-res.apk
if [ -f $T/resources.ap_ ] && [ -f $T/test-classes/com/android/tools/test_config.properties ] && [ -z "$(find src/main/res \
    src/main/assets src/main/AndroidManifest.xml $T/aars build-res.sh -newer $T/resources.ap_ | head -1)" ]; then exit 0; fi   # up to date
rm -rf $X $T/generated-sources/r; mkdir -p $X $T/classes $T/generated-sources/r
for aar in $T/aars/*.aar; do
  d=$X/$(basename "$aar" .aar); unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes || true; done
  case "$d" in *com.android.support.*) rm -rf "$d/res" "$d/R.txt";; esac   # pre-AndroidX: classes only
done
# aapt2-only syntax -> aapt 1 syntax. android:lStar (API 31) becomes a local attr named android_lStar,
# so the field R.styleable.ColorStateListItem_android_lStar that androidx.core reads still exists.
find $X -path '*/res/*' -name '*.xml' -print0 | xargs -0 perl -0pi -e '
  s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
  s{<attr name="android:lStar"\s*/>}{<attr name="android_lStar" format="float"/>}g;
  s{<dimen name="([^"]+)">([^<]*%)</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g;'
find $X -path '*/res/layout*' -name '*.xml' -print0 | xargs -0 perl -pi -e 's{"\@id/}{"\@+id/}g'
MF=$(grep -rl '@macro/\|<macro ' $X --include='*.xml' || true)   # <macro>: inline @macro/x
[ -z "$MF" ] || perl -0pi -e 'BEGIN { for (glob "'$X'/*/res/values/values.xml") { open F, $_; $s = <F>;
    $m{$1} = $2 while $s =~ m{<macro name="([^"]+)">([^<]*)</macro>}g } }
  s{<macro name="[^"]+">[^<]*</macro>\s*}{}g; s{\@macro/(\w+)}{$m{$1} // die "no macro $1"}ge;' $MF
RES=(-S src/main/res); ASSETS=(-A src/main/assets); PKGS=$EXTRA_R_PACKAGES       # first -S wins: app res before the AARs'
for d in $X/*; do
  if [ -d "$d/res" ]; then RES+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then ASSETS+=(-A "$d/assets"); fi
  if [ -s "$d/R.txt" ]; then PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"; fi
done
aapt package -f -m --auto-add-overlay --max-res-version 29 -M src/main/AndroidManifest.xml -I $FW \
  "${RES[@]}" "${ASSETS[@]}" --extra-packages "$PKGS" -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
EOP
