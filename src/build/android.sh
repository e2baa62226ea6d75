#!/bin/sh
# Android resources and AAR classes for the Maven build (run by exec-maven-plugin in generate-sources).
#   $1 = project base dir, $2 = build dir (target)
# Reads : src/main/AndroidManifest.xml
#         src/main/res/<java.package>/   an aapt res folder per package that gets an R class
#         target/aar/*.aar               runtime AARs, copied there by maven-dependency-plugin
#         target/aar-test/*.aar          test-only AARs, likewise
# Writes: target/generated-sources/r/**/R.java  one R per package, all with the same ids
#         target/aapt/resources.ap_             compiled resources, read by Robolectric
#         target/classes, target/test-classes   classes of the AARs (javac and surefire read these)
# Needs : Debian packages aapt, android-framework-res, unzip
set -eu
base=$1; out=$2
manifest=$base/src/main/AndroidManifest.xml
gen=$out/generated-sources/r
rm -rf "$gen" "$out/aapt"
mkdir -p "$gen" "$out/aapt" "$out/classes" "$out/test-classes"

# unpack every AAR into a folder of the same name (afresh each run: the fixes below edit it)
for a in "$out"/aar/*.aar "$out"/aar-test/*.aar; do
  if [ -f "$a" ]; then
    rm -rf "${a%.aar}"
    unzip -q "$a" -d "${a%.aar}"
  fi
done

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }
main_pkg=$(pkg_of "$manifest")
res_dirs=""; pkgs=""
for d in "$base"/src/main/res/*/; do
  [ -d "$d" ] || continue
  d=${d%/}; p=${d##*/}
  res_dirs="$res_dirs -S $d"
  if [ "$p" != "$main_pkg" ]; then pkgs="$pkgs:$p"; fi
done
for d in "$out"/aar/*/; do
  d=${d%/}
  if [ ! -d "$d/res" ]; then continue; fi
  # Debian's aapt (v1, API 29 framework) does not understand two things in AndroidX resources:
  #   <id name="x"/>               aapt2 shorthand -> <item name="x" type="id"/>
  #   <attr name="android:lStar"/> API 31 attr     -> local attr android_lStar (same R.styleable field name)
  if [ -f "$d/res/values/values.xml" ]; then
    sed -i -e 's|<id name="\([^"]*\)"/>|<item name="\1" type="id"/>|g' \
           -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' \
           "$d/res/values/values.xml"
  fi
  res_dirs="$res_dirs -S $d/res"
  # an R class only for AARs with resources of their own (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then pkgs="$pkgs:$(pkg_of "$d/AndroidManifest.xml")"; fi
done

# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay \
  -M "$manifest" \
  -I /usr/share/android-framework-res/framework-res.apk \
  $res_dirs \
  --extra-packages "${pkgs#:}" \
  -J "$gen" \
  -F "$out/aapt/resources.ap_"

# classes of the AARs: runtime ones beside the project's classes, test-only ones beside the tests'
for j in "$out"/aar/*/classes.jar "$out"/aar/*/libs/*.jar; do
  if [ -f "$j" ]; then unzip -q -o "$j" -d "$out/classes"; fi
done
for j in "$out"/aar-test/*/classes.jar "$out"/aar-test/*/libs/*.jar; do
  if [ -f "$j" ]; then unzip -q -o "$j" -d "$out/test-classes"; fi
done
