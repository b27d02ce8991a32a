#!/usr/bin/env bash
# Builds the engine stand-in for this host: gobind binds intra, backend and settings to Java; the
# go.Seq runtime classes become generated sources of the Java build; the Go glue is built, for a
# desktop JVM instead of Android, into target/native/libgojni.so. Maven runs it before compiling.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
top=$(cd "$here/../.." && pwd)
out=$top/target/gobind
glue=$here/_gobind
: "${JAVA_HOME:=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
rm -rf "$out" "$glue"
cd "$here"
go tool gobind -lang=go,java -javapkg=com.brarivex.firestack -outdir="$out" ./intra ./backend ./settings
mkdir -p "$top/target/generated-sources/gobind/go" "$top/target/native"
cp "$out"/java/go/{Seq,Universe,error}.java "$top/target/generated-sources/gobind/go/"
# The glue builds inside this module, so that its go.mod and go.sum apply.
cp -r "$out/src/gobind" "$glue"
cd "$glue"
for f in *_android.c *_android.go; do mv "$f" "${f%_android.*}_jni.${f##*.}"; done
sed -i '/#cgo LDFLAGS: -llog/d' *.go
# A Go thread attached as a daemon does not keep the JVM from exiting.
sed -i 's/AttachCurrentThread(/AttachCurrentThreadAsDaemon(/' seq_jni.c
export CGO_ENABLED=1
export CGO_CFLAGS="-D__GOBIND_ANDROID__ -Wno-incompatible-pointer-types -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -I$here/include"
go build -buildmode=c-shared -o "$top/target/native/libgojni.so" .
