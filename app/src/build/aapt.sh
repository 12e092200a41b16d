#!/bin/bash
# aapt (Debian's, v1) for the app: R.java for the app package and for every library package that
# declares resources (non-empty R.txt), the compiled resources target/resources.ap_, and
# Robolectric's com/android/tools/test_config.properties on the test classpath.
# usage: aapt.sh <src/main dir> <project.build.directory> <app.package> <unpacked aars dir>
set -euo pipefail
BASE=$1; TARGET=$2; APP_PACKAGE=$3; AARS=$4
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$TARGET/generated-sources/r
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

res_args=(); pkgs=()
for d in "$AARS"/*/; do
  d=${d%/}
  # androidx res (slidetoact's needs) would clash with the support library's attrs: R classes only
  case $(basename "$d") in androidx.*) ;; *) if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi;; esac
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then pkgs+=("$pkg"); fi
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
# assets: every AAR's (e.g. the date picker's fonts), then the app's, which win
ASSETS=$TARGET/merged-assets
rm -rf "$ASSETS"; mkdir -p "$ASSETS"
for d in "$AARS"/*/assets "$BASE/assets"; do
  if [ -d "$d" ]; then cp -r "$d"/. "$ASSETS"/; fi
done

rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  -S "$BASE/res" "${res_args[@]}" \
  -A "$ASSETS" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$TARGET/resources.ap_"

mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
echo "aapt: $(( ${#res_args[@]} / 2 )) AAR res dirs; R for $APP_PACKAGE + ${#pkgs[@]} library packages"
