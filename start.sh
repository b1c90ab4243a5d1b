#!/usr/bin/env bash
# Starts the app under Robolectric with the game's servers beside it; lines on standard input play the game.
set -e
cd "$(dirname "$0")"
mvn -q -B -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging=stderr -Djava.library.path=target/native -Djdk.net.hosts.file=stubs/hosts \
  -Djavax.net.ssl.trustStore=target/servers.p12 -Djavax.net.ssl.trustStorePassword=stand-in \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" host.Start
