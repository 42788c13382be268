/*
 * Builds a one-line summary of processor count and JVM memory in megabytes for display.
 */
package ie.galrirel.common;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Utility class used to display the java runtime information
 */
public class RuntimeStatus {

    /**
     * These figures are read once when the class is initialised, so every getStatus call reports
     * the same snapshot.
     */
    private static int processors = Runtime.getRuntime().availableProcessors();
    /**
     * Bytes over 1024 squared give megabytes; 268435456 bytes becomes 256.0.
     */
    private static double free = Runtime.getRuntime().freeMemory() / Math.pow(1024, 2);
    private static double total = Runtime.getRuntime().totalMemory() / Math.pow(1024, 2);
    private static double max = Runtime.getRuntime().maxMemory() / Math.pow(1024, 2);

    private RuntimeStatus() {
    }

    public static String getStatus() {
        // No fraction digits and thousands grouping: 2048.6 MB prints as 2,049.
        NumberFormat f = new DecimalFormat("#,###");

        return new StringBuilder()
                .append("Runtime information:").append("   ")
                .append("Processors: ").append(processors).append(" ")
                .append("Total Java memory: ").append(f.format(total)).append("MB").append(" ")
                .append("Free Java memory: ").append(" ").append(f.format(free)).append("MB").append(" ")
                .append("Max Java memory:  ").append(" ").append(f.format(max)).append("MB")
                .toString();
    }
}
