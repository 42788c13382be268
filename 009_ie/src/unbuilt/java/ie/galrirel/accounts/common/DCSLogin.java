package ie.galrirel.accounts.common;

import java.sql.Date;

/**
 * operator, depot and loggedInDate are static, so the instance setters change them for every
 * DCSLogin. location and the two account codes belong to each instance.
 */
public class DCSLogin
{

	/**
	 * Defaults until set: operator 99, depot 1.
	 */
	private static int operator = 99;
	private static int depot = 1;
	private int location = 1;
	private static java.sql.Date loggedInDate;
	private String bankAccount = "BANK99";
	private String cashAccount = "CASH99";
	
	/**
	 * @return Returns the loggedInDate.
	 */
	public static java.sql.Date getLoggedInDate()
	{
		return loggedInDate;
	}
	/**
	 * @param loggedInDate The loggedInDate to set.
	 */
	public void setLoggedInDate(java.sql.Date loggedInDate)
	{
		// This writes the static field, so getLoggedInDate and all instances see the new date.
		this.loggedInDate = loggedInDate;
	}
	/**
	 * @return Returns the cashAccount.
	 */
	public String getCashAccount()
	{
		return cashAccount;
	}
	/**
	 * @param cashAccount The cashAccount to set.
	 */
	public void setCashAccount(String cashAccount)
	{
		this.cashAccount = cashAccount;
	}
	/**
	 * @return Returns the bankAccount.
	 */
	public String getBankAccount()
	{
		return bankAccount;
	}
	/**
	 * @param bankAccount The bankAccount to set.
	 */
	public void setBankAccount(String bankAccount)
	{
		this.bankAccount = bankAccount;
	}
	/**
	 * @return Returns the depot.
	 */
	public static int getDepot()
	{
		return depot;
	}
	/**
	 * @param depot The depot to set.
	 */
	public void setDepot(int depot)
	{
		this.depot = depot;
	}
	/**
	 * @return Returns the location.
	 */
	public int getLocation()
	{
		return location;
	}
	/**
	 * @param location The location to set.
	 */
	public void setLocation(int location)
	{
		this.location = location;
	}
	/**
	 * @return Returns the operator.
	 */
	public static int getOperator()
	{
		return operator;
	}
	/**
	 * @param operator The operator to set.
	 */
	public void setOperator(int operator)
	{
		this.operator = operator;
	}
}
