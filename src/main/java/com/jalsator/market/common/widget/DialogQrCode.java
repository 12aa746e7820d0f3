/*
 * Builds a dialog that holds a single image view. qrCodeImage is assigned in initView, which runs
 * from onCreate when the dialog is first created, such as on its first show(). Until then the
 * field is null, so the image has to be set after that point.
 */
package com.jalsator.market.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jalsator.market.R;

public class DialogQrCode  extends Dialog {
    private Context context;

    public ImageView qrCodeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_qr_code, null);
        this.setContentView(view);
        qrCodeImage = view.findViewById(R.id.ivQrCode);
    }

    public DialogQrCode(Context context) {
        super(context, R.style.DialogIosStyle);
        this.context = context;
    }

}
