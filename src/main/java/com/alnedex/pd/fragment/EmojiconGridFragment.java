/*
 * Shows the built-in emoji set as swipeable pages of 7×4 grids, with a delete marker in the last
 * cell of each page. After view injection, afterView styles the page indicator and calls
 * pagingData. pagingData builds one list from DATA_DEFAULT with the markers inserted, slices it
 * into pages, and stores them in a map keyed 1..pageCount. setEmojiconData then builds one
 * GridView per key and installs them in the ViewPager. Every cell tap, marker cells included, is
 * passed to the OnEmojiconClickedListener that onAttach found on the host activity or the parent
 * fragment.
 */
package com.alnedex.pd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alnedex.common.adapter.ViewPagerAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.viewpager.CirclePageIndicator;
import com.alnedex.pd.R;
import com.alnedex.pd.adapter.EmojiGridAdapter;
import com.alnedex.pd.entity.Emojicon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class EmojiconGridFragment extends PDBaseFragment {
    /**
     * Cells per page, 7 × 4 = 28. addDelete2Data keeps one cell per page for the delete marker, so
     * each full page holds 27 emojis.
     */
    private final int MAX_GRID_COUNT = 7 * 4;//每屏最大数量
    @ViewById
    ViewPager mViewPager;
    @ViewById
    CirclePageIndicator mPageIndicator;
    /**
     * Page number (starting at 1) → that page's items. pagingData writes it and setEmojiconData
     * reads it with the same keys. A repeated paging run overwrites keys 1..pageCount but never
     * removes higher ones.
     */
    private HashMap<Integer, List<Emojicon>> mChatMenuHashMap = new HashMap<>();
    /**
     * One GridView per page, in the order the ViewPager shows them. setEmojiconData clears it
     * before rebuilding.
     */
    private List<View> mEmojiconViews = new ArrayList<>();
    private OnEmojiconClickedListener mOnEmojiconClickedListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnEmojiconClickedListener) {
            mOnEmojiconClickedListener = (OnEmojiconClickedListener) activity;
        } else if (getParentFragment() instanceof OnEmojiconClickedListener) {
            mOnEmojiconClickedListener = (OnEmojiconClickedListener) getParentFragment();
        } else {
            throw new IllegalArgumentException(activity + " must implement interface " + OnEmojiconClickedListener.class.getSimpleName());
        }
    }

    /**
     * 添加删除按钮
     */
    private List<Emojicon> addDelete2Data() {
        // Builds a new list each call and leaves DATA_DEFAULT untouched.
        List<Emojicon> mDataTemp = new ArrayList<>();
        int i = 0;
        for (Emojicon emoji : DATA_DEFAULT) {
            // i counts emojis already added. Before emoji 27, 54, 81… a marker goes in, landing at
            // list index 27, 55, 83…, the last cell of each 28-cell page. Skipping i == 0 keeps a
            // marker from opening the first page.
            if (i != 0 && i % (MAX_GRID_COUNT - 1) == 0) {
                mDataTemp.add(new Emojicon(true));
            }
            mDataTemp.add(emoji);
            i++;
        }
        // Trailing marker for the last page, partial or full. With 27 emojis, no marker is added
        // inside the loop and only this one is, giving exactly 28 items and one page. An empty
        // DATA_DEFAULT gives a single page holding only this marker.
        mDataTemp.add(new Emojicon(true));
        return mDataTemp;
    }

    /*
     * 默认的表情信息
     */
    public static final Emojicon[] DATA_DEFAULT = {
            Emojicon.fromCodePoint(0x1F60A, R.drawable.emoji_1f60a),
            Emojicon.fromCodePoint(0x1F60B, R.drawable.emoji_1f60b),
            Emojicon.fromCodePoint(0x1F60C, R.drawable.emoji_1f60c),
            Emojicon.fromCodePoint(0x1F60D, R.drawable.emoji_1f60d),
            Emojicon.fromCodePoint(0x1F60F, R.drawable.emoji_1f60f),

            Emojicon.fromCodePoint(0x1F601, R.drawable.emoji_1f601),
            Emojicon.fromCodePoint(0x1F602, R.drawable.emoji_1f602),
            Emojicon.fromCodePoint(0x1F603, R.drawable.emoji_1f603),
            Emojicon.fromCodePoint(0x1F604, R.drawable.emoji_1f604),
            Emojicon.fromCodePoint(0x1F605, R.drawable.emoji_1f605),
            Emojicon.fromCodePoint(0x1F606, R.drawable.emoji_1f606),
            Emojicon.fromCodePoint(0x1F609, R.drawable.emoji_1f609),
            Emojicon.fromCodePoint(0x1F613, R.drawable.emoji_1f613),
            Emojicon.fromCodePoint(0x1F618, R.drawable.emoji_1f618),
            Emojicon.fromCodePoint(0x1F61A, R.drawable.emoji_1f61a),
            Emojicon.fromCodePoint(0x1F61C, R.drawable.emoji_1f61c),
            Emojicon.fromCodePoint(0x1F61D, R.drawable.emoji_1f61d),

            Emojicon.fromCodePoint(0x1F621, R.drawable.emoji_1f621),
            Emojicon.fromCodePoint(0x1F622, R.drawable.emoji_1f622),
            Emojicon.fromCodePoint(0x1F624, R.drawable.emoji_1f624),
            Emojicon.fromCodePoint(0x1F625, R.drawable.emoji_1f625),
            Emojicon.fromCodePoint(0x1F628, R.drawable.emoji_1f628),
            Emojicon.fromCodePoint(0x1F62A, R.drawable.emoji_1f62a),
            Emojicon.fromCodePoint(0x1F62D, R.drawable.emoji_1f62d),
            Emojicon.fromCodePoint(0x1F630, R.drawable.emoji_1f630),
            Emojicon.fromCodePoint(0x1F631, R.drawable.emoji_1f631),
            Emojicon.fromCodePoint(0x1F632, R.drawable.emoji_1f632),
            Emojicon.fromCodePoint(0x1F633, R.drawable.emoji_1f633),

            Emojicon.fromCodePoint(0x1F46C, R.drawable.emoji_1f46c),
            Emojicon.fromCodePoint(0x1F47F, R.drawable.emoji_1f47f),
            Emojicon.fromCodePoint(0x1F449, R.drawable.emoji_1f449),
            Emojicon.fromCodePoint(0x1F64F, R.drawable.emoji_1f64f),
            Emojicon.fromCodePoint(0x1F44A, R.drawable.emoji_1f44a),
            Emojicon.fromCodePoint(0x1F44B, R.drawable.emoji_1f44b),
            Emojicon.fromCodePoint(0x1F44C, R.drawable.emoji_1f44c),
            Emojicon.fromCodePoint(0x1F44D, R.drawable.emoji_1f44d),
            Emojicon.fromCodePoint(0x1F44E, R.drawable.emoji_1f44e),
            Emojicon.fromCodePoint(0x1F44F, R.drawable.emoji_1f44f),

            Emojicon.fromChar((char) 0x2764, R.drawable.emoji_2764),
            Emojicon.fromCodePoint(0x1F494, R.drawable.emoji_1f494),
            Emojicon.fromCodePoint(0x1F495, R.drawable.emoji_1f495),
            Emojicon.fromCodePoint(0x1F496, R.drawable.emoji_1f496),
            Emojicon.fromCodePoint(0x1F48B, R.drawable.emoji_1f48b),
            Emojicon.fromCodePoint(0x1F489, R.drawable.emoji_1f489),
            Emojicon.fromCodePoint(0x1F48A, R.drawable.emoji_1f48a),
            Emojicon.fromCodePoint(0x1F4A9, R.drawable.emoji_1f4a9),
            Emojicon.fromCodePoint(0x1F4AA, R.drawable.emoji_1f4aa),
            Emojicon.fromChar((char) 0x26C5, R.drawable.emoji_26c5),
            Emojicon.fromCodePoint(0x1F31B, R.drawable.emoji_1f31b),
            Emojicon.fromCodePoint(0x1F330, R.drawable.emoji_1f330),
            Emojicon.fromCodePoint(0x1F335, R.drawable.emoji_1f335),
            Emojicon.fromCodePoint(0x1F337, R.drawable.emoji_1f337),
            Emojicon.fromCodePoint(0x1F338, R.drawable.emoji_1f338),
            Emojicon.fromCodePoint(0x1F339, R.drawable.emoji_1f339),
            Emojicon.fromCodePoint(0x1F33B, R.drawable.emoji_1f33b),
            Emojicon.fromCodePoint(0x1F340, R.drawable.emoji_1f340),
            Emojicon.fromCodePoint(0x1F341, R.drawable.emoji_1f341),
            Emojicon.fromCodePoint(0x1F342, R.drawable.emoji_1f342),
            Emojicon.fromCodePoint(0x1F343, R.drawable.emoji_1f343),
            Emojicon.fromCodePoint(0x1F344, R.drawable.emoji_1f344),
            Emojicon.fromCodePoint(0x1F345, R.drawable.emoji_1f345),
            Emojicon.fromCodePoint(0x1F346, R.drawable.emoji_1f346),
            Emojicon.fromCodePoint(0x1F347, R.drawable.emoji_1f347),
            Emojicon.fromCodePoint(0x1F348, R.drawable.emoji_1f348),
            Emojicon.fromCodePoint(0x1F349, R.drawable.emoji_1f349),
            Emojicon.fromCodePoint(0x1F34A, R.drawable.emoji_1f34a),
            Emojicon.fromCodePoint(0x1F34C, R.drawable.emoji_1f34c),
            Emojicon.fromCodePoint(0x1F34D, R.drawable.emoji_1f34d),
            Emojicon.fromCodePoint(0x1F34E, R.drawable.emoji_1f34e),
            Emojicon.fromCodePoint(0x1F34F, R.drawable.emoji_1f34f),
            Emojicon.fromCodePoint(0x1F351, R.drawable.emoji_1f351),
            Emojicon.fromCodePoint(0x1F352, R.drawable.emoji_1f352),
            Emojicon.fromCodePoint(0x1F353, R.drawable.emoji_1f353),
            Emojicon.fromCodePoint(0x1F354, R.drawable.emoji_1f354),
            Emojicon.fromCodePoint(0x1F355, R.drawable.emoji_1f355),
            Emojicon.fromCodePoint(0x1F357, R.drawable.emoji_1f357),
            Emojicon.fromCodePoint(0x1F35A, R.drawable.emoji_1f35a),
            Emojicon.fromCodePoint(0x1F35C, R.drawable.emoji_1f35c),
            Emojicon.fromCodePoint(0x1F35E, R.drawable.emoji_1f35e),
            Emojicon.fromCodePoint(0x1F35F, R.drawable.emoji_1f35f),
            Emojicon.fromCodePoint(0x1F361, R.drawable.emoji_1f361),
            Emojicon.fromCodePoint(0x1F363, R.drawable.emoji_1f363),
            Emojicon.fromCodePoint(0x1F366, R.drawable.emoji_1f366),
            Emojicon.fromCodePoint(0x1F369, R.drawable.emoji_1f369),
            Emojicon.fromCodePoint(0x1F36D, R.drawable.emoji_1f36d),
            Emojicon.fromCodePoint(0x1F370, R.drawable.emoji_1f370),
            Emojicon.fromCodePoint(0x1F36B, R.drawable.emoji_1f36b),
            Emojicon.fromCodePoint(0x1F37B, R.drawable.emoji_1f37b),
            Emojicon.fromCodePoint(0x1F380, R.drawable.emoji_1f380),
            Emojicon.fromCodePoint(0x1F381, R.drawable.emoji_1f381),
            Emojicon.fromCodePoint(0x1F382, R.drawable.emoji_1f382),
            Emojicon.fromCodePoint(0x1F383, R.drawable.emoji_1f383),
            Emojicon.fromCodePoint(0x1F384, R.drawable.emoji_1f384),
            Emojicon.fromCodePoint(0x1F385, R.drawable.emoji_1f385),
            Emojicon.fromCodePoint(0x1F388, R.drawable.emoji_1f388),
            Emojicon.fromCodePoint(0x1F389, R.drawable.emoji_1f389),
            Emojicon.fromCodePoint(0x1F3C3, R.drawable.emoji_1f3c3),
            Emojicon.fromCodePoint(0x1F3CA, R.drawable.emoji_1f3ca),
            Emojicon.fromCodePoint(0x1F435, R.drawable.emoji_1f435),
            Emojicon.fromCodePoint(0x1F436, R.drawable.emoji_1f436),
            Emojicon.fromCodePoint(0x1F438, R.drawable.emoji_1f438),
            Emojicon.fromCodePoint(0x1F437, R.drawable.emoji_1f437),
            Emojicon.fromCodePoint(0x1F43C, R.drawable.emoji_1f43c)
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, and the annotation processor's generated
        // subclass then binds mViewPager and mPageIndicator from it.
        return inflater.inflate(R.layout.fragment_emojicon_grid, null);
    }

    @AfterViews
    public void afterView() {
        this.mPageIndicator.setPageColor(getResources().getColor(R.color.c_bfbfbf));
        // Android color ints are ARGB and this value has a zero alpha byte, so the indicator's
        // stroke is drawn fully transparent.
        this.mPageIndicator.setStrokeColor(0xFFFFFF);
        this.mPageIndicator.setFillColor(getResources().getColor(R.color.c_8b8b8b));
        // Paging must come after the views exist, because setEmojiconData ends by installing the
        // adapter on mViewPager.
        pagingData();
    }

    /**
     * 分页显示数据
     */
    private void pagingData() {
        // The flat list already includes the delete markers, so slicing at fixed 28-item
        // boundaries keeps each marker on its own page.
        final List<Emojicon> itemDatas = addDelete2Data();
        final int COUNT = itemDatas.size();
        // Ceiling division gives the page count. For 60 items: 60 % 28 = 4, so 60 / 28 + 1 = 3
        // pages. For 56 items: exactly 2 pages.
        final int VIEW_COUNT = COUNT % MAX_GRID_COUNT == 0 ? COUNT / MAX_GRID_COUNT : COUNT / MAX_GRID_COUNT + 1;

        /*
         * 分页-分屏显示
         */
        for (int i = 0; i < VIEW_COUNT; i++) {
            // Only the last page can be partial. For 60 items, page i = 2 gives 3 × 28 − 60 = 24 >
            // 0, so it takes 60 % 28 = 4 items, while pages 0 and 1 take 28 each. When the total
            // is a multiple of 28 the test is never positive, so the % 28 branch can't yield 0.
            int count = (i + 1) * MAX_GRID_COUNT - COUNT > 0 ? COUNT % MAX_GRID_COUNT : MAX_GRID_COUNT;
            List<Emojicon> datas = new ArrayList<>();
            for (int j = 0; j < count; j++) {
                // Slices are copied into a new list per page, and the offset i × 28 + j never
                // passes COUNT − 1 given the counts above.
                datas.add(itemDatas.get(i * MAX_GRID_COUNT + j));
            }
            // Keys start at 1, matching the 1..VIEW_COUNT loop in setEmojiconData.
            mChatMenuHashMap.put(i + 1, datas);
        }

        // The same page count is passed on so the reader walks exactly the keys just written.
        setEmojiconData(VIEW_COUNT);
    }

    /**
     * Precondition: mChatMenuHashMap must hold keys 1..VIEW_COUNT. A missing key gives the adapter
     * a null list.
     */
    public void setEmojiconData(int VIEW_COUNT) {
        // activity is inherited from the base fragment and must be attached here.
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        mEmojiconViews.clear();
        for (int i = 1; i <= VIEW_COUNT; i++) {
            // Each page gets its own freshly inflated GridView and adapter, so pages share no view
            // or adapter state.
            GridView gView = (GridView) layoutInflater.inflate(R.layout.view_emoji_grid, null);
            EmojiGridAdapter adapter = new EmojiGridAdapter(activity);

            gView.setAdapter(adapter);
            final List<Emojicon> list = mChatMenuHashMap.get(i);
            adapter.updateData(list);

            //分屏点击事件处理
            gView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The Emojicon is read back from the tapped cell view, not looked up by
                    // position. This works the same for emoji cells and delete-marker cells.
                    Emojicon emoji = (Emojicon) CommonUtility.UIUtility.getObjFromView(view);
                    // The listener is set in onAttach, which throws if none is found, so this
                    // check only guards a call made before attach.
                    if (mOnEmojiconClickedListener != null) {
                        mOnEmojiconClickedListener.onEmojiconClicked(emoji);
                    }
                }
            });

            // Pages are added in key order, which is the order the ViewPager shows them. The list
            // is cleared before the loop, then appended to.
            mEmojiconViews.add(gView);
        }

        // A new pager adapter is built over the rebuilt view list on every call, replacing any
        // earlier pages.
        this.mViewPager.setAdapter(new ViewPagerAdapter(mEmojiconViews));
        // The indicator is bound after the adapter is set, so it reads the final page count.
        this.mPageIndicator.setViewPager(mViewPager);
    }

    /**
     * Interface for defining callback method of clicking emoji icon.
     */
    public interface OnEmojiconClickedListener {
        /**
         * Call by children when clicking emoji icon.
         *
         * @param emojicon emoji entity
         */
        void onEmojiconClicked(Emojicon emojicon);
    }
}
