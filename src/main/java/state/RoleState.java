package state;

/**
 * The user's standing in the circle shown last: the circle home publishes it, the circle's other
 * screens read it. role 0 is not a member; banTalk 1 means the user may not post.
 */
public final class RoleState {

    /**
     * Before the circle home publishes, role is 0: not a member.
     */
    public static int role;
    public static int banTalk;
    public static boolean isPrivate;

    private RoleState() {
    }
}
