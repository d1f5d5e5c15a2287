/*
 * Shows order and system messages as two tabs of a pager, under a title bar whose back button is
 * hidden. onCreateView inflates and binds the layout, then initView attaches MessageAdapter and
 * the tab strip. The adapter lazily creates one OrderOrSystemFragment per tab and passes it an
 * "index" argument that selects which kind it lists. The static MainActivity.type chooses the
 * starting tab when the view is created and again on each resume.
 */
package com.veldevo.shumahaoli.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldevo.shumahaoli.MainActivity;
import com.veldevo.shumahaoli.R;
import com.veldevo.shumahaoli.utils.UIUtils;
import com.veldevo.shumahaoli.widget.LoadingLayout;
import com.veldevo.shumahaoli.widget.PagerSlidingTabStrip;

/**
 * Description:显示消息的页面 订单消息和系统消息
 */
public class MessageFragment extends Fragment {
    @Bind(R.id.ll_back)
    LinearLayout ll_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @Bind(R.id.msgLoadinglayout)
    LoadingLayout msgLoadinglayout;
    private View view;
    /**
     * Cached tab pages, created on first request by MessageAdapter.getItem and reused after that.
     */
    private OrderOrSystemFragment orderFragment;
    private OrderOrSystemFragment systemFragment;
    MessageAdapter msgAdapter;
    private String text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = UIUtils.inflate(R.layout.layout_message);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        ll_back.setVisibility(View.INVISIBLE);
        tv_title.setText(UIUtils.getString(R.string.tab_message));
        msgAdapter = new MessageAdapter(getChildFragmentManager());
        pager.setAdapter(msgAdapter);
        // Type 1 opens the order tab at position 0 and type 2 the system tab at position 1; any
        // other value leaves the pager on its first page.
        switch (MainActivity.type) {
            case 1:
                pager.setCurrentItem(0);
                break;
            case 2:
                pager.setCurrentItem(1);
                break;
        }
        // The strip is connected only after the pager has its adapter and starting page.
        tabs.setViewPager(pager);
    }

    public class MessageAdapter extends FragmentPagerAdapter {
        /**
         * Titles are resolved when the adapter is built, and getResources needs the fragment
         * attached to its activity at that point; the two entries set the page count to 2.
         */
        String[] TITLES = {getResources().getString(R.string.order_News),
                getResources().getString(R.string.system_News)};

        public MessageAdapter(FragmentManager fm) {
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
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    if (orderFragment == null) {
                        orderFragment = new OrderOrSystemFragment();
                    }
                    bundle.putString("index", "0");
                    orderFragment.setArguments(bundle);
                    fragment = orderFragment;
                    break;
                case 1:
                    if (systemFragment == null) {
                        systemFragment = new OrderOrSystemFragment();
                    }
                    bundle.putString("index", "1");
                    systemFragment.setArguments(bundle);
                    fragment = systemFragment;
                    break;
            }
            return fragment;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs again on each resume, so a type value changed elsewhere while this fragment was
        // paused moves the pager to the matching tab.
        switch (MainActivity.type) {
            case 1:
                pager.setCurrentItem(0);
                break;
            case 2:
                pager.setCurrentItem(1);
                break;

        }
    }
}
