/*
 * Gives one access point to the version and to the base, driver and IDE contexts.
 */
package com.prirodor.sqldeveloper.base;

import com.prirodor.sqldeveloper.base.driver.DriverContext;
import com.prirodor.sqldeveloper.base.util.Version;

public interface Environment
{
    Version getVersion();
    BaseContext getBaseContext();
    DriverContext getDriverContext();
    IDEContext getIDEContext();
}
