#!/bin/bash
# Run by maven-antrun-plugin in generate-sources (see pom.xml). Inputs: the .aar files that
# maven-dependency-plugin:copy-dependencies put in target/aar-files (compile scope) and
# target/test-aar-files (test scope). It
#  1. unzips each AAR into target/aars/<groupId.artifactId>/ (maven-dependency-plugin cannot: no 'aar' unarchiver),
#  2. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes),
#  3. runs Debian's aapt over src/main/res + every AAR's res/ -> R.java for the app package and every
#     AAR package (target/generated-sources/r) and the binary resource apk target/resources.ap_
#     (which Robolectric loads; see src/test/config/com/android/tools/test_config.properties).
# Usage: aapt-package.sh <basedir> <builddir>
set -euo pipefail
base=$1; build=$2
framework=/usr/share/android-framework-res/framework-res.apk
for t in aapt unzip; do
  command -v $t >/dev/null || { echo "$t missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }

explode() { # <dir of .aar files> <unpack root> <classes dir>
  local f d j
  [ -d "$1" ] || return 0
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d=$2/$(basename "$f" .aar)
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && { unzip -q -o "$j" -d "$3" || [ $? -eq 1 ]; }  # 1: warnings only (an empty jar)
    done
  done
  return 0
}
mkdir -p "$build/classes" "$build/test-classes"
# an apklib (ViewPagerIndicator) brings sources and res: its sources become a source root (see pom.xml)
apksrc=$build/generated-sources/apklib
rm -rf "$apksrc"; mkdir -p "$apksrc"
for f in "$build"/aar-files/*.apklib; do
  [ -e "$f" ] || continue
  d=$build/aars/$(basename "$f" .apklib)
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  cp -r "$d"/src/. "$apksrc"/
done
# IcsLinearLayout narrows a protected method of today's LinearLayout and does not compile; the
# two indicators built on it go with it (the app uses UnderlinePageIndicator)
rm -f "$apksrc"/com/viewpagerindicator/{IcsLinearLayout,TabPageIndicator,IconPageIndicator}.java
explode "$build/aar-files" "$build/aars" "$build/classes"
explode "$build/test-aar-files" "$build/test-aars" "$build/test-classes"

res_args=(-S "$base/src/main/res")
pkgs=()
for d in "$build"/aars/*/; do
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  # package="..." of the library manifest -> one R class per library package
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
# the project's own packages whose code names R.x (a package that ships its own R.java is not here)
pkgs+=(com.garmetro.ybjk com.garmetro.csjad com.garmetro.mylibrary com.garmetro.tips com.garmetro.yblayout
  com.garmetro.ybactionsheet com.garmetro.ybalert com.garmetro.ybtoast com.garmetro.guideview in.srain.cube
  com.elsavan.mediaplayer)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)  # two AARs may share a package
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")

gen=$build/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
set -x
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$gen" -F "$build/resources.ap_"
