/*
 * Shows the logged-in user's blood pressure records as a paged list that grows as the user
 * scrolls. initView sets up the adapter and a hidden footer, then loads page 0. A scroll listener
 * asks for the next page whenever the list comes to rest on its last row, at most once every 3
 * seconds. Each page comes from getHostoryListDatas, whose callback appends rows to the adapter,
 * reveals the "no more" footer when a page is empty, and shows or hides the empty-history layout
 * based on the adapter's row count. The startPage field is shared: the scroll listener raises it,
 * and the offline and failed-request paths set it back.
 */
package com.peldadex.bpm.activitys;

import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldadex.bpm.R;
import com.peldadex.bpm.adapters.BpmHostoryListAdapter;
import com.peldadex.btcomlib.bases.activity.BaseActivity;
import com.peldadex.btcomlib.models.https.NetUtils;
import com.peldadex.btcomlib.models.https.interfaces.HttpResponse;
import com.peldadex.btcomlib.models.https.responses.GetBloodPressureData1;
import com.peldadex.btcomlib.utils.StringUtils;
import com.peldadex.btcomlib.utils.ToastUtil;
import com.peldadex.btcomlib.utils.UserSpUtil;
import com.peldadex.btcomlib.utils.ViewUtils;
import com.peldadex.btcomlib.utils.log.LogUtils;
import com.peldadex.btcomlib.views.dialogs.LoadingDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BPM_HistoryActivity extends BaseActivity {

    private static final String TAG = "BPM_HistoryActivity";
    TextView topTitleTv;
    RelativeLayout no_history_ly;
    ListView history_lv;

    BpmHostoryListAdapter adapter;
    private int pageSize = 10;
    /**
     * Index of the last page requested, starting at 0; it is raised before each load-more request
     * and set back when that request fails, so the page is asked for again.
     */
    private int startPage;
    View listFootView;
    TextView noMoreTv;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_bpm_history;
    }

    @Override
    protected void initView() {
        initHistoryViews();
        adapter = new BpmHostoryListAdapter(this);
        history_lv.setAdapter(adapter);
        // 添加footerView
        listFootView = View.inflate(this, R.layout.no_history, null);
        noMoreTv = listFootView.findViewById(R.id.no_data_tv);
        noMoreTv.setText(R.string.No_more);
        noMoreTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);// 设置noMoreTv的字体大小14sp

        // The footer is added before any data arrives, so the list's count includes it from the
        // start. It stays hidden until a page comes back empty. The last-row check in the scroll
        // listener treats it as the final position.
        history_lv.addFooterView(listFootView);
        ViewUtils.hideView(listFootView);

        // The first load uses startPage's default of 0, so the first request sends startIndex 0.
        getHostoryListDatas(startPage, pageSize);
        // 滚动listview
        history_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 判断当滚动完成以后，并且到最后一个item
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == (view
                        .getCount()) - 1) {
                    // This is reached only when scrolling has stopped with the last position
                    // visible. lastLoadingTime starts at 0, so the first load-more always passes.
                    // After that, another one needs more than 3000 ms to have passed; for example,
                    // a stop 2500 ms after the previous load is ignored.
                    if (System.currentTimeMillis() - lastLoadingTime > 3000) {//设置请求更多的请求时间是3s，以免重复请求
                        LogUtils.i(TAG, "---------加载更多");
                        lastLoadingTime = System.currentTimeMillis();
                        // The pre-increment means the field already holds the new page when the
                        // request starts: 0 becomes 1 and startIndex 1 is sent. The failure paths
                        // reset the field to this argument minus one.
                        getHostoryListDatas(++startPage, pageSize);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    private void initHistoryViews() {
        topTitleTv = findViewById(R.id.top_title_tv);
        no_history_ly = findViewById(R.id.no_history_ly);
        history_lv = findViewById(R.id.history_lv);
    }

    private LoadingDialog loadingDialog;
    private long lastLoadingTime;

    @Override
    public void showLoadingDialog(String tip) {
        // The dialog is built once and reused, and only its tip text changes on later calls. show
        // is skipped when the dialog is already visible.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        loadingDialog.setTip(tip);
    }
    @Override
    public void dissLoadingDialog(){
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * 动态获取血压列表数据
     */
    public void getHostoryListDatas(int startPage, int pageSize) {
        // When offline, no request is sent and no dialog is shown; the page counts as not loaded.
        if (!NetUtils.available()) {
            ToastUtil.show(R.string.Network_error);
            // The parameter shadows the field, so this writes back the page before the one just
            // requested. The next qualifying scroll then asks for the same page again, e.g. a
            // failed page 3 leaves the field at 2.
            this.startPage = startPage - 1;
        } else {
            showLoadingDialog(StringUtils.getResStr(R.string.loading));
            Map<String, Serializable> paramMap = new HashMap<String, Serializable>();
            // USER_ID is the id that the login screen saves after a successful sign-in.
            long userId = UserSpUtil.readLong("USER_ID");
            paramMap.put("userId", userId);
            paramMap.put("startIndex", startPage);
            paramMap.put("pageSize", pageSize);
            NetUtils.getInstance().getBloodPressureData1(this, paramMap,
                    new HttpResponse<GetBloodPressureData1>() {
                        @Override
                        public void result(boolean isRequestSuccess, String requestDes, GetBloodPressureData1 getBloodPressureData1,
                                           String body) {
                            // The dialog is dismissed first on every callback, whether the request
                            // succeeded or not.
                            dissLoadingDialog();
                            if (!isRequestSuccess) {
                                ToastUtil.show(R.string.Network_connection_error);
                                BPM_HistoryActivity.this.startPage = startPage - 1;
                            } else {
                                // Rows are appended only for result code 0 with a non-null data
                                // list. Any other response leaves the adapter as it was.
                                if (getBloodPressureData1.getResultCode() == 0 && getBloodPressureData1.getResultData()!=null&& getBloodPressureData1.getResultData().getData()!=null) {
                                    // 成功
                                    if (adapter != null) {
                                        adapter.addData(getBloodPressureData1.getResultData().getData());
                                    }
                                    // An empty page reveals the footer set up in initView; nothing
                                    // in this screen hides it again.
                                    if (getBloodPressureData1.getResultData().getData().size() == 0)
                                        ViewUtils.displayView(listFootView);

                                }
                            }
                            // This runs after every callback, so a first load that fails and
                            // leaves no rows also shows the empty-history layout.
                            if (adapter != null) {
                                if (adapter.getCount() == 0) {
                                    ViewUtils.displayView(no_history_ly);
                                } else {
                                    ViewUtils.hideView(no_history_ly);
                                }
                            }

                        }
                    });
        }
    }

    @Override
    protected void initData() {
        topTitleTv.setText(R.string.xueyaliebiao);
    }

    /* ---------------------------------------------- on Click Method ---------------------------------------------- */
    public void backClick(View view) {
        LogUtils.i(TAG, "返回键被按下");
        finish();
    }

    /* ---------------------------------------------- end ---------------------------------------------- */
}
