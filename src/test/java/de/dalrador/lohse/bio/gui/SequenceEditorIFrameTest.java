/*
 * Drives an open editor frame through its controls and setters, and checks the rendered text, the
 * switch between edit and view mode, and saving through the file chooser. Clicks that open a modal
 * dialog are queued with invokeLater, and the dialog is answered from the test thread.
 */
package de.dalrador.lohse.bio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.dalrador.lohse.bio.filefilter.FastaFileFilter;
import de.dalrador.lohse.bio.filefilter.GenBankFileFilter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.biojava.bio.seq.Sequence;
import org.biojava.bio.seq.SequenceIterator;
import org.biojava.bio.seq.io.SeqIOTools;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SequenceEditorIFrameTest {

    /**
     * Width 12, blocks of 6, line number and offset heads, the complementary strand, the frame +1
     * translation and one empty line between lines. The head "1  1 " pads to the width of offset
     * 13, so rows under it start after five spaces, and each amino acid sits under the middle base
     * of its codon: M at index 1 of ATG, A at 4.
     */
    private static final String EXAMPLE = "1  1 ATGGCT AAAGAA\n     TACCGA TTTCTT\n      M  A   K  E\n\n"
            + "2 13 TTTGGT TGCTAA\n     AAACCA ACGATT\n      F  G   C  *";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private JDesktopPane desktop;
    private SequenceEditorIFrame alpha;

    @Before
    public void start() throws Exception {
        desktop = Gui.start(Gui.write(tmp.getRoot(), "one.gb", Gui.GENBANK).getPath(),
                Gui.write(tmp.getRoot(), "two.fasta", Gui.FASTA).getPath());
        alpha = Gui.frame(desktop, "alpha");
    }

    @After
    public void close() {
        // Disposes the main window so the next test's start finds only its own.
        Gui.close(desktop);
    }

    @Test
    public void optionControlsShapeTheView() throws Exception {
        JSpinner width = Gui.part(alpha, "lineWidthSpinner");
        JSpinner step = Gui.part(alpha, "stepSizeSpinner");
        Gui.onEdt(() -> {
            width.setValue(12);
            step.setValue(6);
        });
        // The two boxes turn on the strand and the translation; the rest of EXAMPLE, such as the
        // empty line, comes from what the frame shows by default.
        Gui.click(alpha, "doubleStrandedBox");
        Gui.click(alpha, "showTranslationBox");
        assertEquals(EXAMPLE, Gui.text(alpha));
        assertTrue(alpha.isDoubleStranded());
    }

    @Test
    public void translationBoxKeepsAMinusFrame() throws Exception {
        // Frame -2 reads 7 codons from the second base of the reverse complement; the first of
        // them, a stop, covers bases 20 to 22 of the shown strand, so its star ends the row and
        // the last codon read, A, lands at index 3.
        String minus2 = "1 1 ATGGCTAAAG AATTTGGTTG CTAA\n       A  L  S   N  P  Q   *";
        Gui.click(alpha, "showTranslationBox");
        Gui.click(alpha, "minus2Button");
        assertEquals(minus2, Gui.text(alpha));
        Gui.click(alpha, "showTranslationBox");
        assertEquals("1 1 ATGGCTAAAG AATTTGGTTG CTAA", Gui.text(alpha));
        // Unticking hides the row and disables minus2Button, yet ticking again brings back -2
        // rather than +1.
        assertFalse(Gui.<javax.swing.JRadioButton>part(alpha, "minus2Button").isEnabled());
        Gui.click(alpha, "showTranslationBox");
        assertEquals(minus2, Gui.text(alpha));
    }

    @Test
    public void settersChangeTheShownText() throws Exception {
        Gui.onEdt(() -> {
            alpha.setLineWidth(9);
            alpha.setStepSize(5);
        });
        // Width 9 splits the 24 bases into 3 lines at offsets 1, 10 and 19; the widest offset
        // takes two places, so 1 is padded with a space.
        assertEquals("1  1 ATGGC TAAA\n\n2 10 GAATT TGGT\n\n3 19 TGCTA A", Gui.text(alpha));
        assertEquals(9, alpha.getLineWidth());
        assertEquals(5, alpha.getStepSize());
    }

    @Test
    public void editThenViewTakesGoodTextAndKeepsTheSequenceOnABadSymbol() throws Exception {
        JTextPane pane = Gui.part(alpha, "sequencePane");
        Gui.click(alpha, "editButton");
        // Edit mode shows the bare sequence, with no heads or blocks.
        assertEquals("ATGGCTAAAGAATTTGGTTGCTAA", pane.getText());
        Gui.onEdt(() -> pane.setText("ATGCCC"));
        JSpinner fontSize = Gui.part(alpha, "fontSizeSpinner");
        Gui.onEdt(() -> fontSize.setValue(14));
        assertEquals("ATGCCC", pane.getText());
        Gui.click(alpha, "viewButton");
        assertEquals("1 1 ATGCCC", Gui.text(alpha));
        assertEquals("alpha", alpha.getSequence().getName());
        Gui.click(alpha, "editButton");
        Gui.onEdt(() -> pane.setText("AT1G"));
        javax.swing.AbstractButton view = Gui.part(alpha, "viewButton");
        // The bad symbol opens a modal message that would block a click run on the event thread,
        // so the click is queued instead.
        SwingUtilities.invokeLater(view::doClick);
        close(Gui.dialog(JOptionPane.class), JOptionPane.OK_OPTION);
        assertEquals("AT1G", pane.getText());
        assertTrue(alpha.isInEditorMode());
        // After the message the frame stays in edit mode with the typed text, and the sequence
        // keeps ATGCCC.
        assertEquals("ATGCCC", alpha.getSequence().seqString().toUpperCase());
    }

    @Test
    public void saveWritesTheFormatOfTheChosenFilter() throws Exception {
        SequenceEditorIFrame testseq = Gui.frame(desktop, "TESTSEQ");
        // With no filter picked, the chooser's starting filter writes FASTA, which keeps the name
        // and bases.
        Sequence fasta = save(testseq, null, "saved.fasta");
        assertEquals("TESTSEQ", fasta.getName());
        assertEquals("ccgatggctaaagaatttggttgctaagga", fasta.seqString());
        Sequence genbank = save(testseq, GenBankFileFilter.class, "saved.gb");
        assertEquals("TESTSEQ", genbank.getName());
        assertEquals("ccgatggctaaagaatttggttgctaagga", genbank.seqString());
        assertEquals(2, genbank.countFeatures());
    }

    @Test
    public void saveAsksBeforeOverwritingAndShowsAFailure() throws Exception {
        File old = Gui.write(tmp.getRoot(), "old.fasta", Gui.FASTA);
        choose(alpha, FastaFileFilter.class, old);
        // Picking an existing file asks first; answering no leaves its contents untouched.
        close(Gui.dialog(JOptionPane.class), JOptionPane.NO_OPTION);
        assertEquals(Gui.FASTA, Files.readString(old.toPath()));
        // The folder missing does not exist, so writing fails and a message starting Could not
        // save file is shown.
        choose(alpha, FastaFileFilter.class, new File(tmp.getRoot(), "missing/new.fasta"));
        JOptionPane failure = Gui.dialog(JOptionPane.class);
        assertTrue(failure.getMessage().toString().startsWith("Could not save file"));
        close(failure, JOptionPane.OK_OPTION);
    }

    private static void close(JOptionPane dialog, int answer) throws Exception {
        // Setting the value closes the dialog; the empty call then returns only after the handler
        // that showed it has run on.
        Gui.onEdt(() -> dialog.setValue(answer));
        Gui.onEdt(() -> { });
    }

    /** Saves with the given filter, or the one active at start if null, and reads the file. */
    private Sequence save(SequenceEditorIFrame frame, Class<? extends FileFilter> filter, String name) throws Exception {
        File file = new File(tmp.getRoot(), name);
        choose(frame, filter, file);
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            SequenceIterator it = filter == GenBankFileFilter.class ? SeqIOTools.readGenbank(reader) : SeqIOTools.readFastaDNA(reader);
            return it.nextSequence();
        }
    }

    /** Clicks save, picks the filter and file in the open chooser and approves. */
    private void choose(SequenceEditorIFrame frame, Class<? extends FileFilter> filter, File file) throws Exception {
        javax.swing.JButton save = Gui.part(frame, "saveSeqButton");
        SwingUtilities.invokeLater(save::doClick);
        final JFileChooser open = Gui.dialog(JFileChooser.class);
        Gui.onEdt(() -> {
            for(FileFilter f : open.getChoosableFileFilters()) {
                // A null filter leaves the chooser's current filter; otherwise the one of the
                // given class is picked.
                if(filter != null && filter.isInstance(f)) {
                    open.setFileFilter(f);
                }
            }
            open.setSelectedFile(file);
            open.approveSelection();
        });
        // Waits for the save handler to finish writing before the caller reads the file.
        Gui.onEdt(() -> { });
    }
}
