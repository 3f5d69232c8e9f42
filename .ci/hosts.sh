#!/usr/bin/env bash
# Hosts the tests need, on loopback only: MariaDB on 127.0.0.1:3306 with the test user.
# Neo4j (neo4j-harness from Maven, started by the test in its own JVM) and Jetty run from the tests, so neither is started here.
# Idempotent: installs MariaDB only if missing, starts it only if it does not answer.
# The tests read MIDADEX_DB_URL / MIDADEX_DB_USER / MIDADEX_DB_PASSWORD (defaults below).
set -euo pipefail

DB_USER="${MIDADEX_DB_USER:-midadex}"
DB_PASSWORD="${MIDADEX_DB_PASSWORD:-midadex}"

if ! command -v mariadbd >/dev/null 2>&1; then
	apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi

if ! mysqladmin --protocol=socket ping >/dev/null 2>&1; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	setsid mysqld_safe --bind-address=127.0.0.1 --port=3306 >/dev/null 2>&1 < /dev/null &
	for _ in $(seq 1 60); do
		mysqladmin --protocol=socket ping >/dev/null 2>&1 && break
		sleep 0.5
	done
	mysqladmin --protocol=socket ping >/dev/null
fi

mariadb --protocol=socket -u root <<SQL
CREATE USER IF NOT EXISTS '${DB_USER}'@'127.0.0.1' IDENTIFIED BY '${DB_PASSWORD}';
CREATE USER IF NOT EXISTS '${DB_USER}'@'localhost' IDENTIFIED BY '${DB_PASSWORD}';
GRANT ALL PRIVILEGES ON *.* TO '${DB_USER}'@'127.0.0.1';
GRANT ALL PRIVILEGES ON *.* TO '${DB_USER}'@'localhost';
SQL
