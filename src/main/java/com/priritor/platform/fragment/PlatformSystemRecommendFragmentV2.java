/*
 * Shows a channel's news list with pull-to-refresh, paging on scroll, read marks, picture prefetch
 * and a rotating ad strip. newInstance stores the channel URL and title, onCreate reads them back,
 * and onViewCreated wires the list and sends the first request. Every request goes through
 * NetworkUtils with a numeric id: 160003 is the first load or its retry, 160002 a pull refresh,
 * and 160001 the next page. onHttpResponse and onHttpError branch on that id. A success replaces
 * or extends the adapter data, then reapplies read flags and sets canLoadMore, which gates the
 * next page request.
 */
package com.priritor.platform.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.priritor.platform.utils.HomeListManager;
import com.zaipingshan.R;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.adapter.baselistadapter.BaseListAdapter;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.db.homepage.ReadRecord;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.module.Ad;
import com.veldania.priritor.module.GroupKeywordItem;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.CrouselItemBean;
import com.veldania.priritor.module.listmodule.SigleBigImgBean;
import com.veldania.priritor.module.listmodule.SpecialItemData;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.ObjectUtils;
import com.veldania.priritor.utils.UserManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cache.ReadStatusCache;

import app.newslist.NewsListRequest;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;

import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class PlatformSystemRecommendFragmentV2 extends BaseFragment implements AbsListView.OnScrollListener,LoadingHelper.LoadingRetryListener{

    private View rootView;
    private LayoutInflater layoutInflater;
    PullToRefreshListView listView;
    private LoadingHelper loadingHelper;
    private UpdateBroadCastRecever updateReceiver;
    CFootView footView;
	ViewFlipper adFlipper;
    ImageButton cancelButton;
    /**
     * Milliseconds of the last full load, kept as a string; the pull header reads it through
     * TimeRefreshListener.
     */
    String lastRefreshTime;
    ListManager listManager;
    String url; // 栏目url地址，用以去栏目调接口
    BaseListAdapter adapter;		//列表adapter
    private int pageSize = 10;
    /**
     * Set only by responses and errors, and cleared before each page request, so at most one
     * next-page request is in flight.
     */
    private boolean canLoadMore;		//是否可以加载更多
    /**
     * Set by onScroll to first visible position plus visible count minus 2, then compared with the
     * adapter count.
     */
    int lastVisiblePos=0;
    int visibleCount=0;
    /**
     * Used by the picture prefetch in onHttpResponse, which only warms the disk cache, so memory
     * caching is off.
     */
    public static DisplayImageOptions DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
    .cacheOnDisk(true)
    .cacheInMemory(false)
    .build();
    /**
     * Stores the URL under "sysUrl" and the title under "syschannel"; onCreate reads these keys
     * back into url and channel.
     */
    public static PlatformSystemRecommendFragmentV2 newInstance(GroupKeywordItem barvo) {
		Bundle info =new Bundle();
		PlatformSystemRecommendFragmentV2 bfv = new PlatformSystemRecommendFragmentV2();
		info.putString("sysUrl", barvo.url());
		info.putString("syschannel", barvo.title());
		bfv.setArguments(info);
		return bfv;		
    }
	/**
	 * Takes the shared network queue and image loader that the requests and the picture prefetch
	 * use.
	 */
	public PlatformSystemRecommendFragmentV2(){
		httpCenter=NetworkUtils.getInstance();
		imageLoader = ImageLoader.getInstance();
	}
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		layoutInflater = inflater;
		return	rootView = inflater.inflate(R.layout.fragment_rss_list_v2, container, false);
	}
	@Override
	public void onResume() {
		super.onResume();
   	 	// adapter and listManager are created in onViewCreated, which the fragment lifecycle runs
   	 	// before onResume.
   	 	if(adapter!=null)
   	 		adapter.notifyDataSetChanged();
   	 	listManager.onResume();
   	}
	@Override
	public void onPause() {
		super.onPause();
		// If the list manager fails to pause, it is cleared instead, so no playback state outlives
		// the pause.
		try{
   			listManager.onPause();
   		}catch (Exception e){
   			e.printStackTrace();
   			listManager.clear();
   		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null) {
            url = getArguments().getString("sysUrl");
            channel = getArguments().getString("syschannel");
        }
		readCache = ReadStatusCache.getInstance();
		// Any "update_font" broadcast redraws the rows; onDestroy unregisters the receiver on the
		// same activity.
		IntentFilter inf = new IntentFilter();
		inf.addAction("update_font");
		updateReceiver = new UpdateBroadCastRecever();
		getActivity().registerReceiver(updateReceiver, inf);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(updateReceiver);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadingHelper=new LoadingHelper(getActivity(), rootView.findViewById(R.id.ll_data_loading));
		loadingHelper.setRetryListener(this);
		adFlipper = (ViewFlipper) rootView.findViewById(R.id.home_ad_flipper);
		cancelButton=(ImageButton)rootView.findViewById(R.id.cancel_longteng_led);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               adFlipper.setVisibility(View.GONE);
            }
        });
		listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_list);
        listView.setTimeRefreshListener(new PullToRefreshListView.TimeRefreshListener() {
        	@Override
        	public String getLastRefreshTime() {
            	return lastRefreshTime;
        	}
        });
		// Both footer states (loading, no more, failed) are driven from onHttpResponse,
		// onHttpError and onScrollStateChanged.
		footView=(CFootView)getActivity().getLayoutInflater().inflate(R.layout.list_refresh_footer, null);
		footView.init();
		adapter = new BaseListAdapter(getActivity(), null);
		listManager = new HomeListManager(getActivity());
		listManager.attach(adapter,listView.getRefreshableView());
		listManager.setCategory(channel);
		listManager.setChannel(channel);
		listManager.setType(111111);
		adapter.setListManager(listManager);
		adapter.setChannel(channel);
		ListView list=listView.getRefreshableView();
		// The footer is added before setAdapter, which older ListView versions require for footers
		// to show.
		list.addFooterView(footView);
		String cgy = channel;
        boolean isGroup= false;
        
        // This relies on channel having been set from the arguments. Picture, joke, GIF and video
        // channels get a 5 dp joke-style divider, and the others a 1 px line.
        isGroup = cgy.equals("图集") || cgy.equals("段子") || cgy.equals("GIF") || cgy.equals("视频");
        		
        if(isGroup){
        	list.setDivider(getResources().getDrawable(R.drawable.home_list_devider_joke));
        	list.setDividerHeight(DensityUtils.dip2px(getActivity(), 5.0F));
        }else{
        	list.setDivider(getResources().getDrawable(R.drawable.home_list_divider));
        	list.setDividerHeight(1);
        }
		listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            	// Resets the scroll trackers and adds the footer back if it is gone, so paging
            	// works the same way after a refresh.
            	lastVisiblePos=0;
            	visibleCount=0;
            	refreshing = false;
            	if(listView.getRefreshableView().getFooterViewsCount()==0)
					listView.getRefreshableView().addFooterView(footView);
            	listManager.clear();
            	listManager.setRefreshing(true);
            	NewsListRequest req = new NewsListRequest(160002,url,PlatformSystemRecommendFragmentV2.this);
            	req.requestNextPage("0", pageSize, true);
            	httpCenter.enqueue(req);
            }
        });
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){
            @Override
            public void onLastItemVisible() {
            }
        });
		// First load, sent as soon as the view exists; its success hides the loading view, and its
		// failure shows the retry screen.
		NewsListRequest request = new NewsListRequest(160003,url,this);
    	request.requestNextPage("0", pageSize, false);
    	httpCenter.enqueue(request);
	}
	/**
	 * A record is keyed as "0_" + channel + "_" + item id, and only a read flag of "1" counts. For
	 * example, item 42 in channel "GIF" looks up "0_GIF_42". With no user id, no flags change;
	 * null items are skipped.
	 */
	private void markReadStatus(List<BaseListData> items){
        String userid = UserManager.getInstance().getUserId();

        if (userid == null) {
            Log.e(getClass().getName(), "userid is null");
            return;
        }
        HashMap<String, ReadRecord> map = readCache.getReadMap(userid);
        if(items != null){
            for(int i = 0;i < items.size();i++){
                BaseListData temp = items.get(i);
                if(temp ==null)
                    continue;
                String id_type_time = "0_" + channel +"_" + temp.getId();
                ReadRecord lis = map.get(id_type_time);
                if(lis != null && lis.getReadFlag() !=null && lis.getReadFlag().equals("1")){
                    temp.setHasRead(true);
                }else{
                    temp.setHasRead(false);
                }
            }
        }
    }
	ReadStatusCache readCache;
	//设置广告
	private void showAds(List<Ad> ads){
    	Animation animOut1;
    	Animation animOut2;
		if (adFlipper != null) {
			adFlipper.removeAllViews();
		}
		adImageLoader = ImageLoader.getInstance();
		adOptions = new DisplayImageOptions.Builder()
		.cacheOnDisk(true).resetViewBeforeLoading(true).cacheInMemory(true)
		.showImageOnLoading(R.drawable.default_small)
        .showImageOnFail(R.drawable.default_small)
        .showImageForEmptyUri(R.drawable.default_small).build();
		for (final Ad ad : ads) {
		    // Ads with no category, or whose category is "ios" in any case, are never shown here.
		    if((ad.category()==null)||("ios".equals(ad.category().toLowerCase())))
		        continue;
			if(null != layoutInflater){
				View view = layoutInflater.inflate(R.layout.list_item_ad_pic_bottom, null);
				view.setVisibility(View.GONE);
				ImageView image = (ImageView) view.findViewById(R.id.iv_image);
		        if(adImageLoader != null && adOptions != null){
		            adImageLoader.displayImage(ad.image(), image, adOptions);
		        }
			    view.setTag(ad);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});				
				adFlipper.addView(view);
			} else {
				((RelativeLayout)adFlipper.getParent()).setVisibility(View.GONE);
			}
		}
        // The strip's parent is shown once at least one ad view exists; it only flips when there
        // are two or more.
        if (adFlipper.getChildCount() > 0) {
        	((RelativeLayout)adFlipper.getParent()).setVisibility(View.VISIBLE);
        }
		if (adFlipper.getChildCount() <= 1)
			return;
		animOut1 = AnimationUtils.loadAnimation(getActivity(), R.anim.ad_up_out);
		animOut2 = AnimationUtils.loadAnimation(getActivity(), R.anim.ad_bottom_in);
		adFlipper.setOutAnimation(animOut1);
		adFlipper.setAnimateFirstView(false);
		adFlipper.setInAnimation(animOut2);
		// Once two or more ads are present, they rotate every 9000 ms, the old one sliding up and
		// out and the new one in from the bottom.
		adFlipper.setFlipInterval(9000);
		adFlipper.startFlipping();
		
		animOut1.setAnimationListener(new Animation.AnimationListener() {			
			@Override
			public void onAnimationStart(Animation animation) {		
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState){
		// Loads the next page only when scrolling stops (state 0 is SCROLL_STATE_IDLE) and the
		// last-visible estimate has reached the adapter count. For example, with 10 items, first 5
		// and 7 visible, lastVisiblePos is 10, so the request goes out.
		int itemsLastIndex = adapter.getCount();
		if ((itemsLastIndex < 0) || (scrollState != 0)) {
			return;
		}
		if ((lastVisiblePos < itemsLastIndex)
				|| (false == canLoadMore)) {
			return;
		}
		canLoadMore = false;
		// The next page is asked for after the id of the last loaded item, or after "0" when
		// nothing is loaded yet.
		String lastId="0";
        if(adapter == null){
        	lastId = "0";
        }else{
        	if (adapter == null) {
				lastId = "0";
			} else {
				List list = adapter.getDatas();
				if (list == null) {
					lastId = "0";
				} else if(list.size()==0){
				    lastId="0";
				} else{
					Object data = list.get(list.size() - 1);
					lastId = "" + ((BaseListData)data).getId();
				}
			}
        }
		NewsListRequest request = new NewsListRequest(160001,url,this);
    	request.requestFirstPage(lastId, false);
    	httpCenter.enqueue(request);
		footView.showLoading();
	}
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
        visibleCount= visibleItemCount;
        // If the playing row moves out of the visible range, widened by one row on each side, the
        // player is released. For example, with rows 8 to 14 visible, a video at 5 stops because 5
        // < 7.
        lastVisiblePos= firstVisibleItem + visibleItemCount - 2;
    	ListView lv = listView.getRefreshableView();
    	int pos = listManager.getPlayingPosition();
    	if (pos<lv.getFirstVisiblePosition()-1||pos+1>lv.getLastVisiblePosition()) {
			if (listManager.isPlaying()) {
				listManager.clear();
				com.veldania.priritor.media.ijk.VideoPlayerManager.getInstance(context).release();
			}
		}
    }
	public class UpdateBroadCastRecever extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(null != adapter) {
				if("update_font".equals(action)) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
    @Override
    public void onHttpResponse(HttpResponse request) {
        // The result list holds, by index: 0 has-more flag, 1 top items, 2 focus items, 3 news
        // items, 4 ads.
        List datas = (List)request.getResult();
        boolean hasmore = (Boolean)datas.get(0);
        List<BaseListData> topList = (List)datas.get(1);
        final List<BaseListData> focusList = (List)datas.get(2);
        final List<BaseListData> newslist = (List)datas.get(3);
		// Warms the disk cache with the first image of each picture-set item on a background
		// thread. When that URL is empty, it falls back to the big-image URL of single-big-image
		// and special items.
		new Thread(new Runnable(){
			public void run() {
				for(int i=0;i<newslist.size();i++){
					BaseListData temp = newslist.get(i);
					String category = temp.getCategory();
					if(!ObjectUtils.isEmpty((Object) category)&&category.equals("图集")){
						List<String> img = temp.getImage();
						if(img!=null&&img.size()>0){
							String imgurl = img.get(0);
							if(TextUtils.isEmpty(imgurl)) {
								if(temp instanceof SigleBigImgBean)
									imgurl=((SigleBigImgBean)temp).getBigImgUrl();
								else if(temp instanceof SpecialItemData)
									imgurl=((SpecialItemData)temp).getBigImgUrl();
							}
						
							imageLoader.loadImage(ObjectUtils.checkUrl(imgurl), DISPLAY_OPTIONS, null);
						}
					}
				}
			}
		}).start();
	List<Ad> adlist = (List<Ad>)datas.get(4);
	// Ads are shown only while the app-wide sysRecAd switch is on and the response carries some.
	if(MainApplication.sysRecAd&&adlist!=null&&adlist.size()>0){
		showAds(adlist);
	}
        switch (request.getRequestId()){
        case 160001:
            // A next page is appended to the current list, not swapped in, and has-more decides
            // whether scrolling can ask again.
            adapter.addData(newslist);
            if (!hasmore) {
                footView.showNoMore();
                canLoadMore = false;
            } else
				canLoadMore = true;
            break;
        case 160002:
        case 160003:
            // A full load replaces the data and stamps the refresh time. The loading helper is
            // dropped after its first hide, so later full loads skip it.
            lastRefreshTime = "" + System.currentTimeMillis();
            setListData(topList, focusList, newslist);
            if (loadingHelper != null){
                loadingHelper.hideLoading();
                loadingHelper = null;
            }
            if (!hasmore) {
                footView.showNoMore();
                canLoadMore = false;
            } else
                canLoadMore = true;
            listView.onRefreshComplete();
            break;
           default:
        }
       // Read flags are applied again to every loaded item, not just the new page, because
       // setData and addData bring in fresh objects.
       markReadStatus(adapter.getDatas());
        adapter.notifyDataSetChanged();
        // Once a full load has succeeded, loadingHelper is null, so this empty-list check no
        // longer shows the no-data view.
        if(adapter.getCount()==0 && loadingHelper != null)
        	loadingHelper.showNoData();
        listManager.clear();
    }
    /**
     * With focus items present, they are wrapped in one carousel bean of view type 20 at the head
     * of toplist. So toplist must be non-null then, and the list passed in is changed.
     */
    private void setListData(List<BaseListData> toplist, List<BaseListData> focusList, List<BaseListData> newslist){
        if(focusList != null && focusList.size()>0){
        	try{
        		for(BaseListData temp:focusList){
        			// Each focus item is tagged with the click source "channelpicture"; an
        			// exception from any item stops the tagging quietly.
        			temp.getInvoke().setClickFrom("channelpicture");
        		}
        	}catch(Exception ex) {
				
			}
            CrouselItemBean bean = new CrouselItemBean();
            bean.setViewType(20);
            bean.setFocus(focusList);
            toplist.add(0, bean);
        } 
        adapter.setData(newslist);
        adapter.setTopData(toplist);
    }
    @Override
	public void onHttpError(HttpResponse request) {
		switch (request.getRequestId()) {
		case 160001:
			// A failed page turns canLoadMore back on, so the next idle scroll at the bottom sends
			// the request again.
			CircleNavigator.showToast(getActivity(),R.string.cricle_manage_networkerror);
			footView.showLoadFailed();
			canLoadMore = true;
			break;
		case 160002:
			listView.onRefreshComplete();
			break;
		case 160003:
			if(loadingHelper!=null){
				// Shows the error view, whose retry calls clickRefresh.
				loadingHelper.showNetError();
			}
			break;
		default:
			break;
		}
	}
    @Override
    public void clickRefresh() {
        canLoadMore = true;
        NewsListRequest req = new NewsListRequest(160003,url,PlatformSystemRecommendFragmentV2.this);
    	req.requestFirstPage("0", false);
    	httpCenter.enqueue(req);
	}
    String channel;
	private ImageLoader adImageLoader;
	private DisplayImageOptions adOptions;
	boolean refreshing =false;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);
	}
}
