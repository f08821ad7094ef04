/*
 * Checks the text renderSequenceDocument builds for blocks, heads, the complementary strand,
 * spacing and translations in both codes.
 */
package de.dalrador.lohse.util;

import static org.junit.Assert.assertEquals;

import javax.swing.text.StyledDocument;

import org.junit.Test;

public class UtilitiesTest {

    private static final String SEQ = "ATGGCTAAAGAATTTGGTTGCTAA";

    private static String render(String seq, int width, int step, boolean numbers, boolean doubleStranded, boolean offsets, int spacing, int frame, int mode) throws Exception {
        // The doubleStranded flag is passed for showComplement too.
        StyledDocument doc = Utilities.renderSequenceDocument(seq, width, step, numbers, doubleStranded, offsets, doubleStranded, spacing, frame, mode);
        return doc.getText(0, doc.getLength());
    }

    @Test
    public void blocksAndNumbersWithWidthNotAMultipleOfTheStep() throws Exception {
        String[] lines = render("ACGT".repeat(25), 9, 4, true, false, true, 0, 0, 1).split("\n");
        // 100 bases at width 9 make (100 + 8) / 9 = 12 lines; the line count takes two places and
        // the last offset, 100, takes three, so heads are padded to those widths, and the last
        // line holds base 100 alone.
        assertEquals(12, lines.length);
        assertEquals(" 1   1 ACGT ACGT A", lines[0]);
        assertEquals(" 2  10 CGTA CGTA C", lines[1]);
        assertEquals("12 100 T", lines[11]);
        assertEquals("CGTA CGTA C", render("ACGT".repeat(25), 9, 4, false, false, false, 0, 0, 1).split("\n")[1]);
    }

    @Test
    public void complementaryStrandAndSpacing() throws Exception {
        assertEquals("1  1 ATGGCT AAAGAA\n     TACCGA TTTCTT\n      M  A   K  E\n\n"
                + "2 13 TTTGGT TGCTAA\n     AAACCA ACGATT\n      F  G   C  *",
                render(SEQ, 12, 6, true, true, true, 1, 1, 1));
    }

    @Test
    public void minusAndPlusFramesInBothCodes() throws Exception {
        assertEquals("ATGGCT AAAGAA\n   A   L  S\nTTTGGT TGCTAA\nN  P   Q  *", render(SEQ, 12, 6, false, false, false, 0, -2, 1));
        // Three-letter names fill their codon's three places, so block spaces can split them, as
        // in snProG lnTer.
        assertEquals("ATGGCT AAAGAA\n  AlaL euSerA\nTTTGGT TGCTAA\nsnProG lnTer", render(SEQ, 12, 6, false, false, false, 0, -2, 3));
        assertEquals("ATGGCT AAAGAA\n TrpLe uLysAs\nTTTGGT TGCTAA\nnLeuVa lAla", render(SEQ, 12, 6, false, false, false, 0, 2, 3));
        // NNN has ambiguous bases and shows as Xaa, the gap codon as ---, and TAA as Ter.
        assertEquals("ATGNNN---TAA\nMetXaa---Ter", render("ATGNNN---TAA", 12, 12, false, false, false, 0, 1, 3));
    }
}
