package sybase.isql;

/**
 * An importer that can show the first rows of its file before the columns
 * of the data are known (the Import wizard's previews).
 */
interface ImporterPreviewer
{
    /**
     * Returns the number of columns found in the first rows of the file.
     */
    public int getPreviewColumnCount();

    /**
     * Reads the first rows of the file into the given connection's rows.
     */
    public void readPreviewData(PreviewConnection connection);
}
