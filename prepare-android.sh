#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, res for aapt) and makes R and the
# resource table with aapt.
set -euo pipefail
out=target
rm -rf $out/aar-res $out/generated-sources/r; mkdir -p $out/classes $out/aar-res $out/generated-sources/r
res_args=() pkgs=()
for f in $out/aars/*.aar; do
  n=$(basename "$f" .aar)
  if unzip -l "$f" classes.jar >/dev/null 2>&1; then unzip -p "$f" classes.jar > $out/aar.jar; unzip -qo $out/aar.jar -d $out/classes -x 'META-INF/*'; fi
  pkg=$(unzip -p "$f" AndroidManifest.xml | grep -o 'package="[^"]*"' | cut -d'"' -f2)
  pkgs+=($pkg)
  # AndroidX resources clash with the support library's; their R classes come from --extra-packages alone.
  if [[ $pkg != androidx.* ]] && unzip -l "$f" 'res/*' >/dev/null 2>&1; then
    unzip -qo "$f" 'res/*' -d $out/aar-res/$n; res_args+=(-S $out/aar-res/$n/res)
  fi
done
# Run-time-only AARs (AndroidX under utilcode, test tools) stay off the compile classpath.
mkdir -p $out/runtime-classes
for f in $out/runtime-aars/*.aar; do
  unzip -p "$f" classes.jar > $out/aar.jar && unzip -qo $out/aar.jar -d $out/runtime-classes -x 'META-INF/*'
  pkg=$(unzip -p "$f" AndroidManifest.xml | grep -o 'package="[^"]*"' | cut -d'"' -f2); pkgs+=($pkg)
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $out/generated-sources/r -F $out/resources.ap_
