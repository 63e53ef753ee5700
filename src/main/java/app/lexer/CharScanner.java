/*
 * A table-driven character scanner. The static initializer expands packed data into a character
 * map and into action, row, transition and attribute tables. Instances keep a reader, a
 * 16384-character buffer and positions into it. The current token's text runs from markEnd to
 * limit: getText reads that range, and pushBack trims characters from its end.
 */
package app.lexer;

import java.io.Reader;
import parser.runtime.Token;
import parser.runtime.TokenSource;

public class CharScanner extends ScannerBase implements TokenSource {
    public static final int[] lexStates = { 0, 0 };
    public static final char[] charMap;
    public static final int[] actionTable;
    public static final int[] rowMap;
    public static final int[] transitionTable;
    public static final String[] messages;
    public static final int[] attributeTable;

    public int markStart;
    public int markEnd;
    public int position = 0;
    public int limit;
    public Reader reader;
    public char[] buffer = new char[16384];
    public int lineNumber;
    public int tokenStart;
    public int lineStep = 1;
    public ErrorHandler errorHandler;
    public TokenListener tokenListener;
    public TokenFactory tokenFactory;
    public int currentChar;
    public boolean eofReached;
    public boolean skipping;
    public int tokenCount;
    public Double lastNumber;
    public String lastText;
    public int lastMark = -1;

    public StateMachine stateMachine;

    // Unpacks the run-length encoded scanner tables.
    static {
        char[] map = new char[65536];
        int mapIn = 0;
        int mapOut = 0;
        // Each pass reads a count and a value and writes the value count times. The do-while
        // writes it at least once, even when the count is zero. For example, the pair (3, 'a')
        // fills three slots.
        while (mapIn < 138) {
            int count = ""
                    .charAt(mapIn++);
            char value = ""
                    .charAt(mapIn++);
            do {
                map[mapOut++] = value;
                count--;
            } while (count > 0);
        }
        charMap = map;

        int[] actions = new int[618];
        int actionIn = 0;
        int actionOut = 0;
        while (actionIn < 490) {
            int count = ""
                    .charAt(actionIn++);
            char value = ""
                    .charAt(actionIn++);
            do {
                actions[actionOut++] = value;
                count--;
            } while (count > 0);
        }
        actionTable = actions;

        int[] rows = new int[618];
        int rowOut = 0;
        // Each row entry joins two characters: the first becomes the high 16 bits and the second
        // the low 16 bits. For example, characters 1 and 2 give 65538.
        for (int rowIn = 0; rowIn < 1236; rowIn += 2) {
            rows[rowOut] = ""
                    .charAt(rowIn) << 16
                    | ""
                    .charAt(rowIn + 1);
            rowOut++;
        }
        rowMap = rows;

        int[] transitions = new int[25004];
        int transitionIn = 0;
        int transitionOut = 0;
        while (transitionIn < 11214) {
            int count = ""
                    .charAt(transitionIn++);
            // Transition values are stored one higher than their meaning, so a stored 0 unpacks to
            // -1.
            int value = ""
                    .charAt(transitionIn++) - 1;
            do {
                transitions[transitionOut++] = value;
                count--;
            } while (count > 0);
        }
        transitionTable = transitions;

        messages = new String[] { "", "", "" };

        int[] attributes = new int[618];
        int attributeIn = 0;
        int attributeOut = 0;
        while (attributeIn < 442) {
            int count = ""
                    .charAt(attributeIn++);
            char value = ""
                    .charAt(attributeIn++);
            do {
                attributes[attributeOut++] = value;
                count--;
            } while (count > 0);
        }
        attributeTable = attributes;
    }

    /**
     * Only the reader is set here, so position and limit both start at 0.
     */
    public CharScanner(Reader reader) {
        this.reader = reader;
    }

    public int getCurrentChar() {
        return currentChar;
    }

    public final Token createToken(int typeId, Object value) {
        // Both position arguments are passed as -1, so tokens made here carry no source position.
        return new Token(typeId, -1, -1, value);
    }

    public final String getText() {
        // The length is limit - markEnd. For example, markEnd 10 and limit 15 give five
        // characters.
        return new String(buffer, markEnd, limit - markEnd);
    }

    public void pushBack(int n) {
        // With markEnd 10 and limit 15, pushBack(3) sets limit to 12, while pushBack(6) throws. If
        // messages has no index 2, the message at index 0 is used instead.
        if (n > limit - markEnd) {
            String msg;
            try {
                msg = messages[2];
            } catch (ArrayIndexOutOfBoundsException ex) {
                msg = messages[0];
            }
            throw new Error(msg);
        }
        limit -= n;
    }
}
