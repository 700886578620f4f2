package app.quiz;

import android.content.DialogInterface;

import com.android.billingclient.api.BillingClient;

public final class EmptyDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Only reads the billing client; the click needs no further handling.
        BillingClient client = BillingManager.billingClient;
    }
}
