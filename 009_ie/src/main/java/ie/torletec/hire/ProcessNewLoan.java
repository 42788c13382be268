package ie.torletec.hire;

/**
 * Business process for a new loan: a contract whose plant goes out on loan, so each rental line
 * added to it is marked as a loan.
 */
public class ProcessNewLoan extends ProcessNewContract
{
	public ProcessNewLoan()
	{
		super();
	}

	@Override
	public RentalLine addNewRental()
	{
		RentalLine line = super.addNewRental();
		line.setLoan(true);
		return line;
	}
}
