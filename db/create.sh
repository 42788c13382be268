#!/usr/bin/env bash
# Creates the database role and the database "galrirel" on the local PostgreSQL server and loads
# the schema and seed rows. Run as a user that may use `sudo -u postgres` (or as postgres).
set -euo pipefail
cd "$(dirname "$0")"
DB=${PGDATABASE_NAME:-galrirel}
as_pg() { if [ "$(id -un)" = postgres ]; then "$@"; else su postgres -c "$(printf '%q ' "$@")"; fi; }
as_pg psql -v ON_ERROR_STOP=1 -q -c "drop database if exists $DB" \
  -c "do \$\$ begin if not exists (select from pg_roles where rolname = 'galrirel') then create role galrirel login password 'galrirel' superuser; end if; end \$\$" \
  -c "create database $DB owner galrirel" \
  -c "alter database $DB set datestyle to 'ISO, DMY'"
export PGPASSWORD=galrirel
psql -v ON_ERROR_STOP=1 -q -h localhost -U galrirel -d "$DB" -f schema.sql
psql -v ON_ERROR_STOP=1 -q -h localhost -U galrirel -d "$DB" -f seed.sql
echo "database $DB created"
