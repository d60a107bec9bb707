#!/bin/bash
# Build step run by the pom in generate-sources: puts the AARs' classes on the class paths,
# compiles the resources with Debian's aapt v1, fixes up the pinned attr ids, writes
# Robolectric's test_config.properties and makes the stand-in servers' TLS key.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
    echo "aapt or framework-res.apk missing: run 'apt-get install -y aapt android-framework-res'" >&2
    exit 1
fi
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

# 1. AAR classes: main AARs into target/classes, test-only AARs into target/test-classes.
unpack() { # $1 aar file, $2 classes dir
    local name dir
    name=$(basename "$1" .aar); dir=$T/aar/$name
    if [ ! -d "$dir" ] || [ "$1" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$1" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$2"; fi
    done
    return 0
}
for aar in $T/aars/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/aars-test/*.aar; do
    [ -f "$T/aars/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done

# 2. Resources: the app's first so it wins; stripe-android's res are not compiled (classes only).
args=(-S src/main/res); [ -d src/main/assets ] && args+=(-A src/main/assets)
pkgs=com.appscrip.stripe
for dir in $T/aar/*/; do
    name=$(basename "$dir")
    [ -f "$T/aars/$name.aar" ] || continue
    [ "$name" = stripe-android ] && continue
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    [ -d "$dir/assets" ] && args+=(-A "$dir/assets")
    if [ -s "$dir/R.txt" ]; then
        pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        [ -f "src/main/java/${pkg//.//}/R.java" ] || pkgs="$pkgs:$pkg"
    fi
done
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" \
    -I "$FRAMEWORK" -J $T/generated-sources/r --extra-packages "$pkgs" \
    --output-text-symbols $T -F $T/resources.ap_
java scripts/SwapAttrType.java $T/resources.ap_ $T/generated-sources/r $T/R.txt

# 3. Robolectric reads these three keys from the test class path.
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.dalvetra.fortees
PROPS

# 4. The stand-in servers' TLS key, with every host name of stubs/hosts in its SAN (made once).
TLS=$T/stub-tls
if [ ! -f $TLS/server.p12 ]; then
    mkdir -p $TLS
    san=$(awk '!/^#/ && NF>1 {for (i=2;i<=NF;i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' stubs/hosts)
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub \
        -ext "san=$san" -keystore $TLS/server.p12 -storetype PKCS12 -storepass changeit -keypass changeit -noprompt
    keytool -exportcert -alias stub -keystore $TLS/server.p12 -storepass changeit -file $TLS/stub.cer
    keytool -importcert -alias stub -file $TLS/stub.cer -keystore $TLS/trust.p12 -storetype PKCS12 \
        -storepass changeit -noprompt
fi
