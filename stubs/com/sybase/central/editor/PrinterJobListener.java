// Stand-in for Sybase's com.sybase.central.editor.PrinterJobListener (the maker's library is not
// available): told by SCEditor.print how printing goes.
package com.sybase.central.editor;

public interface PrinterJobListener
{
    void printingStarted();

    /**
     * Printing page, numbered from 1.
     */
    void printingPage(int page);

    /**
     * Printing ended, cancelled or failed.
     */
    void printingStopped();
}
