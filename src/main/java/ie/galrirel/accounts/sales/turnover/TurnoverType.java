/*
 * Lists the three turnover sources, each naming its detail table and display label.
 */
package ie.galrirel.accounts.sales.turnover;

public enum TurnoverType
{
	/**
	 * table is joined by TurnoverDetailQuery; name is what toString returns.
	 */
	Sales("product", "iodetail", "Sales"), Rentals("plant_desc", "ihdetail", "Hire"), Disposals(
			"pdesc", "iddetail", "Disposals");

	public String column;
	public String table;
	public String name;

	private TurnoverType(String column, String table, String name)
	{
		this.column = column;
		this.table = table;
		this.name = name;
	}

	public String toString()
	{
		return name;
	}
}
