#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here, called by pom.xml:
#   resources - unpack the AARs, merge their classes into target/aar-ext/aar-classes.jar (javac's
#               -extdirs), make R with aapt from the app's and the AARs' resources, and pack the
#               resources that Robolectric reads (target/app.ap_); a pre-AndroidX AAR is jetified
#               first (build/jetify.py);
#   kotlin    - compile src/main/java (Kotlin, with the kotlin-android-extensions plugin) into target/classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() {
  rm -rf "$T/aar" "$T/aar-ext" "$T/aar-cls"
  mkdir -p "$T/aar" "$T/aar-ext" "$T/aar-cls" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
  for f in "$T"/aars/*.aar; do
    local d="$T/aar/$(basename "$f" .aar)"
    unzip -qqo "$f" -d "$d"
    case "$d" in */refresh-layout-kernel-*) python3 build/jetify.py "$d/classes.jar" "$d/jetified.jar" && mv "$d/jetified.jar" "$d/classes.jar" ;; esac
    unzip -qqo "$d/classes.jar" -d "$T/aar-cls"
  done
  rm -rf "$T/aar-cls/META-INF" && (cd "$T/aar-cls" && jar cf "$T/aar-ext/aar-classes.jar" .)
}

r() {
  local extra="org.torletor.core:com.tubb.smrv" resdirs=()
  for d in "$T"/aar/*/; do
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      resdirs+=(-S "$d/res")
      extra="$extra:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
  done
  aapt package -f -m --auto-add-overlay --non-constant-id -J "$T/generated-sources/r" \
    -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" -I "$FRAMEWORK" \
    --extra-packages "$extra" -F "$T/app.ap_"
  cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=io.sweety.chat
PROPS
}

resources() { unpack; r; }

kotlin() {
  # up to date when no source or resource changed since the last compile into target/classes
  if [ -z "${KOTLIN_OUT:-}" ] && [ -f "$T/kotlin.stamp" ] && [ -z "$(find src/main stubs -newer "$T/kotlin.stamp" | head -1)" ]; then return; fi
  local cp; cp="$(cat "$T/classpath.txt"):$T/aar-ext/aar-classes.jar"
  java -Xmx2g -cp "$(ls "$T"/kotlinc/*.jar | grep -v android-extensions | tr '\n' ':')" \
    org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 1.8 -nowarn \
    -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn -Xplugin="$(ls "$T"/kotlinc/kotlin-android-extensions-*.jar)" \
    -P plugin:org.jetbrains.kotlin.android:package=io.sweety.chat \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
    -classpath "$cp" -d "${KOTLIN_OUT:-$T/classes}" src/main/java "$T/generated-sources/r" stubs/sdk stubs/server/java
  [ -n "${KOTLIN_OUT:-}" ] || touch "$T/kotlin.stamp"
}

"$@"
