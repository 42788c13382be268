package ie.torletec.onlinepaymentmethods.prommt;

import ie.galrirel.JData.JDataUserException;
import ie.torletec.dao.FeignHttpLogsDAO;

import java.util.Date;

/**
 * Feign logger of the web service clients: each line Feign logs about a request or response is
 * kept as a row of feign_http_logs, keyed by the client method (configKey). A row that cannot be
 * saved is written to the java log instead, so logging never breaks a call.
 */
public class PrommtLogger extends feign.Logger
{
	@Override
	protected void log(String configKey, String format, Object... args)
	{
		String line = String.format(methodTag(configKey) + format, args);
		FeignHttpLogsDAO dao = new FeignHttpLogsDAO();
		dao.setKeyValue(configKey);
		dao.setRecordedLog(line);
		dao.setLogTime(new Date());
		try
		{
			dao.save();
		}
		catch (JDataUserException | RuntimeException ex)
		{
			java.util.logging.Logger.getLogger(PrommtLogger.class.getName()).log(java.util.logging.Level.WARNING, line, ex);
		}
	}
}
