/*
 * Opens the real IndicatorView on the event thread before each test and disposes of it afterwards,
 * so a display and the catalog the view loads are required. One test checks the table layout
 * against a five-function catalog. The others drive execute through the package-private fields,
 * running Python with talib on a generated CSV. Output values are checked against SMA and
 * Bollinger Bands computed here in Java. All interaction goes through invokeAndWait, so the
 * results can be read as soon as it returns.
 */
package br.lanvonex.indicator.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The main window, opened on the display as its main opens it. */
public class IndicatorViewTest {

    /**
     * Holds the data file and, beside it, the generated indicator.py and the indicators CSV; it is
     * emptied after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private IndicatorView view;

    @Before
    public void open() throws Exception {
        // invokeAndWait guarantees view is assigned before any test body reads it.
        SwingUtilities.invokeAndWait(() -> {
            view = new IndicatorView();
            view.setVisible(true);
        });
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> view.dispose());
    }

    @Test
    public void tableListsTheCatalogWithEditableValues() {
        JTable table = view.table;

        assertEquals(5, table.getRowCount());
        String[] names = {"SMA", "EMA", "BBANDS", "RSI", "OBV"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], table.getValueAt(i, 0));
        }
        // Nine columns means Function plus four Parameter/Value pairs.
        assertEquals(9, table.getColumnCount());
        assertEquals("Function", table.getColumnName(0));
        assertEquals("Parameter", table.getColumnName(7));
        assertEquals("Value", table.getColumnName(8));
        assertEquals("nbdevdn", table.getValueAt(2, 7));
        assertEquals("2", table.getValueAt(2, 8));
        assertEquals("30", table.getValueAt(1, 4));
        // The cell is null rather than an empty string.
        assertNull(table.getValueAt(4, 4));
        // Value columns are editable and Parameter columns are not, matching isCellEditable.
        assertTrue(table.isCellEditable(0, 4));
        assertFalse(table.isCellEditable(0, 3));
    }

    @Test
    public void executeWritesTheSelectedIndicators() throws Exception {
        double[] close = new double[40];
        List<String> candles = new ArrayList<String>();
        for (int i = 0; i < close.length; i++) {
            // A sine wave plus a small upward drift, so the averages and deviations differ from
            // row to row.
            close[i] = 20 + 3 * Math.sin(i / 4.0) + i * 0.1;
            // Four 15-minute candles per hour from 10:00: i = 5 gives "1115" and i = 39 gives
            // "1945".
            String time = String.format("%02d%02d", 10 + i / 4, i % 4 * 15);
            // The file has no header line, only data rows.
            candles.add("PETR4;20080102;" + time + ";20;24;16;" + close[i] + ";" + (1000 + i) + ";10;20080102" + time);
        }
        File data = new File(folder.getRoot(), "PETR4_200801.csv");
        Files.write(data.toPath(), candles, StandardCharsets.UTF_8);

        SwingUtilities.invokeAndWait(() -> {
            view.dataFile.setText(data.getPath());
            // Sets SMA's timeperiod value to 10; setValueAt does not start an editor.
            view.table.setValueAt("10", 0, 4);
            view.table.setRowSelectionInterval(0, 0);
            // Rows 0 and 2 (SMA and BBANDS) are selected, and EMA is skipped.
            view.table.addRowSelectionInterval(2, 2);
            // doClick runs the listener synchronously, so Python has finished before invokeAndWait
            // returns.
            view.execute.doClick();
        });

        assertEquals("Sucess!!!", view.result.getText());
        List<String> lines = Files.readAllLines(new File(data.getPath() + ".indicators.csv").toPath());
        // Columns follow the selection order and use execute's NAME_output names.
        assertEquals("SMA_real;BBANDS_upperband;BBANDS_middleband;BBANDS_lowerband", lines.get(0));
        // The header plus one line per candle.
        assertEquals(41, lines.size());
        for (int i = 0; i < close.length; i++) {
            String[] cells = lines.get(i + 1).split(";");
            // A 10-period SMA has no value for the first nine rows; Python prints "nan", which is
            // rewritten so Double can parse it. For i = 9 the expected value averages close[0..9].
            assertEquals(i < 9 ? Double.NaN : mean(close, i, 10), Double.parseDouble(cells[0].replace("nan", "NaN")), 1e-9);
            if (i >= 4) {
                // A 5-period middle band with population variance (divided by 5) and two
                // deviations, matching the "2" shown in the nbdevdn Value cell.
                double middle = mean(close, i, 5);
                double variance = 0;
                for (int k = i - 4; k <= i; k++) {
                    variance += (close[k] - middle) * (close[k] - middle) / 5;
                }
                assertEquals(middle + 2 * Math.sqrt(variance), Double.parseDouble(cells[1]), 1e-9);
                assertEquals(middle, Double.parseDouble(cells[2]), 1e-9);
                assertEquals(middle - 2 * Math.sqrt(variance), Double.parseDouble(cells[3]), 1e-9);
            } else {
                // The first four rows lack five closes, so all three bands are nan.
                assertEquals("nan;nan;nan", cells[1] + ";" + cells[2] + ";" + cells[3]);
            }
        }
    }

    @Test
    public void executeOnAMissingDataFileShowsPythonsError() throws Exception {
        File data = new File(folder.getRoot(), "missing.csv");

        SwingUtilities.invokeAndWait(() -> {
            view.dataFile.setText(data.getPath());
            view.table.setRowSelectionInterval(0, 0);
            view.execute.doClick();
        });

        // The result text is passed as the assertion message, so a failure shows what Python
        // printed.
        assertTrue(view.result.getText(), view.result.getText().contains("FileNotFoundError"));
        // A failed run must leave no output file behind.
        assertFalse(new File(data.getPath() + ".indicators.csv").exists());
    }

    /**
     * Averages the count values that end at index last; mean(close, 9, 10) averages close[0..9].
     */
    private static double mean(double[] values, int last, int count) {
        double sum = 0;
        for (int k = last - count + 1; k <= last; k++) {
            sum += values[k];
        }
        return sum / count;
    }
}
