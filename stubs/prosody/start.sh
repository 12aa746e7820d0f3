#!/usr/bin/env bash
# Starts prosody on 127.0.0.1:5222 with stubs/prosody/prosody.cfg.lua (once; a running one is kept)
# and registers the chat accounts test01 and test02 with their shop passwords.
set -eu
cfg="$(cd "$(dirname "$0")" && pwd)/prosody.cfg.lua"
export PROSODY_DATA="${PROSODY_DATA:-${TMPDIR:-/tmp}/market-prosody}"
mkdir -p "$PROSODY_DATA"
# Debian's own prosody service, where the install started one, would hold the port with another config
service prosody stop >/dev/null 2>&1 || true
ctl() { prosodyctl --config "$cfg" "$@"; }
ctl status >/dev/null 2>&1 || ctl start
ctl register test01 localhost test01pw
ctl register test02 localhost test02pw
