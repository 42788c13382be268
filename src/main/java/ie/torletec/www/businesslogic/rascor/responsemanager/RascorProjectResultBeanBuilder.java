/*
 * Builds the per-project failure entry for a sync request: it copies the item's project id and
 * action, marks it unsuccessful with the generic system error code, and puts a trimmed root-cause
 * stack trace in the details.
 */
package ie.torletec.www.businesslogic.rascor.responsemanager;

import ie.torletec.www.businesslogic.rascor.definitions.SystemExceptionErrorCodes;
import ie.torletec.www.businesslogic.rascor.json.RascorProjectDTO;
import ie.torletec.www.businesslogic.rascor.json.RascorProjectResultBean;

import org.apache.commons.lang.exception.ExceptionUtils;

public class RascorProjectResultBeanBuilder {

    public static RascorProjectResultBean buildErrorResult(RascorProjectDTO dto,
            Throwable t) {

        RascorProjectResultBean result = new RascorProjectResultBean();

        result.setProjectId(dto.getProjectId());
        result.setAction(dto.getAction());
        result.setSuccess(false);
        result.setErrorCode(SystemExceptionErrorCodes.GENERIC_SYSTEM_EXCEPTION);
        result.setDetails(
                      getFullStackTrace(ExceptionUtils.getRootCauseStackTrace(t)));

        return result;
    }

    private static String getFullStackTrace(String[] stackTrace) {

        StringBuilder builder = new StringBuilder();
        // Joins the first five frames, root cause first, and follows each with a literal
        // backslash, n and pipe rather than a real line break.
        for (int i = 0; i < 5; i++) {
            builder.append(stackTrace[i]).append("\\n|");
        }
        return builder.toString();
    }
}
