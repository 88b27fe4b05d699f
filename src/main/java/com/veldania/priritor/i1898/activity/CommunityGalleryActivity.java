/*
 * Shows an organisation's photos grouped by day in a RecyclerView, pages through them, and lets
 * the user add new photos from the camera or a picker. Each day becomes two vlayout sub-adapters,
 * a title row and a four-column image grid, and a footer stays last while more pages may exist.
 * requestPage enqueues a PhotoListRequest with this activity as callback, and
 * onHttpResponse/onHttpError switch on the request id: 150001 replaces the whole list, 150003
 * appends a page, and 80007 confirms an upload and then reloads. Paging state is shared between
 * the scroll listener and the callbacks through lastTime (the cursor) and hasMore (the gate that
 * allows only one load-more at a time).
 */
package com.veldania.priritor.i1898.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.activity.CircleSelImgGroupActivity;
import com.veldania.priritor.i1898.net.module.CommunityPhotoDayListBean;
import com.veldania.priritor.i1898.net.module.CommunityPhotoListBean;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.uikit.ListDialogHelper;
import com.veldania.priritor.utils.BitmapUtils;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.ListUtils;
import com.veldania.priritor.utils.ObjectUtils;

import adapters.ItemViewHolder;
import adapters.LayoutItemAdapter;
import app.business.ImageUploader;
import app.net2.ApiCallback;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;
import app.request2.PhotoListRequest;
import app.request2.SendPicRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing ApiCallback is what lets each request built with this activity as its callback
 * report back to onHttpResponse and onHttpError below.
 */
