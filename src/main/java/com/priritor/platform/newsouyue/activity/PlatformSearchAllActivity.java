/*
 * Runs the search screen: typed text requests keyword suggestions from the server, and a submitted
 * keyword runs in the results fragment and is saved to the search history. Each text change in the
 * edit box goes through afterTextChanged, which toggles the clear icon and the cancel/search
 * buttons and sends request 13026. onHttpResponse then fills the suggestion list with its shadow
 * overlay. The keyboard action, the search button and a suggestion tap all go through
 * submitSearch, then searchResult and saveHistory. The two fragments share one container, and back
 * or cancel first returns from results to the show fragment before the activity closes.
 */
package com.priritor.platform.newsouyue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.priritor.platform.newsouyue.fragment.PlatformSearchDataFragment;
import com.priritor.platform.newsouyue.fragment.PlatformSearchShowFragment;
import com.tuita.sdk.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.common.utils.CacheStore;
import com.veldania.priritor.common.utils.StringUtils;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.KeyboardHelper;

import adapter.SuggestAdapter;

import request.HttpRequest;

import json.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import app.net2.HttpResponse;
import app.net2.NetworkUtils;

/**
 * 大家都在搜页面
 */

public class PlatformSearchAllActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
		TextView.OnEditorActionListener {

	/**
	 * Intent extra keys read back in onCreate.
	 */
	public static final String SEARCH_SOURCE = "SEARCH_SOURCE";
	public static final String SEARCH_TEXT = "SEARCH_TEXT";
	/**
	 * Static, so every instance shares it. It is set by submitSearch and cleared when the edit box
	 * is tapped; while true, suggestion responses are ignored.
	 */
	public static boolean isSearching = false;
	private String source;
	/**
	 * Also static. Suggestion requests are sent only while it is true, and onCreate sets it to
	 * true.
	 */
	public static boolean isFromUserInput = false;
	private EditText searchEdit;	
	/**
	 * Latest text reported by onTextChanged; submitSearch may replace it with the keyword taken
	 * from the hint.
	 */
	private CharSequence currentText;
	private PlatformSearchDataFragment dataFragment;
	private PlatformSearchShowFragment showFragment;
	private Button searchButton, cancelButton;
	private View shadowView;
	private ListView suggestListView;
	List<SuberedItemInfo> suggestions;
	private ImageView clearIcon;
	private String initialSearchText;
	private InputMethodManager inputMethodManager;

	/**
	 * The context must be an Activity, because it is cast to one for the slide-in animation. An
	 * empty search text is not put in the intent, so onCreate reads null and leaves the hint
	 * alone.
	 */
	public static void gotoSearchAll(Context context, String source,
			String searchText) {
		Intent intent = new Intent(context, PlatformSearchAllActivity.class);
		intent.putExtra(SEARCH_SOURCE, source);
		if (!TextUtils.isEmpty(searchText)) {
			intent.putExtra(SEARCH_TEXT, searchText);
		}
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.left_in,
				R.anim.left_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.zaipingshan.R.layout.activity_platform_search_all);
		searchEdit = (EditText) findViewById(com.zaipingshan.R.id.search_edit);
		suggestListView = (ListView) findViewById(com.zaipingshan.R.id.search_auto_complete);
		cancelButton = (Button) findViewById(com.zaipingshan.R.id.search_cancel);
		searchButton = (Button) findViewById(com.kevin.crop.R.id.search_button);
		findViewById(com.zaipingshan.R.id.search_back);
		shadowView = findViewById(com.zaipingshan.R.id.search_shadow);
		clearIcon = (ImageView) findViewById(com.zaipingshan.R.id.search_edit_delete);
		searchEdit.addTextChangedListener(this);
		searchEdit.setOnEditorActionListener(this);
		searchEdit.setOnFocusChangeListener(this);
		searchEdit.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		clearIcon.setOnClickListener(this);
		shadowView.setOnClickListener(this);
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		dataFragment = new PlatformSearchDataFragment();
		showFragment = new PlatformSearchShowFragment();
		suggestions = new ArrayList<SuberedItemInfo>();
		Intent intent = getIntent();
		source = intent.getStringExtra(SEARCH_SOURCE);
		initialSearchText = intent.getStringExtra(SEARCH_TEXT);
		// With initial text, the hint becomes the "always search" string followed by that text.
		// submitSearch later reads the keyword back from this hint when the box is empty.
		if (!TextUtils.isEmpty(initialSearchText)) {
			setEditHint("", getResources().getString(com.zaipingshan.R.string.always_search)
					+ initialSearchText);
		}
		// Both fragments go into the same container, and switchFragment hides the data fragment so
		// the show fragment is the one seen at start.
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(com.zaipingshan.R.id.search_fragment_container, dataFragment);
		ft.add(com.zaipingshan.R.id.search_fragment_container, showFragment);

		switchFragment(showFragment, dataFragment);
		ft.commit();
		// The keyboard is opened and focus put on the edit box so the user can type at once.
		KeyboardHelper helper = new KeyboardHelper(this);
		helper.show(searchEdit);
		searchEdit.requestFocus();
		isFromUserInput = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (searchEdit != null) {
			// Losing focus calls onFocusChange, which hides the keyboard.
			searchEdit.clearFocus();
		}
	}

	/**
	 * Shows s and hides h in its own transaction, which is committed right away.
	 */
	private void switchFragment(Fragment s, Fragment h) {
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.hide(h);
		t.show(s);
		t.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel empties the box and then either leaves the results or closes the screen.
		case com.zaipingshan.R.id.search_cancel:
			searchEdit.setText("");
			onClickCancel();
			clearEditFocus();
			break;
		case com.kevin.crop.R.id.search_button:
			submitSearch(searchEdit);
			break;
		case com.zaipingshan.R.id.search_shadow:
			setAutoVisibility(View.GONE);
			clearEditFocus();
			break;
		case com.zaipingshan.R.id.search_edit:
			// A tap on the box re-enables suggestions after a search.
			isFromUserInput = true;
			isSearching = false;
			break;
		case com.zaipingshan.R.id.search_edit_delete:
			searchEdit.setText("");
			break;
		default:
			break;

		}
	}

	/**
	 * First call with results visible goes back to the show fragment; a call with results already
	 * hidden finishes with the right-slide animation.
	 */
	public void onClickCancel() {
		if (!dataFragment.isHidden()) {
			switchFragment(showFragment, dataFragment);
		} else {
			finish();
			overridePendingTransition(com.zaipingshan.R.anim.right_in, com.zaipingshan.R.anim.right_out);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		currentText = s;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty text hides the suggestions and the clear icon. Example: typing "a" shows the clear
		// icon, sends request 13026 with keyword "a", and swaps the cancel button for the search
		// button.
		if (StringUtils.isEmpty(currentText)) {
			setAutoVisibility(View.GONE);
			clearIcon.setVisibility(View.INVISIBLE);
		} else {
			clearIcon.setVisibility(View.VISIBLE);
		}
		if (currentText.length() != 0 && isFromUserInput) {
			HttpRequest request = new HttpRequest(13026, this);
			request.putParam("keyword", currentText.toString());
			NetworkUtils.getInstance().enqueue(request);
		}

		// Exactly one of cancel and search is visible: search when there is text, cancel when the
		// box is empty.
		if (currentText != null && currentText.length() > 0) {
			cancelButton.setVisibility(View.INVISIBLE);
			searchButton.setVisibility(View.VISIBLE);
		} else {
			cancelButton.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returns true for the listed IME actions, which consumes them; other actions return false
		// so the default handling runs.
		boolean bRet = true;
		switch (actionId) {
		case EditorInfo.IME_ACTION_DONE:
		case EditorInfo.IME_ACTION_SEARCH:
		case EditorInfo.IME_ACTION_GO:
		case EditorInfo.IME_ACTION_SEND:
		case EditorInfo.IME_ACTION_UNSPECIFIED:
			submitSearch(v);
			break;
		default:
			bRet = false;
			break;
		}
		return bRet;
	}

	private void submitSearch(TextView v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard before the suggestion list is hidden and the search runs.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
		setAutoVisibility(View.GONE);
		// with no input, fall back to the keyword after ':' in the hint
		if (TextUtils.isEmpty(currentText)) {
			try {
				// With a hint such as "prefix:shoes", split gives ["prefix", "shoes"] and "shoes"
				// is searched. A hint without ':' or a null hint throws, the catch returns, and
				// nothing is searched or saved.
				currentText = v.getHint().toString().split(":")[1];
			} catch (Exception e) {
				return;
			}
		}
		// Set before setText, so suggestion responses that arrive after this are dropped in
		// onHttpResponse.
		isSearching = true;
		searchEdit.setText(currentText);
		searchEdit.setSelection(currentText.length());
		searchResult(currentText.toString());
		saveHistory(currentText.toString());
		showFragment.refreshHistory();

	}

	/**
	 * The result list is paused before the new search and resumed only if the data fragment is not
	 * hidden after the switch. The edit text is rewritten only when s differs from currentText.
	 * The suggestion overlay is hidden even when s is null.
	 */
	public void searchResult(String s) {
		if (s != null) {
			searchEdit.clearFocus();
			if (currentText == null) {
				currentText = "";
			}
			if (dataFragment != null) {
				dataFragment.pauseResultList();
			}
			if (!s.equals(currentText.toString())) {
				searchEdit.setText(s);
				searchEdit.setSelection(s.length());
			}
			dataFragment.search(s);
			switchFragment(dataFragment, showFragment);
			PlatformSearchDataFragment.onSearchStart();
			if ((dataFragment != null) && (!dataFragment.isHidden())) {
				dataFragment.resumeResultList();
			}
		}
		setAutoVisibility(View.GONE);
	}

	/**
	 * History is one comma-joined string under key "searchHistory". For example, stored "a,b" plus
	 * "c" gives "a,b,c", and no stored value plus "c" gives "c". Repeated keywords are appended
	 * again, and empty input is not stored.
	 */
	public void saveHistory(String s) {
		if (!StringUtils.isEmpty(s)) {
			String s1 = CacheStore.getInstance().get(0L,
					"searchHistory", null);
			if (!StringUtils.isEmpty(s1)) {
				s1 = (new StringBuilder()).append(s1).append(",").toString();
			} else {
				s1 = "";
			}
			s1 = (new StringBuilder()).append(s1).append(s).toString();
			CacheStore.getInstance().put(0L, "searchHistory", s1);
		}
	}

	@Override
	public void onHttpResponse(HttpResponse request) {
		int requestId = request.getRequestId();
		JsonResponse response = (JsonResponse) request.getResult();
		switch (requestId) {
		case 13026:
			// Id 13026 matches the request sent in afterTextChanged. The list and its click
			// listener are rebuilt from each response.
			if (!isSearching) {
				suggestions = (List<SuberedItemInfo>) GsonUtils.fromJson(response.getBodyElement(),
						new TypeToken<ArrayList<SuberedItemInfo>>() {
						}.getType());
				setAutoVisibility(View.VISIBLE);
				suggestListView.setBackgroundColor(getResources().getColor(
						R.color.white));
				SuggestAdapter suggestAdapter = new SuggestAdapter(this,
						suggestions, com.zaipingshan.R.layout.item_platform_search_list);
				suggestListView.setAdapter(suggestAdapter);
				suggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Setting the text from the chosen suggestion can send another suggestion
						// request, but submitSearch then sets isSearching, so a reply that arrives
						// afterwards is ignored.
						currentText = suggestions.get(position).getKeyword();
						searchEdit.setText(currentText);
						searchEdit.setSelection(currentText.length());
						submitSearch(searchEdit);
					}
				});
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onHttpError(HttpResponse request) {
	}

	/**
	 * The shadow and the suggestion list always change visibility together, so a tap on the shadow
	 * can close the list.
	 */
	public void setAutoVisibility(int visibility) {
		shadowView.setVisibility(visibility);
		suggestListView.setVisibility(visibility);
	}

	/**
	 * Any non-null s empties the text. The hint is replaced only when it is empty or has no ':',
	 * so once a colon-bearing hint is set, later calls keep it.
	 */
	public void setEditHint(String s, String s1) {
		if (s != null) {
			searchEdit.setText("");
		}
		if (TextUtils.isEmpty(searchEdit.getHint())
				|| !searchEdit.getHint().toString().contains(":")) {
			searchEdit.setHint(s1);
		}
	}

	public void clearEditFocus() {
		searchEdit.clearFocus();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getId() == com.zaipingshan.R.id.search_edit) {
			if (!hasFocus) {
				hideKeyboard();
			}
		}
	}

	@Override
	public void onBackPressClick(View v) {
		// Same two steps as onClickCancel. The right-slide animation runs in both branches, and
		// the keyboard is hidden only when the activity finishes.
		if (!dataFragment.isHidden()) {
			switchFragment(showFragment, dataFragment);
		} else {
			hideKeyboard();
			finish();
		}
		overridePendingTransition(com.zaipingshan.R.anim.right_in, com.zaipingshan.R.anim.right_out);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bret = false;
		// Only the first back key-up is handled here, with a null view. Repeats and other keys go
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressClick(null);
			bret = true;
		} else {
			bret = super.onKeyUp(keyCode, event);
		}
		return bret;
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		// A touch-down that reaches the activity hides the keyboard of whichever view has focus.
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(motionEvent);
	}
}
