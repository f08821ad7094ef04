package de.dalrador.lohse.bio.filefilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows directories and GenBank files (.gb, .gbk, case ignored) in a file chooser. The save button
 * writes GenBank while this filter is active, and the main window reads such files as GenBank.
 */
public class GenBankFileFilter extends FileFilter {

    public boolean accept(File f) {
        String name = f.getName().toLowerCase();
        return f.isDirectory() || name.endsWith(".gb") || name.endsWith(".gbk");
    }

    public String getDescription() {
        return "GenBank files (*.gb, *.gbk)";
    }
}
