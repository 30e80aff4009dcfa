/*
 * Turns a statement's text into tokens with one shared cursor, _pos. The parser calls next,
 * nextFileName, nextParameter or nextLine, depending on what it expects, and each reader moves
 * that same cursor forward. The constructor maps each token image to its index and then calls
 * ReInit, which records where each line starts so that tokens and errors carry line and column
 * numbers. A statement ends at a line holding only "go", or at the delimiter set by setDelimiter;
 * when goOnly is set, only the "go" line ends it. reset, getRest and replaceRest let the caller
 * move back over the text or rewrite the part not yet read.
 */
package sybase.isql;

import java.text.MessageFormat;
import java.util.Hashtable;

// Splits the text of ISQL statements into tokens. The kinds are those of the
// parser's constants (ASAParserConstants, or ASEParserConstants for ASEParser):
// keywords and operators are found by their tokenImage.
class ASAParserTokenManager
{
    /**
     * start and end are offsets into the text, with end exclusive; beginLine, endLine and
     * beginColumn count from 1.
     */
    static class Token
    {
        int kind;
        String image;       // the text; the value for file names and parameters
        String word;        // the keyword in lower case, or null
        int start;
        int end;
        int beginLine;
        int beginColumn;
        int endLine;
    }

    /**
     * The kind given to a single character that matches no image.
     */
    static final int OTHER = 1;

    private String _text;
    /**
     * The one cursor that every reader advances; replaceRest keeps it and ReInit sets it to 0.
     */
    private int _pos;
    /**
     * _lineStarts[k] is the offset where line k + 1 begins, so entry 0 is always 0.
     */
    private int[] _lineStarts;
    private String[] _tokenImage;
    private Hashtable _kinds = new Hashtable();
    private String _delimiter = ";";
    /**
     * When true, atDelimiter never matches and only a "go" line ends a statement.
     */
    private boolean _goOnly;

    /**
     * Kinds found by name in the image table are -1 when the constants have no such name; the
     * string and ODBC kinds are passed in because they differ between constant sets.
     */
    final int delimiterKind, identifierKind, integerKind, numberKind, singleQuotedKind, doubleQuotedKind,
        odbcKind, quotedFileKind, unquotedFileKind, parameterKind, oneLineKind, endOfDataKind;

    ASAParserTokenManager(String text, String[] tokenImage, int singleQuoted, int doubleQuoted, int odbc,
        boolean goOnly)
    {
        _tokenImage = tokenImage;
        // The loop runs downward and stops above index 0, so index 0 is never mapped, and when two
        // indexes share an image the lower one is stored last and wins.
        for (int i = tokenImage.length - 1; i > 0; i--)
        {
            String image = tokenImage[i];
            // Quoted keyword and operator images lose their quotes and are lower-cased, so
            // "\"SELECT\"" is stored as select and next can look up lower-cased words; images like
            // <T_IDENTIFIER> are kept as they are.
            if (image.startsWith("\"") && image.length() > 2)
            {
                image = image.substring(1, image.length() - 1).toLowerCase();
            }
            _kinds.put(image, new Integer(i));
        }
        _goOnly = goOnly;
        delimiterKind = 9;
        identifierKind = kindOf("<T_IDENTIFIER>");
        integerKind = kindOf("<T_INTEGER_LITERAL>");
        numberKind = kindOf("<T_NUMBER>");
        singleQuotedKind = singleQuoted;
        doubleQuotedKind = doubleQuoted;
        odbcKind = odbc;
        quotedFileKind = kindOf("<T_QUOTED_FILENAME>");
        unquotedFileKind = kindOf("<T_UNQUOTED_FILENAME>");
        parameterKind = kindOf("<PARAMETER_VALUE>");
        oneLineKind = kindOf("<T_ONE_LINE>");
        endOfDataKind = kindOf("<T_END_OF_DATA>");
        ReInit(text);
    }

