/*
 * Shows a report form for one target. The constructor builds a title from the report type and the
 * target's name. initList installs ReportAdapter, and loadData fetches the reason list, which is
 * shown as radio rows through ReportItemHolder. Tapping a row stores its id in reasonId, rebinds
 * the list so only that row is checked, and enables the submit view; the form stays invisible
 * until the first row binds. A text watcher keeps a character counter against a 300 limit, and
 * submitReport posts type, target, reason and text as JSON, closing the activity when the reply's
 * state code is 200000.
 */
package com.netease.avg.a13.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.ReportBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The base class pages ReportBean.DataBean items. This subclass supplies the adapter, the loader
 * and the submit form around the list.
 */
public class ReportFragment extends BasePageRecyclerViewFragment<ReportBean.DataBean> {

    @BindView(R.id.main_view)
    View mMainView;
    @BindView(R.id.report)
    TextView mReport;
    @BindView(R.id.report_edit)
    EditText mReportEdit;
    @BindView(R.id.text_num)
    TextView mTextNum;

    /**
     * The default title stays as the whole prefix when reportType matches none of the
     * constructor's cases.
     */
    private String reportTitle = "举报";
    /**
     * reportType and targetId come from the three-argument constructor and are sent unchanged in
     * the report. reasonId starts at 0 and then holds the id of the last reason row tapped.
     */
    private int reportType;
    private int targetId;
    private int reasonId;

    /**
     * The no-argument form leaves type, target and title at their defaults. Lint's valid-fragment
     * check is suppressed on both constructors.
     */
    @SuppressLint("ValidFragment")
    public ReportFragment() {

    }

    @SuppressLint("ValidFragment")
    public ReportFragment(int reportType, int targetId, String name) {
        this.reportType = reportType;
        this.targetId = targetId;
        // Each type code picks a title prefix. Codes 2 and 5 share one, as do 3 and 6, and any
        // other code leaves the default title in place.
        switch (reportType) {
            case 1:
                reportTitle = "举报作品：";
                break;
            case 2:
                reportTitle = "举报评论：";
                break;
            case 3:
                reportTitle = "举报回复：";
                break;
            case 4:
                reportTitle = "举报动态：";
                break;
            case 5:
                reportTitle = "举报评论：";
                break;
            case 6:
                reportTitle = "举报回复：";
                break;
            case 7:
                reportTitle = "举报话题：";
                break;
            case 8:
                reportTitle = "举报表白语：";
                break;
            default:
                break;
        }
        // The name is appended after HTML conversion by CommonUtil.fromHtml. If that throws, the
        // title stays as the bare prefix, so a bad name does not stop construction.
        try {
            reportTitle = reportTitle + CommonUtil.fromHtml(name);
        } catch (Exception e) {

        }
    }

