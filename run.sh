#!/usr/bin/env bash
# ./run.sh test  : builds the app and runs all its tests under Robolectric.
# ./run.sh start : starts the app under Robolectric from StartActivity, with the backend and machine
#                  stand-ins running; prints the texts on the screen and saves target/start-screen.png.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
case "${1:-test}" in
    test) mvn -B test ;;
    start) mvn -B -q test -Dtest=StartTest -Dsurefire.failIfNoSpecifiedTests=false ;;
    *) echo "usage: $0 test|start" >&2; exit 2 ;;
esac
