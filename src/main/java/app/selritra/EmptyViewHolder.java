/*
 * Holder for rows that show nothing; bind leaves the row untouched.
 */
package app.selritra;

import android.view.View;

public final class EmptyViewHolder extends BaseViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(Object o) {

    }
}