public class CommunityGalleryActivity extends BaseActivity implements View.OnClickListener,
        LoadingHelper.LoadingRetryListener, ApiCallback {
    /**
     * Built once in onCreate; bindDayList takes it out before appending sections and puts it back
     * only while hasMore, so it always sits at the end.
     */
    private LayoutItemAdapter footerAdapter;
    private DelegateAdapter delegateAdapter;
    private RecyclerView recyclerView;
    private TextView uploadTipView;
    /**
     * Every day loaded so far: replaced by a non-empty first page and extended by each later page.
     */
    private ArrayList<CommunityPhotoDayListBean> dayList = new ArrayList<CommunityPhotoDayListBean>();
    private ProgressDialog progressDialog;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Uri of the MediaStore record the camera writes into; set when the camera option is picked
     * and read back for request code 2 in onActivityResult.
     */
    private Uri imageUri;    //系统相机
    /**
     * Paging cursor sent with each list request; emptied for a first-page request and replaced
     * from each successful response's lasttime, so the next 150003 request continues from there.
     */
    private String lastTime;
    private String orgAlias;
    /**
     * Cleared the moment a load-more is enqueued so later scroll events can't send a second one,
     * set again by a successful response, and left false on error; it also decides whether the
     * footer is shown.
     */
    boolean hasMore;

    /**
     * The alias travels as the "org_alias" extra, which onCreate reads and every list and send
     * request then carries.
     */
    public static void invoke(Context context, String org_alias) {
        Intent intent = new Intent(context, CommunityGalleryActivity.class);
        intent.putExtra("org_alias", org_alias);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_activity_gallery);
        orgAlias = getIntent().getStringExtra("org_alias");

        // Asks for the first page (id 150001, which also empties the cursor); the result arrives
        // later in onHttpResponse.
        requestPage(150001);

        loadingHelper = new LoadingHelper(this, findViewById(R.id.ll_data_loading));
        loadingHelper.setRetryListener((LoadingHelper.LoadingRetryListener) this);
        loadingHelper.hideLoading();

        uploadTipView = (TextView) findViewById(R.id.tv_upload_img);
        findViewById(R.id.button_back).setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        refreshLayout.setRefreshing(false);//关闭刷新进度
        //设置进度条的颜色主题
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // Pull-to-refresh reloads the first page through clickRefresh.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                clickRefresh();
            }
        });

        uploadTipView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                showPickDialog();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rc_live);
        VirtualLayoutManager manager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // A dedicated pool keeping up to 20 spare views of type 1, the type every grid cell
        // returns, so image cells can be reused across the separate per-day adapters.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(1, 20);
        // Passing true keeps each sub-adapter's own view types, which is what lets all the grid
        // adapters share the type-1 pool entry above.
        delegateAdapter = new DelegateAdapter(manager, true);
        recyclerView.setAdapter(delegateAdapter);
        // The footer is a single row of list_refresh_footer with view type 0; both bind methods
        // are empty, so it shows the layout as inflated.
        footerAdapter = new LayoutItemAdapter(this, new SingleLayoutHelper(), R.layout.list_refresh_footer, 1) {

            @Override
            public final int getItemViewType(int position) {
                return 0;
            }

            @Override
            public final void bindItem(ItemViewHolder holder, int position) {
            }

            @Override
            public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

        };
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads more only while hasMore and once the last visible position reaches the
                // last item of the whole delegate adapter, footer included. Example: 13 items in
                // all, last visible 12 >= 13 - 1, so page 150003 is requested. lastPosition > 0
                // skips the case where nothing or only the first row is visible.
                if (hasMore) {
                    VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    int totalItemCount = recyclerView.getAdapter().getItemCount();
                    if (lastPosition > 0) {
                        if (lastPosition >= totalItemCount - 1) {
                            // Cleared before enqueueing so the many onScrolled calls made while
                            // the request is pending don't send duplicates.
                            hasMore = false;
                            requestPage(150003);
                        }
                    }
                }
            }
        });
    }

    /**
     * Created lazily once and reused; it can't be cancelled, so it stays up until an 80007
     * response or error dismisses it.
     */
    public void showProcessDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("正在发送...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    /**
     * Appends rather than replaces: for each day it adds a title adapter and then a grid adapter
     * with one cell per picture, so callers wanting a fresh list must clear the delegate first.
     * The footer is removed before and re-added after the new sections only if hasMore; with null
     * it just removes the footer and doesn't notify.
     */
    private void bindDayList(ArrayList<CommunityPhotoDayListBean> data) {
        delegateAdapter.removeAdapter(footerAdapter);
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                // Final so both anonymous adapters below capture this day's bean.
                final CommunityPhotoDayListBean dayListBean = data.get(i);
                LayoutItemAdapter titleAdapter = new LayoutItemAdapter(this, new SingleLayoutHelper(), R.layout.i1898_gallery_title_item, 1) {

                    @Override
                    public final int getItemViewType(int position) {
                        return super.getItemViewType(position);
                    }

                    @Override
                    public final void bindItem(ItemViewHolder holder, int position) {
                        super.bindItem(holder, position);
                        TextView titleView =(TextView)holder.findView(R.id.tv_title);
                        titleView.setText(dayListBean.title);
                    }

                    @Override
                    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                        bindItem((ItemViewHolder) holder, position);
                    }

                };
                // Four columns; with auto-expand off, a partly filled last row keeps its cells at
                // normal width instead of stretching them.
                GridLayoutHelper gridHelper = new GridLayoutHelper(4);
                gridHelper.setAutoExpand(false);
                // The item count is fixed to this day's picture count when the adapter is created.
                LayoutItemAdapter gridAdapter = new LayoutItemAdapter(this, gridHelper, R.layout.i1898_gallery_image_item, dayListBean.getPiclist().size()) {

                    @Override
                    public final int getItemViewType(int position) {
                        // Must stay 1 to match the type given the shared recycled-view pool in
                        // onCreate.
                        return 1;
                    }

                    @Override
                    public final void bindItem(ItemViewHolder holder, final int position) {
                        ImageView iv =(ImageView)holder.findView(R.id.imageview);
                        String img_url = dayListBean.getPiclist().get(position).getImg_url();
                        // Loads through the application context with a gray placeholder, a 100x100
                        // override, full disk caching and no fade animation.
                        com.bumptech.glide.Glide.with(CommunityGalleryActivity.this.getApplicationContext()).load(img_url).placeholder(R.drawable.default_gray).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().override(100, 100).into(iv);
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The position is within this day's list, and only this day's
                                // pictures are handed to the big-image viewer.
                                CommunityGalleryBigImageActivity.invoke(CommunityGalleryActivity.this, view, position, dayListBean.getPiclist());
                            }
                        });
                    }

                    @Override
                    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                        bindItem((ItemViewHolder) holder, position);
                    }

                };
                // Title is added before its grid so each day's heading sits above its images.
                delegateAdapter.addAdapter(titleAdapter);
                delegateAdapter.addAdapter(gridAdapter);
            }
            if (hasMore) {
                delegateAdapter.addAdapter(footerAdapter);
            }
            delegateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * pull_type doubles as the request id that the callbacks switch on. 150001 empties lastTime so
     * the request goes out with no cursor; any other type reuses the cursor left by the last
     * response.
     */
    final void requestPage(int pull_type) {
        switch (pull_type) {
            case 150001:
                lastTime = "";
                break;
            default:
                break;
        }
        PhotoListRequest request = new PhotoListRequest(pull_type, this);
        request.addPhotoListParams(orgAlias, lastTime);
        NetworkUtils.getInstance().enqueue(request);
    }

    /**
     * Item 0 of the picks_item array starts the camera and item 1 opens the image picker; other
     * indexes do nothing.
     */
    public void showPickDialog() {

        String shareDialogTitle = getString(R.string.pick_dialog_title);
        ListDialogHelper.showListDialog(this, shareDialogTitle, getResources().getStringArray(R.array.picks_item),
                null, new ListDialogHelper.OnItemPickListener() {
                    @Override
                    public final void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                try {
                                    // 在系统相册中插入一条记录，得到照片的Uri
                                    imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                                    // A null Uri and an exception from the insert both end in the
                                    // same cant_insert_album toast.
                                    if (imageUri != null) {
                                        // 跳到系统照相界面
                                        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // 指定照片的保存位置
                                        i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                        // Starts the camera with request code 2 only if some app
                                        // can handle the capture intent; otherwise a toast
                                        // explains there is no camera app.
                                        if (IntentUtils.isIntentAvailable(CommunityGalleryActivity.this, i)) {
                                            startActivityForResult(i, 2);
                                        } else {
                                            ToastUtil.makeText(CommunityGalleryActivity.this, getString(R.string.dont_have_camera_app),
                                                    Toast.LENGTH_SHORT);
                                            ToastUtil.show();
                                        }
                                    } else {
                                        ToastUtil.makeText(CommunityGalleryActivity.this, getString(R.string.cant_insert_album),
                                                Toast.LENGTH_SHORT);
                                        ToastUtil.show();
                                    }

                                } catch (Exception e) {
                                    ToastUtil.makeText(CommunityGalleryActivity.this, getString(R.string.cant_insert_album),
                                            Toast.LENGTH_SHORT);
                                    ToastUtil.show();
                                }
                                break;
                            case 1:
                                // 打开图片选择界面

                                Intent intent = new Intent(CommunityGalleryActivity.this, CircleSelImgGroupActivity.class);
                                // The picker's answer isn't matched by request code 1;
                                // onActivityResult takes it by result code 512 with an
                                // "imgseldata" extra.
                                intent.putExtra("piclen", 0);
                                startActivityForResult(intent, 1);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Runs after the base class has handled the response and routes by the id given when the
     * request was built.
     */
    @Override
    public void onHttpResponse(HttpResponse _request) {
        super.onHttpResponse(_request);
        switch (_request.getRequestId()) {
            case 150001:
                CommunityPhotoListBean response = (CommunityPhotoListBean) _request.getResult();
                ArrayList<CommunityPhotoDayListBean> list = response.getList();
                // On an empty first page hasMore stays as it was.
                if (ListUtils.isEmpty(list)) {
                    loadingHelper.showNoData();
                    refreshLayout.setRefreshing(false);
                } else {
                    loadingHelper.hideLoading();
                    // A non-empty first page updates the cursor, replaces dayList, rebuilds every
                    // section and turns paging back on.
                    lastTime = response.getLasttime();
                    dayList = list;
                    // Needed because bindDayList only appends; without it the old sections would
                    // stay above the new ones.
                    delegateAdapter.clear();
                    bindDayList(dayList);
                    refreshLayout.setRefreshing(false);
                    hasMore = true;
                }
                break;
            case 150003:
                // Load-more appends the new days to dayList and binds only those, so earlier
                // sections are left in place.
                CommunityPhotoListBean communityPhotoListBean = (CommunityPhotoListBean) _request.getResult();
                lastTime = communityPhotoListBean.getLasttime();
                ArrayList<CommunityPhotoDayListBean> morelist = communityPhotoListBean.getList();
                dayList.addAll(morelist);
                bindDayList(morelist);
                // The check is on the accumulated dayList, not on morelist.
                if (!ListUtils.isEmpty(dayList)) {
                    hasMore = true;
                }

                break;
            // Id of the SendPicRequest made in uploadImages; success dismisses the progress dialog
            // and reloads the first page so new photos appear.
            case 80007:
                ToastUtil.show(this, "图片上传成功");
                progressDialog.dismiss();
                clickRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpError(HttpResponse _request) {
        super.onHttpError(_request);
        switch (_request.getRequestId()) {
            // A failed first page shows the network-error view and stops the refresh spinner.
            case 150001:
                loadingHelper.showNetError();
                refreshLayout.setRefreshing(false);
                break;
            case 150003:
                hasMore = false;
                // hasMore stays false and passing null only removes the footer, so scroll paging
                // stops.
                bindDayList(null);
                break;
            case 80007:
                progressDialog.dismiss();
                ToastUtil.show(this, "图片上传失败");
                break;
            default:
                break;
        }
    }

    /**
     * The two paths are checked separately: result code 512 with data carries the picker's path
     * list under "imgseldata" and is uploaded whatever the request code; RESULT_OK with request
     * code 2 is the camera.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 512 && data != null) {
            List<String> list = data.getStringArrayListExtra("imgseldata");
            uploadImages(list);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 相机拍摄照片
                case 2:
                    if (imageUri != null) {
                        // The file path is resolved from the MediaStore Uri, and orientation is
                        // read only when that path is non-empty.
                        String filePath = IntentUtils.getPathFromUri(imageUri, CommunityGalleryActivity.this);
                        int byteOrientation = 0;
                        if (!ObjectUtils.isEmpty((Object) filePath)) {
                            byteOrientation = BitmapUtils.readPictureDegree(filePath);
                        }
                        Matrix matrix = new Matrix();
                        if (byteOrientation != 0) {
                            matrix.preRotate(byteOrientation);
                        }
                        Log.v("DevLog", "相机拍照imageFileUri != null:" + filePath);
                        // The single camera path goes through the same upload flow as the picker's
                        // list.
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(filePath);
                        uploadImages(list);
                    } else {
                        ToastUtil.show(this, R.string.self_get_image_error, Toast.LENGTH_SHORT);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the blocking dialog, sets a new listener on the shared ImageUploader and starts the
     * upload. On success the returned IDs are joined with commas and sent with the org alias as
     * request 80007; with no IDs a failure toast shows but the send still goes out with an empty
     * string.
     */
    private void uploadImages(final List<String> list) {
        showProcessDialog();
        ImageUploader.getInstance(this).setListener(new ImageUploader.UploadListener() {
            @Override
            public void uploadSuccess(List<String> picIDs) {
                String reString = "";
                if (!picIDs.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    for (String s : picIDs) {
                        sb.append(s).append(",");
                    }
                    // Drops the trailing comma; the non-empty check guarantees there is one.
                    // Example: ["a", "b", "c"] builds "a,b,c," and ends as "a,b,c".
                    sb.deleteCharAt(sb.length() - 1);
                    reString = sb.toString();
                } else {
                    ToastUtil.show(CommunityGalleryActivity.this, "图片上传失败");
                }
                //发送图片
                SendPicRequest sendRequest = new SendPicRequest(80007, CommunityGalleryActivity.this);
                sendRequest.addSendPicParams(orgAlias, reString);
                NetworkUtils.getInstance().enqueue(sendRequest);
            }
        }).upload(list);
    }

    /**
     * Called from the swipe listener and after a successful upload; it always restarts from the
     * first page with an empty cursor.
     */
    @Override
    public void clickRefresh() {
        requestPage(150001);
    }

    /**
     * Only the back button is registered with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
