-- Prosody (Debian's package) as the app's XMPP server: start.sh runs it on 127.0.0.1 with this
-- config and PROSODY_DATA set to its data folder. The app is pointed at it with
-- ApiConfig.xmppHost = "localhost".
data_path = ENV_PROSODY_DATA
pidfile = ENV_PROSODY_DATA .. "/prosody.pid"
log = { info = ENV_PROSODY_DATA .. "/prosody.log" }
run_as_root = true
-- no certificates here (an empty folder), so no TLS
certificates = ENV_PROSODY_DATA
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster", "saslauth", "disco", "ping" }
modules_disabled = { "s2s", "s2s_auth_certs" }
authentication = "internal_hashed"
-- plain c2s: no TLS (no certificate), and SASL (SCRAM) runs without it
c2s_require_encryption = false
-- a picture travels base64 in one message stanza
c2s_stanza_size_limit = 8 * 1024 * 1024

VirtualHost "localhost"
