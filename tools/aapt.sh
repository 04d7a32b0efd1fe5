#!/bin/bash
# Runs Debian's aapt (Android 10) over the app's res/ and the res/ of every AAR:
#  - R.java for the app package and, via --extra-packages, for each AAR package that has resources
#    (an AAR's classes.jar ships without R classes, yet its code reads e.g. androidx.recyclerview.R$styleable);
#  - a resource APK (resources.arsc + compiled res/ + binary manifest) that Robolectric loads in binary mode.
# usage: aapt.sh MANIFEST APP_RES_DIR AAR_DIR R_OUT_DIR RESOURCE_APK
# needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
manifest=$1 app_res=$2 aar_dir=$3 r_out=$4 apk=$5
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ] || ! command -v unzip >/dev/null 2>&1; then
  echo "aapt.sh: needs aapt, unzip and $FRAMEWORK_RES: apt-get install aapt android-framework-res unzip" >&2
  exit 1
fi

work=$(dirname "$apk")/aars-res
rm -rf "$work" "$r_out"
mkdir -p "$work" "$r_out"

# Optional: framework attributes newer than framework-res.apk (API 29) that AndroidX res names,
# e.g. android:lStar (API 31) in androidx.core >= 1.7.0. Built as a stand-in "android" package.
base=(-I "$FRAMEWORK_RES")
attrs_extra=$(dirname "$0")/android-attrs-extra
if [ -d "$attrs_extra" ]; then
  "$AAPT" package -f -x -M "$attrs_extra/AndroidManifest.xml" -S "$attrs_extra/res" \
    -F "$work/android-attrs-extra.apk"
  base+=(-I "$work/android-attrs-extra.apk")
fi

res_args=()
# com.ralmetra (the bank web SDK parts) reads its own R with the app's ids
packages=(com.ralmetra)
shopt -s nullglob
for aar in "$aar_dir"/*.aar; do
  d=$work/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  has_res=no
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # Android 10's aapt does not know the <id name="x"/> short form of newer AARs
    # ("Found tag id where item is expected"): rewrite it to the equivalent <item type="id" name="x"/>.
    find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$d/res")
    has_res=yes
  fi
  # R.txt lists the resources the AAR's code may read through its own R class (its own and its deps')
  if [ -n "$pkg" ] && { [ "$has_res" = yes ] || [ -s "$d/R.txt" ]; }; then
    packages+=("$pkg")
  fi
done

extra=()
if [ ${#packages[@]} -gt 0 ]; then
  extra=(--extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)")
fi

assets=()
assets_dir=$(dirname "$app_res")/assets
[ -d "$assets_dir" ] && assets=(-A "$assets_dir")

# The app's res/ comes first: with --auto-add-overlay the first -S wins when a resource is defined twice.
if ! "$AAPT" package -f -m \
    -M "$manifest" \
    -S "$app_res" "${res_args[@]}" \
    "${assets[@]}" \
    --auto-add-overlay \
    "${extra[@]}" \
    "${base[@]}" \
    -J "$r_out" \
    -F "$apk" 2>"$work/aapt.log"; then
  cat "$work/aapt.log" >&2
  exit 1
fi
# the stand-in package makes aapt warn about entry counts of the framework's attr table: harmless
grep -vE 'ResTable_typeSpec entry count inconsistent|is beyond type entryCount' "$work/aapt.log" >&2 || true
