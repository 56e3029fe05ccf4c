/*
 * Base of the SDK's text drop-downs. It builds a ListView from the cs_popup_list layout and backs
 * it with a string adapter. Each row tap becomes a call to the subclass's onItem with the row's
 * position and text, and then the window closes. Subclasses fill the rows through add.
 */
package com.cs.csgamesdk.widget.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.BasePopupWindow;

import java.util.ArrayList;

/**
 * A drop-down list of texts; a tapped row is handed to onItem and closes the window.
 */
abstract class TextListPopupWindow extends BasePopupWindow {

    private ListView mListView;
    /**
     * Created in processLogic; add and onClick both need it to exist.
     */
    private ArrayAdapter<String> mAdapter;

    TextListPopupWindow(Context context, int width) {
        super(context, width);
    }

    protected abstract void onItem(int position, String text);

    /**
     * A tapped row.
     */
    @Override
    public void onClick(View v) {
        // Works out which row holds the tapped view, so a row view from the item listener maps
        // back to its adapter position.
        int position = mListView.getPositionForView(v);
        onItem(position, mAdapter.getItem(position));
        // Dismiss runs after onItem, so the subclass's listener gets the choice while the window
        // is still open.
        dismiss();
    }

    protected void add(String text) {
        mAdapter.add(text);
    }

    @Override
    public void loadViewLayout() {
        setContentView("cs_popup_list");
    }

    @Override
    public void findViewById() {
        mListView = (ListView) findViewById("cs_lv_list");
    }

    @Override
    public void setListener() {
        // Row taps are routed into onClick so both paths share the same handling.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClick(view);
            }
        });
    }

    @Override
    public void processLogic() {
        // Each row uses the cs_item_popup_text layout with its text in tv_item_text; the list
        // starts empty and grows through add.
        mAdapter = new ArrayAdapter<String>(mContext, ResourceUtil.getLayoutId(mContext, "cs_item_popup_text"),
                ResourceUtil.getId(mContext, "tv_item_text"), new ArrayList<String>());
        mListView.setAdapter(mAdapter);
    }
}
