/*
 * Holds one organisation alias for the whole process in a static field. setOrgAlias replaces it,
 * and getOrgAlias returns it, giving the initial empty string until a value is set.
 */
package app.org.alias;

public final class OrgAliasStore {
    private static String orgAlias = "";

    /**
     * 获得当前组织应用的别名
     *
     * @return String 当前组织应用的别名
     */
    public static String getOrgAlias() {

        if (orgAlias == "") {
            return "";
        } else {
            return orgAlias;
        }
    }

    /**
     * 设置当前组织应用的别名
     *
     * @param org_alias 当前组织应用的别名
     */
    public static void setOrgAlias(String org_alias) {
        orgAlias = org_alias;
    }
}
