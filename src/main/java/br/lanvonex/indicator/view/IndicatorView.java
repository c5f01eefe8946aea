/*
 * Builds a Swing window whose table comes from bo.generateDataTable: column 0 holds a function
 * name, odd columns hold parameter names, and even columns hold editable values. Pressing Execute
 * calls execute(), which turns each selected row into one talib call line and looks up the row's
 * name in bo.getConfig() to get its output names. The generated code and the data file path go
 * through bo.overWriteFile, the result is written as indicator.py in the data file's folder, and
 * bo.execFile runs it. The run's text, or the IOException, lands in the read-only result area.
 */
package br.lanvonex.indicator.view;

import br.lanvonex.indicator.bo.IndicatorBO;
import br.lanvonex.indicator.vo.Function;
import br.lanvonex.indicator.vo.Parameter;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Main window: lists the functions of functions.txt by group, each with its parameters and their
 * values, which the user can edit. Execute runs the selected functions on an asset CSV with Python
 * and shows what came back.
 */
public class IndicatorView extends JFrame {

    private final IndicatorBO bo = new IndicatorBO();
    /**
     * Left package-private, like the other controls below; IndicatorViewTest fills and clicks them
     * directly.
     */
    final JTable table;
    final JTextField dataFile = new JTextField(40);
    // Empty, or a folder ending with a separator: execFile appends "python".
    final JTextField pythonDir = new JTextField(15);
    final JButton execute = new JButton("Execute");
    final JTextArea result = new JTextArea(6, 80);

    public IndicatorView() {
        super("Indicator");
        Object[][] data = bo.generateDataTable();

        // "Function", then a Parameter/Value pair for each column pair of the widest row.
        String[] columns = new String[data.length > 0 ? data[0].length : 1];
        // With no rows the array still has one slot, so the table shows a lone "Function" column.
        columns[0] = "Function";
        for (int i = 1; i < columns.length; i++) {
            // For nine columns, 1, 3, 5 and 7 become "Parameter" and 2, 4, 6 and 8 become "Value".
            columns[i] = i % 2 == 1 ? "Parameter" : "Value";
        }
        table = new JTable(new DefaultTableModel(data, columns) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // The column > 0 test is needed because column 0 is also even; without it function
                // names would be editable.
                return column > 0 && column % 2 == 0;
            }
        });

        JPanel top = new JPanel();
        top.add(new JLabel("Data file"));
        top.add(dataFile);
        top.add(new JLabel("Python dir"));
        top.add(pythonDir);
        top.add(execute);
        execute.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                execute();
            }
        });
        result.setEditable(false);

        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(new JScrollPane(result), BorderLayout.SOUTH);
        // Closing the window ends the whole JVM.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(1000, 500);
        setLocationRelativeTo(null);
    }

    /**
     * Writes indicator.py beside the data file from the template, with one talib call for each
     * selected row, each output stored as NAME_output, and runs it.
     */
    void execute() {
        // Commits a value still being typed; otherwise getValueAt below would read the old value.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        ArrayList<Function> functions = bo.getConfig().getFunctions();
        StringBuffer text = new StringBuffer();
        // Rows come in ascending table order, so the generated calls, and their outputs, follow
        // the table order.
        for (int row : table.getSelectedRows()) {
            String name = (String) table.getValueAt(row, 0);
            String arguments = "";
            // Walks the Parameter columns 1, 3, 5…, stopping at the first null parameter name or
            // when no Value column follows. Example: "close" with a blank value, then "timeperiod"
            // with "10", gives "close, timeperiod=10".
            for (int k = 1; k + 1 < table.getColumnCount() && table.getValueAt(row, k) != null; k += 2) {
                Object value = table.getValueAt(row, k + 1);
                arguments += (k > 1 ? ", " : "") + table.getValueAt(row, k);
                // A null or blank value leaves the bare parameter name in the call.
                if (value != null && !value.toString().trim().equals("")) {
                    arguments += "=" + value.toString().trim();
                }
            }
            // There is no break, so a name matched twice emits its call twice, and an unmatched
            // row emits nothing.
            for (Function function : functions) {
                if (function.getName().equals(name)) {
                    String outputs = "";
                    String stores = "";
                    for (Parameter output : function.getOutParamters()) {
                        // For BBANDS this gives "upperband, middleband, lowerband =
                        // talib.BBANDS(...)", followed by one output['BBANDS_upperband'] =
                        // upperband line per output.
                        outputs += (outputs.equals("") ? "" : ", ") + output.getName();
                        stores += "output['" + name + "_" + output.getName() + "'] = " + output.getName() + "\n";
                    }
                    text.append(outputs + " = talib." + name + "(" + arguments + ")\n" + stores);
                }
            }
        }
        // Made absolute so that a bare file name still has a parent folder for the script.
        File data = new File(dataFile.getText()).getAbsoluteFile();
        String script = new File(data.getParentFile(), "indicator.py").getPath();
        // The script is written before it runs, and each click overwrites the previous
        // indicator.py.
        bo.writeFile(bo.overWriteFile("#FUNCTIONS", "#PATH", text.toString(), data.getPath()), script);
        try {
            // The pythonDir text is passed as is; an IOException is shown in the window rather
            // than thrown out of the listener.
            result.setText(bo.execFile(script, pythonDir.getText()));
        } catch (IOException ex) {
            result.setText(ex.toString());
        }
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
