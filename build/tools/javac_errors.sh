#!/bin/bash
# Dev check: compiles every source (app + stubs + generated R) with javac, ignoring pom excludes, and
# prints the errors in files whose path matches the regex $1 (all errors when no regex is given).
ROOT=$(cd "$(dirname "$0")/../.." && pwd)
cd "$ROOT"
CP=$(python3 build/tools/compiler_excludes.py --classpath)
OUT=$(mktemp -d /tmp/javac_errors.XXXX)
find src/main/java stubs/*/java target/generated-sources/r -name '*.java' 2>/dev/null | grep -v '^stubs/server/' > $OUT/srcs.txt
javac -encoding UTF-8 -nowarn -Xmaxerrs 100000 -proc:none -XDshould-stop.ifError=FLOW -XDshould-stop.at=FLOW \
  -source 8 -target 8 -d $OUT/classes -cp "$CP" @$OUT/srcs.txt > $OUT/log 2>&1
cp $OUT/log target/javac_errors.log
if [ -n "$1" ]; then
  python3 - "$OUT/log" "$1" <<'PY'
import re,sys
pat=re.compile(sys.argv[2]); keep=False; n=0; out=[]
for l in open(sys.argv[1]).read().split('\n'):
    m=re.match(r'^(\S+\.java):\d+: error',l)
    if m:
        keep=bool(pat.search(m.group(1))); n+=keep
    elif re.match(r'^\d+ errors?$',l): keep=False
    if keep: out.append(l)
print('\n'.join(out)); print(n,'errors in matching files')
PY
else
  grep -c ': error' $OUT/log
fi
rm -rf $OUT
