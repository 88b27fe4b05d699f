package com.veldania.priritor.ralvito.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.common.utils.CacheStore;
import com.veldania.priritor.ralvito.fragment.RalviToSearchDataFragment;
import com.veldania.priritor.ralvito.fragment.RalviToSearchShowFragment;

/**
 * The search screen: the page before a search (hot keywords, history) and the results of one
 * search, under a search box. A keyword picked on the first page is searched and saved to the
 * history like a typed one.
 */
public class RalviToSearchActivity extends BaseActivity {

    /** False while the screen itself puts a keyword in the box, so the box's watcher ignores it. */
    public static boolean isFromUserInput = true;

    private EditText searchInput;
    private RalviToSearchShowFragment showFragment;
    private RalviToSearchDataFragment dataFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ralvito_activity_search);
        searchInput = (EditText) findViewById(R.id.et_search);
        showFragment = new RalviToSearchShowFragment();
        dataFragment = new RalviToSearchDataFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_search_content, showFragment)
                .add(R.id.fl_search_content, dataFragment)
                .hide(dataFragment)
                .commitNow();
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTyped();
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchTyped();
                    return true;
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box by hand goes back to the page before a search.
                if (isFromUserInput && s.length() == 0) {
                    showPage(false);
                }
            }
        });
    }

    private void searchTyped() {
        String keyword = searchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            searchResult(keyword);
            saveHistory(keyword);
        }
    }

    /** Shows the results of the keyword. */
    public void searchResult(String keyword) {
        searchInput.setText(keyword);
        searchInput.setSelection(keyword.length());
        isFromUserInput = true;
        showPage(true);
        dataFragment.clearResults();
        dataFragment.search(keyword);
    }

    /** Adds the keyword to the history (comma-joined, oldest first). */
    public void saveHistory(String keyword) {
        String history = CacheStore.getInstance().get(0L, "searchHistory", "");
        history = TextUtils.isEmpty(history) ? keyword : history + "," + keyword;
        CacheStore.getInstance().put(0L, "searchHistory", history);
    }

    private void showPage(boolean results) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (results) {
            transaction.hide(showFragment).show(dataFragment);
        } else {
            transaction.hide(dataFragment).show(showFragment);
        }
        transaction.commitNow();
    }

    @Override
    public void onBackPressed() {
        if (dataFragment.isVisible()) {
            isFromUserInput = false;
            searchInput.setText("");
            isFromUserInput = true;
            showPage(false);
        } else {
            super.onBackPressed();
        }
    }
}