    /**
     * Two passes: the first counts the newlines to size the array, and the second stores the
     * offset after each one. For example, "a\nbc\n" gives {0, 2, 5}.
     */
    void ReInit(String text)
    {
        _text = text;
        _pos = 0;
        int count = 1;
        for (int i = 0; i < text.length(); i++)
        {
            if (text.charAt(i) == '\n')
            {
                count++;
            }
        }
        _lineStarts = new int[count];
        count = 1;
        for (int i = 0; i < text.length(); i++)
        {
            if (text.charAt(i) == '\n')
            {
                _lineStarts[count++] = i + 1;
            }
        }
    }

    // The kind of a keyword, an operator or a named token; -1 if the constants have none.
    int kindOf(String image)
    {
        Integer kind = (Integer) _kinds.get(image);
        return kind == null ? -1 : kind.intValue();
    }

    String getTokenImage(int kind)
    {
        return kind >= 0 && kind < _tokenImage.length ? _tokenImage[kind] : "";
    }

    void setDelimiter(String delimiter)
    {
        _delimiter = (delimiter == null || delimiter.length() == 0) ? ";" : delimiter;
    }

    int getLine(int offset)
    {
        int line = java.util.Arrays.binarySearch(_lineStarts, offset);
        return line >= 0 ? line + 1 : -line - 1;
    }

    // The text between two offsets, without the comments that start with '%'.
    String getText(int start, int end)
    {
        StringBuffer buf = new StringBuffer();
        boolean inQuote = false;
        char quote = 0;
        for (int i = start; i < end; i++)
        {
            char ch = _text.charAt(i);
            // Text inside quotes or brackets is copied unchanged. A doubled quote closes and then
            // reopens, so 'it''s' comes through whole.
            if (inQuote)
            {
                inQuote = ch != quote;
            }
            else if (ch == '\'' || ch == '"' || ch == '[')
            {
                inQuote = true;
                quote = ch == '[' ? ']' : ch;
            }
            else if (ch == '%' || (ch == '-' || ch == '/') && i + 1 < end && _text.charAt(i + 1) == ch)
            {
                int eol = _text.indexOf('\n', i);
                int next = (eol == -1 || eol > end) ? end : eol;
                if (ch != '%')
                {
                    buf.append(_text.substring(i, next));
                }
                i = next - 1;
                continue;
            }
            else if (ch == '/' && i + 1 < end && _text.charAt(i + 1) == '*')
            {
                int close = _text.indexOf("*/", i + 2);
                int next = (close == -1 || close + 2 > end) ? end : close + 2;
                buf.append(_text.substring(i, next));
                i = next - 1;
                continue;
            }
            buf.append(ch);
        }
        return buf.toString().trim();
    }

    // Replaces the text after the current position (PARAMETERS substitution).
    void replaceRest(String rest)
    {
        int pos = _pos;
        ReInit(_text.substring(0, pos) + rest);
        _pos = pos;
    }

    void reset(int offset)
    {
        _pos = offset;
    }

    String getRest()
    {
        return _text.substring(_pos);
    }

    private boolean atEnd()
    {
        return _pos >= _text.length();
    }

    /**
     * Returns 0 past the end; 0 is neither whitespace nor an identifier character, so the scanning
     * loops stop there.
     */
    private char peek(int offset)
    {
        return _pos + offset < _text.length() ? _text.charAt(_pos + offset) : 0;
    }

    private static boolean isIdentChar(char ch)
    {
        return Character.isLetterOrDigit(ch) || ch == '_' || ch == '@' || ch == '#' || ch == '$';
    }

    /**
     * With newLines false it stops at '\n', which lets nextParameter see where the line ends.
     */
    private void skipBlanks(boolean newLines)
    {
        while (!atEnd() && Character.isWhitespace(peek(0)) && (newLines || peek(0) != '\n'))
        {
            _pos++;
        }
    }

