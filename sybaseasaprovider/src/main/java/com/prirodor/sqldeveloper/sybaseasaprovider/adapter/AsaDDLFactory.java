package com.prirodor.sqldeveloper.sybaseasaprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDDLFactory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implementation of DDLFactory for ASA. 
 * 
 */
public class AsaDDLFactory extends BasicDDLFactory {

   /**
    * Constructor. 
    */
   public AsaDDLFactory(Environment p_environment, Adapter p_adapter) throws SQLException {
      super(p_environment, p_adapter);
   }

   /**
    * This adapter supports DDL on views; other objects are handled by the
    * base implementation.
    */
   public boolean isDDLSupported( DatabaseObject p_dbo, int p_iDDLType ) throws SQLException {
      // Views are always reported as supported, whatever DDL type is requested.
      if (p_dbo instanceof View)
         return( true );
      else
         return( super.isDDLSupported(p_dbo, p_iDDLType) );
   }

   /**
    * Creates the DDL for the specified database object. 
    * 
    * @param	p_dbo				Database object to create SQL statment for 
    * @param	p_iDDLType			Type of SQL statement to create 
    *  (CREATE, DROP, GET)
    * @param	p_optionsToCreateSQL Options for creating the SQL Statements
    *
    * @return	List of SQL statements	
    */
   public List createDDL( DatabaseObject p_dbo, int p_iDDLType, Map p_optionsToCreateSQL ) throws SQLException {
      if (p_dbo instanceof View)
         return( createViewDDL( (View)p_dbo, p_iDDLType, p_optionsToCreateSQL) );
      else
         return( super.createDDL( p_dbo, p_iDDLType, p_optionsToCreateSQL ) );
   }

   /**
    * Only two DDL types produce output: 0 reads the stored view text, and 2 builds a DROP
    * statement. Any other type returns an empty list.
    */
   protected List createViewDDL( View p_view, int p_iDDLType, Map p_optionsToCreateSQL ) throws SQLException {
      List sqls = new ArrayList();

      // The qualified name is used only for the DROP statement. The lookup below matches the
      // schema name and view name separately.
      String sViewName = getDDLName( p_view.getCatalog(), p_view.getSchema(), p_view.getName(), p_optionsToCreateSQL );

      // Get view definition
      if ( p_iDDLType == 0 ) {

         StringBuffer sbDDL = new StringBuffer();
   
         // Uses the adapter's shared connection. Only the statement and result set are closed
         // here, and the connection stays open.
         Statement stmt = getAdapter().getSharedConnection().createStatement();
         try {
            // Names are embedded as string literals with quotes doubled. For example, schema
            // O'Hara becomes 'O''Hara'.
            ResultSet rsViews = stmt.executeQuery( new StringBuffer().
               append( "SELECT" ).
               append( "\tsysvie.vcreator \t" ).
               append( "," ).
               append( "\tsysvie.viewname" ).
               append( " " ).
               append( "\t" ).
               append( "," ).
               append( "\tsysvie.viewtext" ).
               append( " " ).
               append( "FROM" ).
               append( "\tsys.sysviews sysvie" ).
               append( " " ).
               append( "WHERE" ).
               append( "\tsysvie.vcreator = '" ).append( escapeLiteral( p_view.getSchema().getName() ) ).append("' " ).
               append( "  AND" ).
               append( "\tsysvie.viewname = '" ).append( escapeLiteral( p_view.getName() ) ).append("' " ).
               append( "" ).toString() );
   
            try {
               // Every matching row's text is appended. If no view matches, one empty string is
               // still added to the list.
               while ( rsViews.next() ) {
                  sbDDL.append( rsViews.getString( "viewtext" ) );
               }
            } finally {
               rsViews.close();
               rsViews = null;
            }
         } finally {
            stmt.close();
            stmt = null;
         }
         sqls.add( sbDDL.toString() );

      // Drop view
      } else if ( p_iDDLType == 2 ) {

         StringBuffer sbDDL = new StringBuffer();
         sbDDL.append( "DROP VIEW " + sViewName );
         // Both options are checked independently. If both are TRUE, the result is "DROP VIEW name
         // CASCADE RESTRICT".
         if (Boolean.TRUE.equals( p_optionsToCreateSQL.get("dropCascade")))
            sbDDL.append(" CASCADE");
         if (Boolean.TRUE.equals( p_optionsToCreateSQL.get("dropRestrict")))
            sbDDL.append(" RESTRICT");
         sqls.add(sbDDL.toString());
      }

      return( sqls );
   }

   /** Doubles single quotes so the value can be used inside an SQL string literal */
   private static String escapeLiteral( String p_sValue ) {
      // Example: it's becomes it''s. A null value is returned as null.
      return( p_sValue == null ? null : p_sValue.replace( "'", "''" ) );
   }
}
