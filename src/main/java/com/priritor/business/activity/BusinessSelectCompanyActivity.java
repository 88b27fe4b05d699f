/*
 * Edits a company name while offering live search suggestions. invokeForResult passes the current
 * name as "COMPANY", and onCreate puts it in the field. Each later edit that differs from the last
 * picked suggestion sends a CompanySearchRequest with id 10021. onHttpResponse parses the reply
 * into Org objects and gives them to OrgListAdapter. The caller receives "NAME" holding the typed
 * text from the enter button, or "NAME" plus "ORG" from tapping a suggestion through cityClick.
 */
package com.priritor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.business.models.BusinessMineInfoBean.Org;
import com.zaipingshan.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.ObjectUtils;

import app.list.OrgListAdapter;

import app.request.CompanySearchRequest;

import java.util.ArrayList;

import app.net2.HttpResponse;
import app.net2.NetworkUtils;

public class BusinessSelectCompanyActivity extends RightSwipeActivity implements OnClickListener {
	ArrayList<Org> orgs = new ArrayList<Org>();
	Org selectedOrg;
	ListView listView;
	private OrgListAdapter orgAdapter;
	private EditText nameEdit;
	/**
	 * Static, so one value is shared by every instance and survives between launches of this
	 * screen.
	 */
	private static String selectedName = "";
	private Button clearButton;
	private TextView enterView;

	public static void invokeForResult(Activity context, int code, String company) {
		Intent intent = new Intent(context, BusinessSelectCompanyActivity.class);
		intent.putExtra("COMPANY", company);
		context.startActivityForResult(intent, code);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_select_company);
		
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("编辑公司信息");
		listView = (ListView) findViewById(R.id.mine_listview);
		findViewById(R.id.goBack).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		enterView = (TextView) findViewById(R.id.tv_title_enter);
		enterView.setVisibility(View.VISIBLE);
		enterView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideKeyboard();
				Intent intent = new Intent();
				// Returns whatever is typed, even empty text, with no ORG extra.
				String name = nameEdit.getText().toString();
				intent.putExtra("NAME", name);
				setResult(Activity.RESULT_OK, intent);
				overridePendingTransition(R.anim.right_in, R.anim.right_out);
				finish();
			}
		});
		clearButton = (Button)findViewById(R.id.btn_login_username_clear);
		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nameEdit.setText("");
			}
		});
		// The adapter starts on the empty list. Each search reply replaces both the adapter's list
		// and this field, so click positions index the rows on screen.
		orgAdapter = new OrgListAdapter(this, orgs);
		listView.setAdapter(orgAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The picked name is stored first so afterTextChanged can recognise it and skip
				// searching.
				selectedName = orgs.get(position).getTitle();
				selectedOrg = orgs.get(position);
				cityClick();
			}
		});
		nameEdit = (EditText) findViewById(R.id.et_name);
		String company = getIntent().getStringExtra("COMPANY");
		// Prefilled before the TextWatcher is attached, so the initial text sends no search.
		if (!ObjectUtils.isEmpty((Object) company)) {
			nameEdit.setText(company);
		}
		nameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows only while the field holds text.
				if (s.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
				}else{
					clearButton.setVisibility(View.GONE);
				}
				// Text equal to the last picked name returns without a request. Any other edit
				// resets the pick and queries again, one request per change, including clearing
				// the field to empty.
				if (selectedName != null && selectedName.length()>0 && selectedName.equals(s.toString())) {
					return;
				}else{
					selectedName = "";
					nameEdit.setTag("");
					// The id 10021 must match the case in onHttpResponse, or replies are ignored.
					CompanySearchRequest request = new CompanySearchRequest(10021, BusinessSelectCompanyActivity.this);
					request.fillCompany(s.toString());
					NetworkUtils.getInstance().enqueue(request);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		hideKeyboard();
	}
	private void hideKeyboard() {
		InputMethodManager im = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only hides the keyboard when some view has focus, whose window token it needs.
		if (getCurrentFocus() != null) {// 隐藏软键盘
			im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goBack:
			hideKeyboard();
			finish();
			break;
		}
	}
	
	@Override
	public void onHttpResponse(HttpResponse request) {
		switch (request.getRequestId()) {
		case 10021: 
			JsonResponse json = (JsonResponse) request.getResult();
			Gson gson = new Gson();
			// The TypeToken keeps the ArrayList<Org> element type, which Gson needs to build Org
			// objects rather than generic maps.
			ArrayList<Org> orgs2 = gson.fromJson(json.getBodyArray(), new TypeToken<ArrayList<Org>>(){}.getType());
			orgs = orgs2;
			orgAdapter.setOrgs(orgs2);
			break;
		default:
			break;
		}
	}
	
	public void cityClick() {
		hideKeyboard();
		Intent intent = new Intent();
		intent.putExtra("NAME", selectedName);
		// putExtra accepts an Org only because Org is Serializable or Parcelable; the caller reads
		// it back the same way.
		intent.putExtra("ORG", selectedOrg);
		setResult(Activity.RESULT_OK, intent);
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
		finish();
	}
}
