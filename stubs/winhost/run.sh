#!/bin/sh
# Starts the program on the stand-in of its Windows host (stubs/java/winhost/WindowsHost.java,
# with the libraries built from stubs/native), after a build:
#   stubs/winhost/run.sh [options of the program]
# The working folder is <build dir>/winhost (BUILD_DIR, default target): help/, picture/ and
# configuration.xml come from run/, the launcher lays out the rest of the Windows install, and the
# stand-ins keep their state there (registry.reg, remotecom.txt, rarp.txt).
set -e
root=$(cd "$(dirname "$0")/../.." && pwd)
build=$root/${BUILD_DIR:-target}
mkdir -p "$build/winhost"
cd "$build/winhost"
cp -r "$root/run/help" "$root/run/picture" .
[ -e configuration.xml ] || cp "$root/run/configuration.xml" .
exec java --patch-module java.desktop="$build/patch" -Dfile.encoding=ISO-8859-1 \
    -Djava.library.path="$build/native" -cp "$build/classes" winhost.WindowsHost "$@"
