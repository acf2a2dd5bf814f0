package com.prirodor.sqldeveloper.diagram.data.object;

import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;

/**
 * A column of a table of a diagram, with its type; size and scale are null where the type has
 * none.
 */
public class DdmTableColumn extends DdmObject {
    private final String _typeName;
    private final Integer _size;
    private final Integer _scale;
    private final boolean _nullable;
    private final String _defaultValue;

    public DdmTableColumn(DiagramDataModel owner, DataId id, String name, String typeName, Integer size, Integer scale,
                          boolean nullable, String defaultValue) {
        super(owner, id, name);
        _typeName = typeName;
        _size = size;
        _scale = scale;
        _nullable = nullable;
        _defaultValue = defaultValue;
    }

    public String getTypeName() {
        return _typeName;
    }

    public Integer getSize() {
        return _size;
    }

    public Integer getScale() {
        return _scale;
    }

    public boolean isNullable() {
        return _nullable;
    }

    public String getDefaultValue() {
        return _defaultValue;
    }

    /**
     * The column as shown in a diagram, such as "price NUMERIC(10,2)".
     */
    public String toString() {
        String type = _typeName == null ? "" : " " + _typeName;
        // A scale is shown only with a size and only when not zero. Size 10 with scale 0 gives
        // "NUMBER(10)"; size 10 with scale 2 gives "NUMBER(10,2)". With no type name the size
        // still follows the name, as in "code(5)".
        if (_size != null) {
            type += "(" + _size + (_scale != null && _scale.intValue() != 0 ? "," + _scale : "") + ")";
        }
        return getName() + type;
    }
}
