#!/bin/bash
# Génère les classes R (aapt) et l'apk de ressources lu par Robolectric ; déballe les AAR androidx
# (classes.jar dans target/classes, monitor dans target/test-classes).
set -e
cd "$(dirname "$0")/../.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-x
RES="-S src/main/res"
PKGS="fr.pcsoft.wdjava"
for aar in $T/aar/*.aar; do
	n=$(basename "$aar" .aar)
	d=$T/aar-x/$n
	if [ ! -d "$d" ]; then
		mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
	fi
	dest=$T/classes
	case "$n" in monitor-*) dest=$T/test-classes ;; esac
	[ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$dest" -x 'META-INF/*'
	[ -d "$d/res" ] && RES="$RES -S $d/res"
	p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
	[ -n "$p" ] && PKGS="$PKGS:$p"
done
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml $RES -A src/main/assets \
	--auto-add-overlay --extra-packages "$PKGS" \
	-I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
EOP
