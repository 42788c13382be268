/*
 * Holds the reminder settings of a payment request: its status, the channel of the first reminder
 * and that reminder's interval, kept as separate days and hours fields.
 */
package ie.torletec.onlinepaymentmethods.prommt.beans;


import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The reminder Prommt sends when a request stays unpaid.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PaymentReminder {

    private String status;
    private String reminderOneChannel;
    /**
     * The interval fields are primitive ints, so they start at 0 and are always written, since
     * NON_NULL never drops a primitive; a reminder with no interval set sends 0 days and 0 hours.
     */
    private int reminderOneIntervalDays;
    private int reminderOneIntervalHours;

    public PaymentReminder() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReminderOneChannel() {
        return reminderOneChannel;
    }

    public void setReminderOneChannel(String reminderOneChannel) {
        this.reminderOneChannel = reminderOneChannel;
    }

    public int getReminderOneIntervalDays() {
        return reminderOneIntervalDays;
    }

    public void setReminderOneIntervalDays(int reminderOneIntervalDays) {
        this.reminderOneIntervalDays = reminderOneIntervalDays;
    }

    public int getReminderOneIntervalHours() {
        return reminderOneIntervalHours;
    }

    public void setReminderOneIntervalHours(int reminderOneIntervalHours) {
        this.reminderOneIntervalHours = reminderOneIntervalHours;
    }
}
