/*
 * Holds the session details of a logged-in operator: operator 99, depot 1 and location 1 by
 * default, with empty account strings. loggedInDate stays null until it is set. The setters store
 * values without any checks.
 */
package ie.galrirel.accounts.stock;

import java.sql.Date;

public class DCSLogin
{
	private int operator = 99;
	private int depot = 1;
	private int location = 1;
	private Date loggedInDate;
	private String bankAccount = "";
	private String cashAccount = "";

	public int getOperator()
	{
		return operator;
	}

	public void setOperator(int aOperator)
	{
		operator = aOperator;
	}

	public int getDepot()
	{
		return depot;
	}

	public void setDepot(int aDepot)
	{
		depot = aDepot;
	}

	public int getLocation()
	{
		return location;
	}

	public void setLocation(int aLocation)
	{
		location = aLocation;
	}

	public Date getLoggedInDate()
	{
		return loggedInDate;
	}

	public void setLoggedInDate(Date aDate)
	{
		loggedInDate = aDate;
	}

	public String getBankAccount()
	{
		return bankAccount;
	}

	public void setBankAccount(String aBankAccount)
	{
		bankAccount = aBankAccount;
	}

	public String getCashAccount()
	{
		return cashAccount;
	}

	
	public void setCashAccount(String aCashAccount)
	{
		cashAccount = aCashAccount;
	}
}
