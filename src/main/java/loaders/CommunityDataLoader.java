package loaders;

import android.content.Context;

import com.priritor.business.models.BusinessValueListBean;

import app.callback.ListDataCallback;
import app.list.NavAdapter;
import app.net2.ApiCallback;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;
import app.request.CommunityValueListRequest;

/**
 * Loads a community page's lists for its fragment: the channel grid with the first dynamics
 * (150001), a reload (150002) and the next page of dynamics (150003). Each reply goes to the
 * callback under the id it was asked with; a failure reports the page as unchanged.
 */
public final class CommunityDataLoader implements ApiCallback {
    public static final int REQUEST_NAV = 150001;
    public static final int REQUEST_DATA = 150002;
    public static final int REQUEST_DYNAMIC = 150003;

    private final Context context;
    private final ListDataCallback callback;
    private final int listType;
    private final String communityId;
    private final String communityName;
    private final String orgAlias;
    /**
     * The dynamics page last asked for, starting at 1.
     */
    private int page = 1;

    public CommunityDataLoader(Context context, ListDataCallback callback, int listType, String communityId,
            String communityName, String orgAlias) {
        this.context = context;
        this.callback = callback;
        this.listType = listType;
        this.communityId = communityId;
        this.communityName = communityName;
        this.orgAlias = orgAlias;
    }

    public void load(int operateId) {
        // Only REQUEST_DYNAMIC moves on a page; the channel grid and a reload start over at 1.
        // Example: pages 1 and 2 are loaded, then a reload asks for 1 again.
        page = operateId == REQUEST_DYNAMIC ? page + 1 : 1;
        CommunityValueListRequest request = new CommunityValueListRequest(operateId, this);
        // The page moves forward before the reply, so two quick load-more calls ask for pages 2
        // and 3.
        request.fillListParams(orgAlias, communityId, page);
        NetworkUtils.getInstance().enqueue(request);
    }

    /** The adapter of the channel grid, in the item layout that tag names. */
    public NavAdapter createNavAdapter(String tag) {
        return new NavAdapter(context, tag);
    }

    @Override
    public void onHttpStart(HttpResponse request) {
    }

    @Override
    public void onHttpResponse(HttpResponse request) {
        BusinessValueListBean data = request.getResult();
        callback.getListDataSuccess(request.getRequestId(), data);
    }

    @Override
    public void onHttpError(HttpResponse request) {
        if (request.getRequestId() == REQUEST_DYNAMIC) {
            // A failed next page steps back, so the following load-more asks for the same page
            // again.
            page--;
        }
        callback.onPageChanged(request.getRequestId());
    }
}
