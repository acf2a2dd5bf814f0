/*
 * Holds one snapshot of a server process as public final fields: ids, blocking links, resource
 * counters, timestamps and connection strings. The constructor copies its arguments, derives
 * statusCode from the status text and builds a "SPID n" label. The cell renderer uses statusCode
 * to pick an icon. Equality and hashing depend on spid alone, so two snapshots of the same spid
 * are equal even when their other values differ.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.extension.processes;

class ProcessInfo
	{

	/**
	 * Built once from spid; for example, spid 53 gives "SPID 53".
	 */
	private final String label;

	public final int spid;
	public final int threadId;
	/**
	 * Zero means not blocked; the renderer treats any other value as the spid of the blocker and
	 * shows it as "by ID n".
	 */
	public final int blockedBy;
	/**
	 * The renderer reads zero as "no" and any other value as "yes".
	 */
	public final int blocking;
	public final int waitTime;
	public final int kernelProcessId;

	public final String databaseName;
	public final int ecid;
	public final String userName;

	public final int cpuTime;
	public final int physicalIo;
	public final int memoryUsage;

	public final java.sql.Timestamp loginTime;
	public final java.sql.Timestamp lastBatchTime;
	public final int contextId;
	public final int transactionCount;

	public final String status;
	/**
	 * Derived from status rather than passed in: 0 for runnable, 1 for background, 2 for sleeping,
	 * and -1 for anything else, including null.
	 */
	public final int statusCode;
	public final String hostName;
	public final String programName;
	public final String hostProcess;

	public final String command;
	public final String ntDomain;
	public final String ntUsername;
	public final String netAddress;
	public final String netLibrary;
	public final String loginName;


	public ProcessInfo(
			final int spid,
			final int threadId,

			final int blockedBy,
			final int blocking,
			final int waitTime,
			final int kernelProcessId,

			final String databaseName,
			final int ecid,
			final String userName,

			final int cpuTime,
			final int physicalIo,
			final int memoryUsage,

			final java.sql.Timestamp loginTime,
			final java.sql.Timestamp lastBatchTime,
			final int contextId,
			final int transactionCount,

			final String status,
			final String hostName,
			final String programName,
			final String hostProcess,

			final String command,
			final String ntDomain,
			final String ntUsername,
			final String netAddress,
			final String netLibrary,
			final String loginName)
		{
		this.spid = spid;
		this.threadId = threadId;
		this.blockedBy = blockedBy;
		this.blocking = blocking;
		this.waitTime = waitTime;
		this.kernelProcessId = kernelProcessId;
		this.databaseName = databaseName;

		this.ecid = ecid;
		this.userName = userName;
		this.cpuTime = cpuTime;
		this.physicalIo = physicalIo;
		this.memoryUsage = memoryUsage;
		this.loginTime = loginTime;
		this.lastBatchTime = lastBatchTime;
		this.contextId = contextId;
		this.transactionCount = transactionCount;

		this.status = status;
		// Putting the literal first lets a null status fall through to -1 instead of throwing. The
		// match is exact and case-sensitive, so "Runnable" also gives -1.
		if( "runnable".equals( status))
			{ this.statusCode = 0; }
		else if( "background".equals( status))
			{ this.statusCode = 1; }
		else if( "sleeping".equals( status))
			{ this.statusCode = 2; }
		else
			{ this.statusCode = -1; }

		this.hostName = hostName;
		this.programName = programName;
		this.hostProcess = hostProcess;
		this.command = command;

		this.ntDomain = ntDomain;
		this.ntUsername = ntUsername;
		this.netAddress = netAddress;
		this.netLibrary = netLibrary;
		this.loginName = loginName;

		this.label = "SPID "+ spid;
		}


	/**
	 * Returns spid as the hash, which agrees with equals because equals compares spid alone.
	 */
	public int hashCode()
		{
		return this.spid;
		}

	public boolean equals( final Object obj)
		{
		if( obj instanceof ProcessInfo)
			{
			return this.spid == ((ProcessInfo) obj).spid;
			}

		return false;
		}


	public String getLabel()
		{
		return this.label;
		}

	} // end: class ProcessInfo
