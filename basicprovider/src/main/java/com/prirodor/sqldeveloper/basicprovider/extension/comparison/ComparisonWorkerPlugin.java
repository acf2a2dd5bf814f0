/*
 * Base type for one report section: the worker prints getTitle as a heading, then calls run, which
 * returns -1 (excluded), 0 (none) or a difference count.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.comparison;

abstract class ComparisonWorkerPlugin
{
    private final ComparisonWorker _worker;

    public ComparisonWorkerPlugin(ComparisonWorker worker)
    {
        _worker = worker;
    }

    public ComparisonWorker getWorker()
    {
        return _worker;
    }

    public abstract String getTitle();

    public abstract int run()
        throws Exception;
}
