/*
 * Backs a contact list for picking people to invite. Each row shows a name, a phone number and a
 * check icon, with a section letter above the first contact of each catalog. Selection lives in a
 * separate list that toggleSelection, selectAll and clearSelection change, and getView reads that
 * list to draw the check icon. getPositionForLetter lets a side letter bar jump to a position
 * using the map passed to setAlphaIndex.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuita.sdk.im.db.module.Contact;
import com.zaipingshan.R;
import com.veldania.priritor.im.view.AlphaSideBar;

import java.util.ArrayList;
import java.util.Map;

public final class InviteContactAdapter extends BaseAdapter implements AlphaSideBar.AlphaIndexer {
    private ArrayList<Contact> contacts;
    /**
     * Selected contacts, matched through List.contains and remove, so Contact.equals decides
     * identity. getSelected hands out this live list.
     */
    private ArrayList<Contact> selected = new ArrayList<>();
    private Context context;
    /**
     * Maps a letter to a list position. Until it is set, every letter lookup returns -1.
     */
    private Map<String, Integer> alphaIndex;

    public InviteContactAdapter(Context context, ArrayList<Contact> contacts) {
        this.contacts = contacts;
        this.context = context;
    }

    public final void setAlphaIndex(Map<String, Integer> alphaIndex) {
        this.alphaIndex = alphaIndex;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    private Contact getContact(int id) {
        Contact contact = contacts.get(id);
        return contact;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ContactViewHolder holder = null;
        // A recycled row already carries its holder as the tag. A new row is inflated and tagged
        // before the shared lookup below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_invite_from_sms, viewGroup, false);
            holder = new ContactViewHolder();
            holder.checkBox = (ImageView) view.findViewById(R.id.iv_check_box);
            holder.nameText = (TextView) view.findViewById(R.id.tv_contact_name);
            holder.numText = (TextView) view.findViewById(R.id.tv_contact_num);
            holder.headerText = (TextView) view.findViewById(R.id.header);
            view.setTag(holder);
        }
        holder = (ContactViewHolder) view.getTag();
        Contact contact = getContact(i);
        holder.nameText.setText(contact.getNick_name());
        holder.numText.setText(contact.getPhone());

        if (!selected.contains(contact)) {
            holder.checkBox.setImageResource(R.drawable.icon_select_default);
        } else {
            holder.checkBox.setImageResource(R.drawable.icon_selected);
        }

        // 分组头部
        String section = getContact(i).getCatalog();
        // The header shows when the catalog differs from the previous row, so contacts must be
        // sorted by catalog. Catalogs A, A, B show headers at rows 0 and 2. getCatalog must be
        // non-null for the equals call.
        if (i == 0 || !section.equals(getContact(i - 1).getCatalog())) {
            holder.headerText.setVisibility(View.VISIBLE);
            holder.headerText.setText(section);
        } else {
            holder.headerText.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the list to redraw the icon.
     * Each call scans the selection list.
     */
    public final void toggleSelection(Contact contact) {
        if (!selected.contains(contact)) {
            selected.add(contact);
        } else {
            selected.remove(contact);
        }
    }

    public final int getSelectedCount() { return selected.size(); }

    public final ArrayList<Contact> getSelected() { return selected; }

    /**
     * Clearing first keeps duplicates out before every contact is copied in.
     */
    public final void selectAll() {
        selected.clear();
        selected.addAll(contacts);
        notifyDataSetChanged();
    }

    public final void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getPositionForLetter(char letter) {
        // The char becomes a one-character string key to match the map.
        String key = String.valueOf(letter);
        if (alphaIndex != null &&
                alphaIndex.containsKey(key)) {
            return alphaIndex.get(key);
        } else {
            return -1;
        }
    }

    private final class ContactViewHolder {
        private ImageView checkBox;
        private TextView nameText;
        private TextView numText;
        private TextView headerText;
    }
}
