/*
 * An internal frame that shows one BioJava sequence either as formatted, read-only text or as a
 * plain editable string, with an optional feature tree and an option panel beside it. The
 * constructor builds the components and then renders in view mode. After that, every spinner and
 * check box handler, and each frame button while translations are shown, ends in renderSequence,
 * which rebuilds the pane's text from the current control values. Switching from Edit back to View
 * parses the edited text into a new DNA sequence and rebuilds the feature tree from it. The save
 * button writes the current sequence as FASTA or GenBank, depending on the file chooser's active
 * filter.
 */
package de.dalrador.lohse.bio.gui;

import de.dalrador.lohse.bio.filefilter.FastaFileFilter;
import de.dalrador.lohse.bio.filefilter.GenBankFileFilter;
import de.dalrador.lohse.util.Utilities;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.text.BadLocationException;

import org.biojava.bio.seq.DNATools;
import org.biojava.bio.seq.Sequence;
import org.biojava.bio.seq.db.HashSequenceDB;
import org.biojava.bio.seq.io.SeqIOTools;
import org.biojava.bio.symbol.IllegalSymbolException;

/**
 * State is split between a few fields and the Swing controls themselves. renderSequence reads line
 * width, step size, spacing, font size and the check boxes straight from the components, and only
 * the translation frame and letter mode are kept as fields.
 */
public class SequenceEditorIFrame extends javax.swing.JInternalFrame {

    /**
     * The sequence rendered in view mode and written by save. Text typed in editor mode replaces
     * it only when a later View click parses it successfully, so until then the pane and this
     * field can differ.
     */
    private Sequence sequence;
    /**
     * Chooses the branch taken in renderSequence. It is set by the Edit and View handlers and is
     * false at construction, so the frame opens in view mode.
     */
    private boolean inEditorMode;
    private int[] translationFrames;
    /**
     * Toggled by the Options and Features buttons. Both start false, and the constructor applies
     * them by hiding the option panel and the feature tree.
     */
    private boolean optionsVisible = false;
    private boolean featuresVisible = false;
    /**
     * The width the frame has after initComponents packed it. Hiding the feature tree resets the
     * frame to this width, plus 150 pixels when the option panel is open.
     */
    private int minWidth;
    /**
     * Zero while translations are off; otherwise 1 to 3 or -1 to -3. It is set by the frame
     * buttons, or taken from the selected button's action command when translations are switched
     * on.
     */
    private int translationFrame = 0;       // negative number is for minus strands
    /**
     * Set to 3 when the three letter box is ticked and back to 1 when it is cleared; passed as the
     * last argument to the renderer.
     */
    private int translationMode = 1;        // 1 or 3 letter code

    /**
     * Order matters here. initComponents must run first because renderSequence and
     * populateFeatureTree read the controls and the tree it creates, and sequence must be assigned
     * before either of them runs. Because inEditorMode is still false, the first render takes the
     * view path and leaves the pane read-only, which renderSequence later relies on to detect a
     * switch into editor mode.
     */
    public SequenceEditorIFrame(Sequence seq, String name) {
        super();
        initComponents();

        sequence = seq;
        // Only the View button is marked; inEditorMode already defaults to false, so the button
        // and the flag agree.
        modeButtons.setSelected(viewButton.getModel(), true);
        featureScrollPane.setVisible(featuresVisible);
        featureTree.setVisible(featuresVisible);
        optionPanel.setVisible(optionsVisible);
        setPreferredSize(new Dimension(500, 500));
        populateFeatureTree();
        renderSequence();
        setTitle(sequence.getName());
        sequencePane.setName(name);
        // getWidth still returns the size set by the pack call in initComponents, since nothing in
        // this constructor resizes the frame.
        minWidth = this.getWidth();
    }

