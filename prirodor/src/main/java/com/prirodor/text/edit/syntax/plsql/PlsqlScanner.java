/*
 * Adds PL/SQL operator, reserved and extension words to the SQL scanner's keyword map, reading
 * them from resources beside this class. The scanning logic is inherited unchanged, and the map is
 * built on the first keyword lookup.
 */
package com.prirodor.text.edit.syntax.plsql;

import com.prirodor.text.edit.KeywordMap;
import com.prirodor.text.edit.syntax.sql.SqlScanner;
import com.prirodor.text.edit.syntax.sql.SqlToken;

import java.io.IOException;

/**
 * This class implements a plsql scanner.
 */        

public class PlsqlScanner extends SqlScanner {

	protected KeywordMap createDefaultKeywordMap() {
		KeywordMap keywordMap = super.createDefaultKeywordMap();
		try {
			keywordMap.addKeywords(PlsqlScanner.class.getResourceAsStream("resources/PlsqlOperator.key"),
							true, SqlToken.Operator);
			keywordMap.addKeywords(PlsqlScanner.class.getResourceAsStream("resources/PlsqlReserved.key"),
							true, SqlToken.Reserved);
			keywordMap.addKeywords(PlsqlScanner.class.getResourceAsStream("resources/PlsqlExtension.key"),
							true, SqlToken.Extension);
		}
		catch (IOException e) {
			// The trace is printed and the map is still returned, so the superclass words and any
			// files read before the failure stay usable.
			e.printStackTrace();
		}
		return keywordMap;
	}
}
