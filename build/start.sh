#!/bin/sh
# Starts the app in its host, Robolectric, the way a user starts it: the stand-in dispatch server
# and the stand-in HTTP service in the background, then the launcher screen through Options,
# "obtain from server" and Enter to the main screen, printing what each screen shows.
# Usage: build/start.sh [login] [password]     (compiles offline first; BDIR=dir picks the build directory)
set -e
cd "$(dirname "$0")/.."
B=${BDIR:-target}
LOGIN=${1:-1234}
PASSWORD=${2:-secret}
T=$(mktemp -d)
mvn -B -q -o test-compile -Dbdir="$B"
mvn -B -q -o dependency:build-classpath -Dmdep.outputFile="$T/cp" > /dev/null
CP="$B/classes:$(cat "$T/cp")"

# the dispatch stand-in reads operator lines from its standard input: keep it open
mkfifo "$T/in"
java -cp "$CP" dlux.com.evos.stubs.dispatch.DispatchServer 0 --login "$LOGIN" --password "$PASSWORD" \
  < "$T/in" > "$T/dispatch.log" 2>&1 &
DISPATCH=$!
exec 3> "$T/in"
trap 'kill $DISPATCH $HTTP 2>/dev/null; exec 3>&-; rm -rf "$T"' EXIT
until grep -q 'listening on' "$T/dispatch.log"; do sleep 0.2; done
DPORT=$(sed -n 's/.*listening on 127.0.0.1:\([0-9]*\).*/\1/p' "$T/dispatch.log")

mkdir "$T/maps" # the offline-map folder, <type>/<city>.sqlitedb: none here
java -cp "$CP" dlux.com.evos.stubs.evosapi.EvosApiServer port=0 "maps=$T/maps" "demo=127.0.0.1:$DPORT" \
  > "$T/http.log" 2>&1 &
HTTP=$!
until grep -q 'stand-in at' "$T/http.log"; do sleep 0.2; done
URL=$(sed -n 's/.*stand-in at \(.*\)/\1/p' "$T/http.log")
echo "dispatch stand-in on 127.0.0.1:$DPORT, HTTP stand-in at $URL (dispatcher id: demo)"

STATUS=0
mvn -B -q -o surefire:test -Dbdir="$B" -Dtest=StartApp -DredirectTestOutputToFile=false \
  -Devos.http="$URL" -Devos.dispatcher=demo -Devos.login="$LOGIN" -Devos.password="$PASSWORD" \
  > "$T/run.log" 2>&1 || STATUS=$?
grep -E '^(===|    )' "$T/run.log" || true
[ $STATUS -eq 0 ] || { grep -E 'Tests run|Error|timed out' "$T/run.log" | head -20; echo "run failed, see $B/surefire-reports"; exit 1; }
echo "--- dispatch stand-in saw:"; cat "$T/dispatch.log"
