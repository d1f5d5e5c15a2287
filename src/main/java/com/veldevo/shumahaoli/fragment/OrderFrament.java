/*
 * Shows the orders tab: a search bar and a scan button in the title bar above a two-page pager of
 * unfinished and finished orders. It inflates the same layout_message layout as the message tab
 * and switches on the search row and the right-hand checkbox, which MessageFragment never touches.
 * OrderAdapter lazily builds one CompleteOrNotOrderFragment per page and tells it which list to
 * show through an "index" argument. onClick opens either a search results screen with the typed
 * text or the QR scanner.
 */
package com.veldevo.shumahaoli.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldevo.shumahaoli.R;
import com.veldevo.shumahaoli.SearchResultActivity;
import com.veldevo.shumahaoli.code.MipcaActivityCapture;
import com.veldevo.shumahaoli.utils.UIUtils;
import com.veldevo.shumahaoli.widget.ClearEditText;
import com.veldevo.shumahaoli.widget.PagerSlidingTabStrip;

/**
 * Description: 订单页面 未完成和完成
 */
public class OrderFrament extends Fragment {
    @Bind(R.id.edit_search)
    ClearEditText edit_search;
    @Bind(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @Bind(R.id.search_view)
    View search_view;
    @Bind(R.id.search_linearlayout)
    LinearLayout search_linearlayout;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.ck_right)
    CheckBox ck_right;
    @Bind(R.id.ll_back)
    LinearLayout ll_back;
    private View view;
    /**
     * Page instances cached by OrderAdapter.getItem, so a later request for the same position
     * reuses the same object.
     */
    private CompleteOrNotOrderFragment notCompleteFragment;
    private CompleteOrNotOrderFragment completeFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = UIUtils.inflate(R.layout.layout_message);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // This tab turns on the search row and its view, which MessageFragment leaves as the
        // shared layout sets them.
        search_linearlayout.setVisibility(View.VISIBLE);
        search_view.setVisibility(View.VISIBLE);
        ll_back.setVisibility(View.INVISIBLE);
        tv_title.setText(UIUtils.getString(R.string.orderneed));
        ck_right.setVisibility(View.VISIBLE);
        // The right-hand checkbox serves as the scan button with the code drawable as its
        // background; being a CheckBox, it also flips its checked state on each tap, which onClick
        // ignores.
        ck_right.setBackgroundResource(R.drawable.code);
        pager.setAdapter(new OrderAdapter(getChildFragmentManager()));
        tabs.setViewPager(pager);
    }

    public class OrderAdapter extends FragmentPagerAdapter {
        /**
         * Title order sets page order: the first title is position 0, which gets index "0", and
         * the second is position 1 with index "1". Page content follows that index.
         */
        String[] TITLES = {UIUtils.getString(R.string.notcompleteorder), UIUtils.getString(R.string.completeorder)};

        public OrderAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // A fresh Bundle is built on each call, so a cached page receives new arguments each
            // time the pager asks for it.
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    if (notCompleteFragment == null) {
                        notCompleteFragment = new CompleteOrNotOrderFragment();
                    }
                    bundle.putString("index", "0");
                    notCompleteFragment.setArguments(bundle);
                    fragment = notCompleteFragment;
                    break;
                case 1:
                    if (completeFragment == null) {
                        completeFragment = new CompleteOrNotOrderFragment();
                    }
                    bundle.putString("index", "1");
                    completeFragment.setArguments(bundle);
                    fragment = completeFragment;
                    break;
            }
            return fragment;
        }
    }




    @OnClick({R.id.search, R.id.ck_right})
    public void onClick(View view) {
        switch (view.getId()) {
            //搜索界面跳转
            case R.id.search:
                // The text is trimmed and passed on even when empty, so an empty search still
                // opens the results screen with "" as searchtext.
                String searchtext = edit_search.getText().toString().trim();
                Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                intent.putExtra("searchtext", searchtext);

                startActivity(intent);
                break;
            //二维码扫描界面跳转
            case R.id.ck_right:
                Intent intent2 = new Intent(getActivity(), MipcaActivityCapture.class);
                startActivity(intent2);
                break;

            default:
                break;
        }
    }


}
