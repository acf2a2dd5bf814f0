/*
 * Supplies SQL auto-completion for a Swing text component. complete() builds a PopupTextCompletion
 * only once, around the plugin from createPlugin(), and reuses it on later calls. The
 * BasicListPlugin inner class does the work when it is configured. It reads a short window of text
 * before the caret and moves the plugin's initial caret back to the start of the word being typed.
 * It then asks StatementParser which tables the statement names and gathers aliases, column names,
 * catalogs, schemas, tables and views from a cached metadata service into one set passed to
 * updateData. refresh() empties that cache, so later lookups read fresh metadata.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.CachedLowLevelService;
import com.prirodor.sqldeveloper.base.generic.GenericTable;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumn;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericView;
import com.prirodor.sqldeveloper.base.generic.GenericViewColumn;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;
import com.prirodor.sqldeveloper.base.parser.StatementParser;
import com.prirodor.text.edit.completion.ListPlugin;
import com.prirodor.text.edit.completion.Plugin;
import com.prirodor.text.edit.completion.PopupTextCompletion;
import com.prirodor.text.edit.completion.TextCompletion;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

public class BasicTextCompletion implements TextCompletion
{
   private final Environment _environment;
   private final Adapter _adapter;
   /**
    * Wraps the adapter's low-level service in a cache that every parse() on this instance shares;
    * only BasicListPlugin.refresh() clears it.
    */
   private final CachedLowLevelService _lowLevelService;
   /**
    * Created by the first complete() call rather than the constructor, so createPlugin() runs once
    * per instance and a subclass override of it is used.
    */
   private PopupTextCompletion _popupTextCompletion;

   public BasicTextCompletion(final Environment environment, final Adapter adapter) throws SQLException
   {
      _environment = environment;
      _adapter = adapter;
      _lowLevelService = new CachedLowLevelService(_adapter.getLowLevelService());
      _popupTextCompletion = null;
   }

   protected Environment getEnvironment()
   {
      return _environment;
   }

   protected Adapter getAdapter()
   {
      return _adapter;
   }

   public void complete(final JTextComponent textComponent)
   {
      if (_popupTextCompletion == null)
      {
         _popupTextCompletion = new PopupTextCompletion(createPlugin());
      }
      _popupTextCompletion.complete(textComponent);
   }

   /**
    * Subclasses can override this to supply a different completion plugin; the first complete()
    * calls it.
    */
   protected Plugin createPlugin()
   {
      return new BasicListPlugin();
   }

   protected class BasicListPlugin extends ListPlugin
   {
      @Override
      protected void configureListPlugin()
      {
         parse();
      }

      @Override
      public void refresh()
      {
         // Clearing before super.refresh() means lookups made afterwards read the database rather
         // than cached results.
         _lowLevelService.clearCache();
         super.refresh();
      }

      private void parse()
      {
         // The whole text goes to the parser; only a window before the caret is used to find the
         // typed word and its dotted qualifier.
         final String sql = getTextComponent().getText();
         final int completePosition = getTextComponent().getCaretPosition();

         final String completeSql;
         try
         {
            // Reads at most 32 characters ending at the caret, and fewer near the start: caret 10
            // gives offsets 0 to 9, caret 100 gives 68 to 99. The window is uppercased, so names
            // taken from it later are uppercase.
            final int len = Math.min(completePosition, 32);
            completeSql =
               getTextComponent().getDocument().getText(completePosition - len,
                  len).toUpperCase();
         }
         catch (BadLocationException ex)
         {
            // A caret offset the document rejects abandons completion without updating the list.
            return;
         }

         final StringBuffer prologSqlBuffer = new StringBuffer(completeSql.length());
         final StringBuffer caretSqlBuffer = new StringBuffer(completeSql.length());
         boolean inCaretSql = true;
         // Walks the window right to left. From the first space, '(' or ',' onward, that character
         // and everything to its left go to the prolog, and the rest is the word at the caret. For
         // "SELECT E.NA" the caret part is "E.NA" and the prolog is "SELECT ".
         for (int i = completeSql.length() - 1; i >= 0; i--)
         {
            final char ch = completeSql.charAt(i);
            if (ch == ' ' || ch == '(' || ch == ',')
            {
               inCaretSql = false;
            }
            if (inCaretSql)
            {
               caretSqlBuffer.insert(0, ch);
            }
            else
            {
               prologSqlBuffer.insert(0, ch);
            }
         }
         final String prologSql = prologSqlBuffer.toString();
         final String caretSql = caretSqlBuffer.toString();

         System.out.println(new StringBuffer().append(sql.trim()).append("\n").toString());
         System.out.println(new StringBuffer().append("complete starts at ").append(completePosition).toString());

         System.out.println(new StringBuffer().append("\nprologSql\n  \"").append(prologSql).append("\"").toString());
         System.out.println(new StringBuffer().append("caretSql\n  \"").append(caretSql).append("\"").toString());

         // Moves the initial caret left over letters, digits and underscores, looking back at most
         // 32 characters. With "select na" and the caret at 9, it steps back twice to 7. A dot
         // stops the walk, so after "e.na" it lands just past the dot.
         int initialPosition = getInitialCaretPosition();
         if (initialPosition > 0)
         {
            try
            {
               final int len = Math.min(initialPosition, 32);
               final String start = getTextComponent().getText(initialPosition - len, len);

               for (int i = start.length() - 1; i >= 0; i--)
               {
                  final char ch = start.charAt(i);
                  if (!Character.isLetterOrDigit(ch) && ch != '_')
                  {
                     break;
                  }
                  initialPosition--;
               }
               setInitialCaretPosition(initialPosition);
            }
            catch (BadLocationException ex)
            {
               ex.printStackTrace();
            }
         }

         // The parser gets the full text and the caret offset, so table and alias detection covers
         // the whole statement, not just the 32-character window.
         final StatementParser parser = new StatementParser();
         parser.parseStatement(sql, completePosition);

         // As a HashSet it keeps one copy of a name found by several routes, such as a column
         // present in two tables.
         final Set dataSet = new HashSet();
         switch (parser.getStatementLocation())
         {
            case 1:
            case 4:
            {
            }
         }

         System.out.println("\nTables");
         final ArrayList tables = parser.getTables();
         for (int i = 0; i < tables.size(); i++)
         {
            final String tableName = (String)tables.get(i);
            final String aliasName = parser.getAliasByTable(tableName);

            System.out.print(new StringBuffer().append("  ").append(tableName).toString());
            System.out.print(new StringBuffer().append(" (").append(aliasName).append(")").toString());
            System.out.println();

            dataSet.add(aliasName);

            // Columns are loaded only for two-part SCHEMA.TABLE names, with a null catalog; names
            // like "EMP" or "DB.HR.EMP" add only their alias. Table and view columns are fetched
            // in separate try blocks, so a failure in one lookup still keeps the names from the
            // other.
            final String[] names = tableName.split("\\.");
            if (names != null && names.length == 2)
            {
               try
               {
                  final GenericTableColumn[] tableColumns =
                     _lowLevelService.getTableColumns(new GenericTableId(null, names[0], names[1]));
                  for (int index = 0; index < tableColumns.length; index++)
                  {
                     dataSet.add(tableColumns[index].getTableColumnId().getColumnName());
                  }
               }
               catch (SQLException ex)
               {
                  ex.printStackTrace();
               }
               try
               {
                  final GenericViewColumn[] viewColumns =
                     _lowLevelService.getViewColumns(new GenericViewId(null, names[0], names[1]));
                  for (int index = 0; index < viewColumns.length; index++)
                  {
                     dataSet.add(viewColumns[index].getViewColumnId().getColumnName());
                  }
               }
               catch (SQLException ex)
               {
                  ex.printStackTrace();
               }
            }
         }

         // The dotted qualifier before the caret decides what is offered. With no qualifier, the
         // set gets catalogs and schemas. With one name, that name is tried as a catalog, a
         // schema, and a table or view all at once.
         final String[] names = getParentPath(completeSql, completeSql.length());
         if (names.length == 0)
         {
            try
            {
               // Catalog names are added only when the adapter reports catalog support.
               if (_adapter.getAdapterMetaData().supportsCatalogs())
               {
                  final String[] catalogNames =
                     _lowLevelService.getCatalogNames();
                  for (int index = 0; index < catalogNames.length; index++)
                  {
                     dataSet.add(catalogNames[index]);
                  }
               }
            }
            catch (SQLException ex)
            {
               ex.printStackTrace();
            }
            try
            {
               final String[] schemaNames = _lowLevelService.getSchemaNames(null);
               for (int index = 0; index < schemaNames.length; index++)
               {
                  dataSet.add(schemaNames[index]);
               }
            }
            catch (SQLException ex)
            {
               ex.printStackTrace();
            }
         }
         else if (names.length == 1)
         {
            // A single qualifier such as "HR" is looked up five ways. As a catalog it yields
            // schemas, but only with catalog support. As a schema it yields tables and views. As a
            // table or view name it yields columns. Each lookup has its own try, so one failure
            // does not stop the rest.
            try
            {
               if (_adapter.getAdapterMetaData().supportsCatalogs())
               {
                  final String[] schemaNames =
                     _lowLevelService.getSchemaNames(names[0]);
                  for (int index = 0; index < schemaNames.length; index++)
                  {
                     dataSet.add(schemaNames[index]);
                  }
               }
            }
            catch (SQLException ex)
            {
               ex.printStackTrace();
            }
            try
            {
               final GenericTable[] tables1 =
                  _lowLevelService.getTables(null, names[0]);
               for (int index = 0; index < tables1.length; index++)
               {
                  dataSet.add(tables1[index].getTableId().getTableName());
               }
            }
            catch (SQLException ex)
            {
               ex.printStackTrace();
            }
            try
            {
               final GenericTableColumn[] tableColumns =
                  _lowLevelService.getTableColumns(new GenericTableId(null, null, names[0]));
               for (int index = 0; index < tableColumns.length; index++)
               {
                  dataSet.add(tableColumns[index].getTableColumnId().getColumnName());
               }
            }
            catch (SQLException ex)
            {
               ex.printStackTrace();
            }
            try
            {
               final GenericView[] views = _lowLevelService.getViews(null, names[0]);
               for (int index = 0; index < views.length; index++)
               {
                  dataSet.add(views[index].getViewId().getViewName());
               }
            }
            catch (SQLException ex)
            {
               ex.printStackTrace();
            }
            try
            {
               final GenericViewColumn[] viewColumns =
                  _lowLevelService.getViewColumns(new GenericViewId(null, null, names[0]));
               for (int index = 0; index < viewColumns.length; index++)
               {
                  dataSet.add(viewColumns[index].getViewColumnId().getColumnName());
               }
            }
            catch (SQLException ex)
            {
               ex.printStackTrace();
            }
         }
         else if (names.length == 2)
         {
         }
         else if (names.length == 3)
         {
         }

         // Runs even after failed lookups, so the list then holds whatever was gathered.
         updateData(dataSet);
      }

      /**
       * Returns the dotted names that end at the last '.' at or before end, walking left over
       * letters, digits, '_' and '.'. For "FROM HR.EMP" the dot is at 7 and the walk stops at the
       * space, so substring 5 to 7 gives ["HR"]; "A.B.C" gives ["A", "B"]. There is no path when
       * there is no dot, when the dot is at index 0, or when another character such as '(' sits
       * just before it; each of these returns an empty array.
       */
      private String[] getParentPath(final String sql, final int end)
      {
         int a = sql.lastIndexOf('.', end);
         if (a < 1)
         {
            return new String[0];
         }
         final int b = a;

         while (a > 0)
         {
            final char ch = sql.charAt(a - 1);
            if (!Character.isLetterOrDigit(ch) && ch != '_' && ch != '.')
            {
               break;
            }
            a--;
         }
         if (a < b)
         {
            return sql.substring(a, b).split("\\.");
         }
         return new String[0];
      }

      private String decodeLocation(final int location)
      {
         if (location == 1)
         {
            return "IN_FIELDS";
         }
         else if (location == 2)
         {
            return "IN_FIELDS_CRITERIA";
         }
         else if (location == 3)
         {
            return "IN_FIELDS_VALUE";
         }
         else if (location == 4)
         {
            return "IN_TABLE";
         }
         else
         {
            return new StringBuffer().append("unknown #").append(location).toString();
         }
      }
   }
}
