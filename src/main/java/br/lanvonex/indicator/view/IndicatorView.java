package br.lanvonex.indicator.view;

import br.lanvonex.indicator.bo.IndicatorBO;

import java.awt.BorderLayout;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Main window: lists the functions of functions.txt by group, each with its parameters and their
 * values, which the user can edit.
 */
public class IndicatorView extends JFrame {

    private final IndicatorBO bo = new IndicatorBO();
    final JTable table;

    public IndicatorView() {
        super("Indicator");
        Object[][] data = bo.generateDataTable();

        // "Function", then a Parameter/Value pair for each column pair of the widest row.
        String[] columns = new String[data.length > 0 ? data[0].length : 1];
        columns[0] = "Function";
        for (int i = 1; i < columns.length; i++) {
            columns[i] = i % 2 == 1 ? "Parameter" : "Value";
        }
        table = new JTable(new DefaultTableModel(data, columns) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return column > 0 && column % 2 == 0;
            }
        });

        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(900, 400);
        setLocationRelativeTo(null);
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                new IndicatorView().setVisible(true);
            }
        });
    }
}
