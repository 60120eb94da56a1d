#!/bin/sh
# The start command: the backend server stand-in and the app (its LAUNCHER activity, or the activity
# class given as $1, with HolderActivity the fragment class given as $2) inside Robolectric, driven by commands on standard input.
cd "$(dirname "$0")"
[ -f target/test-classpath.txt ] || mvn -q -B test-compile || exit 1
exec java --add-opens=java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Dmaven.repo.local="${MAVEN_REPO_LOCAL:-$HOME/.m2/repository}" \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.brivoto.tcky.run.AppMain "$@"
