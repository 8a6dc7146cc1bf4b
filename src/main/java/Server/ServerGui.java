package Server;

import Interfaces.ServerGuiIF;

/**
 * The older server window. Server_2 ends the process on a port in use when it runs under this
 * window type; nothing creates one, the window is ServerGuiB.
 */
public abstract class ServerGui implements ServerGuiIF {
}