    @Override
    protected String getTitle() {
        // This returns empty because initList sets the shown title itself through setTitle.
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_layout, container,
                false);
    }

    @Override
    protected void initList() {
        adapter = new ReportAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setTitle(reportTitle, true);
    }

    @Override
    protected void loadData() {
        // Loading always asks for the first page, starting at offset 0.
        loadReasons(0, pageSize);
    }

    /**
     * This is left empty, so a refresh gesture does nothing on this page.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * This is left empty: with no reasons, no row binds and the form simply stays invisible.
     */
    @Override
    protected void onNoData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Collapse the status bar spacer on this page
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            // A spacer that has no params yet gets full-width wrap-content params, so the zero
            // height can still be applied.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.height = 0;
            statusBarFix.setLayoutParams(layoutParams);
        }

        // Submit stays unclickable and the form hidden until a reason row binds and is tapped.
        // bindItem and its click handlers undo both.
        mReport.setClickable(false);
        mMainView.setVisibility(View.INVISIBLE);

        mReportEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int
                    after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length over 300. For example, 150 characters gives
                // 150/300 in grey, 295 gives 295/300 in red because red starts at 290, and
                // clearing the box resets it to 0/300.
                if (!TextUtils.isEmpty(s)) {
                    mTextNum.setText(s.length() + "/" + 300);
                    if (s.length() >= 290) {
                        mTextNum.setTextColor(getResources().getColor(R.color.text_color_red));
                    } else {
                        mTextNum.setTextColor(getResources().getColor(R.color.text_color_99));
                    }
                } else {
                    mTextNum.setText(0 + "/" + 300);
                    mTextNum.setTextColor(getResources().getColor(R.color.text_color_99));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void loadReasons(long start, long count) {
        // The parameter map is sent empty, and the whole reason list is taken from one reply.
        HashMap<String, String> urlParamsMap = new HashMap<>();
        String url = "http://portal.example/avg-portal-api/report/reason";
        HttpClient.getInstance().get(url, urlParamsMap, new HttpCallback<ReportBean>() {
            @Override
            public void onResponse(ReportBean response) {
                onReasonsLoaded(response);
            }

            @Override
            public void onFailure(String errorString) {
                // Any failure shows the base class's network-empty state instead of the list.
                showNetworkEmpty();
            }

            public void onReasonsLoaded(ReportBean response) {
                // The reply's items are copied into a fresh list. A null reply or null data still
                // calls setData with an empty list, so the page gets a result either way.
                if (response != null && response.getData() != null) {
                    ArrayList<ReportBean.DataBean> reasonList = new ArrayList<>();
                    for (ReportBean.DataBean item : response.getData()) {
                        reasonList.add(item);
                    }
                    setData(reasonList);
                } else {
                    ArrayList<ReportBean.DataBean> reasonList = new ArrayList<>();
                    setData(reasonList);
                }
            }
        });
    }

    private void submitReport() {
        // Text over 300 characters is refused with a toast and nothing is sent. The counter only
        // changes colour; this check is what blocks the request.
        if (mReportEdit.getText() != null && !TextUtils.isEmpty(mReportEdit.getText().toString())
                && mReportEdit.getText().toString().length() > 300) {
            ToastUtil.getInstance().toast("超出字数限制");
        } else {
            // The request body is built from the fields set at construction and by row taps. Empty
            // text is sent as an empty string rather than left out.
            Constant.ReportParamBean bean = new Constant.ReportParamBean();
            bean.setType(reportType);
            bean.setTargetId(targetId);
            bean.setReason(reasonId);
            if (mReportEdit.getText() != null && !TextUtils.isEmpty(mReportEdit.getText().toString())) {
                bean.setContent(mReportEdit.getText().toString());
            } else {
                bean.setContent("");
            }

            // Gson serializes the bean's fields into the JSON string posted below.
            Gson gson = new Gson();
            String paramsData = gson.toJson(bean);

            String url = "http://portal.example/avg-portal-api/report";

            HttpClient.getInstance().post(url, paramsData, new HttpCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean response) {
                    onSubmitResult(response);
                }

                @Override
                public void onFailure(String errorString) {
                    // This shows the failure text from HttpClient, or a fixed retry message when
                    // that text is empty.
                    ToastUtil.getInstance().toast(TextUtils.isEmpty(errorString) ? "提交失败，请稍后重试" : errorString);
                }

                public void onSubmitResult(BaseBean response) {
                    // Success needs a non-null reply, a non-null state and code 200000. On success
                    // the keyboard is hidden before the activity is finished, and finish is
                    // skipped when getActivity returns null. Any other state shows its server
                    // message, and a reply without a state shows nothing.
                    if (response != null && response.getState() != null && response.getState().getCode() == 200000) {
                        ToastUtil.getInstance().toast("已提交举报信息");
                        CommonUtil.hideSoftInput(mReportEdit, getActivity());
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    } else if (response != null && response.getState() != null) {
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    }
                }
            });
        }
    }

    @OnClick({R.id.ic_back, R.id.report})
    public void click(View view) {
        // Back pops the top fragment through A13FragmentManager, and the report view sends the
        // form.
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.report:
                submitReport();
                break;
        }
    }

    /**
     * This adapter renders the reason list with no header and no pull-to-refresh. Paging follows
     * the fragment's hasMore flag.
     */
    class ReportAdapter extends BaseRecyclerAdapter<ReportBean.DataBean> {
        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        @Override
        public boolean isRefreshEnabled() {
            return false;
        }

        public ReportAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder;
            View view;
            // Type 1 is a reason row and type 2 is the bottom loading row. Any other type still
            // gets a ReportItemHolder, but on a different layout.
            switch (viewType) {
                case 1:
                    view = inflater.inflate(
                            R.layout.report_item_layout, parent, false);
                    viewHolder = new ReportItemHolder(view);
                    break;
                case 2:
                    view = inflater.inflate(
                            R.layout.bottom_loading_more_layout, parent, false);
                    viewHolder = new LoadMoreHolder(view);
                    break;
                default:
                    view = inflater.inflate(
                            R.layout.test_fragment_item_layout, parent, false);
                    viewHolder = new ReportItemHolder(view);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void bindViewHolder(BaseViewHolder holder, final int position) {
            // Binding the loading row is what requests the next page, so scrolling to the end
            // loads more.
            if (holder instanceof ReportItemHolder) {
                final ReportBean.DataBean item = dataList.get(position);
                ((ReportItemHolder) holder).bindItem(item, position);
            } else if (holder instanceof LoadMoreHolder) {
                loadNextPage();
            }
        }

        public void loadNextPage() {
            // Each call advances the offset by one page. If pageSize were 20, successive calls
            // would pass offsets 20, 40, 60.
            pageIndex += pageSize;
            loadReasons(pageIndex, pageSize);
        }
    }

    /**
     * Each holder finds a radio button and a description text in its row layout.
     */
    class ReportItemHolder extends BaseViewHolder {
        RadioButton radioButton;
        TextView infoText;

        public ReportItemHolder(View view) {
            super(view);
            radioButton = (RadioButton) view.findViewById(R.id.radio);
            infoText = (TextView) view.findViewById(R.id.info);
        }

        public void bindItem(final ReportBean.DataBean item, int position) {
            // A null item leaves the row as it was last bound. The first non-null bind reveals the
            // form.
            if (item != null) {
                mMainView.setVisibility(View.VISIBLE);
                infoText.setText(item.getDescription());
                // The check state is recomputed from reasonId on every bind, so recycled rows
                // never keep a stale check.
                if (item.getId() ==
                        reasonId) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
                // The radio button and the row's mView both select the reason the same way. Each
                // stores the item's id, refreshes the adapter so every row rebinds with only the
                // matching one checked, and then styles and enables the submit view.
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reasonId = item.getId();
                        adapter.refresh();
                        mReport.setBackgroundResource(R.drawable.avg_login_a13_btn_bg);
                        mReport.setClickable(true);
                    }
                });
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reasonId = item.getId();
                        adapter.refresh();
                        mReport.setBackgroundResource(R.drawable.avg_login_a13_btn_bg);
                        mReport.setClickable(true);
                    }
                });
            }
        }
    }
}
