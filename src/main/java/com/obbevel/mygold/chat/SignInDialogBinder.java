/*
 * Fills the sign-in result dialog with the server's button text, description, title and amount,
 * and wires its close and main buttons. The binder carries the callback, and through it the
 * fragment and message, together with the response that the main button's listener reads.
 */
package com.obbevel.mygold.chat;

import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.google.common.base.Strings;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;

public class SignInDialogBinder implements DialogBuilder.ViewBinder {
    public final SignInCallback callback;
    public final ChatsServiceBackend.GetSignInInfoRes res;

    public SignInDialogBinder(SignInCallback callback, ChatsServiceBackend.GetSignInInfoRes res) {
        this.callback = callback;
        this.res = res;
    }

    @Override
    public void bindView(DialogBuilder dialog, View view) {
        view.findViewById(R.id.close).setOnClickListener(new SignInCloseButtonListener(this, dialog));

        TextView button = (TextView) view.findViewById(R.id.button);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        TextView title = (TextView) view.findViewById(com.shupingshijie.dj02.R.id.title);
        TextView amount = (TextView) view.findViewById(R.id.amount);

        // A null text field shows as empty, and the amount is displayed exactly as the server's
        // string.
        button.setText(Strings.nullToEmpty(res.button));
        desc.setText(Strings.nullToEmpty(res.desc));
        title.setText(Strings.nullToEmpty(res.title));
        amount.setText(Strings.nullToEmpty(res.amount));

        // The listener gets this binder so it can check res.showAd and build the ad scene from the
        // callback's fragment and message.
        button.setOnClickListener(new SignInButtonListener(this, dialog));
    }
}
