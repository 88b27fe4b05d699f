/*
 * BaseAdapter over a list of live rows that hands each row's view to its AdapterDelegate. The data
 * methods change the list but do not call notifyDataSetChanged, so the caller must.
 */
package liveadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veldania.priritor.live.model.BaseDelegatedMod;

import java.util.ArrayList;
import java.util.List;

import livedelegate.AdapterDelegate;

/**
 * The rows of a live list; its AdapterDelegate makes each row's view.
 */
public class ListAdapter2 extends BaseAdapter {

    private final Activity activity;
    private List<BaseDelegatedMod> data;
    private AdapterDelegate delegate;

    public ListAdapter2(Activity activity, ArrayList<BaseDelegatedMod> data) {
        this.activity = activity;
        // The list is held as given, not copied, so changes the caller makes to it show up in the
        // adapter.
        this.data = data;
    }

    public void setAdapterDelegate(AdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public List<BaseDelegatedMod> getData() {
        return data;
    }

    public void setData(List<BaseDelegatedMod> data) {
        this.data = data;
    }

    public void addData(List<BaseDelegatedMod> more) {
        // Appends to whatever list is current, which may be one the caller still holds.
        data.addAll(more);
    }

    public void resetData() {
        data = new ArrayList<BaseDelegatedMod>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public BaseDelegatedMod getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // setAdapterDelegate must have been called before the list first asks for a view.
        return delegate.getView(getItem(position), convertView, parent);
    }
}
