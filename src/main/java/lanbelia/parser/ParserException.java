/*
 * Checked exception holding a parser error code and an optional line number, which toString turns
 * into a localized end-of-file or line prefix before the code.
 */
package lanbelia.parser;

import lanbelia.Options;

public class ParserException extends Exception {
    private String  errorCode;
    private int     lineNumber;

    public ParserException(String errorCode) {
        this.errorCode = errorCode;
        // -1 means no line is known, so toString reports the error at end of file.
        lineNumber = -1;
    }

    public ParserException(String errorCode, int lineNumber) {
        this.errorCode = errorCode;
        this.lineNumber = lineNumber;
    }

    @Override
    public String toString() {
        if (lineNumber == -1)
            return Options.getLocale("AtEOF") + " : " + errorCode;
        else
            return Options.getLocale("LineNumber") + " " + lineNumber + " : " + errorCode;
    }
}
