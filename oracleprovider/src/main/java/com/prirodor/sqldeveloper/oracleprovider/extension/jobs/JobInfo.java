/*
 * Holds one job row as public fields, and its identity rests on the job number alone. hashCode and
 * equals both use job, so two rows with the same number are equal even when their other fields
 * differ. The cached job text is built once in the constructor.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.jobs;

import java.math.BigDecimal;
import java.sql.Timestamp;

class JobInfo {
    private final String jobText;

    public final BigDecimal job;
    public final String user;
    public final Timestamp lastDate, thisDate, nextDate;
    public final BigDecimal totalTime;
    public boolean broken;
    public final String interval;
    public final BigDecimal failures;
    public final String what;

    public JobInfo(BigDecimal job, String user, Timestamp lastDate, Timestamp thisDate, Timestamp nextDate,
                   BigDecimal totalTime, boolean broken, String interval, BigDecimal failures, String what) {
        this.job = job;
        this.user = user;
        this.lastDate = lastDate;
        this.thisDate = thisDate;
        this.nextDate = nextDate;
        this.totalTime = totalTime;
        this.broken = broken;
        this.interval = interval;
        this.failures = failures;
        this.what = what;

        // job must be non-null, since toString is called on it here; the text is fixed at
        // construction.
        jobText = job.toString();
    }

    public int hashCode() {
        return job.hashCode();
    }

    public boolean equals(Object o) {
        if (o instanceof JobInfo) {
            return job.equals(((JobInfo)o).job);
        } else {
            return false;
        }
    }

    public String getJobText() {
        return jobText;
    }
}
