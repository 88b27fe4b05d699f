/*
 * Holder whose bind does nothing, so its row stays exactly as inflated.
 */
package app.selritra;

import android.view.View;

public final class PlaceholderViewHolder extends BaseViewHolder {
    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(Object o) {
    }
}
