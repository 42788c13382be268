package ie.torletec.hire.workshop;

/**
 * A task with a sequence number and a description.
 *
 */
public interface SequencedTask {
    /**
     * Sequence number of this task, paired with its description.
     */
    public int getSequence();
    public String getMyTaskDescription();
}
