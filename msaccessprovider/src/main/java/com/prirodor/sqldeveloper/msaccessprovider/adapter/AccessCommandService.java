/*
 * Gives Access the generic command service unchanged; the constructor only passes the environment
 * and adapter up, so every command behaves as in BasicCommandService.
 */
package com.prirodor.sqldeveloper.msaccessprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicCommandService;

import java.sql.SQLException;

/**
 * The command service of Access: the generic commands.
 */
public class AccessCommandService extends BasicCommandService {
  public AccessCommandService(Environment environment, Adapter adapter) throws SQLException {
    super(environment, adapter);
  }
}