    /**
     * Wraps the current sequence alone in a fresh in-memory database named after its alphabet and
     * hands that database to the tree, so the tree lists the features of this one sequence. A
     * failure is printed, and the tree keeps the database it had before.
     */
    private void populateFeatureTree() {
        HashSequenceDB db = new HashSequenceDB(sequence.getAlphabet().getName());

        try {
            db.addSequence(sequence);
            featureTree.setSequenceDB(db);
            // Repaints the tree at once with the frame's current graphics instead of waiting for
            // the next paint cycle.
            featureTree.update(featureTree.getGraphics());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In editor mode the pane shows the bare sequence string and can be edited. In view mode the
     * pane is made read-only, and its document is replaced by one laid out from the current
     * spinner and check box values. Every option handler calls this, so each change rebuilds the
     * whole text; in editor mode the text typed so far is kept.
     */
    private void renderSequence() {
        // The font size is applied in both modes, so the spinner also resizes the editable text.
        sequencePane.setFont(new Font("Monospaced", Font.PLAIN, (Integer)fontSizeSpinner.getValue()));
        if(isInEditorMode()) {
            // The pane is read-only only in view mode, so the sequence is loaded on entering editor
            // mode and not again on an option change.
            boolean entering = !sequencePane.isEditable();
            sequencePane.setEditable(true);
            try {
                sequencePane.getDocument().insertString(0, "", null);
            } catch(BadLocationException ble) {
                ble.printStackTrace();
            }
            if(entering) {
                // Upper case, like the string handed to the view renderer; this is the text
                // viewButtonActionPerformed later parses back into a DNA sequence.
                sequencePane.setText(sequence.seqString().toUpperCase());
                sequencePane.setCaretPosition(0);
            }
            inEditorMode = true;
            // Returning here skips the caret reset at the end, so an option change while typing
            // leaves the caret where the user left it.
            return;
        } else {
            // The read-only state set here is what the editor branch checks to tell a fresh switch
            // into editor mode from a mere re-render.
            sequencePane.setEditable(false);
            // A new document is built on each call, so earlier text and formatting in the pane are
            // dropped. The spinner values go in as Integers straight from their models; with the
            // defaults that is line width 60, step size 10 and line spacing 1, followed by the
            // current translation frame and letter mode.
            sequencePane.setDocument(Utilities.renderSequenceDocument(sequence.seqString().toUpperCase(), (Integer) lineWidthSpinner.getModel().getValue(), (Integer) stepSizeSpinner.getModel().getValue(), lineNumberBox.getModel().isSelected(), doubleStrandedBox.getModel().isSelected(), offsetBox.getModel().isSelected(), doubleStrandedBox.getModel().isSelected(), (Integer) lineSpacingSpinner.getModel().getValue(), translationFrame, translationMode));
        }
        // Each view render scrolls back to the start of the text.
        sequencePane.setCaretPosition(0);
    }

    /**
     * Returns the array last stored by setTranslationFrames, or null if none was stored; rendering
     * reads the single translationFrame field instead.
     */
    public int[] getTranslationFrames() {
        return translationFrames;
    }

    public void setTranslationFrames(int[] translationFrames) {
        this.translationFrames = translationFrames;
    }

    /**
     * Get the value of sequence
     *
     * @return the value of sequence
     */
    public Sequence getSequence() {
        return sequence;
    }

    /**
     * Set the value of sequence
     *
     * @param sequence new value of sequence
     */
    public void setSequence(Sequence sequence) {
        this.sequence = sequence;
        // Only the text is rebuilt. The title and the feature tree keep showing the previous
        // sequence until populateFeatureTree runs again, as it does on the next accepted View
        // click. In editor mode the pane is already editable, so the render keeps the typed text
        // and the new sequence does not appear there either.
        renderSequence();
    }

    /**
     * Get the value of lineWidth
     *
     * @return the value of lineWidth
     */
    public int getLineWidth() {
        // The spinner itself holds this value. Its arrows move it from 3 to 300 in steps of 3,
        // starting at 60.
        return (Integer) lineWidthSpinner.getValue();
    }

    /**
     * Set the value of lineWidth
     *
     * @param lineWidth new value of lineWidth
     */
    public void setLineWidth(int lineWidth) {
        // The spinner's listener re-renders the text.
        lineWidthSpinner.setValue(lineWidth);
    }

    /**
     * Get the value of stepSize
     *
     * @return the value of stepSize
     */
    public int getStepSize() {
        // Read from the spinner, whose arrows move it from 5 to 50 in steps of 5, starting at 10.
        return (Integer) stepSizeSpinner.getValue();
    }

    /**
     * Set the value of stepSize
     *
     * @param stepSize new value of stepSize
     */
    public void setStepSize(int stepSize) {
        // As with setLineWidth, the spinner's change listener does the re-render. The number model
        // fires no change when the value is unchanged, so setting the current value renders
        // nothing.
        stepSizeSpinner.setValue(stepSize);
    }

    /**
     * Get the value of inEditorMode
     *
     * @return the value of inEditorMode
     */
    public boolean isInEditorMode() {
        // Reflects the last handled Edit or View click. After a failed parse, both the flag and
        // the Edit button are set back to editor mode.
        return inEditorMode;
    }

    /**
     * Get the value of doubleStranded
     *
     * @return the value of doubleStranded
     */
    public boolean isDoubleStranded() {
        // Read live from the same check box that feeds the renderer, so the two cannot disagree.
        return doubleStrandedBox.isSelected();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Every component is created before any is configured, because the nested layouts below
        // refer to many of them together.
        modeButtons = new javax.swing.ButtonGroup();
        frameButtons = new javax.swing.ButtonGroup();
        optionPanel = new javax.swing.JPanel();
        displayOptionPanel = new javax.swing.JPanel();
        lineNumberBox = new javax.swing.JCheckBox();
        doubleStrandedBox = new javax.swing.JCheckBox();
        fontSizeLabel = new javax.swing.JLabel();
        fontSizeSpinner = new javax.swing.JSpinner();
        offsetBox = new javax.swing.JCheckBox();
        lineSpacingLabel = new javax.swing.JLabel();
        lineSpacingSpinner = new javax.swing.JSpinner();
        lineWidthLabel = new javax.swing.JLabel();
        lineWidthSpinner = new javax.swing.JSpinner();
        stepSizeLabel = new javax.swing.JLabel();
        stepSizeSpinner = new javax.swing.JSpinner();
        translationOptionPanel = new javax.swing.JPanel();
        showTranslationBox = new javax.swing.JCheckBox();
        plus1Button = new javax.swing.JRadioButton();
        plus2Button = new javax.swing.JRadioButton();
        plus3Button = new javax.swing.JRadioButton();
        minus1Button = new javax.swing.JRadioButton();
        minus2Button = new javax.swing.JRadioButton();
        minus3Button = new javax.swing.JRadioButton();
        threeLetterBox = new javax.swing.JCheckBox();
        editButton = new javax.swing.JRadioButton();
        viewButton = new javax.swing.JRadioButton();
        showOptionsButton = new javax.swing.JToggleButton();
        showFeaturesButton = new javax.swing.JToggleButton();
        splitPane = new javax.swing.JSplitPane();
        sequenceScrollPane = new javax.swing.JScrollPane();
        sequencePane = new javax.swing.JTextPane();
        featureScrollPane = new javax.swing.JScrollPane();
        featureTree = new org.biojava.bio.gui.FeatureTree();
        saveSeqButton = new javax.swing.JButton();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setVisible(true);

        optionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Options"));

        displayOptionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Display"));

        // Line numbers and position offsets start on, and double stranded starts off; the
        // constructor's first render uses these states.
        lineNumberBox.setSelected(true);
        lineNumberBox.setText("show line numbers");
        lineNumberBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        lineNumberBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        lineNumberBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lineNumberBoxActionPerformed(evt);
            }
        });

