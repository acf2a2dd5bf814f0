package com.prirodor.sqldeveloper.base.parser;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * StatementParser finding the tables, aliases and caret location that completion asks for.
 */
public class StatementParserTest
{
    @Test
    public void findsTablesAliasesAndTheCaretsClause()
    {
        // Three tables, one with a schema prefix, one with AS and one without alias, followed by a
        // second statement.
        String sql = "select e.name, d. from app.emp e, dept as d join loc on d.loc = loc.id where e.x = 'a;b'; select * from other";
        StatementParser parser = new StatementParser();
        // Adding 2 puts the caret just after "d.", where a field name would be completed.
        parser.parseStatement(sql, sql.indexOf("d. ") + 2);
        assertEquals(StatementParser.IN_FIELDS, parser.getStatementLocation());
        assertEquals(Arrays.asList(new String[] {"app.emp", "dept", "loc"}), parser.getTables());
        assertEquals("e", parser.getAliasByTable("app.emp"));
        assertEquals("d", parser.getAliasByTable("dept"));
        // A table without an alias is its own alias.
        assertEquals("loc", parser.getAliasByTable("loc"));

        parser.parseStatement(sql, sql.indexOf("e.x"));
        assertEquals(StatementParser.IN_FIELDS_CRITERIA, parser.getStatementLocation());
        // One before "join" is the blank after "d", still inside the table list.
        parser.parseStatement(sql, sql.indexOf("join") - 1);
        assertEquals(StatementParser.IN_TABLE, parser.getStatementLocation());

        // The statement after the ';' stands alone.
        parser.parseStatement(sql, sql.length());
        assertEquals(Arrays.asList(new String[] {"other"}), parser.getTables());

        // Offset 15 is the "=" of the SET clause.
        parser.parseStatement("update t set a = 1", 15);
        assertEquals(StatementParser.IN_FIELDS_VALUE, parser.getStatementLocation());
        assertEquals(Arrays.asList(new String[] {"t"}), parser.getTables());
    }
}
