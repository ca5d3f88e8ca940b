#!/usr/bin/env bash
# Starts the stand-in Minecraft server in run/ with the freshly built EterniumCore in run/plugins/.
# Options are passed on, e.g. --without=ProtocolLib to leave a stand-in plugin out.
set -e
cd "$(dirname "$0")/.."
mvn -q -f stubs/pom.xml install -DskipTests
mvn -q package -DskipTests
mvn -q -f stubs/pom.xml dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
mkdir -p run/plugins
cp target/EterniumCore-*.jar run/plugins/EterniumCore.jar
cd run
exec java -cp "../stubs/target/classes:$(cat ../stubs/target/classpath.txt)" org.bukkit.standin.Console "$@"
