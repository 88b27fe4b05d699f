package chatevent;

/**
 * Told by the 商脉 strip of a group chat whether the group is bound to a 商脉 (type 1) and how
 * that 商脉 is joined.
 */
public interface ChatEventListener {

    /**
     * type 1 means the group is bound; the strings describe how that 商脉 is joined.
     */
    void isBindSns(int type, String open_invite, String open_check, String entry_condtion,
                   String org_alias, String alias_name, String role);
}
