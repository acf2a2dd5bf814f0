/*
 * Lists a catalog's contents by delegating to the schema-children look-up with a null schema,
 * matching the Access metadata, which reports catalogs but no schemas.
 */
package com.prirodor.sqldeveloper.msaccessprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;

import java.sql.SQLException;
import java.util.List;

public class AccessDatabaseObjectFactory extends BasicDatabaseObjectFactory {
  public AccessDatabaseObjectFactory(Environment environment, Adapter adapter) throws SQLException {
    super(environment, adapter);
  }

  public List createCatalogChildren(Catalog catalog) throws SQLException {
    return createSchemaChildren(catalog, null);
  }
}
