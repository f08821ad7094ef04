/*
 * Checks that MainFrame opens one frame per sequence from both GenBank and FASTA files, reports a
 * missing file on the console without stopping, and keeps the GenBank features.
 */
package de.dalrador.lohse.bio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.swing.JDesktopPane;
import javax.swing.tree.TreeModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainFrameTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void opensEverySequenceWithItsFeaturesAndReportsAMissingFile() throws Exception {
        File gb = Gui.write(tmp.getRoot(), "one.gb", Gui.GENBANK);
        File fasta = Gui.write(tmp.getRoot(), "two.fasta", Gui.FASTA);
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        // The message for the missing file goes to System.out, so it is caught in an auto-flushing
        // stream, and the old stream is put back in finally even if start fails.
        System.setOut(new PrintStream(console, true));
        JDesktopPane desktop;
        try {
            desktop = Gui.start(gb.getPath(), tmp.getRoot() + "/missing.fa", fasta.getPath());
        } finally {
            System.setOut(out);
        }
        assertTrue(console.toString().contains("Could not open file"));
        // One frame for TESTSEQ and two for alpha and beta; the missing file adds none.
        assertEquals(3, desktop.getAllFrames().length);
        assertTrue(Gui.text(Gui.frame(desktop, "alpha")).startsWith("1 1 ATGGCTAAAG AATTTGGTTG CTAA"));
        assertTrue(Gui.text(Gui.frame(desktop, "beta")).startsWith("1 1 GGGAAACCCT TT"));
        SequenceEditorIFrame testseq = Gui.frame(desktop, "TESTSEQ");
        assertTrue(Gui.text(testseq).startsWith("1 1 CCGATGGCTA"));
        TreeModel tree = Gui.<org.biojava.bio.gui.FeatureTree>part(testseq, "featureTree").getModel();
        Object seq = tree.getChild(tree.getRoot(), 0);
        Object features = tree.getChild(seq, 1);
        // The two children are the record's source and CDS features.
        assertEquals(2, tree.getChildCount(features));
        assertTrue((tree.getChild(features, 0) + " " + tree.getChild(features, 1)).contains("Feature CDS"));
        Gui.close(desktop);
    }
}