    private void skipWhitespaceAndComments()
    {
        while (true)
        {
            skipBlanks(true);
            char ch = peek(0);
            if (ch == '%' || (ch == '-' || ch == '/') && peek(1) == ch)
            {
                while (!atEnd() && peek(0) != '\n')
                {
                    _pos++;
                }
            }
            else if (ch == '/' && peek(1) == '*')
            {
                int close = _text.indexOf("*/", _pos + 2);
                if (close == -1)
                {
                    throw lexicalError(_text.length(), "<EOF>", _text.substring(_pos));
                }
                _pos = close + 2;
            }
            else
            {
                return;
            }
        }
    }

    /**
     * Returns the error and callers throw it. The MessageFormat arguments are line, column, the
     * found text, that character's numeric code when found is one character (else "0"), and near,
     * which also chooses between the LexicalErrorNear and LexicalError messages.
     */
    TokenMgrError lexicalError(int offset, String found, String near)
    {
        int line = getLine(offset);
        String column = Integer.toString(offset - _lineStarts[line - 1] + 1);
        String code = found.length() == 1 ? Integer.toString(found.charAt(0)) : "0";
        String message = ISQLResource.doubleUpSQ(ISQLResource.getISQLString(ErrorMessagesBase.getName(),
            near == null ? "LexicalError" : "LexicalErrorNear"));
        return new TokenMgrError(MessageFormat.format(message,
            new Object[] { Integer.toString(line), column, found, code, near }));
    }

    /**
     * The image runs from start to the current _pos, so callers advance _pos before calling.
     * endLine uses the last character, and Math.max keeps an empty end-of-text token on its start
     * line.
     */
    private Token makeToken(int kind, int start)
    {
        Token t = new Token();
        t.kind = kind;
        t.start = start;
        t.end = _pos;
        t.image = _text.substring(start, _pos);
        t.beginLine = getLine(start);
        t.beginColumn = start - _lineStarts[t.beginLine - 1] + 1;
        t.endLine = getLine(Math.max(start, _pos - 1));
        return t;
    }

    // True when the current position starts "go" alone on its line.
    private boolean atGoLine()
    {
        // When _pos is 0, lastIndexOf with -1 returns -1, so lineStart becomes 0.
        int lineStart = _text.lastIndexOf('\n', _pos - 1) + 1;
        int eol = _text.indexOf('\n', _pos);
        String line = _text.substring(lineStart, eol == -1 ? _text.length() : eol).trim();
        // The trimmed line must be "go" in any case, with only blanks before the cursor. "  GO \n"
        // matches, but "go;" and "x go" do not.
        return line.equalsIgnoreCase("go") && _text.substring(lineStart, _pos).trim().length() == 0;
    }

    private boolean atDelimiter()
    {
        int length = _delimiter.length();
        if (_goOnly || !_text.regionMatches(true, _pos, _delimiter, 0, length))
        {
            return false;
        }
        // The match ignores case. A delimiter ending in an identifier character must not be
        // followed or preceded by one, so the delimiter "go" does not match inside "goto"; ";"
        // matches anywhere.
        return !isIdentChar(_delimiter.charAt(length - 1)) || !isIdentChar(peek(length))
            && (_pos == 0 || !isIdentChar(_text.charAt(_pos - 1)));
    }

    // Reads to the closing quote; a doubled quote stands for itself.
    private void skipQuoted(char close)
    {
        int start = _pos;
        _pos++;
        while (true)
        {
            if (atEnd())
            {
                throw lexicalError(_text.length(), "<EOF>", _text.substring(start));
            }
            if (peek(0) == close)
            {
                _pos++;
                if (peek(0) != close || close == '}')
                {
                    return;
                }
            }
            _pos++;
        }
    }

