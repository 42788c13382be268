package ie.torletec.hire.disposal.beans;

import ie.torletec.hire.Disposals;

/**
 * Disposal report row for the year-of-purchase report: a DisposalBean that also carries the
 * four-digit year the item was bought in, or an empty year when no purchase was found.
 */
public class YOPBean extends DisposalBean
{
    private String year = "";

    public YOPBean()
    {
    }

    public YOPBean(Disposals source)
    {
        super(source);
    }

    public String getYear()
    {
        return year;
    }

    public void setYear(String year)
    {
        this.year = year;
    }
}
