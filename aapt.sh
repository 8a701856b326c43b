#!/bin/sh
# Unzips the AARs that maven-dependency-plugin copied to target/aar, puts their classes.jar
# contents into target/classes (so they are on every class path), and compiles all
# resources (app + AARs) with aapt v1, generating R.java for the app and every AAR package.
set -e
cd "$(dirname "$0")/target"
x() { mkdir -p "$2"; if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$OLDPWD/$1"); fi; }
mkdir -p classes generated-sources/r
S=""; P=""
for a in aar/*.aar; do
  d="${a%.aar}"
  rm -rf "$d" && x "$a" "$d"
  [ -f "$d/classes.jar" ] && x "$d/classes.jar" classes
  if [ -d "$d/res" ]; then
    # aapt v1 does not know aapt2's <id name=".."/> shorthand (lifecycle 2.3, savedstate 1.1)
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    S="$S -S $d/res"
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && P="$P:$p"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r -F resources.ap_ --extra-packages "${P#:}"
