#!/usr/bin/env bash
# Writes the R classes of the unpacked AARs (their R.txt) that aapt does not build, with
# application ids in place of R.txt's zeros, so that their code finds its R at run time.
# Usage: aar-r.sh <aar dir> <generated sources dir> <skip...>
set -euo pipefail
aar=$1 out=$2
shift 2
next=$((0x7f700000))
for dir in "$aar"/*/; do
    name=$(basename "$dir")
    [ -f "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ] || continue
    [[ " $* " == *" $name "* ]] && continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    mkdir -p "$out/${pkg//.//}"
    awk -v pkg="$pkg" -v next_id="$next" '
        function id() { return sprintf("0x%x", next_id++) }
        {
            if ($1 == "int[]") {
                v = ""
                for (i = 5; i < NF; i++) { x = $i; sub(/,$/, "", x); v = v (v == "" ? "" : ", ") (x == "0x0" ? id() : x) }
                body[$2] = body[$2] "        public static final int[] " $3 " = { " v " };\n"
            } else {
                body[$2] = body[$2] "        public static final int " $3 " = " ($2 == "styleable" ? $4 : id()) ";\n"
            }
        }
        END {
            print "package " pkg ";\n\npublic final class R {"
            for (k in body) print "    public static final class " k " {\n" body[k] "    }"
            print "}"
            print next_id > "/dev/stderr"
        }' "$dir/R.txt" > "$out/${pkg//.//}/R.java" 2> "$out/.next"
    next=$(cat "$out/.next")
done
rm -f "$out/.next"
