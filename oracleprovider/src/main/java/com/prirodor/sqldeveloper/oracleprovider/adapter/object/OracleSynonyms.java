/*
 * Groups the synonyms of one schema under a single node that keeps the catalog and schema for
 * child lookups and shows a localized label. It passes "synonym" to the superclass with the two
 * flags set opposite to those of the OracleSynonym leaf entries.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;

public class OracleSynonyms extends AbstractDatabaseObject {

    private final Catalog catalog;
    private final Schema schema;
    private final String label;

    public OracleSynonyms(Environment environment, Adapter adapter, Catalog catalog, Schema schema) {
        super(environment, adapter, "synonym", true, false);

        this.catalog = catalog;
        this.schema = schema;
        // Resolved once from the DatabaseObject.synonyms key and returned unchanged by toString.
        this.label = OracleResources.getInstance().getText("DatabaseObject.synonyms");
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public Schema getSchema() {
        return schema;
    }

    public String toString() {
        return this.label;
    }
    
}
