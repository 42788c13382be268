package ie.galrirel.JData;

/**
 * Lets a table supply its own HTML for chosen rows' cells.
 */
public interface CustomHTMLTableCell {

    // Returns true if the column treats the row itself as
    // the delivered value
    public boolean isCustom(int row);

    // Returns a custom cell--i.e. this should return some HTML
    // of the form "<TD>...</TD>"
    // value is the result of RowPair.getColumnAt(c).toString()
    public String getCustom(int row, int col, String value);
}
