/*
 * Builds the default emoji pager content and the edits that taps on it perform. getCommonAdapter
 * splits the default emoji list into grid pages, each showing its slice through an
 * EmoticonsAdapter. getCommonEmoticonClickListener turns the taps that adapter reports into
 * inserts and deletes on one EditText. A page's grid is created the first time the pager asks for
 * it and kept on the PageEntity after that.
 */
package com.alnedex.pd.sj.keyboard.common;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.alnedex.pd.entity.Emojicon;
import com.alnedex.pd.fragment.EmojiconGridFragment;
import com.alnedex.pd.sj.keyboard.adapter.EmoticonsAdapter;
import com.alnedex.pd.sj.keyboard.adapter.PageSetAdapter;
import com.alnedex.pd.sj.keyboard.data.EmoticonEntity;
import com.alnedex.pd.sj.keyboard.data.PageEntity;
import com.alnedex.pd.sj.keyboard.data.PageSetEntity;
import com.alnedex.pd.sj.keyboard.interfaces.EmoticonClickListener;
import com.alnedex.pd.sj.keyboard.interfaces.PageViewInstantiateListener;
import com.alnedex.pd.sj.keyboard.widget.EmoticonsEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情键盘的公共方法: the emoji page set and editing the input with it.
 */
public class SimpleCommonUtils {
    /**
     * 每页 3 行 7 列, the last cell being the delete button
     */
    private static final int EMOJI_COLUMNS  = 7;
    /**
     * 20 emoticons per page, so together with the delete cell a page fills 21 cells, 3 rows of 7.
     */
    private static final int EMOJI_PER_PAGE = EMOJI_COLUMNS * 3 - 1;

    public static void initEmoticonsEditText(EmoticonsEditText editText) {
        // The input grows with its text up to four lines, then scrolls.
        editText.setSingleLine(false);
        editText.setMaxLines(4);
    }

    /**
     * 删除光标前的一个字符 (a whole emoji, which may be two chars) or the selection.
     */
    public static void delClick(EditText editText) {
        Editable editable = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // A negative start means the field has no selection, so nothing is deleted.
        if (start < 0) return;
        if (start != end) {
            // min and max handle a selection made backwards, with start after end.
            editable.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            // Steps back one code point rather than one char, so an emoji stored as a surrogate
            // pair goes in one click; at position 0 nothing happens.
            editable.delete(Character.offsetByCodePoints(editable, start, -1), start);
        }
    }

    /**
     * Inserts the clicked emoticon at the cursor, or deletes before it.
     */
    public static EmoticonClickListener getCommonEmoticonClickListener(final EditText editText) {
        return new EmoticonClickListener() {
            @Override
            public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
                // actionType is not used; only the delete flag and the object's type decide the
                // edit.
                if (isDelBtn) {
                    delClick(editText);
                } else if (o instanceof EmoticonEntity) {
                    // Inserts at the selection start without removing any selected text. With no
                    // selection (start -1), the text goes in at the beginning.
                    editText.getText().insert(Math.max(editText.getSelectionStart(), 0), ((EmoticonEntity) o).getContent());
                }
            }
        };
    }

    public static PageSetAdapter getCommonAdapter(Context context, EmoticonClickListener emoticonClickListener) {
        PageSetAdapter pageSetAdapter = new PageSetAdapter();
        addEmojiPageSetEntity(pageSetAdapter, context, emoticonClickListener);
        return pageSetAdapter;
    }

    /**
     * Adds the default emoji (EmojiconGridFragment.DATA_DEFAULT) as one page set.
     */
    public static void addEmojiPageSetEntity(PageSetAdapter pageSetAdapter, final Context context, final EmoticonClickListener emoticonClickListener) {
        List<EmoticonEntity> emoticons = new ArrayList<EmoticonEntity>();
        for (Emojicon emojicon : EmojiconGridFragment.DATA_DEFAULT) {
            emoticons.add(new EmoticonEntity(emojicon.getEmoji()));
        }
        List<PageEntity> pageEntities = new ArrayList<PageEntity>();
        // For example, 45 emoji give pages starting at 0, 20 and 40, holding 20, 20 and 5
        // emoticons; the last page shows 5 emoticons and the delete cell.
        for (int start = 0; start < emoticons.size(); start += EMOJI_PER_PAGE) {
            // subList is a view on emoticons, which is not changed after this loop.
            final List<EmoticonEntity> pageEmoticons = emoticons.subList(start, Math.min(start + EMOJI_PER_PAGE, emoticons.size()));
            PageEntity pageEntity = new PageEntity();
            pageEntity.setIPageViewInstantiateItem(new PageViewInstantiateListener() {
                @Override
                public View instantiateItem(ViewGroup container, int position, PageEntity pageEntity) {
                    // The grid is made once per page and cached as its root view, so the pager
                    // gets the same grid whenever it shows the page again.
                    if (pageEntity.getRootView() == null) {
                        GridView gridView = new GridView(context);
                        gridView.setNumColumns(EMOJI_COLUMNS);
                        gridView.setAdapter(new EmoticonsAdapter(context, pageEmoticons, emoticonClickListener));
                        pageEntity.setRootView(gridView);
                    }
                    return pageEntity.getRootView();
                }
            });
            pageEntities.add(pageEntity);
        }
        pageSetAdapter.add(new PageSetEntity<PageEntity>("表情", pageEntities));
    }
}
