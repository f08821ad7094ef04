/*
 * Writes sequence files, starts the program on them through MainFrame.main, and reaches the editor
 * frames' private Swing fields by reflection so tests can read and click them. Swing work goes to
 * the event thread through invokeAndWait, so each step is done before a check. close ends each
 * run.
 */
package de.dalrador.lohse.bio.gui;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the program on files written from text, and reaches into its frames.
 */
class Gui {

    /**
     * A GenBank record of 30 bases with two features: a source over all of it and a CDS over bases
     * 4 to 27.
     */
    static final String GENBANK = "LOCUS       TESTSEQ                   30 bp    DNA     linear   SYN 17-DEC-2026\n"
            + "DEFINITION  A made-up test sequence.\nACCESSION   TESTSEQ\n"
            + "FEATURES             Location/Qualifiers\n"
            + "     source          1..30\n                     /organism=\"synthetic\"\n"
            + "     CDS             4..27\n                     /product=\"ABC protein\"\n"
            + "ORIGIN\n        1 ccgatggcta aagaatttgg ttgctaagga\n//\n";
    /**
     * Two records, alpha with 24 bases and beta with 12, so one file opens two frames.
     */
    static final String FASTA = ">alpha\nATGGCTAAAGAATTTGGTTGCTAA\n>beta\nGGGAAACCCTTT\n";

    static File write(File dir, String name, String text) throws Exception {
        File file = new File(dir, name);
        Files.writeString(file.toPath(), text);
        return file;
    }

    /** Runs MainFrame.main and returns its desktop pane once the frames are open. */
    static JDesktopPane start(String... args) throws Exception {
        // main only queues its work with invokeLater, so the empty runnable after it returns once
        // every file is open and the window is shown.
        MainFrame.main(args);
        onEdt(() -> { });
        // Only a showing MainFrame counts, since windows that close has disposed no longer show.
        for(Frame frame : Frame.getFrames()) {
            if(frame instanceof MainFrame && frame.isShowing()) {
                return (JDesktopPane) ((MainFrame) frame).getContentPane();
            }
        }
        throw new AssertionError("no main window");
    }

    static SequenceEditorIFrame frame(JDesktopPane desktop, String title) {
        for(JInternalFrame frame : desktop.getAllFrames()) {
            if(frame.getTitle().equals(title)) {
                return (SequenceEditorIFrame) frame;
            }
        }
        throw new AssertionError("no frame " + title);
    }

    @SuppressWarnings("unchecked")
    static <T> T part(SequenceEditorIFrame frame, String name) throws Exception {
        // getDeclaredField finds only fields declared in SequenceEditorIFrame itself, and an
        // unknown name throws NoSuchFieldException.
        Field field = SequenceEditorIFrame.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(frame);
    }

    static String text(SequenceEditorIFrame frame) throws Exception {
        return Gui.<JTextPane>part(frame, "sequencePane").getText();
    }

    static void click(SequenceEditorIFrame frame, String button) throws Exception {
        javax.swing.AbstractButton b = part(frame, button);
        // Waits for the listeners to finish; a click that opens a modal dialog would block here,
        // so such clicks are queued with invokeLater instead.
        onEdt(b::doClick);
    }

    /** Waits for a shown dialog that holds a component of the given type, such as a file chooser. */
    static <T> T dialog(Class<T> type) throws Exception {
        // Polls up to 100 times at 100 ms, about ten seconds, for a showing dialog whose content
        // pane starts with that component.
        for(int i = 0; i < 100; i++) {
            Thread.sleep(100);
            for(Window window : Window.getWindows()) {
                if(window.isShowing() && window instanceof JDialog
                        && type.isInstance(((JDialog) window).getContentPane().getComponent(0))) {
                    return type.cast(((JDialog) window).getContentPane().getComponent(0));
                }
            }
        }
        throw new AssertionError("no dialog with a " + type.getSimpleName());
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static void close(JDesktopPane desktop) {
        // dispose fires no window-closing event, so EXIT_ON_CLOSE does not end the test run.
        SwingUtilities.getWindowAncestor(desktop).dispose();
    }
}
