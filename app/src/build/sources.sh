#!/bin/bash
# Copies the app's sources into the tree that kotlinc and javac compile, leaving out the files on
# the pom's exclusion list (first-commit files that don't compile yet).
# usage: sources.sh <src/main/java> <dest> [excluded path relative to src/main/java ...]
set -euo pipefail
SRC=$1; DEST=$2; shift 2
rm -rf "$DEST"; mkdir -p "$DEST"
cp -r "$SRC"/. "$DEST"/
for f in "$@"; do
  [ -e "$DEST/$f" ] || { echo "sources.sh: excluded file $f does not exist" >&2; exit 1; }
  rm -f "$DEST/$f"
done
echo "sources: $(find "$DEST" -name '*.java' -o -name '*.kt' | wc -l) files compiled, $# left out"
