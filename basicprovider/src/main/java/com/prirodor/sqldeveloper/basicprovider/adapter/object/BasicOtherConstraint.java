package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.OtherConstraint;
import com.prirodor.sqldeveloper.base.adapter.object.Table;

/**
 * Constraint of any kind not covered by a more specific class, tagged with the kind string
 * "OTHER".
 */
public class BasicOtherConstraint extends BasicConstraint implements OtherConstraint {

    /**
     * Creates a BasicOtherConstraint.
     *
     * @param environment The environment.
     * @param adapter     The Adapter.
     * @param table       The Table.
     * @param name        The name.
     * @param remarks     The remarks.
     */
    public BasicOtherConstraint(final Environment environment,
                                final Adapter adapter,
                                final Table table,
                                final String name,
                                final String remarks) {
        // The first type string and the shared "constraint" key differ here, whereas the primary
        // key class passes its own key twice.
        super(environment, adapter, "otherConstraint", "constraint", table, name, "OTHER", remarks);
    }

}
