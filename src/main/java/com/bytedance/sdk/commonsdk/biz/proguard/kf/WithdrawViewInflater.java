/*
 * Fills the withdraw-progress layout from the grid's openResult. The close button dismisses it,
 * and amount, name and title are copied as text. The flag is shown only when lvFlag is non-empty.
 * It reads openResult at bind time; LuckyDrawListener.onDismiss has already returned early when
 * that is null.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.kf;

import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.bytedance.sdk.commonsdk.biz.proguard.text.StringUtils;
import com.shupingshijie.dj02.R;

public class WithdrawViewInflater implements DialogBuilder.ViewBinder {
    public final LuckyDrawListener luckyListener;

    public WithdrawViewInflater(LuckyDrawListener luckyListener) {
        this.luckyListener = luckyListener;
    }

    @Override
    public void bindView(DialogBuilder builder, View root) {
        root.findViewById(R.id.close).setOnClickListener(view ->
        {
            builder.dismiss();
        });

        ((TextView) root.findViewById(R.id.amount)).setText(luckyListener.grid.openResult.amount);
        ((TextView) root.findViewById(R.id.name)).setText(luckyListener.grid.openResult.username);
        ((TextView) root.findViewById(com.shupingshijie.dj02.R.id.title)).setText(luckyListener.grid.openResult.title);
        TextView flagView = root.findViewById(R.id.flag);

        // INVISIBLE keeps the flag's space in the layout, so the other fields don't shift when
        // there is no flag.
        if (StringUtils.isEmpty(luckyListener.grid.openResult.lvFlag)) {
            flagView.setVisibility(View.INVISIBLE);
        } else {
            flagView.setText(luckyListener.grid.openResult.lvFlag);
            flagView.setVisibility(View.VISIBLE);
        }
    }
}
