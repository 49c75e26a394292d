# Resource step (run by Maven in generate-sources): aapt2 compiles src/main/res, links it against
# Debian's framework-res.apk, keeps every id that the committed R.java gives, writes R.java and
# the config that tells Robolectric where the linked resources are.
set -e
out=$(realpath -m "${1:-target}")
pkg=com.torvolio.android.changchun
mkdir -p $out/generated-sources/r $out/test-classes/com/android/tools
awk -v pkg=$pkg '
/static final class/ { for (i = 1; i <= NF; i++) if ($i == "class") t = $(i + 1); sub(/\{.*/, "", t) }
t != "styleable" && /static final int +[A-Za-z0-9_]+ *= *[0-9]/ {
  line = $0; sub(/.*static final int +/, "", line); split(line, kv, / *= */); sub(/;.*/, "", kv[2])
  print pkg ":" t "/" kv[1] " = " (kv[2] ~ /^0x/ ? kv[2] : sprintf("0x%08x", kv[2]))
}' src/main/java/com/torvolio/android/changchun/R.java > $out/stable-ids.txt
rm -f $out/res.zip
aapt2 compile --dir src/main/res -o $out/res.zip
aapt2 link -o $out/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --java $out/generated-sources/r -A src/main/assets \
  --stable-ids $out/stable-ids.txt $out/res.zip
# the committed Manifest.java is the one built
rm -f $out/generated-sources/r/com/torvolio/android/changchun/Manifest.java
cat > $out/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=$pkg
P
unzip -o -q $out/monitor/monitor.aar classes.jar -d $out/monitor
