#!/bin/bash
# Starts CysaTra CoSmart: Equinox with the built bundles (needs a display). Builds first when
# nothing is built. The bundle itself is the folder target/classes, so that its data files are
# plain files; the workspace, which keeps the preferences, is ~/.cosmart/workspace.
cd "$(dirname "$0")"
[ -f target/plugins/osgi-3.5.0.jar ] && [ -f target/classes/META-INF/MANIFEST.MF ] || mvn -q -B -DskipTests package || exit 1
here=$PWD
entries=("reference:file:$here/target/classes")
for jar in "$here"/target/plugins/*.jar; do
  case "$(basename "$jar")" in
    osgi-*.jar) ;;                                          # the framework itself
    common-3.*.jar) entries+=("reference:file:$jar@2:start");;  # equinox.common
    runtime-3.*.jar) entries+=("reference:file:$jar@start");;   # core.runtime
    *) entries+=("reference:file:$jar");;
  esac
done
mkdir -p target/configuration
{
  echo "osgi.bundles=$(IFS=,; echo "${entries[*]}")"
  echo "osgi.bundles.defaultStartLevel=4"
  echo "eclipse.application=org.cysatra.cosmart.application"
  # Equinox 3.5 knows no Java 17: this profile lists what the running Java offers
  echo "osgi.java.profile=file:$here/launcher/JavaSE-17.profile"
} > target/configuration/config.ini
exec java -Dosgi.noShutdown=false -jar target/plugins/osgi-3.5.0.jar -clean \
  -configuration target/configuration -data "${COSMART_WORKSPACE:-$HOME/.cosmart/workspace}" -consoleLog "$@"
