package TellaZa;

public interface OPCReaderIF
{
    /**
     * Reading is controlled only through these two calls.
     */
    public void startReading();
    public void stopReading();
}
