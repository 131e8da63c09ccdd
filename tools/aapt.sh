#!/usr/bin/env bash
# Generates R.java (app + extra packages with final ids, library packages with non-final ids)
# and the resources apk (.ap_) that Robolectric's binary resource mode loads, using Debian's aapt 1.
# Also extracts the classes.jar of every unpacked AAR onto the class path folders.
# Args: <basedir> <build dir> <app extra packages, colon separated or empty>
set -euo pipefail
BASE="$1"; T="$2"; APP_EXTRA="${3:-}"
FW=/usr/share/android-framework-res/framework-res.apk
AAPT=${AAPT:-aapt}
OUT="$T/aapt"; GEN="$T/generated-sources/r"
# Skip when nothing that feeds this step changed (copy-dependencies keeps the repository's mtimes,
# so compare names+sizes+mtimes, not "newer than").
KEY=$( { find "$BASE/src/main/res" "$BASE/src/main/AndroidManifest.xml" "$T/aar-files" "$0" -type f -printf '%p %s %T@\n' | sort; echo "$APP_EXTRA"; } | sha1sum | cut -d' ' -f1)
if [ -f "$OUT/key" ] && [ "$(cat "$OUT/key")" = "$KEY" ] && [ -d "$T/classes/androidx" ] \
   && [ -f "$T/test-classes/com/android/tools/test_config.properties" ]; then
  echo "aapt: up to date"; exit 0
fi
rm -rf "$OUT" "$GEN" "$T/aar" "$T/classes" "$T/test-classes"
mkdir -p "$OUT/res" "$GEN/app" "$GEN/libs" "$T/classes" "$T/test-classes/com/android/tools"

# 0. unzip the AARs that maven-dependency-plugin copied (plexus-archiver has no 'aar' unarchiver)
for scope in main test; do
  for f in "$T/aar-files/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d="$T/aar/$scope/$(basename "$f" .aar)"
    mkdir -p "$d"; unzip -qo "$f" -d "$d"
  done
done

# 1. classes.jar (+ libs/*.jar) of each AAR -> target/classes (main) or target/test-classes (test-only)
extract() { # $1 aar dir root, $2 destination
  [ -d "$1" ] || return 0
  find "$1" \( -path '*/libs/*.jar' -o -name classes.jar \) -print0 | sort -z |
    while IFS= read -r -d '' j; do unzip -qo "$j" -d "$2"; done
  rm -f "$2/META-INF/MANIFEST.MF"
}
extract "$T/aar/main" "$T/classes"
extract "$T/aar/test" "$T/test-classes"

