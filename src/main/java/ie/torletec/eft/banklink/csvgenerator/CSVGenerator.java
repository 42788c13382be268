package ie.torletec.eft.banklink.csvgenerator;

import ie.torletec.eft.banklink.bean.BanklinkBean;
import ie.torletec.eft.banklink.bean.StandardDomesticPaymentBean;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Writes the payments of an EFT run to the bank file (one CSV line per payment) that is uploaded
 * to the bank's Banklink service. A standard domestic payment line holds, in this order: debit
 * account (sort code and account number), amount, beneficiary's bank sort code, beneficiary's
 * account number, beneficiary's name, date the payment is to arrive and beneficiary's
 * reference.
 */
public class CSVGenerator
{
	private static final String DATE_FORMAT = "dd/MM/yyyy";

	private final String fileName;
	private final List<BanklinkBean> rows;

	public CSVGenerator(String fileName, List<BanklinkBean> rows)
	{
		this.fileName = fileName;
		this.rows = rows;
	}

	/**
	 * Writes the file, replacing any file of the same name.
	 *
	 * @throws RuntimeException when the file cannot be written
	 */
	public void handleGenerateCSVFile()
	{
		File file = new File(fileName);
		if (file.getParentFile() != null)
		{
			file.getParentFile().mkdirs();
		}
		try (PrintWriter out = new PrintWriter(file, "UTF-8"))
		{
			for (BanklinkBean row : rows)
			{
				out.print(toLine(row));
				out.print("\r\n");
			}
			if (out.checkError())
			{
				throw new IOException("Error while writing " + fileName);
			}
		}
		catch (IOException e)
		{
			throw new RuntimeException("Failed to write the bank file " + fileName, e);
		}
	}

	private String toLine(BanklinkBean row)
	{
		StandardDomesticPaymentBean payment = (StandardDomesticPaymentBean) row;
		StringBuilder line = new StringBuilder();
		append(line, payment.getDebitAccountIdentifier());
		append(line, amount(payment.getPaymentAmount()));
		append(line, payment.getAccountWithBankIdentifier());
		append(line, payment.getBenificiaryAccountNumber());
		append(line, payment.getBenificiaryNameAddress());
		append(line, date(payment.getDatePaymentToArrive()));
		append(line, payment.getBenificiaryReference());
		return line.toString();
	}

	private static String amount(BigDecimal amount)
	{
		return amount == null ? "" : amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	private static String date(Date date)
	{
		return date == null ? "" : new SimpleDateFormat(DATE_FORMAT).format(date);
	}

	/**
	 * Adds one field; a field holding a comma or a quote is quoted.
	 */
	private static void append(StringBuilder line, String value)
	{
		if (line.length() > 0)
		{
			line.append(',');
		}
		String text = value == null ? "" : value.trim();
		if (text.indexOf(',') >= 0 || text.indexOf('"') >= 0)
		{
			line.append('"').append(text.replace("\"", "\"\"")).append('"');
		}
		else
		{
			line.append(text);
		}
	}
}
