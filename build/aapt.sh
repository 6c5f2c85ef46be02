#!/usr/bin/env bash
# Unzips the AAR dependencies, puts their classes where javac and surefire see them (target/classes),
# and runs aapt: R for the app and for each AAR's package, and the resource package Robolectric loads.
# Also makes the server stand-in's self-signed TLS key (target/stub-tls.p12), which the tests trust.
set -euo pipefail
framework="$1"
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for aar in "$t"/aars/*.aar; do
  d="${aar%.aar}"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes" -x 'META-INF/*'; done
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$extra" \
  -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_"
[ -f "$t/stub-tls.p12" ] || keytool -genkeypair -noprompt -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=www.hitchhike.example -ext SAN=dns:www.hitchhike.example,dns:upload.example,dns:localhost \
  -storetype PKCS12 -keystore "$t/stub-tls.p12" -storepass stubtls -keypass stubtls
