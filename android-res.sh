#!/usr/bin/env bash
# Android build step for Maven; exec-maven-plugin runs it in generate-sources:
#   android-res.sh <basedir> <build dir> <app package> [stand-in ip, default 127.0.0.1]
#  1. unzips every AAR that maven-dependency-plugin copied to target/aar/<scope>/<artifactId>.aar;
#     classes.jar (+ libs/*.jar) go to target/classes (compile/provided/runtime AARs) or
#     target/test-classes (test-only AARs, e.g. Robolectric's androidx.test:monitor)
#  2. copies the app's manifest where aapt and Robolectric read it
#  3. aapt (v1, Debian) compiles src/main/res + each AAR's res/ against API 29 framework-res:
#     R.java for the app and for every AAR package that has resources, and target/app-resources.apk
#  4. writes com/android/tools/test_config.properties (test class path) for Robolectric
#  5. hosts file + self-signed TLS key/trust store for the local HTTPS stand-in used by tests and the launcher;
#     every host goes to the stand-in ip (pom property standin.ip: 127.0.0.2, 127.0.0.3... let checkouts run side by side)
set -euo pipefail
BASE=${1:?basedir}; OUT=${2:?build dir}; PKG=${3:?app package}; IP=${4:-127.0.0.1}
[[ $IP =~ ^127\.[0-9]+\.[0-9]+\.[0-9]+$ ]] || { echo "stand-in ip must be a loopback address (127.x.y.z): $IP" >&2; exit 1; }
AAR=$OUT/aar
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
for tool in unzip aapt keytool; do
  command -v $tool >/dev/null || { echo "$tool missing (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$OUT/classes" "$OUT/test-classes/com/android/tools" "$OUT/generated-sources/aapt"

# --- 1. AARs
res_args=(-S "$BASE/src/main/res")          # first -S wins: app resources override libraries'
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args+=(-A "$BASE/src/main/assets")
pkgs=()
for scope_dir in "$AAR"/*/; do
  scope=$(basename "$scope_dir")
  case $scope in test) dest=$OUT/test-classes ;; *) dest=$OUT/classes ;; esac
  for aar in "$scope_dir"*.aar; do
    d=${aar%.aar}/
    [ "$d" -nt "$aar" ] || { rm -rf "$d"; unzip -qo "$aar" -d "$d"; }
    for j in "$d"classes.jar "$d"libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
    done
    [ "$scope" = test ] && continue
    [ -d "${d}res" ] && res_args+=(-S "${d}res")
    [ -d "${d}assets" ] && asset_args+=(-A "${d}assets")
    # library code reads its own R (androidx.appcompat.R, ...): give each AAR with resources one
    if [ -s "${d}R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)")
    fi
  done
done

# --- 2. the manifest aapt and Robolectric read
MANIFEST=$OUT/AndroidManifest.xml
cp "$BASE/src/main/AndroidManifest.xml" "$MANIFEST"

# --- 3. aapt: R.java for the app and every library package with resources, target/app-resources.apk
extra=$(IFS=:; echo "${pkgs[*]}")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$OUT/generated-sources/aapt" --extra-packages "$extra" \
  -F "$OUT/app-resources.apk"
{ set +x; } 2>/dev/null

# --- 4. where Robolectric (DefaultManifestFactory) finds the app
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/app-resources.apk
android_custom_package=$PKG
PROPS

# --- 5. local HTTPS stand-in: every host the sources (src/ and stubs/) name -> $IP:
#     https?://<name>.example, the outside services the app calls, and any other http(s) host in the code
#     (XML namespaces and the like left out)
TLS=$OUT/test-tls
mkdir -p "$TLS"
roots=("$BASE/src"); [ -d "$BASE/stubs" ] && roots+=("$BASE/stubs")
fixed="fcm.googleapis.com api.cloudinary.com res.cloudinary.com images.pexels.com"
not_hosts='^(schemas\.android\.com|schemas\.xmlsoap\.org|schemas\.microsoft\.com|www\.w3\.org|xmlpull\.org|purl\.org|ns\.adobe\.com|java\.sun\.com|xmlns\.jcp\.org|maven\.apache\.org|www\.apache\.org|json-schema\.org)$'
hosts=$( { grep -rhoIE 'https?://[A-Za-z0-9.-]+\.[A-Za-z][A-Za-z0-9-]*' "${roots[@]}" | sed -E 's#https?://##' || true
           printf '%s\n' $fixed; } | tr 'A-Z' 'a-z' | grep -vE "$not_hosts" | sort -u )
{ echo "127.0.0.1 localhost"; for h in $hosts; do echo "$IP $h"; done; } > "$TLS/hosts.new"
if ! cmp -s "$TLS/hosts.new" "$TLS/hosts" || [ ! -f "$TLS/truststore.p12" ]; then
  mv "$TLS/hosts.new" "$TLS/hosts"
  rm -f "$TLS/server.p12" "$TLS/truststore.p12" "$TLS/server.crt"
  san="dns:localhost,ip:127.0.0.1,dns:*.example"
  if [ "$IP" != 127.0.0.1 ]; then san="$san,ip:$IP"; fi
  for h in $hosts; do san="$san,dns:$h"; done
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in.example" \
    -ext "SAN=$san" -keystore "$TLS/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit -noprompt 2>/dev/null
  keytool -exportcert -alias server -keystore "$TLS/server.p12" -storepass changeit -file "$TLS/server.crt" 2>/dev/null
  keytool -importcert -alias server -file "$TLS/server.crt" -keystore "$TLS/truststore.p12" -storetype PKCS12 \
    -storepass changeit -noprompt 2>/dev/null
else
  rm -f "$TLS/hosts.new"
fi
