/*
 * Base class for a background task that WorkerDialog runs. A subclass implements run, checks
 * isAborted to stop early, and reports text and progress; each of these setters forwards to the
 * dialog's worker thread. The options bitmask chooses which widgets the dialog shows, and columns
 * sets a minimum dialog width in characters. The text and progress accessors need the thread to be
 * attached first, which WorkerThread's constructor does.
 */
package com.prirodor.sqldeveloper.base.util;

public abstract class Worker {
    public final static int TEXT_OPTION = 0x01;

    public final static int PROGRESS_BAR_OPTION = 0x02;

    private boolean _aborted;

    private WorkerDialog.WorkerThread _workerThread;

    private final int _options;

    private final int _columns;

    public Worker() {
        this( 0, 0 );
    } /* ENDCONST */

    public Worker(int options) {
        this( options, 0 );
    } /* ENDCONST */

    public Worker(int options, int columns) {
        super();
        _aborted = false;
        _workerThread = null;
        _options = options;
        _columns = columns;
    } /* ENDCONST */

    void setWorkerThread(WorkerDialog.WorkerThread workerThread) {
        _workerThread = workerThread;
    } /* ENDMETH */

    public abstract void run() throws Exception;

    public boolean isAborted() {
        return _aborted;
    } /* ENDMETH */

    void abort() {
        _aborted = true;
    } /* ENDMETH */

    int getOptions() {
        return _options;
    } /* ENDMETH */

    int getColumns() {
        return _columns;
    } /* ENDMETH */

    public String getText() {
        return _workerThread.getText();
    } /* ENDMETH */

    public void setText(String text) {
        _workerThread.setText( text );
    } /* ENDMETH */

    public int getProgress() {
        return _workerThread.getProgress();
    } /* ENDMETH */

    public void setProgress(int position) {
        _workerThread.setProgress( position );
    } /* ENDMETH */

    /**
     * Converts a count into a percentage for the 0..100 bar, so 3 of 12 gives 25. A total of zero
     * yields 0 instead of dividing by zero.
     */
    public void setProgress(int count, int total) {
        _workerThread.setProgress( total != 0 ? ( count * 100 ) / total : 0 );
    } /* ENDMETH */

    public boolean isProgressIndeterminate() {
        return _workerThread.isProgressIndeterminate();
    } /* ENDMETH */

    public void setProgressIndeterminate(boolean value) {
        _workerThread.setProgressIndeterminate( value );
    } /* ENDMETH */
} /* ENDCLASS */
