package de.dalrador.lohse.bio.gui;

import de.dalrador.lohse.bio.filefilter.GenBankFileFilter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;

import org.biojava.bio.seq.SequenceIterator;
import org.biojava.bio.seq.io.SeqIOTools;

/**
 * The main window: a desktop pane that holds one SequenceEditorIFrame per sequence read from the
 * files named on the command line.
 */
public class MainFrame extends JFrame {

    private JDesktopPane desktopPane = new JDesktopPane();
    private int frameCount = 0;

    public MainFrame() {
        super("Sequence Editor");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setContentPane(desktopPane);
        setSize(1200, 800);
    }

    /**
     * Opens every sequence in the file, each in its own frame set a little below and right of the
     * one before. A GenBank file, as GenBankFileFilter tells it, is read as GenBank, any other as
     * FASTA DNA. Failures are only printed to the console.
     */
    public void openFile(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            SequenceIterator sequences = new GenBankFileFilter().accept(file)
                    ? SeqIOTools.readGenbank(reader) : SeqIOTools.readFastaDNA(reader);
            while(sequences.hasNext()) {
                SequenceEditorIFrame frame = new SequenceEditorIFrame(sequences.nextSequence(), file.getName());
                frame.setLocation(30 * frameCount, 30 * frameCount);
                frameCount++;
                desktopPane.add(frame);
                frame.moveToFront();
            }
        } catch(Exception e) {
            System.out.println("Could not open file: " + e.toString());
        }
    }

    public static void main(final String[] args) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                MainFrame mainFrame = new MainFrame();
                for(String arg : args) {
                    mainFrame.openFile(new File(arg));
                }
                mainFrame.setVisible(true);
            }
        });
    }
}
