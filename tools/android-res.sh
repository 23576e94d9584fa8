#!/usr/bin/env bash
# Android resource step for the Maven build (run by exec-maven-plugin in generate-sources).
#   android-res.sh <basedir> <build-dir> <app-package> <framework-res.apk>
# Inputs : <build-dir>/aars-main.txt, aars-test.txt (AAR paths, ':'-separated, classpath
#          order; written by maven-dependency-plugin:build-classpath)
# Outputs: <build-dir>/aar/NN-name/        exploded AARs
#          <build-dir>/classes/            classes.jar (+ libs/*.jar) of compile/runtime-scope AARs
#          <build-dir>/test-classes/       classes.jar of test-only AARs (e.g. androidx.test:monitor)
#          <build-dir>/generated-sources/aapt/  R.java for the app and every AAR package with resources
#          <build-dir>/app-res.apk         compiled resources + manifest, read by Robolectric
set -euo pipefail
BASE=$1 OUT=$2 PKG=$3 FRAMEWORK=$4

for t in aapt unzip; do
  command -v $t >/dev/null || { echo "android-res.sh: $t not found; run: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "android-res.sh: $FRAMEWORK missing; run: apt-get install -y android-framework-res" >&2; exit 1; }

EXPL=$OUT/aar GEN=$OUT/generated-sources/aapt STAMP=$OUT/android-res.stamp
# up to date? (build-classpath rewrites aars-*.txt only when the AAR list changes)
inputs=("$BASE/src/main/AndroidManifest.xml" "$BASE/src/main/res" "$OUT"/aars-*.txt "$0")
if [ -f "$STAMP" ] && [ -z "$(find "${inputs[@]}" -newer "$STAMP" | head -1)" ]; then
  echo "android-res.sh: up to date"; exit 0
fi
rm -f "$STAMP"
rm -rf "$EXPL" "$GEN"
mkdir -p "$EXPL" "$GEN" "$OUT/classes" "$OUT/test-classes"

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
main_aars=$(split "$OUT/aars-main.txt")
test_only_aars=$(split "$OUT/aars-test.txt" | grep -vxF -f <(echo "$main_aars") || true)

explode() { # explode <aar> <index> <classes-dest>; prints the exploded dir
  local aar=$1 d j
  d=$EXPL/$(printf %02d "$2")-$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$3"; fi
  done
  rm -f "$3/META-INF/MANIFEST.MF"
  if [ -d "$d/res" ]; then
    # aapt v1 does not know aapt2's <id name="x"/> shorthand: rewrite it to <item type="id" .../>
    find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  fi
  echo "$d"
}

res_args=() pkgs=() i=0
for aar in $main_aars; do
  i=$((i + 1))
  d=$(explode "$aar" "$i" "$OUT/classes")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then   # library code references <its package>.R -> aapt must generate it
    pkgs+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $test_only_aars; do i=$((i + 1)); explode "$aar" "$i" "$OUT/test-classes" >/dev/null; done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vxF "$PKG" | paste -sd: -)

# -S order = priority (first wins): app res, then AARs in classpath order.
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  -I "$FRAMEWORK" \
  --custom-package "$PKG" ${extra:+--extra-packages "$extra"} \
  -J "$GEN" -F "$OUT/app-res.apk"
echo "android-res.sh: $(echo "$main_aars" | wc -l) AARs, R for $PKG${extra:+:$extra}"
touch "$STAMP"
