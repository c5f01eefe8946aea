/*
 * Checks IndicatorBO in isolation. The table builder is fed in-memory lines through an overridden
 * getReadFile, template filling is checked on its placeholders and path quoting, and execFile is
 * run on a real Python script that writes heavily to standard error.
 */
package br.lanvonex.indicator.bo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class IndicatorBOTest {

    private final IndicatorBO bo = new IndicatorBO();

    @Test
    public void generateDataTableListsAFunctionWithoutInputs() {
        // The override replaces file reading, so the test needs no functions.txt; the lines are a
        // group header and a function with empty parentheses.
        IndicatorBO noInputs = new IndicatorBO() {
            @Override
            public ArrayList<String> getReadFile(String fileName) {
                return new ArrayList<String>(Arrays.asList("[Other]", "real = NOW()"));
            }
        };

        // A function with no inputs yields a row holding only its name.
        assertArrayEquals(new Object[][] {{"NOW"}}, noInputs.generateDataTable());
    }

    @Test
    public void overWriteFileFillsBothPlaceholdersAndDoublesBackslashes() {
        // The Java literal is the path e:\bolsa\A.csv; the check below expects each backslash
        // doubled inside single quotes.
        String source = bo.overWriteFile("#FUNCTIONS", "#PATH", "real = talib.SMA(close)\n", "e:\\bolsa\\A.csv");

        assertFalse(source.contains("#FUNCTIONS"));
        assertFalse(source.contains("#PATH"));
        assertTrue(source.contains("\nreal = talib.SMA(close)\n"));
        assertTrue(source.contains("'e:\\\\bolsa\\\\A.csv'"));
    }

    /**
     * The timeout turns a blocked child process, stuck on a full standard error pipe, into a
     * failure instead of a hang.
     */
    @Test(timeout = 10000)
    public void execFileReadsAScriptThatFillsStandardErrorBeforeItsOutput() throws Exception {
        File script = File.createTempFile("loud", ".py");
        script.deleteOnExit();
        Files.write(script.toPath(), "import sys\nsys.stderr.write('e' * 200000)\nprint('out')\n".getBytes());

        String result = bo.execFile(script.getPath(), "");

        // This is 200000 standard error characters plus the three of "out", with print's line
        // break not counted.
        assertEquals(200003, result.length());
        assertTrue(result.endsWith("out"));
    }
}
