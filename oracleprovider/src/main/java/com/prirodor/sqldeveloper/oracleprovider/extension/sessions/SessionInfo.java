/*
 * Holds one session row as public fields, and the constructor derives three values from them once.
 * It maps the status string to a numeric code, builds a SID label and builds a lock detail text.
 * The code is 0, 1 or 2 for ACTIVE, INACTIVE and KILLED, and -1 for anything else; the renderer
 * reads these codes. The detail text fills the table's Lock column. equals compares both sid and
 * serial while hashCode uses sid alone, which stays consistent because equal objects share a sid.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.sessions;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Set;

class SessionInfo {
    private final String sidText;
    private final String detailText;

    public final BigDecimal sid, serial;
    public final String user, status;
    public final int statusCode;
    public final String server, schema, osUser, process, machine, terminal, program, type, module;
    public final Timestamp logonTime;
    public final String lockWait;
    public final BigDecimal waitingForSid;
    public final Set blockingSids;

    public SessionInfo(BigDecimal sid, BigDecimal serial, String user, String status, String server, String schema,
          String osUser, String process, String machine, String terminal, String program, String type,
          String module, Timestamp logonTime, String lockWait, BigDecimal waitingForSid, Set blockingSids) {
        this.sid = sid;
        this.serial = serial;
        this.user = user;
        this.status = status;
        // With the constant on the left, a null status compares unequal and ends up as -1 instead
        // of throwing.
        if ("ACTIVE".equals(status)) {
            this.statusCode = 0;
        } else if ("INACTIVE".equals(status)) {
            this.statusCode = 1;
        } else if ("KILLED".equals(status)) {
            this.statusCode = 2;
        } else {
            this.statusCode = -1;
        }
        this.server = server;
        this.schema = schema;
        this.osUser = osUser;
        this.process = process;
        this.machine = machine;
        this.terminal = terminal;
        this.program = program;
        this.type = type;
        this.module = module;
        this.logonTime = logonTime;
        this.lockWait = lockWait;
        this.waitingForSid = waitingForSid;
        this.blockingSids = blockingSids;

        // sid and serial must both be non-null, e.g. 42 and 7 give "SID 42 (Serial# 7)".
        sidText = "SID " + sid.toString() + " (Serial# " + serial.toString() + ")";

        // Waiting outranks blocking, so blockingSids is ignored once waitingForSid is set, e.g. 15
        // with lockWait L gives "Waiting for SID 15 (lockwait L)".
        if (waitingForSid != null) {
            String text = "Waiting for SID " + waitingForSid.toString();
            if (lockWait != null) {
                text += " (lockwait " + lockWait + ")";
            }
            detailText = text;
        } else if (blockingSids != null && !blockingSids.isEmpty()) {
            String text = "Blocking ";
            int i = 0;
            // The blocked SIDs are joined with ", " in the set's iteration order, e.g. {3, 9}
            // gives "Blocking SID 3, SID 9"; that order depends on the Set passed in.
            for (Iterator iterator = blockingSids.iterator(); iterator.hasNext();) {
                if (i > 0) {
                    text += ", ";
                }
                text += "SID " + iterator.next().toString();
                ++i;
            }
            detailText = text;
        } else {
            // With neither waiting nor blocking, the detail is lockWait itself, which may be null
            // and is then shown as NULL.
            detailText = lockWait;
        }
    }

    /**
     * Uses sid only, so equal sessions, which always share a sid, hash alike.
     */
    public int hashCode() {
        return sid.hashCode();
    }

    public boolean equals(Object o) {
        if (o instanceof SessionInfo) {
            return sid.equals(((SessionInfo)o).sid) && serial.equals(((SessionInfo)o).serial);
        } else {
            return false;
        }
    }

    public String getSidText() {
        return sidText;
    }

    public String getDetailText() {
        return detailText;
    }
}
