/*
 * Declares a parser built on a table-driven runtime, with static parse tables and public fields
 * for the grammar, keywords, scanner, lexer, error handler and symbols.
 */
package app.lexer;

import app.ErrorHandler;
import app.Lexer;
import java.io.Reader;
import java.util.Hashtable;

public class TokenParser extends parsing.runtime.TableDrivenParser {

    // Parse tables unpacked from their encoded string form.
    public static final short[][] stateTable = parsing.runtime.TableDrivenParser.unpackTable(new String[]{""});
    /**
     * The action and goto tables are unpacked the same way as the state table, once, when the
     * class loads.
     */
    public static final short[][] actionTable = parsing.runtime.TableDrivenParser.unpackTable(new String[]{""});
    public static final short[][] gotoTable = parsing.runtime.TableDrivenParser.unpackTable(new String[]{""});
    public Grammar grammar;
    public Hashtable keywords;
    public Scanner scanner;
    public Lexer lexer;
    public ErrorHandler errorHandler;
    public Hashtable symbols;

    public TokenParser(Reader reader) {
        // The reader is wrapped in a CharScanner before reaching the superclass, and symbols
        // starts null.
        super(new CharScanner(reader));
        symbols = null;
    }
}
