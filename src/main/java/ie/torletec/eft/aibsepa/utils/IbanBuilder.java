package ie.torletec.eft.aibsepa.utils;

import ie.torletec.eft.iban4j.CountryCode;
import ie.torletec.xmlparser.SortCodeXMLParser;

import java.math.BigInteger;

/**
 * Builds an Irish or British IBAN from a sort code and account number: country code, ISO 7064
 * mod 97-10 check digits, the bank code (the first four letters of the BIC the sort code list
 * gives for the sort code), the six-digit sort code and the eight-digit account number.
 */
public class IbanBuilder
{
	private final SortCodeXMLParser sortCodes;

	public IbanBuilder(SortCodeXMLParser sortCodes)
	{
		this.sortCodes = sortCodes;
	}

	public String getIban(String sortCode, String accountNumber, CountryCode country)
	{
		String nsc = digits(sortCode);
		String bic = sortCodes.getBICFromSortCode(nsc);
		if (bic == null || bic.length() < 4)
		{
			bic = sortCodes.getBICFromSortCode(sortCode);
		}
		if (bic == null || bic.length() < 4)
		{
			throw new IllegalArgumentException("No BIC is known for sort code " + sortCode);
		}
		String account = pad(digits(accountNumber), 8);
		String bban = bic.substring(0, 4).toUpperCase() + pad(nsc, 6) + account;
		if (bban.length() != country.getBbanLength())
		{
			throw new IllegalArgumentException("Invalid sort code or account number: " + sortCode + " " + accountNumber);
		}
		return country.name() + checkDigits(country.name(), bban) + bban;
	}

	private static String checkDigits(String country, String bban)
	{
		StringBuilder numeric = new StringBuilder();
		for (char c : (bban + country + "00").toCharArray())
		{
			numeric.append(Character.getNumericValue(c));
		}
		int check = 98 - new BigInteger(numeric.toString()).mod(BigInteger.valueOf(97)).intValue();
		return check < 10 ? "0" + check : String.valueOf(check);
	}

	private static String digits(String value)
	{
		return value == null ? "" : value.replaceAll("[^0-9]", "");
	}

	private static String pad(String value, int length)
	{
		StringBuilder s = new StringBuilder(value);
		while (s.length() < length)
		{
			s.insert(0, '0');
		}
		return s.toString();
	}
}
