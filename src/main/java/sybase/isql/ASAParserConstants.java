/*
 * Assigns an integer kind to every token of the ASA command language, from keywords such as
 * connect and output through punctuation, literals, identifiers, quoted strings and file names,
 * and gives a second, separate numbering to nine scanning contexts. The tokenImage array maps each
 * kind back to printable text: a quoted keyword or symbol, a pattern name in angle brackets, or a
 * generic label for kinds that have no constant. Implementing classes can use the constants
 * unqualified, since interface fields are implicitly public, static and final. ASEParserConstants
 * uses the same layout with different numbers, so a kind read with one interface's names means
 * something else under the other.
 */
package sybase.isql;

public interface ASAParserConstants {

  int EOF = 0;
  int PERCENT_COMMENT_LINE = 6;
  int CPP_COMMENT_LINE = 7;
  int SQL_COMMENT_LINE = 8;
  /**
   * Here the statement separator ";" is a literal token at kind 9, whereas ASEParserConstants puts
   * a pattern named T_COMMAND_DELIMITER at that kind.
   */
  int T_SEMICOLON = 9;
  int T_ALL = 10;
  int T_AMPERSAND = 11;
  int T_APPEND = 12;
  int T_AS = 13;
  int T_ASIS = 14;
  int T_AT = 15;
  int T_ATATSIGN = 16;
  int T_AUTO_COMMIT = 17;
  int T_AUTO_REFETCH = 18;
  int T_AUTOSTOP = 19;
  int T_BACKSLASH = 20;
  int T_BEGIN = 21;
  int T_BELL = 22;
  int T_BY = 23;
  int T_BYE = 24;
  int T_CASE = 25;
  int T_CHARACTER = 26;
  int T_CHAR_OEM_TRANSLATION = 27;
  int T_CHECKPOINT = 28;
  int T_CLEAR = 29;
  int T_COLON = 30;
  int T_COLUMN = 31;
  /**
   * In this interface T_COMMAND_DELIMITER is the option keyword command_delimiter at kind 32, not
   * the separator character itself.
   */
  int T_COMMAND_DELIMITER = 32;
  int T_COMMIT_ON_EXIT = 33;
  int T_CONFIGURE = 34;
  int T_CONNECT = 35;
  int T_CONNECTION = 36;
  int T_CURRENT = 37;
  int T_DATABASE = 38;
  int T_DELIMITED = 39;
  int T_DEFAULT_ISQL_ENCODING = 40;
  int T_DISCONNECT = 41;
  int T_DO = 42;
  int T_DOT = 43;
  int T_ECHO = 44;
  int T_ENCODING = 45;
  int T_END = 46;
  int T_ENGINE = 47;
  int T_EQUALS = 48;
  int T_ESCAPE = 49;
  int T_ESCAPES = 50;
  int T_EXIT = 51;
  int T_FOR = 52;
  int T_FORMAT = 53;
  int T_GREATER_THAN = 54;
  int T_FROM = 55;
  int T_HEADINGS = 56;
  int T_HELP = 57;
  int T_HEXADECIMAL = 58;
  int T_IDENTIFIED = 59;
  int T_IF = 60;
  int T_INPUT = 61;
  int T_INPUT_FORMAT = 62;
  int T_INTO = 63;
  int T_ISQL_COMMAND_TIMING = 64;
  int T_ISQL_ESCAPE_CHARACTER = 65;
  int T_ISQL_FIELD_SEPARATOR = 66;
  int T_ISQL_LOG = 67;
  int T_ISQL_MESSAGES = 68;
  int T_ISQL_PLAN = 69;
  /**
   * The text shown for this kind is isql_print_result_set; the rest of the constant's name is not
   * part of the keyword.
   */
  int T_ISQL_PRINT_RESULT_SET_TO_CONSOLE = 70;
  int T_ISQL_QUOTE = 71;
  int T_JAVA = 72;
  int T_KEY = 73;
  int T_LEFT_PARENTHESIS = 74;
  int T_LESS_THAN = 75;
  int T_LOGGING = 76;
  int T_LOOP = 77;
  int T_NAME = 78;
  int T_NULLS = 79;
  int T_NO = 80;
  int T_NOSTRIP = 81;
  int T_OFF = 82;
  int T_ON = 83;
  int T_ON_ERROR = 84;
  int T_ONLY = 85;
  int T_OPTION = 86;
  int T_OR_BAR = 87;
  int T_ORDER = 88;
  int T_OUTPUT = 89;
  int T_OUTPUT_FORMAT = 90;
  int T_OUTPUT_LENGTH = 91;
  int T_OUTPUT_NULLS = 92;
  int T_PARAMETERS = 93;
  int T_PERMANENT = 94;
  int T_PROMPT = 95;
  int T_QUIT = 96;
  int T_QUOTE = 97;
  int T_READ = 98;
  int T_RIGHT_PARENTHESIS = 99;
  int T_SET = 100;
  int T_STAR = 101;
  int T_START = 102;
  int T_STARTLINE = 103;
  int T_STATISTICS = 104;
  int T_STOP = 105;
  int T_SYSTEM = 106;
  int T_TEMPORARY = 107;
  int T_THEN = 108;
  int T_TO = 109;
  int T_TRUNCATE = 110;
  int T_TRUNCATION_LENGTH = 111;
  int T_UNCONDITIONALLY = 112;
  int T_USER = 113;
  int T_USING = 114;
  int T_VERBOSE = 115;
  int T_WIDTHS = 116;
  int T_WITH = 117;
  int T_YES = 118;
  /**
   * Kinds 119 to 122 print as ">#", ">>#", ">&" and ">>&"; the forms that start with a doubled ">"
   * are the ones whose names end in APPEND.
   */
  int T_REDIRECT_OUTPUT = 119;
  int T_REDIRECT_OUTPUT_APPEND = 120;
  int T_REDIRECT_OUTPUT_WITH_ERRORS = 121;
  int T_REDIRECT_OUTPUT_WITH_ERRORS_APPEND = 122;
  int T_END_IF = 123;
  int T_END_FOR = 124;
  int T_END_LOOP = 125;
  int T_END_CASE = 126;
  int T_BEGIN_TRANSACTION = 127;
  /**
   * Kind 128 has no counterpart in ASEParserConstants; from here on the two interfaces drift
   * apart, with T_NUMBER at 129 here and 136 there.
   */
  int T_WAIT_AFTER_END = 128;
  int T_NUMBER = 129;
  int T_INTEGER_LITERAL = 130;
  /**
   * DECIMAL_LITERAL through EXPONENT, and LETTER through BRACKETED_IDENTIFIER below, appear in
   * tokenImage only as angle-bracketed pattern names, not as literal text.
   */
  int DECIMAL_LITERAL = 131;
  int HEX_LITERAL = 132;
  int OCTAL_LITERAL = 133;
  int FLOATING_POINT_LITERAL = 134;
  int EXPONENT = 135;
  int T_IDENTIFIER = 136;
  int LETTER = 137;
  int DIGIT = 138;
  int IDENT_CHAR = 139;
  int FIRST_CHAR = 140;
  int UNQUOTED_IDENTIFIER = 141;
  int QUOTED_IDENTIFIER = 142;
  int BRACKETED_IDENTIFIER = 143;
  /**
   * Kinds 144 to 146 have no constant; their images are a single and a doubled double-quote, and
   * this kind's own image is again a single double-quote, so a message built from tokenImage shows
   * the delimiter, not the constant's name.
   */
  int T_DOUBLE_QUOTED_STRING = 147;
  /**
   * Single-quoted strings use the same layout: kind 148 is "'", 149 is unnamed, 150 is "''", and
   * this kind, 151, is again "'".
   */
  int T_SINGLE_QUOTED_STRING = 151;
  /**
   * This kind prints as "}}", with "{{" at kind 152; PARAMETER and PARAMETER_VALUE follow after
   * the unnamed kind 154.
   */
  int ODBC_ESCAPE_SEQUENCE = 153;
  int PARAMETER = 155;
  int PARAMETER_VALUE = 156;
  /**
   * Kinds 157 to 165 are unnamed punctuation from "," to "^", and kinds 166 to 169, 171 and 173
   * have only generic labels; the last kind, 175, is T_END_OF_DATA.
   */
  int T_UNQUOTED_FILENAME = 170;
  int T_QUOTED_FILENAME = 172;
  int T_ONE_LINE = 174;
  int T_END_OF_DATA = 175;

