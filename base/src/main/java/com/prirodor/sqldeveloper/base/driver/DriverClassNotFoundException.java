package com.prirodor.sqldeveloper.base.driver;

/**
 * Thrown where the class of a JDBC driver cannot be found.
 */
public class DriverClassNotFoundException extends ClassNotFoundException {

    private final String _className;

    /**
     * The class name is kept apart from the message and returned by getClassName.
     */
    public DriverClassNotFoundException(String message, String className) {
        super(message);
        _className = className;
    }

    public String getClassName() {
        return _className;
    }

}
