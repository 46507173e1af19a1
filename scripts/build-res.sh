#!/usr/bin/env bash
# Unpacks the AARs Maven copied to target/aars (classes into target/classes, res/ for aapt),
# makes R and the resources package with aapt, and writes what Robolectric and the stub
# post server read.
set -e
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=()
packages=androidx.databinding.library
for aar in "$t"/aars/*.aar; do
    dir=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 does not read <id name="x"/> in values files
        grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g'
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.app.videodownloader.instagram
PROPS
# the stub post server's certificate, which the test JVM trusts (see surefire's argLine)
[ -f "$t/stub-server.p12" ] || keytool -genkeypair -keystore "$t/stub-server.p12" -storetype PKCS12 \
    -storepass changeit -alias stub -keyalg RSA -validity 3650 -dname CN=www.instagram.com \
    -ext SAN=dns:www.instagram.com,ip:127.0.0.1 >/dev/null 2>&1
