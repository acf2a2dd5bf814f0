package com.prirodor.sqldeveloper.diagram;

/**
 * Thrown when a diagram file holds XML that cannot be read back into a diagram.
 */
public class XmlUnmarshalException extends Exception {
    /**
     * Carries only a message; style reading puts the failing exception's message into it.
     */
    public XmlUnmarshalException(String message) {
        super(message);
    }
}
