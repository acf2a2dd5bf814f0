package com.prirodor.sqldeveloper.diagram;

/**
 * Thrown when a part of a diagram cannot be written as XML.
 */
public class XmlMarshalException extends Exception {
    /**
     * Carries only a message; no cause is kept.
     */
    public XmlMarshalException(String message) {
        super(message);
    }
}
