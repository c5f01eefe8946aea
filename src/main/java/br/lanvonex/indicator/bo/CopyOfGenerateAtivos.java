/*
 * Filters a semicolon-separated text file down to the rows whose field 9, at character offsets 8
 * to 11, reads "1745", and writes them to one fixed output file. main passes a fixed input path to
 * getReadFile, which collects rows in a buffer and hands the text to writeFile once the input
 * ends.
 */
package br.lanvonex.indicator.bo;

import br.lanvonex.indicator.view.IndicatorView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CopyOfGenerateAtivos {

    public static void getReadFile(String fileName) {
        InputStream is = null;
        BufferedReader br = null;

        try {
            StringBuffer arq = new StringBuffer();

            br = new BufferedReader(new FileReader(fileName));
            String linha;
            int cont = 0;
            String ativoAtual = "", ativoAnterior = "";
            String horaAtual = "", horaAnterior = "";

            for (linha = br.readLine(); linha != null; linha = br.readLine()) {
                cont++;
                // The first line is skipped, so the input must start with a header row.
                if (cont == 1) {
                    continue;
                }

                String[] vetor;
                // String.split drops trailing empty fields, so a row whose field 9 and every later
                // field are empty has fewer than ten elements, and vetor[9] throws an
                // ArrayIndexOutOfBoundsException that is not caught.
                vetor = linha.split(";");
                ativoAtual = vetor[0];
                horaAtual = vetor[9];
                if (!horaAtual.equals("")) {
                    // A non-empty field 9 needs at least 12 characters. An empty one stays empty
                    // and never matches below.
                    horaAtual = horaAtual.substring(8, 12);
                }

                if (horaAtual.equals("1745")) {
                    System.out.println(ativoAnterior + "=" + ativoAtual);
                    // ativoAnterior holds field 0 of the line read just before, whether or not
                    // that line was kept. So the buffer restarts only when field 0 changes right
                    // at a kept row, and the rows kept before that are dropped.
                    if (!ativoAtual.equals(ativoAnterior) && !ativoAnterior.equals("")) {
                        arq = new StringBuffer();
                        arq.append(linha + "\n");

                    } else {
                        arq.append(linha + "\n");
                    }
                }
                ativoAnterior = ativoAtual;
                horaAnterior = horaAtual;
            }
            // Only the rows gathered since the last restart are written, and writeFile replaces
            // any existing file.
            writeFile(arq.toString(), "e:\\bolsa1\\ativos.csv");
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
    }

    public static void writeFile(String conteudo, String nomeArquivo) {
        try {
            File arquivo = new File(nomeArquivo);

            // Caso nao exista, deve ser criado
            // Cria a stream para escrever 
            FileOutputStream fos = new FileOutputStream(arquivo);

            // Escreve o conteudo
            fos.write(conteudo.getBytes());

            // Fecha o arquivo
            fos.close();
        } catch (Exception ee) {
            ee.printStackTrace();

        }
    }

    public static void main(String[] args) {
        String path = "e:\\bolsa1\\2008-to-20150322_candles_ibov_15min_10camposTratados_cabecalho.txt";

        getReadFile(path);
    }

}
