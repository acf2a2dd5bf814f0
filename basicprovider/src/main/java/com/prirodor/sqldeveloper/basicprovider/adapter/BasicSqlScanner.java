/*
 * Extends the SQL scanner with a keyword map built from the keywords reported by the adapter's SQL
 * metadata, so tokens are classified according to what the adapter lists. The adapter is required
 * at construction and is read only when the default keyword map is created.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.SQLKeyword;
import com.prirodor.text.edit.Keyword;
import com.prirodor.text.edit.KeywordMap;
import com.prirodor.text.edit.syntax.sql.SqlScanner;
import com.prirodor.text.edit.syntax.sql.SqlToken;

import java.sql.SQLException;
import java.util.List;

/**
 * Basic SQL token scanner.
 *
 *
 */
public class BasicSqlScanner 
extends SqlScanner {

    /**
     * Creates a new SQL Scanner.
     *
     * @param adapter the database adapter supplying the SQL keywords.
     * @throws IllegalArgumentException if adapter is null.
     */
    public BasicSqlScanner(Adapter adapter) { 
        // Failing fast here keeps createDefaultKeywordMap from dereferencing a null adapter later.
        if (adapter == null) {
            throw new IllegalArgumentException("adapter must not be null");
        }
        _adapter = adapter;
    }

    protected KeywordMap createDefaultKeywordMap() {
        final KeywordMap keywordMap = new KeywordMap();
        try {
            final List keywords = _adapter.getSQLMetaData().getSQLKeywords();
            for (int i = 0; i < keywords.size(); i++) {
                final SQLKeyword sqlKeyword = (SQLKeyword) keywords.get(i);
                SqlToken token;
                // Keyword type 1 becomes an Extension token, type 2 an Operator token, and every
                // other value a Reserved token.
                switch (sqlKeyword.getType()) {
                    case 1:
                        token = SqlToken.Extension;
                        break;
                        
                    case 2:
                        token = SqlToken.Operator;
                        break;
                        
                    default:
                        token = SqlToken.Reserved;
                        break;
                }
                keywordMap.addKeyword(new Keyword(sqlKeyword.getName(), true), token);
            }
        }
        catch (SQLException exception) {
            // A metadata failure is printed rather than thrown, so the scanner still gets a map
            // holding every keyword added before the error, possibly none.
            exception.printStackTrace();
        }
        
        return keywordMap;
    }

    private Adapter _adapter;
}
