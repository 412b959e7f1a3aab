#!/usr/bin/env bash
# Makes the server stand-in's self-signed certificate (keystore) and a trust store holding it,
# for every host name in stubs/server/hosts. Usage: make-cert.sh <target dir>. Nothing is committed.
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
out="$1"
keystore="$out/server-keystore.p12"
truststore="$out/server-trust.p12"
[ -f "$keystore" ] && [ -f "$truststore" ] && [ "$keystore" -nt "$here/hosts" ] && exit 0
mkdir -p "$out"
rm -f "$keystore" "$truststore" "$out/server.cer"
san=$(grep -v '^#' "$here/hosts" | awk '{for (i = 2; i <= NF; i++) printf "dns:%s,", $i}')
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=learnapp.example" \
    -ext "SAN=${san}ip:127.0.0.1" -keystore "$keystore" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias server -keystore "$keystore" -storepass changeit -file "$out/server.cer"
keytool -importcert -noprompt -alias server -file "$out/server.cer" -keystore "$truststore" -storetype PKCS12 -storepass changeit
