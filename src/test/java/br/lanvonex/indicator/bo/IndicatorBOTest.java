package br.lanvonex.indicator.bo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.lanvonex.indicator.vo.Configuration;
import br.lanvonex.indicator.vo.Function;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class IndicatorBOTest {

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
}