    // The next token of a statement.
    Token next()
    {
        skipWhitespaceAndComments();
        int start = _pos;
        if (atEnd())
        {
            return makeToken(0, start);
        }
        if (atGoLine())
        {
            // Only the two letters are consumed; the rest of the line is skipped by the next call.
            _pos += 2;
            return makeToken(delimiterKind, start);
        }
        if (atDelimiter())
        {
            _pos += _delimiter.length();
            return makeToken(delimiterKind, start);
        }
        char ch = peek(0);
        if (ch == '\'' || ch == '"')
        {
            skipQuoted(ch);
            return makeToken(ch == '"' ? doubleQuotedKind : singleQuotedKind, start);
        }
        if (ch == '[')
        {
            skipQuoted(']');
            return makeToken(identifierKind, start);
        }
        if (ch == '{')
        {
            // The depth count follows nested braces. Quoted strings inside are skipped whole, so a
            // '}' inside quotes does not end the escape; the first pass sees '{' and makes depth
            // 1.
            int depth = 0;
            do
            {
                char c = peek(0);
                if (c == '\'' || c == '"')
                {
                    skipQuoted(c);
                    continue;
                }
                if (atEnd())
                {
                    throw lexicalError(_text.length(), "<EOF>", _text.substring(start));
                }
                depth += c == '{' ? 1 : c == '}' ? -1 : 0;
                _pos++;
            } while (depth > 0);
            return makeToken(odbcKind, start);
        }
        if (ch == '@' && peek(1) == '@')
        {
            _pos += 2;
            return makeToken(kindOf("@@"), start);
        }
        // Scanning takes digits, letters and dots, and '+' or '-' right after e or E. The token is
        // an integer only if every character is a digit, so "12" is an integer while "1.5e+3",
        // ".5" and "12ab" are numbers. The first character is never a sign, so peek(-1) is not
        // reached at offset 0.
        if (Character.isDigit(ch) || ch == '.' && Character.isDigit(peek(1)))
        {
            boolean integer = true;
            while (Character.isLetterOrDigit(peek(0)) || peek(0) == '.'
                || (peek(0) == '+' || peek(0) == '-') && (peek(-1) == 'e' || peek(-1) == 'E'))
            {
                integer &= Character.isDigit(peek(0));
                _pos++;
            }
            return makeToken(integer ? integerKind : numberKind, start);
        }
        if (isIdentChar(ch))
        {
            while (isIdentChar(peek(0)))
            {
                _pos++;
            }
            String word = _text.substring(start, _pos).toLowerCase();
            int kind = kindOf(word);
            String compound = null;
            // "end if", "end for", "end loop" and "end case" become <T_END_IF> and the like, and
            // "begin tran" or "begin transaction" become <T_BEGIN_TRANSACTION>. The image then
            // spans both words.
            if (word.equals("end"))
            {
                compound = nextWordIn(new String[] { "if", "for", "loop", "case" }, "<T_END_");
            }
            else if (word.equals("begin"))
            {
                compound = nextWordIn(new String[] { "transaction", "tran" }, "<T_BEGIN_TRANSACTION");
            }
            else if (word.equals("wait") && kindOf("<T_WAIT_AFTER_END>") != -1)
            {
                int pos = _pos;
                if (nextWordIn(new String[] { "after" }, "") != null && nextWordIn(new String[] { "end" }, "") != null)
                {
                    compound = "<T_WAIT_AFTER_END>";
                }
                else
                {
                    _pos = pos;
                }
            }
            if (compound != null)
            {
                // If the constants lack the compound name, kindOf gives -1 and the token falls
                // back to an identifier with a null word.
                kind = kindOf(compound);
                word = compound;
            }
            Token t = makeToken(kind == -1 ? identifierKind : kind, start);
            // word is null for identifiers, and for keywords that do not start with a letter
            // unless they are compound.
            t.word = (kind == -1 || !Character.isLetter(word.charAt(0)) && compound == null) ? null : word;
            return t;
        }
        // Matches >#, >&, >># and >>&, whose kinds are looked up by their text.
        if (ch == '>' && (peek(1) == '#' || peek(1) == '&' || peek(1) == '>' && (peek(2) == '#' || peek(2) == '&')))
        {
            _pos += peek(1) == '>' ? 3 : 2;
            return makeToken(kindOf(_text.substring(start, _pos)), start);
        }
        // Whitespace was already skipped, so this catches other control characters; near is null
        // here.
        if (Character.isISOControl(ch))
        {
            throw lexicalError(start, String.valueOf(ch), null);
        }
        _pos++;
        int kind = kindOf(String.valueOf(ch));
        return makeToken(kind == -1 ? OTHER : kind, start);
    }

