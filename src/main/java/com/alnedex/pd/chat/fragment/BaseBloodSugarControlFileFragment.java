/*
 * Abstract base for a fragment that stacks several child fragments in one container and shows one
 * at a time, chosen by index. Subclasses supply the tab setup and the child list, which must match
 * the tabs in number and order. onCreate gets the child FragmentManager, and onCreateView inflates
 * the layout and finds the bottom container. onViewCreated then clears stale children, adds every
 * child and shows mIndex. showFragment hides all children and shows the chosen one in a single
 * transaction.
 */
package com.alnedex.pd.chat.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alnedex.common.fragment.BaseFragment;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

import java.util.List;

/**
 * 糖控实施记录tab对应的Fragment的设置基类
 */
public abstract class BaseBloodSugarControlFileFragment extends BaseFragment {

    //当前显示的tab下标
    public int mIndex;
    //tab切换布局
    protected LinearLayout mBottomContainer;

    /**
     * Child fragment manager set in onCreate; onViewCreated and showFragment both need it to be
     * set before they run.
     */
    FragmentManager mFragmentManager;

    private List<Fragment> mFragments;//tab对应的Fragment集合

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取FragmentManager，以备切换和对Fragment进行操作
        mFragmentManager = getChildFragmentManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(getContentView(), null);

        //配置底部tab切换布局
        mBottomContainer = (LinearLayout) view.findViewById(R.id.mBottomContainer);

        return view;
    }

    public int getContentView() {
        return R.layout.fragment_blood_sugar_control_file;
    }

    /**
     * 初始化tab布局
     */
    public abstract void initBottomView();

    /**
     * 初始化tab对应的Fragment集合
     */
    public abstract List<Fragment> initFragments();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //设置底部tab切换布局
        initBottomView();

        //移除子FragmentManager中已恢复或残留的旧fragment
        List<Fragment> oldFragments = mFragmentManager.getFragments();
        if (oldFragments != null && !oldFragments.isEmpty()) {
            FragmentTransaction removeTransaction = mFragmentManager.beginTransaction();
            for (Fragment fragment : oldFragments) {
                // Only children in fragment_content are removed. Without this, fragments restored
                // from saved state would stay in the container beside the newly added ones.
                if (fragment != null && fragment.getId() == R.id.fragment_content) {
                    removeTransaction.remove(fragment);
                }
            }
            removeTransaction.commitAllowingStateLoss();
        }

        //初始化fragment，必须和底部tab切换布局中tab的数量对应且顺序相同
        mFragments = initFragments();

        //初始化加载fragment
        for (Fragment fragment : mFragments) {
            //开启一个事务用于切换Fragment
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            //将所有的fragment添加到布局中
            transaction.add(R.id.fragment_content, fragment);
            // Each child is committed in its own transaction. commitAllowingStateLoss does not
            // throw if the state has already been saved.
            transaction.commitAllowingStateLoss();
        }

        //显示对应的fragment
        showFragment(mIndex);

    }

    /**
     * 显示指定下标对应的Fragment
     * @param position tab下标
     */
    protected void showFragment(int position){
        // position must be a valid index into the list from initFragments. Storing it in mIndex
        // means a rebuilt view of this same instance reopens the same tab.
        mIndex = position;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        //隐藏所有Fragment
        hideFragments(transaction);
        //显示对应的Fragment
        transaction.show(mFragments.get(position));
        // Hiding and showing share one transaction, so the switch is committed as one step.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 将所有的fragment设置为隐藏状态
     * @param transaction 当前事务
     */
	private void hideFragments(FragmentTransaction transaction) {
        if (CommonUtility.Utility.isNull(mFragments)) {
            return;
        }
        for (Fragment fragment : mFragments) {
            if (!CommonUtility.Utility.isNull(fragment)) {
                transaction.hide(fragment);
            }
        }
    }
}
