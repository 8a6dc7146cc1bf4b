package Com.Interfaces;

import Interfaces.ShowMessage;

/**
 * Where a server of Com.Server shows its messages.
 */
public interface OutPut extends ShowMessage {
}
