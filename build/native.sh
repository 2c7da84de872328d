#!/bin/sh
# Builds the stand-ins of the native libraries (stubs/native) into TARGET/native: libnsyxRisk.so
# (the app's own) and libmsaoaidsec.so (the MSA OAID SDK's).
set -eu
T=$1
JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$T/native"
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" stubs/native/nsyxRisk.c -lcrypto -o "$T/native/libnsyxRisk.so"
gcc -shared -fPIC -O2 stubs/native/msaoaidsec.c -o "$T/native/libmsaoaidsec.so"
