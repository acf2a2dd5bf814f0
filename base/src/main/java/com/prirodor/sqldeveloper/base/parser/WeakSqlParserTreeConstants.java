/*
 * Gives each kind of parse-tree node an integer id and a printable name: the constants are the
 * ids, and jjtNodeName is a parallel array in which the name for id n sits at index n. For
 * example, JJTFORLOOP is 33 and jjtNodeName[33] is "ForLoop". Ids run from 0 to 121 with no gaps,
 * so the array has exactly 122 entries. Any class that implements this interface can use the
 * constants and the array without qualifying them.
 */
package com.prirodor.sqldeveloper.base.parser;

/** Parse tree node ids and node names. */
public interface WeakSqlParserTreeConstants {

    /**
     * The first three ids, 0 to 2, are for nodes named after single lexical items: a plain
     * identifier, a quoted identifier and a character literal. Their names keep the "S_" spelling
     * of the matching token kinds.
     */
    int JJTS_IDENTIFIER = 0;
    int JJTS_QUOTED_IDENTIFIER = 1;
    int JJTS_CHAR_LITERAL = 2;

    /**
     * Id 3 is named "SqlTree" and id 4 is named "void". These names come straight from jjtNodeName
     * at the same indexes.
     */
    int JJTSQLTREE = 3;
    int JJTVOID = 4;

    /**
     * Id 5, "CompilationUnit", sits between the generic ids above and the declaration ids 6 to 18
     * below.
     */
    int JJTCOMPILATIONUNIT = 5;


    /**
     * Declaration node ids run from 6 to 18 in one block. If a node is added here, every later id
     * and its name must shift by one together. Otherwise jjtNodeName[id] would return the name of
     * the neighbouring node.
     */
    int JJTDECLARATIONSECTION = 6;
    int JJTDECLARATIONS = 7;
    int JJTIDENTIFIERDECLARATION = 8;
    int JJTCURSORDECLARATION = 9;
    int JJTPROCEDUREDECLARATION = 10;
    int JJTPROCEDUREBODY = 11;
    int JJTFUNCTIONDECLARATION = 12;
    int JJTPRAGMADECLARATION = 13;
    int JJTVARIABLEDECLARATION = 14;
    int JJTCONSTANTDECLARATION = 15;
    int JJTTYPEDECLARATION = 16;
    int JJTBASICDATATYPEDECLARATION = 17;
    int JJTEXCEPTIONDECLARATION = 18;


  /** PL/SQL Statements */
    int JJTBEGINENDBLOCK = 19;
    /**
     * PL/SQL statement node ids run from 19 to 55. The loop-related ids 30 to 36 are NormalLoop,
     * WhileLoop, ForLoop, NumericForLoopLookahead, NumericForLoop and CursorForLoop, each kept
     * next to the others.
     */
    int JJTSEQUENCEOFSTATEMENTS = 20;
    int JJTEXCEPTIONBLOCK = 21;
    int JJTEXCEPTIONHANDLER = 22;
    int JJTPLSQLSTATEMENT = 23;
    int JJTLABELDECLARATION = 24;
    int JJTSUBROUTINECALL = 25;
    int JJTASSIGNMENTSTATEMENT = 26;
    int JJTEXITSTATEMENT = 27;
    int JJTGOTOSTATEMENT = 28;
    int JJTIFSTATEMENT = 29;
    int JJTLOOPSTATEMENT = 30;
    int JJTNORMALLOOP = 31;
    int JJTWHILELOOP = 32;
    int JJTFORLOOP = 33;
    int JJTNUMERICFORLOOPLOOKAHEAD = 34;
    int JJTNUMERICFORLOOP = 35;
    int JJTCURSORFORLOOP = 36;
    int JJTNULLSTATEMENT = 37;
    int JJTRAISESTATEMENT = 38;
    int JJTRETURNSTATEMENT = 39;

    /**
     * Ids 40 to 55 continue the statement block without a gap after ReturnStatement at 39. UPDATE,
     * INSERT, DELETE and query statements are numbered 50, 53, 54 and 55.
     */
    int JJTCLOSESTATEMENT = 40;
    int JJTCOMMITSTATEMENT = 41;
    int JJTFETCHSTATEMENT = 42;
    int JJTLOCKTABLESTATEMENT = 43;
    int JJTOPENSTATEMENT = 44;
    int JJTROLLBACKSTATEMENT = 45;
    int JJTSETTRANSACTIONSTATEMENT = 46;
    int JJTSETVARIABLESTATEMENT = 47;
    int JJTLOCKMODE = 48;
    int JJTSAVEPOINTSTATEMENT = 49;
    int JJTUPDATESTATEMENT = 50;
    int JJTCOLUMNVALUES = 51;
    int JJTUPDATEDVALUE = 52;
    int JJTINSERTSTATEMENT = 53;
    int JJTDELETESTATEMENT = 54;
    int JJTQUERYSTATEMENT = 55;

