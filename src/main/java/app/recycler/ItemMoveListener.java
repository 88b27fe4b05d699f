/*
 * Receives the adapter positions of a dragged item's source and target on each move.
 */
package app.recycler;

public interface ItemMoveListener {

	void onItemMoved(int source, int target);
}
