/*
 * Runs a Worker on a separate thread while a modal, undecorated dialog shows a title. Depending on
 * the worker's options it also shows a status line, a progress bar and a cancel button. The static
 * invoke methods build the dialog for the owner's frame or dialog, put a wait cursor on the owner
 * window, and block in setVisible until the dialog is disposed. The worker thread waits for the
 * dialog to appear, runs the worker, keeps any exception and disposes the dialog. invoke then
 * rethrows that exception on the caller's thread, or returns whether the worker was aborted.
 */
package com.prirodor.sqldeveloper.base.util;

import com.prirodor.layout.BarLayout;
import com.prirodor.sqldeveloper.base.BaseResources;
import com.prirodor.util.Windows;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

public class WorkerDialog extends JDialog {
    private WorkerThread _thread;

    private Worker _worker;

    private JProgressBar _progressBar;

    private JLabel _text;

    public static void invoke( Component owner, String title, Icon icon,
        Worker worker ) throws Exception {
        // This variant has no cancel button and discards the aborted flag.
        invoke( owner, title, icon, worker, false );
    }

    /**
     * Returns the worker's aborted flag, which the cancel button sets.
     */
    public static boolean invokeAbortable( Component owner, String title,
        Icon icon, Worker worker ) throws Exception {
        return invoke( owner, title, icon, worker, true );
    }

    private static boolean invoke( Component owner, String title, Icon icon,
        Worker worker, boolean abortable ) throws Exception {
        Window window_Owner = Windows
            .getFrameOrDialogForComponent( owner );
        WorkerDialog dlg_Worker;
        // Picks the JDialog constructor that matches the owner's window type; any owner that is
        // not a Dialog is cast to Frame.
        if( window_Owner instanceof Dialog )
            dlg_Worker = new WorkerDialog( (Dialog)window_Owner, title,
                icon, worker, abortable );
        else
            dlg_Worker = new WorkerDialog( (Frame)window_Owner, title,
                icon, worker, abortable );

        Window window = Windows.getWindowForComponent( owner );
        // The previous cursor is kept so that the finally block restores it even when the worker
        // throws.
        Cursor cursor = window != null ? window.getCursor() : null;
        if( window != null )
            window.setCursor( Cursor
                .getPredefinedCursor( Cursor.WAIT_CURSOR ) );
        try {
            return dlg_Worker.invoke( worker );
        } finally {
            if( window != null )
                window.setCursor( cursor );
        }
    }

    private WorkerDialog( Dialog owner, String title, Icon icon,
        Worker worker, boolean abortable ) {
        // The dialog is modal, so setVisible in invoke blocks the caller until dispose is called.
        super( owner, true );
        init( title, icon, worker, abortable );
    } /* ENDCONST */

    private WorkerDialog( Frame owner, String title, Icon icon,
        Worker worker, boolean abortable ) {
        super( owner, true );
        init( title, icon, worker, abortable );
    } /* ENDCONST */

    private void init( String title, Icon icon, Worker worker,
        boolean abortable ) {
        // With no title bar or close button, the dialog is normally closed by dispose from the
        // worker thread or from the cancel action.
        setUndecorated( true );
        setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

        getContentPane().setLayout(
            new BarLayout( 1, -1, 0, 16 ) );
        ( (JComponent)getContentPane() )
            .setBorder( BorderFactory.createCompoundBorder(
                BorderFactory.createRaisedBevelBorder(),
                BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) ) );

        JLabel label_Title = new JLabel( title, icon, SwingConstants.LEFT );
        label_Title.setIconTextGap( 10 );
        getContentPane().add( label_Title );

        _worker = worker;

        if( ( _worker.getOptions() & Worker.TEXT_OPTION ) != 0 ) {
            // The label starts with a single space so it keeps one line of height before any text
            // arrives; setText applies the same rule to empty text.
            _text = new JLabel( " ", SwingConstants.LEFT );
            getContentPane().add( _text );
        } else
            _text = null;

        if( ( _worker.getOptions() & Worker.PROGRESS_BAR_OPTION ) != 0 ) {
            // The bar is horizontal with range 0..100, which matches the percentages that
            // Worker.setProgress(count, total) computes.
            _progressBar = new JProgressBar( 0, 0, 100 );
            getContentPane().add( _progressBar );
        } else
            _progressBar = null;