    /**
     * PL/SQL expression node ids span 56 to 74. For example, jjtNodeName[56] is "PlSqlExpression"
     * and jjtNodeName[71] is "PlSqlPrimaryExpression".
     */
    int JJTPLSQLEXPRESSION = 56;
    int JJTPLSQLOREXPRESSION = 57;
    int JJTPLSQLANDEXPRESSION = 58;
    int JJTPLSQLUNARYLOGICALEXPRESSION = 59;
    int JJTPLSQLRELATIONALEXPRESSION = 60;
    int JJTPLSQLEXPRESSIONLIST = 61;
    int JJTPLSQLINCLAUSE = 62;
    int JJTPLSQLBETWEENCLAUSE = 63;
    int JJTPLSQLLIKECLAUSE = 64;
    int JJTISNULLCLAUSE = 65;
    int JJTPLSQLSIMPLEEXPRESSION = 66;
    int JJTPLSQLADDITIVEEXPRESSION = 67;
    int JJTPLSQLMULTIPLICATIVEEXPRESSION = 68;
    int JJTPLSQLEXPOTENTEXPRESSION = 69;
    int JJTPLSQLUNARYEXPRESSION = 70;
    int JJTPLSQLPRIMARYEXPRESSION = 71;
    int JJTTABLECOLUMN = 72;
    int JJTOBJECTNAME = 73;
    int JJTORACLEOBJECTNAME = 74;

    /**
     * Ids 75 to 80 cover operators, table references, parameter lists and arguments. They are the
     * last ids before the SQL block.
     */
    int JJTRELOP = 75;
    int JJTTABLEREFERENCE = 76;
    int JJTPARAMETERLIST = 77;
    int JJTNUMORID = 78;
    int JJTPARAMETER = 79;
    int JJTARGUMENTS = 80;

  /** SQL Statements */
    int JJTSELECTSTATEMENT = 81;
    /**
     * SQL SELECT node ids start at 81 with SelectStatement and run through ForUpdateClause at 99.
     * These ids are separate from the PL/SQL ones, even where a concept has a PL/SQL counterpart.
     */
    int JJTSELECTWITHOUTORDER = 82;
    int JJTSELECTLIST = 83;
    int JJTSELECTITEM = 84;
    int JJTSELECTALLITEMS = 85;
    int JJTASOBJECTNAME = 86;
    int JJTINTOCLAUSE = 87;
    int JJTINTOITEM = 88;
    int JJTFROMCLAUSE = 89;
    int JJTFROMITEM = 90;
    int JJTFROMITEMEXPRESSION = 91;
    int JJTJOINEREXPRESSION = 92;
    int JJTJOINWHERECLAUSE = 93;
    int JJTWHERECLAUSE = 94;
    int JJTCONNECTCLAUSE = 95;
    int JJTGROUPBYCLAUSE = 96;
    int JJTSETCLAUSE = 97;
    int JJTORDERBYCLAUSE = 98;
    int JJTFORUPDATECLAUSE = 99;

    /**
     * The SQL expression ids 100 to 117 mirror the PL/SQL expression names with an "SQL" prefix,
     * but they use different numbers. A node's id alone shows which grammar family it belongs to.
     */
    int JJTSQLEXPRESSION = 100;
    int JJTSQLOREXPRESSION = 101;
    int JJTSQLANDEXPRESSION = 102;
    int JJTEXISTSCLAUSE = 103;
    int JJTSQLRELATIONALEXPRESSION = 104;
    int JJTSQLPRIOREXPRESSION = 105;
    int JJTSQLEXPRESSIONLIST = 106;
    int JJTSQLRELOPEXPRESSION = 107;
    int JJTSQLRELATIONALOPERATOREXPRESSION = 108;
    int JJTSQLINCLAUSE = 109;
    int JJTSQLBETWEENCLAUSE = 110;
    int JJTSQLLIKECLAUSE = 111;
    int JJTSQLSIMPLEEXPRESSION = 112;
    int JJTSQLADDITIVEEXPRESSION = 113;
    int JJTSQLMULTIPLICATIVEEXPRESSION = 114;
    int JJTSQLEXPOTENTEXPRESSION = 115;
    int JJTSQLUNARYEXPRESSION = 116;
    int JJTSQLPRIMARYEXPRESSION = 117;
    int JJTFUNCTIONCALL = 118;
    int JJTSQLARGUMENTS = 119;
    int JJTOUTERJOINEXPRESSION = 120;
    int JJTSUBQUERY = 121;




