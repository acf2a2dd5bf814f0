/*
 * Immutable snapshot of one row of the server's process list. Besides the raw column values it
 * holds a numeric code derived from the command text, which drives colours and icons, and a
 * display label. Identity is the process id alone, so sets and lookups match a process across
 * reloads even when its other fields have changed.
 */
package com.prirodor.sqldeveloper.mysqlprovider.extension.processes;

class ProcessInfo {
        public final long id;
        public final String user;
        public final String host;
        public final String database;
        public final String command;
        public final int commandCode;
        public final long time;
        public final String info;
        public final String state;
        private final String label;

        public ProcessInfo(long id, String user, String host, String database, String command, long time, String state, String info) {
            this.id = id;
            this.user = user;
            this.host = host;
            this.database = database;
            this.command = command;
            // The match is exact and case-sensitive: "Sleep" becomes 0, "Query" 1, "Killed" 2, and
            // anything else, including null, becomes -1.
            if ("Sleep".equals(command)) {
                this.commandCode = 0;
            } else if ("Query".equals(command)) {
                this.commandCode = 1;
            } else if ("Killed".equals(command)) {
                this.commandCode = 2;
            } else {
                this.commandCode = -1;
            }
            this.time = time;
            this.state = state;
            this.info = info;
            label = "ID " + id;
        }

        public int hashCode() {
            // Keeps the low 28 bits of the id, so id 5 hashes to 5. Equal ids always give equal
            // hashes, which keeps this consistent with equals.
            return (int) (id & 0xfffffffL);
        }

        /**
         * Compares only the id. Two snapshots of the same process with different state or time are
         * equal, which lets a HashSet built before a reload find the same process afterwards.
         */
        public boolean equals(Object o) {
            if (o instanceof ProcessInfo) {
                return id == ((ProcessInfo) o).id;
            }
            return false;
        }

        public String label() {
            return label;
        }
    }
