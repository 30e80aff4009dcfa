/*
 * Assigns an integer kind to every token of the ASE command language and gives nine scanning
 * contexts their own separate numbers, with tokenImage turning any kind back into printable text.
 * Compared with ASEParserConstants' sibling ASAParserConstants, it adds keywords such as ase,
 * create, drop, load, log, override, proxy_update and use. It has no current, engine or
 * command_delimiter keyword and no T_WAIT_AFTER_END. Every later kind therefore has a different
 * number in the two interfaces, so a kind value must be decoded with the interface that produced
 * it. Implementing classes can use the constants unqualified, as interface fields are implicitly
 * public, static and final.
 */
package sybase.isql;

public interface ASEParserConstants {

  int EOF = 0;
  int PERCENT_COMMENT_LINE = 6;
  int CPP_COMMENT_LINE = 7;
  int SQL_COMMENT_LINE = 8;
  /**
   * Unlike the ASA numbering, kind 9 here is a named pattern rather than a literal ";"; the
   * literal ";" exists only as the unnamed kind 174 near the end of tokenImage.
   */
  int T_COMMAND_DELIMITER = 9;
  int T_ALL = 10;
  int T_AMPERSAND = 11;
  int T_APPEND = 12;
  int T_AS = 13;
  /**
   * Inserting this keyword at 14 pushes asis to 15 and every following keyword up by one compared
   * with ASAParserConstants.
   */
  int T_ASE = 14;
  int T_ASIS = 15;
  int T_AT = 16;
  int T_ATATSIGN = 17;
  int T_AUTO_COMMIT = 18;
  int T_AUTO_REFETCH = 19;
  int T_AUTOSTOP = 20;
  int T_BACKSLASH = 21;
  int T_BEGIN = 22;
  int T_BELL = 23;
  int T_BY = 24;
  int T_BYE = 25;
  int T_CASE = 26;
  int T_CHARACTER = 27;
  int T_CHAR_OEM_TRANSLATION = 28;
  int T_CHECKPOINT = 29;
  int T_CLEAR = 30;
  int T_COLON = 31;
  int T_COLUMN = 32;
  int T_COMMIT_ON_EXIT = 33;
  int T_CONFIGURE = 34;
  int T_CONNECT = 35;
  int T_CONNECTION = 36;
  /**
   * Kinds 37 to 40 (create, database, default, default_location) sit where the ASA numbering has
   * current and database.
   */
  int T_CREATE = 37;
  int T_DATABASE = 38;
  int T_DEFAULT = 39;
  int T_DEFAULT_LOCATION = 40;
  int T_DELIMITED = 41;
  int T_DEFAULT_ISQL_ENCODING = 42;
  int T_DISCONNECT = 43;
  int T_DO = 44;
  int T_DOT = 45;
  int T_DROP = 46;
  int T_ECHO = 47;
  int T_ENCODING = 48;
  int T_END = 49;
  int T_EQUALS = 50;
  int T_ESCAPE = 51;
  int T_ESCAPES = 52;
  int T_EXIT = 53;
  int T_FOR = 54;
  int T_FORMAT = 55;
  int T_GREATER_THAN = 56;
  int T_FROM = 57;
  int T_HEADINGS = 58;
  int T_HELP = 59;
  int T_HEXADECIMAL = 60;
  int T_IDENTIFIED = 61;
  int T_IF = 62;
  int T_INPUT = 63;
  int T_INPUT_FORMAT = 64;
  int T_INTO = 65;
  int T_ISQL = 66;
  int T_ISQL_COMMAND_TIMING = 67;
  int T_ISQL_ESCAPE_CHARACTER = 68;
  int T_ISQL_FIELD_SEPARATOR = 69;
  int T_ISQL_LOG = 70;
  int T_ISQL_MESSAGES = 71;
  int T_ISQL_PLAN = 72;
  /**
   * The text shown for this kind is isql_print_result_set; the rest of the constant's name is not
   * part of the keyword.
   */
  int T_ISQL_PRINT_RESULT_SET_TO_CONSOLE = 73;
  int T_ISQL_QUOTE = 74;
  int T_JAVA = 75;
  int T_KEY = 76;
  int T_LEFT_PARENTHESIS = 77;
  int T_LESS_THAN = 78;
  int T_LOAD = 79;
  int T_LOG = 80;
  int T_LOGGING = 81;
  int T_LOOP = 82;
  int T_NAME = 83;
  int T_NULLS = 84;
  int T_NO = 85;
  int T_NOSTRIP = 86;
  int T_OFF = 87;
  int T_ON = 88;
  int T_ON_ERROR = 89;
  int T_ONLY = 90;
  int T_OPTION = 91;
  int T_OR_BAR = 92;
  int T_ORDER = 93;
  int T_OUTPUT = 94;
  int T_OUTPUT_FORMAT = 95;
  int T_OUTPUT_LENGTH = 96;
  int T_OUTPUT_NULLS = 97;
  int T_OVERRIDE = 98;
  int T_PARAMETERS = 99;
  int T_PERMANENT = 100;
  int T_PROMPT = 101;
  int T_PROXY_UPDATE = 102;
  int T_QUIT = 103;
  int T_QUOTE = 104;
  int T_READ = 105;
  int T_RIGHT_PARENTHESIS = 106;
  int T_SET = 107;
  int T_STAR = 108;
  int T_START = 109;
  int T_STARTLINE = 110;
  int T_STATISTICS = 111;
  int T_STOP = 112;
  int T_SYSTEM = 113;
  int T_TEMPORARY = 114;
  int T_THEN = 115;
  int T_TO = 116;
  int T_TRUNCATE = 117;
  int T_TRUNCATION_LENGTH = 118;
  int T_UNCONDITIONALLY = 119;
  int T_USE = 120;
  int T_USER = 121;
  int T_USING = 122;
  int T_VERBOSE = 123;
  int T_WIDTHS = 124;
  int T_WITH = 125;
  int T_YES = 126;
  /**
   * Kinds 127 to 130 print as ">#", ">>#", ">&" and ">>&"; the forms that start with a doubled ">"
   * are the ones whose names end in APPEND.
   */
  int T_REDIRECT_OUTPUT = 127;
  int T_REDIRECT_OUTPUT_APPEND = 128;
  int T_REDIRECT_OUTPUT_WITH_ERRORS = 129;
  int T_REDIRECT_OUTPUT_WITH_ERRORS_APPEND = 130;
  int T_END_IF = 131;
  int T_END_FOR = 132;
  int T_END_LOOP = 133;
  int T_END_CASE = 134;
  int T_BEGIN_TRANSACTION = 135;
  /**
   * No wait-after-end kind precedes this one, so T_NUMBER directly follows T_BEGIN_TRANSACTION at
   * 136, against 129 in the ASA numbering.
   */
  int T_NUMBER = 136;
  int T_INTEGER_LITERAL = 137;
  /**
   * DECIMAL_LITERAL through EXPONENT, and LETTER through BRACKETED_IDENTIFIER below, appear in
   * tokenImage only as angle-bracketed pattern names.
   */
  int DECIMAL_LITERAL = 138;
  int HEX_LITERAL = 139;
  int OCTAL_LITERAL = 140;
  int FLOATING_POINT_LITERAL = 141;
  int EXPONENT = 142;
  int T_IDENTIFIER = 143;
  int LETTER = 144;
  int DIGIT = 145;
  int IDENT_CHAR = 146;
  int FIRST_CHAR = 147;
  int UNQUOTED_IDENTIFIER = 148;
  int QUOTED_IDENTIFIER = 149;
  int BRACKETED_IDENTIFIER = 150;
  /**
   * Kinds 151 to 153 have no constant; their images are a single and a doubled double-quote, and
   * this kind prints as a single double-quote too, so messages show the delimiter instead of the
   * name.
   */
  int T_DOUBLE_QUOTED_STRING = 154;
  /**
   * Single quotes take one more unnamed kind than in the ASA layout: 155 is "'", 156 and 157 are
   * unnamed, 158 is "''", and this kind prints as "'".
   */
  int T_SINGLE_QUOTED_STRING = 159;
  /**
   * This kind prints as "}}", with "{{" at kind 160; PARAMETER and PARAMETER_VALUE follow after
   * the unnamed kind 162.
   */
  int ODBC_ESCAPE_SEQUENCE = 161;
  int PARAMETER = 163;
  int PARAMETER_VALUE = 164;
  /**
   * Kinds 165 to 174 are unnamed punctuation from "," to ";", and kinds 175 to 178, 180 and 182
   * carry only generic labels; the last kind, 184, is T_END_OF_DATA.
   */
  int T_UNQUOTED_FILENAME = 179;
  int T_QUOTED_FILENAME = 181;
  int T_ONE_LINE = 183;
  int T_END_OF_DATA = 184;

