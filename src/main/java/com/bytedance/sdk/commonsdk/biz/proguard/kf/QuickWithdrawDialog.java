/*
 * Result popup for a won sum. It shows the title as HTML and hides the description line. The sure
 * button posts a GotoPageMessage carrying the action, then closes. The close button only closes.
 * Both clicks are reported.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.kf;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import org.greenrobot.eventbus.EventBus;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.message.GotoPageMessage;

public class QuickWithdrawDialog extends BaseLotteryDialog {
    public String title;
    public String action;

    public QuickWithdrawDialog(AppCompatActivity activity, String title, String action) {
        super(activity, R.layout.dialog_quick_withdraw_success);
        this.title = title;
        this.action = action;
        show();
    }

    @Override
    public void createContent(DialogBuilder builder, View content) {
        TextView titleView = findView(R.id.tv_dialog_title);
        // The shared layout's description view is hidden; only the title is shown.
        findView(R.id.tv_desc).setVisibility(View.GONE);

        titleView.setText(Html.fromHtml(title));
        findView(R.id.tv_sure).setOnClickListener(this);
        findView(R.id.img_dialog_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.img_dialog_close) {
            dialog.dismiss();
            report("clickClose", null);
        } else if (id == R.id.tv_sure) {
            // The navigation message is posted before the dismiss.
            EventBus.getDefault().post(new GotoPageMessage(action));
            dialog.dismiss();
            report("tvSure", null);
        }
    }
}
