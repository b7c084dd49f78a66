// Stand-in for Tencent X5's com.tencent.smtt.sdk.TbsReaderView: the X5 document reader, which needs the X5 kernel.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

/**
 * Without the X5 kernel no document type can be opened: preOpen answers false. openFile shows the file's name.
 */
public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final ReaderCallback callback;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
    }

    /** Whether files of this type (e.g. "pdf") can be opened. */
    public boolean preOpen(String fileType, boolean download) {
        return false;
    }

    /** Shows the file named by the "filePath" entry. */
    public void openFile(Bundle bundle) {
        removeAllViews();
        String path = bundle == null ? null : bundle.getString("filePath");
        TextView name = new TextView(getContext());
        name.setGravity(Gravity.CENTER);
        name.setText(path == null ? "" : new File(path).getName());
        addView(name, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onStop() {
        removeAllViews();
    }
}
