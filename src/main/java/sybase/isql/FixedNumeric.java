package sybase.isql;

/**
 * The column class an importer gives for a fixed-point number column, whose
 * precision and scale are the genitor's column width and scale: CreateTable
 * makes such a column DECIMAL(width, scale).
 */
class FixedNumeric
{
}
