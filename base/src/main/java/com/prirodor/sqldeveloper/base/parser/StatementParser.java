package com.prirodor.sqldeveloper.base.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the statement around a caret position far enough for text completion: the tables it
 * names, with their aliases, and the kind of clause the caret stands in.
 */
public class StatementParser
{
    /**
     * The caret is in a select list, or in a GROUP BY or ORDER BY list.
     */
    public static final int IN_FIELDS = 1;

    /**
     * The caret is in a condition: WHERE, ON or HAVING.
     */
    public static final int IN_FIELDS_CRITERIA = 2;

    /**
     * The caret is among values to set: SET or VALUES.
     */
    public static final int IN_FIELDS_VALUE = 3;

    /**
     * The caret is where a table is named: FROM, JOIN, UPDATE or INTO.
     */
    public static final int IN_TABLE = 4;

    /**
     * Words that end a table list; none is taken as a table or alias. Compared in upper case.
     */
    private static final String[] TABLE_LIST_ENDS = {
        "WHERE", "GROUP", "ORDER", "HAVING", "ON", "USING", "UNION", "INTERSECT", "EXCEPT", "MINUS",
        "JOIN", "INNER", "LEFT", "RIGHT", "FULL", "CROSS", "NATURAL", "OUTER", "SET", "VALUES",
        "SELECT", "LIMIT", "FOR", "WINDOW", "CONNECT", "START"
    };

    /**
     * Replaced on each parse, so results are those of the last call only.
     */
    private ArrayList _tables = new ArrayList();
    private Map _aliases = new HashMap();
    private int _statementLocation;

    /**
     * Reads the statement that holds a caret position; statements are separated by ';'.
     */
    public void parseStatement(String sql, int caretPosition)
    {
        // New collections each call, so lists returned by an earlier parse are left unchanged.
        _tables = new ArrayList();
        _aliases = new HashMap();
        _statementLocation = 0;

        List tokens = tokenize(sql);
        // Only the statement around the caret counts.
        int start = 0;
        // A ';' before the caret moves the start past it; the first one at or after the caret ends
        // the statement. In "SELECT 1; SELECT 2" with the caret at 12, only the second statement
        // is kept.
        int end = tokens.size();
        for (int i = 0; i < tokens.size(); i++)
        {
            Token token = (Token)tokens.get(i);
            if (token.text.equals(";"))
            {
                if (token.offset < caretPosition)
                {
                    start = i + 1;
                }
                else
                {
                    end = i;
                    break;
                }
            }
        }
        tokens = tokens.subList(start, end);

        for (int i = 0; i < tokens.size(); i++)
        {
            Token token = (Token)tokens.get(i);
            // Keywords are matched in upper case; tokens keep the case they are written in.
            String word = token.text.toUpperCase();
            // Only keywords before the caret set the location, so the last one before it wins;
            // tables are read from the whole statement.
            if (token.offset < caretPosition)
            {
                int location = getLocation(word);
                if (location != 0)
                {
                    _statementLocation = location;
                }
            }
            if (word.equals("FROM") || word.equals("JOIN") || word.equals("UPDATE") || word.equals("INTO"))
            {
                // readTableList returns the index after the list; subtracting one offsets the
                // loop's i++. Only FROM reads a comma list.
                i = readTableList(tokens, i + 1, !word.equals("FROM")) - 1;
            }
        }
    }

    private static int getLocation(String word)
    {
        // BY covers both GROUP BY and ORDER BY.
        if (word.equals("SELECT") || word.equals("BY"))
        {
            return IN_FIELDS;
        }
        else if (word.equals("WHERE") || word.equals("ON") || word.equals("HAVING"))
        {
            return IN_FIELDS_CRITERIA;
        }
        else if (word.equals("SET") || word.equals("VALUES"))
        {
            return IN_FIELDS_VALUE;
        }
        else if (word.equals("FROM") || word.equals("JOIN") || word.equals("UPDATE") || word.equals("INTO"))
        {
            return IN_TABLE;
        }
        // Any other word gives 0, which leaves the location as it was.
        return 0;
    }

    private static boolean isTableListEnd(String word)
    {
        for (int i = 0; i < TABLE_LIST_ENDS.length; i++)
        {
            if (TABLE_LIST_ENDS[i].equals(word))
            {
                return true;
            }
        }
        return false;
    }

    private static boolean isName(Token token)
    {
        // Tokens are never empty, so charAt(0) is in range. A token starting with a digit or '$'
        // is no name, so a number is never read as a table.
        char c = token.text.charAt(0);
        return Character.isLetter(c) || c == '_' || c == '"';
    }

