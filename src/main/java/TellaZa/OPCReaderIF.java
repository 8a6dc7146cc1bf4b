package TellaZa;

public interface OPCReaderIF
{
    /**
     * Reading is controlled only through these two calls; isActive tells whether it is on.
     */
    public void startReading();
    public void stopReading();
    public boolean isActive();
}
