package br.lanvonex.indicator.bo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class IndicatorBOTest {

    private final IndicatorBO bo = new IndicatorBO();

    @Test
    public void generateDataTableListsAFunctionWithoutInputs() {
        IndicatorBO noInputs = new IndicatorBO() {
            @Override
            public ArrayList<String> getReadFile(String fileName) {
                return new ArrayList<String>(Arrays.asList("[Other]", "real = NOW()"));
            }
        };

        assertArrayEquals(new Object[][] {{"NOW"}}, noInputs.generateDataTable());
    }

    @Test
    public void overWriteFileFillsBothPlaceholdersAndDoublesBackslashes() {
        String source = bo.overWriteFile("#FUNCTIONS", "#PATH", "real = talib.SMA(close)\n", "e:\\bolsa\\A.csv");

        assertFalse(source.contains("#FUNCTIONS"));
        assertFalse(source.contains("#PATH"));
        assertTrue(source.contains("\nreal = talib.SMA(close)\n"));
        assertTrue(source.contains("'e:\\\\bolsa\\\\A.csv'"));
    }
}
