/*
 * Adapts the generic command service to Sybase Adaptive Server Anywhere by intercepting create,
 * alter and drop requests for particular object types and passing every other type to the
 * BasicCommandService superclass. For procedure and function folders, create fills an ASA source
 * template and opens it in the stored-program editor rather than running any SQL. supportsAlter
 * gates alter first on the adapter's read-only flag and then on type. alter and drop each build a
 * single-use support object from the environment and the cast object, and return that object's
 * result.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.base.adapter.object.Functions;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.adapter.object.Procedures;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicCommandService;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropProcedureSupport;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropTableSupport;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropViewSupport;
import com.prirodor.sqldeveloper.sybaseasaprovider.adapter.command.AsaAlterFunctionSupport;
import com.prirodor.sqldeveloper.sybaseasaprovider.adapter.command.AsaAlterProcedureSupport;
import com.prirodor.sqldeveloper.sybaseasaprovider.adapter.command.AsaAlterTriggerSupport;
import com.prirodor.sqldeveloper.sybaseasaprovider.adapter.command.AsaAlterViewSupport;
import com.prirodor.sqldeveloper.sybaseasaprovider.adapter.command.AsaDropFunctionSupport;

import java.sql.SQLException;

/**
 * Implementation of CommandService for Sybase Adaptive Server Anywhere.
 * 
 */
public class AsaCommandService extends BasicCommandService {

   /**
    * Constructor. 
    */
   public AsaCommandService( Environment p_environment, Adapter p_adapter ) throws SQLException {
      super(p_environment, p_adapter);
   }

   /* 
    * @see com.prirodor.sqldeveloper.basicprovider.adapter.BasicCommandService#create(com.prirodor.sqldeveloper.base.adapter.DatabaseObject)
    */
   public boolean create( DatabaseObject p_dbo ) throws SQLException {
      // Here p_dbo is the Procedures or Functions folder node, not a single object, so its catalog
      // and schema give the qualifier for the new object's name.
      if ( p_dbo instanceof Procedures ) {
         Procedures procs = (Procedures)p_dbo;

         StringBuffer sbCreate = new StringBuffer();

         // getObjectIdentifier joins the folder's catalog and schema with the literal placeholder
         // procedure_name, and the body lines are skeleton text for the user to replace.
         sbCreate.
            append( "CREATE PROCEDURE " ).
            append( getAdapterMetaData().getObjectIdentifier( procs.getCatalog(), procs.getSchema(), "procedure_name" ) ).
            append( "\n" ).
            append( "(\n" ).
            append( "\tIN param_name1 type_name, ...\n" ).
            append( ")\n" ).
            append( "BEGIN\n" ).
            append( "\tINSERT INTO ...\n" ).
            append( "\tUPDATE ...\n" ).
            append( "\tDELETE ...\n" ).
            append( "END\n" );

         // Returning true only reports that the editor was opened; no statement reaches the
         // database until the user runs the editor's contents.
         openStoredProgramSQLEditor( sbCreate.toString(), "Create Procedure" );
         
         return( true );
         
      } else if ( p_dbo instanceof Functions ) {
         Functions funcs = (Functions)p_dbo;

         StringBuffer sbCreate = new StringBuffer();

         // The function template is also a CREATE PROCEDURE, told apart from the procedure
         // template only by its RESULT clause, which declares the returned columns, and by a
         // SELECT body.
         sbCreate.
            append( "CREATE PROCEDURE " ).
            append( getAdapterMetaData().getObjectIdentifier( funcs.getCatalog(), funcs.getSchema(), "procedure_name" ) ).
            append( "\n" ).
            append( "(\n" ).
            append( "\tIN param_name1 type_name, ...\n" ).
            append( ")\n" ).
            append( "RESULT(column type_name, ...)\n" ).
            append( "BEGIN\n" ).
            append( "\tSELECT ...\n" ).
            append( "END\n" );

         openStoredProgramSQLEditor( sbCreate.toString(), "Create Function" );
         
         return( true );

      } else {
         // Objects other than the two folder types get the base class behaviour.
         return( super.create( p_dbo ) );
      }
   }
   
   /**
    * This adapter supports the following type of objects: 
    *      Function
    *      Procedure
    *      View
    *      Trigger
    */
   public boolean supportsAlter( DatabaseObject p_dbo ) throws SQLException {
      // This test runs before the type checks, so a read-only connection gets false for every
      // object, including those the base class would otherwise accept.
      if (getAdapter().getAdapterMetaData().isReadOnly())
         return(false);

      if (p_dbo instanceof Function
          || p_dbo instanceof Procedure
          || p_dbo instanceof View
          || p_dbo instanceof Trigger
         ) {

         return( true );
      } else {
         // Types not listed fall back to the base class answer.
         return( super.supportsAlter( p_dbo ) );
      }
   }

   /** {@inheritDoc} */
   public boolean alter( DatabaseObject p_dbo ) throws SQLException {
      // Each branch casts to the matched type, wraps it in a new ASA alter support object with the
      // environment, and returns that object's alter() result.
      if (p_dbo instanceof Procedure) {
         return( new AsaAlterProcedureSupport( getEnvironment(), (Procedure)p_dbo ).alter() );
         
      } else if (p_dbo instanceof Function) {
         return( new AsaAlterFunctionSupport( getEnvironment(), (Function)p_dbo ).alter() );
         
      } else if (p_dbo instanceof View) {
         return( new AsaAlterViewSupport( getEnvironment(), (View)p_dbo ).alter() );

      } else if (p_dbo instanceof Trigger) {
         return( new AsaAlterTriggerSupport( getEnvironment(), (Trigger)p_dbo ).alter() );
         
      } else {
         return( super.alter( p_dbo ) );
      }
   }

   /**
    * This adapter supports the following type of objects: 
    *      Table
    *      View
    *      Procedure
    *      Function
    */
   public boolean drop(DatabaseObject p_dbo) throws SQLException {
      if (p_dbo instanceof Table) {
         // Tables, views and procedures reuse the generic drop supports with fixed option flags;
         // functions are the only type here that uses an ASA-specific drop class.
         return( new BasicDropTableSupport( getEnvironment(), (Table)p_dbo, true, true, false, false ).drop() );
         
      } else if (p_dbo instanceof View) {
         return( new BasicDropViewSupport( getEnvironment(), (View)p_dbo, false, false ).drop() );
         
      } else if (p_dbo instanceof Procedure) {
         return( new BasicDropProcedureSupport( getEnvironment(), (Procedure)p_dbo, true, true, false, false ).drop() );
         
      } else if (p_dbo instanceof Function) {
         return( new AsaDropFunctionSupport( getEnvironment(), (Function)p_dbo ).drop() );
         
      } else {
         // Types not matched above go to the base drop.
         return( super.drop(p_dbo) );
      }
   }
}
