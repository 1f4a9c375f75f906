#!/bin/bash
# Called by the pom (generate-sources). Unpacks the AARs that maven-dependency-plugin copied,
# makes their res/ digestible for aapt v1, compiles all resources with aapt against API 29,
# generates R.java for the app and every library package, puts AAR classes on the class path
# and writes Robolectric's test_config.properties.   Needs: apt-get install aapt android-framework-res
set -euo pipefail
B=$(cd "${1:?basedir}" && pwd); APP_PKG=${2:?package}; EXTRA_PKGS=${3:-}
T=$B/target; U=$T/aar; GEN=$T/generated-sources/aapt; OUT=$T/aapt
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$U" "$GEN" "$OUT"; mkdir -p "$U" "$GEN" "$OUT" "$T/classes" "$T/test-classes/com/android/tools"
# aapt v1 has no "navigation" resource type: stage app res with navigation/ -> xml/ (R.navigation re-added below)
cp -r "$B/src/main/res" "$OUT/res"; NAV=()
if [ -d "$OUT/res/navigation" ]; then
  for f in "$OUT"/res/navigation/*.xml; do NAV+=("$(basename "$f" .xml)"); done
  mkdir -p "$OUT/res/xml"; mv "$OUT"/res/navigation/*.xml "$OUT/res/xml/"; rmdir "$OUT/res/navigation"
  find "$OUT/res" -name '*.xml' -exec sed -i -e 's#@navigation/#@xml/#g' {} +
fi
find "$OUT/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +  # aapt v1: no forward @id/
RES=(-S "$OUT/res"); PKGS=$EXTRA_PKGS
for kind in main test; do
  dest=$T/classes; [ $kind = test ] && dest=$T/test-classes
  for aar in "$T/aars/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    d=$U/$(basename "$aar" .aar); mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qq -o "$j" -d "$dest"; done
    if [ $kind = main ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      # aapt2-only syntax -> aapt v1: <id name=x/>, format= on android: attrs, forward @id/ references
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      RES+=(-S "$d/res")
    fi
  done
done
ASSETS=(); [ -d "$B/src/main/assets" ] && ASSETS=(-A "$B/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" "${RES[@]}" "${ASSETS[@]}" \
  -I "$FW" -J "$GEN" --custom-package "$APP_PKG" ${PKGS:+--extra-packages "$PKGS"} \
  --output-text-symbols "$OUT" -F "$OUT/resources.ap_"
if [ ${#NAV[@]} -gt 0 ]; then  # R.navigation.X = R.xml.X in the R classes aapt wrote (app + extra packages)
  { echo "  public static final class navigation {"; for n in "${NAV[@]}"; do echo "    public static final int $n = xml.$n;"; done; echo "  }"; echo "}"; } > "$OUT/nav.txt"
  for r in $(find "$GEN" -name R.java); do sed -i '$ d' "$r"; cat "$OUT/nav.txt" >> "$r"; done
fi
# library R classes: the symbols of each AAR's R.txt (as the Android Gradle plugin does), with the final ids
for d in "$U"/*; do
  [ -s "$d/R.txt" ] && [ -e "$T/aars/main/$(basename "$d").aar" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); f=$GEN/${pkg//.//}/R.java
  [ -e "$f" ] && continue; mkdir -p "$(dirname "$f")"
  awk -v pkg="$pkg" 'NR==FNR { k=$2" "$3; l=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", l); v[k]=l; next }
    ($2" "$3) in v { if (!($2 in seen)) { seen[$2]=1; types[++n]=$2 } body[$2]=body[$2] "    public static " $1 " " $3 " = " v[$2" "$3] ";\n" }
    END { print "package " pkg ";\npublic final class R {"; for (i=1;i<=n;i++) printf "  public static final class %s {\n%s  }\n", types[i], body[types[i]]; print "}" }' \
    "$OUT/R.txt" "$d/R.txt" > "$f"
done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
rm -rf "$T/aars"  # consumed; copy-dependencies refills it on the next build, so no stale AAR survives a version change