# 2. stage each main AAR's res/: drop translations (aapt 1 is stricter with them than aapt2) and
#    folders for API 30+ (their attributes are unknown to the API 29 framework-res).
RES_ARGS=(-S "$BASE/src/main/res")
LIB_PKGS=()
for d in "$T"/aar/main/*/; do
  name=$(basename "$d")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # an R class only for AAR packages whose classes name their own R (e.g. androidx/appcompat/R$styleable)
  if [ -s "$d/R.txt" ] && find "$d" \( -name classes.jar -o -path '*/libs/*.jar' \) -exec unzip -p {} \; 2>/dev/null | grep -a -q "${pkg//./\/}/R\\\$"; then
    LIB_PKGS+=("$pkg")
  fi
  # pre-AndroidX support AARs (arouter-api's ActivityCompat) repeat androidx.core's attributes in older formats:
  # their classes are used, not their resources
  [[ "$pkg" == android.support.* ]] && continue
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue  # no res, or an empty res/ (android.arch.lifecycle)
  mkdir -p "$OUT/res/$name"
  for rd in "$d"/res/*/; do
    q=$(basename "$rd")
    if [[ "$q" =~ ^[a-z]+-([a-z]{2,3})(-r[A-Z]{2})?(-|$) ]] && [[ ! "${BASH_REMATCH[1]}" =~ ^(v[0-9]+|sw|w|h|ldrtl|ldltr|land|port|night|notnight|large|xlarge|small|normal|long|notlong|round|notround|car|desk|television|appliance|watch|vrheadset|mdpi|hdpi|xhdpi|xxhdpi|xxxhdpi|ldpi|tvdpi|nodpi|anydpi|finger|nokeys|keysexposed|keyshidden|qwerty|nonav|dpad|trackball|wheel|navexposed|navhidden)$ ]]; then continue; fi
    [[ "$q" =~ -b\+ ]] && continue
    if [[ "$q" =~ -v([0-9]+)$ ]] && (( BASH_REMATCH[1] >= 30 )); then continue; fi
    cp -r "$rd" "$OUT/res/$name/"
  done
  # aapt2-isms that aapt 1 rejects: <id name=".."/> and a format="" on a framework attr in a declare-styleable
  find "$OUT/res/$name" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
  # android:lStar (API 31) is unknown to the API 29 framework-res: drop it from declare-styleables;
  # step 3c gives R the styleable index field under its old name, aliased to the app-namespace lStar
  find "$OUT/res/$name" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E 's#<attr name="android:lStar"\s*/>##g'
  # <macro> (aapt2 only): expand @macro/NAME references, then drop the <macro> elements
  if grep -r -q -h '<macro ' "$OUT/res/$name"; then
    grep -r -h -o '<macro name="[^"]*">[^<]*</macro>' "$OUT/res/$name" |
      sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#s~@macro/\1([^A-Za-z0-9_]|$)~\2\\1~g#' > "$OUT/macros-$name.sed"
    for _ in 1 2 3 4; do
      grep -r -l '@macro/' "$OUT/res/$name" | xargs -r sed -i -E -f "$OUT/macros-$name.sed" || true
    done
    find "$OUT/res/$name" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E 's#<macro name="[^"]*">[^<]*</macro>##g'
  fi
  # aapt 1 rejects a forward @id/x reference to an id that is only declared later in the same file
  find "$OUT/res/$name" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  [ -n "$(ls -A "$OUT/res/$name")" ] && RES_ARGS+=(-S "$OUT/res/$name")
done

COMMON=(package -f --auto-add-overlay --no-version-vectors -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" "${RES_ARGS[@]}")
# 3a. app R (final ids) + app's extra R packages + the resources apk
EXTRA=(); [ -n "$APP_EXTRA" ] && EXTRA=(--extra-packages "$APP_EXTRA")
"$AAPT" "${COMMON[@]}" -m -J "$GEN/app" "${EXTRA[@]}" -F "$OUT/resources.ap_"
# 3b. library R classes (same ids, non-final), one per AAR package that has resources
if [ ${#LIB_PKGS[@]} -gt 0 ]; then
  first=${LIB_PKGS[0]}; rest=$(IFS=:; echo "${LIB_PKGS[*]:1}")
  "$AAPT" "${COMMON[@]}" -m -J "$GEN/libs" --non-constant-id --custom-package "$first" ${rest:+--extra-packages "$rest"}
fi
# 3c. aliases for the styleable fields of dropped framework attributes
find "$GEN" -name R.java -print0 | xargs -0 -r sed -i -E \
  's#^(\s*public static (final )?int )ColorStateListItem_lStar( ?= ?)([0-9]+);#&\n\1ColorStateListItem_android_lStar\3\4;#'
# 3d. compile all R classes now, straight into target/classes: kotlinc, kapt and javac then read
#     small class files instead of megabytes of R.java source each
find "$GEN" -name R.java > "$OUT/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -implicit:none -d "$T/classes" @"$OUT/r-sources.txt"
cp "$BASE/src/main/AndroidManifest.xml" "$OUT/AndroidManifest.xml"
# 4. tell Robolectric where the binary resources are
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
PROPS
echo "$KEY" > "$OUT/key"
echo "aapt: $(( ${#RES_ARGS[@]} / 2 )) res dirs, ${#LIB_PKGS[@]} library R packages"
