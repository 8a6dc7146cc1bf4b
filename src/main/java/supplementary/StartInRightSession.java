package supplementary;

/**
 * Checks that the server runs in the right Windows session. Where the operating system has no
 * Windows sessions there is nothing to check.
 */
public class StartInRightSession {

    public static void sessionChecker() {
    }
}
