/*
 * Declares an empty interface that has no methods to implement.
 */
package TellaZa;

public interface NewBatchDetectorIF
{

}
