package ie.galrirel.common;

/**
 * Decides whether a cell of a DCSTableModel may be edited.
 */
public interface CustomIsCellEditable
{
    /**
     * The model itself is passed so the rule can inspect other cells of the same row or column.
     */
    boolean isCellEditable(int rowIndex, int columnIndex, DCSTableModel dm);
}
