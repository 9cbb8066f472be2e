#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies has copied the AARs to
# target/aar-files/{main,test}. It unzips each AAR (rewriting the aapt2-only syntax that aapt v1 rejects),
# extracts its classes into target/classes (test-only AARs into target/test-classes), then links
# src/main/res + src/main/assets + every AAR's res with Debian's aapt against framework-res.apk:
# R.java for the app and each AAR package into target/generated-sources/r, the resources into target/resources.ap_.
set -euo pipefail
BASEDIR="$1"
MANIFEST="${2:-$BASEDIR/src/main/AndroidManifest.xml}"
T="${3:-$BASEDIR/target}"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

SED_FIXES='s/<attr format="[^"]*" name="android:([^"]*)"/<attr name="android:\1"/g
s/<attr name="android:([^"]*)" format="[^"]*"/<attr name="android:\1"/g
s#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g
s#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
SED_FIXES_XML='s#"@id/#"@+id/#g'

for kind in main test; do
  out="$T/aar"; [ "$kind" = test ] && out="$T/aar-test"
  rm -rf "$out"; mkdir -p "$out"
  for f in "$T"/aar-files/$kind/*.aar; do
    [ -f "$f" ] || continue
    n=$(basename "$f" .aar)
    unzip -qo "$f" -d "$out/$n"
    if [ -d "$out/$n/res" ]; then
      find "$out/$n/res" -path '*/values*' -name '*.xml' -exec sed -i -E "$SED_FIXES" {} +
      find "$out/$n/res" -name '*.xml' -not -path '*/values*' -exec sed -i -E "$SED_FIXES_XML" {} +
    fi
  done
done

extract_classes() { # $1 = unpacked aar dir, $2 = classes output dir
  mkdir -p "$2"
  if [ -f "$1/classes.jar" ]; then unzip -qo "$1/classes.jar" -x 'META-INF/*' -d "$2" >/dev/null 2>&1 || true; fi
  for j in "$1"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -x 'META-INF/*' -d "$2" >/dev/null 2>&1 || true; }; done
  return 0
}

RES_ARGS=()
PKGS=()
for d in $(ls -d "$T"/aar/*/ 2>/dev/null | sort); do
  d="${d%/}"
  extract_classes "$d" "$T/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done
# a test-scope AAR that is also a main one stays in target/classes only (else its classes would hide the stand-ins in stubs/app)
for d in "$T"/aar-test/*/; do if [ -d "$d" ] && [ ! -d "$T/aar/$(basename "$d")" ]; then extract_classes "${d%/}" "$T/test-classes"; fi; done

GEN="${R_OUT:-$T/generated-sources/r}"
rm -rf "$GEN"; mkdir -p "$GEN"
EXTRA=$(IFS=:; echo "${PKGS[*]:-}")
ASSETS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -S "$BASEDIR/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "${AP_OUT:-$T/resources.ap_}"
