package ie.torletec.eft.banklink;

import ie.torletec.eft.banklink.bean.BanklinkBean;
import ie.torletec.eft.banklink.csvgenerator.CSVGenerator;

import java.util.List;

/**
 * Produces the Banklink bank file of a remittance run; the file is written by CSVGenerator.
 */
public class ProduceBankLinkCSVFile
{
	private final String fileName;
	private final List<BanklinkBean> rows;

	public ProduceBankLinkCSVFile(String fileName, List<BanklinkBean> rows)
	{
		this.fileName = fileName;
		this.rows = rows;
	}

	public void generateCSVFile()
	{
		new CSVGenerator(fileName, rows).handleGenerateCSVFile();
	}
}