  /**
   * These values 0 to 8 are a separate numbering from token kinds, so DEFAULT sharing 0 with EOF
   * is no clash; they match the state numbers in ASAParserConstants one for one.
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
   * Indexed by token kind, so tokenImage[T_ASIS] is tokenImage[15], the text "asis", while
   * tokenImage[14] is "ase". Adding or removing a kind shifts all later entries, so the constants
   * above and these positions must change together.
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
    "<T_COMMAND_DELIMITER>",
    "\"all\"",
    "\"&\"",
    "\"append\"",
    "\"as\"",
    "\"ase\"",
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
    "\"commit_on_exit\"",
    "\"configure\"",
    "\"connect\"",
    "\"connection\"",
    "\"create\"",
    "\"database\"",
    "\"default\"",
    "\"default_location\"",
    "\"delimited\"",
    "\"Default_isql_encoding\"",
    "\"disconnect\"",
    "\"do\"",
    "\".\"",
    "\"drop\"",
    "\"echo\"",
    "\"encoding\"",
    "\"end\"",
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
    "\"isql\"",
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
    "\"load\"",
    "\"log\"",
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
    "\"override\"",
    "\"parameters\"",
    "\"permanent\"",
    "\"prompt\"",
    "\"proxy_update\"",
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
    "\"use\"",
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
    "<token of kind 152>",
    "\"\\\"\\\"\"",
    "\"\\\"\"",
    "\"\\\'\"",
    "<token of kind 156>",
    "<token of kind 157>",
    "\"\\\'\\\'\"",
    "\"\\\'\"",
    "\"{{\"",
    "\"}}\"",
    "<token of kind 162>",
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
    "\";\"",
    "<token of kind 175>",
    "<token of kind 176>",
    "<token of kind 177>",
    "<token of kind 178>",
    "<T_UNQUOTED_FILENAME>",
    "<token of kind 180>",
    "<T_QUOTED_FILENAME>",
    "<token of kind 182>",
    "<T_ONE_LINE>",
    "<T_END_OF_DATA>",
  };

}
