/*
 * Searches the goods of one shop and hands the goods the user taps back to the calling activity.
 * Creating the screen enqueues request 301; its response stores shopId and triggers an empty-word
 * search, which is request 302. Request 302 carries a page number, shopId and the word, and its
 * response is parsed into GoodsInfo items for the adapter. Submitting from the keyboard resets to
 * page one, and pulling up fetches the next page of the same word. Progress is held in searchText,
 * pageIndex and canLoadMore, which the listeners and network callbacks all share.
 */
package com.priritor.platform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.kevin.crop.R;
import com.priritor.platform.module.GoodsInfo;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import adapter.GoodsListAdapter;

import app.net2.ApiCallback;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;

import app.shop.SearchGoodsRequest;
import app.shop.ShopInfoRequest;

import json.GsonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 商品搜索跳转界面
 *
 */
public class SearchGoodsActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, View.OnFocusChangeListener,
		TextView.OnEditorActionListener,ApiCallback {

	EditText searchEdit;
	/**
	 * Static, so its value is shared by every instance of this activity; it is set true on submit
	 * and false on a click in the edit box or when a 302 response or error arrives.
	 */
	public static boolean isSearching;
	Button searchButton;
	PullToRefreshListView resultList;
	GoodsListAdapter goodsAdapter;
	InputMethodManager inputMethodManager;
	View shadowView;
	/**
	 * Kept in step with the edit box by onTextChanged, so paging requests reuse the word currently
	 * typed.
	 */
	private CharSequence searchText; 
	String phoneNumber;
	String nickName;
	SharedPreferences addressBookPrefs;
	private List<GoodsInfo> goodsList; 
	/**
	 * Set true on each keyboard submit and consumed by the first 302 response afterwards, which is
	 * the only one that reveals the list.
	 */
	boolean canLoadMore=true;
	/**
	 * One-based page of the current word; pull-up raises it before sending and a failed 302 lowers
	 * it back.
	 */
	private int pageIndex =1;
	/**
	 * Empty until the 301 response supplies it, so searches sent before then carry an empty shop
	 * id.
	 */
	String shopId="";

	/**
	 * The chosen goods come back with request code 1001 under the extra "goodsinfor"; the search
	 * button closes the screen without setting a result.
	 */
	public static void invoke(Activity context) {
		Intent i = new Intent(context, SearchGoodsActivity.class);
		context.startActivityForResult(i, 1001);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Typing any text hides the result list until the next response shows it again.
		if (searchText != null && searchText.toString().length() != 0) {
			setAutoVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onClick(View view) {
		// The shadow view also uses this listener, but its id matches no case, so clicks on it do
		// nothing.
		switch (view.getId()) {
		case com.zaipingshan.R.id.search_edit:
			isSearching = false;
			break;

		case R.id.search_button:
			finish();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's send action or the Enter key is handled; for Enter, the ACTION_DOWN
		// event is consumed (returns true) without searching, and the search runs on ACTION_UP.
		if (actionId != EditorInfo.IME_ACTION_SEND
				&& (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
			return false;
		}
		// 软键盘的发送动作可能不带按键事件
		if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
			InputMethodManager inputManager = (InputMethodManager) v
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			if (inputManager.isActive())
				inputManager.hideSoftInputFromWindow(
						v.getApplicationWindowToken(), 0);
			setAutoVisibility(View.GONE);
			isSearching = true;
			// The old results are cleared and paging restarts at one, so the response is treated
			// as a first page and canLoadMore lets it reveal the list.
			goodsAdapter.clearGoods();
			pageIndex =1;
			canLoadMore =true;
			if (searchText != null && searchText.length() > 0) {
				searchResult(searchText.toString());
			} else {
				searchResult("");
			}
		}
		return true;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// searchResult clears focus from the edit box, so every search also closes the soft
		// keyboard through this path.
		if (view.getId() == com.zaipingshan.R.id.search_edit && !hasFocus) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.zaipingshan.R.layout.searchgoods);
		searchEdit = (EditText) findViewById(com.zaipingshan.R.id.search_edit);
		resultList = (PullToRefreshListView) findViewById(com.zaipingshan.R.id.search_auto_complete);
		// Only pulling up is enabled, and each pull loads the following page rather than reloading
		// the list.
		resultList.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		resultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				//上拉加载更多: the next page of the same word
				pageIndex++;
				SearchGoodsRequest request = new SearchGoodsRequest(302, SearchGoodsActivity.this);
				request.setParams(String.valueOf(pageIndex), shopId, searchText == null ? "" : searchText.toString());
				NetworkUtils.getInstance().enqueue(request);
			}
		});
		searchButton = (Button) findViewById(R.id.search_button);
		shadowView = findViewById(com.zaipingshan.R.id.search_shadow);
		searchEdit.addTextChangedListener(this);
		searchEdit.setOnEditorActionListener(this);
		searchEdit.setOnFocusChangeListener(this);
		searchEdit.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		resultList.setBackgroundColor(getResources().getColor(com.tuita.sdk.R.color.white));
		// goodsList is still null when the adapter is built; pages reach it later through addGoods
		// and appendGoods.
		goodsAdapter = new GoodsListAdapter(this, goodsList, com.zaipingshan.R.layout.qc_searchgoods_list);
		resultList.setAdapter(goodsAdapter);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				// The adapter holds every page shown; the list maps the position past any header.
				intent.putExtra("goodsinfor",  (Serializable) parent.getItemAtPosition(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		shadowView.setOnClickListener(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		addressBookPrefs = getSharedPreferences("AddressBook", Context.MODE_PRIVATE);
		phoneNumber = addressBookPrefs.getString("phoneNumber", "");
		nickName = addressBookPrefs.getString("nickName", "");
		// Request id 301 is what onHttpResponse uses to tell the shop lookup apart from the goods
		// searches, which use 302.
		ShopInfoRequest request =new ShopInfoRequest(301, this);
		request.setParams("com.example.shopapp");
		NetworkUtils.getInstance().enqueue(request);
	}

	/**
	 * 请求搜索结果
	 * @param word
	 */
	public void searchResult(final String word) {
		// A null word sends nothing and only hides the list.
		if (word != null) {
			searchEdit.clearFocus();
			if (searchText == null){
				searchText = "";
			}
			// The box is rewritten only when the word differs, e.g. a typed "tea" searched as
			// "tea" is left untouched; setText updates searchText via onTextChanged, and the
			// cursor moves to the end.
			if (!word.equals(searchText.toString())) {
				searchEdit.setText(word);
				searchEdit.setSelection(word.length());
			}
			SearchGoodsRequest request=new SearchGoodsRequest(302,this);
			// Always asks for page "1"; callers that start a new search reset pageIndex
			// themselves, as onEditorAction does.
			request.setParams("1",shopId,word);
			NetworkUtils.getInstance().enqueue(request);
		}
		setAutoVisibility(View.GONE);
	}

	/**
	 * 搜索匹配的列表设置隐藏显示
	 * @param visibility
	 */
	public void setAutoVisibility(int visibility) {
		resultList.setVisibility(visibility);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs before afterTextChanged, so that method already sees the new text.
		this.searchText = s;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onHttpResponse(HttpResponse response) {
		int code=response.getRequestId();
		JsonResponse json= (JsonResponse) response.getResult();
	   
		switch (code) {
		case 301:
			// The shop id is read as a string from the body field "shopId", and the initial
			// empty-word search then lists the shop's goods.
			shopId=((JsonResponse)response.getResult()).getBody().get("shopId").getAsString();
			searchResult("");
			break;
		case 302:
			isSearching = false;
			if(!isSearching){
				goodsList=(List<GoodsInfo>) GsonUtils.fromJson(json.getBodyElement(), new TypeToken<List<GoodsInfo>>(){}.getType());
				// pageIndex tells a later page (passed to addGoods) from the first page (passed to
				// appendGoods); an empty or null list changes nothing in the adapter.
				if(goodsList!=null&&goodsList.size()>0&&pageIndex>1){
					goodsAdapter.addGoods(goodsList);
				}
				if(goodsList!=null&&goodsList.size()>0&&pageIndex==1){
					goodsAdapter.appendGoods(goodsList);
				}
				// Every page ends the refresh; only the first response after a reset reveals the
				// list, and canLoadMore is then false until onEditorAction sets it again.
				resultList.onRefreshComplete();
				if(canLoadMore){
					canLoadMore=false;
					if(resultList.getVisibility()==View.GONE){
						setAutoVisibility(View.VISIBLE);
					}
				}
			}
		default:
			break;
		}
	
	}

	@Override
	public void onHttpError(HttpResponse error) {
		int code=error.getRequestId();
		switch (code) {
		case 302:	
			isSearching = false;
			// Rolling back lets the next pull-up retry the same page: a failure while loading page
			// 3 leaves pageIndex at 2, so the next pull asks for 3 again, while page 1 stays at 1.
			if (pageIndex > 1) {
				pageIndex--;
			}
			// Without an error envelope a generic message is shown; otherwise the server's
			// message.
			resultList.onRefreshComplete();
			if(error.getError().getResponse()==null){
				Toast.makeText(SearchGoodsActivity.this, "搜索错误", Toast.LENGTH_SHORT).show();
			}else{
				String errorMessage=error.getError().getResponse().getMessage();
				Toast.makeText(SearchGoodsActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
			}
			break;
		// Errors on the 301 lookup are ignored, leaving shopId empty.
		default:
			break;
		}
	}

	@Override
	public void onHttpStart(HttpResponse start) {
		
	}

}
