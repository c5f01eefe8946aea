/*
 * Splits a semicolon-separated text file into one CSV per consecutive run of rows that share field
 * 0 and the first six characters of field 9. getReadFile skips the header, appends each row to a
 * buffer, and when either key differs from the previous row's, writes the buffer under a name
 * built from the previous keys. It then starts a new buffer with the current row, and a last write
 * after the loop flushes the final run.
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

public class GenerateAtivos {

    public static void getReadFile(String fileName) {
        InputStream is = null;
        BufferedReader br = null;

        try {
            StringBuffer arq = new StringBuffer();

            br = new BufferedReader(new FileReader(fileName));
            String linha;
            int cont = 0;
            String ativoAtual = "", ativoAnterior = "";
            String mesAnoAtual = "", mesAnoAnterior = "";

            for (linha = br.readLine(); linha != null; linha = br.readLine()) {
                cont++;
                // The header line is never copied into any output file.
                if (cont == 1) {
                    continue;
                }

                String[] vetor;
                vetor = linha.split(";");
                // A row whose field 9 and all later fields are empty splits into fewer than ten
                // elements, and vetor[9] then throws an ArrayIndexOutOfBoundsException that is not
                // caught.
                ativoAtual = vetor[0];
                mesAnoAtual = vetor[9];
                if (!mesAnoAtual.equals("")) {
                    // A non-empty field 9 shorter than six characters throws a
                    // StringIndexOutOfBoundsException here.
                    mesAnoAtual = mesAnoAtual.substring(0, 6);
                }

                // One output file per asset and month
                if ((!ativoAtual.equals(ativoAnterior) && !ativoAnterior.equals(""))
                        || (!mesAnoAtual.equals(mesAnoAnterior) && !ativoAnterior.equals(""))) {
                    // Example: the rows X;...;201501... then X;...;201502... produce X_201501.csv,
                    // holding the first row, when the second row is read. The empty check stops
                    // the first data row from writing a file with empty names. Only consecutive
                    // rows are grouped, so a key pair that comes back later rewrites the same
                    // file.
                    String nomeArquivo = "e:\\bolsa\\" + ativoAnterior + "_" + mesAnoAnterior + ".csv";
                    writeFile(arq.toString(), nomeArquivo);

                    arq = new StringBuffer();
                    arq.append(linha + "\n");
                } else {
                    arq.append(linha + "\n");
                }
                ativoAnterior = ativoAtual;
                mesAnoAnterior = mesAnoAtual;
            }
            // Skipped when no data rows were read, so a header-only input creates no file.
            if (!ativoAnterior.equals("")) {
                String nomeArquivo = "e:\\bolsa\\" + ativoAnterior + "_" + mesAnoAnterior + ".csv";
                writeFile(arq.toString(), nomeArquivo);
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
        String path = "e:\\bolsa\\2008-to-20150322_candles_ibov_15min_10camposTratados_cabecalho.txt";

        getReadFile(path);
    }
}