    /**
     * Reads "table [AS] [alias], ..." and returns the index after it; after JOIN, UPDATE and
     * INTO only one table is read.
     */
    private int readTableList(List tokens, int index, boolean single)
    {
        while (index < tokens.size())
        {
            Token token = (Token)tokens.get(index);
            // Stops at a symbol, number or clause word, such as "(" or "WHERE" after FROM.
            if (!isName(token) || isTableListEnd(token.text.toUpperCase()))
            {
                return index;
            }
            String table = token.text;
            index++;
            String alias = null;
            if (index < tokens.size() && ((Token)tokens.get(index)).text.equalsIgnoreCase("AS"))
            {
                index++;
            }
            if (index < tokens.size())
            {
                Token next = (Token)tokens.get(index);
                // A following name is the alias unless it is a clause word: in "FROM emp e WHERE"
                // the alias is "e", in "FROM emp WHERE" there is none.
                if (isName(next) && !isTableListEnd(next.text.toUpperCase()))
                {
                    alias = next.text;
                    index++;
                }
            }
            // A table named twice is listed once, where first seen; the later alias replaces the
            // earlier one.
            if (!_tables.contains(table))
            {
                _tables.add(table);
            }
            // A table without alias maps to itself, so the alias lookup returns its name.
            _aliases.put(table, alias != null ? alias : table);
            // Goes on only after a comma, and never after JOIN, UPDATE or INTO.
            if (single || index >= tokens.size() || !((Token)tokens.get(index)).text.equals(","))
            {
                return index;
            }
            index++;
        }
        return index;
    }

    /**
     * Splits a text into names (with their dots and quotes), literals and single characters;
     * comments and white space are left out.
     */
    private static List tokenize(String sql)
    {
        List tokens = new ArrayList();
        int length = sql.length();
        int i = 0;
        while (i < length)
        {
            char c = sql.charAt(i);
            int start = i;
            if (Character.isWhitespace(c))
            {
                i++;
                continue;
            }
            else if (c == '-' && i + 1 < length && sql.charAt(i + 1) == '-')
            {
                // A line comment runs to the newline, which is skipped next as white space.
                while (i < length && sql.charAt(i) != '\n')
                {
                    i++;
                }
                continue;
            }
            else if (c == '/' && i + 1 < length && sql.charAt(i + 1) == '*')
            {
                // An unclosed block comment swallows the rest of the text.
                int close = sql.indexOf("*/", i + 2);
                i = close < 0 ? length : close + 2;
                continue;
            }
            else if (c == '\'')
            {
                // A doubled quote stands for one quote inside the literal.
                i++;
                while (i < length)
                {
                    // Ends at a quote not followed by another; 'it''s' is one token. An unclosed
                    // literal runs to the end.
                    if (sql.charAt(i) == '\'' && !(i + 1 < length && sql.charAt(i + 1) == '\''))
                    {
                        i++;
                        break;
                    }
                    i += sql.charAt(i) == '\'' ? 2 : 1;
                }
            }
            else if (Character.isLetterOrDigit(c) || c == '_' || c == '"' || c == '$')
            {
                // Dots, '#' and quoted parts join one token, so schema.table and "My Table".col
                // stay whole; an unclosed quote runs to the end.
                while (i < length)
                {
                    char d = sql.charAt(i);
                    if (d == '"')
                    {
                        int close = sql.indexOf('"', i + 1);
                        i = close < 0 ? length : close + 1;
                    }
                    else if (Character.isLetterOrDigit(d) || d == '_' || d == '$' || d == '.' || d == '#')
                    {
                        i++;
                    }
                    else
                    {
                        break;
                    }
                }
            }
            else
            {
                // Any other character, such as ',', ';' or '(', is a token of its own.
                i++;
            }
            // Offsets count from the start of the whole text, as the caret position does.
            tokens.add(new Token(sql.substring(start, i), start));
        }
        return tokens;
    }

    /**
     * Returns the kind of clause the caret stands in: IN_FIELDS, IN_FIELDS_CRITERIA,
     * IN_FIELDS_VALUE, IN_TABLE, or 0 where it is none of them.
     */
    public int getStatementLocation()
    {
        return _statementLocation;
    }

    /**
     * Returns the names of the tables of the statement, as written, in their order.
     */
    public ArrayList getTables()
    {
        // Returns the list itself; names keep their quotes and case. The next parse replaces the
        // list rather than clearing it.
        return _tables;
    }

    /**
     * Returns the alias of a table, or its name where it has none.
     */
    public String getAliasByTable(String table)
    {
        // Null for a table the last parse did not read; the lookup matches the name exactly as
        // written.
        return (String)_aliases.get(table);
    }

    private static final class Token
    {
        final String text;
        final int offset;

        Token(String text, int offset)
        {
            this.text = text;
            this.offset = offset;
        }
    }
}
