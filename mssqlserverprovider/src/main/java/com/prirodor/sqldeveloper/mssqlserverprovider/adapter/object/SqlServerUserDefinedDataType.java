package com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;

/**
 * An user defined data type.
 */
public class SqlServerUserDefinedDataType extends AbstractDatabaseObject {   
	
    /** The user defined data types */
    private final SqlServerUserDefinedDataTypes userDefinedDataTypes;
    
    /** The name */
    private final String name;
    
    
    /** The schema name */
    private final String schemaName;
    
    /** The data type name */
    private final String dataType;
    
    /** The rule name */
    private final String ruleName;
    
    /** The rule schema */
    private final String ruleSchema;
    
    /** The nullable */
    private final boolean nullable;
    
    /** The length */
    private final Integer length;

    /** The scale */
    private final Integer scale;

    /**
     * Constructor.
     * @param environment The environment
     * @param adapter The adapter
     * @param userDefinedDataTypes The user defined data types
     * @param name The name
     * @param schemaName The schema name
     * @param dataType The data type
     * @param ruleName The rule name
     * @param ruleSchema The rule schema
     * @param nullable The nullable
     * @param length The length
     * @param scale The scale
     */
    public SqlServerUserDefinedDataType(Environment environment, Adapter adapter, SqlServerUserDefinedDataTypes userDefinedDataTypes, String name, String schemaName, String dataType, String ruleName, String ruleSchema, boolean nullable, Integer length, Integer scale) {
        // Length, scale, rule name and rule schema may be null; toString guards only length, scale
        // and rule name.
        super(environment, adapter, "type", false, true);
        this.userDefinedDataTypes = userDefinedDataTypes;
        this.name = name;
        this.schemaName = schemaName;
        this.dataType = dataType;
        this.ruleName = ruleName;
        this.ruleSchema = ruleSchema;
        this.nullable = nullable;
        this.length = length;
        this.scale = scale;
    }
    
    /**
     * Gets the user defined data types.
     * @return The user defined data types
     */
    public SqlServerUserDefinedDataTypes getUserDefinedDataTypes() {
        return this.userDefinedDataTypes;
    }
    
    /**
     * Gets the name.
     * @return The name
     */
    public String getName() {
        return this.name;
    }

    /**
     * Gets the object identifier.
     * @return The object identifier
     */
    public String getObjectIdentifier() {
        // Only the bare name is used, without the schema, so types of the same name in different
        // schemas share an identifier.
        return getName();
    }
    
    /**
     * Gets the textual representation.
     * @return The textual representation
     */
    public String toString() {
        StringBuffer b = new StringBuffer();
        // The schema is bracketed and the name is not, giving for example "[dbo].MyType".
        b.append('[').append(this.schemaName).append("].").append(this.name);
        b.append(' ').append(this.dataType);
        // A null length or one of zero or less is left out; scale is only shown inside the length
        // parentheses. For example, length 10 and scale 2 give " (10,2)", and length 10 with scale
        // 0 gives " (10)".
        if (this.length != null && this.length.intValue() > 0) {
            b.append(" (").append(this.length);
            if (this.scale != null && this.scale.intValue() > 0) {
            	b.append(',').append(this.scale);
            }
            b.append(')');
        }
        if (!this.nullable) {
            b.append(" not null");
        }
        // Whether a rule is printed depends only on ruleName; a null ruleSchema would print as
        // "[null]".
        if (this.ruleName != null) {
            b.append(" (rule [").append(this.ruleSchema).append("].").append(this.ruleName).append(')');
        }
        return b.toString();
    }
    
}
