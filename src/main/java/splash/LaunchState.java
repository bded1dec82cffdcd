package splash;

/**
 * Process-wide launch flags.
 */
public final class LaunchState {

    /** Set when the entrance activity opens while no other page of the app is open. */
    public static boolean coldLaunchFromEntrance;
}
