package ie.galrirel.common;

/**
 * This interface defines some simple methods for implementing a progressor that
 * can be attached to any long thread based process.
 *
 */
public interface Progressor {

    public abstract void setProgressMaximum(int i);

    /**
     * Moves progress one step toward the value given to setProgressMaximum.
     */
    public abstract void incrementProgress();

    public abstract void setProgressStatus(String s);

    /**
     * Resets that count to zero.
     */
    public abstract void setProgressZero();

    public abstract void progressIndeterminate(boolean b);

    public abstract void displayProgressor();

    public abstract void hideProgressor();

    public abstract int getTimeout();
}
