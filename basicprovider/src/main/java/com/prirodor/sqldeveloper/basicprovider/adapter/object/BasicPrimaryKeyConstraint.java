package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.PrimaryKeyConstraint;
import com.prirodor.sqldeveloper.base.adapter.object.Table;

/**
 * Primary key constraint, tagged with the kind string "PRIMARY_KEY".
 */
public class BasicPrimaryKeyConstraint extends BasicConstraint implements PrimaryKeyConstraint {

    /**
     * Creates a BasicPrimaryKeyConstraint.
     *
     * @param environment The environment.
     * @param adapter     The Adapter.
     * @param table       The Table.
     * @param name        The name.
     * @param remarks     The remarks.
     */
    public BasicPrimaryKeyConstraint(final Environment environment,
                                     final Adapter adapter,
                                     final Table table,
                                     final String name,
                                     final String remarks) {
        super(environment, adapter, "primaryKeyConstraint", "primaryKeyConstraint", table, name, "PRIMARY_KEY", remarks);
        // Made a non-leaf after construction, unlike other constraints, so the tree can expand it
        // to show child nodes.
        setObjectLeaf(false);
    }

}
