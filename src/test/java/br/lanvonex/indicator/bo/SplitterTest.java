/*
 * Writes a semicolon-separated candle file with a header at the path each splitter's main reads,
 * runs that main with no arguments, and compares the files it produces line by line. Every path
 * written or read is recorded in made, so the @After method deletes the inputs and outputs alike.
 * Each test must write before calling main and read only afterwards.
 */
package br.lanvonex.indicator.bo;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;

/** The two splitters, run by their main on a candle file in the working directory. */
public class SplitterTest {

    /**
     * Ten fields; candle() below builds data lines in this same order.
     */
    private static final String HEADER = "ativo;data;hora;abertura;maxima;minima;fechamento;volume;negocios;datahora";
    private final List<File> made = new ArrayList<File>();

    /**
     * Example: candle("X", "200801021000") gives
     * "X;20080102;1000;10.0;10.5;9.5;10.2;1000;12;200801021000"; only the asset and the time
     * change between lines.
     */
    private static String candle(String asset, String dateTime) {
        return asset + ";" + dateTime.substring(0, 8) + ";" + dateTime.substring(8) + ";10.0;10.5;9.5;10.2;1000;12;" + dateTime;
    }

    private void write(String name, String... lines) throws Exception {
        // Registered before writing, so a partly written file is still removed.
        made.add(new File(name));
        Files.write(new File(name).toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
    }

    private List<String> read(String name) throws Exception {
        // Registered even if reading throws, so an output that main did write is still cleaned up.
        made.add(new File(name));
        return Files.readAllLines(new File(name).toPath(), StandardCharsets.UTF_8);
    }

    @After
    public void removeFiles() {
        for (File file : made) {
            // The delete result is ignored, so a missing file does not fail the cleanup.
            file.delete();
        }
    }

    @Test
    public void generateAtivosWritesOneFilePerAssetAndMonth() throws Exception {
        // Each asset has lines on both sides of a month boundary, so both assets need two output
        // files.
        String[] petr = {candle("PETR4", "200801021000"), candle("PETR4", "200801311745"), candle("PETR4", "200802011000")};
        String[] vale = {candle("VALE3", "200801021000"), candle("VALE3", "200802011000"), candle("VALE3", "200802011015")};
        write("e:\\bolsa\\2008-to-20150322_candles_ibov_15min_10camposTratados_cabecalho.txt",
                HEADER, petr[0], petr[1], petr[2], vale[0], vale[1], vale[2]);

        GenerateAtivos.main(new String[0]);

        // The header is not copied; lines are split by asset and by the year and month of the date
        // field into asset_yyyyMM.csv.
        assertEquals(Arrays.asList(petr[0], petr[1]), read("e:\\bolsa\\PETR4_200801.csv"));
        assertEquals(Arrays.asList(petr[2]), read("e:\\bolsa\\PETR4_200802.csv"));
        assertEquals(Arrays.asList(vale[0]), read("e:\\bolsa\\VALE3_200801.csv"));
        assertEquals(Arrays.asList(vale[1], vale[2]), read("e:\\bolsa\\VALE3_200802.csv"));
    }

    @Test
    public void copyOfGenerateAtivosCollectsThe1745LinesSinceTheLastAssetChange() throws Exception {
        // This 17:45 line is in the buffer first but is lost when BBAS3 restarts it.
        String a = candle("ABEV3", "200801021745");
        String b1 = candle("BBAS3", "200801021745");
        String b2 = candle("BBAS3", "200801031745");
        String c = candle("CMIG4", "200801021745");
        // The 18:00 and 17:30 lines are not 17:45 candles and must not appear in the output.
        write("e:\\bolsa1\\2008-to-20150322_candles_ibov_15min_10camposTratados_cabecalho.txt",
                HEADER, a, candle("ABEV3", "200801021800"), b1, b2, candle("CMIG4", "200801021730"), c);

        CopyOfGenerateAtivos.main(new String[0]);

        // BBAS3's first 17:45 line follows an ABEV3 line and restarts the buffer; CMIG4's follows
        // a CMIG4 line and is appended.
        assertEquals(Arrays.asList(b1, b2, c), read("e:\\bolsa1\\ativos.csv"));
    }
}
