package com.prirodor.sqldeveloper.diagram.data;

/**
 * The identity of an object of a diagram's data model, kept when the diagram is saved.
 */
public class DataId {
    private final String _value;

    /**
     * Two ids are equal when their values are. hashCode and equals read the value, so it must not
     * be null.
     */
    public DataId(String value) {
        _value = value;
    }

    public String getValue() {
        return _value;
    }

    public int hashCode() {
        return _value.hashCode();
    }

    public boolean equals(Object object) {
        return object instanceof DataId && _value.equals(((DataId) object)._value);
    }

    public String toString() {
        return _value;
    }
}
