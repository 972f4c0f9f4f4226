#!/bin/bash
# Private Dovecot IMAP server for the tests: 127.0.0.1, imaps and imap, special-use Sent/Drafts/Trash/Junk,
# self-signed certificate. start = (re)start with empty mailboxes; stop = by pid.
# Env: MAILSRV_DIR, MAILSRV_IMAPS_PORT (4993), MAILSRV_IMAP_PORT (4143), MAILSRV_USERS ("user:password ..."),
# MAILSRV_PROVIDER_PORT (unset: none; a further imaps listener, e.g. 993, which needs root).
set -euo pipefail
D=${MAILSRV_DIR:-${TMPDIR:-/tmp}/mailserver}; IMAPS=${MAILSRV_IMAPS_PORT:-4993}; IMAP=${MAILSRV_IMAP_PORT:-4143}
stop() {
  local p; p=$(cat "$D/run/master.pid" 2>/dev/null) || return 0
  if ps -o args= -p "$p" | grep -q dovecot; then local kids; kids=$(ps -o pid= --ppid "$p" | tr -s ' \n' ' ' || true); kill "$p"
    while ps -o stat= -p "$p" | grep -qv Z; do sleep 0.1; done
    # its client processes would serve open connections for seconds more: they go now, as on a lost network
    [ -z "${kids// }" ] || kill -9 $kids 2>/dev/null || true; fi
  rm -f "$D/run/master.pid"; }
stop; [ "${1:-start}" = stop ] && exit 0
command -v dovecot >/dev/null || { apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q dovecot-imapd; }
rm -rf "$D/mail"; mkdir -p "$D/mail"; chmod 755 "$D"; chown 65534:65534 "$D/mail"
[ -s "$D/cert.pem" ] || openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=localhost \
  -addext subjectAltName=DNS:localhost,DNS:127.0.0.1,IP:127.0.0.1 -keyout "$D/key.pem" -out "$D/cert.pem" 2>/dev/null
: > "$D/users"; for u in ${MAILSRV_USERS:-alice@localhost:secret}; do echo "${u%%:*}:{PLAIN}${u#*:}" >> "$D/users"; done
{ printf '%s\n' "base_dir = $D/run" "instance_name = mailtest" "protocols = imap" "listen = 127.0.0.1" \
    "log_path = $D/dovecot.log" "ssl = yes" "ssl_cert = <$D/cert.pem" "ssl_key = <$D/key.pem" \
    "disable_plaintext_auth = no" "auth_mechanisms = plain login" "mail_location = maildir:~/Maildir" \
    "passdb {" "driver = passwd-file" "args = $D/users" "}" \
    "userdb {" "driver = static" "args = uid=65534 gid=65534 home=$D/mail/%u" "}" \
    "protocol imap {" "mail_max_userip_connections = 100" "}" \
    "namespace inbox {" "inbox = yes" "separator = /"
  for f in Sent Drafts Trash Junk; do printf '%s\n' "mailbox $f {" "special_use = \\$f" "auto = subscribe" "}"; done
  printf '%s\n' "}" "service imap-login {" "inet_listener imap {" "port = $IMAP" "}" \
    "inet_listener imaps {" "port = $IMAPS" "ssl = yes" "}"
  [ -z "${MAILSRV_PROVIDER_PORT:-}" ] || printf '%s\n' "inet_listener imaps_provider {" "port = $MAILSRV_PROVIDER_PORT" "ssl = yes" "}"
  echo "}"; } > "$D/dovecot.conf"
dovecot -c "$D/dovecot.conf" </dev/null >"$D/start.log" 2>&1 || { cat "$D/start.log" >&2; exit 1; }
echo "dovecot: imaps 127.0.0.1:$IMAPS, imap 127.0.0.1:$IMAP"
