#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes into the class paths, res/ for aapt) and runs
# Debian's aapt over the app's res/ and every AAR's res/ to make the R classes and resources.ap_.
# Usage: android-res.sh <target dir> <src/main dir>
set -euo pipefail
target=$1
main=$2
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 = scope (main|test), $2 = classes dir
  local scope=$1 classes=$2 aar dir
  mkdir -p "$target/aar/$scope" "$classes"
  for aar in "$target/aar-files/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aar/$scope/$(basename "$aar" .aar)"
    [ -f "$dir/.stamp" ] && continue
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
    rm -rf "$classes/META-INF"
    touch "$dir/.stamp"
  done
}
unpack main "$target/classes"
unpack test "$target/test-classes"

res_args=(-S "$main/res")
packages=()
for dir in $(ls -d "$target"/aar/main/*/ | sort); do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  # an R class only for the libraries whose own classes read it
  if [ -s "$dir/R.txt" ]; then
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if unzip -p "$dir/classes.jar" | grep -ac "${package//.//}/R\\$" >/dev/null; then packages+=("$package"); fi
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$main/assets" ] && assets=(-A "$main/assets")

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# the app keeps its own Manifest class (its permission constants) in src/main/java
rm -f "$target/generated-sources/r/com/jalmeto/weijuchuangxiang/Manifest.java"
