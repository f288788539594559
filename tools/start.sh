#!/usr/bin/env bash
# Starts the app: builds if needed, then boots MyApplication and MainActivity under Robolectric
# (the host) with the stub server, prints the screen's visible text and, on x86_64 (where
# Robolectric's native graphics exist), writes target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
extra=""
[ "$(uname -m)" = x86_64 ] && extra="-Drobolectric.graphicsMode=NATIVE"
mvn -B -q test -Dtest=AppLauncher "-Dlauncher.args=$extra" 2>&1 \
  | grep -vE '^\[Robolectric\] WARN|^System\.logW|^java\.lang\.Throwable: Explicit|^\s+at |^$|caution: excluded'
