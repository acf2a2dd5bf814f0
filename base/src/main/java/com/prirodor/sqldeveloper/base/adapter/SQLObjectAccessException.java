package com.prirodor.sqldeveloper.base.adapter;

import java.sql.SQLException;

/**
 * Exception for database accesses for specific database objects
 * such as a table or a view.
 */
public class SQLObjectAccessException extends SQLException {

    /**
     * Problem object names, for example complete table or
     * view name.
     */
    private final String[] _objectNames;
    
    /**
     * Flag to protect against infinite message call loop.
     */
    private boolean _innerCall = false;

    /**
     * Constructs a SQL object access exception. 
     */
    public SQLObjectAccessException
        ( SQLException sqlException, String[] objectNames ) {
        
        // The wrapped exception's message, SQL state and error code are copied; its cause is not
        // attached.
        this ( sqlException.getMessage(), sqlException.getSQLState(),
               sqlException.getErrorCode(), objectNames );
        
    }
    
    /**
     * Constructs a SQL object access exception. 
     */
    public SQLObjectAccessException
        ( String message, String sqlState, int errorCode, String[] objectNames ) {
        
        super ( message, sqlState, errorCode );
        
        _objectNames = objectNames;
        
    }
    
    /**
     * Gets the object names of this SQL exception. The result can be null or empty.
     */
    public String[] getObjectNames ( ) {
        return _objectNames;
    }

    /**
     * Gets the underlying SQL exception message.
     */
    public String getMessage ( ) { 

        String message;
        
        // While the flag is set, a nested call comes back here through the helper or an overridden
        // superclass path and gets the plain message instead of recursing.
        if ( _innerCall ) {
            message = super.getMessage();
        }
        else {
            // The flag is reset in the finally block so a failure while building the message
            // cannot leave later calls stuck on the plain message.
            _innerCall = true;
            try {
                message = getMessage ( super.getMessage() );
            }
            finally {
                _innerCall = false;
            }
        }
        
        return message;
        
    } 

    /**
     * Gets the underlying SQL exception localized message.
     */
    public String getLocalizedMessage ( ) { 
        
        String message;
        
        if ( _innerCall ) {
            message = super.getLocalizedMessage();
        }
        else {
            _innerCall = true;
            try {
                // The localized text gets the same extended wording as getMessage, so both calls
                // report the hint and the object list.
                message = getMessage ( super.getLocalizedMessage() );
            }
            finally {
                _innerCall = false;
            }
        }
        
        return message;
        
    }

    /**
     * Helper method to build an extended message about the underlying exception.
     *
     */
    private String getMessage ( String message ) {
        
        StringBuffer strBuffer = new StringBuffer ( );
        
        // A null or empty base message adds no leading line, so the text starts with the access
        // hint.
        if ( message != null && message.length() > 0 ) {
            strBuffer.append( message );
            strBuffer.append( '\n' );
        }
        
        strBuffer.append( "Exception may be caused by insufficient access rights " +
                          "or missing database objects.\n" );

        // Null and empty object name arrays are both valid and just omit the involved objects
        // section.
        if ( _objectNames != null && _objectNames.length > 0 ) {
            strBuffer.append( "\nInvolved objects:\n" );
            for ( int i = 0; i < _objectNames.length; i++ ) {
                strBuffer.append( "- " ).append( _objectNames[i] ).append( '\n' );
            }
        }
        
        return strBuffer.toString();
        
    }
    
}
