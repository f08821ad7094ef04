package de.dalrador.lohse.bio.filefilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows directories and FASTA files (.fasta, .fa, case ignored) in a file chooser. The save button
 * writes FASTA while this filter is active.
 */
public class FastaFileFilter extends FileFilter {

    public boolean accept(File f) {
        String name = f.getName().toLowerCase();
        return f.isDirectory() || name.endsWith(".fasta") || name.endsWith(".fa");
    }

    public String getDescription() {
        return "FASTA files (*.fasta, *.fa)";
    }
}
