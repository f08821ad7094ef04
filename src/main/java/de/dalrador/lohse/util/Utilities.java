package de.dalrador.lohse.util;

import java.util.Arrays;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyledDocument;

import org.biojava.bio.BioException;
import org.biojava.bio.seq.DNATools;
import org.biojava.bio.symbol.AtomicSymbol;
import org.biojava.bio.symbol.Symbol;
import org.biojava.bio.symbol.SymbolList;

/**
 * Lays out a DNA sequence as the read-only text of the sequence editor's view mode.
 */
public class Utilities {

    /**
     * Builds the formatted view of an upper-case DNA string: lines of lineWidth bases in blocks of
     * stepSize, each line optionally headed by its number and the position of its first base,
     * followed by the complementary strand and a translation row where asked, with lineSpacing
     * empty lines between one line and the next.
     *
     * @param showComplement the frame passes the double stranded box here a second time; it adds
     *        nothing beyond doubleStranded
     * @param translationFrame 0 for none, 1 to 3 for the plus strand, -1 to -3 for the minus strand
     * @param translationMode 3 for the three-letter code, anything else for the one-letter code
     */
    public static StyledDocument renderSequenceDocument(String sequence, int lineWidth, int stepSize, boolean lineNumbers, boolean doubleStranded, boolean offsets, boolean showComplement, int lineSpacing, int translationFrame, int translationMode) {
        int length = sequence.length();
        String complement;
        char[] translation = new char[length];
        Arrays.fill(translation, ' ');
        try {
            SymbolList dna = DNATools.createDNA(sequence);
            complement = DNATools.complement(dna).seqString().toUpperCase();
            if(translationFrame != 0) {
                // The minus strand is read from the reverse complement; its codons are then set
                // back under the bases they stand for on the shown strand.
                SymbolList strand = translationFrame > 0 ? dna : DNATools.reverseComplement(dna);
                int start = Math.abs(translationFrame) - 1;
                int codons = (length - start) / 3;
                if(codons > 0) {
                    SymbolList protein = DNATools.toProtein(strand, start + 1, start + 3 * codons);
                    String letters = protein.seqString();
                    for(int c = 0; c < codons; c++) {
                        int first = translationFrame > 0 ? start + 3 * c : length - start - 3 * c - 3;
                        if(translationMode == 3) {
                            // A codon with an ambiguous base or a gap gives a symbol named by all its
                            // members, or by none; it shows as Xaa or ---, as X or - in one letter.
                            Symbol aminoAcid = protein.symbolAt(c + 1);
                            String name = aminoAcid instanceof AtomicSymbol ? aminoAcid.getName()
                                    : letters.charAt(c) == 'X' ? "XAA" : "---";
                            name = name.charAt(0) + name.substring(1).toLowerCase();
                            name.getChars(0, 3, translation, first);
                        } else {
                            translation[first + 1] = letters.charAt(c);
                        }
                    }
                }
            }
        } catch(BioException be) {
            throw new IllegalArgumentException(be);
        }

        int lines = (length + lineWidth - 1) / lineWidth;
        int numberWidth = String.valueOf(lines).length();
        int offsetWidth = String.valueOf((lines - 1) * lineWidth + 1).length();
        StringBuilder text = new StringBuilder();
        for(int line = 0; line < lines; line++) {
            int from = line * lineWidth;
            int to = Math.min(from + lineWidth, length);
            String head = "";
            if(lineNumbers) {
                head += String.format("%" + numberWidth + "d ", line + 1);
            }
            if(offsets) {
                head += String.format("%" + offsetWidth + "d ", from + 1);
            }
            String blank = " ".repeat(head.length());
            if(line > 0) {
                text.append("\n".repeat(lineSpacing + 1));
            }
            appendRow(text, head, sequence.substring(from, to), stepSize);
            if(doubleStranded) {
                appendRow(text.append('\n'), blank, complement.substring(from, to), stepSize);
            }
            if(translationFrame != 0) {
                appendRow(text.append('\n'), blank, new String(translation, from, to - from), stepSize);
            }
        }

        StyledDocument doc = new DefaultStyledDocument();
        try {
            doc.insertString(0, text.toString(), null);
        } catch(BadLocationException ble) {
            ble.printStackTrace();
        }
        return doc;
    }

    /**
     * Appends one row: its head, then the bases in blocks of stepSize with one space between
     * blocks, trailing spaces left out.
     */
    private static void appendRow(StringBuilder text, String head, String bases, int stepSize) {
        StringBuilder row = new StringBuilder(head);
        for(int i = 0; i < bases.length(); i += stepSize) {
            if(i > 0) {
                row.append(' ');
            }
            row.append(bases, i, Math.min(i + stepSize, bases.length()));
        }
        text.append(row.toString().stripTrailing());
    }
}
