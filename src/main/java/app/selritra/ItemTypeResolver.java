package app.selritra;

/**
 * Tells an item's view type; items hand themselves to it from ItemModel.type.
 */
public interface ItemTypeResolver {
    /**
     * o is the item itself; the result is the view type its list uses.
     */
    int getItemType(Object o);
}