    // Moves past the next word if it is one of the given words; returns prefix + WORD + ">" then.
    private String nextWordIn(String[] words, String prefix)
    {
        int pos = _pos;
        skipBlanks(true);
        int start = _pos;
        while (isIdentChar(peek(0)))
        {
            _pos++;
        }
        String word = _text.substring(start, _pos);
        for (int i = 0; i < words.length; i++)
        {
            if (words[i].equalsIgnoreCase(word))
            {
                return prefix.endsWith("_") ? prefix + word.toUpperCase() + ">" : prefix + ">";
            }
        }
        _pos = pos;
        return null;
    }

    private boolean atStatementEnd()
    {
        return atEnd() || atDelimiter() || atGoLine();
    }

    // A file name: quoted (with '\' escapes) or up to the next blank or delimiter.
    Token nextFileName()
    {
        skipBlanks(true);
        int start = _pos;
        char quote = peek(0);
        if (quote == '\'' || quote == '"')
        {
            StringBuffer value = new StringBuffer();
            _pos++;
            while (true)
            {
                if (atEnd())
                {
                    throw lexicalError(_text.length(), "<EOF>", _text.substring(start));
                }
                char ch = _text.charAt(_pos++);
                if (ch == '\\' && !atEnd())
                {
                    ch = _text.charAt(_pos++);
                }
                else if (ch == quote)
                {
                    if (peek(0) != quote)
                    {
                        break;
                    }
                    _pos++;
                }
                value.append(ch);
            }
            Token t = makeToken(quotedFileKind, start);
            t.image = value.toString();
            return t;
        }
        while (!atEnd() && !Character.isWhitespace(peek(0)) && !atDelimiter())
        {
            _pos++;
        }
        return makeToken(_pos == start ? 0 : unquotedFileKind, start);
    }

    // A parameter of READ: quoted, in brackets, or up to the next blank; null at the statement's end.
    Token nextParameter()
    {
        // Only spaces on the current line are skipped, so a newline, the delimiter, a "go" line or
        // the end of text all return null.
        skipBlanks(false);
        if (atStatementEnd() || peek(0) == '\n')
        {
            return null;
        }
        int start = _pos;
        char ch = peek(0);
        if (ch == '\'' || ch == '"' || ch == '[')
        {
            skipQuoted(ch == '[' ? ']' : ch);
            Token t = makeToken(parameterKind, start);
            char quote = ch == '[' ? ']' : ch;
            // The quotes are removed and doubled closing characters undone, so [a]]b] gives a]b.
            t.image = _text.substring(start + 1, _pos - 1).replace("" + quote + quote, "" + quote);
            return t;
        }
        while (!atEnd() && !Character.isWhitespace(peek(0)) && !atDelimiter())
        {
            _pos++;
        }
        return makeToken(parameterKind, start);
    }

    // A line of data (INPUT without FROM); T_END_OF_DATA for the line "END", EOF at the end.
    Token nextLine()
    {
        int start = _pos;
        if (atEnd())
        {
            return makeToken(0, start);
        }
        int eol = _text.indexOf('\n', _pos);
        _pos = eol == -1 ? _text.length() : eol + 1;
        Token t = makeToken(oneLineKind, start);
        t.image = _text.substring(start, eol == -1 ? _pos : eol).replace("\r", "");
        if (t.image.trim().equalsIgnoreCase("end"))
        {
            t.kind = endOfDataKind;
        }
        return t;
    }
}
