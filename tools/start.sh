#!/usr/bin/env bash
# The start command: starts the content server replacement on this machine, then runs the app in
# Robolectric from SplashActivity until the start screen shows. Screens go to target/screens.
# REMOTE_CONFIG names the Remote Config values file (default stubs/remote-config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
config=$(realpath "${REMOTE_CONFIG:-stubs/remote-config.properties}")
python3 stubs/server/content_server.py &
server=$!
trap 'kill $server' EXIT
mvn -B -Pstart test -Dremote.config.file="$config"
