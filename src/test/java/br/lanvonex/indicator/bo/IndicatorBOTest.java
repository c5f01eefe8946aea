package br.lanvonex.indicator.bo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.lanvonex.indicator.vo.Configuration;
import br.lanvonex.indicator.vo.Function;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IndicatorBOTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final IndicatorBO bo = new IndicatorBO();

    @Test
    public void getConfigReadsGroupsOutputsAndParameters() {
        Configuration config = bo.getConfig();

        assertEquals(3, config.getGroups().size());
        assertEquals("Momentum Indicators", config.getGroups().get(1).getName());
        Function bbands = config.getFunctions().get(2);
        assertEquals("BBANDS", bbands.getName());
        assertEquals("Overlap Studies", bbands.getGroup());
        assertEquals(3, bbands.getOutParamters().size());
        assertEquals("lowerband", bbands.getOutParamters().get(2).getName());
        assertEquals("close", bbands.getInputParamters().get(0).getName());
        assertNull(bbands.getInputParamters().get(0).getDefaultValue());
        assertEquals("nbdevup", bbands.getInputParamters().get(2).getName());
        assertEquals("2", bbands.getInputParamters().get(2).getDefaultValue());
    }

    @Test
    public void generateDataTablePadsShorterRowsWithNull() {
        Object[][] data = bo.generateDataTable();

        assertEquals(5, data.length);
        assertArrayEquals(new Object[] {"RSI", "close", null, "timeperiod", "14", null, null, null, null}, data[3]);
        assertArrayEquals(new Object[] {"OBV", "close", null, "volume", null, null, null, null, null}, data[4]);
    }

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

    @Test
    public void execFileGivesBackTheErrorOfAFailingScript() throws Exception {
        File script = new File(folder.getRoot(), "fails.py");
        bo.writeFile("import sys\nsys.exit('no candles here')\n", script.getPath());

        assertEquals("no candles here", bo.execFile(script.getPath(), ""));
    }
}
