package app.recycler;

/**
 * A row that a drag picks up: ItemDragCallback gives it the selected style when the drag starts and
 * the normal style when it ends.
 */
public interface ItemSelectListener {

	/**
	 * Called when a drag picks this row up.
	 */
	void setSelectedStyle();

	/**
	 * Called when that drag ends.
	 */
	void setNormalStyle();
}
