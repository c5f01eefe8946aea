package br.lanvonex.indicator.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The main window, opened on the display as its main opens it. */
public class IndicatorViewTest {

    private IndicatorView view;

    @Before
    public void open() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                view = new IndicatorView();
                view.setVisible(true);
            }
        });
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                view.dispose();
            }
        });
    }

    @Test
    public void tableListsTheCatalogWithEditableValues() {
        JTable table = view.table;

        assertEquals(5, table.getRowCount());
        String[] names = {"SMA", "EMA", "BBANDS", "RSI", "OBV"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], table.getValueAt(i, 0));
        }
        assertEquals(9, table.getColumnCount());
        assertEquals("Function", table.getColumnName(0));
        assertEquals("Parameter", table.getColumnName(7));
        assertEquals("Value", table.getColumnName(8));
        assertEquals("nbdevdn", table.getValueAt(2, 7));
        assertEquals("2", table.getValueAt(2, 8));
        assertEquals("30", table.getValueAt(1, 4));
        assertNull(table.getValueAt(4, 4));
        assertTrue(table.isCellEditable(0, 4));
        assertTrue(!table.isCellEditable(0, 3));
    }
}
