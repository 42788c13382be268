package ie.galrirel.accounts.common;

import java.sql.Date;

/**
 * operator, depot and loggedInDate are static and shared by every instance. location and the bank
 * and cash accounts belong to each instance.
 */
public class DCSLogin {
	
	/**
	 * These defaults apply until the setters are called: operator 99, depot 1, location 1.
	 */
	private static int operator = 99;
	private static int depot = 1;
	private int location = 1;
	private static Date loggedInDate;
	
	private String bankAccount = "BANK99";
	private String cashAccount = "CASH99";
	
	
	
	public DCSLogin() {
		
	}

	/**
	 * Returns the depot.
	 * @return int
	 */
	public static int getDepot() {
		return depot;
	}

	/**
	 * Returns the location.
	 * @return int
	 */
	public int getLocation() {
		return location;
	}

	/**
	 * Returns the operator.
	 * @return int
	 */
	public static int getOperator() {
		return operator;
	}

	/**
	 * Sets the depot.
	 * @param depot The depot to set
	 */
	public void setDepot(int depot) {
		// depot is static, so this instance setter changes the value every caller of getDepot
		// sees.
		this.depot = depot;
		
	}

	/**
	 * Sets the location.
	 * @param location The location to set
	 */
	public void setLocation(int location) {
		this.location = location;
	}

	/**
	 * Sets the operator.
	 * @param operator The operator to set
	 */
	public void setOperator(int operator) {
		// operator is static, so this changes it for all instances.
		this.operator = operator;
	}

	/**
	 * Returns the loggedInDate.
	 * @return Date
	 */
	public static Date getLoggedInDate() {
		return loggedInDate;
		
	}

	/**
	 * Sets the loggedInDate.
	 * @param aDate The loggedInDate to set
	 */
	public void setLoggedInDate(Date aDate) {
		// loggedInDate is static, so this changes it for all instances.
		this.loggedInDate = aDate;
	}
	
	/*
	 * return the current user's default bank account.
	 */
	public String getBankAccount() {
		return bankAccount;
	}

	/**
	 * Sets the bankAccount.
	 * @param bankAccount The bankAccount to set
	 */
	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	/**
	 * @return Returns the cashAccount.
	 */
	public String getCashAccount() {
		return cashAccount;
	}
	/**
	 * @param cashAccount The cashAccount to set.
	 */
	public void setCashAccount(String cashAccount) {
		this.cashAccount = cashAccount;
	}
}
