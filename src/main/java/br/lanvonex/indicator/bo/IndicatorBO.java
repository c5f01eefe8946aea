/*
 * Loads a function catalogue and a Python script template from classpath resources and shapes them
 * for a caller. getConfig reads functions.txt through getReadFile and parses it into groups and
 * functions with inputs, defaults and outputs. generateDataTable turns that Configuration into a
 * rectangular Object table. overWriteFile returns the script text with two substitutions applied,
 * and execFile runs a script with a Python interpreter and returns its output. Each call rereads
 * its resource.
 */
package br.lanvonex.indicator.bo;

import br.lanvonex.indicator.view.IndicatorView;
import br.lanvonex.indicator.vo.Configuration;
import br.lanvonex.indicator.vo.Function;
import br.lanvonex.indicator.vo.Group;
import br.lanvonex.indicator.vo.Parameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IndicatorBO {

    /**
     * Both names are relative, so getResourceAsStream resolves them inside the package of the
     * runtime class.
     */
    private static final String SOURCE_FILE_FUNCTIONS = "functions.txt";
    private static final String SOURCE_FILE_PYTHON = "python_source.py";

    /**
     * Parses lines of the form "out1, out2 = name(p1=d1, p2)". A line holding "[" is a group
     * header, and the text up to "]" names the group for every function line after it. Example:
     * "macd, signal = MACD(close, fast=12)" gives outputs macd and signal, name MACD, input close
     * with no default, and input fast with default "12".
     */
    public Configuration getConfig() {

        ArrayList<String> lines = getReadFile(SOURCE_FILE_FUNCTIONS);

        Configuration config = new Configuration();
        ArrayList<Function> functions = new ArrayList<Function>();
        ArrayList<Group> groups = new ArrayList<Group>();
        String strGroup = "";
        String functionName = "";

        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            // Function lines before the first header get group "" and so match no group in
            // generateDataTable.
            if (!line.contains("[")) {
                Function function = new Function();
                function.setGroup(strGroup.trim());

                ArrayList<Parameter> parameters = new ArrayList<Parameter>();
                ArrayList<Parameter> outParameters = new ArrayList<Parameter>();

                if (line.contains("=")) {
                    // indexOf finds the first "=", so an output part is required. In
                    // "MACD(fast=12)" the first "=" comes after "(", and substring throws.
                    functionName = line.substring(line.indexOf("=") + 1, line.indexOf("("));
                    function.setName(functionName.trim());
                }
                // Any non-header line without "=", blank lines included, reaches substring(0, -1)
                // and throws a StringIndexOutOfBoundsException that getConfig does not catch.
                String paramOutLine = line.substring(0, line.indexOf("="));

                String[] vectorParamOutLine = paramOutLine.split(",");
                for (int j = 0; j < vectorParamOutLine.length; j++) {
                    Parameter outParameter = new Parameter();
                    outParameter.setName(vectorParamOutLine[j].trim());
                    outParameters.add(outParameter);
                }

                function.setOutParamters(outParameters);
                String paramLine = line.substring(line.indexOf("(") + 1, line.indexOf(")"));
                // With empty parentheses, setInputParamters is never called.
                if (paramLine != null && !paramLine.equals("")) {
                    String[] vectorParamLine = paramLine.split(",");
                    for (int j = 0; j < vectorParamLine.length; j++) {
                        String strParam = vectorParamLine[j];
                        Parameter parameter = new Parameter();

                        String[] item = strParam.split("=");
                        if (item != null) {
                            if (item.length > 0) {
                                parameter.setName(item[0].trim());
                            }
                            if (item.length > 1) {
                                parameter.setDefaultValue(item[1].trim());
                            }
                        }
                        parameters.add(parameter);
                    }
                    function.setInputParamters(parameters);
                }
                functions.add(function);
            } else {
                // A header line must also contain "]" after "[", or substring throws.
                strGroup = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
                Group group = new Group();
                group.setName(strGroup.trim());
                groups.add(group);
            }
        }
        config.setFunctions(functions);
        config.setGroups(groups);
        return config;
    }

    /**
     * Reads the resource line by line in the platform default charset. On an IOException, the
     * lines read so far are returned. A missing resource gives a null stream, and the
     * InputStreamReader constructor then throws a NullPointerException that is not caught.
     */
    public ArrayList<String> getReadFile(String fileName) {
        InputStream is = null;
        BufferedReader br = null;
        ArrayList<String> lines = new ArrayList<String>();

        try {
            is = this.getClass().getResourceAsStream(fileName);
            InputStreamReader isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String linha;

            for (linha = br.readLine(); linha != null; linha = br.readLine()) {
                lines.add(linha);
            }
        } catch (FileNotFoundException ex) {
            Logger.getLogger(IndicatorView.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(IndicatorView.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(IndicatorView.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return lines;
    }

    /**
     * Replaces any existing file and encodes with the platform default charset. Failures are
     * printed, not thrown.
     */
    public void writeFile(String conteudo, String nomeArquivo) {
        try {
            File arquivo = new File(nomeArquivo);
            FileOutputStream fos = new FileOutputStream(arquivo);
            fos.write(conteudo.getBytes());
            fos.close();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * The script's directory becomes the working directory and only its file name is passed.
     * pathPython must be empty or end with a separator, since "python" is appended directly. A "/"
     * is looked for before a "\". A bare file name runs in the current directory.
     */
    public String execFile(String path, String pathPython) throws IOException {
        String nome = path;
        String dir = ".";
        int barra = path.lastIndexOf("/");
        if (barra != -1) {
            nome = path.substring(barra + 1);
            dir = path.substring(0, barra + 1);

        } else {
            barra = path.lastIndexOf("\\");
            if (barra != -1) {
                nome = path.substring(barra + 1);
                dir = path.substring(0, barra + 1);
            }
        }

        // When pathPython is empty, the interpreter is looked up on the system PATH.
        ProcessBuilder pb = new ProcessBuilder(pathPython + "python", nome);
        pb.directory(new File(dir));
        pb.redirectErrorStream(true);
        Process p = pb.start();

        BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));

        String saida = "";

        String s;
        // stderr is merged into stdout, so a full stderr pipe cannot block the script while
        // stdout is read. Lines are joined with no separator.
        try {
            // Blocks until the script closes its output, which normally happens when it exits.
            while ((s = stdInput.readLine()) != null) {
                saida += s;
            }
        } finally {
            stdInput.close();
        }
        if (saida.equals("")) {
            // A script that prints nothing, or only blank lines, gets this fixed text instead,
            // since blank lines add nothing to saida.
            saida = "Sucess!!!";
        }
        return saida;
    }

    /**
     * Rows follow header order, then the order of function lines within each group. Each row holds
     * the function name, then one name/default pair per input, e.g. MACD(fast=12, slow=26) gives
     * {"MACD", "fast", "12", "slow", "26"}. A group name listed twice repeats its rows.
     */
    public Object[][] generateDataTable() {
        Configuration config = getConfig();
        Object[][] data = null;
        ArrayList<ArrayList<Object>> array = new ArrayList<ArrayList<Object>>();

        if (config != null) {
            ArrayList<Function> functions = config.getFunctions();
            ArrayList<Group> groups = config.getGroups();

            for (int i = 0; i < groups.size(); i++) {
                Group group = groups.get(i);

                for (int j = 0; j < functions.size(); j++) {
                    Function function = functions.get(j);
                    if (function.getGroup().equals(group.getName())) {
                        ArrayList<Object> arrayRow = new ArrayList<Object>();
                        arrayRow.add(function.getName());

                        for (int k = 0; k < function.getInputParamters().size(); k++) {
                            String parameterName = function.getInputParamters().get(k).getName();
                            String parameterValue = function.getInputParamters().get(k).getDefaultValue();

                            arrayRow.add(parameterName);
                            arrayRow.add(parameterValue);
                        }
                        array.add(arrayRow);
                    }
                }
            }
        }
        // The width is the longest row, so shorter rows end in null cells. With no matching
        // functions the result is a 0x0 array.
        int lines = array.size();
        int maxColumns = 0;
        for (int i = 0; i < array.size(); i++) {
            ArrayList<Object> arrayInterno = array.get(i);
            if (arrayInterno.size() > maxColumns) {
                maxColumns = arrayInterno.size();
            }
        }
        data = new Object[lines][maxColumns];
        for (int i = 0; i < array.size(); i++) {
            ArrayList<Object> arrayInterno = array.get(i);
            for (int j = 0; j < arrayInterno.size(); j++) {
                data[i][j] = arrayInterno.get(j);
            }
        }
        return data;
    }

    /**
     * Returns the template with every occurrence of oldText replaced, then every occurrence of
     * oldPath; nothing is written to disk. Lines are rejoined with "\n", so the last line ends
     * with one too. Because oldText goes first, an oldPath that appears inside newText is replaced
     * as well.
     */
    public String overWriteFile(String oldText, String oldPath, String newText, String newPath) {
        ArrayList<String> lines = getReadFile(SOURCE_FILE_PYTHON);
        StringBuffer python = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            python.append(lines.get(i) + "\n");
        }
        String pythonSource = python.toString();
        if (newPath.contains("\\")) {
            // Each backslash is doubled, e.g. C:\data\a.csv becomes C:\\data\\a.csv, while oldPath
            // is matched exactly as given.
            newPath = newPath.replace("\\", "\\\\");
        }
        pythonSource = pythonSource.replace(oldText, newText);
        pythonSource = pythonSource.replace(oldPath, newPath);

        return pythonSource;
    }

}
