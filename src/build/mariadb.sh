#!/bin/sh
# Démarre un serveur MariaDB sur 127.0.0.1:3306 (données sous /tmp) s'il ne tourne pas déjà,
# crée la base et l'utilisateur, charge le schéma des fichiers (src/main/sql/schema.sql).
# Usage : src/build/mariadb.sh [base] [utilisateur] [mot de passe]   (défauts : sms sms sms)
set -e
BASE=${1:-sms}
UTIL=${2:-sms}
MDP=${3:-sms}
DIR=/tmp/mariadb-sms
SOCK=$DIR/mariadbd.sock
SCHEMA=$(cd "$(dirname "$0")/../main/sql" && pwd)/schema.sql
MOI=$(id -un)

if ! mariadb-admin -h127.0.0.1 -P3306 --connect-timeout=2 ping >/dev/null 2>&1; then
	if [ ! -d $DIR/data/mysql ]; then
		mkdir -p $DIR
		mariadb-install-db --no-defaults --user=$MOI --datadir=$DIR/data \
			--auth-root-authentication-method=socket >$DIR/install.log 2>&1
	fi
	/usr/sbin/mariadbd --no-defaults --user=$MOI --datadir=$DIR/data --socket=$SOCK \
		--bind-address=127.0.0.1 --port=3306 --skip-name-resolve --pid-file=$DIR/mariadbd.pid \
		--log-error=$DIR/error.log >/dev/null 2>&1 &
	n=0
	until mariadb-admin --socket=$SOCK ping >/dev/null 2>&1; do
		n=$((n+1)); [ $n -gt 60 ] && { cat $DIR/error.log; exit 1; }
		sleep 0.5
	done
fi

# Le serveur démarré ici répond sur sa socket ; un serveur déjà installé, sur la socket par défaut.
[ -S $SOCK ] && CLIENT="mariadb --socket=$SOCK -uroot" || CLIENT="mariadb -uroot"
$CLIENT <<SQL
CREATE DATABASE IF NOT EXISTS \`$BASE\`;
CREATE USER IF NOT EXISTS '$UTIL'@'%' IDENTIFIED BY '$MDP';
CREATE USER IF NOT EXISTS '$UTIL'@'localhost' IDENTIFIED BY '$MDP';
GRANT ALL ON \`$BASE\`.* TO '$UTIL'@'%';
GRANT ALL ON \`$BASE\`.* TO '$UTIL'@'localhost';
SQL
$CLIENT "$BASE" < "$SCHEMA"
