#!/bin/bash
# Usage: bash /work/main/scripts/check.sh NAME [path-regex]
# Compiles every source (src/main/java, stubs, generated R) with javac into /tmp/check-NAME and
# prints the errors, only those in files matching path-regex when given. Doesn't touch target/.
cd "$(dirname "$0")/.."
N=${1:-me}; F=${2:-.}
O=/tmp/check-$N; rm -rf $O; mkdir -p $O/out
[ -f target/cp.txt ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
find src/main/java stubs target/generated-sources/r -name '*.java' 2>/dev/null | grep -v -e 'R\$string.java' -e 'R\$color.java' -e 'materialdesigniconic/R.java' > $O/files
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -proc:none -d $O/out -cp "target/libclasses:$(cat target/cp.txt)" @$O/files > $O/log 2>&1
grep -E '^[^ ].*\.java:[0-9]+: error' $O/log | grep -E "$F" > $O/errors
echo "$(wc -l < $O/errors) errors in files matching '$F' (all: $(grep -cE '\.java:[0-9]+: error' $O/log)); full log: $O/log"
