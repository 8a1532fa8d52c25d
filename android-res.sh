#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources):  bash android-res.sh <basedir> <build dir>
# Input: <build dir>/aar/main.txt and all.txt, ':'-separated .aar paths written by dependency:build-classpath
#        (main = compile+runtime scope, all = also test scope).
# 1. unpacks every AAR; its classes.jar (+ libs/*.jar) goes to target/classes (main) or target/test-classes (test-only)
# 2. links app res + main AARs' res with Debian's aapt v1 against framework-res.apk (API 29):
#    R.java for com.calvaria.daka and every AAR package -> target/generated-sources/r, resources -> target/app-res.apk
# 3. writes com/android/tools/test_config.properties (read by Robolectric) into target/test-classes
set -euo pipefail
BASE=$(cd "$1" && pwd)
OUT=$(mkdir -p "$2" && cd "$2" && pwd)
AAPT=${AAPT:-aapt}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml

command -v "$AAPT" >/dev/null 2>&1 || { echo "android-res.sh: '$AAPT' not found - run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "android-res.sh: $FW not found - run: apt-get install -y android-framework-res" >&2; exit 1; }

extract() { # <zip> <dest dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

AARDIR=$OUT/aar
GEN=$OUT/generated-sources/r
rm -rf "$AARDIR/x" "$GEN"
mkdir -p "$AARDIR/x" "$GEN" "$OUT/classes" "$OUT/test-classes/com/android/tools" "$OUT/tmp"

main_list=$(tr ':' '\n' < "$AARDIR/main.txt" | sed '/^$/d')
all_list=$(tr ':' '\n' < "$AARDIR/all.txt" | sed '/^$/d')

res_args=()
pkgs=()
while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  dir=$AARDIR/x/$(basename "$aar" .aar)
  extract "$aar" "$dir"
  if grep -qxF -- "$aar" <<<"$main_list"; then dest=$OUT/classes; main=1; else dest=$OUT/test-classes; main=0; fi
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then extract "$j" "$dest"; fi
  done
  if [ "$main" = 1 ]; then
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt v1 does not know the aapt2 shorthand <id name="x"/> (lifecycle, savedstate, ...): rewrite it
      find "$dir/res" -path '*/values*' -name '*.xml' -exec \
        sed -i -E 's#<id([[:space:]]+name="[^"]*")[[:space:]]*/>#<item type="id"\1/>#g' {} +
      res_args+=(-S "$dir/res")
    fi
    pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
    if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  fi
done <<<"$all_list"
# the jars' own manifests must not shadow anything
rm -f "$OUT/classes/META-INF/MANIFEST.MF" "$OUT/test-classes/META-INF/MANIFEST.MF"

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
app_assets=()
if [ -d "$BASE/src/main/assets" ]; then app_assets=(-A "$BASE/src/main/assets"); fi

"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  "${app_assets[@]}" \
  -I "$FW" \
  -J "$GEN" \
  -F "$OUT/app-res.apk" \
  ${extra:+--extra-packages "$extra"}

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/app-res.apk
android_custom_package=com.calvaria.daka
PROPS
echo "android-res.sh: linked $(( ${#res_args[@]} / 2 )) AAR res dirs; R packages: com.calvaria.daka:$extra"
