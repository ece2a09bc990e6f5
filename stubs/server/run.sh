#!/bin/sh
# Stand-in for the app's backend server (not the real server).
#   stubs/server/run.sh start [port]   compile, start on 127.0.0.1 (a free port unless given), print
#                                      target/stub-server.properties (port, baseUrl, publicKey, filesUrl)
#   stubs/server/run.sh stop           stop the server this script started
# Log: target/stub-server.log (e-mailed verification codes are written there).
set -e
cd "$(dirname "$0")/../.."
PROPS=target/stub-server.properties
LOG=target/stub-server.log
PIDFILE=target/stub-server.pid
CPFILE=target/stub-server.cp

case "$1" in
start)
    if [ -f "$PIDFILE" ] && kill -0 "$(cat "$PIDFILE")" 2>/dev/null; then
        echo "stand-in server already running (pid $(cat "$PIDFILE"))"
        cat "$PROPS"
        exit 0
    fi
    mvn -B -q test-compile
    mvn -B -q dependency:build-classpath -Dmdep.outputFile="$CPFILE" -Dmdep.includeScope=test >/dev/null
    rm -f "$PROPS"
    nohup java -cp "target/test-classes:target/classes:$(cat "$CPFILE")" -Dstub.server.data=stubs/server \
        stubserver.StubServer "${2:-0}" "$PROPS" >"$LOG" 2>&1 &
    echo $! >"$PIDFILE"
    i=0
    while [ ! -s "$PROPS" ]; do
        i=$((i + 1))
        if [ $i -gt 60 ] || ! kill -0 "$(cat "$PIDFILE")" 2>/dev/null; then
            echo "stand-in server did not start, see $LOG" >&2
            exit 1
        fi
        sleep 0.5
    done
    echo "stand-in server started (pid $(cat "$PIDFILE")), log $LOG"
    cat "$PROPS"
    ;;
stop)
    if [ -f "$PIDFILE" ]; then
        kill "$(cat "$PIDFILE")" 2>/dev/null || true
        rm -f "$PIDFILE" "$PROPS"
        echo "stand-in server stopped"
    else
        echo "stand-in server not running"
    fi
    ;;
*)
    echo "usage: $0 start [port] | stop" >&2
    exit 2
    ;;
esac
