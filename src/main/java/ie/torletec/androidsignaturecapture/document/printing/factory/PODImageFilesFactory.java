/*
 * Copies signed dockets to local files for a list of sales ledger entry ids. For each entry, a
 * query finds the hire movements whose detail lines carry the contracts invoiced on that entry.
 * Each distinct movement whose queue row points at an existing file then has its signed copy
 * downloaded into the e-mail spool directory. The files are returned in the order the movements
 * were first found.
 */
package ie.torletec.androidsignaturecapture.document.printing.factory;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.WrappedException;
import ie.torletec.androidsignaturecapture.document.storage.FetchDocumentUsingService;
import ie.torletec.androidsignaturecapture.document.utility.QueueManager;
import ie.torletec.androidsignaturecapture.document.utility.QueueManagerFactory;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The signed dockets (proof of delivery) of the contracts that sales ledger entries were invoiced
 * for (ihead_chead_sled), fetched from the signature capture repository into local files, for
 * example to attach them to an e-mail. Dockets with no stored document are passed over.
 */
public class PODImageFilesFactory
{
	/**
	 * Header and detail are matched on type, number and location, and detail to invoice link on
	 * contract and contract location; distinct removes repeats from several detail lines of one
	 * movement.
	 */
	private static final String DOCKETS_FOR_SLEDGER = "select distinct h.id, h.doc_number from hmhead h"
			+ " join hmdetail d on d.doc_type = h.doc_type and d.doc_number = h.doc_number and d.location = h.location"
			+ " join ihead_chead_sled s on s.chead_contract = d.contract and s.chead_location = d.contract_location"
			+ " where s.sledger_ser = ? order by h.id";

	/**
	 * Each id is bound in turn as the query's only parameter.
	 */
	private final List<Integer> sledgerIds;

	public PODImageFilesFactory(List<Integer> sledgerIds)
	{
		this.sledgerIds = sledgerIds;
	}

	public List<File> createLocalDocketFiles()
	{
		List<File> files = new ArrayList<File>();
		// Element 0 is the hmhead id and element 1 its docket number.
		for (int[] docket : listDockets())
		{
			QueueManager queueManager = QueueManagerFactory.createQueueManager(docket[0]);
			// Movements with no queue row, or whose row's file is missing on this machine, produce
			// no file.
			if (!queueManager.archivedReportExists())
			{
				continue;
			}
			// Docket number 1234 with id 56 gives Docket-1234-56.pdf; an existing file of that
			// name is overwritten.
			File file = new File(LocalDirectoryManager.DCSJAVA_EMAILSPOOL_PATH + "Docket-" + docket[1] + "-" + docket[0] + ".pdf");
			FetchDocumentUsingService fetch = new FetchDocumentUsingService(queueManager.getSigCaptureQueue());
			try (InputStream in = fetch.fetchSignedDocument(); FileOutputStream out = new FileOutputStream(file))
			{
				out.write(in.readAllBytes());
			}
			catch (IOException ex)
			{
				// One failed download stops the whole run; files written before it stay in the
				// spool but are not returned.
				throw new RuntimeException("Failed to write " + file, ex);
			}
			files.add(file);
		}
		return files;
	}

	/**
	 * Id and docket number of each hire movement of the entries' contracts.
	 */
	private List<int[]> listDockets()
	{
		// Ids seen for earlier entries are skipped, so a movement shared by two entries is listed
		// once, in first-found order.
		Set<Integer> seen = new LinkedHashSet<Integer>();
		List<int[]> dockets = new ArrayList<int[]>();
		try (PreparedStatement ps = DBConnection.getConnection().prepareStatement(DOCKETS_FOR_SLEDGER))
		{
			for (Integer ser : sledgerIds)
			{
				// One prepared statement serves every entry; only its parameter changes between
				// executions.
				ps.setInt(1, ser);
				try (ResultSet rs = ps.executeQuery())
				{
					while (rs.next())
					{
						if (seen.add(rs.getInt(1)))
						{
							dockets.add(new int[] { rs.getInt(1), rs.getInt(2) });
						}
					}
				}
			}
		}
		catch (SQLException ex)
		{
			// SQL failures surface unchecked, so callers get no partial list.
			throw new WrappedException(ex);
		}
		return dockets;
	}
}
