/*
 * Loads the 商脉 bound to a group chat and lists its members' names. load queues a GroupBindRequest
 * with this adapter as its callback. onHttpResponse reports the binding fields to the
 * ChatEventListener, refills names from the reply's list, and then attaches this adapter to the
 * RecyclerView. Each name is shown as a padded TextView row.
 */
package shangmai;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.priritor.net.JsonResponse;

import java.util.ArrayList;
import java.util.List;

import app.net2.ApiCallback;
import app.net2.BaseRequest;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;
import chatevent.ChatEventListener;

/**
 * The 商脉 strip of a group chat: asks which 商脉 the group is bound to, tells the listener how it
 * is bound and joined, and shows the names of its members side by side.
 */
public class ShangmaiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ApiCallback {

    private final Context context;
    private final ChatEventListener listener;
    private final RecyclerView recyclerView;
    private final long groupId;
    private final boolean fromBusinessPage;
    /**
     * Only onHttpResponse fills this list, and getItemCount and onBindViewHolder read it, so the
     * rows follow the last reply.
     */
    private final List<String> names = new ArrayList<String>();

    public ShangmaiAdapter(Context context, ChatEventListener listener, RecyclerView recyclerView, long groupId,
                           boolean fromBusinessPage) {
        this.context = context;
        this.listener = listener;
        this.recyclerView = recyclerView;
        this.groupId = groupId;
        this.fromBusinessPage = fromBusinessPage;
    }

    public void load() {
        GroupBindRequest request = new GroupBindRequest(this);
        // The group id is sent as decimal text under gid, so 1024 becomes "1024".
        request.addParam("gid", String.valueOf(groupId));
        NetworkUtils.getInstance().enqueue(request);
    }

    @Override
    public void onHttpStart(HttpResponse request) {
    }

    @Override
    public void onHttpResponse(HttpResponse request) {
        JsonObject body = ((JsonResponse) request.getResult()).getBody();
        // A reply without a body changes nothing: the listener is not called, no rows are built
        // and the adapter is not attached.
        if (body == null) {
            return;
        }
        // A missing bind_type counts as 0. Each other field goes through text, so an absent or
        // JSON null value reaches the listener as an empty string.
        listener.isBindSns(body.has("bind_type") ? body.get("bind_type").getAsInt() : 0, text(body, "open_invite"),
                text(body, "open_check"), text(body, "entry_condtion"), text(body, "org_alias"),
                text(body, "alias_name"), text(body, "role"));
        names.clear();
        // If the body has no list, an empty JsonArray is used, which leaves zero rows.
        JsonArray list = body.has("list") ? body.getAsJsonArray("list") : new JsonArray();
        for (JsonElement item : list) {
            // Each list item must be a JSON object; its name gets the same null handling as the
            // fields above.
            names.add(text(item.getAsJsonObject(), "name"));
        }
        // Setting the adapter again after each reply makes the RecyclerView bind every row from
        // the new names.
        recyclerView.setAdapter(this);
    }

    @Override
    public void onHttpError(HttpResponse request) {
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setPadding(16, 8, 16, 8);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(names.get(position));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    /** The 商脉 bound to an IM group. */
    static final class GroupBindRequest extends BaseRequest {

        GroupBindRequest(ApiCallback callback) {
            super(35013, callback);
        }

        @Override
        public String getUrl() {
            return getYdyLegacyUrl() + "ShangmaiApi/groupBind";
        }

        @Override
        protected void addParam(String key, String value) {
            // This only delegates. Declaring it here lets ShangmaiAdapter, which is in the same
            // package but is not a BaseRequest, call the protected addParam in load.
            super.addParam(key, value);
        }
    }
}
