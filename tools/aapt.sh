#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (target/aar, target/aar-all), puts their classes on the class paths,
# and lets Debian's aapt make R.java for the app and every library package, and the resource package
# that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/unpacked
res=() pkgs=()
for aar in $T/aar-all/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/unpacked/$name
  if [ -e "$T/aar/$name.aar" ]; then dest=$T/classes; else dest=$T/test-classes; fi
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    # aapt 1 reads ids in values only as <item type="id">
    [ -d "$dir/res" ] && find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest" -x 'META-INF/*'
  [ "$dest" = "$T/classes" ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# MaterialEditText still extends the old support library's AppCompatEditText
python3 tools/jetify.py $(find $T/classes/com/rengwuxian -name '*.class')
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=zenbetix.style.cake.make
PROPS