        doubleStrandedBox.setText("double stranded");
        doubleStrandedBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        doubleStrandedBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        doubleStrandedBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doubleStrandedBoxActionPerformed(evt);
            }
        });

        fontSizeLabel.setText("font size");

        // The model arguments are value, minimum, maximum and step, so the font starts at 12
        // points and the arrows move it between 6 and 20.
        fontSizeSpinner.setModel(new javax.swing.SpinnerNumberModel(12, 6, 20, 1));
        fontSizeSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                fontSizeSpinnerStateChanged(evt);
            }
        });
        // Besides value changes, any bound property change of this spinner also triggers a render,
        // so one edit can render more than once.
        fontSizeSpinner.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                fontSizeSpinnerPropertyChange(evt);
            }
        });

        offsetBox.setSelected(true);
        offsetBox.setText("position offsets");
        offsetBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        offsetBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        offsetBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                offsetBoxActionPerformed(evt);
            }
        });

        lineSpacingLabel.setText("line spacing");

        // Line spacing starts at 1 and ranges from 0 to 10.
        lineSpacingSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 10, 1));
        lineSpacingSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                lineSpacingSpinnerStateChanged(evt);
            }
        });

        lineWidthLabel.setText("line width");

        // Line width starts at 60 and moves in steps of 3 between 3 and 300, so the arrows alone
        // keep it a multiple of 3.
        lineWidthSpinner.setModel(new javax.swing.SpinnerNumberModel(60, 3, 300, 3));
        lineWidthSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                lineWidthSpinnerStateChanged(evt);
            }
        });

        stepSizeLabel.setText("step size");

        // Step size starts at 10 and moves in steps of 5 between 5 and 50.
        stepSizeSpinner.setModel(new javax.swing.SpinnerNumberModel(10, 5, 50, 5));
        stepSizeSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                stepSizeSpinnerStateChanged(evt);
            }
        });

        javax.swing.GroupLayout displayOptionPanelLayout = new javax.swing.GroupLayout(displayOptionPanel);
        displayOptionPanel.setLayout(displayOptionPanelLayout);
        displayOptionPanelLayout.setHorizontalGroup(
            displayOptionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(displayOptionPanelLayout.createSequentialGroup()
                .addGroup(displayOptionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(displayOptionPanelLayout.createSequentialGroup()
                        .addGap(12, 12, 12)
                        .addComponent(lineNumberBox))
                    .addGroup(displayOptionPanelLayout.createSequentialGroup()
                        .addGap(12, 12, 12)
                        .addComponent(doubleStrandedBox))
                    .addGroup(displayOptionPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(displayOptionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(displayOptionPanelLayout.createSequentialGroup()
                                .addGroup(displayOptionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(lineSpacingLabel)
                                    .addComponent(fontSizeLabel)
                                    .addGroup(displayOptionPanelLayout.createSequentialGroup()
                                        .addGap(17, 17, 17)
                                        .addComponent(lineWidthLabel)))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(displayOptionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(lineWidthSpinner, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 56, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(fontSizeSpinner, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 49, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(lineSpacingSpinner, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                            .addGroup(displayOptionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                .addGroup(displayOptionPanelLayout.createSequentialGroup()
                                    .addGap(17, 17, 17)
                                    .addComponent(stepSizeLabel)
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(stepSizeSpinner))
                                .addComponent(offsetBox)))))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The three linked spinners are forced to one width so their column lines up; the step
        // size spinner is not part of this link.
        displayOptionPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {fontSizeSpinner, lineSpacingSpinner, lineWidthSpinner});

        displayOptionPanelLayout.setVerticalGroup(
            displayOptionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(displayOptionPanelLayout.createSequentialGroup()
                .addComponent(doubleStrandedBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lineNumberBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(displayOptionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lineWidthLabel)
                    .addComponent(lineWidthSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(offsetBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(displayOptionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(stepSizeLabel)
                    .addComponent(stepSizeSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 21, Short.MAX_VALUE)
                .addGroup(displayOptionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(fontSizeLabel)
                    .addComponent(fontSizeSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(displayOptionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lineSpacingLabel)
                    .addComponent(lineSpacingSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        translationOptionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Translation"));

        showTranslationBox.setText("show translations");
        showTranslationBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        showTranslationBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        showTranslationBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showTranslationBoxActionPerformed(evt);
            }
        });

        // The frame buttons share one group, so only one frame can be selected. +1 starts
        // selected, which gives the group a selection for the parse in
        // showTranslationBoxActionPerformed.
        frameButtons.add(plus1Button);
        plus1Button.setSelected(true);
        plus1Button.setText("+1");
        // The action command is the signed frame number that showTranslationBoxActionPerformed
        // reads with Integer.parseInt, so it must stay a plain integer string.
        plus1Button.setActionCommand("1");
        plus1Button.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // All six frame buttons start disabled and are enabled together by handleOptionChanges
        // when translations are switched on.
        plus1Button.setEnabled(false);
        plus1Button.setMargin(new java.awt.Insets(0, 0, 0, 0));
        plus1Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                plus1ButtonActionPerformed(evt);
            }
        });

        frameButtons.add(plus2Button);
        plus2Button.setText("+2");
        plus2Button.setActionCommand("2");
        plus2Button.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        plus2Button.setEnabled(false);
        plus2Button.setMargin(new java.awt.Insets(0, 0, 0, 0));
        plus2Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                plus2ButtonActionPerformed(evt);
            }
        });

        frameButtons.add(plus3Button);
        plus3Button.setText("+3");
        plus3Button.setActionCommand("3");
        plus3Button.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        plus3Button.setEnabled(false);
        plus3Button.setMargin(new java.awt.Insets(0, 0, 0, 0));
        plus3Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                plus3ButtonActionPerformed(evt);
            }
        });

        frameButtons.add(minus1Button);
        minus1Button.setText("-1");
        minus1Button.setActionCommand("-1");
        minus1Button.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        minus1Button.setEnabled(false);
        minus1Button.setMargin(new java.awt.Insets(0, 0, 0, 0));
        minus1Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                minus1ButtonActionPerformed(evt);
            }
        });

        frameButtons.add(minus2Button);
        minus2Button.setText("-2");
        minus2Button.setActionCommand("-2");
        minus2Button.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        minus2Button.setEnabled(false);
        minus2Button.setMargin(new java.awt.Insets(0, 0, 0, 0));
        minus2Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                minus2ButtonActionPerformed(evt);
            }
        });

        frameButtons.add(minus3Button);
        minus3Button.setText("-3");
        minus3Button.setActionCommand("-3");
        minus3Button.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        minus3Button.setEnabled(false);
        minus3Button.setMargin(new java.awt.Insets(0, 0, 0, 0));
        minus3Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                minus3ButtonActionPerformed(evt);
            }
        });

        threeLetterBox.setText("three letter code");
        threeLetterBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        threeLetterBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        threeLetterBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                threeLetterBoxActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout translationOptionPanelLayout = new javax.swing.GroupLayout(translationOptionPanel);
        translationOptionPanel.setLayout(translationOptionPanelLayout);
        translationOptionPanelLayout.setHorizontalGroup(
            translationOptionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(translationOptionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(translationOptionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(showTranslationBox)
                    .addGroup(translationOptionPanelLayout.createSequentialGroup()
                        .addGap(17, 17, 17)
                        .addGroup(translationOptionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(plus1Button)
                            .addComponent(plus2Button)
                            .addComponent(plus3Button))
                        .addGap(18, 18, 18)
                        .addGroup(translationOptionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(minus1Button)
                            .addComponent(minus2Button)
                            .addComponent(minus3Button)))
                    .addComponent(threeLetterBox))
                .addContainerGap(30, Short.MAX_VALUE))
        );
        translationOptionPanelLayout.setVerticalGroup(
            translationOptionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(translationOptionPanelLayout.createSequentialGroup()
                .addComponent(showTranslationBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(translationOptionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(translationOptionPanelLayout.createSequentialGroup()
                        .addComponent(plus1Button)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(plus2Button)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(plus3Button))
                    .addGroup(translationOptionPanelLayout.createSequentialGroup()
                        .addComponent(minus1Button)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(minus2Button)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(minus3Button)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(threeLetterBox)
                .addContainerGap(21, Short.MAX_VALUE))
        );

        // The option panel stacks display options above translation options; the constructor hides
        // it until the Options button is pressed.
        javax.swing.GroupLayout optionPanelLayout = new javax.swing.GroupLayout(optionPanel);
        optionPanel.setLayout(optionPanelLayout);
        optionPanelLayout.setHorizontalGroup(
            optionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(translationOptionPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(displayOptionPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        optionPanelLayout.setVerticalGroup(
            optionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(optionPanelLayout.createSequentialGroup()
                .addComponent(displayOptionPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(translationOptionPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(134, Short.MAX_VALUE))
        );

        // Edit and View form one group. The constructor marks View, and the mode handlers read the
        // group's selection.
        modeButtons.add(editButton);
        editButton.setText("Edit");
        editButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        editButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });

        modeButtons.add(viewButton);
        viewButton.setText("View");
        viewButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        viewButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        viewButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewButtonActionPerformed(evt);
            }
        });

        showOptionsButton.setFont(new java.awt.Font("Dialog", Font.BOLD, 10));
        showOptionsButton.setText("Options");
        showOptionsButton.setMargin(new java.awt.Insets(9, 7, 9, 7));
        showOptionsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showOptionsButtonActionPerformed(evt);
            }
        });

        showFeaturesButton.setFont(new java.awt.Font("Dialog", Font.BOLD, 10));
        showFeaturesButton.setText("Features");
        showFeaturesButton.setMargin(new java.awt.Insets(9, 7, 9, 7));
        showFeaturesButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showFeaturesButtonActionPerformed(evt);
            }
        });

        // The divider has no width until the feature tree is shown;
        // showFeaturesButtonActionPerformed then gives it 10 pixels and moves it.
        splitPane.setDividerLocation(400);
        splitPane.setDividerSize(0);
        // renderSequence sets the same monospaced family again with the spinner's size on every
        // call.
        sequencePane.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 12));
        sequenceScrollPane.setViewportView(sequencePane);

        splitPane.setLeftComponent(sequenceScrollPane);

        featureTree.setMinimumSize(new java.awt.Dimension(150, 0));
        featureTree.setPreferredSize(new java.awt.Dimension(400, 4000));
        featureScrollPane.setViewportView(featureTree);

        splitPane.setRightComponent(featureScrollPane);

        saveSeqButton.setFont(new java.awt.Font("Dialog", Font.BOLD, 10));
        saveSeqButton.setText("save");
        saveSeqButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveSeqButtonActionPerformed(evt);
            }
        });

        // The content pane puts the split pane on the left with the button row below it, and the
        // option panel to the right spanning the full height.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(showOptionsButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(showFeaturesButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(saveSeqButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 58, Short.MAX_VALUE)
                        .addComponent(editButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(viewButton)
                        .addGap(6, 6, 6))
                    .addComponent(splitPane, javax.swing.GroupLayout.DEFAULT_SIZE, 373, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(optionPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(13, 13, 13)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(optionPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(splitPane, javax.swing.GroupLayout.DEFAULT_SIZE, 502, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(showOptionsButton, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(showFeaturesButton, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(editButton)
                            .addComponent(saveSeqButton)
                            .addComponent(viewButton))))
                .addContainerGap())
        );

        // pack sizes the frame from these preferred sizes, and the constructor later records the
        // resulting width as minWidth.
        pack();
    }

    /**
     * This runs even while translations are off, so the chosen letter mode is ready when they are
     * turned on again.
     */
    private void threeLetterBoxActionPerformed(java.awt.event.ActionEvent evt) {
        if(threeLetterBox.getModel().isSelected())
            translationMode = 3;
        else
            translationMode = 1;
        renderSequence();
        
}

    private void minus3ButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Each frame button stores its signed frame and re-renders, but only while translations
        // are shown. Otherwise translationFrame stays 0, and the choice takes effect from the
        // group's selection when the box is ticked.
        if(showTranslationBox.getModel().isSelected()) {
            translationFrame =-3;
            renderSequence();
        }
        
}

    private void minus2ButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if(showTranslationBox.getModel().isSelected()) {
            translationFrame =-2;
            renderSequence();
        }
        
}

    private void minus1ButtonActionPerformed(java.awt.event.ActionEvent evt) {
            if(showTranslationBox.getModel().isSelected()) {
                 translationFrame =-1;
                 renderSequence();
            }

}

    private void plus3ButtonActionPerformed(java.awt.event.ActionEvent evt) {
          if(showTranslationBox.getModel().isSelected()) {
                translationFrame = 3;
                renderSequence();
          }

}

    private void plus2ButtonActionPerformed(java.awt.event.ActionEvent evt) {
          if(showTranslationBox.getModel().isSelected()) {
                translationFrame = 2;
                renderSequence();
          }

}

    /**
     * +1 is the initial selection, so ticking the translation box without touching these buttons
     * sets frame 1.
     */
    private void plus1ButtonActionPerformed(java.awt.event.ActionEvent evt) {
           if(showTranslationBox.getModel().isSelected()) {
                translationFrame = 1;
                renderSequence();
           }

}

    /**
     * The spinner handlers only re-render. The renderer reads the new value straight from the
     * spinner, so nothing needs to be stored.
     */
    private void lineSpacingSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {
       renderSequence();

}

    private void stepSizeSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {
       renderSequence();
    }

    private void lineWidthSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {
       renderSequence();

}

    private void saveSeqButtonActionPerformed(java.awt.event.ActionEvent evt) {
       // A new chooser is made on each click, so it opens with the FASTA filter active and starts
       // in the chooser's default folder rather than the one used last.
       JFileChooser fileChooser = new JFileChooser();

       fileChooser.addChoosableFileFilter(new FastaFileFilter());
       fileChooser.addChoosableFileFilter(new GenBankFileFilter());
       fileChooser.setMultiSelectionEnabled(false);
       // Without "All Files" the FASTA filter is active at start and a format is always chosen.
       fileChooser.setAcceptAllFileFilterUsed(false);

       if(fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
           // The file is written under the name as typed; no extension is added for the chosen
           // format.
           File fileName = fileChooser.getSelectedFile();
           if(fileName.equals(null)) {
               return;
           }
           // An existing file is overwritten by the stream below only if the user agrees.
           if(fileName.exists()) {
               System.out.println("File exists");
               if(JOptionPane.showConfirmDialog(this, fileName + " exists. Overwrite it?", "Save", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                   return;
               }
           }
           // The stream is closed even when writing fails. Failures are printed to the console and
           // shown to the user.
           try (OutputStream os = new FileOutputStream(fileName)) {
               // The output format follows the filter active in the chooser when it closed.
               if(fileChooser.getFileFilter() instanceof FastaFileFilter) {
                   // What gets written is the sequence field. Text typed in editor mode since the
                   // last accepted View click is not included.
                   SeqIOTools.writeFasta(os, sequence);
               } else if(fileChooser.getFileFilter() instanceof GenBankFileFilter) {
                   SeqIOTools.writeGenbank(os, sequence);
               }
           } catch(Exception e) {
                System.out.println("Could not save file: " + e.toString());
                JOptionPane.showMessageDialog(this, "Could not save file: " + e.toString(), "Save", JOptionPane.ERROR_MESSAGE);
            }
       }
}

    private void fontSizeSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {
        // In editor mode this re-render only changes the font and keeps the typed text.
        renderSequence();
    }

    private void fontSizeSpinnerPropertyChange(java.beans.PropertyChangeEvent evt) {
        renderSequence();
    }

    private void offsetBoxActionPerformed(java.awt.event.ActionEvent evt) {
        // Check box handlers go through handleOptionChanges, so the frame buttons' enabled state
        // is refreshed along with the text.
        handleOptionChanges(evt);
    }

    private void doubleStrandedBoxActionPerformed(java.awt.event.ActionEvent evt) {
        handleOptionChanges(evt);
    }

    private void showTranslationBoxActionPerformed(java.awt.event.ActionEvent evt) {
        // The frame is read from the selected button's action command before the box state is
        // checked. The buttons carry "1" to "3" and "-1" to "-3", so turning translations back on
        // restores the frame that was last selected, not +1.
        translationFrame = Integer.parseInt(frameButtons.getSelection().getActionCommand());
        if(!showTranslationBox.isSelected()) {
            // Unticking stores 0, the value the frame has before translations are first shown.
            translationFrame = 0;
        }
        handleOptionChanges(evt);

    }

    private void lineNumberBoxActionPerformed(java.awt.event.ActionEvent evt) {
        handleOptionChanges(evt);
    }

    /**
     * The method returns early only when parsing fails. Otherwise, whether or not the frame was in
     * editor mode, it rebuilds the tree and renders the formatted view.
     */
    private void viewButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (inEditorMode && modeButtons.getSelection().isSelected()) { // viewButton
            // in edit mode; to update the feature tree, we recreate the sequence
            inEditorMode = !inEditorMode;
            try {
                // The edited text is parsed as DNA and keeps the old name. The new sequence is
                // built only from text and name, so features of the previous sequence are not
                // carried over. If DNATools rejects a symbol, the error is logged and shown, the
                // previous sequence stays in place, and the frame stays in editor mode with the
                // edited text.
                this.sequence = DNATools.createDNASequence(sequencePane.getText(), sequence.getName());
                populateFeatureTree();
            } catch (IllegalSymbolException ex) {
                Logger.getLogger("global").log(Level.SEVERE, null, ex);
                inEditorMode = true;
                // The Edit button is put back so the buttons match the restored flag. The pane was
                // never made read-only, so the typed text stays editable.
                modeButtons.setSelected(editButton.getModel(), true);
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Not a DNA sequence", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        // The tree and the formatted text are rebuilt on every View click that passes, even when
        // the frame was already in view mode.
        populateFeatureTree();
        // inEditorMode is now false, so this takes the view branch and makes the pane read-only.
        // The next Edit click therefore counts as a fresh entry and loads the text of the newly
        // parsed sequence.
        renderSequence();
        update(getGraphics());
    }

    private void showFeaturesButtonActionPerformed(java.awt.event.ActionEvent evt) {
        featuresVisible = !featuresVisible;
        featureScrollPane.setVisible(featuresVisible);
        if(featuresVisible) {
            splitPane.setDividerSize(10);            
            // Showing features widens the frame by 250 pixels, so a 500 pixel frame becomes 750,
            // and the divider goes to 65 percent of the split pane.
            setSize(this.getWidth()+250, this.getHeight());
            splitPane.setDividerLocation(0.65);
        } else {
            // Hiding sets an absolute width instead of subtracting 250, so a manual resize is
            // undone. The result is minWidth, plus the 150 pixels the Options button adds when the
            // option panel is open.
            if(optionsVisible) {
                setSize(minWidth+150, getHeight());
            } else {
                setSize(minWidth, getHeight());
            }
            splitPane.setDividerSize(0);
        }
        featureTree.setVisible(featuresVisible);
    }

    private void showOptionsButtonActionPerformed(java.awt.event.ActionEvent evt) {
        optionsVisible = !optionsVisible;
        int w = this.getWidth();
        // show the options pane and enlarge the frame
        if(optionsVisible) {
            // Unlike the feature toggle, this adds or removes 150 pixels relative to the current
            // width, so 600 becomes 750 and goes back to 600 if nothing else resizes in between.
            this.setSize(w+150, this.getHeight());
        // hide the options pane and reduce the frame size
        } else {
            this.setSize(w-150, this.getHeight());
        }
        optionPanel.setVisible(optionsVisible);
    }

    private void editButtonActionPerformed(java.awt.event.ActionEvent evt) {
        
        // After its own click the group's selection is the Edit button, so the flag becomes true.
        // From view mode the pane is read-only, and renderSequence loads the sequence text;
        // clicking Edit again while already editing keeps what was typed.
        inEditorMode = modeButtons.getSelection().isSelected();
        renderSequence();
        update(getGraphics());
    }

    private void setDefaultOptions() {

    }

    /**
     * Enables or disables all six frame buttons together. The group's selection is not touched, so
     * the last chosen frame survives.
     */
    private void setFrameButtonsEnabled(boolean state) {
        plus1Button.setEnabled(state);
        plus2Button.setEnabled(state);
        plus3Button.setEnabled(state);
        minus1Button.setEnabled(state);
        minus2Button.setEnabled(state);
        minus3Button.setEnabled(state);
    }

    /**
     * Components created in initComponents. Most option values live only in these controls and are
     * read by renderSequence on each call.
     */
    private javax.swing.JPanel displayOptionPanel;
    private javax.swing.JCheckBox doubleStrandedBox;
    private javax.swing.JRadioButton editButton;
    private javax.swing.JScrollPane featureScrollPane;
    private org.biojava.bio.gui.FeatureTree featureTree;
    private javax.swing.JSpinner fontSizeSpinner;
    /**
     * Group of the six frame buttons; its selected model's action command carries the frame
     * number.
     */
    private javax.swing.ButtonGroup frameButtons;
    private javax.swing.JLabel fontSizeLabel;
    private javax.swing.JLabel lineSpacingLabel;
    private javax.swing.JLabel lineWidthLabel;
    private javax.swing.JLabel stepSizeLabel;
    private javax.swing.JScrollPane sequenceScrollPane;
    private javax.swing.JCheckBox lineNumberBox;
    private javax.swing.JSpinner lineSpacingSpinner;
    private javax.swing.JSpinner lineWidthSpinner;
    private javax.swing.JRadioButton minus1Button;
    private javax.swing.JRadioButton minus2Button;
    private javax.swing.JRadioButton minus3Button;
    private javax.swing.ButtonGroup modeButtons;
    private javax.swing.JCheckBox offsetBox;
    private javax.swing.JPanel optionPanel;
    private javax.swing.JRadioButton plus1Button;
    private javax.swing.JRadioButton plus2Button;
    private javax.swing.JRadioButton plus3Button;
    private javax.swing.JButton saveSeqButton;
    /**
     * The pane shared by both modes: a document built by Utilities in view mode, plain editable
     * text in editor mode.
     */
    private javax.swing.JTextPane sequencePane;
    private javax.swing.JToggleButton showFeaturesButton;
    private javax.swing.JToggleButton showOptionsButton;
    private javax.swing.JCheckBox showTranslationBox;
    private javax.swing.JSplitPane splitPane;
    private javax.swing.JSpinner stepSizeSpinner;
    private javax.swing.JCheckBox threeLetterBox;
    private javax.swing.JPanel translationOptionPanel;
    private javax.swing.JRadioButton viewButton;

    /**
     * Shared by the four check boxes other than three letter code. It first matches the frame
     * buttons' enabled state to the translation box, then re-renders, so the buttons can be used
     * exactly while translations are shown.
     */
    private void handleOptionChanges(ActionEvent evt) {
        setFrameButtonsEnabled(showTranslationBox.getModel().isSelected());
        renderSequence();
    }


}