  /**
   * These values 0 to 8 form their own numbering apart from token kinds, so DEFAULT sharing 0 with
   * EOF is no clash; the names cover comments, quoted strings, ODBC escapes, file names and a
   * one-line read.
   */
  int DEFAULT = 0;
  int S_IN_C_COMMENT = 1;
  int S_IN_DOUBLE_QUOTED_STRING = 2;
  int S_IN_SINGLE_QUOTED_STRING = 3;
  int IN_ODBC_ESCAPE_SEQUENCE = 4;
  int S_FILENAME = 5;
  int S_IN_FILENAME = 6;
  int S_IN_QUOTED_FILENAME = 7;
  int S_READ_LINE = 8;

  /**
   * Indexed by token kind, so tokenImage[T_ASIS] is tokenImage[14], the text "asis". Inserting or
   * removing a kind shifts every later entry, so the constants and the array positions must be
   * changed together.
   */
  String[] tokenImage = {
    "<EOF>",
    "<token of kind 1>",
    "\"/*\"",
    "\"/*\"",
    "\"*/\"",
    "<token of kind 5>",
    "<PERCENT_COMMENT_LINE>",
    "<CPP_COMMENT_LINE>",
    "<SQL_COMMENT_LINE>",
    "\";\"",
    "\"all\"",
    "\"&\"",
    "\"append\"",
    "\"as\"",
    "\"asis\"",
    "\"at\"",
    "\"@@\"",
    "\"auto_commit\"",
    "\"auto_refetch\"",
    "\"autostop\"",
    "\"\\\\\"",
    "\"begin\"",
    "\"bell\"",
    "\"by\"",
    "\"bye\"",
    "\"case\"",
    "\"character\"",
    "\"char_oem_translation\"",
    "\"checkpoint\"",
    "\"clear\"",
    "\":\"",
    "\"column\"",
    "\"command_delimiter\"",
    "\"commit_on_exit\"",
    "\"configure\"",
    "\"connect\"",
    "\"connection\"",
    "\"current\"",
    "\"database\"",
    "\"delimited\"",
    "\"Default_isql_encoding\"",
    "\"disconnect\"",
    "\"do\"",
    "\".\"",
    "\"echo\"",
    "\"encoding\"",
    "\"end\"",
    "\"engine\"",
    "\"=\"",
    "\"escape\"",
    "\"escapes\"",
    "\"exit\"",
    "\"for\"",
    "\"format\"",
    "\">\"",
    "\"from\"",
    "\"headings\"",
    "\"help\"",
    "\"hexadecimal\"",
    "\"identified\"",
    "\"if\"",
    "\"input\"",
    "\"input_format\"",
    "\"into\"",
    "\"isql_command_timing\"",
    "\"isql_escape_character\"",
    "\"isql_field_separator\"",
    "\"isql_log\"",
    "\"isql_messages\"",
    "\"isql_plan\"",
    "\"isql_print_result_set\"",
    "\"isql_quote\"",
    "\"java\"",
    "\"key\"",
    "\"(\"",
    "\"<\"",
    "\"logging\"",
    "\"loop\"",
    "\"name\"",
    "\"nulls\"",
    "\"no\"",
    "\"nostrip\"",
    "\"off\"",
    "\"on\"",
    "\"on_error\"",
    "\"only\"",
    "\"option\"",
    "\"|\"",
    "\"order\"",
    "\"output\"",
    "\"output_format\"",
    "\"output_length\"",
    "\"output_nulls\"",
    "\"parameters\"",
    "\"permanent\"",
    "\"prompt\"",
    "\"quit\"",
    "\"quote\"",
    "\"read\"",
    "\")\"",
    "\"set\"",
    "\"*\"",
    "\"start\"",
    "\"startline\"",
    "\"statistics\"",
    "\"stop\"",
    "\"system\"",
    "\"temporary\"",
    "\"then\"",
    "\"to\"",
    "\"truncate\"",
    "\"truncation_length\"",
    "\"unconditionally\"",
    "\"user\"",
    "\"using\"",
    "\"verbose\"",
    "\"widths\"",
    "\"with\"",
    "\"yes\"",
    "\">#\"",
    "\">>#\"",
    "\">&\"",
    "\">>&\"",
    "<T_END_IF>",
    "<T_END_FOR>",
    "<T_END_LOOP>",
    "<T_END_CASE>",
    "<T_BEGIN_TRANSACTION>",
    "<T_WAIT_AFTER_END>",
    "<T_NUMBER>",
    "<T_INTEGER_LITERAL>",
    "<DECIMAL_LITERAL>",
    "<HEX_LITERAL>",
    "<OCTAL_LITERAL>",
    "<FLOATING_POINT_LITERAL>",
    "<EXPONENT>",
    "<T_IDENTIFIER>",
    "<LETTER>",
    "<DIGIT>",
    "<IDENT_CHAR>",
    "<FIRST_CHAR>",
    "<UNQUOTED_IDENTIFIER>",
    "<QUOTED_IDENTIFIER>",
    "<BRACKETED_IDENTIFIER>",
    "\"\\\"\"",
    "<token of kind 145>",
    "\"\\\"\\\"\"",
    "\"\\\"\"",
    "\"\\\'\"",
    "<token of kind 149>",
    "\"\\\'\\\'\"",
    "\"\\\'\"",
    "\"{{\"",
    "\"}}\"",
    "<token of kind 154>",
    "<PARAMETER>",
    "<PARAMETER_VALUE>",
    "\",\"",
    "\"+\"",
    "\"-\"",
    "\"/\"",
    "\"{\"",
    "\"}\"",
    "\"!\"",
    "\"~\"",
    "\"^\"",
    "<token of kind 166>",
    "<token of kind 167>",
    "<token of kind 168>",
    "<token of kind 169>",
    "<T_UNQUOTED_FILENAME>",
    "<token of kind 171>",
    "<T_QUOTED_FILENAME>",
    "<token of kind 173>",
    "<T_ONE_LINE>",
    "<T_END_OF_DATA>",
  };

}
