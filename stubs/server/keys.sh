#!/bin/sh
# Makes the backend stand-in's key (server.p12) and a trust store holding its certificate
# (trust.p12) in directory $1, unless both are there already. $2: a JDK home (optional).
set -e
dir="$1"
keytool=keytool
if [ -n "$2" ] && [ -x "$2/bin/keytool" ]; then keytool="$2/bin/keytool"; fi
if [ -f "$dir/server.p12" ] && [ -f "$dir/trust.p12" ]; then exit 0; fi
mkdir -p "$dir"
rm -f "$dir/server.p12" "$dir/trust.p12" "$dir/server.crt"
"$keytool" -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
	-dname "CN=web.example" -ext "SAN=dns:web.example,dns:localhost,ip:127.0.0.1" \
	-storetype PKCS12 -keystore "$dir/server.p12" -storepass backend -keypass backend
"$keytool" -exportcert -rfc -alias backend -keystore "$dir/server.p12" -storepass backend \
	-file "$dir/server.crt"
"$keytool" -importcert -noprompt -alias backend -file "$dir/server.crt" \
	-storetype PKCS12 -keystore "$dir/trust.p12" -storepass backend
