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

	/**
	 * A loan line is charged nothing: its loan status and zero rates are set once the line editor
	 * has priced it, before completeProcess saves the document (which marks it again, unsaved).
	 */
	@Override
	public void saveNewRental(RentalLine line)
	{
		line.setStatus(11);
		((Chdetail) line).zeroiseRates();
		super.saveNewRental(line);
	}
}
