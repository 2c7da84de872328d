#!/bin/sh
# Builds the stand-in of the app's native library (stubs/native) into TARGET/native/libnsyxRisk.so.
set -eu
T=$1
JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$T/native"
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" stubs/native/nsyxRisk.c -lcrypto -o "$T/native/libnsyxRisk.so"
