/*
 * Shows the current user's finished tasks in a list, with a back button that closes the screen.
 * onCreate checks the network, shows a progress dialog and queues one request with id 70001. The
 * inherited callbacks onHttpResponse and onHttpError pick out that id: a success parses the data
 * with Gson into EndTaskList and binds it through EndTaskAdapter, and an error shows a toast. Both
 * paths dismiss the dialog first.
 */
package com.veldania.priritor.im.ac;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.module.EndTaskList;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.ui.CustomProgressDialog;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.utils.UserManager;

import app.adapter.EndTaskAdapter;

import request.EndTaskRequest;

import java.util.List;

import app.net2.NetworkUtils;
import app.net2.HttpResponse;

/**
 * 安寻模块的历史任务列表
 *
 */

public class AnXunEndTaskListActivity extends RightSwipeActivity implements View.OnClickListener {

    private CustomProgressDialog progressDialog;

    private ImageView backButton;
    private TextView titleView;
    private ListView listView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_task);

        backButton = (ImageView) findViewById(R.id.iv_end_task_back);
        titleView = (TextView) findViewById(R.id.tv_end_task_title);
        listView = (ListView) findViewById(R.id.lv_end_task);

        //进度条
        progressDialog = CustomProgressDialog.createDialog(this);
        // The dialog can't be closed by tapping outside; it waits for a response or an error to
        // dismiss it.
        progressDialog.setCanceledOnTouchOutside(false);

        //发起请求获取历史任务数据
        NetworkUtils.init();
        // Without a network no request is sent and no dialog shown; the list stays empty with only
        // a toast.
        if (NetworkUtils.isNetworkAvailable((Context) this)){
            progressDialog.show();
            // The id 70001 is what the switch in onHttpResponse and onHttpError use to tell this
            // request apart.
            EndTaskRequest endTaskRequest = new EndTaskRequest(70001, this);
            endTaskRequest.setParams("com.example.app", UserManager.getInstance().getUserId(),"6");
            // requestManager comes from the base class, which later calls back into onHttpResponse
            // or onHttpError.
            requestManager.enqueue(endTaskRequest);
        }else {
            showToast(R.string.user_login_networkerror);
        }

        //注册返回按钮
        backButton.setOnClickListener(this);
    }

    @Override
    public void onHttpResponse(HttpResponse res) {
        super.onHttpResponse(res);
        // Dismissed before the id check, so a response for any request closes the dialog.
        progressDialog.dismiss();
        JsonResponse mJsonResponse = (JsonResponse) res.getResult();
        switch (res.getRequestId()) {
            case 70001:
                Gson gson = new Gson();
                EndTaskList endTaskList = gson.fromJson(mJsonResponse.data, EndTaskList.class);
                // Gson gives null for empty or null data; the list is then left with no adapter.
                if (endTaskList == null) {
                    break;
                }

                List<EndTaskList.EndTaskBean> endTasks = endTaskList.getEndTasks();
                EndTaskAdapter listAdapter = new EndTaskAdapter(this,endTasks);
                listView.setAdapter(listAdapter);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpError(HttpResponse res) {
        super.onHttpError(res);
        progressDialog.dismiss();
        // Only request 70001 shows an error toast; other ids just close the dialog.
        switch (res.getRequestId()) {
            case 70001:
                showToast(R.string.modification_request_error);
                break;
        }
    }

    public void showToast(int id) {
        // Cancels any earlier toast before showing, so a rapid later toast replaces the previous
        // one instead of queuing.
        ToastUtil.cancel();
        ToastUtil.show(this, id, Toast.LENGTH_SHORT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_end_task_back:
                finish();
                break;

        }
    }
}