        if( abortable ) {
            Action action_Cancel = new AbstractAction( BaseResources
                .getInstance().getText( "WorkerDialog.CancelAction.name" ) ) {
                public void actionPerformed( ActionEvent event ) {
                    WorkerDialog.this.abort();
                }
            };

            JButton button_Cancel = new JButton( action_Cancel );
            // The button shows the default cursor while the rest of the dialog shows the wait
            // cursor.
            button_Cancel.setCursor( Cursor
                .getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );

            JPanel pnl_Cancel = new JPanel( new BarLayout(
                0, 0, 0 ) );
            pnl_Cancel.add( button_Cancel );

            getContentPane().add( pnl_Cancel );
        }

        // Sizes the dialog to its preferred layout first, then widens it to columns times the
        // width of 'm' if that is larger. For example, 40 columns with a 9-pixel 'm' gives at
        // least 360 pixels.
        pack();
        if( _worker.getColumns() != 0 ) {
            FontMetrics fm = getFontMetrics( getFont() );
            int width = _worker.getColumns() * fm.charWidth( 'm' );
            Dimension dim = getSize();
            dim.width = Math.max( dim.width, width );
            setSize( dim );
        }
        Windows.centerWindow( this, getOwner() );
    } /* ENDMETH */

    private boolean invoke( Worker worker ) throws Exception {
        // A new thread is made on each call, and its constructor attaches it to the worker so the
        // worker's text and progress calls reach this dialog's widgets.
        _thread = new WorkerThread( worker );
        _thread.start();
        // The thread is started before the dialog is shown, which is why WorkerThread.run polls
        // isVisible before doing any work.
        setVisible( true ); // blockiert nun
        // This is read only after setVisible returns, that is, after the thread has stored any
        // exception and called dispose.
        if( _thread.getException() != null )
            throw _thread.getException();
        return worker.isAborted();
    }

    private void abort() {
        // Sets the worker's flag and closes the dialog at once, which unblocks invoke. The worker
        // thread is not stopped and keeps running until the worker's run returns, so the worker
        // must check isAborted itself.
        _thread.abort();
        dispose();
    }

    class WorkerThread extends Thread {
        private Worker _worker;

        private Exception _ex;

        public WorkerThread(Worker worker) {
            _worker = worker;
            _worker.setWorkerThread( this );
            _ex = null;
        } /* ENDCONST */

        public void run() {
            // Warten, bis Dialog sichtbar wird
            while( !isVisible() ) {
                try {
                    sleep( 50 );
                } catch( InterruptedException ex ) {
                    ex.printStackTrace();
                    break;
                }
            }
            // Kurze Pause
            try {
                sleep( 100 );
            } catch( InterruptedException ex ) {
                ex.printStackTrace();
            }
            try {
                _worker.run();
            } catch( Exception ex ) {
                // The exception is kept for invoke to rethrow on the calling thread.
                _ex = ex;
            }
            // Closing the modal dialog is what lets the blocked invoke return.
            WorkerDialog.this.dispose();
        } /* ENDMETH */

        public void abort() {
            _worker.abort();
        } /* ENDMETH */

        public Exception getException() {
            return _ex;
        } /* ENDMETH */

        /**
         * These accessors run on the worker's thread. When the worker's options left a widget out,
         * they return null, 0 or false, or do nothing.
         */
        public String getText() {
            return _text != null ? _text.getText() : null;
        } /* ENDMETH */

        /**
         * Null or empty text becomes a single space so the label keeps its height.
         */
        public void setText(String text) {
            if( _text != null )
                _text.setText( text != null && text.length() > 0 ? text : " " );
        } /* ENDMETH */

        public int getProgress() {
            return _progressBar != null ? _progressBar.getValue() : 0;
        } /* ENDMETH */

        public void setProgress(int position) {
            if( _progressBar != null )
                _progressBar.setValue( position );
        } /* ENDMETH */

        public boolean isProgressIndeterminate() {
            return _progressBar != null ? _progressBar.isIndeterminate()
                : false;
        } /* ENDMETH */

        public void setProgressIndeterminate(boolean value) {
            if( _progressBar != null )
                _progressBar.setIndeterminate( value );
        } /* ENDMETH */
    } /* ENDCLASS */
} /* ENDCLASS */
