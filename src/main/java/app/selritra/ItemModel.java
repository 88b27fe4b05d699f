/*
 * Lets an item report its view type by consulting the resolver it is given.
 */
package app.selritra;

public interface ItemModel {
    int type(ItemTypeResolver resolver);
}