    /**
     * Index n holds the name for node id n. An entry's position is therefore its meaning, and the
     * order must match the constants above one for one. Given id 121 (JJTSUBQUERY), the lookup
     * returns "SubQuery".
     */
    String[] jjtNodeName = {
            "S_Identifier",
            "S_Quoted_Identifier",
            "S_Char_Literal",
            "SqlTree",
            "void",
            "CompilationUnit",
            "DeclarationSection",
            "Declarations",
            "IdentifierDeclaration",
            "CursorDeclaration",
            "ProcedureDeclaration",
            "ProcedureBody",
            "FunctionDeclaration",
            "PragmaDeclaration",
            "VariableDeclaration",
            "ConstantDeclaration",
            "TypeDeclaration",
            "BasicDataTypeDeclaration",
            "ExceptionDeclaration",
            "BeginEndBlock",
            "SequenceOfStatements",
            "ExceptionBlock",
            "ExceptionHandler",
            "PLSQLStatement",
            "LabelDeclaration",
            "SubroutineCall",
            "AssignmentStatement",
            "ExitStatement",
            "GotoStatement",
            "IfStatement",
            "LoopStatement",
            "NormalLoop",
            "WhileLoop",
            "ForLoop",
            "NumericForLoopLookahead",
            "NumericForLoop",
            "CursorForLoop",
            "NullStatement",
            "RaiseStatement",
            "ReturnStatement",
            "CloseStatement",
            "CommitStatement",
            "FetchStatement",
            "LockTableStatement",
            "OpenStatement",
            "RollbackStatement",
            "SetTransactionStatement",
            "SetVariableStatement",
            "LockMode",
            "SavepointStatement",
            "UpdateStatement",
            "ColumnValues",
            "UpdatedValue",
            "InsertStatement",
            "DeleteStatement",
            "QueryStatement",
            "PlSqlExpression",
            "PlSqlOrExpression",
            "PlSqlAndExpression",
            "PlSqlUnaryLogicalExpression",
            "PlSqlRelationalExpression",
            "PlSqlExpressionList",
            "PlSqlInClause",
            "PlSqlBetweenClause",
            "PlSqlLikeClause",
            "IsNullClause",
            "PlSqlSimpleExpression",
            "PlSqlAdditiveExpression",
            "PlSqlMultiplicativeExpression",
            "PlSqlExpotentExpression",
            "PlSqlUnaryExpression",
            "PlSqlPrimaryExpression",
            "TableColumn",
            "ObjectName",
            "OracleObjectName",
            "Relop",
            "TableReference",
            "ParameterList",
            "NumOrID",
            "Parameter",
            "Arguments",
            "SelectStatement",
            "SelectWithoutOrder",
            "SelectList",
            "SelectItem",
            "SelectAllItems",
            "AsObjectName",
            "IntoClause",
            "IntoItem",
            "FromClause",
            "FromItem",
            "FromItemExpression",
            "JoinerExpression",
            "JoinWhereClause",
            "WhereClause",
            "ConnectClause",
            "GroupByClause",
            "SetClause",
            "OrderByClause",
            "ForUpdateClause",
            "SQLExpression",
            "SQLOrExpression",
            "SQLAndExpression",
            "ExistsClause",
            "SQLRelationalExpression",
            "SQLPriorExpression",
            "SQLExpressionList",
            "SQLRelopExpression",
            "SQLRelationalOperatorExpression",
            "SQLInClause",
            "SQLBetweenClause",
            "SQLLikeClause",
            "SQLSimpleExpression",
            "SQLAdditiveExpression",
            "SQLMultiplicativeExpression",
            "SQLExpotentExpression",
            "SQLUnaryExpression",
            "SQLPrimaryExpression",
            "FunctionCall",
            "SQLArguments",
            "OuterJoinExpression",
            "SubQuery",
    };


}
