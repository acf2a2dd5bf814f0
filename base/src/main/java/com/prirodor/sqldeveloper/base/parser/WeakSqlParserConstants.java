package com.prirodor.sqldeveloper.base.parser;

/** Token literal values. */
public interface WeakSqlParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int K_ALL = 5;
  /** RegularExpression Id. */
  int K_AND = 6;
  /** RegularExpression Id. */
  int K_ANY = 7;
  /** RegularExpression Id. */
  int K_AS = 8;
  /** RegularExpression Id. */
  int K_ASC = 9;
  /** RegularExpression Id. */
  int K_BEGIN = 10;
  /** RegularExpression Id. */
  int K_BETWEEN = 11;
  /** RegularExpression Id. */
  int K_BINARY_INTEGER = 12;
  /** RegularExpression Id. */
  int K_BOOLEAN = 13;
  /** RegularExpression Id. */
  int K_BY = 14;
  /** RegularExpression Id. */
  int K_CHAR = 15;
  /** RegularExpression Id. */
  int K_CLOSE = 16;
  /** RegularExpression Id. */
  int K_COMMENT = 17;
  /** RegularExpression Id. */
  int K_COMMIT = 18;
  /** RegularExpression Id. */
  int K_CONNECT = 19;
  /** RegularExpression Id. */
  int K_CONSTANT = 20;
  /** RegularExpression Id. */
  int K_CROSSJOIN = 21;
  /** RegularExpression Id. */
  int K_CURRENT = 22;
  /** RegularExpression Id. */
  int K_CURSOR = 23;
  /** RegularExpression Id. */
  int K_DATE = 24;
  /** RegularExpression Id. */
  int K_DECIMAL = 25;
  /** RegularExpression Id. */
  int K_DECLARE = 26;
  /** RegularExpression Id. */
  int K_DEFAULT = 27;
  /** RegularExpression Id. */
  int K_DELETE = 28;
  /** RegularExpression Id. */
  int K_DESC = 29;
  /** RegularExpression Id. */
  int K_DISTINCT = 30;
  /** RegularExpression Id. */
  int K_DO = 31;
  /** RegularExpression Id. */
  int K_ELSE = 32;
  /** RegularExpression Id. */
  int K_ELSIF = 33;
  /** RegularExpression Id. */
  int K_END = 34;
  /** RegularExpression Id. */
  int K_EXCEPTION = 35;
  /** RegularExpression Id. */
  int K_EXCEPTION_INIT = 36;
  /** RegularExpression Id. */
  int K_EXCLUSIVE = 37;
  /** RegularExpression Id. */
  int K_EXISTS = 38;
  /** RegularExpression Id. */
  int K_EXIT = 39;
  /** RegularExpression Id. */
  int K_FETCH = 40;
  /** RegularExpression Id. */
  int K_FLOAT = 41;
  /** RegularExpression Id. */
  int K_FOR = 42;
  /** RegularExpression Id. */
  int K_FROM = 43;
  /** RegularExpression Id. */
  int K_FULL = 44;
  /** RegularExpression Id. */
  int K_FUNCTION = 45;
  /** RegularExpression Id. */
  int K_GOTO = 46;
  /** RegularExpression Id. */
  int K_GROUP = 47;
  /** RegularExpression Id. */
  int K_HAVING = 48;
  /** RegularExpression Id. */
  int K_IF = 49;
  /** RegularExpression Id. */
  int K_IN = 50;
  /** RegularExpression Id. */
  int K_INNER = 51;
  /** RegularExpression Id. */
  int K_INDEX = 52;
  /** RegularExpression Id. */
  int K_INSERT = 53;
  /** RegularExpression Id. */
  int K_INTEGER = 54;
  /** RegularExpression Id. */
  int K_INTERSECT = 55;
  /** RegularExpression Id. */
  int K_INTO = 56;
  /** RegularExpression Id. */
  int K_IS = 57;
  /** RegularExpression Id. */
  int K_JOIN = 58;
  /** RegularExpression Id. */
  int K_LEVEL = 59;
  /** RegularExpression Id. */
  int K_LIKE = 60;
  /** RegularExpression Id. */
  int K_LOCK = 61;
  /** RegularExpression Id. */
  int K_LOOP = 62;
  /** RegularExpression Id. */
  int K_MINUS = 63;
  /** RegularExpression Id. */
  int K_MODE = 64;
  /** RegularExpression Id. */
  int K_NATURAL = 65;
  /** RegularExpression Id. */
  int K_NOT = 66;
  /** RegularExpression Id. */
  int K_NOWAIT = 67;
  /** RegularExpression Id. */
  int K_NULL = 68;
  /** RegularExpression Id. */
  int K_NUMBER = 69;
  /** RegularExpression Id. */
  int K_OF = 70;
  /** RegularExpression Id. */
  int K_ONLY = 71;
  /** RegularExpression Id. */
  int K_OPEN = 72;
  /** RegularExpression Id. */
  int K_OR = 73;
  /** RegularExpression Id. */
  int K_ON = 74;
  /** RegularExpression Id. */
  int K_ORDER = 75;
  /** RegularExpression Id. */
  int K_OTHERS = 76;
  /** RegularExpression Id. */
  int K_OUT = 77;
  /** RegularExpression Id. */
  int K_OUTER = 78;
  /** RegularExpression Id. */
  int K_PACKAGE = 79;
  /** RegularExpression Id. */
  int K_POSITIVE = 80;
  /** RegularExpression Id. */
  int K_PRAGMA = 81;
  /** RegularExpression Id. */
  int K_PRIOR = 82;
  /** RegularExpression Id. */
  int K_PROCEDURE = 83;
  /** RegularExpression Id. */
  int K_RAISE = 84;
  /** RegularExpression Id. */
  int K_READ = 85;
  /** RegularExpression Id. */
  int K_REAL = 86;
  /** RegularExpression Id. */
  int K_RECORD = 87;
  /** RegularExpression Id. */
  int K_REF = 88;
  /** RegularExpression Id. */
  int K_RETURN = 89;
  /** RegularExpression Id. */
  int K_REVERSE = 90;
  /** RegularExpression Id. */
  int K_ROLLBACK = 91;
  /** RegularExpression Id. */
  int K_ROW = 92;
  /** RegularExpression Id. */
  int K_SAVEPOINT = 93;
  /** RegularExpression Id. */
  int K_SEGMENT = 94;
  /** RegularExpression Id. */
  int K_SELECT = 95;
  /** RegularExpression Id. */
  int K_SET = 96;
  /** RegularExpression Id. */
  int K_SHARE = 97;
  /** RegularExpression Id. */
  int K_SMALLINT = 98;
  /** RegularExpression Id. */
  int K_SQL = 99;
  /** RegularExpression Id. */
  int K_START = 100;
  /** RegularExpression Id. */
  int K_TABLE = 101;
  /** RegularExpression Id. */
  int K_THEN = 102;
  /** RegularExpression Id. */
  int K_TO = 103;
  /** RegularExpression Id. */
  int K_TRANSACTION = 104;
  /** RegularExpression Id. */
  int K_UNION = 105;
  /** RegularExpression Id. */
  int K_UPDATE = 106;
  /** RegularExpression Id. */
  int K_USE = 107;
  /** RegularExpression Id. */
  int K_VALUES = 108;
  /** RegularExpression Id. */
  int K_VARCHAR2 = 109;
  /** RegularExpression Id. */
  int K_VARCHAR = 110;
  /** RegularExpression Id. */
  int K_WHEN = 111;
  /** RegularExpression Id. */
  int K_WHERE = 112;
  /** RegularExpression Id. */
  int K_WHILE = 113;
  /** RegularExpression Id. */
  int K_WITH = 114;
  /** RegularExpression Id. */
  int K_WORK = 115;
  /** RegularExpression Id. */
  int K_WRITE = 116;
  /** RegularExpression Id. */
  int S_NUMBER = 117;
  /** RegularExpression Id. */
  int FLOAT = 118;
  /** RegularExpression Id. */
  int INTEGER = 119;
  /** RegularExpression Id. */
  int DIGIT = 120;
  /** RegularExpression Id. */
  int LINE_COMMENT = 121;
  /** RegularExpression Id. */
  int MULTI_LINE_COMMENT = 122;
  /** RegularExpression Id. */
  int S_IDENTIFIER = 123;
  /** RegularExpression Id. */
  int LETTER = 124;
  /** RegularExpression Id. */
  int SPECIAL_CHARS = 125;
  /** RegularExpression Id. */
  int S_BIND = 126;
  /** RegularExpression Id. */
  int S_CHAR_LITERAL = 127;
  /** RegularExpression Id. */
  int S_QUOTED_IDENTIFIER = 128;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\r\"",
    "\"\\n\"",
    "\"ALL\"",
    "\"AND\"",
    "\"ANY\"",
    "\"AS\"",
    "\"ASC\"",
    "\"BEGIN\"",
    "\"BETWEEN\"",
    "\"BINARY_INTEGER\"",
    "\"BOOLEAN\"",
    "\"BY\"",
    "\"CHAR\"",
    "\"CLOSE\"",
    "\"COMMENT\"",
    "\"COMMIT\"",
    "\"CONNECT\"",
    "\"CONSTANT\"",
    "\"CROSSJOIN\"",
    "\"CURRENT\"",
    "\"CURSOR\"",
    "\"DATE\"",
    "\"DECIMAL\"",
    "\"DECLARE\"",
    "\"DEFAULT\"",
    "\"DELETE\"",
    "\"DESC\"",
    "\"DISTINCT\"",
    "\"DO\"",
    "\"ELSE\"",
    "\"ELSIF\"",
    "\"END\"",
    "\"EXCEPTION\"",
    "\"EXCEPTION_INIT\"",
    "\"EXCLUSIVE\"",
    "\"EXISTS\"",
    "\"EXIT\"",
    "\"FETCH\"",
    "\"FLOAT\"",
    "\"FOR\"",
    "\"FROM\"",
    "\"FULL\"",
    "\"FUNCTION\"",
    "\"GOTO\"",
    "\"GROUP\"",
    "\"HAVING\"",
    "\"IF\"",
    "\"IN\"",
    "\"INNER\"",
    "\"INDEX\"",
    "\"INSERT\"",
    "\"INTEGER\"",
    "\"INTERSECT\"",
    "\"INTO\"",
    "\"IS\"",
    "\"JOIN\"",
    "\"LEVEL\"",
    "\"LIKE\"",
    "\"LOCK\"",
    "\"LOOP\"",
    "\"MINUS\"",
    "\"MODE\"",
    "\"NATURAL\"",
    "\"NOT\"",
    "\"NOWAIT\"",
    "\"NULL\"",
    "\"NUMBER\"",
    "\"OF\"",
    "\"ONLY\"",
    "\"OPEN\"",
    "\"OR\"",
    "\"ON\"",
    "\"ORDER\"",
    "\"OTHERS\"",
    "\"OUT\"",
    "\"OUTER\"",
    "\"PACKAGE\"",
    "\"POSITIVE\"",
    "\"PRAGMA\"",
    "\"PRIOR\"",
    "\"PROCEDURE\"",
    "\"RAISE\"",
    "\"READ\"",
    "\"REAL\"",
    "\"RECORD\"",
    "\"REF\"",
    "\"RETURN\"",
    "\"REVERSE\"",
    "\"ROLLBACK\"",
    "\"ROW\"",
    "\"SAVEPOINT\"",
    "\"SEGMENT\"",
    "\"SELECT\"",
    "\"SET\"",
    "\"SHARE\"",
    "\"SMALLINT\"",
    "\"SQL\"",
    "\"START\"",
    "\"TABLE\"",
    "\"THEN\"",
    "\"TO\"",
    "\"TRANSACTION\"",
    "\"UNION\"",
    "\"UPDATE\"",
    "\"USE\"",
    "\"VALUES\"",
    "\"VARCHAR2\"",
    "\"VARCHAR\"",
    "\"WHEN\"",
    "\"WHERE\"",
    "\"WHILE\"",
    "\"WITH\"",
    "\"WORK\"",
    "\"WRITE\"",
    "<S_NUMBER>",
    "<FLOAT>",
    "<INTEGER>",
    "<DIGIT>",
    "<LINE_COMMENT>",
    "<MULTI_LINE_COMMENT>",
    "<S_IDENTIFIER>",
    "<LETTER>",
    "<SPECIAL_CHARS>",
    "<S_BIND>",
    "<S_CHAR_LITERAL>",
    "<S_QUOTED_IDENTIFIER>",
    "\";\"",
    "\"(\"",
    "\")\"",
    "\",\"",
    "\":=\"",
    "\"%TYPE\"",
    "\"%ROWTYPE\"",
    "\"<<\"",
    "\">>\"",
    "\".\"",
    "\"..\"",
    "\"=\"",
    "\"+\"",
    "\"-\"",
    "\"||\"",
    "\"*\"",
    "\"/\"",
    "\"**\"",
    "\"%FOUND\"",
    "\"%NOTFOUND\"",
    "\"%ISOPEN\"",
    "\"%ROWCOUNT\"",
    "\"!=\"",
    "\"#\"",
    "\"<>\"",
    "\">\"",
    "\">=\"",
    "\"<\"",
    "\"<=\"",
    "\"<METADATA_ID>\""
  };

}
